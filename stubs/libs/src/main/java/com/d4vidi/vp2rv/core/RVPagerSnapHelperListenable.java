// Stand-in for vp2rv (com.d4vidi.vp2rv), which no registry here serves; written from the app's callers.
package com.d4vidi.vp2rv.core;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a horizontal RecyclerView page like a ViewPager (PagerSnapHelper) and reports its scroll
 * state, the visible pages while scrolling, and the page it settles on.
 */
public class RVPagerSnapHelperListenable {
    private final int maxPages;

    public RVPagerSnapHelperListenable() {
        this(3);
    }

    public RVPagerSnapHelperListenable(int maxPages) {
        this.maxPages = maxPages;
    }

    public void attachToRecyclerView(RecyclerView recyclerView, RVPagerStateListener listener) {
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastSelected = RecyclerView.NO_POSITION;

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        listener.onScrollStateChanged(new RVPageScrollState.Dragging());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        listener.onScrollStateChanged(new RVPageScrollState.Settling());
                        break;
                    default:
                        listener.onScrollStateChanged(new RVPageScrollState.Idle());
                        RecyclerView.LayoutManager lm = rv.getLayoutManager();
                        View snapView = lm == null ? null : snapHelper.findSnapView(lm);
                        int index = snapView == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(snapView);
                        if (index != RecyclerView.NO_POSITION && index != lastSelected) {
                            lastSelected = index;
                            listener.onPageSelected(index);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (!(lm instanceof LinearLayoutManager)) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int first = llm.findFirstVisibleItemPosition();
                int last = llm.findLastVisibleItemPosition();
                if (first == RecyclerView.NO_POSITION) {
                    return;
                }
                int parentCenterX = rv.getWidth() / 2;
                List<VisiblePageState> states = new ArrayList<>();
                for (int i = first; i <= last && states.size() < maxPages; i++) {
                    View view = llm.findViewByPosition(i);
                    if (view == null) {
                        continue;
                    }
                    int viewCenterX = (view.getLeft() + view.getRight()) / 2;
                    int distancePx = viewCenterX - parentCenterX;
                    float distance = view.getWidth() == 0 ? 0f : (float) distancePx / view.getWidth();
                    states.add(new VisiblePageState(i, view, viewCenterX, distancePx, distance));
                }
                listener.onPageScroll(states);
            }
        });
    }
}
