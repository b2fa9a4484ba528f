package com.zaltador.mrtomato.ui.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.ui.common.BaseViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

/**
 * Owned by AccountInfoFragment; its pages hand what they load to the parent through it.
 */
class AccountInfoSharedViewModel : BaseViewModel() {

    private val _restaurantInfo = MutableLiveData<RestaurantInfo>()

    val restaurantInfo: LiveData<RestaurantInfo> = _restaurantInfo.asLiveData()

    fun updateRestaurantInfo(restaurantInfo: RestaurantInfo) {
        _restaurantInfo.value = restaurantInfo
    }
}
