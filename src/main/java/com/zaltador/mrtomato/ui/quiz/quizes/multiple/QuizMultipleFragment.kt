/*
 * Shows one ingredient-construction quiz question as a passive view. Quiz mode and question come
 * from the fragment arguments and build the presenter, which then drives the screen through the
 * setter methods. Taps on the carousel of provided ingredients and on the flexbox list of selected
 * ones go to the presenter as moves by adapter position; moving an item back also passes the
 * carousel's current center position. The check, next and two floating buttons call presenter
 * actions, and answers and navigation go up to a parent fragment implementing OnQuizCallback. Both
 * adapters are lateinit, so presenter calls to setSelectedItems or setProvidedItems before
 * initViews throw UninitializedPropertyAccessException.
 */
package com.zaltador.mrtomato.ui.quiz.quizes.multiple

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.azoft.carousellayoutmanager.CarouselLayoutManager
import com.azoft.carousellayoutmanager.CenterScrollListener
import com.azoft.carousellayoutmanager.ItemTransformation
import com.google.android.flexbox.FlexboxLayoutManager
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.databinding.FragmentQuizConstructIngredientsBinding
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.ui.common.BaseMvpAppCompatFragment
import com.zaltador.mrtomato.ui.common.SpacesItemDecoration
import com.zaltador.mrtomato.ui.common.viewbinding.viewBinding
import com.zaltador.mrtomato.ui.quiz.OnQuizCallback
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.adapters.ProvidedIngredientsRecyclerAdapter
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.adapters.SelectedIngredientsRecyclerAdapter
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.entity.QuestionItemViewEntity
import com.zaltador.mrtomato.utils.Logger
import kotlin.math.abs
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class QuizMultipleFragment : BaseMvpAppCompatFragment(), QuizMultipleView {

    companion object {
        private const val KEY_QUIZ_MODE = "KEY_QUIZ_MODE"
        private const val KEY_ARG_QUESTION = "KEY_ARG_QUESTION"

        /**
         * Both values go into the arguments bundle and are read back in providePresenter under the
         * same keys.
         */
        fun newInstance(
            quizMode: Int,
            question: MenuItemConstructQuestionViewEntity,
        ): QuizMultipleFragment {
            return QuizMultipleFragment().apply {
                arguments = bundleOf(
                    KEY_QUIZ_MODE to quizMode,
                    KEY_ARG_QUESTION to question
                )
            }
        }
    }

    override fun getAnalyticsAppScreenKey(): AnalyticsModule.AppScreenKey? = null

    @InjectPresenter
    lateinit var presenter: QuizMultiplePresenter

    @ProvidePresenter
    fun providePresenter(): QuizMultiplePresenter {
        // With no arguments or no stored key, the mode falls back to 1; a missing question reaches
        // the presenter as null.
        val quizMode = arguments?.getInt(KEY_QUIZ_MODE, 1) ?: 1
        val question = arguments?.getParcelable<MenuItemConstructQuestionViewEntity>(KEY_ARG_QUESTION)
        return QuizMultiplePresenter(quizMode, question)
    }


    private lateinit var providedIngredientsRecyclerAdapter: ProvidedIngredientsRecyclerAdapter
    private lateinit var selectedIngredientsRecyclerAdapter: SelectedIngredientsRecyclerAdapter

    private val binding by viewBinding {
        FragmentQuizConstructIngredientsBinding.bind(
            inflateViewAndCache(R.layout.fragment_quiz_construct_ingredients, true)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onSetUpViews() {
        initViews()
    }

    private fun initViews() {
        // Negative positions such as RecyclerView.NO_POSITION (-1) are ignored, so a tap on an
        // item that is being removed does nothing.
        selectedIngredientsRecyclerAdapter = SelectedIngredientsRecyclerAdapter { position ->
            if (position >= 0) {
                presenter.moveSelectedItemToProvided(
                    position,
                    providedIngredientsRecyclerAdapter.centerItemPosition
                )
            }
        }
        binding.selectedIngredientsRecyclerView.layoutManager = FlexboxLayoutManager(context)
        binding.selectedIngredientsRecyclerView.adapter = selectedIngredientsRecyclerAdapter


        val layoutManager = CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, true).apply {
            // At most five carousel items are laid out at once.
            maxVisibleItems = 5
            addOnItemSelectionListener(object :
                CarouselLayoutManager.OnCenterItemSelectionListener {
                override fun onCenterItemChanged(adapterPosition: Int) {
                    // Stores the new center in the provided adapter, where the selected list's
                    // click handler reads it when moving an item back.
                    providedIngredientsRecyclerAdapter.centerItemPosition = adapterPosition
                    Log.d("QuizMultipleFragment", "onScrollStateChanged")
                }

            })
            setPostLayoutListener { child, itemPositionToCenterDiff, scrollOrientation ->
                // scale uses the diff clamped to [-0.5, 0.5], the shift uses the raw diff
                val clampedDiff = if (itemPositionToCenterDiff >= 0.5f) {
                    0.5f
                } else if (itemPositionToCenterDiff <= -0.5f) {
                    -0.5f
                } else {
                    itemPositionToCenterDiff
                }
                // Worked values: a clamped diff of 0 gives atan(1)·2/π = 0.5, so scale = (1 −
                // 0.5)·2 = 1.0; a diff of ±0.5 or beyond gives atan(1.5)·2/π ≈ 0.626, so scale ≈
                // 0.75.
                val scale = ((-StrictMath.atan(abs(clampedDiff) + 1.0) * 2 / Math.PI + 1) * 2).toFloat()
                // The same curve on the unclamped diff keeps falling for items further out: a diff
                // of 1 gives shiftScale ≈ 0.59.
                val shiftScale =
                    (2 * (-StrictMath.atan(abs(itemPositionToCenterDiff) + 1.0) * 2 / Math.PI + 1)).toFloat()

                var translateX = 0f
                val translateY: Float
                if (scrollOrientation == CarouselLayoutManager.VERTICAL) {
                    // In vertical mode the shift is half the height lost by the shift scale,
                    // signed by which side of the center the item is on.
                    val shift = child.measuredHeight * (1 - shiftScale) / 2.0f
                    translateY = Math.signum(itemPositionToCenterDiff) * shift
                } else {
                    // Beyond 1.5 items from center the factor jumps from about 1.5 to the constant
                    // e (≈2.718).
                    val diffFactor = if (abs(itemPositionToCenterDiff) < 1.5) {
                        abs(itemPositionToCenterDiff)
                    } else {
                        Math.E.toFloat()
                    }
                    // Example: diff 1 with a 100 px wide child gives shift = 100·(1 − 0.59)·1/2 ≈
                    // 20.5 px, so translateX ≈ +20.5.
                    val shift = child.measuredWidth * ((1 - shiftScale) * diffFactor) / 2.0f
                    translateX = Math.signum(itemPositionToCenterDiff) * shift
                    translateY = 0f
                }

                // The same factor scales width and height, so items keep their aspect ratio.
                ItemTransformation(scale, scale, translateX, translateY)
            }
        }


        binding.providedIngredientsRecyclerView.layoutManager = layoutManager
        binding.providedIngredientsRecyclerView.addOnScrollListener(CenterScrollListener())
        binding.providedIngredientsRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // The initial 0 equals RecyclerView.SCROLL_STATE_IDLE, so a first idle event is
            // skipped as unchanged.
            private var oldState = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (oldState == newState) {
                    return
                }
                oldState = newState
                try {
                    // Scroll events can arrive after the view is destroyed; the null check and the
                    // INITIALIZED check (false only for DESTROYED) keep binding untouched then,
                    // and the catch logs anything else that throws here.
                    if (view != null && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                        // The arrow is shown only while the carousel rests and hidden during
                        // dragging or settling.
                        binding.arrowUpImage.isVisible = newState == RecyclerView.SCROLL_STATE_IDLE
                    }
                } catch (e: Throwable) {
                    Logger.logErrorMessage(e.message, e)
                }
            }
        })
        binding.providedIngredientsRecyclerView.addItemDecoration(
            SpacesItemDecoration(
                space = 10
            )
        )

        providedIngredientsRecyclerAdapter = ProvidedIngredientsRecyclerAdapter(
            recyclerView = binding.providedIngredientsRecyclerView,
            onItemClickListener = { position ->
                if (position >= 0) {
                    presenter.moveProvidedItemToSelected(position)
                }
            },
            onScrollToListener = { position ->
                if (position >= 0) {
                    // scrollToPosition jumps to the item without a smooth scroll animation.
                    binding.providedIngredientsRecyclerView.scrollToPosition(position)
                }
            }
        )

        binding.providedIngredientsRecyclerView.adapter = providedIngredientsRecyclerAdapter

        binding.checkBtn.setOnClickListener {
            presenter.check()
        }

        binding.flipFloatingActionButton.setOnClickListener {
            presenter.showRightAnswers()
        }
        binding.closeFloatingActionButton.setOnClickListener {
            presenter.showWrongAnswers()
        }

        binding.nextBtn.setOnClickListener {
            presenter.goToNext()
        }


    }

    override fun setDishTitle(title: String?) {
        binding.dishTitleTextView.text = title
    }

    override fun updateDishImage(fileName: String?) {
        ImageLoader(mediaObject = MediaObject().apply { this.fileName = fileName }, placeholderResId = R.drawable.no_dish)
            .imageSize(MediaUtil.ImageSize.W500xH500)
            .loadIntoImageView(this, binding.dishImageView)
    }

    override fun setHintText(checkMode: Boolean, showRightAnswers: Boolean, mistakesCount: Int) {
        // Branch order matters: outside check mode the instruction text always wins, and in check
        // mode zero mistakes shows the correct-answer text even when showRightAnswers is set; for
        // example, check mode with 3 mistakes and showRightAnswers false formats
        // NUMBER_OF_MISTAKES with 3.
        val hintText = if (!checkMode) {
            getString(R.string.CHOOSE_THE_RIGHT_INGREDIENTS)
        } else if (mistakesCount == 0) {
            getString(R.string.CORRECT_ANSWER)
        } else if (showRightAnswers) {
            getString(R.string.CORRECT_ANSWER_VARIANT)
        } else {
            getString(R.string.NUMBER_OF_MISTAKES, mistakesCount)
        }
        binding.hintTextView.text = hintText


        // The color ignores showRightAnswers: any mistake in check mode gives black, whichever
        // hint is shown.
        val textColor = if (!checkMode) {
            R.color.tmGray
        } else if (mistakesCount == 0) {
            R.color.tmGreen
        } else {
            R.color.tmBlack
        }

        binding.hintTextView.setTextColor(ContextCompat.getColor(binding.hintTextView.context, textColor))
    }

    override fun setIngredientsOutOfTextViewVisibility(visible: Boolean) {
        binding.ingredientsOutOfCountTextViewHolder.isVisible = visible
    }

    override fun setLeftIngredientsCount(count: Int) {
        binding.ingredientsLeftCountTextView.text = "$count"
    }

    override fun setMaxIngredientsCount(count: Int) {
        binding.ingredientsMaxCountTextView.text = "$count"
    }

    override fun setAnswerIndicatorBackgroundVisibility(visible: Boolean) {
        binding.indicatorBackgroundView.isVisible = visible
    }

    override fun setAnswerIndicatorBackground(isCheckMode: Boolean, mistakesCount: Int) {
        // Follows the same branch order as setHintText: dark gray before checking, then green for
        // no mistakes and red otherwise.
        val background = if (!isCheckMode) {
            R.drawable.shape_dark_gray
        }
        else if (mistakesCount == 0) {
            R.drawable.shape_green_alpha
        }
        else {
            R.drawable.shape_red_alpha
        }
        binding.indicatorBackgroundView.setBackgroundResource(background)
    }


    override fun setSelectedItems(selectedItems: List<QuestionItemViewEntity>?) {
        // The list is handed to the adapter unchanged, including null.
        selectedIngredientsRecyclerAdapter.submitList(selectedItems)
    }

    override fun setProvidedItems(providedItems: List<QuestionItemViewEntity>?) {
        providedIngredientsRecyclerAdapter.submitList(providedItems)
    }

    override fun setCheckButtonVisibility(visible: Boolean) {
        binding.checkBtn.isVisible = visible
    }

    override fun setNextButtonVisibility(visible: Boolean) {
        binding.nextBtn.isVisible = visible
    }


    override fun showRightAnswers() {
        // The two floating buttons are shown one at a time, so the visible one always triggers the
        // opposite presenter action.
        binding.flipFloatingActionButton.hide()
        binding.closeFloatingActionButton.show()
    }

    override fun showWrongAnswers() {
        binding.flipFloatingActionButton.show()
        binding.closeFloatingActionButton.hide()
    }


    override fun applyAnswer(statisticItem: BaseQuestionStatisticItem) {
        (parentFragment as? OnQuizCallback)?.applyAnswer(statisticItem)
    }

    override fun goToNext() {
        (parentFragment as? OnQuizCallback)?.goToNextQuestion()
    }
}
