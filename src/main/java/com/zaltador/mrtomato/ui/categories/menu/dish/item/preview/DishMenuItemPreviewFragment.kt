/*
 * Renders the read-only detail screen for a dish menu item. It shows a media pager, sizes,
 * attributes, eight collapsible sections, a practice/next panel and a feed block with reactions
 * and comments. onSetUpViews sends clicks, page changes and comment typing to
 * DishMenuItemPreviewViewModel. onInitObservers draws whatever state and one-shot events the view
 * model emits. On each model change, update fills a section's adapter only when its menuState
 * entry is available and expanded, then applies visibility and fade animations for every state
 * entry. Navigation goes through the router. The edit screen reports back through onActivityResult
 * under request code 14.
 */
package com.zaltador.mrtomato.ui.categories.menu.dish.item.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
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
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.databinding.FragmentDishMenuItemPreviewBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.media.ImageLoader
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
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemMenuPreviewState
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.entity.DishItemPreviewBundle
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemFeedModelViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.PreviewMenuItemBundle
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.IngredientPreviewDialogFragment
import com.zaltador.mrtomato.ui.categories.menu.ingredients.dialog.data.IngredientPreviewBundle
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.IntButtonState
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.feed2.entity.CommentsBundle
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener
import com.zaltador.mrtomato.ui.media.viewer.internal.ViewPagerMediaAdapter
import com.zaltador.mrtomato.utils.DateUtils
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.setByState
import com.zaltador.mrtomato.utils.setVisibleOrGone
import com.zaltador.mrtomato.utils.updateTextIfNotEquals
import ru.terrakok.cicerone.android.support.SupportAppScreen
import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Implements OnShowMediaItemListener so that media pages hosted in the pager's child fragments can
 * report a tap back through onShowMediaItem.
 */
class DishMenuItemPreviewFragment : BaseFragment(), OnShowMediaItemListener {

    companion object {
        private const val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        private const val KEY_ARG_CATEGORY_NAME = "KEY_ARG_CATEGORY_NAME"
        private const val KEY_ITEM_ID = "KEY_ITEM_ID"
        private const val KEY_PREVIEW_ITEMS_IDS = "KEY_PREVIEW_ITEMS_IDS"
        private const val KEY_ARG_TITLE = "KEY_ARG_TITLE"
        private const val KEY_ARG_PRACTICE_ENABLED = "KEY_ARG_PRACTICE_ENABLED"

        /**
         * Builds the fragment with every argument packed into one Bundle under the private keys
         * below. A null categoryName or title is stored as a null entry rather than left out, so
         * readers must accept a missing value.
         */
        fun newInstance(
            categoryId: Int,
            categoryName: String?,
            menuItemId: Int,
            previewItemsIds: List<Int>,
            title: String?,
            practiceEnabled: Boolean,
        ): DishMenuItemPreviewFragment {
            val fragment = DishMenuItemPreviewFragment()
            fragment.arguments = bundleOf(
                KEY_CATEGORY_ID to categoryId,
                KEY_ARG_CATEGORY_NAME to categoryName,
                KEY_ITEM_ID to menuItemId,
                KEY_PREVIEW_ITEMS_IDS to previewItemsIds,
                KEY_ARG_TITLE to title,
                KEY_ARG_PRACTICE_ENABLED to practiceEnabled,
            )
            return fragment
        }
    }

    /**
     * Created lazily on first access through savedStateViewModels. Every user action is forwarded
     * here, and every rendered value comes back through the LiveData and events observed in
     * onInitObservers.
     */
    private val viewModel: DishMenuItemPreviewViewModel by savedStateViewModels { DishMenuItemPreviewViewModelFactory(it) }
    /**
     * Inflated with the fragment's own layoutInflater through the viewBinding delegate.
     * onCreateView hands back its root, so all view access in this class goes through this
     * binding.
     */
    private val binding by viewBinding { FragmentDishMenuItemPreviewBinding.inflate(layoutInflater) }

    /**
     * Replaced with a fresh instance on every media change in updateMedia, which is why it is a
     * lateinit var and not a val.
     */
    private lateinit var mediaPagerAdapter: ViewPagerMediaAdapter

