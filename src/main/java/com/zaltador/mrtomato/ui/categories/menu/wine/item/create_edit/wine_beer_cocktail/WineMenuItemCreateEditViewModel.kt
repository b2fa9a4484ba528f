/*
 * Holds the editable form state of one wine, beer or cocktail menu item and turns it into a saved
 * item. The constructor reads the category id, item id and alcohol type from the SavedStateHandle,
 * derives edit mode from the id and, for a wine, starts loading the country list. The fragment
 * writes user edits through the on...Changed, on...Added, on...Edited and on...Remove methods, and
 * reads the fields back through LiveData that are filtered by distinctUntilChanged and usually
 * wrapped in Event. Action methods emit one-shot EventMutableLiveData calls that ask the fragment
 * to open a picker, editor or menu. onSave validates the fields, checks access on an existing
 * item, builds an AlcoholMenuItemViewEntity from every field, upserts it, and reports progress
 * through the saving state and the stored item through onResultEvent.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.Transformations
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.menu.alcohol.beer.BeerStyleType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailTimeType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.CreateEditSizeBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.IngredientActionBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.BeerMenuItemStyleTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.CocktailMenuItemTimeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.CocktailMenuItemTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.WineMenuItemCarbonationTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.WineMenuItemColorTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity.WineMenuItemSugarTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategorySimpleViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.data.RegionDataBundle
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.entity.MediaItemsShowBundle
import com.zaltador.mrtomato.ui.common.entity.RestaurantSimpleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.ui.common.live_data.addOneTimeSource
import com.zaltador.mrtomato.ui.common.live_data.addSource
import com.zaltador.mrtomato.ui.common.live_data.getOptionalValue
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable
import java.util.Calendar

/**
 * Backs the create and edit screen of a wine (item type 1), beer (2) or cocktail (3). Every form
 * field is a MediatorLiveData bound both ways to its SavedStateHandle entry and filled once from
 * the loaded item; a new item gets per-type defaults from [MenuItemLiveDataActiveCallback].
 */
