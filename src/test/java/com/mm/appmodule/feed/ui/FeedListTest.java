/*
 * Shows the home feed in a RecyclerView inside a Robolectric activity and checks each row against
 * the album data behind it. setUp starts an ApiServer and registers plain Activity for the player,
 * channel detail and channel list configs, so taps start an Activity whose intent the tests can
 * read. It then loads the home blocks with a real request, and feedOf turns them into nine items
 * in a fixed order for DQCardBlockDataManager, which feeds BloomAlbumAdapter. Tests reach rows by
 * adapter position through row, tap cells and take the started intent from the application shadow.
 * Several change item beans in place and notify the adapter so rows bind again.
 */
package com.mm.appmodule.feed.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQCardTitleItem;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.bean.DQHomeHorizontalCard;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.mm.appmodule.feed.bean.HomeChannelRecommendItem;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.mm.appmodule.feed.bean.SerializableMovieFeedList;
import com.mm.appmodule.feed.data.DQCardBlockDataManager;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.mm.appmodule.feed.ui.render.BloomSmallImgRender;
import com.mm.appmodule.feed.ui.render.HomeBigImgRender;
import com.mm.appmodule.feed.ui.render.HomeHorizontalRender;
import com.mm.appmodule.feed.ui.render.HomeHotBlockRender;
import com.mm.appmodule.feed.ui.render.HomeRecommendBlockRender;
import com.mm.appmodule.feed.ui.render.HomeTitleBlockRender;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.GDT.GDTADListener;
import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ApiServer;

