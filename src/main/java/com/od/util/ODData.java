package com.od.util;

import java.io.Serializable;

/**
 * The ad server's answer: {code, message, data}, where code 1 means an ad is in data.
 */
public class ODData {

    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /** One ad: its impression id, what a click does, and its video or image. */
    public static class Data implements Serializable {
        private String impId;
        private Link link;
        private Video video;
        private Image image;

        public String getImpId() {
            return impId;
        }

        public Link getLink() {
            return link;
        }

        public Video getVideo() {
            return video;
        }

        public Image getImage() {
            return image;
        }
    }

    /** action 1 opens landing as a web page, action 2 downloads the app at landing. */
    public static class Link implements Serializable {
        private int action;
        private String landing;

        public int getAction() {
            return action;
        }

        public String getLanding() {
            return landing;
        }
    }

    public static class Video implements Serializable {
        private String url;
        private String appImageUrl;

        public String getUrl() {
            return url;
        }

        public String getAppImageUrl() {
            return appImageUrl;
        }
    }

    public static class Image implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
