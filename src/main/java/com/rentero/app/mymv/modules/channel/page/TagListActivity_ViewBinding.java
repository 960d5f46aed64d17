/*
 * Binds TagListActivity's two RecyclerViews and its RefreshLayout to views found by id, and nulls
 * them on unbind. The one-argument constructor looks in the window's decor view. Unbind clears the
 * stored target first, so a second call throws IllegalStateException.
 */
package com.rentero.app.mymv.modules.channel.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.baselibrary.widget.RefreshLayout;
import com.rentero.app.mymv.R;

public class TagListActivity_ViewBinding implements Unbinder {
  private TagListActivity target;

  public TagListActivity_ViewBinding(TagListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagListActivity_ViewBinding(TagListActivity target, View source) {
    this.target = target;

    target.topRecycleView = Utils.findRequiredViewAsType(source, R.id.tag_top_recycle_view, "field 'topRecycleView'", RecyclerView.class);
    target.listRecycleView = Utils.findRequiredViewAsType(source, R.id.tag_list_recycle_view, "field 'listRecycleView'", RecyclerView.class);
    // The view with this id must be the base library's RefreshLayout or a subclass, or the typed
    // lookup fails.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.tag_swipeLayout, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    TagListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topRecycleView = null;
    target.listRecycleView = null;
    target.mRefreshLayout = null;
  }
}
