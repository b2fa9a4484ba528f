/*
 * Backs a create-or-edit form for a strong-alcohol menu item. Each form field is a
 * MediatorLiveData fed by the saved-state handle and, in edit mode, by the item that loadData
 * loads, and the view reads mapped LiveData copies of these fields. User actions arrive through
 * the on* methods, which either update fields or emit one-shot UI events (navigation, pickers,
 * validation, loading state) through performUiEvent. Loading fetches the country list and, when
 * editing, the item (cache first, then the service), and publishing that item into _editedItem
 * refills every field at once. Saving copies the text inputs in, clears and re-runs validation,
 * checks the item's access level, then builds an AlcoholMenuItemViewEntity from the fields and
 * sends it to the service, retrying on a permission change when the category permission still
 * allows it.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.api.dao.menu.alcohol.strong_alcohol.StrongAlcoholMethodType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.CreateEditSizeBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategorySimpleViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity.BarStrongAlcoholItemCreateEditInputBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity.BarStrongAlcoholItemCreateEditUiEvent
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity.CountrySelectionBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.validation.BarStrongAlcoholItemCreateEditValidation
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.AttributeSelectionViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.asLiveData
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orDefault
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable
import io.reactivex.ObservableSource
import kotlin.collections.emptyList
import kotlin.collections.listOf
import kotlin.collections.plus
import kotlin.collections.minus
import kotlin.collections.getOrNull
import kotlin.collections.toMutableList
import kotlin.text.toDoubleOrNull
import kotlin.text.toIntOrNull
import kotlin.text.trim

class BarStrongAlcoholItemCreateEditViewModel(
        handle: SavedStateHandle,
        session: Session
) : BaseSessionViewModel(session) {

    /**
     * Both ids come from the navigation arguments in the saved-state handle, and a missing value
     * becomes Int.NO_ITEM. categoryId is also used for permission checks and as the fallback
     * category when creating.
     */
    private val categoryId = handle.get<Int>("KEY_CATEGORY_ID").orDefault(Int.NO_ITEM)
    private val itemId = handle.get<Int>("KEY_ITEM_ID").orDefault(Int.NO_ITEM)

    /**
     * Edit mode is fixed at construction: any itemId other than NO_ITEM means an existing item is
     * loaded and updated; otherwise a new item is built with id NO_ITEM.
     */
    private val _isEditMode = itemId != Int.NO_ITEM
    /**
     * Holds the item loaded in edit mode. Every field mediator below observes it, so the single
     * assignment in loadData overwrites all form fields with the item's values.
     */
    private val _editedItem = MutableLiveData<AlcoholMenuItemViewEntity>()

    /**
     * Exposes the fixed edit flag as LiveData so the view can bind to it.
     */
    val isEditMode = MutableLiveData(_isEditMode).asLiveData()

    /**
     * The saved-state entry is taken only when non-null. In edit mode the loaded item's name also
     * writes here, so whichever source emits later decides the shown value.
     */
    private val _name = MediatorLiveData<Optional<String>>().apply {
        this.addSource(false, handle.getLiveData<String>(KEY_NAME), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.name.asOptional() }
        }
    }
    /**
     * distinctUntilChanged drops repeated equal values, so writing back the same name does not
     * re-emit to the view.
     */
    val name = _name.map { it.value }.distinctUntilChanged()

    /**
     * In create mode the list starts empty, unless a source has already set a value, so mediaItems
     * can show the add tile before anything is picked.
     */
    private val _mediaItems = MediatorLiveData<Optional<List<MediaObject>>>().apply {
        this.addSource(false, handle.getLiveData<List<MediaObject>>(KEY_MEDIA_ITEMS), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.images.asOptional() }
        } else if (this.value == null) {
            this.value = emptyList<MediaObject>().asOptional()
        }
    }
    /**
     * Example: three stored images map to three media entries plus one add tile; with nine images
     * no add tile is appended.
     */
    val mediaItems = _mediaItems.map { mediaItemsOptional ->
        getMediaItemsViewEntityList(mediaItemsOptional.value ?: emptyList())
    }

    /**
     * The description is nullable, so a loaded item without a description stores an Optional
     * holding null rather than leaving the field unset.
     */
    private val _description = MediatorLiveData<Optional<String?>>().apply {
        this.addSource(false, handle.getLiveData<String>(KEY_DESCRIPTION), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.description.asOptional() }
        }
    }
    val description = _description.map { it.value }.distinctUntilChanged()

    /**
     * Holds the parsed number, not the typed text; saveValues converts the input, and a
     * non-numeric entry becomes null.
     */
    private val _alcoholLevel = MediatorLiveData<Optional<Double?>>().apply {
        this.addSource(false, handle.getLiveData<Double>(KEY_ALCOHOL_LEVEL), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.alcoholLevel.asOptional() }
        }
    }
    /**
     * Unlike name and description, alcoholLevel and aging are not passed through
     * distinctUntilChanged.
     */
    val alcoholLevel = _alcoholLevel.map { it.value }

    /**
     * Follows the same pattern as _alcoholLevel, but saveValues parses the text with toIntOrNull,
     * so "3.5" becomes null.
     */
    private val _aging = MediatorLiveData<Optional<Int?>>().apply {
        this.addSource(false, handle.getLiveData<Int>(KEY_AGING), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.aging.asOptional() }
        }
    }
    val aging = _aging.map { it.value }

    /**
     * Filled only by loadData. Until then it has no value, which getCountriesOrNull treats the
     * same as an empty list.
     */
    private val _countries = MutableLiveData<List<AlcoholCountryViewEntity>>()

    /**
     * The saved-state entry under KEY_SELECTED_COUNTRY_ID is read as a whole
     * AlcoholCountryViewEntity. In create mode the field starts as an empty Optional, which
     * validate reports under the country key.
     */
    private val _selectedCountry = MediatorLiveData<Optional<AlcoholCountryViewEntity?>>().apply {
        this.addSource(false, handle.getLiveData<AlcoholCountryViewEntity>(KEY_SELECTED_COUNTRY_ID), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.strongAlcoholCountry.asOptional() }
        } else if (this.value == null) {
            this.value = Optional.empty()
        }
    }
    val selectedCountry = _selectedCountry.map { it.value }


    /**
     * Stores the id of the chosen method type. Create mode starts at
     * StrongAlcoholMethodType.NOT_REQUIRED, which save turns into null for the stored item.
     */
    private val _selectedMethodType = MediatorLiveData<Optional<Int?>>().apply {
        this.addSource(false, handle.getLiveData<Int>(KEY_METHOD_TYPE), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.strongAlcoholMethodType.asOptional() }
        } else if (this.value == null) {
            this.value = StrongAlcoholMethodType.NOT_REQUIRED.asOptional()
        }
    }
    /**
     * One option per StrongAlcoholMethodType. An edited item whose method type is null leaves the
     * list unset.
     */
    val methodTypes = MediatorLiveData<List<AttributeSelectionViewEntity>>().apply {
        // The observer receives the mediator itself, so it can rebuild the option list each time
        // the selected method type changes.
        this.addSource(_selectedMethodType, MethodTypesObserver(this))
    }

    /**
     * Sizes stay in list order. Each change below recopies every element with its position, so the
     * numbering follows the order.
     */
    private val _sizes = MediatorLiveData<Optional<List<MenuItemSizeViewEntity>?>>().apply {
        this.addSource(false, handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.sizes.asOptional() }
        } else if (this.value == null) {
            this.value = Optional.empty()
        }
    }
    /**
     * An empty Optional is shown as an empty list.
     */
    val sizes = _sizes.map { it.value.orEmpty() }

    private val _additionalMaterials = MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>?>>().apply {
        this.addSource(false, handle.getLiveData<List<AdditionalMaterialViewEntity>>(KEY_ADDITIONAL_MATERIALS), { it != null }) { value = it.asOptional() }
        if (_isEditMode) {
            this.addSource(true, _editedItem) { value = it.additionalMaterials.asOptional() }
        } else if (this.value == null) {
            this.value = Optional.empty()
        }
    }
    /**
     * The view only gets the count; the list itself is handed over in onAdditionalMaterialsEdit.
     */
    val additionalMaterialsCount = _additionalMaterials.map { it.value.orEmpty().size }


    /**
     * Carries one-shot UI commands, which the view consumes through performUiEvent.
     */
    private val _performUiEvent = EventMutableLiveData<BarStrongAlcoholItemCreateEditUiEvent>()
    val performUiEvent: EventLiveData<BarStrongAlcoholItemCreateEditUiEvent> = _performUiEvent.asEventLiveData()

    /**
     * At construction _countries has no value yet, so getCountriesOrNull returns null and loading
     * starts for every new instance.
     */
    init {
        if (getCountriesOrNull() == null || _isEditMode && _editedItem.value == null) {
            loadData()
        }
    }

    /**
     * An empty list counts as not loaded, so onSelectCountry and onCountySelected do nothing until
     * at least one country arrives.
     */
    private fun getCountriesOrNull(): List<AlcoholCountryViewEntity>? = _countries.value?.takeIf { it.isNotEmpty() }

    /**
     * The picker receives the current media and the number of free slots; for example, four items
     * leave 9 - 4 = 5.
     */
    fun onAddMedia() {
        val listOfItems = _mediaItems.getOptionalValue() ?: emptyList()
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.AddMedia(
                MediaItemsAddBundle(
                        listOfItems,
                        MAX_MEDIA_ITEMS - (_mediaItems.getOptionalValue() ?: emptyList()).size
                )
        ))
    }

    /**
     * Picked URIs are wrapped as MediaObjects and appended after the existing items, keeping the
     * picker's order.
     */
    fun onMediaItemsAdded(uris: List<Uri>) {
        _mediaItems.value = (
                (_mediaItems.getOptionalValue() ?: emptyList())
                        + uris.map {
                    MediaObject(uri = it)
                }
                ).asOptional()
    }


    /**
     * A position outside the list leaves the items unchanged, but a fresh copy is still assigned,
     * so observers are notified.
     */
    fun onRemoveMediaItem(position: Int) {
        _mediaItems.value = (_mediaItems.getOptionalValue()
                ?: emptyList()).toMutableList().apply {
            if (position in indices) {
                this.removeAt(position)
            }
        }.asOptional()
    }

    /**
     * Positions match the view list, because media entries come first there and the add tile, if
     * any, comes last.
     */
    fun onMediaItemClick(position: Int) {
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.ShowMediaItemsFullScreen(position, _mediaItems.getOptionalValue() ?: emptyList()))
    }

    /**
     * The selection's id is stored as the method type, which also re-triggers methodTypes.
     */
    fun onMethodTypeChanged(attributeSelectionViewEntity: AttributeSelectionViewEntity) {
        _selectedMethodType.value = attributeSelectionViewEntity.id.asOptional()
    }

    /**
     * Does nothing before countries load. The preselected position is -1 when no country is chosen
     * or its id is not in the list.
     */
    fun onSelectCountry() {
        val countries = getCountriesOrNull() ?: return
        val selectedCountryPosition =
                countries.indexOfFirst { _selectedCountry.getOptionalValue()?.id.orDefault(Int.NO_ITEM) == it.id }
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.SelectCountry(
                CountrySelectionBundle(
                        countries.toMutableList(), selectedCountryPosition
                )
        ))
    }

    /**
     * Positions outside the country list are ignored. Picking a valid country also clears any
     * pending error on that field.
     */
    fun onCountySelected(position: Int) {
        val item = getCountriesOrNull()?.getOrNull(position) ?: return
        _selectedCountry.value = item.asOptional()
        // 4 is the country validation key
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.ApplyValidation(
                ValidationData.createWithNoErrors(4)
        ))
    }

    fun onSizeLongClick(item: MenuItemSizeViewEntity) {
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.ShowSizeMoreMenu(item))
    }

    /**
     * With no sizes yet (an empty or absent list), the new size is flagged as default and no names
     * are passed. Otherwise every non-null name of the existing sizes goes along as existedNames.
     */
    fun onAddSize() {
        val isEmpty = _sizes.getOptionalValue()?.isEmpty() ?: true
        val spare = if (isEmpty) listOf<String>()
        else _sizes.getOptionalValue().orEmpty()
                .map { it.name }
                .filterNotNull()
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.NavigateToCreateAddSize(
                CreateEditSizeBundle(
                        isDefault = isEmpty,
                        existedNames = spare
                )
        ))
    }

    /**
     * The new size is appended last, then every size is copied with its list position as the first
     * copy argument; for example, two sizes plus one new give positions 0, 1 and 2.
     */
    fun onNewSizeAdded(item: MenuItemSizeViewEntity) {
        _sizes.value = (
                (_sizes.getOptionalValue() ?: emptyList())
                        + item
                ).mapIndexed { index, menuItemSizeViewEntity ->
                    menuItemSizeViewEntity.copy(index)
        }.asOptional()
    }

    /**
     * The edited size itself is removed from the list by equality before names are collected, so
     * its own name is not among existedNames.
     */
    fun onEditSize(item: MenuItemSizeViewEntity) {
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.NavigateToCreateAddSize(
                CreateEditSizeBundle(
                        item,
                        false,
                        (_sizes.getOptionalValue() ?: emptyList()).minus(item)
                                .map { it.name }
                                .filterNotNull()
                )
        ))
    }

    /**
     * Matches by uuid, so the edited copy replaces the original even when its other fields
     * changed. Positions are then renumbered as in onNewSizeAdded.
     */
    fun onSizeEdited(item: MenuItemSizeViewEntity) {
        _sizes.getOptionalValue()?.indexOfFirstAndExecute({ it.uuid == item.uuid }) { position, _ ->
            _sizes.value = (_sizes.getOptionalValue() ?: emptyList())
                    .toMutableList()
                    .apply {
                        if (position in indices) {
                            this[position] = item
                        }
                    }
                    .mapIndexed { index, it ->
                        it.copy(index)
                    }
                    .asOptional()
        }
    }

    /**
     * Unlike onSizeEdited, the match here uses full equality, so the item must equal the stored
     * one exactly; the remaining sizes are then renumbered.
     */
    fun onRemoveSize(item: MenuItemSizeViewEntity) {
        _sizes.getOptionalValue()?.indexOfFirstAndExecute({ it == item }) { position, _ ->
            _sizes.value = (_sizes.getOptionalValue() ?: emptyList())
                    .toMutableList()
                    .apply {
                        if (position in indices) {
                            this.removeAt(position)
                        }
                    }
                    .mapIndexed { index, it ->
                        it.copy(index)
                    }
                    .asOptional()
        }
    }

    /**
     * In edit mode with a loaded item, the current item is passed as a one-entry template; in
     * create mode, or before loading, the template list is empty.
     */
    fun onAdditionalMaterialsEdit() {
        val template = _editedItem.value?.let {
            listOf(AdditionalMaterialViewEntity(
                    6,
                    it.category.id,
                    it.category.name,
                    it.id,
                    it.name,
                    it.imageFileName
            ))
        } ?: emptyList()
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.NavigateToAdditionalMaterialsScreen(
                _additionalMaterials.getOptionalValue().orEmpty(),
                template)
        )
    }

    /**
     * The returned list replaces the previous one wholesale.
     */
    fun onAdditionalMaterialsEdited(items: List<AdditionalMaterialViewEntity>) {
        _additionalMaterials.value = items.asOptional()
    }


    /**
     * Copies the typed inputs into the fields, writing each one only when it differs, so unchanged
     * fields don't re-emit. Numbers are parsed: "40.5" becomes 40.5, and an unparsable or missing
     * entry becomes null. Name and description are stored untrimmed here; trimming happens in
     * validate and save.
     */
    fun saveValues(inputBundle: BarStrongAlcoholItemCreateEditInputBundle) {
        if (_name.getOptionalValue() != inputBundle.name) {
            _name.value = inputBundle.name.asOptional()
        }

        if (_description.getOptionalValue() != inputBundle.description) {
            _description.value = inputBundle.description.asOptional()
        }

        val alcoholLevel = inputBundle.alcoholLevel?.toDoubleOrNull()
        if (_alcoholLevel.getOptionalValue() != alcoholLevel) {
            _alcoholLevel.value = alcoholLevel.asOptional()
        }

        val aging = inputBundle.aging?.toIntOrNull()
        if (_aging.getOptionalValue() != aging) {
            _aging.value = aging.asOptional()
        }
    }

    /**
     * Values must be saved before validate reads them. All field errors are cleared first, so
     * fields that are now valid lose their old message and only current failures are sent again.
     */
    fun onSave(inputBundle: BarStrongAlcoholItemCreateEditInputBundle) {
        saveValues(inputBundle)
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.ApplyValidation(
                ValidationData.createWithNoErrors(BarStrongAlcoholItemCreateEditValidation.ViewKeys.values())
        ))
        val validation = validate()
        if (validation.isAllValid()) {
            save()
        } else {
            _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.ApplyValidation(validation))
        }
    }

    fun onBack() {
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.Exit)
    }


    /**
     * The add tile is appended only while fewer than MAX_MEDIA_ITEMS media exist.
     */
    private fun getMediaItemsViewEntityList(items: List<MediaObject>): List<MediaItemBaseViewEntity> =
            items.map { MediaItemBaseViewEntity.MediaItemEntity(it) }
                    .let {
                        if (it.size < MAX_MEDIA_ITEMS) {
                            it + MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.PHOTO)
                        } else it
                    }

    /**
     * Regions are fetched first. In edit mode the item load is chained after them and both results
     * arrive as one pair; otherwise the item half is an empty Optional.
     */
    private fun loadData() {
        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
        RxHelper.safeSubscribeIO(session.alcoholService.getRegions()
                .flatMap {
                    if (_isEditMode) {
                        getLoadItemObservable().map { alcoholItemOptional ->
                            Pair(it, alcoholItemOptional)
                        }
                    } else Observable.just(Pair(it, Optional.empty<AlcoholMenuItemViewEntity>()))
                }, object : RxHelper.RxSubscriber<Pair<Optional<List<AlcoholCountry>>, Optional<AlcoholMenuItemViewEntity>>> {
                    // Countries and the edited item are each set only when present, so a missing
                    // part keeps its previous value. SUCCESS is emitted in both cases.
                    override fun func(data: Pair<Optional<List<AlcoholCountry>>, Optional<AlcoholMenuItemViewEntity>>) {
                        val (countriessObjs, alcoholItemsOptional) = data
                        val countries = countriessObjs.value
                        if (countries != null) {
                            val mapper = AlcoholCountryViewEntity.Mapper()
                            _countries.value = countries.map { mapper.fromEntity(it) }
                        }
                        alcoholItemsOptional.value?.let {
                            // Setting this makes every field mediator overwrite its value with the
                            // loaded item's data.
                            _editedItem.value = it
                        }
                        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                    }
                }, object : RxHelper.RxSubscriber<Throwable> {
            override fun func(data: Throwable) {
                when (data) {
                    is PermissionsChangedError -> {
                        // After a permission change the whole load is retried if reading the
                        // category is still allowed. Otherwise, as with an unauthorized error, it
                        // ends in a read-denied error state.
                        if (data.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.canRead.orFalse()) {
                            loadData()
                        } else {
                            _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))))
                        }
                    }
                    is UnauthorizedError -> _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))))
                    else -> _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(data)))
                }
            }
        }).unsubscribeOnDestroy()
    }

    /**
     * The cache lookup runs on subscription, and a cached item skips the service call. A missing
     * item from either source maps to an empty Optional.
     */
    private fun getLoadItemObservable(): Observable<Optional<AlcoholMenuItemViewEntity>> =
            Observable.fromCallable { Optional(session.alcoholService.getCachedAlcoholMenuItem(categoryId, itemId)) }
                    .switchMap { cachedItemOptional ->
                        cachedItemOptional.value?.let {
                            Observable.just(Optional(it))
                        } ?: session.alcoholService.getAlcoholMenuItem(categoryId, itemId)
                    }
                    .map { Optional(it.value?.let { item -> AlcoholMenuItemViewEntity.Mapper().fromEntity(item) }) }

    // Keys: 1 title, 2 alcohol level, 3 aging, 4 country
    private fun validate(): ValidationData =
            ValidationData(session.sessionData.chainType).apply {
                // A name that is null, or blank after trimming, fails.
                this[1] = if (_name.getOptionalValue()?.trim().isNullOrEmpty()) {
                    ValidationErrorType(100)
                } else {
                    ValidationErrorType.empty()
                }
                // A missing level counts as zero. Exactly 100.0 still passes, while 100.1 fails.
                this[2] = if (_alcoholLevel.getOptionalValue().orZero() > 100.0) {
                    ValidationErrorType(200)
                } else {
                    ValidationErrorType.empty()
                }
                // A missing aging counts as zero. 120 passes, while 121 fails.
                this[3] = if (_aging.getOptionalValue().orZero() > 120) {
                    ValidationErrorType(300)
                } else {
                    ValidationErrorType.empty()
                }
                // Fails when no country is chosen or its id is zero or negative.
                this[4] = if (_selectedCountry.getOptionalValue()?.id.orZero() <= 0) {
                    ValidationErrorType(400)
                } else {
                    ValidationErrorType.empty()
                }
            }

    /**
     * The access check applies only in edit mode and only once the item is loaded. Without a
     * loaded item the level defaults to AVAILABLE, so a new item is never blocked here.
     */
    private fun save() {
        val accessLevelOption = _editedItem.value?.let {
            session.getItemAccessType(it.systemAccessLevel, it.restaurants.map { rest -> rest.id })
        } ?: Permissions.IntItemAccessType.AVAILABLE
        // When blocked, the error carries the computed access level and nothing is sent to the
        // service.
        if (_isEditMode && accessLevelOption != Permissions.IntItemAccessType.AVAILABLE) {
            _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(
                    PermissionsAccessDeniedError(
                            Permissions.AccessDeniedType.SystemAccessLevel,
                            accessLevelOption
                    )
            )))
        } else {
            _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.RUNNING))
            // The entity is built inside fromCallable, so field values are read when the
            // subscription runs; the result is then passed to upsetAlcoholMenuItem.
            RxHelper.safeSubscribeIO(Observable.fromCallable {
                // For a new item, id is NO_ITEM, the category is built from categoryId and
                // restaurants default to the session's restaurant. When editing, category and
                // restaurants come from the loaded item.
                AlcoholMenuItemViewEntity(
                        id = itemId,
                        type = AlcoholType.STRONG_ALCOHOL,
                        category = _editedItem.value?.category
                                ?: WineCategorySimpleViewEntity(categoryId),
                        name = _name.getOptionalValue()?.trim(),
                        alcoholLevel = _alcoholLevel.getOptionalValue(),
                        description = _description.getOptionalValue()?.trim(),
                        images = _mediaItems.getOptionalValue().orEmpty(),
                        restaurants = _editedItem.value?.restaurants
                                ?: listOf(
                                        RestaurantSimpleViewEntity(
                                                session.sessionData.restId
                                        )
                                ),
                        sizes = _sizes.getOptionalValue().orEmpty(),
                        additionalMaterials = _additionalMaterials.getOptionalValue().orEmpty(),
                        strongAlcoholMethodType = _selectedMethodType.getOptionalValue()?.takeIf { it != StrongAlcoholMethodType.NOT_REQUIRED },
                        aging = _aging.getOptionalValue(),
                        strongAlcoholCountry = _selectedCountry.getOptionalValue()
                )
            }
                    .flatMap {
                        session.alcoholService.upsetAlcoholMenuItem(it)
                    }, object : RxHelper.RxSubscriber<Optional<AlcoholMenuItem>> {
                        // SendResult and Exit are sent only when the service returns an item;
                        // SUCCESS is emitted either way.
                        override fun func(data: Optional<AlcoholMenuItem>) {
                            val item = data.value
                            item?.let { AlcoholMenuItemViewEntity.Mapper().fromEntity(it) }?.let {
                                _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.SendResult(it))
                                _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.Exit)
                            }
                            _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.SUCCESS))
                        }
                    }, object : RxHelper.RxSubscriber<Throwable> {
                        override fun func(data: Throwable) {
                            when (data) {
                                is PermissionsChangedError -> {
                                    // A permission change retries save when writing to the
                                    // category is still allowed. The retry re-reads the fields and
                                    // re-checks the access level.
                                    if (data.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.canWrite.orFalse()) {
                                        save()
                                    } else {
                                        _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(PermissionsAccessDeniedError(
                                                Permissions.AccessDeniedType.PermissionAccessWrite,
                                                accessLevelOption
                                        ))))
                                    }
                                }
                                is UnauthorizedError -> _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(PermissionsAccessDeniedError(
                                        Permissions.AccessDeniedType.PermissionAccessWrite,
                                        accessLevelOption
                                ))))
                                else -> _performUiEvent.call(BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState(LoadingState.ERROR(data)))
                            }
                        }

                    }).unsubscribeOnDestroy()
        }
    }


    /**
     * Names the saved-state entries that each field mediator reads.
     */
    companion object {
        const val KEY_NAME = "KEY_NAME"
        const val KEY_MEDIA_ITEMS = "KEY_MEDIA_ITEMS"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        const val KEY_ALCOHOL_LEVEL = "KEY_ALCOHOL_LEVEL"
        const val KEY_AGING = "KEY_AGING"
        const val KEY_SELECTED_COUNTRY_ID = "KEY_SELECTED_COUNTRY_ID"
        const val KEY_METHOD_TYPE = "KEY_METHOD_TYPE"
        const val KEY_SIZES = "KEY_SIZES"
        const val KEY_ADDITIONAL_MATERIALS = "KEY_ADDITIONAL_MATERIALS"

        /**
         * Caps the media list; it decides when the add tile is shown and gives the free-slot count
         * in onAddMedia.
         */
        const val MAX_MEDIA_ITEMS = 9
    }
}
