package com.quavolin.core.bean;

import java.util.ArrayList;

public class PlayRecordList extends ArrayList<PlayRecord> {
    public int page;
    public int pagesize;
    public int total;
}
