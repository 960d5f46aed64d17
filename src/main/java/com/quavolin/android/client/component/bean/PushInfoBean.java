package com.quavolin.android.client.component.bean;

import com.quavolin.core.utils.StringUtils;

import java.io.Serializable;

/**
 * A push message handed to the main screen (intent extra "PUSHDATA"). atType "2" plays the album
 * aid at episode.
 */
public class PushInfoBean implements Serializable {
    public String atType;
    public String aid;
    public String episode;
    public String collectionid;

    /**
     * A push needs its type and the album it is about.
     */
    public boolean isValid() {
        return !StringUtils.isBlank(atType) && !StringUtils.isBlank(aid);
    }

}