class WineMenuItemCreateEditViewModel(
    session: Session,
    handle: SavedStateHandle
) : BaseSessionViewModel(session) {

    /**
     * Missing ids fall back to Int.NO_ITEM, and a missing item type to wine.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: Int.NO_ITEM
    /**
     * The item id decides the mode: only an id above Int.NO_ITEM is edited, and loadItem and save
     * both pass this id to the alcohol service.
     */
    internal val menuItemId: Int = handle.get<Int>("KEY_ITEM_ID") ?: Int.NO_ITEM
    /**
     * Decides which attribute fields are validated, which ingredient kind is searched and whether
     * regions are loaded; init and validate check it against AlcoholType values.
     */
    internal val itemType: Int = handle.get<Int>("KEY_ALCOHOL_TYPE") ?: AlcoholType.WINE
    /**
     * Create mode seeds the list entries of the handle with defaults, and save skips the access
     * check only when no item was loaded.
     */
    private val _isEditMode = menuItemId > Int.NO_ITEM

    /**
     * The ingredient kind searched for this item: wine, beer or cocktail ingredients.
     */
    private val ingredientType = when (itemType) {
        AlcoholType.BEER -> IntIngredientType.BEER_INGREDIENT
        AlcoholType.COCKTAIL -> IntIngredientType.COCKTAIL_INGREDIENT
        else -> IntIngredientType.WINE_INGREDIENT
    }

    /**
     * No year first, then 1900 through the current year.
     */
    private val mYears: List<Int?> by lazy {
        // The list has (current year - 1899) + 1 entries, and year y sits at index y - 1899. For
        // example, 1900 is at 1, 1905 at 6 and null at 0, so positions from the year picker map
        // straight back through this list.
        mutableListOf<Int?>(null).apply { addAll((1900..Calendar.getInstance().get(Calendar.YEAR)).toList()) }
    }

    // The loaded item, or the per-type defaults of a new one, on each activation
    internal val _menuItem: MutableLiveDataWithActiveCallback<AlcoholMenuItemViewEntity> by lazy(MenuItemLiveDataFactory(this))

    /**
     * The name is kept under KEY_NAME, so text typed before process death comes back from the
     * handle. WineNameInitializer applies the loaded name once, when _menuItem first emits.
     */
    private val _name = MediatorLiveData<String>().apply {
        addSource(false, handle.getLiveData<String>(KEY_NAME), WineNameSourceUpdater(this), WineNameSetter(this))
        addOneTimeSource(_menuItem, WineNameInitializer(this))
    }
    /**
     * The description follows the same handle and one-time pattern as the name, under
     * KEY_DESCRIPTION. It stays nullable because the change event turns null into an empty string.
     */
    private val _description = MediatorLiveData<String?>().apply {
        addSource(false, handle.getLiveData<String>(KEY_DESCRIPTION), DescriptionSourceSync(this), DescriptionSetter(this))
        addOneTimeSource(_menuItem, DescriptionFallback(this))
    }
    /**
     * A new item starts with an empty list, so the add tile shows at once.
     */
    private val _mediaObjects = MediatorLiveData<Optional<List<MediaObject>?>>().apply {
        // In edit mode the entry has no default. This leaves it unset until the loaded item's
        // images arrive through MediaObjectsFallback.
        val source = if (_isEditMode) handle.getLiveData<List<MediaObject>>(KEY_MEDIA)
        else handle.getLiveData<List<MediaObject>>(KEY_MEDIA, emptyList())
        addSource(false, source, MediaObjectsSourceSync(this), MediaObjectsSetter(this))
        addOneTimeSource(_menuItem, MediaObjectsFallback(this))
    }
    /**
     * The alcohol level is wrapped in Optional, so an explicitly cleared field (Optional(null))
     * differs from a field not yet filled (null).
     */
    internal val _alcoholPercent = MediatorLiveData<Optional<Double>>().apply {
        addSource(false, handle.getLiveData<Double>(KEY_ALCOHOL_PERCENT), AlcoholPercentSourceSetter(this), AlcoholPercentSetter(this))
        addOneTimeSource(_menuItem, AlcoholPercentDefaultSetter(this))
    }
    internal val _productionYear = MediatorLiveData<Optional<Int?>>().apply {
        addSource(false, handle.getLiveData<Int?>(KEY_PRODUCTION_YEAR), WineProductionYearSourceUpdater(this), WineProductionYearSetter(this))
        addOneTimeSource(_menuItem, WineProductionYearInitializer(this))
    }
    internal val _sugarType = MediatorLiveData<Optional<Int>>().apply {
        // The first lambda copies the mediator's unwrapped value into the handle entry, and the
        // second wraps a value coming from the handle into Optional. This keeps both sides holding
        // the same sugar type.
        addSource(false, handle.getLiveData<Int?>(KEY_SUGAR_TYPE), { source -> source.value = getOptionalValue() }, { value = Optional(it) })
        // The loaded sugar type is used only when nothing was restored from the handle, so an edit
        // kept across process death wins over the server value.
        addOneTimeSource(_menuItem) { if (value == null) value = Optional(it.sugarType) }
    }
    internal val _colorType = MediatorLiveData<Optional<Int>>().apply {
        addSource(false, handle.getLiveData<Int>(KEY_COLOR_TYPE), ColorTypeSourceSetter(this), ColorTypeSetter(this))
        addOneTimeSource(_menuItem, ColorTypeFallback(this))
    }
    internal val _carbonationType = MediatorLiveData<Optional<Int>>().apply {
        addSource(false, handle.getLiveData<Int>(KEY_CARBONATION_TYPE), CarbonationTypeSourceSetter(this), CarbonationTypeSetter(this))
        addOneTimeSource(_menuItem, CarbonationTypeDefaultSetter(this))
    }
    internal val _beerType = MediatorLiveData<Optional<Int>>().apply {
        addSource(false, handle.getLiveData<Int>(KEY_BEER_TYPE), BeerTypeSourceSetter(this), BeerTypeSetter(this))
        addOneTimeSource(_menuItem, BeerTypeDefaultSetter(this))
    }
    internal val _IBUValue = MediatorLiveData<Optional<Int>>().apply {
        addSource(false, handle.getLiveData<Int?>(KEY_IBU), IbuValueSourceSetter(this), IbuValueSetter(this))
        addOneTimeSource(_menuItem, IbuValueDefaultSetter(this))
    }
    /**
     * The gravity is kept as a whole number. validate treats it as a percent, with a limit of 100
     * for beer.
     */
    internal val _gravityPercent = MediatorLiveData<Optional<Int?>>().apply {
        addSource(false, handle.getLiveData<Int>(KEY_GRAVITY), GravityPercentSourceSync(this), GravityPercentSetter(this))
        addOneTimeSource(_menuItem, GravityPercentFallback(this))
    }
    internal val _cocktailType = MediatorLiveData<Optional<Int>>().apply {
        addSource(false, handle.getLiveData<Int>(KEY_COCKTAIL_TYPE), CocktailTypeSourceSetter(this), CocktailTypeSetter(this))
        addOneTimeSource(_menuItem, CocktailTypeDefaultSetter(this))
    }
    internal val _cocktailTimeType = MediatorLiveData<Optional<Int>>().apply {
        addSource(false, handle.getLiveData<Int>(KEY_COCKTAIL_TIME_TYPE), CocktailTimeTypeSourceSetter(this), CocktailTimeTypeSetter(this))
        addOneTimeSource(_menuItem, CocktailTimeTypeDefaultSetter(this))
    }
    /**
     * As with media, a new item starts with an empty list of sizes, and an edited item waits for
     * its loaded sizes.
     */
    private val _sizes = MediatorLiveData<Optional<List<MenuItemSizeViewEntity>?>>().apply {
        val source = if (_isEditMode) handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES)
        else handle.getLiveData<List<MenuItemSizeViewEntity>>(KEY_SIZES, emptyList())
        // The handle gets the unwrapped list, and WineSizesSetter takes values coming back from
        // the handle.
        addSource(false, source, { it.value = getOptionalValue() }, WineSizesSetter(this))
        // Loaded sizes get uuids 0..n-1 by position, the same numbering that onNewSizeAdded,
        // onSizeEdited and onRemoveSize restore after each change, so matching by uuid works from
        // the start.
        addOneTimeSource(_menuItem) { if (value == null) value = Optional(it.sizes.mapIndexed { index, size -> size.copy(uuid = index) }) }
    }
    /**
     * Ingredients follow the list pattern: an empty default in create mode, and the loaded list
     * applied once through IngredientsFallback.
     */
    private val _ingredients = MediatorLiveData<Optional<List<MenuItemIngredientViewEntity>?>>().apply {
        val source = if (_isEditMode) handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_INGREDIENTS)
        else handle.getLiveData<List<MenuItemIngredientViewEntity>>(KEY_INGREDIENTS, emptyList())
        addSource(false, source, IngredientsSourceSync(this), IngredientsSetter(this))
        addOneTimeSource(_menuItem, IngredientsFallback(this))
    }
    /**
     * Pairs follow the same list pattern under KEY_MENU_ITEM_PAIRS.
     */
    private val _menuItemPairs = MediatorLiveData<Optional<List<MenuItemPairViewEntity>?>>().apply {
        val source = if (_isEditMode) handle.getLiveData<List<MenuItemPairViewEntity>>(KEY_MENU_ITEM_PAIRS)
        else handle.getLiveData<List<MenuItemPairViewEntity>>(KEY_MENU_ITEM_PAIRS, emptyList())
        addSource(false, source, MenuItemPairsSourceSync(this), MenuItemPairsSetter(this))
        addOneTimeSource(_menuItem, WineMenuItemPairsInitializer(this))
    }
    private val _additionalMaterials = MediatorLiveData<Optional<List<AdditionalMaterialViewEntity>>>().apply {
        // Here the create-mode default is null rather than an empty list, so materials start unset
        // even for a new item; the one-time source below then fills them from _menuItem if nothing
        // is set yet.
        val source = if (_isEditMode) handle.getLiveData<List<AdditionalMaterialViewEntity>?>(KEY_ADDITIONAL_MATERIALS)
        else handle.getLiveData<List<AdditionalMaterialViewEntity>?>(KEY_ADDITIONAL_MATERIALS, null)
        addSource(false, source, AdditionalMaterialsSourceSetter(this), AdditionalMaterialsSetter(this))
        addOneTimeSource(_menuItem) { if (value == null) value = Optional(it.additionalMaterials) }
    }

    // Wine origin: the countries with their regions, and the chosen ids
    internal val _regionCountries = MutableLiveData<List<AlcoholCountryViewEntity>>()
    /**
     * The country id is a plain nullable Int, where null means no country chosen. onRegionEdited
     * writes it, and the handle keeps it under KEY_COUNTRY_ID.
     */
    internal val _selectedCountryId = MediatorLiveData<Int?>().apply {
        addSource(false, handle.getLiveData<Int?>(KEY_COUNTRY_ID), WineSelectedCountryIdSourceUpdater(this), WineSelectedCountryIdSetter(this))
        addOneTimeSource(_menuItem, WineSelectedCountryIdInitializer(this))
    }
    /**
     * The region id uses the same nullable scheme as the country id, under KEY_REGION_ID.
     */
    internal val _selectedRegionId = MediatorLiveData<Int?>().apply {
        addSource(false, handle.getLiveData<Int?>(KEY_REGION_ID), WineSelectedRegionIdSourceUpdater(this), WineSelectedRegionIdSetter(this))
        addOneTimeSource(_menuItem, WineSelectedRegionIdInitializer(this))
    }
    /**
     * WineSelectedRegionData combines the country list and both chosen ids into the
     * RegionDataBundle that is shown, offered to the region picker and read by save. Each of the
     * three sources has its own observer.
     */
    private val _selectedRegionData = WineSelectedRegionData(this).apply {
        addSource(_regionCountries, WineSelectedRegionDataRegionCountriesObserver(this))
        addSource(_selectedCountryId, WineSelectedRegionDataCountryIdObserver(this))
        addSource(_selectedRegionId, WineSelectedRegionDataRegionIdObserver(this))
    }

    // Loading and saving states
    private val _loadingState = MutableLiveData<LoadingState>()
    /**
     * Because of distinctUntilChanged, a state equal to the last one is not sent again. Each new
     * state reaches the fragment once, as an Event.
     */
    val onLoadingStateEvent = _loadingState
        .distinctUntilChanged()
        .map { Event(it, true) }
    private val _savingState = MutableLiveData<LoadingState>()
    /**
     * The saving state uses the same filtering as the loading state, so a repeated validation
     * error that compares equal is not re-sent.
     */
    val onSavingStateEvent = _savingState
        .distinctUntilChanged()
        .map { Event(it, true) }

    /**
     * Edit mode and item type are fixed for the life of this view model.
     */
    val onModeChanged: LiveData<Pair<Boolean, Int>> = MutableLiveData(Pair(_isEditMode, itemType))
    /**
     * The country list is passed through CountriesWithRegionsFilter before the fragment gets it,
     * and _regionCountries itself stays unfiltered for save.
     */
    val onRegionsChanged: LiveData<List<AlcoholCountryViewEntity>> =
        Transformations.map(_regionCountries, CountriesWithRegionsFilter<Any, Any>())

    /**
     * The name field reads its value back from here. onNameChanged drops equal writes before they
     * reach _name.
     */
    val onNameChangedEvent = _name
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * A null description reaches the field as an empty string.
     */
    val onDescriptionChangedEvent = _description
        .distinctUntilChanged()
        .map { Event(it.orEmpty(), true) }

    // Media actions
    /**
     * More media may be added while fewer than MAX_MEDIA_ITEMS_COUNT are attached.
     */
    val onMediaObjectsChangedEvent = _mediaObjects
        .distinctUntilChanged()
        .map { Event(EditMediaBundle(it.value.orEmpty(), it.value.orEmpty().size < MAX_MEDIA_ITEMS_COUNT), true) }
    /**
     * The picker gets the current media and the number of slots still free.
     */
    private val _onAddMediaAction = EventMutableLiveData<MediaItemsAddBundle>()
    val onAddMediaEvent = _onAddMediaAction.asEventLiveData()
    /**
     * Opens a viewer on the full media list at a given position.
     */
    private val _onShowMediaAction = EventMutableLiveData<MediaItemsShowBundle>()
    val onShowMediaEvent = _onShowMediaAction.asEventLiveData()

    // Sizes actions
    val onSizesChangedEvent = _sizes
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * The size goes out with the item type, which picks the menu subtitle.
     */
    private val _onSizeMenuAction = EventMutableLiveData<Pair<MenuItemSizeViewEntity, Int>>()
    /**
     * The fragment receives each of these action events once, through asEventLiveData.
     */
    val onSizeMenuEvent = _onSizeMenuAction.asEventLiveData()
    /**
     * The bundle carries the size being edited (or null for a new one), whether it is the default,
     * and the names already taken.
     */
    private val _onSizeEditAction = EventMutableLiveData<CreateEditSizeBundle>()
    val onSizeEditEvent = _onSizeEditAction.asEventLiveData()

    // Ingredients actions
    val onIngredientsChangedEvent = _ingredients
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * The add, edit and menu actions all carry the ingredient kind of this item's type.
     */
    private val _onIngredientAddAction = EventMutableLiveData<IngredientActionBundle>()
    val onIngredientAddEvent = _onIngredientAddAction.asEventLiveData()
    private val _onIngredientEditAction = EventMutableLiveData<IngredientActionBundle>()
    val onIngredientEditEvent = _onIngredientEditAction.asEventLiveData()
    private val _onIngredientMenuAction = EventMutableLiveData<IngredientActionBundle>()
    val onIngredientMoreEvent = _onIngredientMenuAction.asEventLiveData()

    // Menu item pairs actions
    val onMenuItemPairsChangedEvent = _menuItemPairs
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * Carries the ids of the items already paired.
     */
    private val _onPairedItemAddAction = EventMutableLiveData<List<Int>>()
    val onAddMenuItemPairEvent = _onPairedItemAddAction.asEventLiveData()
    private val _onPairedItemMenuAction = EventMutableLiveData<MenuItemPairViewEntity>()
    val onMenuItemPairMoreEvent = _onPairedItemMenuAction.asEventLiveData()

    // Alcohol level, IBU and gravity, read back by the text fields
    val onAlcoholLevelChanged: LiveData<Optional<Double>> = _alcoholPercent.distinctUntilChanged()
    /**
     * The IBU value is read back from here. onIBULevelChanged compares unwrapped values before
     * writing.
     */
    val onIBULevelChanged: LiveData<Optional<Int>> = _IBUValue.distinctUntilChanged()
    /**
     * The gravity value is read back from here and filtered the same way as the IBU value.
     */
    val onGravityLevelChanged: LiveData<Optional<Int?>> = _gravityPercent.distinctUntilChanged()

    // Production year
    val onProductionYearChanged: LiveData<Optional<Int?>> = _productionYear.distinctUntilChanged()
    /**
     * Carries the whole year list and the start position for the picker.
     */
    private val _onEditProductionYearAction = EventMutableLiveData<Pair<List<Int?>, Int>>()
    val onEditProductionYearEvent = _onEditProductionYearAction.asEventLiveData()

    // Country and region
    val onRegionChanged: LiveData<RegionDataBundle> = _selectedRegionData
    /**
     * Carries the current country and region selection to the region picker.
     */
    private val _onEditRegionAction = EventMutableLiveData<RegionDataBundle>()
    val onEditRegionEvent = _onEditRegionAction.asEventLiveData()

    // Attribute options: every value of the type, the selected one flagged; unset gives no list
    val onSugarTypeChanged = _sugarType.distinctUntilChanged().map { selected ->
        Event(Optional(selected.value?.let { type ->
            WineSugarType.values.map { WineMenuItemSugarTypeViewEntity(it, it == type) }
        }), true)
    }
    val onColorTypesChanged = _colorType.distinctUntilChanged().map { selected ->
        Event(Optional(selected.value?.let { type ->
            WineColorType.values.map { WineMenuItemColorTypeViewEntity(it, it == type) }
        }), true)
    }
    val onCarbonationTypesChanged = _carbonationType.distinctUntilChanged().map { selected ->
        Event(Optional(selected.value?.let { type ->
            WineCarbonationType.values.map { WineMenuItemCarbonationTypeViewEntity(it, it == type) }
        }), true)
    }
    val onBeerTypesChanged = _beerType.distinctUntilChanged().map { selected ->
        Event(Optional(selected.value?.let { type ->
            BeerStyleType.values.map { BeerMenuItemStyleTypeViewEntity(it, it == type) }
        }), true)
    }
    val onCocktailTypesChanged = _cocktailType.distinctUntilChanged().map { selected ->
        Event(Optional(selected.value?.let { type ->
            CocktailType.values.map { CocktailMenuItemTypeViewEntity(it, it == type) }
        }), true)
    }
    val onCocktailTimeTypesChanged = _cocktailTimeType.distinctUntilChanged().map { selected ->
        Event(Optional(selected.value?.let { type ->
            CocktailTimeType.values.map { CocktailMenuItemTimeTypeViewEntity(it, it == type) }
        }), true)
    }

    // Additional materials actions
    val onAdditionalMaterialsChangedEvent = _additionalMaterials
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * The first list holds the chosen materials; the second holds the edited item itself, as built
     * in onAdditionalMaterialsEdit.
     */
    private val _onAdditionalMaterialsEditAction = EventMutableLiveData<Pair<List<AdditionalMaterialViewEntity>, List<AdditionalMaterialViewEntity>>>()
    val onAdditionalMaterialsEditEvent = _onAdditionalMaterialsEditAction.asEventLiveData()

    // Result action
    private val _onResultAction = EventMutableLiveData<AlcoholMenuItemViewEntity>()
    /**
     * Emits the stored item, mapped to a view entity, after a successful upsert.
     */
    val onResultEvent = _onResultAction.asEventLiveData()

    init {
        // Only a wine has an origin, so only a wine needs the countries.
        if (itemType == AlcoholType.WINE) {
            // Beer and cocktail items never fill _regionCountries, so save keeps the origin of the
            // loaded item for them.
            loadRegions()
        }
    }

    /**
     * The cached item is tried first, and the service is asked only on a cache miss.
     */
    internal fun loadItem() {
        // The loading state is set to RUNNING before the stream is built, so the progress shows
        // even when the cache answers at once.
        _loadingState.value = LoadingState.RUNNING
        // The cache lookup runs inside fromCallable, so it only happens when the stream is
        // subscribed.
        val stream = Observable
            .fromCallable { Optional(session.alcoholService.getCachedAlcoholMenuItem(categoryId, menuItemId)) }
            .switchMap { cached ->
                val cachedItem = cached.value
                // A cached item is used as is and no request is made.
                if (cachedItem != null) {
                    Observable.just(Optional(cachedItem))
                } else {
                    // Only on a cache miss is the item requested by category id and item id.
                    session.alcoholService.getAlcoholMenuItem(categoryId, menuItemId)
                }
            }
            .map { Optional(it.value?.let { item -> AlcoholMenuItemViewEntity.Mapper().fromEntity(item) }) }
        // A missing result sets _menuItem to null and still reports SUCCESS.
        val disposable = RxHelper.safeSubscribeIO(stream, {
            _menuItem.value = it.value
            _loadingState.value = LoadingState.SUCCESS
        }, {
            // After a permissions change the load is retried while read access on the category
            // still holds.
            if (it is PermissionsChangedError) {
                // A retry calls loadItem again from the start, which sets RUNNING and subscribes a
                // new stream.
                if (it.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.canRead.orFalse()) {
                    loadItem()
                } else {
                    _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
                }
            } else if (it is UnauthorizedError) {
                // An unauthorized error is reported as a read denial, like a lost read permission.
                _loadingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
            } else {
                // Any other error is passed to the fragment unchanged.
                _loadingState.value = LoadingState.ERROR(it)
            }
        })
        // The subscription is registered with the base class so it is disposed along with the view
        // model.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Loads the countries with their regions for the wine origin picker. It is called only from
     * init, and only for a wine.
     */
    private fun loadRegions() {
        // A missing country list maps to an empty list.
        val stream = session.alcoholService.getRegions()
            .map { countries -> countries.value.orEmpty().map { AlcoholCountryViewEntity.Mapper().fromEntity(it) } }
        // Setting _regionCountries feeds both onRegionsChanged and the combined region data. A
        // null value here also makes save keep the loaded item's origin.
        unsubscribeOnDestroy(RxHelper.safeSubscribeIO(stream) { _regionCountries.value = it })
    }

    fun onNameChanged(newValue: String?) {
        // Equal values are not written back, so the echo from the text field does not emit again.
        if (_name.value != newValue) {
            _name.value = newValue
        }
    }

    fun onDescriptionChanged(newValue: String?) {
        // As with the name, an unchanged description is not written again.
        if (_description.value != newValue) {
            _description.value = newValue
        }
    }

    fun onAlcoholLevelChanged(value: Double?) {
        // The unwrapped value is compared, so clearing an already empty field writes nothing.
        if (_alcoholPercent.getOptionalValue() != value) {
            _alcoholPercent.value = Optional(value)
        }
    }

    fun onIBULevelChanged(value: Int?) {
        // Same rule as the alcohol level, applied to the IBU value.
        if (_IBUValue.getOptionalValue() != value) {
            _IBUValue.value = Optional(value)
        }
    }

    fun onGravityLevelChanged(value: Int?) {
        // Same rule, applied to the gravity.
        if (_gravityPercent.getOptionalValue() != value) {
            _gravityPercent.value = Optional(value)
        }
    }

    /**
     * The picker starts on the current year, or on "no year" when none is set.
     */
    fun onProductionYearEdit() {
        // For example, a production year of 1905 gives position 6. A year missing from the list,
        // such as 1850, gives indexOf -1, which is coerced to 0, the "no year" entry.
        val position = mYears.indexOf(_productionYear.getOptionalValue()).coerceAtLeast(0)
        _onEditProductionYearAction.call(Pair(mYears, position))
    }

    fun onProductionYearEdited(position: Int) {
        // An out-of-range position gives null and clears the year, the same result as choosing "no
        // year".
        _productionYear.value = Optional(mYears.getOrNull(position))
    }

    fun onRegionEdit() {
        // Before the region data has a value, the picker opens on an empty bundle.
        _onEditRegionAction.call(_selectedRegionData.value ?: RegionDataBundle())
    }

    fun onRegionEdited(data: RegionDataBundle) {
        // A null country or region in the bundle clears the matching id, and both ids then flow
        // into _selectedRegionData.
        _selectedCountryId.value = data.counry?.id
        _selectedRegionId.value = data.region?.id
    }

    /**
     * The tapped option becomes the selection of its own attribute; the position is not needed.
     */
    fun onAttributeChanged(position: Int, item: AlcoholBaseAttributeViewEntity) {
        // The when has no else branch, so any other attribute subclass leaves every field
        // unchanged.
        when (item) {
            is WineMenuItemSugarTypeViewEntity -> _sugarType.value = Optional(item.type)
            is WineMenuItemColorTypeViewEntity -> _colorType.value = Optional(item.type)
            is WineMenuItemCarbonationTypeViewEntity -> _carbonationType.value = Optional(item.type)
            is BeerMenuItemStyleTypeViewEntity -> _beerType.value = Optional(item.type)
            is CocktailMenuItemTypeViewEntity -> _cocktailType.value = Optional(item.type)
            is CocktailMenuItemTimeTypeViewEntity -> _cocktailTimeType.value = Optional(item.type)
        }
    }

    /**
     * The picker gets the slots left of MAX_MEDIA_ITEMS_COUNT.
     */
    fun onAddMedia() {
        val currentMedia = _mediaObjects.getOptionalValue().orEmpty()
        // For example, with 4 images attached the picker is told 9 - 4 = 5 more may be added.
        _onAddMediaAction.call(MediaItemsAddBundle(currentMedia, MAX_MEDIA_ITEMS_COUNT - currentMedia.size))
    }

    /**
     * The viewer gets the current list and the tapped position.
     */
    fun onSelectedMediaItem(position: Int) {
        _onShowMediaAction.call(MediaItemsShowBundle(_mediaObjects.getOptionalValue().orEmpty(), position))
    }

    /**
     * A null picker result is ignored; new Uris are appended as local objects.
     */
    fun onNewMediaAdded(uris: List<Uri>?) {
        uris ?: return
        // New objects go after the existing ones. The count is not checked here; the limit comes
        // from the free slots that onAddMedia passed to the picker.
        _mediaObjects.value = Optional(_mediaObjects.getOptionalValue().orEmpty() + uris.map { MediaObject(uri = it) })
    }

    fun onRemoveMediaItem(position: Int) {
        // A copy of the list is edited, and the result is set as a new Optional.
        _mediaObjects.value = Optional(_mediaObjects.getOptionalValue().orEmpty().toMutableList().apply {
            // A position outside the list removes nothing, but the same items are still set again.
            if (position in indices) {
                removeAt(position)
            }
        })
    }

    fun onSizeLongClick(item: MenuItemSizeViewEntity) {
        // A long click on a size only asks the fragment to open its menu.
        _onSizeMenuAction.call(Pair(item, itemType))
    }

    /**
     * The first size of an item is its default one. Names already used are passed on.
     */
    fun onAddSize() {
        // An unset size list counts as empty, so the first size added becomes the default.
        val sizes = _sizes.getOptionalValue().orEmpty()
        _onSizeEditAction.call(CreateEditSizeBundle(null, sizes.isEmpty(), sizes.mapNotNull { it.name }))
    }

    fun onEditSize(item: MenuItemSizeViewEntity) {
        // minus(item) drops the edited size itself, so its own name is not reported as taken.
        _onSizeEditAction.call(
            CreateEditSizeBundle(item, false, _sizes.getOptionalValue().orEmpty().minus(item).mapNotNull { it.name })
        )
    }

    /**
     * Sizes are matched by uuid, which is renumbered from 0 in list order after each change.
     */
    fun onNewSizeAdded(item: MenuItemSizeViewEntity) {
        // The new size's own uuid is overwritten. For example, uuids [0, 1] plus a new size give
        // [0, 1, 2].
        _sizes.value = Optional((_sizes.getOptionalValue().orEmpty() + item)
            .mapIndexed { index, size -> size.copy(uuid = index) })
    }

    fun onSizeEdited(item: MenuItemSizeViewEntity) {
        // The edited size must still carry the uuid it had when its editor was opened, otherwise
        // no entry is replaced.
        _sizes.value = Optional(_sizes.getOptionalValue().orEmpty()
            .map { if (it.uuid == item.uuid) item else it }
            .mapIndexed { index, size -> size.copy(uuid = index) })
    }

    fun onRemoveSize(item: MenuItemSizeViewEntity) {
        // For example, removing uuid 1 from [0, 1, 2] leaves two sizes, renumbered to [0, 1].
        _sizes.value = Optional(_sizes.getOptionalValue().orEmpty()
            .filter { it.uuid != item.uuid }
            .mapIndexed { index, size -> size.copy(uuid = index) })
    }

    /**
     * The ingredient ids already chosen are left out of the search.
     */
    fun onAddIngredient() {
        // The search is opened with this item's ingredient kind.
        _onIngredientAddAction.call(
            IngredientActionBundle(type = ingredientType, excludeIds = _ingredients.getOptionalValue().orEmpty().map { it.id })
        )
    }

    fun onEditIngredient(ingredient: MenuItemIngredientViewEntity) {
        // The edit action carries the ingredient to change together with the ingredient kind.
        _onIngredientEditAction.call(IngredientActionBundle(type = ingredientType, ingredient = ingredient))
    }

    fun onIngredientLongClick(ingredient: MenuItemIngredientViewEntity) {
        // A long click on an ingredient only asks the fragment to open its menu.
        _onIngredientMenuAction.call(IngredientActionBundle(type = ingredientType, ingredient = ingredient))
    }

    fun onNewIngredientAdded(ingredient: MenuItemIngredientViewEntity) {
        // The ingredient is appended as given. The exclusion list sent by onAddIngredient is what
        // keeps ingredients already chosen out of the search.
        _ingredients.value = Optional(_ingredients.getOptionalValue().orEmpty() + ingredient)
    }

    /**
     * Ingredients are matched by id.
     */
    fun onIngredientEdited(ingredient: MenuItemIngredientViewEntity) {
        // A matching id replaces the old entry in place, so the list order is kept.
        _ingredients.value = Optional(_ingredients.getOptionalValue().orEmpty()
            .map { if (it.id == ingredient.id) ingredient else it })
    }

    fun onRemoveIngredient(ingredient: MenuItemIngredientViewEntity) {
        // Every entry with that id is removed.
        _ingredients.value = Optional(_ingredients.getOptionalValue().orEmpty().filter { it.id != ingredient.id })
    }

    fun onAddMenuItemPair() {
        // Only the ids of the current pairs are sent, not their types.
        _onPairedItemAddAction.call(_menuItemPairs.getOptionalValue().orEmpty().map { it.id })
    }

    /**
     * A paired item has no editor of its own, so a tap opens its menu like a long click.
     */
    fun onMenuItemPairSelected(item: MenuItemPairViewEntity) {
        _onPairedItemMenuAction.call(item)
    }

    fun onPairedItemLongClick(item: MenuItemPairViewEntity) {
        // A long click on a pair opens the same menu as a tap.
        _onPairedItemMenuAction.call(item)
    }

    fun onNewMenuItemPairAdded(item: MenuItemPairViewEntity) {
        // The new pair is appended to the end of the current list.
        _menuItemPairs.value = Optional(_menuItemPairs.getOptionalValue().orEmpty() + item)
    }

    /**
     * Pairs are matched by id and type together.
     */
    fun onMenuItemPairRemove(item: MenuItemPairViewEntity) {
        // The list is filtered, so every entry with the same id and type is removed.
        _menuItemPairs.value = Optional(_menuItemPairs.getOptionalValue().orEmpty()
            .filterNot { it.id == item.id && it.type == item.type })
    }

    /**
     * The edited item itself is offered as a type 6 material so it can be left out; before it
     * loads, and in create mode, that list is empty.
     */
    fun onAdditionalMaterialsEdit() {
        // The picker gets the chosen materials first and the item itself second.
        _onAdditionalMaterialsEditAction.call(Pair(
            _additionalMaterials.getOptionalValue().orEmpty(),
            _menuItem.value?.let {
                // The item's own entry is built from its category id and name, its own id and
                // name, and its image file name.
                listOf(AdditionalMaterialViewEntity(6, it.category.id, it.category.name, it.id, it.name, it.imageFileName))
            }.orEmpty()
        ))
    }

    fun onAdditionalMaterialsEdited(items: List<AdditionalMaterialViewEntity>) {
        // The picker's result replaces the whole list.
        _additionalMaterials.value = Optional(items)
    }

    fun onSave() {
        // A second tap while a save is running is ignored.
        if (_savingState.value?.status == LoadingState.Status.RUNNING) return
        // The validation errors are computed on each tap, from the current field values.
        val errors = validate()
        if (errors.isAllValid()) {
            // Only a fully valid form reaches save.
            save()
        } else {
            // The errors are sent as a saving error, so the fragment can mark the invalid fields.
            _savingState.value = LoadingState.ERROR(ValidationErrors(errors))
        }
    }

    /**
     * An existing item is saved only when the user's access type for it is 0.
     */
    private fun save() {
        // This is null in create mode and, in edit mode, until the item has loaded.
        val menuItem = _menuItem.value
        // The access type comes from the item's system access level and the ids of its
        // restaurants.
        val accessType = menuItem?.let {
            session.getItemAccessType(it.systemAccessLevel, it.restaurants.map { restaurant -> restaurant.id })
        } ?: Permissions.IntItemAccessType.AVAILABLE
        // A new item has no access type to check and always goes on to the upsert.
        if (menuItem != null && accessType != Permissions.IntItemAccessType.AVAILABLE) {
            _savingState.value = LoadingState.ERROR(
                PermissionsAccessDeniedError(Permissions.AccessDeniedType.SystemAccessLevel, accessType)
            )
            return
        }
        // The origin is read here, on the main thread; without the countries the item keeps its own.
        val region = _selectedRegionData.apply { update() }.value
        // This uses the field name counry as declared in RegionDataBundle.
        val country = if (_regionCountries.value != null) region?.counry else menuItem?.wineCountry
        val countryRegion = if (_regionCountries.value != null) region?.region else menuItem?.wineRegion
        // Setting RUNNING here makes onSave ignore further taps until SUCCESS or an error is set.
        _savingState.value = LoadingState.RUNNING
        // The entity is built inside fromCallable, so the fields are read when the stream is
        // subscribed.
        val stream = Observable
            .fromCallable {
                // Name and description are trimmed, and unset lists become empty. Cooking time,
                // cooking steps, packaging steps and alcoholic item attributes are not on this
                // form, so they are copied from the loaded item. A new item gets a category
                // holding only categoryId and the session's restaurant.
                AlcoholMenuItemViewEntity(
                    id = menuItemId,
                    type = itemType,
                    name = _name.value?.trim(),
                    category = menuItem?.category ?: WineCategorySimpleViewEntity(categoryId),
                    description = _description.value?.trim(),
                    images = _mediaObjects.getOptionalValue().orEmpty(),
                    alcoholLevel = _alcoholPercent.getOptionalValue(),
                    productionYear = _productionYear.getOptionalValue(),
                    ingredients = _ingredients.getOptionalValue().orEmpty(),
                    menuItemsPairs = _menuItemPairs.getOptionalValue().orEmpty(),
                    restaurants = menuItem?.restaurants ?: listOf(RestaurantSimpleViewEntity(session.sessionData.restId)),
                    sizes = _sizes.getOptionalValue().orEmpty(),
                    sugarType = _sugarType.getOptionalValue(),
                    colorType = _colorType.getOptionalValue(),
                    carbonationType = _carbonationType.getOptionalValue(),
                    beerStyle = _beerType.getOptionalValue(),
                    ibu = _IBUValue.getOptionalValue(),
                    gravity = _gravityPercent.getOptionalValue(),
                    cocktailType = _cocktailType.getOptionalValue(),
                    cocktailTimeType = _cocktailTimeType.getOptionalValue(),
                    additionalMaterials = _additionalMaterials.getOptionalValue().orEmpty(),
                    wineCountry = country,
                    wineRegion = countryRegion,
                    cookingTime = menuItem?.cookingTime,
                    cookingSteps = menuItem?.cookingSteps.orEmpty(),
                    packagingSteps = menuItem?.packagingSteps.orEmpty(),
                    alcoholicItemAttributes = menuItem?.alcoholicItemAttributes.orEmpty()
                )
            }
            .flatMap { session.alcoholService.upsetAlcoholMenuItem(it) }
        // SUCCESS is set before the result is sent.
        val disposable = RxHelper.safeSubscribeIO(stream, {
            _savingState.value = LoadingState.SUCCESS
            // The result event fires only when the upsert returned an item.
            it.value?.let { item -> _onResultAction.call(AlcoholMenuItemViewEntity.Mapper().fromEntity(item)) }
        }, {
            // After a permissions change the save is retried while write access on the category
            // still holds.
            if (it is PermissionsChangedError) {
                // A retry calls save again, which rereads the menu item, repeats the access check
                // and rebuilds the entity from the current fields.
                if (it.userInfo.permissions?.getObjectPermission(Permissions.PermissionType.WineCategory, categoryId)?.canWrite.orFalse()) {
                    save()
                } else {
                    _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
                }
            } else if (it is UnauthorizedError) {
                // An unauthorized error is reported as a write denial.
                _savingState.value = LoadingState.ERROR(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessWrite))
            } else {
                // Any other error is passed to the fragment unchanged.
                _savingState.value = LoadingState.ERROR(it)
            }
        })
        // The save subscription is registered with the base class, like the load.
        unsubscribeOnDestroy(disposable)
    }

    /**
     * Keys are ValidationViews: the name must not be blank; the alcohol level (wine and beer) and
     * the gravity (beer) are percents up to 100, and the IBU (beer) is at most 120.
     */
    private fun validate(): ValidationData {
        // The error map is created for the session's chain type, and each check below sets either
        // an error or an empty entry for its view key.
        val errors = ValidationData(session.sessionData.chainType)
        // A name made only of spaces trims to empty and counts as blank.
        errors[ValidationViews.VIEW_TITLE] = if (_name.value.orEmpty().trim().isEmpty()) {
            ValidationErrorType(1)
        } else {
            ValidationErrorType.empty()
        }
        // Cocktails never get an alcohol level entry, so their level is not checked at all.
        if (itemType != AlcoholType.COCKTAIL) {
            // An unset level counts as zero. The check uses >, so 100.0 passes and 100.5 fails.
            errors[ValidationViews.VIEW_ALCOHOL_LEVEL] = if (_alcoholPercent.getOptionalValue().orZero() > 100.0) {
                ValidationErrorType(4)
            } else {
                ValidationErrorType.empty()
            }
        }
        if (itemType == AlcoholType.BEER) {
            // For example, 120 passes and 121 fails, while an unset IBU counts as zero.
            errors[ValidationViews.VIEW_IBU_LEVEL] = if (_IBUValue.getOptionalValue().orZero() > 120) {
                ValidationErrorType(5)
            } else {
                ValidationErrorType.empty()
            }
            // The beer gravity uses the same limit of 100 as the alcohol level.
            errors[ValidationViews.VIEW_GRAVITY_LEVEL] = if (_gravityPercent.getOptionalValue().orZero() > 100) {
                ValidationErrorType(4)
            } else {
                ValidationErrorType.empty()
            }
        }
        return errors
    }

    /**
     * MAX_MEDIA_ITEMS_COUNT caps attached media at 9. Each KEY_ constant names the
     * SavedStateHandle entry its field is kept under.
     */
    companion object {
        const val MAX_MEDIA_ITEMS_COUNT = 9
        const val KEY_NAME = "KEY_NAME"
        const val KEY_DESCRIPTION = "KEY_DESCRIPTION"
        const val KEY_MEDIA = "KEY_MEDIA"
        const val KEY_ALCOHOL_PERCENT = "KEY_ALCOHOL_PERCENT"
        const val KEY_PRODUCTION_YEAR = "KEY_PRODUCTION_YEAR"
        const val KEY_SUGAR_TYPE = "KEY_SUGAR_TYPE"
        const val KEY_COLOR_TYPE = "KEY_COLOR_TYPE"
        const val KEY_CARBONATION_TYPE = "KEY_CARBONATION_TYPE"
        const val KEY_BEER_TYPE = "KEY_BEER_TYPE"
        const val KEY_IBU = "KEY_IBU"
        const val KEY_GRAVITY = "KEY_GRAVITY"
        const val KEY_COCKTAIL_TYPE = "KEY_COCKTAIL_TYPE"
        const val KEY_COCKTAIL_TIME_TYPE = "KEY_COCKTAIL_TIME_TYPE"
        const val KEY_SIZES = "KEY_SIZES"
        const val KEY_INGREDIENTS = "KEY_INGREDIENTS"
        const val KEY_MENU_ITEM_PAIRS = "KEY_MENU_ITEM_PAIRS"
        const val KEY_ADDITIONAL_MATERIALS = "KEY_ADDITIONAL_MATERIALS"
        const val KEY_COUNTRY_ID = "KEY_COUNTRY_ID"
        const val KEY_REGION_ID = "KEY_REGION_ID"
    }
}
