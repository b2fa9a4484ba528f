/*
 * Wraps the view tree of the fragment_wine_menu_item_preview layout in one object whose public
 * final fields point straight at its views and at nested binding objects for four sub-views.
 * Callers can use either inflate overload, which inflates the layout and hands the root to bind,
 * or they can pass an already inflated root straight to bind. bind looks up each required ID in a
 * fixed order inside a labeled block. If every lookup succeeds, it calls the private constructor,
 * which stores each reference. If any lookup returns null, it leaves the block and throws a
 * NullPointerException naming that ID. Once built, the object only hands out these stored
 * references and keeps no other state.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Instances exist only through bind, because the constructor is private and bind is its only
 * caller here, so every reference field holds a non-null object for the life of the instance.
 * Fields are final and set once, so a binding always reflects the tree it was bound to; binding a
 * fresh tree means calling bind or inflate again and using the new object.
 */
public final class FragmentWineMenuItemPreviewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the root is reached in one way only. Its type is
   * FrameLayout because bind casts the view it was given to FrameLayout before passing it in; a
   * root of any other class fails that cast and never reaches this field.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The additionalInformation group holds four views: a content container, a hover image, a title
   * container and an outer container. This class only stores them; how they nest and which one
   * shows or hides the others is decided by the layout and by the code that uses the binding.
   */
  @NonNull
  public final ConstraintLayout additionalInformationContentView;

  @NonNull
  public final AppCompatImageView additionalInformationHoverImageView;

  @NonNull
  public final ConstraintLayout additionalInformationTitleView;

  @NonNull
  public final ConstraintLayout additionalInformationView;

  /**
   * Like the other list sections built from a hover image, a title container, a RecyclerView and
   * an outer container, these four are found independently by ID. Removing or renaming one ID in
   * the layout breaks only its own lookup in bind, and bind then throws naming that ID.
   */
  @NonNull
  public final AppCompatImageView additionalMaterialsHoverImageView;

  @NonNull
  public final RecyclerView additionalMaterialsRecycleView;

  @NonNull
  public final ConstraintLayout additionalMaterialsTitleView;

  @NonNull
  public final ConstraintLayout additionalMaterialsView;

  /**
   * The aging row, like the carbonationType, cookingTime, drinkTime, gravity and ibu rows, is an
   * image, a value text and a ConstraintLayout container. alcoholLevel, method and productionYear
   * add both a title text and a bottom divider, colorType and sugarType add only a divider, and
   * drinkStyle and region add only a title text.
   */
  @NonNull
  public final AppCompatImageView agingIconImageView;

  @NonNull
  public final AppCompatTextView agingValueTextView;

  @NonNull
  public final ConstraintLayout agingView;

  /**
   * Dividers are typed as plain View, so the layout may use any view class for them and the lookup
   * in bind still accepts it. Code that needs a narrower type must cast it itself.
   */
  @NonNull
  public final View alcoholLevelBottomDivider;

  @NonNull
  public final AppCompatImageView alcoholLevelIconImageView;

  @NonNull
  public final AppCompatTextView alcoholLevelTitleTextView;

  @NonNull
  public final AppCompatTextView alcoholLevelValueTextView;

  @NonNull
  public final ConstraintLayout alcoholLevelView;

  /**
   * appBarLayout, collapsingToolbar, collapsingToolbarRelativeLayout, toolBar and contentView
   * carry their Material, AppCompat and AndroidX types, so the layout must declare views of these
   * classes or subclasses at these IDs. If the types disagree, bind fails with a
   * ClassCastException, not with the missing-ID message.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * attributesRecyclerView and sizesRecyclerView are handed over bare: no adapter or layout
   * manager is set on them here. A RecyclerView without a layout manager lays out no items, so the
   * code using the binding must configure both before they show anything.
   */
  @NonNull
  public final RecyclerView attributesRecyclerView;

  @NonNull
  public final AppCompatImageView carbonationTypeIconImageView;

  @NonNull
  public final AppCompatTextView carbonationTypeValueTextView;

  @NonNull
  public final ConstraintLayout carbonationTypeView;

  /**
   * categoryTextView and titleTextView stand alone outside any row group; bind resolves each from
   * its own ID, and nothing here sets their text.
   */
  @NonNull
  public final AppCompatTextView categoryTextView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final RelativeLayout collapsingToolbarRelativeLayout;

  @NonNull
  public final View colorTypeBottomDivider;

  @NonNull
  public final AppCompatImageView colorTypeIconImageView;

  @NonNull
  public final AppCompatTextView colorTypeValueTextView;

  @NonNull
  public final ConstraintLayout colorTypeView;

  /**
   * Unlike the view fields, commentsAddView holds a ViewAddCommentBinding that bind builds from
   * the view found under comments_add_view. Callers therefore reach that sub-view's children
   * through this object instead of searching for them by ID.
   */
  @NonNull
  public final ViewAddCommentBinding commentsAddView;

  /**
   * commentsLastCommentView and commentsReactionsView follow the same pattern with
   * ViewFeedCommentBinding and ViewReactionsBinding. The field names match the layout IDs, but the
   * types are the nested binding classes, not views.
   */
  @NonNull
  public final ViewFeedCommentBinding commentsLastCommentView;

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

  /**
   * The cookingTime row names its image a clock image instead of an icon, but bind looks it up and
   * stores it the same way as the other row images.
   */
  @NonNull
  public final AppCompatImageView cookingTimeClockImageView;

  @NonNull
  public final AppCompatTextView cookingTimeValueTextView;

  @NonNull
  public final ConstraintLayout cookingTimeView;

  /**
   * The description section differs from the list sections: its body is a single
   * AppCompatTextView, descriptionValueTextView, not a RecyclerView, next to the same hover image
   * and title container.
   */
  @NonNull
  public final AppCompatImageView descriptionHoverImageView;

  @NonNull
  public final ConstraintLayout descriptionTitleView;

  @NonNull
  public final AppCompatTextView descriptionValueTextView;

  @NonNull
  public final ConstraintLayout descriptionView;

  /**
   * A stand-alone image with no container field of its own; bind finds it directly under the root
   * like every other ID, so its position in the layout's hierarchy does not matter to the lookup.
   */
  @NonNull
  public final AppCompatImageView dishImageView;

  @NonNull
  public final AppCompatImageView drinkStyleIconImageView;

  @NonNull
  public final AppCompatTextView drinkStyleTitleTextView;

  @NonNull
  public final AppCompatTextView drinkStyleValueTextView;

  @NonNull
  public final ConstraintLayout drinkStyleView;

  @NonNull
  public final AppCompatImageView drinkTimeIconImageView;

  @NonNull
  public final AppCompatTextView drinkTimeValueTextView;

  @NonNull
  public final ConstraintLayout drinkTimeView;

  @NonNull
  public final AppCompatImageView gravityIconImageView;

  @NonNull
  public final AppCompatTextView gravityValueTextView;

  @NonNull
  public final ConstraintLayout gravityView;

  @NonNull
  public final AppCompatImageView ibuIconImageView;

  @NonNull
  public final AppCompatTextView ibuValueTextView;

  @NonNull
  public final ConstraintLayout ibuView;

  /**
   * The ingredients, cookingProcess, packagingProcess, pairedMenuItems and additionalMaterials
   * sections each pair a hover image and title container with a RecyclerView inside an outer
   * container. Their IDs and fields spell it recycle_view and RecycleView, unlike
   * attributesRecyclerView and sizesRecyclerView, so a search for one spelling misses the other.
   */
  @NonNull
  public final AppCompatImageView ingredientsHoverImageView;

  @NonNull
  public final RecyclerView ingredientsRecycleView;

  @NonNull
  public final ConstraintLayout ingredientsTitleView;

  @NonNull
  public final ConstraintLayout ingredientsView;

  /**
   * loadingView holds a ViewLoadingFullScreenBinding, not a view. bind finds the view under
   * loading_view as a plain View and wraps it, so its children are reached through that binding
   * object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final View methodBottomDivider;

  @NonNull
  public final AppCompatImageView methodIconImageView;

  @NonNull
  public final AppCompatTextView methodTitleTextView;

  @NonNull
  public final AppCompatTextView methodValueTextView;

  @NonNull
  public final ConstraintLayout methodView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * nextBtn and practiceBtn are declared as android.widget.Button, so the layout may use Button or
   * any subclass of it at these IDs. practiceNextView is the LinearLayout that bind finds under
   * practice_next_view.
   */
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

  /**
   * productionCountry has two text views besides its icon, productionCountryTextView and
   * productionCountryValueTextView. bind resolves them from separate IDs, so setting one never
   * touches the other.
   */
  @NonNull
  public final AppCompatImageView productionCountryIconImageView;

  @NonNull
  public final AppCompatTextView productionCountryTextView;

  @NonNull
  public final AppCompatTextView productionCountryValueTextView;

  @NonNull
  public final ConstraintLayout productionCountryView;

  @NonNull
  public final View productionYearBottomDivider;

  @NonNull
  public final AppCompatImageView productionYearIconImageView;

  @NonNull
  public final AppCompatTextView productionYearTitleTextView;

  @NonNull
  public final AppCompatTextView productionYearValueTextView;

  @NonNull
  public final ConstraintLayout productionYearView;

  @NonNull
  public final AppCompatImageView regionIconImageView;

  @NonNull
  public final AppCompatTextView regionTitleTextView;

  @NonNull
  public final AppCompatTextView regionValueTextView;

  @NonNull
  public final ConstraintLayout regionView;

  @NonNull
  public final RecyclerView sizesRecyclerView;

  @NonNull
  public final View sugarTypeBottomDivider;

  @NonNull
  public final AppCompatImageView sugarTypeIconImageView;

  @NonNull
  public final AppCompatTextView sugarTypeValueTextView;

  @NonNull
  public final ConstraintLayout sugarTypeView;

  /**
   * tabDots and viewPager are separate fields, and nothing here links them. Any pairing of the
   * TabLayout with the CustomViewPager has to be done by the code that uses the binding.
   */
  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Typed as CustomViewPager, so the layout must declare that class, or a subclass of it, at
   * view_pager. A view of another class there fails the cast in bind instead of the null check.
   */
  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Takes one argument per field in the same order as the field declarations, and bind passes them
   * by position. Many neighbouring parameters share a type, for example the runs of
   * ConstraintLayout containers, so swapping two arguments still compiles but wires a view to the
   * wrong field. Any change to the fields must keep this parameter list and the call in bind in
   * the same order.
   */
  private FragmentWineMenuItemPreviewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout additionalInformationContentView,
      @NonNull AppCompatImageView additionalInformationHoverImageView,
      @NonNull ConstraintLayout additionalInformationTitleView,
      @NonNull ConstraintLayout additionalInformationView,
      @NonNull AppCompatImageView additionalMaterialsHoverImageView,
      @NonNull RecyclerView additionalMaterialsRecycleView,
      @NonNull ConstraintLayout additionalMaterialsTitleView,
      @NonNull ConstraintLayout additionalMaterialsView,
      @NonNull AppCompatImageView agingIconImageView,
      @NonNull AppCompatTextView agingValueTextView, @NonNull ConstraintLayout agingView,
      @NonNull View alcoholLevelBottomDivider,
      @NonNull AppCompatImageView alcoholLevelIconImageView,
      @NonNull AppCompatTextView alcoholLevelTitleTextView,
      @NonNull AppCompatTextView alcoholLevelValueTextView,
      @NonNull ConstraintLayout alcoholLevelView, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView attributesRecyclerView,
      @NonNull AppCompatImageView carbonationTypeIconImageView,
      @NonNull AppCompatTextView carbonationTypeValueTextView,
      @NonNull ConstraintLayout carbonationTypeView, @NonNull AppCompatTextView categoryTextView,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull RelativeLayout collapsingToolbarRelativeLayout,
      @NonNull View colorTypeBottomDivider,
      @NonNull AppCompatImageView colorTypeIconImageView,
      @NonNull AppCompatTextView colorTypeValueTextView, @NonNull ConstraintLayout colorTypeView,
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
      @NonNull AppCompatTextView cookingTimeValueTextView, @NonNull ConstraintLayout cookingTimeView,
      @NonNull AppCompatImageView descriptionHoverImageView,
      @NonNull ConstraintLayout descriptionTitleView,
      @NonNull AppCompatTextView descriptionValueTextView,
      @NonNull ConstraintLayout descriptionView, @NonNull AppCompatImageView dishImageView,
      @NonNull AppCompatImageView drinkStyleIconImageView,
      @NonNull AppCompatTextView drinkStyleTitleTextView,
      @NonNull AppCompatTextView drinkStyleValueTextView, @NonNull ConstraintLayout drinkStyleView,
      @NonNull AppCompatImageView drinkTimeIconImageView,
      @NonNull AppCompatTextView drinkTimeValueTextView, @NonNull ConstraintLayout drinkTimeView,
      @NonNull AppCompatImageView gravityIconImageView,
      @NonNull AppCompatTextView gravityValueTextView, @NonNull ConstraintLayout gravityView,
      @NonNull AppCompatImageView ibuIconImageView, @NonNull AppCompatTextView ibuValueTextView,
      @NonNull ConstraintLayout ibuView, @NonNull AppCompatImageView ingredientsHoverImageView,
      @NonNull RecyclerView ingredientsRecycleView, @NonNull ConstraintLayout ingredientsTitleView,
      @NonNull ConstraintLayout ingredientsView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull View methodBottomDivider, @NonNull AppCompatImageView methodIconImageView,
      @NonNull AppCompatTextView methodTitleTextView, @NonNull AppCompatTextView methodValueTextView,
      @NonNull ConstraintLayout methodView, @NonNull NestedScrollView nestedScrollView,
      @NonNull Button nextBtn, @NonNull AppCompatImageView packagingProcessHoverImageView,
      @NonNull RecyclerView packagingProcessRecycleView,
      @NonNull ConstraintLayout packagingProcessTitleView,
      @NonNull ConstraintLayout packagingProcessView,
      @NonNull AppCompatImageView pairedMenuItemsHoverImageView,
      @NonNull RecyclerView pairedMenuItemsRecycleView,
      @NonNull ConstraintLayout pairedMenuItemsTitleView,
      @NonNull ConstraintLayout pairedMenuItemsView, @NonNull Button practiceBtn,
      @NonNull LinearLayout practiceNextView,
      @NonNull AppCompatImageView productionCountryIconImageView,
      @NonNull AppCompatTextView productionCountryTextView,
      @NonNull AppCompatTextView productionCountryValueTextView,
      @NonNull ConstraintLayout productionCountryView,
      @NonNull View productionYearBottomDivider,
      @NonNull AppCompatImageView productionYearIconImageView,
      @NonNull AppCompatTextView productionYearTitleTextView,
      @NonNull AppCompatTextView productionYearValueTextView,
      @NonNull ConstraintLayout productionYearView,
      @NonNull AppCompatImageView regionIconImageView,
      @NonNull AppCompatTextView regionTitleTextView, @NonNull AppCompatTextView regionValueTextView,
      @NonNull ConstraintLayout regionView, @NonNull RecyclerView sizesRecyclerView,
      @NonNull View sugarTypeBottomDivider, @NonNull AppCompatImageView sugarTypeIconImageView,
      @NonNull AppCompatTextView sugarTypeValueTextView, @NonNull ConstraintLayout sugarTypeView,
      @NonNull TabLayout tabDots, @NonNull AppCompatTextView titleTextView,
      @NonNull Toolbar toolBar, @NonNull CustomViewPager viewPager) {
    // Plain assignments with no checks. Non-null values are guaranteed by bind, which reaches this
    // constructor only after every lookup has succeeded.
    this.rootView = rootView;
    this.additionalInformationContentView = additionalInformationContentView;
    this.additionalInformationHoverImageView = additionalInformationHoverImageView;
    this.additionalInformationTitleView = additionalInformationTitleView;
    this.additionalInformationView = additionalInformationView;
    this.additionalMaterialsHoverImageView = additionalMaterialsHoverImageView;
    this.additionalMaterialsRecycleView = additionalMaterialsRecycleView;
    this.additionalMaterialsTitleView = additionalMaterialsTitleView;
    this.additionalMaterialsView = additionalMaterialsView;
    this.agingIconImageView = agingIconImageView;
    this.agingValueTextView = agingValueTextView;
    this.agingView = agingView;
    this.alcoholLevelBottomDivider = alcoholLevelBottomDivider;
    this.alcoholLevelIconImageView = alcoholLevelIconImageView;
    this.alcoholLevelTitleTextView = alcoholLevelTitleTextView;
    this.alcoholLevelValueTextView = alcoholLevelValueTextView;
    this.alcoholLevelView = alcoholLevelView;
    this.appBarLayout = appBarLayout;
    this.attributesRecyclerView = attributesRecyclerView;
    this.carbonationTypeIconImageView = carbonationTypeIconImageView;
    this.carbonationTypeValueTextView = carbonationTypeValueTextView;
    this.carbonationTypeView = carbonationTypeView;
    this.categoryTextView = categoryTextView;
    this.collapsingToolbar = collapsingToolbar;
    this.collapsingToolbarRelativeLayout = collapsingToolbarRelativeLayout;
    this.colorTypeBottomDivider = colorTypeBottomDivider;
    this.colorTypeIconImageView = colorTypeIconImageView;
    this.colorTypeValueTextView = colorTypeValueTextView;
    this.colorTypeView = colorTypeView;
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
    this.drinkStyleIconImageView = drinkStyleIconImageView;
    this.drinkStyleTitleTextView = drinkStyleTitleTextView;
    this.drinkStyleValueTextView = drinkStyleValueTextView;
    this.drinkStyleView = drinkStyleView;
    this.drinkTimeIconImageView = drinkTimeIconImageView;
    this.drinkTimeValueTextView = drinkTimeValueTextView;
    this.drinkTimeView = drinkTimeView;
    this.gravityIconImageView = gravityIconImageView;
    this.gravityValueTextView = gravityValueTextView;
    this.gravityView = gravityView;
    this.ibuIconImageView = ibuIconImageView;
    this.ibuValueTextView = ibuValueTextView;
    this.ibuView = ibuView;
    this.ingredientsHoverImageView = ingredientsHoverImageView;
    this.ingredientsRecycleView = ingredientsRecycleView;
    this.ingredientsTitleView = ingredientsTitleView;
    this.ingredientsView = ingredientsView;
    this.loadingView = loadingView;
    this.methodBottomDivider = methodBottomDivider;
    this.methodIconImageView = methodIconImageView;
    this.methodTitleTextView = methodTitleTextView;
    this.methodValueTextView = methodValueTextView;
    this.methodView = methodView;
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
    this.productionCountryIconImageView = productionCountryIconImageView;
    this.productionCountryTextView = productionCountryTextView;
    this.productionCountryValueTextView = productionCountryValueTextView;
    this.productionCountryView = productionCountryView;
    this.productionYearBottomDivider = productionYearBottomDivider;
    this.productionYearIconImageView = productionYearIconImageView;
    this.productionYearTitleTextView = productionYearTitleTextView;
    this.productionYearValueTextView = productionYearValueTextView;
    this.productionYearView = productionYearView;
    this.regionIconImageView = regionIconImageView;
    this.regionTitleTextView = regionTitleTextView;
    this.regionValueTextView = regionValueTextView;
    this.regionView = regionView;
    this.sizesRecyclerView = sizesRecyclerView;
    this.sugarTypeBottomDivider = sugarTypeBottomDivider;
    this.sugarTypeIconImageView = sugarTypeIconImageView;
    this.sugarTypeValueTextView = sugarTypeValueTextView;
    this.sugarTypeView = sugarTypeView;
    this.tabDots = tabDots;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
    this.viewPager = viewPager;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout, so callers can use
   * FrameLayout methods on the root without a cast. It returns the same view that was passed to
   * bind, whether that view came from inflate or from the caller.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no LayoutParams for the root from its layout_
   * attributes. The root's size settings then take effect only once a container adds it with
   * params of its own.
   */
  @NonNull
  public static FragmentWineMenuItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null with false keeps this overload clear of the rule that attaching needs a
    // non-null parent.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must be non-null, since the method then calls
   * parent.addView. With false the parent may be null, and LayoutInflater uses it only to build
   * LayoutParams for the root.
   */
  @NonNull
  public static FragmentWineMenuItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater.inflate returns
    // the parent instead of the inflated root when it attaches. Inflating unattached keeps root
    // pointing at the layout's own top view, which bind needs, and the addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_wine_menu_item_preview, parent, false);
    if (attachToParent) {
      // Adds the root as the parent's last child. The root keeps the LayoutParams made during
      // inflation against this parent, and addView uses them.
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required ID is absent, the root is already inside the
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts any view, including one inflated elsewhere, and resolves each ID against it. The
   * lookups run first and the cast of rootView to FrameLayout comes only at the end, so a tree
   * with every ID but a root of another class passes every check and then fails with
   * ClassCastException, not the missing-ID message.
   */
  @NonNull
  public static FragmentWineMenuItemPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that it still holds the ID of the failed lookup when
    // control breaks out. Each step assigns it just before calling findViewById.
    int id;
    // The labeled block is left in one of two ways: by the return at its end once every lookup has
    // succeeded, or by break missingId at the first null result. The code after the block
    // therefore runs only on failure, and the break skips all later lookups.
    missingId: {
      // Lookups follow the field order, so when several IDs are absent, the first one in this
      // sequence is the one reported. For example, with both aging_view and view_pager absent, the
      // check after aging_view breaks first and the error names aging_view; view_pager is never
      // looked up.
      id = R.id.additional_information_content_view;
      // findViewById checks rootView itself and then its descendants and returns the first match,
      // so a duplicated ID binds whichever view the search meets first. The result is cast to the
      // declared local type at assignment, so a view of the wrong class at this ID throws
      // ClassCastException here instead of reaching the null check.
      ConstraintLayout additionalInformationContentView = rootView.findViewById(id);
      if (additionalInformationContentView == null) {
        break missingId;
      }

      id = R.id.additional_information_hover_image_view;
      AppCompatImageView additionalInformationHoverImageView = rootView.findViewById(id);
      if (additionalInformationHoverImageView == null) {
        break missingId;
      }

      id = R.id.additional_information_title_view;
      ConstraintLayout additionalInformationTitleView = rootView.findViewById(id);
      if (additionalInformationTitleView == null) {
        break missingId;
      }

      id = R.id.additional_information_view;
      ConstraintLayout additionalInformationView = rootView.findViewById(id);
      if (additionalInformationView == null) {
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

      id = R.id.aging_icon_image_view;
      AppCompatImageView agingIconImageView = rootView.findViewById(id);
      if (agingIconImageView == null) {
        break missingId;
      }

      id = R.id.aging_value_text_view;
      AppCompatTextView agingValueTextView = rootView.findViewById(id);
      if (agingValueTextView == null) {
        break missingId;
      }

      id = R.id.aging_view;
      ConstraintLayout agingView = rootView.findViewById(id);
      if (agingView == null) {
        break missingId;
      }

      // Declared as View, so this lookup accepts any view class at alcohol_level_bottom_divider
      // and can fail only because the ID is absent.
      id = R.id.alcohol_level_bottom_divider;
      View alcoholLevelBottomDivider = rootView.findViewById(id);
      if (alcoholLevelBottomDivider == null) {
        break missingId;
      }

      id = R.id.alcohol_level_icon_image_view;
      AppCompatImageView alcoholLevelIconImageView = rootView.findViewById(id);
      if (alcoholLevelIconImageView == null) {
        break missingId;
      }

      id = R.id.alcohol_level_title_text_view;
      AppCompatTextView alcoholLevelTitleTextView = rootView.findViewById(id);
      if (alcoholLevelTitleTextView == null) {
        break missingId;
      }

      id = R.id.alcohol_level_value_text_view;
      AppCompatTextView alcoholLevelValueTextView = rootView.findViewById(id);
      if (alcoholLevelValueTextView == null) {
        break missingId;
      }

      id = R.id.alcohol_level_view;
      ConstraintLayout alcoholLevelView = rootView.findViewById(id);
      if (alcoholLevelView == null) {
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

      id = R.id.carbonation_type_icon_image_view;
      AppCompatImageView carbonationTypeIconImageView = rootView.findViewById(id);
      if (carbonationTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.carbonation_type_value_text_view;
      AppCompatTextView carbonationTypeValueTextView = rootView.findViewById(id);
      if (carbonationTypeValueTextView == null) {
        break missingId;
      }

      id = R.id.carbonation_type_view;
      ConstraintLayout carbonationTypeView = rootView.findViewById(id);
      if (carbonationTypeView == null) {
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

      id = R.id.color_type_bottom_divider;
      View colorTypeBottomDivider = rootView.findViewById(id);
      if (colorTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.color_type_icon_image_view;
      AppCompatImageView colorTypeIconImageView = rootView.findViewById(id);
      if (colorTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.color_type_value_text_view;
      AppCompatTextView colorTypeValueTextView = rootView.findViewById(id);
      if (colorTypeValueTextView == null) {
        break missingId;
      }

      id = R.id.color_type_view;
      ConstraintLayout colorTypeView = rootView.findViewById(id);
      if (colorTypeView == null) {
        break missingId;
      }

      // Views for nested bindings are first looked up as plain View, because the null check has to
      // run before the nested bind receives the view.
      id = R.id.comments_add_view;
      View commentsAddView = rootView.findViewById(id);
      if (commentsAddView == null) {
        break missingId;
      }
      // The check above catches only the absence of comments_add_view itself. Any checks that
      // ViewAddCommentBinding.bind makes run inside that call, and the constructor receives the
      // wrapped object, not the raw view.
      ViewAddCommentBinding binding_commentsAddView = ViewAddCommentBinding.bind(commentsAddView);

      id = R.id.comments_last_comment_view;
      View commentsLastCommentView = rootView.findViewById(id);
      if (commentsLastCommentView == null) {
        break missingId;
      }
      // Same two steps for the last-comment view: find it under comments_last_comment_view, then
      // wrap it with ViewFeedCommentBinding.bind. The constructor receives the local
      // binding_commentsLastCommentView.
      ViewFeedCommentBinding binding_commentsLastCommentView = ViewFeedCommentBinding.bind(commentsLastCommentView);

      id = R.id.comments_reactions_view;
      View commentsReactionsView = rootView.findViewById(id);
      if (commentsReactionsView == null) {
        break missingId;
      }
      // The reactions view is wrapped last of the three comment bindings. If a later lookup fails,
      // the nested bindings already built here are dropped along with everything else.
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
      AppCompatImageView dishImageView = rootView.findViewById(id);
      if (dishImageView == null) {
        break missingId;
      }

      id = R.id.drink_style_icon_image_view;
      AppCompatImageView drinkStyleIconImageView = rootView.findViewById(id);
      if (drinkStyleIconImageView == null) {
        break missingId;
      }

      id = R.id.drink_style_title_text_view;
      AppCompatTextView drinkStyleTitleTextView = rootView.findViewById(id);
      if (drinkStyleTitleTextView == null) {
        break missingId;
      }

      id = R.id.drink_style_value_text_view;
      AppCompatTextView drinkStyleValueTextView = rootView.findViewById(id);
      if (drinkStyleValueTextView == null) {
        break missingId;
      }

      id = R.id.drink_style_view;
      ConstraintLayout drinkStyleView = rootView.findViewById(id);
      if (drinkStyleView == null) {
        break missingId;
      }

      id = R.id.drink_time_icon_image_view;
      AppCompatImageView drinkTimeIconImageView = rootView.findViewById(id);
      if (drinkTimeIconImageView == null) {
        break missingId;
      }

      id = R.id.drink_time_value_text_view;
      AppCompatTextView drinkTimeValueTextView = rootView.findViewById(id);
      if (drinkTimeValueTextView == null) {
        break missingId;
      }

      id = R.id.drink_time_view;
      ConstraintLayout drinkTimeView = rootView.findViewById(id);
      if (drinkTimeView == null) {
        break missingId;
      }

      id = R.id.gravity_icon_image_view;
      AppCompatImageView gravityIconImageView = rootView.findViewById(id);
      if (gravityIconImageView == null) {
        break missingId;
      }

      id = R.id.gravity_value_text_view;
      AppCompatTextView gravityValueTextView = rootView.findViewById(id);
      if (gravityValueTextView == null) {
        break missingId;
      }

      id = R.id.gravity_view;
      ConstraintLayout gravityView = rootView.findViewById(id);
      if (gravityView == null) {
        break missingId;
      }

      id = R.id.ibu_icon_image_view;
      AppCompatImageView ibuIconImageView = rootView.findViewById(id);
      if (ibuIconImageView == null) {
        break missingId;
      }

      id = R.id.ibu_value_text_view;
      AppCompatTextView ibuValueTextView = rootView.findViewById(id);
      if (ibuValueTextView == null) {
        break missingId;
      }

      id = R.id.ibu_view;
      ConstraintLayout ibuView = rootView.findViewById(id);
      if (ibuView == null) {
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
      // Wrapped by ViewLoadingFullScreenBinding.bind only after the null check passes, so this
      // method never hands that bind a null view.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.method_bottom_divider;
      View methodBottomDivider = rootView.findViewById(id);
      if (methodBottomDivider == null) {
        break missingId;
      }

      id = R.id.method_icon_image_view;
      AppCompatImageView methodIconImageView = rootView.findViewById(id);
      if (methodIconImageView == null) {
        break missingId;
      }

      id = R.id.method_title_text_view;
      AppCompatTextView methodTitleTextView = rootView.findViewById(id);
      if (methodTitleTextView == null) {
        break missingId;
      }

      id = R.id.method_value_text_view;
      AppCompatTextView methodValueTextView = rootView.findViewById(id);
      if (methodValueTextView == null) {
        break missingId;
      }

      id = R.id.method_view;
      ConstraintLayout methodView = rootView.findViewById(id);
      if (methodView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Declared as Button, so the layout may place any Button subclass at next_btn, such as
      // AppCompatButton, and the assignment still succeeds.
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

      // A LinearLayout here, so a different ViewGroup class at practice_next_view fails the cast
      // at assignment instead of the null check below.
      id = R.id.practice_next_view;
      LinearLayout practiceNextView = rootView.findViewById(id);
      if (practiceNextView == null) {
        break missingId;
      }

      id = R.id.production_country_icon_image_view;
      AppCompatImageView productionCountryIconImageView = rootView.findViewById(id);
      if (productionCountryIconImageView == null) {
        break missingId;
      }

      id = R.id.production_country_text_view;
      AppCompatTextView productionCountryTextView = rootView.findViewById(id);
      if (productionCountryTextView == null) {
        break missingId;
      }

      id = R.id.production_country_value_text_view;
      AppCompatTextView productionCountryValueTextView = rootView.findViewById(id);
      if (productionCountryValueTextView == null) {
        break missingId;
      }

      id = R.id.production_country_view;
      ConstraintLayout productionCountryView = rootView.findViewById(id);
      if (productionCountryView == null) {
        break missingId;
      }

      id = R.id.production_year_bottom_divider;
      View productionYearBottomDivider = rootView.findViewById(id);
      if (productionYearBottomDivider == null) {
        break missingId;
      }

      id = R.id.production_year_icon_image_view;
      AppCompatImageView productionYearIconImageView = rootView.findViewById(id);
      if (productionYearIconImageView == null) {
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

      id = R.id.region_icon_image_view;
      AppCompatImageView regionIconImageView = rootView.findViewById(id);
      if (regionIconImageView == null) {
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

      id = R.id.sizes_recycler_view;
      RecyclerView sizesRecyclerView = rootView.findViewById(id);
      if (sizesRecyclerView == null) {
        break missingId;
      }

      id = R.id.sugar_type_bottom_divider;
      View sugarTypeBottomDivider = rootView.findViewById(id);
      if (sugarTypeBottomDivider == null) {
        break missingId;
      }

      id = R.id.sugar_type_icon_image_view;
      AppCompatImageView sugarTypeIconImageView = rootView.findViewById(id);
      if (sugarTypeIconImageView == null) {
        break missingId;
      }

      id = R.id.sugar_type_value_text_view;
      AppCompatTextView sugarTypeValueTextView = rootView.findViewById(id);
      if (sugarTypeValueTextView == null) {
        break missingId;
      }

      id = R.id.sugar_type_view;
      ConstraintLayout sugarTypeView = rootView.findViewById(id);
      if (sugarTypeView == null) {
        break missingId;
      }

      // Unlike the other IDs, tabDots is in camel case, and the field keeps the same name.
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

      // This is the last lookup; once it passes, every local given to the constructor below is
      // non-null.
      id = R.id.view_pager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass, so a root that is not a FrameLayout throws
      // ClassCastException here. The nested binding objects go in place of the raw views found for
      // them, and the argument order must match the constructor's parameter list exactly.
      return new FragmentWineMenuItemPreviewBinding((FrameLayout) rootView,
          additionalInformationContentView, additionalInformationHoverImageView,
          additionalInformationTitleView, additionalInformationView, additionalMaterialsHoverImageView,
          additionalMaterialsRecycleView, additionalMaterialsTitleView, additionalMaterialsView,
          agingIconImageView, agingValueTextView, agingView, alcoholLevelBottomDivider,
          alcoholLevelIconImageView, alcoholLevelTitleTextView, alcoholLevelValueTextView,
          alcoholLevelView, appBarLayout, attributesRecyclerView, carbonationTypeIconImageView,
          carbonationTypeValueTextView, carbonationTypeView, categoryTextView, collapsingToolbar,
          collapsingToolbarRelativeLayout, colorTypeBottomDivider, colorTypeIconImageView,
          colorTypeValueTextView, colorTypeView, binding_commentsAddView, binding_commentsLastCommentView,
          binding_commentsReactionsView, commentsTitleTextView, commentsView, contentView,
          cookingProcessHoverImageView, cookingProcessRecycleView, cookingProcessTitleView,
          cookingProcessView, cookingTimeClockImageView, cookingTimeValueTextView, cookingTimeView,
          descriptionHoverImageView, descriptionTitleView, descriptionValueTextView, descriptionView,
          dishImageView, drinkStyleIconImageView, drinkStyleTitleTextView, drinkStyleValueTextView,
          drinkStyleView, drinkTimeIconImageView, drinkTimeValueTextView, drinkTimeView,
          gravityIconImageView, gravityValueTextView, gravityView, ibuIconImageView, ibuValueTextView,
          ibuView, ingredientsHoverImageView, ingredientsRecycleView, ingredientsTitleView,
          ingredientsView, binding_loadingView, methodBottomDivider, methodIconImageView,
          methodTitleTextView, methodValueTextView, methodView, nestedScrollView, nextBtn,
          packagingProcessHoverImageView, packagingProcessRecycleView, packagingProcessTitleView,
          packagingProcessView, pairedMenuItemsHoverImageView, pairedMenuItemsRecycleView,
          pairedMenuItemsTitleView, pairedMenuItemsView, practiceBtn, practiceNextView,
          productionCountryIconImageView, productionCountryTextView, productionCountryValueTextView,
          productionCountryView, productionYearBottomDivider, productionYearIconImageView,
          productionYearTitleTextView, productionYearValueTextView, productionYearView,
          regionIconImageView, regionTitleTextView, regionValueTextView, regionView,
          sizesRecyclerView, sugarTypeBottomDivider, sugarTypeIconImageView,
          sugarTypeValueTextView, sugarTypeView, tabDots, titleTextView, toolBar, viewPager);
    }
    // getResourceName returns the full "package:type/entry" form. For example, a failed tool_bar
    // lookup yields "com.zaltador.mrtomato:id/tool_bar", and the message becomes "Missing
    // required view with ID: com.zaltador.mrtomato:id/tool_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException is thrown from bind and passes through inflate unchanged,
    // so no binding object is returned when any required view is absent, and callers never receive
    // a partly filled result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
