/*
 * Tests the web page activities under Robolectric by building each one from an intent and reading
 * back what it did. Robolectric's WebView shadow loads nothing; it records the last URL and extra
 * headers passed to loadUrl, and those are what the asserts compare with the intent's extras. Two
 * tests go through the config classes instead of building the intent by hand. One rebuilds the
 * activity from the intent that WebViewActivityConfig.launch started. The other registers
 * WebViewActivity for ClosurePlayActivityConfig with the application before calling jumpToVideo,
 * so that the intent it starts can be caught.
 */
package com.rentero.app.mymv.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.config.WebViewActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.rentero.app.mymv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class IBaseActivityTest {

    /**
     * Builds the intent the web activities read: url is the page to load, loadType is the text the
     * title bar must show (as the first test checks), and jumpType is 1 in every test here.
     */
    private static Intent page(Class<?> activity, String url, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("url", url).putExtra("loadType", title).putExtra("jumpType", 1);
    }

    @Test
    public void webPageOpensItsUrlUnderItsTitleAndTheLeftButtonLeaves() {
        // setup() runs create, start and resume, so the page is loaded and the title set before
        // the asserts read them.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                page(WebViewActivity.class, "http://localhost/license.html", "免责声明")).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://localhost/license.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("免责声明", ((TextView) activity.findViewById(R.id.title_middle)).getText().toString());

        // performClick calls the button's listener directly, and isFinishing turns true once that
        // listener has called finish().
        activity.findViewById(R.id.title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void baseNewWebPageSendsItsHeaders() {
        // A HashMap is Serializable, so the intent can carry it under the playHeader extra.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://localhost/");
        BaseNewWebActivity activity = Robolectric.buildActivity(BaseNewWebActivity.class,
                page(BaseNewWebActivity.class, "http://localhost/play", "推广").putExtra("playHeader", headers))
                .setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://localhost/play", shadowOf(webView).getLastLoadedUrl());
        // getLastAdditionalHttpHeaders is the map given with the last loadUrl, so the Referer from
        // the extra reached that call.
        assertEquals("http://localhost/", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void webViewConfigLaunchesThePageWithoutTitleBarWhenAsked() {
        // The application's shadow records the started intent, and getNextStartedActivity hands it
        // back; with these launch arguments the built page must hide its title bar.
        new WebViewActivityConfig(RuntimeEnvironment.getApplication()).launch("http://localhost/jump", false, false, 16);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://localhost/jump", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
    }

    @Test
    public void jumpToVideoOpensThePlayerThroughTheMessageBus() {
        BloomBaseApplication app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // Only the started intent's extras are checked, so any activity class will do as the
        // registered target.
        app.registerActivity(ClosurePlayActivityConfig.class, WebViewActivity.class);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                page(WebViewActivity.class, "http://localhost/a", "a")).setup().get();

        // The collection id goes in as the int 512 and comes out as the string extra "512".
        activity.jumpToVideo(512, "Topic album", null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("512", started.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        assertEquals("Topic album", started.getStringExtra(ClosurePlayActivityConfig.ALBUM_TITLE));
    }
}
