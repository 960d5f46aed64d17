/*
 * Builds one AlbumInfo from one JSON object, picking which JSON keys feed which fields by the
 * source constant given to the constructor. The no-argument constructor uses COMMON_DETAILS. Most
 * branches fill their fields and return at once. The steal and chart branch instead breaks out of
 * the switch, then also reads brief and parses each likeVideoList entry with a new parser of the
 * same source. Any exception thrown inside parse is printed and turns the result into null.
 * AlbumNewListParser calls this class once per list element.
 */
package com.quavolin.core.parser;

import android.text.TextUtils;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.utils.BaseTypeUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专辑详情
 */
public class AlbumInfoParser extends MobileParser<AlbumInfo> {

    public AlbumInfoParser() {
        this(FROM.COMMON_DETAILS);
    }

    public AlbumInfoParser(int from) {
        super(from);
    }

    /**
     * Source constants shared with AlbumNewListParser. Both parsers switch on them, so a value
     * added here needs a case in both switches or it falls through to their default branches.
     */
    public interface FROM {
        int COMMON_CHANNEL_LIST_ALBUMS = 258;
        int COMMON_CHANNEL_LIST_VIDEOS = 259;
        int COMMON_CHANNEL_LIST = 260;
        int COMMON_DETAILS = 261;
        int STEAL_CHANNEL_LIST_ALBUMS = 262;
        int STEAL_CHANNEL_LIST_VIDEOS = 263;
        int STEAL_CHANNEL_LIST_MOVIES = 264;
        int CHART_LIST_ALBUMS = 513;
    }

