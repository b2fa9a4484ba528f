/*
 * Binds the more-menu section cell layout to typed non-null references for five child views under
 * a ConstraintLayout root, two of them CardViews. inflate creates the layout and hands its root to
 * bind, which also works on a root inflated elsewhere. bind resolves each child by id in a fixed
 * order and throws at the first one missing. Only a complete set of views reaches the private
 * constructor, so no public field is ever null.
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

public final class CellMoreMenuSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * One of two CardView fields; bind finds each by its own id, so the layout must contain both
   * background_card and card_content.
   */
  @NonNull
  public final CardView backgroundCard;

  @NonNull
  public final AppCompatTextView badgeView;

  @NonNull
  public final CardView cardContent;

  @NonNull
  public final AppCompatImageView sectionImageView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * Private, so every binding comes from bind with every argument already checked for null.
   */
  private CellMoreMenuSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView backgroundCard, @NonNull AppCompatTextView badgeView,
      @NonNull CardView cardContent, @NonNull AppCompatImageView sectionImageView,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.backgroundCard = backgroundCard;
    this.badgeView = badgeView;
    this.cardContent = cardContent;
    this.sectionImageView = sectionImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMoreMenuSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMoreMenuSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so LayoutInflater returns the inflated root; when given, parent only
    // provides layout params until the addView below.
    View root = inflater.inflate(R.layout.cell_more_menu_section_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMoreMenuSectionItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so after a break it holds the failed id that the throw below
    // reports.
    int id;
    missingId: {
      // Checked in this order: if background_card and title_text_view were both absent, the
      // exception would name background_card.
      id = R.id.background_card;
      CardView backgroundCard = rootView.findViewById(id);
      if (backgroundCard == null) {
        break missingId;
      }

      id = R.id.badge_view;
      AppCompatTextView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.card_content;
      CardView cardContent = rootView.findViewById(id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.section_image_view;
      AppCompatImageView sectionImageView = rootView.findViewById(id);
      if (sectionImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all five children were found; the cast to ConstraintLayout throws
      // ClassCastException for any other root type.
      return new CellMoreMenuSectionItemBinding((ConstraintLayout) rootView, backgroundCard,
          badgeView, cardContent, sectionImageView, titleTextView);
    }
    // The numeric id is resolved to its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
