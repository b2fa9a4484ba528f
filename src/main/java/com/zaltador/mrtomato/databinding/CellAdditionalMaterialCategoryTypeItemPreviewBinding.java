/*
 * Binds the preview variant of the category type cell, a LinearLayout holding one title TextView.
 * Either inflate overload inflates cell_additional_material_category_type_item_preview and then
 * binds it, and bind can also wrap a view inflated elsewhere, as long as it carries
 * title_text_view.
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

public final class CellAdditionalMaterialCategoryTypeItemPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Текст для предпросмотра
     */
    @NonNull
    public final TextView titleTextView;

    private CellAdditionalMaterialCategoryTypeItemPreviewBinding(@NonNull LinearLayout rootView,
                                                                 @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root gets no parent-derived layout
     * parameters.
     */
    @NonNull
    public static CellAdditionalMaterialCategoryTypeItemPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAdditionalMaterialCategoryTypeItemPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_additional_material_category_type_item_preview, parent, false);
        // A true flag with a null parent makes addView throw NullPointerException.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAdditionalMaterialCategoryTypeItemPreviewBinding bind(@NonNull View rootView) {
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        // The message names the missing ID through getResourceName, then the NullPointerException
        // stops binding.
        if(titleTextView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.title_text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast fails with ClassCastException if the root is not a LinearLayout.
        return new CellAdditionalMaterialCategoryTypeItemPreviewBinding((LinearLayout)rootView,
                titleTextView);
    }
}
