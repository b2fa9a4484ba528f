/*
 * Ties the views of the view_menu_action_filter_with_badget layout to typed fields: a FrameLayout
 * root holding badgeView, an icon and a text view. inflate builds the layout and hands its root to
 * bind. bind looks up the three ids in that order and stops at the first absent one, so a returned
 * binding has no null field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewMenuActionFilterWithBadgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A FrameLayout found by id beneath the root. It is a separate view from rootView even though
   * both have the same type.
   */
  @NonNull
  public final FrameLayout badgeView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatTextView textView;

  private ViewMenuActionFilterWithBadgetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout badgeView, @NonNull AppCompatImageView iconImageView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.iconImageView = iconImageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuActionFilterWithBadgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params only, then attaches on request. attachToParent must
   * be false when parent is null.
   */
  @NonNull
  public static ViewMenuActionFilterWithBadgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_action_filter_with_badget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuActionFilterWithBadgetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // The order badge, icon, text decides which name is reported when more than one view is
    // missing. Each found view must also match its declared type, or the assignment throws
    // ClassCastException.
    missingId: {
      id = R.id.badge_view;
      FrameLayout badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all three lookups succeed.
      return new ViewMenuActionFilterWithBadgetBinding((FrameLayout) rootView, badgeView,
          iconImageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
