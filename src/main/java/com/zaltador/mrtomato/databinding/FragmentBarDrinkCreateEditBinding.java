/*
 * Collects typed references to the views of the fragment_bar_drink_create_edit layout, so callers
 * reach them through fields instead of repeated lookups. Callers get an instance in one of two
 * ways: from inflate, which builds the view tree and hands its root to bind, or from bind directly
 * on a tree that is already inflated. bind looks up each required ID under the root in a fixed
 * order. It stops at the first ID it cannot find and throws with that ID's resource name. Once
 * built, the instance keeps no other state, and its fields never change.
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
 * Each public field is one required view from the layout, set once by the private constructor. The
 * sizes, ingredients and pairedWith prefixes each group a title text, a RecyclerView, an add
 * button and a top and bottom divider. The attributes group has the same parts except the add
 * button.
 */
public final class FragmentBarDrinkCreateEditBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it receives to
   * FrameLayout, so the layout's outermost element has to be a FrameLayout or construction fails
   * with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View attributesBottomDivider;

  /**
   * Stored as found. Nothing in this class sets an adapter or layout manager on this or any other
   * RecyclerView field, so the caller has to attach them before the lists show anything.
   */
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
   * Typed as a nested binding rather than a View. bind wraps the view found under loading_view in
   * ViewLoadingFullScreenBinding, so that view's own children are reached through this object.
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

  /**
   * Looked up by its own ID, separately from nextBtn. bind requires both views to exist but never
   * checks that one contains the other.
   */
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
   * Kept apart from titleInputLayout even though both are found by ID. bind does not check that
   * this edit text sits inside that input layout.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  /**
   * AppCompat Toolbar, not the platform android.widget.Toolbar. This is the type that
   * AppCompatActivity.setSupportActionBar accepts.
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   * The parameter order must match the argument order in bind exactly. Many adjacent parameters
   * share a type such as View or AppCompatTextView, so a swapped pair would still compile and
   * quietly point fields at the wrong views.
   */
  private FragmentBarDrinkCreateEditBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull View attributesBottomDivider,
      @NonNull RecyclerView attributesRecycleView, @NonNull AppCompatTextView attributesTitleView,
      @NonNull View attributesTopDivider, @NonNull View cookingProcessBottomDivider,
      @NonNull AppCompatTextView cookingProcessTextView,
      @NonNull AppCompatTextView cookingProcessValueTextView,
      @NonNull ConstraintLayout cookingProcessView, @NonNull View cookingTimeBottomDivider,
      @NonNull View cookingTimeTopDivider, @NonNull AppCompatTextView cookingTimeValueTextView,
      @NonNull ConstraintLayout cookingTimeView, @NonNull View descriptionBottomDivider,
      @NonNull AppCompatEditText descriptionEditText,
      @NonNull AppCompatTextView descriptionTitleView,
      @NonNull AppCompatImageView hoverNextImageView, @NonNull Button ingredientsAddBtn,
      @NonNull View ingredientsBottomDivider, @NonNull RecyclerView ingredientsRecycleView,
      @NonNull AppCompatTextView ingredientsTitleView, @NonNull View ingredientsTopDivider,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull FrameLayout mediaHolderLayout,
      @NonNull RecyclerView mediaRecyclerView, @NonNull NestedScrollView nestedScrollView,
      @NonNull Button nextBtn, @NonNull LinearLayout nextBtnPlacementView,
      @NonNull View packagingProcessBottomDivider,
      @NonNull AppCompatImageView packagingProcessHoverNextImageView,
      @NonNull AppCompatTextView packagingProcessTextView,
      @NonNull AppCompatTextView packagingProcessValueTextView,
      @NonNull ConstraintLayout packagingProcessView, @NonNull Button pairedWithAddBtn,
      @NonNull View pairedWithBottomDivider, @NonNull RecyclerView pairedWithRecycleView,
      @NonNull AppCompatTextView pairedWithTitleView, @NonNull View pairedWithTopDivider,
      @NonNull View seeAlsoBottomDivider, @NonNull AppCompatTextView seeAlsoCountValueTextView,
      @NonNull AppCompatImageView seeAlsoHoverNextImageView, @NonNull AppCompatTextView seeAlsoTextView,
      @NonNull ConstraintLayout seeAlsoView, @NonNull Button sizesAddBtn,
      @NonNull View sizesBottomDivider, @NonNull RecyclerView sizesRecycleView,
      @NonNull AppCompatTextView sizesTitleView, @NonNull View sizesTopDivider,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolBar) {
    // Plain assignments with no checks. The non-null promise of the annotations rests entirely on
    // bind having tested each lookup before calling here.
    this.rootView = rootView;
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
   * Narrows the ViewBinding return type from View to FrameLayout and gives back the same object
   * bind received. A caller that returns this as its content view therefore gets the layout root
   * and never a parent container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload that inflates with no parent. With no parent, the root element's layout_ attributes
   * are not turned into layout parameters, and the resulting view is left unattached.
   */
  @NonNull
  public static FragmentBarDrinkCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally attaches it, then binds it. Passing attachToParent as true
   * with a null parent fails with a NullPointerException at addView, because only the attach
   * branch dereferences parent.
   */
  @NonNull
  public static FragmentBarDrinkCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. With attaching
    // on it would return the parent instead of the layout root, and bind needs that root itself
    // for its lookups and its FrameLayout cast. Passing parent still lets the parent's layout
    // parameters be generated for the root.
    View root = inflater.inflate(R.layout.fragment_bar_drink_create_edit, parent, false);
    // Attaching by hand afterwards honours the caller's choice while the view passed on stays the
    // layout's own root. For example, inflate(inflater, container, true) adds the FrameLayout as
    // the last child of container and then binds that FrameLayout.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, after the root may already have been added
    // to parent.
    return bind(root);
  }

  /**
   * Builds the binding from an existing tree whose root is rootView. rootView itself may carry one
   * of the IDs, because findViewById also checks the view it is called on. Lookups run in the
   * fixed order below and the first null ends the search. For example, if both app_bar_layout and
   * tool_bar were absent, only app_bar_layout would be reported.
   */
  @NonNull
  public static FragmentBarDrinkCreateEditBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its ID kept for the error below.
    int id;
    // id is assigned before each lookup, not inside the findViewById call, so the shared error
    // path after the block can name the view that failed. The return inside the block means the
    // code after it runs only after a break.
    missingId: {
      id = R.id.app_bar_layout;
      // findViewById takes its target type from the variable. A view that exists under this ID but
      // has another class therefore fails here with a ClassCastException, not with the
      // missing-view error. The same holds for every typed lookup below.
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

      id = R.id.loading_view;
      // Looked up as a plain View because only the nested binding built from it is stored, not the
      // view itself.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The wrapping happens right after the null check and before the later lookups. The nested
      // type's own bind therefore runs in the middle of this sequence, and anything it throws
      // surfaces before the remaining IDs are checked.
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

      id = R.id.tool_bar;
      // Last lookup; if it succeeds, every required view has been found. Example: with only
      // tool_bar absent, all earlier lookups pass, id ends as R.id.tool_bar, and the message names
      // com.zaltador.mrtomato:id/tool_bar.
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast relies on the layout root being a FrameLayout. The arguments mirror the
      // constructor's parameter order, with binding_loadingView passed in the loadingView slot in
      // place of the raw view found above.
      return new FragmentBarDrinkCreateEditBinding((FrameLayout) rootView, appBarLayout,
          attributesBottomDivider, attributesRecycleView, attributesTitleView,
          attributesTopDivider, cookingProcessBottomDivider, cookingProcessTextView,
          cookingProcessValueTextView, cookingProcessView, cookingTimeBottomDivider,
          cookingTimeTopDivider, cookingTimeValueTextView, cookingTimeView,
          descriptionBottomDivider, descriptionEditText, descriptionTitleView, hoverNextImageView,
          ingredientsAddBtn, ingredientsBottomDivider, ingredientsRecycleView, ingredientsTitleView,
          ingredientsTopDivider, binding_loadingView, mediaHolderLayout, mediaRecyclerView,
          nestedScrollView, nextBtn, nextBtnPlacementView, packagingProcessBottomDivider,
          packagingProcessHoverNextImageView, packagingProcessTextView, packagingProcessValueTextView,
          packagingProcessView, pairedWithAddBtn, pairedWithBottomDivider, pairedWithRecycleView,
          pairedWithTitleView, pairedWithTopDivider, seeAlsoBottomDivider, seeAlsoCountValueTextView,
          seeAlsoHoverNextImageView, seeAlsoTextView, seeAlsoView, sizesAddBtn, sizesBottomDivider,
          sizesRecycleView, sizesTitleView, sizesTopDivider, titleEditText, titleInputLayout,
          toolBar);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry form, so the message names the view as written in the layout rather than
    // as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the failure to callers of bind and of both inflate overloads.
    // Nothing in this class catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
