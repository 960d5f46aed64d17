/*
 * Checks where BloomVideoConfig places its directories depending on the external storage state,
 * and how ActivityUtils keeps one activity per tag. With storage unmounted there is no SD path,
 * and the error log falls under the app's files directory. Once storage is mounted, init names the
 * app folder under the SD path, and the subdirectories and .nomedia markers checked below exist.
 */
package com.quavolin.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BloomVideoConfigTest {

    @Test
    public void pathsFallBackToFilesDirThenUseExternalStorage() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertNull(BloomVideoConfig.getSDPath());
        String internal = context.getFilesDir() + File.separator;
        assertEquals(internal + "bloom/errorLog/", BloomVideoConfig.getErrorLogPath());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BloomVideoConfig.init("mymv");
        String sd = BloomVideoConfig.getSDPath();
        // The SD path ends with a separator, so the folder name is appended directly, as in sd +
        // "mymv".
        assertTrue(sd.endsWith("/"));
        assertEquals(sd + "mymv", BloomVideoConfig.getAppRoot());
        assertEquals(sd + "mymv/.image/", BloomVideoConfig.getImageCachePath());
        assertEquals(sd + "mymv/player_log/", BloomVideoConfig.getPlayerLogPath());
        for (String dir : new String[]{BloomVideoConfig.getImageCachePath(), BloomVideoConfig.getErrorLogPath(),
                BloomVideoConfig.getPlayerLogPath(), BloomVideoConfig.getDownloadPath()}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
        assertTrue(new File(BloomVideoConfig.getAppRoot(), ".nomedia").isFile());
        assertTrue(new File(BloomVideoConfig.getDownloadPath(), ".nomedia").isFile());
    }

    @Test
    public void activitiesByTag() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        ActivityUtils utils = ActivityUtils.getInstance();
        // Adding a second activity under a tag already in use finishes the first one and keeps the
        // second.
        utils.addActivity("detail", first);
        utils.addActivity("detail", second);
        assertTrue(first.isFinishing());
        assertEquals(second, utils.getActivityByTagName("detail"));
        // removeAll finishes every stored activity and leaves the store empty.
        utils.removeAll();
        assertTrue(second.isFinishing());
        assertTrue(utils.isEmpty());
    }
}
