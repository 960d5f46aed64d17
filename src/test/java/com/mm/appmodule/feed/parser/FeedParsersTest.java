/*
 * Feeds hand-written JSON through three parsers and checks the beans they produce. The home block
 * and search tests pass the whole envelope through getBodyData before parse, while the catalog
 * test hands its list straight to parse. The home test also parses a bare "{}" to pin the empty
 * defaults, the catalog test picks one channel from a shared list by cid, and the search test
 * checks how the page count is derived from the paging fields.
 */
package com.mm.appmodule.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.baselibrary.service.bean.home.DetailListBean;
import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.core.bean.AlbumInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedParsersTest {

    /**
     * Every single quote is turned into a double quote, so neither part may hold a literal single
     * quote of its own. Both parts go in as raw JSON, not as quoted strings.
     */
    private static String envelope(String data, String extData) {
        return ("{'code':200,'msg':'ok','data':" + data + ",'extData':" + extData + "}").replace('\'', '"');
    }

    @Test
    public void homeBlocksWithAndWithoutSections() throws Exception {
        HomeBlockParser parser = new HomeBlockParser();
        // The blocks array holds one object and one plain string. The assertions below expect only
        // the object to become a channel block, and that block, which has no autoList, gets an
        // empty list rather than null.
        HomeCardBlocksBean bean = parser.parse(parser.getBodyData(envelope(
                "{'focus':{'contentList':[{'pic1':'p.png','id':'7','title':'F'}]},"
                        + "'recommend':{'block_name':'Hot','exchange_pagesize':6,'exchange_swtich':1,'autoList':[{'id':'9','videoName':'A'}]},"
                        + "'blocks':[{'block_name':'TV','block_style':'2','categoryEn':'tvseries'},'bad']}", "{}")));
        assertEquals("F", bean.mFocusBlockBean.contentList.get(0).title);
        assertEquals(6, bean.mRecommend.exchange_pagesize);
        // Each autoList entry wraps its album in a data field: videoName becomes title, and the id
        // "9" becomes collectionId.
        assertEquals("A", ((AlbumInfo) bean.mRecommend.autoList.get(0).data).title);
        assertEquals("9", ((AlbumInfo) bean.mRecommend.autoList.get(0).data).collectionId);
        assertEquals(1, bean.channelBlockList.size());
        assertEquals("2", bean.channelBlockList.get(0).block_style);
        assertTrue(bean.channelBlockList.get(0).autoList.isEmpty());

        // A body with no sections still yields a bean. Focus stays null, while recommend and the
        // channel list come back empty.
        HomeCardBlocksBean empty = parser.parse("{}");
        assertNull(empty.mFocusBlockBean);
        assertTrue(empty.mRecommend.autoList.isEmpty());
        assertTrue(empty.channelBlockList.isEmpty());
    }

    @Test
    public void filterCatalogTakesItsOwnChannel() throws Exception {
        // Two channels share the list. Each parser is built with the cid it should take.
        String body = "{'list':[{'cid':'0','category':['电视剧','电影']},{'cid':'1','category':['电视剧'],'year':['2023','2021'],'area':['内地'],'subCat':['古装']}]}"
                .replace('\'', '"');
        ChannelFilterCatalogBean tv = new ChannelFilterCatalogParser("1").parse(body);
        assertEquals("1", tv.cid);
        assertEquals(2, tv.yearList.size());
        // Year strings keep their order, and each becomes an item whose year and show_name both
        // hold the string. Fields of other filter kinds, such as area, stay null.
        assertEquals("2021", tv.yearList.get(1).year);
        assertEquals("2021", tv.yearList.get(1).show_name);
        assertNull(tv.yearList.get(1).area);
        assertEquals("古装", tv.subCatList.get(0).subCat);
        assertEquals(2, new ChannelFilterCatalogParser("0").parse(body).categoryList.size());
        // A cid that is not in the list gives null, not an empty bean.
        assertNull(new ChannelFilterCatalogParser("9").parse(body));
    }

    @Test
    public void searchPagesRoundUp() throws Exception {
        SearchResultParser parser = new SearchResultParser();
        DetailListBean page = parser.parse(parser.getBodyData(envelope(
                "{'list':[{'id':'101','videoName':'V'}]}", "{'page':{'total':45,'page':1,'pagesize':20}}")));
        // total 45 at pagesize 20 gives 2.25, which is rounded up to 3 pages.
        assertEquals(3, page.getPages());
        // The string id "101" comes back as the number 101.
        assertEquals(101, page.getData().get(0).getId());
        assertEquals("V", page.getData().get(0).getVideoName());
        // An exact multiple is not rounded up: 40 / 20 = 2. The page field is left out here and a
        // count still results.
        assertEquals(2, parser.parse(parser.getBodyData(envelope("{'list':[]}", "{'page':{'total':40,'pagesize':20}}"))).getPages());
        // Without a page object the count is 0.
        assertEquals(0, parser.parse(parser.getBodyData(envelope("{'list':[]}", "{}"))).getPages());
    }
}
