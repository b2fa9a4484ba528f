/*
 * Fragment that shows one user's leaderboard profile: name, avatar, points, restaurant rank with a
 * medal for the top three, practice and test results, a list of achievements and progress through
 * the current month. The view model exposes loading, data and exit events. Observers registered in
 * onInitObservers turn each event into calls to the private setters, which write straight into the
 * view binding. Pull-to-refresh and the toolbar back button only forward to the view model.
 * Closing the screen happens when its exit event arrives.
 */
package com.zaltador.mrtomato.ui.leaderboard.profile

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.FragmentLeaderBoardProfileBinding
import com.zaltador.mrtomato.media.AvatarImageLoader
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.leaderboard.profile.adapter.LeaderBoardProgressAdapter
import com.zaltador.mrtomato.utils.Utils
import java.util.Calendar
import java.util.GregorianCalendar

class LeaderBoardProfileFragment : BaseFragment() {

    companion object {
        /**
         * The user id is stored in the fragment arguments under a fixed string key.
         */
        fun newInstance(userId: Int) = LeaderBoardProfileFragment().apply {
            arguments = bundleOf("KEY_BUNDLE_USER_ID" to userId)
        }
    }

    /**
     * The binding is inflated with the fragment's own layoutInflater, and onCreateView returns its
     * root instead of using the inflater it is passed.
     */
    private val binding by viewBinding { FragmentLeaderBoardProfileBinding.inflate(layoutInflater) }
    /**
     * The view model gets the application session and a saved state handle.
     */
    private val viewModel: LeaderBoardProfileViewModel by savedStateViewModels { handle ->
        LeaderBoardProfileViewModel(TomatoApp.getInstance().session, handle)
    }

    private val adapter by lazy { LeaderBoardProgressAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.LeaderBoardProfile
    }

    override fun onSetUpViews() {
        // Back only notifies the view model; the screen closes when it answers with onExitEvent.
        binding.toolBar.setNavigationOnClickListener { viewModel.back() }

        binding.swipeToRefreshLayout.setOnRefreshListener { viewModel.reload() }

        // Determinate mode is needed so the bar shows the month fraction passed to
        // setMonthlyProgress.
        binding.progressBar.isIndeterminate = false
        binding.recyclerView.adapter = adapter
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The swipe-refresh spinner is the only loading indicator: RUNNING shows it, and every
        // other status hides it.
        viewModel.loadingStateEvent.observe(viewLifecycleOwner, EventObserver { state ->
            when (state.status) {
                LoadingState.Status.RUNNING -> {
                    showLoading()
                }
                LoadingState.Status.COLD, LoadingState.Status.FAILED, LoadingState.Status.SUCCESS -> {
                    hideLoading()
                }
            }
        })

        viewModel.leaderBoardDataEvent.observe(viewLifecycleOwner, EventObserver {
            val userItem = it?.user

            setUserName(userItem?.fullName)

            // Initials are built from the first and last name and passed to the avatar loader
            // together with the image file name.
            updateAvatar(userItem?.image, Utils.getUserInitialsText(userItem?.firstName, userItem?.lastName))

            // The date is read each time data arrives, so the month figures reflect the moment of
            // delivery, not the moment of loading.
            val currentDate = GregorianCalendar.getInstance()

            val currentDayOfMonth = currentDate.get(Calendar.DAY_OF_MONTH)
            val lastDayOfMonth = currentDate.getActualMaximum(Calendar.DAY_OF_MONTH)
            // Multiplying before dividing keeps integer precision. Day 15 of a 30-day month gives
            // 50 and 15 days left; day 1 of a 31-day month gives 100/31 = 3.
            val monthlyProgress = 100 * currentDayOfMonth / lastDayOfMonth
            val daysUntilNewPeriodStarts = lastDayOfMonth - currentDayOfMonth

            setMonthlyProgress(monthlyProgress)
            // On the last day the count is 0, so it is shown as 1 instead.
            setNewPeriodStartsCountDays(daysUntilNewPeriodStarts.takeIf { days -> days != 0 } ?: 1)
            setPoints(it?.points ?: 0)
            // A missing rank is shown as 0.
            setPlace(it?.rankInRestaurant ?: 0)

            // A null rank is not in the range, so the medal stays hidden.
            val isPlaceMedalVisible = it?.rankInRestaurant in 1..3

            setPlaceMedalVisibility(isPlaceMedalVisible)
            if (isPlaceMedalVisible) {
                setPlaceMedal(it?.rankInRestaurant ?: 0)
            }

            // A missing performance block shows zeros in all three fields.
            val practicePerformance = it?.practicePerformance
            setPracticeValues(
                correctAnswers = practicePerformance?.correctAnswers ?: 0,
                totalAnswers = practicePerformance?.totalAnswers ?: 0,
                points = practicePerformance?.points ?: 0
            )

            val testPerformance = it?.testPerformance
            setTestValues(
                correctAnswers = testPerformance?.correctAnswers ?: 0,
                totalAnswers = testPerformance?.totalAnswers ?: 0,
                points = testPerformance?.points ?: 0
            )

            adapter.submitList(it.achievements)
        })

        // The exit event closes the current screen through the base fragment.
        viewModel.onExitEvent.observe(viewLifecycleOwner, EventObserver<Unit> { exit() })
    }

