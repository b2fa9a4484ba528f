/*
 * Binds the cell_feed_footer layout, a FrameLayout root holding three LinearLayout containers plus
 * an error text, a progress bar and a retry text view. Inflate and bind follow the usual path: the
 * layout is inflated detached, added to the parent on request, then each child is resolved by id
 * in bind. The binding only exposes the views; choosing which container is visible, and reacting
 * to retryBtn, is left to whoever holds the binding. A missing child stops construction with a
 * NullPointerException that names its id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellFeedFooterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView errorTextView;

    /**
     * This is one of three sibling containers in the footer. Nothing in this class changes their
     * visibility, so callers must set each state themselves.
     */
    @NonNull
    public final LinearLayout feedFooterErrorView;

    @NonNull
    public final LinearLayout feedFooterLastView;

    @NonNull
    public final LinearLayout feedFooterLoadingView;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * This is typed as a TextView, not a Button, so any click handling has to be attached to this
     * view by the caller.
     */
    @NonNull
    public final TextView retryBtn;

    private CellFeedFooterBinding(@NonNull FrameLayout rootView, @NonNull TextView errorTextView,
            @NonNull LinearLayout feedFooterErrorView, @NonNull LinearLayout feedFooterLastView,
            @NonNull LinearLayout feedFooterLoadingView, @NonNull ProgressBar progressBar,
            @NonNull TextView retryBtn) {
        this.rootView = rootView;
        this.errorTextView = errorTextView;
        this.feedFooterErrorView = feedFooterErrorView;
        this.feedFooterLastView = feedFooterLastView;
        this.feedFooterLoadingView = feedFooterLoadingView;
        this.progressBar = progressBar;
        this.retryBtn = retryBtn;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellFeedFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellFeedFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // If attachToParent is true and parent is null, the addView call below throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.cell_feed_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellFeedFooterBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Lookups run in a fixed order, and id is updated before each one. The first absent view
        // therefore decides the reported id: if both feed_footer_last_view and progress_bar are
        // missing, only feed_footer_last_view is named.
        missingId: {
            id = R.id.error_text_view;
            TextView errorTextView = rootView.findViewById(R.id.error_text_view);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.feed_footer_error_view;
            LinearLayout feedFooterErrorView = rootView.findViewById(R.id.feed_footer_error_view);
            if (feedFooterErrorView == null) {
                break missingId;
            }

            id = R.id.feed_footer_last_view;
            LinearLayout feedFooterLastView = rootView.findViewById(R.id.feed_footer_last_view);
            if (feedFooterLastView == null) {
                break missingId;
            }

            id = R.id.feed_footer_loading_view;
            LinearLayout feedFooterLoadingView = rootView.findViewById(R.id.feed_footer_loading_view);
            if (feedFooterLoadingView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.retry_btn;
            TextView retryBtn = rootView.findViewById(R.id.retry_btn);
            if (retryBtn == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all children are found. A different root
            // type in the layout throws ClassCastException at this point.
            return new CellFeedFooterBinding((FrameLayout) rootView, errorTextView, feedFooterErrorView,
                    feedFooterLastView, feedFooterLoadingView, progressBar, retryBtn);
        }
        // This converts the int id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
