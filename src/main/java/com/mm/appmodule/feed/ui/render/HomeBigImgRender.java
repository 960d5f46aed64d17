/*
 * Renders full-width home feed cards that show either a regular video entry or an ad.
 * getViewHolder fixes the card width and margins for a grid layout. renderView sizes the poster at
 * 2:1 and loads it with a placeholder. For an ad item it hides the normal layout and places an
 * SDK-provided view in the shared container, or it binds a TT feed ad's image, logo and title into
 * that container's children. A non-ad item hides the container and shows the name and an episode
 * label. Tapping the poster either opens an external jump target or dispatches an in-app play
 * message, and analytics events are logged along these paths.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.ActivityUtils;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.BloomVideoUtils;
import com.quavolin.core.utils.FrescoUtil;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.render.BloomTypeRender;
import com.mm.appmodule.utils.BloomUtils;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBigImgRender implements BloomTypeRender<BloomAlbumAdapter, HomeBigImgRender.HomeBigImgViewHolder> {

    /**
     * Screen width less 20dp, fixed at class initialization; at 1080px and density 3 this gives
     * 1080 - 60 = 1020px.
     */
    public static final int HOME_BIG_ITEM_WIDTH = UIsUtils.getScreenWidth() - BloomUtils.dp2px(BloomBaseApplication.getInstance(), 20);

    private ChannelCategoryBean.CategoryItem mCurrentNavi;

    /**
     * category may be null; the poster click handler checks for null before it reads channel_name.
     */
    public HomeBigImgRender(ChannelCategoryBean.CategoryItem category) {

        this.mCurrentNavi = category;
    }

    @Override
    public HomeBigImgViewHolder getViewHolder(ViewGroup parent) {
        // The card is inflated with the application context. Its layout params are then cast to
        // GridLayoutManager.LayoutParams, which holds only when the parent RecyclerView uses a
        // GridLayoutManager; margins are 10dp on each side and 15dp at the bottom.
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.mv_single_grid_item, parent, false);
        view.getLayoutParams().width = HOME_BIG_ITEM_WIDTH;
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        lp.setMargins(UIsUtils.dipToPx(10), 0, UIsUtils.dipToPx(10), UIsUtils.dipToPx(15));
        view.setLayoutParams(lp);

        return new HomeBigImgViewHolder(view);
    }

    @Override
    public void renderView(final BloomAlbumAdapter adapter, final HomeBigImgViewHolder holder, final int position) {
        final DQFeedItem item = (DQFeedItem) adapter.getItemList().get(position);

        holder.poster.getLayoutParams().width = HOME_BIG_ITEM_WIDTH;
        // Half the card width, for example 1020px wide and 510px tall.
        holder.poster.getLayoutParams().height = HOME_BIG_ITEM_WIDTH * 1 / 2;

        holder.container.getLayoutParams().width = HOME_BIG_ITEM_WIDTH;

        // 加载图片
        String url = item.getPoster();
        // The poster is loaded before any ad branching, so ad items load it too. The same drawable
        // serves as placeholder and error image.
        GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(), url, holder.poster, R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP);
        holder.name.setText(item.getName());

        // The ad sources are checked in a fixed order: express view, TT feed ad, error view, then
        // entrance view. Only the first non-null one is rendered.
        if (item.isAdvertise()) {
            if (item.getGdtAdview() != null) {
                // 广点通SDK渲染
                NativeExpressADView nativeExpressADView = item.getGdtAdview();

                holder.mainContainerLayout.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);

                // 广告已在容器中则不再处理
                if (holder.container.getChildCount() > 0
                        && holder.container.getChildAt(0) == nativeExpressADView) {
                    // Returning here also skips render(), the analytics event and the poster click
                    // listener below, so those from the earlier bind stay in place.
                    return;
                }


                // A recycled holder may still hold another item's ad view, so the container is
                // cleared first.
                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }

                // A view can have only one parent, so the ad view is detached from any earlier
                // container; otherwise addView would throw IllegalStateException.
                if (nativeExpressADView.getParent() != null) {
                    ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
                }
                holder.container.setVisibility(View.VISIBLE);
                holder.container.addView(nativeExpressADView);

                nativeExpressADView.render();
                //友盟埋点


                Map<String, String> map = new HashMap<String, String>();
                // This event is sent on every bind that reaches this point, not just the first
                // time the ad appears.
                map.put("state", "rendersuccess");
                map.put("adid", AdConfig.GDT_HOME_BLOCK_H_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_block_h", map);
            } else if (item.getTTAdview() != null) { // TT SDK渲染

                // The container takes the 2:1 poster height because the TT ad's image fills it in
                // place of an SDK view.
                holder.container.getLayoutParams().height = HOME_BIG_ITEM_WIDTH * 1 / 2;
                TTFeedAd ttFeedAd = item.getTTAdview();
                holder.mainContainerLayout.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                //至少有一张图片
                List<TTImage> tImageList = ttFeedAd.getImageList();
                // Only the first image is used. The ad_content_view and ad_img children are looked
                // up inside the container and skipped if the layout does not have them.
                TTImage image = tImageList.get(0);
                if (image != null && image.isValid()) {
                    SimpleDraweeView ad_content = (SimpleDraweeView) holder.container.findViewById(R.id.ad_content_view);
                    if (ad_content != null) {
                        holder.container.setVisibility(View.VISIBLE);
                        ad_content.setVisibility(View.VISIBLE);
                        FrescoUtil.loadUrl(image.getImageUrl(), ad_content);
                    }
                }
                if (ttFeedAd.getAdLogo() != null) {
                    ImageView logo_view = (ImageView) holder.container.findViewById(R.id.ad_img);
                    if (logo_view != null) {
                        logo_view.setVisibility(View.VISIBLE);
                        logo_view.setImageBitmap(ttFeedAd.getAdLogo());
                    }
                }
                // The name was hidden above, so a non-blank ad title brings it back with that
                // text.
                if (!StringUtils.isBlank(ttFeedAd.getTitle())) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(ttFeedAd.getTitle());
                }

                // The container serves as both the registered view and the clickable view. The
                // callbacks log click and exposure events against the top activity; creative
                // clicks are not handled.
                ttFeedAd.registerViewForInteraction(holder.container, holder.container, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if (ad != null) {
                            //友盟埋点
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", "click");
                            map.put("adid", AdConfig.TT_HOME_FOCUS_POSID);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", map);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if (ad != null) {
                            //友盟埋点
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("state", "exposure");
                            map.put("adid", AdConfig.TT_HOME_FOCUS_POSID);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", map);
                        }
                    }
                });

                // Sent after registration on every bind of a TT ad.
                Map<String, String> map = new HashMap<String, String>();
                map.put("state", "success");
                map.put("adid", AdConfig.GDT_PLAYER_PAUSE_POSID);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo", map);
            } else if (item.getAdErrorView() != null) {   // 错误页面渲染
                // The error view and the entrance view below use the same pattern as the express
                // ad: an early return if the view is already attached, then clear the container,
                // detach the view from its old parent and add it.
                holder.mainContainerLayout.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                View ad_error_view = item.getAdErrorView();

                if (holder.container.getChildCount() > 0
                        && holder.container.getChildAt(0) == ad_error_view) {
                    return;
                }

                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }

                if (ad_error_view.getParent() != null) {
                    ((ViewGroup) ad_error_view.getParent()).removeView(ad_error_view);
                }

                holder.container.setVisibility(View.VISIBLE);
                holder.container.addView(ad_error_view);
            } else if (item.getKsEntraceView() != null) {
                holder.mainContainerLayout.setVisibility(View.GONE);
                holder.name.setVisibility(View.GONE);
                View ksEntraceView = item.getKsEntraceView();
                // Logs the view's current width, which reads 0 until the view has been laid out.
                Log.i("KSAdSDK", "width:" + ksEntraceView.getWidth());
                if (holder.container.getChildCount() > 0
                        && holder.container.getChildAt(0) == ksEntraceView) {
                    return;
                }

                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }

                if (ksEntraceView.getParent() != null) {
                    ((ViewGroup) ksEntraceView.getParent()).removeView(ksEntraceView);
                }

                holder.container.setVisibility(View.VISIBLE);
                holder.container.addView(ksEntraceView);
            }
        } else {
            // Normal items hide the ad container and always hide the subname. The episode label is
            // shown only when episode text is present.
            holder.container.setVisibility(View.GONE);
            holder.mainContainerLayout.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.subname.setVisibility(View.GONE);
            holder.name.setText(item.getName());
            // 显示更新到多少集
            if (!TextUtils.isEmpty(item.getEpisode())) {
                holder.episode_mask.setVisibility(View.VISIBLE);
                holder.episode_mask.setText(getEpisodeTitle(item));
            } else {
                holder.episode_mask.setVisibility(View.GONE);
            }

        }


        // Set on each bind that gets this far, replacing the previous listener; it captures this
        // bind's item.
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumInfo info = new AlbumInfo();
                info.pid = item.getAid();
                info.closurePid = item.getAid();
                info.title = item.getName();
                // The source string is converted to an int with BaseTypeUtils.stoi.
                info.source = BaseTypeUtils.stoi(item.getSource());
                info.collectionId = item.getCollectId();
                info.jump_type = item.getJumpType();
                info.jump_url = item.getJumpUrl();

                //外部跳转
                if (!StringUtils.isBlank(info.jump_type) && !StringUtils.isBlank(info.jump_url)) {
                    //2为web，3为第三方APP，4为小程序
                    if (info.jump_type.contentEquals("2")) {
                        // web跳转
                        Intent intent = new Intent();
                        // External jumps need both a non-blank type and a non-blank URL. A type
                        // other than 2, 3 or 4 opens nothing but still logs the event and returns,
                        // so the in-app player path is skipped either way.
                        intent.putExtra("url", info.jump_url);
                        intent.putExtra("loadType","推广");
                        intent.putExtra("jumpType",1);
                        intent.setClass(BloomBaseApplication.getInstance(), WebViewActivity.class);
                        BloomBaseApplication.getInstance().startActivity(intent);
                    } else if (info.jump_type.contentEquals("3")) {
                        // The link is opened with ACTION_VIEW; if no installed activity accepts
                        // it, the exception is swallowed and the event below is still logged.
                        Uri uri = Uri.parse(info.jump_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            BloomBaseApplication.getInstance().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No app takes the link.
                        }
                    } else if (info.jump_type.contentEquals("4")) {
                        ActivityUtils.jumpToMiniProgramWithUrl(info.jump_url);
                    }

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("jump_type", info.jump_type);
                    map.put("jump_url", info.jump_url);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "jump_content_global", map);
                    return;
                }

                //播放器内部跳转
                Map<String, String> map = new HashMap<String, String>();
                // page_category is added only when a category is set and its channel name is not
                // blank.
                map.put("page_from", "home_recommend_bigimage");
                map.put("video_title", info.title);
                if (mCurrentNavi != null && !StringUtils.isBlank(mCurrentNavi.channel_name)) {
                    map.put("page_category", mCurrentNavi.channel_name);
                }

                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", map);

                // The play request is not started directly. It is dispatched as message type 1,
                // carrying the config built from info.
                GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(info)));
            }
        });
    }

    /**
     * A finish value of "1" uses the total-count format, and anything else, including null, uses
     * the current-episode format. A "movie" category overrides both: the result is the score plus
     * a suffix, or an empty string when there is no score.
     */
    public String getEpisodeTitle(DQFeedItem item) {
        String epTitle;

        if (item.getFinish() != null && item.getFinish().equals("1")) {
            epTitle = BloomVideoUtils.getString(com.quavolin.core.R.string.my_collect_c_total_count, item.getEpisode());
        } else {
            epTitle = BloomVideoUtils.getString(com.quavolin.core.R.string.my_collect_c_cur_episode, item.getEpisode());
        }

        if (item.getCategoryEn() != null && item.getCategoryEn().equals("movie")) {
            epTitle = TextUtils.isEmpty(item.getScore()) ? "" : (item.getScore() + "分");
        }

        return epTitle;
    }

    /**
     * container holds the ad views and is hidden for normal items; episode_mask is bound to the
     * category_mask view.
     */
    public static class HomeBigImgViewHolder extends RecyclerView.ViewHolder {

        public ImageView poster;
        public TextView name;
        public TextView subname;
        public ViewGroup container;
        public TextView episode_mask;
        public RelativeLayout mainContainerLayout;


        public HomeBigImgViewHolder(final View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.poster);
            name = (TextView) itemView.findViewById(R.id.name);
            subname = (TextView) itemView.findViewById(R.id.subname);
            episode_mask = (TextView) itemView.findViewById(R.id.category_mask);
            container = (ViewGroup) itemView.findViewById(R.id.gdt_ad_container);
            mainContainerLayout = (RelativeLayout) itemView.findViewById(R.id.maincontainer_layout);
        }

    }
}
