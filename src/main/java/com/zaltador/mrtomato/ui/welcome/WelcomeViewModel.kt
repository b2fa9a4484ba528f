/*
 * Keeps the restaurant image name for the welcome screen in LiveData backed by a SavedStateHandle,
 * seeded from the session.
 */
package com.zaltador.mrtomato.ui.welcome

import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.live_data.asLiveData

class WelcomeViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * The session value is only the initial value, used when KEY_IMAGE is not already in the
     * handle; an empty string is mapped to null.
     */
    val restaurantImage = handle
        .getLiveData(KEY_IMAGE, session.sessionData.restImage.takeIf { !it.isNullOrEmpty() })
        .asLiveData()

    companion object {

        const val KEY_IMAGE = "KEY_IMAGE"
    }
}
