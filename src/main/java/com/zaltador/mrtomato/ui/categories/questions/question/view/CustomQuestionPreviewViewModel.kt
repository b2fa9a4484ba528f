/*
 * View model for previewing one custom question in a category, with ids read from saved state.
 * Loading the question tries the local store first and falls back to a remote fetch, then maps the
 * result to a view entity on the IO helper while publishing RUNNING, SUCCESS or ERROR states.
 * Write permission for the category is re-read whenever session data changes and exposed as an
 * edit-enabled flag. Edit requests emit an event carrying both ids.
 */
package com.zaltador.mrtomato.ui.categories.questions.question.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map

import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.ui.categories.common.EditCategoryItemBundle
import com.zaltador.mrtomato.ui.categories.questions.entity.CustomQuestionViewEntity
import com.zaltador.mrtomato.ui.common.BaseSessionViewModel
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.common.live_data.Event
import com.zaltador.mrtomato.ui.common.live_data.EventLiveData
import com.zaltador.mrtomato.ui.common.live_data.EventMutableLiveData
import com.zaltador.mrtomato.ui.common.live_data.MutableLiveDataWithActiveCallback
import com.zaltador.mrtomato.utils.orFalse

import io.reactivex.Observable

class CustomQuestionPreviewViewModel(session: Session, handle: SavedStateHandle) :
    BaseSessionViewModel(session) {

    /**
     * Both ids fall back to -1 when the key is absent from the saved state.
     */
    private val categoryId: Int = handle.get<Int>("KEY_CATEGORY_ID") ?: -1
    private val itemId: Int = handle.get<Int>("KEY_ID") ?: -1

    private val _permissions: MutableLiveData<ObjectPermission> by lazy {
        MutableLiveDataWithActiveCallback<ObjectPermission>(true) { updatePermissions() }
    }
    private val _loadingState = MutableLiveData<LoadingState>()
    private val _customQuestion: MutableLiveData<CustomQuestionViewEntity> by lazy {
        MutableLiveDataWithActiveCallback<CustomQuestionViewEntity>(true) { loadQuestion() }
    }
    private val _onEditAction = EventMutableLiveData<EditCategoryItemBundle>()

    val onLoadingStateEvent: LiveData<Event<LoadingState>> = _loadingState.map { Event(it) }
    val onItemChangedEvent: LiveData<Event<CustomQuestionViewEntity>> = _customQuestion
        .distinctUntilChanged()
        .map { Event(it, true) }
    /**
     * A null permission maps to false through orFalse, so editing stays disabled until permissions
     * are known.
     */
    val isEditEnabledEvent: LiveData<Event<Boolean>> = _permissions
        .distinctUntilChanged()
        .map { Event(it?.canWrite.orFalse(), true) }

    val onEditEvent: EventLiveData<EditCategoryItemBundle> = _onEditAction.asEventLiveData()

    override fun onSessionDataChanged(userInfo: UserInfo) {
        super.onSessionDataChanged(userInfo)
        // Re-reading here keeps the edit flag in step with the new user's rights.
        updatePermissions()
    }

    private fun updatePermissions() {
        // Yields null when the session has no permissions object.
        _permissions.value = session.sessionData.permissions?.getObjectPermission(
            Permissions.PermissionType.QuestionCategory, categoryId
        )
    }

    private fun loadQuestion() {
        _loadingState.value = LoadingState.RUNNING

        // Wrapping in Optional lets a missing local question travel through the stream, since
        // RxJava rejects null emissions.
        val obs = Observable.fromCallable {
            Optional(
                session.customQuestionsService.getCustomQuestionLocal(
                    categoryId, itemId
                )
            )
        }
            .switchMap {
                // Remote lookup uses only the item id; the category id is needed only for the
                // local lookup.
                if (it.value == null) {
                    return@switchMap session.customQuestionsService.getCustomQuestion(itemId)
                } else {
                    return@switchMap Observable.just(it)
                }
            }
            .map {
                // An empty Optional passes through unmapped, so a question found in neither place
                // ends as a null view entity and still reports SUCCESS.
                Optional(
                    CustomQuestionViewEntity.Mapper().fromEntity(it.value
                        ?: return@map Optional<CustomQuestionViewEntity>(null))
                )
            }

        val subscription = RxHelper
            .safeSubscribeIO(
                obs,
                {
                    _customQuestion.value = it.value
                    _loadingState.value = LoadingState.SUCCESS
                },
                {
                    // If permissions changed but the new user info still grants read access to
                    // this category, the load restarts from RUNNING instead of reporting an error.
                    if ((it as? PermissionsChangedError)?.userInfo?.permissions?.getObjectPermission(
                            Permissions.PermissionType.QuestionCategory, categoryId
                        )?.canRead.orFalse()
                    ) {
                        loadQuestion()
                        return@safeSubscribeIO
                    }

                    _loadingState.value = LoadingState.ERROR(it)
                })

        // Ties the subscription to this view model's lifetime so the callbacks stop with it.
        unsubscribeOnDestroy(subscription)
    }

    fun onEdit() {
        _onEditAction.call(EditCategoryItemBundle(categoryId, itemId))
    }
}
