/*
 * Binds the home screen layout: a container frame plus a connection warning block with its text.
 * Both inflate overloads lead into bind, which resolves each view by ID under the root and either
 * returns a binding holding all three or throws, naming the first ID it could not find.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ActivityHomeBinding implements ViewBinding {
    /**
     * Root компоненты
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Текст, который показываем при проблемах со связью
     */
    @NonNull
    public final AppCompatTextView connectionText;

    /**
     * Блок с предупреждением о проблемах со связью
     */
    @NonNull
    public final LinearLayout connectionView;

    /**
     * Контейнер
     */
    @NonNull
    public final FrameLayout container;

    private ActivityHomeBinding(@NonNull LinearLayout rootView,
                                @NonNull AppCompatTextView connectionText, @NonNull LinearLayout connectionView,
                                @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.connectionText = connectionText;
        this.connectionView = connectionView;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the root gets no parent-derived layout parameters and is
        // attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        // Attaching is done here rather than by the inflater; a true flag with a null parent fails
        // with NullPointerException.
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order connection_text, connection_view, container, with id updated
        // before each, so after a break id names the first view that was absent.
        missingId: {
            id = R.id.connection_text;
            AppCompatTextView connectionText = rootView.findViewById(id);
            if(connectionText == null) {
                break missingId;
            }

            id = R.id.connection_view;
            LinearLayout connectionView = rootView.findViewById(id);
            if(connectionView == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if(container == null) {
                break missingId;
            }

            // rootView must itself be a LinearLayout or this cast throws ClassCastException.
            return new ActivityHomeBinding((LinearLayout)rootView, connectionText, connectionView,
                    container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
