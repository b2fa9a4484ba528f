// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves; written from the app's callers.
package com.github.mikephil.charting.components;

/** While enabled, the chart draws one color square and label per labelled data set below the plot. */
public class Legend extends ComponentBase {
}
