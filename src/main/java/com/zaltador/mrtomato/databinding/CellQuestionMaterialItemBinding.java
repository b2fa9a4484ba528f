/*
 * Binds the cell_question_material_item layout, a LinearLayout root with a RadioButton and a
 * TextView. bind resolves radio_button and then title_text_view, and an instance is created only
 * when both exist. As a result, the final fields radioButton and titleTextView are non-null for
 * the instance's whole life.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellQuestionMaterialItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView titleTextView;

  private CellQuestionMaterialItemBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellQuestionMaterialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellQuestionMaterialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent fixed to false so the call returns the layout root for bind.
    // When the caller asks to attach, addView does it, and parent must then be non-null.
    View root = inflater.inflate(R.layout.cell_question_material_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellQuestionMaterialItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set just before each lookup. So when radio_button is present but title_text_view is
    // not, the break leaves id at R.id.title_text_view and the throw names it.
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellQuestionMaterialItemBinding((LinearLayout) rootView, radioButton,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
