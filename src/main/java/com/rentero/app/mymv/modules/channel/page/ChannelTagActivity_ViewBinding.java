/*
 * Binds the three RecyclerView fields of ChannelTagActivity to views found by id, and clears them
 * on unbind. The one-argument constructor searches the activity window's decor view. Unbind works
 * only once: it nulls the stored target first, and a second call throws IllegalStateException.
 */
package com.rentero.app.mymv.modules.channel.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentero.app.mymv.R;

public class ChannelTagActivity_ViewBinding implements Unbinder {
  private ChannelTagActivity target;

  public ChannelTagActivity_ViewBinding(ChannelTagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChannelTagActivity_ViewBinding(ChannelTagActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RecyclerView. The
    // quoted field name appears in that error message.
    target.leftRecyclerView = Utils.findRequiredViewAsType(source, R.id.c_t_left_recycle_view, "field 'leftRecyclerView'", RecyclerView.class);
    target.rightRecyclerView = Utils.findRequiredViewAsType(source, R.id.c_t_right_recycle_view, "field 'rightRecyclerView'", RecyclerView.class);
    target.bottomRecyclerView = Utils.findRequiredViewAsType(source, R.id.c_t_bottom_recycle_view, "field 'bottomRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChannelTagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftRecyclerView = null;
    target.rightRecyclerView = null;
    target.bottomRecyclerView = null;
  }
}
