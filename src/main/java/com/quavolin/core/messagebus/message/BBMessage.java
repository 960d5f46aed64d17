package com.quavolin.core.messagebus.message;

/**
 * A message for GlobalMessageManager: an id that selects its handler and the data handed to it.
 */
public class BBMessage {

    private final int mId;
    private final Object mData;

    public BBMessage(int id, Object data) {
        mId = id;
        mData = data;
    }

    public int getId() {
        return mId;
    }

    public Object getData() {
        return mData;
    }
}
