package com.quavolin.android.client.component.bean;

import java.io.Serializable;

/**
 * An item of a feed list; getType() tells its kind to the list. The kinds in 20..40 and big-tagged
 * items take a whole row of the feed's grid.
 */
public class DQBaseFeedItem implements Serializable {

    /** A feed cell of half a row. */
    public static final int TYPE_SMALL_IMG = 1;
    /** A feed cell of a whole row, or an ad in its place. */
    public static final int TYPE_BIG_IMG = 20;
    public static final int TYPE_CARD_TITLE = 21;
    public static final int TYPE_RECOMMEND_BLOCK = 22;
    public static final int TYPE_HORIZONTAL_CARD = 23;
    public static final int TYPE_HOT_CARD = 24;
    /** The focus block of a page: its row shows the list's header view, the banner. */
    public static final int TYPE_FOCUS = 27;

    /** The buttons under a block: swap the batch shown, or open the block's channel. */
    public enum BlockTailType {
        TYPE_EXCHANGE, TYPE_MORE
    }

    private boolean mIsBigTag;

    public int getType() {
        return 0;
    }

    public boolean getIsBigTag() {
        return mIsBigTag;
    }

    public void setIsBigTag(boolean isBigTag) {
        mIsBigTag = isBigTag;
    }
}
