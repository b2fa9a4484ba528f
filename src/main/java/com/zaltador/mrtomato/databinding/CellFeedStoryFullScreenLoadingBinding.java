/*
 * Binds the cell_feed_story_full_screen_loading layout, a ConstraintLayout root with a close image
 * and a progress bar. bind resolves both children in order and throws a NullPointerException
 * naming the first one it cannot find. The inflate overloads inflate the layout detached, attach
 * it on request and then call bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellFeedStoryFullScreenLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeImageView;

    @NonNull
    public final ProgressBar progressBar;

    private CellFeedStoryFullScreenLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeImageView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.closeImageView = closeImageView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellFeedStoryFullScreenLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellFeedStoryFullScreenLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true with a null parent leads to a NullPointerException at addView.
        View root = inflater.inflate(R.layout.cell_feed_story_full_screen_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellFeedStoryFullScreenLoadingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        missingId: {
            // close_image_view and progress_bar are the same resource names used by other layouts
            // in this package. They resolve to the same R.id values, but each lookup searches only
            // below this root.
            id = R.id.close_image_view;
            AppCompatImageView closeImageView = rootView.findViewById(R.id.close_image_view);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            // This cast requires a ConstraintLayout root; any other type throws ClassCastException
            // after both lookups have succeeded.
            return new CellFeedStoryFullScreenLoadingBinding((ConstraintLayout) rootView, closeImageView,
                    progressBar);
        }
        // If close_image_view is missing, id never advances to R.id.progress_bar, so only the
        // first absent view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
