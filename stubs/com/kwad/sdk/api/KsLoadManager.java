/*
 * Stand-in for the Kuaishou (KsAdSDK) load manager. An entry element answers on the main thread
 * (a slot id of 0 or less fails); a content page and a feed page are plain fragments.
 */
package com.kwad.sdk.api;

import standin.AdPlaceholder;

public class KsLoadManager {

    KsLoadManager() {
    }

    public void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener) {
        AdPlaceholder.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(AdPlaceholder.BLANK_SLOT, AdPlaceholder.BLANK_SLOT_MSG);
            } else {
                listener.onEntryLoad(new KsEntryElement(scene.width));
            }
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage();
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage();
    }

    public interface EntryElementListener<T> {
        void onError(int code, String msg);

        void onEntryLoad(T element);
    }
}
