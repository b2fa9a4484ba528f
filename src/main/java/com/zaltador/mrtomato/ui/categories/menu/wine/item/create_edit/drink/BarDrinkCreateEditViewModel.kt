/*
 * Backs a screen that creates or edits a drink menu item, saved as AlcoholType.OTHER_DRINK. Each
 * form field lives in a MediatorLiveData fed by two sources: its SavedStateHandle entry and, in
 * edit mode, the item that _menuItem loads. The UI calls the on* handlers, which either rewrite a
 * field or fire a one-shot event asking the screen to open an editor. Each field reaches the
 * screen as a distinctUntilChanged stream of Event wrappers. onSave validates the name, checks
 * access for an existing item, assembles an AlcoholMenuItemViewEntity from every field and sends
 * it through session.alcoholService, then emits the mapped response on onResultEvent.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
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
import com.zaltador.mrtomato.ui.categories.menu.entity.CreateEditSizeBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategorySimpleViewEntity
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
import com.zaltador.mrtomato.ui.common.live_data.optionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable

class BarDrinkCreateEditViewModel(session: Session, handle: SavedStateHandle) :
    BaseSessionViewModel(session) {

    /**
     * Both ids come from the navigation arguments in the saved state and fall back to Int.NO_ITEM
     * when the key is absent; a missing KEY_ITEM_ID therefore selects create mode.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    internal val menuItemId: Int = handle.get<Int>("KEY_ITEM_ID") ?: Int.NO_ITEM
    /**
     * Edit mode is fixed at construction: true only when menuItemId is above Int.NO_ITEM. The
     * field initialisers below read it to decide whether their saved-state source gets a default.
     */
    private val _isEditMode = MutableLiveData<Boolean>(menuItemId > Int.NO_ITEM)

    // Loaded on first activation when an existing item is edited
    private val _menuItem: MutableLiveData<AlcoholMenuItemViewEntity> by lazy {
        // The loaded item is fetched when this live data gains an active observer, not in the
        // constructor. The value == null check keeps a later reactivation from reloading an item
        // that is already present.
        object : MutableLiveData<AlcoholMenuItemViewEntity>() {
            override fun onActive() {
                super.onActive()
                if (menuItemId > Int.NO_ITEM && value == null) {
                    loadItem()
                }
            }
        }
    }
    /**
     * The saved-state value is copied in only when it differs from the current one. The loaded
     * item's name is written through addOneTimeSource, so both sources can set this field.
     */
    private val _name = MediatorLiveData<String>().apply {
        addSource(false, handle.getLiveData<String>(KEY_NAME), null, { if (it != value) value = it })
        addOneTimeSource(_menuItem) { value = it?.name }
    }
    private val _description = MediatorLiveData<String>().apply {
        addSource(false, handle.getLiveData<String>(KEY_DESCRIPTION), null, { if (it != value) value = it })
        addOneTimeSource(_menuItem) { value = it?.description }
    }
    /**
     * In edit mode the saved-state entry gets no initial value, so the field stays empty until the
     * loaded item or restored state fills it. In create mode SavedStateHandle.getLiveData seeds it
     * with an empty list, so the form starts blank rather than unset.
     */
    private val _mediaObjects = MediatorLiveData<Optional<List<MediaObject>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MediaObject>>(KEY_MEDIA)
        } else {
            handle.getLiveData<List<MediaObject>>(KEY_MEDIA, emptyList())
        }
        // The raw list is compared with the wrapped value inside the Optional, so an unchanged
        // list does not replace the current value.
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.images.asOptional() }
    }
    /**
     * Holds only the selected attribute types. The loaded item's attribute entities are reduced to
     * their type before they are stored.
     */
    internal val _attributes = MediatorLiveData<Optional<List<MenuItemAttributeTypeViewEnum>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MenuItemAttributeTypeViewEnum>>(KEY_ATTRIBUTES)
        } else {
            handle.getLiveData<List<MenuItemAttributeTypeViewEnum>>(KEY_ATTRIBUTES, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.alcoholicItemAttributes?.map { attr -> attr.type }.asOptional() }
    }
    /**
     * In create mode the cooking time starts at 0. In edit mode it has no value until the item or
     * saved state provides one.
     */
    internal val _cookingTimeMinutes = MediatorLiveData<Optional<Int>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<Int>(KEY_COOKING_TIME)
        } else {
            handle.getLiveData<Int>(KEY_COOKING_TIME, 0)
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.cookingTime.asOptional() }
    }
    /**
     * Every list field from here down follows the same pattern as media: an empty-list default
     * only in create mode, a guarded copy from saved state, and a one-time fill from the loaded
     * item.
     */
    private val _sizes = MediatorLiveData<Optional<List<MenuItemSizeViewEntity>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES)
        } else {
            handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.sizes.asOptional() }
    }
    private val _ingredients = MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_INGREDIENTS)
        } else {
            handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_INGREDIENTS, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.ingredients.asOptional() }
    }
    private val _menuItemPairs = MediatorLiveData<Optional<List<MenuItemPairViewEntity>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MenuItemPairViewEntity>>(KEY_MENU_ITEM_PAIRS)
        } else {
            handle.getLiveData<List<MenuItemPairViewEntity>>(KEY_MENU_ITEM_PAIRS, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.menuItemsPairs.asOptional() }
    }
    private val _cookingProcessSteps = MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_COOKING_STEPS)
        } else {
            handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_COOKING_STEPS, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.cookingSteps.asOptional() }
    }
    private val _packagingProcessSteps = MediatorLiveData<Optional<List<MenuItemProcessStepViewEntity>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_PACKAGING_STEPS)
        } else {
            handle.getLiveData<List<MenuItemProcessStepViewEntity>>(KEY_PACKAGING_STEPS, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.packagingSteps.asOptional() }
    }
    private val _additionalMaterials = MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>().apply {
        val source = if (_isEditMode.value.orFalse()) {
            handle.getLiveData<List<AdditionalMaterialViewEntity>>(KEY_ADDITIONAL_MATERIALS)
        } else {
            handle.getLiveData<List<AdditionalMaterialViewEntity>>(KEY_ADDITIONAL_MATERIALS, emptyList())
        }
        addSource(false, source, null, { if (it != value?.value) value = it.asOptional() })
        addOneTimeSource(_menuItem) { value = it?.additionalMaterials.asOptional() }
    }

    // Loading State
    private val _loadingState = MutableLiveData<LoadingState>()
    /**
     * Repeated identical states are suppressed before each is wrapped in an Event, so the screen
     * sees only transitions.
     */
    val onLoadingStateEvent = _loadingState
        .distinctUntilChanged()
        .map { Event(it, true) }

    // Edit mode actions
    val onEditModeChangedEvent = _isEditMode
        .distinctUntilChanged()
        .map { Event(it, true) }

    val onNameChangedEvent = _name
        .distinctUntilChanged()
        .map { Event(it, true) }
    val onDescriptionChangedEvent = _description
        .distinctUntilChanged()
        .map { Event(it, true) }
    // Media actions
    private val _onAddMediaAction = EventMutableLiveData<MediaItemsAddBundle>()
    val onMediaObjectsChangedEvent = _mediaObjects
        .distinctUntilChanged()
        .map { Event(EditMediaBundle(it.value.orEmpty(), it.value.orEmpty().size < MAX_MEDIA_ITEMS_COUNT), true) }
    val onAddMediaEvent = _onAddMediaAction.asEventLiveData()
    private val _onShowMediaAction = EventMutableLiveData<MediaItemsShowBundle>()
    val onShowMediaEvent = _onShowMediaAction.asEventLiveData()
    // Attributes and cooking time actions
    val onAttributesChangedEvent = _attributes
        .distinctUntilChanged()
        .map { optional ->
            Event(defaultAttributes.map {
                // The screen always gets all eight default attributes, each marked selected only
                // if its type is in the stored list. When no list is stored yet, every attribute
                // comes out unselected through orFalse.
                it.copy(isSelected = optional.value?.contains(it.type).orFalse())
            }, true)
        }
    val onCookingTimeMinutesChangedEvent = _cookingTimeMinutes
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _onEditCookingTimeAction = EventMutableLiveData<Int>()
    val onEditCookingTimeEvent = _onEditCookingTimeAction.asEventLiveData()
    // Sizes actions
    val onSizesChangedEvent = _sizes
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _onSizeMenuAction = EventMutableLiveData<MenuItemSizeViewEntity>()
    val onSizeMenuEvent = _onSizeMenuAction.asEventLiveData()
    private val _onSizeEditAction = EventMutableLiveData<CreateEditSizeBundle>()
    val onSizeEditEvent = _onSizeEditAction.asEventLiveData()
    // Ingredients actions
    val onIngredientsChangedEvent = _ingredients
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _onIngredientMenuAction = EventMutableLiveData<MenuItemIngredientViewEntity>()
    /**
     * Carries the ids of the ingredients already on the item, which onAddIngredient fills in.
     */
    private val _onIngredientAddAction = EventMutableLiveData<List<Int>>()
    val onIngredientAddEvent = _onIngredientAddAction.asEventLiveData()
    private val _onIngredientEditAction = EventMutableLiveData<MenuItemIngredientViewEntity>()
    val onIngredientEditEvent = _onIngredientEditAction.asEventLiveData()
    val onIngredientMoreEvent = _onIngredientMenuAction.asEventLiveData()
    // Menu item pairs actions
    val onMenuItemPairsChangedEvent = _menuItemPairs
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _onPairedItemMenuAction = EventMutableLiveData<MenuItemPairViewEntity>()
    private val _onPairedItemAddAction = EventMutableLiveData<List<Int>>()
    val onAddMenuItemPairEvent = _onPairedItemAddAction.asEventLiveData()
    val onMenuItemPairMoreEvent = _onPairedItemMenuAction.asEventLiveData()
    // Cooking process actions
    val onCookingProcessStepsEvent = _cookingProcessSteps
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _onCockingStepsEditAction = EventMutableLiveData<List<MenuItemProcessStepViewEntity>>()
    val onCookingProcessStepsEditEvent = _onCockingStepsEditAction.asEventLiveData()
    // Packaging process actions
    val onPackagingProcessChangedEvent = _packagingProcessSteps
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _onPackagingStepsEditAction = EventMutableLiveData<List<MenuItemProcessStepViewEntity>>()
    val onPackagingProcessStepsEditEvent = _onPackagingStepsEditAction.asEventLiveData()
    // Additional materials actions
    val onAdditionalMaterialsChangedEvent = _additionalMaterials
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * First element: the current materials. Second element: a list built from the loaded item
     * itself, which is empty in create mode (see onAdditionalMaterialsEdit).
     */
    private val _onAdditionalMaterialsEditAction = EventMutableLiveData<Pair<List<AdditionalMaterialViewEntity>, List<AdditionalMaterialViewEntity>>>()
    val onAdditionalMaterialsEditEvent = _onAdditionalMaterialsEditAction.asEventLiveData()
    // Saving State
    private val _savingState = MutableLiveData<LoadingState>()
    val onSavingStateEvent = _savingState
        .distinctUntilChanged()
        .map { Event(it, true) }
    // Result action
    private val _onResultAction = EventMutableLiveData<AlcoholMenuItemViewEntity>()
    val onResultEvent = _onResultAction.asEventLiveData()

    /**
     * Sets RUNNING, then looks for the item in the service cache. A cache hit is forwarded through
     * Observable.just; a miss falls through to the remote getAlcoholMenuItem. Whichever result
     * arrives is converted with AlcoholMenuItemViewEntity.Mapper.
     */
    internal fun loadItem() {
        _loadingState.value = LoadingState.RUNNING
        val stream = Observable
            .fromCallable {
                val menuItem = session.alcoholService.getCachedAlcoholMenuItem(categoryId, menuItemId)
                Optional(menuItem)
            }
            .switchMap {
                val cachedItem = it.value
                if (cachedItem != null) {
                    Observable.just(Optional(cachedItem))
                } else {
                    session.alcoholService.getAlcoholMenuItem(categoryId, menuItemId)
                }
            }
            .map { Optional(it.value?.let { item -> AlcoholMenuItemViewEntity.Mapper().fromEntity(item) }) }
        // On success the view entity becomes _menuItem's value, which populates the field
        // mediators, and then the state becomes SUCCESS.
        val disposable = RxHelper.safeSubscribeIO(stream, {
                _menuItem.value = it.value
                _loadingState.value = LoadingState.SUCCESS
            }, {
                // On a permission change the method reloads only if the new permissions still
                // grant read access to this category. Otherwise, and also on UnauthorizedError, it
                // reports a read-access denial; any other error is passed through unchanged.
                if (it is PermissionsChangedError) {
                    val needLoad = it.userInfo.permissions?.getObjectPermission(
                        Permissions.PermissionType.MenuCategory,
                        categoryId
                    )?.canRead.orFalse()
                    if (needLoad) {
                        loadItem()
                    } else {
                        _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                    }
                } else if (it is UnauthorizedError) {
                    _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                } else {
                    _loadingState.value = LoadingState.ERROR(it)
                }
            })
        // The subscription is handed to the base class's unsubscribeOnDestroy along with every
        // other request this view model starts.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * The equality check avoids pushing an identical value back into the mediator, for example
     * when the text field echoes what the view model just emitted.
     */
    fun onNameChanged(newValue: String?) {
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
     * The bundle reports how many slots remain. With 4 media already attached it carries 9 - 4 =
     * 5.
     */
    fun onAddMedia() {
        val currentMedia = _mediaObjects.optionalValue.orEmpty()
        _onAddMediaAction.call(
            MediaItemsAddBundle(
                currentMedia,
                MAX_MEDIA_ITEMS_COUNT - currentMedia.size
            )
        )
    }

    /**
     * Nothing happens while the media field is unset, as in edit mode before the item has loaded.
     */
    fun onSelectedMediaItem(position: Int) {
        val currentList = _mediaObjects.optionalValue
        if (currentList != null) {
            _onShowMediaAction.call(MediaItemsShowBundle(currentList, position))
        }
    }

    /**
     * A null list is ignored. Each Uri becomes a new MediaObject appended after the existing ones;
     * the count cap appears only in the bundle that onAddMedia sends out.
     */
    fun onNewMediaAdded(uris: List<Uri>?) {
        uris ?: return
        val currentList = _mediaObjects.optionalValue.orEmpty()
        val newList = currentList + uris.map {
            MediaObject(uri = it)
        }
        _mediaObjects.value = newList.asOptional()
    }

    /**
     * position must be a valid index in the current list, because MutableList.removeAt throws
     * IndexOutOfBoundsException otherwise.
     */
    fun onRemoveMediaItem(position: Int) {
        _mediaObjects.value = _mediaObjects.optionalValue.orEmpty()
            .toMutableList()
            .apply {
                removeAt(position)
            }
            .asOptional()
    }

    fun onCookingTimeEdit() {
        // Opens the time editor with the current minutes, or 0 when the field has no value yet.
        _onEditCookingTimeAction.call(_cookingTimeMinutes.value?.value.orZero())
    }

    fun onCookingTimeEdited(minutes: Int) {
        _cookingTimeMinutes.value = Optional(minutes)
    }

    fun onSizeLongClick(item: MenuItemSizeViewEntity) {
        _onSizeMenuAction.call(item)
    }

    /**
     * With no sizes yet, the new size is requested as the default and existedNames is left empty.
     * Otherwise existedNames carries the non-null names of every current size.
     */
    fun onAddSize() {
        val zeroSizeExists = _sizes.optionalValue.isNullOrEmpty()
        _onSizeEditAction.call(
            CreateEditSizeBundle(
                isDefault = zeroSizeExists,
                existedNames = mutableListOf<String>().apply {
                    if (!zeroSizeExists) {
                        addAll(_sizes.optionalValue.orEmpty().mapNotNull { it.name })
                    }
                }
            )
        )
    }

    /**
     * The new size is appended, then every element is copied with a counter passed as copy's first
     * argument. Two existing sizes plus a new one are renumbered 0, 1, 2.
     */
    fun onNewSizeAdded(item: MenuItemSizeViewEntity) {
        var sortOrder = 0
        _sizes.value =
            (_sizes.optionalValue.orEmpty() + item)
                .map {
                    it.copy(sortOrder++)
                }
                .asOptional()
    }

    /**
     * The size being edited is removed from existedNames, using equals and only its first
     * occurrence, so its own name is not reported back to the editor.
     */
    fun onEditSize(item: MenuItemSizeViewEntity) {
        _onSizeEditAction.call(
            CreateEditSizeBundle(
                item = item,
                isDefault = false,
                existedNames = _sizes.optionalValue.orEmpty()
                    .minus(item)
                    .mapNotNull { it.name }
            )
        )
    }

    /**
     * The size is matched by id and the block receives its position. The element is replaced only
     * if that position is still inside the list, and then all sizes are renumbered from 0.
     */
    fun onSizeEdited(item: MenuItemSizeViewEntity) {
        _sizes.optionalValue
            ?.indexOfFirstAndExecute({ it.id == item.id }) { position, _ ->
                var sortOrder = 0
                _sizes.value =
                    _sizes.optionalValue.orEmpty().toMutableList().apply {
                        if (position in indices) {
                            set(position, item)
                        }
                    }
                        .map {
                            it.copy(sortOrder++)
                        }
                        .asOptional()
            }
    }

    /**
     * Removes the size with the same id, then renumbers the rest. Removing the middle one of three
     * leaves positions 0 and 1.
     */
    fun onRemoveSize(item: MenuItemSizeViewEntity) {
        _sizes.optionalValue?.indexOfFirstAndExecute({ it.id == item.id }, { position, _ ->
            var sortOrder = 0
            _sizes.value =
                _sizes.optionalValue.orEmpty().toMutableList().apply {
                    if (position in indices) {
                        removeAt(position)
                    }
                }
                    .map {
                        it.copy(sortOrder++)
                    }
                    .asOptional()
        })
    }


    /**
     * Fixed order of the eight attributes that onAttributesChangedEvent shows. It is lazy and read
     * only inside that event's map lambda, so declaring it after the event does not matter.
     */
    private val defaultAttributes by lazy {
        listOf(
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.LOW_CALORIC_DISH),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.FREE_FROM_GLUTEN),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.VEGETARIAN),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.VEGAN),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.SPICY_FOOD),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.HOUSE_SPECIAL_DISH),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.POPULAR_DISH),
            MenuItemAttributeTypeViewEntity(MenuItemAttributeTypeViewEnum.CHILD_MEAL)
        )
    }

    /**
     * Toggles membership of the attribute's type. With [VEGAN] stored, selecting VEGAN gives []
     * and selecting SPICY_FOOD gives [VEGAN, SPICY_FOOD]. While no list is stored, the tap is
     * ignored.
     */
    fun onAttributeSelected(attribute: MenuItemAttributeTypeViewEntity) {
        val currentSelectedItems = _attributes.value?.value
        if (currentSelectedItems != null) {
            val existsAttrIndex = currentSelectedItems.indexOf(attribute.type)
            if (existsAttrIndex == Int.NO_ITEM) {
                // must be added
                _attributes.value = Optional(currentSelectedItems + attribute.type)
            } else {
                // must be removed
                _attributes.value = Optional(currentSelectedItems - attribute.type)
            }
        }
    }

    fun onIngredientLongClick(ingredient: MenuItemIngredientViewEntity) {
        _onIngredientMenuAction.call(ingredient)
    }

    fun onAddIngredient() {
        // The add screen receives the ids of the ingredients already on the item.
        _onIngredientAddAction.call(_ingredients.optionalValue.orEmpty().map { it.id })
    }

    fun onNewIngredientAdded(ingredient: MenuItemIngredientViewEntity) {
        _ingredients.value = (_ingredients.optionalValue.orEmpty() + ingredient).asOptional()
    }

    fun onEditIngredient(ingredient: MenuItemIngredientViewEntity) {
        _onIngredientEditAction.call(ingredient)
    }

    fun onIngredientEdited(ingredient: MenuItemIngredientViewEntity) {
        // Ingredients are matched by id, so an edited copy still finds its entry.
        _ingredients.optionalValue?.indexOfFirstAndExecute(IngredientEditMatcher(ingredient), {
            // The edited ingredient replaces the matched entry, and every element is then copied
            // into a new list instance.
            position, _ ->
            _ingredients.value = _ingredients.optionalValue.orEmpty().toMutableList().apply {
                set(position, ingredient)
            }.map { it.copy() }.asOptional()
        })
    }

    fun onRemoveIngredient(ingredient: MenuItemIngredientViewEntity) {
        _ingredients.optionalValue?.indexOfFirstAndExecute(IngredientRemoveMatcher(ingredient), {
            // position comes from the matcher, and the list is rebuilt with copies after the
            // removal.
            position, _ ->
            _ingredients.value = _ingredients.optionalValue.orEmpty().toMutableList().apply {
                removeAt(position)
            }.map { it.copy() }.asOptional()
        })
    }

    fun onPairedItemLongClick(pair: MenuItemPairViewEntity) {
        _onPairedItemMenuAction.call(pair)
    }

    /**
     * The list sent out holds the ids of the current pairs followed by this item's own menuItemId,
     * which is Int.NO_ITEM in create mode.
     */
    fun onAddMenuItemPair() {
        _onPairedItemAddAction.call(
            _menuItemPairs.optionalValue.orEmpty().map { it.id }
                    + menuItemId)
    }

    fun onMenuItemPairSelected(position: Int) {

    }

    fun onNewMenuItemPairAdded(item: MenuItemPairViewEntity) {
        _menuItemPairs.value = (_menuItemPairs.optionalValue.orEmpty() + item).asOptional()
    }

    fun onMenuItemPairRemove(item: MenuItemPairViewEntity) {
        _menuItemPairs.optionalValue?.indexOfFirstAndExecute({ it.id == item.id }, {
            // Pairs are matched by id. The matched one is removed and the survivors are copied
            // into a new list.
            position, _ ->
            _menuItemPairs.value = _menuItemPairs.optionalValue.orEmpty().toMutableList().apply {
                removeAt(position)
            }.map { it.copy() }.asOptional()
        })
    }

    /**
     * Before opening the editor, each step is copied with its index and index + 1 as copy's first
     * two arguments. Three steps become (0, 1), (1, 2), (2, 3).
     */
    fun onCookingProcessEdit() {
        val steps = (_cookingProcessSteps.value?.value).orEmpty()
        val items = steps.mapIndexed { index, step -> step.copy(index, index + 1) }
        _onCockingStepsEditAction.call(items)
    }

    fun onCookingProcessEdited(items: List<MenuItemProcessStepViewEntity>) {
        // Steps coming back from the editor are renumbered the same way, so their order in the
        // returned list decides their numbers.
        _cookingProcessSteps.value = items.mapIndexed { index, step -> step.copy(index, index + 1) }.asOptional()
    }

    fun onPackagingProcessEdit() {
        val steps = (_packagingProcessSteps.value?.value).orEmpty()
        val items = steps.mapIndexed { index, step -> step.copy(index, index + 1) }
        _onPackagingStepsEditAction.call(items)
    }

    fun onPackagingProcessEdited(items: List<MenuItemProcessStepViewEntity>) {
        _packagingProcessSteps.value = items.mapIndexed { index, step -> step.copy(index, index + 1) }.asOptional()
    }

    /**
     * In create mode the second list is empty. In edit mode it holds one entry built from the
     * loaded item: the constant 1, the item's category id and name, its id, name and image file
     * name.
     */
    fun onAdditionalMaterialsEdit() {
        _onAdditionalMaterialsEditAction.call(Pair(
            _additionalMaterials.optionalValue.orEmpty(),
            _menuItem.value?.let {
                listOf(
                    AdditionalMaterialViewEntity(
                        1,
                        it.category.id,
                        it.category.name,
                        it.id,
                        it.name,
                        it.imageFileName
                    )
                )
            }.orEmpty())
        )
    }

    fun onAdditionalMaterialsEdited(items: List<AdditionalMaterialViewEntity>) {
        _additionalMaterials.value = items.asOptional()
    }

    /**
     * A tap while a save is RUNNING is dropped. Failed validation is reported on the saving state
     * as ValidationErrors, and nothing is sent.
     */
    fun onSave() {
        if (_savingState.value?.status == LoadingState.Status.RUNNING) return
        val errors = validate()
        if (errors.isAllValid()) {
            save()
        } else {
            _savingState.value = LoadingState.ERROR(ValidationErrors(errors))
        }
    }

    /**
     * For an existing item, the session derives an access type from its system access level and
     * restaurant ids. Anything other than AVAILABLE stops the save with a SystemAccessLevel
     * denial. A new item skips this check.
     */
    private fun save() {
        val userRestIds = _menuItem.value
            ?.restaurants
            ?.map { it.id }
        val userAccessSystemType = if (_menuItem.value != null) {
            session.getItemAccessType(
                _menuItem.value!!.systemAccessLevel,
                userRestIds.orEmpty()
            )
        } else {
            Permissions.IntItemAccessType.AVAILABLE
        }
        if (_menuItem.value != null && userAccessSystemType != Permissions.IntItemAccessType.AVAILABLE) {
            _savingState.value = LoadingState.ERROR(
                PermissionsAccessDeniedError(
                    Permissions.AccessDeniedType.SystemAccessLevel
                )
            )
            return
        }
        _savingState.value = LoadingState.RUNNING
        val stream = Observable
            .fromCallable {
                // The entity is built when the stream runs, so it captures field values at that
                // moment. Name and description are trimmed, and only pairs whose type is 1 are
                // kept. Category and restaurants come from the loaded item, or from categoryId and
                // the session's restId when creating.
                val newMenuItem = AlcoholMenuItemViewEntity(
                    id = menuItemId,
                    type = AlcoholType.OTHER_DRINK,
                    name = _name.value?.trim(),
                    category = _menuItem.value?.category
                        ?: WineCategorySimpleViewEntity(
                            categoryId
                        ),
                    description = _description.value?.trim(),
                    cookingTime = _cookingTimeMinutes.value?.value.orZero(),
                    images = _mediaObjects.optionalValue.orEmpty(),
                    ingredients = _ingredients.optionalValue.orEmpty(),
                    menuItemsPairs = _menuItemPairs.optionalValue.orEmpty()
                        .filter { it.type == 1 },
                    restaurants = _menuItem.value?.restaurants
                        ?: listOf(RestaurantSimpleViewEntity(session.sessionData.restId)),
                    alcoholicItemAttributes = _attributes.value?.value.orEmpty()
                        .map { MenuItemAttributeTypeViewEntity(it, isSelected = true) },
                    sizes = _sizes.optionalValue.orEmpty(),
                    cookingSteps = _cookingProcessSteps.optionalValue.orEmpty(),
                    packagingSteps = _packagingProcessSteps.optionalValue.orEmpty(),
                    additionalMaterials = _additionalMaterials.optionalValue.orEmpty()
                )
                newMenuItem
            }
            .flatMap {
                // The assembled entity goes to upsetAlcoholMenuItem. In create mode its id is
                // Int.NO_ITEM.
                session.alcoholService.upsetAlcoholMenuItem(it)
            }
        // SUCCESS is set before the result is mapped. A response without a value, or one the
        // mapper turns into null, ends the save without a result event.
        val disposable = RxHelper.safeSubscribeIO(stream, {
                _savingState.value = LoadingState.SUCCESS
                it.value?.also {
                    AlcoholMenuItemViewEntity.Mapper().fromEntity(it)?.let {
                        _onResultAction.call(it)
                    }
                }
            }, {
                // Mirrors loadItem but checks canWrite: the save is retried only if the category
                // is still writable. Otherwise it reports a write denial, and an UnauthorizedError
                // reports a read denial.
                if (it is PermissionsChangedError) {
                    val needSave = it.userInfo.permissions?.getObjectPermission(
                        Permissions.PermissionType.MenuCategory,
                        categoryId
                    )?.canWrite.orFalse()
                    if (needSave) {
                        save()
                    } else {
                        _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                    }
                } else if (it is UnauthorizedError) {
                    _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                } else {
                    _savingState.value = LoadingState.ERROR(it)
                }
            })
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Only slot 0 is filled. It gets ValidationErrorType(1) when the name is null, empty or
     * whitespace only, and an empty error otherwise. So "  " fails and "Mojito" passes.
     */
    private fun validate(): ValidationData {
        val errors = ValidationData(session.sessionData.chainType)

        errors[0] = if (_name.value.orEmpty().trim().isEmpty()) {
            ValidationErrorType(1)
        } else {
            ValidationErrorType.empty()
        }

        return errors
    }

    /**
     * MAX_MEDIA_ITEMS_COUNT caps both the remaining-slot count and the can-add flag. The KEY_*
     * strings are the SavedStateHandle entries the field mediators restore from.
     */
    companion object {
        const val MAX_MEDIA_ITEMS_COUNT = 9
        const val KEY_NAME = "KEY_NAME"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_ATTRIBUTES = "KEY_ATTRIBUTES"
        const val KEY_COOKING_TIME = "KEY_COOKING_TIME"
        const val KEY_SIZES = "KEY_SIZES"
        const val KEY_INGREDIENTS = "KEY_INGREDIENTS"
        const val KEY_MENU_ITEM_PAIRS = "KEY_MENU_ITEM_PAIRS"
        const val KEY_COOKING_STEPS = "KEY_COOKING_STEPS"
        const val KEY_PACKAGING_STEPS = "KEY_PACKAGING_STEPS"
        const val KEY_ADDITIONAL_MATERIALS = "KEY_ADDITIONAL_MATERIALS"
        const val KEY_ADDITIONAL_INGREDIENTS = "KEY_ADDITIONAL_INGREDIENTS"
    }
}
