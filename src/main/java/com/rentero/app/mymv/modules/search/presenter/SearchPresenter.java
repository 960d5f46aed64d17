package com.rentero.app.mymv.modules.search.presenter;

import com.android.baselibrary.base.BasePresenter;
import com.android.baselibrary.base.BaseView;
import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;
import com.mm.appmodule.feed.parser.SearchSuggestParser;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.quavolin.core.api.BBRequest;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.rentero.app.mymv.modules.search.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the hot words, the suggestions for a typed word and the pages of search results, and
 * hands each to the search screen. Every call returns at once; the view hears from the callbacks.
 */
public class SearchPresenter extends BasePresenter {

    private static final int SUGGEST_SIZE = 10;

    private SearchView mSearchView;

    public SearchPresenter(SearchView view) {
        mSearchView = view;
    }

    @Override
    protected BaseView getView() {
        return mSearchView;
    }

    /**
     * The hot words reach the view only when they arrived; a failure leaves the panel as it is.
     */
    public void fetchHotSearchList() {
        new BBRequest<SearchBean>().setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setUrl(ClosureApi.getSearchHotWordUrl()).setParser(new SearchSuggestParser())
                .setCallback(new SimpleResponse<SearchBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<SearchBean> request, SearchBean result, DataHull hull,
                                                  VolleyResponse.NetworkResponseState state) {
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                            mSearchView.refersh(result);
                        }
                    }
                }).add();
    }

    public void fetchSuggestSearchList(String word) {
        HomeServiceAPi.requestSearchSuggest(word, SUGGEST_SIZE, new SimpleResponse<SearchBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<SearchBean> request, SearchBean result, DataHull hull,
                                          VolleyResponse.NetworkResponseState state) {
                List<String> words = new ArrayList<>();
                if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null) {
                    for (SearchBean.Data data : result.getData()) {
                        words.add(data.getSearchName());
                    }
                }
                mSearchView.refreshSuggestwordList(words);
            }
        });
    }

    /**
     * One page (from 1, 20 a page) of the albums found for the word; a failed request reaches the
     * view as null.
     */
    public void selectOPenVideo(String word, int page) {
        HomeServiceAPi.requestSearchResult(word, "", page, new SimpleResponse<DetailListBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<DetailListBean> request, DetailListBean result, DataHull hull,
                                          VolleyResponse.NetworkResponseState state) {
                mSearchView.refreshList(state == VolleyResponse.NetworkResponseState.SUCCESS ? result : null);
            }
        });
    }
}
