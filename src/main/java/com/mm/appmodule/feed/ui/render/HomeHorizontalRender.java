/*
 * Binds a feed row as a horizontally scrolling strip of cards. getViewHolder inflates the row, and
 * the holder sets up a horizontal RecyclerView once. renderView takes the totalList from whichever
 * of three card types sits at the position and passes it to the holder's initAdapter. The holder
 * keeps one HomeHorizontalAdapter for its whole life: it creates the adapter on the first data and
 * only swaps data after that. It also installs a click listener that either follows the album's
 * jump target or posts a play request to the message bus, and logs an analytics event either way.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.ActivityUtils;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQHomeHorizontalCard;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.bean.HomeChannelRecommendItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.feed.ui.adapter.HomeHorizontalAdapter;
import com.mm.appmodule.render.BloomTypeRender;
import com.mm.appmodule.utils.BloomUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeHorizontalRender implements  BloomTypeRender<BloomAlbumAdapter, HomeHorizontalRender.HomeHorizontalViewHolder> {

    private ChannelCategoryBean.CategoryItem mCurrentNavi;

    /**
     * Card width in pixels is the screen width less 66dp of fixed margins, split three ways. For
     * example, with a 1080 px screen and dp2px giving 198 px, (1080 - 198) / 3 = 294. As a static
     * final it is computed once at class load.
     */
    public static final int HOME_HORIZITAL_ITEM_WIDTH = (UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(), 22+22+11+11) ) / 3;
    public HomeHorizontalRender(ChannelCategoryBean.CategoryItem categoryItem){
        mCurrentNavi = categoryItem;
    }

    @Override
    public HomeHorizontalViewHolder getViewHolder(ViewGroup viewGroup) {

        // The view is inflated with the application context and attachToRoot false, so the
        // parent's layout params apply but the RecyclerView does the attaching.
        LayoutInflater inflater = LayoutInflater.from(BloomBaseApplication.getInstance());

        View view = inflater.inflate(R.layout.home_horizontal_block, viewGroup, false);

        return new HomeHorizontalViewHolder(view);
    }

    @Override
    public void renderView(final BloomAlbumAdapter adapter, final HomeHorizontalViewHolder homeHorizontalViewHolder, final int position) {
        // Three card types share this layout, and each supplies its own totalList. Any other type
        // leaves the holder as it was; an empty totalList empties a row that already has an adapter
        // and skips initAdapter otherwise.
        Object albumOrigin = adapter.getItemList().get(position);
        if(albumOrigin instanceof HomeChannelRecommendItem) {
            HomeChannelRecommendItem item = (HomeChannelRecommendItem) adapter.getItemList().get(position);

            if (item.totalList.size() != 0 || homeHorizontalViewHolder.mAdapter != null) {
                homeHorizontalViewHolder.initAdapter(item.totalList);
            }
        } else if(albumOrigin instanceof DQHomeHotCard){
            DQHomeHotCard item = (DQHomeHotCard)adapter.getItemList().get(position);
            if (item.totalList.size() != 0 || homeHorizontalViewHolder.mAdapter != null) {
                homeHorizontalViewHolder.initAdapter(item.totalList);
            }
        } else if(albumOrigin instanceof DQHomeHorizontalCard){
            DQHomeHorizontalCard item = (DQHomeHorizontalCard)adapter.getItemList().get(position);
            if (item.totalList.size() != 0 || homeHorizontalViewHolder.mAdapter != null) {
                homeHorizontalViewHolder.initAdapter(item.totalList);
            }
        }
    }

    public static class HomeHorizontalViewHolder extends RecyclerView.ViewHolder{
        public HomeHorizontalAdapter mAdapter;

        public RecyclerView mRecyclerView;

        public HomeHorizontalViewHolder(View view) {
            super(view);
            // Clipping is turned off for padding and children so cards can draw into the padding
            // and past their own bounds while scrolling.
            mRecyclerView = (RecyclerView) view.findViewById(R.id.home_horizontal_recycleview);
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);

            LinearLayoutManager layoutManager = new LinearLayoutManager(BloomBaseApplication.getInstance());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            layoutManager.setSmoothScrollbarEnabled(true);
            // Fixed size tells RecyclerView that changes to the data never resize it, so
            // setNewData does not force the whole row to lay out again.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(layoutManager);
        }

        /**
         * A recycled holder reuses its adapter and only swaps the data. Only the first call
         * creates the adapter and attaches it to the RecyclerView.
         */
        public void initAdapter(final ArrayList<ThirdSourceBean> list){
            if (mAdapter == null) {
                mAdapter = new HomeHorizontalAdapter(R.layout.mv_single_card_item, list);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setNewData(list);
            }

            // The listener is set again on every call so that its closure reads the list passed
            // this time. The click position indexes that list, and items whose data is not an
            // AlbumInfo do nothing.
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if(list.get(position).data instanceof AlbumInfo) {
                        AlbumInfo albumInfo = (AlbumInfo)list.get(position).data;

                        // When both jump fields are non-blank, jump_type picks the target. A value
                        // of 2 opens BaseNewWebActivity with the url, 3 hands the url to any app
                        // that can view it, and 4 goes through jumpToMiniProgramWithUrl. Any other
                        // value navigates nowhere, but the jump event below is still logged.
                        if(!StringUtils.isBlank(albumInfo.jump_type) && !StringUtils.isBlank(albumInfo.jump_url)) {
                            if(albumInfo.jump_type.contentEquals("2")){
                                Intent intent = new Intent();
                                intent.putExtra("url", albumInfo.jump_url);
                                intent.putExtra("loadType", "推广");
                                intent.putExtra("jumpType",1);
                                intent.setClass(BloomBaseApplication.getInstance(), BaseNewWebActivity.class);
                                BloomBaseApplication.getInstance().startActivity(intent);

                            } else if(albumInfo.jump_type.contentEquals("3")){
                                Uri uri = Uri.parse(albumInfo.jump_url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                try {
                                    BloomBaseApplication.getInstance().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No app takes the link.
                                }

                            }else if(albumInfo.jump_type.contentEquals("4")){
                                ActivityUtils.jumpToMiniProgramWithUrl(albumInfo.jump_url);
                            }

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("jump_type", albumInfo.jump_type);
                            params.put("jump_url", albumInfo.jump_url);

                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "jump_content_global", params);

                        } else {
                            // With no jump, the album is wrapped in a ClosurePlayActivityConfig
                            // and dispatched on the global message bus as a BBMessage with code 1,
                            // instead of starting an activity here.
                            GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumInfo)));

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("page_from", "home_recommend_hot");
                            params.put("video_title", albumInfo.title);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", params);
                        }
                    }
                }
            });
        }
    }
}
