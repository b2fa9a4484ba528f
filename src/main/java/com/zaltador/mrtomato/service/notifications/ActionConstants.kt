/*
 * String keys for the kinds of notification actions: custom news, labels, checklist approval,
 * daily specials and messenger chat; each constant's value equals its own name.
 */
package com.zaltador.mrtomato.service.notifications

object ActionConstants {
    const val ACTION_NOTIFICATION_LABEL = "ACTION_NOTIFICATION_LABEL"
    const val ACTION_NOTIFICATION_CHECKLIST_APPROVAL = "ACTION_NOTIFICATION_CHECKLIST_APPROVAL"
    const val ACTION_NOTIFICATION_CUSTOM_NEWS = "ACTION_NOTIFICATION_CUSTOM_NEWS"

    const val ACTION_NOTIFICATION_DAILY_SPECIALS = "ACTION_NOTIFICATION_DAILY_SPECIALS"
    const val ACTION_NOTIFICATION_MESSENGER_CHAT = "ACTION_NOTIFICATION_MESSENGER_CHAT"
}
