/*
 * Binds the rich-text cell of the description editor: a delete button, a ConstraintLayout holder
 * and a RichEditor from the wasabeef richeditor library, all under a ConstraintLayout root. The
 * inflate overloads build the tree and delegate to bind. bind resolves the three children in order
 * and returns a binding only when all exist. A missing child ends the search with a
 * NullPointerException naming its id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

import jp.wasabeef.richeditor.RichEditor;

public final class CellStandardEditDescriptionRichTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView deleteTopImageBtn;

  @NonNull
  public final ConstraintLayout textHolder;

  /**
   * RichEditor comes from the jp.wasabeef.richeditor library, so the view under text_view must be
   * that class or a subclass of it.
   */
  @NonNull
  public final RichEditor textView;

  private CellStandardEditDescriptionRichTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView deleteTopImageBtn, @NonNull ConstraintLayout textHolder,
      @NonNull RichEditor textView) {
    this.rootView = rootView;
    this.deleteTopImageBtn = deleteTopImageBtn;
    this.textHolder = textHolder;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStandardEditDescriptionRichTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without LayoutParams from its layout_ attributes
    // until a container supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStandardEditDescriptionRichTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only to make LayoutParams and does not attach. The addView
    // below does that, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_standard_edit_description_rich_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStandardEditDescriptionRichTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // Checks run delete button, holder, editor; with the holder and the editor both absent, the
    // error reports text_holder.
    missingId: {
      id = R.id.delete_top_image_btn;
      AppCompatImageView deleteTopImageBtn = rootView.findViewById(id);
      if (deleteTopImageBtn == null) {
        break missingId;
      }

      id = R.id.text_holder;
      // The declared type drives findViewById's generic return, so a text_holder that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout textHolder = rootView.findViewById(id);
      if (textHolder == null) {
        break missingId;
      }

      id = R.id.text_view;
      RichEditor textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new CellStandardEditDescriptionRichTextBinding((ConstraintLayout) rootView,
          deleteTopImageBtn, textHolder, textView);
    }
    // id is reassigned before each search, so it names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
