/*
 * Keeps a local messenger store in step with a SignalR hub and exposes it as Rx streams. One
 * lazily built HubConnection, guarded by a reentrant lock, has handlers that map each server event
 * to entities, write them through MessengerDbSource and republish them on a serialized event
 * subject. Outgoing actions go through connectAndExecute, which starts the hub only while the
 * network is up, the user may read the messenger and someone observes onMessengerEvent. Several of
 * these actions apply a local database change after the hub call. Network changes and hub closure
 * reconnect or drop the connection, while REST calls and DownloadManager handle contacts, chat
 * upserts, file upload and file download.
 */
package com.zaltador.mrtomato.model.messanger

import com.zaltador.mrtomato.api.ServerHost
import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.messenger.MessengerChatGroupDetailsRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerChatGroupRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerChatGroupsRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerChatHistoryItemRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerContactRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerMessageFileRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerMessageRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerOnChatDeletedRest
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChangePinStateOutputRestEntry
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChatFirstMessagesOutputRestEntry
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerChatUpdateOutputRestEntry
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerMessageEditOutputRestEntity
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerMessageEventOutputRestEntity
import com.zaltador.mrtomato.api.dao.messenger.out.MessengerMessageOutputRestEntity
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.errors.NSNoNetworkError
import com.zaltador.mrtomato.api.errors.PermissionsAccessDeniedError
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatGroup
import com.zaltador.mrtomato.common.dao.messenger.MessengerChatHistoryItem
import com.zaltador.mrtomato.common.dao.messenger.MessengerContact
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessage
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageEditState
import com.zaltador.mrtomato.common.dao.messenger.MessengerMessageFile
import com.zaltador.mrtomato.model.ConnectionService
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Each instance registers itself as a connectivity listener in init, so it reacts to every network
 * state change reported for its Session.
 */
