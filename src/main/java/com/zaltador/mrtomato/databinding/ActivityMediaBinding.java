/*
 * Binds the media screen's two permission blocks, one for the camera and one for storage, each
 * with allow and deny buttons, under a FrameLayout root. The static inflate methods create the
 * view and pass it to bind, which fetches all six child views by ID and hands them to the private
 * constructor; a binding exists only when every view was found, and its final fields do not change
 * afterwards.
 */
package com.zaltador.mrtomato.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zaltador.mrtomato.R;

public final class ActivityMediaBinding implements ViewBinding {
    /**
     * Root компонента
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Кнопка разрешить работу с камерой
     */
    @NonNull
    public final Button allowCameraBtn;

    /**
     * Кнопка разрешить работу с хранилищем
     */
    @NonNull
    public final Button allowStorageBtn;

    /**
     * Блок, где разрешаем камеру
     */
    @NonNull
    public final LinearLayout cameraPermissionView;

    /**
     * Кнопка запретить работу с камерой
     */
    @NonNull
    public final Button denyCameraBtn;

    /**
     * Кнопка запретить работу с хранилищем
     */
    @NonNull
    public final Button denyStorageBtn;

    /**
     * Блок, где разрешаем хранилище
     */
    @NonNull
    public final LinearLayout storagePermissionView;

    private ActivityMediaBinding(@NonNull FrameLayout rootView, @NonNull Button allowCameraBtn,
                                 @NonNull Button allowStorageBtn,
                                 @NonNull LinearLayout cameraPermissionView,
                                 @NonNull Button denyCameraBtn, @NonNull Button denyStorageBtn,
                                 @NonNull LinearLayout storagePermissionView) {
        this.rootView = rootView;
        this.allowCameraBtn = allowCameraBtn;
        this.allowStorageBtn = allowStorageBtn;
        this.cameraPermissionView = cameraPermissionView;
        this.denyCameraBtn = denyCameraBtn;
        this.denyStorageBtn = denyStorageBtn;
        this.storagePermissionView = storagePermissionView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false and then calling addView keeps the returned view as the layout
     * root itself, which bind needs for its cast; attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityMediaBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_media, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup so that, on break, it still identifies the view
        // that was null; the lookups run allow_camera_btn, allow_storage_btn,
        // camera_permission_view, deny_camera_btn, deny_storage_btn, storage_permission_view.
        int id;
        missingId: {
            id = R.id.allow_camera_btn;
            Button allowCameraBtn = rootView.findViewById(id);
            if(allowCameraBtn == null) {
                break missingId;
            }

            id = R.id.allow_storage_btn;
            Button allowStorageBtn = rootView.findViewById(id);
            if(allowStorageBtn == null) {
                break missingId;
            }

            id = R.id.camera_permission_view;
            LinearLayout cameraPermissionView = rootView.findViewById(id);
            if(cameraPermissionView == null) {
                break missingId;
            }

            id = R.id.deny_camera_btn;
            Button denyCameraBtn = rootView.findViewById(id);
            if(denyCameraBtn == null) {
                break missingId;
            }

            id = R.id.deny_storage_btn;
            Button denyStorageBtn = rootView.findViewById(id);
            if(denyStorageBtn == null) {
                break missingId;
            }

            id = R.id.storage_permission_view;
            LinearLayout storagePermissionView = rootView.findViewById(id);
            if(storagePermissionView == null) {
                break missingId;
            }

            // ClassCastException if rootView is not a FrameLayout.
            return new ActivityMediaBinding((FrameLayout)rootView, allowCameraBtn, allowStorageBtn,
                    cameraPermissionView, denyCameraBtn, denyStorageBtn, storagePermissionView);
        }
        // getResourceName turns the numeric ID into its resource name, e.g. a missing
        // deny_storage_btn yields a message ending in id/deny_storage_btn; this throw also runs
        // when only the last lookup fails after five successful ones.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
