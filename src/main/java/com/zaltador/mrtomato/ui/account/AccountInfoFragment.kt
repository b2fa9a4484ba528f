/*
 * Hosts a two-page account pager whose state is driven by AccountInfoViewModel. The view model
 * tells the fragment which page to select, whether the edit item shows, how to title the
 * restaurant tab and when to open the edit screen; page swipes are reported back to it. Restaurant
 * info loaded by the pages arrives through AccountInfoSharedViewModel, which is scoped to this
 * fragment, and is forwarded to the view model. The edit screen returns its result to this
 * fragment as target, and the fragment passes it on to the restaurant page.
 */
package com.zaltador.mrtomato.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.databinding.FragmentAccountInfoBinding
import com.zaltador.mrtomato.ui.account.restaurantInfo.RestaurantInfoPreviewFragment
import com.zaltador.mrtomato.ui.account.user.UserInfoFragment
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnScrollToTopListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels

/**
 * Account screen with two pages: the user's profile (0) and the restaurant (1). The restaurant can
 * be edited from here when the user may write it.
 */
class AccountInfoFragment : BaseFragment() {

    companion object {
        /**
         * Argument key under which newInstance stores the page to open.
         */
        private const val KEY_PAGE = "KEY_PAGE"

        private const val PAGE_USER = 0
        private const val PAGE_RESTAURANT = 1

        // The restaurant page handles the edit screen's result under this code
        private const val REQUEST_CODE_EDIT_RESTAURANT = 1

        // Chain type 2 is shown as a location rather than a restaurant
        private const val CHAIN_TYPE_LOCATION = 2

        /**
         * Opens the profile page by default. The page value is not checked here; selectPage
         * ignores any out-of-range value.
         */
        fun newInstance(page: Int = PAGE_USER) = AccountInfoFragment().apply {
            arguments = bundleOf(KEY_PAGE to page)
        }
    }

    /**
     * Created with the app session and a saved-state handle.
     */
    private val viewModel by savedStateViewModels { handle ->
        AccountInfoViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * viewModels() scopes this instance to this fragment, so child pages that ask their parent
     * fragment for it share it.
     */
    private val sharedViewModel by viewModels<AccountInfoSharedViewModel>()

    private val binding by viewBinding { FragmentAccountInfoBinding.inflate(layoutInflater) }

    /**
     * Set in onSetUpViews; selectPage and findPage depend on that having run.
     */
    private lateinit var adapter: AccountInfoPagerAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
        with(binding.toolBar) {
            setNavigationOnClickListener { onBackPressed() }
            inflateMenu(R.menu.account_info_menu)
            setOnMenuItemClickListener { onMenuItemSelected(it) }
        }

        // The order of the calls fixes the positions: profile at 0 and restaurant at 1, matching
        // PAGE_USER and PAGE_RESTAURANT.
        adapter = AccountInfoPagerAdapter(childFragmentManager).apply {
            addFragment(UserInfoFragment.newInstance(), getString(R.string.PROFILE))
            addFragment(RestaurantInfoPreviewFragment.newInstance(), getString(R.string.RESTAURANT))
        }
        binding.viewPager.adapter = adapter
        // Both pages stay alive, so switching tabs does not reload them.
        binding.viewPager.offscreenPageLimit = adapter.count
        // Reports user swipes to the view model, which may echo the page back through
        // onPageChanged.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                viewModel.onTabPositionChanged(position)
            }
        })

        // Tab titles come from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            // Tapping the selected tab again scrolls that page to the top.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Uses findPage rather than the adapter, so it reaches the page actually shown
                // after recreation.
                tab?.position?.let { (findPage(it) as? OnScrollToTopListener)?.onScrollToTop() }
            }
        })
    }

    override fun onInitObservers() {
        super.onInitObservers()
        with(viewModel) {
            // selectPage skips the page already shown, which stops a loop through onPageSelected
            // and onTabPositionChanged.
            onPageChanged.observe(viewLifecycleOwner) { selectPage(it) }
            onCanEditChanged.observe(viewLifecycleOwner) { setEditEnabled(it) }
            onChainTypeChanged.observe(viewLifecycleOwner) { setChainType(it) }
            onEditRestaurantInfo.observeEvent(viewLifecycleOwner) { navigateToRestaurantInfoEdit(it) }
        }
        // Page loads reach the view model through this relay.
        sharedViewModel.restaurantInfo.observe(viewLifecycleOwner) { viewModel.updateRestaurantInfo(it) }
    }

    /**
     * Only the edit item is handled; false lets the toolbar treat any other item.
     */
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_edit -> {
                viewModel.onEdit()
                true
            }
            else -> false
        }
    }

    private fun selectPage(page: Int) {
        // Out-of-range pages are ignored: with two pages, 5 does nothing.
        if (page in 0 until adapter.count && binding.viewPager.currentItem != page) {
            binding.viewPager.currentItem = page
        }
    }

    private fun setEditEnabled(isEnabled: Boolean) {
        // Missing menu items are skipped.
        binding.toolBar.menu.findItem(R.id.action_edit)?.isVisible = isEnabled
    }

    private fun setChainType(chainType: Int) {
        // Only the restaurant tab's title changes; any chain type other than CHAIN_TYPE_LOCATION
        // keeps RESTAURANT.
        binding.tabLayout.getTabAt(PAGE_RESTAURANT)?.text = getString(
            if (chainType == CHAIN_TYPE_LOCATION) R.string.LOCATION else R.string.RESTAURANT
        )
    }

    /**
     * A target must live in the same fragment manager as the edit screen, so this fragment is the
     * target and hands the result on to the restaurant page.
     */
    private fun navigateToRestaurantInfoEdit(restaurantInfo: RestaurantInfo) {
        // Does nothing when no router is available.
        getRouter()?.navigateTo(
            AppScreens.RestaurantInfoEditScreen(
                restaurantInfo,
                this,
                REQUEST_CODE_EDIT_RESTAURANT
            )
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on unfiltered, so the restaurant page sees the one sent under
        // REQUEST_CODE_EDIT_RESTAURANT.
        findPage(PAGE_RESTAURANT)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * After recreation the pager shows the restored pages, not the ones the adapter was given, so
     * the page is looked up among the attached child fragments first.
     */
    private fun findPage(position: Int): Fragment? {
        // Positions other than the two pages give null.
        val pageClass = when (position) {
            PAGE_USER -> UserInfoFragment::class.java
            PAGE_RESTAURANT -> RestaurantInfoPreviewFragment::class.java
            else -> return null
        }
        // Takes the first attached child of the page's class and falls back to the adapter's
        // instance when none is attached yet.
        return childFragmentManager.fragments.firstOrNull { pageClass.isInstance(it) }
            ?: adapter.getItemOrNull(position)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    private class AccountInfoPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Parallel lists: addFragment keeps a fragment and its title at the same index.
         */
        private val fragments = mutableListOf<Fragment>()
        private val titles = mutableListOf<String>()

        fun addFragment(fragment: Fragment, title: String) {
            fragments.add(fragment)
            titles.add(title)
        }

        /**
         * Returns null where getItem would throw IndexOutOfBoundsException.
         */
        fun getItemOrNull(position: Int): Fragment? = fragments.getOrNull(position)

        /**
         * FragmentPagerAdapter calls this only when the fragment manager holds no page for the
         * position.
         */
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }
}
