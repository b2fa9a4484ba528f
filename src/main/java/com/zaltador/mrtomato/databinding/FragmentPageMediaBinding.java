/*
 * Wraps the fragment_page_media layout, whose FrameLayout root holds one PlayerView, in a typed
 * binding. Callers either inflate through the overloads, which delegate to bind, or bind an
 * already inflated root. bind performs a single lookup and either returns the binding or throws
 * naming the missing id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.video.PlayerView;

public final class FragmentPageMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PlayerView videoPlayerView;

  private FragmentPageMediaBinding(@NonNull FrameLayout rootView, @NonNull PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout root itself; passing parent only
    // lets it receive matching layout params.
    View root = inflater.inflate(R.layout.fragment_page_media, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageMediaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Only one view is required, so id is always R.id.video_player_view when control leaves this
    // block through the break.
    missingId: {
      id = R.id.video_player_view;
      PlayerView videoPlayerView = (PlayerView) rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout with another root type throws ClassCastException
      // rather than the missing-view exception.
      return new FragmentPageMediaBinding((FrameLayout) rootView, videoPlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
