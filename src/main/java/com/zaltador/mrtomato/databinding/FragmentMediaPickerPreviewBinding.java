/*
 * Wraps the fragment_media_picker_preview layout in an object with typed references to its seven
 * views. These are a top bar holding a back image button and a title, a PreviewViewPager, a
 * CheckView, and a bottom bar with an apply button, all under a RelativeLayout root. inflate
 * builds the tree and passes its root to bind. bind resolves each child by ID and builds the
 * object only after all seven are found. Any absent view ends the call with a NullPointerException
 * naming that view's ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.ui.media.common.widget.PreviewViewPager;
import com.zaltador.mrtomato.ui.media.picker.ui.widget.CheckView;

public final class FragmentMediaPickerPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bottomToolbar;

  @NonNull
  public final AppCompatTextView buttonApply;

  @NonNull
  public final AppCompatImageView buttonBack;

  @NonNull
  public final CheckView checkView;

  @NonNull
  public final PreviewViewPager pager;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final LinearLayout topToolbar;

  private FragmentMediaPickerPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bottomToolbar, @NonNull AppCompatTextView buttonApply,
      @NonNull AppCompatImageView buttonBack, @NonNull CheckView checkView,
      @NonNull PreviewViewPager pager, @NonNull AppCompatTextView titleTextView,
      @NonNull LinearLayout topToolbar) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.buttonApply = buttonApply;
    this.buttonBack = buttonBack;
    this.checkView = checkView;
    this.pager = pager;
    this.titleTextView = titleTextView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPickerPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to produce the root's layout parameters, because the inflater is told not
   * to attach. The single addView below does the attaching, and it requires a non-null parent
   * whenever attachToParent is true.
   */
  @NonNull
  public static FragmentMediaPickerPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_picker_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPickerPreviewBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID and the block is left.
    int id;
    // Seven lookups run in a fixed order, from bottom_toolbar through top_toolbar, and the first
    // null stops the chain. A layout lacking both pager and top_toolbar therefore reports pager.
    missingId: {
      // A view found under this ID but of a different class throws ClassCastException at this
      // assignment instead of being treated as missing.
      FrameLayout bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        id = R.id.bottom_toolbar;
        break missingId;
      }
      AppCompatTextView buttonApply = rootView.findViewById(R.id.button_apply);
      if (buttonApply == null) {
        id = R.id.button_apply;
        break missingId;
      }
      AppCompatImageView buttonBack = rootView.findViewById(R.id.button_back);
      if (buttonBack == null) {
        id = R.id.button_back;
        break missingId;
      }
      CheckView checkView = rootView.findViewById(R.id.check_view);
      if (checkView == null) {
        id = R.id.check_view;
        break missingId;
      }
      PreviewViewPager pager = rootView.findViewById(R.id.pager);
      if (pager == null) {
        id = R.id.pager;
        break missingId;
      }
      AppCompatTextView titleTextView = rootView.findViewById(R.id.title_text_view);
      if (titleTextView == null) {
        id = R.id.title_text_view;
        break missingId;
      }
      LinearLayout topToolbar = rootView.findViewById(R.id.top_toolbar);
      if (topToolbar == null) {
        id = R.id.top_toolbar;
        break missingId;
      }
      // The root passed in must be a RelativeLayout, or this cast throws after all lookups have
      // succeeded.
      return new FragmentMediaPickerPreviewBinding((RelativeLayout) rootView, bottomToolbar,
              buttonApply, buttonBack, checkView, pager, titleTextView, topToolbar);
    }
    // The ID is turned back into its full resource name so that the message identifies the view,
    // for example com.zaltador.mrtomato:id/check_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
