package com.quavolin.core.bean;

/**
 * A play-history entry.
 */
public class PlayRecord {
    public String channelId;
    public String albumId;
    public String videoId;
    public String videoNextId;
    public String userId;
    public int from;
    public int upgc;
    public String videoType;
    public String totalDuration;
    public long playedDuration;
    public long updateTime;
    public String title;
    public String videoTypeKey;
    public String img300;
    public String img;
    public String closurePid;
    public String closureVid;
    public String episodeid;
    public String closureSource;
    public String closureAlbumTitle;
    public String collectionID;
}
