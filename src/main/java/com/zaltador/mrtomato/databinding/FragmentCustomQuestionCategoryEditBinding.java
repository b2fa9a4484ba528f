/*
 * Binds the fragment_custom_question_category_edit layout: a CoordinatorLayout root with an app
 * bar, a toolbar, a NestedScrollView, a title input and its layout, an upload card, a media image,
 * a delete-image button, a permissions view and a permissions list, an apply button and an
 * included full-screen loading view. inflate always goes through bind, which resolves the twelve
 * children in order and returns a binding only after all are found. The first absent child ends
 * the lookups, and the method throws with the name of its resource id. The loading view is held as
 * its own nested binding.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentCustomQuestionCategoryEditBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot typed as CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final ImageView deleteImageBtn;

  /**
   * Nested binding for the included loading layout, not a raw View.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final ImageView mediaImageView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Found by its own id apart from permissionsView, so the layout must define both.
   */
  @NonNull
  public final RecyclerView permissionsRecyclerView;

  @NonNull
  public final LinearLayout permissionsView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CardView uploadMediaView;

  /**
   * Private: instances exist only after bind has found every view.
   */
  private FragmentCustomQuestionCategoryEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button applyBtn,
      @NonNull ImageView deleteImageBtn, @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull ImageView mediaImageView, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView permissionsRecyclerView, @NonNull LinearLayout permissionsView,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolBar, @NonNull CardView uploadMediaView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.deleteImageBtn = deleteImageBtn;
    this.loadingView = loadingView;
    this.mediaImageView = mediaImageView;
    this.nestedScrollView = nestedScrollView;
    this.permissionsRecyclerView = permissionsRecyclerView;
    this.permissionsView = permissionsView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
    this.uploadMediaView = uploadMediaView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomQuestionCategoryEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuestionCategoryEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the inflated root and not the parent;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_custom_question_category_edit, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuestionCategoryEditBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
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

      id = R.id.delete_image_btn;
      ImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      // Fetched as a plain View and then passed to the nested binding.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Runs before the lookups that follow it, so anything this nested bind throws comes before
      // any later missing id.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.media_image_view;
      ImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.permissions_recycler_view;
      RecyclerView permissionsRecyclerView = rootView.findViewById(id);
      if (permissionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.permissions_view;
      LinearLayout permissionsView = rootView.findViewById(id);
      if (permissionsView == null) {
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

      // The lookup uses tool_bar, the same spelling as the news and checklist bindings; a layout
      // with the id toolbar fails here.
      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.upload_media_view;
      CardView uploadMediaView = rootView.findViewById(id);
      if (uploadMediaView == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root; a different root type fails with a
      // ClassCastException.
      return new FragmentCustomQuestionCategoryEditBinding((CoordinatorLayout) rootView, appBarLayout,
          applyBtn, deleteImageBtn, binding_loadingView, mediaImageView, nestedScrollView,
          permissionsRecyclerView, permissionsView, titleEditText, titleInputLayout, toolBar,
          uploadMediaView);
    }
    // id still holds the id of the failed lookup, since each break happens right after its
    // assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
