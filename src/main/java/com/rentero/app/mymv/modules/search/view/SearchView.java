package com.rentero.app.mymv.modules.search.view;

import com.android.baselibrary.base.BaseView;
import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;

import java.util.List;

/**
 * The search screen as its presenter sees it: the hot words, a page of results (null when the
 * request failed) and the suggestions for the typed word.
 */
public interface SearchView extends BaseView {
    void refersh(SearchBean searchBean);

    void refreshList(DetailListBean listBean);

    void refreshSuggestwordList(List<String> wordList);
}
