/*
 * Wraps the full-screen video layout and exposes its one player view as a typed field. Both
 * inflate overloads funnel into bind, which finds video_player_view under the given root and casts
 * that root to RelativeLayout, so bind must receive the root of this layout. An absent player view
 * raises a NullPointerException whose message carries the resource name.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.video.PlayerView;

public final class FragmentFullScreenVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PlayerView videoPlayerView;

  private FragmentFullScreenVideoBinding(@NonNull final RelativeLayout rootView,
      @NonNull final PlayerView videoPlayerView) {
    this.rootView = rootView;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFullScreenVideoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent without attaching lets the inflater size the root from the parent's layout
    // params; the root is attached afterwards only when attachToParent is true, and then parent
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_full_screen_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFullScreenVideoBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.video_player_view;
      PlayerView videoPlayerView = rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      return new FragmentFullScreenVideoBinding((RelativeLayout) rootView, videoPlayerView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
