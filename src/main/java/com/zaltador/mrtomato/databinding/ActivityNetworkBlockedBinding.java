/*
 * Binds the blocked-network screen: title and description texts, an image, a check button, a
 * recycler view and an embedded full-screen loading layout, all under a FrameLayout root. bind
 * resolves each child by ID in a fixed order and wraps the loading subtree in its own
 * ViewLoadingFullScreenBinding; if any lookup finds nothing it throws, naming that ID, so a
 * half-built binding is never returned.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ActivityNetworkBlockedBinding implements ViewBinding {
    /**
     * Root
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Проверка работоспособности сети
     */
    @NonNull
    public final Button checkBtn;

    /**
     * Текст о блокировке сети
     */
    @NonNull
    public final TextView descriptionTextView;

    /**
     * Заглушка, когда сеть заблокирована
     */
    @NonNull
    public final ImageView imageView;

    /**
     * Анимация загрузки
     */
    @NonNull
    public final ViewLoadingFullScreenBinding loadingView;

    /**
     * List view on the blocked screen; this class only stores the reference and sets no adapter or
     * layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Заголовок о блокировке сети
     */
    @NonNull
    public final TextView titleTextView;

    private ActivityNetworkBlockedBinding(@NonNull FrameLayout rootView,
                                          @NonNull Button checkBtn,
                                          @NonNull TextView descriptionTextView,
                                          @NonNull ImageView imageView,
                                          @NonNull ViewLoadingFullScreenBinding loadingView,
                                          @NonNull RecyclerView recyclerView,
                                          @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.checkBtn = checkBtn;
        this.descriptionTextView = descriptionTextView;
        this.imageView = imageView;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNetworkBlockedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNetworkBlockedBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, then added to parent when attachToParent is true; that case requires
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_network_blocked, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNetworkBlockedBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores the ID in id before looking it up, so the error after a break names the
        // first absent view; e.g. with check_btn and description_text_view present but image_view
        // missing, image_view is reported.
        missingId: {
            id = R.id.check_btn;
            Button checkBtn = rootView.findViewById(id);
            if(checkBtn == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            TextView descriptionTextView = rootView.findViewById(id);
            if(descriptionTextView == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = rootView.findViewById(id);
            if(imageView == null) {
                break missingId;
            }

            // Fetched as a plain View and checked here only for presence; binding its inner views
            // is left to ViewLoadingFullScreenBinding.bind, which is called before the remaining
            // lookups.
            id = R.id.loading_view;
            View loadingView = rootView.findViewById(id);
            if(loadingView == null) {
                break missingId;
            }
            ViewLoadingFullScreenBinding binding_loadingView = ViewLoadingFullScreenBinding.bind(loadingView);

            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if(recyclerView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = rootView.findViewById(id);
            if(titleTextView == null) {
                break missingId;
            }

            // Cast to FrameLayout; a root of another type throws ClassCastException.
            return new ActivityNetworkBlockedBinding((FrameLayout)rootView, checkBtn,
                    descriptionTextView, imageView, binding_loadingView, recyclerView, titleTextView);
        }
        // Runs only after a break; getResourceName turns the stored numeric ID into its name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
