/*
 * Backs the screen that creates or edits a daily special. Each form field is a MediatorLiveData
 * fed by its SavedStateHandle entry and, in edit mode, by the special loaded from specialsService.
 * The view reads the fields through read-only LiveData, reports edits through the on* methods, and
 * receives one-shot commands through performUiEvent. Edit mode is chosen once, by whether the
 * handle holds KEY_ID. onSave trims and validates the fields, builds a DailySpecialViewEntity and
 * sends it through specialsService, retrying after a PermissionsChangedError while the matching
 * permission is still granted.
 */
package com.zaltador.mrtomato.ui.categories.specials.edit

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecial
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.specials.edit.entity.SpecialCreateEditUiEvent
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialWineItemViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable

/**
 * The view model reads its edited id and field values from the SavedStateHandle, so form edits can
 * be restored through the handle; the session provides services, permissions, currency and the
 * current restaurant.
 */
class SpecialCreateEditViewModel(session: Session, handle: SavedStateHandle) :
    BaseSessionViewModel(session) {

    companion object {
        /**
         * Keys of the SavedStateHandle entries that back each editable field; the id itself is
         * read under the literal "KEY_ID".
         */
        private const val KEY_NAME = "KEY_NAME"
        private const val KEY_MEDIA = "KEY_MEDIA"
        private const val KEY_PRICE = "KEY_PRICE"
        private const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        private const val KEY_DISHES = "KEY_DISHES"
        private const val KEY_ALCOHOL = "KEY_ALCOHOL"

        /**
         * Upper bound on attached media: mediaBundle only allows adding while there are fewer than
         * 9 items, and onAddMedia offers the picker the remaining room.
         */
        private const val MAX_MEDIA_ITEMS = 9
    }

    // region Properties for view
    val chainType: LiveData<Int>

    /**
     * Set once in init from _isEditMode; nothing in this class writes it afterwards.
     */
    val isEditMode: MutableLiveData<Boolean>

    val name: LiveData<String>

    val mediaBundle: LiveData<EditMediaBundle>

    val description: LiveData<String>
    val price: LiveData<Optional<String>>
    val currency: LiveData<String?>

    val dishes: LiveData<List<MenuItemPairViewEntity>>
    val drinks: LiveData<List<MenuItemPairViewEntity>>

    val performUiEvent: EventLiveData<SpecialCreateEditUiEvent>
    // endregion Properties for view

    // region Private
    private val mapper: DailySpecialViewEntity.Mapper by lazy { DailySpecialViewEntity.Mapper() }

    /**
     * Id of the special being edited, or Int.NO_ITEM when the screen creates a new special; this
     * single value decides edit mode for the whole lifetime of the view model.
     */
    private val editedSpecialId: Int =
        handle.get<Int>("KEY_ID") ?: Int.NO_ITEM

    /**
     * Seeded from the session and refreshed in onSessionDataChanged, unlike currency, which is
     * read only once.
     */
    private val _chainType: MutableLiveData<Int> = MutableLiveData(session.sessionData.chainType)

    private val _isEditMode: Boolean
        get() = editedSpecialId != Int.NO_ITEM

    /**
     * Holds the special loaded from the server. The first time it gets an active observer, such as
     * a field mediator that adds it as a source, it starts loadSpecial, but only in edit mode and
     * only if nothing was loaded yet, so a second activation does not reload.
     */
    private val _editedSpecialItem: MutableLiveData<DailySpecialViewEntity> =
        MutableLiveDataWithActiveCallback(onFirstActive = {
            if (_isEditMode && it.value == null) {
                loadSpecial()
            }
        })

    /**
     * The field mediators below keep the current form state; their values are what onSave and the
     * media, dish and drink handlers read and replace.
     */
    private val _name: MediatorLiveData<String>

    private val _mediaObjects: MediatorLiveData<Optional<List<MediaObject>>>

    private val _description: MediatorLiveData<String>

    private val _price: MediatorLiveData<Optional<String>>

    private val _dishes: MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>
    private val _drinks: MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>

    private val _performUiEvent: EventMutableLiveData<SpecialCreateEditUiEvent> = EventMutableLiveData()
    // endregion Private

    init {

        // Each field follows its saved state; in edit mode the loaded special fills fields that are still empty
        _name = MediatorLiveData<String>().apply {
            // The onMediatorChanged lambda copies the mediator's value into the saved-state
            // source, and onSourceChanged copies the source back, so edits and restored state stay
            // in step.
            addSource(
                source = handle.getLiveData<String>(KEY_NAME),
                onMediatorChanged = { source -> source.value = value },
                onSourceChanged = { this.value = it }
            )
            // The loaded special only fills the name while it is still null, so a name restored
            // from saved state or typed by the user is never overwritten when the load finishes.
            if (_isEditMode) {
                addSource(true, _editedSpecialItem, onSourceChanged = {
                    if (value == null) {
                        value = _editedSpecialItem.value?.name
                    }
                })
            }
        }

        _mediaObjects = MediatorLiveData<Optional<List<MediaObject>>>().apply {
            // In create mode the handle entry starts as null, which emits at once and gives the
            // mediator an empty Optional; in edit mode no initial value is passed, so the mediator
            // can stay null until the loaded special fills it.
            addSource(
                source = if (_isEditMode) handle.getLiveData<List<MediaObject>?>(KEY_MEDIA)
                else handle.getLiveData<List<MediaObject>?>(KEY_MEDIA, null),
                onMediatorChanged = { source -> source.value = getOptionalValue() },
                onSourceChanged = { this.value = it.asOptional() }
            )
            // Same fill-once rule as the name: the loaded media files are used only while the
            // mediator has no value yet.
            if (_isEditMode) {
                addSource(true, _editedSpecialItem, onSourceChanged = {
                    if (value == null) {
                        value = _editedSpecialItem.value?.mediaFiles.asOptional()
                    }
                })
            }
        }

        // Description follows the same saved-state and fill-once scheme as the name.
        _description = MediatorLiveData<String>().apply {
            addSource(
                source = handle.getLiveData<String>(KEY_DESCRIPTION),
                onMediatorChanged = { source -> source.value = value },
                onSourceChanged = { this.value = it }
            )
            if (_isEditMode) {
                addSource(true, _editedSpecialItem, onSourceChanged = {
                    if (value == null) {
                        value = _editedSpecialItem.value?.description
                    }
                })
            }
        }

        // Price is kept as text so that half-typed input survives; it is parsed to a number only
        // in onSave.
        _price = MediatorLiveData<Optional<String>>().apply {
            addSource(
                source = if (_isEditMode) handle.getLiveData<String?>(KEY_PRICE)
                else handle.getLiveData<String?>(KEY_PRICE, null),
                onMediatorChanged = { source -> source.value = getOptionalValue() },
                onSourceChanged = { this.value = it.asOptional() }
            )
            if (_isEditMode) {
                addSource(true, _editedSpecialItem, onSourceChanged = {
                    if (value == null) {
                        // The loaded numeric price is turned back into text, for example 12.5
                        // becomes "12.5", so it can be shown and edited like user input.
                        value = _editedSpecialItem.value?.price?.toString().asOptional()
                    }
                })
            }
        }

        // Dishes are stored as MenuItemPairViewEntity so dishes and drinks share one list model,
        // told apart by the type field.
        _dishes = MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>().apply {
            addSource(
                source = if (_isEditMode) handle.getLiveData<List<MenuItemPairViewEntity>?>(KEY_DISHES)
                else handle.getLiveData<List<MenuItemPairViewEntity>?>(KEY_DISHES, null),
                onMediatorChanged = { source -> source.value = getOptionalValue() },
                onSourceChanged = { this.value = it.asOptional() }
            )
            if (_isEditMode) {
                addSource(true, _editedSpecialItem, onSourceChanged = { entity ->
                    if (value == null) {
                        // Each loaded menu item becomes a pair of type 1 with its images, or an
                        // empty image list when it has none; a special with no menu items gives an
                        // empty list rather than null.
                        value = (entity?.dailySpecialMenuItems?.map {
                            MenuItemPairViewEntity(it.id, it.name, 1, it.images
                                ?: listOf())
                        } ?: listOf()).asOptional()
                    }
                })
            }
        }

        _drinks = MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>().apply {
            addSource(
                source = if (_isEditMode) handle.getLiveData<List<MenuItemPairViewEntity>?>(KEY_ALCOHOL)
                else handle.getLiveData<List<MenuItemPairViewEntity>?>(KEY_ALCOHOL, null),
                onMediatorChanged = { source -> source.value = getOptionalValue() },
                onSourceChanged = { this.value = it.asOptional() }
            )
            if (_isEditMode) {
                addSource(true, _editedSpecialItem, onSourceChanged = { entity ->
                    if (value == null) {
                        // Loaded wine items become pairs of type 2, taking their images from
                        // mediaFiles.
                        value = (entity?.dailySpecialWineItems?.map {
                            MenuItemPairViewEntity(it.id, it.name, 2, it.mediaFiles
                                ?: listOf())
                        } ?: listOf()).asOptional()
                    }
                })
            }
        }

        chainType = _chainType.asLiveData()

        isEditMode = MutableLiveData(_isEditMode)

        name = _name.asLiveData()

        // distinctUntilChanged skips repeated equal values before mapping; the flag is true while
        // fewer than MAX_MEDIA_ITEMS items are attached, so with 9 items adding is disabled and
        // with 8 it is still allowed.
        mediaBundle = _mediaObjects.distinctUntilChanged().map {
            EditMediaBundle(it.value.orEmpty(), it.value?.size.orZero() < MAX_MEDIA_ITEMS)
        }

        description = _description.distinctUntilChanged()

        price = _price.distinctUntilChanged()
        // Currency is taken from the session once here and is not refreshed by
        // onSessionDataChanged.
        currency = MutableLiveData(session.sessionData.currency).asLiveData()

        // Unwraps the Optional so the view always gets a list, empty when no dishes or drinks are
        // set.
        dishes = _dishes.distinctUntilChanged().map { it.value.orEmpty() }
        drinks = _drinks.distinctUntilChanged().map { it.value.orEmpty() }

        performUiEvent = _performUiEvent.asEventLiveData()
    }

    /**
     * Keeps chainType in step with the session whenever the base class reports new user data.
     */
    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        _chainType.value = session.sessionData.chainType
    }

    // region Load
    private fun loadSpecial() {
        // Fetches the special on the IO scheduler; an empty Optional leaves _editedSpecialItem
        // unset, so the fields keep whatever saved state they had.
        val subscription = RxHelper.safeSubscribeIO(
            session.specialsService.getDailySpecial(editedSpecialId),
            object : RxHelper.RxSubscriber<Optional<DailySpecial>> {
                override fun func(value: Optional<DailySpecial>) {
                    value.value?.let {
                        _editedSpecialItem.value = mapper.fromEntity(it)
                    }
                }
            }, object : RxHelper.RxSubscriber<Throwable> {
                override fun func(value: Throwable) {
                    // A permissions change is retried only while the session still allows reading
                    // specials; otherwise the error is shown, and an UnauthorizedError or a lost
                    // read permission also triggers the read permission-denied message.
                    val permissions = value is PermissionsChangedError
                    if (permissions && canReadSpecials) {
                        loadSpecial()
                    } else {
                        _performUiEvent.call(SpecialCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(value)))
                        if (value is UnauthorizedError || permissions) {
                            _performUiEvent.call(
                                SpecialCreateEditUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessRead)
                            )
                        }
                    }
                }
            })
        // Ties the subscription to the view model's lifetime so a late result is not delivered
        // after destruction.
        unsubscribeOnDestroy(subscription)
    }
    // endregion Load

    fun onNameChanged(s: String?) {
        _name.value = s
    }

    fun onAddMedia() {
        // Passes the current items and the remaining room to the picker, for example 4 attached
        // items give allowedItemsCount 5.
        val oldItems = _mediaObjects.getOptionalValue().orEmpty()
        _performUiEvent.call(
            SpecialCreateEditUiEvent.SelectMedia(
                MediaItemsAddBundle(
                    mediaItems = oldItems,
                    allowedItemsCount = MAX_MEDIA_ITEMS - oldItems.size
                )
            )
        )
    }

    /**
     * New URIs are appended after copies of the existing items, so the previous list instance is
     * not reused in the new value.
     */
    fun onMediaAdded(result: List<Uri>) {
        _mediaObjects.let {
            val oldItems = _mediaObjects.getOptionalValue().orEmpty().map { item -> item.copy() }
            val newItems = result.map { uri -> MediaObject(uri = uri) }
            it.value = (oldItems + newItems).asOptional()
        }
    }

    /**
     * An out-of-range position leaves the list unchanged, but the mediator is still assigned a new
     * value.
     */
    fun onRemoveImage(position: Int) {
        _mediaObjects.let {
            val oldItems = _mediaObjects.getOptionalValue().orEmpty().toMutableList()
            if (position in 0 until oldItems.size) {
                oldItems.removeAt(position)
            }
            it.value = oldItems.asOptional()
        }
    }

    fun onPriceChanged(s: String?) {
        _price.value = s.asOptional()
    }

    fun onDescriptionChanged(s: String?) {
        _description.value = s
    }

    // region Dishes
    fun onDishClick(position: Int) {

    }

    /**
     * A position outside the current dish list sends no event; otherwise the more-menu shows the
     * dish name and its first image, if any.
     */
    fun onDishLongClick(position: Int) {
        _dishes.getOptionalValue()?.getOrNull(position)?.let {
            _performUiEvent.call(
                SpecialCreateEditUiEvent.ShowMoreMenuForDish(
                    MoreMenuBundle(
                        position = position,
                        title = it.name,
                        mediaFile = it.images.firstOrNull(),
                        isEditingEnabled = true
                    )
                )
            )
        }
    }

    /**
     * Sends the ids of the dishes already chosen, so the picker can tell which items are already
     * on the special.
     */
    fun onAddDish() {
        _performUiEvent.call(
            SpecialCreateEditUiEvent.AddDish(_dishes.getOptionalValue().orEmpty().map { it.id })
        )
    }

    /**
     * Removes the dish at the given position from a copied list; an invalid position keeps all
     * items but still reassigns the value.
     */
    fun onRemoveDish(position: Int) {
        _dishes.let {
            val oldItems = _dishes.getOptionalValue().orEmpty().map { item -> item.copy() }.toMutableList()
            if (position in 0 until oldItems.size) {
                oldItems.removeAt(position)
            }
            it.value = oldItems.asOptional()
        }
    }
    // endregion Dishes

    // region Drinks
    fun onDrinkClick(position: Int) {

    }

    fun onImageSelected(position: Int) {

    }

    /**
     * Drink counterpart of onDishLongClick, using the drinks list and the drink more-menu event.
     */
    fun onWineLongClick(position: Int) {
        _drinks.getOptionalValue()?.getOrNull(position)?.let {
            _performUiEvent.call(
                SpecialCreateEditUiEvent.ShowMoreMenuForDrink(
                    MoreMenuBundle(
                        position = position,
                        title = it.name,
                        mediaFile = it.images.firstOrNull(),
                        isEditingEnabled = true
                    )
                )
            )
        }
    }

    /**
     * Sends the ids of the drinks already chosen.
     */
    fun onAddAlcohol() {
        _performUiEvent.call(
            SpecialCreateEditUiEvent.AddDrink(_drinks.getOptionalValue().orEmpty().map { it.id })
        )
    }

    /**
     * Drink counterpart of onRemoveDish with the same bounds check.
     */
    fun onRemoveDrink(position: Int) {
        _drinks.let {
            val oldItems = _drinks.getOptionalValue().orEmpty().map { item -> item.copy() }.toMutableList()
            if (position in 0 until oldItems.size) {
                oldItems.removeAt(position)
            }
            it.value = oldItems.asOptional()
        }
    }
    // endregion Drinks

    fun onItemAdded(result: MenuItemPairViewEntity) {
        // type 1 is a dish, type 2 is a drink
        when(result.type) {
            // Any type other than 1 or 2 is ignored, so an unexpected result changes neither list.
            1 -> {
                _dishes.let {
                    val oldItems = _dishes.getOptionalValue().orEmpty().map { item -> item.copy() }
                    it.value = (oldItems + result).asOptional()
                }
            }
            2 -> {
                _drinks.let {
                    val oldItems = _drinks.getOptionalValue().orEmpty().map { item -> item.copy() }
                    it.value = (oldItems + result).asOptional()
                }
            }
            else -> Unit
        }
    }

    /**
     * Trims all fields before both validation and saving, so surrounding spaces never reach the
     * server.
     */
    fun onSave() {
        val name = _name.value.orEmpty().trim()
        val description = _description.value.orEmpty().trim()
        // A blank price becomes an empty string, which passes validation and turns into a null
        // price, while "12.5" passes and becomes 12.5.
        val price = _price.getOptionalValue().orEmpty().trim()

        val validationErrors = createValidationData(name, description, price)
        // On failure the ValidationErrors are wrapped in an ERROR loading state, and nothing is
        // sent to the server.
        if (validationErrors.isAllValid()) {
            val result = getResultDailySpecial(name, description, price.toDoubleOrNull())
            save(result)
        } else {
            _performUiEvent.call(
                SpecialCreateEditUiEvent.DisplayLoadingState(
                    LoadingState.ERROR(
                        ValidationErrors(validationErrors)
                    )
                )
            )
        }
    }

    /**
     * Builds one entry per field slot: slot 0 for the name, slot 1 for the price, and slot 2,
     * which is always empty, so the description is never rejected.
     */
    private fun createValidationData(
        name: String,
        description: String,
        price: String
    ): ValidationData {
        val validationErrors = ValidationData()

        // name
        validationErrors[0] = when {
            name.trim().isEmpty() -> {
                ValidationErrorType(1)
            }
            // Names longer than 170 characters after trimming are rejected with their own error
            // type.
            name.trim().length > 170 -> {
                ValidationErrorType(2)
            }
            else -> ValidationErrorType.empty()
        }

        // price
        validationErrors[1] =
            when {
                // An empty price is allowed; only a non-empty value that does not parse as a
                // Double is rejected, so "abc" fails while "" and "7" pass.
                price.isNotEmpty() && price.toDoubleOrNull() == null -> {
                    ValidationErrorType(5)
                }
                else -> ValidationErrorType.empty()
            }

        validationErrors[2] =
            ValidationErrorType.empty()

        return validationErrors
    }

    private fun getResultDailySpecial(name: String, description: String, price: Double?): DailySpecialViewEntity {
        // New specials are sent with id 0; edits keep the loaded id.
        val id = if (_isEditMode) editedSpecialId else 0

        // When the dish or drink Optional holds no list, the matching field of the result is null
        // rather than an empty list.
        val menuItems = _dishes.getOptionalValue().let {
            it?.map { item -> DailySpecialMenuItemViewEntity(item.id, item.name, item.images) }
        }

        val wineItems = _drinks.getOptionalValue().let {
            it?.map { item -> DailySpecialWineItemViewEntity(item.id, item.name, item.images) }
        }

        return DailySpecialViewEntity(
            id = id,
            name = name,
            description = description,
            price = price,
            dailySpecialMenuItems = menuItems,
            dailySpecialWineItems = wineItems,
            dailySpecialRestaurants = _editedSpecialItem.value?.dailySpecialRestaurants
                ?: listOf(
                    RestaurantSimpleViewEntity(id = session.sessionData.restId,
                        name = session.sessionData.restName)
                )
        )
    }

    /**
     * Shows the running state first, so the view reflects the request before any result arrives.
     */
    private fun save(result: DailySpecialViewEntity) {
        _performUiEvent.call(SpecialCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))

        // Splits the media into items for which isFile() is true and the rest; the URIs of the
        // rest are passed to the service as a separate list.
        val (localMediaObjects, remoteMediaObjects) = _mediaObjects.getOptionalValue().orEmpty()
            .partition { it.isFile() }
        // In edit mode apply writes the isFile() items into result itself, so a retried save
        // reuses a result whose mediaFiles are already set.
        val observable: Observable<Optional<DailySpecial>> = if (_isEditMode) {
            session.specialsService.editSpecial(
                mapper.toEntity(result.apply { mediaFiles = localMediaObjects }),
                remoteMediaObjects.mapNotNull { it.uri }
            )
        } else {
            session.specialsService.addSpecial(
                mapper.toEntity(result),
                remoteMediaObjects.mapNotNull { it.uri }
            )
        }

        val subscribe = RxHelper.safeSubscribeIO(observable, object : RxHelper.RxSubscriber<Optional<DailySpecial>> {
            // On success the view first gets the SUCCESS state and then Exit, in that order.
            override fun func(value: Optional<DailySpecial>) {
                _performUiEvent.call(SpecialCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                _performUiEvent.call(SpecialCreateEditUiEvent.Exit)
            }
        }, object : RxHelper.RxSubscriber<Throwable> {
            override fun func(value: Throwable) {
                // Retries the same result after a permissions change while write access remains;
                // otherwise shows the error and, for an UnauthorizedError or lost permission, the
                // write permission-denied message.
                val isPermissionsChanged = value is PermissionsChangedError
                if (isPermissionsChanged && canWriteSpecials) {
                    save(result)
                } else {
                    _performUiEvent.call(SpecialCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(value)))
                    if (value is UnauthorizedError || isPermissionsChanged) {
                        _performUiEvent.call(
                            SpecialCreateEditUiEvent.ShowPermissionDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite)
                        )
                    }
                }
            }
        })

        unsubscribeOnDestroy(subscribe)
    }

    /**
     * False when the session has no permissions at all or no UI permission entry for daily
     * specials.
     */
    private val canReadSpecials: Boolean get() {
        val permissions = session.sessionData.permissions
        return permissions?.getUIPermission(Permissions.PermissionType.DailySpecial)?.canRead.orFalse()
    }

    /**
     * Same lookup as canReadSpecials, for the write flag used by save.
     */
    private val canWriteSpecials: Boolean get() {
        val permissions = session.sessionData.permissions
        return permissions?.getUIPermission(Permissions.PermissionType.DailySpecial)?.canWrite.orFalse()
    }

    /**
     * Exits at once without saving; the unsaved form values are not sent anywhere.
     */
    fun onBack() {
        _performUiEvent.call(SpecialCreateEditUiEvent.Exit)
    }
}
