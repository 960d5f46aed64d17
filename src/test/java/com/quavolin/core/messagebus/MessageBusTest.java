/*
 * Tests GlobalMessageManager dispatch. Message id 1 carries an activity config and starts
 * whichever activity the application registered for that config's class, copying the config's
 * extras into the intent; other ids go to a handler registered for that id. The context the config
 * was built from decides where the start is recorded and whether the new-task flag is set.
 */
package com.quavolin.core.messagebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavolin.android.client.component.config.ChannelListActivityConfig;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageBusTest {

    @Test
    public void messageOneOpensTheActivityRegisteredForTheConfigWithItsExtras() {
        BloomBaseApplication app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // Maps the config class to a plain Activity, so the component of the started intent shows
        // that the registration decided the target.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        // Of create's arguments, the third, sixth and seventh come back as the episode, album
        // title and collection id extras.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                new ClosurePlayActivityConfig(app).create(null, null, "3", 0, null, "Album", "1024")));

        // The start is recorded on the application's shadow because the config was built from the
        // application context.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("1024", started.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        assertEquals("Album", started.getStringExtra(ClosurePlayActivityConfig.ALBUM_TITLE));
        assertEquals("3", started.getStringExtra(ClosurePlayActivityConfig.EPISODE));
        // Started from the application context, so in a new task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A config whose class has no registered activity opens nothing.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                new ChannelListActivityConfig(app).createForChannel("", "tvseries", "")));
        // null also shows that the earlier getNextStartedActivity took the first start off the
        // queue.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void configFromAnActivityStartsFromThatActivity() {
        BloomBaseApplication app = (BloomBaseApplication) RuntimeEnvironment.getApplication();
        // Registration is repeated here because each Robolectric test runs with a fresh
        // application.
        app.registerActivity(ClosurePlayActivityConfig.class, Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The fourth argument comes back as the collection id, and this factory sets the download
        // flag.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(1,
                new ClosurePlayActivityConfig(activity).createForDownload("7", "", "2", "88", 1)));

        // This time the start is recorded on the activity's shadow and carries no new-task flag,
        // because an activity context can start another activity in its own task.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("88", started.getStringExtra(ClosurePlayActivityConfig.COLLECTION_ID));
        assertTrue(started.getBooleanExtra(ClosurePlayActivityConfig.FOR_DOWNLOAD, false));
        assertEquals(0, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void otherIdsReachTheHandlerRegisteredForThem() {
        final List<Object> received = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No handler yet: the message is only logged.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(202, "movie"));

        // Handlers are keyed by message id, so only 202 messages sent after this registration
        // reach it.
        GlobalMessageManager.getInstance().registerHandler(202, new GlobalMessageManager.MessageHandler() {
            @Override
            public void handleMessage(Context context, BBMessage message) {
                received.add(context);
                received.add(message.getData());
            }
        });
        // This overload hands the given activity to the handler as its context, which the first
        // recorded item checks.
        GlobalMessageManager.getInstance().dispatchMessage(activity, new BBMessage(202, "tvseries"));

        // Two items mean the handler ran once: the 202 sent before registration was not delivered
        // later.
        assertEquals(2, received.size());
        assertSame(activity, received.get(0));
        assertEquals("tvseries", received.get(1));
    }
}
