/*
 * Shows one yes/no quiz question asking whether an ingredient belongs to a menu item, and reports
 * the answer to the enclosing quiz fragment. Moxy injects a QuizSinglePresenter built from the
 * fragment arguments, and the presenter fills the titles and the image on first attach. Each
 * answer tap goes to the presenter, which disables the buttons, scores the answer and calls back
 * onAnswer. onAnswer colours the buttons and fades in a green or red indicator with a face icon.
 * After one second it asks the presenter to move on, which reaches the parent through
 * OnQuizCallback. Animation callbacks touch the binding only through runOnViewLifecycleCreated.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.single

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.databinding.FragmentQuizSimpleIngredientsBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatFragment
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.quiz.OnQuizCallback
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.utils.Logger
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class QuizSingleFragment : BaseMvpAppCompatFragment(), QuizSingleView {

    companion object {
        private const val KEY_QUIZ_MODE = "KEY_QUIZ_MODE"
        private const val KEY_ARG_QUESTION = "KEY_ARG_QUESTION"

        /**
         * Packs the mode and the parcelable question into the arguments, which providePresenter
         * reads back, so the presenter can be rebuilt from the same bundle.
         */
        fun newInstance(
            quizMode: Int,
            question: MenuItemContainsIngredientQuestionViewEntity
        ) = QuizSingleFragment().apply {
            arguments = bundleOf(
                KEY_QUIZ_MODE to quizMode,
                KEY_ARG_QUESTION to question
            )
        }
    }

    /**
     * Lazily binds to the layout view returned by inflateViewAndCache with useCachedView set;
     * onCreateView hands back this binding's root.
     */
    private val binding by viewBinding {
        FragmentQuizSimpleIngredientsBinding.bind(
            inflateViewAndCache(
                layoutRes = R.layout.fragment_quiz_simple_ingredients,
                useCachedView = true
            )
        )
    }

    @InjectPresenter
    lateinit var presenter: QuizSinglePresenter

    /**
     * A missing mode or a null arguments bundle gives mode 1, and a missing question gives null,
     * which the presenter reads only through safe calls.
     */
    @ProvidePresenter
    fun providePresenter() = QuizSinglePresenter(
        quizMode = arguments?.getInt(KEY_QUIZ_MODE, 1) ?: 1,
        question = arguments?.getParcelable(KEY_ARG_QUESTION)
    )

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey?
        = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onSetUpViews() {
        binding.run {

            answerYesView.setOnClickListener {
                presenter.applyAnswer(yes = true)
            }

            answerNoView.setOnClickListener {
                presenter.applyAnswer(yes = false)
            }

            // Both indicators start hidden; onAnswer sets their drawables and fades them in.
            indicatorBackgroundView.isVisible = false
            indicatorImageView.isVisible = false
        }
    }

    override fun setMenuItemTitle(title: String?) {
        binding.dishTitleTextView.text = title
    }

    override fun setCategoryTitle(title: String?) {
        binding.categoryTextView.text = title
    }

    override fun updateIngredientImageView(fileName: String?) {
        ImageLoader(
            MediaObject().apply { this.fileName = fileName },
            R.drawable.no_ingredient
        )
            .imageSize(MediaUtil.ImageSize.W500xH500)
            .loadIntoImageView(this, binding.ingredientImageView)
    }

    override fun setIngredientTitle(ingredient: String?) {
        binding.ingredientTitleTextView.text = ingredient
    }

    /**
     * Clearing both focusable and enabled on both buttons stops their click listeners from firing,
     * so taps after the first answer are ignored.
     */
    override fun setAnswerButtonsEnabled(enabled: Boolean) {

        binding.run {
            answerYesView.run {
                isFocusable = enabled
                isEnabled = enabled
            }

            answerNoView.run {
                isFocusable = enabled
                isEnabled = enabled
            }
        }
    }

    override fun setIndicatorBgViewResource(@DrawableRes resId: Int) {
        binding.indicatorBackgroundView.setBackgroundResource(resId)
    }

    override fun setIndicatorBgViewVisibility(visible: Boolean) {
        binding.indicatorBackgroundView.apply {
            // Fades alpha toward 1 or 0 over 400 ms, starting from the current alpha. The view is
            // made visible when a fade-in starts, or it would not be drawn. At the end it gets its
            // final visibility, so a fade-out leaves it gone. The callbacks can run after the view
            // is destroyed, which is why they reach the binding only through the guard.
            animate()
                .alpha(
                    if (visible) 1f
                    else 0f
                )
                .setDuration(400L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                        if (visible) {
                            runOnViewLifecycleCreated {
                                binding.indicatorBackgroundView.isVisible = true
                            }
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        runOnViewLifecycleCreated {
                            binding.indicatorBackgroundView.isVisible = visible
                        }
                    }
                })
        }
    }

    override fun setIndicatorImageViewResource(@DrawableRes resId: Int) {
        binding.indicatorImageView.setImageResource(resId)
    }

    override fun setIndicatorImageViewVisibility(visible: Boolean) {
        binding.indicatorImageView.apply {
            // Same fade as the background indicator but over 300 ms, so when both start together
            // the icon reaches full alpha 100 ms before its background.
            animate()
                .alpha(
                    if (visible) 1f
                    else 0f
                )
                .setDuration(300L)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)

                        if (visible) {
                            runOnViewLifecycleCreated {
                                binding.indicatorImageView.isVisible = true
                            }
                        }
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)

                        runOnViewLifecycleCreated {
                            binding.indicatorImageView.isVisible = visible
                        }
                    }
                })
        }
    }

    override fun onAnswer(correct: Boolean, selectedVariant: Boolean) {
        setIndicatorBgViewResource(
            if (correct) R.drawable.shape_green_alpha
            else R.drawable.shape_red_alpha
        )

        setIndicatorImageViewResource(
            if (correct) R.drawable.ic_smile_big_happy
            else R.drawable.ic_smile_big_sad
        )

        setIndicatorBgViewVisibility(true)
        setIndicatorImageViewVisibility(true)

        // selectedVariant is the tapped answer: true (Yes) gives Yes the selected shape and No the
        // normal one, and false does the reverse.
        binding.run {
            answerYesView.setBackgroundResource(
                if (selectedVariant) R.drawable.shape_answer_yes_rounded_selected
                else R.drawable.shape_answer_yes_rounded_normal
            )

            answerNoView.setBackgroundResource(
                if (selectedVariant) R.drawable.shape_answer_no_rounded_normal
                else R.drawable.shape_answer_no_rounded_selected
            )
        }

        // After 1000 ms the presenter forwards to goToNext below; if the view is already gone,
        // nothing is scheduled.
        view?.postDelayed({
            presenter.goToNext()
        }, 1000)
    }

    /**
     * Both callbacks reach the parent only if it implements OnQuizCallback; otherwise the answer
     * and the navigation are dropped without error.
     */
    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        (parentFragment as? OnQuizCallback)?.applyAnswer(statisticItem)
    }

    override fun goToNext() {
        (parentFragment as? OnQuizCallback)?.goToNextQuestion()
    }

    // Runs the action only while the fragment has a view; errors are logged instead of thrown.
    private fun runOnViewLifecycleCreated(action: () -> Unit) {
        try {
            view ?: return
            // INITIALIZED is the lowest state above DESTROYED, so this passes for any live view
            // lifecycle and blocks only a destroyed one. The view is checked first because
            // viewLifecycleOwner throws when there is no view.
            if (viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                action()
            }
        } catch (e: Throwable) {
            Logger.logErrorMessage(e.message, e)
        }
    }
}
