/*
 * Binds the cell_dashboard_general_info_two_values layout, whose root is a CardView, to typed
 * final fields: two barriers, a divider, two image views and two key/value text-view pairs.
 * Callers either inflate the layout, optionally attaching it to a parent, or hand an already
 * inflated root to bind. Both paths end in bind, which looks up each child by id and fails fast
 * with a NullPointerException naming the first id it cannot find. Once built, the binding only
 * holds these references, and getRoot returns the same CardView that is stored in cardView.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class CellDashboardGeneralInfoTwoValuesBinding implements ViewBinding {
    /**
     * Holds the same object as cardView. It stays private so that callers reach it through
     * getRoot, which the ViewBinding interface requires.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Barrier barrier1;

    @NonNull
    public final Barrier barrier2;

    /**
     * Not a child view: bind fills this with the inflated root itself, so cardView and getRoot()
     * refer to one CardView.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final AppCompatImageView hoverNextIconImageView;

    @NonNull
    public final AppCompatImageView iconImageView;

    @NonNull
    public final AppCompatTextView textViewKey1;

    @NonNull
    public final AppCompatTextView textViewKey2;

    @NonNull
    public final AppCompatTextView textViewValue1;

    @NonNull
    public final AppCompatTextView textViewValue2;

    /**
     * The constructor is private, so bind is the only way to build an instance and every argument
     * has already passed its null check by the time it is stored.
     */
    private CellDashboardGeneralInfoTwoValuesBinding(@NonNull CardView rootView, @NonNull Barrier barrier1,
            @NonNull Barrier barrier2, @NonNull CardView cardView, @NonNull View dividerView,
            @NonNull AppCompatImageView hoverNextIconImageView, @NonNull AppCompatImageView iconImageView,
            @NonNull AppCompatTextView textViewKey1, @NonNull AppCompatTextView textViewKey2,
            @NonNull AppCompatTextView textViewValue1, @NonNull AppCompatTextView textViewValue2) {
        this.rootView = rootView;
        this.barrier1 = barrier1;
        this.barrier2 = barrier2;
        this.cardView = cardView;
        this.dividerView = dividerView;
        this.hoverNextIconImageView = hoverNextIconImageView;
        this.iconImageView = iconImageView;
        this.textViewKey1 = textViewKey1;
        this.textViewKey2 = textViewKey2;
        this.textViewValue1 = textViewValue1;
        this.textViewValue2 = textViewValue2;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDashboardGeneralInfoTwoValuesBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root is left detached and gets no layout params
        // derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDashboardGeneralInfoTwoValuesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater build layout params from a
        // non-null parent, while attaching is left to the next step. If attachToParent is true and
        // parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.cell_dashboard_general_info_two_values, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDashboardGeneralInfoTwoValuesBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the view that
        // was just missed; only a complete set of views reaches the return. For example, if
        // divider_view is absent, id was last overwritten with R.id.divider_view, so the message
        // names that view and not a barrier.
        missingId: {
            id = R.id.barrier_1;
            Barrier barrier1 = rootView.findViewById(R.id.barrier_1);
            if (barrier1 == null) {
                break missingId;
            }

            id = R.id.barrier_2;
            Barrier barrier2 = rootView.findViewById(R.id.barrier_2);
            if (barrier2 == null) {
                break missingId;
            }

            // The root is cast here without a lookup and without updating id. If the layout's root
            // is not a CardView, this throws ClassCastException instead of the missing-view
            // message.
            CardView cardView = (CardView) rootView;

            id = R.id.divider_view;
            View dividerView = rootView.findViewById(R.id.divider_view);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.hover_next_icon_image_view;
            AppCompatImageView hoverNextIconImageView = rootView.findViewById(R.id.hover_next_icon_image_view);
            if (hoverNextIconImageView == null) {
                break missingId;
            }

            id = R.id.icon_image_view;
            AppCompatImageView iconImageView = rootView.findViewById(R.id.icon_image_view);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.textView_key_1;
            AppCompatTextView textViewKey1 = rootView.findViewById(R.id.textView_key_1);
            if (textViewKey1 == null) {
                break missingId;
            }

            id = R.id.textView_key_2;
            AppCompatTextView textViewKey2 = rootView.findViewById(R.id.textView_key_2);
            if (textViewKey2 == null) {
                break missingId;
            }

            id = R.id.textView_value_1;
            AppCompatTextView textViewValue1 = rootView.findViewById(R.id.textView_value_1);
            if (textViewValue1 == null) {
                break missingId;
            }

            id = R.id.textView_value_2;
            AppCompatTextView textViewValue2 = rootView.findViewById(R.id.textView_value_2);
            if (textViewValue2 == null) {
                break missingId;
            }

            // The same root is cast again for the private rootView field, which is why that field
            // and cardView always point to one object.
            return new CellDashboardGeneralInfoTwoValuesBinding((CardView) rootView, barrier1, barrier2, cardView,
                    dividerView, hoverNextIconImageView, iconImageView, textViewKey1, textViewKey2, textViewValue1,
                    textViewValue2);
        }
        // getResourceName turns the numeric id into its readable package:type/entry name, so the
        // exception shows which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
