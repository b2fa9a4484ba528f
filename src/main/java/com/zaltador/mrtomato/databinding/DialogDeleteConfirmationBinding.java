/*
 * Binds the dialog_delete_confirmation layout, a LinearLayout with title, cancel and delete
 * TextViews, to final fields that stay fixed for the holder's life. The inflate overloads build
 * the tree and pass it to bind. bind can also wrap a tree built elsewhere, and it fails fast
 * rather than returning a partly filled holder.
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

public final class DialogDeleteConfirmationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final TextView titleTextView;

  private DialogDeleteConfirmationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView deleteTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.deleteTextView = deleteTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params, then added with
    // addView if asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_delete_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteConfirmationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each found child feeds the constructor; a null lookup breaks out of the labeled block to
      // the throw below.
      id = R.id.cancel_text_view;
      TextView cancelTextView = (TextView) rootView.findViewById(id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.delete_text_view;
      TextView deleteTextView = (TextView) rootView.findViewById(id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = (TextView) rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DialogDeleteConfirmationBinding((LinearLayout) rootView, cancelTextView,
          deleteTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, for example
    // one ending in :id/delete_text_view when that child is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
