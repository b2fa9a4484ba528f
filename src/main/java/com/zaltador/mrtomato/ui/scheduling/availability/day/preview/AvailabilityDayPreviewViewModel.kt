/*
 * Turns one availability item and a user name into three read-only LiveData values, each set once
 * at construction and never changed here afterwards. Factory carries the constructor arguments
 * because ViewModelProvider creates view models through a factory rather than a direct constructor
 * call.
 */
package com.zaltador.mrtomato.ui.scheduling.availability.day.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.utils.getDayOfWeekName

class AvailabilityDayPreviewViewModel(
    session: Session,
    availabilityItem: AvailabilityItemViewEntity?,
    userName: String
) : BaseSessionViewModel(session) {

  /**
   * A null item gives a null day name, which the fragment then sets as the toolbar title.
   */
  val dayName = MutableLiveData(availabilityItem?.let { getDayOfWeekName(locale, it.dayOfWeek) })
      .asLiveData()

  val userName = MutableLiveData(userName)
      .asLiveData()

  /**
   * sortedBy returns a new list ordered by ascending startTime, keeping input order for equal
   * start times; a null item or null period list gives null.
   */
  val availabilityPeriods = MutableLiveData(availabilityItem?.availabilityPeriods?.sortedBy { it.startTime })
      .asLiveData()

  class Factory(
      private val session: Session,
      private val availabilityItem: AvailabilityItemViewEntity?,
      private val userName: String
  ) : ViewModelProvider.Factory {

    // The cast is unchecked because this factory always returns this view model type, whatever
    // modelClass asks for.
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return AvailabilityDayPreviewViewModel(
          session = session,
          availabilityItem = availabilityItem,
          userName = userName
      ) as T
    }
  }
}
