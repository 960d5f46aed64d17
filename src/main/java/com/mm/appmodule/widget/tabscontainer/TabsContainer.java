package com.mm.appmodule.widget.tabscontainer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The strip of channel tabs, a horizontal list. Views beside it follow its scrolling through
 * OnTabScrollListener, which also gets the first and last visible tab.
 */
public class TabsContainer extends RecyclerView {

    public interface OnTabScrollListener {
        void onScrolled(RecyclerView recyclerView, int dx, int dy, int firstVisibleItemPosition, int lastVisibleItemPosition);

        void onScrollStateChanged(RecyclerView recyclerView, int newState, int firstVisibleItemPosition, int lastVisibleItemPosition);
    }

    public TabsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
