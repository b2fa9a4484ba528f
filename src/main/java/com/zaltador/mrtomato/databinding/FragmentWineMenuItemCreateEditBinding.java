/*
 * Binds the views of the fragment_wine_menu_item_create_edit layout to typed, final fields, so
 * callers reach each widget without looking it up again. Callers either use one of the two inflate
 * methods, which always end by calling bind, or pass an already inflated root straight to bind.
 * bind looks up every required ID in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names it. If every lookup succeeds, it hands all the views
 * to the private constructor. Each field is set once there and never reassigned, so a binding
 * keeps pointing at the views it was built from.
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
 * Holds one reference per bound view plus the root. Instances come only from bind, because the
 * constructor is private, and every reference it passes in has already passed a null check.
 */
public final class FragmentWineMenuItemCreateEditBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed through getRoot. bind casts the view it
   * is given to FrameLayout before storing it here, so a root of any other type fails with a
   * ClassCastException before a binding exists.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Alcohol level group: a divider, an AppCompatEditText, its TextInputLayout and a
   * ConstraintLayout, each bound as its own field. The gravity level and ibu level groups below
   * repeat this four-view shape.
   */
  @NonNull
  public final View alcoholLevelBottomDivider;

  @NonNull
  public final AppCompatEditText alcoholLevelEditText;

  @NonNull
  public final TextInputLayout alcoholLevelInputLayout;

  @NonNull
  public final ConstraintLayout alcoholLevelView;

  /**
   * AppBarLayout bound by its own ID; the Toolbar is a separate field, toolBar, with its own
   * lookup.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Beer style type group: top and bottom dividers, a title text view, a RecyclerView and a
   * ConstraintLayout. The carbonation, cocktail time, cocktail type, color and sugar type groups
   * repeat this shape. Adding a member to any group means adding a field, a constructor parameter,
   * an assignment and a lookup in bind, all in matching order.
   */
  @NonNull
  public final View beerStyleTypeBottomDivider;

  @NonNull
  public final RecyclerView beerStyleTypeRecyclerView;

  @NonNull
  public final AppCompatTextView beerStyleTypeTitleView;

  @NonNull
  public final View beerStyleTypeTopDivider;

  @NonNull
  public final ConstraintLayout beerStyleTypeView;

  /**
   * Carbonation type group, with the same five views as the beer style type group.
   */
  @NonNull
  public final View carbonationTypeBottomDivider;

  @NonNull
  public final RecyclerView carbonationTypeRecyclerView;

  @NonNull
  public final AppCompatTextView carbonationTypeTitleView;

  @NonNull
  public final View carbonationTypeTopDivider;

  @NonNull
  public final ConstraintLayout carbonationTypeView;

  /**
   * Cocktail time type group, with the same five-view shape.
   */
  @NonNull
  public final View cocktailTimeTypeBottomDivider;

  @NonNull
  public final RecyclerView cocktailTimeTypeRecyclerView;

  @NonNull
  public final AppCompatTextView cocktailTimeTypeTitleView;

  @NonNull
  public final View cocktailTimeTypeTopDivider;

  @NonNull
  public final ConstraintLayout cocktailTimeTypeView;

  /**
   * Cocktail type group, with the same five-view shape as the other type groups.
   */
  @NonNull
  public final View cocktailTypeBottomDivider;

  @NonNull
  public final RecyclerView cocktailTypeRecyclerView;

  @NonNull
  public final AppCompatTextView cocktailTypeTitleView;

  @NonNull
  public final View cocktailTypeTopDivider;

  @NonNull
  public final ConstraintLayout cocktailTypeView;

  /**
   * Color type group, with the same five-view shape.
   */
  @NonNull
  public final View colorTypeBottomDivider;

  @NonNull
  public final RecyclerView colorTypeRecyclerView;

  @NonNull
  public final AppCompatTextView colorTypeTitleView;

  @NonNull
  public final View colorTypeTopDivider;

  @NonNull
  public final ConstraintLayout colorTypeView;

  /**
   * Description group: only a divider, an edit text and a title view are bound. Unlike the level
   * and type groups, no ConstraintLayout field exists for it, and there is no top divider field.
   */
  @NonNull
  public final View descriptionBottomDivider;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final AppCompatTextView descriptionTitleView;

  /**
   * Gravity level group, with the same four-view shape as the alcohol level group.
   */
  @NonNull
  public final View gravityLevelBottomDivider;

  @NonNull
  public final AppCompatEditText gravityLevelEditText;

  @NonNull
  public final TextInputLayout gravityLevelInputLayout;

  @NonNull
  public final ConstraintLayout gravityLevelView;

  /**
   * Ibu level group, again a divider, an edit text, an input layout and a ConstraintLayout.
   */
  @NonNull
  public final View ibuLevelBottomDivider;

  @NonNull
  public final AppCompatEditText ibuLevelEditText;

  @NonNull
  public final TextInputLayout ibuLevelInputLayout;

  @NonNull
  public final ConstraintLayout ibuLevelView;

  /**
   * Ingredients list group: an add Button, a bottom divider, a RecyclerView, a title view and a
   * top divider, with no bound container. The paired-with and sizes groups follow the same shape.
   */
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
   * Not a plain view: this field holds the nested ViewLoadingFullScreenBinding that bind builds
   * from the view with ID loading_view, so that view's content is reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  /**
   * Media area: a FrameLayout and a RecyclerView bound as two independent fields.
   */
  @NonNull
  public final FrameLayout mediaHolderLayout;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The next button and the LinearLayout bound as nextBtnPlacementView are separate lookups; bind
   * does not check how they relate in the hierarchy.
   */
  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  /**
   * Paired-with group, with the same five-view list shape as the ingredients group.
   */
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

  /**
   * Production year row: a bottom divider, an image view, title and value text views and a
   * ConstraintLayout. The region and see-also rows repeat this shape; see-also names its value
   * view seeAlsoCountValueTextView.
   */
  @NonNull
  public final View productionYearBottomDivider;

  @NonNull
  public final AppCompatImageView productionYearHoverNextImageView;

  @NonNull
  public final AppCompatTextView productionYearTitleTextView;

  @NonNull
  public final AppCompatTextView productionYearValueTextView;

  @NonNull
  public final ConstraintLayout productionYearView;

  /**
   * Region row, with the same five views as the production year row.
   */
  @NonNull
  public final View regionBottomDivider;

  @NonNull
  public final AppCompatImageView regionHoverNextImageView;

  @NonNull
  public final AppCompatTextView regionTitleTextView;

  @NonNull
  public final AppCompatTextView regionValueTextView;

  @NonNull
  public final ConstraintLayout regionView;

  /**
   * See-also row, with five views like the production year row, under different field names.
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

  /**
   * Sizes group, with the same five-view list shape as the ingredients group.
   */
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
   * Sugar type group, with the same five-view shape as the other type groups.
   */
  @NonNull
  public final View sugarTypeBottomDivider;

  @NonNull
  public final RecyclerView sugarTypeRecyclerView;

  @NonNull
  public final AppCompatTextView sugarTypeTitleView;

  @NonNull
  public final View sugarTypeTopDivider;

  @NonNull
  public final ConstraintLayout sugarTypeView;

  /**
   * Title input: the edit text and its TextInputLayout are kept as separate references, looked up
   * by separate IDs.
   */
  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  /**
   * The parameter order matches both the field declaration order and the argument list in bind.
   * Many parameters share a type (View, RecyclerView, AppCompatTextView, ConstraintLayout), so
   * swapping two of the same type still compiles but wires the wrong view to a field.
   */
  private FragmentWineMenuItemCreateEditBinding(@NonNull FrameLayout rootView,
      @NonNull View alcoholLevelBottomDivider, @NonNull AppCompatEditText alcoholLevelEditText,
      @NonNull TextInputLayout alcoholLevelInputLayout,
      @NonNull ConstraintLayout alcoholLevelView, @NonNull AppBarLayout appBarLayout,
      @NonNull View beerStyleTypeBottomDivider, @NonNull RecyclerView beerStyleTypeRecyclerView,
      @NonNull AppCompatTextView beerStyleTypeTitleView, @NonNull View beerStyleTypeTopDivider,
      @NonNull ConstraintLayout beerStyleTypeView, @NonNull View carbonationTypeBottomDivider,
      @NonNull RecyclerView carbonationTypeRecyclerView,
      @NonNull AppCompatTextView carbonationTypeTitleView, @NonNull View carbonationTypeTopDivider,
      @NonNull ConstraintLayout carbonationTypeView, @NonNull View cocktailTimeTypeBottomDivider,
      @NonNull RecyclerView cocktailTimeTypeRecyclerView,
      @NonNull AppCompatTextView cocktailTimeTypeTitleView,
      @NonNull View cocktailTimeTypeTopDivider, @NonNull ConstraintLayout cocktailTimeTypeView,
      @NonNull View cocktailTypeBottomDivider, @NonNull RecyclerView cocktailTypeRecyclerView,
      @NonNull AppCompatTextView cocktailTypeTitleView, @NonNull View cocktailTypeTopDivider,
      @NonNull ConstraintLayout cocktailTypeView, @NonNull View colorTypeBottomDivider,
      @NonNull RecyclerView colorTypeRecyclerView, @NonNull AppCompatTextView colorTypeTitleView,
      @NonNull View colorTypeTopDivider, @NonNull ConstraintLayout colorTypeView,
      @NonNull View descriptionBottomDivider, @NonNull AppCompatEditText descriptionEditText,
      @NonNull AppCompatTextView descriptionTitleView, @NonNull View gravityLevelBottomDivider,
      @NonNull AppCompatEditText gravityLevelEditText,
      @NonNull TextInputLayout gravityLevelInputLayout, @NonNull ConstraintLayout gravityLevelView,
      @NonNull View ibuLevelBottomDivider, @NonNull AppCompatEditText ibuLevelEditText,
      @NonNull TextInputLayout ibuLevelInputLayout, @NonNull ConstraintLayout ibuLevelView,
      @NonNull Button ingredientsAddBtn, @NonNull View ingredientsBottomDivider,
      @NonNull RecyclerView ingredientsRecycleView, @NonNull AppCompatTextView ingredientsTitleView,
      @NonNull View ingredientsTopDivider, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull FrameLayout mediaHolderLayout, @NonNull RecyclerView mediaRecyclerView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Button nextBtn,
      @NonNull LinearLayout nextBtnPlacementView, @NonNull Button pairedWithAddBtn,
      @NonNull View pairedWithBottomDivider, @NonNull RecyclerView pairedWithRecycleView,
      @NonNull AppCompatTextView pairedWithTitleView, @NonNull View pairedWithTopDivider,
      @NonNull View productionYearBottomDivider,
      @NonNull AppCompatImageView productionYearHoverNextImageView,
      @NonNull AppCompatTextView productionYearTitleTextView,
      @NonNull AppCompatTextView productionYearValueTextView,
      @NonNull ConstraintLayout productionYearView, @NonNull View regionBottomDivider,
      @NonNull AppCompatImageView regionHoverNextImageView,
      @NonNull AppCompatTextView regionTitleTextView,
      @NonNull AppCompatTextView regionValueTextView, @NonNull ConstraintLayout regionView,
      @NonNull View seeAlsoBottomDivider, @NonNull AppCompatTextView seeAlsoCountValueTextView,
      @NonNull AppCompatImageView seeAlsoHoverNextImageView,
      @NonNull AppCompatTextView seeAlsoTextView, @NonNull ConstraintLayout seeAlsoView,
      @NonNull Button sizesAddBtn, @NonNull View sizesBottomDivider,
      @NonNull RecyclerView sizesRecycleView, @NonNull AppCompatTextView sizesTitleView,
      @NonNull View sizesTopDivider, @NonNull View sugarTypeBottomDivider,
      @NonNull RecyclerView sugarTypeRecyclerView, @NonNull AppCompatTextView sugarTypeTitleView,
      @NonNull View sugarTypeTopDivider, @NonNull ConstraintLayout sugarTypeView,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolBar) {
    // Each argument is stored in its field; no lookups or checks happen here, since bind has done
    // them already.
    this.rootView = rootView;
    this.alcoholLevelBottomDivider = alcoholLevelBottomDivider;
    this.alcoholLevelEditText = alcoholLevelEditText;
    this.alcoholLevelInputLayout = alcoholLevelInputLayout;
    this.alcoholLevelView = alcoholLevelView;
    this.appBarLayout = appBarLayout;
    this.beerStyleTypeBottomDivider = beerStyleTypeBottomDivider;
    this.beerStyleTypeRecyclerView = beerStyleTypeRecyclerView;
    this.beerStyleTypeTitleView = beerStyleTypeTitleView;
    this.beerStyleTypeTopDivider = beerStyleTypeTopDivider;
    this.beerStyleTypeView = beerStyleTypeView;
    this.carbonationTypeBottomDivider = carbonationTypeBottomDivider;
    this.carbonationTypeRecyclerView = carbonationTypeRecyclerView;
    this.carbonationTypeTitleView = carbonationTypeTitleView;
    this.carbonationTypeTopDivider = carbonationTypeTopDivider;
    this.carbonationTypeView = carbonationTypeView;
    this.cocktailTimeTypeBottomDivider = cocktailTimeTypeBottomDivider;
    this.cocktailTimeTypeRecyclerView = cocktailTimeTypeRecyclerView;
    this.cocktailTimeTypeTitleView = cocktailTimeTypeTitleView;
    this.cocktailTimeTypeTopDivider = cocktailTimeTypeTopDivider;
    this.cocktailTimeTypeView = cocktailTimeTypeView;
    this.cocktailTypeBottomDivider = cocktailTypeBottomDivider;
    this.cocktailTypeRecyclerView = cocktailTypeRecyclerView;
    this.cocktailTypeTitleView = cocktailTypeTitleView;
    this.cocktailTypeTopDivider = cocktailTypeTopDivider;
    this.cocktailTypeView = cocktailTypeView;
    this.colorTypeBottomDivider = colorTypeBottomDivider;
    this.colorTypeRecyclerView = colorTypeRecyclerView;
    this.colorTypeTitleView = colorTypeTitleView;
    this.colorTypeTopDivider = colorTypeTopDivider;
    this.colorTypeView = colorTypeView;
    this.descriptionBottomDivider = descriptionBottomDivider;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTitleView = descriptionTitleView;
    this.gravityLevelBottomDivider = gravityLevelBottomDivider;
    this.gravityLevelEditText = gravityLevelEditText;
    this.gravityLevelInputLayout = gravityLevelInputLayout;
    this.gravityLevelView = gravityLevelView;
    this.ibuLevelBottomDivider = ibuLevelBottomDivider;
    this.ibuLevelEditText = ibuLevelEditText;
    this.ibuLevelInputLayout = ibuLevelInputLayout;
    this.ibuLevelView = ibuLevelView;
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
    this.pairedWithAddBtn = pairedWithAddBtn;
    this.pairedWithBottomDivider = pairedWithBottomDivider;
    this.pairedWithRecycleView = pairedWithRecycleView;
    this.pairedWithTitleView = pairedWithTitleView;
    this.pairedWithTopDivider = pairedWithTopDivider;
    this.productionYearBottomDivider = productionYearBottomDivider;
    this.productionYearHoverNextImageView = productionYearHoverNextImageView;
    this.productionYearTitleTextView = productionYearTitleTextView;
    this.productionYearValueTextView = productionYearValueTextView;
    this.productionYearView = productionYearView;
    this.regionBottomDivider = regionBottomDivider;
    this.regionHoverNextImageView = regionHoverNextImageView;
    this.regionTitleTextView = regionTitleTextView;
    this.regionValueTextView = regionValueTextView;
    this.regionView = regionView;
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
    this.sugarTypeBottomDivider = sugarTypeBottomDivider;
    this.sugarTypeRecyclerView = sugarTypeRecyclerView;
    this.sugarTypeTitleView = sugarTypeTitleView;
    this.sugarTypeTopDivider = sugarTypeTopDivider;
    this.sugarTypeView = sugarTypeView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower FrameLayout return type, so callers get the
   * root without a cast. It is the same object that was passed to bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching. The root therefore gets no layout params from a
   * parent, and the caller must place it in a hierarchy itself.
   */
  @NonNull
  public static FragmentWineMenuItemCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and optionally attaches the root to parent. Precondition: parent must be
   * non-null when attachToParent is true, because parent.addView is then called on it directly and
   * a null parent throws a NullPointerException.
   */
  @NonNull
  public static FragmentWineMenuItemCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here, even when attaching, means the inflater uses parent only to build layout
    // params for the root, and inflate returns the layout root itself rather than parent. bind
    // needs that root, and the attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_wine_menu_item_create_edit, parent, false);
    if (attachToParent) {
      // The root is attached before bind runs, so if bind throws for a missing ID, the root is
      // already inside parent.
      parent.addView(root);
    }
    // Binds the newly inflated root; a missing view fails here just as it would in a direct call
    // to bind.
    return bind(root);
  }

  /**
   * Looks up each required view under rootView by ID and returns a binding only if all of them are
   * found. Any failed check breaks out of the labeled block straight to the error reporting after
   * it, skipping the constructor call. A full run returns from inside the block, so the code after
   * the block runs only on a miss.
   */
  @NonNull
  public static FragmentWineMenuItemCreateEditBinding bind(@NonNull View rootView) {
    // id is declared outside the block and reassigned before each lookup. After a break it still
    // holds the ID that failed, and the error message below is built from it.
    int id;
    // The label here and the String local declared after the block share the name missingId; Java
    // keeps labels and variables in separate namespaces, so they do not clash.
    missingId: {
      // Lookups follow the field declaration order, which is alphabetical by field name, and stop
      // at the first failure. For example, if both sizes_add_btn and tool_bar are absent, the
      // error names only sizes_add_btn, because it is checked first and the remaining lookups
      // never run.
      id = R.id.alcohol_level_bottom_divider;
      // findViewById searches rootView and its descendants and returns null when no view carries
      // the ID. That null is the only condition that takes the missing-ID path.
      View alcoholLevelBottomDivider = rootView.findViewById(id);
      if (alcoholLevelBottomDivider == null) {
        break missingId;
      }

      id = R.id.alcohol_level_edit_text;
      // The generic result of findViewById is cast to the declared local type. A view found under
      // this ID whose class is not an AppCompatEditText throws ClassCastException here, instead of
      // breaking to the missing-ID message.
      AppCompatEditText alcoholLevelEditText = rootView.findViewById(id);
      if (alcoholLevelEditText == null) {
        break missingId;
      }

      // The edit text and its input layout are looked up independently by separate IDs; nothing
      // here checks that one sits inside the other.
      id = R.id.alcohol_level_input_layout;
      TextInputLayout alcoholLevelInputLayout = rootView.findViewById(id);
      if (alcoholLevelInputLayout == null) {
        break missingId;
      }

      id = R.id.alcohol_level_view;
      ConstraintLayout alcoholLevelView = rootView.findViewById(id);
      if (alcoholLevelView == null) {
        break missingId;
      }

      // app_bar_layout is checked between the alcohol level and beer style groups only because of
      // the alphabetical field order.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.beer_style_type_bottom_divider;
      View beerStyleTypeBottomDivider = rootView.findViewById(id);
      if (beerStyleTypeBottomDivider == null) {
        break missingId;
      }

      // A RecyclerView lookup only binds the list view; no adapter or layout manager is set up in
      // this class.
      id = R.id.beer_style_type_recycler_view;
      RecyclerView beerStyleTypeRecyclerView = rootView.findViewById(id);
      if (beerStyleTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.beer_style_type_title_view;
      AppCompatTextView beerStyleTypeTitleView = rootView.findViewById(id);
      if (beerStyleTypeTitleView == null) {
        break missingId;
      }

      id = R.id.beer_style_type_top_divider;
      View beerStyleTypeTopDivider = rootView.findViewById(id);
      if (beerStyleTypeTopDivider == null) {
        break missingId;
      }

      id = R.id.beer_style_type_view;
      ConstraintLayout beerStyleTypeView = rootView.findViewById(id);
      if (beerStyleTypeView == null) {
        break missingId;
      }

      // The carbonation type group lookups follow the same five-step pattern as the beer style
      // type group.
      id = R.id.carbonation_type_bottom_divider;
      View carbonationTypeBottomDivider = rootView.findViewById(id);
      if (carbonationTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.carbonation_type_recycler_view;
      RecyclerView carbonationTypeRecyclerView = rootView.findViewById(id);
      if (carbonationTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.carbonation_type_title_view;
      AppCompatTextView carbonationTypeTitleView = rootView.findViewById(id);
      if (carbonationTypeTitleView == null) {
        break missingId;
      }

      id = R.id.carbonation_type_top_divider;
      View carbonationTypeTopDivider = rootView.findViewById(id);
      if (carbonationTypeTopDivider == null) {
        break missingId;
      }

      id = R.id.carbonation_type_view;
      ConstraintLayout carbonationTypeView = rootView.findViewById(id);
      if (carbonationTypeView == null) {
        break missingId;
      }

      // Cocktail time type lookups; cocktailTime sorts before cocktailType in the alphabetical
      // order, which is why this group comes first.
      id = R.id.cocktail_time_type_bottom_divider;
      View cocktailTimeTypeBottomDivider = rootView.findViewById(id);
      if (cocktailTimeTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.cocktail_time_type_recycler_view;
      RecyclerView cocktailTimeTypeRecyclerView = rootView.findViewById(id);
      if (cocktailTimeTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.cocktail_time_type_title_view;
      AppCompatTextView cocktailTimeTypeTitleView = rootView.findViewById(id);
      if (cocktailTimeTypeTitleView == null) {
        break missingId;
      }

      id = R.id.cocktail_time_type_top_divider;
      View cocktailTimeTypeTopDivider = rootView.findViewById(id);
      if (cocktailTimeTypeTopDivider == null) {
        break missingId;
      }

      id = R.id.cocktail_time_type_view;
      ConstraintLayout cocktailTimeTypeView = rootView.findViewById(id);
      if (cocktailTimeTypeView == null) {
        break missingId;
      }

      id = R.id.cocktail_type_bottom_divider;
      View cocktailTypeBottomDivider = rootView.findViewById(id);
      if (cocktailTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.cocktail_type_recycler_view;
      RecyclerView cocktailTypeRecyclerView = rootView.findViewById(id);
      if (cocktailTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.cocktail_type_title_view;
      AppCompatTextView cocktailTypeTitleView = rootView.findViewById(id);
      if (cocktailTypeTitleView == null) {
        break missingId;
      }

      id = R.id.cocktail_type_top_divider;
      View cocktailTypeTopDivider = rootView.findViewById(id);
      if (cocktailTypeTopDivider == null) {
        break missingId;
      }

      id = R.id.cocktail_type_view;
      ConstraintLayout cocktailTypeView = rootView.findViewById(id);
      if (cocktailTypeView == null) {
        break missingId;
      }

      // Color type lookups, the last five-view group before the description group.
      id = R.id.color_type_bottom_divider;
      View colorTypeBottomDivider = rootView.findViewById(id);
      if (colorTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.color_type_recycler_view;
      RecyclerView colorTypeRecyclerView = rootView.findViewById(id);
      if (colorTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.color_type_title_view;
      AppCompatTextView colorTypeTitleView = rootView.findViewById(id);
      if (colorTypeTitleView == null) {
        break missingId;
      }

      id = R.id.color_type_top_divider;
      View colorTypeTopDivider = rootView.findViewById(id);
      if (colorTypeTopDivider == null) {
        break missingId;
      }

      id = R.id.color_type_view;
      ConstraintLayout colorTypeView = rootView.findViewById(id);
      if (colorTypeView == null) {
        break missingId;
      }

      // The description group has only three lookups; the level and type groups each include a
      // ConstraintLayout ID that this group lacks.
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

      // Gravity level lookups use the same four-step pattern as alcohol level.
      id = R.id.gravity_level_bottom_divider;
      View gravityLevelBottomDivider = rootView.findViewById(id);
      if (gravityLevelBottomDivider == null) {
        break missingId;
      }

      id = R.id.gravity_level_edit_text;
      AppCompatEditText gravityLevelEditText = rootView.findViewById(id);
      if (gravityLevelEditText == null) {
        break missingId;
      }

      id = R.id.gravity_level_input_layout;
      TextInputLayout gravityLevelInputLayout = rootView.findViewById(id);
      if (gravityLevelInputLayout == null) {
        break missingId;
      }

      id = R.id.gravity_level_view;
      ConstraintLayout gravityLevelView = rootView.findViewById(id);
      if (gravityLevelView == null) {
        break missingId;
      }

      // Ibu level lookups, the last of the four-view level groups.
      id = R.id.ibu_level_bottom_divider;
      View ibuLevelBottomDivider = rootView.findViewById(id);
      if (ibuLevelBottomDivider == null) {
        break missingId;
      }

      id = R.id.ibu_level_edit_text;
      AppCompatEditText ibuLevelEditText = rootView.findViewById(id);
      if (ibuLevelEditText == null) {
        break missingId;
      }

      id = R.id.ibu_level_input_layout;
      TextInputLayout ibuLevelInputLayout = rootView.findViewById(id);
      if (ibuLevelInputLayout == null) {
        break missingId;
      }

      id = R.id.ibu_level_view;
      ConstraintLayout ibuLevelView = rootView.findViewById(id);
      if (ibuLevelView == null) {
        break missingId;
      }

      // The ingredients add button is typed as Button, so the view under ingredients_add_btn must
      // be a Button or a subclass of it.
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
      // Looked up as a plain View rather than a concrete class, because only the nested binding
      // built from it is kept.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested binding is built in the middle of the sequence, so it runs before
      // media_holder_layout and the later IDs are looked up. The constructor receives this binding
      // object, not the view found above.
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

      // The NestedScrollView is bound by ID like the others; nothing here attaches scroll
      // handling.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // next_btn and next_btn_placement_view are consecutive but independent lookups; either one
      // missing stops the bind.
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

      // Paired-with lookups follow the ingredients pattern: add button, bottom divider, list,
      // title and top divider.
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

      // Production year lookups start the three five-view rows: production year, region and see
      // also.
      id = R.id.production_year_bottom_divider;
      View productionYearBottomDivider = rootView.findViewById(id);
      if (productionYearBottomDivider == null) {
        break missingId;
      }

      id = R.id.production_year_hover_next_image_view;
      AppCompatImageView productionYearHoverNextImageView = rootView.findViewById(id);
      if (productionYearHoverNextImageView == null) {
        break missingId;
      }

      id = R.id.production_year_title_text_view;
      AppCompatTextView productionYearTitleTextView = rootView.findViewById(id);
      if (productionYearTitleTextView == null) {
        break missingId;
      }

      id = R.id.production_year_value_text_view;
      AppCompatTextView productionYearValueTextView = rootView.findViewById(id);
      if (productionYearValueTextView == null) {
        break missingId;
      }

      id = R.id.production_year_view;
      ConstraintLayout productionYearView = rootView.findViewById(id);
      if (productionYearView == null) {
        break missingId;
      }

      // Region row lookups, in the same order as the production year row.
      id = R.id.region_bottom_divider;
      View regionBottomDivider = rootView.findViewById(id);
      if (regionBottomDivider == null) {
        break missingId;
      }

      id = R.id.region_hover_next_image_view;
      AppCompatImageView regionHoverNextImageView = rootView.findViewById(id);
      if (regionHoverNextImageView == null) {
        break missingId;
      }

      id = R.id.region_title_text_view;
      AppCompatTextView regionTitleTextView = rootView.findViewById(id);
      if (regionTitleTextView == null) {
        break missingId;
      }

      id = R.id.region_value_text_view;
      AppCompatTextView regionValueTextView = rootView.findViewById(id);
      if (regionValueTextView == null) {
        break missingId;
      }

      id = R.id.region_view;
      ConstraintLayout regionView = rootView.findViewById(id);
      if (regionView == null) {
        break missingId;
      }

      // See-also row lookups; the order follows field names, so the count value view is checked
      // before the image view and title.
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

      // Sizes group lookups, the last of the three list groups that have an add button.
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

      // Sugar type lookups, the last of the six type groups.
      id = R.id.sugar_type_bottom_divider;
      View sugarTypeBottomDivider = rootView.findViewById(id);
      if (sugarTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.sugar_type_recycler_view;
      RecyclerView sugarTypeRecyclerView = rootView.findViewById(id);
      if (sugarTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.sugar_type_title_view;
      AppCompatTextView sugarTypeTitleView = rootView.findViewById(id);
      if (sugarTypeTitleView == null) {
        break missingId;
      }

      id = R.id.sugar_type_top_divider;
      View sugarTypeTopDivider = rootView.findViewById(id);
      if (sugarTypeTopDivider == null) {
        break missingId;
      }

      id = R.id.sugar_type_view;
      ConstraintLayout sugarTypeView = rootView.findViewById(id);
      if (sugarTypeView == null) {
        break missingId;
      }

      // The title edit text and its input layout are checked second and third to last.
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

      // tool_bar is checked last, so it is reached only when every earlier ID exists.
      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so every constructor argument is non-null. The
      // cast to FrameLayout throws ClassCastException if rootView is of another type, since
      // getRoot promises a FrameLayout.
      return new FragmentWineMenuItemCreateEditBinding((FrameLayout) rootView,
          alcoholLevelBottomDivider, alcoholLevelEditText, alcoholLevelInputLayout,
          alcoholLevelView, appBarLayout, beerStyleTypeBottomDivider, beerStyleTypeRecyclerView,
          beerStyleTypeTitleView, beerStyleTypeTopDivider, beerStyleTypeView,
          carbonationTypeBottomDivider, carbonationTypeRecyclerView, carbonationTypeTitleView,
          carbonationTypeTopDivider, carbonationTypeView, cocktailTimeTypeBottomDivider,
          cocktailTimeTypeRecyclerView, cocktailTimeTypeTitleView, cocktailTimeTypeTopDivider,
          cocktailTimeTypeView, cocktailTypeBottomDivider, cocktailTypeRecyclerView,
          cocktailTypeTitleView, cocktailTypeTopDivider, cocktailTypeView, colorTypeBottomDivider,
          colorTypeRecyclerView, colorTypeTitleView, colorTypeTopDivider, colorTypeView,
          descriptionBottomDivider, descriptionEditText, descriptionTitleView,
          gravityLevelBottomDivider, gravityLevelEditText, gravityLevelInputLayout,
          gravityLevelView, ibuLevelBottomDivider, ibuLevelEditText, ibuLevelInputLayout,
          ibuLevelView, ingredientsAddBtn, ingredientsBottomDivider, ingredientsRecycleView,
          ingredientsTitleView, ingredientsTopDivider, binding_loadingView, mediaHolderLayout,
          mediaRecyclerView, nestedScrollView, nextBtn, nextBtnPlacementView, pairedWithAddBtn,
          pairedWithBottomDivider, pairedWithRecycleView, pairedWithTitleView, pairedWithTopDivider,
          productionYearBottomDivider, productionYearHoverNextImageView, productionYearTitleTextView,
          productionYearValueTextView, productionYearView, regionBottomDivider,
          regionHoverNextImageView, regionTitleTextView, regionValueTextView, regionView,
          seeAlsoBottomDivider, seeAlsoCountValueTextView, seeAlsoHoverNextImageView,
          seeAlsoTextView, seeAlsoView, sizesAddBtn, sizesBottomDivider, sizesRecycleView,
          sizesTitleView, sizesTopDivider, sugarTypeBottomDivider, sugarTypeRecyclerView,
          sugarTypeTitleView, sugarTypeTopDivider, sugarTypeView, titleEditText, titleInputLayout,
          toolBar);
    }
    // Reached only through a break, with id holding the ID whose lookup returned null.
    // getResourceName turns it into the full resource name in package:type/entry form, such as
    // com.zaltador.mrtomato:id/tool_bar when the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException; callers that need to survive a layout
    // without one of these IDs must catch it around bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