    /**
     * All adapters are created in the setup methods that onSetUpViews calls. Any update that
     * reaches them before that would throw an uninitialized-property exception.
     */
    private lateinit var menuItemSizesAdapter: MenuItemPreviewSizesAdapter
    private lateinit var attributesAdapter: MenuItemAttributesAdapter
    private lateinit var ingredientsAdapter: MenuItemPreviewIngredientsAdapter
    private lateinit var additionalIngredientsAdapter: MenuItemPreviewIngredientsAdapter
    private lateinit var allergensIngredientsAdapter: MenuItemPreviewIngredientsAdapter
    private lateinit var cookingProcessAdapter: MenuItemProcessStepsAdapter
    private lateinit var packagingAdapter: MenuItemProcessStepsAdapter
    private lateinit var recommendationsAdapter: MenuItemPreviewPairedMenuItemsAdapter
    private lateinit var additionalMaterialsAdapter: AdditionalMaterialsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment receive host menu callbacks. The toolbar's own menu is routed into
        // onOptionsItemSelected separately in onSetUpViews.
        setHasOptionsMenu(true)
    }

    /**
     * One handler serves both the host options menu and the toolbar listener. Only action_edit is
     * consumed; any other item falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                viewModel.onEdit()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely, so neither the view model nor the
        // target fragment hears about them.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // result of the edit screen
                14 -> {
                    // A missing data Intent or extra skips the view model update, but the result
                    // is still forwarded below.
                    data?.getParcelableExtra<DishMenuItemViewEntity>("KEY_MENU_ITEM")?.also {
                        viewModel.onMenuItemEdited(it)
                    }
                    // Passes the same request code, result and data on to the fragment that opened
                    // this preview, so it can refresh its own copy of the edited item.
                    targetFragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onKeyboardVisible() {
        super.onKeyboardVisible()
        // Keyboard appearance is reported at once, while hiding is reported with a delay below.
        viewModel.onKeyboardVisibilityStateChanged(true)
    }

    override fun onKeyboardHided() {
        super.onKeyboardHided()
        // Hiding is reported 200 ms later. By then the fragment's view may already be destroyed,
        // so the lambda checks again before touching the view model.
        view?.postDelayed({
            try {
                // view is checked first because viewLifecycleOwner throws when there is no view.
                // Any other failure is caught and logged instead of crashing the posted callback.
                if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                    viewModel.onKeyboardVisibilityStateChanged(false)
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
            }
        }, 200)
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey = AnalyticsModule.AppScreenKey.MenuItemView

    override fun onSetUpViews() {
        // The navigation icon leaves the screen through exitCurrent, without going through the
        // view model.
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }
        // Edit visibility is later toggled through findItem on this inflated menu in
        // setEditEnabled, so this must run before the edit event arrives.
        binding.toolBar.inflateMenu(R.menu.dish_preview_menu)
        // Toolbar menu clicks reuse onOptionsItemSelected, so the edit action behaves the same
        // from either menu.
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }

        binding.practiceBtn.setOnClickListener {
            viewModel.onPracticeClick()
        }
        binding.nextBtn.setOnClickListener {
            viewModel.onPreviewNextItem()
        }

        // The setup calls are independent of each other, but all must finish before
        // onInitObservers delivers data to the adapters they create.
        setUpMediaPager()

        setUpSizesViews()

        setupAttributesViews()

        binding.descriptionTitleView.setOnClickListener {
            // Section index 0 is the description. The same index selects the description branch in
            // changeMenuItemState and in update, and indices 1 to 7 below follow the same pattern.
            viewModel.onMenuCollapsedStateChange(0)
        }

        setupIngredientsViews()

        setupAllergenIngredientsViews()

        setupAdditionalIngredientsViews()

        setupRecommendationsViews()

        setupCookingProcessViews()

        setupPackagingProcessViews()

        setupAdditionalMaterialsViews()

        setupFeedViews()
    }

    private fun setUpMediaPager() {
        // With autoRefresh set to true, the dot indicator rebuilds itself whenever the pager's
        // adapter or its data changes, including the adapter swaps in updateMedia.
        binding.tabDots.setupWithViewPager(binding.viewPager, true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageSelected(position: Int) {
                // Only page selection is reported. Scroll offsets and scroll state changes are
                // ignored.
                viewModel.onCurrentMediaPositionChanged(position)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit

        })
        // Starts with an empty adapter so the pager is never without one before the first media
        // event arrives.
        mediaPagerAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaPagerAdapter
    }

    private fun setUpSizesViews() {
        menuItemSizesAdapter = MenuItemPreviewSizesAdapter(0)
        // Falls back to an empty string when the session has no currency.
        menuItemSizesAdapter.currency = TomatoApp.getInstance().session.sessionData.currency ?: ""
        binding.sizesRecyclerView.layoutManager = LinearLayoutManager(
            context
        )
        binding.sizesRecyclerView.adapter = menuItemSizesAdapter
    }

    private fun setupAttributesViews() {
        attributesAdapter = MenuItemAttributesAdapter(false)
        // A three-column grid with 10 spacing between cells. The ingredient lists and the
        // recommendations below use the same layout.
        binding.attributesRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.attributesRecyclerView.addItemDecoration(SpacesItemDecoration(10))
        binding.attributesRecyclerView.adapter = attributesAdapter
    }

    private fun setupIngredientsViews() {
        binding.ingredientsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(1)
        }
        // The three ingredient adapters differ only in flags. Main ingredients show amounts,
        // allergens show only the additional marker, and additional ingredients show amounts plus
        // prices in the session currency.
        ingredientsAdapter = MenuItemPreviewIngredientsAdapter()
        // A tapped ingredient goes to the view model, which answers through
        // onPreviewIngredientEvent with the dialog bundle.
        ingredientsAdapter.onMenuItemIngredientClick = viewModel::onIngredientSelected
        ingredientsAdapter.showAmountValues = true
        ingredientsAdapter.showPriceValues = false
        ingredientsAdapter.showIsAdditional = false
        binding.ingredientsRecycleView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.ingredientsRecycleView.addItemDecoration(SpacesItemDecoration(10))
        binding.ingredientsRecycleView.adapter = ingredientsAdapter
    }

    private fun setupAllergenIngredientsViews() {
        binding.allergenIngredientsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(2)
        }
        allergensIngredientsAdapter = MenuItemPreviewIngredientsAdapter()
        // Allergen taps use their own view model handler, so the view model can tell which list
        // the ingredient came from.
        allergensIngredientsAdapter.onMenuItemIngredientClick = viewModel::onAllergenIngredientSelected
        allergensIngredientsAdapter.showAmountValues = false
        allergensIngredientsAdapter.showPriceValues = false
        allergensIngredientsAdapter.showIsAdditional = true
        binding.allergenIngredientsRecycleView.layoutManager =
            GridLayoutManager(requireContext(), 3)
        binding.allergenIngredientsRecycleView.addItemDecoration(SpacesItemDecoration(10))
        binding.allergenIngredientsRecycleView.adapter = allergensIngredientsAdapter
    }

    private fun setupAdditionalIngredientsViews() {
        binding.additionalIngredientsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(3)
        }
        additionalIngredientsAdapter = MenuItemPreviewIngredientsAdapter()
        // Additional ingredients show prices, so they need the currency, unlike the other two
        // ingredient lists.
        additionalIngredientsAdapter.onMenuItemIngredientClick = viewModel::onAdditionalIngredientSelected
        additionalIngredientsAdapter.showAmountValues = true
        additionalIngredientsAdapter.showPriceValues = true
        additionalIngredientsAdapter.showIsAdditional = false
        additionalIngredientsAdapter.currency = TomatoApp.getInstance().session.sessionData.currency ?: ""
        binding.additionalIngredientsRecycleView.layoutManager =
            GridLayoutManager(requireContext(), 3)
        binding.additionalIngredientsRecycleView.addItemDecoration(SpacesItemDecoration(10))
        binding.additionalIngredientsRecycleView.adapter = additionalIngredientsAdapter
    }

    private fun setupRecommendationsViews() {
        binding.pairedMenuItemsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(4)
        }
        recommendationsAdapter = MenuItemPreviewPairedMenuItemsAdapter()
        // Tapping a paired item goes to the view model, which can answer with
        // onPreviewMenuItemEvent.
        recommendationsAdapter.onMenuItemPairClick = viewModel::onRecommendedMenuItemSelected
        binding.pairedMenuItemsRecycleView.layoutManager = GridLayoutManager(requireContext(), 3)
        binding.pairedMenuItemsRecycleView.addItemDecoration(SpacesItemDecoration(10))
        binding.pairedMenuItemsRecycleView.adapter = recommendationsAdapter
    }

    private fun setupCookingProcessViews() {
        binding.cookingProcessTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(5)
        }
        cookingProcessAdapter = MenuItemProcessStepsAdapter()
        // Cooking and packaging steps share one view model handler for media taps.
        cookingProcessAdapter.onClick = viewModel::onStepMediaClick
        binding.cookingProcessRecycleView.layoutManager = LinearLayoutManager(requireContext())
        binding.cookingProcessRecycleView.adapter = cookingProcessAdapter
    }

    private fun setupPackagingProcessViews() {
        binding.packagingProcessTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(6)
        }
        packagingAdapter = MenuItemProcessStepsAdapter()
        packagingAdapter.onClick = viewModel::onStepMediaClick
        binding.packagingProcessRecycleView.layoutManager = LinearLayoutManager(requireContext())
        binding.packagingProcessRecycleView.adapter = packagingAdapter
    }

    private fun setupAdditionalMaterialsViews() {
        binding.additionalMaterialsTitleView.setOnClickListener {
            viewModel.onMenuCollapsedStateChange(7)
        }
        additionalMaterialsAdapter = AdditionalMaterialsAdapter()
        // A tapped material is answered through onAdditionalMaterialEvent, which picks the target
        // screen by material type.
        additionalMaterialsAdapter.onItemClick = viewModel::onAdditionalMaterialSelected
        binding.additionalMaterialsRecycleView.layoutManager = LinearLayoutManager(requireContext())
        binding.additionalMaterialsRecycleView.adapter = additionalMaterialsAdapter
    }

    private fun setupFeedViews() {
        // A checkbox click toggles its checked state locally before this listener runs. The next
        // feed update then sets it from item.reaction in updateReaction.
        binding.commentsReactionsView.likeCheckBoxView.setOnClickListener {
            viewModel.onReactionChanged(ReactionType.LIKED)
        }
        binding.commentsReactionsView.dislikeCheckBoxView.setOnClickListener {
            viewModel.onReactionChanged(ReactionType.DISLIKED)
        }
        binding.commentsAddView.addCommentCommentTextEditText.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // The full text is pushed after every edit. The view model's echo comes back as
            // editCommentState, and updateTextIfNotEquals in updateFeedItem stops that echo from
            // rewriting the field while the user types.
            override fun afterTextChanged(s: Editable?) {
                viewModel.onCommentTextChanged(s.toString())
            }
        })
        binding.commentsAddView.addCommentSendButtonView.setOnClickListener {
            viewModel.onSendComment()
        }
        // Both the comments counter and the last-comment card open the full comment list.
        binding.commentsReactionsView.commentsCountTextView.setOnClickListener {
            viewModel.onShowAllComments()
        }
        binding.commentsLastCommentView.root.setOnClickListener {
            viewModel.onShowAllComments()
        }
    }

    override fun onInitObservers() {
        // All observers are tied to viewLifecycleOwner, so they detach with the view. observeEvent
        // is used for one-shot events that must not replay after recreation.
        viewModel.onHeaderSettingsChanged.observe(viewLifecycleOwner) {
            // The pair carries whether the header is expandable first and the title second.
            setToolbarExpandable(it.first, it.second)
        }
        viewModel.onEditEnabledEvent.observeEvent(viewLifecycleOwner) {
            setEditEnabled(it)
        }
        viewModel.practiceNextViewBundle.observe(viewLifecycleOwner) {
            setPracticeNextView(it)
        }
        viewModel.onMediaItemsChangedEvent.observeEvent(viewLifecycleOwner) {
            updateMedia(it.value)
        }
        viewModel.onMediaPositionChangedEvent.observeEvent(viewLifecycleOwner) { }
        viewModel.onShowMediaItemsEvent.observeEvent(viewLifecycleOwner) {
            showMediaItemsFullScreen(it.position, it.mediaItems)
        }
        // The initial load hides the content behind the loading view while running and restores it
        // on success or failure. A permission error opens the denied dialog, and any other error
        // becomes a toast.
        viewModel.onLoadingMenuItemEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    state.throwable.also { error ->
                        if (error is PermissionsAccessDeniedError) {
                            showPermissionDeniedError(
                                error.accessDeniedType,
                                error.intItemAccessType
                            )
                        } else {
                            showToast(error)
                        }
                    }
                }
                else -> Unit
            }
        }

        // Loading the next item handles errors the same way as the initial load, and adds a scroll
        // reset on success.
        viewModel.onLoadingNextMenuItemEvent.observeEvent(viewLifecycleOwner) { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> showLoading()
                LoadingState.Status.SUCCESS -> {
                    hideLoading()
                    // Scrolls back to the top so the newly loaded item starts at its header rather
                    // than where the previous item was left.
                    binding.nestedScrollView.scrollY = 0
                }
                LoadingState.Status.FAILED -> {
                    hideLoading()
                    state.throwable.also { error ->
                        if (error is PermissionsAccessDeniedError) {
                            showPermissionDeniedError(
                                error.accessDeniedType,
                                error.intItemAccessType
                            )
                        } else {
                            showToast(error)
                        }
                    }
                }
                else -> Unit
            }
        }
        // Each model change re-renders the whole screen through update, and the section states
        // arrive in the same bundle.
        viewModel.onMenuItemModelChangedEvent.observeEvent(viewLifecycleOwner) { bundle ->
            update(bundle)
        }

        viewModel.onPermissionDeniedEvent.observeEvent(viewLifecycleOwner) {
            showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
        }

        viewModel.onEditItemEvent.observeEvent(viewLifecycleOwner) {
            navigateToEdit(
                categoryId = it.categoryId,
                menuItemId = it.menuItemId,
            )
        }

        viewModel.onPreviewIngredientEvent.observeEvent(viewLifecycleOwner) {
            showIngredientPreviewDialog(it)
        }

        viewModel.onPreviewMenuItemEvent.observeEvent(viewLifecycleOwner) {
            navigateToMenuItem(it)
        }

        viewModel.onAdditionalMaterialEvent.observeEvent(viewLifecycleOwner) {
            // Material type 1 opens a dish preview, 6 a wine preview, 2 a standard preview and 4 a
            // special screen. Any other type is silently ignored.
            when (it.material.type) {
                1 -> {
                    // Always pushes a new screen on top, unlike navigateToMenuItem, which may
                    // replace the current one.
                    router?.navigateTo(
                        AppScreens.DishMenuItemPreviewScreen(
                            categoryId = it.material.categoryId,
                            categoryName = it.material.categoryName,
                            menuItemId = it.material.id,
                            practiceEnabled = it.quizEnabled
                        )
                    )
                }
                6 -> {
                    router?.navigateTo(
                        AppScreens.WineMenuItemPreviewScreen(
                            categoryId = it.material.categoryId,
                            categoryName = it.material.categoryName,
                            menuItemId = it.material.id,
                            practiceEnabled = it.quizEnabled
                        )
                    )
                }
                2 -> {
                    router?.navigateTo(
                        AppScreens.StandardPreviewScreen(
                            categoryId = it.material.categoryId,
                            categoryName = it.material.categoryName,
                            standardId = it.material.id,
                            practiceEnabled = it.quizEnabled
                        )
                    )
                }
                4 -> {
                    router?.navigateTo(
                        AppScreens.SpecialScreen(
                            specialId = it.material.id,
                        )
                    )
                }
            }
        }

        viewModel.onPracticeEvent.observeEvent(viewLifecycleOwner) {
            // The quiz bundle comes straight from the view model and is passed unchanged to the
            // quiz screen.
            navigateToQuiz(it)
        }

        viewModel.onFeedItemChangedEvent.observeEvent(viewLifecycleOwner) {
            // A null value reaches updateFeedItem and hides the whole feed block.
            updateFeedItem(it.value)
        }

        viewModel.onShowFeedItemCommentsEvent.observeEvent(viewLifecycleOwner) {
            navigateToAllComments(it)
        }
    }

    /**
     * Switches the header between a tall collapsing image area and a plain action-bar-height
     * toolbar. In expandable mode the collapsing title is transparent while expanded, so it only
     * shows once collapsed over the translucent green toolbar. In plain mode the toolbar shows its
     * own white title on solid green.
     */
    private fun setToolbarExpandable(isExpandable: Boolean, title: String?) {
        val height: Int
        val color: Int
        if (isExpandable) {
            height = resources.getDimension(R.dimen._256sdp).toInt()
            color = R.color.tm_green_50_alpha_30

            binding.collapsingToolbar.title = title
            binding.collapsingToolbar.setExpandedTitleColor(
                ContextCompat.getColor(requireContext(), R.color.transparent)
            )
        } else {
            // Resolves the theme's action bar height. When the attribute cannot be resolved, the
            // height becomes 0.
            val array: TypedValue = TypedValue()
            height = if (requireActivity().theme.resolveAttribute(
                    android.R.attr.actionBarSize,
                    array,
                    true
                )
            ) {
                // Converts the attribute's complex dimension to pixels with the current display
                // metrics, so a 56dp value at density 3.0 yields 168 px.
                TypedValue.complexToDimensionPixelSize(array.data, resources.displayMetrics)
            } else {
                0
            }
            color = R.color.tm_green_50
            binding.toolBar.title = title
            binding.toolBar.setTitleTextColor(ContextCompat.getColor(requireContext(), R.color.tm_white))
        }
        // A height of 0 hides the header's image content completely in plain mode. requestLayout
        // makes the new height take effect.
        binding.collapsingToolbarRelativeLayout.layoutParams.height =
            if (isExpandable) ViewGroup.LayoutParams.MATCH_PARENT else 0
        binding.collapsingToolbarRelativeLayout.requestLayout()
        // Disabling the collapsing title in plain mode leaves only the toolbar's own title
        // visible, avoiding two titles.
        binding.collapsingToolbar.isTitleEnabled = isExpandable
        binding.toolBar.setBackgroundColor(ContextCompat.getColor(requireContext(), color))
        binding.appBarLayout.setExpanded(isExpandable)
        // Reassigning layoutParams re-lays out the view. The cast requires the collapsing toolbar
        // to be a direct child of the AppBarLayout.
        binding.collapsingToolbar.layoutParams =
            (binding.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams).apply {
                this.height = height
            }
    }

    /**
     * Maps a section type from 0 to 7 onto its container, its content list and its arrow icon. Any
     * other type is ignored. The container's visibility follows isAvailable, and the expand or
     * collapse animation is handled separately.
     */
    private fun changeMenuItemState(state: DishItemMenuPreviewState) {
        when (state.type) {
            0 -> {
                updateViewVisibilityState(binding.descriptionView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.descriptionValueTextView,
                    hoverView = binding.descriptionHoverImageView,
                )
            }

            1 -> {
                updateViewVisibilityState(binding.ingredientsView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.ingredientsRecycleView,
                    hoverView = binding.ingredientsHoverImageView,
                )
            }

            2 -> {
                updateViewVisibilityState(binding.allergenIngredientsView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.allergenIngredientsRecycleView,
                    hoverView = binding.allergenIngredientsHoverImageView,
                )
            }

            3 -> {

                updateViewVisibilityState(
                    binding.additionalIngredientsView,
                    state.isAvailable
                )
                updateViewCollapseState(
                    state = state,
                    contentView = binding.additionalIngredientsRecycleView,
                    hoverView = binding.additionalIngredientsHoverImageView,
                )
            }

            4 -> {
                updateViewVisibilityState(binding.pairedMenuItemsView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.pairedMenuItemsRecycleView,
                    hoverView = binding.pairedMenuItemsHoverImageView,
                )
            }

            5 -> {
                updateViewVisibilityState(binding.cookingProcessView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.cookingProcessRecycleView,
                    hoverView = binding.cookingProcessHoverImageView,
                )
            }

            6 -> {
                updateViewVisibilityState(binding.packagingProcessView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.packagingProcessRecycleView,
                    hoverView = binding.packagingProcessHoverImageView,
                )
            }

            7 -> {
                updateViewVisibilityState(binding.additionalMaterialsView, state.isAvailable)
                updateViewCollapseState(
                    state = state,
                    contentView = binding.additionalMaterialsRecycleView,
                    hoverView = binding.additionalMaterialsHoverImageView,
                )
            }
        }
    }

    private fun setBackTitle(title: String?) {
        binding.toolBar.title = title

    }

    private fun setEditEnabled(enabled: Boolean) {
        // findItem returns null when the menu has no such item, and the safe call then skips the
        // change.
        binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = enabled
    }

    private fun setPracticeNextView(bundle: PracticeNextViewBundle) {
        // the whole panel is hidden only when both buttons are hidden
        val visible = bundle.practiceButtonState != IntButtonState.GONE
                || bundle.nextButtonState != IntButtonState.GONE
        binding.practiceNextView.isVisible = visible
        if (!visible) {
            return
        }

        // Practice button backgrounds are given by name. The next button passes its drawable and
        // colour resources positionally, in the order setByState declares them.
        binding.practiceBtn.setByState(
            buttonState = bundle.practiceButtonState,
            enabledBackgroundRes = R.drawable.shape_green_rounded,
            disabledBackgroundRes = R.drawable.shape_gray_rounded,
        )

        binding.nextBtn.setByState(
            bundle.nextButtonState,
            R.drawable.shape_rounded_gray_60,
            R.color.tm_white,
            R.drawable.shape_rounded_gray_20,
            R.color.tm_gray_40,
        )
    }


    private fun updateDishLogo(fileName: String?) {
        val mediaObject = MediaObject(fileName = fileName)
        val imageLoader = ImageLoader(mediaObject, R.drawable.no_dish)
        imageLoader.loadIntoImageView(this, binding.dishImageView)
    }

    /**
     * A fresh adapter is installed on every change, so the pager rebuilds all pages instead of
     * reusing those from the previous list. The offscreen limit equals the item count, so a list
     * of 4 keeps all 4 pages created. For 0 or 1 items, ViewPager raises the limit to its minimum
     * of 1.
     */
    private fun updateMedia(mediaItems: List<MediaObject>?) {
        mediaPagerAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaPagerAdapter
        mediaPagerAdapter.setItems(mediaItems)
        mediaPagerAdapter.notifyDataSetChanged()
        binding.viewPager.offscreenPageLimit = mediaPagerAdapter.count
    }

    private fun showMediaItemsFullScreen(itemPosition: Int, items: List<MediaObject>?) {
        // A null list is passed on as an empty list, so the full-screen screen always receives a
        // list.
        router?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, items.orEmpty()))
    }

    /**
     * The name, category, cooking time, sizes and attributes are refreshed on every call. A
     * section's content is set only when its state is available and expanded, so a collapsed
     * section keeps its last content until it is expanded again. changeMenuItemState then runs for
     * every state entry in list order, after the contents are set, so an expand fades in a list
     * that is already filled.
     */
    private fun update(bundle: DishItemPreviewBundle) {
        val item = bundle.item
        updateMenuItemName(item.name)
        updateCategoryName(item.category.name)
        updateCookingTimeValue(item.cookingTime)
        updateSizes(
            items = item.sizes.filter { it.price >= 0 || it.amount != null || it.calories >= 0 },
            currency = item.currency
        )
        updateAttributes(
            item.menuItemAttributes.sortedBy { it.type }.onEach { it.isSelected = true }
        )

        // find uses the first state entry of the given type. A missing entry, or one that is
        // unavailable or collapsed, skips the update.
        bundle.menuState.find { it.type == 0 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                updateDescription(item.description)
            }


        bundle.menuState.find { it.type == 1 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                updateIngredients(
                    item.menuItemIngredients
                        .sortedBy { it.name }
                )
            }

        bundle.menuState.find { it.type == 2 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                updateAllergenIngredients(
                    item.getAllergenIngredients()
                        .sortedBy { it.name }
                )
            }

        bundle.menuState.find { it.type == 3 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                updateAdditionalIngredients(
                    item.menuItemAdditionalIngredients
                        .sortedBy { it.name }
                )
            }

        bundle.menuState.find { it.type == 4 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                updateRecommendations(
                    item.menuItemsPairs.plus(item.wineItemsPairs)
                )
            }
        bundle.menuState.find { it.type == 5 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                // Steps are renumbered by position through copy, leaving the originals untouched.
                // The third step gets uuid 2 and counter 3, whatever ids it arrived with.
                val items = item.cookingSteps.mapIndexed { index, menuItemProcessStep ->
                    menuItemProcessStep.copy(
                        uuid = index,
                        counterValue = index + 1
                    )
                }
                updateCookingSteps(items)
            }

        bundle.menuState.find { it.type == 6 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                val items = item.packagingSteps.mapIndexed { index, menuItemProcessStep ->
                    menuItemProcessStep.copy(
                        uuid = index,
                        counterValue = index + 1
                    )
                }
                updatePackagingSteps(items)
            }

        bundle.menuState.find { it.type == 7 }
            ?.takeIf { it.isAvailable && it.isExpanded }?.also {
                updateAdditionalMaterials(item.additionalMaterials)
            }

        // Applies visibility and collapse state for every entry, including sections whose content
        // was not refreshed above.
        bundle.menuState.forEach {
            changeMenuItemState(it)
        }

    }

    private fun updateMenuItemName(name: String?) {
        binding.titleTextView.text = name
    }

    private fun updateCategoryName(categoryName: String?) {
        binding.categoryTextView.text = categoryName
    }

    /**
     * Splits total minutes into hours and minutes. 135 becomes 2 hours and 15 minutes, 45 becomes
     * only 45 minutes, and 120 becomes 2 hours and 0 minutes. Zero or negative values show a dash
     * and hide the row.
     */
    private fun updateCookingTimeValue(minutesValue: Int) {
        if (minutesValue > 0) {
            binding.cookingTimeView.setVisibleOrGone(true)
            val hours = minutesValue / 60
            val minutes = minutesValue % 60
            val buffer = StringBuilder()
            if (hours > 0) {
                buffer.append(hours).append(" ").append(requireContext().getString(R.string.HOURS_ABBREVIATED)).append(" ")
            }
            buffer.append(minutes).append(" ").append(requireContext().getString(R.string.MINUTES_ABBREVIATED))
            binding.cookingTimeValueTextView.text = buffer.toString()
        } else {
            binding.cookingTimeValueTextView.text = " - "
            binding.cookingTimeView.setVisibleOrGone(false)
        }
    }

    private fun updateSizes(items: List<MenuItemSizeViewEntity>, currency: Int?) {
        // Submits a new list instance copied from the filtered sizes.
        menuItemSizesAdapter.submitList(items.toMutableList())
    }

    private fun updateAttributes(items: List<MenuItemAttributeTypeViewEntity>) {
        // The attributes grid is hidden when the list is empty, so no blank space is left for it.
        binding.attributesRecyclerView.isVisible = !items.isNullOrEmpty()
        attributesAdapter.submitList(items)
    }

    private fun updateDescription(descriptionString: String?) {
        binding.descriptionValueTextView.text = descriptionString
    }

    private fun updateIngredients(items: List<MenuItemIngredientViewEntity>) {
        ingredientsAdapter.submitList(items.toMutableList())
    }

    private fun updateAllergenIngredients(items: List<MenuItemIngredientViewEntity>) {
        allergensIngredientsAdapter.submitList(items.toMutableList())
    }

    private fun updateAdditionalIngredients(items: List<MenuItemIngredientViewEntity>) {
        additionalIngredientsAdapter.submitList(items.toMutableList())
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

    /**
     * Groups materials by type in ascending type order, each group preceded by a CategoryType
     * header, with the original order kept inside a group. Types 4, 1, 4 for a, b, c give header
     * 1, b, header 4, a, c. A null list submits null, and an empty list submits an empty list.
     */
    private fun updateAdditionalMaterials(items: List<AdditionalMaterialViewEntity>?) {
        val list = items?.let { materials ->
            val types =
                materials.map { it.type }.toSet().sortedBy { it }
            val map = types.mapNotNull { type ->
                materials
                    .filter { it.type == type }
                    .takeIf { it.isNotEmpty() }?.let {
                        type to it
                    }
            }.toMap()
            types.flatMap {
                map[it]?.takeIf { it.isNotEmpty() }?.let { list ->
                    listOf(AdditionalMaterialsPresentationViewEntity.CategoryType(it)) + list.map {
                        AdditionalMaterialsPresentationViewEntity.Material(it)
                    }
                } ?: listOf()
            }
        }
        additionalMaterialsAdapter.submitList(list?.toMutableList())
    }

    private fun showIngredientPreviewDialog(bundle: IngredientPreviewBundle) {
        // The ingredient and the values flag come from the view model's bundle. The navigate
        // listener is set on this instance before the dialog is shown.
        val fragment = IngredientPreviewDialogFragment.newInstance(
            ingredient = bundle.ingredient,
            shouldDisplayIngredientValues = bundle.shouldDisplayIngredientValues,
        )
        fragment.listener = IngredientPreviewDialogFragment.OnNavigateToDishMenuItem {
            // Asking to open the ingredient as a dish goes back to the view model, which decides
            // where to navigate.
            viewModel.onShowIngredientAsDishMenuItem(bundle.ingredient)
        }
        // Shown in the child fragment manager with no tag, so the dialog's lifetime follows this
        // fragment.
        fragment.show(childFragmentManager, null)
    }

    private fun navigateToMenuItem(bundle: PreviewMenuItemBundle) {
        // Type 1 builds a dish preview and type 2 a wine preview. Any other type yields null, and
        // then nothing happens.
        val screen: SupportAppScreen? = when (bundle.type) {
            1 -> {
                AppScreens.DishMenuItemPreviewScreen(
                    categoryId = bundle.categoryId,
                    categoryName = bundle.categoryName,
                    menuItemId = bundle.menuItemId,
                    title = bundle.title,
                    practiceEnabled = bundle.practiceEnabled,
                    previewItemsIds = bundle.previewItemsIds,
                )
            }
            2 -> {
                AppScreens.WineMenuItemPreviewScreen(
                    categoryId = bundle.categoryId,
                    categoryName = bundle.categoryName,
                    menuItemId = bundle.menuItemId,
                    title = bundle.title,
                    practiceEnabled = bundle.practiceEnabled,
                    previewItemsIds = bundle.previewItemsIds
                )
            }
            else -> null
        }
        screen?.also {
             // The comparison with true treats a null flag as false. Only an explicit true
             // replaces the current screen; otherwise the screen is pushed on top.
             if (bundle.replaceCurrentScreen == true) {
                 router?.replaceScreen(screen)
             } else {
                 router?.navigateTo(screen)
             }
        }
    }

    private fun navigateToEdit(
        categoryId: Int,
        menuItemId: Int,
    ) {
        // Passes this fragment as the target with request code 14. That code is what
        // onActivityResult checks to take the edited item back.
        router?.navigateTo(
            AppScreens.DishMenuItemCreateEditScreen(
                categoryId = categoryId,
                menuItemId = menuItemId,
                targetFragment = this,
                requestCode = 14,
            )
        )
    }

    private fun navigateToQuiz(quizBundle: QuizBundle) {
        router?.navigateTo(AppScreens.QuizScreen(quizBundle))
    }

    private fun updateFeedItem(feedEntity: MenuItemFeedModelViewEntity?) {
        // orFalse turns a null entity or a null flag into false, and either one hides the whole
        // feed block.
        val isFeedItemVisible: Boolean = feedEntity?.isHasAvailableContent.orFalse()

        binding.commentsView.isVisible = isFeedItemVisible
        if (!isFeedItemVisible) {
            return
        }
        feedEntity ?: return

        // Each feed sub-view is shown or hidden by its own permission flag. For example, a user
        // who can view comments but not edit them sees the counter but no input row.
        binding.commentsReactionsView.likeCheckBoxView.isVisible = feedEntity.permissions.isCanViewLikes
        binding.commentsReactionsView.dislikeCheckBoxView.isVisible = feedEntity.permissions.isCanViewDisLikes
        binding.commentsAddView.root.isVisible = feedEntity.permissions.isCanEditComments
        binding.commentsReactionsView.commentsCountTextView.isVisible = feedEntity.permissions.isCanViewComments
        binding.commentsLastCommentView.root.isVisible = feedEntity.permissions.isCanViewComments

        val item = feedEntity.feedItem
        if (feedEntity.permissions.isCanViewLikes || feedEntity.permissions.isCanViewDisLikes) {
            updateReaction(
                reactionType = item.reaction,
                canEditLikes = feedEntity.permissions.isCanEditLikes,
                canEditDislikes = feedEntity.permissions.isCanEditDisLikes
            )
            setLikesCount(item.likes)
            setDislikesCount(item.dislikes)
        }

        if (feedEntity.permissions.isCanEditComments) {
            // Initials are used as the avatar placeholder when the current user's image is missing
            // or still loading.
            val userInitials = Utils.getUserInitialsText(
                feedEntity.currentUserFirstName,
                feedEntity.currentUserLastName,
            )
            updateCommentUserAvatar(
                imageView = binding.commentsAddView.addCommentAvatarImageView,
                avatarImageName = feedEntity.currentUserImage,
                avatarPlaceholderText = userInitials,
            )
        }
        if (feedEntity.permissions.isCanViewComments) {
            val commentsCount = item.feedItemComments.size
            // With 3 comments the title reads as the COMMENTS string followed by (3). With none it
            // invites a first comment only when the user may edit comments.
            val commentTitleText = if (commentsCount > 0) {
                "${getString(R.string.COMMENTS)} (${commentsCount})"
            } else {
                getString(
                    if (feedEntity.permissions.isCanEditComments) R.string.NO_COMMENTS_LEAVE_FIRST
                    else R.string.NO_COMMENTS
                )
            }
            binding.commentsReactionsView.commentsCountTextView.text = commentTitleText
            if (commentsCount > 0) {
                // Only the final comment in list order is previewed, with its author, avatar, text
                // and relative time.
                val lastComment = item.feedItemComments.last()
                val user = lastComment.user
                binding.commentsLastCommentView.feedCommentUserNameTextView.text = user.userFullName
                updateCommentUserAvatar(
                    imageView = binding.commentsLastCommentView.feedCommentAvatarImageView,
                    avatarImageName = user.image,
                    avatarPlaceholderText = Utils.getUserInitialsText(user.firstName, user.lastName),
                )
                binding.commentsLastCommentView.feedCommentContentTextView.text =
                    lastComment.text
                binding.commentsLastCommentView.feedCommentTimeTextView.text =
                    getLastCommentDateAdded(lastComment.createDateTime)
                binding.commentsLastCommentView.root.setVisibleOrGone(true)
            } else {
                binding.commentsLastCommentView.root.setVisibleOrGone(false)
            }
        } else {
            // Hidden when the user may not view comments, whatever the comment count.
            binding.commentsLastCommentView.root.setVisibleOrGone(false)
        }

        if (feedEntity.permissions.isCanViewLikes || feedEntity.permissions.isCanViewDisLikes) {
            updateReaction(
                reactionType = item.reaction,
                canEditLikes = feedEntity.permissions.isCanEditLikes,
                canEditDislikes = feedEntity.permissions.isCanEditDisLikes
            )
        }
        // The text is written only when it differs, so the watcher's own echo does not reset the
        // field. The field is disabled while sending. The send area appears only for non-blank
        // text, so a string of spaces hides it. Within that area, the button shows when idle and
        // the progress bar while sending.
        feedEntity.editCommentState?.also {
            val comment = it.commentBody
            val isSending = it.state == EditCommentState.State.SENDING
            binding.commentsAddView.addCommentCommentTextEditText.updateTextIfNotEquals(comment)
            binding.commentsAddView.addCommentCommentTextEditText.isEnabled = !isSending
            binding.commentsAddView.addCommentSendLayout.isVisible =
                !comment?.trim().isNullOrEmpty()
            binding.commentsAddView.addCommentSendButtonView.isVisible =
                !comment?.trim().isNullOrEmpty() && !isSending
            binding.commentsAddView.addCommentSendProgressBar.isVisible =
                !comment?.trim().isNullOrEmpty() && isSending
        }
    }

    private fun updateReaction(
        reactionType: Int?,
        canEditLikes: Boolean,
        canEditDislikes: Boolean
    ) {
        // Any reaction other than LIKED or DISLIKED, including null, leaves both boxes unchecked.
        val isLike = reactionType == ReactionType.LIKED
        val isDislike = reactionType == ReactionType.DISLIKED
        // Checked state is written only when it differs, so the box is not re-toggled needlessly
        // on repeated feed updates.
        if (isLike != binding.commentsReactionsView.likeCheckBoxView.isChecked) {
            binding.commentsReactionsView.likeCheckBoxView.isChecked = isLike
        }
        // Without edit permission the box cannot be tapped, and its text uses the lighter shade of
        // the same colour family.
        binding.commentsReactionsView.likeCheckBoxView.isEnabled = canEditLikes
        binding.commentsReactionsView.likeCheckBoxView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isLike) {
                    // A chosen like shows green and an unchosen one gray, each lighter when the
                    // user may not edit likes.
                    if (canEditLikes) R.color.tm_green_50 else R.color.tm_green_20
                } else {
                    if (canEditLikes) R.color.tm_gray_40 else R.color.tm_gray_20
                }
            )
        )

        if (isDislike != binding.commentsReactionsView.dislikeCheckBoxView.isChecked) {
            binding.commentsReactionsView.dislikeCheckBoxView.isChecked = isDislike
        }
        binding.commentsReactionsView.dislikeCheckBoxView.isEnabled = canEditDislikes
        binding.commentsReactionsView.dislikeCheckBoxView.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (isDislike) {
                    // Dislike follows the same scheme as like, with red in place of green.
                    if (canEditDislikes) R.color.tm_red_50 else R.color.tm_red_20
                } else {
                    if (canEditDislikes) R.color.tm_gray_40 else R.color.tm_gray_20
                }
            )
        )
    }

    private fun setLikesCount(count: Int) {
        // The count is drawn as the checkbox's own text beside its icon.
        binding.commentsReactionsView.likeCheckBoxView.text = count.toString()
    }

    private fun setDislikesCount(count: Int) {
        binding.commentsReactionsView.dislikeCheckBoxView.text = count.toString()
    }

    /**
     * Parses the timestamp in UTC with a millisecond pattern. The result is the largest non-zero
     * unit of the difference, so 0 years, 0 months and 2 weeks give the weeks string with 2. When
     * everything above minutes is zero, minutes are shown even if that count is 0. Null input or
     * any exception returns null.
     */
    private fun getLastCommentDateAdded(dateAdded: String?): String? {
        return try {
            dateAdded?.let {
                DateUtils.parseDate(
                    it,
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS"),
                    TimeZone.getTimeZone("UTC")
                )
            }?.let { date ->
                DateUtils.getDateDiff(date)
            }?.let { dateDiff ->
                when {
                    dateDiff.yearsDiff > 0 -> getString(R.string.YEARS_AGO, dateDiff.yearsDiff)
                    dateDiff.monthsDiff > 0 -> getString(R.string.MONTHS_AGO, dateDiff.monthsDiff)
                    dateDiff.weeksDiff > 0 -> getString(R.string.WEEKS_AGO, dateDiff.weeksDiff)
                    dateDiff.daysDiff > 0 -> getString(R.string.DAYS_AGO, dateDiff.daysDiff)
                    dateDiff.hoursDiff > 0 -> getString(R.string.HOURS_AGO, dateDiff.hoursDiff)
                    else -> getString(R.string.MINUTES_AGO, dateDiff.minutesDiff)
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun updateCommentUserAvatar(
        imageView: ImageView,
        avatarImageName: String?,
        avatarPlaceholderText: String?
    ) {
        // Initials serve as the placeholder. The second argument is 14dp converted to pixels for
        // the current screen density.
        val imageLoader = AvatarImageLoader(
            avatarPlaceholderText,
            Utils.dpToPixel(requireContext(), 14f),
            avatarImageName,
        )
        imageLoader.loadIntoImageView(this, imageView)
    }

    private fun navigateToAllComments(bundle: CommentsBundle) {
        // The bundle's fields are passed unchanged, including whether the comments screen should
        // open the keyboard.
        router?.navigateTo(
            AppScreens.CommentsScreen(
                feedItemType = bundle.feedItemType,
                itemId = bundle.itemId,
                comments = bundle.comments,
                showKeyboard = bundle.showKeyboard,
            )
        )
    }

    /**
     * Loading swaps the whole content area for the loading view rather than overlaying it.
     */
    private fun showLoading() {
        binding.contentView.setVisibleOrGone(false)
        binding.loadingView.root.setVisibleOrGone(true)
    }

    private fun hideLoading() {
        binding.contentView.setVisibleOrGone(true)
        binding.loadingView.root.setVisibleOrGone(false)
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        itemAccessType: Int,
    ) {
        // Dismissing the dialog leaves the screen only when read access was denied. Any other
        // denial just closes the dialog and keeps the screen open.
        showPermissionDeniedError(
            PermissionDeniedErrorDialogBundle(
                accessDeniedType = accessDeniedType,
                intItemAccessType = itemAccessType,
                onDismissListener = { accept ->
                    if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                        viewModel.exit()
                    }
                }
            )
        )
    }

    private fun updateViewVisibilityState(view: View, isAvailable: Boolean) {
        // Visibility is changed only when it differs, so repeated updates do no extra work.
        val isViewVisible = view.isVisible
        if (isViewVisible != isAvailable) {
            view.setVisibleOrGone(isAvailable)
        }
    }

    /**
     * Returns early for unavailable sections, whose containers are already hidden. Content already
     * matching its state is left alone, apart from cancelling a pending fade-out. Otherwise an
     * expand makes the content visible and fades it from 0 to 1, and a collapse fades it to 0 and
     * then sets it to GONE. The arrow icon follows the target state.
     */
    private fun updateViewCollapseState(
        state: DishItemMenuPreviewState,
        contentView: View,
        hoverView: AppCompatImageView
    ) {
        val isVisible = contentView.isVisible
        if (state.isAvailable.not()) {
            return
        }
        if (isVisible == state.isExpanded) {
            if (state.isExpanded) {
                // An expand that arrives while a fade-out is still running takes that collapse
                // back: the listener is cleared first so the content is not set to GONE.
                hoverView.setImageResource(R.drawable.ic_arrow_up_collapse)
                contentView.animate()
                    .setListener(null)
                    .alpha(1f)
            }
            return
        }
        if (state.isExpanded) {
            hoverView.setImageResource(R.drawable.ic_arrow_up_collapse)
            contentView.visibility = View.VISIBLE
            // Alpha starts at 0 so the content fades in instead of appearing at once. Clearing the
            // listener keeps an earlier collapse from hiding it when its fade ends.
            contentView.alpha = 0f
            contentView.animate()
                .alpha(1f)
                .setListener(null)
        } else {
            hoverView.setImageResource(R.drawable.ic_arrow_down_expand)
            // The content stays VISIBLE while fading out. A new expand during the fade therefore
            // takes the matching branch above and cancels the collapse.
            contentView.animate()
                .alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        try {
                            // The animation can end after the fragment's view is gone. view is
                            // checked before viewLifecycleOwner, which throws without a view, and
                            // any other failure is logged.
                            if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                                contentView.visibility = View.GONE
                            }
                        } catch (e: Throwable) {
                            Logger.logErrorMessage(e.message, e)
                        }
                    }
                })
        }
    }

    override fun onShowMediaItem(mediaPosition: Long) {
        // Forwards the tapped position. The full-screen viewer opens only when the view model
        // later emits onShowMediaItemsEvent.
        viewModel.onShowMediaItems(mediaPosition)
    }
}
