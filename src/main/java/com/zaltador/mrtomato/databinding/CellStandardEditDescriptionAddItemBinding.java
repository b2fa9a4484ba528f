/*
 * Exposes the add-item cell of the description editor, which holds three card-and-content pairs
 * (image, text, video) under a ConstraintLayout root. Callers inflate the layout or bind an
 * existing tree. bind resolves every pair before building the binding, so each of the six fields
 * is set once and never null. A layout missing any of the six ids makes bind throw instead of
 * returning.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStandardEditDescriptionAddItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each LinearLayout content view is declared apart from its CardView, so the content and the
   * card can be styled or given listeners separately.
   */
  @NonNull
  public final LinearLayout addImageContentView;

  @NonNull
  public final CardView addImageView;

  @NonNull
  public final LinearLayout addTextContentView;

  @NonNull
  public final CardView addTextView;

  @NonNull
  public final LinearLayout addVideoContentView;

  @NonNull
  public final CardView addVideoView;

  private CellStandardEditDescriptionAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout addImageContentView, @NonNull CardView addImageView,
      @NonNull LinearLayout addTextContentView, @NonNull CardView addTextView,
      @NonNull LinearLayout addVideoContentView, @NonNull CardView addVideoView) {
    this.rootView = rootView;
    this.addImageContentView = addImageContentView;
    this.addImageView = addImageView;
    this.addTextContentView = addTextContentView;
    this.addTextView = addTextView;
    this.addVideoContentView = addVideoContentView;
    this.addVideoView = addVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStandardEditDescriptionAddItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so the root's layout_ attributes from the XML
    // take no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStandardEditDescriptionAddItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root LayoutParams suited to that parent without
    // adding it. The manual addView that follows is what attaches it, and it needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_standard_edit_description_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStandardEditDescriptionAddItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its resource name.
    int id;
    // The six ids are checked image content, image card, text content, text card, video content,
    // video card. The first absent one ends the block; for example, a layout lacking both text ids
    // reports add_text_content_view.
    missingId: {
      id = R.id.add_image_content_view;
      // findViewById infers its return type from this declaration, so a view of another class
      // under add_image_content_view throws ClassCastException here rather than returning null.
      LinearLayout addImageContentView = rootView.findViewById(id);
      if (addImageContentView == null) {
        break missingId;
      }

      id = R.id.add_image_view;
      CardView addImageView = rootView.findViewById(id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.add_text_content_view;
      LinearLayout addTextContentView = rootView.findViewById(id);
      if (addTextContentView == null) {
        break missingId;
      }

      id = R.id.add_text_view;
      CardView addTextView = rootView.findViewById(id);
      if (addTextView == null) {
        break missingId;
      }

      id = R.id.add_video_content_view;
      LinearLayout addVideoContentView = rootView.findViewById(id);
      if (addVideoContentView == null) {
        break missingId;
      }

      id = R.id.add_video_view;
      CardView addVideoView = rootView.findViewById(id);
      if (addVideoView == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root class throws ClassCastException
      // even though all six children were found.
      return new CellStandardEditDescriptionAddItemBinding((ConstraintLayout) rootView,
          addImageContentView, addImageView, addTextContentView, addTextView, addVideoContentView,
          addVideoView);
    }
    // Because id is set before each search, it names exactly the failed lookup when control
    // reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
