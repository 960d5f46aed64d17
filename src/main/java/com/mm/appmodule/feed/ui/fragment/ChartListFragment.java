/*
 * Shows a paged ranking list of albums for one navigation category, fetching PAGE_SIZE items per
 * page from one of two URLs chosen by a domain and config check. getData sends the request; its
 * callbacks update mPageNumber, mMaxPageNumber, the adapter and the loading views, while
 * pull-down, segment clicks and load-more decide which page to ask for. The first load waits until
 * the fragment is visible, through onActivityCreated or setUserVisibleHint, and hadLoadData stops
 * a repeat load after a success. A Volley response field repeats the same page and error handling,
 * mapping each response state to a view.
 */
package com.mm.appmodule.feed.ui.fragment;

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

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.api.UrlConstant;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.Volley;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.parser.AlbumInfoParser;
import com.quavolin.core.parser.AlbumNewListParser;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.ui.adapter.ChartListAdapter;
import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;
import com.mm.appmodule.feed.ui.widget.recyclerview.listener.OnItemClickListener;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zxn.segmentcontrol.SegmentControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜
 *
 */
public class ChartListFragment extends Fragment implements PullToRefreshRecyclerView.RecyclerViewPullToRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Sent as pagesize and used to turn the server total into a page count. For example, a total
     * of 50 gives 50 / 21 = 2 with remainder 8, so 3 pages.
     */
    private static final int PAGE_SIZE = 21;
    private String mParam1;
    private String mParam2;
    /**
     * Read from the "DATA" argument. getData returns without a request when it is null or has an
     * empty areaEn or categoryEn, but onViewCreated and onDestroyView read navi_name directly, so
     * the argument has to be present.
     */
    private ChannelCategoryBean.NavigationItem mPageBean;
    /**
     * Read from the "POSITION" argument and used as the first part of the request cancel tag; set
     * to -1 once a pending request is cancelled.
     */
    private int mPosition;
    /**
     * elapsedRealtime in milliseconds of the last pull-down that was accepted. Starting at 0 lets
     * the first pull through.
     */
    private long mLastRefreshMoreTime = 0;
