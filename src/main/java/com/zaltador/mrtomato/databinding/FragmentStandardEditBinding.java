/*
 * Binds the fragment_standard_edit layout, whose root is a CoordinatorLayout, to nineteen typed
 * fields. Callers either inflate the layout through an inflate overload, which hands the new root
 * to bind, or call bind on a root they already have. bind looks up each id in alphabetical order
 * of the id names and turns the included loading_view into a ViewLoadingFullScreenBinding. It
 * passes everything to the private constructor only when nothing is missing; the first absent id
 * ends the lookup with an exception. The fields are final, so each binding reflects a single
 * inflated hierarchy.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentStandardEditBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a CoordinatorLayout; bind requires the view it receives to be of
   * that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final AppCompatImageView descriptionEditButton;

  @NonNull
  public final RecyclerView descriptionRecycleView;

  /**
   * Nested binding for the included loading layout, giving typed access to that layout's children.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final ImageView photoImageView;

  @NonNull
  public final FrameLayout photosPlacement;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Declared as plain View, so a view of any class with this id satisfies bind; callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View seeAlsoBottomDivider;

  @NonNull
  public final AppCompatTextView seeAlsoCountValueTextView;

  @NonNull
  public final AppCompatImageView seeAlsoHoverNextImageView;

  @NonNull
  public final AppCompatTextView seeAlsoTextView;

  @NonNull
  public final ConstraintLayout seeAlsoView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CardView uploadMediaView;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private FragmentStandardEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button applyBtn,
      @NonNull TextView cancelTextView, @NonNull AppCompatImageView descriptionEditButton,
      @NonNull RecyclerView descriptionRecycleView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull RecyclerView mediaRecyclerView, @NonNull ImageView photoImageView,
      @NonNull FrameLayout photosPlacement, @NonNull NestedScrollView scrollView,
      @NonNull View seeAlsoBottomDivider, @NonNull AppCompatTextView seeAlsoCountValueTextView,
      @NonNull AppCompatImageView seeAlsoHoverNextImageView,
      @NonNull AppCompatTextView seeAlsoTextView, @NonNull ConstraintLayout seeAlsoView,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolBar, @NonNull CardView uploadMediaView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.cancelTextView = cancelTextView;
    this.descriptionEditButton = descriptionEditButton;
    this.descriptionRecycleView = descriptionRecycleView;
    this.loadingView = loadingView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.photoImageView = photoImageView;
    this.photosPlacement = photosPlacement;
    this.scrollView = scrollView;
    this.seeAlsoBottomDivider = seeAlsoBottomDivider;
    this.seeAlsoCountValueTextView = seeAlsoCountValueTextView;
    this.seeAlsoHoverNextImageView = seeAlsoHoverNextImageView;
    this.seeAlsoTextView = seeAlsoTextView;
    this.seeAlsoView = seeAlsoView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
    this.uploadMediaView = uploadMediaView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStandardEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStandardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, and the optional parent only supplies layout params. Attaching
    // manually below keeps the returned root equal to the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_standard_edit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStandardEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      // The order of the lookups decides which id is reported when several are absent. If both
      // apply_btn and tool_bar are missing, apply_btn is checked first and named in the message.
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      Button applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.cancel_text_view;
      TextView cancelTextView = rootView.findViewById(id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.description_edit_button;
      AppCompatImageView descriptionEditButton = rootView.findViewById(id);
      if (descriptionEditButton == null) {
        break missingId;
      }

      id = R.id.description_recycle_view;
      RecyclerView descriptionRecycleView = rootView.findViewById(id);
      if (descriptionRecycleView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs only after loadingView is known to be non-null, and before the remaining lookups.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_recycler_view;
      RecyclerView mediaRecyclerView = rootView.findViewById(id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.photo_image_view;
      ImageView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.photos_placement;
      FrameLayout photosPlacement = rootView.findViewById(id);
      if (photosPlacement == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.see_also_bottom_divider;
      // The declared type is View, so this check tests only that the id exists, not which class
      // the view has.
      View seeAlsoBottomDivider = rootView.findViewById(id);
      if (seeAlsoBottomDivider == null) {
        break missingId;
      }

      id = R.id.see_also_count_value_text_view;
      AppCompatTextView seeAlsoCountValueTextView = rootView.findViewById(id);
      if (seeAlsoCountValueTextView == null) {
        break missingId;
      }

      id = R.id.see_also_hover_next_image_view;
      AppCompatImageView seeAlsoHoverNextImageView = rootView.findViewById(id);
      if (seeAlsoHoverNextImageView == null) {
        break missingId;
      }

      id = R.id.see_also_text_view;
      AppCompatTextView seeAlsoTextView = rootView.findViewById(id);
      if (seeAlsoTextView == null) {
        break missingId;
      }

      id = R.id.see_also_view;
      ConstraintLayout seeAlsoView = rootView.findViewById(id);
      if (seeAlsoView == null) {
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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.upload_media_view;
      CardView uploadMediaView = rootView.findViewById(id);
      if (uploadMediaView == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout, so bind on a root of another class fails here with
      // ClassCastException even when every id is present.
      return new FragmentStandardEditBinding((CoordinatorLayout) rootView, appBarLayout, applyBtn,
          cancelTextView, descriptionEditButton, descriptionRecycleView, binding_loadingView,
          mediaRecyclerView, photoImageView, photosPlacement, scrollView, seeAlsoBottomDivider,
          seeAlsoCountValueTextView, seeAlsoHoverNextImageView, seeAlsoTextView, seeAlsoView,
          titleEditText, titleInputLayout, toolBar, uploadMediaView);
    }
    // id is set before each lookup, so here it is the failing one. Example: a missing tool_bar
    // gives "Missing required view with ID: com.zaltador.mrtomato:id/tool_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning a partly built binding, so callers can rely on every field
    // being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