    private fun setUserName(name: String?) {
        binding.toolBar.title = name
    }

    private fun updateAvatar(fileName: String?, initialsText: String) {
        AvatarImageLoader(
            avatarText = initialsText,
            fontSizePx = Utils.dpToPixel(context, 32f),
            fileName = fileName
        ).loadIntoImageView(this@LeaderBoardProfileFragment, binding.avatarImageView)
    }

    private fun setMonthlyProgress(progress: Int) {
        // The animated setProgress overload exists only from API 24. Older devices set the value
        // without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progressBar.setProgress(progress, true)
        } else {
            binding.progressBar.progress = progress
        }
    }

    private fun setNewPeriodStartsCountDays(days: Int) {
        // The plural form is chosen by days, and days is also formatted into the text. Without a
        // context, the text is set to null.
        binding.periodTextView.text = context?.resources?.getQuantityString(
            R.plurals.THE_NEW_PERIOD_WILL_BEGIN_IN_PLURALS,
            days,
            days
        )
    }

    private fun setPlace(place: Int) {
        binding.placeTextView.text = place.toString()
    }

    private fun setPlaceMedal(place: Int) {
        // Any place other than 1 or 2 gets bronze. The caller only passes ranks 1 to 3.
        val resourceId = when(place) {
            1 -> R.drawable.ic_winner_medal_gold
            2 -> R.drawable.ic_winner_medal_silver
            else -> R.drawable.ic_winner_medal_bronze
        }
        binding.placeMedalImageView.setImageResource(resourceId)
    }

    private fun setPlaceMedalVisibility(isVisible: Boolean) {
        binding.placeMedalImageView.isVisible = isVisible
    }

    private fun setPoints(points: Int) {
        binding.pointsTextView.text = points.toString()
    }

    private fun setPracticeValues(correctAnswers: Int, totalAnswers: Int, points: Int) {
        binding.practiceCorrectAnswersTextView.text = correctAnswers.toString()
        binding.practiceTotalAnswersTextView.text = totalAnswers.toString()
        binding.practicePointsTextView.text = points.toString()
    }

    private fun setTestValues(correctAnswers: Int, totalAnswers: Int, points: Int) {
        binding.testCorrectAnswersTextView.text = correctAnswers.toString()
        binding.testTotalAnswersTextView.text = totalAnswers.toString()
        binding.testPointsTextView.text = points.toString()
    }

    private fun showLoading() {
        binding.swipeToRefreshLayout.isRefreshing = true
    }

    private fun hideLoading() {
        binding.swipeToRefreshLayout.isRefreshing = false
    }

    private fun exit() {
        exitCurrent()
    }

}
