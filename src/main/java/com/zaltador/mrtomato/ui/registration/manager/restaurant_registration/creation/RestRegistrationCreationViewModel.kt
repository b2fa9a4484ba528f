/*
 * Drives the restaurant creation form. The text fields, the chosen photo and the currency list are
 * kept in the SavedStateHandle, and the chain type follows session updates. The currency list is
 * fetched when an observer becomes active while it is still empty. On submit, onNext trims the
 * fields, builds a RestaurantInfo and posts validation results, and only calls saveRestaurant when
 * every check passes. Both network calls report progress as one-shot DisplayLoadingState events on
 * performUiEvent.
 */
package com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.CurrencyViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MediatorLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.data.RestRegistrationCreationTextInputData
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.data.RestRegistrationCreationUiEvent

class RestRegistrationCreationViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    companion object {
        const val KEY_TEXT_INPUT_DATA = "KEY_TEXT_INPUT_DATA"
        const val KEY_RESTAURANT_IMAGE_URI = "KEY_RESTAURANT_IMAGE_URI"
        const val KEY_CURRENCIES = "KEY_SELECTED_CURRENCY"
    }

    //
    // data
    //

    private val _textInputData = handle.getLiveData(KEY_TEXT_INPUT_DATA, RestRegistrationCreationTextInputData.empty())
    private val _chainType = MutableLiveData(session.sessionData.chainType)
    private val _restaurantImageUri = handle.getLiveData<Uri?>(KEY_RESTAURANT_IMAGE_URI)
    /**
     * The active callback fetches only when there is no value yet, so a list restored from the
     * handle or fetched earlier prevents a second request.
     */
    private val _currencies = MediatorLiveDataWithActiveCallback<List<CurrencyViewEntity>> {
        if (value == null) updateCurrencies()
    }.apply {
        // mirrors the list into the saved state handle and restores it from there
        addSource(source = handle.getLiveData<List<CurrencyViewEntity>?>(KEY_CURRENCIES), onMediatorChanged = { handleLiveData -> handleLiveData.value = value }) {
            // A value restored from the handle becomes the mediator's value, while
            // onMediatorChanged writes later changes, such as selection updates, back into the
            // handle.
            value = it
        }
    }

    //
    // interaction
    //

    private val _performUiEvent = EventMutableLiveData<RestRegistrationCreationUiEvent>()

    //
    // out
    //

    val textInputData = _textInputData.asLiveData()

    val chainType = _chainType.asLiveData()

    /**
     * Wraps the possibly null Uri in Optional, so observers get a non-null value that may hold no
     * image.
     */
    val restaurantImageUri: LiveData<Optional<Uri>> = _restaurantImageUri.map {
        Optional(it)
    }

    val currencies: LiveData<List<CurrencyViewEntity>> = _currencies.asLiveData()

    val performUiEvent: EventLiveData<RestRegistrationCreationUiEvent> = _performUiEvent.asEventLiveData()

    fun saveTextInputData(textInputData: RestRegistrationCreationTextInputData) {
        _textInputData.value = textInputData
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Runs after the base handling and copies the chain type from the session data into the
        // observable.
        _chainType.value = session.sessionData.chainType
    }

    private fun updateCurrencies() {
        _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        // Each entity goes through CurrencyViewEntity.Mapper. A null list in the response yields
        // Optional(null), and the success handler writes that null into the mediator, so the next
        // activation fetches again.
        val disposable = RxHelper.safeSubscribeIO(session.currenciesService.getCurrencies()
            .map {
                val mapper = CurrencyViewEntity.Mapper()
                Optional(it.value?.map(mapper::fromEntity))
            },
            RxHelper.RxSubscriber {
                _currencies.value = it.value
                _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
            },
            RxHelper.RxSubscriber<Throwable> { throwable ->
                _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
            })
        unsubscribeOnDestroy(disposable)
    }

    fun onPhotoSelected(uri: Uri?) {
        _restaurantImageUri.value = uri
    }

    fun onSelectCurrency() {
        // Does nothing until the currency list has loaded.
        val currencies = _currencies.value ?: return
        _performUiEvent.call(RestRegistrationCreationUiEvent.SelectCurrency(currencies))
    }

    /**
     * Marks only the entry at position as selected and clears the rest. For example, position 2 in
     * a list of four gives false, false, true, false. An out-of-range position clears every entry,
     * which then fails the currency check in validateData.
     */
    fun onCurrencySelected(position: Int) {
        _currencies.value = _currencies.value?.mapIndexed { index, viewEntity ->
            viewEntity.copy(isSelected = index == position)
        }
    }

    fun onNext(textInputData: RestRegistrationCreationTextInputData) {
        val restId = session.sessionData.restId
        val restName = textInputData.restaurantName.trim()
        val address = textInputData.address.trim()
        val description = textInputData.description.trim()
        val website = textInputData.website.trim()
        val social = textInputData.social.trim()
        // Takes the name of the first selected currency. It is null when nothing is selected or
        // the list has not loaded, and null fails validation.
        val currency = _currencies.value?.find { it.isSelected }?.name

        val restInfo = RestaurantInfo(
            id = restId,
            name = restName,
            address = address,
            description = description,
            social = social,
            website = website,
            currency = currency
        )

        val validationData = validateData(restInfo)
        // Results are posted on every submit so the UI can show or clear errors, while the save
        // starts only when all of them pass.
        _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayValidationResults(validationData))
        if (validationData.isAllValid()) {
            saveRestaurant(restInfo, _restaurantImageUri.value)
        }
    }

    private fun saveRestaurant(restInfo: RestaurantInfo, imageUri: Uri?) {
        _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        // system access level 1 adds a new restaurant, anyone else edits the current one
        val (serviceObservable, onSuccessUiEvent) = if (session.sessionData.permissions?.role?.systemAccessLevel == Permissions.SystemAccessLevelType.Chain) {
            session.addRestaurant(restInfo, imageUri) to RestRegistrationCreationUiEvent.NavigateToRestaurantSelection
        } else {
            session.editRestaurantInfo(restInfo, imageUri) to RestRegistrationCreationUiEvent.NavigateToPendingConfirmation
        }
        val disposable = RxHelper.safeSubscribeIO(serviceObservable,
            RxHelper.RxSubscriber {
                _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                // The SUCCESS loading event is sent before the navigation event. On error, only
                // the ERROR state is sent and no navigation happens.
                _performUiEvent.call(onSuccessUiEvent)
            },
            RxHelper.RxSubscriber<Throwable> { throwable ->
                _performUiEvent.call(RestRegistrationCreationUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
            })
        unsubscribeOnDestroy(disposable)
    }

    private fun validateData(restInfo: RestaurantInfo): ValidationData {
        return ValidationData().apply {
            // Only name, address and currency are checked. A null or blank value stores error code
            // 11, 12 or 14 in slot 0, 1 or 5, and a valid one stores an empty result. Description,
            // website and social are never validated.
            this[0] = if (restInfo.name.isNullOrBlank()) ValidationErrorType(11) else ValidationErrorType.empty()
            this[1] = if (restInfo.address.isNullOrBlank()) ValidationErrorType(12) else ValidationErrorType.empty()
            this[5] = if (restInfo.currency.isNullOrBlank()) ValidationErrorType(14) else ValidationErrorType.empty()
        }
    }

}
