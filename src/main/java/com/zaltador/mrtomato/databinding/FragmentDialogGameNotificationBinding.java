/*
 * Holds typed references to the views of the fragment_dialog_game_notification layout, whose root
 * is a CardView. Callers either inflate the layout through one of the two inflate overloads or
 * wrap an already inflated tree with bind. Both inflate paths end in bind, which resolves all
 * eight child views by id and only then builds the instance through the private constructor. Once
 * built, the object only exposes final fields, so each reference it holds was checked for null in
 * bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogGameNotificationBinding implements ViewBinding {
  /**
   * Kept private and typed as CardView; callers reach it through getRoot, which meets the
   * ViewBinding contract with a narrower return type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView closeBtnSmall;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView doNotShowAgainTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final Button playButton;

  @NonNull
  public final TextView subTitleTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private so that instances come only from bind, where every argument has already been checked
   * for null.
   */
  private FragmentDialogGameNotificationBinding(@NonNull CardView rootView,
      @NonNull ImageView closeBtnSmall, @NonNull TextView descriptionTextView,
      @NonNull TextView doNotShowAgainTextView, @NonNull ImageView imageView,
      @NonNull LinearLayout linearLayout, @NonNull Button playButton,
      @NonNull TextView subTitleTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeBtnSmall = closeBtnSmall;
    this.descriptionTextView = descriptionTextView;
    this.doNotShowAgainTextView = doNotShowAgainTextView;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.playButton = playButton;
    this.subTitleTextView = subTitleTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogGameNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogGameNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to the step below, so the View returned here is the layout root, not the parent. When
    // attachToParent is true the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_dialog_game_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogGameNotificationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the return to the error path, with id
    // still holding the id that failed; for example, if play_button is absent, id is
    // R.id.play_button when control reaches the throw.
    missingId: {
      id = R.id.close_btn_small;
      ImageView closeBtnSmall = rootView.findViewById(id);
      if (closeBtnSmall == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.do_not_show_again_text_view;
      TextView doNotShowAgainTextView = rootView.findViewById(id);
      if (doNotShowAgainTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.play_button;
      Button playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.sub_title_text_view;
      TextView subTitleTextView = rootView.findViewById(id);
      if (subTitleTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast only after all eight children are found; a root that is not a CardView
      // throws ClassCastException here.
      return new FragmentDialogGameNotificationBinding((CardView) rootView, closeBtnSmall,
          descriptionTextView, doNotShowAgainTextView, imageView, linearLayout, playButton,
          subTitleTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
