/*
 * Keeps one SignalR connection to the application hub open only while the user is active, the
 * network is up and someone observes the event stream. Incoming achievement messages are
 * republished as AppHubEvent values. The connection is built lazily under a reentrant lock and
 * reused, and starting and stopping run as Completables on the io scheduler. Network changes,
 * activity changes and the hub's own close callback all lead either into reconnect, which runs a
 * repeating connect attempt, or into disconnect. Callers should subscribe to onAppHubEventEvent
 * before calling setIsActive(true), because every attempt checks for observers and disconnects
 * when there are none.
 */
package com.zaltador.mrtomato.model.app_hub

import com.zaltador.mrtomato.api.ServerHost
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.OnClosedCallback
import com.microsoft.signalr.TransportEnum
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import com.zaltador.mrtomato.model.ConnectionService
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.utils.Logger

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AppSocketHub(private val session: Session) : ConnectionService.OnNetworkConnectionStateChangeListener {

    private var isUserActive = false

    companion object {
        /**
         * Method name registered with hubConnection.on; it has to match the name the server
         * invokes.
         */
        const val CALLBACK_ON_RECEIVE_ACHIEVEMENT = "OnReceiveAchievement"
    }

    /**
     * Built on first use by getHubConnection and reused for every start and stop; it is only
     * written while the lock is held.
     */
    @Volatile
    private var mHubConnection: HubConnection? = null

    /**
     * Handle of the running retry loop; it is replaced on each reconnect and disposed when the
     * user goes inactive.
     */
    private var reconnectDisposable: Disposable? = null

    private val networkService: NetworkService = session.networkService

    /**
     * Serialized so onNext calls from the hub's callback threads are delivered one at a time;
     * having no observers also blocks connecting, see canBeConnected.
     */
    private val onEventPublishSubject: Subject<AppHubEvent> = PublishSubject.create<AppHubEvent>().toSerialized()

    private val lock: Lock = ReentrantLock()

    init {

        // Registers for network state changes so onNetworkConnectionStateChanged can start or stop
        // the hub.
        session.connectionService.addListener(this)

    }

    fun isUserActive() = isUserActive

    /**
     * Hot stream with no replay: events that arrive before a subscription are not delivered to it.
     */
    fun onAppHubEventEvent(): Observable<AppHubEvent> =
            onEventPublishSubject

    private fun isSubscribersAvailable(): Boolean =
            onEventPublishSubject.hasObservers()

    /**
     * The lock is reentrant, so connectAndExecute and disconnect can call this while they already
     * hold it.
     */
    private fun getHubConnection(): HubConnection {
        lock.withLock {
            var connection = mHubConnection
            if (connection == null) {
                connection = initHub()
                Logger.logDebugMessage("MTEST getHubConnection init new")
                mHubConnection = connection
            }
            return connection
        }
    }

    private fun initHub(): HubConnection {
        // The token provider is deferred, so each connect reads the current cookie; the headers
        // are read once, when the hub is built.
        val hubConnection = HubConnectionBuilder.create(ServerHost.url("https://hub.example/applicationHub"))
                .withAccessTokenProvider(Single.defer { Single.just<String>(networkService.cookie) })
                .withHeaders(networkService.authHeaders)
                .withTransport(TransportEnum.ALL).build()


        hubConnection.on(CALLBACK_ON_RECEIVE_ACHIEVEMENT, { message ->
            onEventPublishSubject.onNext(AppHubEvent.OnReceiveAchievementEvent(message))
        }, LeaderBoardAchievement::class.java)

        hubConnection.onClosed(OnClosedCallback { e ->
            Logger.logDebugMessage("Hub onClosed with error: $e")
            // Any close, with or without an error, restarts the retry loop; the next tick
            // disconnects again if connecting is not allowed.
            reconnect()
        })

        return hubConnection
    }

    private fun onConnectionClosed(exception: Exception): Completable {
        lock.withLock {
            return try {
                Logger.logDebugMessage("onConnectionClosed ")
                if (canBeConnected()) {
                    val state = getHubConnection().connectionState
                    if (state == HubConnectionState.DISCONNECTED) {
                        connectAndExecute(Completable.complete())
                    } else {
                        Completable.complete()
                    }
                } else {
                    mHubConnection = null
                    Completable.complete()
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
                Completable.error(e)
            }
        }
    }


    private fun reconnect() = lock.withLock {
        // Cancels the earlier loop so that at most one retry loop runs at a time.
        reconnectDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            reconnectDisposable = null
        }
        reconnectDisposable =
                Observable.interval(2,10, TimeUnit.SECONDS)
                        .switchMapCompletable {
                            connectAndExecute(Completable.complete())
                                    .doOnError { e -> Logger.logErrorMessage(e.message, e) }
                                    .onErrorComplete()
                        }.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe()

    }

    override fun onNetworkConnectionStateChanged(state: ConnectionService.ConnectionState) {
        if (state == ConnectionService.ConnectionState.CONNECTED) {
            reconnect()
        } else {
            // Any state other than CONNECTED stops the hub.
            disconnect().subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe()
        }
    }

    /**
     * All three must hold; for example, an active user on a live network with no observers still
     * gets disconnected.
     */
    private fun canBeConnected(): Boolean =
            isUserActive &&
                    session.connectionService.connectionState != ConnectionService.ConnectionState.DISCONNECTED &&
                    isSubscribersAvailable()

    fun setIsActive(state: Boolean) {
        // Calling this again with the current value does nothing.
        if (isUserActive != state) {
            isUserActive = state
            if (state) {
                reconnect()
            } else {
                // Stops the retry loop and closes an open connection.
                reconnectDisposable?.let {
                    if (!it.isDisposed) {
                        it.dispose()
                    }
                }
                disconnect().subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe()
            }
        }
    }

    fun clear()
    {
        // The session tracks the stop's Disposable; when mainCompositSubscription is null, the
        // safe call skips its argument, so disconnect never starts.
        session.mainCompositSubscription?.add(
                disconnect().subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe()
        )
    }

    // Starts the hub if needed before running the task, or disconnects when a connection is not allowed.
    private fun connectAndExecute(task: Completable): Completable {
        // fromCallable plus switchMap delays the lock and state checks until subscription, so each
        // retry tick evaluates them again.
        return Observable.fromCallable{}.switchMapCompletable {
            lock.withLock {
                Completable.complete()
                try {
                    if (canBeConnected()) {
                        val connection = getHubConnection()
                        // Any state other than CONNECTED calls start before the task.
                        when (connection.connectionState) {
                            HubConnectionState.CONNECTED -> {
                                task

                            }
                            else -> {
                                connection.start().andThen(task)
                            }
                        }
                    } else {
                        disconnect()
                    }
                } catch (throwable: Throwable) {
                    Completable.error(throwable)
                }

            }
        }
    }

    private fun disconnect(): Completable {
        lock.withLock {
            return try {
                val connection = getHubConnection()
                // A hub that getHubConnection has just built starts out DISCONNECTED, so in that
                // case this only completes.
                if (connection.connectionState != HubConnectionState.DISCONNECTED) {
                    connection.stop()
                } else {
                    Completable.complete()
                }
            } catch (e: Throwable) {
                Logger.logErrorMessage(e.message, e)
                Completable.error(e)
            }
        }
    }
}
