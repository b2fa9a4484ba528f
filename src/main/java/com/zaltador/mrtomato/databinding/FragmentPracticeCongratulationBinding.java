/*
 * Binds the fragment_practice_congratulation layout to typed references: a result text view, a
 * toolbar and a try-again button, held with the LinearLayout root. inflate builds the tree and
 * calls bind, which looks up the three ids in order and throws, naming the first one missing.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentPracticeCongratulationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView resultTV;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final AppCompatButton tryAgainBtn;

  /**
   * Private; bind is the only caller and checks every view for null first.
   */
  private FragmentPracticeCongratulationBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView resultTV, @NonNull Toolbar toolBar,
      @NonNull AppCompatButton tryAgainBtn) {
    this.rootView = rootView;
    this.resultTV = resultTV;
    this.toolBar = toolBar;
    this.tryAgainBtn = tryAgainBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPracticeCongratulationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only when attachToParent is false, since attaching calls addView on
   * the parent.
   */
  @NonNull
  public static FragmentPracticeCongratulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout parameters; it is not attached here.
    View root = inflater.inflate(R.layout.fragment_practice_congratulation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPracticeCongratulationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Checked in the order resultTV, tool_bar, try_again_btn; with the last two both missing, the
    // message names tool_bar.
    missingId: {
      id = R.id.resultTV;
      AppCompatTextView resultTV = rootView.findViewById(id);
      if (resultTV == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.try_again_btn;
      AppCompatButton tryAgainBtn = rootView.findViewById(id);
      if (tryAgainBtn == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentPracticeCongratulationBinding((LinearLayout) rootView, resultTV, toolBar,
          tryAgainBtn);
    }
    // Turns the failing id into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
