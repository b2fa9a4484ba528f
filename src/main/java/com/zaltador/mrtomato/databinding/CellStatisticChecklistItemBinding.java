/*
 * Holds the inflated cell_statistic_checklist_item layout and references to its thirteen named
 * children: two cards, seven text views, three plain views and one image view. Both inflate
 * overloads build the tree and pass it to bind. bind resolves each child by id and throws at the
 * first one it cannot find, so a returned instance never has a missing reference. The class itself
 * only stores references and sets no text, visibility or listeners on them.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStatisticChecklistItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the view it was given, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView approvalCardView;

  @NonNull
  public final AppCompatTextView approvalStatusTextView;

  @NonNull
  public final AppCompatTextView dateTextView;

  /**
   * Held as a plain View, so only View methods such as setVisibility are available on it without a
   * cast.
   */
  @NonNull
  public final View dot1Divider;

  @NonNull
  public final View dot2Divider;

  /**
   * Typed as View rather than an image view class, so image-specific calls need a cast by the
   * caller.
   */
  @NonNull
  public final View iconImageView;

  @NonNull
  public final AppCompatImageView moreBtnImageView;

  @NonNull
  public final AppCompatTextView nameTextView;

  @NonNull
  public final CardView roleCardView;

  @NonNull
  public final AppCompatTextView roleNameTextView;

  @NonNull
  public final AppCompatTextView timeTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatTextView typeTextView;

  /**
   * Private, so every instance comes from bind after all thirteen lookups have succeeded; the
   * arguments follow the field order.
   */
  private CellStatisticChecklistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView approvalCardView, @NonNull AppCompatTextView approvalStatusTextView,
      @NonNull AppCompatTextView dateTextView, @NonNull View dot1Divider,
      @NonNull View dot2Divider, @NonNull View iconImageView,
      @NonNull AppCompatImageView moreBtnImageView, @NonNull AppCompatTextView nameTextView,
      @NonNull CardView roleCardView, @NonNull AppCompatTextView roleNameTextView,
      @NonNull AppCompatTextView timeTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatTextView typeTextView) {
    this.rootView = rootView;
    this.approvalCardView = approvalCardView;
    this.approvalStatusTextView = approvalStatusTextView;
    this.dateTextView = dateTextView;
    this.dot1Divider = dot1Divider;
    this.dot2Divider = dot2Divider;
    this.iconImageView = iconImageView;
    this.moreBtnImageView = moreBtnImageView;
    this.nameTextView = nameTextView;
    this.roleCardView = roleCardView;
    this.roleNameTextView = roleNameTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.typeTextView = typeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticChecklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the new root detached and without LayoutParams derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticChecklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, parent, when given, only supplies LayoutParams here; adding
    // the root to the parent is the separate step below.
    View root = inflater.inflate(R.layout.cell_statistic_checklist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticChecklistItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in field order. With both date_text_view and type_text_view missing, the first
    // two lookups succeed, the third fails, and the message names date_text_view; the ten later
    // lookups never run.
    missingId: {
      id = R.id.approval_card_view;
      CardView approvalCardView = rootView.findViewById(id);
      if (approvalCardView == null) {
        break missingId;
      }

      id = R.id.approval_status_text_view;
      AppCompatTextView approvalStatusTextView = rootView.findViewById(id);
      if (approvalStatusTextView == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      AppCompatTextView dateTextView = rootView.findViewById(id);
      if (dateTextView == null) {
        break missingId;
      }

      // The two divider lookups use distinct ids, so each must exist on its own for bind to
      // succeed.
      id = R.id.dot1_divider;
      View dot1Divider = rootView.findViewById(id);
      if (dot1Divider == null) {
        break missingId;
      }

      id = R.id.dot2_divider;
      View dot2Divider = rootView.findViewById(id);
      if (dot2Divider == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      View iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.more_btn_image_view;
      AppCompatImageView moreBtnImageView = rootView.findViewById(id);
      if (moreBtnImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      AppCompatTextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.role_card_view;
      CardView roleCardView = rootView.findViewById(id);
      if (roleCardView == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      AppCompatTextView roleNameTextView = rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      AppCompatTextView timeTextView = rootView.findViewById(id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.type_text_view;
      AppCompatTextView typeTextView = rootView.findViewById(id);
      if (typeTextView == null) {
        break missingId;
      }

      // All thirteen references are non-null at this point. The cast requires rootView to be a
      // ConstraintLayout; otherwise a ClassCastException is thrown instead of the missing-view
      // error.
      return new CellStatisticChecklistItemBinding((ConstraintLayout) rootView, approvalCardView,
          approvalStatusTextView, dateTextView, dot1Divider, dot2Divider, iconImageView,
          moreBtnImageView, nameTextView, roleCardView, roleNameTextView, timeTextView,
          titleTextView, typeTextView);
    }
    // Reached only through a break, so id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
