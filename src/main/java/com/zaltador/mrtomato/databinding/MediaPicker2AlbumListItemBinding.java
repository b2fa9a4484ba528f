/*
 * Wraps an album list item from media_picker_2_album_list_item: a cover image, name and media
 * count text views, and a CardView, all under a ConstraintLayout root. An instance is created
 * either by inflate, which inflates detached and optionally attaches, or by bind on an existing
 * view. Either way, bind resolves all four children by id before constructing the holder, so every
 * field is non-null once an instance exists.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class MediaPicker2AlbumListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView albumCover;

  @NonNull
  public final AppCompatTextView albumMediaCount;

  @NonNull
  public final AppCompatTextView albumName;

  /**
   * Found by id like the other children. It is a descendant of the root, not the root itself.
   */
  @NonNull
  public final CardView cardView;

  private MediaPicker2AlbumListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView albumCover, @NonNull AppCompatTextView albumMediaCount,
      @NonNull AppCompatTextView albumName, @NonNull CardView cardView) {
    this.rootView = rootView;
    this.albumCover = albumCover;
    this.albumMediaCount = albumMediaCount;
    this.albumName = albumName;
    this.cardView = cardView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPicker2AlbumListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPicker2AlbumListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the root as the view passed to bind. Attaching afterwards with a
    // null parent would throw.
    View root = inflater.inflate(R.layout.media_picker_2_album_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPicker2AlbumListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block sends every failed lookup to one shared error path. id holds the last
    // attempted id when break exits, and that id becomes a resource name for the message. For
    // example, if album_media_count is absent, album_cover is found, the second lookup returns
    // null, and the message names album_media_count. album_name and card_view are then never
    // searched.
    missingId: {
      id = R.id.album_cover;
      AppCompatImageView albumCover = rootView.findViewById(id);
      if (albumCover == null) {
        break missingId;
      }

      id = R.id.album_media_count;
      AppCompatTextView albumMediaCount = rootView.findViewById(id);
      if (albumMediaCount == null) {
        break missingId;
      }

      id = R.id.album_name;
      AppCompatTextView albumName = rootView.findViewById(id);
      if (albumName == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all four ids were found.
      id = R.id.card_view;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      return new MediaPicker2AlbumListItemBinding((ConstraintLayout) rootView, albumCover,
          albumMediaCount, albumName, cardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
