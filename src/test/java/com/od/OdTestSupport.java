package com.od;

import static com.rentero.app.mymv.modules.ScreensTestSupport.waitFor;


import com.bumptech.glide.Glide;
import com.od.core.AdState;
import com.od.splash.ODSplash;
import com.quavolin.core.config.BloomPreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import server.AdServer;

/** Starts the od stand-in on a free port, points the setting at it, and waits for results. */
public class OdTestSupport {

    public static AdServer startServer() throws Exception {
        AdServer server = AdServer.start(0);
        BloomPreferenceManager.from(RuntimeEnvironment.getApplication()).put("od_base_url", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    /** Ends Glide's loads of this test before its server goes. */
    public static void stop(AdServer server) {
        Glide.tearDown();
        server.stop();
    }
    /** Waits until the server holds the event, then a little longer, and counts it. */
    public static long countEvents(AdServer server, String event) throws InterruptedException {
        waitFor(() -> server.events.contains(event));
        Thread.sleep(300);
        synchronized (server.events) {
            return server.events.stream().filter(event::equals).count();
        }
    }

    /** Records the calls of the reward and splash listeners, e.g. "onShow" or "onNo 40001". */
    public static class Calls implements AdState.RewardVideoListener, ODSplash.SplashListener {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<>());

        public long count(String call) {
            synchronized (calls) {
                return calls.stream().filter(call::equals).count();
            }
        }

        @Override
        public void onClick() {
            calls.add("onClick");
        }

        @Override
        public void onNo(int code, String msg) {
            calls.add("onNo " + code);
        }

        @Override
        public void onClose() {
            calls.add("onClose");
        }

        @Override
        public void onVideoEnd() {
            calls.add("onVideoEnd");
        }

        @Override
        public void onShow() {
            calls.add("onShow");
        }
    }
}
