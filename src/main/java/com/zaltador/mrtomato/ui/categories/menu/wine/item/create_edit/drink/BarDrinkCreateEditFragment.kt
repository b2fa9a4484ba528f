/*
 * Runs the form for creating or editing a bar drink and keeps no form state of its own. Each tap
 * or edit goes to BarDrinkCreateEditViewModel, and each change to what the screen shows comes back
 * as an event observed in onInitObservers. Sub-screens such as sizes, ingredients, media,
 * pairings, processes and materials are opened through the router with this fragment as target and
 * a request code. Their results return through onActivityResult, which matches the request code
 * and hands the payload to the view model. The adapters are lateinit, so onSetUpViews must create
 * them before any observer submits a list. When the view model emits the saved entity, it is sent
 * to this fragment's own target fragment and the screen exits.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentBarDrinkCreateEditBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditIngredientsAdapter
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditPairedWithAdapter
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditSizesAdapter
import com.zaltador.mrtomato.ui.categories.menu.common.adapter.MenuItemAttributesAdapter
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.validation.ValidationErrors
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.time.BarabanTimePickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.setVisibleOrGone
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

/**
 * Fills in the BaseFragment hooks onSetUpViews, onInitObservers and the keyboard callbacks;
 * getAnalyticsAppScreenKey reports this screen under the MenuItemCreateEdit key.
 */
class BarDrinkCreateEditFragment : BaseFragment() {

    /**
     * The view model is made by BarDrinkCreateEditViewModelCreator from the handle that
     * savedStateViewModels supplies; it is internal, so other code in the same module can reach
     * it.
     */
    internal val viewModel: BarDrinkCreateEditViewModel by savedStateViewModels { handle ->
        BarDrinkCreateEditViewModelCreator(handle)
    }

    /**
     * The binding is inflated from the fragment's own layoutInflater, not from the inflater passed
     * to onCreateView, so onCreateView only needs to return its root.
     */
    private val binding by viewBinding {
        FragmentBarDrinkCreateEditBinding.inflate(layoutInflater)
    }

    /**
     * Any of these five adapters read before its setUp method runs throws
     * UninitializedPropertyAccessException, so every update method depends on onSetUpViews having
     * run first.
     */
    private lateinit var mediaItemsAdapter: CreateEditMediaAdapter
    private lateinit var sizesAdapter: MenuItemCreateEditSizesAdapter
    private lateinit var ingredientsAdapter: MenuItemCreateEditIngredientsAdapter
    private lateinit var pairedMenuItemsAdapter: MenuItemCreateEditPairedWithAdapter
    private lateinit var attributesAdapter: MenuItemAttributesAdapter

