/*
 * Backs a screen that creates or edits a dish menu item. Each form field lives in a
 * MediatorLiveData that takes values from the SavedStateHandle and from the item held in
 * _menuItem, and reaches the view as a distinct, Event-wrapped stream. User actions either rewrite
 * a field or fire a one-shot event that asks the view to open an editor; the editor's result comes
 * back through the matching "...Added"/"...Edited" method. loadItem fills _menuItem from the menu
 * service, cache first. onSave validates the name, then builds a DishMenuItemViewEntity from every
 * field and saves it, reporting progress through the saving state and the result event.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEnum
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.CreateEditSizeBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuCategorySimpleViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemsShowBundle
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.addOneTimeSource
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable

class DishMenuItemCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Keys under which the form fields are read from the SavedStateHandle, plus the media limit
     * used both for the "can add more" flag and for the remaining-slot count passed to the media
     * picker.
     */
    companion object {
        const val KEY_NAME = "KEY_NAME"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_ATTRIBUTES = "KEY_ATTRIBUTES"
        const val KEY_COOKING_TIME = "KEY_COOKING_TIME"
        const val KEY_SIZES = "KEY_SIZES"
        const val KEY_INGREDIENTS = "KEY_INGREDIENTS"
        const val KEY_ADDITIONAL_INGREDIENTS = "KEY_ADDITIONAL_INGREDIENTS"
        const val KEY_MENU_ITEM_PAIRS = "KEY_MENU_ITEM_PAIRS"
        const val KEY_COOKING_STEPS = "KEY_COOKING_STEPS"
        const val KEY_PACKAGING_STEPS = "KEY_PACKAGING_STEPS"
        const val KEY_ADDITIONAL_MATERIALS = "KEY_ADDITIONAL_MATERIALS"

        const val MAX_MEDIA_ITEMS_COUNT = 9
    }

    /**
     * Falls back to Int.NO_ITEM when the handle holds no category id; save() then uses this id to
     * build the category for an item that has none loaded.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID")
        ?: Int.NO_ITEM
    /**
     * Also falls back to Int.NO_ITEM; this value drives edit mode and is sent as the id of the
     * saved entity.
     */
    internal val menuItemId: Int = handle.get<Int>("KEY_ITEM_ID")
        ?: Int.NO_ITEM

    /**
     * Edit mode holds when menuItemId is greater than Int.NO_ITEM and is fixed at construction.
     * The field initializers below read this value while they run, and Kotlin runs initializers in
     * declaration order, so this line must stay above them.
     */
    private val _isEditMode = MutableLiveData(menuItemId > Int.NO_ITEM)
    /**
     * Loads an existing item when first observed, or seeds a new one's defaults.
     */
    private val _menuItem by lazy(MenuItemLiveDataFactory(this))
    /**
     * The handle is a plain constructor parameter, so it is only read while these fields are
     * initialized. Each later change comes from the on... methods below or from the loaded item.
     */
    private val _name = MediatorLiveData<String>().apply {
        addSource(
            source = handle.getLiveData<String>(KEY_NAME),
            onSourceChanged = { if (value != it) value = it }
        )
        // A saved-state value is forwarded only when it differs from the current one.
        addOneTimeSource(_menuItem) { value = it?.name }
    }
    /**
     * Same scheme as _name: a saved-state value is applied only when it differs, and the loaded
     * item's description overwrites the field through the one-time source.
     */
    private val _description = MediatorLiveData<String>().apply {
        addSource(
            source = handle.getLiveData<String>(KEY_DESCRIPTION),
            onSourceChanged = { if (value != it) value = it }
        )
        addOneTimeSource(_menuItem) { value = it?.description }
    }
    /**
     * Optional wraps the list so that "no images" from a loaded item is a real value, distinct
     * from a LiveData that has never been set. In create mode the saved-state source starts at an
     * empty list, so the field is seeded at once. In edit mode, if nothing was saved under the
     * key, the source holds no value and the field waits for the loaded item.
     */
    private val _mediaObjects = MediatorLiveData<Optional<List<MediaObject>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MediaObject>>(KEY_MEDIA)
            else handle.getLiveData<List<MediaObject>>(KEY_MEDIA, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        addOneTimeSource(_menuItem) { value = Optional(it?.images) }
    }
    /**
     * Holds only the chosen attribute types, not view entities; onAttributesChangedEvent expands
     * them into one entry per enum value for display.
     */
    internal val _attributes = MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) {
                handle.getLiveData<List<MenuItemAttributeTypeViewEnum>>(KEY_ATTRIBUTES)
            } else {
                handle.getLiveData<List<MenuItemAttributeTypeViewEnum>>(KEY_ATTRIBUTES, emptyList())
            },
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        // Keeps only the type of each loaded attribute, dropping the other fields of the attribute
        // entity.
        addOneTimeSource(_menuItem) { value = Optional(it?.menuItemAttributes?.map { attr -> attr.type }) }
    }
    /**
     * Create mode starts the cooking time at 0 minutes; in edit mode it comes from saved state or
     * from the loaded item.
     */
    internal val _cookingTimeMinutes = MediatorLiveData<Optional<Int>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<Int>(KEY_COOKING_TIME)
            else handle.getLiveData<Int>(KEY_COOKING_TIME, 0),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        addOneTimeSource(_menuItem) { value = Optional(it?.cookingTime) }
    }
    private val _sizes = MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES)
            else handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        // Loaded sizes get a uuid equal to their position so that onSizeEdited can find them
        // later. For example, sizes S, M and L receive uuids 0, 1 and 2.
        addOneTimeSource(_menuItem) { value = Optional(it?.sizes?.mapIndexed { index, size -> size.copy(uuid = index) }) }
    }
    private val _ingredients = MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_INGREDIENTS)
            else handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_INGREDIENTS, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        // Only the loaded item's main ingredients go here; additional ingredients have their own
        // field below.
        addOneTimeSource(_menuItem) { value = Optional(it?.menuItemIngredients) }
    }
    private val _additionalIngredients = MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_ADDITIONAL_INGREDIENTS)
            else handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_ADDITIONAL_INGREDIENTS, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        addOneTimeSource(_menuItem) { value = Optional(it?.menuItemAdditionalIngredients) }
    }
    private val _menuItemPairs = MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MenuItemPairViewEntity>>(KEY_MENU_ITEM_PAIRS)
            else handle.getLiveData<List<MenuItemPairViewEntity>>(KEY_MENU_ITEM_PAIRS, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        // Food pairs and wine pairs are merged into one list, and save() splits them again by type
        // 1 and type 2. If the loaded item has no food pair list, the whole field becomes an empty
        // Optional.
        addOneTimeSource(_menuItem) { value = Optional(it?.menuItemsPairs?.plus(it.wineItemsPairs)) }
    }
    private val _cookingProcessSteps = MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_COOKING_STEPS)
            else handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_COOKING_STEPS, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        addOneTimeSource(_menuItem) { value = Optional(it?.cookingSteps) }
    }
    private val _packagingProcessSteps = MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_PACKAGING_STEPS)
            else handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_PACKAGING_STEPS, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        addOneTimeSource(_menuItem) { value = Optional(it?.packagingSteps) }
    }
    private val _additionalMaterials = MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>().apply {
        addSource(
            source = if (_isEditMode.value.orFalse()) handle.getLiveData<List<AdditionalMaterialViewEntity>>(KEY_ADDITIONAL_MATERIALS)
            else handle.getLiveData<List<AdditionalMaterialViewEntity>>(KEY_ADDITIONAL_MATERIALS, emptyList()),
            onSourceChanged = { if (value?.value != it) value = Optional(it) }
        )
        addOneTimeSource(_menuItem) { value = Optional(it?.additionalMaterials) }
    }

    /**
     * Loading state describes loadItem, and saving state describes save and validation failures;
     * the view receives both through distinct Event streams.
     */
    private val _loadingState = MutableLiveData<LoadingState>()
    private val _savingState = MutableLiveData<LoadingState>()

    /**
     * One-shot action sources: each is fired with call() by an interaction method and exposed to
     * the view through asEventLiveData().
     */
    private val _onAddMediaAction = EventMutableLiveData<MediaItemsAddBundle>()
    private val _onShowMediaAction = EventMutableLiveData<MediaItemsShowBundle>()
    private val _onEditCookingTimeAction = EventMutableLiveData<Int>()
    private val _onSizeMenuAction = EventMutableLiveData<MenuItemSizeViewEntity>()
    private val _onSizeEditAction = EventMutableLiveData<CreateEditSizeBundle>()
    private val _onIngredientMenuAction = EventMutableLiveData<MenuItemIngredientViewEntity>()
    private val _onIngredientAddAction = EventMutableLiveData<List<Int>>()
    private val _onIngredientEditAction = EventMutableLiveData<MenuItemIngredientViewEntity>()
    private val _onAdditionalIngredientMenuAction = EventMutableLiveData<MenuItemIngredientViewEntity>()
    private val _onAdditionalIngredientAddAction = EventMutableLiveData<List<Int>>()
    private val _onAdditionalIngredientEditAction = EventMutableLiveData<MenuItemIngredientViewEntity>()
    private val _onPairedItemMenuAction = EventMutableLiveData<MenuItemPairViewEntity>()
    private val _onPairedItemAddAction = EventMutableLiveData<Pair<List<Int>, List<Int>>>()
    private val _onCockingStepsEditAction = EventMutableLiveData<List<MenuItemProcessStepViewEntity>>()
    private val _onPackagingStepsEditAction = EventMutableLiveData<List<MenuItemProcessStepViewEntity>>()
    private val _onAdditionalMaterialsEditAction = EventMutableLiveData<Pair<List<AdditionalMaterialViewEntity>, List<AdditionalMaterialViewEntity>>>()
    private val _onResultAction = EventMutableLiveData<DishMenuItemViewEntity>()

    /**
     * Each state stream skips repeated values with distinctUntilChanged before wrapping them in an
     * Event, so the view is notified only on real changes.
     */
    val onLoadingStateEvent = _loadingState.distinctUntilChanged().map { Event(it, true) }
    val onEditModeChangedEvent = _isEditMode.distinctUntilChanged().map { Event(it, true) }
    val onNameChangedEvent = _name.distinctUntilChanged().map { Event(it, true) }
    val onDescriptionChangedEvent = _description.distinctUntilChanged().map { Event(it, true) }
    /**
     * The second bundle argument says whether more media may be added. With 8 items it is true (8
     * < 9); with 9 it is false. A missing list counts as empty.
     */
    val onMediaObjectsChangedEvent = _mediaObjects.distinctUntilChanged().map {
        Event(EditMediaBundle(it.value.orEmpty(), it.value.orEmpty().size < MAX_MEDIA_ITEMS_COUNT), true)
    }
    val onAddMediaEvent = _onAddMediaAction.asEventLiveData()
    val onShowMediaEvent = _onShowMediaAction.asEventLiveData()
    /**
     * Builds one entry for every attribute enum value and marks it selected when its type is in
     * the chosen list. If the chosen list is [A], every value appears and only A is checked; a
     * missing list leaves all of them unchecked.
     */
    val onAttributesChangedEvent = _attributes.distinctUntilChanged().map { optional ->
        val attrs = defaultAttributes.map { menuAttr ->
            val isChecked = optional.value?.contains(menuAttr.type).orFalse()
            return@map menuAttr.copy(isSelected = isChecked)
        }
        return@map Event(attrs, true)
    }
    val onCookingTimeMinutesChangedEvent = _cookingTimeMinutes.distinctUntilChanged().map { Event(it, true) }
    val onEditCookingTimeEvent = _onEditCookingTimeAction.asEventLiveData()
    val onSizesChangedEvent = _sizes.distinctUntilChanged().map { Event(it, true) }
    val onSizeMenuEvent = _onSizeMenuAction.asEventLiveData()
    val onSizeEditEvent = _onSizeEditAction.asEventLiveData()
    val onIngredientsChangedEvent = _ingredients.distinctUntilChanged().map { Event(it, true) }
    val onIngredientAddEvent = _onIngredientAddAction.asEventLiveData()
    val onIngredientEditEvent = _onIngredientEditAction.asEventLiveData()
    val onIngredientMoreEvent = _onIngredientMenuAction.asEventLiveData()
    val onAdditionalIngredientsChangedEvent = _additionalIngredients.distinctUntilChanged().map { Event(it, true) }
    val onAdditionalIngredientAddEvent = _onAdditionalIngredientAddAction.asEventLiveData()
    val onAdditionalIngredientEditEvent = _onAdditionalIngredientEditAction.asEventLiveData()
    val onAdditionalIngredientMoreEvent = _onAdditionalIngredientMenuAction.asEventLiveData()
    val onMenuItemPairsChangedEvent = _menuItemPairs.distinctUntilChanged().map { Event(it, true) }
    val onAddMenuItemPairEvent = _onPairedItemAddAction.asEventLiveData()
    val onMenuItemPairMoreEvent = _onPairedItemMenuAction.asEventLiveData()
    val onCookingProcessStepsEvent = _cookingProcessSteps.distinctUntilChanged().map { Event(it, true) }
    val onCookingProcessStepsEditEvent = _onCockingStepsEditAction.asEventLiveData()
    val onPackagingProcessChangedEvent = _packagingProcessSteps.distinctUntilChanged().map { Event(it, true) }
    val onPackagingProcessStepsEditEvent = _onPackagingStepsEditAction.asEventLiveData()
    val onAdditionalMaterialsChangedEvent = _additionalMaterials.distinctUntilChanged().map { Event(it, true) }
    val onAdditionalMaterialsEditEvent = _onAdditionalMaterialsEditAction.asEventLiveData()
    val onSavingStateEvent = _savingState.distinctUntilChanged().map { Event(it, true) }
    val onResultEvent = _onResultAction.asEventLiveData()

    /**
     * Built once on first use: one unselected entity for each enum value, which the attribute
     * stream copies with a selection flag.
     */
    private val defaultAttributes by lazy {
        MenuItemAttributeTypeViewEnum.values().map { MenuItemAttributeTypeViewEntity(it, null, false) }
    }

    fun onMenuItemPairSelected(position: Int) {

    }

    /**
     * Tries the cached item first and calls getMenuItem only when the cache returns nothing.
     * switchMap picks that source, and map converts the result to a view entity. On success the
     * entity goes to _menuItem, which fills every field through its one-time source, and the
     * loading state becomes SUCCESS.
     */
    internal fun loadItem() {
        _loadingState.value = LoadingState.RUNNING

        RxHelper.safeSubscribeIO(
            Observable.fromCallable {
                Optional(session.menuService.getCachedMenuItem(categoryId, menuItemId))
            }.switchMap {
                it.value?.let { item -> Observable.just(Optional(item)) }
                    ?: session.menuService.getMenuItem(categoryId, menuItemId)
            }.map {
                Optional(it.value?.let { item -> DishMenuItemViewEntity.Mapper().fromEntity(item) })
            },
            {
                _menuItem.value = it.value
                _loadingState.value = LoadingState.SUCCESS
            },
            {
                // After a permissions change, the load is retried in full if the user can still
                // read this menu category; otherwise it ends with a read-denied error. An
                // UnauthorizedError gives the same read-denied error, and every other error is
                // passed through as is.
                if (it is PermissionsChangedError) {
                    val permissionExists = it.userInfo.permissions?.getObjectPermission(
                        Permissions.PermissionType.MenuCategory, categoryId
                    )?.canRead.orFalse()
                    if (permissionExists) {
                        loadItem()
                    } else {
                        _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    }
                } else if (it is UnauthorizedError) {
                    _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                } else {
                    _loadingState.value = LoadingState.ERROR(it)
                }
            }
        ).let { unsubscribeOnDestroy(it) }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Interactions
    fun onNameChanged(newValue: String?) {
        // Skips the write when the value is unchanged, so observers of the mediator get no
        // redundant dispatch.
        if (_name.value != newValue) {
            _name.value = newValue
        }
    }

    fun onDescriptionChanged(newValue: String?) {
        if (_description.value != newValue) {
            _description.value = newValue
        }
    }

    /**
     * The bundle carries the current media and the number of free slots. With 4 items, the picker
     * is told that 9 - 4 = 5 more may be added.
     */
    fun onAddMedia() {
        _onAddMediaAction.call(
            MediaItemsAddBundle(
                mediaItems = _mediaObjects.getOptionalValue().orEmpty(),
                allowedItemsCount = MAX_MEDIA_ITEMS_COUNT - _mediaObjects.getOptionalValue().orEmpty().size
            )
        )
    }

    fun onSelectedMediaItem(position: Int) {
        // Nothing is shown when the media field has no value yet; position is passed through
        // unchecked.
        val mediaObjects = _mediaObjects.getOptionalValue() ?: return
        _onShowMediaAction.call(
            MediaItemsShowBundle(
                mediaObjects, position
            )
        )
    }

    /**
     * A null result, such as a cancelled picker, leaves the list as it is. Each returned Uri is
     * wrapped in a new MediaObject and appended after the existing items.
     */
    fun onNewMediaAdded(uris: List<Uri>?) {
        if (uris != null) {
            _mediaObjects.value = _mediaObjects.getOptionalValue().orEmpty()
                .plus(uris.map { MediaObject(uri = it) })
                .asOptional()
        }
    }

    /**
     * position must be a valid index of the current list, because removeAt is called without a
     * range check.
     */
    fun onRemoveMediaItem(position: Int) {
        _mediaObjects.value = _mediaObjects.getOptionalValue().orEmpty()
            .toMutableList().apply { removeAt(position) }
            .asOptional()
    }

    /**
     * Opens the editor with the current minutes, or with 0 when no time is set.
     */
    fun onCookingTimeEdit() {
        _onEditCookingTimeAction.call(_cookingTimeMinutes.value?.value.orZero())
    }

    fun onCookingTimeEdited(minutes: Int) {
        _cookingTimeMinutes.value = Optional(minutes)
    }

    fun onSizeLongClick(item: MenuItemSizeViewEntity) {
        _onSizeMenuAction.call(item)
    }

    /**
     * The first size added is marked as the default. For later sizes, the bundle lists the names
     * already used, skipping null names, so the editor can compare against them.
     */
    fun onAddSize() {
        val sizeIsEmpty = _sizes.getOptionalValue().isNullOrEmpty()
        _onSizeEditAction.call(
            CreateEditSizeBundle(
                isDefault = sizeIsEmpty,
                existedNames = mutableListOf<String>().also { alreadyUsedNames ->
                    if (!sizeIsEmpty) {
                        alreadyUsedNames.addAll(_sizes.getOptionalValue().orEmpty().mapNotNull { it.name })
                    }
                }
            )
        )
    }

    /**
     * Appends the new size and renumbers every uuid by position. Adding D to S, M and L (0, 1, 2)
     * gives uuid 3 to D.
     */
    fun onNewSizeAdded(item: MenuItemSizeViewEntity) {
        _sizes.value = (_sizes.getOptionalValue().orEmpty()
            .plus(item)
            .mapIndexed { index, item ->
                return@mapIndexed item.copy(uuid = index)
            })
            .asOptional()
    }

    /**
     * The names passed are those of every other size: minus removes the edited item itself, so its
     * own name is not counted as taken.
     */
    fun onEditSize(item: MenuItemSizeViewEntity) {
        _onSizeEditAction.call(
            CreateEditSizeBundle(
                item,
                false,
                _sizes.getOptionalValue().orEmpty().minus(item).mapNotNull { it.name }
            )
        )
    }

    /**
     * The edited copy is matched by uuid and not by equality, because its other fields have
     * changed. It replaces the original in place, and uuids are renumbered afterwards to stay
     * equal to positions.
     */
    fun onSizeEdited(item: MenuItemSizeViewEntity) {
        _sizes.getOptionalValue()
            ?.indexOfFirstAndExecute({ it.uuid == item.uuid }, execution = { index, _ ->
                _sizes.value = _sizes.getOptionalValue().orEmpty()
                    .toMutableList().apply { if (index in indices) set(index, item) }
                    .mapIndexed { index, item ->
                        return@mapIndexed item.copy(uuid = index) }
                    .asOptional()
            })
    }

    /**
     * Removal matches the whole entity by equality. Renumbering afterwards keeps uuids contiguous:
     * removing uuid 1 from 0, 1, 2 leaves the former uuid 2 as 1.
     */
    fun onRemoveSize(item: MenuItemSizeViewEntity) {
        _sizes.getOptionalValue()
            ?.indexOfFirstAndExecute({ it == item }, execution = { index, _ ->
                _sizes.value = _sizes.getOptionalValue().orEmpty()
                    .toMutableList().apply { if (index in indices) removeAt(index) }
                    .mapIndexed { index, item ->
                        return@mapIndexed item.copy(uuid = index)  }
                    .asOptional()
            })
    }

    /**
     * Toggles a type in the chosen list: it is added when the lookup reports Int.NO_ITEM and
     * removed otherwise. Nothing happens while the field has no value yet.
     */
    fun onAttributeSelected(attribute: MenuItemAttributeTypeViewEntity) {
        val attributes = _attributes.value?.value ?: return
        val index = attributes.indexOfFirst { it == attribute.type }
        if (index == Int.NO_ITEM) {
            _attributes.value = Optional(attributes + attribute.type)
        } else {
            _attributes.value = Optional(attributes - attribute.type)
        }
    }

    fun onIngredientLongClick(ingredient: MenuItemIngredientViewEntity) {
        _onIngredientMenuAction.call(ingredient)
    }

    /**
     * Sends the ids of the ingredients already in the list to the add flow.
     */
    fun onAddIngredient() {
        _onIngredientAddAction.call(_ingredients.getOptionalValue().orEmpty().map { it.id })
    }

    fun onNewIngredientAdded(ingredient: MenuItemIngredientViewEntity) {
        _ingredients.value = _ingredients.getOptionalValue().orEmpty()
            .plus(ingredient)
            .asOptional()
    }

    fun onEditIngredient(ingredient: MenuItemIngredientViewEntity) {
        _onIngredientEditAction.call(ingredient)
    }

    /**
     * The edited ingredient is matched by id and replaced at the same position. Each element is
     * then copied into a fresh list before it is published.
     */
    fun onIngredientEdited(ingredient: MenuItemIngredientViewEntity) {
        _ingredients.getOptionalValue()
            ?.indexOfFirstAndExecute({ it.id == ingredient.id }, execution = { index, _ ->
                _ingredients.value = _ingredients.getOptionalValue().orEmpty()
                    .toMutableList().apply { set(index, ingredient) }
                    .map { it.copy() }
                    .asOptional()
            })
    }

    /**
     * Removal matches by full equality, not by id, so an ingredient whose fields differ from the
     * stored one is not removed.
     */
    fun onRemoveIngredient(ingredient: MenuItemIngredientViewEntity) {
        _ingredients.getOptionalValue()
            ?.indexOfFirstAndExecute({ it == ingredient }, execution = { index, _ ->
                _ingredients.value = _ingredients.getOptionalValue().orEmpty()
                    .toMutableList().apply { removeAt(index) }
                    .map { it.copy() }
                    .asOptional()
            })
    }

    fun onAdditionalIngredientLongClick(ingredient: MenuItemIngredientViewEntity) {
        _onAdditionalIngredientMenuAction.call(ingredient)
    }

    /**
     * Same as onAddIngredient, but sends the ids from the additional-ingredient list.
     */
    fun onAddAdditionalIngredient() {
        _onAdditionalIngredientAddAction.call(_additionalIngredients.getOptionalValue().orEmpty().map { it.id })
    }

    fun onNewAdditionalIngredientAdded(ingredient: MenuItemIngredientViewEntity) {
        _additionalIngredients.value = _additionalIngredients.getOptionalValue().orEmpty()
            .plus(ingredient)
            .asOptional()
    }

    fun onEditAdditionalIngredient(ingredient: MenuItemIngredientViewEntity) {
        _onAdditionalIngredientEditAction.call(ingredient)
    }

    /**
     * Matched by id and replaced in place, as in onIngredientEdited.
     */
    fun onAdditionalIngredientEdited(ingredient: MenuItemIngredientViewEntity) {
        _additionalIngredients.getOptionalValue()
            ?.indexOfFirstAndExecute({ it.id == ingredient.id }, execution = { index, _ ->
                _additionalIngredients.value = _additionalIngredients.getOptionalValue().orEmpty()
                    .toMutableList().apply { set(index, ingredient) }
                    .map { it.copy() }
                    .asOptional()
            })
    }

    /**
     * Removal matches by equality, as in onRemoveIngredient.
     */
    fun onRemoveAdditionalIngredient(ingredient: MenuItemIngredientViewEntity) {
        _additionalIngredients.getOptionalValue()
            ?.indexOfFirstAndExecute({ it == ingredient }, execution = { index, _ ->
                _additionalIngredients.value = _additionalIngredients.getOptionalValue().orEmpty()
                    .toMutableList().apply { removeAt(index) }
                    .map { it.copy() }
                    .asOptional()
            })
    }

    fun onPairedItemLongClick(pair: MenuItemPairViewEntity) {
        _onPairedItemMenuAction.call(pair)
    }

    /**
     * The first list holds the ids of type-1 pairs plus this item's own id; the second holds the
     * ids of type-2 pairs. For pairs (type 1, id 5) and (type 2, id 9) on item 3, the event
     * carries [5, 3] and [9].
     */
    fun onAddMenuItemPair() {
        _onPairedItemAddAction.call(
            Pair(
                _menuItemPairs.getOptionalValue().orEmpty()
                    .filter { it.type == 1 }
                    .map { it.id }
                    .plus(menuItemId),
                _menuItemPairs.getOptionalValue().orEmpty()
                    .filter { it.type == 2 }
                    .map { it.id })
        )
    }

    /**
     * Appended to the single mixed list; save() sorts pairs by type later.
     */
    fun onNewMenuItemPairAdded(item: MenuItemPairViewEntity) {
        _menuItemPairs.value = _menuItemPairs.getOptionalValue().orEmpty()
            .plus(item)
            .asOptional()
    }

    /**
     * Removal matches the pair by equality and publishes fresh copies of the remaining pairs.
     */
    fun onMenuItemPairRemove(item: MenuItemPairViewEntity) {
        _menuItemPairs.getOptionalValue()
            ?.indexOfFirstAndExecute({ it == item }, execution = { index, _ ->
                _menuItemPairs.value = _menuItemPairs.getOptionalValue().orEmpty()
                    .toMutableList().apply { removeAt(index) }
                    .map { it.copy() }
                    .asOptional()
            })
    }

    /**
     * Before the editor opens, steps are renumbered: uuid is the index and counterValue is the
     * index plus one, so three steps show as 1, 2 and 3.
     */
    fun onCookingProcessEdit() {
        _onCockingStepsEditAction.call(
            _cookingProcessSteps.getOptionalValue().orEmpty()
                .mapIndexed { index, item -> item.copy(uuid = index, counterValue = index + 1) }
        )
    }

    /**
     * Steps returned by the editor are renumbered the same way, so stored order and displayed
     * counters always agree.
     */
    fun onCookingProcessEdited(items: List<MenuItemProcessStepViewEntity>) {
        _cookingProcessSteps.value = items
            .mapIndexed { index, item -> item.copy(uuid = index, counterValue = index + 1) }
            .asOptional()
    }

    /**
     * Same renumbering as the cooking steps, applied to the packaging steps.
     */
    fun onPackagingProcessEdit() {
        _onPackagingStepsEditAction.call(
            _packagingProcessSteps.getOptionalValue().orEmpty()
                .mapIndexed { index, item -> item.copy(uuid = index, counterValue = index + 1) }
        )
    }

    /**
     * The packaging editor's result is renumbered from 0 and 1 before it is stored.
     */
    fun onPackagingProcessEdited(items: List<MenuItemProcessStepViewEntity>) {
        _packagingProcessSteps.value = items
            .mapIndexed { index, item -> item.copy(uuid = index, counterValue = index + 1) }
            .asOptional()
    }

    fun onAdditionalMaterialsEdit() {
        // Describes the loaded item itself as a single type-1 material, built from its category,
        // id, name and image. When no item is loaded this list is empty.
        val currentItem = _menuItem.value?.let { item ->
            listOf(AdditionalMaterialViewEntity(
                type = 1,
                categoryId = item.category.id,
                categoryName = item.category.name,
                id = item.id,
                name = item.name,
                image = item.imageFileName
            ))
        } ?: emptyList()
        _onAdditionalMaterialsEditAction.call(
            Pair(
                _additionalMaterials.getOptionalValue().orEmpty(),
                currentItem
            )
        )
    }

    /**
     * The editor's list replaces the materials as a whole, without renumbering.
     */
    fun onAdditionalMaterialsEdited(items: List<AdditionalMaterialViewEntity>) {
        _additionalMaterials.value = items.asOptional()
    }

    fun onSave() {
        // A tap during a running save is ignored. A validation failure becomes a saving error that
        // carries the ValidationErrors, and no request is sent.
        if (_savingState.value?.status != LoadingState.Status.RUNNING) {
            val validationData = validate()
            if (validationData.isAllValid()) {
                save()
            } else {
                _savingState.value = LoadingState.ERROR(ValidationErrors(validationData))
            }
        }
    }

    private fun save() {
        // For a loaded item, the access type comes from its system access level and its restaurant
        // ids; a new item counts as AVAILABLE. The denied branch applies only to a loaded item.
        val accessLevel = _menuItem.value?.let { item ->
            session.getItemAccessType(
                item.systemAccessLevel,
                item.restaurants.map { it.id }
            )
        } ?: Permissions.IntItemAccessType.AVAILABLE

        if (_menuItem.value != null && accessLevel != Permissions.IntItemAccessType.AVAILABLE) {
            _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel))
        } else {
            _savingState.value = LoadingState.RUNNING

            RxHelper.safeSubscribeIO(
                Observable.fromCallable {
                    // Built inside the callable from the current field values. Name and
                    // description are trimmed, missing lists become empty, and the category and
                    // restaurants fall back to categoryId and the session's restaurant. The mixed
                    // pair list is split into food (type 1) and wine (type 2) pairs, and every
                    // chosen attribute type is sent as selected.
                    DishMenuItemViewEntity(
                        id = menuItemId,
                        name = _name.value?.trim(),
                        description = _description.value?.trim(),
                        cookingTime = _cookingTimeMinutes.value?.value.orZero(),
                        images = _mediaObjects.getOptionalValue().orEmpty(),
                        currency = _menuItem.value?.currency,
                        menuItemIngredients = _ingredients.getOptionalValue().orEmpty(),
                        menuItemAdditionalIngredients = _additionalIngredients.getOptionalValue().orEmpty(),
                        category = _menuItem.value?.category ?: MenuCategorySimpleViewEntity(id = categoryId),
                        menuItemsPairs = _menuItemPairs.getOptionalValue()
                            .orEmpty().filter { it.type == 1 },
                        wineItemsPairs = _menuItemPairs.getOptionalValue().orEmpty()
                            .filter { it.type == 2 },
                        restaurants = _menuItem.value?.restaurants
                            ?: listOf(RestaurantSimpleViewEntity(id = session.sessionData.restId)),
                        menuItemAttributes = _attributes.value?.value.orEmpty()
                            .map { MenuItemAttributeTypeViewEntity(it, isSelected = true) },
                        sizes = _sizes.getOptionalValue().orEmpty(),
                        cookingSteps = _cookingProcessSteps.getOptionalValue().orEmpty(),
                        packagingSteps = _packagingProcessSteps.getOptionalValue().orEmpty(),
                        additionalMaterials = _additionalMaterials.getOptionalValue().orEmpty()
                    )
                }.flatMap {
                    session.menuService.saveMenuItem(it)
                },
                {
                    // SUCCESS is set first; the result event fires only when the service returns
                    // an item, after it has been converted to a view entity.
                    _savingState.value = LoadingState.SUCCESS
                    it.value
                        ?.let { item -> DishMenuItemViewEntity.Mapper().fromEntity(item) }
                        ?.let { entity -> _onResultAction.call(entity) }
                },
                {
                    // Mirrors loadItem, but checks write permission on the category and retries
                    // the whole save() when it is still granted. An UnauthorizedError is reported
                    // with the read-denied type.
                    if (it is PermissionsChangedError) {
                        val permissionExists = it.userInfo.permissions?.getObjectPermission(
                            Permissions.PermissionType.MenuCategory, categoryId
                        )?.canWrite.orFalse()
                        if (permissionExists) {
                            save()
                        } else {
                            _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                        }
                    } else if (it is UnauthorizedError) {
                        _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    } else {
                        _savingState.value = LoadingState.ERROR(it)
                    }
                }
            ).let { unsubscribeOnDestroy(it) }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Validation
    private fun validate() = ValidationData(session.sessionData.chainType).apply {
        // Only the name is checked: it is recorded under key 0 with ValidationErrorType(1) when it
        // is blank after trimming. For example, "  " fails and " Soup " passes. onSave acts on the
        // result through isAllValid().
        put(
            0,
            if (_name.value.orEmpty().trim().isEmpty()) {
                ValidationErrorType(1)
            } else {
                ValidationErrorType.empty()
            }
        )
    }
}
