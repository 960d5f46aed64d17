package com.quavolin.core.bean.channel;

import com.quavolin.core.bean.AlbumInfo;

import java.util.ArrayList;

/**
 * One page of albums; max is the total that the server reports.
 */
public class AlbumNewList extends ArrayList<AlbumInfo> {
    public int max;
}
