/*
 * Turns the fragment_bar_strong_alcohol_item_create_edit layout into one object that holds a typed
 * reference to each of its 32 required ids plus the root FrameLayout. Both inflate overloads build
 * the view tree and hand its root to bind. bind looks up every id under that root and wraps the
 * loading_view subtree in its own ViewLoadingFullScreenBinding. It then passes the results to the
 * private constructor, which only bind calls, so a returned binding has every field non-null. If
 * any id is absent, bind throws instead of returning a partial binding. Callers take the content
 * view from getRoot and reach individual widgets through the public final fields.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentBarStrongAlcoholItemCreateEditBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed only through getRoot. bind casts the view
   * it was given to FrameLayout, so a layout whose root is any other class fails with
   * ClassCastException once all lookups have succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final Guideline countryOfProductionGuideline;

  @NonNull
  public final AppCompatImageView countryOfProductionHoverNextImageView;

  @NonNull
  public final AppCompatTextView countryOfProductionTitleTextView;

  @NonNull
  public final AppCompatTextView countryOfProductionValueTextView;

  @NonNull
  public final ConstraintLayout countryOfProductionView;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  /**
   * Not a raw View: bind passes the loading_view subtree to ViewLoadingFullScreenBinding.bind and
   * stores that result, so code works with that subtree through the nested binding's members.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final FrameLayout mediaHolderLayout;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final AppCompatTextView methodTitleTextView;

  @NonNull
  public final RecyclerView methodTypesRecyclerView;

  @NonNull
  public final AppCompatEditText nameEditText;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final ScrollView scrollView;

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
  public final RecyclerView sizesRecycleView;

  @NonNull
  public final AppCompatTextView sizesTitleTextView;

  @NonNull
  public final View sizesTopDivider;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final View countryOfProductionBottomDivider;

  @NonNull
  public final AppCompatEditText agingEditText;

  @NonNull
  public final TextInputLayout agingInputLayout;

  @NonNull
  public final AppCompatEditText alcoholLevelEditText;

  @NonNull
  public final TextInputLayout alcoholLevelInputLayout;

  /**
   * Only bind calls this. Parameters run in alphabetical order of name rather than in the order
   * the fields are declared. Many share a type: four AppCompatEditText, three TextInputLayout,
   * seven AppCompatTextView and three RecyclerView. Swapping two arguments of one type would still
   * compile yet wire a widget to the wrong field, so bind's argument list must stay in step with
   * this signature.
   */
  private FragmentBarStrongAlcoholItemCreateEditBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatEditText agingEditText, @NonNull TextInputLayout agingInputLayout,
      @NonNull AppCompatEditText alcoholLevelEditText,
      @NonNull TextInputLayout alcoholLevelInputLayout, @NonNull AppBarLayout appBarLayout,
      @NonNull View countryOfProductionBottomDivider,
      @NonNull Guideline countryOfProductionGuideline,
      @NonNull AppCompatImageView countryOfProductionHoverNextImageView,
      @NonNull AppCompatTextView countryOfProductionTitleTextView,
      @NonNull AppCompatTextView countryOfProductionValueTextView,
      @NonNull ConstraintLayout countryOfProductionView,
      @NonNull AppCompatEditText descriptionEditText,
      @NonNull AppCompatTextView descriptionTextView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull FrameLayout mediaHolderLayout,
      @NonNull RecyclerView mediaRecyclerView, @NonNull AppCompatTextView methodTitleTextView,
      @NonNull RecyclerView methodTypesRecyclerView, @NonNull AppCompatEditText nameEditText,
      @NonNull TextInputLayout nameInputLayout, @NonNull Button nextBtn,
      @NonNull LinearLayout nextBtnPlacementView, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView seeAlsoCountValueTextView,
      @NonNull AppCompatImageView seeAlsoHoverNextImageView,
      @NonNull AppCompatTextView seeAlsoTextView, @NonNull ConstraintLayout seeAlsoView,
      @NonNull Button sizesAddBtn, @NonNull RecyclerView sizesRecycleView,
      @NonNull AppCompatTextView sizesTitleTextView, @NonNull View sizesTopDivider,
      @NonNull Toolbar toolBar) {
    // Each field is assigned exactly once here and all are final, so a binding keeps pointing at
    // the same views for its whole life.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.nextBtn = nextBtn;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.countryOfProductionGuideline = countryOfProductionGuideline;
    this.countryOfProductionHoverNextImageView = countryOfProductionHoverNextImageView;
    this.countryOfProductionTitleTextView = countryOfProductionTitleTextView;
    this.countryOfProductionValueTextView = countryOfProductionValueTextView;
    this.countryOfProductionView = countryOfProductionView;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTextView = descriptionTextView;
    this.loadingView = loadingView;
    this.mediaHolderLayout = mediaHolderLayout;
    this.mediaRecyclerView = mediaRecyclerView;
    this.methodTitleTextView = methodTitleTextView;
    this.methodTypesRecyclerView = methodTypesRecyclerView;
    this.nameEditText = nameEditText;
    this.nameInputLayout = nameInputLayout;
    this.scrollView = scrollView;
    this.seeAlsoCountValueTextView = seeAlsoCountValueTextView;
    this.seeAlsoHoverNextImageView = seeAlsoHoverNextImageView;
    this.seeAlsoTextView = seeAlsoTextView;
    this.seeAlsoView = seeAlsoView;
    this.sizesAddBtn = sizesAddBtn;
    this.sizesRecycleView = sizesRecycleView;
    this.sizesTitleTextView = sizesTitleTextView;
    this.sizesTopDivider = sizesTopDivider;
    this.toolBar = toolBar;
    this.countryOfProductionBottomDivider = countryOfProductionBottomDivider;
    this.agingEditText = agingEditText;
    this.agingInputLayout = agingInputLayout;
    this.alcoholLevelEditText = alcoholLevelEditText;
    this.alcoholLevelInputLayout = alcoholLevelInputLayout;
  }

  /**
   * The covariant FrameLayout return lets callers use FrameLayout methods on the root without a
   * cast; it is the same object bind received.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. The layout's root layout_ attributes then have no container to
   * build layout params from, and the view is left detached.
   */
  @NonNull
  public static FragmentBarStrongAlcoholItemCreateEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root to parent itself when asked. This
   * way bind receives the layout root in both cases; inflating with true would return the parent
   * instead. parent still lets the inflater build the root's layout params. When attachToParent is
   * true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentBarStrongAlcoholItemCreateEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bar_strong_alcohol_item_create_edit, parent, false);
    // Attaching happens before bind, but lookups are rooted at root rather than parent, so views
    // elsewhere in parent are never matched.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the required ids in a fixed sequence and stops at the first miss. Example: if
   * aging_edit_text and aging_input_layout are found but alcohol_level_edit_text is not, id holds
   * R.id.alcohol_level_edit_text when the block is left, and the exception names that entry. No
   * later ids are checked.
   */
  @NonNull
  public static FragmentBarStrongAlcoholItemCreateEditBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is not found.
    int id;
    // Labeled block: a failed lookup breaks out to the error path below, while full success
    // returns from inside. The code after the block therefore runs only when some view is missing.
    missingId: {
      id = R.id.aging_edit_text;
      // findViewById searches rootView and its descendants and returns the first match. An id used
      // twice in the layout binds to whichever view that traversal reaches first.
      AppCompatEditText agingEditText = rootView.findViewById(id);
      if (agingEditText == null) {
        break missingId;
      }

      id = R.id.aging_input_layout;
      TextInputLayout agingInputLayout = rootView.findViewById(id);
      if (agingInputLayout == null) {
        break missingId;
      }

      id = R.id.alcohol_level_edit_text;
      AppCompatEditText alcoholLevelEditText = rootView.findViewById(id);
      if (alcoholLevelEditText == null) {
        break missingId;
      }

      id = R.id.alcohol_level_input_layout;
      TextInputLayout alcoholLevelInputLayout = rootView.findViewById(id);
      if (alcoholLevelInputLayout == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.country_of_production_bottom_divider;
      View countryOfProductionBottomDivider = rootView.findViewById(id);
      if (countryOfProductionBottomDivider == null) {
        break missingId;
      }

      id = R.id.country_of_production_guideline;
      Guideline countryOfProductionGuideline = rootView.findViewById(id);
      if (countryOfProductionGuideline == null) {
        break missingId;
      }

      id = R.id.country_of_production_hover_next_image_view;
      AppCompatImageView countryOfProductionHoverNextImageView = rootView.findViewById(id);
      if (countryOfProductionHoverNextImageView == null) {
        break missingId;
      }

      id = R.id.country_of_production_title_text_view;
      AppCompatTextView countryOfProductionTitleTextView = rootView.findViewById(id);
      if (countryOfProductionTitleTextView == null) {
        break missingId;
      }

      id = R.id.country_of_production_value_text_view;
      AppCompatTextView countryOfProductionValueTextView = rootView.findViewById(id);
      if (countryOfProductionValueTextView == null) {
        break missingId;
      }

      id = R.id.country_of_production_view;
      ConstraintLayout countryOfProductionView = rootView.findViewById(id);
      if (countryOfProductionView == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Fetched as a plain View because it is only handed to the nested binding below. The null
      // check must come first so that call never receives null.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Any exception thrown from this nested bind propagates straight out of this method and
      // bypasses the missing-id message below.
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

      id = R.id.method_title_text_view;
      AppCompatTextView methodTitleTextView = rootView.findViewById(id);
      if (methodTitleTextView == null) {
        break missingId;
      }

      id = R.id.method_types_recycler_view;
      RecyclerView methodTypesRecyclerView = rootView.findViewById(id);
      if (methodTypesRecyclerView == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      AppCompatEditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.name_input_layout;
      TextInputLayout nameInputLayout = rootView.findViewById(id);
      if (nameInputLayout == null) {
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

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      id = R.id.sizes_recycle_view;
      RecyclerView sizesRecycleView = rootView.findViewById(id);
      if (sizesRecycleView == null) {
        break missingId;
      }

      id = R.id.sizes_title_text_view;
      AppCompatTextView sizesTitleTextView = rootView.findViewById(id);
      if (sizesTitleTextView == null) {
        break missingId;
      }

      id = R.id.sizes_top_divider;
      View sizesTopDivider = rootView.findViewById(id);
      if (sizesTopDivider == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded, so every argument is non-null. The cast
      // assumes the layout's root is a FrameLayout.
      return new FragmentBarStrongAlcoholItemCreateEditBinding((FrameLayout) rootView,
          agingEditText, agingInputLayout, alcoholLevelEditText, alcoholLevelInputLayout,
          appBarLayout, countryOfProductionBottomDivider, countryOfProductionGuideline,
          countryOfProductionHoverNextImageView, countryOfProductionTitleTextView,
          countryOfProductionValueTextView, countryOfProductionView, descriptionEditText,
          descriptionTextView, binding_loadingView, mediaHolderLayout, mediaRecyclerView,
          methodTitleTextView, methodTypesRecyclerView, nameEditText, nameInputLayout, nextBtn,
          nextBtnPlacementView, scrollView, seeAlsoCountValueTextView, seeAlsoHoverNextImageView,
          seeAlsoTextView, seeAlsoView, sizesAddBtn, sizesRecycleView, sizesTitleTextView,
          sizesTopDivider, toolBar);
    }
    // getResourceName turns the numeric id into the package:type/entry form, so the message names
    // the absent layout entry rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no throws clause. A layout lacking any required id
    // fails here at bind time instead of later, when the field would first be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
