package com.android.baselibrary.service.bean.find;

/**
 * Find-page data; its listeners read no field of an item yet.
 */
public class FindBean {

    public static class Data {
    }
}
