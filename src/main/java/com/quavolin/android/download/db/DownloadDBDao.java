/*
 * Stores download episodes in an SQLite database, with one shared instance per application
 * context. The helper creates a video table with one row per collection and episode, plus a
 * keyless table of byte ranges. Every read goes through query, which maps COLUMNS by position into
 * a DownloadVideo ordered by _id, that is, by insertion. Every video write goes through values.
 * The album_hidden flag is outside COLUMNS, so only removeDownloadAlbumed sets it and only the
 * finished list filters on it.
 */
package com.quavolin.android.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavolin.android.download.bean.DownloadVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The download table in SQLite: one row an episode (albums share it: a hidden album's rows are
 * left out of the finished list), and the byte ranges of the first downloader.
 */
public class DownloadDBDao {

    private static final String TABLE = "download_video";
    private static final String PART_TABLE = "download_part";
    private static final String WHERE_EPISODE = "collection_id=? AND episode=?";
    /**
     * The position of each name is the contract between query's cursor indexes and values'
     * COLUMNS[i], so a new column must be added to both. Only sourceListStr is stored, not the
     * parsed list or the download headers.
     */
    private static final String[] COLUMNS = {"collection_id", "episode", "state", "downloaded", "cur_progress",
            "totalsize", "server_total_size", "name", "pic_url", "closure_pid", "closure_vid", "param_url", "parser_type",
            "video_definition", "source_list", "retry_num", "session_id", "download_url", "file_path", "file_full_path"};

