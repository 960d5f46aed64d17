/*
 * Callbacks a find screen implements: one for an item's download check, one to refresh its list
 * with filter results, and one for network errors.
 */
package com.rentero.app.mymv.modules.find.view;

import com.android.baselibrary.base.BaseView;
import com.android.baselibrary.service.bean.find.FindBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;

public interface FindView extends BaseView {
    void isCanDown(FindBean.Data data);

    void refreshList(ChannelFilterResultBean channelFilterResultBean);

    void showNetError();
}
