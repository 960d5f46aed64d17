package com.mm.appmodule.feed.bean;

import java.io.Serializable;

/**
 * A video card: showUrl plays it, timeLength is its length in seconds, upperName and upperIcon
 * name the source it comes from.
 */
public class CardBaseBean implements Serializable {
    public String collectionId;
    public String title;
    public String coverUrl;
    public String showUrl;
    public String timeLength;
    public String upperName;
    public String upperIcon;
}
