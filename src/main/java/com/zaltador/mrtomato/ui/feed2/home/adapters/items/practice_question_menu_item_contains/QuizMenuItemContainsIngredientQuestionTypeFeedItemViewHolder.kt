/*
 * A RecyclerView view holder for a yes/no quiz card that asks whether a dish contains an
 * ingredient, and that takes one answer. onBind fetches the question entity through
 * onGetAdapterItem at the holder's adapter position and fills the header, dish, category and
 * ingredient image. It then restores the answered or unanswered look from the wrapper's
 * questionState. A tap on yes or no goes to applyAnswer, which works out whether the answer was
 * correct, builds a new state with a statistics item, redraws the card through updateViewByAnswer
 * and passes the state to onQuestionAnswerCallback. The canAnswer and state fields carry the
 * answer status between binding and clicks.
 */
package com.zaltador.mrtomato.ui.feed2.home.adapters.items.practice_question_menu_item_contains

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible

import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.api.dao.feed.state.BaseQuizItemState
import com.zaltador.mrtomato.api.dao.feed.state.MenuItemContainsIngredientQuestionFeedItemState
import com.zaltador.mrtomato.media.GlideApp
import com.zaltador.mrtomato.media.ImageLoader
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.common.BaseListAdapter
import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.BaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes.QuestionContainsIngredientMenuItemBaseFeedItemViewEntity
import com.zaltador.mrtomato.ui.feed2.home.adapters.items.BaseFeedItemViewHolder
import com.zaltador.mrtomato.utils.orFalse

import java.util.Calendar

/**
 * The question content is read from the adapter through onGetAdapterItem, not from the bound item;
 * the bound wrapper supplies only questionState.
 */
