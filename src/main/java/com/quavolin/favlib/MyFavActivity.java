/*
 * Lists the favourites from the local database in a three-column grid. The adapter starts without
 * data in initUiAndListener, and onResume replaces the data on every return to the page, so
 * changes made on other screens show up. A tapped tile passes its album id, as an int, and its
 * title to the base class's jumpToVideo.
 */
package com.quavolin.favlib;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.core.FavouriteBean;
import com.quavolin.core.db.DBManager;
import com.quavolin.core.utils.BaseTypeUtils;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.mine.adapter.MineFavListAdapter;

/**
 * My favourites: the collected albums, the latest first, read again each time the page shows; a
 * tap plays the album.
 */
public class MyFavActivity extends IBaseActivity {

    private MineFavListAdapter mAdapter;

    @Override
    protected int getLayoutView() {
        return R.layout.screens_list_page;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.screens_fav));
    }

    @Override
    public void initUiAndListener() {
        RecyclerView list = findViewById(R.id.screens_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // Created without data; onResume supplies the list.
        mAdapter = new MineFavListAdapter(R.layout.item_mine_tile, null);
        View emptyView = getLayoutInflater().inflate(R.layout.cache_error_layout, null);
        ((TextView) emptyView.findViewById(R.id.empty_msg_text_view)).setText(R.string.screens_fav_empty);
        // Shown in place of the grid when the list from the database is empty.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FavouriteBean album = mAdapter.getItem(position);
                // albumId is a string, and stoi turns it into the int jumpToVideo takes; no
                // episode is passed.
                jumpToVideo(BaseTypeUtils.stoi(album.albumId), album.title, null);
            }
        });
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate's initUiAndListener, so mAdapter already exists here; each
        // call replaces the whole list.
        mAdapter.setNewData(DBManager.getInstance().getFavoriteTrace().getAllFavoriteTrace());
    }
}
