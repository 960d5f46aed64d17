package com.quavolin.core.bean;

import com.quavolin.core.R;
import com.quavolin.core.utils.BloomVideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An album or video as the list and detail answers give it (see AlbumInfoParser).
 */
public class AlbumInfo {
    public String pid;
    public String vid;
    public String title;
    public String subTitle;
    public String cover;
    public String year;
    public String episode;
    public String finish;
    public String externalUrl;
    public String score;
    public String duration;
    public String director;
    public String actor;
    public String brief;
    public String area;
    public String closurePid;
    public String playurl;
    public String category;
    public String category_steal;
    public String subCategory;
    public String categoryEn;
    public String areaEn;
    public String streamurl;
    public String durationString;
    public String playcount;
    public String collectionId;
    public String sourceName;
    public String cornermark;
    public String cornermark_color;
    public String jump_type;
    public String jump_url;
    public String typeId;
    public String imgh;
    /** "0" when the album may not be downloaded. */
    public String download;
    public int source;
    public boolean isFinish;
    public List<AlbumInfo> likeVideoList = new ArrayList<>();

    /**
     * "全N集" for a finished album, "更新至N集" for one still running.
     */
    public String getEpisodeTitle() {
        boolean finished = isFinish || "1".equals(finish);
        return BloomVideoUtils.getString(finished ? R.string.my_collect_c_total_count : R.string.my_collect_c_cur_episode, episode);
    }
}
