/*
 * Declares the callbacks a channel screen implements to receive tag classes, channel data and
 * channel tag data, each as the loaded bean to redraw from.
 */
package com.rentero.app.mymv.modules.channel.view;

import com.android.baselibrary.base.BaseView;
import com.android.baselibrary.service.bean.channel.ChannelDataBean;
import com.android.baselibrary.service.bean.channel.ChannelTagDataBean;
import com.android.baselibrary.service.bean.channel.TagClassBean;

public interface ChannelView extends BaseView {

    void refreshTagClass(TagClassBean classBeans);
    void refresh(ChannelDataBean channels);
    void refreshChannelTag(ChannelTagDataBean channelTagBean);
}
