package com.android.baselibrary.service.bean.channel;

/**
 * Channel data handed to a ChannelView; its screens read no field of it yet.
 */
public class ChannelDataBean {
}
