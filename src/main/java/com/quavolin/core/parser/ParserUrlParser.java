/*
 * Creates a ParserUrlBean and returns whatever its pares method returns for the JSON, also keeping
 * it in a field.
 */
package com.quavolin.core.parser;

import com.quavolin.core.bean.ParserUrlBean;

import org.json.JSONObject;

public class ParserUrlParser extends MobileParser<ParserUrlBean> {


    private ParserUrlBean mParserUrlBean;

    @Override
    public ParserUrlBean parse(JSONObject jsonObject) throws Exception {
        mParserUrlBean = new ParserUrlBean();
        mParserUrlBean = mParserUrlBean.pares(jsonObject);

        return mParserUrlBean;
    }
}
