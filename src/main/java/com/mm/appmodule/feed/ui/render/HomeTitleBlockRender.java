/*
 * Renders the title row of a feed section from a DQCardTitleItem. renderView sets the title text
 * and then picks one of two branches by layoutType: one shows the title mark and makes the row
 * inert, the other hides the mark and makes the whole row clickable. A click dispatches a message
 * through GlobalMessageManager. For "tvseries" the message carries a channel-list config, and for
 * any other category it is a message with id 202 that carries the category code.
 */
package com.mm.appmodule.feed.ui.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQCardTitleItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.render.BloomTypeRender;

public class HomeTitleBlockRender implements BloomTypeRender<BloomAlbumAdapter, HomeTitleBlockRender.HomeTitleBlockViewHolder>{

    private BloomAlbumAdapter mAdapter;
    private ChannelCategoryBean.CategoryItem mCurrentNavi;

    public HomeTitleBlockRender(ChannelCategoryBean.CategoryItem currentCategory){
        mCurrentNavi = currentCategory;
    }

    public HomeTitleBlockRender(ChannelCategoryBean.CategoryItem currentCategory, BloomAlbumAdapter adapter){
        mCurrentNavi = currentCategory;
        mAdapter = adapter;
    }

    @Override
    public HomeTitleBlockViewHolder getViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_title_block,parent,false);
        return new HomeTitleBlockViewHolder(view);
    }

    @Override
    public void renderView(BloomAlbumAdapter adapter, HomeTitleBlockViewHolder holder, int position) {
        // The adapter must hold a DQCardTitleItem at this position; any other item type makes this
        // cast throw ClassCastException.
        final DQCardTitleItem item = (DQCardTitleItem)adapter.getItemList().get(position);
        holder.titleTv.setText(item.title);

        // Layout type 0 only shows the title mark and clears the click listener an earlier bind
        // may have set. The arrow is hidden in both branches.
        if(item.layoutType == 0){
            holder.arrow.setVisibility(View.GONE);
            holder.titleMark.setVisibility(View.VISIBLE);
            // A null listener clears one set by an earlier bind of this recycled holder. Without
            // it, the row would keep opening the earlier section.
            holder.root.setOnClickListener(null);
        }else{
            holder.arrow.setVisibility(View.GONE);
            holder.titleMark.setVisibility(View.GONE);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only "tvseries" builds a ChannelListActivityConfig, passing an empty first
                    // argument plus the item's categoryEn and areaEn. Every other category sends
                    // id 202 with categoryEn as the payload.
                    if(item.categoryEn.contentEquals("tvseries")) {
                        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1, new ChannelListActivityConfig(BloomBaseApplication.getInstance()).createForChannel("",item.categoryEn,item.areaEn)));
                    } else {
                        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(202,item.categoryEn));
                    }
                }
            });
        }
    }

    /**
     * Caches the title, root, arrow and mark views at creation so each bind skips findViewById.
     */
    public static class HomeTitleBlockViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTv;
        public RelativeLayout root;
        public ImageView arrow;
        public ImageView titleMark;

        public HomeTitleBlockViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.title_block);
            titleTv = (TextView)itemView.findViewById(R.id.title);
            arrow = (ImageView) itemView.findViewById(R.id.arrow);
            titleMark = (ImageView) itemView.findViewById(R.id.title_mark);
        }
    }

}
