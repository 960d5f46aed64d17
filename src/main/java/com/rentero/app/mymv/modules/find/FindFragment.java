/*
 * Builds a PublicLoadLayout page around a vertical list and shows its loading state. It then
 * requests channel "0" results with "new", page "1" and all three filters empty. A SUCCESS with a
 * result goes to refreshList; any other outcome goes to showNetError, and the layout's refresh
 * callback repeats the same request. mRoot is cleared in onDestroyView, so the null checks drop
 * responses that arrive after the view is gone. Inline players are released whenever the fragment
 * pauses.
 */
package com.rentero.app.mymv.modules.find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.android.baselibrary.service.bean.find.FindBean;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.find.adapter.FindAdapter;
import com.rentero.app.mymv.modules.find.view.FindView;

import java.util.ArrayList;

/**
 * The find page: the newest videos of every channel as cards, each playing inline; a card's
 * collection shortcut opens the album in the player. A failed fetch shows the network error,
 * whose tap fetches again.
 */
public class FindFragment extends Fragment implements FindView {

    /**
     * Null before onCreateView and after onDestroyView; the response handlers check it.
     */
    private PublicLoadLayout mRoot;
    private FindAdapter mFindAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = PublicLoadLayout.createPage(getActivity(), R.layout.screens_list_page);
        RecyclerView recyclerView = mRoot.findViewById(R.id.screens_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts with an empty list; refreshList replaces it as a whole.
        mFindAdapter = new FindAdapter(R.layout.item_find_card, new ArrayList<CardBaseBean>());
        mFindAdapter.setmFindAdapterLisenter(new FindAdapter.FindAdapterLisenter() {
            @Override
            public void onLike(FindBean.Data data) {
            }

            @Override
            public void onDown(FindBean.Data data) {
            }

            @Override
            public void onShare(FindBean.Data data) {
            }

            @Override
            public void onGotoPlay(String collectionId) {
                // Opens the player with only the collection id set; this page passes no title or
                // episode.
                GlobalMessageManager.getInstance().dispatchMessage(getActivity(), new BBMessage(1,
                        new ClosurePlayActivityConfig(getActivity()).create(null, null, null, 0, null, null, collectionId)));
            }
        });
        recyclerView.setAdapter(mFindAdapter);
        // Runs the same fetch again when the page's refresh is triggered, as from the error view.
        mRoot.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                fetchData();
            }
        });
        // The loading state shows until finish() or netError() replaces it when the response
        // arrives.
        mRoot.loading(false);
        fetchData();
        return mRoot;
    }

    private void fetchData() {
        HomeServiceAPi.requestChannelFilerResult("0", "new", "1", "", "", "", new SimpleResponse<ChannelFilterResultBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<ChannelFilterResultBean> request, ChannelFilterResultBean result,
                                          DataHull hull, VolleyResponse.NetworkResponseState state) {
                // A non-SUCCESS state counts as a failure even when a result is present.
                if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                    refreshList(result);
                } else {
                    showNetError();
                }
            }
        });
    }

    /**
     * No card can be downloaded from this page yet: its download button does nothing.
     */
    @Override
    public void isCanDown(FindBean.Data data) {
    }

    @Override
    public void refreshList(ChannelFilterResultBean channelFilterResultBean) {
        // A late response after onDestroyView changes nothing.
        if (mRoot == null) {
            return;
        }
        // Ends the loading or error state before the list fills.
        mRoot.finish();
        mFindAdapter.setNewData(channelFilterResultBean.resultList);
    }

    @Override
    public void showNetError() {
        if (mRoot != null) {
            mRoot.netError(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every Jzvd player, so inline videos do not keep playing once the page is paused.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Marks the view as gone for the checks in refreshList and showNetError.
        mRoot = null;
    }
}
