/*
 * Binds the cell_quiz_parametric_question_option layout, a ConstraintLayout root holding one
 * AppCompatButton, variantBtn. The inflate overloads inflate the layout and defer to bind, which
 * finds variant_btn or throws a NullPointerException naming it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellQuizParametricQuestionOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton variantBtn;

  private CellQuizParametricQuestionOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton variantBtn) {
    this.rootView = rootView;
    this.variantBtn = variantBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuizParametricQuestionOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuizParametricQuestionOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take LayoutParams from parent while
    // inflate still returns the root. The manual addView afterwards requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.cell_quiz_parametric_question_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuizParametricQuestionOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.variant_btn;
      // findViewById also matches the root itself if it carries this ID. The found view must be an
      // AppCompatButton, or this assignment throws ClassCastException.
      AppCompatButton variantBtn = rootView.findViewById(id);
      if (variantBtn == null) {
        break missingId;
      }

      return new CellQuizParametricQuestionOptionBinding((ConstraintLayout) rootView, variantBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
