/*
 * Gives typed access to the read-only preview of a custom question, whose root is a
 * CoordinatorLayout. bind finds seven views, the loading view wrapped in its own binding, and
 * passes them to the private constructor. The first missing id ends the process with an exception
 * naming it. Some ids here match those of the edit screen but name different view types, so each
 * field's type follows this layout, not the id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentCustomQuestionPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Here content_layout is a NestedScrollView, while in the edit screen's binding the same id
   * names a LinearLayout.
   */
  @NonNull
  public final NestedScrollView contentLayout;

  /**
   * The nested binding for the included loading view, so its children are reached through this
   * object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final TextView questionBodyTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolBar;

  private FragmentCustomQuestionPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull NestedScrollView contentLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull ImageView mediaImageView,
      @NonNull TextView questionBodyTextView, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.mediaImageView = mediaImageView;
    this.questionBodyTextView = questionBodyTextView;
    this.recyclerView = recyclerView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomQuestionPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuestionPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only supplies layout params, and attaches afterwards if
    // asked. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_custom_question_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuestionPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception below can name the missing view.
    int id;
    // A failed lookup breaks out of this block with id still set to the view it wanted, while
    // success returns from inside. The order below decides which id is reported when several are
    // missing. For example, with both media_image_view and tool_bar absent, the message names
    // media_image_view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      NestedScrollView contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so the included layout is bound even if
      // a later view turns out to be missing.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_image_view;
      ImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.question_body_text_view;
      TextView questionBodyTextView = rootView.findViewById(id);
      if (questionBodyTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentCustomQuestionPreviewBinding((CoordinatorLayout) rootView, appBarLayout,
          contentLayout, binding_loadingView, mediaImageView, questionBodyTextView, recyclerView,
          toolBar);
    }
    // Converts the id left by the failing lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
