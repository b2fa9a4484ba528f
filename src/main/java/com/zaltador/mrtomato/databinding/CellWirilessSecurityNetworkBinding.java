/*
 * Holds typed references to the views of the cell_wiriless_security_network layout, a LinearLayout
 * with two TextViews and a Switch. Both inflate overloads create the view tree and hand it to
 * bind. bind looks each child up by ID, then either builds the holder or throws, naming the first
 * ID it could not find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellWirilessSecurityNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView idTextView;

  @NonNull
  public final Switch switchBtn;

  @NonNull
  public final TextView titleTextView;

  private CellWirilessSecurityNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull TextView idTextView, @NonNull Switch switchBtn, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.idTextView = idTextView;
    this.switchBtn = switchBtn;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWirilessSecurityNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellWirilessSecurityNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. Attaching is then done by hand, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.cell_wiriless_security_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWirilessSecurityNetworkBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so a break leaves the missing one in it. For example,
    // with no switch_btn the message ends in :id/switch_btn.
    missingId: {
      id = R.id.id_text_view;
      TextView idTextView = (TextView) rootView.findViewById(id);
      if (idTextView == null) {
        break missingId;
      }

      id = R.id.switch_btn;
      Switch switchBtn = (Switch) rootView.findViewById(id);
      if (switchBtn == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new CellWirilessSecurityNetworkBinding((LinearLayout) rootView, idTextView, switchBtn,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
