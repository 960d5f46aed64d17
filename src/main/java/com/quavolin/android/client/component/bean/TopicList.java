package com.quavolin.android.client.component.bean;

import java.util.ArrayList;

/**
 * One page of topics; max is the total number of topics.
 */
public class TopicList extends ArrayList<TopicItemBean> {
    public int max;
}
