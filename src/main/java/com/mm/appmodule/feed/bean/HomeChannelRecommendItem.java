package com.mm.appmodule.feed.bean;

import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.bean.ThirdSourceBean;

import java.util.ArrayList;

/**
 * A block of albums shown a batch at a time: totalList holds them all, albumList the batch on
 * screen. Under the block, "换一换" swaps in the next batch when the block allows it and has more
 * than one, and "more" opens the block's channel.
 */
public class HomeChannelRecommendItem extends DQBaseFeedItem {

    public ArrayList<ThirdSourceBean> albumList = new ArrayList<>();
    public ArrayList<ThirdSourceBean> totalList = new ArrayList<>();
    public ArrayList<BlockTailType> tailTypeArrayList = new ArrayList<>();

    private int mExchangePageNumber;
    /** 1 allows swapping batches. */
    private int mExchangeSwitch;
    private int mBatch;

    @Override
    public int getType() {
        return TYPE_RECOMMEND_BLOCK;
    }

    /**
     * Albums in a batch: as set, or all the block's albums when none is set.
     */
    public int getExchangePageNumber() {
        return mExchangePageNumber > 0 ? mExchangePageNumber : Math.max(totalList.size(), albumList.size());
    }

    public void setExchangePageNumber(int exchangePageNumber) {
        mExchangePageNumber = exchangePageNumber;
    }

    public void setExchangeSwitch(int exchangeSwitch) {
        mExchangeSwitch = exchangeSwitch;
    }

    /**
     * Takes the block's albums and shows their first batch; set the batch size and the switch
     * first.
     */
    public void initBlockTailType(ArrayList<ThirdSourceBean> list) {
        totalList = list;
        mBatch = 0;
        showBatch();
        tailTypeArrayList.clear();
        if (mExchangeSwitch == 1 && batchCount() > 1) {
            tailTypeArrayList.add(BlockTailType.TYPE_EXCHANGE);
        }
        tailTypeArrayList.add(BlockTailType.TYPE_MORE);
    }

    /**
     * Shows the next batch, after the last one the first again.
     */
    public void exchangeHandler() {
        mBatch = (mBatch + 1) % batchCount();
        showBatch();
    }

    private int batchSize() {
        return Math.max(1, getExchangePageNumber());
    }

    private int batchCount() {
        return Math.max(1, (totalList.size() + batchSize() - 1) / batchSize());
    }

    private void showBatch() {
        int from = mBatch * batchSize();
        albumList = new ArrayList<>(totalList.subList(Math.min(from, totalList.size()),
                Math.min(from + batchSize(), totalList.size())));
    }
}
