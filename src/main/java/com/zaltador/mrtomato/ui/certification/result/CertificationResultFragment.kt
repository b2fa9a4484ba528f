/*
 * Shows the result of a finished certification quiz: the category name, the score as a percentage,
 * and a tomato image and message chosen by score band. newInstance stores the quiz bundle and both
 * counts under the keys that the view model reads from its SavedStateHandle. The view model
 * derives the category and percent, and the fragment observes them once its views exist. Toolbar
 * navigation goes to the view model, which sends back an Exit event that the fragment handles by
 * leaving the screen.
 */
package com.zaltador.mrtomato.ui.certification.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.certification.result.data.CertificationResultUiEvent
import com.zaltador.mrtomato.ui.common.BaseFragment
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.databinding.FragmentCertificationResultBinding

class CertificationResultFragment : BaseFragment() {

    private val binding by viewBinding { FragmentCertificationResultBinding.inflate(layoutInflater) }
    private val viewModel by savedStateViewModels { handle -> CertificationResultViewModel(handle) }

    companion object {
        /**
         * These key strings must match the ones CertificationResultViewModel reads, or its count
         * lookups fall back to 0 and the percent shows 0.
         */
        fun newInstance(quizBundle: QuizBundle, allQuestionsCount: Int, correctCount: Int) = CertificationResultFragment().apply {
            arguments = bundleOf(
                "KEY_QUIZ_BUNDLE" to quizBundle,
                "KEY_QUESTIONS_COUNT" to allQuestionsCount,
                "KEY_CORRECT_ANSWERS_COUNT" to correctCount,
            )
        }
    }


    /**
     * Returns the root of the lazily inflated binding and ignores the given inflater and
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey =
        AnalyticsModule.AppScreenKey.QuizCertificationResults

    override fun onSetUpViews() {
        binding.toolBar.setNavigationOnClickListener { viewModel.back() }
    }

    override fun onInitObservers() {
        super.onInitObservers()

        viewModel.run {
            categoryName.observe(viewLifecycleOwner) { setCategoryName(it) }
            percent.observe(viewLifecycleOwner) { setViewsToPercent(it) }

            // The qualified call is needed because inside viewModel.run the bare name
            // performUiEvent refers to the view model's property.
            performUiEvent.observeEvent(viewLifecycleOwner) { this@CertificationResultFragment.performUiEvent(it) }
        }
    }

    private fun performUiEvent(uiEvent: CertificationResultUiEvent) {
        when (uiEvent) {
            is CertificationResultUiEvent.Exit -> exitCurrent()
        }
    }

    private fun setCategoryName(categoryName: String?) {
        binding.categoryNameTextView.text = categoryName
    }

    /**
     * The bands are inclusive and contiguous. For example, 7 of 9 correct gives 78, which falls in
     * 50..79 and picks the good image and message.
     */
    private fun setViewsToPercent(percent: Int) {
        binding.testPercentTextView.text = getString(R.string.FORMAT_PERCENT, percent)

        // Zero means no resource was chosen, so the checks below skip both setters.
        @DrawableRes var imageRes = 0
        @StringRes var infoMessage = 0

        // Percent outside 0..100 leaves the image and message untouched
        when (percent) {
            in 0..19 -> {
                imageRes = R.drawable.ic_tomato_result_very_bad
                infoMessage = R.string.MESSAGE_RESULT_VERY_BAD
            }

            in 20..49 -> {
                imageRes = R.drawable.ic_tomato_result_bad
                infoMessage = R.string.MESSAGE_RESULT_BAD
            }

            in 50..79 -> {
                imageRes = R.drawable.ic_tomato_result_good
                infoMessage = R.string.MESSAGE_RESULT_GOOD
            }

            in 80..100 -> {
                imageRes = R.drawable.ic_tomato_result_very_good
                infoMessage = R.string.MESSAGE_RESULT_VERY_GOOD
            }
        }

        if (imageRes != 0) binding.imageViewResult.setImageResource(imageRes)
        if (infoMessage != 0) binding.textViewResultMessage.setText(infoMessage)
    }

}
