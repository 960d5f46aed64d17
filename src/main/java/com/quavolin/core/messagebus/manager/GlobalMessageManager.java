package com.quavolin.core.messagebus.manager;

import android.content.Context;
import android.util.SparseArray;

import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.ContextProvider;
import com.quavolin.core.utils.LogInfo;

/**
 * Delivers each BBMessage to the handler registered for its id. The part of the app that handles
 * an id registers its handler when it is built; until then a message with that id is only logged.
 */
public class GlobalMessageManager {

    private static final String TAG = "GlobalMessageManager";
    private static final GlobalMessageManager sInstance = new GlobalMessageManager();

    public interface MessageHandler {
        void handleMessage(Context context, BBMessage message);
    }

    private final SparseArray<MessageHandler> mHandlers = new SparseArray<>();

    public static GlobalMessageManager getInstance() {
        return sInstance;
    }

    /**
     * A later registration for the same id replaces the earlier one.
     */
    public synchronized void registerHandler(int id, MessageHandler handler) {
        mHandlers.put(id, handler);
    }

    public void dispatchMessage(BBMessage message) {
        dispatchMessage(ContextProvider.getApplicationContext(), message);
    }

    /**
     * Runs the handler on the calling thread.
     */
    public void dispatchMessage(Context context, BBMessage message) {
        if (message == null) {
            return;
        }
        MessageHandler handler;
        synchronized (this) {
            handler = mHandlers.get(message.getId());
        }
        if (handler == null) {
            LogInfo.log(TAG, "no handler for message " + message.getId() + ": " + message.getData());
            return;
        }
        handler.handleMessage(context, message);
    }
}