    @Override
    public AlbumInfo parse(JSONObject data) throws Exception {
        // A null object gives null before any bean is created, so callers get the same result as
        // for a failed parse.
        if (data == null)
            return null;
        try {
            AlbumInfo albumInfo = new AlbumInfo();
            // The branches differ in key spelling, such as subTitle against subtitle and cover
            // against videoCover, so a new source needs its keys checked against its own response.
            switch (getFrom()) {
                case FROM.COMMON_CHANNEL_LIST_ALBUMS:
                case FROM.COMMON_CHANNEL_LIST_VIDEOS:
                    albumInfo.pid = getString(data, "pid");
                    albumInfo.vid = getString(data, "vid");
                    albumInfo.title = getString(data, "title");
                    albumInfo.subTitle = getString(data, "subTitle");
                    albumInfo.cover = getString(data, "cover");
                    albumInfo.year = getString(data, "year");
                    albumInfo.episode = getString(data, "episode");
                    albumInfo.finish = getString(data, "finish");
                    // A present id key replaces the pid read above, so for these two sources id
                    // wins over pid.
                    if (has(data, "id")) {
                        albumInfo.pid = getString(data, "id");
                    }
                    // org.json optString returns an empty string when the key is absent, not null.
                    albumInfo.externalUrl = data.optString("external_url");
                    return albumInfo;
                case FROM.COMMON_CHANNEL_LIST:
                    albumInfo.title = getString(data, "title");
                    albumInfo.subTitle = getString(data, "subtitle");
                    albumInfo.cover = getString(data, "cover");
                    albumInfo.score = getString(data, "score");
                    albumInfo.year = getString(data, "year");
                    // The count is read as a number and stored as text; for example 12 gives "12",
                    // while 0 or a negative count gives "0".
                    int count = getInt(data, "count");
                    albumInfo.episode = count <= 0 ? "0" : count + "";
                    albumInfo.finish = getString(data, "isend");
                    albumInfo.duration = getString(data, "time_length");
                    albumInfo.director = getString(data, "director");
                    albumInfo.actor = getString(data, "actor");
                    albumInfo.brief = getString(data, "brief");
                    albumInfo.area = getString(data, "area");
                    albumInfo.pid = getString(data, "pid");
                    return albumInfo;
                case FROM.STEAL_CHANNEL_LIST_MOVIES:
                    albumInfo.title = getString(data, "title");
                    albumInfo.pid = getString(data, "pid");
                    // closurePid is filled from the same pid key, so both fields hold the same
                    // value for this source.
                    albumInfo.closurePid = getString(data, "pid");
                    albumInfo.cover = getString(data, "cover");
                    albumInfo.duration = getString(data, "duration");
                    albumInfo.playurl = getString(data, "playurl");
                    return albumInfo;
                case FROM.STEAL_CHANNEL_LIST_ALBUMS:
                case FROM.STEAL_CHANNEL_LIST_VIDEOS:
                case FROM.CHART_LIST_ALBUMS:
                    // videoName is preferred, and title is read only when videoName yields an
                    // empty value.
                    albumInfo.title = getString(data, "videoName");
                    if (TextUtils.isEmpty(albumInfo.title))
                        albumInfo.title = getString(data, "title");
                    albumInfo.subTitle = getString(data, "subtitle");
                    albumInfo.pid = getString(data, "pid");
                    albumInfo.closurePid = getString(data, "pid");
                    albumInfo.category = getString(data, "classifyName");
                    albumInfo.category_steal = getString(data, "classifyName");
                    albumInfo.subCategory = getString(data, "subCategory");
                    // videoCover is preferred, and imgv is the fallback when it is empty.
                    albumInfo.cover = getString(data, "videoCover");
                    if (TextUtils.isEmpty(albumInfo.cover))
                        albumInfo.cover = getString(data, "imgv");
                    albumInfo.area = getString(data, "area");
                    albumInfo.year = getString(data, "year");
                    albumInfo.source = getInt(data, "source");
                    albumInfo.categoryEn = getString(data, "categoryEn");
                    albumInfo.areaEn = getString(data, "areaEn");
                    albumInfo.episode = getString(data, "episode");
                    albumInfo.brief = getString(data, "briefContent");
                    // isFinish is true only when the number converted from finish is above zero.
                    albumInfo.isFinish = BaseTypeUtils.stoi(getString(data, "finish")) > 0;
                    albumInfo.streamurl = getString(data, "streamurl");
                    albumInfo.durationString = getString(data, "duration");
                    albumInfo.playcount = getString(data, "playcount");
                    albumInfo.score = getString(data, "score");
                    // In this branch the id key goes to collectionId, while pid keeps the value
                    // from the pid key.
                    albumInfo.collectionId = getString(data, "id");
                    albumInfo.playurl = getString(data, "playurl");
                    albumInfo.sourceName = getString(data, "source_name");
                    albumInfo.cornermark = getString(data, "cornermark");
                    albumInfo.cornermark_color = getString(data, "cornermark_color");
                    albumInfo.director = getString(data, "director");
                    albumInfo.actor = getString(data, "actor");
                    albumInfo.jump_type = getString(data, "jump_type");
                    albumInfo.jump_url = getString(data, "jump_url");
                    albumInfo.typeId = getString(data, "type_id");
                    // type_id is tried first, with typeId as the fallback spelling.
                    if (TextUtils.isEmpty(albumInfo.typeId)) {
                        albumInfo.typeId = getString(data, "typeId");
                    }
                    // Break rather than return, so only these three sources reach the brief and
                    // likeVideoList steps after the switch.
                    break;
                // COMMON_DETAILS, the default source, has no case of its own and is handled here,
                // where id becomes pid.
                default:
                    albumInfo.pid = getString(data, "id");
                    albumInfo.title = getString(data, "title");
                    albumInfo.subTitle = getString(data, "subTitle");
                    albumInfo.score = getString(data, "score");
                    albumInfo.episode = getString(data, "episode");
                    albumInfo.finish = getString(data, "finish");
                    albumInfo.duration = getString(data, "duration");
                    albumInfo.director = getString(data, "directory");
                    albumInfo.actor = getString(data, "actor");
                    albumInfo.brief = getString(data, "brief");
                    albumInfo.area = getString(data, "area");
                    albumInfo.subCategory = getString(data, "subCategory");
                    albumInfo.areaEn = getString(data, "areaEn");
                    albumInfo.categoryEn = getString(data, "categoryEn");
                    // optString gives an empty string for a missing cover or imgh instead of null.
                    albumInfo.cover = data.optString("cover");
                    albumInfo.imgh = data.optString("imgh");
                    return albumInfo;
            }

            // Runs after the branch, so in this path the brief key replaces the value read from
            // briefContent.
            albumInfo.brief = getString(data, "brief");
            if (has(data, "likeVideoList")) {
                JSONArray likeVideoList = getJSONArray(data, "likeVideoList");
                // Cleared before filling so the bean holds only entries from this object.
                albumInfo.likeVideoList.clear();
                if (likeVideoList != null) {
                    int size = likeVideoList.length();
                    for (int i = 0; i < size; i++) {
                        try {
                            // parse() catches its own errors and returns null; such a bad entry is
                            // skipped.
                            AlbumInfo info = new AlbumInfoParser(getFrom()).parse(getJSONObject(likeVideoList, i));
                            if (info != null) {
                                albumInfo.likeVideoList.add(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return albumInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
