// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from the app's callers.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

/** Axis range, label positions and the look of its grid and axis line. */
public abstract class AxisBase extends ComponentBase {
    private int gridColor = Color.GRAY;
    private float gridLineWidth = Utils.convertDpToPixel(1f);
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = Utils.convertDpToPixel(1f);
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private DashPathEffect gridDashPathEffect;
    private int labelCount = 6;
    private boolean forceLabels;
    private ValueFormatter valueFormatter;
    protected boolean customAxisMin;
    protected boolean customAxisMax;
    protected float axisMinimum;
    protected float axisMaximum;
    private float[] entries = new float[0];

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Dashed grid lines: lineLength and spaceLength in pixels, phase as in DashPathEffect. */
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    /** With force, exactly count labels are spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Sets the range from the data bounds, keeping a minimum or maximum the caller fixed. */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? axisMinimum : dataMin;
        float max = customAxisMax ? axisMaximum : dataMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        axisMinimum = min;
        axisMaximum = max;
        computeEntries();
    }

    /** Label values: evenly spread when forced, otherwise at a rounded interval inside the range. */
    protected void computeEntries() {
        float range = axisMaximum - axisMinimum;
        if (forceLabels) {
            entries = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                entries[i] = axisMinimum + step * i;
            }
            return;
        }
        double raw = range / labelCount;
        if (raw <= 0 || Double.isInfinite(raw) || Double.isNaN(raw)) {
            entries = new float[0];
            return;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        // Any leading digit is kept, so a raw interval of 7 stays 7, while MPAndroidChart rounds
        // an interval whose leading digit is above 5 up to ten times its magnitude, which gives
        // 10.
        double interval = Math.ceil(raw / magnitude) * magnitude;
        double first = Math.ceil(axisMinimum / interval) * interval;
        int n = 0;
        for (double v = first; v <= axisMaximum + interval * 1e-6; v += interval) {
            n++;
        }
        entries = new float[n];
        for (int i = 0; i < n; i++) {
            entries[i] = (float) (first + interval * i);
        }
    }

    public float[] getEntries() {
        return entries;
    }

    /**
     * Takes the label value itself, while MPAndroidChart's version takes an index into the entries
     * and returns an empty string when that index is out of range.
     */
    public String getFormattedLabel(float value) {
        return valueFormatter != null ? valueFormatter.getAxisLabel(value, this) : Utils.formatNumber(value);
    }
}
