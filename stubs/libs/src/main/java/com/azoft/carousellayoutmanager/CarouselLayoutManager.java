// Stand-in for the azoft CarouselLayoutManager library, which no registry here serves; written from the app's callers.
package com.azoft.carousellayoutmanager;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out equally sized items in a row or column around the centre of the RecyclerView, up to
 * maxVisibleItems on each side, lets a PostLayoutListener transform each child by its distance
 * from the centre, and reports the adapter position of the centre item. With circleLayout the
 * items repeat endlessly.
 */
public class CarouselLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;
    public static final int INVALID_POSITION = -1;
    public static final int MAX_VISIBLE_ITEMS = 2;

    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    private final int orientation;
    private final boolean circleLayout;
    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PostLayoutListener postLayoutListener;
    private int maxVisibleItems = MAX_VISIBLE_ITEMS;
    private int childWidth;
    private int childHeight;
    private int scrollOffset;
    private int pendingScrollPosition = INVALID_POSITION;
    private int centerItemPosition = INVALID_POSITION;

    public CarouselLayoutManager(int orientation) {
        this(orientation, false);
    }

    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("orientation should be HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    public void setMaxVisibleItems(int maxVisibleItems) {
        if (maxVisibleItems <= 0) {
            throw new IllegalArgumentException("maxVisibleItems can't be less than 1");
        }
        this.maxVisibleItems = maxVisibleItems;
        requestLayout();
    }

    public int getMaxVisibleItems() {
        return maxVisibleItems;
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void removeOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.remove(listener);
    }

    public int getCenterItemPosition() {
        return centerItemPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL && getChildCount() > 0;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL && getChildCount() > 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // A negative position is silently ignored here, whereas the library's
        // CarouselLayoutManager throws IllegalArgumentException for it.
        if (position < 0) {
            return;
        }
        pendingScrollPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (itemSize() == 0) {
            scrollToPosition(position);
            return;
        }
        int delta = getOffsetForPosition(position);
        if (orientation == HORIZONTAL) {
            recyclerView.smoothScrollBy(delta, 0);
        } else {
            recyclerView.smoothScrollBy(0, delta);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == HORIZONTAL ? scrollBy(dx, recycler, state) : 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return orientation == VERTICAL ? scrollBy(dy, recycler, state) : 0;
    }

    private int scrollBy(int diff, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        int size = itemSize();
        if (count == 0 || size == 0 || diff == 0) {
            return 0;
        }
        int result;
        if (circleLayout) {
            int cycle = count * size;
            scrollOffset = ((scrollOffset + diff) % cycle + cycle) % cycle;
            result = diff;
        } else {
            int newOffset = Math.max(0, Math.min((count - 1) * size, scrollOffset + diff));
            result = newOffset - scrollOffset;
            scrollOffset = newOffset;
        }
        fill(recycler, count);
        return result;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            selectCenterItem(INVALID_POSITION);
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        childWidth = getDecoratedMeasuredWidth(first);
        childHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapView(first, recycler);

        int size = itemSize();
        if (pendingScrollPosition != INVALID_POSITION) {
            scrollOffset = Math.min(pendingScrollPosition, count - 1) * size;
            pendingScrollPosition = INVALID_POSITION;
        } else if (circleLayout) {
            int cycle = Math.max(1, count * size);
            scrollOffset = (scrollOffset % cycle + cycle) % cycle;
        } else {
            scrollOffset = Math.max(0, Math.min((count - 1) * size, scrollOffset));
        }
        fill(recycler, count);
    }

    private int itemSize() {
        return orientation == VERTICAL ? childHeight : childWidth;
    }

    private int wrap(int index, int count) {
        return (index % count + count) % count;
    }

    /** The centre position as a fractional item index (may leave 0..count-1 in a circle layout). */
    private float currentPosition() {
        int size = itemSize();
        return size == 0 ? 0f : (float) scrollOffset / size;
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        float current = currentPosition();
        int center = Math.round(current);
        int half = circleLayout ? Math.min(maxVisibleItems, (count - 1) / 2) : maxVisibleItems;
        // Outer items first, the centre item last, so it is drawn on top.
        for (int d = half; d >= 1; d--) {
            layoutItem(recycler, center - d, current, count);
            layoutItem(recycler, center + d, current, count);
        }
        layoutItem(recycler, center, current, count);
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        selectCenterItem(circleLayout ? wrap(center, count) : Math.max(0, Math.min(count - 1, center)));
    }

    private void layoutItem(RecyclerView.Recycler recycler, int index, float current, int count) {
        int adapterPosition;
        if (circleLayout) {
            adapterPosition = wrap(index, count);
        } else if (index < 0 || index >= count) {
            return;
        } else {
            adapterPosition = index;
        }
        View view = recycler.getViewForPosition(adapterPosition);
        addView(view);
        measureChildWithMargins(view, 0, 0);
        int width = getDecoratedMeasuredWidth(view);
        int height = getDecoratedMeasuredHeight(view);
        float diff = index - current;
        int shift = Math.round(diff * itemSize());
        int centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int left = centerX - width / 2 + (orientation == HORIZONTAL ? shift : 0);
        int top = centerY - height / 2 + (orientation == VERTICAL ? shift : 0);
        layoutDecoratedWithMargins(view, left, top, left + width, top + height);
        ItemTransformation t = postLayoutListener == null ? null
                : postLayoutListener.transformChild(view, diff, orientation);
        view.setScaleX(t == null ? 1f : t.scaleX);
        view.setScaleY(t == null ? 1f : t.scaleY);
        view.setTranslationX(t == null ? 0f : t.translationX);
        view.setTranslationY(t == null ? 0f : t.translationY);
    }

    /** Pixels to scroll so the nearest item sits exactly in the centre. */
    public int getOffsetCenterView() {
        return Math.round(currentPosition()) * itemSize() - scrollOffset;
    }

    /** Pixels to scroll so the item at adapterPosition sits in the centre (the short way round in a circle). */
    public int getOffsetForPosition(int adapterPosition) {
        int count = getItemCount();
        if (!circleLayout || count == 0) {
            return adapterPosition * itemSize() - scrollOffset;
        }
        int center = Math.round(currentPosition());
        int delta = wrap(adapterPosition - wrap(center, count), count);
        if (delta > count / 2) {
            delta -= count;
        }
        return (center + delta) * itemSize() - scrollOffset;
    }

    private void selectCenterItem(final int position) {
        if (position == centerItemPosition) {
            return;
        }
        centerItemPosition = position;
        // Posted: listeners update the adapter, which is not allowed during layout or scroll.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (OnCenterItemSelectionListener listener : new ArrayList<>(selectionListeners)) {
                    listener.onCenterItemChanged(position);
                }
            }
        });
    }
}
