/*
 * Binds the wine menu items list layout, whose root is a FrameLayout. It holds references to a
 * main floating button, its sub-menu of five add cards, an app bar with toolbar and title, a list
 * inside a swipe layout, a quiz prompt and a nested loading binding. inflate creates the tree from
 * R.layout.fragment_wine_menu_items_list, optionally attaches it, then calls bind. bind looks up
 * each child in a fixed order and wraps the loading include in its own binding as soon as it is
 * found. The first id it cannot find stops the lookups and is named in the thrown exception.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zaltador.mrtomato.R;

/**
 * A view Binding
 */
public final class FragmentWineMenuItemsListBinding implements ViewBinding {
  /**
   * The root view
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The add beer fab
   */
  @NonNull
  public final CardView addBeerFab;

  /**
   * The add cocktail fab
   */
  @NonNull
  public final CardView addCocktailFab;

  /**
   * The add other fab
   */
  @NonNull
  public final CardView addOtherFab;

  /**
   * The add strong alcohol fab
   */
  @NonNull
  public final CardView addStrongAlcoholFab;

  /**
   * The add wine fab
   */
  @NonNull
  public final CardView addWineFab;

  /**
   * The app bar layout
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * The category title text view
   */
  @NonNull
  public final AppCompatTextView categoryTitleTextView;

  /**
   * The floating action button
   */
  @NonNull
  public final FloatingActionButton floatingActionButton;

  /**
   * The floating action button sub menu
   */
  @NonNull
  public final LinearLayout floatingActionButtonSubMenu;

  /**
   * The loading view
   */
  @NonNull
  public final ViewLoadingFullScreenBinding loadingView;

  /**
   * The recycler view
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The swipe to refresh layout
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  /**
   * The take quiz btn
   */
  @NonNull
  public final AppCompatButton takeQuizBtn;

  /**
   * The take quiz placement view
   */
  @NonNull
  public final LinearLayout takeQuizPlacementView;

  /**
   * The tool bar
   */
  @NonNull
  public final Toolbar toolBar;

  /**
   * The constructor is private, so bind is the only creator, after all fifteen references have
   * been found.
   */
  private FragmentWineMenuItemsListBinding(@NonNull FrameLayout rootView,
      @NonNull CardView addBeerFab, @NonNull CardView addCocktailFab, @NonNull CardView addOtherFab,
      @NonNull CardView addStrongAlcoholFab, @NonNull CardView addWineFab,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView categoryTitleTextView,
      @NonNull FloatingActionButton floatingActionButton,
      @NonNull LinearLayout floatingActionButtonSubMenu,
      @NonNull ViewLoadingFullScreenBinding loadingView, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull AppCompatButton takeQuizBtn,
      @NonNull LinearLayout takeQuizPlacementView, @NonNull Toolbar toolBar) {
    this.rootView = rootView;
    this.addBeerFab = addBeerFab;
    this.addCocktailFab = addCocktailFab;
    this.addOtherFab = addOtherFab;
    this.addStrongAlcoholFab = addStrongAlcoholFab;
    this.addWineFab = addWineFab;
    this.appBarLayout = appBarLayout;
    this.categoryTitleTextView = categoryTitleTextView;
    this.floatingActionButton = floatingActionButton;
    this.floatingActionButtonSubMenu = floatingActionButtonSubMenu;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.takeQuizBtn = takeQuizBtn;
    this.takeQuizPlacementView = takeQuizPlacementView;
    this.toolBar = toolBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWineMenuItemsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWineMenuItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation takes the parent for layout params but never attaches; attaching happens only on
    // the attachToParent branch.
    View root = inflater.inflate(R.layout.fragment_wine_menu_items_list, parent, false);
    // A true flag with a null parent fails on addView, so callers must pass a parent whenever they
    // ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is updated before each lookup so that a break leaves the failing resource in it. Example:
   * if take_quiz_btn is absent, the twelve lookups before it pass, id becomes R.id.take_quiz_btn,
   * and the exception names that resource.
   */
  @NonNull
  public static FragmentWineMenuItemsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_beer_fab;
      // The five add_*_fab views are cast to CardView, not FloatingActionButton, so the layout
      // must declare them as CardView or a subclass, or the cast fails.
      CardView addBeerFab = (CardView) rootView.findViewById(id);
      if (addBeerFab == null) {
        break missingId;
      }

      id = R.id.add_cocktail_fab;
      CardView addCocktailFab = (CardView) rootView.findViewById(id);
      if (addCocktailFab == null) {
        break missingId;
      }

      id = R.id.add_other_fab;
      CardView addOtherFab = (CardView) rootView.findViewById(id);
      if (addOtherFab == null) {
        break missingId;
      }

      id = R.id.add_strong_alcohol_fab;
      CardView addStrongAlcoholFab = (CardView) rootView.findViewById(id);
      if (addStrongAlcoholFab == null) {
        break missingId;
      }

      id = R.id.add_wine_fab;
      CardView addWineFab = (CardView) rootView.findViewById(id);
      if (addWineFab == null) {
        break missingId;
      }

      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.category_title_text_view;
      AppCompatTextView categoryTitleTextView = (AppCompatTextView) rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.floating_action_button;
      FloatingActionButton floatingActionButton = (FloatingActionButton) rootView.findViewById(id);
      if (floatingActionButton == null) {
        break missingId;
      }

      id = R.id.floating_action_button_sub_menu;
      LinearLayout floatingActionButtonSubMenu = (LinearLayout) rootView.findViewById(id);
      if (floatingActionButtonSubMenu == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The include is fetched as a plain View, and its own binding checks its contents.
      View loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      // Any failure inside the nested bind propagates immediately, before recycler_view or any
      // later view is looked up.
      ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_to_refresh_layout;
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.take_quiz_btn;
      AppCompatButton takeQuizBtn = (AppCompatButton) rootView.findViewById(id);
      if (takeQuizBtn == null) {
        break missingId;
      }

      id = R.id.take_quiz_placement_view;
      LinearLayout takeQuizPlacementView = (LinearLayout) rootView.findViewById(id);
      if (takeQuizPlacementView == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = (Toolbar) rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only at this point, after every child lookup has
      // succeeded.
      return new FragmentWineMenuItemsListBinding((FrameLayout) rootView, addBeerFab, addCocktailFab,
          addOtherFab, addStrongAlcoholFab, addWineFab, appBarLayout, categoryTitleTextView,
          floatingActionButton, floatingActionButtonSubMenu, binding_loadingView, recyclerView,
          swipeToRefreshLayout, takeQuizBtn, takeQuizPlacementView, toolBar);
    }
    // getResourceName converts the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
