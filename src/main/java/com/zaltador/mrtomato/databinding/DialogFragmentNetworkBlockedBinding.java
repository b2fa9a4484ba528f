/*
 * Wraps the dialog_fragment_network_blocked layout, rooted in a CardView, in typed references to
 * its views. These are buttons, image and text views, a RecyclerView, a permissions
 * ConstraintLayout and a nested holder for a loading view. inflate builds the tree and passes it
 * to bind, which looks up twelve IDs in a fixed order. bind either returns the filled holder or
 * throws with the first ID it could not resolve. The nested loadingView holder comes from handing
 * the found child to ViewLoadingFullScreenBinding.bind, so its own fields are reached through this
 * class's loadingView field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class DialogFragmentNetworkBlockedBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button allowBtn;

  @NonNull
  public final Button checkBtn;

  @NonNull
  public final AppCompatImageView closeBtnSmall;

  @NonNull
  public final Button denyBtn;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Typed as a nested binding, not a View; it wraps the child found under loading_view.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatImageView permissionsImageView;

  @NonNull
  public final ConstraintLayout permissionsView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private DialogFragmentNetworkBlockedBinding(@NonNull CardView rootView,
      @NonNull Button allowBtn, @NonNull Button checkBtn, @NonNull AppCompatImageView closeBtnSmall,
      @NonNull Button denyBtn, @NonNull AppCompatTextView descriptionTextView,
      @NonNull AppCompatImageView imageView, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatImageView permissionsImageView,
      @NonNull ConstraintLayout permissionsView, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView textView, @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.allowBtn = allowBtn;
    this.checkBtn = checkBtn;
    this.closeBtnSmall = closeBtnSmall;
    this.denyBtn = denyBtn;
    this.descriptionTextView = descriptionTextView;
    this.imageView = imageView;
    this.loadingView = loadingView;
    this.permissionsImageView = permissionsImageView;
    this.permissionsView = permissionsView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentNetworkBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentNetworkBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. The view joins parent through the explicit addView
    // below, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_network_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentNetworkBlockedBinding bind(@NonNull View rootView) {
    // id is updated before every lookup so that, after a break, it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.allow_btn;
      Button allowBtn = (Button) rootView.findViewById(id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.check_btn;
      Button checkBtn = (Button) rootView.findViewById(id);
      if (checkBtn == null) {
        break missingId;
      }

      id = R.id.close_btn_small;
      // A cast mismatch, such as close_btn_small being a plain ImageView rather than an
      // AppCompatImageView, throws ClassCastException instead of reaching the missing-ID path.
      AppCompatImageView closeBtnSmall = (AppCompatImageView) rootView.findViewById(id);
      if (closeBtnSmall == null) {
        break missingId;
      }

      id = R.id.deny_btn;
      Button denyBtn = (Button) rootView.findViewById(id);
      if (denyBtn == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = (AppCompatTextView) rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = (AppCompatImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Kept as a plain View because it is not stored directly; it only feeds the nested bind
      // below.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining five lookups. Anything it throws therefore
      // surfaces ahead of a missing-ID error for permissions_image_view through title_text_view.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.permissions_image_view;
      AppCompatImageView permissionsImageView = (AppCompatImageView) rootView.findViewById(id);
      if (permissionsImageView == null) {
        break missingId;
      }

      id = R.id.permissions_view;
      ConstraintLayout permissionsView = (ConstraintLayout) rootView.findViewById(id);
      if (permissionsView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = (AppCompatTextView) rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed; the root must be a CardView or the cast
      // throws.
      return new DialogFragmentNetworkBlockedBinding((CardView) rootView, allowBtn, checkBtn,
          closeBtnSmall, denyBtn, descriptionTextView, imageView, binding_loadingView,
          permissionsImageView, permissionsView, recyclerView, textView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout without deny_btn yields a message ending in :id/deny_btn.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
