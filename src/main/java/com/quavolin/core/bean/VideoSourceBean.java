package com.quavolin.core.bean;

/**
 * A source an episode plays from: its id (sent with the play request), its name and the title the
 * episode has there.
 */
public class VideoSourceBean {
    public String source;
    public String source_name;
    public String title;
}
