package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * One chosen filter: key is the label shown, filterKey the value sent (blank for all).
 */
public class SiftKVP implements Serializable {
    public String key;
    public String filterKey;
}
