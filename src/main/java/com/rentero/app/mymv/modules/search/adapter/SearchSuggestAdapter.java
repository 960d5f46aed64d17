/*
 * Lists suggested words and colours, in each word, the first case-insensitive match of the current
 * search word. setSearchWord must be called before the rows are bound, or they are marked with the
 * old word.
 */
package com.rentero.app.mymv.modules.search.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.rentero.app.mymv.R;

import java.util.List;

/**
 * One row a suggested word, with the typed word marked in it.
 */
public class SearchSuggestAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String mSearchWord;

    public SearchSuggestAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public void setSearchWord(String searchWord) {
        mSearchWord = searchWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView word = helper.getView(R.id.search_suggest_text);
        SpannableString text = new SpannableString(item);
        // A null or empty search word gives -1, so nothing is marked. Otherwise both strings are
        // lowercased: for item "xAbc" and word "ab" the start is 1, and the colour spans indexes 1
        // to 3.
        int start = TextUtils.isEmpty(mSearchWord) ? -1 : item.toLowerCase().indexOf(mSearchWord.toLowerCase());
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.screens_highlight)),
                    start, start + mSearchWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        word.setText(text);
    }
}
