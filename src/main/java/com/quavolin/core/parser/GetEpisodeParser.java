/*
 * Creates a GetEpisodeBean and returns whatever its parsers method returns for the JSON, also
 * keeping it in a field.
 */
package com.quavolin.core.parser;

import com.quavolin.core.bean.GetEpisodeBean;

import org.json.JSONObject;

public class GetEpisodeParser extends MobileParser<GetEpisodeBean> {


    private GetEpisodeBean mEpisodeBean;

    @Override
    public GetEpisodeBean parse(JSONObject jsonObject) throws Exception {
        mEpisodeBean = new GetEpisodeBean();
        mEpisodeBean = mEpisodeBean.parsers(jsonObject);

        return mEpisodeBean;
    }
}