//    当前加载页数
    private int mPageNumber = 1;
    /**
     * Starts equal to page 1, so mPageNumber < mMaxPageNumber is false and load-more does nothing
     * until a page-1 success recomputes it from the server total.
     */
    private int mMaxPageNumber = mPageNumber;

    private OnFragmentInteractionListener mListener;
    private PullToRefreshRecyclerView mPullToRefreshView;
    private RecyclerView mRecyclerView;
    private ChartListAdapter mAdapter;
    private PublicLoadLayout mRootView;
    private SegmentControl mSegmentHorzontal;
    /**
     * Index of the selected segment. The legacy URL gets it as rankType unchanged; the new URL
     * gets it plus one as rate, so index 0 is sent as rate=1.
     */
    private int mRankType = 0;

    private View mEmptyView;
    /**
     * Set after a response parses; cleared in onDestroyView so a rebuilt view loads again once
     * visible.
     */
    private boolean hadLoadData;
    /**
     * Cancelled and cleared in onDestroyView when it is non-null.
     */
    private VolleyRequest mRequest;
    public ChartListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ChartListFragment.
     */
    public static ChartListFragment newInstance(String param1, String param2) {
        // Stores only the two strings; the DATA and POSITION entries that onCreate reads have to
        // be added to the arguments separately.
        ChartListFragment fragment = new ChartListFragment();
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
        Bundle bundle = getArguments();

        if(bundle!=null){
            // The serialized value has to be a ChannelCategoryBean.NavigationItem, or this cast
            // throws.
            mPageBean = (ChannelCategoryBean.NavigationItem) bundle.getSerializable("DATA");
            mPosition = bundle.getInt("POSITION");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Built with the application instance rather than the activity. The retry hook below asks
        // again for the current page, which is the last page that loaded after a failed load-more
        // rolls back.
        mRootView = PublicLoadLayout.createPage(BloomBaseApplication.getInstance(), R.layout.fragment_chart_list, true);

        mRootView.setRefreshData(new PublicLoadLayout.RefreshData() {

            @Override
            public void refreshData() {
                getData(mPageNumber);
            }
        });


        mSegmentHorzontal = ((SegmentControl) mRootView.findViewById(R.id.segment_control));
        mSegmentHorzontal.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Tapping the segment that is already selected sends no request.
                if (mRankType == index)return;
                mRankType = index;
                // Going back to page 1 makes the success handler treat the reply as a new list: it
                // recomputes the page count, replaces the data and scrolls to the top.
                mPageNumber  = 1;
                getData(mPageNumber);
            }
        });
        return mRootView;
    }

    /**
     * Does nothing while mListener is null; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run before onActivityCreated and setUserVisibleHint, which both use
        // mPullToRefreshView.
        initView();

        Log.d("Malone", "onViewCreated===+" + mPageBean.navi_name+",visible="+getUserVisibleHint());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles a fragment that is already visible when created. post runs the load after the
        // view is attached, so setRefreshing can show the header.
        if(getUserVisibleHint() && !hadLoadData) {
            mPullToRefreshView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPullToRefreshView.setRefreshing(true);
                                            getData(mPageNumber);
                                        }
                                    }
            );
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
        // Reset so that a rebuilt view loads again once it becomes visible.
        hadLoadData = false;
        if(mRequest != null){
            mRequest.cancel();
            mRequest = null;
            // The tag is string concatenation of position, areaEn, categoryEn and page. For
            // example position 2, "cn", "mv" and page 3 give "2cnmv3".
            Volley.getQueue().cancelWithTag(mPosition + mPageBean.areaEn+mPageBean.categoryEn + mPageNumber);
            mPosition = -1;
        }
        Log.d("Malone", "onDestroyView===+" + mPageBean.navi_name);
    }

    @Override
    public void onHeaderCompleteRefresh(PullToRefreshRecyclerView refreshView) {

    }

    private void initView() {
        mEmptyView = mRootView.findViewById(R.id.ant_list_empty_layout);
        mPullToRefreshView = (PullToRefreshRecyclerView) mRootView.findViewById(R.id.ant_chart_list);
        mRecyclerView = mPullToRefreshView.getRefreshableView();
        // Vertical, non-reversed list.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mPullToRefreshView.setPlayRingtone(false);
        mAdapter = new ChartListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every item is cast to ThirdSourceBean, and only an AlbumInfo payload leads to an
                // action.
                ThirdSourceBean info = (ThirdSourceBean) adapter.getItem(position);
                if (info.data instanceof AlbumInfo) {

                    AlbumInfo albumInfo = (AlbumInfo) info.data;
                    Map<String, String> map = new HashMap<>();
                    map.put("page_from", getClass().getName());
                    map.put("video_title", albumInfo.title);
                    // Analytics event that records this class name and the album title.
                    MobclickAgent.onEvent(getContext(), "poster_click_global_event", map);
                    // Puts the play-screen config built from the album on the global message bus
                    // as message id 1.
                    GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                            new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumInfo)));

                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for another page only while pages remain and the adapter holds more than
                // all the earlier full pages. For example, on page 2 of 3 it needs more than 21
                // items. The pre-increment means mPageNumber already names the requested page when
                // the callback reads it, and the failure paths decrement it back.
                if (mPageNumber <mMaxPageNumber && mAdapter.getDataSize()>(mPageNumber-1)*PAGE_SIZE) {
                    getData(++mPageNumber);

                } else {
                    // 加载完了，如果要隐藏之前在 setOnLoadMoreListener 中添加过的FooterView
                    // 可以使用mAdapter.loadMoreEnd()，这里就不使用了
                    mAdapter.loadMoreComplete();
                }
            }
        }, mRecyclerView);
        mPullToRefreshView.setPullToRefreshListener(this);
        // The pull labels come from the application's base context resources.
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
     * The query uses pageNumber, but every callback reads the field mPageNumber. Callers set the
     * field before calling, so the two agree.
     */
    private void getData( final int pageNumber){

        // Without area and category codes nothing is requested, so the refresh indicator and load
        // layout are left unchanged.
        if(mPageBean == null || TextUtils.isEmpty(mPageBean.areaEn) || TextUtils.isEmpty(mPageBean.categoryEn)) return;
        hideEmptyView();
        Log.d("Malone", "GetData===+" + mPageBean.navi_name+",visible="+getUserVisibleHint());
        // Chooses the new ranking URL only when both the domain check and the config flag pass;
        // otherwise the legacy URL is used.
        if(ClosureApi.isWhiteDomain() && ConfigInfoBean.isRankListNew(getContext())){
            //新排行榜
            EasyHttp.get(UrlConstant.RANK_LIST_NEWURL)
                    .params("channel",""+mPageBean.id)
                    .params("rate",""+(mRankType+1))
                    .params("page",""+pageNumber)
                    .params("pagesize",""+PAGE_SIZE)
                    .cacheMode(CacheMode.NO_CACHE)
                    .execute(new SimpleCallBack<String>() {
                        @Override
                        public void onError(ApiException e) {
                            // Stops the load layout and the pull header on every failure before
                            // deciding what to roll back.
                            mRootView.finish();
                            mPullToRefreshView.onRefreshComplete(true);
                            // A failed load-more drops back to the last page that loaded and ends
                            // the footer. A failed first page clears the list and shows the
                            // network error view.
                            if (mPageNumber > 1) {
                                mPageNumber--;
                                mAdapter.loadMoreEnd(true);

                            } else {
                                mAdapter.setNewData(null);
                                mRootView.netError(false);
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            mRootView.finish();
                            mPullToRefreshView.onRefreshComplete(true);
                            // This branch parses with the CHART_LIST_ALBUMS source type; the
                            // legacy branch uses STEAL_CHANNEL_LIST_ALBUMS.
                            AlbumNewListParser parser = new AlbumNewListParser(AlbumInfoParser.FROM.CHART_LIST_ALBUMS);
                            try {
                                String body_data = parser.getBodyData(s);
                                AlbumNewList parse = parser.parse(body_data);
                                hadLoadData = true;
                                List<ThirdSourceBean> sources = new ArrayList<>();
                                for (AlbumInfo albumInfo : parse) {
                                    sources.add(new ThirdSourceBean(albumInfo));
                                }
                                // Clears the footer's loading state before the page is applied.
                                mAdapter.loadMoreComplete();
                                if (mPageNumber == 1) {
                                    // Ceiling division: a total of 42 gives 2 pages, and 43 gives
                                    // 3. A total of 0 gives 0, so setEnableLoadMore below stays
                                    // true, yet the listener's mPageNumber < mMaxPageNumber check
                                    // blocks any further request.
                                    mMaxPageNumber = parse.max / PAGE_SIZE;
                                    if ((parse.max % PAGE_SIZE) != 0) mMaxPageNumber++;
                                    mAdapter.setNewData(sources);
                                    // Jumps back to the top because the list was replaced, for
                                    // example after a segment change.
                                    mRecyclerView.scrollToPosition(0);

                                } else {
                                    mAdapter.addData(sources);
                                }
                                // On the last page the footer switches to its end state.
                                if (mMaxPageNumber == mPageNumber) {
                                    mAdapter.loadMoreEnd(true);
                                }
                                // Load-more is turned off only when the current page equals the
                                // computed last page.
                                mAdapter.setEnableLoadMore(mPageNumber != mMaxPageNumber);

                            } catch (Exception e) {
                                // A parse exception rolls back like a network failure but shows no
                                // error view for page 1.
                                if (mPageNumber > 1) {
                                    mPageNumber--;
                                    mAdapter.loadMoreEnd(true);

                                } else {
                                    mAdapter.setNewData(null);
                                }
                                e.printStackTrace();
                            }

                        }
                    });
        }else{
        // Legacy endpoint: type_id carries the category id, the zero-based rank index is sent
        // directly, and the page goes in pagenum.
        EasyHttp.get(UrlConstant.RANK_LIST_URL)
                .params("type_id", ""+mPageBean.id)
                .params("rankType", "" + mRankType)
                .params("pagenum", ""+pageNumber)
                .params("pagesize", "" + PAGE_SIZE)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        mRootView.finish();
                        mPullToRefreshView.onRefreshComplete(true);
                        if (mPageNumber > 1) {
                            mPageNumber--;
                            mAdapter.loadMoreEnd(true);

                        } else {
                            mAdapter.setNewData(null);
                            mRootView.netError(false);
                        }
                    }

                    @Override
                    public void onSuccess(String s) {
                        mRootView.finish();
                        mPullToRefreshView.onRefreshComplete(true);
                        AlbumNewListParser parser = new AlbumNewListParser(AlbumInfoParser.FROM.STEAL_CHANNEL_LIST_ALBUMS);
                        try {
                            String body_data = parser.getBodyData(s);
                            AlbumNewList parse = parser.parse(body_data);
                            // A null parse result is treated like a failure: the page rolls back
                            // or the list empties, with no error view.
                            if(parse == null) {
                                mPullToRefreshView.onRefreshComplete(true);
                                if (mPageNumber > 1) {
                                    mPageNumber--;
                                    mAdapter.loadMoreEnd(true);

                                } else {
                                    mAdapter.setNewData(null);
                                }
                                return;
                            }
                            // From here on the steps match the new-URL branch: wrap each album,
                            // reset the footer, then replace or append.
                            hadLoadData = true;
                            List<ThirdSourceBean> sources = new ArrayList<>();
                            for (AlbumInfo albumInfo : parse) {
                                sources.add(new ThirdSourceBean(albumInfo));
                            }
                            mAdapter.loadMoreComplete();
                            if (mPageNumber == 1) {
                                mMaxPageNumber = parse.max / PAGE_SIZE;
                                if ((parse.max % PAGE_SIZE) != 0) mMaxPageNumber++;
                                mAdapter.setNewData(sources);
                                mRecyclerView.scrollToPosition(0);

                            } else {
                                mAdapter.addData(sources);
                            }
                            if (mMaxPageNumber == mPageNumber) {
                                mAdapter.loadMoreEnd(true);
                            }
                            mAdapter.setEnableLoadMore(mPageNumber != mMaxPageNumber);

                        } catch (Exception e) {
                            if (mPageNumber > 1) {
                                mPageNumber--;
                                mAdapter.loadMoreEnd(true);

                            } else {
                                mAdapter.setNewData(null);
                            }
                            e.printStackTrace();
                        }

                    }
                });
    }

    }

    /**
     * Maps Volley outcomes onto the same page rollback and list update used by getData. A failed
     * state or an empty result is split into network, not-updated, result-error and other cases,
     * each choosing a different error view for page 1.
     */
    SimpleResponse<AlbumNewList> response = new SimpleResponse<AlbumNewList>() {

        @Override
        public void onNetworkResponse(final VolleyRequest<AlbumNewList> request, final AlbumNewList result, final DataHull hull, final VolleyResponse.NetworkResponseState state) {
            Log.d("Malone", "get third source onNetworkResponse=" + request.getUrl()+"，state=="+state);

            mRootView.finish();
            mPullToRefreshView.onRefreshComplete(true);
            if (state != VolleyResponse.NetworkResponseState.SUCCESS || BaseTypeUtils.isListEmpty(result)) {
                // Network problems show the network error view when page 1 fails.
                if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);

                    } else {
                        mAdapter.setNewData(null);
                        mRootView.netError(false);
                    }
                    return;

                } else if(state == VolleyResponse.NetworkResponseState.RESULT_NOT_UPDATE){
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);

                    } else {
                        mAdapter.setNewData(null);
                    }
                    return;

                }else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR){
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);

                    } else {
                        mAdapter.setNewData(null);
                        mRootView.dataError(false);
                    }
                    return;
                }
                    // Any other case, including SUCCESS with an empty list, rolls back or clears
                    // with no error view.
                    if (mPageNumber > 1) {
                        mPageNumber--;
                        mAdapter.loadMoreEnd(true);

                    } else {
                        mAdapter.setNewData(null);
                    }





            } else {
                hadLoadData = true;
                List<ThirdSourceBean> sources = new ArrayList<>();
                for (AlbumInfo albumInfo : result) {
                    sources.add(new ThirdSourceBean(albumInfo));
                }
                mAdapter.loadMoreComplete();
                if (mPageNumber == 1) {
                    // Same ceiling page count as in getData, taken from result.max.
                    mMaxPageNumber = result.max / PAGE_SIZE;
                    if ((result.max % PAGE_SIZE) != 0) mMaxPageNumber++;
                    mAdapter.setNewData(sources);
                    mRecyclerView.scrollToPosition(0);

                } else {
                    mAdapter.addData(sources);
                }
                if (mMaxPageNumber == mPageNumber) {
                    mAdapter.loadMoreEnd(true);
                }
                mAdapter.setEnableLoadMore(mPageNumber != mMaxPageNumber);
            }

        }

        @Override
        public void onCacheResponse(final VolleyRequest<AlbumNewList> request, final AlbumNewList result, final DataHull hull, final VolleyResponse.CacheResponseState state) {
            // Only logs the URL; cached results are not shown.
            LogInfo.log("Malone", "get third souce onCacheResponse=" + request.getUrl());

            request.setUrl(request.getUrl());

        }

        @Override
        public void onErrorReport(VolleyRequest request, String errorInfo) {
            LogInfo.log("ccx", "get third source erro=" + errorInfo);
            // Reported errors roll back a load-more or empty the first page, with no error view.
            if (mPageNumber > 1) {
                mPageNumber--;
                mAdapter.loadMoreEnd(true);

            } else {
                mAdapter.setNewData(null);
            }
        }
    };

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshRecyclerView refreshView) {

        // A refresh started in code is skipped here; the posted runnables that call
        // setRefreshing(true) run getData themselves.
        if (refreshView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
            return;
        }
        long ts = SystemClock.elapsedRealtime();// 获取开机时间毫秒
        // Pulls closer than 1500 ms apart are dismissed. With the last accepted pull at 10000 and
        // the current one at 11200, the gap is 1200, so the header closes and the stored time
        // stays 10000.
        if (ts - mLastRefreshMoreTime < 1500L) {// 刷新间隔
            refreshView.onRefreshComplete();
            return;
        }
        mLastRefreshMoreTime = ts;
        // A pull-down always restarts from page 1, which replaces the list when it succeeds.
        mPageNumber = 1;
        getData(mPageNumber);
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshRecyclerView refreshView) {
        // Uses the same page-count and item-count check as the adapter's load-more listener.
        if(mPageNumber<mMaxPageNumber && mAdapter.getDataSize()>(mPageNumber-1)*PAGE_SIZE){
            getData(++mPageNumber);
        } else {
            refreshView.onRefreshComplete();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("Malone", "setUserVisibleHint===" + isVisibleToUser);



        // The hint can come before the view exists, when mPullToRefreshView is still null;
        // onActivityCreated covers that case. hadLoadData stops a reload each time the page comes
        // back into view.
        if (getUserVisibleHint() && !hadLoadData && mPullToRefreshView != null){//可见的fragment才去加载数据
            mPullToRefreshView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mPullToRefreshView.setRefreshing(true);
                                            getData(mPageNumber);
                                        }
                                    }
            );
        }

    }
}
