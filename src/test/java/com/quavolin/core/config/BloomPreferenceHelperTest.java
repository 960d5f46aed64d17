package com.quavolin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.quavolin.core.bean.PlayRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BloomPreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void privacyAgreementAndSwitches() {
        assertFalse(BloomPreferenceHelper.getConfigUserprivacyAgree(context));
        BloomPreferenceHelper.putConfigUserprivacyAgree(context, true);
        assertTrue(BloomPreferenceHelper.getConfigUserprivacyAgree(context));

        assertEquals("1", BloomPreferenceHelper.getConfigPlayRule(context));
        assertEquals("0", BloomPreferenceHelper.getConfigNewRankListOpen(context));
        BloomPreferenceHelper.putConfigNewRankListOpen(context, "1");
        assertEquals("1", BloomPreferenceHelper.getConfigNewRankListOpen(context));
    }

    @Test
    public void objectsAndListsAsJson() {
        assertNull(BloomPreferenceHelper.getObjectData(context, "config_notice", PlayRecord.class));
        PlayRecord record = new PlayRecord();
        record.title = "T";
        record.playedDuration = 42;
        BloomPreferenceHelper.setObjectData(context, "config_notice", record);
        PlayRecord back = BloomPreferenceHelper.getObjectData(context, "config_notice", PlayRecord.class);
        assertEquals("T", back.title);
        assertEquals(42, back.playedDuration);

        PlayRecord second = new PlayRecord();
        second.title = "U";
        BloomPreferenceHelper.setDataList(context, "config_channels_tag", Arrays.asList(record, second));
        BloomPreferenceHelper.setDataList(context, "config_channels_tag", Collections.<PlayRecord>emptyList());
        List<PlayRecord> list = BloomPreferenceHelper.getDataList(context, "config_channels_tag", PlayRecord.class);
        assertEquals(2, list.size());
        assertEquals("U", list.get(1).title);

        assertTrue(BloomPreferenceHelper.getDataList(context, "missing", PlayRecord.class).isEmpty());
        BloomPreferenceHelper.setObjectData(context, "not_a_list", record);
        assertTrue(BloomPreferenceHelper.getDataList(context, "not_a_list", PlayRecord.class).isEmpty());
    }

    @Test
    public void timesPerChannelAndNamedFiles() {
        assertEquals(0, BloomPreferenceHelper.getLastRefreshTime(context, "2"));
        BloomPreferenceHelper.putLastRefreshTime(context, 1000L, "2");
        BloomPreferenceHelper.putLastRefreshTime(context, 2000L, "3");
        assertEquals(1000L, BloomPreferenceHelper.getLastRefreshTime(context, "2"));
        assertEquals(2000L, BloomPreferenceHelper.getLastRefreshTime(context, "3"));

        assertEquals(-1, BloomPreferenceHelper.getRequestNum(context, "feed", "2"));
        BloomPreferenceHelper.putLastRequestTime(context, "feed_home", 5L);
        assertEquals(5L, BloomPreferenceHelper.getLastRequestTime(context, "feed", "home"));

        assertEquals(0, BloomPreferenceHelper.getVersionCode());
        BloomPreferenceHelper.setVersionCode(7);
        assertEquals(7, BloomPreferenceHelper.getVersionCode());
        assertEquals(7, context.getSharedPreferences("BLOOM_PREFERENCE_MOVIE", Context.MODE_PRIVATE).getInt("version_code", 0));
        assertEquals(-1, BloomPreferenceHelper.getTodayThirdHasExposePosition(context, "ABC"));
    }
}
