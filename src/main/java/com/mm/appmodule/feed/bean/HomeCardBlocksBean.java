package com.mm.appmodule.feed.bean;

import java.util.ArrayList;

/**
 * The blocks of one home or channel page, as HomeBlockParser reads them. mRecommend and
 * channelBlockList are never null; the navigator and focus blocks are null when the page has none.
 */
public class HomeCardBlocksBean {
    public PersonBlockBean mNavigatorBlockBean;
    public PersonBlockBean mFocusBlockBean;
    public PersonBlockBean mRecommend = new PersonBlockBean();
    public ArrayList<PersonBlockBean> channelBlockList = new ArrayList<>();
}
