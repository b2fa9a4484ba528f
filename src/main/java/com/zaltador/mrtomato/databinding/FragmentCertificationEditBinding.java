/*
 * Builds a typed handle over the certification edit screen's view tree, so callers reach each
 * widget through a field instead of repeated ID lookups. Control always runs through bind: the
 * inflate overloads build the tree from R.layout.fragment_certification_edit and pass its root to
 * bind, which finds every required view by ID, wraps the loading view in its own binding and then
 * calls the private constructor. Once bind returns, every field refers to a view inside the tree
 * that getRoot returns. If any required view is absent, no binding is created and an exception
 * names the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

/**
 * Instances exist only through bind, so holding one means every lookup succeeded against the same
 * root.
 */
public final class FragmentCertificationEditBinding implements ViewBinding {
/**
 * Private and reached through getRoot, so the ViewBinding interface can return it typed as
 * CoordinatorLayout.
 */
@NonNull
private final CoordinatorLayout rootView;

/**
 * Each public field is final and assigned once in the constructor, so a binding keeps pointing at
 * the views it was built from even if the tree changes later.
 */
@NonNull
public final AppBarLayout appBarLayout;

@NonNull
public final Button applyBtn;

@NonNull
public final LinearLayout applyView;

@NonNull
public final TextView commonErrorText;

@NonNull
public final LinearLayout contentLayout;

@NonNull
public final TextView endDateErrorTextView;

@NonNull
public final AppCompatImageView endDateMoreBtnImageView;

@NonNull
public final AppCompatImageView endDateRemoveView;

@NonNull
public final TextView endDateTitleTextView;

@NonNull
public final TextView endDateValueTextView;

@NonNull
public final ConstraintLayout endDateView;

@NonNull
public final AppCompatImageView expandIndicatorImageView;

/**
 * Holds a nested binding rather than a View: bind finds the view with ID loading_view and hands it
 * to ViewLoadingFullScreenBinding.bind, so widgets inside it are reached through this object.
 */
@NonNull
public final ViewLoadingFullScreenBinding loadingView;

@NonNull
public final AppCompatEditText nameEditText;

@NonNull
public final TextInputLayout nameInputLayout;

@NonNull
public final NestedScrollView nestedScrollView;

@NonNull
public final TextView startDateErrorTextView;

@NonNull
public final AppCompatImageView startDateMoreBtnImageView;

@NonNull
public final AppCompatImageView startDateRemoveView;

@NonNull
public final TextView startDateTitleTextView;

@NonNull
public final TextView startDateValueTextView;

@NonNull
public final ConstraintLayout startDateView;

@NonNull
public final TextView testItemsErrorText;

@NonNull
public final TextView testItemsSelectorHintTextView;

@NonNull
public final TextView testItemsSelectorTextView;

@NonNull
public final LinearLayout testItemsSelectorView;

@NonNull
public final RadioButton timerCertificationRadioButton;

@NonNull
public final TextView timerCertificationSecondsErrorText;

@NonNull
public final LinearLayout timerCertificationSecondsInputView;

@NonNull
public final TextView timerCertificationSecondsTextView;

@NonNull
public final RadioButton timerQuestionRadioButton;

@NonNull
public final TextView timerQuestionSecondsErrorText;

@NonNull
public final LinearLayout timerQuestionSecondsInputView;

@NonNull
public final TextView timerQuestionSecondsTextView;

@NonNull
public final RadioGroup timerRadioGroup;

@NonNull
public final RadioButton timerTurnOffRadioButton;

@NonNull
public final Toolbar toolBar;

/**
 * Private, so bind is the single entry point; it does no checks of its own and relies on bind
 * having already rejected null views.
 */
private FragmentCertificationEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button applyBtn,
      @NonNull LinearLayout applyView, @NonNull TextView commonErrorText,
      @NonNull LinearLayout contentLayout, @NonNull TextView endDateErrorTextView,
      @NonNull AppCompatImageView endDateMoreBtnImageView,
      @NonNull AppCompatImageView endDateRemoveView, @NonNull TextView endDateTitleTextView,
      @NonNull TextView endDateValueTextView, @NonNull ConstraintLayout endDateView,
      @NonNull AppCompatImageView expandIndicatorImageView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatEditText nameEditText, @NonNull TextInputLayout nameInputLayout,
      @NonNull NestedScrollView nestedScrollView, @NonNull TextView startDateErrorTextView,
      @NonNull AppCompatImageView startDateMoreBtnImageView,
      @NonNull AppCompatImageView startDateRemoveView, @NonNull TextView startDateTitleTextView,
      @NonNull TextView startDateValueTextView, @NonNull ConstraintLayout startDateView,
      @NonNull TextView testItemsErrorText, @NonNull TextView testItemsSelectorHintTextView,
      @NonNull TextView testItemsSelectorTextView, @NonNull LinearLayout testItemsSelectorView,
      @NonNull RadioButton timerCertificationRadioButton,
      @NonNull TextView timerCertificationSecondsErrorText,
      @NonNull LinearLayout timerCertificationSecondsInputView,
      @NonNull TextView timerCertificationSecondsTextView,
      @NonNull RadioButton timerQuestionRadioButton,
      @NonNull TextView timerQuestionSecondsErrorText,
      @NonNull LinearLayout timerQuestionSecondsInputView,
      @NonNull TextView timerQuestionSecondsTextView, @NonNull RadioGroup timerRadioGroup,
      @NonNull RadioButton timerTurnOffRadioButton, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.applyView = applyView;
    this.commonErrorText = commonErrorText;
    this.contentLayout = contentLayout;
    this.endDateErrorTextView = endDateErrorTextView;
    this.endDateMoreBtnImageView = endDateMoreBtnImageView;
    this.endDateRemoveView = endDateRemoveView;
    this.endDateTitleTextView = endDateTitleTextView;
    this.endDateValueTextView = endDateValueTextView;
    this.endDateView = endDateView;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.loadingView = loadingView;
    this.nameEditText = nameEditText;
    this.nameInputLayout = nameInputLayout;
    this.nestedScrollView = nestedScrollView;
    this.startDateErrorTextView = startDateErrorTextView;
    this.startDateMoreBtnImageView = startDateMoreBtnImageView;
    this.startDateRemoveView = startDateRemoveView;
    this.startDateTitleTextView = startDateTitleTextView;
    this.startDateValueTextView = startDateValueTextView;
    this.startDateView = startDateView;
    this.testItemsErrorText = testItemsErrorText;
    this.testItemsSelectorHintTextView = testItemsSelectorHintTextView;
    this.testItemsSelectorTextView = testItemsSelectorTextView;
    this.testItemsSelectorView = testItemsSelectorView;
    this.timerCertificationRadioButton = timerCertificationRadioButton;
    this.timerCertificationSecondsErrorText = timerCertificationSecondsErrorText;
    this.timerCertificationSecondsInputView = timerCertificationSecondsInputView;
    this.timerCertificationSecondsTextView = timerCertificationSecondsTextView;
    this.timerQuestionRadioButton = timerQuestionRadioButton;
    this.timerQuestionSecondsErrorText = timerQuestionSecondsErrorText;
    this.timerQuestionSecondsInputView = timerQuestionSecondsInputView;
    this.timerQuestionSecondsTextView = timerQuestionSecondsTextView;
    this.timerRadioGroup = timerRadioGroup;
    this.timerTurnOffRadioButton = timerTurnOffRadioButton;
    this.toolBar = toolBar;
  }

  /**
   * Returns the same view that bind received, which after inflate is the freshly inflated layout
   * root, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_* attributes from XML have no parent to build
   * LayoutParams from; the caller attaches the root later, for example by returning getRoot from a
   * fragment.
   */
  @NonNull
  public static FragmentCertificationEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent is only usable with a non-null parent, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentCertificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so LayoutInflater returns the inflated root itself instead
    // of the parent; the parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_certification_edit, parent, false);
    // Attaching by hand after inflating keeps the returned root the layout's own view, which bind
    // needs so that its lookups and its cast apply to the layout rather than to the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every path ends in bind, so a view removed from the layout fails here at inflate time and
    // not later at first use.
    return bind(root);
  }

  /**
   * rootView must be the layout's root, a CoordinatorLayout; lookups run in the order written, and
   * the labelled block lets each failed check jump to the shared error code below.
   */
  @NonNull
  public static FragmentCertificationEditBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID; the generic return type also means a view of the wrong class throws ClassCastException
      // at the assignment instead of reaching the null check.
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

      id = R.id.apply_view;
      LinearLayout applyView = rootView.findViewById(id);
      if (applyView == null) {
        break missingId;
      }

      id = R.id.common_error_text;
      TextView commonErrorText = rootView.findViewById(id);
      if (commonErrorText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.end_date_error_text_view;
      TextView endDateErrorTextView = rootView.findViewById(id);
      if (endDateErrorTextView == null) {
        break missingId;
      }

      id = R.id.end_date_more_btn_image_view;
      AppCompatImageView endDateMoreBtnImageView = rootView.findViewById(id);
      if (endDateMoreBtnImageView == null) {
        break missingId;
      }

      id = R.id.end_date_remove_view;
      AppCompatImageView endDateRemoveView = rootView.findViewById(id);
      if (endDateRemoveView == null) {
        break missingId;
      }

      id = R.id.end_date_title_text_view;
      TextView endDateTitleTextView = rootView.findViewById(id);
      if (endDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.end_date_value_text_view;
      TextView endDateValueTextView = rootView.findViewById(id);
      if (endDateValueTextView == null) {
        break missingId;
      }

      id = R.id.end_date_view;
      ConstraintLayout endDateView = rootView.findViewById(id);
      if (endDateView == null) {
        break missingId;
      }

      id = R.id.expand_indicator_image_view;
      AppCompatImageView expandIndicatorImageView = rootView.findViewById(id);
      if (expandIndicatorImageView == null) {
        break missingId;
      }

      // Only the root of the nested layout is checked here; checks on its inner views are left to
      // the nested binding's bind.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Built as soon as its view is found, before the remaining lookups run.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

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

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.start_date_error_text_view;
      TextView startDateErrorTextView = rootView.findViewById(id);
      if (startDateErrorTextView == null) {
        break missingId;
      }

      id = R.id.start_date_more_btn_image_view;
      AppCompatImageView startDateMoreBtnImageView = rootView.findViewById(id);
      if (startDateMoreBtnImageView == null) {
        break missingId;
      }

      id = R.id.start_date_remove_view;
      AppCompatImageView startDateRemoveView = rootView.findViewById(id);
      if (startDateRemoveView == null) {
        break missingId;
      }

      id = R.id.start_date_title_text_view;
      TextView startDateTitleTextView = rootView.findViewById(id);
      if (startDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.start_date_value_text_view;
      TextView startDateValueTextView = rootView.findViewById(id);
      if (startDateValueTextView == null) {
        break missingId;
      }

      id = R.id.start_date_view;
      ConstraintLayout startDateView = rootView.findViewById(id);
      if (startDateView == null) {
        break missingId;
      }

      id = R.id.test_items_error_text;
      TextView testItemsErrorText = rootView.findViewById(id);
      if (testItemsErrorText == null) {
        break missingId;
      }

      id = R.id.test_items_selector_hint_text_view;
      TextView testItemsSelectorHintTextView = rootView.findViewById(id);
      if (testItemsSelectorHintTextView == null) {
        break missingId;
      }

      id = R.id.test_items_selector_text_view;
      TextView testItemsSelectorTextView = rootView.findViewById(id);
      if (testItemsSelectorTextView == null) {
        break missingId;
      }

      id = R.id.test_items_selector_view;
      LinearLayout testItemsSelectorView = rootView.findViewById(id);
      if (testItemsSelectorView == null) {
        break missingId;
      }

      id = R.id.timer_certification_radio_button;
      RadioButton timerCertificationRadioButton = rootView.findViewById(id);
      if (timerCertificationRadioButton == null) {
        break missingId;
      }

      id = R.id.timer_certification_seconds_error_text;
      TextView timerCertificationSecondsErrorText = rootView.findViewById(id);
      if (timerCertificationSecondsErrorText == null) {
        break missingId;
      }

      id = R.id.timer_certification_seconds_input_view;
      LinearLayout timerCertificationSecondsInputView = rootView.findViewById(id);
      if (timerCertificationSecondsInputView == null) {
        break missingId;
      }

      id = R.id.timer_certification_seconds_text_view;
      TextView timerCertificationSecondsTextView = rootView.findViewById(id);
      if (timerCertificationSecondsTextView == null) {
        break missingId;
      }

      id = R.id.timer_question_radio_button;
      RadioButton timerQuestionRadioButton = rootView.findViewById(id);
      if (timerQuestionRadioButton == null) {
        break missingId;
      }

      id = R.id.timer_question_seconds_error_text;
      TextView timerQuestionSecondsErrorText = rootView.findViewById(id);
      if (timerQuestionSecondsErrorText == null) {
        break missingId;
      }

      id = R.id.timer_question_seconds_input_view;
      LinearLayout timerQuestionSecondsInputView = rootView.findViewById(id);
      if (timerQuestionSecondsInputView == null) {
        break missingId;
      }

      id = R.id.timer_question_seconds_text_view;
      TextView timerQuestionSecondsTextView = rootView.findViewById(id);
      if (timerQuestionSecondsTextView == null) {
        break missingId;
      }

      id = R.id.timer_radio_group;
      RadioGroup timerRadioGroup = rootView.findViewById(id);
      if (timerRadioGroup == null) {
        break missingId;
      }

      id = R.id.timer_turn_off_radio_button;
      RadioButton timerTurnOffRadioButton = rootView.findViewById(id);
      if (timerTurnOffRadioButton == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The cast runs only after all views are found, so a root that is not a CoordinatorLayout
      // throws ClassCastException even though every lookup succeeded.
      return new FragmentCertificationEditBinding((CoordinatorLayout) rootView, appBarLayout,
          applyBtn, applyView, commonErrorText, contentLayout, endDateErrorTextView,
          endDateMoreBtnImageView, endDateRemoveView, endDateTitleTextView, endDateValueTextView,
          endDateView, expandIndicatorImageView, binding_loadingView, nameEditText, nameInputLayout,
          nestedScrollView, startDateErrorTextView, startDateMoreBtnImageView, startDateRemoveView,
          startDateTitleTextView, startDateValueTextView, startDateView, testItemsErrorText,
          testItemsSelectorHintTextView, testItemsSelectorTextView, testItemsSelectorView,
          timerCertificationRadioButton, timerCertificationSecondsErrorText,
          timerCertificationSecondsInputView, timerCertificationSecondsTextView,
          timerQuestionRadioButton, timerQuestionSecondsErrorText,
          timerQuestionSecondsInputView, timerQuestionSecondsTextView, timerRadioGroup,
          timerTurnOffRadioButton, toolBar);
    }
    // Runs only after a break, so id holds a real R.id constant; the String missingId and the
    // block label share a name but live in separate namespaces. For tool_bar, getResourceName
    // gives "com.zaltador.mrtomato:id/tool_bar".
    String missingId = rootView.getResources().getResourceName(id);
    // Gives a message such as "Missing required view with ID: com.zaltador.mrtomato:id/tool_bar",
    // so the absent view can be found without a debugger.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
