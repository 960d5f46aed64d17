/*
 * Feeds small JSON samples to the parsers and checks which fields each layout fills.
 * AlbumInfoParser takes a FROM value that changes the keys it reads. AlbumNewListParser takes an
 * int that picks the array and total keys. PlayRecordParser merges its hot and normal sections
 * unless a page id picks one, and VideoListParser gives each episode a page number.
 */
package com.quavolin.core.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecordList;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.parser.AlbumInfoParser.FROM;
import com.quavolin.core.parser.plugin.VideoListParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Turns every single quote into a double quote, so a sample value must not contain an
     * apostrophe.
     */
    private static JSONObject json(String text) throws JSONException {
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void albumInfoLayouts() throws Exception {
        // For channel album lists, pid is filled from id, so 'i1' wins over 'p1'.
        AlbumInfo channel = new AlbumInfoParser(FROM.COMMON_CHANNEL_LIST_ALBUMS)
                .parse(json("{'pid':'p1','id':'i1','title':'T','episode':'3','external_url':'http://x'}"));
        assertEquals("i1", channel.pid);
        assertEquals("http://x", channel.externalUrl);

        // Here pid is read as given, and a count of -1 becomes episode "0" while 12 becomes "12".
        AlbumInfo list = new AlbumInfoParser(FROM.COMMON_CHANNEL_LIST).parse(json("{'id':'i2','pid':'p2','count':-1,'isend':'1'}"));
        assertEquals("p2", list.pid);
        assertEquals("0", list.episode);
        assertEquals("12", new AlbumInfoParser(FROM.COMMON_CHANNEL_LIST).parse(json("{'count':12}")).episode);

        // Movie entries keep their pid in closurePid rather than pid.
        AlbumInfo movie = new AlbumInfoParser(FROM.STEAL_CHANNEL_LIST_MOVIES).parse(json("{'pid':'m','playurl':'u','duration':'90'}"));
        assertEquals("m", movie.closurePid);
        assertEquals("u", movie.playurl);

        // Here title comes from 'title', cover from 'imgv', and finish '1' sets isFinish. brief is
        // read from 'brief' even when empty, so briefContent is not used. The string 'bad' in
        // likeVideoList is skipped, which leaves one liked video.
        AlbumInfo steal = new AlbumInfoParser(FROM.STEAL_CHANNEL_LIST_ALBUMS).parse(json(
                "{'title':'Fallback','imgv':'v.jpg','finish':'1','id':'c9','typeId':'2','briefContent':'long','brief':'',"
                        + "'likeVideoList':[{'videoName':'Like','videoCover':'l.jpg','finish':'0'},'bad']}"));
        assertEquals("Fallback", steal.title);
        assertEquals("v.jpg", steal.cover);
        assertTrue(steal.isFinish);
        assertEquals("c9", steal.collectionId);
        assertEquals("2", steal.typeId);
        assertEquals("", steal.brief);
        assertEquals(1, steal.likeVideoList.size());
        assertEquals("Like", steal.likeVideoList.get(0).title);
        assertFalse(steal.likeVideoList.get(0).isFinish);

        // Without a FROM value, the detail layout maps id to pid and 'directory' to director, and
        // a null object parses to null.
        AlbumInfo detail = new AlbumInfoParser().parse(json("{'id':'d','directory':'Dir','imgh':'h.jpg'}"));
        assertEquals("d", detail.pid);
        assertEquals("Dir", detail.director);
        assertEquals("h.jpg", detail.imgh);
        assertNull(new AlbumInfoParser().parse((JSONObject) null));
    }

    @Test
    public void albumListsFromTheEnvelope() throws Exception {
        // getBodyData unwraps the response string first. Type 262 then reads data.collections and
        // data.total, and a body without that array parses to null.
        AlbumNewListParser steal = new AlbumNewListParser(262);
        AlbumNewList collections = steal.parse(steal.getBodyData(
                "{'code':200,'data':{'collections':[{'videoName':'A'},{'videoName':'B'}],'total':40}}".replace('\'', '"')));
        assertEquals(2, collections.size());
        assertEquals("B", collections.get(1).title);
        assertEquals(40, collections.max);
        assertNull(steal.parse("{}"));

        // Type 513 reads data.list and takes max from extData.page.total, which is 21 here.
        AlbumNewListParser chart = new AlbumNewListParser(513);
        AlbumNewList rank = chart.parse(chart.getBodyData(
                "{'code':200,'data':{'list':[{'title':'R1','score':'9.1'}]},'extData':{'page':{'total':21}}}".replace('\'', '"')));
        assertEquals("9.1", rank.get(0).score);
        assertEquals(21, rank.max);

        // Type 258 reads video_list with video_count, while type 1 reads data with total, and an
        // object without the array gives null.
        AlbumNewList channel = new AlbumNewListParser(258).parse(json("{'video_list':[{'pid':'1'}],'video_count':7}"));
        assertEquals(7, channel.max);
        AlbumNewList defaults = new AlbumNewListParser(1).parse(json("{'data':[{'id':'x'}],'total':1}"));
        assertEquals("x", defaults.get(0).pid);
        assertNull(new AlbumNewListParser(1).parse(json("{}")));
    }

    @Test
    public void playRecordSectionsAndPageId() throws Exception {
        // The two sections are given different page and total values, so the outputs show which
        // section was used.
        JSONObject data = json("{'hot':{'page':1,'pagesize':2,'total':3,'items':[{'cid':'c','pid':'p','htime':120,'title':'H',"
                + "'picAll':{'300*300':'s.jpg','imgV':'v.jpg'}}]},"
                + "'normal':{'page':4,'pagesize':5,'total':6,'items':[{'title':'N1'},{'title':'N2'},7]}}");
        // Without a page id, the hot item comes first and then the normal ones. The bare 7 is
        // dropped, giving 3 records, and page is taken from the hot section.
        PlayRecordList own = new PlayRecordParser().parse(data);
        assertEquals(3, own.size());
        assertEquals("H", own.get(0).title);
        assertEquals(120, own.get(0).playedDuration);
        assertEquals("s.jpg", own.get(0).img300);
        assertEquals("N2", own.get(2).title);
        assertEquals(1, own.page);

        // Page id 1 takes page and total from normal (4 and 6), and page id 2 keeps hot's page 1.
        // Page id 1 still works when there is no hot section at all.
        assertEquals(4, new PlayRecordParser().setPageId(1).parse(data).page);
        assertEquals(6, new PlayRecordParser().setPageId(1).parse(data).total);
        assertEquals(1, new PlayRecordParser().setPageId(2).parse(data).page);
        PlayRecordList normalOnly = new PlayRecordParser().setPageId(1).parse(json("{'normal':{'page':9,'items':[{'title':'N'}]}}"));
        assertEquals(9, normalOnly.page);
        assertEquals(1, normalOnly.size());
    }

    @Test
    public void videoListPagesByFifty() throws Exception {
        // Episodes are paged by fifty: episode 50 is still on page 0 and 51 starts page 1.
        // totalNum counts all four array entries, the skipped string included, while only three
        // beans are added, each stamped with the collection id given to the constructor. Parsing
        // null returns a list equal to the one already built.
        VideoListParser parser = new VideoListParser("col");
        VideoListBean list = parser.parse(json("{'episodes':[{'episode':'1'},{'episode':'50'},{'episode':'51'},'skip']}"));
        assertEquals(4, list.totalNum);
        assertEquals(3, list.size());
        assertEquals(0, list.get(1).page);
        assertEquals(1, list.get(2).page);
        assertEquals("col", list.get(2).collectionid);
        assertEquals(list, parser.parse((JSONObject) null));
    }
}
