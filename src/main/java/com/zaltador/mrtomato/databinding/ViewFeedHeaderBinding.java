/*
 * Ties the views of the view_feed_header layout to typed fields. inflate builds the layout and
 * hands its root to bind. bind finds the action text, icon and label, takes the root itself as the
 * header view, finds the more icon, and either returns a binding or throws on the first id absent.
 * feedHeaderView and getRoot refer to the same RelativeLayout object.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewFeedHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView feedHeaderActionTextView;

  @NonNull
  public final ImageView feedHeaderIconImageView;

  @NonNull
  public final AppCompatTextView feedHeaderLabelTextView;

  /**
   * Not looked up by id; it is the root itself, so it is always the same instance that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout feedHeaderView;

  @NonNull
  public final ImageView icMoreImageView;

  private ViewFeedHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView feedHeaderActionTextView,
      @NonNull ImageView feedHeaderIconImageView,
      @NonNull AppCompatTextView feedHeaderLabelTextView, @NonNull RelativeLayout feedHeaderView,
      @NonNull ImageView icMoreImageView) {
    this.rootView = rootView;
    this.feedHeaderActionTextView = feedHeaderActionTextView;
    this.feedHeaderIconImageView = feedHeaderIconImageView;
    this.feedHeaderLabelTextView = feedHeaderLabelTextView;
    this.feedHeaderView = feedHeaderView;
    this.icMoreImageView = icMoreImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for layout params without attaching, then adds to parent only on
   * request. Passing attachToParent as true with a null parent throws at addView.
   */
  @NonNull
  public static ViewFeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_feed_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeedHeaderBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.feed_header_action_text_view;
      AppCompatTextView feedHeaderActionTextView = rootView.findViewById(id);
      if (feedHeaderActionTextView == null) {
        break missingId;
      }

      id = R.id.feed_header_icon_image_view;
      ImageView feedHeaderIconImageView = rootView.findViewById(id);
      if (feedHeaderIconImageView == null) {
        break missingId;
      }

      id = R.id.feed_header_label_text_view;
      AppCompatTextView feedHeaderLabelTextView = rootView.findViewById(id);
      if (feedHeaderLabelTextView == null) {
        break missingId;
      }

      // The root is used directly in place of a lookup, and the cast throws ClassCastException if
      // the layout's top element is not a RelativeLayout. Because it sits between the lookups, a
      // missing action, icon or label id is reported before a wrong root type.
      RelativeLayout feedHeaderView = (RelativeLayout) rootView;

      // id is reassigned after the cast, so a missing ic_more_image_view is reported by its own
      // name rather than the label's.
      id = R.id.ic_more_image_view;
      ImageView icMoreImageView = rootView.findViewById(id);
      if (icMoreImageView == null) {
        break missingId;
      }

      return new ViewFeedHeaderBinding((RelativeLayout) rootView, feedHeaderActionTextView,
          feedHeaderIconImageView, feedHeaderLabelTextView, feedHeaderView, icMoreImageView);
    }
    // Turns the id recorded at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
