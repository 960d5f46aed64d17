package com.android.baselibrary.service.bean.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels whose tags can be browsed: their names and ids, in the same order.
 */
public class ChannelDataBean {
    public final List<String> names = new ArrayList<>();
    public final List<String> ids = new ArrayList<>();
}
