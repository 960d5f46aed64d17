/*
 * Holds one watched video (cover, name and view time, fixed by the constructor) and a selection
 * flag, the only field that can change.
 */
package com.android.baselibrary.service.bean.mine;

/**
 * A watched video in the history list; selected marks it in edit mode.
 */
public class HistoryBean {

    private String videoCover;
    private String videoName;
    private String viewTime;
    /**
     * Starts false, so every new entry begins unselected.
     */
    private boolean selected;

    public HistoryBean(String videoCover, String videoName, String viewTime) {
        this.videoCover = videoCover;
        this.videoName = videoName;
        this.viewTime = viewTime;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getViewTime() {
        return viewTime;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
