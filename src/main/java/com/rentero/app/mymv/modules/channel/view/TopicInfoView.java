/*
 * Receives a loaded album list, or null when TopicInfoPresenter reports an error.
 */
package com.rentero.app.mymv.modules.channel.view;

import com.android.baselibrary.base.BaseView;
import com.quavolin.core.bean.channel.AlbumNewList;

public interface TopicInfoView extends BaseView {
    void refreshList(AlbumNewList topicBean);
}
