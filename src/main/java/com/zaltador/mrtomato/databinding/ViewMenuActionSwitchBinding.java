/*
 * Ties the views of the view_menu_action_switch layout to typed fields: a LinearLayout root
 * holding switchBackgroundView and the SwitchCompat switchBtn. bind finds both by id, background
 * first, and throws naming the first absent one. inflate builds the layout and hands its root to
 * bind.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ViewMenuActionSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id, so unlike the loading bindings it is a separate view from the root, even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout switchBackgroundView;

  @NonNull
  public final SwitchCompat switchBtn;

  private ViewMenuActionSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout switchBackgroundView, @NonNull SwitchCompat switchBtn) {
    this.rootView = rootView;
    this.switchBackgroundView = switchBackgroundView;
    this.switchBtn = switchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuActionSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is added to parent only when attachToParent is true, and in that case parent must be
   * non-null.
   */
  @NonNull
  public static ViewMenuActionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_menu_action_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuActionSwitchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.switch_background_view;
      LinearLayout switchBackgroundView = rootView.findViewById(id);
      if (switchBackgroundView == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      // If switch_btn exists but is not a SwitchCompat, the assignment throws ClassCastException
      // instead of reporting the view as missing.
      SwitchCompat switchBtn = rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      return new ViewMenuActionSwitchBinding((LinearLayout) rootView, switchBackgroundView,
          switchBtn);
    }
    // id still holds whichever of the two ids failed, since each was set just before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
