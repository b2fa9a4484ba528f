/*
 * Shows the score after a quiz practice run, and reacts to an earned leaderboard achievement or a
 * retry request. newInstance packs the quiz bundle and both counts into fragment arguments under
 * the shared keys. The view model reads those same keys from the SavedStateHandle it is built
 * with. The fragment only forwards clicks to the view model and renders three one-shot events,
 * observed on the view lifecycle: the count pair becomes result text, an achievement opens a
 * dialog, and a retry bundle replaces this screen with a new quiz.
 */
package com.zaltador.mrtomato.ui.congratulation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.congratulation.CongratulationCommon.KEY_ARG_CORRECT_ANSWERS_COUNT
import com.zaltador.mrtomato.ui.congratulation.CongratulationCommon.KEY_ARG_QUESTIONS_COUNT
import com.zaltador.mrtomato.ui.congratulation.CongratulationCommon.KEY_ARG_QUIZ_BUNDLE
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.AchievementDialogFragment
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity
import com.zaltador.mrtomato.databinding.FragmentPracticeCongratulationBinding

class CongratulationFragment : BaseFragment() {
    companion object {
        /**
         * bundleOf throws IllegalArgumentException if QuizBundle is neither Parcelable nor
         * Serializable, so the quiz bundle type must stay storable in a Bundle.
         */
        fun newInstance(quizBundle: QuizBundle, questionsCount: Int, correctQuestionsCount: Int): CongratulationFragment {
            val fragment = CongratulationFragment()
            fragment.arguments = bundleOf(
                KEY_ARG_QUIZ_BUNDLE to quizBundle,
                KEY_ARG_QUESTIONS_COUNT to questionsCount,
                KEY_ARG_CORRECT_ANSWERS_COUNT to correctQuestionsCount
            )
            return fragment
        }
    }

    private val viewModel by savedStateViewModels {
        CongratulationViewModel(TomatoApp.getInstance().session, it)
    }
    private val binding by viewBinding { FragmentPracticeCongratulationBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated lazily from the fragment's own layoutInflater, so the inflater
        // and container passed in are unused and the root is not attached here.
        return binding.root
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey {
        return AnalyticsModule.AppScreenKey.QuizPracticeResults
    }

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { exitCurrent() }

        binding.tryAgainBtn.setOnClickListener { viewModel.tryAgain() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        // The first value of the pair is the total question count and the second is the correct
        // count, matching the order of the CONGRATULATION_RESULT format arguments.
        viewModel.onResultEvent.observeEvent(viewLifecycleOwner) { result ->
            setResultString(result.first, result.second)
        }

        viewModel.onAchievementEarnedEvent.observeEvent(viewLifecycleOwner) { achievement ->
            showAchievementEarned(achievement)
        }

        viewModel.onTryAgainEvent.observeEvent(viewLifecycleOwner) { quizBundle ->
            tryAgain(quizBundle)
        }
    }

    private fun setResultString(questionsCount: Int, correctCount: Int) {
        val resultTV = binding.resultTV
        resultTV.text = getString(R.string.CONGRATULATION_RESULT, questionsCount, correctCount)
    }

    private fun showAchievementEarned(achievement: LeaderBoardAchievementViewEntity) {
        val transaction = childFragmentManager.beginTransaction()

        // The child fragment manager ties the dialog to this fragment rather than to the activity.
        AchievementDialogFragment
            .newInstance(achievement)
            .show(transaction, PickerDialogFragment::class.java.name)
    }

    private fun tryAgain(quizBundle: QuizBundle) {
        // If getRouter() returns null, the retry is silently dropped.
        getRouter()?.replaceScreen(AppScreens.QuizScreen(quizBundle))
    }
}
