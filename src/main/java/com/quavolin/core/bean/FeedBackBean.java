package com.quavolin.core.bean;

/**
 * The server's reply to a feedback.
 */
public class FeedBackBean {
    public String content;
}
