/*
 * Shows one person's statistics by certification category: a toolbar title, a header with the
 * person's name and a coloured role badge, and a pull-to-refresh list. The view model gets the app
 * session and a saved-state handle, and newInstance supplies the arguments bundle. Three
 * view-model events drive the screen: the certification name becomes the toolbar title, the user
 * fills the header, and the loading state moves the list and the refresh spinner. Loads are
 * requested with a false flag on every resume and with a true flag on a manual pull.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsByPersonnelCertificationCategoriesBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories.adapter.ByPersonnelCertificationCategoriesStatisticsAdapter
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories.adapter.PersonnelStatisticsCertificationCategoriesListItemPresentationEntity
import com.zaltador.mrtomato.utils.Logger

class ByPersonnelCertificationCategoriesStatisticsFragment : BaseFragment() {

    /**
     * Built lazily from the application-wide session and the fragment's SavedStateHandle, so state
     * kept in the handle is available to the view model.
     */
    private val viewModel: ByPersonnelCertificationCategoriesStatisticsViewModel by savedStateViewModels { handle ->
        ByPersonnelCertificationCategoriesStatisticsViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Inflated with the fragment's own layoutInflater and not attached to a container, so
     * onCreateView can return the root as it is.
     */
    private val binding: FragmentStatisticsByPersonnelCertificationCategoriesBinding by viewBinding { FragmentStatisticsByPersonnelCertificationCategoriesBinding.inflate(layoutInflater) }

    /**
     * Assigned in onSetUpViews; a state event that reaches updateItems before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ByPersonnelCertificationCategoriesStatisticsAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just the first, so the data is requested
        // again each time the screen reappears.
        viewModel.updateItems(false)
    }

    override fun getAnalyticsAppScreenKey() = AnalyticsModule.AppScreenKey.StatisticsUserCertification

    override fun onSetUpViews() = with(binding) {
        toolBar.setNavigationOnClickListener { exit() }
        swipeToRefreshLayout.setOnRefreshListener { viewModel.updateItems(true) }
        recyclerView.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // getDrawable may return null; the decoration then keeps its default divider drawable.
        val dividerShape = ContextCompat.getDrawable(requireContext(), R.drawable.shape_divider_gray_line)
        if (dividerShape != null) {
            dividerItemDecoration.setDrawable(dividerShape)
        }
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
        adapter = ByPersonnelCertificationCategoriesStatisticsAdapter().also {
            recyclerView.adapter = it
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed even
        // if the fragment itself lives on.
        viewModel.onCertificationNameEvent.observe(viewLifecycleOwner, EventObserver {
            updateCertificationTitle(it)
        })
        viewModel.onUserInfoEvent.observe(viewLifecycleOwner, EventObserver {
            updateUser(it)
        })
        viewModel.onDataStateChangedEvent.observe(viewLifecycleOwner, EventObserver {
            // COLD, SUCCESS and FAILED all submit the carried data and stop the spinner; RUNNING
            // only starts the spinner and leaves the current list as it is.
            when (it.status) {
                LoadingState.Status.COLD -> {
                    updateItems(it.data)
                    hideLoading()
                }
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.SUCCESS -> {
                    updateItems(it.data)
                    hideLoading()
                }
                LoadingState.Status.FAILED -> {
                    updateItems(it.data)
                    hideLoading()
                    // Skips the error toast when a failure arrives while the fragment is not in
                    // the resumed state.
                    if (isResumed) {
                        showToast(it.error)
                    }
                }
            }
        })
    }

    private fun updateCertificationTitle(value: String?) = with(binding) {
        toolBar.setTitle(value)
    }

    /**
     * A null user leaves both text views empty and falls back to the default role colours.
     */
    private fun updateUser(value: UserItemWithRoleViewEntity?) = with(binding) {
        userNameTextView.text = value?.fullName
        val userRole = value?.role
        roleNameTextView.text = userRole?.name
        val defaultTextRoleColor = ContextCompat.getColor(requireContext(), R.color.tm_white)
        val defaultBackgroundRoleColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_10)
        // The stored colour has no leading hash, so one is added; for example, "FF5722" becomes
        // "#FF5722". A value that fails to parse is logged and treated as absent.
        val textRoleColor = try {
            if (userRole?.fontColor != null) Color.parseColor("#${userRole.fontColor}") else null//white
        } catch (e: Throwable) {
            Logger.logErrorMessage("Error parsing role fontColor: ${userRole?.fontColor}", e)
            null
        }
        val backgroundRoleColor = try {
            if (userRole?.backgroundColor != null) Color.parseColor("#${userRole.backgroundColor}") else null
        } catch (e: Throwable) {
            Logger.logErrorMessage("Error parsing role backgroundColor: ${userRole?.backgroundColor}", e)
            null
        }
        // When a colour is missing or invalid, the role text uses the white resource and the badge
        // uses the gray resource.
        roleNameTextView.setTextColor(textRoleColor ?: defaultTextRoleColor)
        roleCardView.setCardBackgroundColor(backgroundRoleColor ?: defaultBackgroundRoleColor)
    }

    private fun updateItems(items: List<PersonnelStatisticsCertificationCategoriesListItemPresentationEntity>?) = with(binding) {
        adapter.submitList(items)
    }

    private fun showLoading() = with(binding) {
        swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() = with(binding) {
        swipeToRefreshLayout.isRefreshing = false
    }

    private fun exit() = exitCurrent()

    companion object {

        // The certification item may be null; both values go into the arguments bundle under fixed
        // string keys.
        fun newInstance(
            userItemWithRole: UserItemWithRoleViewEntity,
            certificationStatItem: CertificationStatisticsItemViewEntity?,
        ) = ByPersonnelCertificationCategoriesStatisticsFragment().apply {
            arguments = bundleOf(
                "KEY_USER_DATA" to userItemWithRole,
                "KEY_STATISTICS_DATA" to certificationStatItem,
            )
        }
    }
}
