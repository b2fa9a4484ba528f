/*
 * Binds the fragment_process_step_create_edit layout, a form for creating or editing one step, to
 * typed references: a title field and its TextInputLayout, a description field, a media image, a
 * media list, an upload card, an apply button, a button placement row, an app bar and a toolbar.
 * inflate builds the tree from that layout and passes its root to bind, which resolves each of the
 * ten ids in a fixed order. When all are found, it returns an immutable holder whose getRoot
 * returns the CoordinatorLayout. The first missing id ends the lookup with an exception naming
 * that id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentProcessStepCreateEditBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to CoordinatorLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  /**
   * A plain EditText, while titleEditText is an AppCompatEditText; each view in the layout must
   * match its declared type for the lookup to succeed.
   */
  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final AppCompatEditText titleEditText;

  /**
   * Exposed separately from titleEditText, so the two can be reached without walking the tree.
   */
  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CardView uploadMediaView;

  /**
   * Private and called only from bind after all ten lookups have succeeded, so every field is
   * non-null for the life of the object.
   */
  private FragmentProcessStepCreateEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button applyBtn,
      @NonNull EditText descriptionEditText, @NonNull ImageView mediaImageView,
      @NonNull RecyclerView mediaRecyclerView, @NonNull LinearLayout nextBtnPlacementView,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolbar, @NonNull CardView uploadMediaView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.descriptionEditText = descriptionEditText;
    this.mediaImageView = mediaImageView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolbar = toolbar;
    this.uploadMediaView = uploadMediaView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout parameters derived from a container.
   */
  @NonNull
  public static FragmentProcessStepCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is required when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static FragmentProcessStepCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if any, is used only to build layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_process_step_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also usable on an already inflated tree, as long as it holds all ten ids and its root is a
   * CoordinatorLayout.
   */
  @NonNull
  public static FragmentProcessStepCreateEditBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The check order sets which id is reported. For example, if media_image_view (fourth) and
    // upload_media_view (tenth) are both missing, the message names media_image_view.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      Button applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      // findViewById searches rootView and its descendants depth-first and returns the first match
      // for the id.
      EditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.media_image_view;
      ImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.media_recycler_view;
      RecyclerView mediaRecyclerView = rootView.findViewById(id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      id = R.id.next_btn_placement_view;
      LinearLayout nextBtnPlacementView = rootView.findViewById(id);
      if (nextBtnPlacementView == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.title_input_layout;
      TextInputLayout titleInputLayout = rootView.findViewById(id);
      if (titleInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.upload_media_view;
      CardView uploadMediaView = rootView.findViewById(id);
      if (uploadMediaView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout, even
      // when every child was found.
      return new FragmentProcessStepCreateEditBinding((CoordinatorLayout) rootView, appBarLayout,
          applyBtn, descriptionEditText, mediaImageView, mediaRecyclerView, nextBtnPlacementView,
          titleEditText, titleInputLayout, toolbar, uploadMediaView);
    }
    // Converts the id held at the break into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
