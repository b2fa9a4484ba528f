/*
 * Wraps the fragment_dialog_ingredient_preview layout, a CardView root with two
 * AppCompatImageViews and four AppCompatTextViews. Either inflate overload inflates the layout and
 * defers to bind. bind finds the six children by id in turn and either returns a binding holding
 * them or throws, naming the first id that was not found. The fields are final public references,
 * so callers read the views directly and fill in their content themselves.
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
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class FragmentDialogIngredientPreviewBinding implements ViewBinding {
  /**
   * The root is private and typed as CardView; getRoot returns it with that type rather than plain
   * View.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView imageViewIngredient;

  @NonNull
  public final AppCompatImageView imageViewIngredientType;

  @NonNull
  public final AppCompatTextView textViewGoToDetails;

  @NonNull
  public final AppCompatTextView textViewName;

  @NonNull
  public final AppCompatTextView textViewPrice;

  @NonNull
  public final AppCompatTextView textViewValue;

  /**
   * Private; bind is its only caller and passes views that have already been checked for null.
   */
  private FragmentDialogIngredientPreviewBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView imageViewIngredient,
      @NonNull AppCompatImageView imageViewIngredientType,
      @NonNull AppCompatTextView textViewGoToDetails, @NonNull AppCompatTextView textViewName,
      @NonNull AppCompatTextView textViewPrice, @NonNull AppCompatTextView textViewValue) {
    this.rootView = rootView;
    this.imageViewIngredient = imageViewIngredient;
    this.imageViewIngredientType = imageViewIngredientType;
    this.textViewGoToDetails = textViewGoToDetails;
    this.textViewName = textViewName;
    this.textViewPrice = textViewPrice;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogIngredientPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the binding for a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogIngredientPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; the inflater never
    // attaches the root itself.
    View root = inflater.inflate(R.layout.fragment_dialog_ingredient_preview, parent, false);
    // Attaching is done here rather than by the inflater, so bind receives the layout root itself;
    // a true flag with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialogIngredientPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order and stop at the first null; for example, if text_view_price is
    // absent, the four lookups before it have run, id holds R.id.text_view_price, and the throw
    // names that entry.
    missingId: {
      id = R.id.image_view_ingredient;
      AppCompatImageView imageViewIngredient = rootView.findViewById(id);
      if (imageViewIngredient == null) {
        break missingId;
      }

      id = R.id.image_view_ingredient_type;
      AppCompatImageView imageViewIngredientType = rootView.findViewById(id);
      if (imageViewIngredientType == null) {
        break missingId;
      }

      id = R.id.text_view_go_to_details;
      AppCompatTextView textViewGoToDetails = rootView.findViewById(id);
      if (textViewGoToDetails == null) {
        break missingId;
      }

      id = R.id.text_view_name;
      AppCompatTextView textViewName = rootView.findViewById(id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.text_view_price;
      AppCompatTextView textViewPrice = rootView.findViewById(id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.text_view_value;
      AppCompatTextView textViewValue = rootView.findViewById(id);
      if (textViewValue == null) {
        break missingId;
      }

      // The root is cast to CardView only once all six children are found; any other root type
      // throws ClassCastException here.
      return new FragmentDialogIngredientPreviewBinding((CardView) rootView, imageViewIngredient,
          imageViewIngredientType, textViewGoToDetails, textViewName, textViewPrice, textViewValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is a NullPointerException carrying the resource name, so a layout missing a
    // view fails at bind time rather than on first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
