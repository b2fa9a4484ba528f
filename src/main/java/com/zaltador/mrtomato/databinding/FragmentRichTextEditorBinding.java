/*
 * Binds the fragment_rich_text_editor layout to typed fields: twelve ImageButton fields, an app
 * bar, a toolbar with a HorizontalScrollView holder, a RecyclerView and a nested loading binding.
 * inflate inflates the layout detached, optionally attaches it to a parent, and passes the new
 * view to bind. bind looks the ids up one by one in a fixed order and builds the instance only
 * when every view is present. Otherwise it throws a NullPointerException naming the first missing
 * id.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so each
 * view field is non-null and belongs to the same root.
 */
public final class FragmentRichTextEditorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton actionBold;

  @NonNull
  public final ImageButton actionHeading1;

  @NonNull
  public final ImageButton actionHeading2;

  @NonNull
  public final ImageButton actionHeading3;

  @NonNull
  public final ImageButton actionHeading4;

  @NonNull
  public final ImageButton actionHeading5;

  @NonNull
  public final ImageButton actionHeading6;

  @NonNull
  public final ImageButton actionInsertLink;

  @NonNull
  public final ImageButton actionItalic;

  @NonNull
  public final ImageButton actionStrikethrough;

  @NonNull
  public final ImageButton actionTxtColor;

  @NonNull
  public final ImageButton actionUnderline;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView descriptionRecycleView;

  /**
   * Holds the nested binding produced from the loading_view view rather than the view itself.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final HorizontalScrollView toolBarHolder;

  private FragmentRichTextEditorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton actionBold, @NonNull ImageButton actionHeading1,
      @NonNull ImageButton actionHeading2, @NonNull ImageButton actionHeading3,
      @NonNull ImageButton actionHeading4, @NonNull ImageButton actionHeading5,
      @NonNull ImageButton actionHeading6, @NonNull ImageButton actionInsertLink,
      @NonNull ImageButton actionItalic, @NonNull ImageButton actionStrikethrough,
      @NonNull ImageButton actionTxtColor, @NonNull ImageButton actionUnderline,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView descriptionRecycleView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull Toolbar toolBar,
      @NonNull HorizontalScrollView toolBarHolder) {
    this.rootView = rootView;
    this.actionBold = actionBold;
    this.actionHeading1 = actionHeading1;
    this.actionHeading2 = actionHeading2;
    this.actionHeading3 = actionHeading3;
    this.actionHeading4 = actionHeading4;
    this.actionHeading5 = actionHeading5;
    this.actionHeading6 = actionHeading6;
    this.actionInsertLink = actionInsertLink;
    this.actionItalic = actionItalic;
    this.actionStrikethrough = actionStrikethrough;
    this.actionTxtColor = actionTxtColor;
    this.actionUnderline = actionUnderline;
    this.appBarLayout = appBarLayout;
    this.descriptionRecycleView = descriptionRecycleView;
    this.loadingView = loadingView;
    this.toolBar = toolBar;
    this.toolBarHolder = toolBarHolder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRichTextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from a container and unattached. The
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRichTextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the new view. When attaching, addView below
    // does the attaching instead, and parent must then be non-null or it throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_rich_text_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRichTextEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The ids are checked in this order. For example, with both action_italic and tool_bar absent,
    // the error names action_italic, because it comes first.
    missingId: {
      id = R.id.action_bold;
      // findViewById covers rootView and all its descendants. Where an id repeats, whichever match
      // it returns first is the one bound.
      ImageButton actionBold = rootView.findViewById(id);
      if (actionBold == null) {
        break missingId;
      }

      id = R.id.action_heading1;
      ImageButton actionHeading1 = rootView.findViewById(id);
      if (actionHeading1 == null) {
        break missingId;
      }

      id = R.id.action_heading2;
      ImageButton actionHeading2 = rootView.findViewById(id);
      if (actionHeading2 == null) {
        break missingId;
      }

      id = R.id.action_heading3;
      ImageButton actionHeading3 = rootView.findViewById(id);
      if (actionHeading3 == null) {
        break missingId;
      }

      id = R.id.action_heading4;
      ImageButton actionHeading4 = rootView.findViewById(id);
      if (actionHeading4 == null) {
        break missingId;
      }

      id = R.id.action_heading5;
      ImageButton actionHeading5 = rootView.findViewById(id);
      if (actionHeading5 == null) {
        break missingId;
      }

      id = R.id.action_heading6;
      ImageButton actionHeading6 = rootView.findViewById(id);
      if (actionHeading6 == null) {
        break missingId;
      }

      id = R.id.action_insert_link;
      ImageButton actionInsertLink = rootView.findViewById(id);
      if (actionInsertLink == null) {
        break missingId;
      }

      id = R.id.action_italic;
      ImageButton actionItalic = rootView.findViewById(id);
      if (actionItalic == null) {
        break missingId;
      }

      id = R.id.action_strikethrough;
      ImageButton actionStrikethrough = rootView.findViewById(id);
      if (actionStrikethrough == null) {
        break missingId;
      }

      id = R.id.action_txt_color;
      ImageButton actionTxtColor = rootView.findViewById(id);
      if (actionTxtColor == null) {
        break missingId;
      }

      id = R.id.action_underline;
      ImageButton actionUnderline = rootView.findViewById(id);
      if (actionUnderline == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.description_recycle_view;
      RecyclerView descriptionRecycleView = rootView.findViewById(id);
      if (descriptionRecycleView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, and the remaining ids, tool_bar
      // and tool_bar_holder, are then never checked.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tool_bar_holder;
      HorizontalScrollView toolBarHolder = rootView.findViewById(id);
      if (toolBarHolder == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout. None of the seventeen lookups above
      // checks that, so a different root fails only here, with a ClassCastException.
      return new FragmentRichTextEditorBinding((FrameLayout) rootView, actionBold, actionHeading1,
          actionHeading2, actionHeading3, actionHeading4, actionHeading5, actionHeading6,
          actionInsertLink, actionItalic, actionStrikethrough, actionTxtColor, actionUnderline,
          appBarLayout, descriptionRecycleView, binding_loadingView, toolBar, toolBarHolder);
    }
    // The message carries the full resource name. For example, a missing bold button gives
    // "Missing required view with ID: com.zaltador.mrtomato:id/action_bold".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning a binding with null fields, makes a mismatch between
    // layout and binding fail at bind time instead of at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
