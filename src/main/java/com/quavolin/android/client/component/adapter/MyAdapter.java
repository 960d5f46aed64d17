/*
 * A RecyclerView adapter that shows each string of its list as a padded TextView row. A tap
 * reports the row's current adapter position to an optional listener.
 */
package com.quavolin.android.client.component.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.core.utils.UIsUtils;

import java.util.ArrayList;

/**
 * A list of names, one row each; a tap tells the listener the row's position.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.Holder> {

    public interface MyAdapterItemClickListener {
        void onClickItem(int pos);
    }

    /**
     * Starts empty and is never null, so getItemCount works before setData.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private MyAdapterItemClickListener mListener;

    /**
     * A null list becomes an empty one. The given list is kept, not copied, and the RecyclerView
     * is not notified of the change here.
     */
    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
    }

    public void setListener(MyAdapterItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // The 12dp padding is converted to pixels once per created row.
        int padding = UIsUtils.dipToPx(12);
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is read at tap time, so a row that has moved reports where it
                    // is now. During a layout change this can be RecyclerView.NO_POSITION (-1).
                    // Without a listener, taps do nothing.
                    mListener.onClickItem(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
