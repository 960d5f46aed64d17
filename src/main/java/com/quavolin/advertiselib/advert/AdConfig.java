/*
 * Holds the app keys and ad placement IDs for each ad network as public static String fields,
 * grouped by the prefixes KS, TT, GDT, KC, MIMO, HW, ADMOBILE and GROMORE, plus HX_APPKEY. None of
 * the fields is final, so any code can reassign them at runtime. AdUitls reads ADMOBILE_APP_ID and
 * KS_APP_ID only inside its init methods, so a new value must be set before those methods run. The
 * show methods in AdUitls take their placement as an adid argument, so the caller decides which
 * field each screen uses.
 */
package com.quavolin.advertiselib.advert;

/**
 * 广告参数以及 代码位id
 */
public class AdConfig {

    public static String HX_APPKEY = "YOUR_HX_APPKEY";

    //快手相关ADID
    public static String KS_APP_ID = "YOUR_KS_APP_ID";
    /**
     * Content-entrance IDs for the KS SDK, one for each screen position named in the field (home
     * block, channel tab, bottom tab).
     */
    public static String KS_CONTENT_ENTRANCE_HOMEBLOCK = "6330000018";
    public static String KS_CONTENT_ENTRANCE_CHANNELTAB = "6330000025";
    public static String KS_CONTENT_ENTRANCE_BOTTOMTAB = "6330000011";

    //穿山甲相关ADID
    public static String TT_APPID = "YOUR_TT_APPID";
    /**
     * TT splash and feed placement IDs; where a trailing comment is present, it names the screen
     * the ID serves.
     */
    public static String TT_SPLASH_ID = "887382905";
    public static String TT_HOME_BLOCK_H_POSID = "911963031"; // 首页频道推荐横版视频广告
    public static String TT_HALFPLAYER_BANNER_POSID = "945493338";
    public static String TT_REWARDVIDEO_ID = "911963013"; // 激励视频
    public static String TT_FULLSCREENVIDEO_ID = "911963682"; // 全屏视频
    public static String TT_HOME_FOCUS_POSID = "911963156";
    public static String TT_PREVIDEO_ID = "911963412";  //视频插页
    public static String TT_PLAYER_PAUSE_POSID = "945493378";  //视频暂停信息流
    public static String TT_SHORTVIDEO_ID = "911963891";  //小视频tab沉浸式信息流
    public static String TT_SEARCHMAIN_ID = "911963563";  //搜索结果页信息流
    public static String TT_MINE_ID = "945493339";  //个人中心tab沉浸式信息流
    public static String TT_PLAYRECORDBIG_ID = "911963361";  //播放记录页（大）
    public static String TT_DOWNLOADSUB_ID = "911963167";  //缓存记录页（小）
    public static String TT_DOWNLOADMINE_ID = "945493340";  //缓存记录页（大）



    //优量卡相关ADID
    public static String GDT_APPID = "YOUR_GDT_APPID";
    public static String GDT_DEFAULT_APPID = "YOUR_GDT_DEFAULT_APPID";
    /**
     * Like every ID here, the GDT placement IDs are kept as Strings, so their digits and length
     * are handed to the SDKs exactly as written.
     */
    public static String GDT_SPLASH_ID = "1030598970701917";
    public static String GDT_CHANNEL_AUTOLIST_POSID = "2000033737582353";
    public static String GDT_HOME_BLOCK_H_POSID = "6000648123108591"; // 首页频道推荐横版视频广告
    public static String GDT_HALFPLAYER_BANNER_POSID = "6081726835394403"; // 播放页banner广告
    public static String GDT_HOME_FOCUS_POSID = "5051924835990495";
    public static String GDT_PREVIDEO_ID = "3061407350470716";
    public static String GDT_PLAYER_PAUSE_POSID = "1051422855698321";
    public static String GDT_SEARCHRESULT_ID = "7000538983639622"; // 搜索页信息流广告
    public static String GDT_PLAYRECORD_ID = "9090237850633352"; // 播放记录历史
    public static String GDT_DOWNLOADSUB_ID = "6021920835093392";
    public static String GDT_DOWNLOADMINE_ID = "6021920835093392";
    public static String GDT_PLAYRECORDBIG_ID = "6050145061293039";
    public static String GDT_SHORTVIDEO_ID = "8050653135698024";
    public static String GDT_SEARCHMAIN_ID = "9090237850633352";
    public static String GDT_HALFPLAYER_RELATE_POSID = "2061829835491417";  //半屏播放器引导广告
    public static String GDT_FULLSCREENVIDEO_ID = "8081926872861567"; // 全屏视频
    public static String GDT_CHANNEL_FILTER_POSID = "2011600081287140"; // 频道筛选列表右侧广告
    public static String GDT_PLAYRECORD_BANNER_POSID = "9081729825892456"; // 播放记录列表播放页
    public static String GDT_EXITAPP_ID = "8060839737982457"; // 退出app插屏
    public static String GDT_REWARDVIDEO_ID = "2011926835991254";  // 激励视频
    public static String GDT_MINE_ID = "6091423815399414";  //我的页面信息流

    //魔蝎广告
    public static String KC_APPKEY = "YOUR_KC_APPKEY";
    /**
     * KC placement IDs are 32-character hexadecimal strings, unlike the purely numeric IDs of TT
     * and GDT.
     */
    public static String KC_HALFPLAYER_BANNER_POSID = "655E226B1746627A0645690F5410211C";
    public static String KC_MINE_ID = "0ACECD031E9B81BCD64CDE3B8FF13440";  //我的页面信息流


    public static String MIMO_REWARDVIDEO_ID = "b9b6a6532da13a485d8672e71daaaeb8";
    public static String MIMO_APPID ="";

    /**
     * HW IDs are short alphanumeric codes. AdUitls.initHwAds passes only a context to HwAds.init,
     * not these IDs.
     */
    public static String HW_SYTEM_SPLASH_ID = "z6rmqsy0y3";
    public static String HW_REWARDVIDEO_ID = "w0k4i08ev6"; // 激励视频

    /**
     * AdUitls.initAdMobileSD reads this field when it builds the ADSuyi init config, so the field
     * must hold its final value before that call.
     */
    public static String ADMOBILE_APP_ID = "YOUR_ADMOBILE_APP_ID";
    public static String ADMOBILE_SPLASH_POSID = "3b755bc95ed30560be";
    public static String ADMOBILE_HALFPLAYER_BANNER_POSID = "58d96093bc8af1442d";


    /**
     * showGMSplashAD passes its adid argument straight to the GMSplashAd constructor, so a splash
     * placement such as GROMORE_SPLASH_ID would be used there.
     */
    public static String GROMORE_SPLASH_ID = "887491971";
    public static String GROMORE_HALFPLAYER_INFO_POSID = "946152276";
    public static String GROMORE_MINE_ID = "946231970";
    public static String GROMORE_REWARDVIDEO_ID = "946226419";
    public static String GROMORE_FULLSCRREN_VIDEO_POSID = "946153731";
    public static String GROMORE_PLAYER_InterFull_ID = "102104267";
    public static String GROMORE_InterFull_ID = "947992032";
    public static String GROMORE_SEARCH_INFO_ID = "948172652";

}
