/*
 * Builds one play-record list from a response that may hold a hot group and a normal group, each
 * with paging fields and an items array. Hot records come first and normal records are appended
 * after them. pageID decides which group's page, pagesize and total reach the result, so setPageId
 * has to be called before parse. setPageId returns the parser so the two calls can be chained.
 */
package com.quavolin.core.parser;

import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayRecordParser extends MobileParser<PlayRecordList> {

    /**
     * 0 reads paging in parseList for every group, 1 takes it from normal, and 2 takes it from
     * hot.
     */
    private int pageID = 0;

    @Override
    public PlayRecordList parse(JSONObject data) throws Exception {
        // Starts empty so a response without hot still has a list for the normal records to join.
        PlayRecordList totalList = new PlayRecordList();
        if (data.has("hot")) {
            JSONObject object = data.getJSONObject("hot");
            PlayRecordList list = parseList(object);

            // With pageID 2 the hot paging is set on the list that then becomes the result.
            if (pageID == 2) {
                list.page = getInt(object, "page");
                list.pagesize = getInt(object, "pagesize");
                list.total = getInt(object, "total");
            }

            // The hot list itself becomes the result, keeping any paging it carries; with pageID 0
            // that is hot's own paging.
            totalList = list;
        }
        if (data.has("normal")) {
            JSONObject object = data.getJSONObject("normal");
            PlayRecordList list = parseList(object);

            // With pageID 1 the normal paging is written onto the result, replacing anything taken
            // from hot.
            if (pageID == 1) {
                totalList.page = getInt(object, "page");
                totalList.pagesize = getInt(object, "pagesize");
                totalList.total = getInt(object, "total");
            }

            // Only the records are added; paging parsed into the normal list is not copied, so
            // with pageID 0 and no hot group the result keeps the paging of the empty list built
            // first.
            totalList.addAll(list);
        }

        return totalList;
    }

    public PlayRecordParser setPageId(int pageId) {
        this.pageID = pageId;
        return this;
    }

    private PlayRecordList parseList(JSONObject data) {
        PlayRecordList list = new PlayRecordList();

        // Only pageID 0 reads paging per group; the other modes copy it in parse.
        if (pageID == 0) {
            list.page = getInt(data, "page");
            list.pagesize = getInt(data, "pagesize");
            list.total = getInt(data, "total");
        }

        JSONArray array = getJSONArray(data, "items");
        // A group without items still returns its list, with paging set when pageID is 0.
        if (array == null) return list;
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = getJSONObject(array, i);
            // Array entries that do not come back as objects are skipped rather than stored as
            // empty records.
            if (object == null) continue;

            PlayRecord record = new PlayRecord();
            // "cid": 频道id
            record.channelId = getString(object, "cid");
            // "pid": 专辑id
            record.albumId = getString(object, "pid");
            // "vid": 视频id
            record.videoId = getString(object, "vid");
            // "nvid": 下一集id
            record.videoNextId = getString(object, "nvid");
            // "uid": 用户id
            record.userId = getString(object, "uid");
            // from and upgc are read as numbers, unlike the string ids above.
            record.from = getInt(object, "from");
            record.upgc = getInt(object, "upgc");
            // "vtype": 剧集类型
            record.videoType = getString(object, "vtype");
            // "vtime": 视频总时长
            record.totalDuration = getString(object, "vtime");
            // "htime": 已播放到的时间点
            record.playedDuration = getLong(object, "htime");
            // "utime": 更新时间点
            record.updateTime = getLong(object, "utime");
            // "title": 视频名称
            record.title = getString(object, "title");
            // "videoType": 剧集类型
            record.videoTypeKey = getString(object, "videoType");
            // picAll is optional; without it both image fields are left unset.
            if (has(object, "picAll")) {
                JSONObject picAll = getJSONObject(object, "picAll");
                // The 300*300 key is read as written, including the asterisk.
                record.img300 = getString(picAll, "300*300");
                // "imgV": 垂直海报
                record.img = getString(picAll, "imgV");
            }

            list.add(record);
        }

        return list;
    }

}
