/*
 * Exposes the ImageView, Switch, AppCompatEditText and TextInputLayout of the
 * cell_rest_custom_question_option_item layout, whose root is a ConstraintLayout. Both inflate
 * overloads funnel into bind, which resolves the four views in a fixed order and builds the
 * binding only when all are present; otherwise it throws, naming the first missing ID. The binding
 * keeps no state beyond these final references.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class CellRestCustomQuestionOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteBtnIamageView;

  @NonNull
  public final Switch rightAnswerSwitch;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  private CellRestCustomQuestionOptionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteBtnIamageView, @NonNull Switch rightAnswerSwitch,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout) {
    this.rootView = rootView;
    this.deleteBtnIamageView = deleteBtnIamageView;
    this.rightAnswerSwitch = rightAnswerSwitch;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellRestCustomQuestionOptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root carries no container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellRestCustomQuestionOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches here; because of the manual
    // addView below, a non-null parent is a precondition when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_rest_custom_question_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellRestCustomQuestionOptionItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // This lookup order decides which ID is named when several are missing.
      id = R.id.delete_btn_iamage_view;
      ImageView deleteBtnIamageView = rootView.findViewById(id);
      if (deleteBtnIamageView == null) {
        break missingId;
      }

      id = R.id.right_answer_switch;
      Switch rightAnswerSwitch = rootView.findViewById(id);
      if (rightAnswerSwitch == null) {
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

      return new CellRestCustomQuestionOptionItemBinding((ConstraintLayout) rootView,
          deleteBtnIamageView, rightAnswerSwitch, titleEditText, titleInputLayout);
    }
    // If the first three views resolve but title_input_layout does not, id still holds
    // R.id.title_input_layout, so its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
