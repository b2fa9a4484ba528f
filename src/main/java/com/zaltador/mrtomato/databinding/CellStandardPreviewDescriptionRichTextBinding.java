/*
 * Binds the preview rich-text cell, whose only child is a RichEditor, and keeps it together with
 * the ConstraintLayout root. inflate builds the layout and hands it to bind, which either returns
 * a complete binding or throws if the editor is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

import jp.wasabeef.richeditor.RichEditor;

public final class CellStandardPreviewDescriptionRichTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is named webView but declared as RichEditor, so the view under web_view must be a
   * RichEditor or a subclass.
   */
  @NonNull
  public final RichEditor webView;

  private CellStandardPreviewDescriptionRichTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull RichEditor webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStandardPreviewDescriptionRichTextBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no LayoutParams are built from the root's layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStandardPreviewDescriptionRichTextBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams without attaching, and a non-null parent is needed when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_standard_preview_description_rich_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStandardPreviewDescriptionRichTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    missingId: {
      id = R.id.web_view;
      RichEditor webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root passed to bind is a ConstraintLayout.
      return new CellStandardPreviewDescriptionRichTextBinding((ConstraintLayout) rootView, webView);
    }
    // web_view is the only lookup, so it is always the id reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
