/*
 * Stand-in for ConvenientBanner 2.x (not served by a registry): the page holder, as the app calls it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
