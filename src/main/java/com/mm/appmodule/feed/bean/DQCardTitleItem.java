package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

/**
 * The title over a block. layoutType 0 is the hot block's title, 1 a channel block's title, which
 * opens its channel (categoryEn, areaEn).
 */
public class DQCardTitleItem extends DQBaseFeedItem {

    public String title;
    public int layoutType;
    public String categoryEn;
    public String areaEn;
    public PersonBlockBean mNavigatorBlockBean;

    @Override
    public int getType() {
        return TYPE_CARD_TITLE;
    }
}
