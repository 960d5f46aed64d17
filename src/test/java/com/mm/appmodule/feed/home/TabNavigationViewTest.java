package com.mm.appmodule.feed.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentero.app.mymv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabNavigationViewTest {

    @Test
    public void eachButtonReachesThePresenterAndItsListenerAndTheLogoFollowsTheTheme() {
        // As HomeNewFragment builds the bar.
        TabNavigationView view = (TabNavigationView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.mv_navigation_tab, new FrameLayout(RuntimeEnvironment.getApplication()), false);
        NavigationContract.NavigationPresenter presenter = new NavigationPresenter(view);
        final List<String> opened = new ArrayList<>();
        presenter.setNavigateListener(new NavigationContract.NavigateListener() {
            @Override
            public void onNavigateToSearch() {
                opened.add("search");
            }

            @Override
            public void onNavigateToFav() {
                opened.add("fav");
            }

            @Override
            public void onNavigateToHistory() {
                opened.add("history");
            }

            @Override
            public void onNavigateToDownload() {
                opened.add("download");
            }

            @Override
            public void onNavigateToRead() {
                opened.add("read");
            }
        });

        for (int id : new int[]{R.id.bm_top_main_title, R.id.bm_iv_search, R.id.bm_iv_fav, R.id.bm_iv_history,
                R.id.navigation_right2, R.id.bm_iv_read}) {
            view.findViewById(id).performClick();
        }
        // The logo opens nothing.
        assertEquals(Arrays.asList("search", "fav", "history", "download", "read"), opened);

        // This build's theme is 1: the blue logo.
        ImageView logo = view.findViewById(R.id.bm_top_main_title);
        assertEquals(R.drawable.bb_logo_blue, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }
}
