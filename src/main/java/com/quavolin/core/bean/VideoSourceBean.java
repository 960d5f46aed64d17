package com.quavolin.core.bean;

/**
 * One source of a video: its address, the name shown for it and its title.
 */
public class VideoSourceBean {
    public String source;
    public String source_name;
    public String title;
}
