/*
 * Binds the cell_process_step_media layout, a ConstraintLayout root with two AppCompatImageView
 * children, imageView and playImageBtn. Inflating goes through the three-argument inflate, which
 * delegates to bind. bind resolves both IDs and constructs the instance only if both exist.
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

public final class CellProcessStepMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatImageView playImageBtn;

  private CellProcessStepMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatImageView playImageBtn) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.playImageBtn = playImageBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProcessStepMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProcessStepMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root LayoutParams from parent while
    // still returning the root itself, which is what bind needs. A true attachToParent needs a
    // non-null parent for the addView call.
    View root = inflater.inflate(R.layout.cell_process_step_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProcessStepMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // image_view is checked before play_image_btn. If both are absent, the exception names
    // image_view because the first break leaves id at that value.
    missingId: {
      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.play_image_btn;
      AppCompatImageView playImageBtn = rootView.findViewById(id);
      if (playImageBtn == null) {
        break missingId;
      }

      return new CellProcessStepMediaBinding((ConstraintLayout) rootView, imageView, playImageBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
