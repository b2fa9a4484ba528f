/*
 * Joins the model's learning feed items with the per-item social content, media, edit-comment and
 * quiz question state, plus the shared permissions and current user. The result is a list of
 * FeedItemWrapperViewEntity written to the given MediatorLiveData. The Learning observers call it
 * on any source change, and it recomputes the whole list each time.
 */
package com.zaltador.mrtomato.ui.feed2.home

import androidx.lifecycle.MediatorLiveData

import com.zaltador.mrtomato.ui.feed2.entity.FeedItemWrapperViewEntity
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.quizes.BaseQuizFeedItemViewEntity

/**
 * [MediatorLiveData] updater
 */
internal class LearningFeedItemsUpdate(
    private val data: MediatorLiveData<List<FeedItemWrapperViewEntity>>,
    private val model: NewsFeedViewModel
): () -> Unit {
    override fun invoke() {
        // Nothing is emitted until all seven sources hold values. An empty map still counts as
        // present.
        val localUserData = model._userData.value ?: return
        val permissions = model._socialPermissions.value ?: return
        val newsFeedItems = model._learningFeedItems.value ?: return
        val socialContentByItemId = model._learningSocialContentItems.value ?: return
        val mediaStateByItemId = model._learningMediaStateItemsMediator.value ?: return
        val editCommentStateByItemId = model._learningEditCommentStateItems.value ?: return
        val baseQuizItemStateByItemId = model._learningQuestionStateItems.value ?: return

        // Items keep their order. An item with a null id, or with no entry in a map, gets null for
        // that per-item field.
        data.value = newsFeedItems.map { item ->
            FeedItemWrapperViewEntity(
                feedItem = item,
                feedSocialContent = item.id?.let { socialContentByItemId.get(it) },
                mediaState = item.id?.let { mediaStateByItemId.get(it) },
                editCommentState = item.id?.let { editCommentStateByItemId[it] },
                permissions = permissions,
                currentUser = localUserData,
                questionState = if (item is BaseQuizFeedItemViewEntity<*>) {
                    // Quiz state is looked up by the quiz item's own id, not the feed item's id,
                    // so a quiz with no quizItem or a null quiz id gets no state.
                    item.quizItem?.id?.let { baseQuizItemStateByItemId[it] }
                } else {
                    // Non-quiz items never carry question state.
                    null
                },
            )
        }
    }
}
