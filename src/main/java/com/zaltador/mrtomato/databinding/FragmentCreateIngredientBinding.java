/*
 * Binds the fragment_create_ingredient layout: a LinearLayout root with an app bar, a toolbar, a
 * title input and its layout, a photo image, a delete-image button, an allergen switch and its
 * row, placement views, an apply button and an included full-screen loading view. inflate always
 * hands its root to bind, which resolves the thirteen children in a fixed order inside a labeled
 * block and returns a binding only when all of them are present. The first absent view breaks out
 * of the block to the throw, whose message carries that view's resource name. The loading view is
 * exposed as its own nested binding, not as a plain View.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentCreateIngredientBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ImageView deleteImageBtn;

  @NonNull
  public final ConstraintLayout ingredientIsAllergenView;

  /**
   * Holds the binding of the included loading layout, so its inner views are reached through this
   * field without further lookups.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final Switch markAsAllergenSwitch;

  @NonNull
  public final CardView mediaPlacementView;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances come only from bind, which has already checked each argument against null.
   */
  private FragmentCreateIngredientBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button applyBtn,
      @NonNull FrameLayout contentLayout, @NonNull ImageView deleteImageBtn,
      @NonNull ConstraintLayout ingredientIsAllergenView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull Switch markAsAllergenSwitch,
      @NonNull CardView mediaPlacementView, @NonNull LinearLayout nextBtnPlacementView,
      @NonNull ImageView photoImageView, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.contentLayout = contentLayout;
    this.deleteImageBtn = deleteImageBtn;
    this.ingredientIsAllergenView = ingredientIsAllergenView;
    this.loadingView = loadingView;
    this.markAsAllergenSwitch = markAsAllergenSwitch;
    this.mediaPlacementView = mediaPlacementView;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.photoImageView = photoImageView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateIngredientBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateIngredientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater: with true it would return the parent, and bind
    // would then cast the wrong view, so the view is added below instead.
    View root = inflater.inflate(R.layout.fragment_create_ingredient, parent, false);
    // Precondition: parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateIngredientBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      Button applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.delete_image_btn;
      ImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      id = R.id.ingredient_is_allergen_view;
      ConstraintLayout ingredientIsAllergenView = rootView.findViewById(id);
      if (ingredientIsAllergenView == null) {
        break missingId;
      }

      // The included layout's root is fetched as a plain View and handed to the nested binding,
      // not stored directly.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs before the lookups that follow it, so anything it throws comes ahead
      // of a missing id further down.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.mark_as_allergen_switch;
      Switch markAsAllergenSwitch = rootView.findViewById(id);
      if (markAsAllergenSwitch == null) {
        break missingId;
      }

      id = R.id.media_placement_view;
      CardView mediaPlacementView = rootView.findViewById(id);
      if (mediaPlacementView == null) {
        break missingId;
      }

      id = R.id.next_btn_placement_view;
      LinearLayout nextBtnPlacementView = rootView.findViewById(id);
      if (nextBtnPlacementView == null) {
        break missingId;
      }

      id = R.id.photo_image_view;
      ImageView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.title_input_layout;
      TextInputLayout titleInputLayout = rootView.findViewById(id);
      if (titleInputLayout == null) {
        break missingId;
      }

      // The order of these blocks decides which id is named when several views are absent; for
      // example, with both apply_btn and toolbar gone, apply_btn is reported.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose root has another type fails with a
      // ClassCastException.
      return new FragmentCreateIngredientBinding((LinearLayout) rootView, appBarLayout, applyBtn,
          contentLayout, deleteImageBtn, ingredientIsAllergenView, binding_loadingView,
          markAsAllergenSwitch, mediaPlacementView, nextBtnPlacementView, photoImageView,
          titleEditText, titleInputLayout, toolbar);
    }
    // id holds the value set just before the failed lookup; it is turned into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
