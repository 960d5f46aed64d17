package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.bean.ThirdSourceBean;

import java.util.ArrayList;

/**
 * A block of albums in one row that scrolls sideways.
 */
public class DQHomeHorizontalCard extends DQBaseFeedItem {

    public ArrayList<ThirdSourceBean> totalList = new ArrayList<>();

    @Override
    public int getType() {
        return TYPE_HORIZONTAL_CARD;
    }
}
