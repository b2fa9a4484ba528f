/*
 * Holds typed references to the root LinearLayout of the feed content layout and to its role card
 * and four text views. Either inflate overload inflates that layout and calls bind. bind uses the
 * root itself as contentLayout and looks up each of the other views by id, in a fixed order. It
 * builds an instance only when all of them are found; otherwise it throws with the first missing
 * id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewFeedContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because bind passes the root for both, so contentLayout
   * and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatTextView contentSubTitleTextView;

  @NonNull
  public final AppCompatTextView contentTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final AppCompatTextView roleNameTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Called only from bind with lookups that have all succeeded, so every public field is non-null
   * and fixed for the life of the binding.
   */
  private ViewFeedContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull AppCompatTextView contentSubTitleTextView,
      @NonNull AppCompatTextView contentTextView, @NonNull CardView roleCardView,
      @NonNull AppCompatTextView roleNameTextView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentSubTitleTextView = contentSubTitleTextView;
    this.contentTextView = contentTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are resolved for the root and it is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of inflation and done below with addView, so the parent only shapes
    // layout parameters here. A true attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.view_feed_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedContentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The root is cast without any lookup, so a root of another type throws a ClassCastException
      // here instead of taking the missing-view path.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.content_sub_title_text_view;
      AppCompatTextView contentSubTitleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (contentSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.content_text_view;
      AppCompatTextView contentTextView = (AppCompatTextView) rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.role_card_view;
      // A view that has this id but is not a CardView fails the cast with a ClassCastException.
      // Only an absent view leads to the missing-id exception.
      CardView roleCardView = (CardView) rootView.findViewById(id);
      if (roleCardView == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      AppCompatTextView roleNameTextView = (AppCompatTextView) rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new ViewFeedContentBinding((LinearLayout) rootView, contentLayout,
          contentSubTitleTextView, contentTextView, roleCardView, roleNameTextView, titleTextView);
    }
    // Reached only through a break, with id holding the lookup that returned null. For example, if
    // role_card_view is absent, the message names that id and the later role_name and title
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
