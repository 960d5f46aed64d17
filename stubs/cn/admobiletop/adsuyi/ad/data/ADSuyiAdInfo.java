/*
 * Stand-in for the ADSuyi (ADMobile) ad SDK: one loaded ad.
 */
package cn.admobiletop.adsuyi.ad.data;

public class ADSuyiAdInfo {
}
