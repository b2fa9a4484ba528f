/*
 * Drives the screen for creating or editing a dish menu item as a view over
 * DishMenuItemCreateEditViewModel. User input is forwarded to the view model, and every change to
 * the screen comes back as an event observed in onInitObservers. Sub-editors open through the
 * router with this fragment as target and a distinct request code: media picker, sizes,
 * ingredients, pairings, process steps and extra materials. Their answers return through
 * onActivityResult, which unpacks the parcelable extra and hands it to the matching view model
 * method. Loading and saving report RUNNING, SUCCESS or FAILED to toggle a full-screen loader.
 * After a successful save the finished item is sent back to the fragment that opened this screen,
 * and the screen closes.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.menu.IntIngredientType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentDishMenuItemCreateEditBinding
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
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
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
 * Overrides BaseFragment's onSetUpViews, onInitObservers and keyboard callbacks; the editable
 * state itself is held by the view model, and this class only renders it and routes input.
 */
class DishMenuItemCreateEditFragment : BaseFragment() {

    /**
     * Built through the saved-state delegate with CreateEditViewModelFactory, which receives
     * whatever the delegate supplies as it; internal so other code in the module can reach it.
     */
    internal val viewModel: DishMenuItemCreateEditViewModel by savedStateViewModels {
        CreateEditViewModelFactory(it)
    }

    /**
     * Inflated from layoutInflater without a parent; onCreateView only returns its root, so the
     * inflater and container passed there go unused.
     */
    private val binding: FragmentDishMenuItemCreateEditBinding by viewBinding {
        FragmentDishMenuItemCreateEditBinding.inflate(layoutInflater)
    }

    /**
     * All six adapters are lateinit and assigned only in the setUp methods, so they must exist
     * before any observer calls submitList on them, otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mediaItemsAdapter: CreateEditMediaAdapter
    private lateinit var sizesAdapter: MenuItemCreateEditSizesAdapter
    private lateinit var attributesAdapter: MenuItemAttributesAdapter
    private lateinit var ingredientsAdapter: MenuItemCreateEditIngredientsAdapter
    private lateinit var additionalIngredientsAdapter: MenuItemCreateEditIngredientsAdapter
    private lateinit var pairedMenuItemsAdapter: MenuItemCreateEditPairedWithAdapter

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.MenuItemCreateEdit

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    /**
     * Wires plain listeners first, then each list section; the save button only asks the view
     * model to save, and the outcome comes back through onSavingStateEvent and onResultEvent.
     */
    override fun onSetUpViews() {
        with(binding) {
            toolBar.setNavigationOnClickListener { exitCurrent() }

            cookingTimeView.setOnClickListener { viewModel.onCookingTimeEdit() }

            // The full text is sent after each change; the view model can also push a name through
            // onNameChangedEvent, which is why writes back into this field go through
            // updateTextIfNotEquals in updateName.
            titleEditText.addTextChangedListener(
                    afterTextChanged = { viewModel.onNameChanged(it.toString()) }
            )

            descriptionEditText.addTextChangedListener(
                    afterTextChanged = { viewModel.onDescriptionChanged(it.toString()) }
            )
        }

        setUpMediaViews()
        setUpSizesViews()
        setupAttributesViews()
        setUpIngredientsViews()
        setUpAdditionalIngredientsViews()
        setUpPairedMenuItemsViews()

        binding.cookingProcessView.setOnClickListener { viewModel.onCookingProcessEdit() }
        binding.packagingProcessView.setOnClickListener { viewModel.onPackagingProcessEdit() }
        binding.seeAlsoView.setOnClickListener { viewModel.onAdditionalMaterialsEdit() }

        binding.nextBtn.setOnClickListener { viewModel.onSave() }
    }

    /**
     * Media cells sit in a two-column grid; click, remove and add are bound to view model method
     * references, so a tap never changes the list directly and the shown items change only through
     * onMediaObjectsChangedEvent.
     */
    private fun setUpMediaViews() {
        mediaItemsAdapter = CreateEditMediaAdapter()
        mediaItemsAdapter.onMediaItemClick = viewModel::onSelectedMediaItem
        mediaItemsAdapter.onMediaItemRemove = viewModel::onRemoveMediaItem
        mediaItemsAdapter.onMediaItemAdd = viewModel::onAddMedia

        with(binding.mediaRecyclerView) {
            adapter = mediaItemsAdapter
            layoutManager = GridLayoutManager(this@DishMenuItemCreateEditFragment.context, 2)
        }

        // RecyclerView keeps every decoration added, so this runs once per view set-up; the
        // spacing value is passed to SpacesItemDecoration as is.
        binding.mediaRecyclerView.addItemDecoration(SpacesItemDecoration(10))
    }

