/*
 * Builds a channel result grid whose title doubles as a back-to-top button once the list has
 * scrolled far enough, and whose navigation bar appears only when ClosureApi.isWhiteDomain() is
 * false. The constructor prepares a fixed channel, a filter bean and four filter entries, and
 * loadData hands those three values to the ChannelFilterController built in onCreateView.
 * fetchFilerData uses the shared mIsRequesting flag to allow one page request at a time, and its
 * results replace or extend the adapter behind mRecyclerView. onDestroy tears the controller down
 * and nulls mContext, after which loadData does nothing.
 */
package com.rentero.app.mymv.modules.channel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.SiftKVP;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.mm.appmodule.channel.ChannelBaseFragment;
import com.mm.appmodule.channel.ChannelFilterController;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.mm.appmodule.feed.ui.adapter.ChannelListAdapter;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.search.page.SearchActivity;

import java.util.ArrayList;

public class ChannelFilterFragment extends ChannelBaseFragment{

    public final static String TAG = "channelFilterFragment";

    private static final int PAGE_SIZE = 24;

    /**
     * Holds the four filter entries built in the constructor; they are handed to the controller on
     * each loadData, and clear() empties and nulls the list on destroy.
     */
    private ArrayList<SiftKVP> mSiftKYPs;
    protected ChannelListAdapter mAdapter;

    protected ChannelFilterController mChannelFilterController;

    private TextView mTitleView;
    private ImageView mSearchImageView;

    public static ChannelFilterFragment newInstance() {
        return new ChannelFilterFragment();
    }

    /**
     * Reads no arguments or saved state: the channel id is always "0" and the filter bean is new,
     * with only its show_name set to 筛选.
     */
    public ChannelFilterFragment() {
        mChannel = new ChannelCategoryBean.NavigationItem();
        mChannel.id = "0";


        mChannelNavigation = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
        mChannelNavigation.show_name = "筛选";

        mFilterType = ChannelFilterController.FilterType.MORE;
        if (mChannelNavigation != null) {
            // Entries go in the order category, year, area, sub-category, and each one carries the
            // matching bean field as filterKey. The category entry is always labelled 全部; the
            // others get 全部 only when their field is null or empty, and an empty label otherwise.
            ArrayList<SiftKVP> list = new ArrayList<SiftKVP>();
            SiftKVP kvp = new SiftKVP();
            kvp.key = "全部";
            kvp.filterKey = mChannelNavigation.category;
            list.add(kvp);
            kvp = new SiftKVP();
            kvp.key = TextUtils.isEmpty(mChannelNavigation.year) ? "全部" : "";
            kvp.filterKey = mChannelNavigation.year;
            list.add(kvp);
            kvp = new SiftKVP();
            kvp.key = TextUtils.isEmpty(mChannelNavigation.area) ? "全部" : "";
            kvp.filterKey = mChannelNavigation.area;
            list.add(kvp);
            kvp = new SiftKVP();
            kvp.key = TextUtils.isEmpty(mChannelNavigation.subCat) ? "全部" : "";
            kvp.filterKey = mChannelNavigation.subCat;
            list.add(kvp);
            mSiftKYPs = list;
        }
    }

    /**
     * Java runs this initializer before the constructor body, so NORMAL is immediately overwritten
     * with MORE.
     */
    private ChannelFilterController.FilterType mFilterType = ChannelFilterController.FilterType.NORMAL;
    private ChannelCategoryBean.NavigationItem mChannel;
    private ChannelFilterCatalogBean.ChannelFilterKeyBean mChannelNavigation;

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call must run first, because mRoot, mRecyclerView, mPullToRefreshView and
        // mContext are read here but never assigned in this class.
        super.onCreateView(inflater, container, savedInstanceState);

        RelativeLayout navigtionLayout = (RelativeLayout) mRoot.findViewById(R.id.channel_filter_navigation);
        navigtionLayout.setVisibility(View.GONE);
        if(!ClosureApi.isWhiteDomain()){
            navigtionLayout.setVisibility(View.VISIBLE);
        }
        mTitleView = mRoot.findViewById(R.id.title_channelfilter_name);
        mTitleView.setText("影片分类");
        // setOnClickListener also makes the title clickable, so the jump to position 0 works from
        // the start until an upward scroll turns clickability off.
        mTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.scrollToPosition(0);
            }
        });

        mSearchImageView = mRoot.findViewById(R.id.title_channel_filter);
        mSearchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // The scroll listener reads the first fully visible position, so the layout manager must
        // be a GridLayoutManager or the casts throw.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if ( dy > 0 ) {//向下滚动
                    // A downward scroll switches to the prompt only at position 7 or above, and an
                    // upward scroll switches back only at 0 to 5. At exactly 6 the title keeps
                    // whatever state it had.
                    if (((GridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition() > 6) {
                        mTitleView.setText("点击回到顶部");
                        mTitleView.setClickable(true);

                    }
                } else if ( dy < 0 ) {//向上滚动
                    if (((GridLayoutManager) mLayoutManager).findFirstCompletelyVisibleItemPosition() < 6) {
                        mTitleView.setText("影片分类");
                        mTitleView.setClickable(false);

                    }
                }
            }
        });

        // loadData uses this controller without a null check, so it is built here before
        // requestData.
        mChannelFilterController = new ChannelFilterController(mContext, mPullToRefreshView, mRoot, mChannel);

        requestData(false);
        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public int getDisappearFlag() {
        return 1;
    }

    @Override
    public void fetchFilerData(String category, String page, String pageSize, String year, String area, String subCategory) {
        // A call made while another is in flight is dropped, not queued. The flag is cleared on
        // both success and failure so the next call can go through.
        if (mIsRequesting) {
            return;
        }
        mIsRequesting = true;
        HomeServiceAPi.requestChannelFilerResult(category, "", page, year, area, subCategory, new SimpleResponse<ChannelFilterResultBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<ChannelFilterResultBean> request, ChannelFilterResultBean response, DataHull errHull, VolleyResponse.NetworkResponseState state) {
                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    mIsRequesting = false;
                    // The results go to the list as the controller's pages do: page 1 replaces it,
                    // a later page adds to it.
                    ChannelListAdapter adapter = (ChannelListAdapter) mRecyclerView.getAdapter();
                    // The page is compared as text: "1" replaces the list, while any other value,
                    // even "01", appends.
                    if ("1".equals(page)) {
                        adapter.setNewData(response.resultList);
                    } else {
                        adapter.addData(response.resultList);
                    }
                    return;
                }
                mIsRequesting = false;
                showDataError();
            }
        });
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // mContext is nulled in onDestroy, so a call arriving after destruction returns without
        // touching the controller.
        if (mContext == null) {
            return;
        }

        if (isRefresh) {
            // refreshComplete runs only for a refresh, before the same filter state is handed to
            // the controller again.
            refreshComplete();
        }
        mChannelFilterController.setFilterMessage(mFilterType, mSiftKYPs, mChannelNavigation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller exists only once onCreateView has run, hence the null check.
        if(mChannelFilterController!=null){
            mChannelFilterController.onDestroy();
        }
        mContext = null;
        clear();
    }

    /**
     * Empties and drops the filter list and the adapter field. System.gc only suggests a
     * collection to the VM, and any exception is printed rather than thrown.
     */
    private void clear() {
        try {
            if (mSiftKYPs != null) {
                mSiftKYPs.clear();
                mSiftKYPs = null;
            }
            if (mAdapter != null) {
                mAdapter = null;
            }
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTagName() {
        return TAG;
    }

}
