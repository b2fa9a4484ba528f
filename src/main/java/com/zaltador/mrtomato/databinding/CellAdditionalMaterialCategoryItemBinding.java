/*
 * Binds a list cell that shows a category title: a LinearLayout root holding one title TextView.
 * Both inflate overloads end in bind, which needs only that one view, so no labelled block is
 * used; the lookup either succeeds or throws at once.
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

/**
 * Ячейка с названием категории
 */
public final class CellAdditionalMaterialCategoryItemBinding implements ViewBinding {
    /**
     * Root of the cell, exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Заголовок, например, название категории
     */
    @NonNull
    public final TextView titleTextView;

    private CellAdditionalMaterialCategoryItemBinding(@NonNull LinearLayout rootView,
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
    public static CellAdditionalMaterialCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellAdditionalMaterialCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added manually when requested; attachToParent true needs a
        // non-null parent, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.cell_additional_material_category_item, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellAdditionalMaterialCategoryItemBinding bind(@NonNull View rootView) {
        TextView titleTextView = rootView.findViewById(R.id.title_text_view);
        // A missing title_text_view is reported by its resource name, ending in
        // id/title_text_view, in a NullPointerException.
        if(titleTextView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.title_text_view);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // ClassCastException if the root is not a LinearLayout.
        return new CellAdditionalMaterialCategoryItemBinding((LinearLayout)rootView, titleTextView);
    }
}
