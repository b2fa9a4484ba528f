/*
 * Events that tell the certifications list UI what to show or where to go. They cover the loading
 * state of the whole list and of a single delete, the more menu, dialogs, navigation to the edit
 * and quiz screens, permission errors and closing the screen.
 */
package com.zaltador.mrtomato.ui.certification.list.data

import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.ui.common.LoadingState
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBundle

sealed class CertificationsListUiEvent {
    class DisplayListLoadingState(val loadingState: LoadingState) : CertificationsListUiEvent()
    /**
     * The position tells the UI which row's delete progress to show.
     */
    class DisplayDeleteLoadingState(val position: Int, val loadingState: LoadingState) : CertificationsListUiEvent()
    class ShowMoreMenu(val moreMenuBundle: MoreMenuBundle) : CertificationsListUiEvent()
    class NavigateToAddCertificationCreateEdit(val id: Int) : CertificationsListUiEvent()
    class NavigateToQuizScreen(val quizBundle: QuizBundle) : CertificationsListUiEvent()
    class ShowItemInDialog(val item: CertificationItem) : CertificationsListUiEvent()
    class ShowDisabledInfo(val item: CertificationItem) : CertificationsListUiEvent()
    /**
     * The position is the row that will be deleted once the user confirms. The name may be null.
     */
    class ShowDeleteConfirmationDialog(val position: Int, val name: String?) : CertificationsListUiEvent()
    /**
     * When no value is passed, itemAccessType defaults to 0.
     */
    class ShowPermissionDeniedError(val accessDeniedType: Permissions.AccessDeniedType, val itemAccessType: Int = 0): CertificationsListUiEvent()
    object Exit : CertificationsListUiEvent()
}
