/*
 * Turns the "episodes" array of a JSON response into a VideoListBean. Each entry becomes a
 * VideoBean tagged with the collection id given at construction and a zero-based page index.
 * Style, current page and variety flags get fixed defaults.
 */
package com.quavolin.core.parser.plugin;

import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.parser.MobileParser;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoListParser extends MobileParser<VideoListBean> {
    public String mCollectionid = null;
    public VideoListBean videoListBean;
    public VideoListParser(String collectionid){
        mCollectionid = collectionid;
    }
    @Override
    public VideoListBean parse(JSONObject json) throws Exception {
        // On null input nothing is built, and the bean stored by an earlier call is returned;
        // before any call that field is null.
        if(json != null) {
            videoListBean = new VideoListBean();
            if (mCollectionid != null) {
                videoListBean.collectionid = mCollectionid;
            }
            videoListBean.videoListStyle = 1;
            videoListBean.currPage = 0;
            videoListBean.varietyShow = 0;
            JSONArray videoList = getJSONArray(json,"episodes");
            LogInfo.log("albumPlayLog", "videolist:"+videoList);
            if(!isNull(videoList)) {
                int videoNum = videoList.length();
                // totalNum counts every array slot, including entries skipped below for not being
                // objects.
                videoListBean.totalNum = videoNum;
                for(int i = 0; i< videoNum; i++) {
                    JSONObject videoJson = videoList.optJSONObject(i);
                    if(isNull(videoJson)){
                        continue;
                    }
                    // The page index comes from the episode string at 50 per page: episodes 1 to
                    // 50 give page 0, and episode 51 gives (51-1)/50 = 1.
                    VideoBean videoBean = VideoBean.parse(videoJson);
                    videoBean.collectionid = mCollectionid;
                    // 50 episodes per page
                    videoBean.page = (BaseTypeUtils.stoi(videoBean.episode) - 1) / 50;
                    videoListBean.add(videoBean);
                }
            }
        }
        return videoListBean;
    }
}
