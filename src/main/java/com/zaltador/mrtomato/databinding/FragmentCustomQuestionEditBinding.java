/*
 * Gives typed access to the views of the custom question edit screen, so callers use fields
 * instead of searching by id. Both inflate overloads lead to bind. It looks up all nineteen child
 * views under the root, wraps the loading view in its own binding, and only then calls the private
 * constructor. A missing view stops the process with an exception that names its id. All fields
 * are final, so once a binding exists each one stays non-null for its whole life.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentCustomQuestionEditBinding implements ViewBinding {
  /**
   * The root of the inflated layout, cast to FrameLayout in bind. It is private and reached only
   * through getRoot, which is how ViewBinding exposes the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton addOptionBtn;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatButton applyBtn;

  @NonNull
  public final AppCompatTextView commonErrorText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final AppCompatImageView deleteImageBtn;

  @NonNull
  public final AppCompatImageView expandIndicatorImageView;

  /**
   * This is not a plain view. The view found under loading_view is wrapped in its own binding, so
   * its children are reached through this nested object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final AppCompatTextView materialCategoryTextView;

  @NonNull
  public final AppCompatImageView materialRemoveView;

  @NonNull
  public final AppCompatTextView materialTextView;

  @NonNull
  public final LinearLayout materialsView;

  @NonNull
  public final AppCompatImageView mediaImageView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CardView uploadMediaView;

  /**
   * Private so that instances come only from bind, which has already checked each argument against
   * null before calling here.
   */
  private FragmentCustomQuestionEditBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton addOptionBtn, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatButton applyBtn, @NonNull AppCompatTextView commonErrorText,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView deleteImageBtn,
      @NonNull AppCompatImageView expandIndicatorImageView,
      @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull AppCompatTextView materialCategoryTextView,
      @NonNull AppCompatImageView materialRemoveView,
      @NonNull AppCompatTextView materialTextView, @NonNull LinearLayout materialsView,
      @NonNull AppCompatImageView mediaImageView, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolBar,
      @NonNull CardView uploadMediaView) {
    this.rootView = rootView;
    this.addOptionBtn = addOptionBtn;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.commonErrorText = commonErrorText;
    this.contentLayout = contentLayout;
    this.deleteImageBtn = deleteImageBtn;
    this.expandIndicatorImageView = expandIndicatorImageView;
    this.loadingView = loadingView;
    this.materialCategoryTextView = materialCategoryTextView;
    this.materialRemoveView = materialRemoveView;
    this.materialTextView = materialTextView;
    this.materialsView = materialsView;
    this.mediaImageView = mediaImageView;
    this.nestedScrollView = nestedScrollView;
    this.recyclerView = recyclerView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
    this.uploadMediaView = uploadMediaView;
  }

  /**
   * Implements ViewBinding by returning the FrameLayout that was passed to bind, the top of the
   * inflated hierarchy.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static FragmentCustomQuestionEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomQuestionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached (false), even when attaching, so the parent only supplies matching
    // layout params and the attach happens by hand below. When attachToParent is true, parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_custom_question_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, and findViewById searches only the new root's subtree, so
    // attaching does not change which views are found.
    return bind(root);
  }

  @NonNull
  public static FragmentCustomQuestionEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception below can name the missing view.
    int id;
    // Any failed lookup breaks out to the code after this labeled block, while success returns
    // from inside it. Reaching the lines after the block therefore means id holds the missing
    // view's id. Lookups run in a fixed order and only the first missing view is reported: if both
    // apply_btn and tool_bar are absent, the message names apply_btn.
    missingId: {
      id = R.id.add_option_btn;
      AppCompatButton addOptionBtn = rootView.findViewById(id);
      if (addOptionBtn == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.apply_btn;
      AppCompatButton applyBtn = rootView.findViewById(id);
      if (applyBtn == null) {
        break missingId;
      }

      id = R.id.common_error_text;
      AppCompatTextView commonErrorText = rootView.findViewById(id);
      if (commonErrorText == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.delete_image_btn;
      AppCompatImageView deleteImageBtn = rootView.findViewById(id);
      if (deleteImageBtn == null) {
        break missingId;
      }

      id = R.id.expand_indicator_image_view;
      AppCompatImageView expandIndicatorImageView = rootView.findViewById(id);
      if (expandIndicatorImageView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // Looked up as a plain View because it is passed to the nested binding's bind instead of
      // being stored directly.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.material_category_text_view;
      AppCompatTextView materialCategoryTextView = rootView.findViewById(id);
      if (materialCategoryTextView == null) {
        break missingId;
      }

      id = R.id.material_remove_view;
      AppCompatImageView materialRemoveView = rootView.findViewById(id);
      if (materialRemoveView == null) {
        break missingId;
      }

      id = R.id.material_text_view;
      AppCompatTextView materialTextView = rootView.findViewById(id);
      if (materialTextView == null) {
        break missingId;
      }

      id = R.id.materials_view;
      LinearLayout materialsView = rootView.findViewById(id);
      if (materialsView == null) {
        break missingId;
      }

      id = R.id.media_image_view;
      AppCompatImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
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

      id = R.id.upload_media_view;
      CardView uploadMediaView = rootView.findViewById(id);
      if (uploadMediaView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout. A root of another type fails here
      // with ClassCastException, not with the missing-view exception.
      return new FragmentCustomQuestionEditBinding((FrameLayout) rootView, addOptionBtn,
          appBarLayout, applyBtn, commonErrorText, contentLayout, deleteImageBtn,
          expandIndicatorImageView, binding_loadingView, materialCategoryTextView,
          materialRemoveView, materialTextView, materialsView, mediaImageView, nestedScrollView,
          recyclerView, titleEditText, titleInputLayout, toolBar, uploadMediaView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
