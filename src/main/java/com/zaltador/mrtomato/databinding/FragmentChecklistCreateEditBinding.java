/*
 * Holds the views of the checklist create/edit layout as typed, non-null fields, among them a
 * nested binding for an included full-screen loading layout. The inflate overloads produce the
 * layout root and pass it to bind, which can also be called directly with a root inflated
 * elsewhere. bind resolves the twelve children in a fixed order and calls the constructor only
 * once every lookup succeeds. The first missing id ends it with an exception, so callers never
 * receive a partly filled binding.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.zaltador.mrtomato.R;

public final class FragmentChecklistCreateEditBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as CoordinatorLayout rather than the plain View that
   * ViewBinding declares.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the included layout's binding, not a View; its root view is reached through that
   * binding's getRoot.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * The permissions list and its surrounding permissionsView container come from separate ids, so
   * each can be handled on its own.
   */
  @NonNull
  public final RecyclerView permissionsRecyclerView;

  @NonNull
  public final LinearLayout permissionsView;

  @NonNull
  public final TextView stepsItemsErrorText;

  @NonNull
  public final TextView stepsItemsSelectorTextView;

  @NonNull
  public final LinearLayout stepsItemsSelectorView;

  @NonNull
  public final AppCompatEditText titleEditText;

  @NonNull
  public final TextInputLayout titleInputLayout;

  @NonNull
  public final Toolbar toolBar;

  private FragmentChecklistCreateEditBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout contentLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView,
      @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView permissionsRecyclerView, @NonNull LinearLayout permissionsView,
      @NonNull TextView stepsItemsErrorText, @NonNull TextView stepsItemsSelectorTextView,
      @NonNull LinearLayout stepsItemsSelectorView, @NonNull AppCompatEditText titleEditText,
      @NonNull TextInputLayout titleInputLayout, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.nestedScrollView = nestedScrollView;
    this.permissionsRecyclerView = permissionsRecyclerView;
    this.permissionsView = permissionsView;
    this.stepsItemsErrorText = stepsItemsErrorText;
    this.stepsItemsSelectorTextView = stepsItemsSelectorTextView;
    this.stepsItemsSelectorView = stepsItemsSelectorView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller is responsible for adding the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChecklistCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent. The parent, when given, only supplies layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_checklist_create_edit, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistCreateEditBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is updated before every lookup, so breaking out of this labeled block leaves it naming
    // exactly the view that was not found.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = (LinearLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The include's root is fetched as a plain View and null-checked here first, so an absent
      // include is reported as loading_view.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // The nested bind then resolves the include's own children; it runs before
      // nested_scroll_view and the later ids are looked up.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = (NestedScrollView) rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.permissions_recycler_view;
      RecyclerView permissionsRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (permissionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.permissions_view;
      LinearLayout permissionsView = (LinearLayout) rootView.findViewById(id);
      if (permissionsView == null) {
        break missingId;
      }

      id = R.id.steps_items_error_text;
      TextView stepsItemsErrorText = (TextView) rootView.findViewById(id);
      if (stepsItemsErrorText == null) {
        break missingId;
      }

      id = R.id.steps_items_selector_text_view;
      TextView stepsItemsSelectorTextView = (TextView) rootView.findViewById(id);
      if (stepsItemsSelectorTextView == null) {
        break missingId;
      }

      id = R.id.steps_items_selector_view;
      LinearLayout stepsItemsSelectorView = (LinearLayout) rootView.findViewById(id);
      if (stepsItemsSelectorView == null) {
        break missingId;
      }

      id = R.id.title_edit_text;
      AppCompatEditText titleEditText = (AppCompatEditText) rootView.findViewById(id);
      if (titleEditText == null) {
        break missingId;
      }

      id = R.id.title_input_layout;
      TextInputLayout titleInputLayout = (TextInputLayout) rootView.findViewById(id);
      if (titleInputLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout, so a root of another type fails with
      // ClassCastException after every child lookup has passed.
      return new FragmentChecklistCreateEditBinding((CoordinatorLayout) rootView, appBarLayout,
          contentLayout, binding_loadingView, nestedScrollView, permissionsRecyclerView,
          permissionsView, stepsItemsErrorText, stepsItemsSelectorTextView, stepsItemsSelectorView,
          titleEditText, titleInputLayout, toolBar);
    }
    // Example: if title_input_layout is the only missing view, ten lookups succeed, id ends as
    // R.id.title_input_layout, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
