package com.quavolin.core.bean;

import java.io.Serializable;

/**
 * A list entry wrapping what it shows: an AlbumInfo, a PlayRecord, a card or an ad.
 */
public class ThirdSourceBean<T> implements Serializable {
    public T data;

    public ThirdSourceBean(T data) {
        this.data = data;
    }
}
