/*
 * Builds a TopicList from a JSON response: each element of "list" becomes a TopicItemBean, and the
 * page total in the parser's extra data becomes the list's max.
 */
package com.mm.appmodule.feed.parser;

import com.quavolin.android.client.component.bean.TopicItemBean;
import com.quavolin.android.client.component.bean.TopicList;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicListParser extends MobileParser<TopicList> {

    @Override
    public TopicList parse(JSONObject json) throws JSONException {
        // With no "list" key the method returns null, not an empty TopicList.
        JSONArray data = has(json, "list") ? getJSONArray(json, "list") : null;
        TopicList list = null;
        if (data != null) {
            list = new TopicList();
            TopicItemBean topicItemBean;
            int dataCount = data.length();
            JSONObject obj;
            for (int i = 0; i < dataCount; i++) {
                // Failures are printed and skipped one item at a time, so one bad entry keeps the
                // rest.
                try {
                    obj = getJSONObject(data, i);
                    topicItemBean = TopicItemBean.parse(obj);
                    list.add(topicItemBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // max is set only when extra data with a page object exists; otherwise it keeps
            // TopicList's default.
            if (getExtData() != null) {
                JSONObject pageObj = getJSONObject(getExtData(), "page");
                if (pageObj != null) {
                    list.max = getInt(pageObj, "total");
                }
            }
        }
        return list;
    }
}
