/*
 * Wraps the media_grid_item layout, whose root view is itself a MediaGrid. The binding exposes
 * that one view under two references, and bind needs no id lookups at all.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.ui.media.picker.ui.widget.MediaGrid;

public final class MediaGridItemBinding implements ViewBinding {
  @NonNull
  private final MediaGrid rootView;

  /**
   * Refers to the same MediaGrid instance as rootView.
   */
  @NonNull
  public final MediaGrid mediaGridView;

  private MediaGridItemBinding(@NonNull MediaGrid rootView, @NonNull MediaGrid mediaGridView) {
    this.rootView = rootView;
    this.mediaGridView = mediaGridView;
  }

  @Override
  @NonNull
  public MediaGrid getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and attached manually, so bind always receives the MediaGrid root.
    View root = inflater.inflate(R.layout.media_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaGridItemBinding bind(@NonNull View rootView) {
    // Without id lookups, bind can fail in only two ways: a null argument here, or a
    // ClassCastException below when the root is not a MediaGrid.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MediaGrid mediaGridView = (MediaGrid) rootView;

    return new MediaGridItemBinding((MediaGrid) rootView, mediaGridView);
  }
}
