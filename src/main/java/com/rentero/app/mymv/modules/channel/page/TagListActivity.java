/*
 * Loads one page of a channel's albums filtered by a single tag, taking the channel id, class
 * index, class tags and chosen tag from ChannelTagActivity's intent. The tag row reuses
 * ChannelTagActivity.WordAdapter. A tag tap or a pull calls load(), which always requests page "1"
 * and replaces the grid. Only mTag changes after start; the channel and class are read from the
 * intent on every load.
 */
package com.rentero.app.mymv.modules.channel.page;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.widget.RefreshLayout;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.mm.appmodule.feed.ui.adapter.ChannelListAdapter;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.utils.BaseTypeUtils;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;

import java.util.ArrayList;

/**
 * A channel's albums with one tag: the tags of its class on top to switch between, the albums
 * below (a tap plays one), pulled down to load again.
 */
public class TagListActivity extends IBaseActivity {

    /**
     * Keys filled by ChannelTagActivity when it starts this screen.
     */
    static final String EXTRA_CLASS = "tag_class";
    static final String EXTRA_TAGS = "tags";
    static final String EXTRA_TAG = "tag";

    RecyclerView topRecycleView;
    RecyclerView listRecycleView;
    RefreshLayout mRefreshLayout;

    private final ChannelTagActivity.WordAdapter mTagAdapter = new ChannelTagActivity.WordAdapter();
    private final ChannelListAdapter mAlbumAdapter = new ChannelListAdapter();
    /**
     * The tags of the chosen class, in the order shown on top.
     */
    private ArrayList<String> mTags;
    private String mTag;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_tag_list;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        // The class index picks the title from CLASS_NAMES; 0 (type) is used when the extra is
        // missing.
        titleBuilder.setMiddleTitleText(ChannelTagActivity.CLASS_NAMES[getIntent().getIntExtra(EXTRA_CLASS, 0)]);
    }

    @Override
    public void initUiAndListener() {
        mTags = getIntent().getStringArrayListExtra(EXTRA_TAGS);
        mTag = getIntent().getStringExtra(EXTRA_TAG);
        topRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        topRecycleView.setAdapter(mTagAdapter);
        mTagAdapter.setNewData(mTags);
        // Highlights the tag that opened the screen; indexOf gives -1, and no highlight, if it is
        // not in the list.
        mTagAdapter.mark(mTags.indexOf(mTag));
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag and its highlight change before load, so the request uses the new tag.
                mTag = mTags.get(position);
                mTagAdapter.mark(position);
                load();
            }
        });
        listRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        listRecycleView.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CardBaseBean album = mAlbumAdapter.getItem(position);
                // collectionId arrives as a string; stoi converts it for jumpToVideo.
                jumpToVideo(BaseTypeUtils.stoi(album.collectionId), album.title, null);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        load();
    }

    /** The tag fills the request parameter of its class: type, area or year. */
    private void load() {
        // The spinner shows for every load, not only for a pull.
        mRefreshLayout.setRefreshing(true);
        int tagClass = getIntent().getIntExtra(EXTRA_CLASS, 0);
        // The tag fills exactly one of the three filter slots and the others stay empty: class 2
        // (year) fills the fourth argument, class 1 (area) the fifth, class 0 (type) the sixth.
        // The second argument is empty here, where FindFragment passes "new".
        HomeServiceAPi.requestChannelFilerResult(getIntent().getStringExtra(ChannelTagActivity.EXTRA_CID), "", "1",
                tagClass == 2 ? mTag : "", tagClass == 1 ? mTag : "", tagClass == 0 ? mTag : "",
                new SimpleResponse<ChannelFilterResultBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<ChannelFilterResultBean> request, ChannelFilterResultBean result,
                                                  DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // The spinner stops on any outcome. A missing result hands null to
                        // setNewData instead of keeping the previous albums.
                        mRefreshLayout.setRefreshing(false);
                        mAlbumAdapter.setNewData(result == null ? null : result.resultList);
                    }
                });
    }
}