class QuizMenuItemContainsIngredientQuestionTypeFeedItemViewHolder(
    view: View,
    onGetAdapterItem: ((position: Int) -> FeedItemWrapperViewEntity?)?,
    private val onQuestionAnswerCallback: ((feedItem: BaseFeedItemViewEntity, answerState: BaseQuizItemState) -> Unit)?
) : BaseFeedItemViewHolder(view, onGetAdapterItem) {

    private val headerIconImageView: ImageView = itemView.findViewById(R.id.feed_header_icon_image_view)
    private val headerTitleTextView: TextView = itemView.findViewById(R.id.feed_header_label_text_view)
    private val headerActionTextView: TextView = itemView.findViewById(R.id.feed_header_action_text_view)
    /**
     * Nullable because findViewById returns null when the inflated layout has no such view;
     * setMoreViewVisible skips it in that case.
     */
    private val moreView: ImageView? = itemView.findViewById(R.id.ic_more_image_view)

    private val dishTitleTV: TextView = itemView.findViewById(R.id.dish_title_text_view)
    private val ingredientTitleTextView: TextView = itemView.findViewById(R.id.ingredient_title_text_view)
    private val answerYesPl: View = itemView.findViewById(R.id.answer_yes_view)
    private val answerNoPl: View = itemView.findViewById(R.id.answer_no_view)
    private val ingredientIV: ImageView = itemView.findViewById(R.id.ingredient_image_view)
    private val indicatorBgView: View = itemView.findViewById(R.id.indicator_background_view)
    private val indicatorIV: ImageView = itemView.findViewById(R.id.indicator_image_view)

    /**
     * Gates taps; it is true until the first answer, and each bind that finds the question sets it
     * from whether a statistics item exists.
     */
    private var canAnswer = false
    /**
     * The last known answer state for this card; applyAnswer accepts a tap only while this is
     * null.
     */
    private var state: MenuItemContainsIngredientQuestionFeedItemState? = null

    override fun onBind(item: FeedItemWrapperViewEntity, payloads: BaseListAdapter.PayloadsHolder) {
        (onGetAdapterItem?.invoke(this@QuizMenuItemContainsIngredientQuestionTypeFeedItemViewHolder.adapterPosition)?.feedItem as? QuestionContainsIngredientMenuItemBaseFeedItemViewEntity)?.let { question ->
            updateQuizView(question)
            // These three assignments run only when the adapter lookup yields a question entity,
            // so otherwise the previous card's state stays on a recycled holder.
            state = item.questionState as? MenuItemContainsIngredientQuestionFeedItemState
            canAnswer = state?.statisticItem == null
            // Redraws on every such bind so a recycled holder shows this item's answer state and
            // not the previous one's.
            updateViewByAnswer(state)
        }
    }

    /**
     * Called when the holder is unbound.
     */
    override fun onUnbind() {

    }

    private fun updateQuizView(question: QuestionContainsIngredientMenuItemBaseFeedItemViewEntity) {
        // Update header
        setHeaderIconRes(R.drawable.ic_feed_timer)
        // The header text and icon are fixed for this card type; only the category text in the
        // action slot changes per item.
        setHeaderTitleTextRes(R.string.IT_IS_TIME_TO_TEST_KNOWLEDGE)
        setMoreViewVisible(false)

        question.quizItem?.let { quizItem ->
            quizItem.questionMaterialItem?.let { questionMaterialItem ->
                setDishTitle(questionMaterialItem.name)
                // The category name goes into the header's action text view, not into the body.
                questionMaterialItem.category?.let {
                    setCategoryTitle(it.name)
                }
            }
            quizItem.ingredient?.let { ingredientMaterial ->
                setIngredientTitle(ingredientMaterial.name)
                // The ingredient image is reloaded on every bind, even when the file name is
                // unchanged.
                updateIngredientImageView(ingredientMaterial.image)
            }
        }

    }

    /**
     * A card counts as answered only when the state has a statistics item; isCorrect and
     * selectedVariant alone do not switch the view.
     */
    private fun updateViewByAnswer(state: MenuItemContainsIngredientQuestionFeedItemState?) {
        val isAnswered = state?.statisticItem != null
        val wasCorrect = state?.isCorrect.orFalse()
        val selectedVariant = state?.selectedVariant.orFalse()

        // Answered cards show the indicator and disable both buttons; unanswered cards hide it and
        // re-enable the buttons.
        if (isAnswered) {
            setIndicatorBgViewVisibility(true)
            setIndicatorImageViewVisibility(true)
            setAnswerButtonsEnabled(false)
            onAnswered(wasCorrect, selectedVariant)
        } else {
            setAnswerButtonsEnabled(true)
            setIndicatorBgViewVisibility(false)
            setIndicatorImageViewVisibility(false)
            onNotAnswered()
        }
    }

    /**
     * Runs once per holder, so the click listeners are attached a single time and reused across
     * every bind.
     */
    init {
        canAnswer = true
        answerYesPl.setOnClickListener { applyAnswer(true) }
        answerNoPl.setOnClickListener { applyAnswer(false) }

        // The indicator starts hidden until updateViewByAnswer reveals it for an answered state.
        indicatorBgView.visibility = View.GONE
        indicatorIV.visibility = View.GONE
    }

    private fun applyAnswer(selectedVariant: Boolean) {
        // Clearing canAnswer first makes a second tap do nothing, even if the lookup below fails.
        if (canAnswer && state == null) {
            canAnswer = false

            (onGetAdapterItem?.invoke(this@QuizMenuItemContainsIngredientQuestionTypeFeedItemViewHolder.adapterPosition)?.feedItem as? QuestionContainsIngredientMenuItemBaseFeedItemViewEntity)?.let { question ->
                question.quizItem?.let { quizItem ->
                    val wasCorrect = (quizItem.isValid && selectedVariant) ||
                            (!quizItem.isValid && !selectedVariant)
                    // The answer time is passed in whole seconds, with milliseconds cut off by
                    // integer division, for example 12345 ms becomes 12.
                    val statisticItem = quizItem.getStatisticsItemViewEntity(
                        wasCorrect,
                        Calendar.getInstance().timeInMillis / 1000
                    )
                    val answerState =
                        MenuItemContainsIngredientQuestionFeedItemState(
                            statisticItem = statisticItem,
                            isCorrect = wasCorrect,
                            selectedVariant = selectedVariant
                        )
                    // Stored before the callback runs, so a repeat tap fails the state == null
                    // check even if the callback triggers more work on this holder.
                    state = answerState
                    updateViewByAnswer(answerState)
                    onQuestionAnswerCallback?.invoke(question, answerState)
                }
            }
        }
    }

    private fun setHeaderIconRes(@DrawableRes iconRes: Int) {
        headerIconImageView.setImageResource(iconRes)
    }

    private fun setHeaderTitleTextRes(@StringRes labelStrRes: Int) {
        headerTitleTextView?.setText(labelStrRes)
    }

    private fun setMoreViewVisible(visible: Boolean) {
        moreView?.let {
            val new = if (visible) View.VISIBLE else View.GONE
            // Visibility is written only when it actually changes.
            if (it.visibility != new) {
                it.visibility = new
            }
        }
    }

    private fun setDishTitle(label: String?) {
        dishTitleTV.text = label
    }

    private fun setCategoryTitle(label: String?) {
        headerActionTextView.text = label
    }

    private fun updateIngredientImageView(fileName: String?) {
        // Clears any pending or previous Glide load on this view so a recycled holder does not
        // show the previous ingredient's image.
        GlideApp.with(itemView).clear(ingredientIV)

        ImageLoader(MediaObject().also { it.fileName = fileName}, R.drawable.no_ingredient)
            .imageSize(MediaUtil.ImageSize.W500xH500)
            .loadIntoImageView(itemView, ingredientIV, false)
    }

    private fun setIngredientTitle(label: String?) {
        ingredientTitleTextView.text = label
    }

    private fun setAnswerButtonsEnabled(enabled: Boolean) {
        // Both focusability and enabled state are toggled so that an answered card cannot be
        // tapped or focused again.
        answerYesPl.isFocusable = enabled
        answerYesPl.isEnabled = enabled
        answerNoPl.isFocusable = enabled
        answerNoPl.isEnabled = enabled
    }

    private fun setAnswerButtonsVisible(visible: Boolean) {
        answerYesPl.isVisible = visible
        answerNoPl.isVisible = visible
    }

    private fun setIndicatorBgViewResource(@DrawableRes resId: Int) {
        indicatorBgView.setBackgroundResource(resId)
    }

    private fun setIndicatorBgViewVisibility(isVisible: Boolean) {
        indicatorBgView.isVisible = isVisible
    }

    private fun setIndicatorImageViewResource(@DrawableRes resId: Int) {
        indicatorIV.setImageResource(resId)
    }

    private fun setIndicatorImageViewVisibility(isVisible: Boolean) {
        indicatorIV.isVisible = isVisible
    }

    private fun onNotAnswered() {
        // Selector drawables give the pressed feedback while the question is still open.
        answerYesPl.setBackgroundResource(R.drawable.selector_answer_yes_rounded)
        answerNoPl.setBackgroundResource(R.drawable.selector_answer_no_rounded)
    }

    private fun onAnswered(wasCorrect: Boolean, userSelectedVariant: Boolean) {
        // The chosen button gets the selected shape and the other one the normal shape.
        if (userSelectedVariant) {
            answerYesPl.setBackgroundResource(R.drawable.shape_answer_yes_rounded_selected)
            answerNoPl.setBackgroundResource(R.drawable.shape_answer_no_rounded_normal)
        } else {
            answerYesPl.setBackgroundResource(R.drawable.shape_answer_yes_rounded_normal)
            answerNoPl.setBackgroundResource(R.drawable.shape_answer_no_rounded_selected)
        }

        // Green background and happy icon for a correct answer, red and sad for a wrong one.
        setIndicatorBgViewResource(if (wasCorrect) R.drawable.shape_green_alpha else R.drawable.shape_red_alpha)
        setIndicatorImageViewResource(if (wasCorrect) R.drawable.ic_smile_big_happy else R.drawable.ic_smile_big_sad)
    }
}
