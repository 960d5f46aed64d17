package com.android.baselibrary.service.bean.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one tag class.
 */
public class ChannelTagDataBean {
    public final List<String> tags = new ArrayList<>();
}
