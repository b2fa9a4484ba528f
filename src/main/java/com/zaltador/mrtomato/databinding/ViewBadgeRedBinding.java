/*
 * Binds the view_badge_red layout, whose ConstraintLayout root doubles as the badge container and
 * holds one text view. bind casts the root to serve as badgeView, finds badge_view_text by id, and
 * throws a NullPointerException naming that id if it is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewBadgeRedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout badgeView;

  @NonNull
  public final AppCompatTextView badgeViewText;

  private ViewBadgeRedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout badgeView, @NonNull AppCompatTextView badgeViewText) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.badgeViewText = badgeViewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBadgeRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBadgeRedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind always receives the badge root rather than the parent.
    View root = inflater.inflate(R.layout.view_badge_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeRedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // before badge_view_text is searched.
      ConstraintLayout badgeView = (ConstraintLayout) rootView;

      id = R.id.badge_view_text;
      AppCompatTextView badgeViewText = rootView.findViewById(id);
      if (badgeViewText == null) {
        break missingId;
      }

      return new ViewBadgeRedBinding((ConstraintLayout) rootView, badgeView, badgeViewText);
    }
    // Only badge_view_text can bring control here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