class MessengerService(
    private val context: Context,
    private val session: Session
) :
    ConnectionService.OnNetworkConnectionStateChangeListener {
    /**
     * CALLBACK_ names are the hub events handled in initHub, and METHOD_ names are the hub methods
     * invoked with send(). SignalR dispatches by string, so both must match the server's names
     * exactly.
     */
    companion object {
        const val CALLBACK_ON_INIT = "OnInit"
        const val CALLBACK_ON_HISTORY_RECEIVED = "OnHistoryReceived"
        const val CALLBACK_ON_CHAT_DETAILS = "OnChatDetails"
        const val CALLBACK_ON_CHAT_ADDED = "OnChatAdded"
        const val CALLBACK_ON_CHAT_DELETED = "OnChatDeleted"
        const val CALLBACK_ON_RECEIVE_MESSAGE = "OnReceiveMessage"
        const val CALLBACK_ON_DELETED_MESSAGE = "OnMessageDeleted"
        const val CALLBACK_ON_EDITED_MESSAGE = "OnMessageEdited"

        const val METHOD_GET_CHAT_UPDATES = "GetChatUpdates"
        const val METHOD_GET_CHAT_DETAILS = "GetChatDetails"
        const val METHOD_GET_CHAT_HISTORY = "GetChatHistory"
        const val METHOD_PIN_CHAT = "SetIsPinnedGroup"
        const val METHOD_ADD_CHAT = "AddGroupChat"
        const val METHOD_DELETE_CHAT = "DeleteChat"
        const val METHOD_LEAVE_CHAT = "LeaveGroup"
        const val METHOD_SEND_MESSAGE = "SendMessage"
        const val METHOD_DELETE_MESSAGE = "DeleteMessage"
        const val METHOD_EDIT_MESSAGE = "EditMessage"
        const val METHOD_MESSAGE_READ = "MessageRead"
        /**
         * downloadFile appends this to the host base, followed by a fileName query parameter.
         */
        const val DOWNLOAD_FILE_PATH = "api/Messenger/DownloadFile"
    }

    private val networkService: NetworkService = session.networkService

    /**
     * Volatile so that each read sees the latest value; writes happen only under lock, in
     * getHubConnection and onConnectionClosed.
     */
    @Volatile
    private var mHubConnection: HubConnection? = null

    /**
     * Serialized because hub callbacks and io threads may emit at the same time. Its observer
     * count also gates connecting, through isSubscribersAvailable.
     */
    private val onMessengerEventPublishSubject: Subject<MessengerEvent> =
        PublishSubject.create<MessengerEvent>().toSerialized()
    /**
     * Emits a file once onDownloadCompleted finds it by its download id.
     */
    private val onFileDownloadedPublishSubject: Subject<MessengerMessageFile> =
        PublishSubject.create<MessengerMessageFile>().toSerialized()

    /**
     * True until the first OnInit that carries a chat list; that batch is written with the clear
     * flag set, and later batches with it unset.
     */
    private var cleanUpDataBase = AtomicBoolean(true)
    private val dbSource = MessengerDbSource(context)

    private val isSubscribersAvailable: Boolean
        get() {
            return onMessengerEventPublishSubject.hasObservers()
        }

    /**
     * Creates the hub on first use and reuses it until onConnectionClosed sets the field back to
     * null. The lock is reentrant, so onConnectionClosed, disconnect and connectAndExecute can
     * call this while they already hold it.
     */
    private fun getHubConnection(): HubConnection {
        lock.withLock {
            if (mHubConnection == null) {
                mHubConnection = initHub()
                Logger.logDebugMessage("MTEST getHubConnection init new")
            }
            return mHubConnection!!
        }
    }

    /**
     * Handlers are registered on each new connection object, so a hub rebuilt after a reset gets a
     * fresh set.
     */
    private fun initHub(): HubConnection {
        val messengerHubUrl = ServerHost.url("https://app.example/messenger")
        // Single.defer reads networkService.cookie when the token provider is subscribed, not once
        // when the hub is built.
        val hubConnection =
            HubConnectionBuilder.create(messengerHubUrl)
                .withAccessTokenProvider(Single.defer { Single.just(networkService.cookie) })
                .withHeaders(networkService.authHeaders)
                .withTransport(TransportEnum.ALL)
                .build()

        hubConnection.on(
            CALLBACK_ON_INIT,
            { chatData: MessengerChatGroupsRest? ->
                Logger.logDebugMessage("OnInit")
                if (chatData != null) {
                    chatData.chats?.let { messengerChatGroupsRest ->
                        val needClear = cleanUpDataBase.get()
                        cleanUpDataBase.compareAndSet(cleanUpDataBase.get(), false)
                        // Messages the current user sent are forced to read. For example, with
                        // session id 5, a message from user 5 with isRead false is stored as read,
                        // while a message from user 6 keeps its server value.
                        val groups = messengerChatGroupsRest.map {
                            MessengerChatGroupRest.Mapper().toEntity(it)
                        }.map { group ->
                            group.copy(messages = group.messages!!.map { msg ->
                                msg.copy(isRead = if (session.sessionData.id == msg.sender.userId) true else msg.isRead)
                            })
                        }

                        // Groups are written before the event is emitted, passing needClear from
                        // the first-batch check.
                        dbSource.updateDBGroups(
                            groups,
                            needClear
                        )
                        onMessengerEventPublishSubject.onNext(
                            MessengerEvent.OnGroupsUpdated(
                                groups
                            )
                        )
                    }
                }
            },
            MessengerChatGroupsRest::class.java
        )

        // Details carry members but no messages. The stored group therefore gets an empty message
        // list and a member count taken from rest.members.size, while subscribers receive the full
        // mapped details.
        hubConnection.on(
            CALLBACK_ON_CHAT_DETAILS,
            { chatDetailsRest: MessengerChatGroupDetailsRest? ->
                chatDetailsRest?.let { rest ->
                    val chatGroup =
                        MessengerChatGroup(
                            rest.id,
                            rest.name,
                            rest.mediaFile,
                            rest.isPinned,
                            rest.isGroupChat,
                            rest.isDefault,
                            rest.createdByUserId,
                            listOf(),
                            rest.members.size
                        )
                    dbSource.insertOrUpdateGroup(chatGroup)
                    onMessengerEventPublishSubject.onNext(
                        MessengerEvent.OnGroupDetailsUpdated(MessengerChatGroupDetailsRest.Mapper().toEntity(rest))
                    )
                }
            },
            MessengerChatGroupDetailsRest::class.java
        )

        hubConnection.on(
            CALLBACK_ON_HISTORY_RECEIVED,
            { chatHistoryItemRest: MessengerChatHistoryItemRest? ->
                Logger.logDebugMessage("OnHistoryReceived")
                // Only the messages are stored; the chat id travels with the emitted history item.
                // The same sender rule marks the user's own messages as read.
                chatHistoryItemRest?.messages?.let { rest ->
                    val messages = rest.map { msgRest -> MessengerMessageRest.Mapper().toEntity(msgRest) }.map { message ->
                        message.copy(isRead = if (session.sessionData.id == message.sender.userId) true else message.isRead)
                    }
                    dbSource.updateMessages(messages, false)
                    onMessengerEventPublishSubject.onNext(
                        MessengerEvent.OnGroupChatHistoryUpdated(
                            MessengerChatHistoryItem(
                                chatHistoryItemRest.chatId,
                                messages
                            )
                        )
                    )
                }
            },
            MessengerChatHistoryItemRest::class.java
        )

        hubConnection.on(
            CALLBACK_ON_CHAT_ADDED,
            { message: MessengerChatGroupRest ->
                Logger.logDebugMessage("OnChatAdded")
                // The added group is stored as mapped, without the own-message read adjustment
                // that the other handlers apply.
                val group = MessengerChatGroupRest.Mapper().toEntity(message)
                dbSource.insertOrUpdateGroup(group)
                onMessengerEventPublishSubject.onNext(
                    MessengerEvent.OnGroupAdded(
                        group
                    )
                )
            },
            MessengerChatGroupRest::class.java
        )
        hubConnection.on(
            CALLBACK_ON_CHAT_DELETED,
            { deletedChatRest: MessengerOnChatDeletedRest? ->
                Logger.logDebugMessage("OnChatDeleted")
                // Removes the group and any saved message edit state for that chat. A payload
                // without a chatId is ignored.
                deletedChatRest?.chatId?.let { identifier ->
                    dbSource.removeGroups(listOf(identifier))
                    dbSource.clearEditStateForGroup(identifier)
                    onMessengerEventPublishSubject.onNext(
                        MessengerEvent.OnGroupRemoved(
                            identifier
                        )
                    )
                }
            },
            MessengerOnChatDeletedRest::class.java
        )
        hubConnection.on(
            CALLBACK_ON_RECEIVE_MESSAGE,
            { message: MessengerMessageRest? ->
                message?.let { rest ->
                    val msgEntity =
                        MessengerMessageRest.Mapper().toEntity(rest)
                            .copy(isRead = if (session.sessionData.id == rest.sender.userId) true else rest.isRead)
                    // Stored before the event is emitted. A null identifier skips the local-copy
                    // cleanup below.
                    dbSource.updateMessages(
                        listOf(msgEntity),
                        false
                    )
                    // the local copy stored under the identifier is replaced by the received message
                    msgEntity.identifier?.let { msgId ->
                        val messageWithFile = dbSource.getMessageWithFiles(msgId)
                        // Only the file paths of the looked-up message are considered. A message
                        // without files or without a stored copy goes straight to removal.
                        messageWithFile?.files?.mapNotNull { it.uri }?.forEach { uri ->
                            //удаляем только файлы из директории temp
                            if (context.getExternalFilesDir("Temp")?.path?.let { uri.contains(it) } == true){
                                uri.let { uriString ->
                                    val file = File(uriString)
                                    if (file.exists()){
                                        file.delete()
                                    }
                                }
                            }
                        }
                        // Removal uses the identifier, the same key as the lookup above.
                        dbSource.removeMessages(listOf(msgId))
                    }
                    onMessengerEventPublishSubject.onNext(MessengerEvent.OnMessageReceived(msgEntity))
                }
            },
            MessengerMessageRest::class.java
        )

        hubConnection.on(
            CALLBACK_ON_DELETED_MESSAGE,
            { message: MessengerMessageRest? ->
                message?.let { rest ->
                    val msgEntity: MessengerMessage? =
                        MessengerMessageRest.Mapper().toEntity(rest)
                            .copy(isRead = if (session.sessionData.id == rest.sender.userId) true else rest.isRead)
                    // A deleted message is written back through updateMessages rather than
                    // removed, so its row takes whatever fields the server sent for it.
                    msgEntity?.let {
                        dbSource.updateMessages(
                            listOf(it),
                            false
                        )
                        onMessengerEventPublishSubject.onNext(MessengerEvent.OnMessageDeleted(it))
                    }
                }
            },
            MessengerMessageRest::class.java
        )

        hubConnection.on(
            CALLBACK_ON_EDITED_MESSAGE,
            { message: MessengerMessageRest? ->
                message?.let { rest ->
                    val msgEntity: MessengerMessage? =
                        MessengerMessageRest.Mapper().toEntity(rest)
                            .copy(isRead = if (session.sessionData.id == rest.sender.userId) true else rest.isRead)
                    // Edits overwrite the stored message the same way before subscribers are
                    // notified.
                    msgEntity?.let {
                        dbSource.updateMessages(
                            listOf(it),
                            false
                        )
                        onMessengerEventPublishSubject.onNext(MessengerEvent.OnMessageEdited(it))
                    }
                }
            },
            MessengerMessageRest::class.java
        )

        // On every close, with or without an error, a reconnect attempt is queued on io through
        // onConnectionClosed. The attempt is tied to the session's composite subscription, and
        // nothing is queued when that subscription is null.
        hubConnection.onClosed { ex: Exception? ->
            Logger.logDebugMessage("Hub onClosed with error: $ex")
            session.mainCompositSubscription?.add(
                onConnectionClosed(
                    ex
                ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
            )
        }
        return hubConnection
    }

    /**
     * CONNECTED runs connectAndExecute with an empty task, so it only starts the hub when all
     * three gates pass. Any other state calls disconnect() on io.
     */
    override fun onNetworkConnectionStateChanged(state: ConnectionService.ConnectionState) {
        if (state == ConnectionService.ConnectionState.CONNECTED) {
            session.mainCompositSubscription?.let {
                it.add(connectAndExecute(Completable.complete()).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io()).subscribe())
            }
        } else session.mainCompositSubscription?.add(
            Completable.fromCallable { disconnect() }.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe()
        )
    }

    /**
     * Declared before the init block, so it is set before this instance is registered as a network
     * listener. It guards creation, start, stop and reset of the hub.
     */
    private val lock: Lock = ReentrantLock()

    /**
     * Registration happens during construction, so connectivity callbacks can arrive as soon as
     * the object exists.
     */
    init {
        session.connectionService.addListener(this)
    }

    /**
     * Restarts a DISCONNECTED hub when connecting is still allowed. Otherwise it drops the
     * reference, so the next getHubConnection builds a new connection. For example, once the
     * network state is DISCONNECTED, canBeConnected is false and the field becomes null.
     * Exceptions become a failed Completable instead of escaping the close callback.
     */
    private fun onConnectionClosed(ex: Exception?): Completable {
        lock.withLock {
            try {
                var connectionCompletable: Completable = Completable.complete()
                Logger.logDebugMessage("onConnectionClosed ")
                if (canBeConnected) {
                    if (getHubConnection().connectionState == HubConnectionState.DISCONNECTED) {
                        connectionCompletable = getHubConnection().start()
                    }
                } else {
                    mHubConnection = null
                }
                return connectionCompletable
            } catch (t: Throwable) {
                Logger.logErrorMessage(t.message, t)
                return Completable.error(t)
            }
        }
    }

    /**
     * Missing permissions, or a missing Messenger entry, count as no read access.
     */
    private fun hasPermission(): Boolean {
        return session.sessionData.permissions?.getUIPermission(Permissions.PermissionType.Messenger)?.canRead ?: false
    }

    /**
     * All three conditions must hold: the network is not DISCONNECTED, the user has Messenger read
     * permission, and onMessengerEvent has at least one observer. Without observers the hub stays
     * down even while online.
     */
    private val canBeConnected: Boolean
        get() {
            return session.connectionService.connectionState != ConnectionService.ConnectionState.DISCONNECTED && hasPermission() && isSubscribersAvailable
        }


    /**
     * Subscribing here makes isSubscribersAvailable true, but the hub connects only on the next
     * connectAndExecute.
     */
    fun onMessengerEvent(): Observable<MessengerEvent> {
        return onMessengerEventPublishSubject
    }

    fun onFileDownloadedEvent(): Observable<MessengerMessageFile> {
        return onFileDownloadedPublishSubject
    }

    /**
     * Both steps are queued on io and this method returns at once; the database wipe does not wait
     * for the stop.
     */
    fun clear() {
        session.mainCompositSubscription?.add(
            disconnect().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
        )
        clearLocalStorage()
    }

    /**
     * Builds the hub if none exists, then returns its stop() only when the hub is not already
     * DISCONNECTED. Otherwise it returns an already completed Completable.
     */
    private fun disconnect(): Completable {
        lock.withLock {
            var disconnectCompletable = Completable.complete()
            try {
                with(getHubConnection()) {
                    if (this.connectionState != HubConnectionState.DISCONNECTED)
                        disconnectCompletable = this.stop()
                }
                return disconnectCompletable
            } catch (t: Throwable) {
                Logger.logErrorMessage(t.message, t)
                return Completable.error(t)
            }
        }
    }


    var isMessengerActive = false
        private set

    fun setIsActive(state: Boolean) {
        isMessengerActive = state
    }

    /**
     * These observe methods hand back dbSource streams and never touch the hub.
     */
    fun observeGroups(): Flowable<List<MessengerChatGroup>> {
        return dbSource.getAllGroupsSync()
    }

    fun observeGroup(groupId: String): Flowable<MessengerChatGroup> {
        return dbSource.getGroupSync(groupId)
    }

    fun observeUnreadMessagesCount(): Flowable<Int> {
        return dbSource.getUnreadMessagesCount()
    }

    fun observeUnreadMessagesCountForChat(chatId: String): Flowable<Int> {
        return dbSource.getUnreadMessagesForChatCount(chatId)
    }

    fun observeAllMessages(): Flowable<List<MessengerMessage>> {
        return dbSource.getAllMessagesSync()
    }

    fun observeMessagesByGroupId(groupId: String): Flowable<List<MessengerMessage>> {
        return dbSource.getMessagesByGroupIdSync(groupId)
    }

    fun observeMessagesEditingStateByGroupId(groupId: String): Flowable<Optional<MessengerMessageEditState>> {
        return dbSource.getMessagesEditingStateByGroupIdSync(groupId)
    }

    var currentChatId: String? = null
        private set

    /**
     * Setting a chat also closes that chat's messenger notification. Passing null clears the
     * current chat without closing anything.
     */
    fun setCurrentChat(chatId: String?) {
        currentChatId = chatId
        chatId?.let{session.notificationService.closeMessengerNotification(it)}
    }

    private fun clearLocalStorage() {
        session.mainCompositSubscription?.add(
            Completable.fromCallable {
                dbSource.clearAll()
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe()
        )
    }

    /**
     * fromCallable with an empty body emits one Unit, and switchMapCompletable turns it into the
     * decision below. That decision is taken at subscription time, not when connectAndExecute is
     * called. The lock is held only while the Completable is chosen, not while it runs.
     */
    private fun connectAndExecute(task: Completable): Completable {
        return Observable.fromCallable {

        }
            .switchMapCompletable {
                lock.withLock {
                    try {
                        if (canBeConnected) {
                            val hubConnection = getHubConnection()
                            // CONNECTED runs the task directly. Every other state starts the hub
                            // first; for example, a DISCONNECTED hub gives start().andThen(task).
                            when (hubConnection.connectionState) {
                                HubConnectionState.CONNECTED -> task
                                HubConnectionState.CONNECTING, HubConnectionState.DISCONNECTED ->
                                    hubConnection.start().andThen(task)
                                else -> {
                                    hubConnection.start().andThen(task)
                                }
                            }
                        } else {
                            // When the gates fail, an error is returned. Without read permission
                            // it is PermissionsAccessDeniedError; otherwise it is
                            // NSNoNetworkError, which also covers the case of no event observers.
                            disconnect()
                            if (!hasPermission()) {
                                Completable.error(
                                    PermissionsAccessDeniedError(
                                        Permissions.AccessDeniedType.PermissionAccessRead
                                    )
                                )
                            } else {
                                Completable.error(NSNoNetworkError("No network error"))
                            }
                        }
                    } catch (t: Throwable) {
                        // Failures while building or inspecting the hub become the Completable's
                        // error.
                        Completable.error(t)
                    }
                }
            }
    }

    /**
     * Each hub method here is wrapped in Completable.fromCallable, so send runs only after
     * connectAndExecute has finished connecting.
     */
    fun updateGroupChats(model: MessengerChatUpdateOutputRestEntry): Completable {
        Logger.logDebugMessage("MTEST updateGroupChats")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_GET_CHAT_UPDATES, model)
        })
    }

    fun updateGroupDetails(chatId: String): Completable {
        Logger.logDebugMessage("MTEST updateGroupDetails")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_GET_CHAT_DETAILS, chatId)
        })
    }

    fun getChatHistory(model: MessengerChatFirstMessagesOutputRestEntry): Completable {
        Logger.logDebugMessage("MTEST getChatHistory")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_GET_CHAT_HISTORY, model)
        })
    }

    /**
     * The local pin state changes only after the hub call completes; a connection error skips it.
     */
    fun changeChatPinState(pinState: MessengerChangePinStateOutputRestEntry): Completable {
        Logger.logDebugMessage("MTEST changeChatPinState")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_PIN_CHAT, pinState)
        }).andThen(Completable.fromCallable {
            dbSource.changePinStateForGroup(pinState.chatId, pinState.isPinned)
        })
    }

    fun addChat(chatId: String): Completable {
        Logger.logDebugMessage("MTEST addChat")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_ADD_CHAT, chatId)
        })
    }

    /**
     * The same order applies: the chat is removed locally only after the hub call completes.
     */
    fun deleteChat(chatId: String): Completable {
        Logger.logDebugMessage("MTEST deleteChat")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_DELETE_CHAT, chatId)
        }).andThen(Completable.fromCallable {
            dbSource.removeGroups(listOf(chatId))
        })
    }

    fun leaveChat(chatId: String): Completable {
        Logger.logDebugMessage("MTEST leaveChat")
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_LEAVE_CHAT, chatId)
        }).andThen(Completable.fromCallable {
            dbSource.removeGroups(listOf(chatId))
        })
    }

    private fun sendMessage(message: MessengerMessageOutputRestEntity): Completable {
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_SEND_MESSAGE, message)
        })
    }

    private fun deleteMessage(messageId: String): Completable {
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_DELETE_MESSAGE, messageId)
        })
    }

    fun editMessage(messageEditBody: MessengerMessageEditOutputRestEntity): Completable {
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_EDIT_MESSAGE, messageEditBody)
        })
    }

    /**
     * chatId is used only for the local update. The hub receives just messageEvent, whose
     * messageId tells markMessagesAsRead which message to mark.
     */
    fun markMessageIsRead(
        chatId: String,
        messageEvent: MessengerMessageEventOutputRestEntity
    ): Completable {
        return connectAndExecute(Completable.fromCallable {
            getHubConnection().send(METHOD_MESSAGE_READ, messageEvent)
        }).andThen(Completable.fromCallable {
            dbSource.markMessagesAsRead(chatId, messageEvent.messageId)
        })
    }

    fun getContactsList(): Observable<Optional<List<MessengerContact>>> {
        return networkService
            .process(networkService.api.MessengerGetContacts())
            .map {
                // A response without a value or items yields an empty Optional rather than an
                // error.
                return@map Optional(it.optional.value?.items?.map { contactRest -> MessengerContactRest.Mapper().toEntity(contactRest) })
            }
    }

    fun upsetGroup(
        group: MessengerChatGroupRest,
        membersIds: List<Int>,
        mediaUri: Uri? = null
    ): Observable<Optional<MessengerChatGroup>> {
        // Parts go into a linkedMapOf, so they are sent in insertion order, and ChatId is included
        // only for a non-empty id. Members are indexed from zero; for example, [7, 9] becomes
        // MemberIds[0]=7 and MemberIds[1]=9. Media metadata is sent with empty strings for a null
        // name or type.
        return Observable.fromCallable {
            val partList = linkedMapOf<String, RequestBody>()
            if (group.id.isNotEmpty()) {
                partList["ChatId"] = group.id.toMultipartFormDataRequestBody()
            }
            var index = 0
            partList["ChatName"] = group.name.toMultipartFormDataRequestBody()
            membersIds.forEach {
                partList["MemberIds[$index]"] = it.toString().toMultipartFormDataRequestBody()
                index++
            }

            group.mediaFile?.let {
                partList["MediaFile.Id"] = it.id.toString().toMultipartFormDataRequestBody()
                partList["MediaFile.FileName"] =
                    (it.fileName?.toString() ?: "").toMultipartFormDataRequestBody()
                partList["MediaFile.MimeType"] =
                    (it.mimeType?.toString() ?: "").toMultipartFormDataRequestBody()
            }

            return@fromCallable Pair(partList, networkService.prepareBodyForImage(mediaUri, "File"))
        }.switchMap {
            networkService
                .process(
                    networkService.api.MessengerUpsertChatGroup(
                        it.first,
                        it.second
                    )
                )
        }.doOnError { mediaUri?.let { uri -> networkService.removeTempUris(listOf(uri)) } }.map {
            mediaUri?.let { uri -> networkService.removeTempUris(listOf(uri)) }
            // A returned group is stored before it is returned. A response with no value gives an
            // empty Optional and writes nothing.
            it.optional.value?.let { chatGroupRest ->
                dbSource.insertOrUpdateGroup(MessengerChatGroupRest.Mapper().toEntity(chatGroupRest))
            }
            return@map Optional(it.optional.value?.let { chatGroupRest -> MessengerChatGroupRest.Mapper().toEntity(chatGroupRest) })
        }
    }

    /**
     * Works as persist, then upload, then send: the message and its first file are stored before
     * any network call. Only files[0] is looked at; later files are neither stored nor sent.
     */
    fun sendMessage(
        chatName: String,
        message: MessengerMessage
    ): Completable {
        return Observable.fromCallable {
            //insert queued message and file if any
            dbSource.insertOrUpdateMessage(message)
            message.files?.getOrNull(0)?.let {
                dbSource.insertOrUpdateFile(it)
            }
            message
        }.switchMap { message ->
            with(message.files?.getOrNull(0)) {
                // state 2: the file still has to be uploaded
                when (this?.state) {
                    // The uploaded file's server data replaces the local file in the outgoing
                    // message. Any other state sends the local file as it is, or no file when the
                    // list is empty.
                    2 -> uploadFile(this!!).map {
                        Optional(it.value?.let { value -> MessengerMessageFileRest.Mapper().toEntity(value) })
                    }
                    else -> Observable.just(Optional(this))
                }

            }
        }.switchMapCompletable {
            // Sends the chat name, the text (empty when null), the sender id from the session and
            // the message identifier. The file becomes a one-element list, or null when there is
            // none.
            sendMessage(
                MessengerMessageOutputRestEntity(
                    message.chatId,
                    chatName,
                    message.text ?: "",
                    session.sessionData.id,
                    message.identifier,
                    it.value?.let { value -> MessengerMessageFileRest.Mapper().fromEntity(value) }?.let { rest -> listOf(rest) }
                )
            )
        }.doOnError {
                // 2: failed state
                dbSource.updateMessageState(
                    message.chatId,
                    message.id,
                    MessengerMessage.State.FAILED
                )
        }
    }

    /**
     * Chooses the multipart body by file extension. Videos use prepareBodyForVideo and images use
     * prepareBodyForImage. Anything else, or an image whose preparation throws, goes as a raw
     * ProgressRequestBody under the form field File.
     */
    private fun uploadFile(fileToUpload: MessengerMessageFile): Observable<Optional<MessengerMessageFileRest>> {
        return Observable.fromCallable {
            val file = File(fileToUpload.uri)
            var partBody: MultipartBody.Part? = null
            val uri = Uri.fromFile(file)
            with(MimeTypeUtils.getFileExtension(file.path)) {
                when {
                    this?.let { MimeTypeUtils.isVideoFile(it) } == true ->
                        partBody = networkService.prepareBodyForVideo(uri, "File")
                    // An image that can't be re-encoded (svg, psd, ...) goes as a raw file below.
                    this?.let { MimeTypeUtils.isImageFile(it) } == true ->
                        partBody = runCatching { networkService.prepareBodyForImage(uri, "File") }.getOrNull()
                }
            }
            // Reached for unknown extensions, non-media files and failed image preparation.
            if (partBody == null) {
                val requestFile = ProgressRequestBody(file)
                partBody = MultipartBody.Part.createFormData("File", file.name, requestFile)
            }
            partBody
        }.switchMap {
            networkService.process(networkService.api.uploadMessengerFile(it))
        }.doOnError { fileToUpload.uri?.let { uri -> networkService.removeTempUris(listOf(Uri.parse(uri))) } }.map {
            //delete uploaded temp file
            fileToUpload.uri?.let { uri -> networkService.removeTempUris(listOf(Uri.parse(uri))) }
            // A successful upload stores the server's file entry, tagged with the original
            // messageId and chatId. An unsuccessful response marks the local file FAILED but still
            // returns the response's Optional.
            if (it.isSuccess) {
                it.optional.value?.let { rest ->
                    val messageFile = MessengerMessageFileRest.Mapper().toEntity(rest)
                        .copy(messageId = fileToUpload.messageId, chatId = fileToUpload.chatId)
                    dbSource.insertOrUpdateFile(messageFile)
                    Logger.logDebugMessage("inserted uploaded file ")
                }
            } else {
                // 4: failed state
                dbSource.updateFileState(
                    fileToUpload.chatId,
                    fileToUpload.messageId,
                    fileToUpload.id,
                    MessengerMessageFile.State.FAILED
                )
            }
            return@map it.optional

        }.doOnError {
            // Errors thrown anywhere upstream, including the upload call, also mark the file
            // FAILED before they propagate.
            dbSource.updateFileState(
                fileToUpload.chatId,
                fileToUpload.messageId,
                fileToUpload.id,
                MessengerMessageFile.State.FAILED
            )
        }
    }

    /**
     * For state 2 the deletion stays local: temporary files are deleted from disk, then the row is
     * removed. Other states ask the hub to delete the message by id.
     */
    fun deleteMessage(message: MessengerMessage): Completable {
        return when(message.state){
            // a failed message exists only locally
            2->{
                Completable.fromCallable {
                    message.files?.mapNotNull { it.uri }?.forEach { uri ->
                        //удаляем только файлы из директории temp
                        if (context.getExternalFilesDir("Temp")?.path?.let { uri.contains(it) } == true){
                            uri.let { uriString ->
                                val file = File(uriString)
                                if (file.exists()){
                                    file.delete()
                                }
                            }
                        }
                    }
                    //удалить сообщение в базе
                    dbSource.removeMessages(listOf(message.id))?: Unit
                }
            }
            else ->{
                // This branch makes no local change.
                deleteMessage(message.id)
            }
        }
    }

    /**
     * A null text is sent as an empty string.
     */
    fun editMessage(message: MessengerMessage): Completable {
        return editMessage(MessengerMessageEditOutputRestEntity(
            message.id,
            message.text ?:"")
        )
    }

    /**
     * Streams the file from disk into the request instead of loading it whole. The content type
     * comes from the file extension via MimeTypeMap and is null for unknown extensions. The length
     * is the file's size on disk.
     */
    class ProgressRequestBody(private val file: File) : RequestBody() {
        companion object {
            private const val DEFAULT_BUFFER_SIZE: Int = 2048
        }

        private fun getMimeType(file: File): String? {
            var type: String? = null
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.path)
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            }
            return type
        }

        override fun contentType(): MediaType? {
            return getMimeType(file)?.toMediaTypeOrNull()
        }

        override fun contentLength(): Long = file.length()

        @Throws(IOException::class)
        override fun writeTo(sink: BufferedSink) {
            // Copies in 2048-byte chunks until read returns -1; for example, a 5000-byte file is
            // written as 2048, 2048 and 904 bytes. The stream is closed in finally, and an
            // exception from close is swallowed.
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            val `in` = FileInputStream(file)
            try {
                var read: Int
                while (`in`.read(buffer).also { read = it } != -1) {
                    sink.write(buffer, 0, read)
                }
            } finally {
                try {
                    `in`.close()
                } catch (e: IOException) {
                }
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symlinks are resolved first. The separator is
     * appended so that a sibling such as /data/dl2 does not match /data/dl, and the directory
     * itself does not count as inside. A name such as ../x resolves outside the directory and
     * returns false.
     */
    private fun isInsideDirectory(directory: File, file: File): Boolean {
        val basePath = directory.canonicalPath
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    /**
     * Returns a path only for an existing file that resolves inside the app's Downloads directory.
     * A null name, a missing directory, an escaping name or an absent file gives null.
     */
    fun getDownloadedPath(fileName : String?): String?{
        return fileName?.let {
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.path?.let { externalFilesDir->
                val file = File("$externalFilesDir/$it")
                if (isInsideDirectory(File(externalFilesDir), file) && file.exists()) file.path else null
            }
        }
    }

    /**
     * The destination must stay inside the app's Downloads directory, or the call fails with
     * IOException before anything is enqueued. file.name sets the destination and title, while the
     * encoded file.fileName goes into the query. DownloadManager performs the request itself, so
     * the session's auth headers are copied onto it. The download id is saved with the file for
     * onDownloadCompleted. Without a DownloadManager service nothing is enqueued, and the call
     * still completes.
     */
    fun downloadFile(chatId: String, file: MessengerMessageFile): Completable {
        return Completable.fromCallable {
            val externalFilesDir =
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            val destinationFile = File(externalFilesDir, file.name)
            if (!isInsideDirectory(externalFilesDir ?: File(""), destinationFile)) {
                throw IOException("Invalid file name: ${file.name}")
            }
            val downloadUrl = ServerHost.url("https://app.example/") + DOWNLOAD_FILE_PATH + "?fileName=" + Uri.encode(file.fileName)
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(file.name)
                .setMimeType(file.mimeType)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(destinationFile))

            networkService.authHeaders.forEach {
                request.addRequestHeader(it.key, it.value)
            }
            val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            if (manager != null) {
                val downloadId = manager.enqueue(request)
                // 3: downloading
                dbSource.updateFileDownloadingState(
                    chatId,
                    file.id,
                    downloadId,
                    MessengerMessageFile.State.DOWNLOADING
                )
                Logger.logDebugMessage("on download started $downloadId")
            }
        }
    }

    /**
     * Takes the id DownloadManager reported and sets the file's state back to DEFAULT. It then
     * emits the file stored under that id to onFileDownloadedEvent observers; nothing is emitted
     * when no file has that id.
     */
    fun onDownloadCompleted(downloadId: Long): Completable {
        return Completable.fromCallable {
            Logger.logDebugMessage("on download completed $downloadId")
            dbSource.updateFileDownloadingState(downloadId, MessengerMessageFile.State.DEFAULT)
            dbSource.getFileWithDownloadId(downloadId).value?.let {
                onFileDownloadedPublishSubject.onNext(
                    it
                )
            }
        }
    }

    /**
     * Like clearEditingMessageState, this does its database work only when the Completable is
     * subscribed.
     */
    fun updateEditingMessageState(state: MessengerMessageEditState): Completable {
        return Completable.fromCallable {
            dbSource.updateEditingMessageState(state)
        }
    }

    fun clearEditingMessageState(chatId: String): Completable {
        return Completable.fromCallable {
            dbSource.clearEditStateForGroup(chatId)
        }
    }
}
