/*
 * Runs the home service requests end to end against an ApiServer on a free local port. ClosureApi
 * is pointed at the server before each test, and the server is stopped after. Answers arrive
 * asynchronously, so each request gets a Recorder whose await polls with waitFor until the network
 * callback has set a state. The recorded event order then shows whether the cache answered before
 * the network. Some tests stop the server midway to force the cached or bundled answer, one builds
 * its own HttpServer that serves empty lists, and the last reads the app config back from
 * preferences.
 */
package com.mm.appmodule.feed.serviceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;


import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.TopicList;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.api.UrlConstant;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse.CacheResponseState;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.utils.TipUtils;
import com.zhouyou.http.EasyHttp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private ApiServer server;
    /**
     * The root URL ends in a slash, so tests can append relative paths such as api/topic/info to
     * it.
     */
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks for any free port. The port actually used is read back with getPort.
        server = ApiServer.start(0);
        base = "http://127.0.0.1:" + server.getPort() + "/";
        // Every service call resolves against this base, so it has to be set before any request in
        // the test.
        ClosureApi.setBaseUrl(base);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Records what a request delivers, in order. */
    static class Recorder<T> extends SimpleResponse<T> {
        /**
         * Cache and network states in the order they arrive. Tests read index 0 and index 1 to
         * check that the cache callback came before the network one.
         */
        final List<Object> events = new ArrayList<>();
        T result;
        T cached;
        /**
         * Stays null until the network callback runs, and await waits on it. A cache callback
         * alone never ends the wait.
         */
        NetworkResponseState state;

        @Override
        public void onNetworkResponse(VolleyRequest<T> request, T result, DataHull hull, NetworkResponseState state) {
            this.result = result;
            this.state = state;
            events.add(state);
        }

        @Override
        public void onCacheResponse(VolleyRequest<T> request, T result, DataHull hull, CacheResponseState state) {
            events.add(state);
            // The cached answer is kept apart from result, so a test can still inspect it when the
            // network later fails.
            cached = result;
        }

        /**
         * Waits with waitFor until a network state arrives, then returns the network result. That
         * result is null when the answer could not be parsed, as the last test shows.
         */
        T await() {
            waitFor(() -> state != null);
            return result;
        }
    }
    @Test
    public void homeServiceRequestsGiveFilledBeans() {
        Recorder<HomeCardBlocksBean> blocks = new Recorder<>();
        HomeServiceAPi.requestCMSBlockInfo("home", blocks);
        // The home page must come back with its recommended albums filled.
        assertFalse(blocks.await().mRecommend.autoList.isEmpty());

        Recorder<SearchBean> suggest = new Recorder<>();
        HomeServiceAPi.requestSearchSuggest("星", 10, suggest);
        assertFalse(suggest.await().getData().isEmpty());
        // Every suggestion must contain the typed word. The suggestion itself is used as the
        // failure message.
        for (SearchBean.Data word : suggest.result.getData()) {
            assertTrue(word.getSearchName(), word.getSearchName().contains("星"));
        }

        Recorder<DetailListBean> search = new Recorder<>();
        HomeServiceAPi.requestSearchResult("星", "hot", 1, search);
        assertFalse(search.await().getData().isEmpty());

        Recorder<ChannelFilterResultBean> filter = new Recorder<>();
        HomeServiceAPi.requestChannelFilerResult("1", "score", "1", "", "香港", "", filter);
        assertFalse(filter.await().resultList.isEmpty());

        Recorder<ChannelFilterCatalogBean> catalog = new Recorder<>();
        HomeServiceAPi.requestChannelFilterCatalog("2", catalog);
        assertFalse(catalog.await().yearList.isEmpty());

        Recorder<AlbumNewList> steal = new Recorder<>();
        HomeServiceAPi.getStealChannelListAfterSift(false, true, "1", "", 1, 5, steal, 0);
        // Asking for a page of 5 must give exactly five albums. max reports a larger total, which
        // shows the server paged the list.
        assertEquals(5, steal.await().size());
        assertTrue(steal.result.max > 5);

        Recorder<AlbumNewList> rank = new Recorder<>();
        HomeServiceAPi.getRankList(false, true, "1", 1, 1, 21, rank, 1);
        AlbumNewList byScore = rank.await();
        // The list is ranked by score: the first album's score, parsed from its string, must not
        // be below the second's.
        assertTrue(Double.parseDouble(byScore.get(0).score) >= Double.parseDouble(byScore.get(1).score));

        Recorder<AlbumNewList> newRank = new Recorder<>();
        HomeServiceAPi.getNewRankList(false, true, "2", 0, 1, 21, newRank, 2);
        assertFalse(newRank.await().isEmpty());
        assertTrue(newRank.result.max > 0);

        Recorder<TopicList> topics = new Recorder<>();
        HomeServiceAPi.getTopicList(false, true, 1, topics);
        TopicList topicList = topics.await();
        assertFalse(topicList.isEmpty());

        Recorder<AlbumNewList> topic = new Recorder<>();
        // The detail request uses the url returned by the topic list just above, so it depends on
        // that request succeeding.
        HomeServiceAPi.getTopicInfoList(topicList.get(0).url, topic);
        assertFalse(topic.await().isEmpty());
    }

    @Test
    public void cacheThenNetworkServesTheCachedAnswerWhenTheServerIsDown() {
        Recorder<HomeCardBlocksBean> first = new Recorder<>();
        HomeServiceAPi.requestCMSBlockInfo("movie", first);
        first.await();
        // The first call is expected to find no cache entry, so a cache ERROR comes before the
        // network SUCCESS.
        assertEquals(CacheResponseState.ERROR, first.events.get(0));
        assertEquals(NetworkResponseState.SUCCESS, first.events.get(1));

        // With the server down, the second call still gets the cached answer first and then a
        // network error. The data is in cached, not in result.
        server.stop();
        Recorder<HomeCardBlocksBean> second = new Recorder<>();
        HomeServiceAPi.requestCMSBlockInfo("movie", second);
        second.await();
        assertEquals(CacheResponseState.SUCCESS, second.events.get(0));
        assertEquals(NetworkResponseState.NETWORK_ERROR, second.events.get(1));
        assertFalse(second.cached.mRecommend.autoList.isEmpty());
    }

    @Test
    public void loadMorePagesAreNotCached() {
        Recorder<AlbumNewList> more = new Recorder<>();
        // Page 2 is fetched with the leading flag set to true. The test name and the check below
        // treat such a page as one that is not written to the cache.
        HomeServiceAPi.getRankList(true, false, "3", 0, 2, 3, more, 5);
        assertFalse(more.await().isEmpty());

        Recorder<AlbumNewList> first = new Recorder<>();
        HomeServiceAPi.getRankList(false, false, "3", 0, 1, 3, first, 6);
        first.await();
        // A cache ERROR for this channel's first page shows that the earlier call left nothing it
        // could use.
        assertEquals(CacheResponseState.ERROR, first.events.get(0));
    }

    /** A category callback that keeps each answer in got. */
    private static CategoryConfigTask.CategoryConfigCallback collectInto(List<ChannelCategoryBean> got) {
        // Errors are dropped here, so a failed request shows only as waitFor never reaching its
        // count.
        return new CategoryConfigTask.CategoryConfigCallback() {
            @Override
            public void onDataError(NetworkResponseState state) {
            }

            @Override
            public void onDataResponse(ChannelCategoryBean result) {
                got.add(result);
            }
        };
    }

    @Test
    public void categoryConfigFromServerThenFromAssetWhenDown() {
        // getInstance returns one shared task. Every request to it in these tests is preceded by
        // destroy.
        CategoryConfigTask task = CategoryConfigTask.getInstance();
        task.destroy();
        List<ChannelCategoryBean> got = new ArrayList<>();
        CategoryConfigTask.CategoryConfigCallback callback = collectInto(got);
        task.getCategoryConfig(RuntimeEnvironment.getApplication(), callback);
        waitFor(() -> got.size() == 1);
        assertFalse(got.get(0).categoryList.isEmpty());

        task.destroy();
        server.stop();
        // The EasyHttp disk cache files are deleted, so with the server down the next answer
        // cannot come from an earlier cached reply.
        File[] cached = EasyHttp.getCacheDir().listFiles();
        // listFiles returns null when the directory is missing or unreadable, so an empty array is
        // used instead.
        for (File file : cached == null ? new File[0] : cached) {
            file.delete();
        }
        task.getCategoryConfig(RuntimeEnvironment.getApplication(), callback);
        waitFor(() -> got.size() == 2);
        assertFalse(got.get(1).categoryList.isEmpty());

        task.destroy();
        // The rank config uses the same callback but fills navigationList rather than
        // categoryList.
        task.getChartRankConfig(RuntimeEnvironment.getApplication(), callback);
        waitFor(() -> got.size() == 3);
        assertFalse(got.get(2).navigationList.isEmpty());
    }

    @Test
    public void categoryAnswersWithoutTheirListStillReachTheCaller() throws Exception {
        // A server whose channel config lists no categories, and whose rank config lists navigation only.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same frame with an empty category list. Only paths ending in the
        // chart rank URL also get one navigation entry.
        empty.createContext("/", exchange -> {
            String navigation = exchange.getRequestURI().getPath().endsWith(UrlConstant.CHART_RANK_URL)
                    ? "{\"id\":\"1\",\"navi_name\":\"电视剧\",\"categoryEn\":\"tvseries\",\"areaEn\":\"all\"}" : "";
            byte[] body = ("{\"code\":200,\"data\":{\"category\":[],\"navigation\":[" + navigation + "]}}").getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 body, not its character count,
            // because the navigation entry holds multi-byte characters.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        // Overrides the base set in startServer. The ApiServer from setup keeps running and is
        // stopped in stopServer.
        ClosureApi.setBaseUrl("http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        CategoryConfigTask task = CategoryConfigTask.getInstance();
        task.destroy();
        List<ChannelCategoryBean> got = new ArrayList<>();
        CategoryConfigTask.CategoryConfigCallback callback = collectInto(got);
        try {
            // The bundled categories stand in for the empty answer.
            task.getCategoryConfig(RuntimeEnvironment.getApplication(), callback);
            waitFor(() -> got.size() == 1);
            assertFalse(got.get(0).categoryList.isEmpty());

            task.destroy();
            task.getChartRankConfig(RuntimeEnvironment.getApplication(), callback);
            waitFor(() -> got.size() == 2);
            // A rank answer that does list navigation is passed on as served.
            assertEquals("电视剧", got.get(1).navigationList.get(0).navi_name);
        } finally {
            // Stops the extra server at once, even when an assertion above has failed.
            empty.stop(0);
        }
    }

    @Test
    public void configJobStoresEachSection() {
        BloomBaseApplication app = BloomBaseApplication.getInstance();
        // requestAppConfig works asynchronously and stores each config section in preferences.
        // waitFor polls two of those keys until both are present.
        app.requestAppConfig();
        waitFor(() -> BloomPreferenceHelper.getObjectData(app, "config_notice", ConfigInfoBean.NoticeBean.class) != null
                && !BloomPreferenceHelper.getDataList(app, "config_channels_tag", ChannelCategoryBean.CategoryItem.class).isEmpty());
        // Each key is read back with the bean class it was stored as, and the key strings must
        // match the stored ones exactly.
        assertNotNull(BloomPreferenceHelper.getObjectData(app, "config_module_ads_tag", ConfigInfoBean.ModuleAdPositonBean.class).app_splash_ad);
        assertFalse(BloomPreferenceHelper.getDataList(app, "config_channel_ads_tag", ConfigInfoBean.ChannelAdPositonBean.class).isEmpty());
        assertFalse(BloomPreferenceHelper.getDataList(app, "config_serch_keywords_tag", String.class).isEmpty());
        assertFalse(BloomPreferenceHelper.getDataList(app, "config_channel_navi_tag", ConfigInfoBean.NavConfigBean.class).isEmpty());
        assertNotNull(BloomPreferenceHelper.getObjectData(app, "config_partnerad", ConfigInfoBean.PartnerAdBean.class));
        assertNotNull(BloomPreferenceHelper.getObjectData(app, "config_settingBusiness", ConfigInfoBean.PartnerAdBean.class));
        assertEquals("3", TipUtils.getTipMessage("2000063"));
        // These flags are derived from the loaded config, and with this server's config each must
        // be true.
        assertTrue(ConfigInfoBean.isRankListNew(app));
        assertTrue(ConfigInfoBean.isAppGlobalAdSwitchOn());
        assertTrue(ClosureApi.isWhiteDomain());
    }

    @Test
    public void serverErrorAndBadJsonReachTheErrorStates() {
        Recorder<AlbumNewList> missing = new Recorder<>();
        // A topic id the server does not know ends in NETWORK_ERROR.
        HomeServiceAPi.getTopicInfoList(base + "api/topic/info?id=nope", missing);
        missing.await();
        assertEquals(NetworkResponseState.NETWORK_ERROR, missing.state);

        Recorder<AlbumNewList> html = new Recorder<>();
        // This path does not answer with JSON. Parsing fails, so the result is null and the state
        // is RESULT_ERROR.
        HomeServiceAPi.getTopicInfoList(base + "page/about", html);
        assertNull(html.await());
        assertEquals(NetworkResponseState.RESULT_ERROR, html.state);
    }
}
