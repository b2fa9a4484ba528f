/*
 * Keeps the link dialog's title and URL in a SavedStateHandle and exposes them as LiveData. It
 * checks the URL against Android's WEB_URL pattern and, on confirm, emits the title and URL as a
 * one-off event.
 */
package com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.dialog_link

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData

class RichEditorEditLinkDialogViewModel(handle: SavedStateHandle) : BaseViewModel() {

    private val _title = handle.getLiveData<String>("KEY_LINK_TITLE")
    /**
     * The URL defaults to an empty string when no value is saved, while the title has no default.
     */
    private val _url = handle.getLiveData<String>("KEY_LINK_URL", "")


    private val _resultAction = EventMutableLiveData<Pair<String, String>>()


    val onTitleChanged: LiveData<String> = _title.distinctUntilChanged()
    val onUrlChanged: LiveData<String> = _url.distinctUntilChanged()

    /**
     * Recomputed only when the URL value actually changes.
     */
    val isUrlValid: LiveData<Pair<String, Boolean>> = _url
        .distinctUntilChanged()
        .map {
            val url = it.orEmpty()
            url to Patterns.WEB_URL.matcher(url).matches()
        }

    val onResultEvent: EventLiveData<Pair<String, String>> = _resultAction.asEventLiveData()


    fun onTitleChanged(value: String) {
        _title.value = value
    }

    fun onUrlChanged(value: String) {
        _url.value = value
    }

    fun onConfirm() {
        // A missing title is sent as an empty string.
        _resultAction.call(_title.value.orEmpty() to _url.value.toString())
    }

}
