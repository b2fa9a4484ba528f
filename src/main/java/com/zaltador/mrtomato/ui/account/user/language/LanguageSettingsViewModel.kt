/*
 * Drives a language picker: builds rows from the locale list in the saved state, marks the row
 * whose locale equals the session's current app locale, and exposes the rows, loading state,
 * confirmation requests and exit requests as LiveData. Picking an unselected row only emits a
 * confirmation with its position and locale. applyLocale then saves the preference through the
 * session, and only on a true result switches the app locale and rebuilds the rows. Both selection
 * methods read the current row list, so they do nothing until updateItems has filled it.
 */
package com.zaltador.mrtomato.ui.account.user.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.account.user.language.entity.LocaleToLanguageObject
import com.zaltador.mrtomato.ui.account.user.language.entity.LocaleViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback

/**
 * ViewModel for changing language of the whole application
 */
class LanguageSettingsViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * A missing key gives an empty list, so no rows are shown and any selected position resolves
     * to null.
     */
    private val localeItems: List<LocaleToLanguageObject> = handle.get<List<LocaleToLanguageObject>>("KEY_BUNDLE_LOCALE_ITEMS") ?: listOf()

    // loading state
    private var _loadingStateLiveData = MutableLiveData<LoadingState>(LoadingState.COLD)
    /**
     * Every state is wrapped, including repeats; the flag is true only for RUNNING.
     */
    val loadingStateEvent: LiveData<Event<LoadingState>> = _loadingStateLiveData.map { state ->
        Event(state, state.status == LoadingState.Status.RUNNING)
    }

    // items
    private val _itemsLiveData by lazy { MutableLiveDataWithActiveCallback<List<LocaleViewEntity>> { updateItems() } }
    /**
     * distinctUntilChanged drops a rebuilt list equal to the last one, such as updateItems running
     * again with the locale unchanged.
     */
    val itemsEvent: LiveData<Event<List<LocaleViewEntity>>> = _itemsLiveData.distinctUntilChanged().map { Event(it, true) }

    // confirmation dialog
    private val _confirmationAction: EventMutableLiveData<Pair<Int, String>> = EventMutableLiveData()
    val confirmationEvent: EventLiveData<Pair<Int, String>> = _confirmationAction.asEventLiveData()

    // onExit action
    private val _onExitEventAction: EventMutableLiveDataVoid = EventMutableLiveDataVoid()
    val onExitEvent: EventLiveDataVoid = _onExitEventAction.asEventLiveData()

    /**
     * Selection is plain equality with the current locale: if no item matches, no row is selected,
     * and if items are duplicated, every matching row is selected.
     */
    fun updateItems() {
        val currentLocale = session.localeService.getAppLocale()
        _itemsLiveData.value = localeItems.map {
            LocaleViewEntity(
                locale = it.locale,
                title = it.title,
                isSelected = it.locale == currentLocale
            )
        }
    }

    fun onItemSelected(position: Int) {
        // getOrNull turns a stale or out-of-range position (e.g. -1) into null, and tapping the
        // already selected row does nothing.
        val entity = _itemsLiveData.value?.getOrNull(position)
        if (entity != null && !entity.isSelected) {
            _confirmationAction.call(position to entity.locale)
        }
    }

    fun applyLocale(position: Int) {
        // Blocks a second save while one is running.
        if (_loadingStateLiveData.value?.status != LoadingState.Status.RUNNING) {
            val entity = _itemsLiveData.value?.getOrNull(position)
            if (entity != null && !entity.isSelected) {
                _loadingStateLiveData.value = LoadingState.RUNNING

                unsubscribeOnDestroy(
                    RxHelper.safeSubscribeIO(
                        session.setLanguagePreference(entity.locale),
                        RxHelper.RxSubscriber<Optional<Boolean>> { optional ->
                            if (optional?.value == true) {
                                // The app locale changes only after the preference is saved;
                                // updateItems then re-reads it so the selected row moves.
                                session.localeService.changeLocale(entity.locale)
                                updateItems()
                            }
                            // A false or empty result also ends in SUCCESS, with the locale left
                            // unchanged.
                            _loadingStateLiveData.value = LoadingState.SUCCESS
                        },
                        RxHelper.RxSubscriber<Throwable> { e ->
                            _loadingStateLiveData.value = LoadingState.ERROR(e)
                        }
                    )
                )
            }
        }
    }

    fun onBack() {
        _onExitEventAction.call()
    }
}
