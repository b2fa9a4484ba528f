/*
 * Gives typed, non-null access to the two buttons, the logo and the proposal text of the
 * fragment_rest_web_proposal layout, whose root is a FrameLayout. inflate builds the layout and
 * passes its root to bind, and bind can also take a root the caller inflated. bind checks each
 * required id in turn and throws a NullPointerException naming the first missing one, so the
 * private constructor never receives a null view.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentRestWebProposalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button goForwardBtn;

  @NonNull
  public final AppCompatImageView logoImageView;

  @NonNull
  public final Button logoutBtn;

  @NonNull
  public final AppCompatTextView proposalText;

  private FragmentRestWebProposalBinding(@NonNull FrameLayout rootView,
      @NonNull Button goForwardBtn, @NonNull AppCompatImageView logoImageView,
      @NonNull Button logoutBtn, @NonNull AppCompatTextView proposalText) {
    this.rootView = rootView;
    this.goForwardBtn = goForwardBtn;
    this.logoImageView = logoImageView;
    this.logoutBtn = logoutBtn;
    this.proposalText = proposalText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestWebProposalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestWebProposalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root; the parent is used only
    // for layout parameters.
    View root = inflater.inflate(R.layout.fragment_rest_web_proposal, parent, false);
    // parent must not be null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestWebProposalBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing view. For example, a root without logout_btn reports
    // logout_btn even if proposal_text is missing too.
    missingId: {
      id = R.id.go_forward_btn;
      Button goForwardBtn = rootView.findViewById(id);
      if (goForwardBtn == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      AppCompatImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.logout_btn;
      Button logoutBtn = rootView.findViewById(id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.proposal_text;
      AppCompatTextView proposalText = rootView.findViewById(id);
      if (proposalText == null) {
        break missingId;
      }

      // Reached only when all four lookups pass; a root that is not a FrameLayout throws
      // ClassCastException at this cast.
      return new FragmentRestWebProposalBinding((FrameLayout) rootView, goForwardBtn,
          logoImageView, logoutBtn, proposalText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
