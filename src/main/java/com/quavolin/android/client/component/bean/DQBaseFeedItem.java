package com.quavolin.android.client.component.bean;

import java.io.Serializable;

/**
 * An item of a feed list; getType() tells its kind to the list.
 */
public class DQBaseFeedItem implements Serializable {

    public int getType() {
        return 0;
    }
}
