/*
 * Collects download statistic fields from a VideoBean: its episode number, a session id and an
 * error detail.
 */
package com.quavolin.core.statistic;

import android.text.TextUtils;

import com.quavolin.core.bean.TimestampBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.utils.BaseTypeUtils;

public class StatisticHeler {
    public static void updateDownloadDataStatistic(VideoBean item,String session,String code,String detail){
        if(item==null){
            return;
        }
        // Integer.parseInt throws NumberFormatException when episode is null or not a plain
        // integer, so item must carry a numeric episode.
        int episode = Integer.parseInt(item.episode);
        String sessionId = session;
        if (TextUtils.isEmpty(sessionId)) {
            String albumId = item.collectionid;
            long currentTime = TimestampBean.getTm().getCurServerTime();
        }
        String errorInfo = detail;
        // An empty or missing detail is reported as "0".
        if (BaseTypeUtils.isEmptyString(errorInfo)) {
            errorInfo = "0";
        }

    }
}
