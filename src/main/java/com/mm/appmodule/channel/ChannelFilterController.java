/*
 * Runs a channel's filter page: filter rows above a three-column grid of albums fed by paged
 * requests. setFilterMessage stores the chosen values, asks for the channel's catalogue to build
 * rows for FilterType.MORE, and loads page 1. Every load goes through loadPage, which cancels the
 * request before it, records the page in mPage and, on answer, replaces or extends the adapter's
 * data and sets mHasMore. Row taps, pull down, pull up and the adapter's footer all call loadPage,
 * and onDestroy must be called to cancel what is still running.
 */
package com.mm.appmodule.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.mm.appmodule.feed.ui.adapter.ChannelListAdapter;
import com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.SiftKVP;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Drives a channel's filter page inside root: the filter rows from the channel's filter catalogue
 * (for FilterType.MORE) and, in the list of the pull view, the albums that the chosen filters
 * give, 24 a page. Pulling down loads page 1 again; the end of the list, or a pull up, asks for the
 * next page until a page comes back short. A tapped album opens the player (BBMessage 1).
 */
public class ChannelFilterController implements PullToRefreshRecyclerView.RecyclerViewPullToRefreshListener {

    public enum FilterType {
        /** The results of the given filters alone. */
        NORMAL,
        /** The filter rows above the results. */
        MORE
    }

    /**
     * The only use here is the short-page test: 24 results set mHasMore true, 23 set it false.
     */
    private static final int PAGE_SIZE = 24;
    /**
     * Label of the first choice in each row, whose value is blank.
     */
    private static final String ALL = "全部";

    private final Context mContext;
    private final PullToRefreshRecyclerView mPullToRefreshView;
    private final LinearLayout mFilterRows;
    private final ChannelCategoryBean.NavigationItem mChannel;
    private final ChannelListAdapter mAdapter = new ChannelListAdapter();
    /**
     * Kept by reference: row taps write into these same SiftKVP objects, and value() reads them
     * for each request.
     */
    private ArrayList<SiftKVP> mSiftKVPs = new ArrayList<>();
    /**
     * The last page asked for; the footer and pull up ask mPage + 1, and a failed later page rolls
     * it back.
     */
    private int mPage = 1;
    /**
     * Starts false, so a pull up before any successful page only ends the refresh.
     */
    private boolean mHasMore;
    private VolleyRequest mCatalogRequest;
    /**
     * Kept so the next load or onDestroy can cancel a request still in flight.
     */
    private VolleyRequest mResultRequest;

