/*
 * Runs a create-or-edit form for a strong-alcohol menu item, with text fields, a media strip, a
 * method-type list, a size list, a country picker and linked additional materials. Clicks and
 * adapter callbacks are forwarded to the view model, which holds the form state and pushes it back
 * through LiveData observers and one-shot UI events. The fragment turns those events into
 * navigation, dialogs, a loading overlay and field errors. Typed text is read from the edit texts
 * only on save or pause, through the inputBundle getter. Child screens answer through
 * onActivityResult by request code, and the finished item goes to the target fragment the same
 * way.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.UnauthorizedError
import com.zaltador.mrtomato.databinding.FragmentBarStrongAlcoholItemCreateEditBinding
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemCreateEditSizesAdapter
import com.zaltador.mrtomato.ui.categories.menu.entity.CreateEditSizeBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity.BarStrongAlcoholItemCreateEditInputBundle
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity.BarStrongAlcoholItemCreateEditUiEvent
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.entity.CountrySelectionBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.adapter.AttributeSelectionAdapter
import com.zaltador.mrtomato.ui.common.adapter.CreateEditMediaAdapter
import com.zaltador.mrtomato.ui.common.entity.AttributeSelectionViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemBaseViewEntity
import com.zaltador.mrtomato.ui.common.entity.MediaItemsAddBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.validation.ValidationData
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.media.picker.MediaPicker
import com.zaltador.mrtomato.ui.media.picker.TomatoMediaSelection
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.addItemDividerVertical
import com.zaltador.mrtomato.utils.getHighestIn
import com.zaltador.mrtomato.utils.setCharLimitForDecimal
import com.zaltador.mrtomato.utils.smoothScrollToView
import com.zaltador.mrtomato.utils.updateTextIfNotEquals

class BarStrongAlcoholItemCreateEditFragment : BaseFragment() {

    /**
     * The delegate hands the factory lambda a saved-state handle as `it`. The view model receives
     * that handle and the session taken from the app singleton.
     */
    private val viewModel: BarStrongAlcoholItemCreateEditViewModel by savedStateViewModels {
        BarStrongAlcoholItemCreateEditViewModel(handle = it, session = TomatoApp.getInstance().session)
    }

    companion object {

        /**
         * Caps how many picker rows are visible at once; it is passed only to the country
         * PickerDialogFragment.
         */
        const val COUNTRIES_PICKER_MAX_VISIBLE_ITEMS = 5

        /**
         * Stores both IDs in the fragment's arguments under string keys. Nothing in this class
         * reads them back itself.
         */
        fun newInstance(categoryId: Int, menuItemId: Int): BarStrongAlcoholItemCreateEditFragment {
            val fragment = BarStrongAlcoholItemCreateEditFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_CATEGORY_ID", categoryId)
            bundle.putInt("KEY_ITEM_ID", menuItemId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inflated with the fragment's own layoutInflater and no parent. onCreateView then returns
     * this root instead of inflating anything.
     */
    private val binding by viewBinding {
        FragmentBarStrongAlcoholItemCreateEditBinding.inflate(layoutInflater)
    }

    /**
     * Adapters are lazy, so they and their callbacks are created on first use in the set-up
     * methods. Each callback only forwards to the view model and keeps no state of its own.
     */
    private val mediaAdapter by lazy {
        CreateEditMediaAdapter().apply {
            onMediaItemAdd = { viewModel.onAddMedia() }
            onMediaItemRemove = { viewModel.onRemoveMediaItem(it) }
            onMediaItemClick = { viewModel.onMediaItemClick(it) }
        }
    }

    private val sizesAdapter by lazy {
        MenuItemCreateEditSizesAdapter().apply {
            onMenuItemSizeClick = { viewModel.onEditSize(it) }
            onMenuItemSizeLongClick = { viewModel.onSizeLongClick(it) }
        }
    }

    private val methodTypeAdapter by lazy {
        AttributeSelectionAdapter { viewModel.onMethodTypeChanged(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Only RESULT_OK results are routed, so a cancelled child screen changes nothing. Each branch
     * reads its own extra, and a missing extra means no call. The media branch is the exception: a
     * null picker result becomes an empty list, so onMediaItemsAdded still runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 542: media picker, 5: new size, 6: edited size, 11: additional materials
            when (requestCode) {
                542 -> viewModel.onMediaItemsAdded(MediaPicker.obtainResult(data) ?: emptyList())
                // Pairs with onCreateEditSize. A size screen opened with a null bundle.item used
                // code 5 and arrives here as a new size. One opened with an existing item used 6
                // and goes to onSizeEdited.
                5 -> data?.getParcelableExtra<MenuItemSizeViewEntity>("KEY_SIZE")?.let(viewModel::onNewSizeAdded)
                6 -> data?.getParcelableExtra<MenuItemSizeViewEntity>("KEY_SIZE")?.let(viewModel::onSizeEdited)
                11 -> data?.getParcelableArrayListExtra<AdditionalMaterialViewEntity>("KEY_ITEMS")
                    ?.let(viewModel::onAdditionalMaterialsEdited)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The edit texts have no change listeners here. So pausing, for example when a child
        // screen opens, is one of only two points where typed text reaches the view model. The
        // other is the save button.
        viewModel.saveValues(inputBundle)
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // Hidden at once when the keyboard appears. It is restored only after a delay in
        // onKeyboardHided.
        binding.nextBtnPlacementView.visibility = View.GONE
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // The restore is posted 200 ms later rather than done at once. Any exception thrown inside
        // the delayed action is logged, not rethrown.
        binding.nextBtnPlacementView.postDelayed({
            try {
                // the view may already be gone when the delayed action runs
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    binding.nextBtnPlacementView.visibility = View.VISIBLE
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }, 200L)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.WineItemCreateEdit
    }

    override fun onSetUpViews() {
        super.onSetUpViews()
        // The toolbar's back arrow and onBackPressed both call the same view-model method.
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        binding.countryOfProductionView.setOnClickListener { viewModel.onSelectCountry() }
        binding.sizesAddBtn.setOnClickListener { viewModel.onAddSize() }
        binding.seeAlsoView.setOnClickListener { viewModel.onAdditionalMaterialsEdit() }
        // Only the four text fields travel with the save call. Country, sizes, media, method types
        // and materials are already held by the view model.
        binding.nextBtn.setOnClickListener { viewModel.onSave(inputBundle) }
        // The limits are 3 digits before the decimal point and 1 after it.
        binding.alcoholLevelEditText.setCharLimitForDecimal(maxBeforePoint = 3, maxDecimals = 1)
        setUpMediaRecyclerView()
        setUpMethodTypesRecyclerView()
        setUpSizesRecyclerView()
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Each observer is bound to viewLifecycleOwner, so it detaches with the view and is
        // registered again for a new view. performUiEvent goes through observeEvent instead of
        // plain observe.
        viewModel.isEditMode.observe(viewLifecycleOwner, ::setIsEditMode)
        viewModel.name.observe(viewLifecycleOwner, ::setName)
        viewModel.mediaItems.observe(viewLifecycleOwner, ::setMediaItems)
        viewModel.description.observe(viewLifecycleOwner, ::setDescription)
        viewModel.alcoholLevel.observe(viewLifecycleOwner, ::setAlcoholLevel)
        viewModel.aging.observe(viewLifecycleOwner, ::setAging)
        viewModel.selectedCountry.observe(viewLifecycleOwner, ::setSelectedCountry)
        viewModel.methodTypes.observe(viewLifecycleOwner, ::setMethodTypes)
        viewModel.sizes.observe(viewLifecycleOwner, ::setSizes)
        viewModel.additionalMaterialsCount.observe(viewLifecycleOwner, ::setAdditionalMaterialsCount)
        viewModel.performUiEvent.observeEvent(viewLifecycleOwner, ::handleUiEvent)
    }

    private fun setIsEditMode(isEditMode: Boolean) {
        binding.toolBar.title = getString(if (isEditMode) R.string.EDIT_STRONG_ALCOHOL else R.string.CREATE_STRONG_ALCOHOL)
    }

    /**
     * A new bundle is built on every read, from the current text of the name, description, alcohol
     * level and aging fields. A field whose text is null gives null. Numbers stay raw strings, for
     * example "40.5" or "12", and are left to the view model to parse.
     */
    private val inputBundle: BarStrongAlcoholItemCreateEditInputBundle
        get() {
            return BarStrongAlcoholItemCreateEditInputBundle(
                name = binding.nameEditText.text?.toString(),
                description = binding.descriptionEditText.text?.toString(),
                alcoholLevel = binding.alcoholLevelEditText.text?.toString(),
                aging = binding.agingEditText.text?.toString()
            )
        }

    private fun setUpMediaRecyclerView() {
        binding.mediaRecyclerView.adapter = mediaAdapter
        // Spacing of 10 is passed to SpacesItemDecoration between media items.
        binding.mediaRecyclerView.addItemDecoration(SpacesItemDecoration(10))
    }

    private fun setUpMethodTypesRecyclerView() {
        binding.methodTypesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.methodTypesRecyclerView.adapter = methodTypeAdapter
    }

    private fun setUpSizesRecyclerView() {
        binding.sizesRecycleView.layoutManager = LinearLayoutManager(requireContext())
        // Only the sizes list gets a vertical divider. The method-type list gets a layout manager
        // alone.
        binding.sizesRecycleView.addItemDividerVertical(requireContext())
        binding.sizesRecycleView.adapter = sizesAdapter
    }

    private fun setName(name: String?) {
        binding.nameEditText.updateTextIfNotEquals(name)
    }

    private fun setMediaItems(mediaItems: List<MediaItemBaseViewEntity>) {
        mediaAdapter.submitList(mediaItems)
    }

    private fun setDescription(description: String?) {
        binding.descriptionEditText.updateTextIfNotEquals(description)
    }

    private fun setAlcoholLevel(alcoholLevel: Double?) {
        // A Double is shown through toString, so 40.0 appears as "40.0" and null passes null.
        binding.alcoholLevelEditText.updateTextIfNotEquals(alcoholLevel?.toString())
    }

    private fun setAging(aging: Int?) {
        // An Int is shown as plain digits, for example 12 becomes "12".
        binding.agingEditText.updateTextIfNotEquals(aging?.toString())
    }

    private fun setSelectedCountry(countryViewEntity: AlcoholCountryViewEntity?) {
        // Shows "-" when no country is selected or the selected one has no name.
        binding.countryOfProductionValueTextView.text = countryViewEntity?.name ?: "-"
    }

    private fun setMethodTypes(methodTypes: List<AttributeSelectionViewEntity>) {
        methodTypeAdapter.submitList(methodTypes)
    }

    private fun setSizes(items: List<MenuItemSizeViewEntity>) {
        // toMutableList copies the list, so the adapter gets a new list instance on each emission
        // rather than the view model's own object.
        sizesAdapter.submitList(items.toMutableList())
    }

    private fun handleUiEvent(uiEvent: BarStrongAlcoholItemCreateEditUiEvent) {
        // Matched by event type. Exit is compared as an object with no payload, while the other
        // cases unpack their fields.
        when (uiEvent) {
            is BarStrongAlcoholItemCreateEditUiEvent.AddMedia -> onSelectMedia(uiEvent.bundle)
            is BarStrongAlcoholItemCreateEditUiEvent.DisplayLoadingState -> handleLoadingState(uiEvent.loadingState)
            is BarStrongAlcoholItemCreateEditUiEvent.ApplyValidation -> applyValidation(uiEvent.validationData)
            is BarStrongAlcoholItemCreateEditUiEvent.ShowMediaItemsFullScreen -> showMediaItemsFullScreen(
                uiEvent.itemPosition,
                uiEvent.items
            )
            is BarStrongAlcoholItemCreateEditUiEvent.SelectCountry -> showCountriesSelectionDialog(uiEvent.bundle)
            is BarStrongAlcoholItemCreateEditUiEvent.NavigateToCreateAddSize -> onCreateEditSize(uiEvent.bundle)
            is BarStrongAlcoholItemCreateEditUiEvent.ShowSizeMoreMenu -> showSizeMoreMenu(uiEvent.item)
            is BarStrongAlcoholItemCreateEditUiEvent.NavigateToAdditionalMaterialsScreen -> navigateToAdditionalMaterialsScreen(
                uiEvent.materials,
                uiEvent.excludedItems
            )
            is BarStrongAlcoholItemCreateEditUiEvent.SendResult -> sendResult(uiEvent.item)
            BarStrongAlcoholItemCreateEditUiEvent.Exit -> exitCurrent()
        }
    }

    private fun onSelectMedia(bundle: MediaItemsAddBundle) {
        // allowedItemsCount caps how many images can be picked. Items already attached are turned
        // into URIs and marked non-selectable, so they cannot be chosen twice. The picker answers
        // through onActivityResult under 542.
        val selectionSpec = TomatoMediaSelection.createForImages(
            count = bundle.allowedItemsCount,
            nonSelectableItems = TomatoMediaSelection.toUrisList(bundle.mediaItems)
        )
        // router is nullable; when it is null, nothing is opened.
        router?.navigateTo(
            AppScreens.MediaPickerScreen(
                selectionSpec = selectionSpec,
                _targetFragment = this,
                requestCode = 542
            )
        )
    }

    private fun handleLoadingState(loadingState: LoadingState) {
        // COLD and SUCCESS both just hide the overlay. FAILED hides it and then reports the
        // throwable, so a failed request never leaves the overlay showing.
        when (loadingState.status) {
            LoadingState.Status.COLD, LoadingState.Status.SUCCESS -> {
                hideLoading()
            }
            LoadingState.Status.RUNNING -> {
                showLoading()
            }
            LoadingState.Status.FAILED -> {
                hideLoading()
                handleError(loadingState.throwable)
            }
        }
    }

    private fun showLoading() {
        binding.loadingView.root.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingView.root.visibility = View.GONE
    }

    private fun handleError(error: Throwable?) {
        // Unauthorized and permission-change errors raise no toast here. Any other non-null error
        // is shown as a toast, and a null error does nothing.
        when (error) {
            is UnauthorizedError -> Unit
            is PermissionsChangedError -> Unit
            else -> error?.let(::showToast)
        }
    }

    private fun applyValidation(validationData: ValidationData) {
        // Field errors are set before scrolling, so the scroll target already shows its message.
        displayValidationResults(validationData)
        scrollToTopError(validationData)
    }

    // validation keys: 1 - name, 2 - alcohol level, 3 - aging, 4 - country of production
    private fun displayValidationResults(validationData: ValidationData) {
        // Keys other than 1 to 4 are ignored. The setters map unrecognised codes, including 0, to
        // no error, so an entry with errorId 0 clears its field.
        for ((key, value) in validationData) {
            when (key) {
                1 -> setNameError(value.errorId)
                2 -> setAlcoholLevelError(value.errorId)
                3 -> setAgingError(value.errorId)
                4 -> setCountryOfProductionError(value.errorId)
            }
        }
    }

    private fun scrollToTopError(validationData: ValidationData) {
        // Only entries with a non-zero errorId are scroll targets. For example, errors on keys 1
        // and 3 give nameInputLayout and agingInputLayout, and getHighestIn picks among them
        // within scrollView. With no errors nothing scrolls.
        validationData.filterValues { it.errorId != 0 }
            .keys
            .mapNotNull(::getValidationViewByKey)
            .getHighestIn(binding.scrollView)
            ?.let { binding.scrollView.smoothScrollToView(it) }
    }

    private fun getValidationViewByKey(viewKey: Int): View? {
        return when (viewKey) {
            1 -> binding.nameInputLayout
            2 -> binding.alcoholLevelInputLayout
            3 -> binding.agingInputLayout
            4 -> binding.countryOfProductionView
            else -> null
        }
    }

    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>) {
        router?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, items))
    }

    private fun showCountriesSelectionDialog(bundle: CountrySelectionBundle) {
        // Countries whose name is null are left out of the picker list. The confirmed position is
        // passed unchanged to onCountySelected.
        val fragment = PickerDialogFragment.newInstance(
            titleText = getString(R.string.COUNTRY),
            items = bundle.countries.mapNotNull { it.name },
            defaultItemPosition = bundle.selectedCountryPosition,
            maxVisibleItems = COUNTRIES_PICKER_MAX_VISIBLE_ITEMS
        )
        fragment.onConfirmListener = object : PickerDialogFragment.OnConfirmListener {
            override fun onConfirmResult(checkedItemPosition: Int) {
                viewModel.onCountySelected(checkedItemPosition)
            }
        }
        // The tag is the picker's class name. The dialog lives in the child fragment manager, so
        // it is tied to this fragment.
        fragment.show(childFragmentManager, PickerDialogFragment::class.java.name)
    }

    private fun onCreateEditSize(bundle: CreateEditSizeBundle) {
        // The request code depends only on whether bundle.item is null: null gives 5 (new size),
        // anything else gives 6 (edit). isDefault and existedNames are passed through untouched.
        router?.navigateTo(
            AppScreens.CreateEditMenuItemSizeScreen(
                sizeType = 1,
                isDefault = bundle.isDefault,
                existedNames = bundle.existedNames,
                size = bundle.item,
                targetFragment = this,
                requestCode = if (bundle.item == null) 5 else 6
            )
        )
    }

    private fun showSizeMoreMenu(sizeItem: MenuItemSizeViewEntity) {
        // Both callbacks are given, so both the edit and delete options are enabled in the menu.
        showMoreMenu(
            title = sizeItem.name,
            subtitle = getString(R.string.STRONG_ALCOHOL_SIZE),
            onDelete = { viewModel.onRemoveSize(sizeItem) },
            onEdit = { viewModel.onEditSize(sizeItem) }
        )
    }

    private fun showMoreMenu(
        title: String?,
        subtitle: String? = null,
        mediaObject: MediaObject? = null,
        resId: Int = 0,
        onDelete: (() -> Unit)? = null,
        onEdit: (() -> Unit)? = null
    ) {
        // The edit and delete flags come from whether the matching callback is non-null. The
        // listener just invokes that callback, so a missing callback means a disabled option and a
        // no-op.
        MoreMenuBottomSheetDialogFragment.newInstance(
            title,
            subtitle,
            mediaObject,
            resId,
            onEdit != null,
            isDeleteEnabled = onDelete != null
        ).apply {
            listener = object : MoreMenuBottomSheetDialogFragment.Listener {
                override fun onEdit() {
                    onEdit?.invoke()
                }

                override fun onDelete() {
                    onDelete?.invoke()
                }
            }
            show(childFragmentManager, null)
        }
    }

    private fun setNameError(error: Int) {
        // Only code 100 gives a message; every other code, 0 included, clears the error.
        binding.nameInputLayout.error = when (error) {
            100 -> getString(R.string.ERROR_EMPTY_HEADER)
            else -> null
        }
    }

    private fun setAlcoholLevelError(error: Int) {
        // Only code 200 gives the invalid-percent message; anything else clears it.
        binding.alcoholLevelInputLayout.error = when (error) {
            200 -> getString(R.string.ERROR_INVALID_PERCENT_VALUE)
            else -> null
        }
    }

    private fun setAgingError(error: Int) {
        // Only code 300 gives a message, with 120 passed into the format string; anything else
        // clears it.
        binding.agingInputLayout.error = when (error) {
            300 -> getString(R.string.ERROR_INVALID_VALUE, 120)
            else -> null
        }
    }

    private fun setCountryOfProductionError(error: Int) {
        // This row has no error text. An error is shown only by recolouring the title, the value
        // text and the arrow icon. Unlike the text fields, any non-zero code counts as an error
        // here.
        val isError = error != 0

        val countryOfProductionTitleColor = ContextCompat.getColor(
            requireContext(),
            if (isError) R.color.tm_red_50 else R.color.tm_gray_100
        )
        val countryOfProductionHintColor = ContextCompat.getColor(
            requireContext(),
            if (isError) R.color.tm_red_30 else R.color.tm_gray_30
        )
        // Uses the same colour pair as the value text, so the value and the arrow always change
        // colour together.
        val countryOfProductionNextImageColor = ContextCompat.getColor(
            requireContext(),
            if (isError) R.color.tm_red_30 else R.color.tm_gray_30
        )

        binding.countryOfProductionTitleTextView.setTextColor(countryOfProductionTitleColor)
        binding.countryOfProductionValueTextView.setTextColor(countryOfProductionHintColor)
        binding.countryOfProductionHoverNextImageView.setColorFilter(countryOfProductionNextImageColor)
    }

    private fun setAdditionalMaterialsCount(count: Int) {
        // The count is formatted into the ITEMS_SELECTED string, so 3 fills the string's argument
        // with 3.
        binding.seeAlsoCountValueTextView.text = getString(R.string.ITEMS_SELECTED, count)
    }

    private fun navigateToAdditionalMaterialsScreen(
        materials: List<AdditionalMaterialViewEntity>,
        excludedItems: List<AdditionalMaterialViewEntity>
    ) {
        // Passes the current materials and the items to exclude. The chosen list comes back under
        // request code 11 as the KEY_ITEMS extra. The types list is passed as is.
        router?.navigateTo(
            AppScreens.AdditionalMaterialsSearchScreen(
                items = materials,
                excludedItems = excludedItems,
                types = listOf(1, 6, 2),
                targetFragment = this@BarStrongAlcoholItemCreateEditFragment,
                requestCode = 11
            )
        )
    }

    private fun sendResult(result: AlcoholMenuItemViewEntity) {
        // The item is delivered by calling the target fragment's onActivityResult directly, with
        // the stored targetRequestCode, RESULT_OK and the KEY_MENU_ITEM extra. With no target
        // nothing is sent, and this method does not close the screen; closing comes from the Exit
        // event.
        targetFragment?.let {
            it.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().apply {
                putExtra("KEY_MENU_ITEM", result)
            })
        }
    }

    override fun onBackPressed() {
        // super is not called, so the system back press does not pop the fragment here. What
        // happens is left to the view model's onBack.
        viewModel.onBack()
    }
}
