// Stand-in for the azoft CarouselLayoutManager library, which no registry here serves; written from the app's callers.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Clicks on the centre item go to the listener; a click on another item scrolls it to the centre. */
public class DefaultChildSelectionListener {

    public interface OnCenterItemClickListener {
        void onCenterItemClicked(RecyclerView recyclerView, CarouselLayoutManager carouselLayoutManager, View v);
    }

    private final OnCenterItemClickListener listener;
    private final RecyclerView recyclerView;
    private final CarouselLayoutManager carouselLayoutManager;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = recyclerView.getChildLayoutPosition(v);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (position == carouselLayoutManager.getCenterItemPosition()) {
                listener.onCenterItemClicked(recyclerView, carouselLayoutManager, v);
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    };

    protected DefaultChildSelectionListener(OnCenterItemClickListener listener, RecyclerView recyclerView,
                                            CarouselLayoutManager carouselLayoutManager) {
        this.listener = listener;
        this.recyclerView = recyclerView;
        this.carouselLayoutManager = carouselLayoutManager;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    public static DefaultChildSelectionListener initCenterItemListener(OnCenterItemClickListener listener,
                                                                       RecyclerView recyclerView,
                                                                       CarouselLayoutManager carouselLayoutManager) {
        return new DefaultChildSelectionListener(listener, recyclerView, carouselLayoutManager);
    }
}
