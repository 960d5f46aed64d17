/*
 * Checks the feed list adapter inside a RecyclerView under Robolectric. The first test checks that
 * rows show their strings, that both the adapter's click listener and an item touch listener
 * report the tapped position, and that new data replaces the rows. The second checks that the
 * load-more footer asks for one page at a time until loadMoreEnd removes it. The lists are laid
 * out by hand at 480 by 800 pixels, since that layout pass creates the row views the assertions
 * read.
 */
package com.android.baselibrary.recycleradapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.ui.widget.recyclerview.listener.OnItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {

    /**
     * One row per string, shown in text1 of the platform's simple_list_item_1 layout.
     */
    private static class TitleAdapter extends com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter<String, BaseViewHolder> {
        TitleAdapter(List<String> titles) {
            super(android.R.layout.simple_list_item_1, titles);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ((TextView) helper.getView(android.R.id.text1)).setText(item);
        }
    }

    /**
     * Attaches the adapter and runs a layout pass at once, so the visible rows already exist as
     * children when the caller inspects them.
     */
    private static RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.setAdapter(adapter);
        layout(recyclerView);
        return recyclerView;
    }

    private static void layout(RecyclerView recyclerView) {
        // Exact measure specs give a fixed 480 by 800 viewport, tall enough for every row these
        // tests show.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
    }

    private static String text(RecyclerView recyclerView, int index) {
        return ((TextView) recyclerView.getChildAt(index).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void rowsShowTheirItemsAndClicksReportPositions() {
        TitleAdapter adapter = new TitleAdapter(new ArrayList<>(Arrays.asList("News", "Movies", "Shows")));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                clicked.add(position);
            }
        });
        final List<Object> tapped = new ArrayList<>();
        RecyclerView recyclerView = list(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(com.mm.appmodule.feed.ui.widget.recyclerview.BaseQuickAdapter a,
                                         View view, int position) {
                tapped.add(a.getItem(position));
            }
        });

        assertEquals(3, recyclerView.getChildCount());
        assertEquals("Movies", text(recyclerView, 1));

        // A click on the third child is reported as adapter position 2.
        recyclerView.getChildAt(2).performClick();
        assertEquals(Arrays.asList(2), clicked);

        View row = recyclerView.getChildAt(1);
        // A down and an up 50 ms apart, at x 100 and the vertical centre of the second row, form a
        // tap. The touch listener maps it back to position 1, whose item is "Movies".
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, y, 0));
        assertEquals(Arrays.asList((Object) "Movies"), tapped);

        // Replacing the data shows on screen only after another layout pass, which rebinds a
        // single row.
        adapter.setNewData(new ArrayList<>(Arrays.asList("Kids")));
        layout(recyclerView);
        assertEquals(1, recyclerView.getChildCount());
        assertEquals("Kids", text(recyclerView, 0));
    }

    @Test
    public void theFooterAsksForOnePageAtATimeUntilTheEnd() {
        TitleAdapter adapter = new TitleAdapter(new ArrayList<>(Arrays.asList("1", "2")));
        final int[] requests = {0};
        RecyclerView recyclerView = list(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requests[0]++;
            }
        }, recyclerView);
        // The footer is bound during this layout, and its request runs once the main looper is
        // idled; two rows plus the footer make three items.
        layout(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);
        assertEquals(3, adapter.getItemCount());

        // While a page loads, binding the footer again asks for nothing.
        adapter.notifyDataSetChanged();
        layout(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, requests[0]);

        // After a row is added, loadMoreComplete lets the still visible footer ask again, so the
        // count rises to 2 with three data rows.
        adapter.addData(Arrays.asList("3"));
        adapter.loadMoreComplete();
        layout(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, requests[0]);
        assertEquals(3, adapter.getDataSize());

        // With loadMoreEnd(true) the footer goes away, leaving the three data rows as the only
        // items and children.
        adapter.loadMoreEnd(true);
        layout(recyclerView);
        assertEquals(3, adapter.getItemCount());
        assertTrue(recyclerView.getChildCount() == 3);
    }
}