    private static DownloadDBDao sInstance;

    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    /** One for the application (a new one if the application was made again). */
    public static synchronized DownloadDBDao getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context gets a new instance. The method is synchronized, so
        // concurrent first calls still create only one.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DownloadDBDao(app);
        }
        return sInstance;
    }

    private DownloadDBDao(Context context) {
        mContext = context;
        mHelper = new SQLiteOpenHelper(context, "download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The UNIQUE pair lets WHERE_EPISODE name exactly one row and gives
                // CONFLICT_REPLACE its conflict. Episode is INTEGER, so a bound "3" from
                // episodeArgs gets numeric affinity and still matches 3.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, collection_id TEXT, episode INTEGER,"
                        + " state INTEGER, downloaded INTEGER, cur_progress INTEGER, totalsize INTEGER, server_total_size INTEGER,"
                        + " name TEXT, pic_url TEXT, closure_pid TEXT, closure_vid TEXT, param_url TEXT, parser_type INTEGER,"
                        + " video_definition TEXT, source_list TEXT, retry_num INTEGER, session_id TEXT, download_url TEXT,"
                        + " file_path TEXT, file_full_path TEXT, album_hidden INTEGER DEFAULT 0, UNIQUE (collection_id, episode))");
                // The table has no key: each addPartInfo adds a row, and removeAllPartInfo drops
                // all of an episode's rows.
                db.execSQL("CREATE TABLE " + PART_TABLE + " (collection_id TEXT, episode INTEGER, start_pos INTEGER, end_pos INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Stores the video as a new row; an earlier row of the same episode is replaced. */
    public void addNewDownload(DownloadVideo video) {
        // SQLite's REPLACE deletes the old row and inserts a new one. The episode therefore gets a
        // new _id, moves to the end of the order, and album_hidden falls back to 0.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values(video), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes the video over its row; a row that is gone stays gone. */
    public void updateDownloadVideoByEpisode(DownloadVideo video) {
        // Matches zero rows when the episode was removed, and inserts nothing in that case.
        mHelper.getWritableDatabase().update(TABLE, values(video), WHERE_EPISODE, episodeArgs(video.collectionId, "" + video.episode));
    }

    public DownloadVideo getDownloadVideoByEpisode(String collectionId, String episode) {
        List<DownloadVideo> found = query(WHERE_EPISODE, episodeArgs(collectionId, episode));
        // The UNIQUE pair allows at most one match.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The unfinished videos in the order they were added. */
    public ArrayList<DownloadVideo> getAllDownloadVideoing() {
        // Every non-finished state matches, including paused and failed, whether or not the album
        // is hidden.
        return query("state<>4", null);
    }

    /** The finished videos of albums not hidden, in the order they were added. */
    public ArrayList<DownloadVideo> getAllDownloadVideoFinish() {
        return query("state=4 AND album_hidden=0", null);
    }

    public List<DownloadVideo> getDownloadVideoFinishByCollectionId(String collectionId) {
        // Unlike getAllDownloadVideoFinish, this includes the rows of a hidden album.
        return query("state=4 AND collection_id=?", new String[]{collectionId});
    }

    /** Every stored episode of the album. */
    public List<DownloadVideo> getDownloadAlbumByCollectionId(String collectionId) {
        return query("collection_id=?", new String[]{collectionId});
    }

    public void removeDownloadVideoing(String collectionId, String episode) {
        // Only the video row goes; the episode's part rows stay until removeAllPartInfo.
        mHelper.getWritableDatabase().delete(TABLE, WHERE_EPISODE, episodeArgs(collectionId, episode));
    }

    /** Hides the album's rows from the finished list. */
    public void removeDownloadAlbumed(String collectionId) {
        ContentValues values = new ContentValues();
        values.put("album_hidden", 1);
        // The rows stay; the collection-based queries and the unfinished list still return them.
        mHelper.getWritableDatabase().update(TABLE, values, "collection_id=?", new String[]{collectionId});
    }

    public void addPartInfo(DownloadVideo video, long start, long end) {
        ContentValues values = new ContentValues();
        values.put("collection_id", video.collectionId);
        values.put("episode", video.episode);
        values.put("start_pos", start);
        values.put("end_pos", end);
        mHelper.getWritableDatabase().insert(PART_TABLE, null, values);
    }

    public void removeAllPartInfo(DownloadVideo video) {
        mHelper.getWritableDatabase().delete(PART_TABLE, WHERE_EPISODE, episodeArgs(video.collectionId, "" + video.episode));
    }

    private static String[] episodeArgs(String collectionId, String episode) {
        // String.valueOf turns a null id into the text "null", so that call matches only rows
        // stored with that text, not NULL ones.
        return new String[]{String.valueOf(collectionId), String.valueOf(episode)};
    }

    private ArrayList<DownloadVideo> query(String where, String[] args) {
        ArrayList<DownloadVideo> list = new ArrayList<>();
        // try-with-resources closes the cursor even if mapping fails; ordering by _id keeps
        // insertion order.
        try (Cursor c = mHelper.getReadableDatabase().query(TABLE, COLUMNS, where, args, null, null, "_id")) {
            while (c.moveToNext()) {
                // Fields without a column keep their defaults: sourceList and downloadUrlHeader
                // stay null, and duration stays "0".
                DownloadVideo v = new DownloadVideo();
                v.collectionId = c.getString(0);
                v.episode = c.getInt(1);
                v.state = c.getInt(2);
                v.downloaded = c.getLong(3);
                v.curProgress = c.getInt(4);
                v.totalsize = c.getLong(5);
                v.serverTotalSize = c.getLong(6);
                v.name = c.getString(7);
                v.picUrl = c.getString(8);
                v.closurePid = c.getString(9);
                v.closureVid = c.getString(10);
                v.paramUrl = c.getString(11);
                v.parserType = c.getInt(12);
                v.videoDefinition = c.getString(13);
                v.sourceListStr = c.getString(14);
                v.retryNum = c.getInt(15);
                v.sessionId = c.getString(16);
                v.downloadUrl = c.getString(17);
                v.filePath = c.getString(18);
                v.fileFullPath = c.getString(19);
                list.add(v);
            }
        }
        return list;
    }

    /**
     * album_hidden is never put here, so an update leaves the hidden flag as it was.
     */
    private static ContentValues values(DownloadVideo v) {
        ContentValues values = new ContentValues();
        values.put(COLUMNS[0], v.collectionId);
        values.put(COLUMNS[1], v.episode);
        values.put(COLUMNS[2], v.state);
        values.put(COLUMNS[3], v.downloaded);
        values.put(COLUMNS[4], v.curProgress);
        values.put(COLUMNS[5], v.totalsize);
        values.put(COLUMNS[6], v.serverTotalSize);
        values.put(COLUMNS[7], v.name);
        values.put(COLUMNS[8], v.picUrl);
        values.put(COLUMNS[9], v.closurePid);
        values.put(COLUMNS[10], v.closureVid);
        values.put(COLUMNS[11], v.paramUrl);
        values.put(COLUMNS[12], v.parserType);
        values.put(COLUMNS[13], v.videoDefinition);
        values.put(COLUMNS[14], v.sourceListStr);
        values.put(COLUMNS[15], v.retryNum);
        values.put(COLUMNS[16], v.sessionId);
        values.put(COLUMNS[17], v.downloadUrl);
        values.put(COLUMNS[18], v.filePath);
        // The service's own copy of a video knows no file until the downloader reports one: it
        // keeps the stored path, whichever of the two writes comes last.
        if (v.fileFullPath != null) {
            // Only update keeps the old path. A REPLACE insert without this column starts the row
            // afresh, so the column is NULL.
            values.put(COLUMNS[19], v.fileFullPath);
        }
        return values;
    }
}
