/*
 * Collects typed references to the views of the fragment_dish_menu_item_create_edit layout so a
 * fragment can use them without repeated id lookups. The two inflate overloads build the view tree
 * and pass its root to bind. bind finds each required child by id, wraps the loading_view subtree
 * in its own nested binding, and hands everything to the private constructor. bind is the only way
 * to get an instance, and it throws instead of returning a binding with gaps. getRoot returns the
 * root typed as a FrameLayout, so the layout's top element must be one.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls. A held
 * instance therefore always has all 56 view references filled in. The references point into the
 * inflated tree, so they stay meaningful only while the caller keeps that tree; the binding never
 * swaps them out.
 */
public final class FragmentDishMenuItemCreateEditBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that type before constructing, and getRoot
   * returns it with that narrower type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The additional ingredients section has an add button, a RecyclerView, a title and top and
   * bottom dividers. The ingredients, paired with and sizes sections repeat that shape. Attributes
   * has the same shape minus the add button.
   */
  @NonNull
  public final Button additionalIngredientsAddBtn;

  /**
   * Divider fields are plain View because bind only needs them to be present, not of any
   * particular widget class.
   */
  @NonNull
  public final View additionalIngredientsBottomDivider;

  @NonNull
  public final RecyclerView additionalIngredientsRecycleView;

  @NonNull
  public final AppCompatTextView additionalIngredientsTitleView;

  @NonNull
  public final View additionalIngredientsTopDivider;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View attributesBottomDivider;

  @NonNull
  public final RecyclerView attributesRecycleView;

  @NonNull
  public final AppCompatTextView attributesTitleView;

  @NonNull
  public final View attributesTopDivider;

  @NonNull
  public final View cookingProcessBottomDivider;

  @NonNull
  public final AppCompatTextView cookingProcessTextView;

  @NonNull
  public final AppCompatTextView cookingProcessValueTextView;

  /**
   * cookingProcessView and the other ConstraintLayout rows (cooking time, packaging process, see
   * also) are separate fields from the text and image views inside them. Each is found directly
   * from the root, not through its row.
   */
  @NonNull
  public final ConstraintLayout cookingProcessView;

  @NonNull
  public final View cookingTimeBottomDivider;

  @NonNull
  public final View cookingTimeTopDivider;

  @NonNull
  public final AppCompatTextView cookingTimeValueTextView;

  @NonNull
  public final ConstraintLayout cookingTimeView;

  @NonNull
  public final View descriptionBottomDivider;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final AppCompatTextView descriptionTitleView;

  @NonNull
  public final AppCompatImageView hoverNextImageView;

  @NonNull
  public final Button ingredientsAddBtn;

  @NonNull
  public final View ingredientsBottomDivider;

  @NonNull
  public final RecyclerView ingredientsRecycleView;

  @NonNull
  public final AppCompatTextView ingredientsTitleView;

  @NonNull
  public final View ingredientsTopDivider;

  /**
   * This is a nested binding, not a View. Its own children are reached through it, and its root is
   * the view with id loading_view.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final FrameLayout mediaHolderLayout;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final View packagingProcessBottomDivider;

  @NonNull
  public final AppCompatImageView packagingProcessHoverNextImageView;

  @NonNull
  public final AppCompatTextView packagingProcessTextView;

  @NonNull
  public final AppCompatTextView packagingProcessValueTextView;

  @NonNull
  public final ConstraintLayout packagingProcessView;

  @NonNull
  public final Button pairedWithAddBtn;

  @NonNull
  public final View pairedWithBottomDivider;

  @NonNull
  public final RecyclerView pairedWithRecycleView;

  @NonNull
  public final AppCompatTextView pairedWithTitleView;

  @NonNull
  public final View pairedWithTopDivider;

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
  public final Button sizesAddBtn;

  @NonNull
  public final View sizesBottomDivider;

  @NonNull
  public final RecyclerView sizesRecycleView;

  @NonNull
  public final AppCompatTextView sizesTitleView;

  @NonNull
  public final View sizesTopDivider;

  /**
   * titleEditText and titleInputLayout are independent fields, each resolved from the root.
   * Neither is fetched through the other.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Many parameters share the type View, so the argument order in bind must match this list
   * exactly. For example, swapping additionalIngredientsBottomDivider and
   * additionalIngredientsTopDivider there would still compile, but each field would then hold the
   * other divider.
   */
  private FragmentDishMenuItemCreateEditBinding(@NonNull FrameLayout rootView,
      @NonNull Button additionalIngredientsAddBtn,
      @NonNull View additionalIngredientsBottomDivider,
      @NonNull RecyclerView additionalIngredientsRecycleView,
      @NonNull AppCompatTextView additionalIngredientsTitleView,
      @NonNull View additionalIngredientsTopDivider, @NonNull AppBarLayout appBarLayout,
      @NonNull View attributesBottomDivider, @NonNull RecyclerView attributesRecycleView,
      @NonNull AppCompatTextView attributesTitleView, @NonNull View attributesTopDivider,
      @NonNull View cookingProcessBottomDivider, @NonNull AppCompatTextView cookingProcessTextView,
      @NonNull AppCompatTextView cookingProcessValueTextView,
      @NonNull ConstraintLayout cookingProcessView, @NonNull View cookingTimeBottomDivider,
      @NonNull View cookingTimeTopDivider, @NonNull AppCompatTextView cookingTimeValueTextView,
      @NonNull ConstraintLayout cookingTimeView, @NonNull View descriptionBottomDivider,
      @NonNull AppCompatEditText descriptionEditText,
      @NonNull AppCompatTextView descriptionTitleView,
      @NonNull AppCompatImageView hoverNextImageView, @NonNull Button ingredientsAddBtn,
      @NonNull View ingredientsBottomDivider, @NonNull RecyclerView ingredientsRecycleView,
      @NonNull AppCompatTextView ingredientsTitleView, @NonNull View ingredientsTopDivider,
      @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull FrameLayout mediaHolderLayout, @NonNull RecyclerView mediaRecyclerView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Button nextBtn,
      @NonNull LinearLayout nextBtnPlacementView, @NonNull View packagingProcessBottomDivider,
      @NonNull AppCompatImageView packagingProcessHoverNextImageView,
      @NonNull AppCompatTextView packagingProcessTextView,
      @NonNull AppCompatTextView packagingProcessValueTextView,
      @NonNull ConstraintLayout packagingProcessView, @NonNull Button pairedWithAddBtn,
      @NonNull View pairedWithBottomDivider, @NonNull RecyclerView pairedWithRecycleView,
      @NonNull AppCompatTextView pairedWithTitleView, @NonNull View pairedWithTopDivider,
      @NonNull View seeAlsoBottomDivider, @NonNull AppCompatTextView seeAlsoCountValueTextView,
      @NonNull AppCompatImageView seeAlsoHoverNextImageView,
      @NonNull AppCompatTextView seeAlsoTextView, @NonNull ConstraintLayout seeAlsoView,
      @NonNull Button sizesAddBtn, @NonNull View sizesBottomDivider,
      @NonNull RecyclerView sizesRecycleView, @NonNull AppCompatTextView sizesTitleView,
      @NonNull View sizesTopDivider, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolBar) {
    // No null checks happen here; bind has already rejected every missing view before calling this
    // constructor.
    this.rootView = rootView;
    this.additionalIngredientsAddBtn = additionalIngredientsAddBtn;
    this.additionalIngredientsBottomDivider = additionalIngredientsBottomDivider;
    this.additionalIngredientsRecycleView = additionalIngredientsRecycleView;
    this.additionalIngredientsTitleView = additionalIngredientsTitleView;
    this.additionalIngredientsTopDivider = additionalIngredientsTopDivider;
    this.appBarLayout = appBarLayout;
    this.attributesBottomDivider = attributesBottomDivider;
    this.attributesRecycleView = attributesRecycleView;
    this.attributesTitleView = attributesTitleView;
    this.attributesTopDivider = attributesTopDivider;
    this.cookingProcessBottomDivider = cookingProcessBottomDivider;
    this.cookingProcessTextView = cookingProcessTextView;
    this.cookingProcessValueTextView = cookingProcessValueTextView;
    this.cookingProcessView = cookingProcessView;
    this.cookingTimeBottomDivider = cookingTimeBottomDivider;
    this.cookingTimeTopDivider = cookingTimeTopDivider;
    this.cookingTimeValueTextView = cookingTimeValueTextView;
    this.cookingTimeView = cookingTimeView;
    this.descriptionBottomDivider = descriptionBottomDivider;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTitleView = descriptionTitleView;
    this.hoverNextImageView = hoverNextImageView;
    this.ingredientsAddBtn = ingredientsAddBtn;
    this.ingredientsBottomDivider = ingredientsBottomDivider;
    this.ingredientsRecycleView = ingredientsRecycleView;
    this.ingredientsTitleView = ingredientsTitleView;
    this.ingredientsTopDivider = ingredientsTopDivider;
    // Stores the wrapper that bind built from the raw loading_view, so the raw View itself is not
    // kept.
    this.loadingView = loadingView;
    this.mediaHolderLayout = mediaHolderLayout;
    this.mediaRecyclerView = mediaRecyclerView;
    this.nestedScrollView = nestedScrollView;
    this.nextBtn = nextBtn;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.packagingProcessBottomDivider = packagingProcessBottomDivider;
    this.packagingProcessHoverNextImageView = packagingProcessHoverNextImageView;
    this.packagingProcessTextView = packagingProcessTextView;
    this.packagingProcessValueTextView = packagingProcessValueTextView;
    this.packagingProcessView = packagingProcessView;
    this.pairedWithAddBtn = pairedWithAddBtn;
    this.pairedWithBottomDivider = pairedWithBottomDivider;
    this.pairedWithRecycleView = pairedWithRecycleView;
    this.pairedWithTitleView = pairedWithTitleView;
    this.pairedWithTopDivider = pairedWithTopDivider;
    this.seeAlsoBottomDivider = seeAlsoBottomDivider;
    this.seeAlsoCountValueTextView = seeAlsoCountValueTextView;
    this.seeAlsoHoverNextImageView = seeAlsoHoverNextImageView;
    this.seeAlsoTextView = seeAlsoTextView;
    this.seeAlsoView = seeAlsoView;
    this.sizesAddBtn = sizesAddBtn;
    this.sizesBottomDivider = sizesBottomDivider;
    this.sizesRecycleView = sizesRecycleView;
    this.sizesTitleView = sizesTitleView;
    this.sizesTopDivider = sizesTopDivider;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
  }

  /**
   * Overrides ViewBinding.getRoot with a narrower return type, so callers get the FrameLayout
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater cannot build layout params from one. The root's
   * layout_ attributes are therefore not applied until some container adds the view.
   */
  @NonNull
  public static FragmentDishMenuItemCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must not be null, because the addView call
   * below dereferences it. With null it throws NullPointerException after inflation has already
   * run.
   */
  @NonNull
  public static FragmentDishMenuItemCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when the caller asks to attach. With true,
    // LayoutInflater would return the parent instead of the layout root. bind would then search
    // from the parent and cast the parent to FrameLayout. Passing parent here still lets its
    // layout params apply to the root.
    View root = inflater.inflate(R.layout.fragment_dish_menu_item_create_edit, parent, false);
    // Attaching is done by hand after inflation so the returned root stays the layout's own top
    // view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout root whether or not it was attached. The lookups search only that
    // subtree, so attaching first changes which views are found not at all.
    return bind(root);
  }

  /**
   * Precondition: rootView must be the top view of this layout and must be a FrameLayout. Lookups
   * run first, so a missing id is reported before a wrong root type. A root of another type fails
   * with ClassCastException, but only after all 56 lookups succeed.
   */
  @NonNull
  public static FragmentDishMenuItemCreateEditBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves its id behind.
    int id;
    // Every path through this block ends in either a return or a break. Code after the block
    // therefore runs only when a lookup failed. The label shares its name with the String variable
    // declared later; labels and local variables live in separate namespaces in Java, so the two
    // do not clash.
    missingId: {
      // id is set before each lookup so that on a break it still names the view that failed. For
      // example, if the add button is found but additional_ingredients_bottom_divider is not, id
      // holds R.id.additional_ingredients_bottom_divider when control leaves the block.
      id = R.id.additional_ingredients_add_btn;
      // findViewById searches rootView and all its descendants, and its generic result is cast to
      // the declared type on assignment. A view with this id but a different class causes a
      // ClassCastException here, not the missing-view exception below.
      Button additionalIngredientsAddBtn = rootView.findViewById(id);
      if (additionalIngredientsAddBtn == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_bottom_divider;
      View additionalIngredientsBottomDivider = rootView.findViewById(id);
      if (additionalIngredientsBottomDivider == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_recycle_view;
      RecyclerView additionalIngredientsRecycleView = rootView.findViewById(id);
      if (additionalIngredientsRecycleView == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_title_view;
      AppCompatTextView additionalIngredientsTitleView = rootView.findViewById(id);
      if (additionalIngredientsTitleView == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_top_divider;
      View additionalIngredientsTopDivider = rootView.findViewById(id);
      if (additionalIngredientsTopDivider == null) {
        break missingId;
      }

      // Lookups follow the alphabetical order of the id names, not the order on screen. If both
      // next_btn and tool_bar are absent, next_btn is reached first and is the one reported.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attributes_bottom_divider;
      View attributesBottomDivider = rootView.findViewById(id);
      if (attributesBottomDivider == null) {
        break missingId;
      }

      id = R.id.attributes_recycle_view;
      RecyclerView attributesRecycleView = rootView.findViewById(id);
      if (attributesRecycleView == null) {
        break missingId;
      }

      id = R.id.attributes_title_view;
      AppCompatTextView attributesTitleView = rootView.findViewById(id);
      if (attributesTitleView == null) {
        break missingId;
      }

      id = R.id.attributes_top_divider;
      View attributesTopDivider = rootView.findViewById(id);
      if (attributesTopDivider == null) {
        break missingId;
      }

      id = R.id.cooking_process_bottom_divider;
      View cookingProcessBottomDivider = rootView.findViewById(id);
      if (cookingProcessBottomDivider == null) {
        break missingId;
      }

      id = R.id.cooking_process_text_view;
      AppCompatTextView cookingProcessTextView = rootView.findViewById(id);
      if (cookingProcessTextView == null) {
        break missingId;
      }

      id = R.id.cooking_process_value_text_view;
      AppCompatTextView cookingProcessValueTextView = rootView.findViewById(id);
      if (cookingProcessValueTextView == null) {
        break missingId;
      }

      id = R.id.cooking_process_view;
      ConstraintLayout cookingProcessView = rootView.findViewById(id);
      if (cookingProcessView == null) {
        break missingId;
      }

      id = R.id.cooking_time_bottom_divider;
      View cookingTimeBottomDivider = rootView.findViewById(id);
      if (cookingTimeBottomDivider == null) {
        break missingId;
      }

      id = R.id.cooking_time_top_divider;
      View cookingTimeTopDivider = rootView.findViewById(id);
      if (cookingTimeTopDivider == null) {
        break missingId;
      }

      id = R.id.cooking_time_value_text_view;
      AppCompatTextView cookingTimeValueTextView = rootView.findViewById(id);
      if (cookingTimeValueTextView == null) {
        break missingId;
      }

      id = R.id.cooking_time_view;
      ConstraintLayout cookingTimeView = rootView.findViewById(id);
      if (cookingTimeView == null) {
        break missingId;
      }

      id = R.id.description_bottom_divider;
      View descriptionBottomDivider = rootView.findViewById(id);
      if (descriptionBottomDivider == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.description_title_view;
      AppCompatTextView descriptionTitleView = rootView.findViewById(id);
      if (descriptionTitleView == null) {
        break missingId;
      }

      id = R.id.hover_next_image_view;
      AppCompatImageView hoverNextImageView = rootView.findViewById(id);
      if (hoverNextImageView == null) {
        break missingId;
      }

      id = R.id.ingredients_add_btn;
      Button ingredientsAddBtn = rootView.findViewById(id);
      if (ingredientsAddBtn == null) {
        break missingId;
      }

      id = R.id.ingredients_bottom_divider;
      View ingredientsBottomDivider = rootView.findViewById(id);
      if (ingredientsBottomDivider == null) {
        break missingId;
      }

      id = R.id.ingredients_recycle_view;
      RecyclerView ingredientsRecycleView = rootView.findViewById(id);
      if (ingredientsRecycleView == null) {
        break missingId;
      }

      id = R.id.ingredients_title_view;
      AppCompatTextView ingredientsTitleView = rootView.findViewById(id);
      if (ingredientsTitleView == null) {
        break missingId;
      }

      id = R.id.ingredients_top_divider;
      View ingredientsTopDivider = rootView.findViewById(id);
      if (ingredientsTopDivider == null) {
        break missingId;
      }

      // Looked up as a plain View because it is not stored directly; only the nested binding built
      // from it is kept.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // No try surrounds this call, so any exception the nested bind raises leaves this method
      // unchanged and does not go through the missing-id message below. The nested binding is
      // built before the remaining lookups, and it is simply dropped if one of them fails.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_holder_layout;
      FrameLayout mediaHolderLayout = rootView.findViewById(id);
      if (mediaHolderLayout == null) {
        break missingId;
      }

      id = R.id.media_recycler_view;
      RecyclerView mediaRecyclerView = rootView.findViewById(id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.next_btn_placement_view;
      LinearLayout nextBtnPlacementView = rootView.findViewById(id);
      if (nextBtnPlacementView == null) {
        break missingId;
      }

      id = R.id.packaging_process_bottom_divider;
      View packagingProcessBottomDivider = rootView.findViewById(id);
      if (packagingProcessBottomDivider == null) {
        break missingId;
      }

      id = R.id.packaging_process_hover_next_image_view;
      AppCompatImageView packagingProcessHoverNextImageView = rootView.findViewById(id);
      if (packagingProcessHoverNextImageView == null) {
        break missingId;
      }

      id = R.id.packaging_process_text_view;
      AppCompatTextView packagingProcessTextView = rootView.findViewById(id);
      if (packagingProcessTextView == null) {
        break missingId;
      }

      id = R.id.packaging_process_value_text_view;
      AppCompatTextView packagingProcessValueTextView = rootView.findViewById(id);
      if (packagingProcessValueTextView == null) {
        break missingId;
      }

      id = R.id.packaging_process_view;
      ConstraintLayout packagingProcessView = rootView.findViewById(id);
      if (packagingProcessView == null) {
        break missingId;
      }

      id = R.id.paired_with_add_btn;
      Button pairedWithAddBtn = rootView.findViewById(id);
      if (pairedWithAddBtn == null) {
        break missingId;
      }

      id = R.id.paired_with_bottom_divider;
      View pairedWithBottomDivider = rootView.findViewById(id);
      if (pairedWithBottomDivider == null) {
        break missingId;
      }

      id = R.id.paired_with_recycle_view;
      RecyclerView pairedWithRecycleView = rootView.findViewById(id);
      if (pairedWithRecycleView == null) {
        break missingId;
      }

      id = R.id.paired_with_title_view;
      AppCompatTextView pairedWithTitleView = rootView.findViewById(id);
      if (pairedWithTitleView == null) {
        break missingId;
      }

      id = R.id.paired_with_top_divider;
      View pairedWithTopDivider = rootView.findViewById(id);
      if (pairedWithTopDivider == null) {
        break missingId;
      }

      id = R.id.see_also_bottom_divider;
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

      id = R.id.sizes_add_btn;
      Button sizesAddBtn = rootView.findViewById(id);
      if (sizesAddBtn == null) {
        break missingId;
      }

      id = R.id.sizes_bottom_divider;
      View sizesBottomDivider = rootView.findViewById(id);
      if (sizesBottomDivider == null) {
        break missingId;
      }

      id = R.id.sizes_recycle_view;
      RecyclerView sizesRecycleView = rootView.findViewById(id);
      if (sizesRecycleView == null) {
        break missingId;
      }

      id = R.id.sizes_title_view;
      AppCompatTextView sizesTitleView = rootView.findViewById(id);
      if (sizesTitleView == null) {
        break missingId;
      }

      id = R.id.sizes_top_divider;
      View sizesTopDivider = rootView.findViewById(id);
      if (sizesTopDivider == null) {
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

      // tool_bar is the last of the 56 lookups. Reaching the return below means every required
      // view was found.
      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast is the only type check on the root itself. Arguments follow the constructor's
      // parameter order, with binding_loadingView standing in for the raw loading view.
      return new FragmentDishMenuItemCreateEditBinding((FrameLayout) rootView,
          additionalIngredientsAddBtn, additionalIngredientsBottomDivider,
          additionalIngredientsRecycleView, additionalIngredientsTitleView,
          additionalIngredientsTopDivider, appBarLayout, attributesBottomDivider,
          attributesRecycleView, attributesTitleView, attributesTopDivider,
          cookingProcessBottomDivider, cookingProcessTextView, cookingProcessValueTextView,
          cookingProcessView, cookingTimeBottomDivider, cookingTimeTopDivider,
          cookingTimeValueTextView, cookingTimeView, descriptionBottomDivider, descriptionEditText,
          descriptionTitleView, hoverNextImageView, ingredientsAddBtn, ingredientsBottomDivider,
          ingredientsRecycleView, ingredientsTitleView, ingredientsTopDivider, binding_loadingView,
          mediaHolderLayout, mediaRecyclerView, nestedScrollView, nextBtn, nextBtnPlacementView,
          packagingProcessBottomDivider, packagingProcessHoverNextImageView, packagingProcessTextView,
          packagingProcessValueTextView, packagingProcessView, pairedWithAddBtn,
          pairedWithBottomDivider, pairedWithRecycleView, pairedWithTitleView,
          pairedWithTopDivider, seeAlsoBottomDivider, seeAlsoCountValueTextView,
          seeAlsoHoverNextImageView, seeAlsoTextView, seeAlsoView, sizesAddBtn, sizesBottomDivider,
          sizesRecycleView, sizesTitleView, sizesTopDivider, titleEditText, titleInputLayout,
          toolBar);
    }
    // getResourceName gives the full "package:type/entry" form. For example, a missing next_btn is
    // reported as "com.zaltador.mrtomato:id/next_btn". Only the first missing id in lookup
    // order is named, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only reached through a break, so id always holds a resource id from the lookups above. The
    // exception type is the same whichever view is absent, and no binding is returned for a partly
    // matching tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
