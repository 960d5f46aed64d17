/*
 * Turns the app configuration JSON into a ConfigInfoBean: content switches from kvconfig,
 * per-source play rules, channel stream ad slots, a fixed set of named module ad slots, search hot
 * words, a floating ball, a notice and three promotion entries. parse creates the bean on first
 * use and keeps it in a field, and parseDataInfo writes into it one section at a time. A section
 * is assigned only when its key is present, so a later parse on the same instance overwrites the
 * sections it finds and leaves the rest from earlier calls. Missing string fields become empty
 * strings and missing ints become 0 through org.json's opt methods.
 */
package com.mm.appmodule.feed.parser;

import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.parser.CommonParser;
import com.quavolin.core.parser.MobileParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfoParser extends MobileParser<ConfigInfoBean> {

    /**
     * One result object per parser instance; every non-null parse returns this same object.
     */
    private ConfigInfoBean mConfigInfoBean;

    @Override
    public ConfigInfoBean parse(JSONObject json) throws Exception {
        // A null input returns null and leaves the kept bean as it is, so the next non-null parse
        // still builds on earlier results.
        if (json == null) {
            return null;
        }
        // Created once, on the first non-null input; later calls write into the same bean.
        if(mConfigInfoBean == null){
            mConfigInfoBean = new ConfigInfoBean();
        }
        parseDataInfo(json);
        return mConfigInfoBean;
    }

    private void parseDataInfo(JSONObject data) {
        // isNull is inherited from MobileParser; when it reports true, nothing is written and
        // parse returns the bean unchanged.
        if (isNull(data)) {
            return;
        }
        //内容配置信息
        JSONArray kvconfigs = data.optJSONArray("kvconfig");
        // Only the first kvconfig entry is read; an empty array, or a first element that
        // getJSONObject rejects, leaves the three switches unchanged.
        if (kvconfigs != null && kvconfigs.length()>0) {
            JSONObject content = null;
            try {
                content = kvconfigs.getJSONObject(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(content!=null){
                mConfigInfoBean.rankList_new=content.optString("rankList_new");
                // The key is read exactly as "shortvidelList_show"; it must match the server's
                // key, or the field ends up as an empty string.
                mConfigInfoBean.shortVideoList_show=content.optString("shortvidelList_show");
                mConfigInfoBean.yilan_entrance_show=content.optString("yilanEntrance_show");
            }
        }

        //播放源规则
        JSONObject sourcePlayRule = data.optJSONObject("source_playrule");
        if (sourcePlayRule != null) {
            // A new map replaces any earlier one instead of merging, so rules from an earlier
            // parse that are absent now are gone.
            Map<String, String> source_playrules = new HashMap<>();
            // Each string returned by CommonParser.analyzeJsonToArray for "key" is looked up in
            // the same object; a name with no entry maps to an empty string.
            List<String> keys = CommonParser.analyzeJsonToArray(sourcePlayRule, "key");
            for (String key : keys) {
                source_playrules.put(key, sourcePlayRule.optString(key));
            }
            mConfigInfoBean.source_playruleMap = source_playrules;
        }

        //频道流广告
        JSONArray channel_ads = data.optJSONArray("channel_ads");
        if (channel_ads != null ) {
            // An empty channel_ads array still replaces the list with an empty one, unlike
            // kvconfig and search_keyword, which need at least one element.
            List<ConfigInfoBean.ChannelAdPositonBean> list = new ArrayList<>();
            for (int i = 0; i < channel_ads.length(); i++) {
                // The try sits inside the loop so a bad element is skipped on its own; e.g.
                // [{"channel_id":"5"}, 3] gives one bean with channel_id "5" and the other five
                // fields "", and the 3 is dropped.
                try {
                    JSONObject jsonObject = channel_ads.getJSONObject(i);
                    ConfigInfoBean.ChannelAdPositonBean bean = new ConfigInfoBean.ChannelAdPositonBean();
                    bean.channel_id =  jsonObject.optString("channel_id");
                    bean.stream_size =  jsonObject.optString("stream_size");
                    bean.stream_pos =  jsonObject.optString("stream_pos");
                    bean.stream_posid =  jsonObject.optString("stream_posid");
                    bean.focus_pos =  jsonObject.optString("focus_pos");
                    bean.focus_posid =  jsonObject.optString("focus_posid");
                    list.add(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The list is attached only after the loop, so the bean holds the finished list.
            mConfigInfoBean.channel_ads_list = list;
        }

        //模块广告
        JSONObject module_ads = data.optJSONObject("module_ads");
        if (module_ads != null) {
            // Built fresh on each parse, so slots missing from this response stay at the bean's
            // defaults instead of keeping values from an earlier parse.
            ConfigInfoBean.ModuleAdPositonBean positionBean = new ConfigInfoBean.ModuleAdPositonBean();
            // One variable is reassigned for every slot below.
            ConfigInfoBean.ModuleAdPositonBean.PositionBean posotion_item;

            JSONObject navi_page =  module_ads.optJSONObject("navi_page");
            // Each slot gets its own new PositionBean before its check, so no two slots share one
            // object; it is attached only when the slot object exists.
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (navi_page != null) {
                posotion_item.size = navi_page.optString("size") ;
                posotion_item.pos = navi_page.optString("pos");
                posotion_item.posid  = navi_page.optString("posid");
                positionBean.navi_page = posotion_item;
            }

            // From detail_recommend on, most slots read newposid and advendor as well as size, pos
            // and posid.
            JSONObject detail_recommend =  module_ads.optJSONObject("detail_recommend");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (detail_recommend != null) {
                posotion_item.size = detail_recommend.optString("size") ;
                posotion_item.pos = detail_recommend.optString("pos");
                posotion_item.posid  = detail_recommend.optString("posid");
                posotion_item.newposid = detail_recommend.optString("newposid");
                posotion_item.advendor = detail_recommend.optString("advendor");
                positionBean.detail_recommend = posotion_item;
            }

            // home_navi_stream, home_hotplay, player_pause_ad and the slots after them follow the
            // same five-key pattern unless a comment notes other keys.
            JSONObject home_navi_stream =  module_ads.optJSONObject("home_navi_stream");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (home_navi_stream != null) {
                posotion_item.size = home_navi_stream.optString("size") ;
                posotion_item.pos = home_navi_stream.optString("pos");
                posotion_item.posid  = home_navi_stream.optString("posid");
                posotion_item.newposid = home_navi_stream.optString("newposid");
                posotion_item.advendor = home_navi_stream.optString("advendor");
                positionBean.home_navi_stream = posotion_item;
            }

            JSONObject home_hotplay =  module_ads.optJSONObject("home_hotplay");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (home_hotplay != null) {
                posotion_item.size = home_hotplay.optString("size") ;
                posotion_item.pos = home_hotplay.optString("pos");
                posotion_item.posid  = home_hotplay.optString("posid");
                posotion_item.newposid = home_hotplay.optString("newposid");
                posotion_item.advendor = home_hotplay.optString("advendor");
                positionBean.home_hotplay = posotion_item;
            }

            JSONObject player_pause_ad =  module_ads.optJSONObject("player_pause_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (player_pause_ad != null) {
                posotion_item.size = player_pause_ad.optString("size") ;
                posotion_item.pos = player_pause_ad.optString("pos");
                posotion_item.posid  = player_pause_ad.optString("posid");
                posotion_item.newposid = player_pause_ad.optString("newposid");
                posotion_item.advendor = player_pause_ad.optString("advendor");
                positionBean.player_pause_ad = posotion_item;
            }

            JSONObject player_prevideo_ad =  module_ads.optJSONObject("player_prevideo_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (player_prevideo_ad != null) {
                posotion_item.size = player_prevideo_ad.optString("size") ;
                posotion_item.pos = player_prevideo_ad.optString("pos");
                posotion_item.posid  = player_prevideo_ad.optString("posid");
                posotion_item.newposid = player_prevideo_ad.optString("newposid");
                posotion_item.advendor = player_prevideo_ad.optString("advendor");
                // The pre-roll slot also carries adType and maxDuration, both kept as strings.
                posotion_item.adType = player_prevideo_ad.optString("adType");
                posotion_item.maxDuration = player_prevideo_ad.optString("maxDuration");
                positionBean.player_prevideo_ad = posotion_item;
            }

            // The horizontal full-screen slot reads eight keys, more than any other slot: appid,
            // adType and miAd on top of the common five.
            JSONObject player_hfullscreenvideo_ad =  module_ads.optJSONObject("player_hfullscreenvideo_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (player_hfullscreenvideo_ad != null) {
                posotion_item.size = player_hfullscreenvideo_ad.optString("size") ;
                posotion_item.pos = player_hfullscreenvideo_ad.optString("pos");
                posotion_item.posid  = player_hfullscreenvideo_ad.optString("posid");
                posotion_item.newposid = player_hfullscreenvideo_ad.optString("newposid");
                posotion_item.advendor = player_hfullscreenvideo_ad.optString("advendor");
                posotion_item.appid = player_hfullscreenvideo_ad.optString("appid");
                posotion_item.adType = player_hfullscreenvideo_ad.optString("adType");
                // The JSON key is "miAd" and the field is isMIAD; the value stays a string, ""
                // when absent.
                posotion_item.isMIAD = player_hfullscreenvideo_ad.optString("miAd");
                positionBean.player_hfullscreenvideo_ad = posotion_item;
            }

            JSONObject player_insertvideo_ad =  module_ads.optJSONObject("player_insertvideo_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            // The insert slot adds appid to the common five keys.
            if (player_insertvideo_ad != null) {
                posotion_item.size = player_insertvideo_ad.optString("size") ;
                posotion_item.pos = player_insertvideo_ad.optString("pos");
                posotion_item.posid  = player_insertvideo_ad.optString("posid");
                posotion_item.newposid = player_insertvideo_ad.optString("newposid");
                posotion_item.advendor = player_insertvideo_ad.optString("advendor");
                posotion_item.appid = player_insertvideo_ad.optString("appid");
                // Stored in player_insertVideo_ad, with a capital V, unlike the JSON key.
                positionBean.player_insertVideo_ad = posotion_item;
            }


            JSONObject ad_exitapp =  module_ads.optJSONObject("ad_exitapp");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (ad_exitapp != null) {
                posotion_item.size = ad_exitapp.optString("size") ;
                posotion_item.pos = ad_exitapp.optString("pos");
                posotion_item.posid  = ad_exitapp.optString("posid");
                posotion_item.newposid = ad_exitapp.optString("newposid");
                posotion_item.advendor = ad_exitapp.optString("advendor");
                // The JSON key ad_exitapp fills the field app_exitapp_ad.
                positionBean.app_exitapp_ad = posotion_item;
            }

            JSONObject search_mainpage_ad =  module_ads.optJSONObject("search_mainpage_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (search_mainpage_ad != null) {
                posotion_item.size = search_mainpage_ad.optString("size") ;
                posotion_item.pos = search_mainpage_ad.optString("pos");
                posotion_item.posid  = search_mainpage_ad.optString("posid");
                posotion_item.newposid = search_mainpage_ad.optString("newposid");
                posotion_item.advendor = search_mainpage_ad.optString("advendor");
                positionBean.search_mainpage_ad = posotion_item;
            }

            JSONObject ad_searchresult =  module_ads.optJSONObject("ad_searchresult");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (ad_searchresult != null) {
                posotion_item.size = ad_searchresult.optString("size") ;
                posotion_item.pos = ad_searchresult.optString("pos");
                posotion_item.posid  = ad_searchresult.optString("posid");
                posotion_item.newposid = ad_searchresult.optString("newposid");
                posotion_item.advendor = ad_searchresult.optString("advendor");
                // The JSON key ad_searchresult fills the field searchresult_ad.
                positionBean.searchresult_ad = posotion_item;
            }

            JSONObject app_global_ad =  module_ads.optJSONObject("app_global_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (app_global_ad != null) {
                posotion_item.size = app_global_ad.optString("size") ;
                posotion_item.pos = app_global_ad.optString("pos");
                posotion_item.posid  = app_global_ad.optString("posid");
                // app_global_ad reads appid but neither newposid nor advendor, so those stay at
                // their defaults on this slot.
                posotion_item.appid  = app_global_ad.optString("appid");
                positionBean.app_global_ad = posotion_item;
            }

            JSONObject home_focus_ad =  module_ads.optJSONObject("home_focus_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (home_focus_ad != null) {
                posotion_item.size = home_focus_ad.optString("size") ;
                posotion_item.pos = home_focus_ad.optString("pos");
                posotion_item.posid  = home_focus_ad.optString("posid");
                posotion_item.newposid  = home_focus_ad.optString("newposid");
                posotion_item.advendor = home_focus_ad.optString("advendor");
                positionBean.home_focus_ad = posotion_item;
            }

            JSONObject home_block_h_ad =  module_ads.optJSONObject("home_block_h_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (home_block_h_ad != null) {
                posotion_item.size = home_block_h_ad.optString("size") ;
                posotion_item.pos = home_block_h_ad.optString("pos");
                posotion_item.posid  = home_block_h_ad.optString("posid");
                posotion_item.newposid  = home_block_h_ad.optString("newposid");
                posotion_item.advendor = home_block_h_ad.optString("advendor");
                positionBean.home_block_h_ad = posotion_item;
            }

            JSONObject home_list_h_ad =  module_ads.optJSONObject("home_list_h_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (home_list_h_ad != null) {
                posotion_item.size = home_list_h_ad.optString("size") ;
                posotion_item.pos = home_list_h_ad.optString("pos");
                posotion_item.posid  = home_list_h_ad.optString("posid");
                posotion_item.newposid  = home_list_h_ad.optString("newposid");
                posotion_item.advendor = home_list_h_ad.optString("advendor");
                positionBean.home_list_h_ad = posotion_item;
            }

            JSONObject download_page_ad =  module_ads.optJSONObject("download_page_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (download_page_ad != null) {
                posotion_item.size = download_page_ad.optString("size") ;
                posotion_item.pos = download_page_ad.optString("pos");
                posotion_item.posid  = download_page_ad.optString("posid");
                posotion_item.newposid  = download_page_ad.optString("newposid");
                posotion_item.advendor = download_page_ad.optString("advendor");
                positionBean.download_page_ad = posotion_item;
            }

            JSONObject player_banner_ad =  module_ads.optJSONObject("player_banner_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (player_banner_ad != null) {
                posotion_item.size = player_banner_ad.optString("size") ;
                posotion_item.pos = player_banner_ad.optString("pos");
                posotion_item.posid  = player_banner_ad.optString("posid");
                posotion_item.newposid  = player_banner_ad.optString("newposid");
                posotion_item.advendor = player_banner_ad.optString("advendor");
                posotion_item.appid = player_banner_ad.optString("appid");
                // player_banner_ad is the only slot that reads gmposid; it also takes appid.
                posotion_item.gmposid = player_banner_ad.optString("gmposid");
                positionBean.player_banner_ad = posotion_item;
            }

            JSONObject app_splash_ad =  module_ads.optJSONObject("app_splash_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (app_splash_ad != null) {
                posotion_item.size = app_splash_ad.optString("size") ;
                posotion_item.pos = app_splash_ad.optString("pos");
                posotion_item.posid  = app_splash_ad.optString("posid");
                posotion_item.newposid  = app_splash_ad.optString("newposid");
                posotion_item.advendor = app_splash_ad.optString("advendor");
                positionBean.app_splash_ad = posotion_item;
            }

            JSONObject setting_page_ad =  module_ads.optJSONObject("setting_page_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (setting_page_ad != null) {
                posotion_item.size = setting_page_ad.optString("size") ;
                posotion_item.pos = setting_page_ad.optString("pos");
                posotion_item.posid  = setting_page_ad.optString("posid");
                posotion_item.newposid  = setting_page_ad.optString("newposid");
                posotion_item.advendor = setting_page_ad.optString("advendor");
                positionBean.setting_page_ad = posotion_item;
            }

            JSONObject search_info_flow_ad =  module_ads.optJSONObject("search_info_flow_ad");
            posotion_item = new ConfigInfoBean.ModuleAdPositonBean.PositionBean();
            if (search_info_flow_ad != null) {
                posotion_item.size = search_info_flow_ad.optString("size") ;
                posotion_item.pos = search_info_flow_ad.optString("pos");
                posotion_item.posid  = search_info_flow_ad.optString("posid");
                posotion_item.newposid  = search_info_flow_ad.optString("newposid");
                posotion_item.advendor = search_info_flow_ad.optString("advendor");
                // search_info_flow_ad also reads appid, like the insert and banner slots.
                posotion_item.appid = search_info_flow_ad.optString("appid");
                positionBean.search_info_flow_ad = posotion_item;
            }

            // The module bean is replaced only when module_ads exists; without it the previous
            // module_adsBean stays.
            mConfigInfoBean.module_adsBean = positionBean;
        }

        //搜索框热词
        JSONArray hotWrods = data.optJSONArray("search_keyword");
        // An empty array keeps the previous hot words; elements that getString rejects are
        // skipped, so the list can be shorter than the array.
        if (hotWrods != null && hotWrods.length()>0) {
            ArrayList<String> hotwords = new ArrayList<>();
            for (int i = 0; i < hotWrods.length(); i++) {

                try {
                    String hotword = hotWrods.getString(i);
                    hotwords.add(hotword);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Replaces the earlier hot word list instead of appending to it.
            mConfigInfoBean.search_keyword =  hotwords;
        }
        //获取浮动球数据
        JSONObject jsonObject = data.optJSONObject("floatwin");
        if (jsonObject != null) {
            // A new FloatBallBean replaces the old one whenever floatwin is present.
            ConfigInfoBean.FloatBallBean bean = new ConfigInfoBean.FloatBallBean();
            bean.title = jsonObject.optString("title");
            bean.imgurl = jsonObject.optString("imgurl");
            bean.linkurl = jsonObject.optString("linkurl");
            // The JSON key jump_type is stored in attype.
            bean.attype = jsonObject.optString("jump_type");
            mConfigInfoBean.floatBallBean = bean;
        }

        // jsonObject is reused for each remaining section; each block checks its own lookup result
        // before use.
        jsonObject = data.optJSONObject("notice");
        if (jsonObject != null) {
            ConfigInfoBean.NoticeBean noticeBean = new ConfigInfoBean.NoticeBean();
            // id and isOpen use optInt, so absent or non-numeric values become 0.
            noticeBean.id = jsonObject.optInt("id");
            noticeBean.isOpen = jsonObject.optInt("isOpen");
            // title, content and deadTime go into noticleTitle, noticContent and showDeadTime as
            // plain strings; deadTime is not parsed as a time here.
            noticeBean.noticleTitle = jsonObject.optString("title");
            noticeBean.noticContent = jsonObject.optString("content");
            noticeBean.showDeadTime = jsonObject.optString("deadTime");
            mConfigInfoBean.noticeBean = noticeBean;
        }

        // partnerAd, myselfAd and settingBusiness share the PartnerAdBean shape and read the same
        // six keys, differing only in which bean field receives them.
        jsonObject = data.optJSONObject("partnerAd");
        if (jsonObject != null) {
            ConfigInfoBean.PartnerAdBean adBean = new ConfigInfoBean.PartnerAdBean();
            adBean.id = jsonObject.optInt("id");
            adBean.isOpen = jsonObject.optInt("isOpen");
            adBean.title = jsonObject.optString("title");
            adBean.partnerName = jsonObject.optString("partnerName");
            adBean.url = jsonObject.optString("url");
            adBean.icon = jsonObject.optString("icon");
            mConfigInfoBean.partnerAdBean = adBean;
        }

        jsonObject = data.optJSONObject("myselfAd");
        if (jsonObject != null) {
            // Same keys as partnerAd, stored in myselfAdBean.
            ConfigInfoBean.PartnerAdBean adBean = new ConfigInfoBean.PartnerAdBean();
            adBean.id = jsonObject.optInt("id");
            adBean.isOpen = jsonObject.optInt("isOpen");
            adBean.title = jsonObject.optString("title");
            adBean.partnerName = jsonObject.optString("partnerName");
            adBean.url = jsonObject.optString("url");
            adBean.icon = jsonObject.optString("icon");
            mConfigInfoBean.myselfAdBean = adBean;
        }

        jsonObject = data.optJSONObject("settingBusiness");
        if (jsonObject != null) {
            // Same keys again, stored in settingBusinessBean.
            ConfigInfoBean.PartnerAdBean adBean = new ConfigInfoBean.PartnerAdBean();
            adBean.id = jsonObject.optInt("id");
            adBean.isOpen = jsonObject.optInt("isOpen");
            adBean.title = jsonObject.optString("title");
            adBean.partnerName = jsonObject.optString("partnerName");
            adBean.url = jsonObject.optString("url");
            adBean.icon = jsonObject.optString("icon");
            mConfigInfoBean.settingBusinessBean = adBean;
        }
    }
}
