/*
 * Shows a paged list of topics in a pull-to-refresh RecyclerView and opens a detail screen when an
 * item is tapped. Loading starts once the fragment is both visible and has its view, from either
 * onActivityCreated or setUserVisibleHint. Later pages come from the adapter's load-more hook or
 * from a pull at the end of the list. Every request goes through getData and lands in one shared
 * response object, which reads mPageNumber to decide whether to replace or append rows and rolls
 * that counter back when a page fails. mMaxPageNumber is computed from the total count that comes
 * back with the first page.
 */
package com.rentero.app.mymv.modules.channel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.TopicItemBean;
import com.quavolin.android.client.component.bean.TopicList;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.mm.appmodule.feed.ui.adapter.TopicListAdapter;
import com.mm.appmodule.feed.ui.fragment.ChartListFragment;
import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;
import com.mm.appmodule.feed.ui.widget.recyclerview.listener.OnItemClickListener;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.rentero.app.mymv.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListFragment extends Fragment implements PullToRefreshRecyclerView.RecyclerViewPullToRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Items per page; also the divisor for the page count taken from the server's total and for
     * the load-more size check.
     */
    private static final int PAGE_SIZE = 21;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TopicListFragment() {
    }

    private ChartListFragment.OnFragmentInteractionListener mListener;
    private PublicLoadLayout mRootView;
    private RecyclerView mRecyclerView;
    private PullToRefreshRecyclerView mPullToRefreshView;
    private TopicListAdapter mAdapter;
    private VolleyRequest mRequest;
    private View mEmptyView;

    /**
     * Time of the last accepted pull-down refresh in elapsedRealtime milliseconds, used to drop
     * pulls that come less than 1500 ms apart.
     */
    private long mLastRefreshMoreTime = 0;
    // 记录当前页码
    private int mPageNumber = 1;
    /**
     * Set only when page 1 succeeds and stays 1 until then, so the load-more guards (1 < 1 is
     * false) request no further page before a first load.
     */
    private int mMaxPageNumber = 1;
    private int mPosition;
    /**
     * Set true only on a successful response and reset in onDestroyView; while it is false,
     * becoming visible starts a load, so a failed load is retried on the next visibility change.
     */
    private boolean hadLoadData;

    private String mParam1;
    private String mParam2;

    /**
     * Both strings go into the arguments bundle so they survive re-creation; onCreate reads them
     * back.
     */
    public static TopicListFragment newInstance(String param1, String param2) {
        TopicListFragment fragment = new TopicListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page layout supplies loading, network-error and data-error states; its retry hook
        // reloads whatever page number is current.
        mRootView = PublicLoadLayout
                .createPage(BloomBaseApplication.getInstance(),
                        R.layout.fragment_topic_list, true);

        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {

            @Override
            public void refreshData() {
                getData(mPageNumber);
            }
        });

        return mRootView;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 如果当前可见，直接加载数据
        if (getUserVisibleHint() && !hadLoadData) {
            // Posted rather than run inline, so the refresh indicator and the request start after
            // this callback returns; setUserVisibleHint covers a hint that arrives after the view
            // exists.
            mPullToRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.setRefreshing(true);
                    getData(mPageNumber);
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset so that a re-created view loads again; the pending request is cancelled so its
        // callback does not touch views that are gone.
        hadLoadData = false;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
            mPosition = -1;
        }
    }

    private void initView() {
        mEmptyView = mRootView.findViewById(R.id.ant_list_empty_layout);

        mPullToRefreshView = mRootView.findViewById(R.id.ant_chart_list);
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mPullToRefreshView.setPlayRingtone(false);
        mAdapter = new TopicListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Taps are forwarded only for TopicItemBean entries; other item types are ignored.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object entity = adapter.getItem(position);
                if (entity instanceof TopicItemBean) {
                    /**
                     * 请求话题数据
                     */
                    requestTopicInfo((TopicItemBean) entity);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loads the next page only if pages remain and the adapter already holds more rows
                // than all earlier pages together. For example, page 2 of 3 needs more than 21
                // rows. Otherwise the load-more spinner is closed.
                if (mPageNumber < mMaxPageNumber && mAdapter.getDataSize() > (mPageNumber -1) * PAGE_SIZE) {
                    mPageNumber += 1;
                    getData(mPageNumber);
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        }, mRecyclerView);
        // This fragment handles both pull directions through the listener methods below.
        mPullToRefreshView.setPullToRefreshListener(this);
        mPullToRefreshView.getLoadingLayoutProxy().setReleaseLabel(BloomBaseApplication.getInstance().getBaseContext().getResources().getString(R.string.mv_ptr_release_to_refresh_label));
        mPullToRefreshView.getLoadingLayoutProxy().setRefreshingLabel(BloomBaseApplication.getInstance().getBaseContext().getResources().getString(R.string.mv_ptr_refreshing_label));
    }

    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求话题列表数据
     */
    private void getData(int pageIndex) {
        hideEmptyView();
        // The request only carries pageIndex. The shared callback reads mPageNumber instead, so
        // mPageNumber must already point at the requested page, and a request still in flight
        // for another page is cancelled.
        if (mRequest != null) {
            mRequest.cancel();
        }
        // The returned request is kept so that a later call or onDestroyView can cancel it.
        mRequest = HomeServiceAPi.getTopicList(false, true, pageIndex, response);
    }

    /**
     * One callback serves every page request; it tells a first load from a load-more by
     * mPageNumber, not by the request it receives.
     */
    SimpleResponse<TopicList> response = new SimpleResponse<TopicList>() {

        @Override
        public void onErrorReport(VolleyRequest request, String errorInfo) {
            LogInfo.log("ccx", "get third source erro=" + errorInfo);

            // A failed later page rolls the counter back, so the next load-more asks for the same
            // page again, and ends load-more; a failed first page empties the list.
            if (mPageNumber > 1) {
                mPageNumber--;
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.setNewData(null);
            }
        }

        @Override
        public void onNetworkResponse(VolleyRequest<TopicList> request,
                                      final TopicList result, DataHull hull,
                                      final VolleyResponse.NetworkResponseState state) {
            Log.d("Malone", "get third source onNetworkResponse=" + request.getUrl() + "，state==" + state);

            // Both loading indicators are cleared first, whatever the outcome.
            mRootView.finish();
            mPullToRefreshView.onRefreshComplete(true);

            // An empty list counts as a failure even when the state is SUCCESS, and it falls into
            // the last branch below.
            if (state != VolleyResponse.NetworkResponseState.SUCCESS || BaseTypeUtils.isListEmpty(result)) {
                // Each branch repeats the same rollback for later pages; they differ only in which
                // error page is shown when the first page fails, network errors for NETWORK states
                // and a data error for RESULT_ERROR.
                if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE
                        || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);
                    } else {
                        mAdapter.setNewData(null);
                        mRootView.netError(false);
                    }
                } else if (state == VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE) {
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);
                    } else {
                        mAdapter.setNewData(null);
                    }
                } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);
                    } else {
                        mAdapter.setNewData(null);
                        mRootView.dataError(false);
                    }
                } else {
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);
                    } else {
                        mAdapter.setNewData(null);
                    }
                }
            } else {
                hadLoadData = true;
                List data = new ArrayList<>();
                for (TopicItemBean item : result) {
                    data.add(item);
                }

                mAdapter.loadMoreComplete();
                if (mPageNumber == 1) {
                    // Page count is max divided by PAGE_SIZE, rounded up. For max 50: 50 / 21 = 2
                    // with remainder 8, so 3 pages. For max 42 it is exactly 2.
                    mMaxPageNumber = result.max / PAGE_SIZE;//有可能的整数部分
                    if (result.max % PAGE_SIZE != 0) {
                        mMaxPageNumber += 1; // 加1，若有余数的话
                    }
                    mAdapter.setNewData(data);
                    // The first page replaces all rows, so the list jumps back to the top.
                    mRecyclerView.scrollToPosition(0);
                } else {
                    mAdapter.addData(data);
                }
                // On the last page load-more is ended and then disabled; with max 50 this happens
                // when page 3 arrives.
                if (mMaxPageNumber == mPageNumber) {
                    mAdapter.loadMoreEnd(true);
                }
                // 设置是否可以继续拉加载数据
                mAdapter.setEnableLoadMore(mPageNumber != mMaxPageNumber);
            }
        }

        @Override
        public void onCacheResponse(VolleyRequest<TopicList> request,
                                    TopicList result, DataHull hull,
                                    VolleyResponse.CacheResponseState state) {
            LogInfo.log("Malone", "get third souce onCacheResponse=" + request.getUrl());
            request.setUrl(request.getUrl());
        }

    };

    @Override
    public void onHeaderCompleteRefresh(PullToRefreshRecyclerView refreshView) {

    }

    @Override
    public void onPullStartToRefresh(PullToRefreshRecyclerView refreshView) {
        // Returns early in the MANUAL_REFRESHING state; the code paths that call
        // setRefreshing(true) also call getData themselves, so this avoids a second request.
        if (refreshView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
            return;
        }

        long currentTime = SystemClock.elapsedRealtime();
        // Pulls within 1500 ms of the last accepted one are closed without a request; for example,
        // a pull 1000 ms after an accepted one is dropped.
        if (currentTime - mLastRefreshMoreTime < 1500) {
            refreshView.onRefreshComplete();
            return;
        }
        mLastRefreshMoreTime = currentTime;
        // Reset before getData because the shared callback reads mPageNumber to choose replacing
        // over appending.
        mPageNumber = 1;
        getData(mPageNumber);
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshRecyclerView refreshView) {
        // Same guard as the adapter's load-more hook, so either trigger asks for the next page
        // only when one remains.
        if (mPageNumber < mMaxPageNumber && mAdapter.getDataSize() > (mPageNumber -1) * PAGE_SIZE) {
            mPageNumber += 1;
            getData(mPageNumber);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("Malone", "setUserVisibleHint===" + isVisibleToUser);
        // The view check skips hints that arrive before onCreateView; in that case
        // onActivityCreated starts the first load.
        if (getUserVisibleHint() && !hadLoadData && mPullToRefreshView != null) {
            mPullToRefreshView.post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.setRefreshing(true);
                    getData(mPageNumber);
                }
            });
        }
    }

    /**
     * 打开话题详情
     *
     * @param topicItem
     */
    private void requestTopicInfo(TopicItemBean topicItem) {
        // Items without a url are ignored, so neither the detail screen nor the analytics event
        // fires for them.
        if (topicItem != null && !TextUtils.isEmpty(topicItem.url)) {

            Intent jumpPlayList = new Intent();
            jumpPlayList.putExtra("url", topicItem.url);
            jumpPlayList.putExtra("title", topicItem.title);
            jumpPlayList.putExtra("desc", topicItem.desc);
            jumpPlayList.putExtra("cover", topicItem.cover);
            jumpPlayList.setClass(getActivity(), TopicInfoActivity.class);
            // getActivity() is used directly, so this must run while the fragment is attached.
            getActivity().startActivity(jumpPlayList);

            /**
             * 话题内容点击次数统计
             */
            Map<String, String> params = new HashMap<>();
            params.put("title", topicItem.title);
            // The click event carries the topic title as its only parameter.
            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "topicInfo_click", params);
        }

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
