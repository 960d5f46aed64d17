/*
 * Turns a list response into an AlbumNewList. It routes on the source constant to one of four
 * methods, each of which finds the item array under a different key. Each element is parsed with
 * an AlbumInfoParser of the same source, and list.max is set from a total field. When the expected
 * key is absent, or the array comes back null, the result is null instead of an empty list.
 */
package com.quavolin.core.parser;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.parser.AlbumInfoParser.FROM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumNewListParser extends MobileParser<AlbumNewList> {

    /**
     * Response keys for channel lists: album keys are checked before video keys, both for the
     * array and for the total.
     */
    private final String CHANNEL_ALBUM_DATA = "album_list";
    private final String CHANNEL_ALBUM_TOTAL = "album_count";

    private final String CHANNEL_VIDEO_DATA = "video_list";
    private final String CHANNEL_VIDEO_TOTAL = "video_count";

    /**
     * Keys used by the default and steal layouts: the array under data and the count under total.
     */
    private final String DATA = "data";
    private final String TOTAL = "total";


    public AlbumNewListParser(int from) {
        super(from);
    }

    @Override
    public AlbumNewList parse(JSONObject data) throws JSONException {
        // COMMON_CHANNEL_LIST and COMMON_DETAILS have no case here and use the default layout.
        switch (getFrom()) {
            case FROM.COMMON_CHANNEL_LIST_ALBUMS:
            case FROM.COMMON_CHANNEL_LIST_VIDEOS:
                return parserChannel(data);
            case FROM.STEAL_CHANNEL_LIST_ALBUMS:
            case FROM.STEAL_CHANNEL_LIST_VIDEOS:
            case FROM.STEAL_CHANNEL_LIST_MOVIES:
                return parserStealChannel(data);
            case FROM.CHART_LIST_ALBUMS:
                return parserChartList(data);
            default:
                return parserDefault(data);
        }
    }

    private AlbumNewList parserChannel(JSONObject data) throws JSONException {
        JSONArray array;
        AlbumNewList list = null;
        // If both album_list and video_list exist, only album_list is read; if neither exists,
        // null is returned.
        if (has(data, CHANNEL_ALBUM_DATA)) {
            array = getJSONArray(data, CHANNEL_ALBUM_DATA);
        } else if (has(data, CHANNEL_VIDEO_DATA)) {
            array = getJSONArray(data, CHANNEL_VIDEO_DATA);
        } else {
            return list;
        }
        if (array != null) {
            list = new AlbumNewList();
            int size = array.length();
            // A failing element is printed and skipped, so the loop still builds the rest of the
            // list.
            for (int i = 0; i < size; i++) {
                try {
                    AlbumInfo info = new AlbumInfoParser(getFrom()).parse(getJSONObject(array, i));
                    list.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The total is looked up in the same album-then-video order, independent of which
            // array was used.
            if (has(data, CHANNEL_ALBUM_TOTAL)) {
                list.max = getInt(data, CHANNEL_ALBUM_TOTAL);
            } else if (has(data, CHANNEL_VIDEO_TOTAL)) {
                list.max = getInt(data, CHANNEL_VIDEO_TOTAL);
            }
        }
        return list;
    }

    private AlbumNewList parserStealChannel(JSONObject data) throws JSONException {
        JSONArray array;
        AlbumNewList list = null;
        // Steal layouts keep their items under collections and their count under total.
        if (has(data, "collections")) {
            array = getJSONArray(data, "collections");
        } else {
            return list;
        }
        if (array != null) {
            list = new AlbumNewList();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                try {
                    AlbumInfo info = new AlbumInfoParser(getFrom()).parse(getJSONObject(array, i));
                    list.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (has(data, TOTAL)) {
                list.max = getInt(data, TOTAL);
            }
        }
        return list;

    }

    private AlbumNewList parserChartList(JSONObject data) throws JSONException {
        JSONArray array;
        AlbumNewList list = null;
        if (has(data, "list")) {
            array = getJSONArray(data, "list");
        } else {
            return list;
        }
        if (array != null) {
            list = new AlbumNewList();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                try {
                    AlbumInfo info = new AlbumInfoParser(getFrom()).parse(getJSONObject(array, i));
                    list.add(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Chart lists take the total from a page object inside getExtData() rather than from
            // the data object; if either is missing, max stays unset.
            if (getExtData() != null) {
                JSONObject extData = getJSONObject(getExtData(), "page");
                if (extData != null) {
                    list.max = getInt(extData, "total");
                }
            }
        }
        return list;
    }

    private AlbumNewList parserDefault(JSONObject data) throws JSONException {
        // Unlike the other layouts, the data key is not checked first, so an absent key is left to
        // getJSONArray.
        JSONArray array = getJSONArray(data, DATA);
        AlbumNewList list = null;
        if (array != null) {
            list = new AlbumNewList();
            int size = array.length();
            for (int i = 0; i < size; i++) {
                try {
                    AlbumInfo info = new AlbumInfoParser(getFrom()).parse(getJSONObject(array, i));
                    list.add(info);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (has(data, TOTAL)) {
                list.max = getInt(data, TOTAL);
            }
        }
        return list;
    }

}
