/*
 * Holds typed references to the close button, page-indicator dots and media pager of the
 * full-screen media layout. Either inflate overload ends in bind, which looks up each view by ID
 * under the root and builds the binding only if every one is found; otherwise it throws, naming
 * the first missing ID.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.zaltador.mrtomato.R;
import com.zaltador.mrtomato.ui.media.common.widget.PreviewViewPager;

/**
 * Вьюшка с фулскрином
 */
public final class ActivityFullScreenMediaBinding implements ViewBinding {
    /**
     * Root компонента
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Кнопка закрытия
     */
    @NonNull
    public final AppCompatImageView closeImageView;

    /**
     * Точки индикатора страниц
     */
    @NonNull
    public final TabLayout tabDots;

    /**
     * Вьюпейджер с медиа
     */
    @NonNull
    public final PreviewViewPager viewPager;

    private ActivityFullScreenMediaBinding(@NonNull RelativeLayout rootView,
                                           @NonNull AppCompatImageView closeImageView, @NonNull TabLayout tabDots,
                                           @NonNull PreviewViewPager viewPager) {
        this.rootView = rootView;
        this.closeImageView = closeImageView;
        this.tabDots = tabDots;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFullScreenMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so the parent only supplies layout parameters, then adds the
     * root by hand when asked; attachToParent true with a null parent throws a
     * NullPointerException at addView.
     */
    @NonNull
    public static ActivityFullScreenMediaBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_full_screen_media, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFullScreenMediaBinding bind(@NonNull View rootView) {
        // id always holds the ID just looked up, so a break out of the labelled block leaves the
        // first missing one for the error message; e.g. if close_image_view and tabDots exist but
        // view_pager does not, the message names view_pager.
        int id;
        missingId: {
            id = R.id.close_image_view;
            AppCompatImageView closeImageView = rootView.findViewById(id);
            if(closeImageView == null) {
                break missingId;
            }

            id = R.id.tabDots;
            TabLayout tabDots = rootView.findViewById(id);
            if(tabDots == null) {
                break missingId;
            }

            id = R.id.view_pager;
            PreviewViewPager viewPager = rootView.findViewById(id);
            if(viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a RelativeLayout.
            return new ActivityFullScreenMediaBinding((RelativeLayout)rootView, closeImageView, tabDots,
                    viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
