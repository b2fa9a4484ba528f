/*
 * Holds the onboarding state: the session's introShown flag (exposed as isPreview), the current
 * page position kept in the SavedStateHandle, a derived Next-button code and a one-shot event to
 * go home. When the flag is set, the view model also fires that event by itself after 1.5 seconds.
 * The fragment reports page changes and Next taps here and renders what comes back.
 */
package com.zaltador.mrtomato.ui.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.EventLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveDataVoid
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class OnBoardingViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    private val _isPreview = session.sessionData.introShown
    /**
     * Backed by the SavedStateHandle under KEY_CURRENT_PAGE_POSITION, so the position survives
     * recreation; it is null until first set.
     */
    private val _currentPagePosition = handle.getLiveData<Int>(KEY_CURRENT_PAGE_POSITION)
    private val _navigateToHomeScreen = EventMutableLiveDataVoid()

    /**
     * The flag is read once at construction, so later session changes are not reflected.
     */
    val isPreview: LiveData<Boolean> = MutableLiveData<Boolean>(_isPreview).asLiveData()
    val currentPagePosition: LiveData<Int> = _currentPagePosition.distinctUntilChanged()

    val nextButtonState: LiveData<Int>
    val navigateToHomeScreen: EventLiveDataVoid = _navigateToHomeScreen.asEventLiveData()

    init {
        // 1 = next, 2 = skip, 3 = complete
        nextButtonState = MediatorLiveData<Int>().apply {
            addSource(_currentPagePosition) { value = if (isLastPage()) 3 else 1 }
            addSource(isPreview) { if (it) value = 2 }
        }.asLiveData()

        if (_isPreview) {
            // Only in preview mode does a 1500 ms timer end the screen; the subscription is handed
            // to unsubscribeOnDestroy.
            unsubscribeOnDestroy(RxHelper.safeSubscribeIO(Observable.timer(1500, TimeUnit.MILLISECONDS)) {
                _navigateToHomeScreen.call()
            })
        }
    }

    /**
     * Compares with the full flow's fixed count of four, so position 3 is last and a null position
     * is never last.
     */
    internal fun isLastPage() = _currentPagePosition.value == FULL_PAGES_COUNT - 1

    fun onPageChanged(position: Int) {
        _currentPagePosition.value = position
    }

    fun onNext() {
        if (_isPreview || isLastPage()) {
            _navigateToHomeScreen.call()
        } else {
            // Moves one page forward, for example from 2 to 3. The fragment's observer then moves
            // the pager, and the new position makes isLastPage true, so the next tap navigates.
            _currentPagePosition.value = _currentPagePosition.value.orZero() + 1
        }
    }

    companion object {
        private const val KEY_CURRENT_PAGE_POSITION = "KEY_CURRENT_PAGE_POSITION"

        private const val FULL_PAGES_COUNT = 4
    }
}
