/*
 * Stand-in for the Tencent GDT (YLH) ad SDK: an ad size in dp, FULL_WIDTH and AUTO_HEIGHT being
 * the layout's match-parent and wrap-content.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
