/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: one loaded native ad; released once it is closed.
 */
package cn.admobiletop.adsuyi.ad.data;

public class ADSuyiNativeAdInfo extends ADSuyiAdInfo {

    protected boolean released;

    public boolean isNativeExpress() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }
}
