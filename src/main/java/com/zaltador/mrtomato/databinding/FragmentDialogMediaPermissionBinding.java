/*
 * Wraps the inflated media-permission dialog layout, a CardView holding two buttons, an image and
 * a text, so callers get typed, non-null child references instead of repeated lookups. Both
 * inflate overloads end in bind, which looks up each child under the root and builds the holder
 * only when every lookup succeeds. Otherwise bind throws, naming the first absent id. getRoot
 * returns the same CardView that bind received, and the caller uses it as the dialog's content
 * view.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogMediaPermissionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton allowBtn;

  @NonNull
  public final AppCompatButton denyBtn;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView textView;

  private FragmentDialogMediaPermissionBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton allowBtn, @NonNull AppCompatButton denyBtn,
      @NonNull AppCompatImageView imageView, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.allowBtn = allowBtn;
    this.denyBtn = denyBtn;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogMediaPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container, and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogMediaPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the layout's own root rather than
    // the parent, and bind needs that root. A supplied parent then only shapes the layout
    // parameters. Attaching is done afterwards by addView, so parent must be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_dialog_media_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogMediaPermissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.allow_btn;
      AppCompatButton allowBtn = rootView.findViewById(id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.deny_btn;
      AppCompatButton denyBtn = rootView.findViewById(id);
      if (denyBtn == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView. Any other root type fails here with
      // ClassCastException.
      return new FragmentDialogMediaPermissionBinding((CardView) rootView, allowBtn, denyBtn,
          imageView, textView);
    }
    // This line is reached only through a break, so id still holds the lookup that failed. For
    // example, if allow_btn is present but deny_btn is absent, the message names deny_btn in its
    // package:type/entry resource form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
