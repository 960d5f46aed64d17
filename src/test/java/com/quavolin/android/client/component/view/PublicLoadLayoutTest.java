/*
 * Robolectric test of the page states in PublicLoadLayout. createPage wraps simple_list_item_1 as
 * the content, and loading, netError, dataError and finish switch between that content and a state
 * area that holds the loading view and the error view. The error view also works as a retry
 * button: a tap calls the RefreshData callback and goes back to loading.
 */
package com.quavolin.android.client.component.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.rentero.app.mymv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PublicLoadLayoutTest {

    @Test
    public void statesReplaceTheContentAndAnErrorTapRetries() {
        PublicLoadLayout page = PublicLoadLayout.createPage(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, true);
        // The count is held in an array so that the anonymous callback can increment it.
        final int[] retries = {0};
        page.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                retries[0]++;
            }
        });
        View content = page.findViewById(android.R.id.text1);
        View loading = page.findViewById(R.id.public_loading);
        TextView error = page.findViewById(R.id.public_error);
        // The loading view's parent is the state area, which is GONE while the content shows.
        View state = (View) loading.getParent();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, state.getVisibility());

        page.loading(false);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Loading hides the content as INVISIBLE, not GONE, so the content keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, content.getVisibility());

        page.netError(false);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(page.getContext().getString(R.string.frame_net_error), error.getText().toString());

        // dataError replaces the netError text on the same error view.
        page.dataError(false);
        assertEquals(page.getContext().getString(R.string.frame_data_error), error.getText().toString());

        // One tap calls refreshData once and swaps the error view back to the loading view.
        error.performClick();
        assertEquals(1, retries[0]);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        page.finish();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, state.getVisibility());
    }
}
