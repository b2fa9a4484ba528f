/*
 * Drives a file pick. The state mediator asks for storage permissions until onPermissionsGranted
 * is called, then fires one request-file event and records it in the saved state so it does not
 * fire again. The chosen uri goes to onUriSelected, which has UriFileProvider turn it into a file,
 * checks the file against the size limit read from the saved state, and emits one
 * onResultFileEvent. That result is empty when the pick is cancelled, missing, empty, too large or
 * fails, and size or emptiness rejections fire their own event before it.
 */
package com.zaltador.mrtomato.ui.media.filePicker

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.toMegaBytes
import io.reactivex.Observable

/**
 *  Класс для обработки пользовательского выбора файла.
 *  1. Запрашивает разрешения при их отсутствии.
 *  2. После получения разрешений отображает файловый менеджер.
 */
class FilePickerViewModel(
    private val uriParser: UriFileProvider,
    handle: SavedStateHandle,
) : BaseViewModel() {

    /**
     * Limit in megabytes; without the argument there is effectively no cap. Each size check
     * compares byte lengths against toMegaBytes of this value.
     */
    private val _maxSizeInMb: Int = handle.get<Int>("KEY_MAX_FILE_SIZE_MB") ?: Int.MAX_VALUE

    /**
     * Backed by SavedStateHandle, so once the picker has been opened the flag stays true after
     * state is restored and the picker is not launched again.
     */
    private val _isRequestedFile = handle.getLiveData("is_requested_file", false)

    /**
     * Stays unset until onPermissionsGranted; StateMediator uses it both as an update trigger and
     * as the grant flag.
     */
    private var _isPermissionsGranted: MutableLiveData<Boolean> = MutableLiveData()

    private val _checkStoragePermissionsAction = EventMutableLiveDataVoid()
    private val _onRequestFileAction = EventMutableLiveDataVoid()

    private val _onFileTooBigAction = EventMutableLiveData<Int>()
    private val _onFileEmptyAction = EventMutableLiveDataVoid()

    private val _onResult = EventMutableLiveData<Optional<Uri>>()

    /**
     * A MediatorLiveData observes its sources only while it has an active observer, so the
     * permission and request events are driven by observing state.
     */
    private val _stateMediator: MediatorLiveData<Boolean> = StateMediator(this)
    val state: LiveData<Boolean> = _stateMediator.asLiveData()

    val onCheckStoragePermissionsEvent: EventLiveDataVoid = _checkStoragePermissionsAction.asEventLiveData()
    val onRequestFileEvent: EventLiveDataVoid = _onRequestFileAction.asEventLiveData()

    val onFileTooBigEvent: EventLiveData<Int> = _onFileTooBigAction.asEventLiveData()
    val onFileEmptyEvent: EventLiveDataVoid = _onFileEmptyAction.asEventLiveData()

    val onResultFileEvent: EventLiveData<Optional<Uri>> = _onResult.asEventLiveData()

    fun onPermissionsGranted() {
        _isPermissionsGranted.value = true
    }

    fun onUriSelected(uri: Uri?) {
        // A null uri emits an empty result.
        if (uri == null) {
            _onResult.call(Optional(null))
            return
        }

        // Every path below ends in one _onResult call: the accepted file uri, or an empty Optional
        // on rejection or on error.
        val disposable = RxHelper.safeSubscribe(
            Observable.fromCallable {
                // The parser also receives the byte limit and may return null, which becomes an
                // empty Optional.
                val uriResult: UriFileProvider.Result? = uriParser.parseUriToFile(uri, _maxSizeInMb.toLong().toMegaBytes)
                return@fromCallable Optional(uriResult)
            },
            { optional: Optional<UriFileProvider.Result> ->

                val returnUri: Uri? = if (optional.value?.size.orZero() > _maxSizeInMb.toLong().toMegaBytes) {
                    // Reached when the size reported by the parser exceeds the limit; the event
                    // carries the limit in megabytes, e.g. 10 for a 10 MB cap, not the file size.
                    _onFileTooBigAction.call(_maxSizeInMb)
                    null
                } else {
                    // A missing file, or a path that does not exist, yields an empty result
                    // without any rejection event.
                    optional.value?.file?.let { file ->

                        if (!file.exists()) return@let null

                        // Files copied into the temp directory are removed when rejected
                        val isParsedFile: Boolean =
                            uriParser.getTempDirectory()?.let { tempDirectory ->
                                file.path.contains(tempDirectory)
                            } ?: false

                        // Lengths are read from the file itself here, independent of the size the
                        // parser reported.
                        if (file.length() == 0L) {
                            _onFileEmptyAction.call()

                            if (isParsedFile) {
                                file.delete()
                            }
                            return@let null
                        }

                        if (file.length() > _maxSizeInMb.toLong().toMegaBytes) {
                            if (isParsedFile) {
                                file.delete()
                            }
                            _onFileTooBigAction.call(_maxSizeInMb)
                            return@let null
                        }

                        // Accepted files are returned as file scheme uris built from the file, not
                        // the uri the user picked.
                        return@let Uri.fromFile(file)
                    }
                }

                _onResult.call(Optional(returnUri))
            },
            {
                // Errors reported by the subscription also yield an empty result, so callers
                // always receive an answer.
                _onResult.call(Optional(null))
            }
        )

        unsubscribeOnDestroy(disposable)
    }

    private class StateMediator(private val model: FilePickerViewModel) : MediatorLiveData<Boolean>() {

        init {
            // The mediator's value mirrors the saved flag, so onUpdate can tell whether the picker
            // was already requested.
            addSource(model._isRequestedFile) { b ->
                value = b
                onUpdate()
            }

            addSource(model._isPermissionsGranted) {
                onUpdate()
            }
        }

        /**
         * Example: on the first update with no grant it fires the permission check; after
         * onPermissionsGranted it fires the request and flips the flag to true.
         */
        fun onUpdate() {
            val isRequestedFile = value ?: false
            if (isRequestedFile) return

            val isPermissionsGranted = model._isPermissionsGranted.value ?: false
            if (isPermissionsGranted) {
                model._onRequestFileAction.call()
                // Setting the flag re-enters onUpdate through the first source, which now returns
                // early, so the request fires only once.
                model._isRequestedFile.value = true
                return
            }

            model._checkStoragePermissionsAction.call()
        }
    }
}
