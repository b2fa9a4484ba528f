/*
 * Wraps a layout whose root is itself a SwitchCompat, so rootView and switchView refer to the same
 * object and bind does no child lookup. The inflate overloads still pass through bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellCertificationEditTestCategoryItemBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat switchView;

  private CellCertificationEditTestCategoryItemBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat switchView) {
    this.rootView = rootView;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCertificationEditTestCategoryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCertificationEditTestCategoryItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_certification_edit_test_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCertificationEditTestCategoryItemBinding bind(@NonNull View rootView) {
    // There is no findViewById here, so the only check is for a null root, which throws with the
    // message rootView before the cast can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a SwitchCompat fails this cast.
    SwitchCompat switchView = (SwitchCompat) rootView;

    return new CellCertificationEditTestCategoryItemBinding((SwitchCompat) rootView, switchView);
  }
}
