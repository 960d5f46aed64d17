package com.quavolin.android.closureLib.half.CompositeInterface;

import android.view.View;
import android.view.ViewGroup;

/**
 * A section of the half-screen detail page, which supplies its own view.
 */
public abstract class AlbumHalfPositionInterface {

    public abstract View getParentItemView(int index, View convertView, ViewGroup parent);
}
