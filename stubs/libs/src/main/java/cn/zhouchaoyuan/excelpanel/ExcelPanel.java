// Stand-in for ExcelPanel (cn.zhouchaoyuan.excelpanel), which no registry here serves; written from the app's callers.
package cn.zhouchaoyuan.excelpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A table: a corner view, a top row scrolling sideways, a left column scrolling up and down, and
 * the cells, whose rows scroll sideways with the top row and up and down with the left column.
 */
public class ExcelPanel extends FrameLayout {

    /** Scroll callbacks of the whole table; override the ones needed. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(ExcelPanel excelPanel, int newState) {
        }

        public void onScrolled(ExcelPanel excelPanel, int dx, int dy) {
        }
    }

    private final FrameLayout corner;
    private final RecyclerView topRecyclerView;
    private final RecyclerView leftRecyclerView;
    private final RecyclerView majorRecyclerView;
    private final RecyclerView.RecycledViewPool cellPool = new RecyclerView.RecycledViewPool();
    private final List<OnScrollListener> listeners = new ArrayList<>();
    private boolean syncing;
    private int firstColumn;
    private int firstColumnOffset;

    private final RecyclerView.OnScrollListener stateForwarder = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            for (OnScrollListener l : new ArrayList<>(listeners)) {
                l.onScrollStateChanged(ExcelPanel.this, newState);
            }
        }
    };

    /** Scrolls the top row and every cell row by what one of them scrolled. */
    private final RecyclerView.OnScrollListener horizontalSync = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView source, int dx, int dy) {
            if (syncing || dx == 0) {
                return;
            }
            syncing = true;
            if (source != topRecyclerView) {
                topRecyclerView.scrollBy(dx, 0);
            }
            for (int i = 0; i < majorRecyclerView.getChildCount(); i++) {
                View row = majorRecyclerView.getChildAt(i);
                if (row != source) {
                    row.scrollBy(dx, 0);
                }
            }
            syncing = false;
            LinearLayoutManager top = (LinearLayoutManager) topRecyclerView.getLayoutManager();
            int position = top.findFirstVisibleItemPosition();
            View first = top.findViewByPosition(position);
            if (first != null) {
                firstColumn = position;
                firstColumnOffset = first.getLeft() - topRecyclerView.getPaddingLeft();
            }
            notifyScrolled(dx, 0);
        }
    };

    /** Scrolls the left column and the cell rows together. */
    private final RecyclerView.OnScrollListener verticalSync = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView source, int dx, int dy) {
            if (syncing || dy == 0) {
                return;
            }
            syncing = true;
            (source == leftRecyclerView ? majorRecyclerView : leftRecyclerView).scrollBy(0, dy);
            syncing = false;
            notifyScrolled(0, dy);
        }
    };

    public ExcelPanel(Context context) {
        this(context, null);
    }

    public ExcelPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExcelPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        // This stub passes attrs only to FrameLayout and reads no attributes of its own, unlike
        // ExcelPanel, which takes its cell sizes (left_cell_width, top_cell_height,
        // normal_cell_width) from them.
        super(context, attrs, defStyleAttr);
        corner = new FrameLayout(context);
        topRecyclerView = createList(LinearLayoutManager.HORIZONTAL, horizontalSync);
        leftRecyclerView = createList(LinearLayoutManager.VERTICAL, verticalSync);
        majorRecyclerView = createList(LinearLayoutManager.VERTICAL, verticalSync);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.addView(corner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        header.addView(topRecyclerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(leftRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        body.addView(majorRecyclerView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Rows coming on screen (new, rebound or from the cache) take the current sideways position.
        majorRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                syncRow((RecyclerView) view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                ((RecyclerView) view).stopScroll();
            }
        });

        // The corner takes the width of the left column so the top row lines up with the cells.
        leftRecyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            final int width = r - l;
            if (corner.getLayoutParams().width != width) {
                corner.post(() -> {
                    corner.getLayoutParams().width = width;
                    corner.requestLayout();
                });
            }
        });
    }

    private RecyclerView createList(int orientation, RecyclerView.OnScrollListener sync) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        list.setOverScrollMode(OVER_SCROLL_NEVER);
        list.addOnScrollListener(sync);
        list.addOnScrollListener(stateForwarder);
        return list;
    }

    RecyclerView createRow() {
        RecyclerView row = createList(LinearLayoutManager.HORIZONTAL, horizontalSync);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setRecycledViewPool(cellPool);
        return row;
    }

    private void syncRow(RecyclerView row) {
        ((LinearLayoutManager) row.getLayoutManager()).scrollToPositionWithOffset(firstColumn, firstColumnOffset);
    }

    public void setAdapter(BaseExcelPanelAdapter<?, ?, ?> adapter) {
        adapter.attach(this);
        corner.removeAllViews();
        View topLeft = adapter.onCreateTopLeftView();
        if (topLeft != null) {
            corner.addView(topLeft, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        topRecyclerView.setAdapter(adapter.topAdapter);
        leftRecyclerView.setAdapter(adapter.leftAdapter);
        majorRecyclerView.setAdapter(adapter.rowsAdapter);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        listeners.remove(listener);
    }

    /** Brings the column at position to the left edge of the cell area. */
    public void scrollHorizontallyToPosition(int position) {
        firstColumn = position;
        firstColumnOffset = 0;
        ((LinearLayoutManager) topRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        for (int i = 0; i < majorRecyclerView.getChildCount(); i++) {
            RecyclerView row = (RecyclerView) majorRecyclerView.getChildAt(i);
            ((LinearLayoutManager) row.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        }
    }

    /** Brings the row at position to the top of the cell area. */
    public void scrollVerticallyToPosition(int position) {
        ((LinearLayoutManager) leftRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        ((LinearLayoutManager) majorRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    private void notifyScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(listeners)) {
            l.onScrolled(this, dx, dy);
        }
    }
}
