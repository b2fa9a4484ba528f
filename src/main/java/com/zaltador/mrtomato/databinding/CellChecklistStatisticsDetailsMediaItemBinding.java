/*
 * Binds a media tile for statistics details: a CardView root with an image, a RelativeLayout and a
 * play button image. bind looks these up in that order and builds the binding only when all three
 * are present. Both inflate overloads delegate to bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellChecklistStatisticsDetailsMediaItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout imageViewHolderView;

  @NonNull
  public final ImageView playImageBtn;

  private CellChecklistStatisticsDetailsMediaItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imageView, @NonNull RelativeLayout imageViewHolderView,
      @NonNull ImageView playImageBtn) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.imageViewHolderView = imageViewHolderView;
    this.playImageBtn = playImageBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellChecklistStatisticsDetailsMediaItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellChecklistStatisticsDetailsMediaItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself. When attachToParent is true, the card is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.cell_checklist_statistics_details_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellChecklistStatisticsDetailsMediaItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.image_view_holder_view;
      // The holder is typed as RelativeLayout. A view with this id of another class raises
      // ClassCastException at this assignment, not the missing-view error.
      RelativeLayout imageViewHolderView = rootView.findViewById(id);
      if (imageViewHolderView == null) {
        break missingId;
      }

      id = R.id.play_image_btn;
      ImageView playImageBtn = rootView.findViewById(id);
      if (playImageBtn == null) {
        break missingId;
      }

      return new CellChecklistStatisticsDetailsMediaItemBinding((CardView) rootView, imageView,
          imageViewHolderView, playImageBtn);
    }
    // The message uses the resource name of the first id not found in check order. For example, it
    // names play_image_btn when only the play button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
