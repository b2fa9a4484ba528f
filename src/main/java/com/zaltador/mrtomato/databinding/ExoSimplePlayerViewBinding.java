/*
 * Binds the player views of the exo_simple_player_view layout: artwork, buffering spinner,
 * aspect-ratio content frame, controller, error text, overlay and shutter. inflate adds the
 * layout's views straight into a caller-supplied parent and then binds against that parent, so
 * getRoot returns the caller's container. bind resolves seven IDs in order and throws on the first
 * one absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.views.video.AspectRatioFrameLayout;
import com.zaltador.mrtomato.views.video.PlayerControlView;

import java.util.Objects;

public final class ExoSimplePlayerViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container was passed to bind, not a fixed
   * layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView playerViewArtwork;

  @NonNull
  public final ProgressBar playerViewBuffering;

  @NonNull
  public final AspectRatioFrameLayout playerViewContentFrame;

  @NonNull
  public final PlayerControlView playerViewController;

  @NonNull
  public final TextView playerViewErrorMessage;

  @NonNull
  public final FrameLayout playerViewOverlay;

  @NonNull
  public final View playerViewShutter;

  private ExoSimplePlayerViewBinding(@NonNull View rootView, @NonNull ImageView playerViewArtwork,
      @NonNull ProgressBar playerViewBuffering,
      @NonNull AspectRatioFrameLayout playerViewContentFrame,
      @NonNull PlayerControlView playerViewController,
      @NonNull TextView playerViewErrorMessage, @NonNull FrameLayout playerViewOverlay,
      @NonNull View playerViewShutter) {
    this.rootView = rootView;
    this.playerViewArtwork = playerViewArtwork;
    this.playerViewBuffering = playerViewBuffering;
    this.playerViewContentFrame = playerViewContentFrame;
    this.playerViewController = playerViewController;
    this.playerViewErrorMessage = playerViewErrorMessage;
    this.playerViewOverlay = playerViewOverlay;
    this.playerViewShutter = playerViewShutter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parentless overload, so the layout is always inflated into a container.
   */
  @NonNull
  public static ExoSimplePlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with a NullPointerException carrying the message "parent", instead of failing
    // later inside the inflater.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated content to parent, so no addView is needed
    // and the inflater's return value is not used.
    inflater.inflate(R.layout.exo_simple_player_view, parent);
    // Binding against parent rather than the inflated result lets the lookups find the children
    // now living in parent. parent's other children are searched too, so their IDs must not clash
    // with the seven looked up here.
    return bind(parent);
  }

  @NonNull
  public static ExoSimplePlayerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.player_view_artwork;
      ImageView playerViewArtwork = (ImageView) rootView.findViewById(id);
      if (playerViewArtwork == null) {
        break missingId;
      }

      id = R.id.player_view_buffering;
      ProgressBar playerViewBuffering = (ProgressBar) rootView.findViewById(id);
      if (playerViewBuffering == null) {
        break missingId;
      }

      id = R.id.player_view_content_frame;
      AspectRatioFrameLayout playerViewContentFrame = (AspectRatioFrameLayout) rootView.findViewById(id);
      if (playerViewContentFrame == null) {
        break missingId;
      }

      id = R.id.player_view_controller;
      PlayerControlView playerViewController = (PlayerControlView) rootView.findViewById(id);
      if (playerViewController == null) {
        break missingId;
      }

      id = R.id.player_view_error_message;
      TextView playerViewErrorMessage = (TextView) rootView.findViewById(id);
      if (playerViewErrorMessage == null) {
        break missingId;
      }

      id = R.id.player_view_overlay;
      FrameLayout playerViewOverlay = (FrameLayout) rootView.findViewById(id);
      if (playerViewOverlay == null) {
        break missingId;
      }

      id = R.id.player_view_shutter;
      View playerViewShutter = rootView.findViewById(id);
      if (playerViewShutter == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View subclass is accepted as the root.
      return new ExoSimplePlayerViewBinding(rootView, playerViewArtwork, playerViewBuffering,
          playerViewContentFrame, playerViewController, playerViewErrorMessage, playerViewOverlay,
          playerViewShutter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing player_view_shutter gives a message ending in
    // :id/player_view_shutter.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
