/*
 * Binds the location-permission screen: allow and deny buttons, an image and a prompt text inside
 * a ConstraintLayout root. Callers either inflate a fresh layout, which is then bound, or bind an
 * already inflated view; bind checks each of the four IDs in turn and throws a
 * NullPointerException naming the first one missing instead of returning a partial binding.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ActivityLocationPermissionBinding implements ViewBinding {
    /**
     * Root компонента
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Кнопка разрешить
     */
    @NonNull
    public final Button allowBtn;

    /**
     * Кнопка запретить
     */
    @NonNull
    public final Button denyBtn;

    /**
     * Image on the permission screen; like the other fields it is set once in the constructor and
     * is non-null after a successful bind.
     */
    @NonNull
    public final AppCompatImageView imageView;

    /**
     * Текст при запросе на разрешение доступа к гео
     */
    @NonNull
    public final AppCompatTextView textView;

    private ActivityLocationPermissionBinding(@NonNull ConstraintLayout rootView,
                                              @NonNull Button allowBtn, @NonNull Button denyBtn,
                                              @NonNull AppCompatImageView imageView,
                                              @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.allowBtn = allowBtn;
        this.denyBtn = denyBtn;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated with attach false and added afterwards only when attachToParent is
     * true; parent must then be non-null.
     */
    @NonNull
    public static ActivityLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_location_permission, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLocationPermissionBinding bind(@NonNull View rootView) {
        // Holds the ID of the current lookup; the labelled block is left with break as soon as one
        // lookup returns null, e.g. a missing deny_btn stops before image_view and text_view are
        // tried, and the message names deny_btn.
        int id;
        missingId: {
            id = R.id.allow_btn;
            Button allowBtn = rootView.findViewById(id);
            if(allowBtn == null) {
                break missingId;
            }

            id = R.id.deny_btn;
            Button denyBtn = rootView.findViewById(id);
            if(denyBtn == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = rootView.findViewById(id);
            if(imageView == null) {
                break missingId;
            }

            id = R.id.text_view;
            AppCompatTextView textView = rootView.findViewById(id);
            if(textView == null) {
                break missingId;
            }

            // Reached only when all four views were found; the root is cast to ConstraintLayout,
            // which throws ClassCastException for another type.
            return new ActivityLocationPermissionBinding((ConstraintLayout)rootView, allowBtn,
                    denyBtn, imageView, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
