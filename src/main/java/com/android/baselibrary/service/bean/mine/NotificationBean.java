/*
 * Holds notification messages, each a title, a brief and a push time.
 */
package com.android.baselibrary.service.bean.mine;

/**
 * Notification messages.
 */
public class NotificationBean {

    /**
     * No setter or constructor here: the getters return whatever the fields hold, null by default.
     */
    public static class Data {
        private String noticeTitle;
        private String noticeBrief;
        private String pushTime;

        public String getNoticeTitle() {
            return noticeTitle;
        }

        public String getNoticeBrief() {
            return noticeBrief;
        }

        public String getPushTime() {
            return pushTime;
        }
    }
}
