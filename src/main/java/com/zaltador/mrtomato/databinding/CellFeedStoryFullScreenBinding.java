/*
 * Binds the cell_feed_story_full_screen layout, a ConstraintLayout root with image and text views,
 * a bottom LinearLayout and three included sub-layouts. bind finds each child by id in order. For
 * an include it finds the container view and immediately wraps it with that sub-layout's own
 * binding class, so callers reach nested views through commentsAddView, commentsLastCommentView
 * and commentsReactionsView. Construction stops at the first missing id with a
 * NullPointerException naming it, and the inflate overloads always finish by calling bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellFeedStoryFullScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout bottomSocialView;

    @NonNull
    public final AppCompatImageView closeImageView;

    /**
     * Unlike the other fields, this holds a binding object and not a View. Its views are reached
     * through the nested binding, and its root is the included view found by comments_add_view.
     */
    @NonNull
    public final ViewAddCommentBinding commentsAddView;

    @NonNull
    public final ViewFeedCommentBinding commentsLastCommentView;

    @NonNull
    public final ViewReactionsBinding commentsReactionsView;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final AppCompatTextView subtitleTextView;

    @NonNull
    public final AppCompatTextView titleTextView;

    /**
     * Private, so instances come only from bind, with every view and nested binding already
     * resolved.
     */
    private CellFeedStoryFullScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout bottomSocialView, @NonNull AppCompatImageView closeImageView,
            @NonNull ViewAddCommentBinding commentsAddView,
            @NonNull ViewFeedCommentBinding commentsLastCommentView,
            @NonNull ViewReactionsBinding commentsReactionsView, @NonNull AppCompatImageView imageView,
            @NonNull AppCompatTextView subtitleTextView, @NonNull AppCompatTextView titleTextView) {
        this.rootView = rootView;
        this.bottomSocialView = bottomSocialView;
        this.closeImageView = closeImageView;
        this.commentsAddView = commentsAddView;
        this.commentsLastCommentView = commentsLastCommentView;
        this.commentsReactionsView = commentsReactionsView;
        this.imageView = imageView;
        this.subtitleTextView = subtitleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellFeedStoryFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellFeedStoryFullScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout params; attachment happens only if
        // attachToParent is true, and doing so with a null parent throws a NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.cell_feed_story_full_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellFeedStoryFullScreenBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.bottom_social_view;
            LinearLayout bottomSocialView = rootView.findViewById(R.id.bottom_social_view);
            if (bottomSocialView == null) {
                break missingId;
            }

            id = R.id.close_image_view;
            AppCompatImageView closeImageView = rootView.findViewById(R.id.close_image_view);
            if (closeImageView == null) {
                break missingId;
            }

            id = R.id.comments_add_view;
            // The include is looked up as a plain View because its concrete type belongs to the
            // sub-layout; only its presence is checked here.
            View commentsAddView = rootView.findViewById(R.id.comments_add_view);
            if (commentsAddView == null) {
                break missingId;
            }
            // The nested bind runs before the remaining lookups. Nothing here catches what it
            // throws, so a failure inside the included layout leaves this method with the nested
            // binding's exception and not with this method's missing-id message.
            ViewAddCommentBinding binding_commentsAddView = ViewAddCommentBinding.bind(commentsAddView);

            id = R.id.comments_last_comment_view;
            View commentsLastCommentView = rootView.findViewById(R.id.comments_last_comment_view);
            if (commentsLastCommentView == null) {
                break missingId;
            }
            // This is resolved the same way as the previous include: find the container by id,
            // check it for null, then wrap it with its own binding class.
            ViewFeedCommentBinding binding_commentsLastCommentView = ViewFeedCommentBinding.bind(commentsLastCommentView);

            id = R.id.comments_reactions_view;
            View commentsReactionsView = rootView.findViewById(R.id.comments_reactions_view);
            if (commentsReactionsView == null) {
                break missingId;
            }
            ViewReactionsBinding binding_commentsReactionsView = ViewReactionsBinding.bind(commentsReactionsView);

            id = R.id.image_view;
            AppCompatImageView imageView = rootView.findViewById(R.id.image_view);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.subtitle_text_view;
            AppCompatTextView subtitleTextView = rootView.findViewById(R.id.subtitle_text_view);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            AppCompatTextView titleTextView = rootView.findViewById(R.id.title_text_view);
            if (titleTextView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every child and nested binding
            // exists. A root of another type throws ClassCastException.
            return new CellFeedStoryFullScreenBinding((ConstraintLayout) rootView, bottomSocialView,
                    closeImageView, binding_commentsAddView, binding_commentsLastCommentView,
                    binding_commentsReactionsView, imageView, subtitleTextView, titleTextView);
        }
        // The message is built from the id that was set just before the failed lookup. For
        // example, if image_view is missing, all three nested bindings have already been created
        // and then discarded.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
