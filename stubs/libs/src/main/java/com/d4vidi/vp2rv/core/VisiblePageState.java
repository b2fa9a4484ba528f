// Stand-in for vp2rv (com.d4vidi.vp2rv), which no registry here serves; written from the app's callers.
package com.d4vidi.vp2rv.core;

import android.view.View;

/** A page on screen: its adapter index, view, centre and distance from the settled position. */
public class VisiblePageState {
    public final int index;
    public final View view;
    public final int viewCenterX;
    public final int distanceToSettledPixels;
    public final float distanceToSettled;

    public VisiblePageState(int index, View view, int viewCenterX, int distanceToSettledPixels, float distanceToSettled) {
        this.index = index;
        this.view = view;
        this.viewCenterX = viewCenterX;
        this.distanceToSettledPixels = distanceToSettledPixels;
        this.distanceToSettled = distanceToSettled;
    }
}
