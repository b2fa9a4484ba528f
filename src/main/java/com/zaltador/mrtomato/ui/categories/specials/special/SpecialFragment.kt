/*
 * Shows one daily special and turns what the user does into view model calls. The fragment draws
 * the name, description, price, media pager, dish and wine lists and a views card from a
 * SpecialViewModel. Toolbar, swipe-to-refresh, views-card, page-swipe and media-tap actions go to
 * the view model. The view model answers through one-shot events, which the fragment turns into
 * view updates, navigation, dialogs or exit. The adapters are lateinit fields set in onSetUpViews,
 * so those views must be set up before any data event reaches updateViews.
 */
package com.zaltador.mrtomato.ui.categories.specials.special

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.databinding.FragmentSpecialBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemPairViewEntity
import com.zaltador.mrtomato.ui.categories.specials.common.adapter.SpecialsItemsAdapter
import com.zaltador.mrtomato.ui.categories.specials.entity.DailySpecialViewEntity
import com.zaltador.mrtomato.ui.categories.specials.special.dialog.SpecialViewsBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.PermissionDeniedErrorDialogBundle
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.media.OnShowMediaItemListener
import com.zaltador.mrtomato.ui.media.viewer.internal.ViewPagerMediaAdapter
import com.zaltador.mrtomato.utils.formatByCurrency
import com.zaltador.mrtomato.utils.setVisibleOrGone
import java.util.Locale

