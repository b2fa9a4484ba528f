/*
 * Gives typed access to the more-options bottom sheet layout: a ConstraintLayout root with a
 * RecyclerView list, a title text and a top decoration view. inflate builds the view tree and
 * passes its root to bind, which resolves the three children in order and then wraps them with the
 * root. If any child is absent, bind throws a NullPointerException naming that id instead of
 * returning a partly filled holder.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogMoreSubMenuBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * This field is typed as plain View, so any view class carrying top_decor_view satisfies the
   * lookup in bind.
   */
  @NonNull
  public final View topDecorView;

  private FragmentDialogMoreSubMenuBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView titleTextView,
      @NonNull View topDecorView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleTextView = titleTextView;
    this.topDecorView = topDecorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMoreSubMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogMoreSubMenuBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the root's layout parameters because attach is false.
    // The return value is therefore the sheet's own root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_dialog_more_sub_menu_bottom_sheet, parent, false);
    if (attachToParent) {
      // The root is added only on request, and a null parent with attachToParent set to true
      // throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMoreSubMenuBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block turns the three null checks into early exits to the throw that follows it.
    // The only path that falls through the block ends in the return inside it.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.top_decor_view;
      View topDecorView = rootView.findViewById(id);
      if (topDecorView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the layout's root is a ConstraintLayout.
      return new FragmentDialogMoreSubMenuBottomSheetBinding((ConstraintLayout) rootView,
          recyclerView, titleTextView, topDecorView);
    }
    // If recycler_view is found but title_text_view is not, id still holds title_text_view's
    // value, and the thrown message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