/**
 * The home feed list against the API stand-in: its home page blocks become feed items as the home
 * page makes them, and BloomAlbumAdapter draws each with its render.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h20000dp")
public class FeedListTest {

    private ApiServer server;
    private BloomBaseApplication app;
    private Activity activity;
    private RecyclerView list;
    private BloomAlbumAdapter adapter;
    private HomeCardBlocksBean home;
    /**
     * The items the tests change in place. Each is the same object held in feed, so an edit
     * appears once the adapter is notified of its position.
     */
    private HomeChannelRecommendItem hotBlock;
    private HomeChannelRecommendItem tvBlock;
    private DQHomeHorizontalCard movieRow;
    private DQFeedItem focusItem;
    private DQHomeHotCard hotCard;
    private DQFeedItem smallItem;
    /**
     * Filled once by feedOf. Positions 0 to 8 are the row positions the tests use, and the
     * load-more footer sits at feed.size().
     */
    private final SerializableMovieFeedList feed = new SerializableMovieFeedList();

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start(0);
        ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // All three configs resolve to plain Activity, so a started intent names Activity, as
        // assertPlays checks.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        app.registerActivity(ChannelDetailItemActivityConfig.class, Activity.class);
        app.registerActivity(ChannelListActivityConfig.class, Activity.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        ChannelCategoryBean.CategoryItem channel = new ChannelCategoryBean.CategoryItem();
        channel.id = "0";
        channel.channel_name = "推荐";
        channel.cms_pageid = "home";
        // The data manager and the adapter refer to each other: the adapter is built from data and
        // is then set back on it.
        DQCardBlockDataManager data = new DQCardBlockDataManager(app, channel);
        adapter = new BloomAlbumAdapter(app, data, channel, false, null);
        data.setAdapter(adapter);
        list = new RecyclerView(activity);
        // A single column puts each feed item on its own row, so adapter positions follow feed
        // order.
        list.setLayoutManager(new GridLayoutManager(activity, 1));
        list.setAdapter(adapter);
        activity.setContentView(list);

        home = loadHome();
        // The feed items go in after the adapter is attached, so the first layout inside row shows
        // them.
        data.setMovieData(feedOf(home), false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeCardBlocksBean loadHome() {
        final HomeCardBlocksBean[] got = new HomeCardBlocksBean[1];
        // The callback stores the network result in got[0]. The loop below drives the main looper
        // and sleeps so the answer can be delivered.
        HomeServiceAPi.requestCMSBlockInfo("home", new SimpleResponse<HomeCardBlocksBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<HomeCardBlocksBean> request, HomeCardBlocksBean result,
                                          DataHull hull, VolleyResponse.NetworkResponseState state) {
                got[0] = result;
            }
        });
        // At most 500 rounds of idle plus a 10 ms sleep, roughly five seconds or more. If nothing
        // arrives, got[0] stays null and the next line throws.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            idle();
            sleep();
        }
        // feedOf also needs two channel blocks, a focus entry and at least three albums in the
        // first block, but only non-emptiness is checked here.
        assertFalse(got[0].channelBlockList.isEmpty());
        return got[0];
    }

    /** The items in the order and form the home page gives them (HomeRecFragment). */
    private SerializableMovieFeedList feedOf(HomeCardBlocksBean home) {
        // The recommend block's title uses layout type 0, and the channel titles below use 1.
        feed.add(title(home.mRecommend, 0));                        // 0
        hotBlock = recommend(home.mRecommend);
        feed.add(hotBlock);                                         // 1
        // The first channel block becomes a title and a recommend grid. The second becomes a title
        // and a horizontal row that shares the block's album list.
        PersonBlockBean tv = home.channelBlockList.get(0);
        feed.add(title(tv, 1));                                     // 2
        tvBlock = recommend(tv);
        feed.add(tvBlock);                                          // 3
        PersonBlockBean movie = home.channelBlockList.get(1);
        feed.add(title(movie, 1));                                  // 4
        movieRow = new DQHomeHorizontalCard();
        movieRow.totalList = movie.autoList;
        feed.add(movieRow);                                         // 5
        // Only the first focus entry is used, copied field by field into a big-image item. Its pid
        // becomes the aid and its id the collection id.
        PersonBlockBean.PersonBlockContentBean content = home.mFocusBlockBean.contentList.get(0);
        focusItem = new DQFeedItem();
        focusItem.setIsBigTag(true);
        focusItem.setPoster(content.pic1);
        focusItem.setAid(content.pid);
        focusItem.setSource(content.source);
        focusItem.setName(content.title);
        focusItem.setCollectionId(content.id);
        focusItem.setEpisode(content.episode);
        focusItem.setFinish(content.finish);
        focusItem.setCategoryEn(content.categoryEn);
        focusItem.setScore(content.score);
        feed.add(focusItem);                                        // 6
        hotCard = new DQHomeHotCard();
        // subList is a view on tv.autoList, but addAll copies its three entries into the card's
        // own list. Clearing albumList later therefore leaves tv.autoList untouched.
        hotCard.albumList.addAll(tv.autoList.subList(0, 3));
        hotCard.setIsRealHomeHotCard(true);
        feed.add(hotCard);                                          // 7
        smallItem = new DQFeedItem();
        // Reuses the first tv album's name, subtitle and cover with cid 1 and no jump data, so a
        // tap on it has nothing to open.
        smallItem.setName(album(tv.autoList, 0).title);
        smallItem.setSubname(album(tv.autoList, 0).subTitle);
        smallItem.setCid("1");
        smallItem.setPoster(album(tv.autoList, 0).cover);
        feed.add(smallItem);                                        // 8
        return feed;
    }

    /**
     * Copies the block's name, category and area. layoutType marks the recommend title (0) apart
     * from channel titles (1), and one test switches it to 0 to check that a rebound title opens
     * nothing.
     */
    private static DQCardTitleItem title(PersonBlockBean block, int layoutType) {
        DQCardTitleItem title = new DQCardTitleItem();
        title.title = block.block_name;
        title.categoryEn = block.categoryEn;
        title.areaEn = block.areaEn;
        title.layoutType = layoutType;
        return title;
    }

    /**
     * Copies the swap page size and switch from the block and hands its albums to
     * initBlockTailType. The tests read the albums back through albumList and expect a swap entry
     * in the hot block's tail but not in the tv block's.
     */
    private static HomeChannelRecommendItem recommend(PersonBlockBean block) {
        HomeChannelRecommendItem item = new HomeChannelRecommendItem();
        item.setExchangePageNumber(block.exchange_pagesize);
        item.setExchangeSwitch(block.exchange_swtich);
        item.initBlockTailType(block.autoList);
        return item;
    }

    /**
     * Each entry wraps its album in data. The cast fails for an entry holding anything else, such
     * as the DQFeedItem one test puts at index 0, which is why that test reads index 1.
     */
    private static AlbumInfo album(List<ThirdSourceBean> albums, int index) {
        return (AlbumInfo) albums.get(index).data;
    }

    /** Lets the list lay out (the screen is tall enough for all its rows) and gives the row at position. */
    @SuppressWarnings("unchecked")
    private <VH extends RecyclerView.ViewHolder> VH row(int position) {
        // Idling the main looper for 50 ms lets pending layout and binding run before the lookup.
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (VH) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Each call removes and returns the next intent started since the last call. A second call
        // that returns null therefore shows a tap started exactly one activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            // An interrupt becomes a test failure instead of being swallowed.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void eachItemTypeIsDrawnByTheRenderWrittenForIt() {
        HomeTitleBlockRender.HomeTitleBlockViewHolder hotTitle = row(0);
        // The recommend title shows the block name with its mark visible.
        assertEquals(home.mRecommend.block_name, hotTitle.titleTv.getText().toString());
        assertEquals(View.VISIBLE, hotTitle.titleMark.getVisibility());

        // Twelve hot albums, six a batch: the first six, then "换一换" and "more".
        HomeRecommendBlockRender.HomeRecommendBlockViewHolder hot = row(1);
        // Six cells, matching the hot block's exchange_pagesize from the server. The hot grid,
        // meant for hot cards, stays hidden.
        assertEquals(6, hot.recommendGrid.getChildCount());
        assertEquals(View.GONE, hot.hotGrid.getVisibility());
        // Child 5 is the sixth album, the last of the first batch.
        assertEquals(album(home.mRecommend.autoList, 5).title, text(hot.recommendGrid.getChildAt(5), R.id.name));
        assertEquals("换一换", text(hot.tailGrid.getChildAt(0), R.id.tail_text));
        assertEquals("更多精彩视频", text(hot.tailGrid.getChildAt(1), R.id.tail_text));
        // No swapping in the tv block: only "more".
        HomeRecommendBlockRender.HomeRecommendBlockViewHolder tv = row(3);
        assertEquals(1, tv.tailGrid.getChildCount());

        HomeHorizontalRender.HomeHorizontalViewHolder movies = row(5);
        // The row's inner adapter holds every album of the block, not only the cells on screen.
        assertEquals(movieRow.totalList.size(), movies.mAdapter.getItemCount());
        assertEquals(album(movieRow.totalList, 0).title, text(movies.mRecyclerView.getChildAt(0), R.id.name));

        HomeBigImgRender.HomeBigImgViewHolder big = row(6);
        assertEquals(focusItem.getName(), big.name.getText().toString());
        // The poster is half as tall as the big item is wide.
        assertEquals(HomeBigImgRender.HOME_BIG_ITEM_WIDTH / 2, big.poster.getLayoutParams().height);
        // container is reserved for an ad view and stays hidden for a normal item.
        assertEquals(View.GONE, big.container.getVisibility());
        // A render built with null is enough to call getEpisodeTitle, and its text is what the
        // mask must show.
        assertEquals(new HomeBigImgRender(null).getEpisodeTitle(focusItem), big.episode_mask.getText().toString());

        HomeHotBlockRender.HomeHotBlockViewHolder card = row(7);
        // The hot card shows its three albums with no recommend grid and no tail cells.
        assertEquals(3, card.hotGrid.getChildCount());
        assertEquals(View.GONE, card.recommendGrid.getVisibility());
        assertEquals(0, card.tailGrid.getChildCount());

        BloomSmallImgRender.MovieSmallImgViewHolder small = row(8);
        assertEquals(smallItem.getName(), small.name.getText().toString());
        assertEquals(smallItem.getSubname(), small.subname.getText().toString());
        assertEquals(app.getString(R.string.mv_src_all), small.channelMark.getText().toString());
        // The small item carries no recommend reason, so that container is hidden.
        assertEquals(View.GONE, small.recommendReasonContainer.getVisibility());
        // The small cell opens nothing.
        small.itemView.performClick();
        assertNull(started());

        // The footer after the items shows the paging state.
        adapter.getListLoadMoreModel().setExtraTag(1);
        adapter.notifyItemChanged(feed.size());
        assertEquals(app.getString(R.string.frame_load_more_end), ((TextView) row(feed.size()).itemView).getText().toString());
    }

    @Test
    public void episodeMaskTellsFinishedRunningAndFilm() {
        // getEpisodeTitle reads only the item's fields, so no views or holder are needed.
        HomeBigImgRender render = new HomeBigImgRender(null);
        DQFeedItem item = new DQFeedItem();
        item.setEpisode("40");
        item.setFinish("1");
        // With episode 40, finish decides which of two texts the count appears in.
        assertEquals("全40集", render.getEpisodeTitle(item));
        item.setFinish("0");
        assertEquals("更新至40集", render.getEpisodeTitle(item));
        // Once the category is movie, the episode count is ignored: with no score the text is
        // empty, and with a score it shows the score with its unit.
        item.setCategoryEn("movie");
        assertEquals("", render.getEpisodeTitle(item));
        item.setScore("8.5");
        assertEquals("8.5分", render.getEpisodeTitle(item));
    }

    @Test
    public void albumTapsOpenThePlayerThroughMessageOne() {
        HomeRecommendBlockRender.HomeRecommendBlockViewHolder hot = row(1);
        // Child 2 is the third album of the first batch, so the expected album is
        // hotBlock.albumList at index 2.
        hot.recommendGrid.getChildAt(2).performClick();
        assertPlays(album(hotBlock.albumList, 2).closurePid, album(hotBlock.albumList, 2).title);

        HomeHorizontalRender.HomeHorizontalViewHolder movies = row(5);
        movies.mRecyclerView.getChildAt(1).performClick();
        assertPlays(album(movieRow.totalList, 1).closurePid, album(movieRow.totalList, 1).title);

        HomeBigImgRender.HomeBigImgViewHolder big = row(6);
        big.poster.performClick();
        // The big item plays by its aid and also passes its collection id.
        Intent intent = assertPlays(focusItem.getAid(), focusItem.getName());
        assertEquals(focusItem.getCollectId(), intent.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));

        HomeHotBlockRender.HomeHotBlockViewHolder card = row(7);
        card.hotGrid.getChildAt(0).performClick();
        // The hot card's first cell plays the first of its three copied albums.
        assertPlays(album(hotCard.albumList, 0).closurePid, album(hotCard.albumList, 0).title);
    }

    /**
     * Takes the next started intent and checks that it targets the registered Activity with the
     * expected pid and title. The intent is returned for further checks.
     */
    private Intent assertPlays(String pid, String title) {
        Intent intent = started();
        assertEquals(Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pid, intent.getStringExtra(ClosurePlayActivityConfig.PID));
        assertEquals(title, intent.getStringExtra(ClosurePlayActivityConfig.ALBUM_TITLE));
        return intent;
    }

    @Test
    public void jumpTargetsOpenTheWebPageOrTheOutsideLinkInstead() {
        String page = "http://127.0.0.1:" + server.getPort() + "/page/promo";
        AlbumInfo promo = album(hotBlock.albumList, 0);
        // jump_type 2 makes an album tap open a web page instead of the player.
        promo.jump_type = "2";
        promo.jump_url = page;
        ((HomeRecommendBlockRender.HomeRecommendBlockViewHolder) row(1)).recommendGrid.getChildAt(0).performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The grid passes the url, a load type label and jumpType 1 as extras.
        assertEquals(page, web.getStringExtra("url"));
        assertEquals("推广", web.getStringExtra("loadType"));
        assertEquals(1, web.getIntExtra("jumpType", 0));
        // The tap started exactly one activity.
        assertNull(started());

        AlbumInfo rowPromo = album(movieRow.totalList, 0);
        rowPromo.jump_type = "2";
        rowPromo.jump_url = page;
        ((HomeHorizontalRender.HomeHorizontalViewHolder) row(5)).mRecyclerView.getChildAt(0).performClick();
        // With the same jump type, the horizontal row opens a different web activity class than
        // the grid.
        assertEquals(BaseNewWebActivity.class.getName(), started().getComponent().getClassName());

        // jump_type 3 starts an ACTION_VIEW intent on the URL instead of an in-app page.
        focusItem.setJumpType("3");
        focusItem.setJumpUrl(page);
        ((HomeBigImgRender.HomeBigImgViewHolder) row(6)).poster.performClick();
        Intent outside = started();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(page, outside.getDataString());
        assertNull(started());
    }

    @Test
    public void aTapWithNothingToOpenOpensNothing() {
        // An ad entry among a block's albums, and links to an app that is not installed.
        hotBlock.albumList.set(0, new ThirdSourceBean<>(new DQFeedItem()));
        // Index 0 now holds a DQFeedItem rather than an AlbumInfo. Row 1 is notified so it binds
        // the new entry before the tap.
        adapter.notifyItemChanged(1);
        ((HomeRecommendBlockRender.HomeRecommendBlockViewHolder) row(1)).recommendGrid.getChildAt(0).performClick();
        assertNull(started());

        // With checkActivities on, Robolectric throws when no activity resolves an intent. The
        // four taps below on an unresolvable link must therefore start nothing and must not throw.
        shadowOf(app).checkActivities(true);
        String link = "nosuchapp://open";
        AlbumInfo promo = album(hotBlock.albumList, 1);
        promo.jump_type = "3";
        promo.jump_url = link;
        ((HomeRecommendBlockRender.HomeRecommendBlockViewHolder) row(1)).recommendGrid.getChildAt(1).performClick();
        AlbumInfo rowPromo = album(movieRow.totalList, 0);
        rowPromo.jump_type = "3";
        rowPromo.jump_url = link;
        ((HomeHorizontalRender.HomeHorizontalViewHolder) row(5)).mRecyclerView.getChildAt(0).performClick();
        focusItem.setJumpType("3");
        focusItem.setJumpUrl(link);
        ((HomeBigImgRender.HomeBigImgViewHolder) row(6)).poster.performClick();
        AlbumInfo cardPromo = album(hotCard.albumList, 1);
        cardPromo.jump_type = "3";
        cardPromo.jump_url = link;
        ((HomeHotBlockRender.HomeHotBlockViewHolder) row(7)).hotGrid.getChildAt(1).performClick();
        // None of the taps recorded a started intent.
        assertNull(started());
    }

    @Test
    public void aRowBoundToAnotherItemKeepsNothingOfTheOneBefore() {
        // No change animation: a changed item is bound again in the holder that showed it.
        list.setItemAnimator(null);
        // These holders are taken before the change. With no animator, the same holders are bound
        // again and must show only the new data.
        HomeTitleBlockRender.HomeTitleBlockViewHolder title = row(2);
        HomeRecommendBlockRender.HomeRecommendBlockViewHolder block = row(3);
        HomeHorizontalRender.HomeHorizontalViewHolder movies = row(5);
        HomeBigImgRender.HomeBigImgViewHolder big = row(6);
        HomeHotBlockRender.HomeHotBlockViewHolder card = row(7);
        ((DQCardTitleItem) feed.get(2)).layoutType = 0;
        tvBlock.albumList.clear();
        movieRow.totalList = new ArrayList<>();
        focusItem.setEpisode(null);
        hotCard.albumList.clear();
        // Notifies positions 2 to 7: the tv title, tv block, movie title, movie row, big item and
        // hot card.
        adapter.notifyItemRangeChanged(2, 6);
        // row is called only to let the looper run the rebinding.
        row(0);

        // The title rebound with layout type 0 opens nothing when tapped.
        title.root.performClick();
        assertNull(started());
        assertEquals(0, block.recommendGrid.getChildCount());
        assertEquals(0, block.tailGrid.getChildCount());
        assertEquals(0, movies.mAdapter.getItemCount());
        // With the episode cleared, the big item's mask is hidden rather than left showing the old
        // text.
        assertEquals(View.GONE, big.episode_mask.getVisibility());
        assertEquals(0, card.hotGrid.getChildCount());
    }

    @Test
    public void exchangeSwapsTheBatchAndMoreOpensTheChannelDetail() {
        final List<Integer> changed = new ArrayList<>();
        // Records where each range change starts, so the test can check that a swap notifies only
        // position 1.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        HomeRecommendBlockRender.HomeRecommendBlockViewHolder hot = row(1);
        // Child 0 of the hot tail is the swap entry.
        hot.tailGrid.getChildAt(0).performClick();
        assertEquals(Arrays.asList(1), changed);
        hot = row(1);
        // After one swap, the first cell shows album 6, the start of the second batch of six.
        assertEquals(album(home.mRecommend.autoList, 6).title, text(hot.recommendGrid.getChildAt(0), R.id.name));
        // After the last batch the first comes back.
        hot.tailGrid.getChildAt(0).performClick();
        hot = row(1);
        // Twelve albums in batches of six make two batches, so the second swap wraps back to album
        // 0.
        assertEquals(album(home.mRecommend.autoList, 0).title, text(hot.recommendGrid.getChildAt(0), R.id.name));

        HomeRecommendBlockRender.HomeRecommendBlockViewHolder tv = row(3);
        // The tv block has no swap entry, so child 0 is the more entry, which opens channel
        // detail.
        tv.tailGrid.getChildAt(0).performClick();
        Intent detail = started();
        ChannelCategoryBean.NavigationItem navigation = (ChannelCategoryBean.NavigationItem)
                detail.getSerializableExtra(ChannelDetailItemActivityConfig.NAVIGATION_ITEM);
        ChannelFilterCatalogBean.ChannelFilterKeyBean key = (ChannelFilterCatalogBean.ChannelFilterKeyBean)
                detail.getSerializableExtra(ChannelDetailItemActivityConfig.FILTER_KEY);
        // The filter key and the navigation item both come from the tv block: category and
        // navigation name from the block, year from its first album, and a fixed show name.
        assertEquals("电视剧", key.category);
        assertEquals("电视剧", navigation.navi_name);
        assertEquals(album(tvBlock.albumList, 0).year, key.year);
        assertEquals("筛选", key.show_name);
        // The detail page is asked to show its filter.
        assertTrue(detail.getBooleanExtra(ChannelDetailItemActivityConfig.SHOW_FILTER, false));
    }

    @Test
    public void anAdItemShowsTheAdViewInsteadOfThePoster() {
        final List<NativeExpressADView> ads = new ArrayList<>();
        // Requests one ad for the home block position. The listener keeps whatever arrives, and
        // idle below must deliver it before ads.get(0).
        GDTManager.getInstance().requestGDTAd(activity, AdConfig.GDT_HOME_BLOCK_H_POSID, 1, new GDTADListener() {
            public void onNoAD(AdError adError) {
            }

            public void onADLoaded(List<NativeExpressADView> list) {
                ads.addAll(list);
            }

            public void onADExposure(NativeExpressADView view) {
            }

            public void onADClicked(NativeExpressADView view) {
            }

            public void onADClosed(NativeExpressADView view) {
            }
        });
        idle();
        // Marking the big item as an ad, giving it the view and notifying position 6 makes the row
        // bind in ad form.
        focusItem.setIsAdvertise(true);
        focusItem.setGdtAdview(ads.get(0));
        adapter.notifyItemChanged(6);

        HomeBigImgRender.HomeBigImgViewHolder big = row(6);
        assertEquals(View.VISIBLE, big.container.getVisibility());
        // The ad view is the container's only child, while the poster area and the name are
        // hidden.
        assertSame(ads.get(0), big.container.getChildAt(0));
        assertEquals(1, big.container.getChildCount());
        assertEquals(View.GONE, big.mainContainerLayout.getVisibility());
        assertEquals(View.GONE, big.name.getVisibility());
    }
}
