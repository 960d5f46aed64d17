package com.rentero.app.mymv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;

import server.ApiServer;

/**
 * Starts the app under Robolectric, its host here (not a test): the API stand-in on the app's
 * default address (http://127.0.0.1:8340/), then the Application and the launcher activity as
 * Android starts them. Run by the README's "Start" command. System properties:
 * start.agree=true agrees to the privacy terms; start.click=id1,id2 clicks the views of these id
 * names in turn (the tabs are bottom_view_1 to bottom_view_5); start.png names the screenshot
 * (default target/start.png). It prints the view tree with its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    private static final int API_PORT = 8340;

    public static void main(String[] args) throws IOException {
        ApiServer server = null;
        try {
            server = ApiServer.start(API_PORT);
            System.out.println("API stand-in on http://127.0.0.1:" + API_PORT + "/");
        } catch (BindException e) {
            System.out.println("Port " + API_PORT + " is taken: using the API stand-in that listens there");
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        settle(3000);
        if (Boolean.getBoolean("start.agree")) {
            click(activity, "welcom_privacy_checkbox");
            click(activity, "welcom_privacy_btn");
            settle(500);
        }
        String clicks = System.getProperty("start.click", "");
        for (String name : clicks.split(",")) {
            if (!name.trim().isEmpty()) {
                click(activity, name.trim());
                settle(3000);
            }
        }
        View root = activity.getWindow().getDecorView();
        print(root, "");
        String png = System.getProperty("start.png", "target/start.png");
        screenshot(root, new File(png));
        System.out.println("Screenshot: " + new File(png).getAbsolutePath());
    }

    /** Runs the main thread for about realMs, its clock five times faster than the wall clock. */
    private static void settle(long realMs) throws InterruptedException {
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void click(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : find(activity.getWindow().getDecorView(), id);
        if (view == null) {
            throw new IllegalArgumentException("no view shown with the id " + idName);
        }
        System.out.println("Click " + idName);
        view.performClick();
    }

    /** The first view of this id that is on screen. */
    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views on screen, one a line, with their id names and texts. */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Ids given in code, not by a resource, have no name.
        if (view.getId() != View.NO_ID && (view.getId() & 0xff000000) != 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(View root, File file) throws IOException {
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
