/*
 * Stand-in for the app's Sogou API ad vendor (ad vendor 2), an ad service that is not here: only
 * its pre-roll slot id, which the player reads when the config names vendor 2.
 */
package com.quavolin.advertiselib.advert.SouGouAD;

public class SougouManager {
    public static String SG_PREVIDEO_ID = "YOUR_SG_PREVIDEO_ID";
}
