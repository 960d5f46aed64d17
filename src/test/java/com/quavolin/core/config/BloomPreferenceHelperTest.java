/*
 * Checks how BloomPreferenceHelper stores a list of PlayRecord under a key. Writing an empty list
 * leaves the list stored before it in place, and reading a key that is absent, or that holds a
 * single object, gives an empty list rather than failing.
 */
package com.quavolin.core.config;

import static org.junit.Assert.assertEquals;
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
    public void anEmptyListKeepsTheOldOneAndANonListReadsAsEmpty() {
        PlayRecord record = new PlayRecord();
        record.title = "T";
        PlayRecord second = new PlayRecord();
        second.title = "U";
        BloomPreferenceHelper.setDataList(context, "config_channels_tag", Arrays.asList(record, second));
        // This empty write is the case under test, so the two-record list written just above must
        // still be read back afterwards.
        BloomPreferenceHelper.setDataList(context, "config_channels_tag", Collections.<PlayRecord>emptyList());
        List<PlayRecord> list = BloomPreferenceHelper.getDataList(context, "config_channels_tag", PlayRecord.class);
        assertEquals(2, list.size());
        assertEquals("U", list.get(1).title);

        // The result is non-null even for a key never written, since isEmpty is called on it
        // directly.
        assertTrue(BloomPreferenceHelper.getDataList(context, "missing", PlayRecord.class).isEmpty());
        BloomPreferenceHelper.setObjectData(context, "not_a_list", record);
        assertTrue(BloomPreferenceHelper.getDataList(context, "not_a_list", PlayRecord.class).isEmpty());
    }
}
