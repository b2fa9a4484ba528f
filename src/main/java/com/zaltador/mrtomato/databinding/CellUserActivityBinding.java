/*
 * Binds cell_user_activity's CardView root, a ConstraintLayout Barrier and seven TextViews for
 * role, name, email, phone and three activity figures. inflate builds the tree unattached,
 * attaches it on request and passes the root to bind. bind requires every id, the barrier
 * included, and reports the first one missing in a NullPointerException. The fields are final and
 * assigned once in the private constructor.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellUserActivityBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The Barrier is a layout helper, but bind still requires it, so dropping it from the layout
   * breaks binding.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView roleNameTextView;

  @NonNull
  public final TextView textViewUserActivityPractice;

  @NonNull
  public final TextView textViewUserActivitySystemEngagement;

  @NonNull
  public final TextView textViewUserActivityTest;

  @NonNull
  public final TextView userEmailTextView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userPhoneNumberTextView;

  private CellUserActivityBinding(@NonNull CardView rootView, @NonNull Barrier barrier,
      @NonNull TextView roleNameTextView, @NonNull TextView textViewUserActivityPractice,
      @NonNull TextView textViewUserActivitySystemEngagement,
      @NonNull TextView textViewUserActivityTest, @NonNull TextView userEmailTextView,
      @NonNull TextView userNameTextView, @NonNull TextView userPhoneNumberTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.roleNameTextView = roleNameTextView;
    this.textViewUserActivityPractice = textViewUserActivityPractice;
    this.textViewUserActivitySystemEngagement = textViewUserActivitySystemEngagement;
    this.textViewUserActivityTest = textViewUserActivityTest;
    this.userEmailTextView = userEmailTextView;
    this.userNameTextView = userNameTextView;
    this.userPhoneNumberTextView = userPhoneNumberTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView after inflation, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.cell_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.barrier;
      // The barrier is checked first, so its absence is reported ahead of any missing text view.
      Barrier barrier = rootView.findViewById(id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.role_name_text_view;
      TextView roleNameTextView = rootView.findViewById(id);
      if (roleNameTextView == null) {
        break missingId;
      }

      // These ids mix camel and snake case, and the lookup uses them exactly as the layout
      // declares them.
      id = R.id.textView_user_activity_practice;
      TextView textViewUserActivityPractice = rootView.findViewById(id);
      if (textViewUserActivityPractice == null) {
        break missingId;
      }

      id = R.id.textView_user_activity_system_engagement;
      TextView textViewUserActivitySystemEngagement = rootView.findViewById(id);
      if (textViewUserActivitySystemEngagement == null) {
        break missingId;
      }

      id = R.id.textView_user_activity_test;
      TextView textViewUserActivityTest = rootView.findViewById(id);
      if (textViewUserActivityTest == null) {
        break missingId;
      }

      id = R.id.user_email_text_view;
      TextView userEmailTextView = rootView.findViewById(id);
      if (userEmailTextView == null) {
        break missingId;
      }

      id = R.id.user_name_text_view;
      TextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      id = R.id.user_phone_number_text_view;
      TextView userPhoneNumberTextView = rootView.findViewById(id);
      if (userPhoneNumberTextView == null) {
        break missingId;
      }

      // The root has to be a CardView for this cast; another root type throws ClassCastException.
      return new CellUserActivityBinding((CardView) rootView, barrier, roleNameTextView,
          textViewUserActivityPractice, textViewUserActivitySystemEngagement,
          textViewUserActivityTest, userEmailTextView, userNameTextView, userPhoneNumberTextView);
    }
    // With barrier, role_name_text_view and textView_user_activity_practice found but
    // textView_user_activity_system_engagement absent, id holds that id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
