/*
 * Gives typed, final references to the sixteen child views of the
 * fragment_quiz_construct_ingredients layout and to its LinearLayout root, so code can use them
 * without repeated lookups. Both inflate overloads end in the three-argument one, which inflates
 * the layout, optionally adds it to a parent and hands the root to bind. bind is the only way to
 * get an instance. It finds every required view by ID and then either calls the private
 * constructor with all of them or throws, naming the first ID it could not find. getRoot returns
 * the root that a fragment would show as its view.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

public final class FragmentQuizConstructIngredientsBinding implements ViewBinding {
  /**
   * Private because callers reach it through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrowUpImage;

  @NonNull
  public final TextView checkBtn;

  @NonNull
  public final FloatingActionButton closeFloatingActionButton;

  @NonNull
  public final ImageView dishImageView;

  @NonNull
  public final TextView dishTitleTextView;

  @NonNull
  public final FloatingActionButton flipFloatingActionButton;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final View indicatorBackgroundView;

  @NonNull
  public final TextView ingredientsLeftCountTextView;

  @NonNull
  public final TextView ingredientsMaxCountTextView;

  @NonNull
  public final LinearLayout ingredientsOutOfCountTextViewHolder;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final RecyclerView providedIngredientsRecyclerView;

  @NonNull
  public final RecyclerView selectedIngredientsRecyclerView;

  @NonNull
  public final LinearLayout takeQuizPlacementView;

  /**
   * Only bind calls this constructor, and only after every lookup returned a view, so each field
   * here is non-null for the life of the binding and is never reassigned.
   */
  private FragmentQuizConstructIngredientsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrowUpImage, @NonNull TextView checkBtn,
      @NonNull FloatingActionButton closeFloatingActionButton, @NonNull ImageView dishImageView,
      @NonNull TextView dishTitleTextView, @NonNull FloatingActionButton flipFloatingActionButton,
      @NonNull LinearLayout headerLayout, @NonNull TextView hintTextView,
      @NonNull View indicatorBackgroundView, @NonNull TextView ingredientsLeftCountTextView,
      @NonNull TextView ingredientsMaxCountTextView,
      @NonNull LinearLayout ingredientsOutOfCountTextViewHolder, @NonNull TextView nextBtn,
      @NonNull RecyclerView providedIngredientsRecyclerView,
      @NonNull RecyclerView selectedIngredientsRecyclerView,
      @NonNull LinearLayout takeQuizPlacementView) {
    this.rootView = rootView;
    this.arrowUpImage = arrowUpImage;
    this.checkBtn = checkBtn;
    this.closeFloatingActionButton = closeFloatingActionButton;
    this.dishImageView = dishImageView;
    this.dishTitleTextView = dishTitleTextView;
    this.flipFloatingActionButton = flipFloatingActionButton;
    this.headerLayout = headerLayout;
    this.hintTextView = hintTextView;
    this.indicatorBackgroundView = indicatorBackgroundView;
    this.ingredientsLeftCountTextView = ingredientsLeftCountTextView;
    this.ingredientsMaxCountTextView = ingredientsMaxCountTextView;
    this.ingredientsOutOfCountTextViewHolder = ingredientsOutOfCountTextViewHolder;
    this.nextBtn = nextBtn;
    this.providedIngredientsRecyclerView = providedIngredientsRecyclerView;
    this.selectedIngredientsRecyclerView = selectedIngredientsRecyclerView;
    this.takeQuizPlacementView = takeQuizPlacementView;
  }

  /**
   * Narrows the ViewBinding return type from View to LinearLayout, so callers can use
   * layout-specific methods on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes from the XML are not applied,
   * because LayoutInflater needs a parent to build layout parameters.
   */
  @NonNull
  public static FragmentQuizConstructIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling this with attachToParent true requires a non-null parent, since the parent is then
   * used to add the root.
   */
  @NonNull
  public static FragmentQuizConstructIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attachToParent is true lets the parent supply layout parameters
    // while the attachment is done separately below, so bind always receives the inflated root
    // itself rather than the parent.
    View root = inflater.inflate(R.layout.fragment_quiz_construct_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any required view is missing. Throws ClassCastException if
   * rootView is not a LinearLayout or if a found view is not of its variable's type, because
   * findViewById's result is cast to the type it is assigned to.
   */
  @NonNull
  public static FragmentQuizConstructIngredientsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below with id
    // still holding the failed ID; reaching the return inside means all sixteen lookups succeeded.
    missingId: {
      id = R.id.arrow_up_image;
      // findViewById searches rootView itself and all its descendants, so a view may sit at any
      // depth in the layout.
      AppCompatImageView arrowUpImage = rootView.findViewById(id);
      if (arrowUpImage == null) {
        break missingId;
      }

      id = R.id.check_btn;
      TextView checkBtn = rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.close_floating_action_button;
      FloatingActionButton closeFloatingActionButton = rootView.findViewById(id);
      if (closeFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.dish_image_view;
      ImageView dishImageView = rootView.findViewById(id);
      if (dishImageView == null) {
        break missingId;
      }

      id = R.id.dish_title_text_view;
      TextView dishTitleTextView = rootView.findViewById(id);
      if (dishTitleTextView == null) {
        break missingId;
      }

      id = R.id.flip_floating_action_button;
      FloatingActionButton flipFloatingActionButton = rootView.findViewById(id);
      if (flipFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.hint_text_view;
      TextView hintTextView = rootView.findViewById(id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.indicator_background_view;
      View indicatorBackgroundView = rootView.findViewById(id);
      if (indicatorBackgroundView == null) {
        break missingId;
      }

      id = R.id.ingredients_left_count_text_view;
      TextView ingredientsLeftCountTextView = rootView.findViewById(id);
      if (ingredientsLeftCountTextView == null) {
        break missingId;
      }

      id = R.id.ingredients_max_count_text_view;
      TextView ingredientsMaxCountTextView = rootView.findViewById(id);
      if (ingredientsMaxCountTextView == null) {
        break missingId;
      }

      id = R.id.ingredients_out_of_count_text_view_holder;
      LinearLayout ingredientsOutOfCountTextViewHolder = rootView.findViewById(id);
      if (ingredientsOutOfCountTextViewHolder == null) {
        break missingId;
      }

      id = R.id.next_btn;
      TextView nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.provided_ingredients_recycler_view;
      RecyclerView providedIngredientsRecyclerView = rootView.findViewById(id);
      if (providedIngredientsRecyclerView == null) {
        break missingId;
      }

      id = R.id.selected_ingredients_recycler_view;
      RecyclerView selectedIngredientsRecyclerView = rootView.findViewById(id);
      if (selectedIngredientsRecyclerView == null) {
        break missingId;
      }

      id = R.id.take_quiz_placement_view;
      LinearLayout takeQuizPlacementView = rootView.findViewById(id);
      if (takeQuizPlacementView == null) {
        break missingId;
      }

      // The cast holds only when rootView is a LinearLayout; any other root class throws
      // ClassCastException here even after every lookup has passed.
      return new FragmentQuizConstructIngredientsBinding((LinearLayout) rootView, arrowUpImage,
          checkBtn, closeFloatingActionButton, dishImageView, dishTitleTextView,
          flipFloatingActionButton, headerLayout, hintTextView, indicatorBackgroundView,
          ingredientsLeftCountTextView, ingredientsMaxCountTextView,
          ingredientsOutOfCountTextViewHolder, nextBtn, providedIngredientsRecyclerView,
          selectedIngredientsRecyclerView, takeQuizPlacementView);
    }
    // For example, if arrow_up_image is found but check_btn is not, id holds R.id.check_btn at the
    // break, so the message ends with :id/check_btn; views after the first gap are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
