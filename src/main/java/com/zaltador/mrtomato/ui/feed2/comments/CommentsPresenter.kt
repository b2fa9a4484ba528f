/*
 * Keeps a newest-first list of comments for one feed item and pushes copies of it to the view. It
 * drives the send-comment input through a shared edit state, and it sends or deletes comments
 * through the feed service. Permission flags are recomputed from the session on every view attach
 * and session change. These flags gate the edit field and the per-comment action menu, and they
 * decide whether a failed send or delete is retried. Network calls go through
 * RxHelper.safeSubscribeIO and are handed to unsubscribeOnDestroy; the list comes only from the
 * constructor and later sends and deletes, so reload never fetches.
 */
package com.zaltador.mrtomato.ui.feed2.comments

import android.text.TextUtils
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.feed.state.EditCommentState
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.common.BaseScreenMvpPresenter
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orFalse
import moxy.InjectViewState

@InjectViewState
class CommentsPresenter(
    private val session: Session,

    private val feedItemType: Int,
    private val feedItemId: Int,
    incomingComments: List<FeedCommentViewEntity>,

    private var showKeyboard: Boolean
) : BaseScreenMvpPresenter<CommentsView>() {

    /**
     * Held newest first; every submit sends per-item copies, so the view gets new instances rather
     * than these entries.
     */
    private val comments = ArrayList<FeedCommentViewEntity>()
    private var isLoading = false

    /**
     * Mutated in place by setCommentText, onSendComment and the send callbacks;
     * updateSendCommentViews renders it.
     */
    private val editCommentState = EditCommentState.empty

    /**
     * Refreshed by updatePermissions and read by onCommentSelectedForAction; they start false, so
     * no comment menu opens before the first refresh.
     */
    private var isCanEditRestaurant = false
    private var isCanViewCommentsByPermissions = false
    private var isCanEditCommentsByPermissions = false

    init {
        comments.addAll(incomingComments)
        // Descending by createDateTime: for comments dated 10:00 and 11:00, the comparator puts
        // 11:00 first.
        comments.sortWith { o1, o2 -> o2.createDateTime.compareTo(o1.createDateTime) }
    }

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)

        updatePermissions()
    }

    private fun updatePermissions() {
        // A missing permissions object or entry yields false through orFalse, so absent data
        // denies access.
        isCanEditRestaurant = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()

        val canStatViewComments = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canRead.orFalse()
        val canStatEditComments = session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse()

        isCanViewCommentsByPermissions = canStatViewComments
        isCanEditCommentsByPermissions = canStatEditComments

        // Only a missing read right reports an error; the comment list is still submitted by
        // reload.
        if (!isCanViewCommentsByPermissions) {
            viewState.showPermissionsDeniedError(PermissionsAccessDeniedError(Permissions.AccessDeniedType.PermissionAccessRead))
        }

        viewState.setEditCommentViewVisible(isCanEditCommentsByPermissions)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        reload()
    }

    override fun attachView(view: CommentsView) {
        super.attachView(view)

        // Runs on every attach, not only the first, so a recreated view gets current flags and
        // avatar.
        updatePermissions()
        updateUserInfo()

        val fullName: String = Utils.getUserInitialsText(session.sessionData.firstName, session.sessionData.lastName).toUpperCase()
        viewState.updateSendCommentUserAvatar(session.sessionData.image.orEmpty(), fullName)

        // Cleared before showing, so the keyboard opens on the first attach only and not on later
        // reattaches.
        if (showKeyboard) {
            showKeyboard = false
            viewState.showKeyboard()
        }
    }

    private fun updateUserInfo() {
        // Only a positive session id triggers the refresh, and both outcomes are only logged here.
        if (session.sessionData.id > 0) {
            unsubscribeOnDestroy(
                RxHelper.safeSubscribeIO(
                    session.getUserInfo(),
                    {
                        Logger.logDebugMessage("RELOAD user info")
                    },
                    {
                        Logger.logDebugMessage("RELOAD user info failed: $it")
                    }
                )
            )
        }
    }

    fun reload() {
        // Set and cleared within the same synchronous call, so no other method observes it as
        // true.
        isLoading = true

        viewState.submitCommentsList(comments.map { it.copy() })

        isLoading = false
        viewState.hideLoading()

        updateSendCommentViews()
    }

    fun setCommentText(text: String) {
        editCommentState.commentBody = text
        editCommentState.state = EditCommentState.State.EDIT

        updateSendCommentViews()
    }

    fun onSendComment() {
        // SENDING disables the input and swaps the send button for progress until a callback
        // settles the state.
        editCommentState.state = EditCommentState.State.SENDING

        updateSendCommentViews()

        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.feedService.sendFeedItemComment(feedItemType, feedItemId, editCommentState.commentBody?.trim()?.toString().orEmpty()),
                {
                    val commentResponse = it.value
                    // A null value leaves the list untouched, but the input is still cleared
                    // below.
                    if (commentResponse != null) {
                        comments.add(FeedCommentViewEntity.Mapper().fromEntity(commentResponse))
                        comments.sortWith { o1, o2 -> o2.createDateTime.compareTo(o1.createDateTime) }

                        // The extra true argument is passed only on this send path.
                        viewState.submitCommentsList(comments.map { comment ->
                            comment.copy()
                        }, true)
                    }

                    editCommentState.clearToDefaults()

                    updateSendCommentViews()
                },
                {
                    // Retry if the refreshed permissions still allow writing comments
                    val e = it as? PermissionsChangedError
                    // Any error that is not PermissionsChangedError gives false here and ends in
                    // FAIL. A changed-permission error whose new permissions still grant Comments
                    // write calls onSendComment again with the same body.
                    val canSendFeedItemComments = e?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse()
                    if (canSendFeedItemComments) {
                        onSendComment()
                    } else {
                        editCommentState.state = EditCommentState.State.FAIL

                        updateSendCommentViews()
                    }
                }
            )
        )
    }

    private fun updateSendCommentViews() {
        val commentText = editCommentState.commentBody
        val state = editCommentState.state
        val isSending = state == EditCommentState.State.SENDING

        viewState.setSendCommentText(commentText.orEmpty())
        viewState.setSendCommentTextEnabled(!isSending)
        // Based on trimmed text, so a body of only spaces hides the send controls; while text
        // exists, the button and the progress indicator are mutually exclusive.
        viewState.setSendCommentViewVisible(!TextUtils.isEmpty(commentText?.trim()?.toString()))
        viewState.setSendCommentButtonVisible(!TextUtils.isEmpty(commentText?.trim()?.toString()) && !isSending)
        viewState.setSendCommentProgressVisible(!TextUtils.isEmpty(commentText?.trim()?.toString()) && isSending)
    }

    fun onCommentSelectedForAction(comment: FeedCommentViewEntity) {
        // Needs Comments write plus either Restaurants write or authorship; for example, a user
        // with Comments write only can open the menu on their own comments but not on others'.
        if (isCanEditCommentsByPermissions && (isCanEditRestaurant || comment.user.id == session.sessionData.id)) {
            viewState.showMoreMenuForComment(comment)
        }
    }

    fun onDeleteComment(comment: FeedCommentViewEntity) {
        deleteComment(comment)
    }

    private fun deleteComment(comment: FeedCommentViewEntity) {
        unsubscribeOnDestroy(
            RxHelper.safeSubscribeIO(
                session.feedService.deleteFeedItemComment(feedItemType, feedItemId, comment.id),
                {
                    // Removes the first entry equal to the passed comment; a false or null result
                    // changes nothing and shows no error.
                    if (it.value == true) {
                        comments.remove(comment)
                        viewState.submitCommentsList(comments.map { comment ->
                            comment.copy()
                        })
                    }
                },
                {
                    // Retry if the refreshed permissions still allow deleting this comment
                    val canSendFeedItemComments = (it as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Comments)?.canWrite.orFalse()
                    // Applies the same rule as onCommentSelectedForAction, but to the permissions
                    // carried by the error; any other error goes straight to showDeleteError.
                    val canEditRestaurant = (it as? PermissionsChangedError)?.userInfo?.permissions?.getUIPermission(Permissions.PermissionType.Restaurants)?.canWrite.orFalse()

                    if (canSendFeedItemComments && (canEditRestaurant || comment.user.id == session.sessionData.id))
                        deleteComment(comment)
                    else
                        viewState.showDeleteError(it)
                }
            )
        )
    }

    fun back() {
        viewState.exit()
    }
}
