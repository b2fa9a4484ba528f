/*
 * Binds the fragment_custom_news_create layout: a LinearLayout root with an app bar, a toolbar, a
 * NestedScrollView, title and description inputs with a description label and error texts, an
 * upload card, a media image and media list, a roles list with a select-all checkbox and its row,
 * an apply button and an included full-screen loading view. Both inflate methods end in bind,
 * which looks up the eighteen children in a fixed order and builds the binding only when every one
 * is found. The first missing child stops the lookups, and the method throws with that view's
 * resource name. The included loading layout is exposed as its own nested binding.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentCustomNewsCreateBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot and typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button applyBtn;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final TextView descErrorText;

  @NonNull
  public final EditText descriptionEditText;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Binding of the included loading layout, built by bind from the view found under loading_view.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final ImageView mediaImageView;

  /**
   * This list and rolesRecyclerView are found under different ids, so they are two distinct views.
   */
  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView roleErrorText;

  @NonNull
  public final RecyclerView rolesRecyclerView;

  @NonNull
  public final CheckBox selectAllRolesCheckBox;

  @NonNull
  public final ConstraintLayout selectAllRolesLayout;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CardView uploadMediaView;

  /**
   * Private: only bind creates instances, after every lookup has succeeded.
   */
  private FragmentCustomNewsCreateBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button applyBtn,
      @NonNull FrameLayout contentLayout, @NonNull TextView descErrorText,
      @NonNull EditText descriptionEditText, @NonNull TextView descriptionTextView,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull ImageView mediaImageView,
      @NonNull RecyclerView mediaRecyclerView, @NonNull NestedScrollView nestedScrollView,
      @NonNull TextView roleErrorText, @NonNull RecyclerView rolesRecyclerView,
      @NonNull CheckBox selectAllRolesCheckBox, @NonNull ConstraintLayout selectAllRolesLayout,
      @NonNull AppCompatEditText titleEditText, @NonNull TextInputLayout titleInputLayout,
      @NonNull Toolbar toolBar, @NonNull CardView uploadMediaView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.applyBtn = applyBtn;
    this.contentLayout = contentLayout;
    this.descErrorText = descErrorText;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTextView = descriptionTextView;
    this.loadingView = loadingView;
    this.mediaImageView = mediaImageView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.nestedScrollView = nestedScrollView;
    this.roleErrorText = roleErrorText;
    this.rolesRecyclerView = rolesRecyclerView;
    this.selectAllRolesCheckBox = selectAllRolesCheckBox;
    this.selectAllRolesLayout = selectAllRolesLayout;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
    this.uploadMediaView = uploadMediaView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomNewsCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomNewsCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, because with true the inflater would return the parent, which
    // is not the root that bind must cast.
    View root = inflater.inflate(R.layout.fragment_custom_news_create, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomNewsCreateBinding bind(@NonNull View rootView) {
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

      id = R.id.content_layout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.desc_error_text;
      TextView descErrorText = rootView.findViewById(id);
      if (descErrorText == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      EditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // Fetched as a plain View because only the nested binding below uses it.
      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Wrapped at this point in the sequence, so whatever the nested bind throws surfaces before
      // any later missing id in this method.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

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

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.role_error_text;
      TextView roleErrorText = rootView.findViewById(id);
      if (roleErrorText == null) {
        break missingId;
      }

      id = R.id.roles_recycler_view;
      RecyclerView rolesRecyclerView = rootView.findViewById(id);
      if (rolesRecyclerView == null) {
        break missingId;
      }

      // The checkbox and its row are separate ids, so both must be present even if only one is
      // used.
      id = R.id.select_all_roles_check_box;
      CheckBox selectAllRolesCheckBox = rootView.findViewById(id);
      if (selectAllRolesCheckBox == null) {
        break missingId;
      }

      id = R.id.select_all_roles_layout;
      ConstraintLayout selectAllRolesLayout = rootView.findViewById(id);
      if (selectAllRolesLayout == null) {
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

      // The id is tool_bar here, while FragmentCreateIngredientBinding looks up toolbar; a layout
      // that uses the other spelling fails at this step.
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

      // The root cast assumes a LinearLayout at the top of the layout; any other type throws a
      // ClassCastException.
      return new FragmentCustomNewsCreateBinding((LinearLayout) rootView, appBarLayout, applyBtn,
          contentLayout, descErrorText, descriptionEditText, descriptionTextView, binding_loadingView,
          mediaImageView, mediaRecyclerView, nestedScrollView, roleErrorText, rolesRecyclerView,
          selectAllRolesCheckBox, selectAllRolesLayout, titleEditText, titleInputLayout, toolBar,
          uploadMediaView);
    }
    // Reached only by a break; id holds the first id whose lookup returned null, and it is
    // reported by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
