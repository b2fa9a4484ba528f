/*
 * Exposes the views of the checklists analytics dashboard layout as typed fields, found once
 * instead of through repeated id lookups. The two inflate methods inflate that layout and hand the
 * result to bind, which can also take a view inflated by other means. bind resolves every required
 * id in a fixed order and constructs the object only when all of them are found; otherwise it
 * throws with the name of the first one missing. The root has to be a SwipeRefreshLayout and is
 * reachable through both getRoot and swipeToRefreshLayout.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;

/**
 * Fields are final and filled once through the private constructor. Since bind is its only caller
 * and rejects any missing view, an instance never holds a null field.
 */
public final class FragmentDashboardChecklistsAnalyticsBinding implements ViewBinding {
  /**
   * Top of the inflated layout, returned by getRoot; swipeToRefreshLayout is the same object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView cardViewChart;

  @NonNull
  public final CardView cardViewCompletedToday;

  @NonNull
  public final CardView cardViewHardest;

  @NonNull
  public final CardView cardViewNoChecklists;

  @NonNull
  public final CardView cardViewNoDifficulties;

  @NonNull
  public final CardView cardViewSpotChecker;

  /**
   * Typed only as View, so anything beyond View methods needs a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView hardestChecklistArrowNext;

  @NonNull
  public final AppCompatImageView hoverNextIconImageView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatImageView imageViewCheckMark;

  @NonNull
  public final AppCompatImageView imageViewSmiley;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * Set in bind by casting the root, not by an id lookup, so it is always the same object as
   * getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeToRefreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final AppCompatTextView textViewCompletedValue;

  @NonNull
  public final AppCompatTextView textViewHardestChecklist;

  @NonNull
  public final AppCompatTextView textViewHardestChecklistDesc;

  @NonNull
  public final AppCompatTextView textViewHardestChecklistTitle;

  @NonNull
  public final AppCompatTextView textViewSpotChecker;

  @NonNull
  public final AppCompatTextView textViewSpotCheckerValue;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Assigns the arguments unchanged and validates nothing; it depends on bind having checked every
   * view first.
   */
  private FragmentDashboardChecklistsAnalyticsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull CardView cardViewChart, @NonNull CardView cardViewCompletedToday,
      @NonNull CardView cardViewHardest, @NonNull CardView cardViewNoChecklists,
      @NonNull CardView cardViewNoDifficulties, @NonNull CardView cardViewSpotChecker,
      @NonNull View divider, @NonNull AppCompatImageView hardestChecklistArrowNext,
      @NonNull AppCompatImageView hoverNextIconImageView,
      @NonNull AppCompatImageView iconImageView,
      @NonNull AppCompatImageView imageViewCheckMark,
      @NonNull AppCompatImageView imageViewSmiley, @NonNull NestedScrollView nestedScrollView,
      @NonNull SwipeRefreshLayout swipeToRefreshLayout, @NonNull TabLayout tabLayout,
      @NonNull AppCompatTextView textViewCompletedValue,
      @NonNull AppCompatTextView textViewHardestChecklist,
      @NonNull AppCompatTextView textViewHardestChecklistDesc,
      @NonNull AppCompatTextView textViewHardestChecklistTitle,
      @NonNull AppCompatTextView textViewSpotChecker,
      @NonNull AppCompatTextView textViewSpotCheckerValue, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.cardViewChart = cardViewChart;
    this.cardViewCompletedToday = cardViewCompletedToday;
    this.cardViewHardest = cardViewHardest;
    this.cardViewNoChecklists = cardViewNoChecklists;
    this.cardViewNoDifficulties = cardViewNoDifficulties;
    this.cardViewSpotChecker = cardViewSpotChecker;
    this.divider = divider;
    this.hardestChecklistArrowNext = hardestChecklistArrowNext;
    this.hoverNextIconImageView = hoverNextIconImageView;
    this.iconImageView = iconImageView;
    this.imageViewCheckMark = imageViewCheckMark;
    this.imageViewSmiley = imageViewSmiley;
    this.nestedScrollView = nestedScrollView;
    this.swipeToRefreshLayout = swipeToRefreshLayout;
    this.tabLayout = tabLayout;
    this.textViewCompletedValue = textViewCompletedValue;
    this.textViewHardestChecklist = textViewHardestChecklist;
    this.textViewHardestChecklistDesc = textViewHardestChecklistDesc;
    this.textViewHardestChecklistTitle = textViewHardestChecklistTitle;
    this.textViewSpotChecker = textViewSpotChecker;
    this.textViewSpotCheckerValue = textViewSpotCheckerValue;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent: the root is detached and has no container layout params until the
   * caller adds it somewhere.
   */
  @NonNull
  public static FragmentDashboardChecklistsAnalyticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; when it is true, a null parent fails at
   * parent.addView.
   */
  @NonNull
  public static FragmentDashboardChecklistsAnalyticsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here, so the inflater returns the layout's own root rather than the
    // parent, while still taking layout params from a given parent. bind relies on this because it
    // casts the root to SwipeRefreshLayout.
    View root = inflater.inflate(R.layout.fragment_dashboard_checklists_analytics, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the returned root unchanged, so bind binds the layout and
      // not the parent.
      parent.addView(root);
    }
    // Any required id absent from the inflated layout surfaces here as the exception thrown by
    // bind.
    return bind(root);
  }

  /**
   * Searches rootView and its descendants, so any tree carrying these ids binds, not only one from
   * inflate. A view found with an incompatible type throws ClassCastException at its assignment,
   * because findViewById returns a generic type.
   */
  @NonNull
  public static FragmentDashboardChecklistsAnalyticsBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    // Because id is set right before each lookup, it holds the failing id when the block is left.
    // If textView_spot_checker and viewPager2 were both absent, the error would name
    // textView_spot_checker, the earlier check.
    missingId: {
      id = R.id.card_view_chart;
      CardView cardViewChart = rootView.findViewById(id);
      if (cardViewChart == null) {
        break missingId;
      }

      id = R.id.card_view_completed_today;
      CardView cardViewCompletedToday = rootView.findViewById(id);
      if (cardViewCompletedToday == null) {
        break missingId;
      }

      id = R.id.card_view_hardest;
      CardView cardViewHardest = rootView.findViewById(id);
      if (cardViewHardest == null) {
        break missingId;
      }

      id = R.id.card_view_no_checklists;
      CardView cardViewNoChecklists = rootView.findViewById(id);
      if (cardViewNoChecklists == null) {
        break missingId;
      }

      id = R.id.card_view_no_difficulties;
      CardView cardViewNoDifficulties = rootView.findViewById(id);
      if (cardViewNoDifficulties == null) {
        break missingId;
      }

      id = R.id.card_view_spot_checker;
      CardView cardViewSpotChecker = rootView.findViewById(id);
      if (cardViewSpotChecker == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.hardest_checklist_arrow_next;
      AppCompatImageView hardestChecklistArrowNext = rootView.findViewById(id);
      if (hardestChecklistArrowNext == null) {
        break missingId;
      }

      id = R.id.hover_next_icon_image_view;
      AppCompatImageView hoverNextIconImageView = rootView.findViewById(id);
      if (hoverNextIconImageView == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.imageView_check_mark;
      AppCompatImageView imageViewCheckMark = rootView.findViewById(id);
      if (imageViewCheckMark == null) {
        break missingId;
      }

      id = R.id.imageView_smiley;
      AppCompatImageView imageViewSmiley = rootView.findViewById(id);
      if (imageViewSmiley == null) {
        break missingId;
      }

      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      // Cast instead of looked up: if the root is some other type, ClassCastException is thrown
      // here, before tab_layout and the later ids are checked, and no missing-view message is
      // produced.
      SwipeRefreshLayout swipeToRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.textView_completed_value;
      AppCompatTextView textViewCompletedValue = rootView.findViewById(id);
      if (textViewCompletedValue == null) {
        break missingId;
      }

      id = R.id.textView_hardest_checklist;
      AppCompatTextView textViewHardestChecklist = rootView.findViewById(id);
      if (textViewHardestChecklist == null) {
        break missingId;
      }

      id = R.id.textView_hardest_checklist_desc;
      AppCompatTextView textViewHardestChecklistDesc = rootView.findViewById(id);
      if (textViewHardestChecklistDesc == null) {
        break missingId;
      }

      id = R.id.textView_hardest_checklist_title;
      AppCompatTextView textViewHardestChecklistTitle = rootView.findViewById(id);
      if (textViewHardestChecklistTitle == null) {
        break missingId;
      }

      id = R.id.textView_spot_checker;
      AppCompatTextView textViewSpotChecker = rootView.findViewById(id);
      if (textViewSpotChecker == null) {
        break missingId;
      }

      id = R.id.textView_spot_checker_value;
      AppCompatTextView textViewSpotCheckerValue = rootView.findViewById(id);
      if (textViewSpotCheckerValue == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = rootView.findViewById(id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Casting rootView again for the first argument means rootView and swipeToRefreshLayout end
      // up as the same object.
      return new FragmentDashboardChecklistsAnalyticsBinding((SwipeRefreshLayout) rootView,
          cardViewChart, cardViewCompletedToday, cardViewHardest, cardViewNoChecklists,
          cardViewNoDifficulties, cardViewSpotChecker, divider, hardestChecklistArrowNext,
          hoverNextIconImageView, iconImageView, imageViewCheckMark, imageViewSmiley,
          nestedScrollView, swipeToRefreshLayout, tabLayout, textViewCompletedValue,
          textViewHardestChecklist, textViewHardestChecklistDesc, textViewHardestChecklistTitle,
          textViewSpotChecker, textViewSpotCheckerValue, viewPager2);
    }
    // getResourceName gives the id's package:type/entry name, so the message shows a name ending
    // in id/card_view_spot_checker instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout mismatch is signalled as NullPointerException, which is the type callers must catch
    // to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
