package com.android.baselibrary.service.bean.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag classes of a channel (type, area, year), each with its tags.
 */
public class TagClassBean {
    public final List<String> names = new ArrayList<>();
    public final List<List<String>> tags = new ArrayList<>();
}
