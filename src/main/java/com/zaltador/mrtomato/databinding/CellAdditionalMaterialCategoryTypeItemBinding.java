/*
 * Binds a list cell for a material category type: one title TextView inside a LinearLayout root.
 * inflate creates the view from cell_additional_material_category_type_item and hands it to bind,
 * which checks the single ID and wraps the root; it uses the same title_text_view ID and structure
 * as the plain category cell, so the two differ only in the layout they inflate.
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

public final class CellAdditionalMaterialCategoryTypeItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Заголовок
     */
    @NonNull
    public final TextView titleTextView;

    private CellAdditionalMaterialCategoryTypeItemBinding(@NonNull LinearLayout rootView,
                                                          @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellAdditionalMaterialCategoryTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAdditionalMaterialCategoryTypeItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps the returned view as the cell root; attaching then happens via
        // addView only when asked.
        View root = inflater.inflate(R.layout.cell_additional_material_category_type_item, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAdditionalMaterialCategoryTypeItemBinding bind(@NonNull View rootView) {
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        // There is no fallback: without title_text_view the method throws instead of returning a
        // binding.
        if(titleTextView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.title_text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new CellAdditionalMaterialCategoryTypeItemBinding((LinearLayout)rootView,
                titleTextView);
    }
}
