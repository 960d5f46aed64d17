/*
 * Checks the exposure callbacks of DQBaseFeedFragment with FeedPage, a subclass that records each
 * onExpose and onCover call in its events list. The test attaches the page to a set-up activity by
 * tag only, then changes its visible hint and pauses and resumes the activity. The expected list
 * fixes the exposure type values: resume is 2 and hint is 1.
 */
package com.mm.appmodule.fragment;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DQBaseFeedFragmentTest {

    /**
     * Only the exposure callbacks are recorded. The other overrides return fixed values or do
     * nothing.
     */
    public static class FeedPage extends DQBaseFeedFragment {
        final List<String> events = new ArrayList<>();

        @Override
        protected CurrentPage getCurrentPage() {
            return CurrentPage.HOME;
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return null;
        }

        @Override
        public void scrollToPosition(int pos) {
        }

        @Override
        public void onExpose(int exposeType) {
            events.add("expose " + exposeType);
        }

        @Override
        public void onCover() {
            events.add("cover");
        }
    }

    @Test
    public void aPageIsExposedOnceWhenSeenAndCoveredWhenNot() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FeedPage page = new FeedPage();
        controller.get().getSupportFragmentManager().beginTransaction().add(page, "feed").commitNow();
        // Attaching the page to an activity that is already resumed exposes it once, with the
        // resume type.
        assertEquals(Arrays.asList("expose " + DQBaseFeedFragment.EXPOSE_TYPE_RESUME), page.events);

        // The repeated false hint adds only one cover, the true hint exposes with type 1, and the
        // pause and resume give a cover and then a type-2 exposure.
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        controller.pause();
        controller.resume();
        assertEquals(Arrays.asList("expose 2", "cover", "expose 1", "cover", "expose 2"), page.events);
    }
}
