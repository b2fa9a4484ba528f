/*
 * Keeps a per-device list of user and token registrations in SharedPreferences and turns incoming
 * Firebase data messages into Android notifications. updateNotificationForUser sends a token's
 * state to the server and records it locally only on success. handleMessage shows a notification
 * only when the message's token matches an active stored record for the current session user.
 * Messenger events go to showMessengerNotification and every other event goes to
 * showBaseNotification, which posts under a shared group summary. Notification ids come from
 * hashes of chat or object ids, so a repeat for the same object replaces its earlier notification
 * and closeMessengerNotification can cancel it by chat id.
 */
package com.zaltador.mrtomato.model

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import androidx.annotation.Keep
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.notifications.UpdateNotification
import com.zaltador.mrtomato.media.MediaUtil
import com.zaltador.mrtomato.ui.main.LauncherActivity
import com.zaltador.mrtomato.utils.indexOfFirstAndExecute
import com.zaltador.mrtomato.utils.orZero
import io.reactivex.Observable

class NotificationsService(private val context: Context,
                           private val session: Session) {

    /**
     * Each id is compared as a string against the EventType value in the message data, so the
     * numbers must match what the sender puts there, not the enum names.
     */
    enum class NotificationEventTypeEnum(val id: String){
        SYSTEM_MESSAGE("1"),
        REMINDER_SCHEDULED_TEST("2"),
        ALERT_DAILY_SPECIAL("3"),
        ALERT_CUSTOM_NEWS("4"),
        CATCHUP_PRACTICE("5"),
        CATCHUP_NOT_USING("6"),

        ALERT_CHECKLIST_APPROVAL("7"),

        MESSENGER_MESSAGE("10"),
        MESSENGER_GROUP("11")
    }

    /**
     * Every base notification is tagged with this key so the system bundles them under one
     * summary.
     */
    val GROUP_KEY = "com.zaltador.mrtomato.NOTIFICATION_GROUP"
    /**
     * Fixed id of the group summary, so each new base notification re-posts and replaces the same
     * summary instead of adding another.
     */
    val GROUP_ID = 25

    /**
     * Opened through the application instance rather than the constructor's context, in a private
     * file named by PREFS_NOTIFICATION_SERVICE.
     */
    private val preferences = TomatoApp.getInstance().getSharedPreferences(PREFS_NOTIFICATION_SERVICE, Context.MODE_PRIVATE)
    /**
     * One editor is shared by saveUsers and clear; both call commit, which writes synchronously
     * before returning.
     */
    private val editor = preferences.edit()

    /**
     * Overwrites the whole stored list with its JSON form under PREFS_NOTIFICATION_USERS.
     */
    private fun saveUsers(users: Users) {
        editor.putString(PREFS_NOTIFICATION_USERS, users.serialize()).commit()
    }

    /**
     * Each read deserializes a fresh copy, so changes to its items persist only when that copy is
     * passed to saveUsers; a missing key gives an empty list.
     */
    val users: Users
        get() = Users.deserialize(preferences.getString(PREFS_NOTIFICATION_USERS, null))

    /**
     * Works on a loaded copy; the helper gets the userId predicate and a callback that removes the
     * entry at the reported position and saves, so nothing is written unless the callback runs.
     */
    fun removeUser(userId: Int) {
        val users = this.users

        users.items.indexOfFirstAndExecute({ it.userId == userId }) { position, _ ->
            users.items.removeAt(position)
            saveUsers(users)
        }
    }

    /**
     * Wipes every key in this preferences file, including the stored users.
     */
    fun clear() {
        editor.clear().commit()
    }

    /**
     * Wraps the device update call in networkService.process and maps the result to an Optional
     * holding the success flag; the local list changes only inside that mapping.
     */
    fun updateNotificationForUser(
        userId: Int,
        token: String,
        isActive: Boolean
    ): Observable<Optional<Boolean>> {
        return session.networkService
            .process(
                session.networkService.api.UpdateNotificationsForDevice(
                    UpdateNotification(
                        userId,
                        token,
                        isActive
                    )
                )
            )
            .map { result ->
                // remember the user's token state once the server accepted it
                if (result.isSuccess) {
                    val users = this.users
                    // Drops any earlier record of the same user and token so the list keeps one
                    // entry per pair; toggling isActive to false and then to true leaves a single
                    // entry with active true.
                    users.items.removeAll { it.userId == userId && it.token == token }
                    users.items.add(Users.UserWithTokenModel(userId, token, true, isActive))
                    saveUsers(users)
                }
                Optional(result.isSuccess)
            }
    }

    /**
     * Drops the message silently unless a stored record has the session user's id, the message's
     * token and active set; token fields are non-null, so a message without a Token value never
     * matches.
     */
    fun handleMessage(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val tokenToSearch: String? = data[TOKEN]
        val userToken = users.items.firstOrNull {
            (it.userId == session.sessionData.id && it.token == tokenToSearch && it.active)
        }

        if (userToken != null) {

            val title = data[TITLE]
            val body = data[BODY]
            val eventType = data[EVENT_TYPE]
            val payloadJson = data[PAYLOAD]

            // Used for a missing or unknown EventType; it becomes the ACTION_NOTIFICATION_LABEL
            // extra or the messenger label.
            var eventTypeReportLabel = "Internal admin notification"

            when (eventType) {
                NotificationEventTypeEnum.SYSTEM_MESSAGE.id -> eventTypeReportLabel = "Internal admin notification"
                NotificationEventTypeEnum.REMINDER_SCHEDULED_TEST.id -> eventTypeReportLabel = "Test reminder notification"
                NotificationEventTypeEnum.ALERT_DAILY_SPECIAL.id -> eventTypeReportLabel = "daily special notification"
                NotificationEventTypeEnum.ALERT_CUSTOM_NEWS.id -> eventTypeReportLabel = "custom news notification"
                NotificationEventTypeEnum.CATCHUP_PRACTICE.id -> eventTypeReportLabel = "Opened practice catch-up push-notification"
                NotificationEventTypeEnum.CATCHUP_NOT_USING.id -> eventTypeReportLabel = "app usage catch-up notification"

                NotificationEventTypeEnum.MESSENGER_MESSAGE.id -> eventTypeReportLabel = "Messenger Message"
                NotificationEventTypeEnum.MESSENGER_GROUP.id -> eventTypeReportLabel = "Messenger Added to group"

                NotificationEventTypeEnum.ALERT_CHECKLIST_APPROVAL.id -> eventTypeReportLabel = "Internal admin notification"
            }

            if (((eventType == NotificationEventTypeEnum.MESSENGER_MESSAGE.id) ||
                        (eventType == NotificationEventTypeEnum.MESSENGER_GROUP.id))){

                // The payload is read as a flat JSON object whose values are all strings.
                val listType = object : TypeToken<Map<String, String>>() {}.type
                val obj = Gson().fromJson<Map<String, String>>(payloadJson, listType)

                val objectId                    = obj[OBJECT_ID]
                val messageTimestampUnixMs      = obj[MESSAGE_TIMESTAMPUNIXMS]
                val image                       = obj[IMAGE]

                // Falls back to the current time when the payload has no timestamp; "12345"
                // becomes 12345L, while a value such as "abc" throws inside the try and the
                // current time stays.
                var timeStamp = System.currentTimeMillis()
                try {
                    timeStamp = messageTimestampUnixMs?.toLong() ?: System.currentTimeMillis()
                } catch (e: Exception) {
                    // unparsable timestamp: keep the current time
                }

                showMessengerNotification(
                    eventTypeReportLabel,
                    objectId,
                    title,
                    body,
                    timeStamp,
                    image)
            } else {

                val notificationIntent = Intent(context, LauncherActivity::class.java)
                // Default id for event types without an object id; the three branches below
                // replace it with a hash built from the object id.
                var notificationId = remoteMessage.messageId?.hashCode().orZero()

                notificationIntent.putExtra("ACTION_NOTIFICATION_LABEL", eventTypeReportLabel)

                if (eventType == NotificationEventTypeEnum.ALERT_DAILY_SPECIAL.id) {
                    val listType = object : TypeToken<Map<String, String>>() {}.type
                    val obj = Gson().fromJson<Map<String, String>>(payloadJson, listType)
                    val posParam = obj[OBJECT_ID]
                    // The type prefix keeps, for example, daily special "5" and custom news "5" on
                    // different ids, while a repeat for the same object reuses its id and replaces
                    // the earlier notification; the literal equals
                    // DAILY_SPECIAL_NOTIFICATION_PREFIX.
                    notificationId = "DAILY_SPECIAL:$posParam".hashCode()

                    notificationIntent.putExtra("ACTION_NOTIFICATION_DAILY_SPECIALS", posParam)

                } else if (eventType == NotificationEventTypeEnum.ALERT_CUSTOM_NEWS.id) {

                    val listType = object : TypeToken<Map<String, String>>() {}.type
                    val obj = Gson().fromJson<Map<String, String>>(payloadJson, listType)
                    val posParam = obj[OBJECT_ID]
                    // Same scheme as the daily special branch; the literal equals
                    // CUSTOM_NEWS_NOTIFICATION_PREFIX.
                    notificationId = "CUSTOM_NEWS:$posParam".hashCode()

                    notificationIntent.putExtra("ACTION_NOTIFICATION_CUSTOM_NEWS", posParam)

                } else if (eventType == NotificationEventTypeEnum.ALERT_CHECKLIST_APPROVAL.id) {

                    val listType = object : TypeToken<Map<String, String>>() {}.type
                    val obj = Gson().fromJson<Map<String, String>>(payloadJson, listType)
                    val posParam = obj[OBJECT_ID]
                    // Same scheme again; the literal equals
                    // CHECKLIST_APPROVAL_NOTIFICATION_PREFIX.
                    notificationId = "CHECKLIST_APPROVAL:$posParam".hashCode()

                    notificationIntent.putExtra("ACTION_NOTIFICATION_CHECKLIST_APPROVAL", posParam)

                }
                // Needed because the activity is started from outside an existing activity task
                // when the notification is tapped.
                notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // Android ignores extras when matching PendingIntents, so the notification id is
                // used as request code to keep distinct notifications apart; FLAG_UPDATE_CURRENT
                // refreshes the extras when the same id comes again.
                val contentIntent = PendingIntent.getActivity(
                    context,
                    notificationId,
                    notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )

                showBaseNotification(notificationId, body, contentIntent)
            }
        }
    }



    /**
     * Builds two notifications: a child that carries the body, sound and tap action, and a summary
     * titled with the app name that groups all children under GROUP_KEY.
     */
    private fun showBaseNotification(id: Int, body : String?, contentIntent: PendingIntent) {
        val notificationChannelId =
            context.getString(R.string.default_notification_channel_id)
        val notificationChannelName =
            context.getString(R.string.default_notification_channel_name)

        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilderLevel2 = NotificationCompat.Builder(context, notificationChannelId)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setContentTitle(
                context.getString(
                    R.string.app_name
                )
            )
            .setGroupSummary(true)
            .setGroup(GROUP_KEY)
            .setAutoCancel(true)

        val notificationBuilderLevel3 = NotificationCompat.Builder(context, notificationChannelId)
            .setSmallIcon(R.drawable.ic_notification_icon)
            .setAutoCancel(true)
            .setSound(soundUri)
            .setContentIntent(contentIntent)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentText(body)
            .setColor(ContextCompat.getColor(context, R.color.tmRed))
            .setGroup(GROUP_KEY)

        val notificationManager = NotificationManagerCompat.from(context)
        // Channels are required from Android O on; creating one that already exists keeps the
        // existing channel, so running this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                notificationChannelId,
                notificationChannelName,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The child is posted before the summary so the summary has a member of its group when it
        // appears.
        notificationManager.notify(id, notificationBuilderLevel3.build())
        notificationManager.notify(GROUP_ID,notificationBuilderLevel2.build())
    }



    /**
     * Posts nothing when objectId is null or equals the chat currently open in the messenger;
     * otherwise the id is the chat id's hash, so a new message in the same chat replaces the
     * previous notification. No group is set, so these are not bundled under the base summary.
     */
    private fun showMessengerNotification(
        eventTypeReportLabel: String,
        objectId: String? = null,
        title : String?,
        body : String?,
        `when` : Long,
        image : String?
    ) {
        if((session.messengerService.currentChatId != objectId) && objectId != null) {
            val notificationIntent = Intent(context, LauncherActivity::class.java)

            var notificationId = objectId.hashCode()

            notificationIntent.putExtra("ACTION_NOTIFICATION_MESSENGER_CHAT", objectId)
            notificationIntent.putExtra("ACTION_NOTIFICATION_LABEL", eventTypeReportLabel)

            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            val contentIntent = PendingIntent.getActivity(
                context,
                notificationId,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

            val notificationChannelId =
                context.getString(R.string.default_notification_channel_id)
            val notificationChannelName =
                context.getString(R.string.default_notification_channel_name)

            val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            var spanString = ""
            // Bold span length equals the whole title, and 0 when the title is null.
            val titleLength = 0 + (title?.length ?: 0)

            if (!TextUtils.isEmpty(title))
                spanString = title.toString()

            val s = SpannableString(spanString)
            // With a null title the span is skipped and the content title is empty; with an empty
            // title the span covers 0 to 0.
            title?.let {
                s.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    titleLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val notificationBuilderLevel3 =
                NotificationCompat.Builder(context, notificationChannelId)
                    .setSmallIcon(R.drawable.ic_notification_icon)
                    .setAutoCancel(true)
                    .setSound(soundUri)
                    .setContentIntent(contentIntent)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                    .setContentText(body)
                    .setContentTitle(s)
                    .setColor(ContextCompat.getColor(context, R.color.tmRed))
                    .setWhen(`when`)

            val notificationManager = NotificationManagerCompat.from(context)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationChannel = NotificationChannel(
                    notificationChannelId,
                    notificationChannelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationChannel.description
                notificationManager.createNotificationChannel(notificationChannel)
            }
            notificationManager.notify(notificationId, notificationBuilderLevel3.build())
        }
    }

    private fun loadChatImage(image : String?){
        val options = RequestOptions()
            .circleCrop()
            .diskCacheStrategy(DiskCacheStrategy.ALL)

        Glide.with(context)
            .asBitmap()
            .apply(options)
            .load(MediaUtil.getSizedMediaItemUrl(image, MediaUtil.ImageSize.W300xH300))
            .circleCrop()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Cancels every notification this app has posted, including the group summary and messenger
     * notifications.
     */
    fun closeAllNotifications(){
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancelAll()
    }

    /**
     * Derives the same id as showMessengerNotification from the chat id, so it cancels that chat's
     * notification; a null chatId does nothing.
     */
    fun closeMessengerNotification(chatId: String? = null, messageId: String? = null){
        if(chatId != null)
        {
            val notificationManager = NotificationManagerCompat.from(context)
            val notificationId = chatId.hashCode()
            notificationManager.cancel(notificationId)
        }
    }

    @Keep
    data class Users(
        val items: MutableList<UserWithTokenModel> = ArrayList()
    ) {

        fun serialize(): String {
            return Gson().toJson(this)
        }

        companion object {
            fun deserialize(jsonString: String?): Users {
                return if (jsonString != null) {
                    // Gson returns null for empty JSON input, and the Elvis operator then yields
                    // an empty list instead of null.
                    Gson().fromJson<Users>(jsonString, Users::class.java) ?: Users()
                } else {
                    Users()
                }
            }
        }

        /**
         * isTokenSent is set true by every entry added in updateNotificationForUser; active
         * decides whether handleMessage shows notifications for this user and token.
         */
        @Keep
        data class UserWithTokenModel(
            val userId: Int,
            val token: String,
            val isTokenSent: Boolean,
            val active: Boolean
        )
    }


    companion object {
        const val PREFS_NOTIFICATION_SERVICE = "PREFS_NOTIFICATION_SERVICE"
        const val PREFS_NOTIFICATION_USERS = "PREFS_NOTIFICATION_USERS"
        /**
         * Keys read from RemoteMessage.data; OBJECT_ID, MESSAGE_TIMESTAMPUNIXMS and IMAGE are read
         * from the parsed payload map instead.
         */
        const val EVENT_TYPE = "EventType"
        const val PAYLOAD = "Payload"
        const val TITLE = "Title"
        const val BODY = "Body"
        const val TOKEN = "Token"
        const val OBJECT_ID = "ObjectId"
        const val MESSAGE_TIMESTAMPUNIXMS = "MessageTimestampUnixMs"
        const val MESSAGE_ID = "MessageId"
        const val IMAGE = "Image"
        const val DAILY_SPECIAL_NOTIFICATION_PREFIX = "DAILY_SPECIAL"
        const val CUSTOM_NEWS_NOTIFICATION_PREFIX = "CUSTOM_NEWS"
        const val CHECKLIST_APPROVAL_NOTIFICATION_PREFIX = "CHECKLIST_APPROVAL"
    }
}
