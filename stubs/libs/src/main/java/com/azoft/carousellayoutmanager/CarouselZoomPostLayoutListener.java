// Stand-in for the azoft CarouselLayoutManager library, which no registry here serves; written from the app's callers.
package com.azoft.carousellayoutmanager;

import android.view.View;

/** Shrinks items with their distance from the centre and moves them towards it to close the gaps. */
public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = (float) (2 * (2 * -StrictMath.atan(Math.abs(itemPositionToCenterDiff) + 1.0) / Math.PI + 1));
        float translateX = 0f;
        float translateY = 0f;
        if (orientation == CarouselLayoutManager.VERTICAL) {
            translateY = -Math.signum(itemPositionToCenterDiff) * child.getMeasuredHeight() * (1 - scale) / 2f;
        } else {
            translateX = -Math.signum(itemPositionToCenterDiff) * child.getMeasuredWidth() * (1 - scale) / 2f;
        }
        return new ItemTransformation(scale, scale, translateX, translateY);
    }
}
