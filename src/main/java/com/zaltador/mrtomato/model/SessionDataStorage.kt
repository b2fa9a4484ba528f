/*
 * Keeps one SessionData in memory and persists it with Java serialization to a userData file in
 * the app's internal files directory. getSessionData loads the file only when nothing is cached,
 * and falls back to a new SessionData. saveSessionData merges cookies between the new and cached
 * objects, then replaces the cache and rewrites the file. The public methods lock on the instance.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class SessionDataStorage(context: Context) {

    /**
     * A null cache makes the next getSessionData reload from disk.
     */
    private var mSessionData: SessionData? = null

    private val storagePath: String = context.filesDir.absolutePath + "/userData"

    fun getSessionData() = synchronized(this) {
        // A default created here is cached but not written until saveSessionData runs.
        mSessionData ?: (readSessionData() ?: SessionData()).apply {
            mSessionData = this
        }
    }

    fun clearSessionData() {
        synchronized(this) {
            mSessionData = null
            // With no file, the next read yields a fresh SessionData.
            File(storagePath).delete()
        }
    }

    /**
     * Called only under getSessionData's lock; returns null if the file is missing or unreadable,
     * or if it holds something other than a SessionData.
     */
    private fun readSessionData(): SessionData? {
        var mInputStream: ObjectInputStream? = null
        var mFileInputStream: FileInputStream? = null
        var sessionData: SessionData? = null

        try {
            mFileInputStream = FileInputStream(storagePath)
            mInputStream = ObjectInputStream(mFileInputStream)
            sessionData = mInputStream.readObject() as? SessionData
        } catch (e1: FileNotFoundException) {
            e1.printStackTrace()
        } catch (e2: IOException) {
            e2.printStackTrace()
        } catch (e3: ClassNotFoundException) {
            e3.printStackTrace()
        } finally {
            try {
                mInputStream?.close()
                mFileInputStream?.close()
            } catch (e4: IOException) {
                e4.printStackTrace()
            }
        }
        return sessionData
    }

    fun saveSessionData(newSessionData: SessionData?) {

        synchronized(this) {
            // Computed before the merge, which can copy the new cookie onto the cached object and
            // hide the difference; cached "a" and new "b" give true.
            val cookieChanged = newSessionData?.cookie != null && newSessionData.cookie != mSessionData?.cookie
            // New data without a cookie inherits the cached one; otherwise the cached data takes the new cookie
            if (newSessionData?.cookie == null) {
                newSessionData?.cookie = mSessionData?.cookie
            } else {
                mSessionData?.cookie = newSessionData.cookie
            }

            // A different object equal to the cached copy, bringing no new cookie, is neither re-cached nor rewritten to disk.
            if (cookieChanged || (newSessionData != null && mSessionData === newSessionData) || mSessionData != newSessionData) {
                // Saving null over a non-null cache writes a null object, which later loads as a
                // new SessionData.
                mSessionData = newSessionData

                var mObjectOutputStream: ObjectOutputStream? = null
                try {
                    val mFileOutputStream = FileOutputStream(storagePath)
                    mObjectOutputStream = ObjectOutputStream(mFileOutputStream)
                    mObjectOutputStream.writeObject(newSessionData)
                    mFileOutputStream.fd.sync()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                } finally {
                    try {
                        // Closing the object stream also closes the file stream it wraps.
                        mObjectOutputStream?.close()
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                    }
                }
            }
        }
    }
}
