/*
 * Turns the terms-and-conditions dialog layout into typed references: a card root, title and
 * description texts, two action buttons, and a loading block with its progress bar and text.
 * Callers get an instance from either inflate overload, which both delegate to bind, or from bind
 * on an existing view. bind looks up all seven children and throws on the first one that is
 * absent, so every public field is non-null on a returned instance.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogTermsAndConditionsBinding implements ViewBinding {
  /**
   * Exposed only via getRoot, the view the ViewBinding interface returns.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton agreeTermsButton;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final TextView loadingTextView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView titleTextView;

  @NonNull
  public final AppCompatButton viewTermsButton;

  private FragmentDialogTermsAndConditionsBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton agreeTermsButton, @NonNull AppCompatTextView descriptionTextView,
      @NonNull TextView loadingTextView, @NonNull LinearLayout loadingView,
      @NonNull ProgressBar progressBar, @NonNull AppCompatTextView titleTextView,
      @NonNull AppCompatButton viewTermsButton) {
    this.rootView = rootView;
    this.agreeTermsButton = agreeTermsButton;
    this.descriptionTextView = descriptionTextView;
    this.loadingTextView = loadingTextView;
    this.loadingView = loadingView;
    this.progressBar = progressBar;
    this.titleTextView = titleTextView;
    this.viewTermsButton = viewTermsButton;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the card detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the card itself and bind can cast
    // it. Parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_dialog_terms_and_conditions, parent, false);
    if (attachToParent) {
      // Attaching manually means attachToParent true must come with a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogTermsAndConditionsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id in id and breaks out on a null lookup. The later steps are skipped,
    // and the code after the block reports that id. With all seven views present, control returns
    // from inside the block and never reaches the throw.
    missingId: {
      id = R.id.agree_terms_button;
      AppCompatButton agreeTermsButton = rootView.findViewById(id);
      if (agreeTermsButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      AppCompatTextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.loading_text_view;
      TextView loadingTextView = rootView.findViewById(id);
      if (loadingTextView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      LinearLayout loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      AppCompatTextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.view_terms_button;
      AppCompatButton viewTermsButton = rootView.findViewById(id);
      if (viewTermsButton == null) {
        break missingId;
      }

      // Expects rootView to be the layout's CardView root; another view type fails this cast.
      return new FragmentDialogTermsAndConditionsBinding((CardView) rootView, agreeTermsButton,
          descriptionTextView, loadingTextView, loadingView, progressBar, titleTextView,
          viewTermsButton);
    }
    // Turns the failing id into its full resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
