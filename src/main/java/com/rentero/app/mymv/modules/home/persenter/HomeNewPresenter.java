package com.rentero.app.mymv.modules.home.persenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.ActivityUtils;
import com.quavolin.core.utils.StringUtils;

/**
 * Actions of a home channel page.
 */
public class HomeNewPresenter {

    private final Context mContext;

    public HomeNewPresenter(Context context) {
        mContext = context;
    }

    /**
     * A tapped focus slide. A content slide opens its link as the feed does (jump_type 2 the web
     * page, 3 another app, 4 a mini program), else plays its album through message 1. An ad slide
     * takes its own clicks, and the placeholder slides before the first load do nothing.
     */
    public void onBannerClick(Object item) {
        if (!(item instanceof PersonBlockBean.PersonBlockContentBean)) {
            return;
        }
        PersonBlockBean.PersonBlockContentBean content = (PersonBlockBean.PersonBlockContentBean) item;
        if (!StringUtils.isBlank(content.jump_type) && !StringUtils.isBlank(content.jump_url)) {
            if (content.jump_type.contentEquals("2")) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", content.jump_url);
                intent.putExtra("loadType", content.title);
                intent.putExtra("jumpType", 1);
                mContext.startActivity(intent);
            } else if (content.jump_type.contentEquals("3")) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.jump_url)));
            } else if (content.jump_type.contentEquals("4")) {
                ActivityUtils.jumpToMiniProgramWithUrl(content.jump_url);
            }
            return;
        }
        ClosurePlayActivityConfig config = new ClosurePlayActivityConfig(mContext)
                .create(content.pid, null, null, 0, content.source, content.title, content.id);
        GlobalMessageManager.getInstance().dispatchMessage(mContext, new BBMessage(1, config));
    }
}
