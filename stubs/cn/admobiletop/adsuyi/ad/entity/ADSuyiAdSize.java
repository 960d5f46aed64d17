/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: an ad size in px; the placeholder ad uses the width.
 */
package cn.admobiletop.adsuyi.ad.entity;

public class ADSuyiAdSize {

    public final int width;

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
    }

    public ADSuyiAdSize(int width) {
        this(width, 0);
    }
}
