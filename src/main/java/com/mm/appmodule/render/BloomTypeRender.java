package com.mm.appmodule.render;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one type of item of a list adapter A: makes the row's view holder and binds the item at a
 * position to it.
 */
public interface BloomTypeRender<A, VH extends RecyclerView.ViewHolder> {

    VH getViewHolder(ViewGroup parent);

    void renderView(A adapter, VH holder, int position);
}
