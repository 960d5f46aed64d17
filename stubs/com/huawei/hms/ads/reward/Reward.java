/*
 * Stand-in for the Huawei HMS ads SDK: the reward granted by a reward ad.
 */
package com.huawei.hms.ads.reward;

public class Reward {

    Reward() {
    }
}
