/*
 * Creates a VipParserBean and returns whatever its pares method returns for the JSON, also keeping
 * it in a field.
 */
package com.quavolin.core.parser;

import com.quavolin.core.bean.VipParserBean;

import org.json.JSONObject;

public class NuoXunParser extends MobileParser<VipParserBean> {


    private VipParserBean mVipParserBean;

    @Override
    public VipParserBean parse(JSONObject jsonObject) throws Exception {
        mVipParserBean = new VipParserBean();
        mVipParserBean = mVipParserBean.pares(jsonObject);

        return mVipParserBean;
    }

}
