/*
 * Receives Firebase Cloud Messaging callbacks: incoming push messages go straight to the session's
 * NotificationsService, and a refreshed device token is uploaded for the current session user when
 * needed. Both callbacks use the service fetched once at construction.
 */
package com.zaltador.mrtomato.service.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.model.NotificationsService
import com.zaltador.mrtomato.model.cmn.rx.RxHelper
import com.zaltador.mrtomato.utils.Logger

class TomatoFirebaseMessagingService: FirebaseMessagingService() {
    /**
     * Read from the app session when the service is constructed, so the session must already exist
     * by then.
     */
    private val notificationsService: NotificationsService = TomatoApp.getInstance().session.notificationService

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        notificationsService.handleMessage(remoteMessage)
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)

        // Finds the active stored user whose id matches the session id; if none matches, no upload
        // happens and only the token is logged.
        val user = notificationsService.users.items.firstOrNull { it.userId == TomatoApp.getInstance().session.sessionData.id && it.active }

        // Upload when the token differs from the stored one or the stored one is not marked
        // as sent.
        if (user != null && (newToken != user.token || !user.isTokenSent)) {
            // The update runs on an IO scheduler via RxHelper; success and failure are only
            // logged, so a failed upload is not retried here.
            RxHelper.safeSubscribeIO(
                notificationsService.updateNotificationForUser(TomatoApp.getInstance().session.sessionData.id, newToken, true),
                RxHelper.RxSubscriber<Optional<Boolean>> { _ ->
                    Logger.logDebugMessage("Token updated")
                },
                RxHelper.RxSubscriber<Throwable> { err ->
                    Logger.logErrorMessage(err?.message, err)
                }
            )
        }

        Logger.logDebugMessage("new token $newToken")
    }
}
