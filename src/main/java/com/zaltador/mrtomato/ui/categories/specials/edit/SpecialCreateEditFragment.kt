/*
 * Runs the screen for creating or editing a special: user input is forwarded to
 * SpecialCreateEditViewModel, and its LiveData is written back into the same views. Text listeners
 * and button clicks call view model methods, while the observers registered in onInitObservers
 * fill the fields, the media grid and the dish and drink lists. One-off SpecialCreateEditUiEvent
 * values drive navigation to the media picker or item search, the per-item bottom sheet, the
 * loading overlay, permission dialogs and exit. Picker and search results come back through
 * onActivityResult and are handed to the view model. Save failures arrive as a FAILED loading
 * state; ValidationErrors are shown on fields, and the topmost one is scrolled into view.
 */
package com.zaltador.mrtomato.ui.categories.specials.edit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentEditSpecialBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaType
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.specials.edit.entity.SpecialCreateEditUiEvent
import com.zaltador.mrtomato.ui.categories.specials.edit.validation.SpecialCreateEditValidation
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.EditMediaBundle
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
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.ui.categories.specials.common.adapter.SpecialsItemsAdapter
import com.zaltador.mrtomato.utils.addItemDividerVertical
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.setCharLimitForDecimal
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class SpecialCreateEditFragment : BaseFragment() {

    companion object {
        /**
         * Request codes for screens opened with this fragment as the result target;
         * onActivityResult tells results apart only by these values, so the two must differ.
         */
        private const val REQ_PICK_MEDIA = 542
        private const val REQ_SELECT_ITEM = 1

        /**
         * Puts the id into arguments under "KEY_ID"; nothing in this class reads it back.
         */
        fun newInstance(id: Int): SpecialCreateEditFragment {
            return SpecialCreateEditFragment().apply {
                arguments = bundleOf(
                    "KEY_ID" to id
                )
            }
        }
    }

    /**
     * The view model is built from the app session plus the value the savedStateViewModels
     * delegate passes in as it.
     */
    private val viewModel: SpecialCreateEditViewModel by savedStateViewModels {
        val app = TomatoApp.getInstance()
        SpecialCreateEditViewModel(app.session, it)
    }

    private val binding by viewBinding { FragmentEditSpecialBinding.inflate(layoutInflater) }

    /**
     * The three adapters are created in onSetUpViews; setMedia, setDishes and setDrinks use them,
     * so they must exist before any of those observers delivers a value.
     */
    private lateinit var imagesAdapter: CreateEditMediaAdapter

    private lateinit var dishesAdapter: SpecialsItemsAdapter

    private lateinit var drinksAdapter: SpecialsItemsAdapter

    /**
     * The container is ignored; the view comes from the binding, which inflates with the
     * fragment's own layoutInflater.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.DailySpecialCreate

    /**
     * The text listeners below feed the view model, and the observers write the same values back
     * into these fields through updateTextIfNotEquals, so each change makes a round trip through
     * the view model.
     */
    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        binding.uploadPhotoView.setOnClickListener { viewModel.onAddMedia() }

        binding.priceEditText.setCharLimitForDecimal(6, 2)

        setUpImagesRecyclerView()
        setUpDishesRecyclerView()
        setUpWinesRecyclerView()

        binding.addDishBtn.setOnClickListener { viewModel.onAddDish() }
        binding.addWineBtn.setOnClickListener { viewModel.onAddAlcohol() }

        binding.titleEditText.addTextChangedListener {
            viewModel.onNameChanged(it?.toString())
        }

        binding.descriptionEditText.addTextChangedListener {
            viewModel.onDescriptionChanged(it?.toString())
        }

        binding.priceEditText.addTextChangedListener {
            viewModel.onPriceChanged(it?.toString())
        }

        // Old errors are cleared first; new ones only appear if the save ends in a FAILED loading
        // state carrying ValidationErrors.
        binding.applyBtn.setOnClickListener {
            clearValidationResults()
            viewModel.onSave()
        }

    }

    /**
     * Builds a ValidationData with no errors for every SpecialCreateEditValidation view and runs
     * it through the normal display path. Messages from an earlier attempt are removed before the
     * next save runs.
     */
    private fun clearValidationResults() {
        ValidationData.createWithNoErrors(SpecialCreateEditValidation.Views.values())
            .also { displayValidationResults(it) }
    }

    private fun setUpImagesRecyclerView() {
        imagesAdapter = CreateEditMediaAdapter().apply {
            setOnMediaItemAdd(viewModel::onAddMedia)
            setOnMediaItemRemove(viewModel::onRemoveImage)
            setOnMediaItemClick(viewModel::onImageSelected)
        }
        binding.imagesRecyclerView.apply {
            // Media tiles are laid out two per row, with 10 passed as the spacing decoration.
            layoutManager = GridLayoutManager(this@SpecialCreateEditFragment.context, 2)
            addItemDecoration(SpacesItemDecoration(10))
            adapter = imagesAdapter
        }
    }

    private fun setUpDishesRecyclerView() {
        dishesAdapter = SpecialsItemsAdapter().apply {
            // Dish and drink lists share SpecialsItemsAdapter; only the view model callbacks
            // differ, so a click tells the view model which list it came from.
            onItemClick = viewModel::onDishClick
            onItemLongClick = viewModel::onDishLongClick
        }
        binding.dishesRecyclerView.run {
            layoutManager = LinearLayoutManager(this@SpecialCreateEditFragment.context)
            addItemDividerVertical(requireContext())
            adapter = dishesAdapter
        }
    }

    private fun setUpWinesRecyclerView() {
        drinksAdapter = SpecialsItemsAdapter().apply {
            onItemClick = viewModel::onDrinkClick
            onItemLongClick = viewModel::onWineLongClick
        }
        binding.winesRecyclerView.run {
            layoutManager = LinearLayoutManager(this@SpecialCreateEditFragment.context)
            addItemDividerVertical(requireContext())
            adapter = drinksAdapter
        }
    }

    /**
     * Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and are
     * registered again with a new view.
     */
    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.chainType.observe(viewLifecycleOwner, ::updateByChainType)
        viewModel.isEditMode.observe(viewLifecycleOwner, ::setIsEditMode)
        viewModel.name.observe(viewLifecycleOwner, ::setName)
        viewModel.mediaBundle.observe(viewLifecycleOwner, ::setMedia)
        viewModel.description.observe(viewLifecycleOwner, ::setDescription)
        viewModel.price.observe(viewLifecycleOwner) { setPrice(it.value) }
        viewModel.currency.observe(viewLifecycleOwner, ::setCurrency)
        viewModel.dishes.observe(viewLifecycleOwner, ::setDishes)
        viewModel.drinks.observe(viewLifecycleOwner, ::setDrinks)
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::performUiEvent)
    }

    private fun updateByChainType(chainType: Int) {
        // Only a chain type of exactly 1 shows the section holding the dish and drink lists; any
        // other value hides it.
        val isFullFeatured = chainType == 1
        binding.itemsView.visibility = if (isFullFeatured) View.VISIBLE else View.GONE
    }

    private fun setIsEditMode(isEditMode: Boolean) {
        val res = if (isEditMode) R.string.EDIT else R.string.ADD_NEW
        binding.toolBar.title = getString(res)
    }

    private fun setMedia(bundle: EditMediaBundle) {
        // Null or empty media hides the grid and shows the upload button. For null the adapter is
        // not updated at all; for an empty list it still gets the add tile when more can be added.
        val hasItems = !bundle.mediaItems.isNullOrEmpty()
        setImagesVisible(hasItems)
        bundle.mediaItems?.let { media ->
            mutableListOf<MediaItemBaseViewEntity>()
                .apply {
                    // Example: three media with canAddMore true gives four entries, three media
                    // tiles followed by one add tile.
                    addAll(media.map { MediaItemBaseViewEntity.MediaItemEntity(it) })
                    if (bundle.canAddMore) {
                        add(MediaItemBaseViewEntity.AddMediaItemEntity(MediaType.ALL))
                    }
                }.also(imagesAdapter::submitList)
        }
    }

    /**
     * Exactly one of the grid and the upload button is visible at a time.
     */
    private fun setImagesVisible(visible: Boolean) {
        binding.imagesRecyclerView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.uploadPhotoView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    private fun setName(name: String?) {
        binding.titleEditText.updateTextIfNotEquals(name)
    }

    private fun setDescription(description: String?) {
        binding.descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun setPrice(price: String?) {
        binding.priceEditText.updateTextIfNotEquals(price)
    }

    private fun setCurrency(currency: String?) {
        binding.currencyTextView.text = currency
    }

    private fun setDishes(dishes: List<MenuItemPairViewEntity>) {
        dishesAdapter.submitList(dishes)
    }

    private fun setDrinks(wines: List<MenuItemPairViewEntity>) {
        drinksAdapter.submitList(wines)
    }

    private fun performUiEvent(event: SpecialCreateEditUiEvent) {
        when (event) {
            is SpecialCreateEditUiEvent.SelectMedia -> {
                selectMedia(
                    mediaItems = event.addMediaBundle.mediaItems,
                    itemsCount = event.addMediaBundle.allowedItemsCount
                )
            }
            is SpecialCreateEditUiEvent.AddDish -> addDish(event.excludedIds)
            is SpecialCreateEditUiEvent.ShowMoreMenuForDish -> {
                showMoreMenuForDish(event.moreMenuBundle)
            }
            is SpecialCreateEditUiEvent.AddDrink -> addDrink(event.excludedIds)
            is SpecialCreateEditUiEvent.ShowMoreMenuForDrink -> {
                showMoreMenuForDrink(event.moreMenuBundle)
            }
            is SpecialCreateEditUiEvent.DisplayLoadingState -> handleLoadingState(event.loadingState)
            is SpecialCreateEditUiEvent.ShowPermissionDeniedError -> {
                showPermissionDeniedError(event.accessDeniedType)
            }
            is SpecialCreateEditUiEvent.Exit -> exitCurrent()
        }
    }

    /**
     * Passes the allowed count and the current media as URIs so the picker starts with them; the
     * result returns under REQ_PICK_MEDIA.
     */
    private fun selectMedia(mediaItems: List<MediaObject>, itemsCount: Int) {
        TomatoMediaSelection.createForMediaMultiple(
            itemsCount,
            TomatoMediaSelection.toUrisList(mediaItems)
        ).also { spec ->
            getRouter()?.navigateTo(AppScreens.MediaPickerScreen(spec, this, REQ_PICK_MEDIA))
        }
    }

    /**
     * Dish search passes listOf(1) and puts the excluded ids in the second list; drink search
     * passes listOf(2) with the ids in the third. Both use REQ_SELECT_ITEM, so onActivityResult
     * hands either result to viewModel.onItemAdded without knowing which list it is for.
     */
    private fun addDish(excludedIds: List<Int>) {
        getRouter()?.navigateTo(
            AppScreens.SearchMenuItemsScreen(
                listOf(1),
                excludedIds,
                emptyList(),
                this,
                REQ_SELECT_ITEM
            )
        )
    }

    private fun addDrink(excludedIds: List<Int>) {
        getRouter()?.navigateTo(
            AppScreens.SearchMenuItemsScreen(
                listOf(2),
                emptyList(),
                excludedIds,
                this,
                REQ_SELECT_ITEM
            )
        )
    }

    /**
     * The position is captured when the menu opens, and it is passed to onRemoveDish if delete is
     * chosen.
     */
    private fun showMoreMenuForDish(menuBundle: MoreMenuBundle) {
        showMoreMenu(
            title = menuBundle.title,
            mediaObject = menuBundle.mediaFile,
            resId = R.drawable.no_dish,
            onDelete = {
                viewModel.onRemoveDish(menuBundle.position)
            }
        )
    }

    private fun showMoreMenuForDrink(menuBundle: MoreMenuBundle) {
        showMoreMenu(
            title = menuBundle.title,
            mediaObject = menuBundle.mediaFile,
            resId = R.drawable.ic_wine_placeholder,
            onDelete = {
                viewModel.onRemoveDrink(menuBundle.position)
            }
        )
    }

    /**
     * Opens the bottom sheet with the item's title, media or placeholder drawable and fixed flags;
     * only onDelete is overridden on its listener, which calls the given callback.
     */
    fun showMoreMenu(
        title: String?,
        mediaObject: MediaObject? = null,
        resId: Int = 0,
        onDelete: () -> Unit
    ) {
        val fragment = MoreMenuBottomSheetDialogFragment.newInstance(
            title,
            null,
            mediaObject,
            resId,
            false,
            false,
            true
        )
        fragment.listener = object : MoreMenuBottomSheetDialogFragment.Listener {
            override fun onDelete() {
                onDelete.invoke()
            }
        }
        // The sheet is shown in childFragmentManager, which ties it to this fragment.
        fragment.show(childFragmentManager, fragment.tag)
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS hide the overlay, and RUNNING hides the keyboard before showing it.
        // FAILED handles the error first, then hides the overlay. Any other status is ignored.
        when (loadingState.status) {
            LoadingState.Status.COLD,
            LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                hideKeyboard()
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                handleError(loadingState.throwable)
                hideLoading()
            }
            else -> {
                //NO-OP
            }
        }
    }

    /**
     * A null error does nothing. UnauthorizedError and PermissionsChangedError show no toast here,
     * and any other error becomes a toast.
     */
    private fun handleError(error: Throwable?) {
        when {
            error is ValidationErrors ->
                applyValidation(error.validationData)
            error is UnauthorizedError ||
                    error is PermissionsChangedError -> {
                // skip
            }
            error != null -> {
                showToast(error)
            }
        }
    }

    private fun applyValidation(validationData: ValidationData) {
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    private fun displayValidationResults(validationData: ValidationData) {
        // Keys 0, 1 and 2 map to title, price and the "at least one item" text; other keys are
        // ignored. An errorId of 0 maps to a null message, which clears a layout's error.
        validationData.forEach { (viewName, validationError) ->
            when (viewName) {
                0 -> {
                    binding.titleInputLayout.error = validationError.errorId.getErrorString()
                }
                2 -> {
                    // The message text is visible only when the errorId is nonzero; a zero id
                    // hides it and sets its text to null.
                    binding.atLeastOneErrorText.visibility =
                        if (validationError.errorId != 0) View.VISIBLE else View.GONE
                    binding.atLeastOneErrorText.text = validationError.errorId.getErrorString()
                }
                1 -> {
                    binding.priceInputLayout.error = validationError.errorId.getErrorString()
                }
            }
        }
    }

    private fun scrollToTopError(validationData: ValidationData) {
        // Keeps keys with nonzero errorIds and maps them to views, dropping keys without one. It
        // scrolls to the view that getHighestIn picks within scrollView; if no view is left, it
        // does not scroll.
        validationData
            .filter { it.value.errorId != 0 }
            .keys
            .mapNotNull { getValidationViewByKey(it) }
            .getHighestIn(binding.scrollView)
            ?.also {
                binding.scrollView.smoothScrollToView(it)
            }
    }

    /**
     * Must stay in step with the keys handled in displayValidationResults.
     */
    private fun getValidationViewByKey(viewKey: Int): View? = when (viewKey) {
        0 -> binding.titleInputLayout
        1 -> binding.priceInputLayout
        2 -> binding.atLeastOneErrorText
        else -> null
    }

    /**
     * Example: id 2 gives the too-many-symbols message with 170 passed as its argument. Ids 0 and
     * 4, and any other unlisted value, give null.
     */
    private fun Int.getErrorString() = when (this) {
        1 -> getString(R.string.ERROR_EMPTY_FIELD)
        2 -> {
            getString(R.string.ERROR_NO_MORE_SYMBOLS, 170)
        }
        3 -> {
            getString(R.string.ERROR_AT_LEAST_ONE_DISH_OR_DRINK_MUST_BE_ADDED)
        }
        5 -> {
            getString(R.string.ERROR_INVALID_PRICE_FORMAT)
        }
        else -> null
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are dropped without telling the view model.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQ_PICK_MEDIA -> {
                    // A null picker result becomes an empty list, so onMediaAdded always gets a
                    // list.
                    val result = MediaPicker.obtainResult(data).orEmpty()
                    viewModel.onMediaAdded(result)
                }
                REQ_SELECT_ITEM -> {
                    // A missing "KEY_MENU_ITEM" extra or missing data skips the call.
                    data?.getParcelableExtra<MenuItemPairViewEntity>("KEY_MENU_ITEM")
                        ?.let { viewModel.onItemAdded(it) }
                }
            }
        }
    }

    /**
     * Wraps the access type in a dialog bundle for the showPermissionDeniedError overload that
     * takes a bundle.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(byLink: Boolean) {
                        // Only a denied read permission leaves the screen on dismiss; the byLink
                        // flag is not used.
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            viewModel.onBack()
                        }
                    }
                }
            )
        )
    }

}
