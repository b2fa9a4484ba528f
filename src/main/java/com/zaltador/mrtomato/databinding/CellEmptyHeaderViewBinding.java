/*
 * Wraps the cell_empty_header_view layout as a binding with nothing but its root View, since there
 * are no children to look up. Both inflate overloads route through bind, which accepts any
 * non-null view and wraps it.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellEmptyHeaderViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private CellEmptyHeaderViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CellEmptyHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellEmptyHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; it is attached separately below. If
        // attachment is requested with a null parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.cell_empty_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellEmptyHeaderViewBinding bind(@NonNull View rootView) {
        // A null root fails at once with the message rootView rather than producing a binding
        // whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new CellEmptyHeaderViewBinding(rootView);
    }
}
