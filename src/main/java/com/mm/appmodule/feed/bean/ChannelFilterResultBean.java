package com.mm.appmodule.feed.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of channel filter results.
 */
public class ChannelFilterResultBean implements Serializable {
    public List<CardBaseBean> resultList = new ArrayList<>();
}