    /**
     * Sizes use a vertical list with a gray divider; tap and long tap only notify the view model,
     * which decides what to open through onSizeEditEvent or onSizeMenuEvent.
     */
    private fun setUpSizesViews() {
        binding.sizesAddBtn.setOnClickListener { viewModel.onAddSize() }

        sizesAdapter = MenuItemCreateEditSizesAdapter()
        sizesAdapter.onMenuItemSizeClick = viewModel::onEditSize
        sizesAdapter.onMenuItemSizeLongClick = viewModel::onSizeLongClick
        binding.sizesRecycleView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            // When the drawable lookup returns null, DividerItemDecoration keeps its default
            // divider drawable.
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                setDrawable(it)
            }
        }
        binding.sizesRecycleView.addItemDecoration(dividerItemDecoration)
        binding.sizesRecycleView.adapter = sizesAdapter
    }

    /**
     * A tap on an attribute is only reported to the view model; this fragment changes the shown
     * selection only when onAttributesChangedEvent delivers a new list.
     */
    private fun setupAttributesViews() {
        attributesAdapter = MenuItemAttributesAdapter(editEnabled = true)
        attributesAdapter.onMenuItemAttributeClick = viewModel::onAttributeSelected

        with(binding.attributesRecycleView) {
            // COLUMNS_SPAN_COUNT puts three attributes in each row.
            layoutManager = GridLayoutManager(
                    requireContext(),
                    COLUMNS_SPAN_COUNT)

            addItemDecoration(
                    SpacesItemDecoration(10))

            adapter = attributesAdapter
        }
    }

    /**
     * Main ingredients hide price values, unlike the additional section; both use the same adapter
     * class and divider set-up but report to separate view model methods.
     */
    private fun setUpIngredientsViews() {
        binding.ingredientsAddBtn.setOnClickListener { viewModel.onAddIngredient() }

        ingredientsAdapter = MenuItemCreateEditIngredientsAdapter()
        ingredientsAdapter.onMenuItemIngredientClick = viewModel::onEditIngredient
        ingredientsAdapter.onMenuItemIngredientLongClick = viewModel::onIngredientLongClick
        ingredientsAdapter.showPriceValues = false
        binding.ingredientsRecycleView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                setDrawable(it)
            }
        }
        binding.ingredientsRecycleView.addItemDecoration(dividerItemDecoration)
        binding.ingredientsRecycleView.adapter = ingredientsAdapter
    }

    private fun setUpAdditionalIngredientsViews() {
        binding.additionalIngredientsAddBtn.setOnClickListener { viewModel.onAddAdditionalIngredient() }

        additionalIngredientsAdapter = MenuItemCreateEditIngredientsAdapter()
        additionalIngredientsAdapter.onMenuItemIngredientClick = viewModel::onEditAdditionalIngredient
        additionalIngredientsAdapter.onMenuItemIngredientLongClick = viewModel::onAdditionalIngredientLongClick
        // Additional ingredients show prices, so this adapter also needs the currency set just
        // below.
        additionalIngredientsAdapter.showPriceValues = true

        // The currency is read once from the app session during set-up; a null currency becomes an
        // empty string.
        TomatoApp.getInstance().session.sessionData.currency.let { currency ->
            additionalIngredientsAdapter.currency = currency ?: ""
        }

        binding.additionalIngredientsRecycleView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                setDrawable(it)
            }
        }
        binding.additionalIngredientsRecycleView.addItemDecoration(dividerItemDecoration)
        binding.additionalIngredientsRecycleView.adapter = additionalIngredientsAdapter
    }

    /**
     * Paired items get only a long-click handler; their menu offers delete alone, see
     * onPairedItemLongClick.
     */
    private fun setUpPairedMenuItemsViews() {
        binding.pairedWithAddBtn.setOnClickListener { viewModel.onAddMenuItemPair() }

        pairedMenuItemsAdapter = MenuItemCreateEditPairedWithAdapter()
        pairedMenuItemsAdapter.onMenuItemPairLongClick = viewModel::onPairedItemLongClick
        binding.pairedWithRecycleView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)?.let {
                setDrawable(it)
            }
        }
        binding.pairedWithRecycleView.addItemDecoration(dividerItemDecoration)
        binding.pairedWithRecycleView.adapter = pairedMenuItemsAdapter
    }

    /**
     * Each subscription is made with viewLifecycleOwner, so it is tied to the current view, and a
     * recreated view subscribes again.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            onLoadingStateEvent.observeEvent(viewLifecycleOwner) { loadingState ->
                when (loadingState.status) {
                    LoadingState.Status.RUNNING -> showLading()
                    LoadingState.Status.SUCCESS -> hideLoading()
                    // A failed load closes the screen after a toast; a permission error instead
                    // shows the permission dialog, and whether the screen then closes depends on
                    // the denial type (see showPermissionDeniedError).
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        val error = loadingState.throwable
                        if (error is PermissionsAccessDeniedError) {
                            showPermissionDeniedError(
                                    error.accessDeniedType,
                                    error.intItemAccessType
                            )
                        } else {
                            showToast(error)
                            exitCurrent()
                        }
                    }
                    else -> {}
                }
            }

            onEditModeChangedEvent.observeEvent(viewLifecycleOwner) { setIsEditMode(it) }
            onNameChangedEvent.observeEvent(viewLifecycleOwner) { updateName(it) }
            onDescriptionChangedEvent.observeEvent(viewLifecycleOwner) { updateDescription(it) }

            onMediaObjectsChangedEvent.observeEvent(viewLifecycleOwner) {
                // Builds adapter rows: one MediaItemEntity per media item, then a trailing photo
                // add tile when canAddMore is true. Example: three photos with canAddMore true
                // give four rows, the last being the add tile; null mediaItems with canAddMore
                // true give only the add tile.
                val list = ArrayList<MediaItemBaseViewEntity>()
                val items = it.mediaItems ?: emptyList()
                list.addAll(items.map { MediaItemBaseViewEntity.MediaItemEntity(it) })
                if (it.canAddMore) {
                    list.add(MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.PHOTO))
                }
                updateMedia(list)
            }
            // allowedItemsCount caps how many can be picked, and the current items go along so the
            // picker can list them as non-selectable.
            onAddMediaEvent.observeEvent(viewLifecycleOwner) { onSelectMedia(it.mediaItems, it.allowedItemsCount) }
            onShowMediaEvent.observeEvent(viewLifecycleOwner) { showMediaItemsFullScreen(it.position, it.mediaItems) }

            onAttributesChangedEvent.observeEvent(viewLifecycleOwner) { updateAttributes(it) }

            // A null minutes value is treated as 0, which shows the dash placeholder.
            onCookingTimeMinutesChangedEvent.observeEvent(viewLifecycleOwner) { updateCookingTime(it.value.orZero()) }
            onEditCookingTimeEvent.observeEvent(viewLifecycleOwner) {
                editCookingTime(it)
            }

            onSizesChangedEvent.observeEvent(viewLifecycleOwner) { updateSizes(it.value) }
            // Size long-click menus are handled by DishSizeMoreMenuHandler, which is given this
            // fragment.
            onSizeMenuEvent.observeEvent(viewLifecycleOwner, DishSizeMoreMenuHandler(this@DishMenuItemCreateEditFragment))
            // A null item means a new size and opens the size screen with REQUEST_ADD_SIZE_CODE;
            // otherwise the item is edited with REQUEST_EDIT_SIZE_CODE. Both pass isDefault and
            // the names already in use.
            onSizeEditEvent.observeEvent(viewLifecycleOwner) {
                it.item?.let { item -> onEditSize(it.isDefault, it.existedNames, item) }
                        ?: onAddSize(it.isDefault, it.existedNames)
            }

            onIngredientsChangedEvent.observeEvent(viewLifecycleOwner) { updateIngredients(it.value) }
            onIngredientAddEvent.observeEvent(viewLifecycleOwner) { onAddIngredient(it) }
            onIngredientEditEvent.observeEvent(viewLifecycleOwner) { onEditIngredient(it) }
            onIngredientMoreEvent.observeEvent(viewLifecycleOwner) { onIngredientLongClick(it) }

            onAdditionalIngredientsChangedEvent.observeEvent(viewLifecycleOwner) { updateAdditionalIngredients(it.value) }
            onAdditionalIngredientAddEvent.observeEvent(viewLifecycleOwner) { onAddAdditionalIngredient(it) }
            onAdditionalIngredientEditEvent.observeEvent(viewLifecycleOwner) { onEditAdditionalIngredient(it) }
            onAdditionalIngredientMoreEvent.observeEvent(viewLifecycleOwner) { onAdditionalIngredientLongClick(it) }

            onMenuItemPairsChangedEvent.observeEvent(viewLifecycleOwner) { updateMenuItemPairs(it.value) }
            // first carries the excluded dish ids and second the excluded wine ids, in the
            // parameter order of onAddMenuItemPair.
            onAddMenuItemPairEvent.observeEvent(viewLifecycleOwner) { onAddMenuItemPair(it.first, it.second) }
            onMenuItemPairMoreEvent.observeEvent(viewLifecycleOwner) { onPairedItemLongClick(it) }

            onCookingProcessStepsEvent.observeEvent(viewLifecycleOwner) { updateCookingProcess(it.value) }
            onCookingProcessStepsEditEvent.observeEvent(viewLifecycleOwner) { onEditCookingProcess(it) }
            onPackagingProcessChangedEvent.observeEvent(viewLifecycleOwner) { updatePackagingProcess(it.value) }
            onPackagingProcessStepsEditEvent.observeEvent(viewLifecycleOwner) { onEditPackagingProcess(it) }
            onAdditionalMaterialsChangedEvent.observeEvent(viewLifecycleOwner) { updateAdditionalMaterials(it.value) }
            // first is the current selection and second the items to exclude from the search.
            onAdditionalMaterialsEditEvent.observeEvent(viewLifecycleOwner) { onEditAdditionalMaterials(it.first, it.second) }

            onSavingStateEvent.observeEvent(viewLifecycleOwner) { savingState ->
                when (savingState.status) {
                    LoadingState.Status.RUNNING -> showLading()
                    LoadingState.Status.SUCCESS -> hideLoading()
                    // Unlike a failed load, a failed save keeps the screen open: validation errors
                    // mark fields, permission errors show the dialog, and anything else becomes a
                    // toast.
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        when (val error = savingState.throwable) {
                            is PermissionsAccessDeniedError ->
                                showPermissionDeniedError(error.accessDeniedType, error.intItemAccessType)
                            is ValidationErrors ->
                                validate(error.validationData)
                            else -> showToast(error)
                        }
                    }
                    else -> {}
                }
            }

            // Emitted after a successful save; onResult hands the item back and closes the screen.
            onResultEvent.observeEvent(viewLifecycleOwner) { onResult(it) }
        }
    }

    /**
     * The same layout serves both modes; only the toolbar title changes.
     */
    private fun setIsEditMode(isEditMode: Boolean) {
        binding.toolBar.title = if (isEditMode) getString(R.string.EDIT_MENU_ITEM)
        else getString(R.string.ADD_MENU_ITEM)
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
     * Opens the media picker with this fragment as target; the picked media returns to
     * onActivityResult under REQUEST_CHOOSE_MEDIA_CODE, where MediaPicker.obtainResult unpacks it.
     */
    private fun onSelectMedia(mediaItems: List<MediaObject>, allowedItemsCount: Int) {
        val mediaSpec = TomatoMediaSelection.createForImages(
                count = allowedItemsCount,
                nonSelectableItems = TomatoMediaSelection.toUrisList(mediaItems)
        )
        router?.navigateTo(AppScreens.MediaPickerScreen(
                selectionSpec = mediaSpec,
                _targetFragment = this,
                requestCode = REQUEST_CHOOSE_MEDIA_CODE)
        )
    }

    /**
     * itemPosition picks the starting item within items for the full-screen viewer.
     */
    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
        router?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, items))
    }

    private fun updateAttributes(items: List<MenuItemAttributeTypeViewEntity>) {
        attributesAdapter.submitList(items)
    }

    /**
     * Formats minutes as optional hours plus minutes with localized abbreviations: 135 gives 2 h
     * 15 min, 45 gives 45 min, 60 gives 1 h 0 min. Zero or negative values show a dash.
     */
    private fun updateCookingTime(timeMinutes: Int) {
        if(timeMinutes > 0){
            val hours = timeMinutes / 60
            val minutes = timeMinutes % 60
            val displayTime = buildString {
                if (hours > 0) {
                    append(hours)
                    append(" ")
                    append(getString(R.string.HOURS_ABBREVIATED))
                    append(" ")
                }
                append(minutes)
                append(" ")
                append(getString(R.string.MINUTES_ABBREVIATED))
            }
            binding.cookingTimeValueTextView.text = displayTime
        } else {
            binding.cookingTimeValueTextView.text = " - "
        }
    }

    /**
     * Splits the stored minutes into the picker's hours and minutes, with seconds passed as 0. On
     * confirm the seconds are dropped and the total is rebuilt, so a choice of 2 h 15 min is
     * reported as 135.
     */
    private fun editCookingTime(timeMinutes: Int) {
        val hours = timeMinutes / 60
        val minutes = timeMinutes % 60
        // The transaction from beginTransaction is handed to DialogFragment.show, which adds the
        // dialog and commits it; nothing else is added to it.
        childFragmentManager.beginTransaction().run {
            BarabanTimePickerDialogFragment.newInstance(
                    getString(R.string.SELECT_TIME),
                    hours,
                    minutes,
                    0,
                    false
            ).also {
                it.onConfirmListener = object : BarabanTimePickerDialogFragment.OnConfirmListener {
                    override fun onConfirmResult(hours: Int, minutes: Int, seconds: Int) {
                        viewModel.onCookingTimeEdited(hours * 60 + minutes)
                    }
                }
                it.show(this, BarabanTimePickerDialogFragment::class.java.name)
            }
        }
    }

    /**
     * Non-null lists are copied into a fresh mutable list before submission, so the adapter never
     * receives the view model's own list instance; null is passed through as null.
     */
    private fun updateSizes(items: List<MenuItemSizeViewEntity>?) {
        sizesAdapter.submitList(items?.toMutableList())
    }

    /**
     * The leading 0 is passed to the size screen as is; the new size returns under
     * REQUEST_ADD_SIZE_CODE in the KEY_SIZE extra.
     */
    private fun onAddSize(isDefault: Boolean, existedNames: List<String>) {
        router?.navigateTo(AppScreens.CreateEditMenuItemSizeScreen(
                0,
                isDefault = isDefault,
                targetFragment = this,
                requestCode = REQUEST_ADD_SIZE_CODE,
                existedNames = existedNames
        ))
    }

    /**
     * Same screen as onAddSize but with the size to edit and REQUEST_EDIT_SIZE_CODE, so the result
     * is applied with onSizeEdited rather than onNewSizeAdded.
     */
    private fun onEditSize(isDefault: Boolean, existedNames: List<String>, item: MenuItemSizeViewEntity) {
        router?.navigateTo(AppScreens.CreateEditMenuItemSizeScreen(
                0,
                isDefault = isDefault,
                targetFragment = this,
                requestCode = REQUEST_EDIT_SIZE_CODE,
                size = item,
                existedNames = existedNames
        ))
    }

    /**
     * Unlike sizes and pairs, the list is submitted without copying.
     */
    private fun updateIngredients(items: List<MenuItemIngredientViewEntity>?) {
        ingredientsAdapter.submitList(items)
    }

    /**
     * excludedIds keeps already chosen ingredients out of the search; isAdditional = false and its
     * own request code separate this from onAddAdditionalIngredient, which searches the same
     * DISH_INGREDIENT type.
     */
    private fun onAddIngredient(excludedIds: List<Int>) {
        router?.navigateTo(AppScreens.IngredientsSearchScreen(
                targetFragment = this,
                requestCode = REQUEST_ADD_INGREDIENT_CODE,
                ingredientsType = IntIngredientType.DISH_INGREDIENT,
                isAdditional = false,
                excludedIds = excludedIds
        ))
    }

    /**
     * Reached from onIngredientEditEvent and from the more menu's edit action; the edited
     * ingredient returns under REQUEST_EDIT_INGREDIENT_CODE.
     */
    private fun onEditIngredient(ingredient: MenuItemIngredientViewEntity) {
        router?.navigateTo(AppScreens.IngredientEditScreen(
                type = IntIngredientType.DISH_INGREDIENT,
                isEditMode = true,
                ingredient = ingredient,
                targetFragment = this,
                requestCode = REQUEST_EDIT_INGREDIENT_CODE
        ))
    }

    /**
     * The ingredient image name is wrapped in a MediaObject for the menu header, with a recipe
     * placeholder drawable; delete goes to the view model while edit reopens the edit screen
     * directly.
     */
    private fun onIngredientLongClick(ingredient: MenuItemIngredientViewEntity) {
        showMoreMenu(
                title = ingredient.name,
                mediaObject = MediaObject(fileName = ingredient.image),
                resId = R.drawable.ic_recipes_placeholder_small,
                onDelete = { viewModel.onRemoveIngredient(ingredient) },
                onEdit = { onEditIngredient(ingredient) },
        )
    }

    private fun updateAdditionalIngredients(items: List<MenuItemIngredientViewEntity>?) {
        additionalIngredientsAdapter.submitList(items)
    }

    /**
     * Same search as for main ingredients but with isAdditional = true and its own request code,
     * so results land in onNewAdditionalIngredientAdded.
     */
    private fun onAddAdditionalIngredient(excludedIds: List<Int>) {
        router?.navigateTo(AppScreens.IngredientsSearchScreen(
                targetFragment = this,
                requestCode = REQUEST_ADD_ADDITIONAL_INGREDIENT_CODE,
                ingredientsType = IntIngredientType.DISH_INGREDIENT,
                isAdditional = true,
                excludedIds = excludedIds
        ))
    }

    /**
     * The edited ingredient returns under REQUEST_EDIT_ADDITIONAL_INGREDIENT_CODE and is applied
     * with onAdditionalIngredientEdited.
     */
    private fun onEditAdditionalIngredient(ingredient: MenuItemIngredientViewEntity) {
        router?.navigateTo(AppScreens.IngredientEditScreen(
                type = IntIngredientType.DISH_INGREDIENT,
                isEditMode = true,
                ingredient = ingredient,
                targetFragment = this,
                requestCode = REQUEST_EDIT_ADDITIONAL_INGREDIENT_CODE
        ))
    }

    /**
     * Mirrors onIngredientLongClick but removes from, and edits within, the additional list.
     */
    private fun onAdditionalIngredientLongClick(ingredient: MenuItemIngredientViewEntity) {
        showMoreMenu(
                title = ingredient.name,
                mediaObject = MediaObject(fileName = ingredient.image),
                resId = R.drawable.ic_recipes_placeholder_small,
                onDelete = { viewModel.onRemoveAdditionalIngredient(ingredient) },
                onEdit = { onEditAdditionalIngredient(ingredient) },
        )
    }

    /**
     * Copied into a fresh mutable list before submission, as for sizes.
     */
    private fun updateMenuItemPairs(items: List<MenuItemPairViewEntity>?) {
        pairedMenuItemsAdapter.submitList(items?.toMutableList())
    }

    /**
     * The type list 1, 2 is passed to the search screen as is, with dish and wine ids excluded
     * separately; the chosen item returns in KEY_MENU_ITEM.
     */
    private fun onAddMenuItemPair(excludedDishIds: List<Int>, excludedWineIds: List<Int>) {
        router?.navigateTo(AppScreens.SearchMenuItemsScreen(
                menuItemTypes = listOf(1, 2),
                excludeDishIdsList = excludedDishIds,
                excludeWineIdsList = excludedWineIds,
                targetFragment = this,
                requestCode = REQUEST_ADD_MENU_ITEM_PAIR_CODE
        ))
    }

    /**
     * The first image heads the menu, or null when there are none, with a dish placeholder
     * drawable; no edit action is passed, so the menu offers delete only.
     */
    private fun onPairedItemLongClick(itemPair: MenuItemPairViewEntity) {
        showMoreMenu(
                title = itemPair.name,
                mediaObject = itemPair.images.firstOrNull(),
                resId = R.drawable.no_dish_small,
                onDelete = { viewModel.onMenuItemPairRemove(itemPair) },
        )
    }

    /**
     * A null list counts as zero steps; the count both picks the plural form and fills the value,
     * so 3 steps give the plural text formatted with 3.
     */
    private fun updateCookingProcess(items: List<MenuItemProcessStepViewEntity>?) {
        val stepsCount = items?.size.orZero()
        binding.cookingProcessValueTextView.text = resources.getQuantityString(R.plurals.STEPS_WITH_VALUE_PLURAL, stepsCount, stepsCount)
    }

    /**
     * Process type 1 and REQUEST_COOKING_PROCESS_STEPS_EDIT_CODE tell this apart from the
     * packaging editor, which opens the same screen.
     */
    private fun onEditCookingProcess(items: List<MenuItemProcessStepViewEntity>) {
        router?.navigateTo(AppScreens.ProcessEditScreen(
                steps = items,
                targetFragment = this,
                requestCode = REQUEST_COOKING_PROCESS_STEPS_EDIT_CODE,
                processType = 1
        ))
    }

    private fun updatePackagingProcess(items: List<MenuItemProcessStepViewEntity>?) {
        val stepsCount = items?.size.orZero()
        binding.packagingProcessValueTextView.text = resources.getQuantityString(R.plurals.STEPS_WITH_VALUE_PLURAL, stepsCount, stepsCount)
    }

    /**
     * Same editor with process type 2; the returned steps are read under the same
     * KEY_COOKING_STEPS extra as for cooking but routed to onPackagingProcessEdited by request
     * code.
     */
    private fun onEditPackagingProcess(items: List<MenuItemProcessStepViewEntity>) {
        router?.navigateTo(AppScreens.ProcessEditScreen(
                steps = items,
                targetFragment = this,
                requestCode = REQUEST_PACKAGING_PROCESS_STEPS_EDIT_CODE,
                processType = 2
        ))
    }

    /**
     * Only the number of selected materials is shown, a null list counting as zero.
     */
    private fun updateAdditionalMaterials(items: List<AdditionalMaterialViewEntity>?) {
        val selectedCount = items?.size.orZero()
        binding.seeAlsoCountValueTextView.text = getString(R.string.ITEMS_SELECTED, selectedCount)
    }

    /**
     * The type list 1, 6, 2 is forwarded unchanged; the edited selection returns as a list under
     * KEY_ITEMS.
     */
    private fun onEditAdditionalMaterials(items: List<AdditionalMaterialViewEntity>, excludedItems: List<AdditionalMaterialViewEntity>) {
        router?.navigateTo(AppScreens.AdditionalMaterialsSearchScreen(
                items = items,
                excludedItems = excludedItems,
                types = listOf(1, 6, 2),
                targetFragment = this,
                requestCode = REQUEST_ADDITIONAL_MATERIALS_EDIT_CODE
        ))
    }

    /**
     * Each action is offered only when its callback is given, since the dialog gets onEdit != null
     * and onDelete != null as flags; the false between them is passed as a constant. Internal so
     * other code in the module can open this menu.
     */
    internal fun showMoreMenu(title: String?,
                             subtitle: String? = null,
                             mediaObject: MediaObject? = null,
                             @DrawableRes resId: Int = 0,
                             onDelete: (() -> Unit)? = null,
                             onEdit: (() -> Unit)? = null,
    ) {
        MoreMenuBottomSheetDialogFragment.newInstance(
                title,
                subtitle,
                mediaObject,
                resId,
                onEdit != null,
                false,
                onDelete != null
        ).also {
            // Each override calls its callback with a safe call, so an action without a callback
            // does nothing when invoked.
            it.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    onEdit?.invoke()
                }

                override fun onDelete() {
                    onDelete?.invoke()
                }
            }
            it.show(childFragmentManager, it.tag)
        }
    }

    private fun onResult(result: DishMenuItemViewEntity) {
        // результат передаем тому фрагменту (и его id) с которого перешли на экран создание - редактирования
        val fragmentToSendResult = targetFragment
        val fragmentRequestCodeToSendResult = targetRequestCode
        // The saved item goes in the KEY_MENU_ITEM extra; the receiving fragment must read that
        // key.
        val intent = Intent().apply {
            putExtra("KEY_MENU_ITEM", result)
        }
        // Calls the target's onActivityResult directly with RESULT_OK and the stored request code;
        // with no target the call is skipped, and exitCurrent still runs.
        fragmentToSendResult?.onActivityResult(
                fragmentRequestCodeToSendResult,
                RESULT_OK,
                intent
        )

        exitCurrent()
    }

    /**
     * Loading and saving share this one full-screen loader.
     */
    private fun showLading() {
        binding.loadingView.fullScreenLoadingView.setVisibleOrGone(true)
    }

    private fun hideLoading() {
        binding.loadingView.fullScreenLoadingView.setVisibleOrGone(false)
    }

    /**
     * The dismiss listener closes the screen only for PermissionAccessRead; other denial types
     * leave the user on the form, whichever button dismissed the dialog.
     */
    private fun showPermissionDeniedError(errorType: Permissions.AccessDeniedType, intItemAccessType: Int) {
        this.showPermissionDeniedError(
                PermissionDeniedErrorDialogBundle(
                        accessDeniedType = errorType,
                        intItemAccessType = intItemAccessType,
                        onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                            override fun onDismissed(isPositiveAction: Boolean) {
                                if (errorType == Permissions.AccessDeniedType.PermissionAccessRead)
                                    exitCurrent()
                            }
                        }))
    }

    /**
     * Only entry 0 is checked, and only errorId 1 sets the title error text; any other outcome
     * clears it. If any entry is invalid, the scroll view moves to the title field.
     */
    private fun validate(validationData: ValidationData) {
        binding.titleInputLayout.error =
                if (validationData[0]?.errorId == 1)
                    getString(R.string.ERROR_EMPTY_HEADER)
                else null

        if(!validationData.isAllValid()) {
            binding.nestedScrollView.smoothScrollToView(binding.titleInputLayout)
        }
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // Hides the placeholder under the save button while the keyboard is shown.
        binding.nextBtnPlacementView.visibility = View.GONE
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // The placeholder comes back 200 ms after the keyboard hides.
        binding.nextBtnPlacementView.postDelayed({
            try {
                // view is checked before viewLifecycleOwner because that getter throws when the
                // fragment has no view, which the delay makes possible. Any other throwable is
                // logged instead of crashing.
                if(view == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                        Lifecycle.State.INITIALIZED)){
                    return@postDelayed
                }
                binding.nextBtnPlacementView.visibility = View.VISIBLE
            } catch (ex: Throwable){
                Logger.logErrorMessage(ex.message, ex)
            }
        }, 200)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; cancelled results and unknown request codes are ignored, and
        // null data or a missing extra is skipped through the safe calls.
        if(resultCode == RESULT_OK) {
            when(requestCode) {
                REQUEST_CHOOSE_MEDIA_CODE -> {
                    val result = MediaPicker.obtainResult(data)
                    viewModel.onNewMediaAdded(result)
                }

                // Add and edit read the same KEY_INGREDIENT extra; only the request code decides
                // which view model method applies it.
                REQUEST_ADD_INGREDIENT_CODE -> {
                    val ingredient = data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")
                    ingredient?.let { viewModel.onNewIngredientAdded(it) }
                }

                REQUEST_EDIT_INGREDIENT_CODE -> {
                    val ingredient = data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")
                    ingredient?.let { viewModel.onIngredientEdited(it) }
                }

                REQUEST_ADD_ADDITIONAL_INGREDIENT_CODE -> {
                    val ingredient = data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")
                    ingredient?.let { viewModel.onNewAdditionalIngredientAdded(it) }
                }

                REQUEST_EDIT_ADDITIONAL_INGREDIENT_CODE -> {
                    val ingredient = data?.getParcelableExtra<MenuItemIngredientViewEntity>("KEY_INGREDIENT")
                    ingredient?.let { viewModel.onAdditionalIngredientEdited(it) }
                }

                REQUEST_ADD_SIZE_CODE -> {
                    val size = data?.getParcelableExtra<MenuItemSizeViewEntity>("KEY_SIZE")
                    size?.let { viewModel.onNewSizeAdded(it) }
                }

                REQUEST_EDIT_SIZE_CODE -> {
                    val size = data?.getParcelableExtra<MenuItemSizeViewEntity>("KEY_SIZE")
                    size?.let { viewModel.onSizeEdited(it) }
                }

                // Both process editors return steps under KEY_COOKING_STEPS; the request code
                // alone selects cooking or packaging.
                REQUEST_COOKING_PROCESS_STEPS_EDIT_CODE -> {
                    val steps = data?.getParcelableArrayListExtra<MenuItemProcessStepViewEntity>("KEY_COOKING_STEPS")
                    steps?.let { viewModel.onCookingProcessEdited(it) }
                }

                REQUEST_PACKAGING_PROCESS_STEPS_EDIT_CODE -> {
                    val steps = data?.getParcelableArrayListExtra<MenuItemProcessStepViewEntity>("KEY_COOKING_STEPS")
                    steps?.let { viewModel.onPackagingProcessEdited(it) }
                }

                REQUEST_ADDITIONAL_MATERIALS_EDIT_CODE -> {
                    val items = data?.getParcelableArrayListExtra<AdditionalMaterialViewEntity>("KEY_ITEMS")
                    items?.let { viewModel.onAdditionalMaterialsEdited(it) }
                }

                REQUEST_ADD_MENU_ITEM_PAIR_CODE -> {
                    val menuItem = data?.getParcelableExtra<MenuItemPairViewEntity>("KEY_MENU_ITEM")
                    menuItem?.let { viewModel.onNewMenuItemPairAdded(menuItem) }
                }
            }
        }
    }

    companion object {
        private const val COLUMNS_SPAN_COUNT = 3

        /**
         * Request codes must stay distinct, since onActivityResult dispatches on the value alone;
         * they are also handed to the other screens as requestCode.
         */
        private const val REQUEST_ADD_SIZE_CODE = 5
        private const val REQUEST_EDIT_SIZE_CODE = 6

        private const val REQUEST_ADD_INGREDIENT_CODE = 1
        private const val REQUEST_EDIT_INGREDIENT_CODE = 2

        private const val REQUEST_ADD_ADDITIONAL_INGREDIENT_CODE = 3
        private const val REQUEST_EDIT_ADDITIONAL_INGREDIENT_CODE = 4

        private const val REQUEST_COOKING_PROCESS_STEPS_EDIT_CODE = 9
        private const val REQUEST_PACKAGING_PROCESS_STEPS_EDIT_CODE = 10

        private const val REQUEST_CHOOSE_MEDIA_CODE = 542

        private const val REQUEST_ADDITIONAL_MATERIALS_EDIT_CODE = 11

        private const val REQUEST_ADD_MENU_ITEM_PAIR_CODE = 12

        /**
         * Stores both ids in the fragment arguments under KEY_CATEGORY_ID and KEY_ITEM_ID;
         * whatever reads the arguments must use these exact key strings.
         */
        fun newInstance(categoryId: Int, menuItemId: Int): DishMenuItemCreateEditFragment {
            val bundle = Bundle().apply {
                putInt("KEY_CATEGORY_ID", categoryId)
                putInt("KEY_ITEM_ID", menuItemId)
            }
            return DishMenuItemCreateEditFragment().also { it.arguments = bundle }
        }
    }
}
