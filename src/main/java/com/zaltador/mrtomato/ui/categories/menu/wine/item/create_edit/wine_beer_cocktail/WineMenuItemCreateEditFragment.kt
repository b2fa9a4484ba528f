/*
 * Runs one create/edit screen for wine, beer and cocktail menu items. Input flows one way: text
 * watchers, adapter clicks and picker dialogs call the view model. Its LiveData and event streams
 * flow back into bindings, adapters and navigation. onSetUpViews wires the listeners and assigns
 * the lateinit adapters, and onInitObservers then subscribes, so the adapters have to exist before
 * any observer fires. Sub-screens are opened through the router with this fragment and a request
 * code, and their answers come back through onActivityResult; region choices travel through a
 * fragment-scoped shared view model instead. A successful save hands the item to the target
 * fragment and closes the screen.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.menu.alcohol.beer.BeerStyleType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailTimeType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentWineMenuItemCreateEditBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditIngredientsAdapter
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditPairedWithAdapter
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditSizesAdapter
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholBaseAttributeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.adapter.BaseAlcoholMenuItemAttributeAdapter
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.data.RegionDataBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.region.AlcoholRegionSelectorDialogFragment
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrorType
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.orDefault
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.setCharLimitForDecimal
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.toStringWithNDecimalsOrNone
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class WineMenuItemCreateEditFragment : BaseFragment() {

    /**
     * The delegate inflates the binding from the fragment's own layoutInflater, so onCreateView
     * only returns its root and never uses the inflater or container it is given.
     */
    private val binding by viewBinding { FragmentWineMenuItemCreateEditBinding.inflate(layoutInflater) }

    /**
     * Created through savedStateViewModels with a factory that receives the lambda argument. It is
     * the target of every user action on this screen and the source of every observed stream
     * except sharedViewModel.onRegionSelected.
     */
    val viewModel by savedStateViewModels { WineMenuItemCreateEditViewModelFactory(it) }
    /**
     * Scoped to this fragment by viewModels(), so it lives as long as this fragment does. Here it
     * only relays region lists out to the region dialog and selections back.
     */
    private val sharedViewModel by viewModels<WineMenuItemCreateEditSharedViewModel>()

    //titles of the wine, beer and cocktail attribute items
    private val onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String? = { item ->
        when (item) {
            is AlcoholBaseAttributeViewEntity.WineMenuItemSugarTypeViewEntity -> when (item.type) {
                // Each attribute subtype is matched by class and then by its enum value. A value
                // not listed here, or an entity of any other class, falls through to null, so the
                // adapter gets no title for it. The same lambda is handed to all six attribute
                // adapters in onSetUpViews.
                WineSugarType.DRY -> getString(R.string.SUGAR_TYPE_DRY)
                WineSugarType.OFF_DRY -> getString(R.string.SUGAR_TYPE_OFF_DRY)
                WineSugarType.SEMI_SWEET -> getString(R.string.SUGAR_TYPE_SEMI_SWEET)
                WineSugarType.SWEET -> getString(R.string.SUGAR_TYPE_SWEET)
                else -> null
            }
            is AlcoholBaseAttributeViewEntity.WineMenuItemColorTypeViewEntity -> when (item.type) {
                WineColorType.RED -> getString(R.string.COLOR_TYPE_RED)
                WineColorType.WHITE -> getString(R.string.COLOR_TYPE_WHITE)
                WineColorType.ROSE -> getString(R.string.COLOR_TYPE_ROSE)
                WineColorType.ORANGE -> getString(R.string.COLOR_TYPE_ORANGE)
                else -> null
            }
            is AlcoholBaseAttributeViewEntity.WineMenuItemCarbonationTypeViewEntity -> when (item.type) {
                WineCarbonationType.STILL -> getString(R.string.CARBONATION_TYPE_STILL)
                WineCarbonationType.SPARKLING -> getString(R.string.CARBONATION_TYPE_SPARKLING)
                else -> null
            }
            is AlcoholBaseAttributeViewEntity.BeerMenuItemStyleTypeViewEntity -> when (item.type) {
                BeerStyleType.ALE -> getString(R.string.BEER_STYLE_ALE)
                BeerStyleType.LAGER -> getString(R.string.BEER_STYLE_LAGER)
                BeerStyleType.MIXED -> getString(R.string.BEER_STYLE_MIXED)
                else -> null
            }
            is AlcoholBaseAttributeViewEntity.CocktailMenuItemTypeViewEntity -> when (item.type) {
                CocktailType.HOT -> getString(R.string.COCKTAIL_TYPE_HOT)
                CocktailType.LONG -> getString(R.string.COCKTAIL_TYPE_LONG)
                CocktailType.SHORT -> getString(R.string.COCKTAIL_TYPE_SHORT)
                CocktailType.SHOT -> getString(R.string.COCKTAIL_TYPE_SHOT)
                else -> null
            }
            is AlcoholBaseAttributeViewEntity.CocktailMenuItemTimeTypeViewEntity -> when (item.type) {
                CocktailTimeType.APERITIF -> getString(R.string.COCKTAIL_TIME_TYPE_APERITIF)
                CocktailTimeType.DIGESTIF -> getString(R.string.COCKTAIL_TIME_TYPE_DIGESTIF)
                CocktailTimeType.ANY_TIME -> getString(R.string.COCKTAIL_TIME_TYPE_ANY)
                else -> null
            }
            else -> null
        }
    }

    /**
     * Like every lateinit adapter here, it is assigned in onSetUpViews; an update method called
     * before that would throw UninitializedPropertyAccessException.
     */
    private lateinit var mediaItemsAdapter: CreateEditMediaAdapter

    /**
     * Six instances of one adapter class, one per attribute list. They differ only in the recycler
     * view they are bound to and the entity subtype the view model submits to them, while all
     * share onAttributeChanged and the title callback.
     */
    private lateinit var sugarTypeAdapter: BaseAlcoholMenuItemAttributeAdapter
    private lateinit var colorTypeAdapter: BaseAlcoholMenuItemAttributeAdapter
    private lateinit var carbonationTypeAdapter: BaseAlcoholMenuItemAttributeAdapter
    private lateinit var beerTypeAdapter: BaseAlcoholMenuItemAttributeAdapter
    private lateinit var cocktailTypeAdapter: BaseAlcoholMenuItemAttributeAdapter
    private lateinit var cocktailTimeTypeAdapter: BaseAlcoholMenuItemAttributeAdapter

    /**
     * Clicks and long-clicks on sizes, ingredients and paired items go to the view model, which
     * answers with events that open editors or the more menu.
     */
    private lateinit var sizesAdapter: MenuItemCreateEditSizesAdapter
    private lateinit var ingredientsAdapter: MenuItemCreateEditIngredientsAdapter
    private lateinit var pairedMenuItemsAdapter: MenuItemCreateEditPairedWithAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root comes from the viewBinding delegate, which inflates it on first access.
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are ignored entirely, so backing out of a sub-screen leaves
        // the view model untouched.
        if (resultCode == Activity.RESULT_OK) {
            // The codes match the ones this fragment passes when navigating: 2 for
            // IngredientEditScreen, 5 and 6 for the size editor, 542 for the media picker, 11 for
            // additional materials and 12 for menu item search. Any code not listed is dropped
            // silently.
            when (requestCode) {
                //Add ingredient
                1 -> {
                    // A null intent or a missing KEY_INGREDIENT extra is skipped by the safe
                    // calls, so the view model is only called with a real entity; the size,
                    // materials and pair cases follow the same pattern.
                    data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")?.let {
                        viewModel.onNewIngredientAdded(it)
                    }
                }
                //Edit ingredient
                2 -> {
                    data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")?.let {
                        viewModel.onIngredientEdited(it)
                    }
                }
                //Add size
                5 -> {
                    data?.getParcelableExtra<MenuItemSizeViewEntity>("KEY_SIZE")?.let {
                        viewModel.onNewSizeAdded(it)
                    }
                }
                //Edit size
                6 -> {
                    data?.getParcelableExtra<MenuItemSizeViewEntity>("KEY_SIZE")?.let {
                        viewModel.onSizeEdited(it)
                    }
                }
                //Add images
                542 -> {
                    // Unlike the other cases, data is passed on even when null; what an empty
                    // result yields is up to MediaPicker.obtainResult.
                    val images = MediaPicker.obtainResult(data)
                    viewModel.onNewMediaAdded(images)
                }
                //Edit additional materials
                11 -> {
                    // The materials selection comes back as one ArrayList under KEY_ITEMS and
                    // reaches the view model in a single call rather than item by item.
                    data?.getParcelableArrayListExtra<AdditionalMaterialViewEntity>("KEY_ITEMS")?.let {
                        viewModel.onAdditionalMaterialsEdited(it)
                    }
                }
                //Add paired menu item
                12 -> {
                    data?.getParcelableExtra<MenuItemPairViewEntity>("KEY_MENU_ITEM")?.let {
                        viewModel.onNewMenuItemPairAdded(it)
                    }
                }
            }
        }
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // Hides the view holding the next button while the soft keyboard is up; onKeyboardHided
        // brings it back.
        binding.nextBtnPlacementView.visibility = View.GONE
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        //show the button again after a short delay
        binding.nextBtnPlacementView.postDelayed({
            // After the 200 ms delay the view may already be gone. The null check on view comes
            // first because viewLifecycleOwner throws when there is no view, and
            // isAtLeast(INITIALIZED) is false only for DESTROYED. Anything else thrown here is
            // logged rather than crashing.
            try {
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    binding.nextBtnPlacementView.visibility = View.VISIBLE
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }, 200)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey
        = AnalyticsModule.AppScreenKey.WineItemCreateEdit

    override fun onSetUpViews() {
        //toolbar
        binding.toolBar.setNavigationOnClickListener {
            // Leaves without saving: nothing is sent to the target fragment on this path, only
            // through onResult.
            exitCurrent()
        }

        //limit input text format "100.0"
        binding.alcoholLevelEditText.setCharLimitForDecimal(3, 1)

        // year & region
        binding.productionYearView.setOnClickListener {
            // Both clicks only notify the view model. It answers with onEditProductionYearEvent or
            // onEditRegionEvent, and those open the picker dialogs.
            viewModel.onProductionYearEdit()
        }
        binding.regionView.setOnClickListener {
            viewModel.onRegionEdit()
        }

        // Every change is forwarded in afterTextChanged. The view model sends values back through
        // its change events, so the update methods below must avoid rewriting a field that already
        // holds the same content, or each echo would fire the watcher again.
        binding.titleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onNameChanged(s.toString())
            }
        })
        binding.descriptionEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onDescriptionChanged(s.toString())
            }
        })
        binding.alcoholLevelEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onAlcoholLevelChanged(s.toString().toDoubleOrNull())
            }
        })
        binding.ibuLevelEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty or non-integer text reaches the view model as null; gravity below is
                // parsed the same way.
                viewModel.onIBULevelChanged(s.toString().toIntOrNull())
            }
        })
        binding.gravityLevelEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.onGravityLevelChanged(s.toString().toIntOrNull())
            }
        })

        //media recycler view
        setUpMediaViews()

        //general content
        setUpSugarTypeViews(onGetItemTitleCallback)
        // All six attribute sections are set up from the same title lambda, so one when expression
        // labels every attribute list.
        setUpColorTypeViews(onGetItemTitleCallback)
        setUpCarbonationTypeViews(onGetItemTitleCallback)
        setUpBeerTypeViews(onGetItemTitleCallback)
        setUpCocktailTypeViews(onGetItemTitleCallback)
        setUpCocktailTimeTypeViews(onGetItemTitleCallback)
        //sizes recycler view
        setUpSizesViews()
        //ingredients recycler view
        setUpIngredientsViews()
        //pairs recycler view
        setUpPairedMenuItemsViews()
        //additional materials
        binding.seeAlsoView.setOnClickListener {
            viewModel.onAdditionalMaterialsEdit()
        }

        //next button
        binding.nextBtn.setOnClickListener {
            // Only starts the save; progress, validation errors and the saved item come back
            // through the onSavingStateEvent and onResultEvent observers.
            viewModel.onSave()
        }
    }

    private fun setUpMediaViews() {
        //Init media grid recycler view
        mediaItemsAdapter = CreateEditMediaAdapter()
        // Item clicks, removals and the add tile all go straight to the view model. It replies
        // with onShowMediaEvent or onAddMediaEvent, which open the full-screen viewer or the
        // picker.
        mediaItemsAdapter.setOnMediaItemClick(viewModel::onSelectedMediaItem)
        mediaItemsAdapter.setOnMediaItemRemove(viewModel::onRemoveMediaItem)
        mediaItemsAdapter.setOnMediaItemAdd(viewModel::onAddMedia)
        binding.mediaRecyclerView.adapter = mediaItemsAdapter
        binding.mediaRecyclerView.layoutManager = GridLayoutManager(context, 2)
        binding.mediaRecyclerView.addItemDecoration(SpacesItemDecoration(10))
    }

    /**
     * The six attribute setups differ only in the field and recycler view they use. Each creates a
     * fresh adapter, routes clicks to onAttributeChanged and installs the title callback passed
     * in, which here is always the onGetItemTitleCallback field.
     */
    private fun setUpSugarTypeViews(onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String?) {
        sugarTypeAdapter = BaseAlcoholMenuItemAttributeAdapter()
        sugarTypeAdapter.onItemClick = viewModel::onAttributeChanged
        sugarTypeAdapter.onGetItemTitleCallback = onGetItemTitleCallback

        binding.sugarTypeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.sugarTypeRecyclerView.adapter = sugarTypeAdapter
    }

    private fun setUpColorTypeViews(onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String?) {
        colorTypeAdapter = BaseAlcoholMenuItemAttributeAdapter()
        colorTypeAdapter.onItemClick = viewModel::onAttributeChanged
        colorTypeAdapter.onGetItemTitleCallback = onGetItemTitleCallback

        binding.colorTypeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.colorTypeRecyclerView.adapter = colorTypeAdapter
    }

    private fun setUpCarbonationTypeViews(onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String?) {
        carbonationTypeAdapter = BaseAlcoholMenuItemAttributeAdapter()
        carbonationTypeAdapter.onItemClick = viewModel::onAttributeChanged
        carbonationTypeAdapter.onGetItemTitleCallback = onGetItemTitleCallback

        binding.carbonationTypeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.carbonationTypeRecyclerView.adapter = carbonationTypeAdapter
    }

    private fun setUpBeerTypeViews(onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String?) {
        beerTypeAdapter = BaseAlcoholMenuItemAttributeAdapter()
        beerTypeAdapter.onItemClick = viewModel::onAttributeChanged
        beerTypeAdapter.onGetItemTitleCallback = onGetItemTitleCallback

        binding.beerStyleTypeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.beerStyleTypeRecyclerView.adapter = beerTypeAdapter
    }

    private fun setUpCocktailTypeViews(onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String?) {
        cocktailTypeAdapter = BaseAlcoholMenuItemAttributeAdapter()
        cocktailTypeAdapter.onItemClick = viewModel::onAttributeChanged
        cocktailTypeAdapter.onGetItemTitleCallback = onGetItemTitleCallback

        binding.cocktailTypeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.cocktailTypeRecyclerView.adapter = cocktailTypeAdapter
    }

    private fun setUpCocktailTimeTypeViews(onGetItemTitleCallback: (AlcoholBaseAttributeViewEntity) -> String?) {
        cocktailTimeTypeAdapter = BaseAlcoholMenuItemAttributeAdapter()
        cocktailTimeTypeAdapter.onItemClick = viewModel::onAttributeChanged
        cocktailTimeTypeAdapter.onGetItemTitleCallback = onGetItemTitleCallback

        binding.cocktailTimeTypeRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.cocktailTimeTypeRecyclerView.adapter = cocktailTimeTypeAdapter
    }

    private fun setUpSizesViews() {
        // The add button asks the view model rather than navigating itself. The editor is opened
        // later from onSizeEditEvent, which carries isDefault and the names already in use.
        binding.sizesAddBtn.setOnClickListener {
            viewModel.onAddSize()
        }

        sizesAdapter = MenuItemCreateEditSizesAdapter()
        sizesAdapter.onMenuItemSizeClick = viewModel::onEditSize
        sizesAdapter.onMenuItemSizeLongClick = viewModel::onSizeLongClick

        binding.sizesRecycleView.layoutManager = LinearLayoutManager(context)
        // The gray line drawable replaces the default divider only when it loads; if getDrawable
        // returns null, the decoration keeps the theme's list divider. The ingredient and pair
        // lists use the same setup.
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let { newDivider ->
            dividerItemDecoration.setDrawable(newDivider)
        }
        binding.sizesRecycleView.addItemDecoration(dividerItemDecoration)
        binding.sizesRecycleView.adapter = sizesAdapter
    }

    private fun setUpIngredientsViews() {
        binding.ingredientsAddBtn.setOnClickListener {
            viewModel.onAddIngredient()
        }

        ingredientsAdapter = MenuItemCreateEditIngredientsAdapter()
        ingredientsAdapter.onMenuItemIngredientClick = viewModel::onEditIngredient
        ingredientsAdapter.onMenuItemIngredientLongClick = viewModel::onIngredientLongClick
        // Set before the adapter is attached, so ingredient rows are bound without prices from the
        // first layout.
        ingredientsAdapter.showPriceValues = false

        binding.ingredientsRecycleView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let { newDivider ->
            dividerItemDecoration.setDrawable(newDivider)
        }
        binding.ingredientsRecycleView.addItemDecoration(dividerItemDecoration)
        binding.ingredientsRecycleView.adapter = ingredientsAdapter
    }

    private fun setUpPairedMenuItemsViews() {
        binding.pairedWithAddBtn.setOnClickListener {
            viewModel.onAddMenuItemPair()
        }

        pairedMenuItemsAdapter = MenuItemCreateEditPairedWithAdapter()
        // Tapping a pair goes to onMenuItemPairSelected. A long-press goes to the view model, and
        // onMenuItemPairMoreEvent then opens a more menu that offers only delete.
        pairedMenuItemsAdapter.onMenuItemPairClick = viewModel::onMenuItemPairSelected
        pairedMenuItemsAdapter.onMenuItemPairLongClick = viewModel::onPairedItemLongClick
        binding.pairedWithRecycleView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let { newDivider ->
            dividerItemDecoration.setDrawable(newDivider)
        }
        binding.pairedWithRecycleView.addItemDecoration(dividerItemDecoration)
        binding.pairedWithRecycleView.adapter = pairedMenuItemsAdapter
    }

    override fun onInitObservers() {
        // Every subscription below is bound to viewLifecycleOwner, so it ends with the current
        // view and is created again with the next one.
        super.onInitObservers()
        //Loading state
        observeEvent(viewModel.onLoadingStateEvent, viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> {
                    showLading()
                }
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
                // On a failed initial load the screen has nothing to edit. A permission error
                // shows a dialog whose dismissal decides whether to leave; any other error shows
                // its message and leaves at once.
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    val error = state.throwable
                    if (error is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(error.accessDeniedType, error.intItemAccessType)
                    } else {
                        // The throwable may be null; then no toast appears, but the screen still
                        // exits.
                        error?.let { showToast(it) }
                        exitCurrent()
                    }
                }
                else -> {}
            }
        }

        //mode and item type
        viewModel.onModeChanged.observe(viewLifecycleOwner) { (isEditMode, menuItemType) ->
            updateMode(isEditMode, menuItemType)
        }

        //region data receiver from selector dialogs
        viewModel.onRegionsChanged.observe(viewLifecycleOwner) {
            // Each region list the view model publishes is pushed into the shared view model for
            // the region dialog. A choice made there comes back through onRegionSelected into
            // onRegionEdited.
            sharedViewModel.updateRegions(it)
        }
        observeEvent(sharedViewModel.onRegionSelected, viewLifecycleOwner) {
            viewModel.onRegionEdited(it)
        }

        //EXISTED OR USER INPUT DATA

        ///////////////////////// welcome part ///////////////////////////
        //name
        observeEvent(viewModel.onNameChangedEvent, viewLifecycleOwner) { name ->
            updateName(name)
        }
        //description
        observeEvent(viewModel.onDescriptionChangedEvent, viewLifecycleOwner) { description ->
            updateDescription(description)
        }
        //media
        observeEvent(viewModel.onMediaObjectsChangedEvent, viewLifecycleOwner) {
            // The add tile is appended last, and only when canAddMore is set. Example: two stored
            // images with canAddMore true give three entries, the last an AddMediaItemEntity for
            // photos. A null mediaItems with canAddMore false gives an empty grid.
            val mediaItems = mutableListOf<MediaItemBaseViewEntity>()
            it.mediaItems?.forEach { mediaItem ->
                mediaItems.add(MediaItemBaseViewEntity.MediaItemEntity(mediaItem))
            }
            if (it.canAddMore) {
                mediaItems.add(MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.PHOTO))
            }
            updateMedia(mediaItems)
        }
        observeEvent(viewModel.onAddMediaEvent, viewLifecycleOwner) {
            // The picker receives the items already chosen and the count the view model allows.
            onSelectMedia(it.mediaItems, it.allowedItemsCount)
        }
        observeEvent(viewModel.onShowMediaEvent, viewLifecycleOwner) {
            showMediaItemsFullScreen(it.position, it.mediaItems)
        }
        ///////////////////////// menu item data ///////////////////////////
        //sizes
        observeEvent(viewModel.onSizesChangedEvent, viewLifecycleOwner) { sizes ->
            updateSizes(sizes.value)
        }
        // Size menu events go to a separate SizePairObserver that is given this fragment.
        observeEvent(viewModel.onSizeMenuEvent, viewLifecycleOwner, SizePairObserver(this))
        // A null item means a new size: onAddSize opens the editor with request code 5. Otherwise
        // onEditSize passes the item with request code 6. The answer lands in the matching
        // onActivityResult case.
        observeEvent(viewModel.onSizeEditEvent, viewLifecycleOwner) {
            val item = it.item
            if (item != null) {
                onEditSize(it.isDefault, it.existedNames, item)
            } else {
                onAddSize(it.isDefault, it.existedNames)
            }
        }
        //ingredients
        observeEvent(viewModel.onIngredientsChangedEvent, viewLifecycleOwner) { ingredients ->
            updateIngredients(ingredients.value)
        }
        // The add, edit and more events each carry the ingredient type, which is passed unchanged
        // to the screen or menu they open.
        observeEvent(viewModel.onIngredientAddEvent, viewLifecycleOwner) {
            onAddIngredient(it.type, it.excludeIds)
        }
        observeEvent(viewModel.onIngredientEditEvent, viewLifecycleOwner) {
            onEditIngredient(it.type, it.ingredient)
        }
        observeEvent(viewModel.onIngredientMoreEvent, viewLifecycleOwner) {
            onIngredientLongClick(it.type, it.ingredient)
        }
        //pairs
        observeEvent(viewModel.onMenuItemPairsChangedEvent, viewLifecycleOwner) { changePairsData ->
            updateMenuItemPairs(changePairsData.value)
        }
        observeEvent(viewModel.onAddMenuItemPairEvent, viewLifecycleOwner) {
            onAddMenuItemPair(it)
        }
        observeEvent(viewModel.onMenuItemPairMoreEvent, viewLifecycleOwner) {
            onPairedItemLongClick(it)
        }
        /////////////////////// wine ///////////////////////////
        //alcohol, IBU and gravity values
        viewModel.onAlcoholLevelChanged.observe(viewLifecycleOwner) { alcoholPercent ->
            updateAlcoholPercent(alcoholPercent.value)
        }
        // These value streams use plain observe, not observeEvent. A null value clears a field
        // that still holds a number; see the update methods.
        viewModel.onIBULevelChanged.observe(viewLifecycleOwner) { ibuValue ->
            updateIBUValue(ibuValue.value)
        }
        viewModel.onGravityLevelChanged.observe(viewLifecycleOwner) { gravityValue ->
            updateGravityValue(gravityValue.value)
        }

        ///Production Year
        observeEvent(viewModel.onEditProductionYearEvent, viewLifecycleOwner) {
            // first is the list of selectable years, including null entries, and second is the
            // index to preselect.
            editProductionYear(it.first, it.second)
        }
        viewModel.onProductionYearChanged.observe(viewLifecycleOwner) {
            updateProductionYear(it.value)
        }
        //Regions
        observeEvent(viewModel.onEditRegionEvent, viewLifecycleOwner) {
            editRegion(it)
        }
        // Runs for every region value, including the first, so the label shows "-" until a country
        // is set.
        viewModel.onRegionChanged.observe(viewLifecycleOwner) {
            updateRegion(it)
        }
        //Color type
        observeEvent(viewModel.onColorTypesChanged, viewLifecycleOwner) {
            // Each attribute event carries a ready list for its adapter, and it is submitted as
            // is, null included.
            updateColorType(it.value)
        }
        //Sugar type
        observeEvent(viewModel.onSugarTypeChanged, viewLifecycleOwner) {
            updateSugarType(it.value)
        }
        //Carbonation type
        observeEvent(viewModel.onCarbonationTypesChanged, viewLifecycleOwner) {
            updateCarbonationType(it.value)
        }
        //Beer style type
        observeEvent(viewModel.onBeerTypesChanged, viewLifecycleOwner) {
            updateBeerType(it.value)
        }
        //Cocktail type
        observeEvent(viewModel.onCocktailTypesChanged, viewLifecycleOwner) {
            updateCocktailTypeType(it.value)
        }
        //Cocktail time type
        observeEvent(viewModel.onCocktailTimeTypesChanged, viewLifecycleOwner) {
            updateCocktailTimeTypeType(it.value)
        }

        ////ADDITIONAL MATERIALS////
        observeEvent(viewModel.onAdditionalMaterialsChangedEvent, viewLifecycleOwner) { data ->
            updateAdditionalMaterials(data.value)
        }
        //edit
        observeEvent(viewModel.onAdditionalMaterialsEditEvent, viewLifecycleOwner) {
            // first is the current selection and second the items to exclude; both go straight to
            // the search screen.
            onEditAdditionalMaterials(it.first, it.second)
        }

        //Saving state
        observeEvent(viewModel.onSavingStateEvent, viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> {
                    showLading()
                }
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
                // Unlike initial loading, a failed save never leaves the screen. Validation errors
                // are marked on the fields and scrolled to, and other errors only show a toast, so
                // the user can correct the input and save again.
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    val error = state.throwable
                    if (error is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(error.accessDeniedType, error.intItemAccessType)
                    } else if (error is ValidationErrors) {
                        validateViews(error.validationData)
                    } else {
                        error?.let { showToast(it) }
                    }
                }
                else -> {}
            }
        }
        //Result
        observeEvent(viewModel.onResultEvent, viewLifecycleOwner) {
            // The saved item is handed back to the caller and the screen closes; see onResult.
            onResult(it)
        }
    }

    /**
     * Beer and cocktail have their own branches; any other value, wine included, gets the wine
     * texts. Example: BEER in create mode gives CREATE_BEER as the title, BEER_NAME_HINT as the
     * name hint and the beer size texts.
     */
    private fun updateMode(isEditMode: Boolean, menuItemType: Int) {
        binding.toolBar.title = getString(when (menuItemType) {
            AlcoholType.BEER -> {
                if (isEditMode) R.string.EDIT_BEER else R.string.CREATE_BEER
            }
            AlcoholType.COCKTAIL -> {
                if (isEditMode) R.string.EDIT_COCKTAIL else R.string.CREATE_COCKTAIL
            }
            else -> {
                if (isEditMode) R.string.EDIT_WINE else R.string.CREATE_WINE
            }
        })
        binding.titleInputLayout.hint = when (menuItemType) {
            AlcoholType.BEER -> getString(R.string.BEER_NAME_HINT)
            AlcoholType.COCKTAIL -> getString(R.string.COCKTAIL_NAME_HINT)
            else -> getString(R.string.WINE_NAME_HINT)
        }
        binding.sizesTitleView.text = when (menuItemType) {
            AlcoholType.BEER -> getString(R.string.BEER_SIZE_WITH_DESCRIPTION)
            AlcoholType.COCKTAIL -> getString(R.string.COCKTAIL_SIZE_WITH_DESCRIPTION)
            else -> getString(R.string.WINE_SIZE_WITH_DESCRIPTION)
        }
        binding.sizesAddBtn.text = when (menuItemType) {
            AlcoholType.BEER -> getString(R.string.ADD_BEER_SIZE_WITH_PLUS)
            AlcoholType.COCKTAIL -> getString(R.string.ADD_COCKTAIL_SIZE_WITH_PLUS)
            else -> getString(R.string.ADD_WINE_SIZE_WITH_PLUS)
        }
        // Only beer gets the alcohol-by-volume hint; every other type, cocktail included, gets the
        // alcohol-level hint.
        binding.alcoholLevelInputLayout.hint = if (menuItemType == AlcoholType.BEER) {
            getString(R.string.ALCOHOL_BY_VOLUME_PERCENTS)
        } else {
            getString(R.string.ALCOHOL_LEVEL_WITH_PERCENTS)
        }
        binding.descriptionEditText.hint = when (menuItemType) {
            AlcoholType.BEER -> getString(R.string.BEER_MENU_ITEM_DESCRIPTION_HINT)
            AlcoholType.COCKTAIL -> getString(R.string.COCKTAIL_MENU_ITEM_DESCRIPTION_HINT)
            else -> getString(R.string.WINE_MENU_ITEM_DESCRIPTION_HINT)
        }
        // Every branch sets all eleven section views, so switching type never leaves a section
        // from the previous type visible. Beer shows four sections, cocktail two and the wine
        // branch eight; the alcohol level field is shared by beer and wine.
        when (menuItemType) {
            AlcoholType.BEER -> {
                binding.beerStyleTypeView.visibility = View.VISIBLE
                binding.alcoholLevelView.visibility = View.VISIBLE
                binding.ibuLevelView.visibility = View.VISIBLE
                binding.gravityLevelView.visibility = View.VISIBLE

                binding.productionYearView.visibility = View.GONE
                binding.regionView.visibility = View.GONE
                binding.cocktailTypeView.visibility = View.GONE
                binding.cocktailTimeTypeView.visibility = View.GONE
                binding.sugarTypeView.visibility = View.GONE
                binding.colorTypeView.visibility = View.GONE
                binding.carbonationTypeView.visibility = View.GONE
            }
            AlcoholType.COCKTAIL -> {
                binding.beerStyleTypeView.visibility = View.GONE
                binding.alcoholLevelView.visibility = View.GONE
                binding.ibuLevelView.visibility = View.GONE
                binding.gravityLevelView.visibility = View.GONE
                binding.productionYearView.visibility = View.GONE
                binding.regionView.visibility = View.GONE

                binding.cocktailTypeView.visibility = View.VISIBLE
                binding.cocktailTimeTypeView.visibility = View.VISIBLE
                binding.sugarTypeView.visibility = View.GONE
                binding.colorTypeView.visibility = View.GONE
                binding.carbonationTypeView.visibility = View.GONE
            }
            else -> {
                binding.beerStyleTypeView.visibility = View.GONE
                binding.alcoholLevelView.visibility = View.VISIBLE
                binding.ibuLevelView.visibility = View.GONE
                binding.gravityLevelView.visibility = View.GONE
                binding.productionYearView.visibility = View.VISIBLE
                binding.regionView.visibility = View.VISIBLE
                binding.cocktailTypeView.visibility = View.GONE
                binding.cocktailTimeTypeView.visibility = View.GONE

                binding.sugarTypeView.visibility = View.VISIBLE
                binding.colorTypeView.visibility = View.VISIBLE
                binding.carbonationTypeView.visibility = View.VISIBLE
            }
        }
    }

    private fun updateName(name: String) {
        // Goes through updateTextIfNotEquals because this field's own text watcher feeds the view
        // model that emits these name events; description works the same way.
        binding.titleEditText.updateTextIfNotEquals(name)
    }

    private fun updateDescription(description: String) {
        binding.descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun onSelectMedia(mediaItems: List<MediaObject>, itemsCount: Int) {
        // The picker gets the image limit and the URIs of the current items, and its answer
        // returns with request code 542.
        router?.navigateTo(AppScreens.MediaPickerScreen(
            TomatoMediaSelection.createForImages(
                itemsCount,
                TomatoMediaSelection.toUrisList(mediaItems)
            ),
            this,
            542
        ))
    }

    private fun updateMedia(items: List<MediaItemBaseViewEntity>) {
        mediaItemsAdapter.submitList(items)
    }

    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
        // Opens the full-screen viewer at the tapped position over the whole media list.
        router?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, items))
    }

    private fun updateSizes(items: List<MenuItemSizeViewEntity>?) {
        // A copy of the list is submitted, so the adapter never holds the view model's own list
        // instance. updateMenuItemPairs does the same, while updateIngredients passes its list
        // directly.
        sizesAdapter.submitList(items?.toMutableList())
    }

    private fun onAddSize(isDefault: Boolean, existedNames: List<String>) {
        // Differs from onEditSize only in the null item and request code 5, which sends the answer
        // to onNewSizeAdded.
        router?.navigateTo(AppScreens.CreateEditMenuItemSizeScreen(
            1,
            isDefault,
            existedNames,
            null,
            this,
            5
        ))
    }

    private fun onEditSize(
        isDefault: Boolean,
        existedNames: List<String>,
        item: MenuItemSizeViewEntity
    ) {
        router?.navigateTo(AppScreens.CreateEditMenuItemSizeScreen(
            1,
            isDefault,
            existedNames,
            item,
            this,
            6
        ))
    }

    private fun updateIngredients(items: List<MenuItemIngredientViewEntity>?) {
        ingredientsAdapter.submitList(items)
    }

    private fun onAddIngredient(
        ingredientType: Int,
        excludedIds: List<Int>
    ) {
        // The ids to exclude come straight from onIngredientAddEvent.
        router?.navigateTo(AppScreens.IngredientsSearchScreen(
            this,
            1,
            ingredientType,
            false,
            excludedIds
        ))
    }

    private fun onEditIngredient(ingredientType: Int, item: MenuItemIngredientViewEntity?) {
        // A null ingredient opens nothing; request code 2 returns the edited entity to
        // onIngredientEdited.
        item?.let { ingredient ->
            router?.navigateTo(AppScreens.IngredientEditScreen(
                ingredientType,
                true,
                ingredient,
                this,
                2
            ))
        }
    }

    private fun onIngredientLongClick(
        ingredientType: Int,
        ingredient: MenuItemIngredientViewEntity?,
    ) {
        // Both callbacks are given, so the menu offers edit and delete. Edit reopens the editor
        // through onEditIngredient, and delete calls onRemoveIngredient. The image file name is
        // wrapped in a MediaObject for the menu picture, with a placeholder drawable.
        ingredient?.let { item ->
            showMoreMenu(
                item.name,
                mediaObject = MediaObject(fileName = item.image),
                resId = com.zaltador.mrtomato.R.drawable.ic_recipes_placeholder_small,
                onDelete = {
                    viewModel.onRemoveIngredient(item)
                },
                onEdit = {
                    onEditIngredient(
                        ingredientType,
                        item
                    )
                }
            )
        }
    }

    private fun onPairedItemLongClick(itemPair: MenuItemPairViewEntity) {
        // Only onDelete is passed, so the menu is built without an edit action; the pair's first
        // image, if any, becomes its picture.
        showMoreMenu(
            itemPair.name,
            mediaObject = itemPair.images.firstOrNull(),
            resId = com.zaltador.mrtomato.R.drawable.no_dish_small,
            onDelete = {
                viewModel.onMenuItemPairRemove(itemPair)
            }
        )
    }

    private fun updateMenuItemPairs(items: List<MenuItemPairViewEntity>?) {
        pairedMenuItemsAdapter.submitList(items?.toMutableList())
    }

    private fun onAddMenuItemPair(excludedIds: List<Int>) {
        // Request code 12 routes the chosen item back to onNewMenuItemPairAdded through
        // onActivityResult.
        router?.navigateTo(AppScreens.SearchMenuItemsScreen(
            listOf(1),
            excludedIds,
            emptyList(),
            this,
            12
        ))
    }

    fun showMoreMenu(
        title: String?,
        subtitle: String? = null,
        mediaObject: MediaObject? = null,
        resId: Int = 0,
        onDelete: (() -> Unit)? = null,
        onEdit: (() -> Unit)? = null
    ) {
        // Edit and delete availability come only from whether each callback was supplied. Example:
        // onPairedItemLongClick passes only onDelete, so newInstance gets false for edit and true
        // for delete.
        val menu = MoreMenuBottomSheetDialogFragment.newInstance(
            title,
            subtitle,
            mediaObject,
            resId,
            onEdit != null,
            false,
            onDelete != null
        )
        // The listener invokes the callbacks through safe calls, so an action whose callback is
        // null does nothing when clicked.
        menu.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
            override fun onEdit() {
                onEdit?.invoke()
            }

            override fun onDelete() {
                onDelete?.invoke()
            }
        }
        menu.show(childFragmentManager, menu.tag)
    }

    private fun updateAlcoholPercent(alcoholPercent: Double?) {
        // The field is rewritten only when its parsed content differs from the incoming value.
        // Example: typing "12." sends 12.0, the echo is 12.0 and "12." also parses to 12.0, so the
        // text stays and typing can go on. When they disagree, setText fires the watcher again,
        // which sends the value just written and ends the loop.
        if (binding.alcoholLevelEditText.text.toString().toDoubleOrNull() != alcoholPercent) {
            binding.alcoholLevelEditText.setText(alcoholPercent?.toStringWithNDecimalsOrNone(1))
        }
    }

    private fun updateIBUValue(ibu: Int?) {
        // Same rule for IBU: an empty field parses to null, so a null value never rewrites it,
        // while a null value over "40" clears the field.
        if (binding.ibuLevelEditText.text.toString().toIntOrNull() != ibu) {
            binding.ibuLevelEditText.setText(ibu?.toString())
        }
    }

    private fun updateGravityValue(gravity: Int?) {
        // Gravity follows the same comparison as IBU.
        if (binding.gravityLevelEditText.text.toString().toIntOrNull() != gravity) {
            binding.gravityLevelEditText.setText(gravity?.toString())
        }
    }

    private fun updateProductionYear(year: Int?) {
        // A null year shows "-", the same marker the picker uses for a null entry.
        binding.productionYearValueTextView.text =
            year?.toString() ?: "-"
    }

    private fun editProductionYear(values: List<Int?>, currentPosition: Int) {
        // Null entries become "-" so the picker can offer a no-year option. Only the chosen index
        // goes back, so onProductionYearEdited has to read it against the same list the event
        // carried.
        val titles = values.map { it?.toString() ?: "-" }
        PickerDialogFragment
            .newInstance(
                getString(R.string.PRODUCTION_YEAR),
                titles,
                currentPosition
            )
            .apply {
                onConfirmListener = object : PickerDialogFragment.OnConfirmListener {
                    override fun onConfirmResult(position: Int) {
                        viewModel.onProductionYearEdited(position)
                    }
                }
            }
            .show(childFragmentManager.beginTransaction(), PickerDialogFragment::class.java.name)
    }

    private fun updateRegion(region: RegionDataBundle) {
        // With no country the label is "-". Otherwise the country name is followed by a comma and
        // a line break, then the region name when one is set. Example: country A with region B
        // shows "A, " on one line and "B" on the next.
        binding.regionValueTextView.text = region.counry?.let {
            buildString {
                append(it.name)
                append(", ")
                append("\n")
                region.region?.let { region -> append(region.name) }
            }
        } ?: "-"
    }

    private fun editRegion(region: RegionDataBundle) {
        // A missing country or region id is sent as Int.NO_ITEM. No result listener is attached
        // here; the selection is observed through sharedViewModel.onRegionSelected.
        AlcoholRegionSelectorDialogFragment.newInstance(
            region.counry?.id.orDefault(Int.NO_ITEM),
            region.region?.id.orDefault(Int.NO_ITEM)
        ).show(childFragmentManager.beginTransaction(), AlcoholRegionSelectorDialogFragment::class.java.name)
    }

    private fun updateSugarType(items: List<AlcoholBaseAttributeViewEntity.WineMenuItemSugarTypeViewEntity>?) {
        // Each attribute update hands its list to the matching adapter unchanged, null included.
        sugarTypeAdapter.submitList(items)
    }

    private fun updateColorType(items: List<AlcoholBaseAttributeViewEntity.WineMenuItemColorTypeViewEntity>?) {
        colorTypeAdapter.submitList(items)
    }

    private fun updateCarbonationType(items: List<AlcoholBaseAttributeViewEntity.WineMenuItemCarbonationTypeViewEntity>?) {
        carbonationTypeAdapter.submitList(items)
    }

    private fun updateBeerType(items: List<AlcoholBaseAttributeViewEntity.BeerMenuItemStyleTypeViewEntity>?) {
        beerTypeAdapter.submitList(items)
    }

    private fun updateCocktailTypeType(items: List<AlcoholBaseAttributeViewEntity.CocktailMenuItemTypeViewEntity>?) {
        cocktailTypeAdapter.submitList(items)
    }

    private fun updateCocktailTimeTypeType(items: List<AlcoholBaseAttributeViewEntity.CocktailMenuItemTimeTypeViewEntity>?) {
        cocktailTimeTypeAdapter.submitList(items)
    }

    /**
     * A null list counts as zero through orZero, so the label always shows a number.
     */
    private fun updateAdditionalMaterials(items: List<AdditionalMaterialViewEntity>?) {
        //additional materials
        binding.seeAlsoCountValueTextView.text = getString(
            R.string.ITEMS_SELECTED,
            items?.size.orZero()
        )
    }

    private fun onEditAdditionalMaterials(
        items: List<AdditionalMaterialViewEntity>,
        excludedItems: List<AdditionalMaterialViewEntity>
    ) {
        // The current items and the exclusions are sent with a fixed list of type codes; the
        // edited list returns under request code 11.
        router?.navigateTo(
            AppScreens.AdditionalMaterialsSearchScreen(
                items,
                excludedItems,
                listOf(1, 6, 2),
                this,
                11
            )
        )
    }

    private fun onResult(result: AlcoholMenuItemViewEntity) {
        // Reports to the fragment that targeted this one, using its targetRequestCode and the item
        // under KEY_MENU_ITEM. With no target fragment the call is skipped, but the screen still
        // exits.
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().putExtra("KEY_MENU_ITEM", result)
        )
        exitCurrent()
    }

    private fun showLading() {
        binding.loadingView.fullScreenLoadingView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.fullScreenLoadingView.visibility = View.GONE
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        // The screen is left on dismissal only for a PermissionAccessRead denial; other denial
        // types keep it open.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(isDialogExist: Boolean) {
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            exitCurrent()
                        }
                    }
                }
            )
        )
    }

    private fun validateViews(validationData: ValidationData) {
        // Field errors are set first, then the scroll target is chosen from the same data.
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    private fun displayValidationResults(validationData: ValidationData) {
        // Every entry is applied, including those with no message. getErrorString then returns
        // null, which clears that field's error, so errors from an earlier save disappear. Keys 0
        // to 3 are the title, alcohol, IBU and gravity fields; any other key is ignored here.
        validationData.forEach {
            when (it.key) {
                0 -> {
                    binding.titleInputLayout.error = getErrorString(it.value)
                }
                1 -> {
                    binding.alcoholLevelInputLayout.error = getErrorString(it.value)
                }
                2 -> {
                    binding.ibuLevelInputLayout.error = getErrorString(it.value)

                }
                3 -> {
                    binding.gravityLevelInputLayout.error = getErrorString(it.value)
                }
            }
        }
    }

    private fun getErrorString(error: ValidationErrorType): String? {
        // Any other id, such as 0 or 3, gives null. Id 5 formats ERROR_INVALID_VALUE with 120 as
        // its argument.
        return when (error.errorId) {
            1 -> getString(R.string.ERROR_EMPTY_HEADER)
            2 -> getString(R.string.ERROR_EMPTY_FIELD)
            4 -> getString(R.string.ERROR_INVALID_PERCENT_VALUE)
            5 -> getString(R.string.ERROR_INVALID_VALUE, 120)
            else -> null
        }
    }

    private fun scrollToTopError(validationData: ValidationData) {
        // Only entries with a nonzero error id count, and keys without a view are dropped through
        // getViewByKey. The remaining views go to getHighestIn with nestedScrollView, and if
        // nothing is returned there is no scrolling.
        val topView = validationData
            //skip entries without errors
            .filter { it.value.errorId != 0 }
            //get dependent views
            .map { it.key }
            //get views
            .mapNotNull {
                getViewByKey(it)
            }
            //get highest view
            .getHighestIn(binding.nestedScrollView)

        topView?.let {
            binding.nestedScrollView.smoothScrollToView(topView)
        }
    }

    private fun getViewByKey(viewKey: Int?): View? {
        // Has to stay in step with displayValidationResults, which maps the same keys to the same
        // input layouts.
        return when (viewKey) {
            0 -> binding.titleInputLayout
            1 -> binding.alcoholLevelInputLayout
            2 -> binding.ibuLevelInputLayout
            3 -> binding.gravityLevelInputLayout
            else -> null
        }
    }

    ///////////////////////////////////// STATIC ///////////////////////////////////////
    companion object {
        /**
         * The values are stored as fragment arguments, so they survive recreation. The three keys
         * are the contract with whatever reads these arguments.
         */
        fun newInstance(
            categoryId: Int,
            menuItemId: Int,
            itemType: Int
        ): WineMenuItemCreateEditFragment {
            return WineMenuItemCreateEditFragment().apply {
                arguments = Bundle().apply {
                    putInt("KEY_CATEGORY_ID", categoryId)
                    putInt("KEY_ITEM_ID", menuItemId)
                    putInt("KEY_ALCOHOL_TYPE", itemType)
                }
            }
        }

    }
}
