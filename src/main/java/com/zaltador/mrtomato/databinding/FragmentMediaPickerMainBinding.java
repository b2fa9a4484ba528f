/*
 * Wraps the fragment_media_picker_main layout in an object with a final, typed field for each of
 * ten views: the toolbar, the bottom toolbar with its apply and preview text buttons, the empty
 * view and its text, the RecyclerView, the selected-album text, a Space, and the ConstraintLayout
 * root itself. inflate builds the view tree and hands it to bind. bind can also be called on a
 * tree that was inflated elsewhere. bind resolves every child by ID before constructing the
 * object, so a returned binding never holds a null field.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentMediaPickerMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomToolbar;

  @NonNull
  public final AppCompatTextView buttonApply;

  @NonNull
  public final AppCompatTextView buttonPreview;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final AppCompatTextView emptyViewContent;

  @NonNull
  public final RecyclerView recyclerview;

  /**
   * Same object as rootView. bind takes it by casting the root rather than searching for it by ID,
   * so this field is never reported as missing.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView selectedAlbum;

  @NonNull
  public final Space spaceBottomView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentMediaPickerMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomToolbar, @NonNull AppCompatTextView buttonApply,
      @NonNull AppCompatTextView buttonPreview, @NonNull FrameLayout emptyView,
      @NonNull AppCompatTextView emptyViewContent, @NonNull RecyclerView recyclerview,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView selectedAlbum,
      @NonNull Space spaceBottomView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.buttonApply = buttonApply;
    this.buttonPreview = buttonPreview;
    this.emptyView = emptyView;
    this.emptyViewContent = emptyViewContent;
    this.recyclerview = recyclerview;
    this.root = root;
    this.selectedAlbum = selectedAlbum;
    this.spaceBottomView = spaceBottomView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build the root's layout
   * parameters. Use the three-argument form when the destination container is known.
   */
  @NonNull
  public static FragmentMediaPickerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPickerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_picker_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPickerMainBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID and the block is left.
    int id;
    // IDs are checked in the order written, and the exception reports only the first one that is
    // absent. If both button_apply and toolbar are missing, the message names button_apply.
    missingId: {
      // findViewById searches rootView and its descendants and returns the first match. Its result
      // is cast to the declared type, so a view of another class under this ID throws
      // ClassCastException rather than reaching the null check.
      ConstraintLayout bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        id = R.id.bottom_toolbar;
        break missingId;
      }
      AppCompatTextView buttonApply = rootView.findViewById(R.id.button_apply);
      if (buttonApply == null) {
        id = R.id.button_apply;
        break missingId;
      }
      AppCompatTextView buttonPreview = rootView.findViewById(R.id.button_preview);
      if (buttonPreview == null) {
        id = R.id.button_preview;
        break missingId;
      }
      FrameLayout emptyView = rootView.findViewById(R.id.empty_view);
      if (emptyView == null) {
        id = R.id.empty_view;
        break missingId;
      }
      AppCompatTextView emptyViewContent = rootView.findViewById(R.id.empty_view_content);
      if (emptyViewContent == null) {
        id = R.id.empty_view_content;
        break missingId;
      }
      RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
      if (recyclerview == null) {
        id = R.id.recyclerview;
        break missingId;
      }
      // Casting here means a layout whose root is not a ConstraintLayout fails with
      // ClassCastException before the remaining lookups run.
      ConstraintLayout root = (ConstraintLayout) rootView;
      AppCompatTextView selectedAlbum = rootView.findViewById(R.id.selected_album);
      if (selectedAlbum == null) {
        id = R.id.selected_album;
        break missingId;
      }
      Space spaceBottomView = rootView.findViewById(R.id.space_bottom_view);
      if (spaceBottomView == null) {
        id = R.id.space_bottom_view;
        break missingId;
      }
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        id = R.id.toolbar;
        break missingId;
      }
      return new FragmentMediaPickerMainBinding((ConstraintLayout) rootView, bottomToolbar,
              buttonApply, buttonPreview, emptyView, emptyViewContent, recyclerview, root,
              selectedAlbum, spaceBottomView, toolbar);
    }
    // getResourceName returns the full name, for example com.zaltador.mrtomato:id/toolbar. The
    // thrown message then reads "Missing required view with ID: com.zaltador.mrtomato:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
