/*
 * Drives three linked word lists from the current channel id mCid. Channel names from cached
 * config form the bottom row. Each tap on a channel fetches that channel's filter catalogue, whose
 * three key lists become the classes, and the first class is then selected. A tag tap starts
 * TagListActivity with the channel id, the class index, that class's full tag list and the chosen
 * tag. Each of the three WordAdapters keeps one highlighted position of its own.
 */
package com.rentero.app.mymv.modules.channel.page;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.recycleradapter.BaseViewHolder;
import com.android.baselibrary.service.bean.channel.ChannelDataBean;
import com.android.baselibrary.service.bean.channel.ChannelTagDataBean;
import com.android.baselibrary.service.bean.channel.TagClassBean;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.channel.view.ChannelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel's tags: its tag classes on the left (type, area, year, from its filter catalogue), the
 * tags of the chosen class on the right, the channels to switch to at the bottom. A tag opens the
 * channel's albums with that tag (TagListActivity).
 */
public class ChannelTagActivity extends IBaseActivity implements ChannelView {

    /** The channel id extra; all channels ("0") without it. */
    public static final String EXTRA_CID = "cid";
    /** The request parameter each class fills: type, area, year. */
    static final String[] CLASS_NAMES = {"类型", "地区", "年份"};

    RecyclerView leftRecyclerView;
    RecyclerView rightRecyclerView;
    RecyclerView bottomRecyclerView;

