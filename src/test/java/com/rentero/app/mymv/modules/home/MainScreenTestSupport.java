package com.rentero.app.mymv.modules.home;

import static org.robolectric.Shadows.shadowOf;
import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.api.ClosureApi;
import com.quavolin.core.config.BloomPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ApiServer;

/**
 * Starts the API stand-in, lets the app store its config from it, and starts MainActivity from the
 * launcher intent, as Android does. These tests start the ad SDKs and the download service, whose
 * state lasts as long as their classes: a configuration of their own gives them a sandbox of their
 * own, apart from the tests that need those SDKs unstarted.
 */
@Config(instrumentedPackages = "com.rentero.app.mymv.modules.home")
public abstract class MainScreenTestSupport {

    /** While a main screen test waits, the app's clock moves this much a turn. */
    protected static final Duration TURN = Duration.ofMillis(100);

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start(0);
        ClosureApi.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        BloomBaseApplication.getInstance().requestAppConfig();
        waitFor(TURN, () -> !BloomPreferenceHelper.getDataList(app, BloomPreferenceHelper.CONFIG_CHANNELS_TAG,
                ChannelCategoryBean.CategoryItem.class).isEmpty() && !BloomPreferenceHelper.getDataList(app,
                BloomPreferenceHelper.CONFIG_CHANNEL_ADS_TAG, ConfigInfoBean.ChannelAdPositonBean.class).isEmpty());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The launcher activity of the manifest, started with these extras, its first load done. */
    protected ActivityController<? extends Activity> launch(Intent extras) {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
    /** Lets requests and delayed work of the main thread end (about 2 s of the app's clock). */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The views on screen under root with this text. */
    protected static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** The first view on screen under root with this id (not one of a pager's pages beside it). */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V shown(View root, int id) {
        if (!root.isShown()) {
            return null;
        }
        if (root.getId() == id && root.getGlobalVisibleRect(new Rect())) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return (V) found;
                }
            }
        }
        return null;
    }

    /** A finger drag over the view from fromY to toY. */
    protected static void drag(View view, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float step = Math.signum(toY - fromY) * (ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1);
        float[] ys = {fromY, fromY + step, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], 100, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
