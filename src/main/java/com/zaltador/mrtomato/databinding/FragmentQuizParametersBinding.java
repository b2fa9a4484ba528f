/*
 * Gives typed references to the four child views of the fragment_quiz_parameters layout and to its
 * LinearLayout root. Both inflate overloads end in bind, which finds each child by ID. bind then
 * either builds the binding through the private constructor or throws, naming the first missing
 * ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentQuizParametersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView categoryTextView;

  @NonNull
  public final AppCompatTextView dishTitleTextView;

  @NonNull
  public final AppCompatTextView paramQuestionTitleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Called only from bind after every lookup returned a view, so the four public fields are never
   * null.
   */
  private FragmentQuizParametersBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView categoryTextView, @NonNull AppCompatTextView dishTitleTextView,
      @NonNull AppCompatTextView paramQuestionTitleTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.categoryTextView = categoryTextView;
    this.dishTitleTextView = dishTitleTextView;
    this.paramQuestionTitleTextView = paramQuestionTitleTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuizParametersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuizParametersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's root, not the parent. Adding it
    // to the parent happens next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_quiz_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuizParametersBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be named in the exception.
    int id;
    // The first null lookup breaks out with id still set to that view's ID, which the code below
    // turns into a resource name, for example one ending in :id/recycler_view.
    missingId: {
      id = R.id.category_text_view;
      AppCompatTextView categoryTextView = rootView.findViewById(id);
      if (categoryTextView == null) {
        break missingId;
      }

      id = R.id.dish_title_text_view;
      AppCompatTextView dishTitleTextView = rootView.findViewById(id);
      if (dishTitleTextView == null) {
        break missingId;
      }

      id = R.id.param_question_title_text_view;
      AppCompatTextView paramQuestionTitleTextView = rootView.findViewById(id);
      if (paramQuestionTitleTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentQuizParametersBinding((LinearLayout) rootView, categoryTextView,
          dishTitleTextView, paramQuestionTitleTextView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
