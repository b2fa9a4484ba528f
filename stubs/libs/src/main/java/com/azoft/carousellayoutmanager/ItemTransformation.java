// Stand-in for the azoft CarouselLayoutManager library, which no registry here serves; written from the app's callers.
package com.azoft.carousellayoutmanager;

/** Scale and translation applied to a laid-out child. */
public class ItemTransformation {
    final float scaleX;
    final float scaleY;
    final float translationX;
    final float translationY;

    public ItemTransformation(float scaleX, float scaleY, float translationX, float translationY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
