/*
 * Stand-in for the Kuaishou (KsAdSDK) feed page: a plain fragment showing the plain placeholder.
 */
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public class KsFeedPage {

    KsFeedPage() {
    }

    public Fragment getFragment() {
        return new KsContentPage.PageFragment();
    }
}
