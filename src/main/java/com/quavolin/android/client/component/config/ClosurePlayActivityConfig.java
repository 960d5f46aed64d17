package com.quavolin.android.client.component.config;

import android.content.Context;

import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.config.IntentConfig;

/**
 * Opens the player (BBMessage 1) at an album, a video or an episode.
 */
public class ClosurePlayActivityConfig extends IntentConfig {

    public static final String PID = "closure_pid";
    public static final String VID = "closure_vid";
    public static final String EPISODE = "episode";
    public static final String FROM = "from";
    public static final String SOURCE = "closure_source";
    public static final String ALBUM_TITLE = "album_title";
    public static final String COLLECTION_ID = "collection_id";
    public static final String FOR_DOWNLOAD = "for_download";

    public ClosurePlayActivityConfig(Context context) {
        super(context);
    }

    public ClosurePlayActivityConfig create(String closurePid, String closureVid, String episode, int from,
                                            String closureSource, String albumTitle, String collectionId) {
        getIntent().putExtra(PID, closurePid)
                .putExtra(VID, closureVid)
                .putExtra(EPISODE, episode)
                .putExtra(FROM, from)
                .putExtra(SOURCE, closureSource)
                .putExtra(ALBUM_TITLE, albumTitle)
                .putExtra(COLLECTION_ID, collectionId);
        return this;
    }

    /**
     * Opens the album without an episode, so the player takes the first: album.episode is the
     * album's episode count.
     */
    public ClosurePlayActivityConfig create(AlbumInfo album) {
        return create(album.closurePid, album.vid, null, 0, String.valueOf(album.source),
                album.title, album.collectionId);
    }

    /**
     * Opens a video that may have been downloaded; the player prefers the local copy.
     */
    public ClosurePlayActivityConfig createForDownload(String closurePid, String closureVid, String episode,
                                                       String collectionId, int from) {
        create(closurePid, closureVid, episode, from, null, null, collectionId);
        getIntent().putExtra(FOR_DOWNLOAD, true);
        return this;
    }
}
