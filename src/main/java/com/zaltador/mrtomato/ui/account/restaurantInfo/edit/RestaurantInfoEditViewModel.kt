/*
 * Backs the screen that edits a restaurant's image, name, address, description, website, social
 * link and currency. Each editable field is a MediatorLiveData fed from the SavedStateHandle, and
 * it writes its own value back to the handle. It is filled once from the restaurant info, but only
 * when no restored or user value exists. Setters and handlers change the fields, and one-off
 * requests to the screen (pickers, loading state, result, exit) go out through the event live
 * data. onApply trims and validates the required fields, then submits through the session.
 * Currencies are fetched on the first picker request and then cached.
 */
package com.zaltador.mrtomato.ui.account.restaurantInfo.edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.CurrenciesResp
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.account.restaurantInfo.edit.data.RestaurantInfoEditUiEvent
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse

class RestaurantInfoEditViewModel(
    session: Session,
    private val handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Keys in the SavedStateHandle for each value; restored state is matched by these exact
     * strings, so renaming one drops that field's saved value.
     */
    companion object {
        private const val KEY_CHAIN_TYPE = "KEY_CHAIN_TYPE"
        private const val KEY_RESTAURANT_INFO = "KEY_RESTAURANT_INFO"
        private const val KEY_IMAGE_MEDIA_OBJ = "KEY_IMAGE_MEDIA_OBJ"
        private const val KEY_NAME = "KEY_NAME"
        private const val KEY_ADDRESS = "KEY_ADDRESS"
        private const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        private const val KEY_WEBSITE = "KEY_WEBSITE"
        private const val KEY_SOCIAL = "KEY_SOCIAL"
        private const val KEY_CURRENCY = "KEY_CURRENCY"
    }

    /**
     * Starts from the session's chain type unless the handle already holds a restored value under
     * KEY_CHAIN_TYPE.
     */
    private val _chainType: MutableLiveData<Int> =
        handle.getLiveData(KEY_CHAIN_TYPE, session.sessionData.chainType)
    /**
     * Cached picker data. An empty list means "not loaded", so a server answer with no currencies
     * causes a reload on every picker request.
     */
    private var currencies: List<CurrenciesResp> = emptyList()

    /**
     * Read from the handle under KEY_RESTAURANT_INFO; it serves only as the one-time seed source
     * for the field mediators below.
     */
    private val _restaurantInfo: MutableLiveData<RestaurantInfo> =
        handle.getLiveData(KEY_RESTAURANT_INFO)

    // Each field is kept in sync with the saved state; the loaded restaurant info only fills fields that are still empty.
    private val _imageMediaObj: MediatorLiveData<MediaObject?> =
        MediatorLiveData<MediaObject?>().apply {
            // The trailing lambda copies handle values into the mediator, while onMediatorChanged
            // pushes the mediator's value back into the handle, so direct assignments such as
            // onImageSelected reach saved state too.
            addSource(
                source = handle.getLiveData<MediaObject>(KEY_IMAGE_MEDIA_OBJ),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            // Seeds only the stored file name, with no uri, so an untouched existing image is
            // submitted by name and nothing is uploaded.
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = MediaObject(fileName = it.image)
                }
            }
        }

    /**
     * Same pattern as the image: a restored or typed name wins, and the loaded name is used only
     * while the value is still null.
     */
    private val _name: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_NAME),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = it.name
                }
            }
        }

    private val _address: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_ADDRESS),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = it.address
                }
            }
        }

    private val _description: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_DESCRIPTION),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = it.description
                }
            }
        }

    private val _website: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_WEBSITE),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = it.website
                }
            }
        }

    private val _social: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_SOCIAL),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = it.social
                }
            }
        }

    /**
     * Holds the currency by name, not by index; picker positions are translated through the cached
     * currencies list.
     */
    private val _currencyName: MediatorLiveData<String?> =
        MediatorLiveData<String?>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_CURRENCY),
                onMediatorChanged = { handleLiveData -> handleLiveData.value = value }
            ) { value = it }
            addSource(oneTime = true, source = _restaurantInfo) {
                if (value == null) {
                    value = it.currency
                }
            }
        }

    /**
     * Carries one-shot commands to the screen; every user action that needs the UI (pickers,
     * errors, exit) goes through here.
     */
    private val _performUiEvent: EventMutableLiveData<RestaurantInfoEditUiEvent> =
        EventMutableLiveData()

    /**
     * Read-only views for the screen; all writes go through the methods below.
     */
    val chainType: LiveData<Int> = _chainType.asLiveData()
    val imageMediaObj: LiveData<MediaObject?> = _imageMediaObj.asLiveData()
    val name: LiveData<String?> = _name.asLiveData()
    val address: LiveData<String?> = _address.asLiveData()
    val description: LiveData<String?> = _description.asLiveData()
    val website: LiveData<String?> = _website.asLiveData()
    val social: LiveData<String?> = _social.asLiveData()
    val currencyName: LiveData<String?> = _currencyName.asLiveData()
    val performUiEvent: EventLiveData<RestaurantInfoEditUiEvent> = _performUiEvent.asEventLiveData()

    /**
     * Only asks the screen to open a picker; the chosen file comes back through onImageSelected.
     */
    fun onSelectImage() {
        _performUiEvent.call(
            RestaurantInfoEditUiEvent.SelectImage
        )
    }

    fun onImageSelected(uri: Uri) {
        // A MediaObject carrying only a uri marks a new local file; editRestaurant passes this uri
        // to the session for upload.
        _imageMediaObj.value = MediaObject(uri = uri)
    }

    fun onRemoveImage() {
        // An empty MediaObject rather than null keeps the value non-null, so a late-arriving
        // restaurant info cannot refill the removed image; the submitted image is then this
        // object's fileName.
        _imageMediaObj.value = MediaObject()
    }

    fun setName(name: String?) {
        _name.value = name
    }

    fun setAddress(address: String?) {
        _address.value = address
    }

    fun setDescription(description: String?) {
        _description.value = description
    }

    fun setWebsite(website: String?) {
        _website.value = website
    }

    fun setSocial(social: String?) {
        _social.value = social
    }

    fun onCurrencyChanged(position: Int) {
        // The position indexes the cached list in the order shown by the picker; an out-of-range
        // position, or a call before loading, leaves the currency unchanged.
        currencies.getOrNull(position)?.let {
            _currencyName.value = it.name
        }
    }

    fun onChangeCurrency() {
        // The picker opens only once currencies are available; if loading fails or yields no
        // value, the callback never runs and no picker appears.
        loadCurrenciesIfNotLoaded {
            val currencyNames = currencies.map { it.name }
            val selectedCurrencyName = _currencyName.value.orEmpty()
            // For example, with currencies [A, B, C] and "B" selected, the position is 1; an empty
            // or unknown name finds no match, and the selection falls back to 0.
            val selectedCurrencyPosition = currencyNames.indexOfFirst { name ->
                name == selectedCurrencyName
            }

            _performUiEvent.call(
                RestaurantInfoEditUiEvent.ShowCurrenciesPicker(
                    currenciesNames = currencyNames,
                    initialSelection = if (selectedCurrencyPosition != Int.NO_ITEM) selectedCurrencyPosition else 0
                )
            )
        }
    }

    fun onApply() {
        // Trimming makes a whitespace-only name, address or currency count as empty in validation;
        // the trimmed text is also what gets sent. Description, website and social are sent
        // untrimmed and are not validated.
        val restaurantName = _name.value?.trim().orEmpty()
        val restaurantAddress = _address.value?.trim().orEmpty()
        val currencyName = _currencyName.value?.trim().orEmpty()

        val validationData = createValidationData(
            nameText = restaurantName,
            addressText = restaurantAddress,
            currencyText = currencyName
        )
        // Errors are shown as an ERROR loading state wrapping the validation data, and no request
        // is sent.
        if (!validationData.isAllValid()) {
            _performUiEvent.call(
                RestaurantInfoEditUiEvent.DisplayLoadingState(
                    LoadingState.ERROR(
                        ValidationErrors(validationData)
                    )
                )
            )
            return
        }

        // The id comes from the session, not from the loaded restaurant info.
        editRestaurant(
            RestaurantInfo(
                id = session.sessionData.restId,
                name = restaurantName,
                image = _imageMediaObj.value?.fileName,
                address = restaurantAddress,
                description = _description.value.orEmpty(),
                social = _social.value.orEmpty(),
                website = _website.value.orEmpty(),
                currency = currencyName
            )
        )
    }

    /**
     * Slots 1 to 3 each hold an error type equal to the slot number when the text is empty and 0
     * otherwise. For example, an empty address with the other two filled gives this[2] = 2 and 0
     * in slots 1 and 3.
     */
    private fun createValidationData(
        nameText: String,
        addressText: String,
        currencyText: String,
    ): ValidationData {
        return ValidationData(session.sessionData.chainType).apply {
            this[1] = ValidationErrorType(if (nameText.isEmpty()) 1 else 0)
            this[2] = ValidationErrorType(if (addressText.isEmpty()) 2 else 0)
            this[3] = ValidationErrorType(if (currencyText.isEmpty()) 3 else 0)
        }
    }

    fun onBack() {
        _performUiEvent.call(RestaurantInfoEditUiEvent.ExitEvent)
    }

    /**
     * Yields false for a null item, for a missing Restaurants permission, or when canWrite is
     * null.
     */
    private val PermissionItem?.canWriteRestaurant: Boolean
        get() = this?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()


    /**
     * Runs the callback immediately when the list is cached; otherwise it runs after a successful
     * load that returns a value.
     */
    private fun loadCurrenciesIfNotLoaded(onCurrenciesLoaded: () -> Unit) {
        if (currencies.isEmpty()) {
            loadCurrencies { updatedCurrencies ->
                currencies = updatedCurrencies
                onCurrenciesLoaded()
            }
        } else {
            onCurrenciesLoaded()
        }
    }

    private fun loadCurrencies(performWithResult: (List<CurrenciesResp>) -> Unit) {
        // SUCCESS is emitted before the result is checked, so an empty Optional clears the loading
        // state without running the callback.
        _performUiEvent.call(RestaurantInfoEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        val subscriber = RxHelper.safeSubscribeIO(
            session.currenciesService.getCurrencies(),
            object : RxHelper.RxSubscriber<Optional<List<CurrenciesResp>>> {
                override fun func(optResult: Optional<List<CurrenciesResp>>) {

                    _performUiEvent.call(RestaurantInfoEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    val result = optResult.value
                    if (result != null) {
                        performWithResult.invoke(result)
                    }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(throwable: Throwable?) {
                    _performUiEvent.call(RestaurantInfoEditUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
                }
            }
        )
        // Ties the subscription to the view model's lifetime so a late response is not delivered
        // after destruction.
        unsubscribeOnDestroy(subscriber)
    }

    private fun editRestaurant(restaurantInfoToEdit: RestaurantInfo) {
        _performUiEvent.call(RestaurantInfoEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        // The image uri travels separately from the payload; it is null when the image was seeded
        // from a file name or removed.
        val subscriber = RxHelper.safeSubscribeIO(
            session.editRestaurantInfo(restaurantInfoToEdit, _imageMediaObj.value?.uri),
            object : RxHelper.RxSubscriber<Optional<RestaurantInfo>> {
                override fun func(optResult: Optional<RestaurantInfo>) {

                    _performUiEvent.call(RestaurantInfoEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    val result = optResult.value
                    if (result != null) {
                        // The result is emitted before ExitEvent so the screen can hand the
                        // updated info back before closing.
                        _performUiEvent.call(RestaurantInfoEditUiEvent.SetResult(result))
                        _performUiEvent.call(RestaurantInfoEditUiEvent.ExitEvent)
                    }
                }
            },
            object : RxHelper.RxSubscriber<Throwable> {
                override fun func(throwable: Throwable?) {
                    // Retry when the refreshed permissions still allow editing the restaurant
                    if (throwable is PermissionsChangedError && throwable.userInfo.permissions.canWriteRestaurant) {
                        // Resends the same payload and sets RUNNING again; this repeats for as
                        // long as each attempt fails with a PermissionsChangedError whose
                        // permissions still allow writing.
                        editRestaurant(restaurantInfoToEdit)
                    } else {
                        _performUiEvent.call(RestaurantInfoEditUiEvent.DisplayLoadingState(LoadingState.ERROR(throwable)))
                        // These two error types also get a write-access permission-denied prompt
                        // after the error state is shown.
                        if ((throwable is UnauthorizedError) || (throwable is PermissionsChangedError)) {
                            _performUiEvent.call(
                                RestaurantInfoEditUiEvent.ShowPermissionDeniedError(
                                    accessDeniedType = Permissions.AccessDeniedType.PermissionAccessWrite
                                )
                            )
                        }
                    }
                }
            }
        )
        unsubscribeOnDestroy(subscriber)
    }
}
