/*
 * Holds direct references to the views of the group-creation screen. Either inflate overload
 * inflates R.layout.fragment_messenger_group_create and passes the root to bind, which resolves
 * each child by ID in turn. bind wraps the view under R.id.loading_view in a nested
 * ViewLoadingFullScreenBinding, and only after all lookups does it call the private constructor
 * with the root cast to FrameLayout. The first ID whose lookup returns null ends the search and is
 * reported by name in a NullPointerException.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

/**
 * Instances exist only through bind, since the constructor is private. Once bind returns, every
 * public field is final and non-null.
 */
public final class FragmentMessengerGroupCreateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button addMembersBtn;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout contentView;

  @NonNull
  public final AppCompatImageView deleteImageBtn;

  /**
   * Stores the nested binding for the included loading layout rather than the raw view found in
   * bind.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final CardView mediaPlacementView;

  @NonNull
  public final AppCompatImageView photoImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentMessengerGroupCreateBinding(@NonNull FrameLayout rootView,
      @NonNull Button addMembersBtn, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout contentView, @NonNull AppCompatImageView deleteImageBtn,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull CardView mediaPlacementView,
      @NonNull AppCompatImageView photoImageView, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.addMembersBtn = addMembersBtn;
    this.appBarLayout = appBarLayout;
    this.contentView = contentView;
    this.deleteImageBtn = deleteImageBtn;
    this.loadingView = loadingView;
    this.mediaPlacementView = mediaPlacementView;
    this.photoImageView = photoImageView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessengerGroupCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root has no parent-derived LayoutParams until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessengerGroupCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only. Attaching is done by hand below, so root is always the
    // inflated layout's own root, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_messenger_group_create, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessengerGroupCreateBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so the error path after the labeled block can name the exact
    // view that failed.
    int id;
    missingId: {
      id = R.id.add_members_btn;
      Button addMembersBtn = rootView.findViewById(id);
      if (addMembersBtn == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_view;
      CoordinatorLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.delete_image_btn;
      AppCompatImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Plain View type, so any view class under loading_view is accepted and passed on to the
      // nested bind.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Any exception from the nested bind leaves this method before media_placement_view and the
      // later IDs are looked up.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_placement_view;
      CardView mediaPlacementView = rootView.findViewById(id);
      if (mediaPlacementView == null) {
        break missingId;
      }

      id = R.id.photo_image_view;
      AppCompatImageView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The FrameLayout cast throws
      // ClassCastException if the layout root is another type.
      return new FragmentMessengerGroupCreateBinding((FrameLayout) rootView, addMembersBtn,
          appBarLayout, contentView, deleteImageBtn, binding_loadingView, mediaPlacementView,
          photoImageView, recyclerView, scrollView, titleEditText, titleInputLayout, toolBar);
    }
    // Runs only after a break. For example, if photo_image_view is absent, id still holds
    // R.id.photo_image_view and the message ends with its :id/photo_image_view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
