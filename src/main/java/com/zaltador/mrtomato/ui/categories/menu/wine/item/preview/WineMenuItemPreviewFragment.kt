/*
 * Displays one alcohol menu item (wine, beer, cocktail, strong alcohol or other drink) with a
 * media pager, sizes, attributes, seven collapsible sections and a reactions and comments block.
 * onSetUpViews wires every view and adapter to a callback on WineMenuItemPreviewViewModel.
 * onInitObservers routes the view model's LiveData and one-shot events back into the rendering,
 * loading, dialog and navigation helpers. Rendering is driven by AlcoholItemPreviewBundle through
 * update: each section's content is filled only while that section is available and expanded, and
 * changeMenuItemState then applies visibility and fade animations for every section state.
 * Sections are addressed by integer types 0 to 6, shared by the title click handlers, update and
 * changeMenuItemState.
 */
package com.zaltador.mrtomato.ui.categories.menu.wine.item.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.feed.ReactionType
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.menu.alcohol.beer.BeerStyleType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailTimeType
import com.zaltador.mrtomato.api.dao.menu.alcohol.cocktail.CocktailType
import com.zaltador.mrtomato.api.dao.menu.alcohol.strong_alcohol.StrongAlcoholMethodType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineCarbonationType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineColorType
import com.zaltador.mrtomato.api.dao.menu.alcohol.wine.WineSugarType
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentWineMenuItemPreviewBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.adapter.AdditionalMaterialsAdapter
import com.zaltador.mrtomato.ui.categories.adapter.AdditionalMaterialsPresentationViewEntity
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.common.PracticeNextViewBundle
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemPreviewIngredientsAdapter
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemPreviewPairedMenuItemsAdapter
import com.zaltador.mrtomato.ui.categories.menu.adapters.MenuItemPreviewSizesAdapter
import com.zaltador.mrtomato.ui.categories.menu.common.adapter.MenuItemAttributesAdapter
import com.zaltador.mrtomato.ui.categories.menu.common.adapter.MenuItemProcessStepsAdapter
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemAttributeTypeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.IngredientPreviewDialogFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryRegionViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholCountryViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemMenuPreviewState
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.entity.AlcoholItemPreviewBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.IntButtonState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener
import com.zaltador.mrtomato.ui.media.viewer.internal.ViewPagerMediaAdapter
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.getStringOrNull
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.setByState
import com.zaltador.mrtomato.utils.setVisibleOrGone
import com.zaltador.mrtomato.utils.toStringWithNDecimalsOrNone
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import java.text.SimpleDateFormat
import java.util.TimeZone

class WineMenuItemPreviewFragment : BaseFragment(), OnShowMediaItemListener {

    /**
     * The binding is inflated from the fragment's own layoutInflater by the viewBinding delegate.
     * Every helper below reaches views through it, so none of them may run before the view exists.
     */
    private val binding by viewBinding { FragmentWineMenuItemPreviewBinding.inflate(layoutInflater) }
    /**
     * The view model is built by savedStateViewModels, whose factory receives a SavedStateHandle.
     * Every user action here is forwarded to it, and it answers through the observers registered
     * in onInitObservers.
     */
    private val viewModel: WineMenuItemPreviewViewModel by savedStateViewModels { handle ->
        WineMenuItemPreviewViewModelFactory(handle)
    }

    /**
     * Created in setUpMediaPager and replaced by a fresh instance on every media update, so the
     * ViewPager is always bound to the adapter held in this field.
     */
    private lateinit var mediaPagerAdapter: ViewPagerMediaAdapter

