/*
 * Connects twelve views of the search screen's layout to fields of a SearchActivity and later
 * clears them. The constructor looks up each id under a root view and casts the view to the
 * field's type. unbind nulls the same fields and can run only once for each binder.
 */
package com.rentero.app.mymv.modules.search.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentero.app.mymv.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // When no root is given, the activity window's decor view is searched, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field; the first failure stops the bindings that follow.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.topTextView = Utils.findRequiredViewAsType(source, R.id.search_top_text_view, "field 'topTextView'", TextView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.searc_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSuggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_suggest_recycler_view, "field 'mSuggestRecyclerView'", RecyclerView.class);
    target.leftBackBtn = Utils.findRequiredViewAsType(source, R.id.navigation_left_back, "field 'leftBackBtn'", ImageView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.search_right_view, "field 'rightBtn'", RelativeLayout.class);
    target.mHistoryFlowLayout = Utils.findRequiredViewAsType(source, R.id.search_history_flowlayout, "field 'mHistoryFlowLayout'", TagFlowLayout.class);
    target.mClearHistoryView = Utils.findRequiredViewAsType(source, R.id.section_history_delete, "field 'mClearHistoryView'", ImageView.class);
    target.topHistoryView = Utils.findRequiredViewAsType(source, R.id.search_history_top_layout, "field 'topHistoryView'", RelativeLayout.class);
    target.ll_information = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'll_information'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind fails here, because the target reference is dropped before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field leaves the activity holding none of its views after unbinding.
    target.searchEditText = null;
    target.topTextView = null;
    target.mFlowLayout = null;
    target.cancelButton = null;
    target.mRecyclerView = null;
    target.mSuggestRecyclerView = null;
    target.leftBackBtn = null;
    target.rightBtn = null;
    target.mHistoryFlowLayout = null;
    target.mClearHistoryView = null;
    target.topHistoryView = null;
    target.ll_information = null;
  }
}
