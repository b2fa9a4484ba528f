/*
 * Binds the checklist submit layout, R.layout.fragment_checklist_submit. inflate creates the tree,
 * bind finds each required child by ID, and the private constructor stores them with the
 * CoordinatorLayout root. The fields expose the notes EditText and its error TextView, the media
 * RecyclerView, the next button and its placement container, the title, the toolbar and the scroll
 * view. The loading_view subtree is held as a nested ViewLoadingFullScreenBinding. bind returns
 * only a fully filled binding; the first missing ID aborts it with an exception naming that ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zaltador.mrtomato.R;

public final class FragmentChecklistSubmitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the binding of the included loading subtree rather than a View; its inner views are
   * reached through this object.
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final LinearLayout nextBtnPlacementView;

  @NonNull
  public final EditText notesEditText;

  @NonNull
  public final TextView notesErrorTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final Toolbar toolBar;

  /**
   * Only stores references. Argument order in bind must match, because the two LinearLayout
   * parameters, contentLayout and nextBtnPlacementView, could be swapped and still compile.
   */
  private FragmentChecklistSubmitBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout contentLayout,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView mediaRecyclerView,
      @NonNull NestedScrollView nestedScrollView, @NonNull Button nextBtn,
      @NonNull LinearLayout nextBtnPlacementView, @NonNull EditText notesEditText,
      @NonNull TextView notesErrorTextView, @NonNull AppCompatTextView titleTextView,
      @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.nestedScrollView = nestedScrollView;
    this.nextBtn = nextBtn;
    this.nextBtnPlacementView = nextBtnPlacementView;
    this.notesEditText = notesEditText;
    this.notesErrorTextView = notesErrorTextView;
    this.titleTextView = titleTextView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChecklistSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false so inflate returns the layout root that bind needs, while parent
   * still supplies LayoutParams. When attachToParent is true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentChecklistSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_checklist_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChecklistSubmitBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before every lookup lets a break carry the missing ID out of the block. The fixed
    // lookup order decides which ID is reported when several are absent.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.loading_view;
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Wrapped only after the null check. If a later lookup fails, this nested binding is
      // discarded with the rest.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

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

      id = R.id.next_btn;
      Button nextBtn = rootView.findViewById(id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.next_btn_placement_view;
      LinearLayout nextBtnPlacementView = rootView.findViewById(id);
      if (nextBtnPlacementView == null) {
        break missingId;
      }

      id = R.id.notes_edit_text;
      EditText notesEditText = rootView.findViewById(id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.notes_error_text_view;
      TextView notesErrorTextView = rootView.findViewById(id);
      if (notesErrorTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The CoordinatorLayout cast runs only after all lookups succeed, so a root of another type
      // fails here with ClassCastException.
      return new FragmentChecklistSubmitBinding((CoordinatorLayout) rootView, appBarLayout,
          contentLayout, binding_loadingView, mediaRecyclerView, nestedScrollView, nextBtn,
          nextBtnPlacementView, notesEditText, notesErrorTextView, titleTextView, toolBar);
    }
    // Reached only after a break. The int ID is converted to its resource name so the message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
