/*
 * Bundles the fragment_edit_special layout's CoordinatorLayout root with typed references to
 * twenty of its descendants, one of which is the nested binding of an included loading layout. The
 * inflate overloads create the view tree and pass its root to bind. bind looks up each id in
 * alphabetical order of the ids and stops at the first one missing, reporting its resource name in
 * a NullPointerException. Only bind calls the private constructor, so an instance exists only when
 * all twenty-one references were found.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentEditSpecialBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot, which returns it typed as
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatButton addDishBtn;

  @NonNull
  public final AppCompatButton addWineBtn;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton applyBtn;

  @NonNull
  public final AppCompatTextView atLeastOneErrorText;

  @NonNull
  public final AppCompatTextView currencyTextView;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final RecyclerView dishesRecyclerView;

  @NonNull
  public final RecyclerView imagesRecyclerView;

  @NonNull
  public final LinearLayout itemsView;

  /**
   * Holds the nested ViewLoadingFullScreenBinding wrapped around the view with id loading_view,
   * not that view itself.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatImageView mediaImageView;

  /**
   * The edit text and its TextInputLayout are found under separate ids, price_edit_text and
   * price_input_layout, and bind requires both to exist.
   */
  @NonNull
  public final AppCompatEditText priceEditText;

  @NonNull
  public final TextInputLayout priceInputLayout;

  /**
   * Typed as NestedScrollView. If the view with id scroll_view is of another type, the assignment
   * in bind fails with ClassCastException.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CardView uploadPhotoView;

  @NonNull
  public final RecyclerView winesRecyclerView;

  /**
   * Receives the views in the same order bind passes them and stores each one as given. It does no
   * checks of its own, so the non-null guarantee comes entirely from bind.
   */
  private FragmentEditSpecialBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatButton addDishBtn, @NonNull AppCompatButton addWineBtn,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatButton applyBtn,
      @NonNull AppCompatTextView atLeastOneErrorText, @NonNull AppCompatTextView currencyTextView,
      @NonNull AppCompatEditText descriptionEditText, @NonNull RecyclerView dishesRecyclerView,
      @NonNull RecyclerView imagesRecyclerView, @NonNull LinearLayout itemsView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull AppCompatImageView mediaImageView,
      @NonNull AppCompatEditText priceEditText, @NonNull TextInputLayout priceInputLayout,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolBar,
      @NonNull CardView uploadPhotoView, @NonNull RecyclerView winesRecyclerView) {
    this.rootView = rootView;
    this.addDishBtn = addDishBtn;
    this.addWineBtn = addWineBtn;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.atLeastOneErrorText = atLeastOneErrorText;
    this.currencyTextView = currencyTextView;
    this.descriptionEditText = descriptionEditText;
    this.dishesRecyclerView = dishesRecyclerView;
    this.imagesRecyclerView = imagesRecyclerView;
    this.itemsView = itemsView;
    this.loadingView = loadingView;
    this.mediaImageView = mediaImageView;
    this.priceEditText = priceEditText;
    this.priceInputLayout = priceInputLayout;
    this.scrollView = scrollView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
    this.uploadPhotoView = uploadPhotoView;
    this.winesRecyclerView = winesRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSpecialBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditSpecialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so LayoutInflater can create matching layout parameters.
    // attachToRoot is false so that the returned view is the layout's own root, which bind casts.
    View root = inflater.inflate(R.layout.fragment_edit_special, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditSpecialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_dish_btn;
      // This is the first lookup. If it fails, id is add_dish_btn and no other view is searched.
      AppCompatButton addDishBtn = rootView.findViewById(id);
      if (addDishBtn == null) {
        break missingId;
      }

      id = R.id.add_wine_btn;
      AppCompatButton addWineBtn = rootView.findViewById(id);
      if (addWineBtn == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      AppCompatButton applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.at_least_one_error_text;
      AppCompatTextView atLeastOneErrorText = rootView.findViewById(id);
      if (atLeastOneErrorText == null) {
        break missingId;
      }

      id = R.id.currency_text_view;
      AppCompatTextView currencyTextView = rootView.findViewById(id);
      if (currencyTextView == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.dishes_recycler_view;
      RecyclerView dishesRecyclerView = rootView.findViewById(id);
      if (dishesRecyclerView == null) {
        break missingId;
      }

      id = R.id.images_recycler_view;
      RecyclerView imagesRecyclerView = rootView.findViewById(id);
      if (imagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.items_view;
      LinearLayout itemsView = rootView.findViewById(id);
      if (itemsView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Found as a plain View because it is the root of an included layout; the next step wraps it
      // in that layout's binding.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_image_view;
      AppCompatImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.price_edit_text;
      AppCompatEditText priceEditText = rootView.findViewById(id);
      if (priceEditText == null) {
        break missingId;
      }

      id = R.id.price_input_layout;
      TextInputLayout priceInputLayout = rootView.findViewById(id);
      if (priceInputLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      id = R.id.upload_photo_view;
      CardView uploadPhotoView = rootView.findViewById(id);
      if (uploadPhotoView == null) {
        break missingId;
      }

      id = R.id.wines_recycler_view;
      RecyclerView winesRecyclerView = rootView.findViewById(id);
      if (winesRecyclerView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeed. The cast throws ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new FragmentEditSpecialBinding((CoordinatorLayout) rootView, addDishBtn, addWineBtn,
          appBarLayout, applyBtn, atLeastOneErrorText, currencyTextView, descriptionEditText,
          dishesRecyclerView, imagesRecyclerView, itemsView, binding_loadingView, mediaImageView,
          priceEditText, priceInputLayout, scrollView, titleEditText, titleInputLayout, toolBar,
          uploadPhotoView, winesRecyclerView);
    }
    // id names the check that broke out. For example, if only wines_recycler_view is absent,
    // nineteen checks pass and the message ends with a resource name of the form
    // package:id/wines_recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
