// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from the app's callers.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * A chart view that keeps its data and draws it plainly: grid, axis lines and labels, the data
 * (in subclasses), the highlighted value with the marker, the description and the legend.
 * Values are drawn against the left axis.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    private IMarker marker;
    private float extraTopOffset;
    private float extraRightOffset;
    private float extraBottomOffset;
    private float extraLeftOffset;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    private String noDataText = "No chart data available.";
    protected Highlight highlight;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected final RectF content = new RectF();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Recomputes the axis ranges from the data. */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        float xSpace = getXRangeSpace();
        xAxis.calculate(data.getXMin() - xSpace, data.getXMax() + xSpace);
        axisLeft.calculate(data.getYMin(), data.getYMax());
        axisRight.calculate(data.getYMin(), data.getYMax());
    }

    /** Room added to each side of the x range, in x units. */
    protected float getXRangeSpace() {
        return 0f;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    /** Offsets in dp. */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = Utils.convertDpToPixel(offset);
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** While drag is enabled, moving a finger moves the highlight along. */
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * The flag is only stored and never read, so this stub never zooms, unlike MPAndroidChart,
     * which scales the chart with touch gestures while scaling is enabled.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /**
     * Like the scale flag, this is stored but never read here, while MPAndroidChart uses it to
     * zoom both axes together during a pinch.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoom() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public Highlight getHighlighted() {
        return highlight;
    }

    /** Draws the data from left to right over the given time. */
    public void animateX(int durationMillis) {
        // The pace comes from ValueAnimator's default accelerate-decelerate interpolator, whereas
        // MPAndroidChart runs animateX(int) with linear easing.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Grows the values from zero over the given time. */
    public void animateY(int durationMillis) {
        // As in animateX, the default ValueAnimator interpolator sets the pace, unlike the linear
        // easing MPAndroidChart uses for animateY(int).
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float toPxX(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (range == 0f ? 0f : (x - xAxis.getAxisMinimum()) / range * content.width());
    }

    protected float toPxY(float y) {
        float range = axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
        return content.bottom - (range == 0f ? 0f : (y - axisLeft.getAxisMinimum()) / range * content.height());
    }

    /** Whether an entry at x is already shown while animateX runs. */
    protected boolean isInPhase(float x) {
        return x <= data.getXMin() + (data.getXMax() - data.getXMin()) * phaseX;
    }

    private void applyTextStyle(AxisBase axis) {
        textPaint.setTextSize(axis.getTextSize());
        textPaint.setColor(axis.getTextColor());
        textPaint.setTypeface(axis.getTypeface());
    }

    private float maxLabelWidth(YAxis axis) {
        applyTextStyle(axis);
        float max = 0f;
        for (float v : axis.getEntries()) {
            max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    private void computeContentRect() {
        float left = getPaddingLeft() + extraLeftOffset;
        float top = getPaddingTop() + extraTopOffset;
        float right = getWidth() - getPaddingRight() - extraRightOffset;
        float bottom = getHeight() - getPaddingBottom() - extraBottomOffset;
        if (legend.isEnabled() && hasLegendEntries()) {
            bottom -= legend.getTextSize() + legend.getYOffset() * 2;
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float labelHeight = xAxis.getTextSize() + xAxis.getYOffset();
            XAxis.XAxisPosition pos = xAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= labelHeight;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
        }
        if (axisLeft.isEnabled() && axisLeft.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            left += maxLabelWidth(axisLeft) + axisLeft.getXOffset() * 2;
        }
        if (axisRight.isEnabled() && axisRight.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            right -= maxLabelWidth(axisRight) + axisRight.getXOffset() * 2;
        }
        content.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    private boolean hasLegendEntries() {
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTextSize(Utils.convertDpToPixel(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTypeface(null);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // Axis settings changed since setData (range, label count) take effect on the next draw.
        notifyDataSetChanged();
        computeContentRect();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGridAndAxisLines(canvas);
        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (highlight != null) {
            drawHighlight(canvas, highlight);
        }
        canvas.restoreToCount(save);
        drawAxisLabels(canvas);
        drawMarker(canvas);
        drawDescriptionAndLegend(canvas);
    }

    private void drawGridAndAxisLines(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                paint.setStrokeWidth(xAxis.getGridLineWidth());
                paint.setPathEffect(xAxis.getGridDashPathEffect());
                for (float v : xAxis.getEntries()) {
                    float px = toPxX(v);
                    canvas.drawLine(px, content.top, px, content.bottom, paint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setPathEffect(null);
                paint.setColor(xAxis.getAxisLineColor());
                paint.setStrokeWidth(xAxis.getAxisLineWidth());
                float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                        || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        drawYGridAndLine(canvas, axisLeft, content.left);
        drawYGridAndLine(canvas, axisRight, content.right);
        paint.setPathEffect(null);
    }

    private void drawYGridAndLine(Canvas canvas, YAxis axis, float lineX) {
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawGridLinesEnabled()) {
            paint.setColor(axis.getGridColor());
            paint.setStrokeWidth(axis.getGridLineWidth());
            paint.setPathEffect(axis.getGridDashPathEffect());
            for (float v : axis.getEntries()) {
                float py = toPxY(v);
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setPathEffect(null);
            paint.setColor(axis.getAxisLineColor());
            paint.setStrokeWidth(axis.getAxisLineWidth());
            canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        }
    }

    private void drawAxisLabels(Canvas canvas) {
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            applyTextStyle(xAxis);
            textPaint.setTextAlign(Paint.Align.CENTER);
            XAxis.XAxisPosition pos = xAxis.getPosition();
            for (float v : xAxis.getEntries()) {
                String label = xAxis.getFormattedLabel(v);
                float px = toPxX(v);
                if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, px, content.bottom + xAxis.getYOffset() + xAxis.getTextSize(), textPaint);
                }
                if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                    canvas.drawText(label, px, content.top - xAxis.getYOffset(), textPaint);
                }
                if (pos == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                    canvas.drawText(label, px, content.bottom - xAxis.getYOffset(), textPaint);
                }
                if (pos == XAxis.XAxisPosition.TOP_INSIDE) {
                    canvas.drawText(label, px, content.top + xAxis.getYOffset() + xAxis.getTextSize(), textPaint);
                }
            }
        }
        drawYLabels(canvas, axisLeft, true);
        drawYLabels(canvas, axisRight, false);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        applyTextStyle(axis);
        boolean outside = axis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        textPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left
                ? (outside ? content.left - axis.getXOffset() : content.left + axis.getXOffset())
                : (outside ? content.right + axis.getXOffset() : content.right - axis.getXOffset());
        for (float v : axis.getEntries()) {
            canvas.drawText(axis.getFormattedLabel(v), x, toPxY(v) + axis.getTextSize() / 3f, textPaint);
        }
    }

    private void drawMarker(Canvas canvas) {
        if (marker == null || highlight == null) {
            return;
        }
        IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        Entry e = set.getEntryForXValue(highlight.getX(), highlight.getY());
        if (e == null || !isInPhase(e.getX())) {
            return;
        }
        marker.refreshContent(e, highlight);
        marker.draw(canvas, highlight.getXPx(), highlight.getYPx());
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextSize(description.getTextSize());
            textPaint.setColor(description.getTextColor());
            textPaint.setTypeface(description.getTypeface());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - description.getXOffset(),
                    getHeight() - getPaddingBottom() - description.getYOffset(), textPaint);
        }
        if (legend.isEnabled()) {
            textPaint.setTextSize(legend.getTextSize());
            textPaint.setColor(legend.getTextColor());
            textPaint.setTypeface(legend.getTypeface());
            textPaint.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            float size = legend.getTextSize();
            float x = getPaddingLeft() + legend.getXOffset();
            float baseline = getHeight() - getPaddingBottom() - legend.getYOffset();
            for (IDataSet<? extends Entry> set : data.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty()) {
                    continue;
                }
                paint.setColor(set.getColor());
                canvas.drawRect(x, baseline - size, x + size, baseline, paint);
                x += size + legend.getXOffset();
                canvas.drawText(set.getLabel(), x, baseline, textPaint);
                x += textPaint.measureText(set.getLabel()) + legend.getXOffset() * 2;
            }
        }
    }

    /** The highlight for the entry nearest to the touch point: nearest x first, then nearest y. */
    protected Highlight getHighlightByTouchPoint(float touchX, float touchY) {
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            if (!sets.get(i).isHighlightEnabled()) {
                continue;
            }
            for (Entry e : sets.get(i).getValues()) {
                float px = toPxX(e.getX());
                float py = toPxY(e.getY() * phaseY);
                float dx = Math.abs(px - touchX);
                float dy = Math.abs(py - touchY);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), px, py, i);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                // Tapping the highlighted value again clears the highlight.
                highlight = h != null && h.equalTo(highlight) ? null : h;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    highlight = getHighlightByTouchPoint(event.getX(), event.getY());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, Highlight h);
}
