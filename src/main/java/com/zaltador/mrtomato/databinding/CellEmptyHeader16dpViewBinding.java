/*
 * Wraps the cell_empty_header_16dp_view layout in a binding that holds only its root View, because
 * the layout has no child ids to resolve. Every construction path goes through bind, whose only
 * check rejects a null root; the inflate overloads just create and optionally attach the view
 * first.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellEmptyHeader16dpViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private CellEmptyHeader16dpViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CellEmptyHeader16dpViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellEmptyHeader16dpViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated detached and added to parent only on request. attachToParent true
        // with a null parent therefore ends in a NullPointerException at addView.
        View root = inflater.inflate(R.layout.cell_empty_header_16dp_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellEmptyHeader16dpViewBinding bind(@NonNull View rootView) {
        // This rejects a null root with a NullPointerException carrying the message rootView, even
        // though the parameter is annotated non-null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CellEmptyHeader16dpViewBinding(rootView);
    }
}
