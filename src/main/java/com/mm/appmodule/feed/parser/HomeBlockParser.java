/*
 * Builds a HomeCardBlocksBean from one page answer. The three single blocks are read only when
 * their keys are present, and the blocks array is read entry by entry; all of them go through
 * parseBlock. parseBlock copies a block's scalar fields and each content entry field by field,
 * then hands each album entry to a new AlbumInfoParser and wraps the result in a ThirdSourceBean.
 * Any exception from the base getters or the album parser propagates out of parse.
 */
package com.mm.appmodule.feed.parser;

import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.parser.AlbumInfoParser;
import com.quavolin.core.parser.MobileParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the blocks of a home or channel page: {"navigator":block, "focus":block,
 * "recommend":block, "blocks":[block]}. A block is {block_name, categoryEn, areaEn, block_style,
 * exchange_pagesize, exchange_swtich, contentList:[content], autoList:[album]}; a content is
 * {pic1, pid, source, title, id, episode, finish, categoryEn, score, jump_type, jump_url}; an album
 * has the rank-list layout (AlbumInfoParser 262). A missing recommend block reads as an empty one.
 */
public class HomeBlockParser extends MobileParser<HomeCardBlocksBean> {

    @Override
    public HomeCardBlocksBean parse(JSONObject data) throws Exception {
        HomeCardBlocksBean bean = new HomeCardBlocksBean();
        // When a key is missing, the navigator and focus fields stay null, while mRecommend keeps
        // the empty block the bean starts with.
        if (has(data, "navigator")) {
            bean.mNavigatorBlockBean = parseBlock(getJSONObject(data, "navigator"));
        }
        if (has(data, "focus")) {
            bean.mFocusBlockBean = parseBlock(getJSONObject(data, "focus"));
        }
        if (has(data, "recommend")) {
            bean.mRecommend = parseBlock(getJSONObject(data, "recommend"));
        }
        JSONArray blocks = getJSONArray(data, "blocks");
        // Null block entries are skipped, so channelBlockList keeps the order of the remaining
        // ones; for example, [b1, null, b2] gives two blocks.
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject block = getJSONObject(blocks, i);
            if (block != null) {
                bean.channelBlockList.add(parseBlock(block));
            }
        }
        return bean;
    }

    /**
     * Returns a new block on every call. A block with no content or album arrays keeps both lists
     * empty rather than null.
     */
    private PersonBlockBean parseBlock(JSONObject json) throws Exception {
        PersonBlockBean block = new PersonBlockBean();
        block.block_name = getString(json, "block_name");
        block.categoryEn = getString(json, "categoryEn");
        block.areaEn = getString(json, "areaEn");
        block.block_style = getString(json, "block_style");
        block.exchange_pagesize = getInt(json, "exchange_pagesize");
        block.exchange_swtich = getInt(json, "exchange_swtich");
        JSONArray contents = getJSONArray(json, "contentList");
        // Null content entries are skipped, and every kept content gets all eleven of its fields
        // as strings.
        for (int i = 0; contents != null && i < contents.length(); i++) {
            JSONObject content = getJSONObject(contents, i);
            if (content == null) {
                continue;
            }
            PersonBlockBean.PersonBlockContentBean item = new PersonBlockBean.PersonBlockContentBean();
            item.pic1 = getString(content, "pic1");
            item.pid = getString(content, "pid");
            item.source = getString(content, "source");
            item.title = getString(content, "title");
            item.id = getString(content, "id");
            item.episode = getString(content, "episode");
            item.finish = getString(content, "finish");
            item.categoryEn = getString(content, "categoryEn");
            item.score = getString(content, "score");
            item.jump_type = getString(content, "jump_type");
            item.jump_url = getString(content, "jump_url");
            block.contentList.add(item);
        }
        JSONArray albums = getJSONArray(json, "autoList");
        for (int i = 0; albums != null && i < albums.length(); i++) {
            // A new parser is made for each album with the STEAL_CHANNEL_LIST_ALBUMS source.
            // Albums it returns as null are left out of autoList.
            AlbumInfo album = new AlbumInfoParser(AlbumInfoParser.FROM.STEAL_CHANNEL_LIST_ALBUMS).parse(getJSONObject(albums, i));
            if (album != null) {
                block.autoList.add(new ThirdSourceBean<>(album));
            }
        }
        return block;
    }
}
