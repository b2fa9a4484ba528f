/*
 * Gives typed access to the two child views of the materials bottom sheet, whose root is a
 * CardView. As in the other bindings, inflate leads to bind, which checks the delete button and
 * the list and throws, naming the id, if either is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentCustomQuestionMaterialsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView deleteBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Private so that instances come only from bind, after both children were found non-null.
   */
  private FragmentCustomQuestionMaterialsBottomSheetBinding(@NonNull CardView rootView,
      @NonNull TextView deleteBtn, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.deleteBtn = deleteBtn;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomQuestionMaterialsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuestionMaterialsBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that parent only shapes the layout params. Passing attachToParent true
    // with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_custom_question_materials_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuestionMaterialsBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception below can name the missing view.
    int id;
    // Only two lookups: a missing delete_btn is reported before recycler_view is ever checked. A
    // view that is present but not a TextView or RecyclerView fails the assignment with
    // ClassCastException instead.
    missingId: {
      id = R.id.delete_btn;
      TextView deleteBtn = rootView.findViewById(id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a CardView for this cast to succeed.
      return new FragmentCustomQuestionMaterialsBottomSheetBinding((CardView) rootView, deleteBtn,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
