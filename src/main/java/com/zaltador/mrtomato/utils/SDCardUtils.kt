package com.zaltador.mrtomato.utils

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import java.io.File

object SDCardUtils {

    /**
     * Missing variables become "", so later checks only need isNotBlank and never see null.
     */
    private val envExternalStorage = System.getenv("EXTERNAL_STORAGE") ?: ""
    private val envSecondaryStorage = System.getenv("SECONDARY_STORAGE") ?: ""
    private val envEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET") ?: ""

    object SDCard {
        // well-known sd card mount points
        val SDCARD_PATHS = arrayOf(
            "/storage/sdcard0",
            "/storage/sdcard1",
            "/storage/extsdcard",
            "/storage/sdcard0/external_sdcard",
            "/mnt/extsdcard",
            "/mnt/sdcard/external_sd",
            "/mnt/sdcard/ext_sd",
            "/mnt/external_sd",
            "/mnt/media_rw/sdcard1",
            "/removable/microsd",
            "/mnt/emmc",
            "/storage/external_SD",
            "/storage/ext_sd",
            "/storage/removable/sdcard1",
            "/data/sdext",
            "/data/sdext2",
            "/data/sdext3",
            "/data/sdext4",
            "/sdcard1",
            "/sdcard2",
            "/storage/microsd"
        )

    }

    /**
     * @return `EMULATED_STORAGE_TARGET`, with the last segment of the external storage
     * directory appended when that segment consists of digits only
     */
    private fun getEmulatedStorage(): String {
        // For example, a directory of "/storage/emulated/0" with a target of "/storage/emulated"
        // returns "/storage/emulated/0"; a last segment that is not all digits adds nothing.
        val externalStorage = Environment.getExternalStorageDirectory().absolutePath
        var childName = externalStorage.split(File.separator).last()
        if (childName.isBlank() || !TextUtils.isDigitsOnly(childName)) childName = ""
        return if (childName.isBlank()) {
            envEmulatedStorageTarget
        } else {
            envEmulatedStorageTarget + File.separator + childName
        }
    }

    /**
     * @return list of secondary storages listed in env variable
     * `SECONDARY_STORAGE` or empty list
     */
    private fun getSecondaryStorage(): List<String> {
        return if (envSecondaryStorage.isNotBlank())
            // Several volumes can be listed in one variable, joined by File.pathSeparator (":" on
            // Android).
            envSecondaryStorage.split(File.pathSeparator)
        else emptyList()
    }

    private fun getAvailableSDCardsPaths(): List<String> {
        // Only mount points that exist when this is called are kept, so the result can change as
        // cards are inserted or removed.
        return SDCard.SDCARD_PATHS
            .filter { File(it).exists() }
    }

    /**
     * @return all available storage locations (including `EXTERNAL_STORAGE`)
     */
    fun getStorageDirectories(context: Context): Array<String> {
        // A HashSet drops duplicate paths but keeps no order, so callers must not rely on the
        // order of the array.
        val paths = HashSet<String>()

        // if emulated path present
        if (envEmulatedStorageTarget.isNotBlank()) {
            // add only emulated path
            // otherwise we get paths like
            // /storage/0000-0000
            paths.add(getEmulatedStorage())
        } else {
            // can be internal and external
            paths.addAll(getExternalStorage(context))
        }

        // Secondary storages are added in both branches.
        paths.addAll(getSecondaryStorage())
        return paths.toTypedArray()
    }

    /**
     * @return All external storage directories
     */
    private fun getExternalStorage(context: Context): Set<String> {
        val externalStorageDirectories = HashSet<String>()

        // From M, volumes are read from the app's external files directories instead of the
        // environment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // if using sd card the package directory path will be like:
            // /storage/BBBD-F137/Android/data/com.zaltador.mrtomato/files/Download
            // where "BBBD-F137" is our external sd card
            val absolutePaths = getExternalFilesDirs(context)
                ?.mapNotNull {
                    val absolutePath = (it as File?)?.absolutePath ?: return@mapNotNull null
                    val absoluteName = absolutePath.indexOf("Android/data")
                    absolutePath.substring(9, absoluteName)
                }

            absolutePaths?.forEach {
                val storagePath = it.substring(it.indexOf("/storage/") + 1)
                val storageName = storagePath.substring(0, storagePath.indexOf("/"))
                // The shared "emulated" volume is skipped; other volumes are stored as bare names,
                // not full paths.
                if (storageName != "emulated") {
                    externalStorageDirectories.add(storageName)
                }
            }
        } else {
            // An empty EXTERNAL_STORAGE falls back to probing the fixed mount-point list.
            if (envExternalStorage.isNullOrBlank()) {
                // fall back to the well-known sd card paths that exist
                val externalStorage = getAvailableSDCardsPaths()
                externalStorageDirectories.addAll(externalStorage)
            } else {
                externalStorageDirectories.add(envExternalStorage)
            }
        }
        return externalStorageDirectories
    }

    @Suppress("DEPRECATION")
    private fun getExternalFilesDirs(context: Context): Array<File>? {
        // Below KITKAT only one external files directory exists, so its children are listed
        // instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            context.getExternalFilesDirs(null)
        } else {
            context.getExternalFilesDir(null)?.listFiles()
        }
    }

}
