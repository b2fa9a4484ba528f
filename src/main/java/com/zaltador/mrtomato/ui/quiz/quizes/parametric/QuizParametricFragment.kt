/*
 * Shows one parametric quiz question: a header whose prompt text is picked from the question's
 * type, and a vertical list of answer variants. Taps on a variant go to the presenter through
 * applyParameterAnswer, and the presenter drives the screen back through updateQuestion,
 * updateVariants, applyAnswer and goToNext. The presenter is built from the argument bundle that
 * newInstance fills, so instances should be created through newInstance. The parent fragment
 * receives answers and next-question requests only if it implements OnQuizCallback; otherwise
 * those calls are silently skipped.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.parametric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.databinding.FragmentQuizParametersBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.quiz.OnQuizCallback
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.quizes.parametric.adapter.QuizParametricAdapter
import com.zaltador.mrtomato.utils.Logger

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class QuizParametricFragment : BaseMvpAppCompatFragment(), QuizParametricView {

    companion object {
        /**
         * These keys are written in newInstance and read back in providePresenter, so both sides
         * must use the same constants.
         */
        private const val KEY_QUIZ_MODE = "KEY_QUIZ_MODE"
        private const val KEY_ARG_QUESTION = "KEY_ARG_QUESTION"

        /**
         * Values go into the fragment arguments, which survive fragment recreation, so the
         * presenter can be rebuilt from them later.
         */
        fun newInstance(
            quizMode: Int,
            question: MenuItemParametricQuestionViewEntity,
        ) =
            QuizParametricFragment().apply {
                arguments = bundleOf(
                    KEY_QUIZ_MODE to quizMode,
                    KEY_ARG_QUESTION to question
                )
            }
    }

    /**
     * Built lazily by the delegate, so the first access, in onCreateView, inflates the layout and
     * binds it.
     */
    private val binding: FragmentQuizParametersBinding by viewBinding {
        FragmentQuizParametersBinding.bind(
            inflateViewAndCache(
                R.layout.fragment_quiz_parameters,
                true
            )
        )
    }

    /**
     * Assigned only in onSetUpViews; calling updateVariants before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: QuizParametricAdapter

    @InjectPresenter
    lateinit var presenter: QuizParametricPresenter

    /**
     * Moxy calls this through the generated binder to create the presenter.
     */
    @ProvidePresenter
    fun providePresenter(): QuizParametricPresenter {
        // Falls back to mode 1 both when the key is absent and when arguments is null; the
        // question may still be null.
        val quizMode = arguments?.getInt(KEY_QUIZ_MODE, 1)
            ?: 1

        val question = arguments?.getParcelable<MenuItemParametricQuestionViewEntity>(
            KEY_ARG_QUESTION
        )

        return QuizParametricPresenter(
            quizMode,
            question
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        adapter = QuizParametricAdapter()
        // The first listener argument is ignored and only the second, i, is passed to the
        // presenter.
        adapter.onClickListener = { _, i ->
            presenter.applyParameterAnswer(i)
        }

        binding.recyclerView
            .apply {
                layoutManager = LinearLayoutManager(requireContext())
                // The label is required because inside apply a bare adapter would refer to
                // RecyclerView's own adapter property, not this fragment's field.
                adapter = this@QuizParametricFragment.adapter
            }
    }

    /**
     * Returning null means this screen reports no analytics screen key.
     */
    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? {
        return null
    }

    /**
     * Each text accepts null, so a null question blankets the header.
     */
    override fun updateQuestion(question: MenuItemParametricQuestionViewEntity?) {
        binding.categoryTextView.text =
            question?.questionMaterialItem?.category?.name

        binding.dishTitleTextView.text =
            question?.questionMaterialItem?.name

        // quizType is compared exactly, case-sensitively; any unmatched or null type leaves the
        // prompt null, and both cooking-time types share the same feed-time string.
        binding.paramQuestionTitleTextView.text =
            when (question?.quizType) {
                "StrongAlcoholProductionCountryQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_STRONG_ALCOHOL_PRODUCTION_COUNTRY)
                }
                "RegionTypeWineQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_REGION)
                }
                "AlcoholLevelWineQuestionType" -> {
                    // For example, type AlcoholLevelWineQuestionType with itemSubType 2 shows the
                    // by-volume prompt, while any other subtype, including null, shows the plain
                    // alcohol-level prompt.
                    if (question?.questionMaterialItem?.itemSubType == 2) {
                        getString(R.string.PARAM_QUESTION_ALCOHOL_BY_VOLUME_LEVEL)
                    } else {
                        getString(R.string.PARAM_QUESTION_ALCOHOL_LEVEL)
                    }
                }
                "BeerIBUQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_BEER_IBU_LEVEL)
                }
                "BeerGravityQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_BEER_GRAVITY_LEVEL)
                }
                "StrongAlcoholMethodType" -> {
                    getString(R.string.PARAM_QUESTION_STRONG_ALCOHOL_METHOD_TYPE)
                }
                "BeerStyleQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_BEER_STYLE)
                }
                "CocktailTypeQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_COCKTAIL_TYPE)
                }
                "SugarTypeWineQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_SUGAR_TYPE)
                }
                "ColorTypeWineQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_COLOR_TYPE)
                }
                "CarbonatedTypeWineQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_CARBONATION_TYPE)
                }
                "StrongAlcoholAgingQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_STRONG_ALCOHOL_AGING)
                }
                "CocktailTimeTypeQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_COCKTAIL_TIME_TYPE)
                }
                "CookingTimeQuestionType" -> {
                    getString(R.string.PARAM_QUESTION_FEED_TIME)
                }
                "OtherDrinkCookingTimeQustionType" -> {
                    getString(R.string.PARAM_QUESTION_FEED_TIME)
                }
                else -> null
            }
    }

    override fun updateVariants(variants: List<MenuItemParametricQuestionViewEntity.Variant>?) {
        adapter.submitList(variants)
    }

    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        // The advance is posted for 1200 ms later, while the parent is notified right away below,
        // so the parent sees the answer before the move to the next question.
        binding.root.postDelayed(
            {
                try {
                    // The callback may run after the view is gone. The view null check
                    // short-circuits before viewLifecycleOwner, which would otherwise throw, and
                    // any remaining error is logged instead of crashing.
                    if ((this@QuizParametricFragment.view != null) &&
                        this@QuizParametricFragment.viewLifecycleOwner.lifecycle.currentState.isAtLeast(
                            Lifecycle.State.INITIALIZED
                        )
                    ) {
                        presenter.goToNext()
                    }
                } catch (throwable: Throwable) {
                    Logger.logErrorMessage(
                        throwable.message,
                        throwable
                    )
                }
            },
            1200
        )

        (parentFragment as? OnQuizCallback)?.applyAnswer(
            statisticItem
        )
    }

    /**
     * Does nothing if the parent fragment does not implement OnQuizCallback.
     */
    override fun goToNext() {
        (parentFragment as? OnQuizCallback)?.goToNextQuestion()
    }
}
