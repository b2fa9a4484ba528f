// Stand-in for vp2rv (com.d4vidi.vp2rv), which no registry here serves; written from the app's callers.
package com.d4vidi.vp2rv.core;

/** Scroll state of a paged RecyclerView: Idle, Dragging or Settling. */
public abstract class RVPageScrollState {
    private RVPageScrollState() {
    }

    public static final class Idle extends RVPageScrollState {
    }

    public static final class Dragging extends RVPageScrollState {
    }

    public static final class Settling extends RVPageScrollState {
    }
}
