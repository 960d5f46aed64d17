package com.quavolin.android.client.component.bean;

import android.content.Context;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app config that ConfigInfoParser reads. The config job stores its sections in the
 * preferences; the static switches read them back from there.
 */
public class ConfigInfoBean {
    public String rankList_new;
    public String shortVideoList_show;
    public String yilan_entrance_show;
    public Map<String, String> source_playruleMap;
    public List<ChannelAdPositonBean> channel_ads_list;
    public ModuleAdPositonBean module_adsBean;
    public ArrayList<String> search_keyword;
    public FloatBallBean floatBallBean;
    public NoticeBean noticeBean;
    public PartnerAdBean partnerAdBean;
    public PartnerAdBean myselfAdBean;
    public PartnerAdBean settingBusinessBean;

    /**
     * The kvconfig rank-list switch as stored by putConfigNewRankListOpen: on only for "1".
     */
    public static boolean isRankListNew(Context context) {
        return "1".equals(BloomPreferenceHelper.getConfigNewRankListOpen(context));
    }

    /**
     * The kvconfig yilan entrance switch as stored by putConfigYilanSwitchOn: on only for "1".
     */
    public static boolean isYilanEntranceSwitchOn(Context context) {
        return "1".equals(BloomPreferenceHelper.getConfigYilanSwitchOn(context));
    }

    /**
     * On when the stored module ads (config_module_ads_tag) hold an app_global_ad slot whose pos
     * is above 0, the rule every other slot follows; off when no config was stored.
     */
    public static boolean isAppGlobalAdSwitchOn() {
        ModuleAdPositonBean moduleAds = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(),
                BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ModuleAdPositonBean.class);
        return moduleAds != null && moduleAds.app_global_ad != null && BaseTypeUtils.stoi(moduleAds.app_global_ad.pos) > 0;
    }

    public static class ChannelAdPositonBean {
        public String channel_id;
        public String stream_size;
        public String stream_pos;
        public String stream_posid;
        public String focus_pos;
        public String focus_posid;
    }

    public static class ModuleAdPositonBean {
        public PositionBean navi_page;
        public PositionBean detail_recommend;
        public PositionBean home_navi_stream;
        public PositionBean home_hotplay;
        public PositionBean player_pause_ad;
        public PositionBean player_prevideo_ad;
        public PositionBean player_hfullscreenvideo_ad;
        public PositionBean player_insertVideo_ad;
        public PositionBean app_exitapp_ad;
        public PositionBean search_mainpage_ad;
        public PositionBean searchresult_ad;
        public PositionBean app_global_ad;
        public PositionBean home_focus_ad;
        public PositionBean home_block_h_ad;
        public PositionBean home_list_h_ad;
        public PositionBean download_page_ad;
        public PositionBean player_banner_ad;
        public PositionBean app_splash_ad;
        public PositionBean setting_page_ad;
        public PositionBean search_info_flow_ad;

        public static class PositionBean {
            public String size;
            public String pos;
            public String posid;
            public String newposid;
            public String advendor;
            public String adType;
            public String maxDuration;
            public String appid;
            public String isMIAD;
            public String gmposid;

            /**
             * Vendor 1 is GDT, and a slot without a vendor counts as vendor 1.
             */
            public boolean isAdtypeGDT() {
                return StringUtils.isBlank(advendor) || BaseTypeUtils.stoi(advendor) == 1;
            }
        }
    }

    /**
     * An entry of the stored "config_channel_navi_tag" list.
     */
    public static class NavConfigBean {
    }

    public static class FloatBallBean {
        public String title;
        public String imgurl;
        public String linkurl;
        public String attype;
    }

    public static class NoticeBean {
        public int id;
        public int isOpen;
        public String noticleTitle;
        public String noticContent;
        public String showDeadTime;
    }

    public static class PartnerAdBean {
        public int id;
        public int isOpen;
        public String title;
        public String partnerName;
        public String url;
        public String icon;
    }
}
