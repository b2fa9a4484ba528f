// Stand-in for vp2rv (com.d4vidi.vp2rv), which no registry here serves; written from the app's callers.
package com.d4vidi.vp2rv.core;

import java.util.List;

public interface RVPagerStateListener {
    void onPageScroll(List<VisiblePageState> pagesState);

    void onScrollStateChanged(RVPageScrollState state);

    void onPageSelected(int index);
}
