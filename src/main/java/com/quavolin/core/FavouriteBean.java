package com.quavolin.core;

/**
 * A collected album as the favourites list shows it: its album id (collectionId, else pid), picture
 * and title.
 */
public class FavouriteBean {
    public String albumId;
    public String pic;
    public String title;
}
