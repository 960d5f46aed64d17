/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: an ad size in px; a height of 0 adapts to the ad.
 */
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiAdSize {

    public final int width;
    public final int height;

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public ADSuyiAdSize(int width) {
        this(width, 0);
    }
}
