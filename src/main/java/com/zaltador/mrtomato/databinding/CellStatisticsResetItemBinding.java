/*
 * Binds the single reset_statistics_text_view inside a LinearLayout root for
 * cell_statistics_reset_item. inflate creates the view tree and passes its root to bind, which
 * either returns the binding or throws if the text view is absent.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellStatisticsResetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView resetStatisticsTextView;

  private CellStatisticsResetItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView resetStatisticsTextView) {
    this.rootView = rootView;
    this.resetStatisticsTextView = resetStatisticsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellStatisticsResetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellStatisticsResetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; when attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.cell_statistics_reset_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellStatisticsResetItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.reset_statistics_text_view;
      TextView resetStatisticsTextView = rootView.findViewById(id);
      if (resetStatisticsTextView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException for any other root type.
      return new CellStatisticsResetItemBinding((LinearLayout) rootView, resetStatisticsTextView);
    }
    // Only one lookup exists, so a break always leaves id on R.id.reset_statistics_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
