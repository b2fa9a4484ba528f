/*
 * Binds a feed card that shows one parametric quiz question with its answer variants in a nested
 * list, and lets the user answer it. onBind looks up the question through onGetAdapterItem, fills
 * the header, dish title and prompt, then restores any saved answer from the bound item's
 * questionState. A tap on a variant goes through onApply, which builds a statistics entry and a
 * ParametricQuestionFeedItemState, redraws the variants with the answer marked and passes the
 * state to onQuestionAnswerCallback. Both paths write the state and canAnswer fields, which decide
 * whether a later tap is accepted.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_question_parametric

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.feed.state.BaseQuizItemState
import com.zaltador.mrtomato.api.dao.feed.state.ParametricQuestionFeedItemState
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes.QuestionParametricBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.BaseFeedItemViewHolder
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.quizes.parametric.adapter.QuizParametricAdapter
import java.util.Calendar

class PracticeQuizParametricQuestionFeedItemViewHolder(
    view: View,
    onGetAdapterItem: ((adapterPosition: Int) -> FeedItemWrapperViewEntity?)?,
    private val onQuestionAnswerCallback: ((feedItem: BaseFeedItemViewEntity, questionState: BaseQuizItemState) -> Unit)?
) : BaseFeedItemViewHolder(view, onGetAdapterItem) {

    private val headerIconImageView: ImageView = itemView.findViewById(R.id.feed_header_icon_image_view)
    private val headerTitleTextView: TextView = itemView.findViewById(R.id.feed_header_label_text_view)
    private val headerActionTextView: TextView = itemView.findViewById(R.id.feed_header_action_text_view)
    private val moreView: ImageView? = itemView.findViewById(R.id.ic_more_image_view)
    private val dishTitleTextView: TextView = itemView.findViewById(R.id.dish_title_text_view)
    private val questionTextView: TextView = itemView.findViewById(R.id.param_question_title_text_view)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)

    /**
     * Created once per holder and reused across binds; each bind only submits a new variant list.
     */
    private val adapter =  QuizParametricAdapter()

    /**
     * Answer state for the current card, set from the bound item in onBind or built in onApply.
     */
    private var state: ParametricQuestionFeedItemState? = null
    /**
     * Cleared on bind when a statistics entry already exists, and after the first accepted tap.
     */
    private var canAnswer = true

    init {
        // The listener's second argument is ignored; only the tapped variant is used.
        adapter.onClickListener = { variant, _ -> onApply(variant) }
        recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        recyclerView.adapter = adapter
    }

    override fun onBind(
        item: FeedItemWrapperViewEntity,
        payloads: BaseListAdapter.PayloadsHolder
    ) {
        // The question comes from the callback at adapterPosition, not from the item parameter; if
        // either lookup fails or the feed item is another type, the bind stops and the views keep
        // their previous content.
        val quiz = onGetAdapterItem?.let { it(adapterPosition) }?.feedItem as? QuestionParametricBaseFeedItemViewEntity
            ?: return

        updateQuizView(quiz)

        val state = item.questionState as? ParametricQuestionFeedItemState
        this.state = state

        // A card counts as answered only when its state holds a statistics entry, not merely when
        // a state object exists.
        val hasAnswer = state?.statisticItem != null
        canAnswer = !hasAnswer

        // The 0 defaults have no visible effect, because updateVariants marks nothing while
        // hasAnswer is false.
        val selectedVariantIndex = this.state?.answerIndex ?: 0
        val correctVariantIndex = this.state?.correctAnswerIndex ?: 0

        quiz.quizItem?.let { updateVariants(
            question = it,
            hasAnswer = hasAnswer,
            selectedVariantIndex = selectedVariantIndex,
            correctVariantIndex = correctVariantIndex,
        ) }
    }

    private fun updateQuizView(
        question: QuestionParametricBaseFeedItemViewEntity
    ) {
        setHeaderIconRes(R.drawable.ic_feed_timer)
        setHeaderTitleTextRes(R.string.IT_IS_TIME_TO_TEST_KNOWLEDGE)
        setMoreViewVisible(false)
        question.quizItem?.let { quiz ->
            quiz.questionMaterialItem?.let { item ->
                setDishTitle(item.name.orEmpty())
                // When there is no category, the header action text is left as it was.
                if (item.category != null) setCategoryTitle(item.category.name.orEmpty())
            }
            setParamQuestionText(text = getQuestionDescription(quiz))
        }
    }

    /**
     * Maps the quiz type name to a localized prompt; the two cooking-time types share one string,
     * and an unknown type returns null, which clears the prompt view.
     */
    private fun getQuestionDescription(question: MenuItemParametricQuestionViewEntity): String? {
        return when (question.quizType) {
            "BeerStyleQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_BEER_STYLE)
            "CookingTimeQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_FEED_TIME)
            "ColorTypeWineQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_COLOR_TYPE)
            "AlcoholLevelWineQuestionType" -> {
                // Subtype 2 selects the by-volume wording and any other subtype the general one;
                // the material item must be non-null here.
                if (question.questionMaterialItem!!.itemSubType == 2) itemView.context
                    .getString(R.string.PARAM_QUESTION_ALCOHOL_BY_VOLUME_LEVEL)
                else itemView.context
                    .getString(R.string.PARAM_QUESTION_ALCOHOL_LEVEL)
            }
            "StrongAlcoholProductionCountryQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_STRONG_ALCOHOL_PRODUCTION_COUNTRY)
            "BeerIBUQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_BEER_IBU_LEVEL)
            "OtherDrinkCookingTimeQustionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_FEED_TIME)
            "CocktailTimeTypeQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_COCKTAIL_TIME_TYPE)
            "RegionTypeWineQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_REGION)
            "StrongAlcoholAgingQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_STRONG_ALCOHOL_AGING)
            "SugarTypeWineQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_SUGAR_TYPE)
            "StrongAlcoholMethodType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_STRONG_ALCOHOL_METHOD_TYPE)
            "CocktailTypeQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_COCKTAIL_TYPE)
            "BeerGravityQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_BEER_GRAVITY_LEVEL)
            "CarbonatedTypeWineQuestionType" -> itemView.context
                .getString(R.string.PARAM_QUESTION_CARBONATION_TYPE)
            else -> null
        }
    }

    private fun onApply(variant: MenuItemParametricQuestionViewEntity.Variant) {
        // Rejects the tap once this card has been answered in this bind or already carries a
        // state.
        if (!canAnswer || state != null)
            return

        // Set before the lookup, so a tap whose lookup fails still blocks later taps.
        canAnswer = false

        val quizItem = onGetAdapterItem?.let { it(adapterPosition) }?.feedItem as? QuestionParametricBaseFeedItemViewEntity
            ?: return

        quizItem.quizItem?.let { quiz ->
            val selectedVariantIndex = quiz.variants.indexOfFirst { it.parameter == variant.parameter }
            val correctVariantIndex = quiz.variants.indexOfFirst { it.isCorrect }

            // For variants [A, B (correct), C], tapping B gives 1 == 1, so the answer is correct;
            // tapping C gives 2 != 1.
            val isAnswerCorrect = selectedVariantIndex == correctVariantIndex

            // Answer time in seconds
            val timestamp = Calendar.getInstance().timeInMillis / 1000
            // Builds the statistics entry from the tapped variant, its correctness and the answer
            // time.
            val question = quiz.getStatisticsItemViewEntity(
                variant = variant,
                isCorrectAnswer = isAnswerCorrect,
                createDateTime = timestamp
            )

            val state = ParametricQuestionFeedItemState(
                statisticItem = question,
                isCorrect = isAnswerCorrect,
                answerIndex = selectedVariantIndex,
                correctAnswerIndex = correctVariantIndex
            )

            // Storing the state makes onApply reject further taps until a bind replaces it.
            this.state = state

            // Redraws at once with the new indexes instead of waiting for the outer adapter to
            // rebind.
            updateVariants(
                question = quiz,
                hasAnswer = true,
                selectedVariantIndex = selectedVariantIndex,
                correctVariantIndex = correctVariantIndex
            )

            // Reports the feed item from the lookup with the new state, so the caller can record
            // the answer.
            onQuestionAnswerCallback?.invoke(quizItem, state)
        }
    }

    /**
     * Nothing is released on unbind; the nested adapter and listener stay with the holder.
     */
    override fun onUnbind() {}

    private fun updateVariants(
        question: MenuItemParametricQuestionViewEntity,
        hasAnswer: Boolean,
        selectedVariantIndex: Int,
        correctVariantIndex: Int
    ) {
        // Marks both the chosen and the correct variant: with chosen 0 and correct 2 of three
        // variants, items 0 and 2 get isSelected and item 1 does not; a correct answer marks one
        // item only.
        val variants: List<MenuItemParametricQuestionViewEntity.Variant> = question.variants.mapIndexed { index, variant ->
            val isSelectedVariant = index == selectedVariantIndex || index == correctVariantIndex
            // copy leaves the question's own variant list unchanged, so rebinding always starts
            // from the unmarked variants.
            variant.copy(isSelected = hasAnswer && isSelectedVariant)
        }
        adapter.submitList(variants)
    }

    private fun setHeaderIconRes(@DrawableRes res: Int) {
        headerIconImageView.setImageResource(res)
    }

    private fun setHeaderTitleTextRes(@StringRes res: Int) {
        headerTitleTextView?.setText(res)
    }

    private fun setMoreViewVisible(visible: Boolean) {
        moreView?.let { moreView ->
            val visibility = if (visible) View.VISIBLE else View.GONE
            // Writes visibility only when it changes.
            if (moreView.visibility != visibility) {
                moreView.visibility = visibility
            }
        }
    }

    private fun setDishTitle(title: String) {
        dishTitleTextView.text = title
    }

    private fun setCategoryTitle(title: String) {
        // The category name is shown in the header's action text view.
        headerActionTextView.text = title
    }

    private fun setParamQuestionText(text: String?) {
        questionTextView.text = text
    }

}