    /**
     * The same adapter type three times, so each list keeps its own highlight.
     */
    private final WordAdapter mClassAdapter = new WordAdapter();
    private final WordAdapter mTagAdapter = new WordAdapter();
    private final WordAdapter mChannelAdapter = new WordAdapter();
    /**
     * Class names and tag lists in matching order by class index. It stays null until the first
     * catalogue arrives, and the class and tag lists stay empty until then.
     */
    private TagClassBean mTagClass;
    /**
     * Parallel lists: a name at a given position has its id at the same position in ids.
     */
    private ChannelDataBean mChannels;
    /**
     * The channel whose catalogue is shown; it starts from the extra and changes on each channel
     * tap.
     */
    private String mCid;
    /**
     * Index into CLASS_NAMES and mTagClass.tags; TagListActivity picks its request parameter from
     * it.
     */
    private int mClassIndex;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_channel_tag;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.screens_channel_tag));
    }

    @Override
    public void initUiAndListener() {
        mCid = getIntent().hasExtra(EXTRA_CID) ? getIntent().getStringExtra(EXTRA_CID) : "0";
        setUp(leftRecyclerView, mClassAdapter, RecyclerView.VERTICAL);
        setUp(rightRecyclerView, mTagAdapter, RecyclerView.VERTICAL);
        setUp(bottomRecyclerView, mChannelAdapter, RecyclerView.HORIZONTAL);
        mClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showClass(position);
            }
        });
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tags are copied into a new ArrayList because putStringArrayListExtra takes
                // an ArrayList. The class index tells TagListActivity which parameter the tag
                // fills.
                startActivity(new Intent(ChannelTagActivity.this, TagListActivity.class)
                        .putExtra(EXTRA_CID, mCid)
                        .putExtra(TagListActivity.EXTRA_CLASS, mClassIndex)
                        .putStringArrayListExtra(TagListActivity.EXTRA_TAGS, new ArrayList<>(mTagClass.tags.get(mClassIndex)))
                        .putExtra(TagListActivity.EXTRA_TAG, mTagAdapter.getItem(position)));
            }
        });
        mChannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes ids as it indexes names, since both lists were filled
                // together. The highlight moves at once, while the catalogue loads in the
                // background.
                mCid = mChannels.ids.get(position);
                mChannelAdapter.mark(position);
                // The new catalogue resets the selection to class 0 through refreshTagClass.
                fetchTagClass();
            }
        });

        // Channels come from the cached config list; an empty list leaves the bottom row empty.
        ChannelDataBean channels = new ChannelDataBean();
        for (ChannelCategoryBean.CategoryItem item : BloomPreferenceHelper.getDataList(this,
                BloomPreferenceHelper.CONFIG_CHANNELS_TAG, ChannelCategoryBean.CategoryItem.class)) {
            channels.names.add(item.channel_name);
            channels.ids.add(item.id);
        }
        // refresh runs before the fetch so the starting channel is highlighted at once.
        refresh(channels);
        fetchTagClass();
    }

    private void setUp(RecyclerView list, WordAdapter adapter, int orientation) {
        list.setLayoutManager(new LinearLayoutManager(this, orientation, false));
        list.setAdapter(adapter);
    }

    private void fetchTagClass() {
        HomeServiceAPi.requestChannelFilterCatalog(mCid, new SimpleResponse<ChannelFilterCatalogBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<ChannelFilterCatalogBean> request, ChannelFilterCatalogBean result,
                                          DataHull hull, VolleyResponse.NetworkResponseState state) {
                // With no result, or with the screen closing, the current lists stay as they were.
                if (result == null || isFinishing()) {
                    return;
                }
                TagClassBean classes = new TagClassBean();
                // Row order fixes the class index: 0 is subcategories (type), 1 areas, 2 years,
                // matching CLASS_NAMES and the parameter TagListActivity fills.
                List<List<ChannelFilterCatalogBean.ChannelFilterKeyBean>> rows = new ArrayList<>();
                rows.add(result.subCatList);
                rows.add(result.areaList);
                rows.add(result.yearList);
                for (int i = 0; i < rows.size(); i++) {
                    List<String> tags = new ArrayList<>();
                    for (ChannelFilterCatalogBean.ChannelFilterKeyBean key : rows.get(i)) {
                        // Only display names are kept; the same name is later sent as the filter
                        // value.
                        tags.add(key.show_name);
                    }
                    classes.names.add(CLASS_NAMES[i]);
                    classes.tags.add(tags);
                }
                refreshTagClass(classes);
            }
        });
    }

    /**
     * Highlights the class and replaces the right-hand list with a copy of that class's tags.
     */
    private void showClass(int index) {
        mClassIndex = index;
        mClassAdapter.mark(index);
        ChannelTagDataBean tags = new ChannelTagDataBean();
        tags.tags.addAll(mTagClass.tags.get(index));
        refreshChannelTag(tags);
    }

    @Override
    public void refreshTagClass(TagClassBean classBeans) {
        mTagClass = classBeans;
        mClassAdapter.setNewData(classBeans.names);
        // Each new catalogue selects class 0 (type), whatever class was chosen before.
        showClass(0);
    }

    @Override
    public void refresh(ChannelDataBean channels) {
        mChannels = channels;
        mChannelAdapter.setNewData(channels.names);
        // With ids ["1","2","5"] and mCid "2", position 1 is highlighted; an mCid that is not in
        // the list gives -1, and nothing is highlighted.
        mChannelAdapter.mark(channels.ids.indexOf(mCid));
    }

    @Override
    public void refreshChannelTag(ChannelTagDataBean channelTagBean) {
        mTagAdapter.setNewData(channelTagBean.tags);
    }

    /**
     * Words in rows, the chosen one in the main colour.
     */
    static class WordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * -1 highlights nothing, and mark(-1) clears the highlight.
         */
        private int mChosen = -1;

        WordAdapter() {
            super(R.layout.search_suggest_item, null);
        }

        void mark(int position) {
            mChosen = position;
            // Redraws every row, because both the old and the new position change colour.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView word = helper.getView(R.id.search_suggest_text);
            word.setText(item);
            // Compares adapter positions, so the highlight follows the slot, not the word. After
            // setNewData, the same mChosen lights the word now at that position.
            word.setTextColor(mContext.getResources().getColor(
                    helper.getAdapterPosition() == mChosen ? R.color.frame_title_bg : R.color.frame_text));
        }
    }
}
