package com.zaltador.mrtomato.ui.media.picker.internal.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.os.EnvironmentCompat
import androidx.fragment.app.Fragment
import com.zaltador.mrtomato.BuildConfig
import com.zaltador.mrtomato.ui.media.picker.internal.entity.CaptureStrategy
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Starts the camera app to take a photo or record a video into a new file of the app, and keeps
 * that file's path and uri for the capture result.
 */
class MediaStoreCompat(activity: Activity, fragment: Fragment?) {

    private val mContext = WeakReference(activity)
    private val mFragment = fragment?.let { WeakReference(it) }
    private val mCaptureStrategy = CaptureStrategy(false, BuildConfig.fileProviderAuthority)

    var currentPhotoUri: Uri? = null
        private set
    var currentPhotoPath: String? = null
        private set
    var currentVideoUri: Uri? = null
        private set
    var currentVideoPath: String? = null
        private set

    fun dispatchCaptureImageIntent(context: Context, requestCode: Int) {
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (captureIntent.resolveActivity(context.packageManager) == null) {
            return
        }
        val photoFile = createFile("JPEG", "jpg", Environment.DIRECTORY_PICTURES) ?: return
        currentPhotoPath = photoFile.absolutePath
        currentPhotoUri = FileProvider.getUriForFile(context, mCaptureStrategy.authority, photoFile)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri)
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startForResult(captureIntent, requestCode)
    }

    /**
     * maxDurationSec and maxSize of 0 or less set no limit.
     */
    fun dispatchCaptureVideoIntent(
        context: Context,
        requestCode: Int,
        maxDurationSec: Int,
        maxSize: Long,
        isLowQuality: Boolean
    ) {
        val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        if (captureIntent.resolveActivity(context.packageManager) == null) {
            return
        }
        val videoFile = createFile("VIDEO", "mp4", Environment.DIRECTORY_MOVIES) ?: return
        currentVideoPath = videoFile.absolutePath
        currentVideoUri = FileProvider.getUriForFile(context, mCaptureStrategy.authority, videoFile)
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, currentVideoUri)
        if (maxDurationSec > 0) {
            captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDurationSec)
        }
        if (maxSize > 0) {
            captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxSize)
        }
        captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, if (isLowQuality) 0 else 1)
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startForResult(captureIntent, requestCode)
    }

    private fun startForResult(intent: Intent, requestCode: Int) {
        val fragment = mFragment?.get()
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            mContext.get()?.startActivityForResult(intent, requestCode)
        }
    }

    private fun createFile(prefix: String, extension: String, type: String): File? {
        val activity = mContext.get() ?: return null
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val fileName = String.format("%s_%s.%s", prefix, timeStamp, extension)
        var storageDir: File = (if (mCaptureStrategy.isPublic) {
            Environment.getExternalStoragePublicDirectory(type).also { if (!it.exists()) it.mkdirs() }
        } else {
            activity.getExternalFilesDir(type)
        }) ?: return null
        mCaptureStrategy.directory?.let {
            storageDir = File(storageDir, it).also { dir -> if (!dir.exists()) dir.mkdirs() }
        }
        val file = File(storageDir, fileName)
        if (Environment.MEDIA_MOUNTED != EnvironmentCompat.getStorageState(file)) {
            return null
        }
        return file
    }

    companion object {
        fun hasCameraFeature(context: Context): Boolean {
            return context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        }
    }
}
