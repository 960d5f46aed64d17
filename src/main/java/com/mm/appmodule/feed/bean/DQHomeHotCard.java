package com.mm.appmodule.feed.bean;

/**
 * A hot block: posters three to a row. The pages of a channel's own list arrive as hot cards of
 * their albums (real hot cards), without buttons under them.
 */
public class DQHomeHotCard extends HomeChannelRecommendItem {

    private boolean mIsRealHomeHotCard;

    @Override
    public int getType() {
        return TYPE_HOT_CARD;
    }

    public void setIsRealHomeHotCard(boolean isRealHomeHotCard) {
        mIsRealHomeHotCard = isRealHomeHotCard;
    }
}
