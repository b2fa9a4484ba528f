/*
 * Binds the update-available layout, a LinearLayout root with a single Button, to a typed field.
 * inflate builds the tree and calls bind. bind looks up the button by ID and either returns the
 * binding or throws a NullPointerException naming the missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentUpdateAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button updateBtn;

  private FragmentUpdateAvailableBinding(@NonNull LinearLayout rootView,
      @NonNull Button updateBtn) {
    this.rootView = rootView;
    this.updateBtn = updateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below and happens only when requested, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_update_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateAvailableBinding bind(@NonNull View rootView) {
    int id;
    // With only one view to find, a single null check is enough, without the labeled block used
    // when there are several children.
    id = R.id.update_btn;
    Button updateBtn = rootView.findViewById(id);
    if (updateBtn == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast to LinearLayout, so a layout with another root type throws
    // ClassCastException here.
    return new FragmentUpdateAvailableBinding((LinearLayout) rootView, updateBtn);
  }
}
