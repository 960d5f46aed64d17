package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import java.util.List;

/**
 * The navigator block of the home page with the stored navigation config (NavConfigBean).
 */
public class DQHomeNavigatorCard extends DQBaseFeedItem {
    public PersonBlockBean mNavigatorBlockBean;
    public List mNaviConfigList;
}
