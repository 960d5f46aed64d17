/*
 * Builds one feed row: a grid of album posters above a row of tail buttons. renderView takes the
 * HomeChannelRecommendItem at the bound position and clears both grids when the item has no
 * albums. Otherwise it sets the row count and calls initRecommendGridView, which inflates every
 * child view again on each bind. A poster click either follows the album's jump link or dispatches
 * a play message through GlobalMessageManager. A tail click either calls item.exchangeHandler()
 * and rebinds the row, or opens a filtered channel page built from the first album, and each click
 * logs a MobclickAgent event.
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
import android.widget.RelativeLayout;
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
import com.mm.appmodule.feed.bean.HomeChannelRecommendItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.render.BloomTypeRender;
import com.mm.appmodule.utils.BloomUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeRecommendBlockRender implements BloomTypeRender<BloomAlbumAdapter, HomeRecommendBlockRender.HomeRecommendBlockViewHolder> {

    public static final int SCALE_TYPE_16_9 = 0;
    public static final int SCALE_TYPE_3_4 = 1;
    /**
     * Category of the page that hosts this block, given at construction. Clicks read it to add the
     * analytics category label and to build the navigation item for the channel page.
     */
    private ChannelCategoryBean.CategoryItem mCurrentNavi;

    /**
     * These widths are static final, so they are worked out once, when the class loads, from the
     * screen width at that moment. They do not follow later changes to the screen width.
     */
    public static final int NAVIGATOR_GRID_DIVIDER_LENGTH = (UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(),260))/4;
    /**
     * Half of the screen width left after subtracting BloomUtils.dp2px(23), with integer division.
     * For example, a 1080 px screen with dp2px(23) = 69 gives (1080 - 69) / 2 = 505.
     */
    public static final int RECOMMEND_GRID_ITEM_WIDTH = (UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(),23))/2;
    public static final int HOT_GRID_ITEM_WIDTH = (UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(),32))/3;

    public HomeRecommendBlockRender(ChannelCategoryBean.CategoryItem currentCategory){
        mCurrentNavi = currentCategory;
    }

    @Override
    public HomeRecommendBlockViewHolder getViewHolder(ViewGroup parent) {
        // Inflates with the parent so the row gets its layout params, but passes false so the
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_recommend_block,parent,false);
        return new HomeRecommendBlockViewHolder(view);
    }

    @Override
    public void renderView(final BloomAlbumAdapter adapter,final HomeRecommendBlockViewHolder holder , final int position) {

        // The adapter must hold a HomeChannelRecommendItem at this position; any other item type
        // makes this cast throw ClassCastException.
        final HomeChannelRecommendItem item = (HomeChannelRecommendItem)adapter.getItemList().get(position);

        // An empty album list empties the grids the previous bind filled.
        if(item.albumList.size() == 0) {
            holder.recommendGrid.removeAllViews();
            holder.tailGrid.removeAllViews();
            return;
        }

        // Half the exchange page number, using integer division, so 6 gives 3 rows and 5 gives 2.
        // This matches the half-screen poster width, which fits two posters across.
        holder.recommendGrid.setRowCount(item.getExchangePageNumber() / 2);
        initRecommendGridView(adapter,holder,position,item,item.albumList,SCALE_TYPE_16_9);
    }

    /**
     * Rebuilds both grids from nothing on each call. The click listeners capture list, item and
     * the bind-time position, so they see whatever those hold when clicked. Callers pass
     * item.albumList as list, and renderView has already made sure it is non-empty.
     */
    private void initRecommendGridView(final BloomAlbumAdapter adapter,final HomeRecommendBlockViewHolder holder,final int position,final HomeChannelRecommendItem item,final ArrayList<ThirdSourceBean> list,int scaleType){

        GridLayout gridLayout;
        GridLayout tailLayout;
        int itemWidth;
        int itemHeight;
        int gridItemLayoutId;
        int tailLayoutId = R.id.blockcard_tail_item;

        gridLayout = holder.recommendGrid;
        tailLayout = holder.tailGrid;
        itemWidth = RECOMMEND_GRID_ITEM_WIDTH;
        // The height is 9/16 of the width, using integer math. A 505 px width gives 9 * 505 / 16 =
        // 4545 / 16 = 284 px.
        itemHeight = 9*itemWidth/16;
        gridItemLayoutId = R.layout.mv_single_grid_item;

        // The holder is reused across binds, so without these calls the children from the previous
        // album list would stay and new ones would pile up behind them.
        gridLayout.removeAllViews();
        tailLayout.removeAllViews();

        for(int i = 0; i < list.size(); i ++) {
            // Each album gets a freshly inflated cell, so any view left hidden by the layout stays
            // in its default state unless this album's fields change it.
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(gridItemLayoutId,gridLayout,false);
            LinearLayout itemRoot = (LinearLayout) viewGroup.findViewById(R.id.root);
            TextView nameTv = (TextView) viewGroup.findViewById(R.id.name);
            TextView subnameTv = (TextView) viewGroup.findViewById(R.id.subname);
            ImageView posterIv = (ImageView) viewGroup.findViewById(R.id.poster);
            TextView categoryMarkTv = (TextView) viewGroup.findViewById(R.id.category_mask);
            TextView episodeMarkTv = (TextView) viewGroup.findViewById(R.id.episode_mask);
            TextView cornerMarkTv = (TextView) viewGroup.findViewById(R.id.corner_mask);
            RelativeLayout advertMasker = (RelativeLayout) viewGroup.findViewById(R.id.advert_mask);

            posterIv.getLayoutParams().width = itemWidth;
            posterIv.getLayoutParams().height = itemHeight;
            // The placeholder shows until Glide finishes loading the poster.
            posterIv.setImageResource(R.drawable.home_horizontal_banner_holder);
            itemRoot.getLayoutParams().width = itemWidth;

            // A cell whose data is not an AlbumInfo keeps its layout defaults. It is still added
            // to the grid, and its click listener returns without doing anything.
            if(list.get(i).data instanceof AlbumInfo){
                AlbumInfo albumInfo = (AlbumInfo)list.get(i).data;

                nameTv.setText(albumInfo.title);
                if(!TextUtils.isEmpty(albumInfo.subTitle)){
                    subnameTv.setVisibility(View.VISIBLE);
                    subnameTv.setText(albumInfo.subTitle);
                }
                if(!TextUtils.isEmpty(albumInfo.category_steal)){
                    categoryMarkTv.setVisibility(View.VISIBLE);
                    categoryMarkTv.setText(albumInfo.category_steal);
                }
                if(!TextUtils.isEmpty(albumInfo.episode)) {
                    episodeMarkTv.setVisibility(View.VISIBLE);
                    episodeMarkTv.setText(albumInfo.getEpisodeTitle());
                }
                // Uses imgh for the poster and falls back to cover only when imgh is null or
                // empty.
                String imgUrl = albumInfo.imgh;
                if(TextUtils.isEmpty(imgUrl)){
                    imgUrl = albumInfo.cover;
                }
                GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(),imgUrl,posterIv,
                        R.drawable.home_horizontal_banner_holder,R.drawable.home_horizontal_banner_holder,GlideUtils.LOAD_BITMAP);

                if(!TextUtils.isEmpty(albumInfo.cornermark)){
                    cornerMarkTv.setVisibility(View.VISIBLE);
                    cornerMarkTv.setText(albumInfo.cornermark);
                    if(!TextUtils.isEmpty(albumInfo.cornermark_color)){
                        // Color.parseColor needs the leading "#", so a bare value such as "FF5500"
                        // becomes "#FF5500". The change is written back into the album, so later
                        // binds skip the prefix. Color.parseColor throws IllegalArgumentException
                        // for a string it cannot parse.
                        if(!albumInfo.cornermark_color.startsWith("#")){
                            albumInfo.cornermark_color = "#" + albumInfo.cornermark_color;
                        }
                        cornerMarkTv.setBackground(UIsUtils.createGradientDrawable(3,Color.parseColor(albumInfo.cornermark_color)));
                    }
                }

            }
            gridLayout.addView(viewGroup);
            // The cell's index is stored as its tag, and the click listener reads it back to find
            // the album in list.
            viewGroup.setTag(i);
            viewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    AlbumInfo info = list.get(pos).data instanceof AlbumInfo ? (AlbumInfo) list.get(pos).data : null;
                    if (info == null)
                        return;

                    // A jump happens only when jump_type and jump_url are both non-blank. Type "2"
                    // opens the URL in WebViewActivity, "3" sends an ACTION_VIEW intent for it,
                    // and "4" goes to ActivityUtils.jumpToMiniProgramWithUrl. Any other type
                    // starts nothing, but the jump event below is still logged.
                    if(!StringUtils.isBlank(info.jump_type) && !StringUtils.isBlank(info.jump_url)){
                        if(info.jump_type.contentEquals("2")){
                            Intent intent2 = new Intent();
                            intent2.putExtra("url", info.jump_url);
                            intent2.putExtra("loadType", "推广");
                            intent2.putExtra("jumpType", 1);
                            intent2.setClass(BloomBaseApplication.getInstance(), WebViewActivity.class);
                            BloomBaseApplication.getInstance().startActivity(intent2);
                        }else if(info.jump_type.contentEquals("3")){
                            Uri uri = Uri.parse(info.jump_url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                // Catching ActivityNotFoundException keeps a link with no handling
                                // app from crashing the click.
                                BloomBaseApplication.getInstance().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // No app takes the link.
                            }
                        } else if(info.jump_type.contentEquals("4")){
                            ActivityUtils.jumpToMiniProgramWithUrl(info.jump_url);
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("jump_type", info.jump_type);
                        map.put("jump_url", info.jump_url);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "jump_content_global", map);
                    }else {
                        // Without a jump link the poster plays the album. The analytics map gets
                        // page_category only when the current category exists and its channel_name
                        // is non-blank.
                        Map<String,String> map = new HashMap<>();
                        map.put("page_from","home_recommend");
                        map.put("video_title",info.title);
                        if(mCurrentNavi!=null && !StringUtils.isBlank(mCurrentNavi.channel_name)){
                            map.put("page_category",mCurrentNavi.channel_name);
                        }
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(),"poster_click_global_event",map);
                        // Instead of starting an activity here, this dispatches a message with id
                        // 1 that carries a ClosurePlayActivityConfig created from the album.
                        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(info)));
                    }
                }
            });
        }

        // The tail row has one column per tail type, and each column gets an equal share of the
        // full screen width. For example, two types on a 1080 px screen make each cell 540 px
        // wide.
        int tailTypeCount = item.tailTypeArrayList.size();
        tailLayout.setColumnCount(tailTypeCount);
        for(int i = 0; i < tailTypeCount ; i ++){
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.blockcard_tail_item,tailLayout,false);
            LinearLayout tailItemRoot = (LinearLayout) viewGroup.findViewById(tailLayoutId);
            int width = UIsUtils.getScreenWidth();
            tailItemRoot.getLayoutParams().width = width/tailTypeCount;

            TextView tailText = (TextView) viewGroup.findViewById(R.id.tail_text);
            ImageView tailImage = (ImageView) viewGroup.findViewById(R.id.tail_image);

            if(item.tailTypeArrayList.get(i) == DQBaseFeedItem.BlockTailType.TYPE_EXCHANGE){
                tailText.setText("换一换");
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is refreshed through holder.getAdapterPosition() rather than the
                        // captured position, so it follows the row if it has moved since this
                        // bind. The rebind runs renderView again with whatever the item holds
                        // after exchangeHandler.
                        item.exchangeHandler();
                        adapter.notifyItemChanged(holder.getAdapterPosition());
                        Map<String, String> map = new HashMap<>();
                        // The logged index is the position captured at bind time, not the current
                        // adapter position.
                        map.put("index",String.valueOf(position));
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "block_exchange_action", map);
                    }
                });

            }else {
                tailText.setText("更多精彩视频");
                viewGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The filter comes from the first album only, and list.get(0) cannot fail
                        // because renderView returns early on an empty list. If that first entry
                        // is not an AlbumInfo, the click does nothing.
                        if(list.get(0).data instanceof AlbumInfo){
                            AlbumInfo firstAlbumInfo = (AlbumInfo)list.get(0).data;
                            ChannelFilterCatalogBean.ChannelFilterKeyBean filterKeyBean = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
                            filterKeyBean.category = firstAlbumInfo.category_steal;
                            filterKeyBean.year = firstAlbumInfo.year;
                            filterKeyBean.subCat = firstAlbumInfo.subCategory;
                            filterKeyBean.show_name = "筛选";
                            // Known categoryEn codes replace the category taken from
                            // category_steal with a fixed display name. Any other code keeps
                            // category_steal.
                            if(firstAlbumInfo.categoryEn.contentEquals("tvseries")){
                                filterKeyBean.category = "电视剧";
                            }else if(firstAlbumInfo.categoryEn.contentEquals("show")){
                                filterKeyBean.category = "综艺";
                            }else if(firstAlbumInfo.categoryEn.contentEquals("movie")){
                                filterKeyBean.category = "电影";
                            }else if(firstAlbumInfo.categoryEn.contentEquals("comic")){
                                filterKeyBean.category = "动漫";
                            }else if(firstAlbumInfo.categoryEn.contentEquals("doc")){
                                filterKeyBean.category = "纪实";
                            }
                            // The channel page opens on a navigation item derived from the current
                            // category, with its navi_name replaced by the filter's category. It
                            // is requested through a message with id 1.
                            ChannelCategoryBean.NavigationItem navigationItem = ChannelCategoryBean.getNavigationItem(mCurrentNavi);
                            navigationItem.navi_name = filterKeyBean.category;
                            GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,new ChannelDetailItemActivityConfig(BloomBaseApplication.getInstance()).create(navigationItem,true,filterKeyBean,null)));
                            Map<String, String> map = new HashMap<>();
                            map.put("index",String.valueOf(position));
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "block_filter_action", map);
                        }
                    }
                });
            }

            tailLayout.addView(viewGroup);
        }
    }


    /**
     * Looks up the three grids once per holder and sets their visibility at creation: the hot grid
     * is hidden, and renderView never shows it again.
     */
    public static class HomeRecommendBlockViewHolder extends RecyclerView.ViewHolder {
        public GridLayout recommendGrid;
        public GridLayout hotGrid;
        public GridLayout tailGrid;

        public HomeRecommendBlockViewHolder(View itemView) {
            super(itemView);
            recommendGrid = (GridLayout)itemView.findViewById(R.id.recommend_grid_layout);
            recommendGrid.setVisibility(View.VISIBLE);
            hotGrid = (GridLayout)itemView.findViewById(R.id.hot_grid_layout);
            hotGrid.setVisibility(View.GONE);
            tailGrid = (GridLayout)itemView.findViewById(R.id.tail_grid_layout);
            tailGrid.setVisibility(View.VISIBLE);
        }
    }
}
