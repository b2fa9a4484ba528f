/*
 * Supplies the views of one daily special to the bottom sheet. The special id comes from the saved
 * state. The cached special is looked up and mapped to view entities only when the data is
 * observed, and each resulting list reaches the fragment wrapped in an Event.
 */
package com.zaltador.mrtomato.ui.categories.specials.special.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewItemViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.NO_ITEM

class SpecialViewsBottomSheetViewModel(
    session: Session,
    handle: SavedStateHandle,
) : BaseSessionViewModel(session) {

    /**
     * A missing id falls back to Int.NO_ITEM instead of failing, and the cache lookup then runs
     * with that value.
     */
    private val specialId: Int = handle.get<Int>(SpecialViewsBottomSheetDialogFragment.KEY_ID) ?: Int.NO_ITEM

    // Loads the cached special's views once the data gets an active observer
    private val _specialViewsData: MutableLiveData<List<DailySpecialViewItemViewEntity>> by lazy {
        MutableLiveDataWithActiveCallback<List<DailySpecialViewItemViewEntity>> {
            // When nothing is cached for the id, the value becomes null rather than an empty list.
            _specialViewsData.value = session.specialsService.getCachedDailySpecial(specialId)?.let {
                DailySpecialViewEntity.Mapper().fromEntity(it).dailySpecialViews
            }
        }
    }

    /**
     * map only watches its source while it is observed itself, so the fragment's observer is what
     * activates the source and starts the load.
     */
    val onViewsChangedEvent: LiveData<Event<List<DailySpecialViewItemViewEntity>>> =
        _specialViewsData.map { Event(it, true) }

}