class SpecialFragment : BaseFragment(),
    OnShowMediaItemListener {

    companion object {
        /**
         * Puts the id and the flag into the arguments bundle under the plain string keys "KEY_ID"
         * and "KEY_FORCE_UPDATE", so any reader of these arguments must use the same literals.
         */
        fun newInstance(specialId: Int, forceUpdate: Boolean) =
            SpecialFragment().apply {
                arguments = bundleOf(
                    "KEY_ID" to specialId,
                    "KEY_FORCE_UPDATE" to forceUpdate
                )
            }
    }

    /**
     * The factory gives the view model the app-wide session and a SavedStateHandle, so the view
     * model is rebuilt with saved state after process recreation instead of starting empty.
     */
    private val viewModel: SpecialViewModel by savedStateViewModels { savedStateHandle ->
        SpecialViewModel(TomatoApp.getInstance().session, savedStateHandle)
    }

    /**
     * Inflated from the fragment's own layoutInflater with no parent; onCreateView just hands back
     * this root.
     */
    private val binding by viewBinding { FragmentSpecialBinding.inflate(layoutInflater) }

    /**
     * setMedia replaces this adapter on every data update, so a reference held elsewhere would
     * point at a detached adapter.
     */
    private lateinit var mediaAdapter: ViewPagerMediaAdapter
    /**
     * Both list adapters stay unset until setUpDishesRecyclerView and setUpWinesRecyclerView run;
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dishesAdapter: SpecialsItemsAdapter
    private lateinit var winesAdapter: SpecialsItemsAdapter

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.DailySpecialView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the fragment receives onOptionsItemSelected calls for menu items.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // onEdit returns Unit, so let { true } turns the call into a consumed-click result.
            R.id.action_edit -> viewModel.onEdit().let { true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {

        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
        // The edit item lives in the toolbar's own menu, and its clicks are routed through
        // onOptionsItemSelected so both menu paths share one handler.
        binding.toolBar.inflateMenu(R.menu.daily_special_preview_menu)
        binding.toolBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }
        binding.swipeToRefreshLayout.setOnRefreshListener {
            viewModel.update()
        }
        binding.viewsCardView.setOnClickListener {
            viewModel.onShowViews()
        }

        setUpMediaViewPager()
        setUpDishesRecyclerView()
        setUpWinesRecyclerView()

    }

    override fun onInitObservers() {
        super.onInitObservers()
        // RUNNING shows the full-screen loader only while no data exists yet. For example, a
        // pull-to-refresh over existing content gives RUNNING with data, so only the swipe spinner
        // shows, and then SUCCESS redraws and hides it.
        viewModel.onDataChangeEvent.observeEvent(viewLifecycleOwner) { result ->
            when (result.status) {
                LoadingState.Status.RUNNING -> showLoading(result.data == null)
                // A failed load only stops the indicators; whatever content was drawn before stays
                // on screen.
                LoadingState.Status.FAILED -> hideLoading()
                // COLD data is drawn without hiding loading, so a spinner started by RUNNING keeps
                // going until SUCCESS or FAILED arrives.
                LoadingState.Status.SUCCESS, LoadingState.Status.COLD -> {
                    val data = result.data
                    updateViews(data)
                    if (result.status == LoadingState.Status.SUCCESS) {
                        hideLoading()
                    }
                }
            }
        }
        viewModel.onEditEnabledEvent.observe(viewLifecycleOwner) {
            // findItem may return null before the menu exists; comparing with true treats a null
            // value as hidden.
            binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = it == true
        }
        viewModel.onEditItemEvent.observeEvent(viewLifecycleOwner) { itemId ->
            navigateToCreateItem(itemId)
        }
        viewModel.onMediaPositionChangeEvent.observeEvent(viewLifecycleOwner) { position ->
            setMediaPosition(position)
        }
        viewModel.onShowMediaItemsEvent.observeEvent(viewLifecycleOwner) { event ->
            showMediaItemsFullScreen(event.position, event.mediaObjects)
        }
        viewModel.onShowViewsEvent.observeEvent(viewLifecycleOwner) { itemId ->
            showViews(itemId)
        }
        viewModel.onPermissionDeniedEvent.observeEvent(viewLifecycleOwner) {
            showPermissionDeniedError(it.accessDeniedType, it.intItemAccessType)
        }
        viewModel.onExitEvent.observeEvent(viewLifecycleOwner) {
            exitCurrent()
        }
    }

    //region ============ViewPager==========================================

    private fun setUpMediaViewPager() {
        mediaAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaAdapter

        // The tab strip mirrors the pager pages, and the true flag re-syncs the tabs when the
        // adapter's data changes.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true)

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The selected page goes to the view model, which may echo it back through
                // onMediaPositionChangeEvent; setMediaPosition ignores an echo of the current
                // item, so the round trip does not loop.
                viewModel.onMediaItemPositionChange(position)
            }
        })
    }
    //endregion ============ViewPager=========================================

    //region ============RecyclerView======================================

    private fun setUpDishesRecyclerView() {
        dishesAdapter = SpecialsItemsAdapter()

        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.shape_divider_gray_line
        )
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        dividerDrawable?.let { dividerItemDecoration.setDrawable(it) }
        binding.dishesRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.dishesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.dishesRecyclerView.adapter = dishesAdapter
    }

    private fun setUpWinesRecyclerView() {
        winesAdapter = SpecialsItemsAdapter()

        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(
            requireContext(),
            R.drawable.shape_divider_gray_line
        )
        dividerDrawable?.let { dividerItemDecoration.setDrawable(it) }
        binding.winesRecyclerView.addItemDecoration(dividerItemDecoration)
        binding.winesRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.winesRecyclerView.adapter = winesAdapter
    }
    //endregion ============RecyclerView===================================

    //region ============Views=============================================

    private fun updateViews(data: DailySpecialViewEntity?) {
        data?.let {
            val dailySpecialViews = it.dailySpecialViews
            // A null views list counts as 0, and the plural string then reads the zero form.
            val viewsCount = dailySpecialViews?.size ?: 0
            setViewsCount(viewsCount)
            // The card is disabled and greyed both for a null list and for an empty one.
            val isViewsAvailable = dailySpecialViews != null && dailySpecialViews.isNotEmpty()
            setViewsAvailable(isViewsAvailable)

            setTitle(it.name)
            setDescription(it.description)
            // Prices are formatted with the app's chosen locale, not the device locale.
            val locale = Locale(TomatoApp.getInstance().session.localeService.appLocale)
            val price = it.price
            // A null, zero or negative price gives null, and setPrice then hides the price text;
            // for example 0 shows no price at all.
            val formattedPrice = if (price != null && price > 0)
                price.formatByCurrency(it.currency, currentLocale = locale)
            else null
            setPrice(formattedPrice)

            setMedia(it.mediaFiles)
            val dailySpecialMenuItems = it.dailySpecialMenuItems
            // 1 marks a dish entry, 2 a wine entry
            setDishes(dailySpecialMenuItems?.map { item ->
                MenuItemPairViewEntity(item.id, item.name, 1, item.images ?: emptyList())
            })
            val dailySpecialWineItems = it.dailySpecialWineItems
            setWines(dailySpecialWineItems?.map { item ->
                MenuItemPairViewEntity(item.id, item.name, 2, item.mediaFiles ?: emptyList())
            })
        }
    }

    private fun setViewsVisible(isViewsVisible: Boolean) {
        binding.viewsCardView.visibility = if (isViewsVisible) View.VISIBLE else View.GONE
    }

    private fun setViewsCount(viewsCount: Int) {
        // The count is both the plural selector and the format argument, so 1 and 5 pick different
        // forms and each shows its number.
        binding.viewsTextView.text = resources.getQuantityString(
            R.plurals.VIEWS_COUNT, viewsCount, viewsCount
        )
    }

    private fun setViewsAvailable(isViewsAvailable: Boolean) {
        binding.viewsCardView.isEnabled = isViewsAvailable
        // With no context, as after detach, the enabled flag is still set but the colours and icon
        // are left as they were.
        context?.let { context ->
            val color = if (isViewsAvailable) {
                R.color.tm_green_10
            } else {
                R.color.tm_gray_10
            }.let {
                ContextCompat.getColor(context, it)
            }
            binding.viewsCardView.setCardBackgroundColor(color)

            val imageResId = if (isViewsAvailable) {
                R.drawable.ic_view_green
            } else {
                R.drawable.ic_view_gray
            }
            binding.viewsImageView.setImageResource(imageResId)

            val textColor = if (isViewsAvailable) {
                R.color.tm_green_50
            } else {
                R.color.tm_gray_30
            }.let {
                ContextCompat.getColor(context, it)
            }
            binding.viewsTextView.setTextColor(textColor)
        }

    }

    private fun setTitle(title: String?) {
        binding.titleTextView.text = title
    }

    private fun updateImage(url: String?) {
        ImageLoader(
            MediaObject(fileName = url),
            R.drawable.no_dish_small
        ).loadIntoImageView(this, binding.specialImageView)
    }

    private fun setMedia(media: List<MediaObject>?) {
        // A fresh adapter is built on every update instead of refilling the old one, so pages are
        // never reused from the previous data.
        mediaAdapter = ViewPagerMediaAdapter(childFragmentManager)
        binding.viewPager.adapter = mediaAdapter
        mediaAdapter.setItems(media)
        mediaAdapter.notifyDataSetChanged()
        // Keeps every media page alive off screen; for zero or one item ViewPager raises the limit
        // to its minimum of 1.
        binding.viewPager.offscreenPageLimit = mediaAdapter.count
    }

    private fun setMediaPosition(position: Int) {
        // Setting the same item again is skipped, so an echoed position does not retrigger the
        // page-change path.
        if (binding.viewPager.currentItem != position) {
            binding.viewPager.currentItem = position
        }
    }

    private fun showMediaItemsFullScreen(
        itemPosition: Int,
        items: List<MediaObject>
    ) {
        // The router may be null, and then the tap does nothing.
        getRouter()?.navigateTo(AppScreens.FullScreenMediaActivityScreen(itemPosition, items))
    }

    private fun setPrice(price: String?) {
        binding.priceTextView.text = price
        // Visibility follows only nullness, so an empty formatted string would still show an empty
        // price line.
        binding.priceTextView.visibility = if (price != null) View.VISIBLE else View.GONE
    }

    private fun setDescription(description: String?) {
        // A blank description hides the whole block, but its text is still assigned.
        binding.descriptionView.visibility =
            if (description != null && description.isNotBlank()) View.VISIBLE
            else View.GONE
        binding.descriptionTextView.text = description
    }

    private fun setDishes(items: List<MenuItemPairViewEntity>?) {
        // An empty list hides the section just like null, and submitList(null) clears the adapter.
        binding.dishesLayout.setVisibleOrGone(!items.isNullOrEmpty())
        dishesAdapter.submitList(items)
    }

    private fun setWines(items: List<MenuItemPairViewEntity>?) {
        binding.winesLayout.setVisibleOrGone(!items.isNullOrEmpty())
        winesAdapter.submitList(items)
    }

    private fun navigateToCreateItem(id: Int) {
        getRouter()?.navigateTo(AppScreens.SpecialCreateEditScreen(id))
    }

    private fun showViews(itemId: Int) {
        // The sheet is shown with the child fragment manager, so it belongs to this fragment's
        // lifecycle; both listener callbacks do nothing.
        val fragment = SpecialViewsBottomSheetDialogFragment.newInstance(itemId)
        fragment.apply {
            this.listener = object : SpecialViewsBottomSheetDialogFragment.Listener {
                override fun onSelectItem(id: Int) {
                }

                override fun onCancel() {
                }
            }
        }.show(childFragmentManager, fragment.tag)
    }

    //endregion ==========Views====================================================

    private fun showLoading(isInitial: Boolean) {
        // On first load only the full-screen loader appears. On a refresh the spinner shows and
        // the swipe gesture is disabled, so no second pull can start a parallel update.
        if (isInitial) {
            binding.loadingView.root.visibility = View.VISIBLE
        } else {
            binding.swipeToRefreshLayout.isRefreshing = true
            binding.swipeToRefreshLayout.isEnabled = false
        }
    }

    private fun hideLoading() {
        // Both indicators are reset whichever one was shown, and swiping is enabled again.
        binding.loadingView.root.visibility = View.GONE
        binding.swipeToRefreshLayout.isRefreshing = false
        binding.swipeToRefreshLayout.isEnabled = true
    }

    override fun onShowMediaItem(mediaPosition: Long) {
        // Media pages report their position as a Long, and it is passed through unchanged.
        viewModel.onShowMediaItems(mediaPosition)
    }

    private fun showPermissionDeniedError(
        accessDeniedType: Permissions.AccessDeniedType,
        intItemAccessType: Int
    ) {
        val onDismissListener = object : ErrorDialogFragment.OnDismissListener {
            override fun onDismissed(dismissed: Boolean) {
                // Only a denied read closes the screen after the dialog; other denial types leave
                // the user on the special.
                if (accessDeniedType == Permissions.AccessDeniedType.PermissionAccessRead) {
                    viewModel.onBack()
                }
            }
        }
        val permissionDeniedErrorBundle = PermissionDeniedErrorDialogBundle(accessDeniedType,
            intItemAccessType,
            onDismissListener = onDismissListener
        )
        // Hands the bundle to the BaseFragment overload, which takes the dialog bundle instead of
        // the two raw values.
        showPermissionDeniedError(permissionDeniedErrorBundle)
    }
}
