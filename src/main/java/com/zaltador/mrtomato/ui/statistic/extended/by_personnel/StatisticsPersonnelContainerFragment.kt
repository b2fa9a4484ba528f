/*
 * Hosts one of three per-person statistics screens (practice, test or certification) for one user,
 * in a child container with its own Cicerone router. The ViewModel hands over the user and quiz
 * mode as a one-shot event. The fragment then fills the header with the user's name and role
 * colours and, only when no child is shown yet, picks the screen by mode. The child navigator is
 * attached only between onResume and onPause, and the toolbar's back button goes through the
 * ViewModel's exit event.
 */
package com.zaltador.mrtomato.ui.statistic.extended.by_personnel

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentStatisticsByPersonnelContainerBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.utils.Logger
import javax.inject.Inject
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator

class StatisticsPersonnelContainerFragment : BaseFragment(), OnNavigateBackListener {

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey?
        = null

    /**
     * The ViewModel reads the KEY_USER_DATA and KEY_QUIZ_TYPE values that newInstance puts in the
     * arguments from this handle.
     */
    private val viewModel: StatisticsPersonnelContainerViewModel by savedStateViewModels {
        StatisticsPersonnelContainerViewModel(
            session = TomatoApp.getInstance().session,
            savedStateHandle = it,
        )
    }

    private val binding: FragmentStatisticsByPersonnelContainerBinding by viewBinding {
        FragmentStatisticsByPersonnelContainerBinding.inflate(layoutInflater)
    }

    /**
     * This is the key for this container's Cicerone in the holder. Since it is the class name, it
     * is the same for every instance of this fragment.
     */
    private val containerName: String
        get() = javaClass.name

    @Inject
    lateinit var ciceroneHolder: LocalCiceroneHolder

    private val cicerone: Cicerone<Router>
        get() = ciceroneHolder.getCicerone(containerName)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so ciceroneHolder is set before any base-class
        // code runs.
        TomatoApp.getInstance().getAppComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun onInitObservers() {
        super.onInitObservers()
        viewModel.quizDataEvent.observe(viewLifecycleOwner, EventObserver { quizData ->
            updateUser(quizData.userItemWithRole)
            // Navigation is skipped when children already exist, so a child screen that the child
            // fragment manager restored after recreation is not replaced. The header is still
            // refreshed on every event.
            if (childFragmentManager.fragments.isEmpty()) {
                // A null user, or a mode other than 1 to 3, leaves the container empty.
                quizData.userItemWithRole?.let {
                    // 1 - practice, 2 - test, 3 - certification
                    when (quizData.quizMode) {
                        1 -> navigateToPracticeStatistics(it)
                        2 -> navigateToTestStatistics(it)
                        3 -> navigateToExamsStatistics(it)
                    }
                }
            }
        })
        // This event is fired by viewModel.onBack when the toolbar navigation button is clicked.
        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver { exitCurrent() })
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.onBack() }
    }

    override fun onResume() {
        super.onResume()
        // The navigator is attached only while the fragment is resumed. Router commands issued
        // while no navigator is attached wait in Cicerone's command buffer until setNavigator is
        // called.
        cicerone.navigatorHolder.setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.navigatorHolder.removeNavigator()
        super.onPause()
    }

    /**
     * The navigator is created once per fragment instance. It places child screens into
     * R.id.container through childFragmentManager, so navigation stays inside this fragment.
     */
    private val navigator: Navigator by lazy {
        SupportAppNavigator(requireActivity(), childFragmentManager, R.id.container)
    }

    private val localRouter: Router?
        get() = cicerone.router

    override fun onBackPressed() {
        // System back exits through getRouter(), not through this container's local router.
        getRouter()?.exit()
    }

    /**
     * Fills the header from the user. With a null user or role, both texts become null and both
     * colours fall back to the defaults. Role colours are hex strings without '#': for example,
     * fontColor "1A2B3C" is parsed as "#1A2B3C". A string that parseColor rejects is logged and
     * treated as missing.
     */
    private fun updateUser(userItemWithRole: UserItemWithRoleViewEntity?) {
        binding.userNameTextView.text = userItemWithRole?.fullName
        binding.roleNameTextView.text = userItemWithRole?.role?.name
        val defaultFontColor = ContextCompat.getColor(requireContext(), R.color.tm_white)
        val defaultColor = ContextCompat.getColor(requireContext(), R.color.tm_gray_10)
        var fontColor: Int? = null
        var color: Int? = null
        userItemWithRole?.role?.let { role ->
            role.fontColor?.let { hexColorString ->
                fontColor = runCatching { Color.parseColor("#${hexColorString}") }
                    .onFailure { Logger.logErrorMessage("Error parsing role fontColor: $hexColorString", it) }
                    .getOrNull()
            }
            role.backgroundColor?.let { hexColorString ->
                color = runCatching { Color.parseColor("#${hexColorString}") }
                    .onFailure { Logger.logErrorMessage("Error parsing role backgroundColor: $hexColorString", it) }
                    .getOrNull()
            }
        }
        binding.roleNameTextView.setTextColor(fontColor ?: defaultFontColor)
        binding.roleCardView.setCardBackgroundColor(color ?: defaultColor)
    }

    /**
     * Sets the toolbar subtitle, then replaces the current child screen with practice statistics.
     * Nothing is navigated if the local router is null.
     */
    private fun navigateToPracticeStatistics(userItemWithRole: UserItemWithRoleViewEntity) {
        with(binding) {
            toolBar.subtitle = getString(R.string.PRACTICE_SMALL)
        }
        localRouter?.replaceScreen(
            AppScreens.StatisticsByPersonnelScreen.StatisticsByPersonnelPracticeScreen(
                userItemWithRole = userItemWithRole
            )
        )
    }

    /**
     * Works the same as navigateToPracticeStatistics, but for test statistics.
     */
    private fun navigateToTestStatistics(userItemWithRole: UserItemWithRoleViewEntity) {
        with(binding) {
            toolBar.subtitle = getString(R.string.TEST_SMALL)
        }
        localRouter?.replaceScreen(
            AppScreens.StatisticsByPersonnelScreen.StatisticsByPersonnelTestScreen(
                userItemWithRole = userItemWithRole
            )
        )
    }

    /**
     * Works the same as navigateToPracticeStatistics, but for certification statistics.
     */
    private fun navigateToExamsStatistics(userItemWithRole: UserItemWithRoleViewEntity) {
        with(binding) {
            toolBar.subtitle = getString(R.string.CERTIFICATION)
        }
        localRouter?.replaceScreen(
            AppScreens.StatisticsByPersonnelScreen.StatisticsByPersonnelCertificationScreen(
                userItemWithRole = userItemWithRole
            )
        )
    }

    companion object {
        /**
         * These keys must match the ones the ViewModel reads from its SavedStateHandle. quizMode
         * follows the 1 to 3 mapping used in onInitObservers.
         */
        fun newInstance(
            user: UserItemWithRoleViewEntity,
            quizMode: Int,
        ): StatisticsPersonnelContainerFragment = StatisticsPersonnelContainerFragment().apply {
            arguments = bundleOf(
                "KEY_USER_DATA" to user,
                "KEY_QUIZ_TYPE" to quizMode
            )
        }
    }

}
