/*
 * Binds the cell_feed_story_small_add layout, a ConstraintLayout root with one AppCompatImageView
 * exposed as progressBar. bind resolves that single child by id, and both inflate overloads
 * inflate, optionally attach, and then delegate to bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellFeedStorySmallAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The field name is used as it stands, but the declared type is AppCompatImageView. Code that
     * expects a ProgressBar from this binding will not compile against it.
     */
    @NonNull
    public final AppCompatImageView progressBar;

    private CellFeedStorySmallAddBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellFeedStorySmallAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellFeedStorySmallAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // If attachToParent is true and parent is null, this fails with a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.cell_feed_story_small_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellFeedStorySmallAddBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.progress_bar;
            // findViewById returns a generic View subtype that is cast on assignment. If
            // progress_bar in this layout is not an AppCompatImageView, this throws
            // ClassCastException instead of reaching the null check.
            AppCompatImageView progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after the child has been found; a
            // different root type throws ClassCastException.
            return new CellFeedStorySmallAddBinding((ConstraintLayout) rootView, progressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
