package com.quavolin.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;

/**
 * The app's SQLite database (bloom.db): the play trace, one record per album with the episode last
 * played, and the favourite trace, one row per collected album. Each call opens the database of the
 * running application and closes it again.
 */
public class DBManager {

    private static final String DB_NAME = "bloom.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_PLAY = "play_trace";
    private static final String TABLE_FAVORITE = "favorite_trace";

    private static final DBManager sInstance = new DBManager();

    private final PlayTrace mPlayTrace = new PlayTrace();
    private final FavoriteTrace mFavoriteTrace = new FavoriteTrace();

    public static DBManager getInstance() {
        return sInstance;
    }

    public PlayTrace getPlayTrace() {
        return mPlayTrace;
    }

    public FavoriteTrace getFavoriteTrace() {
        return mFavoriteTrace;
    }

    private static Helper open() {
        return new Helper(BloomBaseApplication.getInstance());
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_PLAY + " (collection_id TEXT PRIMARY KEY, closure_pid TEXT, closure_vid TEXT,"
                    + " episode_id TEXT, closure_source TEXT, album_title TEXT, title TEXT, img TEXT,"
                    + " played_duration INTEGER, total_duration TEXT, from_page INTEGER, update_time INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_FAVORITE + " (album_id TEXT PRIMARY KEY, title TEXT, cover TEXT,"
                    + " episode TEXT, category TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The records of the albums played.
     */
    public static class PlayTrace {

        /**
         * Keeps the record as its album's only one (by collectionID, else closurePid).
         */
        public void savePlayTrace(PlayRecord record) {
            ContentValues values = new ContentValues();
            values.put("collection_id", TextUtils.isEmpty(record.collectionID) ? record.closurePid : record.collectionID);
            values.put("closure_pid", record.closurePid);
            values.put("closure_vid", record.closureVid);
            values.put("episode_id", record.episodeid);
            values.put("closure_source", record.closureSource);
            values.put("album_title", record.closureAlbumTitle);
            values.put("title", record.title);
            values.put("img", record.img);
            values.put("played_duration", record.playedDuration);
            values.put("total_duration", record.totalDuration);
            values.put("from_page", record.from);
            values.put("update_time", record.updateTime);
            try (Helper helper = open()) {
                helper.getWritableDatabase().insertWithOnConflict(TABLE_PLAY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        /**
         * The records, the latest played first; at most max of them when max is above 0.
         */
        public PlayRecordList getAllPlayTrace(int max) {
            PlayRecordList list = new PlayRecordList();
            try (Helper helper = open();
                 Cursor cursor = helper.getReadableDatabase().query(TABLE_PLAY, null, null, null, null, null, "update_time DESC")) {
                while (cursor.moveToNext() && (max <= 0 || list.size() < max)) {
                    PlayRecord record = new PlayRecord();
                    record.collectionID = cursor.getString(cursor.getColumnIndexOrThrow("collection_id"));
                    record.closurePid = cursor.getString(cursor.getColumnIndexOrThrow("closure_pid"));
                    record.closureVid = cursor.getString(cursor.getColumnIndexOrThrow("closure_vid"));
                    record.episodeid = cursor.getString(cursor.getColumnIndexOrThrow("episode_id"));
                    record.closureSource = cursor.getString(cursor.getColumnIndexOrThrow("closure_source"));
                    record.closureAlbumTitle = cursor.getString(cursor.getColumnIndexOrThrow("album_title"));
                    record.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    record.img = cursor.getString(cursor.getColumnIndexOrThrow("img"));
                    record.playedDuration = cursor.getLong(cursor.getColumnIndexOrThrow("played_duration"));
                    record.totalDuration = cursor.getString(cursor.getColumnIndexOrThrow("total_duration"));
                    record.from = cursor.getInt(cursor.getColumnIndexOrThrow("from_page"));
                    record.updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
                    list.add(record);
                }
            }
            list.total = list.size();
            return list;
        }
    }

    /**
     * The albums the user collected, by collectionId, else pid.
     */
    public static class FavoriteTrace {

        /**
         * time: when it was collected, in seconds.
         */
        public void saveFavoriteTrace(AlbumInfo album, long time) {
            ContentValues values = new ContentValues();
            values.put("album_id", key(album));
            values.put("title", album.title);
            values.put("cover", album.cover);
            values.put("episode", album.episode);
            values.put("category", album.categoryEn);
            values.put("time", time);
            try (Helper helper = open()) {
                helper.getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        }

        public void remove(AlbumInfo album) {
            try (Helper helper = open()) {
                helper.getWritableDatabase().delete(TABLE_FAVORITE, "album_id = ?", new String[]{key(album)});
            }
        }

        public boolean hasFavoriteTrace(AlbumInfo album) {
            try (Helper helper = open();
                 Cursor cursor = helper.getReadableDatabase().query(TABLE_FAVORITE, new String[]{"album_id"}, "album_id = ?",
                         new String[]{key(album)}, null, null, null)) {
                return cursor.moveToFirst();
            }
        }

        private static String key(AlbumInfo album) {
            return TextUtils.isEmpty(album.collectionId) ? album.pid : album.collectionId;
        }
    }
}