    /**
     * The container and savedInstanceState are not used; the binding delegate does the inflation
     * and the root is returned as is.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * This is the deprecated target-fragment result path: every sub-screen opened with
     * targetFragment = this and a request code reports back here.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results are dropped, and a request code not listed below falls
        // through the when with no effect.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SIZE_CREATE_REQUEST_CODE -> {
                    // If data is null or the extra is absent, the chain yields null and let skips
                    // the call, so the view model hears nothing.
                    val result = data?.getParcelableExtra<MenuItemSizeViewEntity>(RESULT_SIZE_KEY)
                    result?.let { viewModel.onNewSizeAdded(it) }
                }

                SIZE_EDIT_REQUEST_CODE -> {
                    val result = data?.getParcelableExtra<MenuItemSizeViewEntity>(RESULT_SIZE_KEY)
                    result?.let { viewModel.onSizeEdited(it) }
                }

                // Unlike the other branches, there is no null guard here: data goes to
                // MediaPicker.obtainResult as is, and whatever it returns goes to the view model.
                MEDIA_SELECTION_REQUEST_CODE -> {
                    val result = MediaPicker.obtainResult(data)
                    viewModel.onNewMediaAdded(result)
                }

                INGREDIENT_CREATE_REQUEST_CODE -> {
                    val result = data?.getParcelableExtra<MenuItemIngredientViewEntity>(
                        RESULT_INGREDIENT_KEY
                    )
                    result?.let { viewModel.onNewIngredientAdded(it) }
                }

                INGREDIENT_EDIT_REQUEST_CODE -> {
                    val result = data?.getParcelableExtra<MenuItemIngredientViewEntity>(
                        RESULT_INGREDIENT_KEY
                    )
                    result?.let { viewModel.onIngredientEdited(it) }
                }

                // The picked pair comes back under RESULT_ITEM_KEY, the same key that onResult
                // uses for this fragment's own result to its caller.
                SEARCH_MENU_ITEMS_REQUEST_CODE -> {
                    val result = data?.getParcelableExtra<MenuItemPairViewEntity>(RESULT_ITEM_KEY)
                    result?.let { viewModel.onNewMenuItemPairAdded(it) }
                }

                // The cooking and packaging branches read the same RESULT_STEPS_KEY, so only the
                // request code tells the two step lists apart.
                COOKING_PROCESS_EDIT_REQUEST_CODE -> {
                    val result =
                        data?.getParcelableArrayListExtra<MenuItemProcessStepViewEntity>(
                            RESULT_STEPS_KEY
                        )
                    result?.let { viewModel.onCookingProcessEdited(it) }
                }

                PACKAGING_PROCESS_EDIT_REQUEST_CODE -> {
                    val result =
                        data?.getParcelableArrayListExtra<MenuItemProcessStepViewEntity>(
                            RESULT_STEPS_KEY
                        )
                    result?.let { viewModel.onPackagingProcessEdited(it) }
                }

                // The materials screen returns the whole chosen list under RESULT_ITEMS_KEY. The
                // view model receives the full list, not a single added item.
                ADDITIONAL_MATERIALS_EDIT_REQUEST_CODE -> {
                    val result =
                        data?.getParcelableArrayListExtra<AdditionalMaterialViewEntity>(RESULT_ITEMS_KEY)
                    result?.let { viewModel.onAdditionalMaterialsEdited(it) }
                }
            }
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey
        = AnalyticsModule.AppScreenKey.MenuItemCreateEdit

    /**
     * Every listener here forwards to the view model and changes no view directly; the views
     * change only when the matching event comes back.
     */
    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }
        binding.cookingTimeView.setOnClickListener { viewModel.onCookingTimeEdit() }

        // afterTextChanged fires on every edit, including text set by updateName through
        // updateTextIfNotEquals. The view model's name event and this watcher therefore form a
        // loop, and that loop relies on the helper leaving equal text untouched.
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
        // These calls create the adapters and attach them to their lists, which must happen before
        // the observers deliver data.
        setUpMediaViews()
        setUpSizesViews()
        setupAttributesViews()
        setUpIngredientsViews()
        setUpPairedMenuItemsViews()
        binding.cookingProcessView.setOnClickListener { viewModel.onCookingProcessEdit() }
        binding.packagingProcessView.setOnClickListener { viewModel.onPackagingProcessEdit() }
        binding.seeAlsoView.setOnClickListener { viewModel.onAdditionalMaterialsEdit() }
        // Saving reports back through onSavingStateEvent for progress and errors, and through
        // onResultEvent for the stored item.
        binding.nextBtn.setOnClickListener { viewModel.onSave() }
    }

    /**
     * The placement view under the next button is removed from layout while the keyboard is up;
     * onKeyboardHided brings it back after a delay.
     */
    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        binding.nextBtnPlacementView.visibility = View.GONE
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // The view is shown again 200 ms after the keyboard hides. Any Throwable from the check or
        // the binding access is logged and swallowed, so a late callback cannot crash the app.
        binding.nextBtnPlacementView.postDelayed({
            // The view may already be gone when the delayed action runs
            try {
                // The view != null test must come first, because viewLifecycleOwner throws
                // IllegalStateException when the fragment has no view.
                if (view != null &&
                    viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
                ) {
                    binding.nextBtnPlacementView.visibility = View.VISIBLE
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }, 200)
    }

    /**
     * Media tiles use a two-column grid. Tap, remove and add are wired straight to view model
     * methods, which answer with onShowMediaEvent, onMediaObjectsChangedEvent and onAddMediaEvent.
     */
    private fun setUpMediaViews() {
        mediaItemsAdapter = CreateEditMediaAdapter()
        mediaItemsAdapter.setOnMediaItemClick(viewModel::onSelectedMediaItem)
        mediaItemsAdapter.setOnMediaItemRemove(viewModel::onRemoveMediaItem)
        mediaItemsAdapter.setOnMediaItemAdd(viewModel::onAddMedia)

        binding.mediaRecyclerView.adapter = mediaItemsAdapter
        binding.mediaRecyclerView.layoutManager = GridLayoutManager(context, 2)

        binding.mediaRecyclerView.addItemDecoration(SpacesItemDecoration(10))
    }

    /**
     * A tap on a size row edits it, and a long tap asks the view model for the more menu, which
     * comes back as onSizeMenuEvent.
     */
    private fun setUpSizesViews() {
        binding.sizesAddBtn.setOnClickListener { viewModel.onAddSize() }
        sizesAdapter = MenuItemCreateEditSizesAdapter()
        sizesAdapter.onMenuItemSizeClick = viewModel::onEditSize
        sizesAdapter.onMenuItemSizeLongClick = viewModel::onSizeLongClick

        binding.sizesRecycleView.layoutManager = LinearLayoutManager(context)
        val sizesDividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // If getDrawable returns null, the decoration keeps its default divider drawable.
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
            sizesDividerItemDecoration.setDrawable(it)
        }
        binding.sizesRecycleView.addItemDecoration(sizesDividerItemDecoration)
        binding.sizesRecycleView.adapter = sizesAdapter
    }

    /**
     * Attributes are laid out in ATTRIBUTES_COLUMNS_COUNT columns. A tap goes to
     * onAttributeSelected, and the updated list returns through onAttributesChangedEvent.
     */
    private fun setupAttributesViews() {
        attributesAdapter = MenuItemAttributesAdapter(editEnabled = true)
        attributesAdapter.onMenuItemAttributeClick = viewModel::onAttributeSelected

        binding.attributesRecycleView.layoutManager =
            GridLayoutManager(requireContext(), ATTRIBUTES_COLUMNS_COUNT)
        binding.attributesRecycleView.addItemDecoration(
            SpacesItemDecoration(ATTRIBUTES_SPACING_SIZE)
        )

        binding.attributesRecycleView.adapter = attributesAdapter
    }

    /**
     * This list has the same divider setup as sizes, but price values are turned off in its rows.
     */
    private fun setUpIngredientsViews() {
        binding.ingredientsAddBtn.setOnClickListener { viewModel.onAddIngredient() }

        ingredientsAdapter = MenuItemCreateEditIngredientsAdapter()
        ingredientsAdapter.onMenuItemIngredientClick = viewModel::onEditIngredient
        ingredientsAdapter.onMenuItemIngredientLongClick = viewModel::onIngredientLongClick
        ingredientsAdapter.showPriceValues = false

        binding.ingredientsRecycleView.layoutManager = LinearLayoutManager(context)
        val sizesDividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
            sizesDividerItemDecoration.setDrawable(it)
        }
        binding.ingredientsRecycleView.addItemDecoration(sizesDividerItemDecoration)
        binding.ingredientsRecycleView.adapter = ingredientsAdapter
    }

    /**
     * Paired rows get only a long-tap handler, and the menu it leads to has delete but no edit.
     */
    private fun setUpPairedMenuItemsViews() {
        binding.pairedWithAddBtn.setOnClickListener { viewModel.onAddMenuItemPair() }

        pairedMenuItemsAdapter = MenuItemCreateEditPairedWithAdapter()
        pairedMenuItemsAdapter.onMenuItemPairLongClick = viewModel::onPairedItemLongClick

        binding.pairedWithRecycleView.layoutManager = LinearLayoutManager(context)
        val itemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
            itemDecoration.setDrawable(it)
        }
        binding.pairedWithRecycleView.addItemDecoration(itemDecoration)
        binding.pairedWithRecycleView.adapter = pairedMenuItemsAdapter
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so the calls into binding and adapters happen
     * only while a view exists.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.onLoadingStateEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.RUNNING -> showLading()
                // A load failure that is not a permission error shows a toast and closes the
                // screen. For a permission error, whether the screen closes depends on the dialog
                // dismiss handler in showPermissionDeniedError.
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    if (it.throwable is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(
                            it.throwable.accessDeniedType,
                            it.throwable.intItemAccessType
                        )
                    } else {
                        showToast(it.throwable)
                        exitCurrent()
                    }
                }

                else -> {}
            }
        }
        viewModel.onEditModeChangedEvent.observeEvent(viewLifecycleOwner) { isEditMode ->
            setIsEditMode(isEditMode)
        }
        viewModel.onNameChangedEvent.observeEvent(viewLifecycleOwner) { newName ->
            updateName(newName)
        }
        viewModel.onDescriptionChangedEvent.observeEvent(viewLifecycleOwner) { newDescription ->
            updateDescription(newDescription)
        }
        // Existing media come first, and an add tile is appended only when canAddMore is set. For
        // example, two photos with canAddMore true give three entries, the last an
        // AddMediaItemEntity for photos. A null media list gives just the add tile, or nothing.
        viewModel.onMediaObjectsChangedEvent.observeEvent(viewLifecycleOwner) { bundle ->
            updateMedia(
                buildList {
                    addAll(
                        bundle.mediaItems.orEmpty().map {
                            MediaItemBaseViewEntity.MediaItemEntity(it)
                        }
                    )
                    if (bundle.canAddMore) {
                        add(
                            MediaItemBaseViewEntity.AddMediaItemEntity(
                                mediaType = MediaType.PHOTO
                            )
                        )
                    }
                }
            )
        }
        // The picker gets the current items so it can mark them as not selectable, and the number
        // of items still allowed.
        viewModel.onAddMediaEvent.observeEvent(viewLifecycleOwner) {
            onSelectMedia(
                mediaItems = it.mediaItems,
                itemsCount = it.allowedItemsCount
            )
        }
        viewModel.onShowMediaEvent.observeEvent(viewLifecycleOwner) {
            showMediaItemsFullScreen(
                itemPosition = it.position,
                items = it.mediaItems
            )
        }
        viewModel.onAttributesChangedEvent.observeEvent(viewLifecycleOwner) { attributes ->
            updateAttributes(attributes)
        }
        // A null minutes value becomes 0, which updateCookingTime shows as " - ".
        viewModel.onCookingTimeMinutesChangedEvent.observeEvent(viewLifecycleOwner) { minutes ->
            updateCookingTime(minutes.value.orZero())
        }
        viewModel.onEditCookingTimeEvent.observeEvent(viewLifecycleOwner) { minutes ->
            editCookingTime(minutes)
        }
        viewModel.onSizesChangedEvent.observeEvent(viewLifecycleOwner) { sizes ->
            updateSizes(sizes.value)
        }
        // The size menu offers both delete and edit. Edit goes back through viewModel.onEditSize,
        // which answers with onSizeEditEvent.
        viewModel.onSizeMenuEvent.observeEvent(viewLifecycleOwner) { size ->
            showMoreMenu(
                title = size.name,
                onDelete = { viewModel.onRemoveSize(size) },
                onEdit = { viewModel.onEditSize(size) }
            )
        }
        // A null item means a new size, which opens the create screen; otherwise the existing size
        // opens in the edit screen. Both receive isDefault and existedNames as given by the view
        // model.
        viewModel.onSizeEditEvent.observeEvent(viewLifecycleOwner) {
            it.item?.let { item ->
                onEditSize(
                    isDefault = it.isDefault,
                    existedNames = it.existedNames,
                    size = item
                )
            } ?: run {
                onAddSize(
                    isDefault = it.isDefault,
                    existedNames = it.existedNames
                )
            }

        }
        viewModel.onIngredientsChangedEvent.observeEvent(viewLifecycleOwner) { ingredients ->
            updateIngredients(ingredients.value)
        }
        viewModel.onIngredientAddEvent.observeEvent(viewLifecycleOwner) { excludedIds ->
            onAddIngredient(excludedIds)
        }
        viewModel.onIngredientEditEvent.observeEvent(viewLifecycleOwner) { ingredient ->
            onEditIngredient(ingredient)
        }
        viewModel.onIngredientMoreEvent.observeEvent(viewLifecycleOwner) { ingredient ->
            onIngredientLongClick(ingredient)
        }
        viewModel.onMenuItemPairsChangedEvent.observeEvent(viewLifecycleOwner) {
            updateMenuItemPairs(it.value)
        }
        viewModel.onAddMenuItemPairEvent.observeEvent(viewLifecycleOwner) {
            onAddMenuItemPair(it)
        }
        viewModel.onMenuItemPairMoreEvent.observeEvent(viewLifecycleOwner) { pairedMenuItem ->
            onPairedItemLongClick(pairedMenuItem)
        }
        viewModel.onCookingProcessStepsEvent.observeEvent(viewLifecycleOwner) { steps ->
            updateCookingProcess(steps.value)
        }
        viewModel.onCookingProcessStepsEditEvent.observeEvent(viewLifecycleOwner) { steps ->
            onEditCookingProcess(steps)
        }
        viewModel.onPackagingProcessChangedEvent.observeEvent(viewLifecycleOwner) { steps ->
            updatePackagingProcess(steps.value)
        }
        viewModel.onPackagingProcessStepsEditEvent.observeEvent(viewLifecycleOwner) { steps ->
            onEditPackagingProcess(steps)
        }
        viewModel.onAdditionalMaterialsChangedEvent.observeEvent(viewLifecycleOwner) { materials ->
            updateAdditionalMaterials(materials.value)
        }
        // The event value is destructured into the currently selected materials and the ones to
        // exclude, in that order.
        viewModel.onAdditionalMaterialsEditEvent.observeEvent(viewLifecycleOwner) {
            (selectedItems, excludedItems) ->
            onEditAdditionalMaterials(selectedItems, excludedItems)
        }
        // A save failure never closes the screen, unlike a load failure. Validation errors are
        // shown on the fields, and other errors show only a toast.
        viewModel.onSavingStateEvent.observeEvent(viewLifecycleOwner) {
            when (it.status) {
                LoadingState.Status.SUCCESS -> hideLoading()
                LoadingState.Status.RUNNING -> showLading()
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    if (it.throwable is PermissionsAccessDeniedError) {
                        showPermissionDeniedError(
                            it.throwable.accessDeniedType,
                            it.throwable.intItemAccessType
                        )
                    } else if (it.throwable is ValidationErrors) {
                        validate(it.throwable.validationData)
                    } else {
                        showToast(it.throwable)
                    }
                }

                else -> {}
            }
        }
        // The saved entity is passed on to the caller by onResult, which also closes this screen.
        viewModel.onResultEvent.observeEvent(viewLifecycleOwner) {
            onResult(it)
        }
    }

    /**
     * The toolbar title follows the mode the view model reports, edit or create.
     */
    private fun setIsEditMode(isEditMode: Boolean) {
        binding.toolBar.title =
            getString(
                if (isEditMode) {
                    R.string.EDIT_DRINK
                } else {
                    R.string.CREATE_DRINK
                }
            )
    }

    private fun updateName(name: String) {
        binding.titleEditText.updateTextIfNotEquals(name)
    }

    private fun updateDescription(description: String) {
        binding.descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun updateMedia(items: List<MediaItemBaseViewEntity>) {
        mediaItemsAdapter.submitList(items)
    }

    /**
     * The item limit and the URIs of the media already attached are passed to the picker spec. The
     * picker's answer comes back under MEDIA_SELECTION_REQUEST_CODE.
     */
    private fun onSelectMedia(mediaItems: List<MediaObject>, itemsCount: Int) {
        val selectionSpec =
            TomatoMediaSelection.createForImages(
                count = itemsCount,
                nonSelectableItems = TomatoMediaSelection.toUrisList(mediaItems)
            )

        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                selectionSpec = selectionSpec,
                _targetFragment = this,
                requestCode = MEDIA_SELECTION_REQUEST_CODE
            )
        )
    }

    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
        router?.navigateTo(
            AppScreens.FullScreenMediaActivityScreen(
                itemPosition = itemPosition,
                items = items
            )
        )
    }

    private fun updateAttributes(items: List<MenuItemAttributeTypeViewEntity>) {
        attributesAdapter.submitList(items)
    }

    /**
     * The value is split into whole hours and leftover minutes. For example, 135 gives 2 and 15,
     * shown as "2 <hours> 15 <minutes>" with the abbreviated strings. 45 gives only "45
     * <minutes>", and 60 gives "1 <hours> 0 <minutes>". Zero or negative values show " - ".
     */
    private fun updateCookingTime(timeMinutes: Int) {
        if (timeMinutes > 0) {
            val hours = timeMinutes / 60
            val minutes = timeMinutes % 60

            val timeWordsBuffer = StringBuilder()

            if (hours > 0) {
                timeWordsBuffer
                    .append(hours)
                    .append(" ")
                    .append(getString(R.string.HOURS_ABBREVIATED))
                    .append(" ")
            }

            timeWordsBuffer
                .append(minutes)
                .append(" ")
                .append(getString(R.string.MINUTES_ABBREVIATED))

            binding.cookingTimeValueTextView.text = timeWordsBuffer.toString()

        } else {
            binding.cookingTimeValueTextView.text = " - "
        }
    }

    /**
     * Splits the current minutes for the picker with seconds turned off. On confirm, hours and
     * minutes are joined again, so 2 and 15 become 135, and any seconds are ignored.
     */
    private fun editCookingTime(timeMinutes: Int) {
        val hours = timeMinutes / 60
        val minutes = timeMinutes % 60

        // The transaction is only started here; DialogFragment.show(transaction, tag) adds the
        // dialog and commits it.
        val transaction = childFragmentManager.beginTransaction()

        BarabanTimePickerDialogFragment
            .newInstance(
                titleText = getString(R.string.SELECT_TIME),
                hours = hours,
                minutes = minutes,
                seconds = 0,
                secondEnabled = false
            )
            .apply {
                onConfirmListener = object :
                        BarabanTimePickerDialogFragment.OnConfirmListener {
                        override fun onConfirmResult(
                            hours: Int,
                            minutes: Int,
                            seconds: Int
                        ) {
                            val resultMinutes = hours * 60 + minutes
                            viewModel.onCookingTimeEdited(resultMinutes)
                        }
                    }
                
            }
            .show(
                transaction,
                BarabanTimePickerDialogFragment::class.java.name
            )
    }

    /**
     * toMutableList hands the adapter a new list instance; a null list stays null.
     */
    private fun updateSizes(items: List<MenuItemSizeViewEntity>?) {
        sizesAdapter.submitList(items?.toMutableList())
    }

    /**
     * The created size returns under SIZE_CREATE_REQUEST_CODE and reaches viewModel.onNewSizeAdded
     * in onActivityResult.
     */
    private fun onAddSize(isDefault: Boolean, existedNames: List<String>) {
        router
            ?.navigateTo(
                AppScreens.CreateEditMenuItemSizeScreen(
                    1,
                    isDefault = isDefault,
                    existedNames = existedNames,
                    targetFragment = this,
                    requestCode = SIZE_CREATE_REQUEST_CODE,
                )
            )
    }

    /**
     * The same screen opens with the existing size. The result returns under
     * SIZE_EDIT_REQUEST_CODE and goes to onSizeEdited.
     */
    private fun onEditSize(
        isDefault: Boolean,
        existedNames: List<String>,
        size: MenuItemSizeViewEntity,
    ) {
        router
            ?.navigateTo(
                AppScreens.CreateEditMenuItemSizeScreen(
                    1,
                    isDefault = isDefault,
                    existedNames = existedNames,
                    size = size,
                    targetFragment = this,
                    requestCode = SIZE_EDIT_REQUEST_CODE,
                )
            )
    }

    private fun updateIngredients(items: List<MenuItemIngredientViewEntity>?) {
        ingredientsAdapter.submitList(items)
    }

    /**
     * The search screen is limited to drink ingredients and gets the ids the view model reports as
     * excluded. The pick returns under INGREDIENT_CREATE_REQUEST_CODE.
     */
    private fun onAddIngredient(excludedIds: List<Int>) {
        router
            ?.navigateTo(
                AppScreens.IngredientsSearchScreen(
                    this,
                    INGREDIENT_CREATE_REQUEST_CODE,
                    IntIngredientType.OTHER_DRINK_INGREDIENT,
                    false,
                    excludedIds,
                )
            )
    }

    /**
     * Reached both from a row tap routed through the view model and directly from the more menu.
     * Either way the result returns under INGREDIENT_EDIT_REQUEST_CODE.
     */
    private fun onEditIngredient(ingredient: MenuItemIngredientViewEntity) {
        router
            ?.navigateTo(
                AppScreens.IngredientEditScreen(
                    IntIngredientType.OTHER_DRINK_INGREDIENT,
                    true,
                    ingredient,
                    this,
                    INGREDIENT_EDIT_REQUEST_CODE,
                )
            )
    }

    /**
     * Edit here opens the edit screen directly and does not go through the view model as the size
     * menu does. The image is built from ingredient.image, with a small recipe placeholder as the
     * fallback resource.
     */
    private fun onIngredientLongClick(
        ingredient: MenuItemIngredientViewEntity,
    ) {
        showMoreMenu(
            title = ingredient.name,
            mediaObject = MediaObject(
                fileName = ingredient.image
            ),
            resId = R.drawable.ic_recipes_placeholder_small,
            onDelete = {
                viewModel.onRemoveIngredient(ingredient)
            },
            onEdit = {
                onEditIngredient(ingredient)
            }
        )
    }

    /**
     * Like updateSizes, this gives the adapter a copied list, and null stays null.
     */
    private fun updateMenuItemPairs(items: List<MenuItemPairViewEntity>?) {
        pairedMenuItemsAdapter.submitList(items?.toMutableList())
    }

    /**
     * The excluded ids are passed as dish ids and the wine exclusion list is empty. The chosen
     * item returns under SEARCH_MENU_ITEMS_REQUEST_CODE.
     */
    private fun onAddMenuItemPair(excludedIds: List<Int>) {
        router
            ?.navigateTo(
                AppScreens.SearchMenuItemsScreen(
                    menuItemTypes = listOf(1),
                    excludeDishIdsList = excludedIds,
                    excludeWineIdsList = emptyList(),
                    targetFragment = this,
                    requestCode = SEARCH_MENU_ITEMS_REQUEST_CODE,
                )
            )
    }

    /**
     * No onEdit is passed, so showMoreMenu turns edit off. The first image is shown if there is
     * one, with no_dish_small as the fallback resource.
     */
    private fun onPairedItemLongClick(item: MenuItemPairViewEntity) {
        showMoreMenu(
            title = item.name,
            mediaObject = item.images.firstOrNull(),
            resId = R.drawable.no_dish_small,
            onDelete = { viewModel.onMenuItemPairRemove(item) }
        )
    }

    /**
     * The plural form and the shown number both use the step count, and a null list counts as 0.
     */
    private fun updateCookingProcess(items: List<MenuItemProcessStepViewEntity>?) {
        val count = items?.size.orZero()
        binding.cookingProcessValueTextView.text = resources.getQuantityString(
            R.plurals.STEPS_WITH_VALUE_PLURAL,
            count,
            count,
        )
    }

    /**
     * Cooking and packaging share ProcessEditScreen and differ in processType and request code;
     * the edited steps return under COOKING_PROCESS_EDIT_REQUEST_CODE.
     */
    private fun onEditCookingProcess(items: List<MenuItemProcessStepViewEntity>) {
        router?.navigateTo(
            AppScreens.ProcessEditScreen(
                steps = items,
                targetFragment = this,
                requestCode = COOKING_PROCESS_EDIT_REQUEST_CODE,
                processType = 1,
            )
        )
    }

    /**
     * Same rendering as updateCookingProcess, written to the packaging value view.
     */
    private fun updatePackagingProcess(items: List<MenuItemProcessStepViewEntity>?) {
        val count = items?.size.orZero()
        binding.packagingProcessValueTextView.text = resources.getQuantityString(
            R.plurals.STEPS_WITH_VALUE_PLURAL,
            count,
            count,
        )
    }

    /**
     * Edited packaging steps return under PACKAGING_PROCESS_EDIT_REQUEST_CODE and go to
     * viewModel.onPackagingProcessEdited.
     */
    private fun onEditPackagingProcess(items: List<MenuItemProcessStepViewEntity>) {
        router?.navigateTo(
            AppScreens.ProcessEditScreen(
                steps = items,
                targetFragment = this,
                requestCode = PACKAGING_PROCESS_EDIT_REQUEST_CODE,
                processType = 2,
            )
        )
    }

    /**
     * Shows the number of materials through the ITEMS_SELECTED format string; a null list counts
     * as 0.
     */
    private fun updateAdditionalMaterials(items: List<AdditionalMaterialViewEntity>?) {
        binding.seeAlsoCountValueTextView.text = getString(
            R.string.ITEMS_SELECTED,
            items?.size.orZero()
        )
    }

    /**
     * The search screen gets the current selection and the excluded items. The new list returns
     * under ADDITIONAL_MATERIALS_EDIT_REQUEST_CODE.
     */
    private fun onEditAdditionalMaterials(
        items: List<AdditionalMaterialViewEntity>,
        excludedItems: List<AdditionalMaterialViewEntity>,
    ) {
        router?.navigateTo(
            AppScreens.AdditionalMaterialsSearchScreen(
                items = items,
                excludedItems = excludedItems,
                targetFragment = this,
                requestCode = ADDITIONAL_MATERIALS_EDIT_REQUEST_CODE,
                types = listOf(1, 6, 2),
            )
        )
    }

    /**
     * The edit and delete entries are enabled only when their callback is given, and add is always
     * off. The listener calls the given lambdas, so a menu without a callback does nothing on that
     * action.
     */
    internal fun showMoreMenu(
        title: String?,
        subtitle: String? = null,
        mediaObject: MediaObject? = null,
        @DrawableRes
        resId: Int = 0,
        onDelete: (() -> Unit)? = null,
        onEdit: (() -> Unit)? = null,
    ) {
        MoreMenuBottomSheetDialogFragment
            .newInstance(
                title = title,
                subtitle = subtitle,
                mediaObject = mediaObject,
                resId = resId,
                isEditEnabled = onEdit != null,
                isAddEnabled = false,
                isDeleteEnabled = onDelete != null,
            ).apply {
                listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                    override fun onEdit() {
                        onEdit?.invoke()
                    }

                    override fun onDelete() {
                        onDelete?.invoke()
                    }
                }
            }.also { it.show(childFragmentManager, it.tag) }
    }

    /**
     * The result reaches the caller by calling its onActivityResult directly with RESULT_OK. The
     * Parcelable cast picks the Parcelable overload of putExtra. If there is no target fragment,
     * the result is dropped, but the screen still exits.
     */
    private fun onResult(result: AlcoholMenuItemViewEntity) {
        targetFragment?.onActivityResult(
            targetRequestCode,
            Activity.RESULT_OK,
            Intent().putExtra(RESULT_ITEM_KEY, result as Parcelable)
        )

        exitCurrent()
    }


    private fun showLading() {
        binding.loadingView.fullScreenLoadingView.setVisibleOrGone(isVisible = true)
    }

    private fun hideLoading() {
        binding.loadingView.fullScreenLoadingView.setVisibleOrGone(isVisible = false)
    }

    /**
     * The dialog's dismiss listener closes the screen only for PermissionAccessRead, whatever isOk
     * is; other denial types leave the user on the form.
     */
    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int,
    ) {
        showPermissionDeniedError(bundle = PermissionDeniedErrorDialogBundle(
            accessDeniedType = accessDeniedType,
            intItemAccessType = intItemAccessType,
            onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                override fun onDismissed(isOk: Boolean) {
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        exitCurrent()
                    }
                }
            },
        ))
    }

    /**
     * Only the entry at key 0 is mapped to the title field. An errorId of 1 shows
     * ERROR_EMPTY_HEADER, and any other value or a missing entry clears the error. If any entry is
     * invalid, the scroll view moves to the title.
     */
    private fun validate(validationData: ValidationData) {
        binding.titleInputLayout.error =
            when (validationData[0]?.errorId) {
                1 -> {
                    getString(R.string.ERROR_EMPTY_HEADER)
                }

                else -> null
            }

        if (!validationData.isAllValid()) {
            binding.nestedScrollView.smoothScrollToView(binding.titleInputLayout)
        }
    }

    /**
     * The request codes must all differ, because onActivityResult picks its branch by request code
     * alone.
     */
    companion object {
        private const val RESULT_ITEM_KEY = "KEY_MENU_ITEM"
        private const val RESULT_ITEMS_KEY = "KEY_ITEMS"
        private const val RESULT_SIZE_KEY = "KEY_SIZE"
        private const val RESULT_INGREDIENT_KEY = "KEY_INGREDIENT"
        private const val RESULT_STEPS_KEY = "KEY_COOKING_STEPS"

        private const val SIZE_CREATE_REQUEST_CODE = 5
        private const val SIZE_EDIT_REQUEST_CODE = 6
        private const val INGREDIENT_CREATE_REQUEST_CODE = 1
        private const val INGREDIENT_EDIT_REQUEST_CODE = 2
        private const val MEDIA_SELECTION_REQUEST_CODE = 542
        private const val SEARCH_MENU_ITEMS_REQUEST_CODE = 12
        private const val COOKING_PROCESS_EDIT_REQUEST_CODE = 9
        private const val PACKAGING_PROCESS_EDIT_REQUEST_CODE = 10
        private const val ADDITIONAL_MATERIALS_EDIT_REQUEST_CODE = 11

        private const val ATTRIBUTES_COLUMNS_COUNT = 3
        private const val ATTRIBUTES_SPACING_SIZE = 10

        private const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        private const val KEY_ITEM_ID = "KEY_ITEM_ID"

        /**
         * The category and item ids are stored in arguments under KEY_CATEGORY_ID and KEY_ITEM_ID.
         */
        fun newInstance(categoryId: Int, menuItemId: Int) =
            BarDrinkCreateEditFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_CATEGORY_ID, categoryId)
                    putInt(KEY_ITEM_ID, menuItemId)
                }
            }

    }
}
