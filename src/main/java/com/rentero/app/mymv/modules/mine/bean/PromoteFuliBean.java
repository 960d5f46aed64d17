package com.rentero.app.mymv.modules.mine.bean;

import android.text.Spanned;

/**
 * A step of the promotion benefits timeline: its title, its styled text, and whether the line
 * above or below it is hidden (the first and last steps).
 */
public class PromoteFuliBean {

    private boolean isTopHidden;
    private boolean isBottomHidden;
    private Spanned spanned;
    private String title;

    public boolean getIsTopHidden() {
        return isTopHidden;
    }

    public boolean getIsBottomHidden() {
        return isBottomHidden;
    }

    public Spanned getSpanned() {
        return spanned;
    }

    public String getTitle() {
        return title;
    }
}
