/*
 * Copies the response's msg string into a new FeedBackBean; org.json getString throws when msg is
 * absent.
 */
package com.quavolin.core.parser;

import com.quavolin.core.bean.FeedBackBean;

import org.json.JSONObject;

public class FeedBackParser extends MobileParser<FeedBackBean> {
    @Override
    protected FeedBackBean parse(JSONObject data) throws Exception {
        FeedBackBean feedBackBean = new FeedBackBean();
        feedBackBean.content = data.getString("msg");
        return feedBackBean;
    }
}
