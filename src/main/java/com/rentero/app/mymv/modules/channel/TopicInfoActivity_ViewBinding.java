/*
 * Binds the five view fields of TopicInfoActivity by id and clears them again on unbind.
 */
package com.rentero.app.mymv.modules.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentero.app.mymv.R;

public class TopicInfoActivity_ViewBinding implements Unbinder {
  private TopicInfoActivity target;

  public TopicInfoActivity_ViewBinding(TopicInfoActivity target) {
    // Looks the views up in the activity's window decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public TopicInfoActivity_ViewBinding(TopicInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these ids fails at bind time.
    target.leftBackBtn = Utils.findRequiredViewAsType(source, R.id.navigation_left_back, "field 'leftBackBtn'", ImageView.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.topic_bg_album, "field 'bgImageView'", ImageView.class);
    target.topicInfoTitleView = Utils.findRequiredViewAsType(source, R.id.topic_info_title, "field 'topicInfoTitleView'", TextView.class);
    target.topicInfoDescView = Utils.findRequiredViewAsType(source, R.id.topic_info_desc, "field 'topicInfoDescView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_info_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TopicInfoActivity target = this.target;
    // A second unbind throws. Otherwise the target reference is dropped first, then each bound
    // field is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBackBtn = null;
    target.bgImageView = null;
    target.topicInfoTitleView = null;
    target.topicInfoDescView = null;
    target.mRecyclerView = null;
  }
}
