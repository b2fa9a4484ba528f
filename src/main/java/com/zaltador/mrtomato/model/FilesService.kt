/*
 * Uploads one local file as either a video or an image body, choosing by its file extension. The
 * body is built inside fromCallable, and the upload runs through networkService.process. The
 * temporary uri is removed both when the upload fails and when a response arrives.
 */
package com.zaltador.mrtomato.model

import android.net.Uri

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable

import java.io.File

class FilesService(
    private val networkService: NetworkService
) {

    fun uploadFile(fileToUpload: Uri): Observable<Optional<MediaFileObject>> =
        Observable.fromCallable {
            // A null path makes the cast throw, and fromCallable turns that into an error
            // emission. An unknown extension leaves a null, which orFalse turns into the Boolean
            // used to choose the branch.
            File(fileToUpload.path as String)
                .let { MimeTypeUtils.getFileExtension(it.path) }
                ?.let { MimeTypeUtils.isVideoFile(it) }
                .orFalse()
                .let { isVideo ->
                    if (isVideo) {
                        // Both branches send the body under the same part name, "File".
                        networkService.prepareBodyForVideo(fileToUpload, "File")
                    } else {
                        networkService.prepareBodyForImage(fileToUpload, "File")
                    }
                }
        }.switchMap { networkService.process(networkService.api.uploadFile(it)) }
            .doOnError { networkService.removeTempUris(listOf(fileToUpload)) }
            .map {
                // This repeats the cleanup done in doOnError, so the temporary uri is released on
                // success as well.
                networkService.removeTempUris(listOf(fileToUpload))
                it.optional
            }

}
