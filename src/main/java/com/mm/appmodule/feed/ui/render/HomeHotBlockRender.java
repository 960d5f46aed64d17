/*
 * Binds a hot-content feed block made of a poster grid and a row of tail actions. renderView casts
 * the item to a DQHomeHotCard and, when it has albums, initHotGridView rebuilds both GridLayouts
 * from scratch. The poster grid gets one freshly inflated cell per album, a third of the usable
 * screen wide, and the tail grid gets one cell per tail type. Poster clicks follow the album's
 * jump fields or post a play request to the message bus. The exchange tail runs the card's
 * exchangeHandler and re-binds this row through the adapter, so renderView runs again. The other
 * tail opens a filtered channel page built from the first album.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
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
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.render.BloomTypeRender;
import com.mm.appmodule.utils.BloomUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeHotBlockRender implements  BloomTypeRender<BloomAlbumAdapter, HomeHotBlockRender.HomeHotBlockViewHolder> {

    private ChannelCategoryBean.CategoryItem mCurrentNavi;
    private ChannelCategoryBean.NavigationItem mNavigationItem;
    public static final int SCALE_TYPE_16_9 = 0;
    public static final int SCALE_TYPE_3_4 = 1;
    /**
     * Cell width in pixels is the screen width less 24dp, split into three columns. For example, a
     * 1080 px screen with dp2px giving 72 px yields (1080 - 72) / 3 = 336. It is fixed once at
     * class load.
     */
    public static final int HOT_GRID_ITEM_WIDTH = (UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(), 24) ) / 3;
    public HomeHotBlockRender(ChannelCategoryBean.CategoryItem currentNavi){
        mCurrentNavi = currentNavi;
    }

    @Override
    public HomeHotBlockViewHolder getViewHolder(ViewGroup viewGroup) {

        // The view is inflated with the application context and is not attached; RecyclerView
        // attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(BloomBaseApplication.getInstance());

        View view = inflater.inflate(R.layout.home_recommend_block, viewGroup, false);

        return new HomeHotBlockViewHolder(view);
    }
    @Override
    public void renderView(final BloomAlbumAdapter adapter, final HomeHotBlockViewHolder homeHotBlockViewHolder, final int position) {
        // This render expects a DQHomeHotCard at this position; any other type fails the cast. An
        // empty albumList empties the grids.
        DQHomeHotCard item = (DQHomeHotCard)adapter.getItemList().get(position);
        int size = adapter.getItemList().size();
        if (item.albumList.size() != 0) {
            initHotGridView(adapter, size, position, homeHotBlockViewHolder, item, item.albumList, SCALE_TYPE_3_4);
        } else {
            homeHotBlockViewHolder.hotGrid.removeAllViews();
            homeHotBlockViewHolder.tailGrid.removeAllViews();
        }
    }

    private void initHotGridView(final BloomAlbumAdapter adapter, final int size, final int position, final HomeHotBlockViewHolder homeHotGridBlockViewHolder, final DQHomeHotCard item, final ArrayList<ThirdSourceBean> list, int scaleType) {
        GridLayout gridLayout = homeHotGridBlockViewHolder.hotGrid;
        GridLayout tailLayout = homeHotGridBlockViewHolder.tailGrid;
        // Every bind clears both grids and inflates new cells, so no view state from an earlier
        // album carries over. That is why the badges below are only ever made visible and never
        // hidden again.
        gridLayout.removeAllViews();
        tailLayout.removeAllViews();

        // The row count is the card's page number divided by three with integer division: a page
        // number of 6 gives 2 rows, and 7 also gives 2.
        homeHotGridBlockViewHolder.hotGrid.setRowCount(item.getExchangePageNumber()/3);
        for (int i = 0; i < list.size(); i++) {
            // Cells are inflated against the grid so its layout params apply, but they are not
            // attached until addView below.
            ViewGroup singleItemView = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).
                    inflate(R.layout.mv_single_grid_item, gridLayout, false);
            LinearLayout layout = (LinearLayout)singleItemView.findViewById(R.id.root);
            TextView title = (TextView) singleItemView.findViewById(R.id.name);
            ImageView poster = (ImageView) singleItemView.findViewById(R.id.poster);
            TextView categoryMask = (TextView) singleItemView.findViewById(R.id.category_mask);
            TextView cornerMask = (TextView) singleItemView.findViewById(R.id.corner_mask);

            // Each cell and its poster take the column width, and the poster's height is 3/2 of
            // its width. A 336 px cell gets a 504 px poster.
            layout.getLayoutParams().width = HOT_GRID_ITEM_WIDTH;
            poster.getLayoutParams().width = HOT_GRID_ITEM_WIDTH;
            poster.getLayoutParams().height = 3*HOT_GRID_ITEM_WIDTH/2;

            if (list.get(i).data instanceof AlbumInfo) {
                AlbumInfo albumInfo = (AlbumInfo) list.get(i).data;
                title.setText(albumInfo.title);
                // A poster loads only when a cover is set, using the placeholder drawable while
                // loading and on error. Without a cover the poster keeps what the inflated layout
                // gives it.
                if (!TextUtils.isEmpty(albumInfo.cover)) {
                    GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(), albumInfo.cover, poster, R.drawable.bb_default_placeholder, R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
                }

                // The episode badge shows only when episode is non-empty, and its text comes from
                // getEpisodeTitle rather than the raw field.
                if (!TextUtils.isEmpty(albumInfo.episode)) {
                    categoryMask.setVisibility(View.VISIBLE);
                    categoryMask.setText(albumInfo.getEpisodeTitle());
                }

                if (!TextUtils.isEmpty(albumInfo.cornermark)){
                    cornerMask.setVisibility(View.VISIBLE);
                    cornerMask.setText(albumInfo.cornermark);
                    if (!TextUtils.isEmpty(albumInfo.cornermark_color)) {
                        // A color missing its leading # gets one, and the prefixed value is
                        // written back into the album, so later binds find it already prefixed.
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        if (!albumInfo.cornermark_color.startsWith("#")) {
                            albumInfo.cornermark_color = "#" + albumInfo.cornermark_color;
                        }
                        cornerMask.setBackground(UIsUtils.createGradientDrawable(3, Color.parseColor(albumInfo.cornermark_color)));
                    }
                }
            }
            gridLayout.addView(singleItemView);
            // The loop index is kept as a tag because i changes every iteration and cannot be
            // captured by the anonymous listener. onClick reads it back to pick the album.
            singleItemView.setTag(i);
            singleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (list.get(index).data instanceof AlbumInfo) {
                        AlbumInfo albumInfo = (AlbumInfo) list.get(index).data;
                        // This uses the same routing as the horizontal row: 2 opens a web page, 3
                        // opens the url in any app that can view it, and 4 goes to a mini program.
                        // Here, though, jump_type 2 opens WebViewActivity. Any other non-blank
                        // jump_type navigates nowhere but still logs the jump event.
                        if(!StringUtils.isBlank(albumInfo.jump_type) && !StringUtils.isBlank(albumInfo.jump_url)) {
                            if(albumInfo.jump_type.contentEquals("2")){
                                Intent intent = new Intent();
                                intent.putExtra("url", albumInfo.jump_url);
                                intent.putExtra("loadType", "推广");
                                intent.putExtra("jumpType",1);
                                intent.setClass(BloomBaseApplication.getInstance(), WebViewActivity.class);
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
                            // With no jump, a play request goes out on the message bus as a
                            // BBMessage with code 1.
                            GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumInfo)));

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("page_from", "home_recommend_hot");
                            params.put("video_title", albumInfo.title);
                            // The poster event also carries the current channel name, but only
                            // when a category was given at construction and its name is not blank.
                            if(mCurrentNavi!=null && !StringUtils.isBlank(mCurrentNavi.channel_name)) {
                                params.put("page_category", mCurrentNavi.channel_name);
                            }
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", params);
                        }
                    }

                }
            });
        }

        // The tail grid gets one column per tail type. Each cell takes an equal share of the full
        // screen width, so two types on a 1080 px screen give 540 px each.
        int tailTypeCount = item.tailTypeArrayList.size();
        tailLayout.setColumnCount(tailTypeCount);
        for (int i = 0; i < tailTypeCount; i++) {
            ViewGroup tailItemView = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).
                    inflate(R.layout.blockcard_tail_item, tailLayout, false);
            LinearLayout tailItemRoot = (LinearLayout)tailItemView.findViewById(R.id.blockcard_tail_item);
            tailItemRoot.getLayoutParams().width = UIsUtils.getScreenWidth()/tailTypeCount;

            TextView tailText = (TextView) tailItemView.findViewById(R.id.tail_text);
            ImageView tailImage = (ImageView) tailItemView.findViewById(R.id.tail_image);
            // Only TYPE_EXCHANGE gets the swap action and label; every other tail type becomes the
            // more-videos action that opens a filter page.
            if(item.tailTypeArrayList.get(i)== DQBaseFeedItem.BlockTailType.TYPE_EXCHANGE){
                tailText.setText("换一换");
                tailItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After exchangeHandler runs on the card, notifyItemChanged re-binds this
                        // row, so renderView rebuilds the grid from whatever albumList the card
                        // then holds. The holder's current adapter position is used because the
                        // captured position can be stale once rows move; the captured one is only
                        // logged as index.
                        item.exchangeHandler();
                        adapter.notifyItemChanged(homeHotGridBlockViewHolder.getAdapterPosition());

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("index", String.valueOf(position));
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "block_exchange_action", params);
                    }
                });
            }else {
                tailText.setText("更多精彩视频");
                tailItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The filter page is built from the first album of the list bound at the
                        // time. If that data is not an AlbumInfo, the click does nothing and logs
                        // nothing.
                        if (list.get(0).data instanceof AlbumInfo) {
                            AlbumInfo albumInfo = (AlbumInfo) list.get(0).data;
                            ChannelFilterCatalogBean.ChannelFilterKeyBean keyBean = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
                            // The key starts from the album's category_steal, year and
                            // subCategory.
                            keyBean.category = albumInfo.category_steal;
                            keyBean.year = albumInfo.year;
                            keyBean.subCat = albumInfo.subCategory;
                            // A categoryEn of tvseries, show, movie, comic or doc replaces
                            // category_steal with the matching channel label; any other value
                            // keeps category_steal.
                            if (albumInfo.categoryEn.contentEquals("tvseries")) {
                                keyBean.category = "电视剧";
                            } else if (albumInfo.categoryEn.contentEquals("show")) {
                                keyBean.category = "综艺";
                            } else if (albumInfo.categoryEn.contentEquals("movie")) {
                                keyBean.category = "电影";
                            } else if (albumInfo.categoryEn.contentEquals("comic")) {
                                keyBean.category = "动漫";
                            } else if (albumInfo.categoryEn.contentEquals("doc")) {
                                keyBean.category = "纪实";
                            }
                            keyBean.show_name = "筛选";
                            // The navigation item derived from the current category has its
                            // navi_name overwritten with the chosen category label before it is
                            // passed to the channel detail config.
                            ChannelCategoryBean.NavigationItem navigationItem = ChannelCategoryBean.getNavigationItem(mCurrentNavi);
                            navigationItem.navi_name = keyBean.category;

                            // The filter page opens through the message bus as a BBMessage with
                            // code 1, carrying the navigation item and the filter key.
                            GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, new ChannelDetailItemActivityConfig(BloomBaseApplication.getInstance()).create(navigationItem, true, keyBean, null)));

                            Map<String, String> params = new HashMap<String, String>();
                            params.put("index", String.valueOf(position));
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "block_filter_action", params);
                        }
                    }
                });
            }
            tailLayout.addView(tailItemView);
        }
    }


    /**
     * The shared home_recommend_block layout holds three grids. This holder hides the recommend
     * grid and shows only the hot and tail grids that initHotGridView fills.
     */
    public static class HomeHotBlockViewHolder extends RecyclerView.ViewHolder{

        public GridLayout hotGrid;
        public GridLayout recommendGrid;
        public GridLayout tailGrid;
        public HomeHotBlockViewHolder(View view) {
            super(view);
            recommendGrid = (GridLayout)view.findViewById(R.id.recommend_grid_layout);
            recommendGrid.setVisibility(View.GONE);
            hotGrid = (GridLayout)view.findViewById(R.id.hot_grid_layout);
            hotGrid.setVisibility(View.VISIBLE);
            tailGrid = (GridLayout)view.findViewById(R.id.tail_grid_layout);
            tailGrid.setVisibility(View.VISIBLE);
        }
    }

}
