/*
 * Generic parser for raw string responses. It returns the string unchanged as the data, then maps
 * it with fastjson onto the class held in mClz.
 */
package com.quavolin.core.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class NormalParser<T> extends BaseParser<T, String> {


    public NormalParser() {
        this(0);
    }

    public NormalParser(int id) {
        super(id);
    }


    @Override
    protected T parse(String data) throws Exception {
        // An unset mClz or an empty string gives null instead of calling fastjson.
        if (mClz == null || TextUtils.isEmpty(data)) {
            return null;
        }
        return JSON.parseObject(data, mClz);
    }

    @Override
    protected boolean canParse(String data) {
        return !TextUtils.isEmpty(data);
    }

    @Override
    protected String getData(String data) throws Exception {
        return data;
    }


}