    public ChannelFilterController(Context context, PullToRefreshRecyclerView pullToRefreshView, View root,
                                   ChannelCategoryBean.NavigationItem channel) {
        mContext = context;
        mPullToRefreshView = pullToRefreshView;
        mFilterRows = root.findViewById(R.id.channel_filter_rows);
        mChannel = channel;
        RecyclerView list = pullToRefreshView.getRefreshableView();
        list.setLayoutManager(new GridLayoutManager(context, 3));
        list.setAdapter(mAdapter);
        // The adapter's footer asks for the page after the last one requested each time it is
        // bound while waiting.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(mPage + 1);
            }
        }, list);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.android.baselibrary.recycleradapter.BaseQuickAdapter adapter, View view, int position) {
                // Positions map straight to the adapter's data, since it puts no rows before the
                // items.
                CardBaseBean card = mAdapter.getItem(position);
                // Dispatches message 1 with a ClosurePlayActivityConfig built from the card's
                // title and collectionId; the other arguments are null or 0.
                GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(mContext)
                        .create(null, null, null, 0, null, card.title, card.collectionId)));
            }
        });
        // Pull down and pull up now come to the three callbacks below.
        pullToRefreshView.setPullToRefreshListener(this);
    }

    /**
     * siftKVPs holds the chosen value (filterKey, blank for all) of each row in the catalogue's
     * order: category, year, area, sub-category. A tap on a row changes it and loads page 1.
     */
    public void setFilterMessage(FilterType type, ArrayList<SiftKVP> siftKVPs, ChannelFilterCatalogBean.ChannelFilterKeyBean filterKey) {
        mSiftKVPs = siftKVPs;
        // Clears rows from an earlier call, so calling again does not stack a second set.
        mFilterRows.removeAllViews();
        mFilterRows.setVisibility(type == FilterType.MORE ? View.VISIBLE : View.GONE);
        if (type == FilterType.MORE) {
            // Cancelling the earlier catalogue request keeps a late answer from adding rows a
            // second time.
            if (mCatalogRequest != null) {
                mCatalogRequest.cancel();
            }
            mCatalogRequest = HomeServiceAPi.requestChannelFilterCatalog(mChannel.id, new SimpleResponse<ChannelFilterCatalogBean>() {
                @Override
                public void onNetworkResponse(VolleyRequest<ChannelFilterCatalogBean> request, ChannelFilterCatalogBean result,
                                              DataHull hull, VolleyResponse.NetworkResponseState state) {
                    // A failed catalogue (null result) leaves no rows; the results still load with
                    // the given values.
                    if (result != null) {
                        showRows(result);
                    }
                }
            });
        }
        // Page 1 loads at once with the given values, without waiting for the catalogue.
        loadPage(1);
    }

    public void onDestroy() {
        if (mCatalogRequest != null) {
            mCatalogRequest.cancel();
        }
        if (mResultRequest != null) {
            mResultRequest.cancel();
        }
    }

    @Override
    public void onPullStartToRefresh(PullToRefreshRecyclerView refreshView) {
        // Pull down always restarts at page 1, whose answer replaces the data and resets the
        // footer.
        loadPage(1);
    }

    @Override
    public void onPullEndToRefresh(PullToRefreshRecyclerView refreshView) {
        // mHasMore comes from the last successful page, so after a short page a pull up only ends
        // the animation.
        if (mHasMore) {
            loadPage(mPage + 1);
        } else {
            refreshView.onRefreshComplete();
        }
    }

    @Override
    public void onHeaderCompleteRefresh(PullToRefreshRecyclerView refreshView) {
    }

    private void showRows(ChannelFilterCatalogBean catalog) {
        // The row order must match the SiftKVP order; the loop stops at the shorter list, so with
        // 3 entries there is no sub-category row.
        List<List<ChannelFilterCatalogBean.ChannelFilterKeyBean>> rows =
                Arrays.asList(catalog.categoryList, catalog.yearList, catalog.areaList, catalog.subCatList);
        for (int i = 0; i < rows.size() && i < mSiftKVPs.size(); i++) {
            LinearLayout row = new LinearLayout(mContext);
            SiftKVP kvp = mSiftKVPs.get(i);
            // Each row starts with the blank choice, so it can always go back to all.
            addChoice(row, kvp, ALL, "");
            for (ChannelFilterCatalogBean.ChannelFilterKeyBean choice : rows.get(i)) {
                // The value sent for a choice is its show_name, the same text that is shown.
                addChoice(row, kvp, choice.show_name, choice.show_name);
            }
            // Marks the initial choice; a value matching no choice leaves none selected.
            mark(row, kvp.filterKey);
            HorizontalScrollView scroll = new HorizontalScrollView(mContext);
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(row);
            mFilterRows.addView(scroll);
        }
    }

    private void addChoice(final LinearLayout row, final SiftKVP kvp, final String label, final String value) {
        TextView choice = new TextView(mContext);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.frame_row_padding);
        choice.setPadding(padding, padding / 2, padding, padding / 2);
        choice.setText(label);
        // The tag holds the value that mark compares against.
        choice.setTag(value);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields change together; requests read only filterKey through value().
                kvp.key = label;
                kvp.filterKey = value;
                mark(row, value);
                // A new filter restarts at page 1 and cancels the request in flight.
                loadPage(1);
            }
        });
        row.addView(choice);
    }

    /** The choice whose value is chosen (blank: "全部") shows selected. */
    private void mark(LinearLayout row, String value) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView choice = (TextView) row.getChildAt(i);
            // A null value counts as blank, so it selects the first choice.
            boolean selected = TextUtils.equals((String) choice.getTag(), value == null ? "" : value);
            choice.setSelected(selected);
            choice.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.frame_title_bg : R.color.frame_text));
        }
    }

    private String value(int row) {
        // Rows past the end of the list, or with a null filterKey, count as blank.
        String value = row < mSiftKVPs.size() ? mSiftKVPs.get(row).filterKey : null;
        return value == null ? "" : value;
    }

    /** The chosen category (a channel name) narrows the channel; else the channel's own id. */
    private void loadPage(final int page) {
        // Cancelling first keeps an older page's answer from landing after this one.
        if (mResultRequest != null) {
            mResultRequest.cancel();
        }
        // Set before the answer, so the footer and pull up compute the next page from the page
        // just asked.
        mPage = page;
        // A blank category (value(0) = "") uses the channel's id; a chosen one, e.g. "xyz", is
        // sent in its place.
        String cid = TextUtils.isEmpty(value(0)) ? mChannel.id : value(0);
        mResultRequest = HomeServiceAPi.requestChannelFilerResult(cid, "", String.valueOf(page), value(1), value(2), value(3),
                new SimpleResponse<ChannelFilterResultBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<ChannelFilterResultBean> request, ChannelFilterResultBean result,
                                                  DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // Ends the pull animation for success and failure alike.
                        mPullToRefreshView.onRefreshComplete();
                        if (state != VolleyResponse.NetworkResponseState.SUCCESS || result == null) {
                            // A failed later page is asked again by the next pull up.
                            if (page > 1) {
                                // A failed page 3 sets mPage back to 2, so the next request asks
                                // for page 3 again.
                                mPage = page - 1;
                                // END_GONE hides the footer and stays until setNewData or
                                // loadMoreComplete, so only a pull up (mHasMore unchanged) asks
                                // again.
                                mAdapter.loadMoreEnd(true);
                            } else {
                                // A failed page 1 empties the list; with no empty view set on the
                                // adapter, nothing shows.
                                mAdapter.setNewData(null);
                            }
                            return;
                        }
                        // E.g. 24 results mean more may follow; any shorter page is taken as the
                        // last.
                        mHasMore = result.resultList.size() >= PAGE_SIZE;
                        if (page == 1) {
                            // setNewData also resets the footer to waiting.
                            mAdapter.setNewData(result.resultList);
                            // A fresh first page starts at the top rather than at the old scroll
                            // offset.
                            mPullToRefreshView.getRefreshableView().scrollToPosition(0);
                        } else {
                            // Later pages are appended after the data already shown.
                            mAdapter.addData(result.resultList);
                        }
                        // Returns the footer to waiting; if it is still on screen after the
                        // redraw, it asks for the next page right away.
                        mAdapter.loadMoreComplete();
                        // With no more pages the footer is disabled, so it is not bound and asks
                        // for nothing.
                        mAdapter.setEnableLoadMore(mHasMore);
                    }
                });
    }
}