    /**
     * The section adapters are lateinit and assigned in the setup helpers called from
     * onSetUpViews. Any update helper that ran before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuItemSizesAdapter: MenuItemPreviewSizesAdapter
    private lateinit var ingredientsAdapter: MenuItemPreviewIngredientsAdapter
    private lateinit var recommendationsAdapter: MenuItemPreviewPairedMenuItemsAdapter
    /**
     * Cooking and packaging steps use two separate instances of the same adapter class, each
     * holding its own list.
     */
    private lateinit var cookingProcessAdapter: MenuItemProcessStepsAdapter
    private lateinit var packagingAdapter: MenuItemProcessStepsAdapter
    private lateinit var additionalMaterialsAdapter: AdditionalMaterialsAdapter
    private lateinit var attributesAdapter: MenuItemAttributesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets onOptionsItemSelected receive menu clicks; the toolbar's own click listener also
        // routes into it.
        setHasOptionsMenu(true)
    }

    /**
     * The container argument is not used: the root comes from the binding already inflated by the
     * delegate, and the framework attaches it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root


    /**
     * Only the edit action is handled here; it goes to the view model, which replies with
     * onEditItemEvent. Every other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                viewModel.onEdit()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK, and request codes other than 14, are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // request code of the edit screens opened in navigateToEdit
                14 -> {
                    // The edited item comes back under KEY_MENU_ITEM. If that extra is missing the
                    // view model is not told, but the result is still forwarded below.
                    data?.getParcelableExtra<AlcoholMenuItemViewEntity>("KEY_MENU_ITEM")?.let { item ->
                        viewModel.onMenuItemEdited(item)
                    }
                    // Passes the same result to this fragment's target fragment so it can refresh
                    // too; nothing is forwarded when there is no target.
                    targetFragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // The new keyboard state goes straight to the view model, which decides what to re-render.
        viewModel.onKeyboardVisibilityStateChanged(true)
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()

        // The hidden state is reported 200 ms later through the view's queue, and nothing is
        // scheduled if there is no view now. By the time the runnable runs the view may be
        // destroyed. getView is therefore tested before viewLifecycleOwner, which throws when no
        // view exists, and any other failure is logged instead of crashing.
        view?.postDelayed({
            try {
                if (getView() == null || !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    return@postDelayed
                }
                viewModel.onKeyboardVisibilityStateChanged(false)
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }, 200)
    }

    /**
     * Reports this screen to analytics under the wine item view key.
     */
    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.WineItemView

    override fun onSetUpViews() {
        binding.toolBar.apply {
            setNavigationOnClickListener { exitCurrent() }
            // Inflating the menu here is what lets setEditEnabled find the edit item later.
            inflateMenu(R.menu.dish_preview_menu)
            // Toolbar menu clicks reuse onOptionsItemSelected, so the edit action has a single
            // handler.
            setOnMenuItemClickListener { item ->
                onOptionsItemSelected(item)
            }
        }
        binding.practiceBtn.setOnClickListener {
            viewModel.onPracticeClick()
        }
        binding.nextBtn.setOnClickListener {
            viewModel.onPreviewNextItem()
        }

        // Each helper creates its adapter and layout manager and attaches the title tap that
        // toggles one section. The integer passed to onMenuCollapsedStateChange is the section
        // type that update and changeMenuItemState match on.
        setUpMediaPager()
        setUpSizesViews()
        setupAttributesViews()
        setUpAdditionalInformationViews()
        setupIngredientsViews()
        setupRecommendationsViews()
        setupCookingProcessViews()
        setupPackagingProcessViews()
        setupAdditionalMaterialsViews()

        setupFeedViews()

        // The description section uses type 0.
        binding.descriptionTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(0)
        }
    }

    private fun setUpMediaPager() {
        // With the second argument true, the dot indicator refreshes whenever the pager's adapter
        // changes, which updateMedia does on every media update.
        binding.tabDots.setupWithViewPager(binding.viewPager, true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // do nothing
            }

            // Only page selection is reported, so the view model always knows which media index is
            // on screen; scroll progress is ignored.
            override fun onPageSelected(position: Int) {
                viewModel.onCurrentMediaPositionChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }
        })

        // The adapter gets this fragment's childFragmentManager, so whatever it adds there lives
        // and dies with this fragment.
        mediaPagerAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaPagerAdapter
    }

    private fun setUpSizesViews() {
        // The currency is read from the app session once, at setup; a null currency becomes an
        // empty string.
        menuItemSizesAdapter = MenuItemPreviewSizesAdapter(1).apply {
            currency = TomatoApp.getInstance().session.sessionData.currency.orEmpty()
        }
        binding.sizesRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@WineMenuItemPreviewFragment.context)
            adapter = menuItemSizesAdapter
        }
    }

    private fun setupAttributesViews() {
        attributesAdapter = MenuItemAttributesAdapter(false)
        binding.attributesRecyclerView.apply {
            // Attributes are laid out three per row with spacing decoration between cells.
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(SpacesItemDecoration(10))
            adapter = attributesAdapter
        }
    }

    private fun setUpAdditionalInformationViews() {
        binding.additionalInformationTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(2)
        }
    }

    private fun setupIngredientsViews() {
        binding.ingredientsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(1)
        }

        // Ingredient taps go to the view model, which answers with onPreviewIngredientEvent to
        // open the ingredient dialog. The adapter is set to show amounts but neither prices nor
        // the additional flag.
        ingredientsAdapter = MenuItemPreviewIngredientsAdapter().also {
            it.onMenuItemIngredientClick = { ingredientItem ->
                viewModel.onIngredientSelected(ingredientItem)
            }
            it.showAmountValues = true
            it.showPriceValues = false
            it.showIsAdditional = false
        }
        binding.ingredientsRecycleView.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(SpacesItemDecoration(10))
            adapter = ingredientsAdapter
        }
    }

    private fun setupRecommendationsViews() {
        binding.pairedMenuItemsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(3)
        }

        // A tap on a paired item goes through the view model, which answers with
        // onPreviewMenuItemEvent, handled by showMenuItem.
        recommendationsAdapter = MenuItemPreviewPairedMenuItemsAdapter().also {
            it.onMenuItemPairClick = { menuPair ->
                viewModel.onRecommendedMenuItemSelected(menuPair)
            }
        }
        binding.pairedMenuItemsRecycleView.apply {
            layoutManager = GridLayoutManager(requireContext(), 3)
            addItemDecoration(SpacesItemDecoration(10))
            adapter = recommendationsAdapter
        }
    }

    private fun setupCookingProcessViews() {
        binding.cookingProcessTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(5)
        }

        cookingProcessAdapter =
            MenuItemProcessStepsAdapter().also {
                // A tap on a step's media reports the step and the media index within it; the view
                // model then emits onShowMediaItemsEvent for the full-screen viewer.
                it.onClick = { step, mediaPosition -> viewModel.onStepMediaClick(step, mediaPosition) }
            }

        binding.cookingProcessRecycleView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = cookingProcessAdapter
        }
    }

    private fun setupPackagingProcessViews() {
        binding.packagingProcessTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(6)
        }

        packagingAdapter = MenuItemProcessStepsAdapter().also {
            // Packaging steps report media taps exactly like cooking steps.
            it.onClick = { step, mediaPosition -> viewModel.onStepMediaClick(step, mediaPosition) }
        }
        binding.packagingProcessRecycleView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = packagingAdapter
        }
    }

    private fun setupAdditionalMaterialsViews() {
        binding.additionalMaterialsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(4)
        }

        // The view model turns a material tap into onAdditionalMaterialEvent, which the observer
        // maps to a screen by the material's type.
        additionalMaterialsAdapter = AdditionalMaterialsAdapter().also {
            it.onItemClick = { material ->
                viewModel.onAdditionalMaterialSelected(material)
            }
        }
        binding.additionalMaterialsRecycleView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = additionalMaterialsAdapter
        }
    }

    private fun setupFeedViews() {
        // reaction types: 1 - like, 2 - dislike
        binding.commentsReactionsView.likeCheckBoxView.setOnClickListener {
            // Each box reports a fixed reaction type rather than its own checked state. The view
            // model decides the resulting reaction, and updateReaction later re-syncs both boxes.
            viewModel.onReactionChanged(ReactionType.LIKED)
        }
        binding.commentsReactionsView.dislikeCheckBoxView.setOnClickListener {
            viewModel.onReactionChanged(ReactionType.DISLIKED)
        }

        // Only afterTextChanged does anything. It sends the full text on every change, including
        // changes made programmatically in updateFeedItem.
        binding.commentsAddView.addCommentCommentTextEditText.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.onCommentTextChanged("$s")
            }
        })
        binding.commentsAddView.addCommentSendButtonView.setOnClickListener {
            // No text is passed here; the view model has already received the body through
            // onCommentTextChanged.
            viewModel.onSendComment()
        }
        // Both the comment counter and the last-comment card open the full comments list through
        // onShowFeedItemCommentsEvent.
        binding.commentsReactionsView.commentsCountTextView.setOnClickListener { viewModel.onShowAllComments() }
        binding.commentsLastCommentView.root.setOnClickListener { viewModel.onShowAllComments() }
    }

    override fun onInitObservers() {
        with(viewModel) {
            onHeaderSettingsChanged.observe(viewLifecycleOwner) {
                // The pair carries whether the header is expandable and the title to show.
                setToolbarExpandable(it.first, it.second)
            }
            // Shows or hides the toolbar edit item; nothing changes if the menu has no such item.
            onEditEnabledEvent.observeEvent(viewLifecycleOwner) { setEditEnabled(it) }
            practiceNextViewBundle.observe(viewLifecycleOwner) { bundle ->
                setPracticeNextView(bundle)
            }
            // The event wraps the media list in value, which updateMedia accepts as nullable.
            onMediaItemsChangedEvent.observeEvent(viewLifecycleOwner) { updateMedia(it.value) }
            // Registered with an empty handler; the pager is never moved from here.
            onMediaPositionChangedEvent.observeEvent(viewLifecycleOwner) { /* do nothing*/ }
            onShowMediaItemsEvent.observeEvent(
                viewLifecycleOwner
            ) { showMediaItemsFullScreen(it.position, it.mediaItems) }
            onPreviewIngredientEvent.observeEvent(
                viewLifecycleOwner
            ) { (ingredient, shouldDisplayIngredientValues) ->
                showIngredientPreviewDialog(
                    ingredient = ingredient,
                    shouldDisplayIngredientValues = shouldDisplayIngredientValues
                )
            }

            // Loading the current item. RUNNING hides the content behind the loading view, and
            // SUCCESS and FAILED restore it. On failure a permission error opens the access dialog
            // and any other throwable becomes a toast; other statuses change nothing.
            onLoadingMenuItemEvent.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {
                    LoadingState.Status.RUNNING -> {
                        showLoading()
                    }
                    LoadingState.Status.SUCCESS -> {
                        hideLoading()
                    }
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        when (val throwable = state.throwable) {
                            is PermissionsAccessDeniedError -> {
                                showPermissionDeniedError(
                                    throwable.accessDeniedType,
                                    throwable.intItemAccessType
                                )
                            }
                            else -> {
                                showToast(state.throwable)
                            }
                        }
                    }
                    else -> {}
                }
            }

            // Handled the same way as the first load, except that a successful switch to the next
            // item also scrolls back to the top so the new item starts at its header.
            onLoadingNextMenuItemEvent.observeEvent(viewLifecycleOwner) { state ->
                when (state.status) {
                    LoadingState.Status.RUNNING -> {
                        showLoading()
                    }
                    LoadingState.Status.SUCCESS -> {
                        hideLoading()
                        binding.nestedScrollView.scrollY = 0
                    }
                    LoadingState.Status.FAILED -> {
                        hideLoading()
                        when (val throwable = state.throwable) {
                            is PermissionsAccessDeniedError -> {
                                showPermissionDeniedError(
                                    throwable.accessDeniedType,
                                    throwable.intItemAccessType
                                )
                            }
                            else -> {
                                showToast(state.throwable)
                            }
                        }
                    }
                    else -> {}
                }
            }

            // Every model change re-renders the whole screen through update.
            onMenuItemModelChangedEvent.observeEvent(viewLifecycleOwner) { update(it)  }
            // The edit request carries the item type, which navigateToEdit uses to choose the edit
            // screen.
            onEditItemEvent.observeEvent(viewLifecycleOwner) { data ->
                navigateToEdit(
                    menuItemType = data.itemType,
                    categoryId = data.categoryId,
                    menuItemId = data.menuItemId
                )
            }
            onPermissionDeniedEvent.observeEvent(viewLifecycleOwner) {
                showPermissionDeniedError(
                    accessDeniedType = it.accessDeniedType,
                    intItemAccessType = it.intItemAccessType
                )
            }
            // Opening another menu item either replaces this screen or is pushed on top of it, as
            // decided in showMenuItem.
            onPreviewMenuItemEvent.observeEvent(viewLifecycleOwner) {
                showMenuItem(it)
            }
            onAdditionalMaterialEvent.observeEvent(viewLifecycleOwner) {
                // The labelled run block lets a missing router end the handler early. Material
                // types not listed below open nothing.
                run navigateToAdditionalMaterial@ {
                    val router = this@WineMenuItemPreviewFragment.router ?: return@navigateToAdditionalMaterial
                    val material = it.material
                    // material types: 1 - dish, 2 - standard item, 4 - special, 6 - wine
                    when (material.type) {
                        1 -> {
                            router.navigateTo(
                                AppScreens.DishMenuItemPreviewScreen(
                                    categoryId = material.categoryId,
                                    categoryName = material.categoryName,
                                    menuItemId = material.id,
                                    practiceEnabled = it.quizEnabled
                                )
                            )
                        }
                        6 -> {
                            router.navigateTo(
                                AppScreens.WineMenuItemPreviewScreen(
                                    categoryId = material.categoryId,
                                    categoryName = material.categoryName,
                                    menuItemId = material.id,
                                    practiceEnabled = it.quizEnabled
                                )
                            )
                        }
                        2 -> {
                            router.navigateTo(
                                AppScreens.StandardPreviewScreen(
                                    categoryId = material.categoryId,
                                    categoryName = material.categoryName,
                                    standardId = material.id,
                                    practiceEnabled = it.quizEnabled
                                )
                            )
                        }
                        4 -> {
                            router.navigateTo(
                                AppScreens.SpecialScreen(material.id)
                            )
                        }
                    }
                }
            }
            onPracticeEvent.observeEvent(viewLifecycleOwner) {
                // The quiz screen receives the bundle prepared by the view model, unchanged.
                navigateToQuiz(quizBundle = it)
            }
            onFeedItemChangedEvent.observeEvent(viewLifecycleOwner) {
                updateFeedItem(feedEntity = it.value)
            }
            onShowFeedItemCommentsEvent.observeEvent(viewLifecycleOwner) {
                navigateToAllComments(it)
            }
        }

    }

    /**
     * With an expandable header, the content box fills the collapsing area, which gets the _256sdp
     * height. The title sits on the collapsing toolbar with a transparent expanded color, so it
     * shows only once the bar is collapsed. Without one, the content box is 0 high and the
     * collapsing area shrinks to the theme's actionBarSize. The title is then drawn on the Toolbar
     * in white over an opaque green background.
     */
    private fun setToolbarExpandable(isExpandable: Boolean, title: String?) {
        val toolbarExpandedContentHeight: Int
        val toolbarDefaultContentHeight: Int
        val colorRes: Int

        if (isExpandable) {
            colorRes = R.color.tm_green_50_alpha_30
            toolbarDefaultContentHeight = MATCH_PARENT
            toolbarExpandedContentHeight = resources.getDimension(R.dimen._256sdp).toInt()

            binding.collapsingToolbar.apply {
                this.title = title
                setExpandedTitleColor(ContextCompat.getColor(requireContext(), R.color.transparent))
            }
        } else {
            colorRes = R.color.tm_green_50
            toolbarDefaultContentHeight = 0

            // Resolves actionBarSize from the activity theme; if the attribute cannot be resolved,
            // the area height becomes 0.
            toolbarExpandedContentHeight = run {
                val tv = TypedValue()
                if (requireActivity().theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                } else {
                    0
                }
            }

            binding.toolBar.apply {
                this.title = title
                setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.tm_white))
            }
        }

        // The content box's params are changed in place, so requestLayout is needed for the new
        // height to take effect.
        binding.collapsingToolbarRelativeLayout.layoutParams.height = toolbarDefaultContentHeight
        binding.collapsingToolbarRelativeLayout.requestLayout()

        binding.collapsingToolbar.isTitleEnabled = isExpandable
        binding.toolBar.setBackgroundColor(ContextCompat.getColor(requireContext(), colorRes))
        // The app bar is expanded only when there is something to expand; otherwise it collapses
        // to toolbar height.
        binding.appBarLayout.setExpanded(isExpandable)
        binding.collapsingToolbar.apply {
            // Assigning layoutParams back, rather than only changing them, makes the collapsing
            // toolbar re-measure with the new height.
            layoutParams = (layoutParams as AppBarLayout.LayoutParams).apply {
                height = toolbarExpandedContentHeight
            }
        }
    }

    private fun setEditEnabled(enabled: Boolean) {
        // findItem returns null when the menu has no such item, and then nothing changes.
        val item = binding.toolBar.menu.findItem(R.id.action_edit)
        item?.isVisible = enabled
    }

    private fun setPracticeNextView(bundle: PracticeNextViewBundle) {
        // button state 0 means the button is hidden
        val isVisibleView = (bundle.practiceButtonState != IntButtonState.GONE
                || bundle.nextButtonState != IntButtonState.GONE)
        // The bar is hidden only when both buttons are GONE. For example, practice GONE with next
        // in any other state keeps the bar shown.
        binding.practiceNextView.visibility = if (isVisibleView) {
            VISIBLE
        } else {
            GONE
        }

        // Button styling is skipped while the bar is hidden.
        if (!isVisibleView) {
            return
        }

        // Each button receives both its enabled and disabled backgrounds, and the next button also
        // receives both text colors, for setByState to choose from according to the state.
        binding.practiceBtn.setByState(
            buttonState = bundle.practiceButtonState,
            enabledBackgroundRes = R.drawable.shape_green_rounded,
            disabledBackgroundRes = R.drawable.shape_gray_rounded
        )
        binding.nextBtn.setByState(
            buttonState = bundle.nextButtonState,
            enabledBackgroundRes = R.drawable.shape_rounded_gray_60,
            enabledTextColor = R.color.tm_white,
            disabledBackgroundRes = R.drawable.shape_rounded_gray_20,
            disabledTextColor = R.color.tm_gray_40
        )
    }

    private fun updateMedia(mediaItems: List<MediaObject>?) {
        // A new adapter is created and attached before the items are set, instead of reusing the
        // old one; the tab dots follow this replacement through their auto-refresh.
        mediaPagerAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaPagerAdapter
        mediaPagerAdapter.setItems(mediaItems)
        // The next step sets the offscreen limit to the item count. With an empty list that count
        // is 0, and ViewPager raises any limit below 1 back to 1.
        mediaPagerAdapter.notifyDataSetChanged()

        // keep every media page alive
        binding.viewPager.offscreenPageLimit = mediaPagerAdapter.count
    }

    private fun showMediaItemsFullScreen(itemPosition: Int,  items: List<MediaObject>) {
        // Full-screen viewing goes through the router; the request is dropped if no router is set.
        router?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, items))
    }

    private fun update(
        bundle: AlcoholItemPreviewBundle
    ) {
        // The header parts (name, category, cooking time, sizes and attributes) are refreshed on
        // every call, whatever the section states are.
        val menuItem = bundle.item
        updateMenuItemName(menuItem.name)
        updateCategoryName(menuItem.category.name)
        updateCookingTimeValue(menuItem.cookingTime)

        // A size is kept if any one of price, amount or calories passes its check. For example, a
        // size with price -1.0, no amount and calories -1 is dropped, while one with price 0.0 is
        // kept.
        val availableSizes = menuItem.sizes.filter {
            (it.price >= 0.0 || it.amount != null || it.calories >= 0)
        }
        updateSizes(availableSizes)

        // Attributes are ordered by their type id, and all of them are marked selected before
        // display; this writes into the objects held by the bundle.
        val availableAttributes = menuItem.alcoholicItemAttributes.sortedBy { it.type.id }
        availableAttributes.forEach { it.isSelected = true }
        updateAttributes(availableAttributes)

        // section types: 0 - description, 1 - ingredients, 2 - information, 3 - pairings,
        // 4 - additional materials, 5 - cooking steps, 6 - packaging steps
        bundle.menuState.firstOrNull { it.type == 2 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                // Section type 2 holds the technical detail rows. Each helper below decides from
                // the alcohol type which rows apply, so calling all of them is expected. While the
                // section is collapsed or unavailable, these rows keep the text they showed last.
                updateAlcoholLevel(menuItem.type, menuItem.alcoholLevel)
                updateProductionYear(menuItem.type, menuItem.productionYear)
                updateColorType(menuItem.type, menuItem.colorType)
                updateSugarType(menuItem.type, menuItem.sugarType)
                updateCarbonationType(menuItem.type, menuItem.carbonationType)
                // The style row gets beerStyle for beer and cocktailType for cocktails; for any
                // other type null is passed, and updateDrinkType hides the row.
                updateDrinkType(
                    menuItem.type,
                    when (menuItem.type) {
                        AlcoholType.BEER -> menuItem.beerStyle
                        AlcoholType.COCKTAIL -> menuItem.cocktailType
                        else -> null
                    }
                )
                updateCocktailTimeType(menuItem.type, menuItem.cocktailTimeType)
                updateIBUValue(menuItem.type, menuItem.ibu)
                updateGravityValue(menuItem.type, menuItem.gravity)
                updateRegionValue(
                    menuItem.type,
                    menuItem.wineCountry,
                    menuItem.wineRegion
                )
                updateCountryOfProductionValue(menuItem.type, menuItem.strongAlcoholCountry)
                updateMethodValue(menuItem.type, menuItem.strongAlcoholMethodType)
                updateAgingValue(menuItem.type, menuItem.aging)
            }
        }

        // The remaining sections follow the same rule: their text or lists are refreshed only
        // while the section is available and expanded.
        bundle.menuState.firstOrNull { it.type == 0 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                updateDescription(menuItem.description)
            }
        }
        bundle.menuState.firstOrNull { it.type == 1 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                // Ingredients, like the pairings below, are shown sorted by name.
                updateIngredients(menuItem.ingredients.sortedBy { it.name })
            }
        }
        bundle.menuState.firstOrNull { it.type == 3 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                updateRecommendations(menuItem.menuItemsPairs.sortedBy { it.name })
            }
        }
        bundle.menuState.firstOrNull { it.type == 5 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                // Steps are renumbered from their list position: copy receives index and index + 1
                // as its first two values, so the third step gets 2 and 3.
                updateCookingSteps(menuItem.cookingSteps.mapIndexed { index, stepModel ->
                    stepModel.copy(index, index + 1) })
            }
        }
        bundle.menuState.firstOrNull { it.type == 6 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                updatePackagingSteps(menuItem.packagingSteps.mapIndexed { index, stepModel ->
                    stepModel.copy(index, index + 1) })
            }
        }
        bundle.menuState.firstOrNull { it.type == 4 }?.let { state ->
            if (state.isAvailable && state.isExpanded) {
                // Materials are grouped by type in updateAdditionalMaterials.
                updateAdditionalMaterials(menuItem.additionalMaterials)
            }
        }

        // Visibility and collapse animation are applied after the content, for every state in the
        // bundle, including unavailable ones. A section with no state entry keeps its current
        // visibility.
        bundle.menuState.forEach(::changeMenuItemState)
    }

    /**
     * Each known section type maps to three views: its container, the content view that fades, and
     * its arrow. The container follows isAvailable, and updateViewCollapseState handles the
     * expanded flag. Unknown types are ignored.
     */
    private fun changeMenuItemState(state: AlcoholItemMenuPreviewState) {
        when(state.type) {
            2 -> {
                // For type 2 the part that fades is the content view inside the container, not a
                // list.
                binding.additionalInformationView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.additionalInformationContentView,
                    hoverView = binding.additionalInformationHoverImageView
                )
            }
            0 -> {
                binding.descriptionView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.descriptionValueTextView,
                    hoverView = binding.descriptionHoverImageView
                )
            }
            1 -> {
                binding.ingredientsView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.ingredientsRecycleView,
                    hoverView = binding.ingredientsHoverImageView
                )
            }
            3 -> {
                binding.pairedMenuItemsView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.pairedMenuItemsRecycleView,
                    hoverView = binding.pairedMenuItemsHoverImageView
                )
            }
            4 -> {
                binding.additionalMaterialsView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.additionalMaterialsRecycleView,
                    hoverView = binding.additionalMaterialsHoverImageView
                )
            }
            5 -> {
                binding.cookingProcessView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.cookingProcessRecycleView,
                    hoverView = binding.cookingProcessHoverImageView
                )
            }
            6 -> {
                binding.packagingProcessView.isVisible = state.isAvailable
                updateViewCollapseState(
                    state = state,
                    mainView = binding.packagingProcessRecycleView,
                    hoverView = binding.packagingProcessHoverImageView
                )
            }
        }
    }

    private fun setBackTitle(title: String?) {
        binding.toolBar.title = title
    }

    private fun updateMenuItemName(name: String?) {
        binding.titleTextView.text = name
    }

    private fun updateCategoryName(categoryName: String?) {
        binding.categoryTextView.text = categoryName
    }

    private fun updateCookingTimeValue(minutesValue: Int?) {
        // The row shows only for a positive value, yet text is still written for 0 or negative
        // values as long as the value is not null. For example, 135 gives 2 hours and 15 minutes,
        // printed as the hours part then the minutes part; 45 prints only the minutes part.
        binding.cookingTimeView.isVisible = minutesValue.orZero() > 0

        if (minutesValue == null) {
            return
        }

        val hours = minutesValue / 60
        val minutes = minutesValue % 60

        binding.cookingTimeValueTextView.text = buildString {
            if (hours > 0) {
                append(hours).append(" ").append(getString(R.string.HOURS_ABBREVIATED))
                    .append(" ")
            }
            append(minutes).append(" ")
                .append(getString(R.string.MINUTES_ABBREVIATED))
        }
    }

    private fun updateSizes(items: List<MenuItemSizeViewEntity>) {
        // A mutable copy is handed to the adapter, so the adapter does not hold the list built in
        // update.
        menuItemSizesAdapter.submitList(items.toMutableList())
    }

    private fun updateAttributes(items: List<MenuItemAttributeTypeViewEntity>?) {
        // The grid is hidden for a null or empty list; submitList still receives the null.
        binding.attributesRecyclerView.isVisible = items?.isNotEmpty() ?: false
        attributesAdapter.submitList(items)
    }

    // item types: 1 - wine, 2 - beer, 3 - cocktail, 4 - strong alcohol
    private fun updateAlcoholLevel(itemType: Int, alcoholLevel: Double?) {
        // The alcohol level row applies to wine, beer and strong alcohol and needs a value;
        // cocktails never show it.
        val isVisible = (
                itemType == AlcoholType.WINE
                        || itemType == AlcoholType.BEER
                        || itemType == AlcoholType.STRONG_ALCOHOL
                ) && alcoholLevel != null
        binding.alcoholLevelView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        binding.alcoholLevelValueTextView.text = buildString {
            // The value is formatted by toStringWithNDecimalsOrNone with 1 and followed by a
            // percent sign.
            alcoholLevel?.let { append(it.toStringWithNDecimalsOrNone(1)).append("%") }
        }

        // Beer uses the ABV label; the other types use the label with percents.
        binding.alcoholLevelTitleTextView.text = when (itemType) {
            AlcoholType.BEER -> getString(R.string.ALCOHOL_BY_VOLUME_ABBR)
            else -> getString(R.string.ALCOHOL_LEVEL_WITH_PERCENTS)
        }
    }

    private fun updateProductionYear(itemType: Int, year: Int?) {
        // Production year is a wine-only row and needs a value.
        val isVisible = (itemType == AlcoholType.WINE && year != null)
        binding.productionYearView.isVisible = isVisible

        if (!isVisible || year == null) {
            return
        }
        binding.productionYearValueTextView.text = "$year"
    }

    private fun updateSugarType(itemType: Int, sugarType: Int?) {
        // The sugar row is shown for every wine, even when sugarType is null or unknown; in that
        // case the value text is cleared.
        val isVisible = (itemType == AlcoholType.WINE)
        binding.sugarTypeView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        binding.sugarTypeValueTextView.text = when (sugarType) {
            WineSugarType.DRY -> {
                getString(R.string.SUGAR_TYPE_DRY)
            }
            WineSugarType.OFF_DRY -> {
                getString(R.string.SUGAR_TYPE_OFF_DRY)
            }
            WineSugarType.SEMI_SWEET -> {
                getString(R.string.SUGAR_TYPE_SEMI_SWEET)
            }
            WineSugarType.SWEET -> {
                getString(R.string.SUGAR_TYPE_SWEET)
            }
            else -> null
        }
    }

    private fun updateColorType(itemType: Int, colorType: Int?) {
        // Unlike the other rows, the text is set before the visibility check. The row is shown for
        // every wine, with empty text when the color is null or unknown.
        binding.colorTypeValueTextView.text = when (colorType) {
            WineColorType.RED -> {
                getString(R.string.COLOR_TYPE_RED)
            }
            WineColorType.WHITE -> {
                getString(R.string.COLOR_TYPE_WHITE)
            }
            WineColorType.ROSE -> {
                getString(R.string.COLOR_TYPE_ROSE)
            }
            WineColorType.ORANGE -> {
                getString(R.string.COLOR_TYPE_ORANGE)
            }
            else -> null
        }

        val isVisible = (itemType == AlcoholType.WINE)
        binding.colorTypeView.isVisible = isVisible
    }

    private fun updateCarbonationType(itemType: Int, carbonationType: Int?) {
        // Carbonation needs a wine and a value; an unrecognised value still shows the row, with
        // empty text.
        val isVisible = (
                itemType == AlcoholType.WINE
                        && carbonationType != null
                )
        binding.carbonationTypeView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        binding.carbonationTypeValueTextView.text = when(carbonationType) {
            WineCarbonationType.STILL -> getString(R.string.CARBONATION_TYPE_STILL)
            WineCarbonationType.SPARKLING -> getString(R.string.CARBONATION_TYPE_SPARKLING)
            else -> null
        }
    }

    private fun updateDrinkType(itemType: Int, drinkType: Int?) {
        // The row is shown for cocktails and beer even when drinkType is null, in which case the
        // value is empty. The title switches between cocktail type and beer style.
        val isVisible = (
                itemType == AlcoholType.COCKTAIL
                        || itemType == AlcoholType.BEER
                )
        binding.drinkStyleView.isVisible = isVisible

        binding.drinkStyleTitleTextView.text = when(itemType) {
            AlcoholType.COCKTAIL -> getString(R.string.COCKTAIL_TYPE)
            AlcoholType.BEER -> getString(R.string.BEER_STYLE)
            else -> null
        }

        // The value table depends on the alcohol type, because beer styles and cocktail types are
        // matched against separate code sets.
        binding.drinkStyleValueTextView.run {
            text = if (itemType == AlcoholType.BEER) {
                when(drinkType) {
                    BeerStyleType.ALE -> getString(R.string.BEER_STYLE_ALE)
                    BeerStyleType.LAGER -> getString(R.string.BEER_STYLE_LAGER)
                    BeerStyleType.MIXED -> getString(R.string.BEER_STYLE_MIXED)
                    else -> null
                }
            } else if (itemType == AlcoholType.COCKTAIL) {
                when(drinkType) {
                    CocktailType.LONG -> getString(R.string.COCKTAIL_TYPE_LONG)
                    CocktailType.SHORT -> getString(R.string.COCKTAIL_TYPE_SHORT)
                    CocktailType.HOT -> getString(R.string.COCKTAIL_TYPE_HOT)
                    CocktailType.SHOT -> getString(R.string.COCKTAIL_TYPE_SHOT)
                    else -> null
                }
            } else {
                null
            }
        }
    }

    private fun updateIBUValue(itemType: Int, ibu: Int?) {
        // IBU is a beer-only row and needs a value.
        val isVisible = (itemType == AlcoholType.BEER && ibu != null)
        binding.ibuView.isVisible = isVisible

        if (!isVisible || ibu == null) {
            return
        }

        binding.ibuValueTextView.text = ibu.toString()
    }

    private fun updateGravityValue(itemType: Int, gravity: Int?) {
        // Gravity is a beer-only row, shown with a percent sign; for example, 12 becomes 12%.
        val isVisible = (itemType == AlcoholType.BEER && gravity != null)
        binding.gravityView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        binding.gravityValueTextView.text = gravity?.let { "$it%" }
    }

    private fun updateRegionValue(itemType: Int, country: AlcoholCountryViewEntity?, region: AlcoholCountryRegionViewEntity?) {
        // The region row needs a wine with both a country and a region.
        val isVisible = (itemType == AlcoholType.WINE && country != null && region != null)
        binding.regionView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        // Prints the country name, a space, then the region name; Italy and Tuscany give Italy
        // Tuscany. A null name is left out.
        binding.regionValueTextView.text = buildString {
            country?.name?.let { append(it, " ") }
            region?.name?.let { append(it) }
        }
    }

    private fun updateCocktailTimeType(itemType: Int, cocktailTimeType: Int?) {
        // The serving-time row is cocktail-only and needs a value; an unrecognised value leaves
        // the text empty.
        val isVisible = (itemType == AlcoholType.COCKTAIL && cocktailTimeType != null)
        binding.drinkTimeView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        binding.drinkTimeValueTextView.text = when(cocktailTimeType) {
            CocktailTimeType.ANY_TIME -> getString(R.string.COCKTAIL_TIME_TYPE_ANY)
            CocktailTimeType.APERITIF -> getString(R.string.COCKTAIL_TIME_TYPE_APERITIF)
            CocktailTimeType.DIGESTIF -> getString(R.string.COCKTAIL_TIME_TYPE_DIGESTIF)
            else -> null
        }
    }

    private fun updateCountryOfProductionValue(itemType: Int, country: AlcoholCountryViewEntity?) {
        // Country of production is a strong-alcohol row that shows the country's name.
        val isVisible = (itemType == AlcoholType.STRONG_ALCOHOL && country != null)
        binding.productionCountryView.isVisible = isVisible

        if (!isVisible) {
            return
        }

        binding.productionCountryValueTextView.text = country?.name
    }

    private fun updateMethodValue(itemType: Int, method: Int?) {
        // Method needs strong alcohol and a value above 0, so both null and 0 hide the row.
        val isVisible = (itemType == AlcoholType.STRONG_ALCOHOL && method.orZero() > 0)
        binding.methodView.isVisible = isVisible

        if (!isVisible || method == null) {
            return
        }

        // The label comes from the resource that StrongAlcoholMethodType picks for the method,
        // read through getStringOrNull.
        binding.methodValueTextView.text = getStringOrNull(
            StrongAlcoholMethodType.getStringResByType(method)
        )
    }

    private fun updateAgingValue(itemType: Int, aging: Int?) {
        // Aging is a strong-alcohol row. The null recheck below lets aging be passed as the
        // non-null plural quantity.
        val isVisible = (itemType == AlcoholType.STRONG_ALCOHOL && aging != null)
        binding.agingView.isVisible = isVisible

        if (!isVisible || aging == null) {
            return
        }

        // The number serves as both the plural selector and the format argument, so 1 and 5 pick
        // the matching YEARS_PLURAL forms for the locale.
        binding.agingValueTextView.text = resources.getQuantityString(
            R.plurals.YEARS_PLURAL, aging, aging
        )
    }

    private fun updateDescription(descriptionString: String?) {
        binding.descriptionValueTextView.text = descriptionString
    }

    private fun updateIngredients(items: List<MenuItemIngredientViewEntity>) {
        // As with sizes, a mutable copy is submitted.
        ingredientsAdapter.submitList(items.toMutableList())
    }

    private fun updateRecommendations(items: List<MenuItemPairViewEntity>) {
        recommendationsAdapter.submitList(items)
    }

    private fun updateCookingSteps(items: List<MenuItemProcessStepViewEntity>) {
        cookingProcessAdapter.submitList(items)
    }

    private fun updatePackagingSteps(items: List<MenuItemProcessStepViewEntity>) {
        packagingAdapter.submitList(items)
    }

    private fun updateAdditionalMaterials(items: List<AdditionalMaterialViewEntity>?) {
        // Builds a flat list in which each material type gets a CategoryType header followed by
        // its materials. Types come in ascending order, and materials keep their input order
        // within a type. For example, types 6, 1, 6 give header 1, the type-1 material, header 6,
        // then both type-6 materials. A null list submits null; an empty list submits an empty
        // list.
        val result = items?.let {
            // The sorted set drops duplicate types before grouping.
            val types = sortedSetOf<Int>()
            val groupedByCategory = mutableMapOf<Int, List<AdditionalMaterialViewEntity>>()
            types.addAll(items.map {
                it.type
            })
            types.sorted().forEach { type ->
                items.filter { it.type == type }.let {
                    if (it.isNotEmpty()) {
                        groupedByCategory[type] = it
                    }
                }
            }
            arrayListOf<AdditionalMaterialsPresentationViewEntity>().let {
                groupedByCategory.keys.sorted().forEach { type ->
                    groupedByCategory[type]?.let { group ->
                        if (group.isNotEmpty()) {
                            it.add(AdditionalMaterialsPresentationViewEntity.CategoryType(type))
                            it.addAll(group.map { material ->
                                AdditionalMaterialsPresentationViewEntity.Material(material)
                            })
                        }
                    }
                }
                it
            }
        }
        additionalMaterialsAdapter.submitList(result)
    }

    /**
     * Wine, beer and cocktails share one edit screen, which is told the type; strong alcohol and
     * other drinks each have their own. Each screen opens with this fragment as target and request
     * code 14, so its result comes back to onActivityResult. Any other type returns without
     * navigating.
     */
    private fun navigateToEdit(menuItemType: Int, categoryId: Int, menuItemId: Int) {
        router?.navigateTo(
            when(menuItemType) {
                AlcoholType.WINE,
                AlcoholType.BEER,
                AlcoholType.COCKTAIL -> {
                    AppScreens.WineMenuItemCreateEditScreen(
                        categoryId,
                        menuItemId,
                        menuItemType,
                        this,
                        14
                    )
                }
                AlcoholType.STRONG_ALCOHOL -> {
                    AppScreens.BarStrongAlcoholCreateEditScreen(
                        categoryId,
                        menuItemId,
                        this,
                        14
                    )
                }
                AlcoholType.OTHER_DRINK -> {
                    AppScreens.BarDrinkCreateEditScreen(
                        categoryId,
                        menuItemId,
                        this,
                        14
                    )
                }
                else -> return
            }
        )
    }

    private fun showIngredientPreviewDialog(
        ingredient: MenuItemIngredientViewEntity,
        shouldDisplayIngredientValues: Boolean
    ) {
        // The dialog is shown in the child fragment manager with no tag, which ties it to this
        // fragment.
        IngredientPreviewDialogFragment.newInstance(
            ingredient,
            shouldDisplayIngredientValues
        ).show(childFragmentManager, null)

    }

    /**
     * Builds the preview screen for the item type, carrying the list of preview ids, and then
     * either replaces this screen or pushes the new one on top, as the bundle asks. An unknown
     * type or a missing router opens nothing.
     */
    private fun showMenuItem(bundle: PreviewMenuItemBundle) {
        // menu item types: 1 - dish, 2 - wine
        when(bundle.type) {
            1 -> {
                AppScreens.DishMenuItemPreviewScreen(
                    bundle.categoryId,
                    bundle.categoryName,
                    bundle.menuItemId,
                    bundle.title,
                    bundle.practiceEnabled,
                    bundle.previewItemsIds
                )
            }
            2 -> {
                AppScreens.WineMenuItemPreviewScreen(
                    bundle.categoryId,
                    bundle.categoryName,
                    bundle.menuItemId,
                    bundle.title,
                    bundle.practiceEnabled,
                    bundle.previewItemsIds
                )
            }
            else -> null
        }?.let { screen ->
            if (bundle.replaceCurrentScreen) {
                router?.replaceScreen(screen)
            } else {
                router?.navigateTo(screen)
            }
        }
    }

    private fun navigateToQuiz(quizBundle: QuizBundle) {
        router?.navigateTo(AppScreens.QuizScreen(quizBundle))

    }

    /**
     * The whole block is hidden when there is no entity or no available content. Otherwise each
     * part follows its own permission. The reaction boxes follow the view permissions for likes
     * and dislikes, and the add-comment row follows edit-comments. The counter and last comment
     * follow view-comments.
     */
    private fun updateFeedItem(feedEntity: MenuItemFeedModelViewEntity?) {
        val isAvailable = feedEntity?.isHasAvailableContent.orFalse()
        binding.commentsView.isVisible = isAvailable

        if (!isAvailable || feedEntity == null) {
            return
        }

        binding.commentsReactionsView.likeCheckBoxView.isVisible = feedEntity.permissions.isCanViewLikes
        binding.commentsReactionsView.dislikeCheckBoxView.isVisible = feedEntity.permissions.isCanViewDisLikes

        binding.commentsAddView.root.isVisible = feedEntity.permissions.isCanEditComments
        binding.commentsReactionsView.commentsCountTextView.isVisible = feedEntity.permissions.isCanViewComments
        binding.commentsLastCommentView.root.isVisible = feedEntity.permissions.isCanViewComments

        // Reactions and counts are refreshed only when at least one of likes or dislikes may be
        // seen.
        feedEntity.feedItem.let { feedItem ->
            if (feedEntity.permissions.isCanViewLikes || feedEntity.permissions.isCanViewDisLikes) {
                updateReaction(
                    reactionType = feedItem.reaction,
                    canEditLikes = feedEntity.permissions.isCanEditLikes,
                    canEditDislikes = feedEntity.permissions.isCanEditDisLikes
                )
                setLikesCount(count = feedItem.likes)
                setDislikesCount(count = feedItem.dislikes)
            }
            // The current user's avatar, with initials built from first and last name, is loaded
            // only when commenting is allowed.
            if (feedEntity.permissions.isCanEditComments) {
                updateCommentUserAvatar(
                    imageView = binding.commentsAddView.addCommentAvatarImageView,
                    fileName = feedEntity.currentUserImage,
                    initialsText = Utils.getUserInitialsText(
                        feedEntity.currentUserFirstName,
                        feedEntity.currentUserLastName
                    )
                )
            }
            if (feedEntity.permissions.isCanViewComments) {
                val commentsCount = feedItem.feedItemComments.size
                // For example, 3 comments give the COMMENTS string followed by (3). With none,
                // users who may comment see NO_COMMENTS_LEAVE_FIRST and everyone else sees
                // NO_COMMENTS.
                binding.commentsReactionsView.commentsCountTextView.text = if (commentsCount > 0) {
                    "${getString(R.string.COMMENTS)} ($commentsCount)"
                } else {
                    getString(
                        if (feedEntity.permissions.isCanEditComments) {
                            R.string.NO_COMMENTS_LEAVE_FIRST
                        } else {
                            R.string.NO_COMMENTS
                        }
                    )
                }
                if (commentsCount > 0) {
                    // The last element of the comment list is shown as the preview card.
                    val lastComment = feedItem.feedItemComments.last()
                    binding.commentsLastCommentView.apply {
                        val feedCommenter = lastComment.user
                        feedCommentUserNameTextView.text = feedCommenter.userFullName

                        updateCommentUserAvatar(
                            imageView = feedCommentAvatarImageView,
                            fileName = feedCommenter.image,
                            initialsText = Utils.getUserInitialsText(
                                feedCommenter.firstName,
                                feedCommenter.lastName
                            )
                        )
                        feedCommentContentTextView.text = lastComment.text
                        // The time is shown relative to now; an unparsable date leaves it empty.
                        feedCommentTimeTextView.text = getLastCommentDateAdded(lastComment.createDateTime)

                        root.setVisibleOrGone(true)
                    }

                } else {
                    binding.commentsLastCommentView.root.setVisibleOrGone(false)
                }
            } else {
                binding.commentsLastCommentView.root.setVisibleOrGone(false)
            }
            if (feedEntity.permissions.isCanViewLikes || feedEntity.permissions.isCanViewDisLikes) {
                updateReaction(
                    reactionType = feedItem.reaction,
                    canEditLikes = feedEntity.permissions.isCanEditLikes,
                    canEditDislikes = feedEntity.permissions.isCanEditDisLikes
                )
            }
            // The edit state drives the comment box; nothing here changes if the entity has none.
            feedEntity.editCommentState?.let { editCommentState ->
                val commentBody = editCommentState.commentBody
                val isCommentSending = editCommentState.state == EditCommentState.State.SENDING

                // Setting text on the EditText fires its TextWatcher, which reports back to
                // onCommentTextChanged, so the text is written only through updateTextIfNotEquals.
                binding.commentsAddView.addCommentCommentTextEditText.updateTextIfNotEquals(commentBody)
                // The box is locked while a send is in progress.
                binding.commentsAddView.addCommentCommentTextEditText.isEnabled = !isCommentSending

                // Visibility follows the trimmed body. A blank body hides the send layout. A
                // non-blank body shows the layout with the send button when idle, or with the
                // progress bar while SENDING. A body of only spaces counts as blank.
                binding.commentsAddView.addCommentSendLayout.isVisible = !commentBody?.trim().isNullOrEmpty()
                binding.commentsAddView.addCommentSendButtonView.isVisible = commentBody?.trim().isNullOrEmpty().not() && isCommentSending.not()
                binding.commentsAddView.addCommentSendProgressBar.run {
                    isVisible = if (commentBody?.trim().isNullOrEmpty()) {
                        false
                    } else {
                        isCommentSending
                    }
                }
            }
        }
    }

    /**
     * Syncs both boxes to the stored reaction; since the type equals at most one of LIKED and
     * DISLIKED, at most one box is checked. Each box is enabled by its edit permission, and its
     * text color encodes checked and editable. For likes: green 50 when checked and editable,
     * green 20 when only checked, gray 40 when unchecked and editable, gray 20 otherwise. Dislikes
     * use red in place of green.
     */
    private fun updateReaction(reactionType: Int, canEditLikes: Boolean, canEditDislikes: Boolean) {
        val isChecked = reactionType == ReactionType.LIKED
        val isDisChecked = reactionType == ReactionType.DISLIKED

        // The checked state is written only when it differs from the current one.
        if (isChecked != binding.commentsReactionsView.likeCheckBoxView.isChecked) {
            binding.commentsReactionsView.likeCheckBoxView.isChecked = isChecked
        }
        binding.commentsReactionsView.likeCheckBoxView.isEnabled = canEditLikes
        binding.commentsReactionsView.likeCheckBoxView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                when{
                    isChecked && canEditLikes -> R.color.tm_green_50
                    isChecked && !canEditLikes -> R.color.tm_green_20
                    isChecked.not() && canEditLikes -> R.color.tm_gray_40
                    else -> R.color.tm_gray_20
                }
            )
        )
        if (isDisChecked != binding.commentsReactionsView.dislikeCheckBoxView.isChecked) {
            binding.commentsReactionsView.dislikeCheckBoxView.isChecked = isDisChecked
        }
        binding.commentsReactionsView.dislikeCheckBoxView.isEnabled = canEditDislikes
        binding.commentsReactionsView.dislikeCheckBoxView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                when{
                    isDisChecked && canEditDislikes -> R.color.tm_red_50
                    isDisChecked && !canEditDislikes -> R.color.tm_red_20
                    isDisChecked.not() && canEditDislikes -> R.color.tm_gray_40
                    else -> R.color.tm_gray_20
                }
            )
        )
    }

    private fun setLikesCount(count: Int) {
        binding.commentsReactionsView.likeCheckBoxView.text = "$count"
    }

    private fun setDislikesCount(count: Int) {
        binding.commentsReactionsView.dislikeCheckBoxView.text = "$count"
    }

    /**
     * Parses the timestamp as UTC with milliseconds and takes the largest non-zero unit from
     * DateUtils.getDateDiff, checked from years down to hours, falling back to minutes. For
     * example, a diff of 0 years, 0 months and 2 weeks yields WEEKS_AGO with 2. Null input, a null
     * parse result or any exception gives null.
     */
    private fun getLastCommentDateAdded(dateAdded: String?): String? = dateAdded?.let {
        try {
            DateUtils.parseDate(
                dateAdded,
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"),
                TimeZone.getTimeZone("UTC")
            )?.let { feedItemCommentDate ->
                DateUtils.getDateDiff(feedItemCommentDate).let { dateDiff ->
                    when {
                        dateDiff.yearsDiff > 0 -> getString(R.string.YEARS_AGO, dateDiff.yearsDiff)
                        dateDiff.monthsDiff > 0 -> getString(R.string.MONTHS_AGO, dateDiff.monthsDiff)
                        dateDiff.weeksDiff > 0 -> getString(R.string.WEEKS_AGO, dateDiff.weeksDiff)
                        dateDiff.daysDiff > 0 -> getString(R.string.DAYS_AGO, dateDiff.daysDiff)
                        dateDiff.hoursDiff > 0 -> getString(R.string.HOURS_AGO, dateDiff.hoursDiff)
                        else -> getString(R.string.MINUTES_AGO, dateDiff.minutesDiff)
                    }
                }
            }
        } catch (ex: Exception) {
            null
        }
    }

    private fun updateCommentUserAvatar(imageView: ImageView, fileName: String?, initialsText: String?) {
        // Loads the avatar from the file name together with the initials text, passing 14 dp
        // converted to pixels, with this fragment as the owner of the load.
        AvatarImageLoader(
            initialsText,
            Utils.dpToPixel(requireContext(), 14f),
            fileName
        ).loadIntoImageView(this, imageView)
    }

    private fun navigateToAllComments(bundle: CommentsBundle) {
        // Opens the comments screen with the item type, id, current comments and whether the
        // keyboard should open.
        router?.navigateTo(AppScreens.CommentsScreen(bundle.feedItemType, bundle.itemId, bundle.comments, bundle.showKeyboard))
    }

    /**
     * The loading view and the content view are shown in turn, never together.
     */
    private fun showLoading() {
        binding.contentView.visibility = GONE
        binding.loadingView.root.visibility = VISIBLE
    }

    private fun hideLoading() {
        binding.contentView.visibility = VISIBLE
        binding.loadingView.root.visibility = GONE
    }

    /**
     * Wraps the access error in the dialog bundle. Dismissing the dialog leaves the screen only
     * when read access was denied; other denials keep the preview open.
     */
    private fun showPermissionDeniedError(accessDeniedType: Permissions.AccessDeniedType, intItemAccessType: Int) {
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = intItemAccessType,
                onDismissListener = object : ErrorDialogFragment.OnDismissListener {
                    override fun onDismissed(withRetry: Boolean) {
                        if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                            exitCurrent()
                        }
                    }
                }
            )
        )
    }

    /**
     * Keeps a section's content view in step with its expanded flag using fades. Nothing animates
     * when the section is unavailable or when the content's visibility already matches. Expanding
     * makes the content visible at alpha 0 and fades it to 1; collapsing fades it to 0 and sets it
     * GONE when the fade ends. The content stays VISIBLE during a fade-out, so a quick collapse
     * followed by an expand lands in the first branch.
     */
    private fun updateViewCollapseState(
        state: AlcoholItemMenuPreviewState,
        mainView: View,
        hoverView: AppCompatImageView
    ) {
        if (!state.isAvailable || (mainView.isVisible == state.isExpanded)) {
            if (state.isAvailable && state.isExpanded) {
                // An expand that arrives while a fade-out is still running takes that collapse
                // back: the listener is cleared first so the content is not set to GONE.
                hoverView.setImageResource(R.drawable.ic_arrow_up_collapse)
                mainView.animate().setListener(null).alpha(1f)
            }
            return
        }

        if (state.isExpanded) {
            hoverView.setImageResource(R.drawable.ic_arrow_up_collapse)
            mainView.visibility = VISIBLE

            mainView.alpha = 0f
            // The null listener replaces any collapse listener still attached to the view's
            // animator, which would otherwise hide the view when this fade-in ends.
            mainView.animate().alpha(1f).setListener(null)
        } else {
            hoverView.setImageResource(R.drawable.ic_arrow_down_expand)
            // This listener stays on the view's animator until it is replaced; both expand paths
            // clear it.
            mainView.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    try {
                        // The fade can end after the view is destroyed, so the view and its
                        // lifecycle are checked before hiding; any error is logged.
                        if (getView() == null ||
                            !viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)
                        ) {
                            return
                        }
                        mainView.visibility = GONE
                    } catch (e: Throwable) {
                        Logger.logErrorMessage(e.message, e)
                    }
                }
            })
        }
    }

    override fun onShowMediaItem(mediaPosition: Long) {
        // Reached through OnShowMediaItemListener with a media position; the view model answers
        // with onShowMediaItemsEvent, which opens the full-screen viewer.
        viewModel.onShowMediaItems(mediaPosition)
    }

    companion object {
        fun newInstance(
            categoryId: Int,
            categoryName: String?,
            menuItemId: Int,
            previewItemsIds: List<Int>,
            title: String?,
            practiceEnabled: Boolean
        ) = WineMenuItemPreviewFragment().apply {
            // The navigation arguments are stored in the fragment's arguments under fixed keys,
            // with the preview id list stored as given.
            arguments = bundleOf(
                "KEY_CATEGORY_ID" to categoryId,
                "KEY_ARG_CATEGORY_NAME" to categoryName,
                "KEY_ITEM_ID" to menuItemId,
                "KEY_PREVIEW_ITEMS_IDS" to previewItemsIds,
                "KEY_ARG_TITLE" to title,
                "KEY_ARG_PRACTICE_ENABLED" to practiceEnabled
            )
        }
    }
}
