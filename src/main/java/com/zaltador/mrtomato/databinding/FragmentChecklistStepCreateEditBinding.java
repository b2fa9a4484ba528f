/*
 * Binds the step create/edit layout from R.layout.fragment_checklist_step_create_edit. inflate
 * builds the tree and passes its root to bind, which finds nine required children by ID and passes
 * them with the root to the private constructor. Callers then read the title and description edit
 * texts with their TextInputLayout wrappers, the media image, the upload card, the scroll view and
 * the toolbar as final fields. A missing ID makes bind throw naming that ID, so a returned binding
 * has every field set.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentChecklistStepCreateEditBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatEditText descriptionEditText;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final ImageView mediaImageView;

  /**
   * Typed as ScrollView, while the statistics details binding types the same ID as
   * NestedScrollView. findViewById's result is cast to this type, so the view here must be a
   * ScrollView or a subclass of it.
   */
  @NonNull
  public final ScrollView nestedScrollView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final CardView uploadMediaView;

  /**
   * Only stores references. The two AppCompatEditText and the two TextInputLayout parameters sit
   * at fixed positions, so bind must keep this order or the title and description fields would
   * swap silently.
   */
  private FragmentChecklistStepCreateEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatEditText descriptionEditText,
      @NonNull TextInputLayout descriptionInputLayout, @NonNull ImageView mediaImageView,
      @NonNull ScrollView nestedScrollView, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolBar,
      @NonNull CardView uploadMediaView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.descriptionEditText = descriptionEditText;
    this.descriptionInputLayout = descriptionInputLayout;
    this.mediaImageView = mediaImageView;
    this.nestedScrollView = nestedScrollView;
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
  public static FragmentChecklistStepCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the returned view is the layout root rather than parent,
   * with parent only supplying LayoutParams. parent must be non-null when attachToParent is true,
   * since addView is called on it.
   */
  @NonNull
  public static FragmentChecklistStepCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_step_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistStepCreateEditBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that after a break it names the missing view. Because
    // lookups go in this order, the first absent ID is the one reported.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.description_edit_text;
      AppCompatEditText descriptionEditText = rootView.findViewById(id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.description_input_layout;
      TextInputLayout descriptionInputLayout = rootView.findViewById(id);
      if (descriptionInputLayout == null) {
        break missingId;
      }

      id = R.id.media_image_view;
      ImageView mediaImageView = rootView.findViewById(id);
      if (mediaImageView == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      ScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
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

      // The root is cast only after all nine lookups, so a root of another type throws
      // ClassCastException rather than the missing-ID exception.
      return new FragmentChecklistStepCreateEditBinding((CoordinatorLayout) rootView, appBarLayout,
          descriptionEditText, descriptionInputLayout, mediaImageView, nestedScrollView,
          titleEditText, titleInputLayout, toolBar, uploadMediaView);
    }
    // Reached only by breaking out of the block. getResourceName turns the int ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
