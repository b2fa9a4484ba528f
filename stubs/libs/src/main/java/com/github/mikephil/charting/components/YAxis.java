// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from the app's callers.
package com.github.mikephil.charting.components;

/** A value axis; without a fixed minimum or maximum it keeps 10 % of the data range free below and above. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxisLabelPosition getPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            dataMax += 1f;
            dataMin -= 1f;
            range = 2f;
        }
        axisMinimum = customAxisMin ? axisMinimum : dataMin - range * 0.1f;
        axisMaximum = customAxisMax ? axisMaximum : dataMax + range * 0.1f;
        if (axisMaximum - axisMinimum == 0f) {
            axisMaximum += 1f;
        }
        computeEntries();
    }
}
