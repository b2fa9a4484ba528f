/*
 * Keeps typed references to the views of the fragment_dish_menu_item_preview layout, so callers
 * can reach each one without looking it up or casting it themselves. The two inflate overloads
 * build the view tree and hand its root to bind. bind finds each view by ID. It wraps four
 * included layouts (three comment parts and the loading view) in their own binding objects, then
 * passes everything to the private constructor. A binding is returned only when every lookup
 * succeeded; otherwise bind throws a NullPointerException naming the first ID it could not find.
 * The object holds nothing but final references, so a binding belongs to exactly one inflated
 * tree.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.CustomViewPager;

/**
 * Implementing ViewBinding lets code written against that interface reach the root through
 * getRoot. Every field is final and set once in the constructor, so a binding never changes which
 * views it points to after bind returns.
 */
public final class FragmentDishMenuItemPreviewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to FrameLayout as its last step,
   * so the layout's top element must be a FrameLayout or bind fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is marked NonNull because bind checks every lookup for null before it
   * calls the constructor. The fields are in alphabetical order, which is also the order in which
   * bind looks them up.
   */
  @NonNull
  public final AppCompatImageView additionalIngredientsHoverImageView;

  @NonNull
  public final RecyclerView additionalIngredientsRecycleView;

  @NonNull
  public final ConstraintLayout additionalIngredientsTitleView;

  @NonNull
  public final ConstraintLayout additionalIngredientsView;

  @NonNull
  public final AppCompatImageView additionalMaterialsHoverImageView;

  @NonNull
  public final RecyclerView additionalMaterialsRecycleView;

  @NonNull
  public final ConstraintLayout additionalMaterialsTitleView;

  @NonNull
  public final ConstraintLayout additionalMaterialsView;

  @NonNull
  public final AppCompatImageView allergenIngredientsHoverImageView;

  @NonNull
  public final RecyclerView allergenIngredientsRecycleView;

  @NonNull
  public final ConstraintLayout allergenIngredientsTitleView;

  @NonNull
  public final ConstraintLayout allergenIngredientsView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView attributesRecyclerView;

  @NonNull
  public final AppCompatTextView categoryTextView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout collapsingToolbarRelativeLayout;

  /**
   * Holds a nested binding for an included layout, not a view. The views inside the include are
   * reached through that binding's own members rather than through this class.
   */
  @NonNull
  public final ViewAddCommentBinding commentsAddView;

  /**
   * Another included layout, stored as its binding. It is looked up and wrapped in bind right
   * after commentsAddView.
   */
  @NonNull
  public final ViewFeedCommentBinding commentsLastCommentView;

  /**
   * A third included layout in the comments group, stored as its binding in the same way.
   */
  @NonNull
  public final ViewReactionsBinding commentsReactionsView;

  @NonNull
  public final AppCompatTextView commentsTitleTextView;

  @NonNull
  public final ConstraintLayout commentsView;

  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final AppCompatImageView cookingProcessHoverImageView;

  @NonNull
  public final RecyclerView cookingProcessRecycleView;

  @NonNull
  public final ConstraintLayout cookingProcessTitleView;

  @NonNull
  public final ConstraintLayout cookingProcessView;

  @NonNull
  public final AppCompatImageView cookingTimeClockImageView;

  @NonNull
  public final AppCompatTextView cookingTimeValueTextView;

  @NonNull
  public final ConstraintLayout cookingTimeView;

  @NonNull
  public final AppCompatImageView descriptionHoverImageView;

  @NonNull
  public final ConstraintLayout descriptionTitleView;

  @NonNull
  public final AppCompatTextView descriptionValueTextView;

  @NonNull
  public final ConstraintLayout descriptionView;

  @NonNull
  public final ImageView dishImageView;

  @NonNull
  public final AppCompatImageView ingredientsHoverImageView;

  @NonNull
  public final RecyclerView ingredientsRecycleView;

  @NonNull
  public final ConstraintLayout ingredientsTitleView;

  @NonNull
  public final ConstraintLayout ingredientsView;

  /**
   * Also a nested binding rather than a view. The view with ID loading_view is wrapped in bind the
   * same way as the comment includes.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final AppCompatImageView packagingProcessHoverImageView;

  @NonNull
  public final RecyclerView packagingProcessRecycleView;

  @NonNull
  public final ConstraintLayout packagingProcessTitleView;

  @NonNull
  public final ConstraintLayout packagingProcessView;

  @NonNull
  public final AppCompatImageView pairedMenuItemsHoverImageView;

  @NonNull
  public final RecyclerView pairedMenuItemsRecycleView;

  @NonNull
  public final ConstraintLayout pairedMenuItemsTitleView;

  @NonNull
  public final ConstraintLayout pairedMenuItemsView;

  @NonNull
  public final Button practiceBtn;

  @NonNull
  public final LinearLayout practiceNextView;

  @NonNull
  public final RecyclerView sizesRecyclerView;

  /**
   * Bound from the ID R.id.tabDots. That ID is written in camelCase, unlike the snake_case IDs
   * used for every other field, so the field name matches the ID as it stands.
   */
  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Typed as the app's own CustomViewPager. The element with ID view_pager must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * The constructor is private, so instances come only from bind, either directly or through
   * inflate, after every argument has been checked for null. Parameters follow the field order
   * exactly. Swapping two parameters of the same type, such as two ConstraintLayouts, would still
   * compile but would wire the wrong view to a field.
   */
  private FragmentDishMenuItemPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView additionalIngredientsHoverImageView,
      @NonNull RecyclerView additionalIngredientsRecycleView,
      @NonNull ConstraintLayout additionalIngredientsTitleView,
      @NonNull ConstraintLayout additionalIngredientsView,
      @NonNull AppCompatImageView additionalMaterialsHoverImageView,
      @NonNull RecyclerView additionalMaterialsRecycleView,
      @NonNull ConstraintLayout additionalMaterialsTitleView,
      @NonNull ConstraintLayout additionalMaterialsView,
      @NonNull AppCompatImageView allergenIngredientsHoverImageView,
      @NonNull RecyclerView allergenIngredientsRecycleView,
      @NonNull ConstraintLayout allergenIngredientsTitleView,
      @NonNull ConstraintLayout allergenIngredientsView, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView attributesRecyclerView, @NonNull AppCompatTextView categoryTextView,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RelativeLayout collapsingToolbarRelativeLayout,
      @NonNull ViewAddCommentBinding commentsAddView,
      @NonNull ViewFeedCommentBinding commentsLastCommentView,
      @NonNull ViewReactionsBinding commentsReactionsView,
      @NonNull AppCompatTextView commentsTitleTextView, @NonNull ConstraintLayout commentsView,
      @NonNull CoordinatorLayout contentView,
      @NonNull AppCompatImageView cookingProcessHoverImageView,
      @NonNull RecyclerView cookingProcessRecycleView,
      @NonNull ConstraintLayout cookingProcessTitleView,
      @NonNull ConstraintLayout cookingProcessView,
      @NonNull AppCompatImageView cookingTimeClockImageView,
      @NonNull AppCompatTextView cookingTimeValueTextView,
      @NonNull ConstraintLayout cookingTimeView,
      @NonNull AppCompatImageView descriptionHoverImageView,
      @NonNull ConstraintLayout descriptionTitleView,
      @NonNull AppCompatTextView descriptionValueTextView,
      @NonNull ConstraintLayout descriptionView, @NonNull ImageView dishImageView,
      @NonNull AppCompatImageView ingredientsHoverImageView,
      @NonNull RecyclerView ingredientsRecycleView,
      @NonNull ConstraintLayout ingredientsTitleView, @NonNull ConstraintLayout ingredientsView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull NestedScrollView nestedScrollView,
      @NonNull Button nextBtn, @NonNull AppCompatImageView packagingProcessHoverImageView,
      @NonNull RecyclerView packagingProcessRecycleView,
      @NonNull ConstraintLayout packagingProcessTitleView,
      @NonNull ConstraintLayout packagingProcessView,
      @NonNull AppCompatImageView pairedMenuItemsHoverImageView,
      @NonNull RecyclerView pairedMenuItemsRecycleView,
      @NonNull ConstraintLayout pairedMenuItemsTitleView,
      @NonNull ConstraintLayout pairedMenuItemsView, @NonNull Button practiceBtn,
      @NonNull LinearLayout practiceNextView, @NonNull RecyclerView sizesRecyclerView,
      @NonNull TabLayout tabDots, @NonNull AppCompatTextView titleTextView, @NonNull Toolbar toolBar,
      @NonNull CustomViewPager viewPager) {
    // These lines only assign references. No view is touched, configured or given a listener here,
    // so all setup is left to whoever holds the binding.
    this.rootView = rootView;
    this.additionalIngredientsHoverImageView = additionalIngredientsHoverImageView;
    this.additionalIngredientsRecycleView = additionalIngredientsRecycleView;
    this.additionalIngredientsTitleView = additionalIngredientsTitleView;
    this.additionalIngredientsView = additionalIngredientsView;
    this.additionalMaterialsHoverImageView = additionalMaterialsHoverImageView;
    this.additionalMaterialsRecycleView = additionalMaterialsRecycleView;
    this.additionalMaterialsTitleView = additionalMaterialsTitleView;
    this.additionalMaterialsView = additionalMaterialsView;
    this.allergenIngredientsHoverImageView = allergenIngredientsHoverImageView;
    this.allergenIngredientsRecycleView = allergenIngredientsRecycleView;
    this.allergenIngredientsTitleView = allergenIngredientsTitleView;
    this.allergenIngredientsView = allergenIngredientsView;
    this.appBarLayout = appBarLayout;
    this.attributesRecyclerView = attributesRecyclerView;
    this.categoryTextView = categoryTextView;
    this.collapsingToolbar = collapsingToolbar;
    this.collapsingToolbarRelativeLayout = collapsingToolbarRelativeLayout;
    this.commentsAddView = commentsAddView;
    this.commentsLastCommentView = commentsLastCommentView;
    this.commentsReactionsView = commentsReactionsView;
    this.commentsTitleTextView = commentsTitleTextView;
    this.commentsView = commentsView;
    this.contentView = contentView;
    this.cookingProcessHoverImageView = cookingProcessHoverImageView;
    this.cookingProcessRecycleView = cookingProcessRecycleView;
    this.cookingProcessTitleView = cookingProcessTitleView;
    this.cookingProcessView = cookingProcessView;
    this.cookingTimeClockImageView = cookingTimeClockImageView;
    this.cookingTimeValueTextView = cookingTimeValueTextView;
    this.cookingTimeView = cookingTimeView;
    this.descriptionHoverImageView = descriptionHoverImageView;
    this.descriptionTitleView = descriptionTitleView;
    this.descriptionValueTextView = descriptionValueTextView;
    this.descriptionView = descriptionView;
    this.dishImageView = dishImageView;
    this.ingredientsHoverImageView = ingredientsHoverImageView;
    this.ingredientsRecycleView = ingredientsRecycleView;
    this.ingredientsTitleView = ingredientsTitleView;
    this.ingredientsView = ingredientsView;
    this.loadingView = loadingView;
    this.nestedScrollView = nestedScrollView;
    this.nextBtn = nextBtn;
    this.packagingProcessHoverImageView = packagingProcessHoverImageView;
    this.packagingProcessRecycleView = packagingProcessRecycleView;
    this.packagingProcessTitleView = packagingProcessTitleView;
    this.packagingProcessView = packagingProcessView;
    this.pairedMenuItemsHoverImageView = pairedMenuItemsHoverImageView;
    this.pairedMenuItemsRecycleView = pairedMenuItemsRecycleView;
    this.pairedMenuItemsTitleView = pairedMenuItemsTitleView;
    this.pairedMenuItemsView = pairedMenuItemsView;
    this.practiceBtn = practiceBtn;
    this.practiceNextView = practiceNextView;
    this.sizesRecyclerView = sizesRecyclerView;
    this.tabDots = tabDots;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  /**
   * Returns FrameLayout, which is narrower than the View type declared by ViewBinding, so callers
   * can use the root as a FrameLayout without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same object passed to bind on every call. This is the view a fragment would
    // return from onCreateView or a caller would add to a container.
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. Because no parent is given, the layout_
   * attributes on the XML root are not turned into layout parameters, and the caller must attach
   * the result itself.
   */
  @NonNull
  public static FragmentDishMenuItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false, whatever the caller asked for, and then adds the
   * view by hand only when requested. Passing the parent still lets the inflater build layout
   * parameters suited to it. When attachToParent is true, parent must be non-null, because addView
   * is then called on it.
   */
  @NonNull
  public static FragmentDishMenuItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root. If it attached here, inflate would
    // return the parent instead, and bind would then search and cast the parent rather than this
    // layout's FrameLayout.
    View root = inflater.inflate(R.layout.fragment_dish_menu_item_preview, parent, false);
    if (attachToParent) {
      // The view is added only after inflation, so root stays the new FrameLayout. addView with no
      // index appends it as the last child of parent.
      parent.addView(root);
    }
    // bind runs the same way whether or not the root was attached. A failed lookup therefore
    // throws after the view has already been added to parent when attachToParent was true.
    return bind(root);
  }

  /**
   * Works on any view tree whose IDs and view types match the layout, not only one inflated by
   * this class, for example a fragment's existing view. Lookups run one at a time in field order.
   * The first null result ends the search, so the caller either gets a binding with every field
   * set or an exception, never a partly filled binding.
   */
  @NonNull
  public static FragmentDishMenuItemPreviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is reassigned before each findViewById, so when a
    // break leaves the block, id still names the view that was missing and the message below can
    // report it.
    int id;
    // This labeled block is the single exit for every failure. Each null check runs break
    // missingId, which skips the remaining lookups and the constructor and jumps to the throw
    // after the block. The block ends in a return, so falling out of it normally cannot happen.
    missingId: {
      id = R.id.additional_ingredients_hover_image_view;
      // findViewById checks rootView itself and then its descendants, and returns the first view
      // with that ID. If an ID were used twice in the tree, only the first match would be bound.
      // The result is cast to the variable's type without a check, so a view of the wrong class
      // throws ClassCastException at this assignment rather than failing the null check.
      AppCompatImageView additionalIngredientsHoverImageView = rootView.findViewById(id);
      if (additionalIngredientsHoverImageView == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_recycle_view;
      RecyclerView additionalIngredientsRecycleView = rootView.findViewById(id);
      if (additionalIngredientsRecycleView == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_title_view;
      ConstraintLayout additionalIngredientsTitleView = rootView.findViewById(id);
      if (additionalIngredientsTitleView == null) {
        break missingId;
      }

      id = R.id.additional_ingredients_view;
      ConstraintLayout additionalIngredientsView = rootView.findViewById(id);
      if (additionalIngredientsView == null) {
        break missingId;
      }

      id = R.id.additional_materials_hover_image_view;
      AppCompatImageView additionalMaterialsHoverImageView = rootView.findViewById(id);
      if (additionalMaterialsHoverImageView == null) {
        break missingId;
      }

      id = R.id.additional_materials_recycle_view;
      RecyclerView additionalMaterialsRecycleView = rootView.findViewById(id);
      if (additionalMaterialsRecycleView == null) {
        break missingId;
      }

      id = R.id.additional_materials_title_view;
      ConstraintLayout additionalMaterialsTitleView = rootView.findViewById(id);
      if (additionalMaterialsTitleView == null) {
        break missingId;
      }

      id = R.id.additional_materials_view;
      ConstraintLayout additionalMaterialsView = rootView.findViewById(id);
      if (additionalMaterialsView == null) {
        break missingId;
      }

      id = R.id.allergen_ingredients_hover_image_view;
      AppCompatImageView allergenIngredientsHoverImageView = rootView.findViewById(id);
      if (allergenIngredientsHoverImageView == null) {
        break missingId;
      }

      id = R.id.allergen_ingredients_recycle_view;
      RecyclerView allergenIngredientsRecycleView = rootView.findViewById(id);
      if (allergenIngredientsRecycleView == null) {
        break missingId;
      }

      id = R.id.allergen_ingredients_title_view;
      ConstraintLayout allergenIngredientsTitleView = rootView.findViewById(id);
      if (allergenIngredientsTitleView == null) {
        break missingId;
      }

      id = R.id.allergen_ingredients_view;
      ConstraintLayout allergenIngredientsView = rootView.findViewById(id);
      if (allergenIngredientsView == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.attributes_recycler_view;
      RecyclerView attributesRecyclerView = rootView.findViewById(id);
      if (attributesRecyclerView == null) {
        break missingId;
      }

      id = R.id.category_text_view;
      AppCompatTextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar_relative_layout;
      RelativeLayout collapsingToolbarRelativeLayout = rootView.findViewById(id);
      if (collapsingToolbarRelativeLayout == null) {
        break missingId;
      }

      id = R.id.comments_add_view;
      // Included layouts are looked up as a plain View, because only their root is needed here.
      // Typed access to their contents comes from the nested binding built on the next step.
      View commentsAddView = rootView.findViewById(id);
      if (commentsAddView == null) {
        break missingId;
      }
      // The include is wrapped right after its null check. Any failure inside the nested bind
      // therefore happens before the later lookups in this method run, and id still names this
      // include.
      ViewAddCommentBinding binding_commentsAddView = ViewAddCommentBinding.bind(commentsAddView);

      id = R.id.comments_last_comment_view;
      View commentsLastCommentView = rootView.findViewById(id);
      if (commentsLastCommentView == null) {
        break missingId;
      }
      // The last-comment include is handled the same way as the add-comment include. Its nested
      // bind receives only the included root, so the search for its children stays within that
      // part of the tree.
      ViewFeedCommentBinding binding_commentsLastCommentView = ViewFeedCommentBinding.bind(commentsLastCommentView);

      id = R.id.comments_reactions_view;
      View commentsReactionsView = rootView.findViewById(id);
      if (commentsReactionsView == null) {
        break missingId;
      }
      // The reactions include is wrapped in the same pattern. Only the binding object, not the raw
      // view, is passed to the constructor.
      ViewReactionsBinding binding_commentsReactionsView = ViewReactionsBinding.bind(commentsReactionsView);

      id = R.id.comments_title_text_view;
      AppCompatTextView commentsTitleTextView = rootView.findViewById(id);
      if (commentsTitleTextView == null) {
        break missingId;
      }

      id = R.id.comments_view;
      ConstraintLayout commentsView = rootView.findViewById(id);
      if (commentsView == null) {
        break missingId;
      }

      id = R.id.content_view;
      CoordinatorLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cooking_process_hover_image_view;
      AppCompatImageView cookingProcessHoverImageView = rootView.findViewById(id);
      if (cookingProcessHoverImageView == null) {
        break missingId;
      }

      id = R.id.cooking_process_recycle_view;
      RecyclerView cookingProcessRecycleView = rootView.findViewById(id);
      if (cookingProcessRecycleView == null) {
        break missingId;
      }

      id = R.id.cooking_process_title_view;
      ConstraintLayout cookingProcessTitleView = rootView.findViewById(id);
      if (cookingProcessTitleView == null) {
        break missingId;
      }

      id = R.id.cooking_process_view;
      ConstraintLayout cookingProcessView = rootView.findViewById(id);
      if (cookingProcessView == null) {
        break missingId;
      }

      id = R.id.cooking_time_clock_image_view;
      AppCompatImageView cookingTimeClockImageView = rootView.findViewById(id);
      if (cookingTimeClockImageView == null) {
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

      id = R.id.description_hover_image_view;
      AppCompatImageView descriptionHoverImageView = rootView.findViewById(id);
      if (descriptionHoverImageView == null) {
        break missingId;
      }

      id = R.id.description_title_view;
      ConstraintLayout descriptionTitleView = rootView.findViewById(id);
      if (descriptionTitleView == null) {
        break missingId;
      }

      id = R.id.description_value_text_view;
      AppCompatTextView descriptionValueTextView = rootView.findViewById(id);
      if (descriptionValueTextView == null) {
        break missingId;
      }

      id = R.id.description_view;
      ConstraintLayout descriptionView = rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.dish_image_view;
      // The variable is typed as a plain ImageView, unlike the AppCompatImageView hover and clock
      // views. Any ImageView subclass with this ID satisfies the assignment.
      ImageView dishImageView = rootView.findViewById(id);
      if (dishImageView == null) {
        break missingId;
      }

      id = R.id.ingredients_hover_image_view;
      AppCompatImageView ingredientsHoverImageView = rootView.findViewById(id);
      if (ingredientsHoverImageView == null) {
        break missingId;
      }

      id = R.id.ingredients_recycle_view;
      RecyclerView ingredientsRecycleView = rootView.findViewById(id);
      if (ingredientsRecycleView == null) {
        break missingId;
      }

      id = R.id.ingredients_title_view;
      ConstraintLayout ingredientsTitleView = rootView.findViewById(id);
      if (ingredientsTitleView == null) {
        break missingId;
      }

      id = R.id.ingredients_view;
      ConstraintLayout ingredientsView = rootView.findViewById(id);
      if (ingredientsView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The loading include is stored as its binding rather than as its root view, matching the
      // type of the loadingView field.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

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

      id = R.id.packaging_process_hover_image_view;
      AppCompatImageView packagingProcessHoverImageView = rootView.findViewById(id);
      if (packagingProcessHoverImageView == null) {
        break missingId;
      }

      id = R.id.packaging_process_recycle_view;
      RecyclerView packagingProcessRecycleView = rootView.findViewById(id);
      if (packagingProcessRecycleView == null) {
        break missingId;
      }

      id = R.id.packaging_process_title_view;
      ConstraintLayout packagingProcessTitleView = rootView.findViewById(id);
      if (packagingProcessTitleView == null) {
        break missingId;
      }

      id = R.id.packaging_process_view;
      ConstraintLayout packagingProcessView = rootView.findViewById(id);
      if (packagingProcessView == null) {
        break missingId;
      }

      id = R.id.paired_menu_items_hover_image_view;
      AppCompatImageView pairedMenuItemsHoverImageView = rootView.findViewById(id);
      if (pairedMenuItemsHoverImageView == null) {
        break missingId;
      }

      id = R.id.paired_menu_items_recycle_view;
      RecyclerView pairedMenuItemsRecycleView = rootView.findViewById(id);
      if (pairedMenuItemsRecycleView == null) {
        break missingId;
      }

      id = R.id.paired_menu_items_title_view;
      ConstraintLayout pairedMenuItemsTitleView = rootView.findViewById(id);
      if (pairedMenuItemsTitleView == null) {
        break missingId;
      }

      id = R.id.paired_menu_items_view;
      ConstraintLayout pairedMenuItemsView = rootView.findViewById(id);
      if (pairedMenuItemsView == null) {
        break missingId;
      }

      id = R.id.practice_btn;
      Button practiceBtn = rootView.findViewById(id);
      if (practiceBtn == null) {
        break missingId;
      }

      id = R.id.practice_next_view;
      LinearLayout practiceNextView = rootView.findViewById(id);
      if (practiceNextView == null) {
        break missingId;
      }

      id = R.id.sizes_recycler_view;
      RecyclerView sizesRecyclerView = rootView.findViewById(id);
      if (sizesRecyclerView == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = rootView.findViewById(id);
      if (tabDots == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every lookup has succeeded. If rootView is of another
      // type, a ClassCastException is thrown here, not the NullPointerException below. Arguments
      // must stay in constructor order, and for includes the binding_ objects are passed, not the
      // raw views from findViewById.
      return new FragmentDishMenuItemPreviewBinding((FrameLayout) rootView,
          additionalIngredientsHoverImageView, additionalIngredientsRecycleView,
          additionalIngredientsTitleView, additionalIngredientsView,
          additionalMaterialsHoverImageView, additionalMaterialsRecycleView,
          additionalMaterialsTitleView, additionalMaterialsView,
          allergenIngredientsHoverImageView, allergenIngredientsRecycleView,
          allergenIngredientsTitleView, allergenIngredientsView, appBarLayout,
          attributesRecyclerView, categoryTextView, collapsingToolbar,
          collapsingToolbarRelativeLayout, binding_commentsAddView, binding_commentsLastCommentView,
          binding_commentsReactionsView, commentsTitleTextView, commentsView, contentView,
          cookingProcessHoverImageView, cookingProcessRecycleView, cookingProcessTitleView,
          cookingProcessView, cookingTimeClockImageView, cookingTimeValueTextView,
          cookingTimeView, descriptionHoverImageView, descriptionTitleView,
          descriptionValueTextView, descriptionView, dishImageView, ingredientsHoverImageView,
          ingredientsRecycleView, ingredientsTitleView, ingredientsView, binding_loadingView,
          nestedScrollView, nextBtn, packagingProcessHoverImageView, packagingProcessRecycleView,
          packagingProcessTitleView, packagingProcessView, pairedMenuItemsHoverImageView,
          pairedMenuItemsRecycleView, pairedMenuItemsTitleView, pairedMenuItemsView, practiceBtn,
          practiceNextView, sizesRecyclerView, tabDots, titleTextView, toolBar, viewPager);
    }
    // Reached only through a break, so id is the lookup that returned null. getResourceName turns
    // the number into a readable name of the form package:type/entry for the message. It would
    // throw Resources.NotFoundException instead if the ID were not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is unchecked, so callers of bind and inflate need no try/catch. A
    // mismatch between the layout and this class shows up at bind time, naming the view, rather
    // than as a null dereference somewhere later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
