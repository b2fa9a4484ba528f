// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

/** Draws a bar per entry; a stacked entry is drawn as segments colored in the data set's color order. */
public class BarChart extends Chart<BarData> {
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** Half a bar on each side, so the outer bars are drawn whole. */
    @Override
    protected float getXRangeSpace() {
        // The half bar is always added in this stub, whereas MPAndroidChart pads the x range by
        // half a bar only after setFitBars(true) and otherwise cuts the outer bars in half.
        return data.getBarWidth() / 2f;
    }

    private float halfBarPx() {
        return Math.abs(toPxX(data.getBarWidth()) - toPxX(0f)) / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = halfBarPx();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (BarDataSet set : data.getDataSets()) {
            int index = 0;
            for (BarEntry e : set.getValues()) {
                if (!isInPhase(e.getX())) {
                    break;
                }
                float px = toPxX(e.getX());
                if (e.isStacked()) {
                    float base = 0f;
                    float[] vals = e.getYVals();
                    for (int i = 0; i < vals.length; i++) {
                        paint.setColor(set.getColor(i));
                        canvas.drawRect(px - half, toPxY((base + vals[i]) * phaseY), px + half, toPxY(base * phaseY), paint);
                        base += vals[i];
                    }
                } else {
                    paint.setColor(set.getColor(index));
                    float top = toPxY(e.getY() * phaseY);
                    float bottom = toPxY(0f);
                    canvas.drawRect(px - half, Math.min(top, bottom), px + half, Math.max(top, bottom), paint);
                }
                if (set.isDrawValuesEnabled()) {
                    // Value labels here are always 9dp and black, whereas MPAndroidChart takes
                    // their text size and color from the data set.
                    textPaint.setTextSize(Utils.convertDpToPixel(9f));
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float top = toPxY(e.getY() * phaseY);
                    float y = drawValueAboveBar ? top - Utils.convertDpToPixel(3f) : top + Utils.convertDpToPixel(12f);
                    canvas.drawText(Utils.formatNumber(e.getY()), px, y, textPaint);
                }
                index++;
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, Highlight h) {
        BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
        if (set == null || !set.isHighlightEnabled()) {
            return;
        }
        float half = halfBarPx();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getHighLightColor());
        paint.setAlpha(120);
        float top = toPxY(h.getY() * phaseY);
        float bottom = toPxY(0f);
        canvas.drawRect(h.getXPx() - half, Math.min(top, bottom), h.getXPx() + half, Math.max(top, bottom), paint);
        paint.setAlpha(255);
    }
}
