/*
 * Binds the fragment_category_standard_create layout, exposing its app bar and toolbar, a
 * scrolling form with a photo card, title field and permissions list, cancel and continue
 * controls, and a loading overlay. The inflate overloads inflate the layout unattached and pass
 * the root to bind, which may also be called directly on an inflated view. bind resolves thirteen
 * ids in a fixed order and builds the instance only after all of them are found, so no public
 * field is ever null. The loading child becomes a nested ViewLoadingFullScreenBinding. The first
 * absent id is reported in a NullPointerException.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * A view binding container for 'fragment_category_standard_create' layout.
 */
public final class FragmentCategoryStandardCreateBinding implements ViewBinding {

  /**
   * Root passed to bind, cast to CoordinatorLayout once all lookups succeed; returned by getRoot.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBarLayout;

  public final TextView cancelTextView;

  public final Button continueBtn;

  /**
   * Looked up as an ImageView under delete_image_btn, so callers handle it as an image rather than
   * a Button.
   */
  public final ImageView deleteImageBtn;

  /**
   * Holds a nested binding made from the loading_view child instead of the child View itself.
   */
  public final ViewLoadingFullScreenBinding loadingView;

  public final CardView mediaPlacementView;

  /**
   * The list inside the permissions area; permissionsView is fetched by its own id, and bind needs
   * both.
   */
  public final RecyclerView permissionsRecyclerView;

  public final LinearLayout permissionsView;

  public final ImageView photoImageView;

  public final NestedScrollView scrollView;

  public final AppCompatEditText titleEditText;

  /**
   * Fetched by its own id rather than derived from titleEditText, so both ids are required.
   */
  public final TextInputLayout titleInputLayout;

  public final Toolbar toolBar;

  /**
   * Private, so only bind creates instances, and only after every required view was found.
   */
  private FragmentCategoryStandardCreateBinding(final CoordinatorLayout rootView,
      final AppBarLayout appBarLayout, final TextView cancelTextView, final Button continueBtn,
      final ImageView deleteImageBtn, final ViewLoadingFullScreenBinding loadingView,
      final CardView mediaPlacementView, final RecyclerView permissionsRecyclerView,
      final LinearLayout permissionsView, final ImageView photoImageView,
      final NestedScrollView scrollView, final AppCompatEditText titleEditText,
      final TextInputLayout titleInputLayout, final Toolbar toolBar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.cancelTextView = cancelTextView;
    this.continueBtn = continueBtn;
    this.deleteImageBtn = deleteImageBtn;
    this.loadingView = loadingView;
    this.mediaPlacementView = mediaPlacementView;
    this.permissionsRecyclerView = permissionsRecyclerView;
    this.permissionsView = permissionsView;
    this.photoImageView = photoImageView;
    this.scrollView = scrollView;
    this.titleEditText = titleEditText;
    this.titleInputLayout = titleInputLayout;
    this.toolBar = toolBar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryStandardCreateBinding inflate(@NonNull final LayoutInflater layoutInflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(layoutInflater, null, false);
  }

  @NonNull
  public static FragmentCategoryStandardCreateBinding inflate(
      @NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup root,
      final boolean attachToRoot) {
    // Inflation never attaches, which keeps the returned view the layout root. The parent only
    // informs layout params, and adding the view happens separately below.
    final View view = layoutInflater.inflate(R.layout.fragment_category_standard_create, root, false);
    // Requires a non-null root whenever attachToRoot is true; otherwise addView throws a
    // NullPointerException.
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentCategoryStandardCreateBinding bind(@NonNull final View view) {
    int id;
    // Each id is written just before its lookup, so a null result that exits this labeled block
    // leaves that id for the message. For example, with title_input_layout missing, twelve lookups
    // succeed and the exception names title_input_layout while tool_bar stays unchecked.
    missingId: {
      id = R.id.app_bar_layout;
      final AppBarLayout appBarLayout = view.findViewById(R.id.app_bar_layout);
      if (appBarLayout != null) {
        id = R.id.cancel_text_view;
        final TextView cancelTextView = view.findViewById(R.id.cancel_text_view);
        if (cancelTextView != null) {
          id = R.id.continue_btn;
          final Button continueBtn = view.findViewById(R.id.continue_btn);
          if (continueBtn != null) {
            id = R.id.delete_image_btn;
            final ImageView deleteImageBtn = view.findViewById(R.id.delete_image_btn);
            if (deleteImageBtn != null) {
              id = R.id.loading_view;
              final View loadingView = view.findViewById(R.id.loading_view);
              if (loadingView != null) {
                // Runs between the loading_view and media_placement_view checks, so anything the
                // nested bind throws comes before the later ids are tested.
                final ViewLoadingFullScreenBinding viewLoadingFullScreenbinding = ViewLoadingFullScreenBinding.bind(loadingView);
                id = R.id.media_placement_view;
                final CardView mediaPlacementView = view.findViewById(R.id.media_placement_view);
                if (mediaPlacementView != null) {
                  id = R.id.permissions_recycler_view;
                  final RecyclerView permissionsRecyclerView = view.findViewById(R.id.permissions_recycler_view);
                  if (permissionsRecyclerView != null) {
                    id = R.id.permissions_view;
                    final LinearLayout permissionsView = view.findViewById(R.id.permissions_view);
                    if (permissionsView != null) {
                      id = R.id.photo_image_view;
                      final ImageView photoImageView = view.findViewById(R.id.photo_image_view);
                      if (photoImageView != null) {
                        id = R.id.scroll_view;
                        final NestedScrollView scrollView = view.findViewById(R.id.scroll_view);
                        if (scrollView != null) {
                          id = R.id.title_edit_text;
                          final AppCompatEditText titleEditText = view.findViewById(R.id.title_edit_text);
                          if (titleEditText != null) {
                            id = R.id.title_input_layout;
                            final TextInputLayout titleInputLayout = view.findViewById(R.id.title_input_layout);
                            if (titleInputLayout != null) {
                              id = R.id.tool_bar;
                              final Toolbar toolBar = view.findViewById(R.id.tool_bar);
                              if (toolBar != null) {
                                // The root is cast only here, after all thirteen children are
                                // found, so a non-CoordinatorLayout root fails with
                                // ClassCastException last.
                                return new FragmentCategoryStandardCreateBinding(
                                    (CoordinatorLayout) view, appBarLayout, cancelTextView,
                                    continueBtn, deleteImageBtn, viewLoadingFullScreenbinding,
                                    mediaPlacementView, permissionsRecyclerView, permissionsView,
                                    photoImageView, scrollView, titleEditText, titleInputLayout,
                                    toolBar);
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName maps the int id to its package:type/entry string for the message.
    final String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
