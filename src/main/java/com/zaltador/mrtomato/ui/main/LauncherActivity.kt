/*
 * Hosts the app's fragment container and turns view-model events into screen changes, dialogs and
 * system checks. Notification extras and the deep-link data URI are passed into LauncherViewModel
 * on first creation and on each new intent; the view model emits events that onInitObservers maps
 * onto Cicerone router commands or dialogs. MainSharedViewModel carries app-wide events such as
 * login, logout, session expiry, security blocks and location-settings checks, and several of them
 * are relayed back into LauncherViewModel. The navigator and the connectivity receiver are
 * attached only between onResume and onPause, while the download receiver lives from onCreate to
 * onDestroy.
 */
package com.zaltador.mrtomato.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.databinding.ActivityHomeBinding
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.model.ConnectionService
import com.zaltador.mrtomato.ui.checklists.statistics.details.entity.ChecklistStatisticsDetailsArg
import com.zaltador.mrtomato.ui.common.BaseAppCompatActivity
import com.zaltador.mrtomato.ui.common.live_data.EventObserver
import com.zaltador.mrtomato.ui.common.live_data.observeEvent
import com.zaltador.mrtomato.ui.common.navigation.AppScreens
import com.zaltador.mrtomato.ui.common.navigation.OnNavigateBackListener
import com.zaltador.mrtomato.ui.common.navigation.OnTermsAndConditionsListener
import com.zaltador.mrtomato.ui.common.navigation.RouterProvider
import com.zaltador.mrtomato.ui.common.viewmodel.savedStateViewModels
import com.zaltador.mrtomato.ui.dialogs.terms_and_conditions.TermsAndConditionsDialogFragment
import com.zaltador.mrtomato.ui.game.UnityGameActivity
import com.zaltador.mrtomato.ui.game.dialog.GameNotificationFragmentDialog
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.AchievementDialogFragment
import com.zaltador.mrtomato.ui.leaderboard.entity.LeaderBoardAchievementViewEntity

import javax.inject.Inject

import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppNavigator
import ru.terrakok.cicerone.commands.Command

class LauncherActivity : BaseAppCompatActivity(), RouterProvider,
    OnTermsAndConditionsListener {

    companion object {
        /**
         * Request code given to startResolutionForResult in checkLocationSettings;
         * onActivityResult acts only on results that carry it.
         */
        const val SETTINGS_REQUEST_CODE = 234
    }

    private lateinit var binding: ActivityHomeBinding

    @Inject
    lateinit var mRouter: Router
    @Inject
    lateinit var navigatorHolder: NavigatorHolder

    /**
     * Created on first use in onResume and then reused each time it is attached to
     * navigatorHolder, bound to the container view of this activity.
     */
    private val navigator: SupportAppNavigator by lazy {
        object : SupportAppNavigator(this, R.id.container) {
            private val handler = Handler(Looper.getMainLooper())

            // Retries the commands a bit later if applying them fails
            override fun applyCommands(commands: Array<out Command>) {
                // When applying throws, the same command array is posted again on the main looper
                // after 100 ms, and this repeats until an attempt succeeds; the keyboard is hidden
                // before every attempt.
                try {
                    hideKeyboard()
                    super.applyCommands(commands)
                } catch (e: Throwable) {
                    handler.postDelayed({ applyCommands(commands) }, 100)
                }
            }
        }
    }

    /**
     * Both view models are built by savedStateViewModels from the app-wide session and the
     * SavedStateHandle that the factory supplies.
     */
    private val viewModel: LauncherViewModel by savedStateViewModels { handle ->
        LauncherViewModel(TomatoApp.getInstance().session, handle)
    }

    private val sharedViewModel: MainSharedViewModel by savedStateViewModels { handle ->
        MainSharedViewModel(TomatoApp.getInstance().session, handle)
    }

    /**
     * Registered in onResume and unregistered in onPause, so connectivity changes reach the view
     * model only while the activity is in the foreground; the resulting state comes back through
     * onConnectionStateChangedEvent.
     */
    private val mConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let { safeIntent ->
                when(safeIntent.action) {
                    ConnectivityManager.CONNECTIVITY_ACTION -> viewModel.onConnectionStateChanged()
                }
            }
        }
    }

    private val onDownloadComplete = object : BroadcastReceiver() {
        // getLongExtra yields -1 when the broadcast has no id extra, so such broadcasts are
        // dropped; any non-negative id is forwarded unchanged.
        override fun onReceive(context: Context, intent: Intent) {
            //Fetching the download id received with the broadcast
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            //Only a valid (non-negative) download id is passed on
            if (id >= 0) {
                viewModel.onDownloadCompleted(id)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so mRouter and navigatorHolder are already set when
        // fragments restored by the superclass ask for the router through getRouter.
        TomatoApp.getInstance().appComponent.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Counts the launch as a push-notification click, but only when the intent carries a
        // label.
        trackNotification(intent?.getStringExtra("ACTION_NOTIFICATION_LABEL"))
        onSetUpViews()
        onInitObservers()
        registerReceiver(onDownloadComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        // The intent is read only on a fresh start, so the view model is not fed the launch intent
        // again after the activity is recreated from saved state.
        if(savedInstanceState == null) {
            setDataFromIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the download receiver spans the whole
        // lifetime of the activity.
        unregisterReceiver(onDownloadComplete)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, including the user cancelling the system dialog, is
        // reported as unsatisfied location settings.
        if(requestCode == SETTINGS_REQUEST_CODE) {
            LocationSettingsStates.fromIntent(intent)
            if(resultCode != Activity.RESULT_OK) {
                sharedViewModel.onGeoSettingsSatisfied(false)
            } else {
                sharedViewModel.onGeoSettingsSatisfied(true)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Unlike onCreate, this path asks the view model to act on the new values at once through
        // processIncomingData, and the click is tracked after the data is set.
        setDataFromIntent(intent)
        viewModel.processIncomingData()
        trackNotification(intent?.getStringExtra("ACTION_NOTIFICATION_LABEL"))
    }

    /**
     * Every setter is called on each intent, receiving null for an absent extra or a null intent;
     * a plain launch intent therefore passes null for all five ids.
     */
    private fun setDataFromIntent(intent: Intent?) {
        viewModel.setDataUri(intent?.data)
        viewModel.setSpecialId(intent?.getStringExtra("ACTION_NOTIFICATION_DAILY_SPECIALS"))
        viewModel.setNewsId(intent?.getStringExtra("ACTION_NOTIFICATION_CUSTOM_NEWS"))
        viewModel.setChatId(intent?.getStringExtra("ACTION_NOTIFICATION_MESSENGER_CHAT"))
        viewModel.setChecklistSessionId(intent?.getStringExtra("ACTION_NOTIFICATION_CHECKLIST_APPROVAL"))
    }

    private fun trackNotification(label: String?) {
        // A null label returns without tracking; analytics dimensions are rebuilt from the current
        // session data on each click.
        label?.let {
            TomatoApp.getInstance().analyticsModule.trackClickEvent(
                action = "Push-notification",
                label = it,
                customDimensions = AnalyticsModule.buildCustomDimensions(TomatoApp.getInstance().session.sessionData)
            )
        }
    }

    override fun onInitObservers() {
        super.onInitObservers()
        // Each view-model event maps onto one navigation or dialog call; the shared view model's
        // login, logout, expiry and pending-confirmation events are relayed into
        // LauncherViewModel, which then decides which screen follows.
        viewModel.onLoginActionEvent.observe(this, EventObserver { navigateToLogin() })
        viewModel.onChangePasswordEvent.observe(this, EventObserver { navigateToChangePassword(it.email, it.restoreCode) })
        viewModel.navigateToRestaurantSelectionScreen.observe(this, EventObserver { navigateToRestaurantSelectionScreen() })
        viewModel.onLocationRegistrationEvent.observe(this, EventObserver { navigateToLocationRegistration() })
        viewModel.onPendingConfirmationEvent.observe(this, EventObserver { navigateToPendingConfirmation() })
        viewModel.onOpenHomeEvent.observe(this, EventObserver { navigateToHome() })
        viewModel.onOpenAgreementEvent.observe(this, EventObserver { showAgreementProposition() })
        viewModel.onShowGameNotificationEvent.observe(this, EventObserver { showGameNotification() })
        viewModel.onPlayGameEvent.observe(this, EventObserver { navigateToPlayGame() })
        viewModel.onConnectionStateChangedEvent.observe(this, EventObserver { showConnectionState(it) })
        viewModel.onShowSpecialItemEvent.observe(this, EventObserver { navigateToSpecial(it) })
        viewModel.onShowNewsItemEvent.observe(this, EventObserver { navigateToPreviewNews(it) })
        viewModel.onOpenMessengerChatEvent.observe(this, EventObserver { navigateToMessengerChat(it.first, it.second) })
        viewModel.onShowChecklistStatisticsEvent.observe(this, EventObserver { navigateToChecklistsStatisticsDetailsScreen(it) })

        sharedViewModel.onUserLoggedInEvent.observe(this, EventObserver { viewModel.onUserLoggedIn() })
        sharedViewModel.onUserLogOutEvent.observeEvent(this) { viewModel.onLogout() }
        sharedViewModel.onSessionExpiredEvent.observe(this, EventObserver { viewModel.onLogout() })
        sharedViewModel.onPendingConfirmationEvent.observe(this, EventObserver { viewModel.onPendingConfirmation() })
        sharedViewModel.onUpdateAvailableEvent.observe(this, EventObserver { navigateToUpdate() })
        sharedViewModel.onAchievementEarnedEvent.observe(this, EventObserver { showAchievementEarnedNotification(it) })
        // A network or geo security block unwinds the back stack to the home navigation screen; an
        // unblocked value does nothing.
        sharedViewModel.onNetworkSecurityBlockedStateEvent.observe(this, EventObserver { isBlocked ->
            if(isBlocked) {
                router?.backTo(AppScreens.HomeNavigationScreen())
            }
        })
        sharedViewModel.onGeoSecurityBlockedStateEvent.observe(this, EventObserver { isBlocked ->
            if(isBlocked) {
                router?.backTo(AppScreens.HomeNavigationScreen())
            }
        })
        // The outcome of this check is reported back through
        // sharedViewModel.onGeoSettingsSatisfied, either directly or later via onActivityResult.
        sharedViewModel.onCheckLocationSettingsEvent.observeEvent(this) { checkLocationSettings() }
        sharedViewModel.onRestaurantChangedError.observeEvent(this) { navigateToHome() }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(mConnectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        // Cicerone's holder keeps commands issued while no navigator is set and applies them once
        // one is attached here, so navigation requested while paused is not lost.
        navigatorHolder.setNavigator(navigator)

        viewModel.onResume()
    }

    override fun onPause() {
        // Teardown mirrors onResume and runs before super.onPause.
        navigatorHolder.removeNavigator()
        unregisterReceiver(mConnectionReceiver)
        viewModel.onPause()
        super.onPause()
    }

    private fun isGooglePlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    /**
     * Without Google Play services the settings are reported unsatisfied at once. Otherwise a
     * successful check reports true, RESOLUTION_REQUIRED starts the system dialog whose answer
     * arrives in onActivityResult, SETTINGS_CHANGE_UNAVAILABLE reports true, and any other status
     * code reports nothing.
     */
    private fun checkLocationSettings() {
        if(isGooglePlayServicesAvailable()) {
            val locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
            locationRequest.interval = 60 * 60 * 1000L

            val builder = LocationSettingsRequest.Builder()
            builder.addLocationRequest(locationRequest)
            // Marks location as needed to continue, which changes how the resolution dialog is
            // presented.
            builder.setAlwaysShow(true)
            val client = LocationServices.getSettingsClient(this)
            val task = client.checkLocationSettings(builder.build())
            task.addOnCompleteListener { task ->
                try {
                    task.getResult(ApiException::class.java)
                    sharedViewModel.onGeoSettingsSatisfied(true)
                } catch (exception: ApiException) {
                    when (exception.statusCode) {
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                            try {
                                val resolvable = exception as ResolvableApiException
                                // The exception is cast to ResolvableApiException so its
                                // resolution can be launched with this activity and
                                // SETTINGS_REQUEST_CODE.
                                resolvable.startResolutionForResult(this, SETTINGS_REQUEST_CODE)
                            } catch (e: IntentSender.SendIntentException) {
                            } catch (e: ClassCastException) {
                            }
                        }
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> sharedViewModel.onGeoSettingsSatisfied(true)
                    }
                }
            }
        } else {
            sharedViewModel.onGeoSettingsSatisfied(false)
        }
    }

    override fun onBackPressed() {
        // The first visible fragment gets the back press if it implements OnNavigateBackListener;
        // when none is visible, find returns null, the type check fails and the view model handles
        // back navigation.
        supportFragmentManager.fragments.find { it.isVisible }.let {
            if (it is OnNavigateBackListener) {
                it.onBackPressed()
            } else {
                viewModel.onBackNavigation()
            }
        }
    }

    /**
     * Exposes the injected router through RouterProvider; the navigation helpers below reach it
     * through the router property.
     */
    override fun getRouter() = mRouter

    /**
     * Screens opened with newRootScreen replace the whole back stack, while those opened with
     * navigateTo are pushed on top of the current one.
     */
    private fun navigateToLogin() {
        router?.newRootScreen(AppScreens.EmailLoginScreen())
    }

    private fun navigateToChangePassword(email: String, restoreCode: String) {
        router?.navigateTo(AppScreens.RecoveryChangePasswordScreen(email, restoreCode))
    }

    private fun navigateToHome() {
        router?.newRootScreen(AppScreens.HomeNavigationScreen())
    }

    private fun navigateToLocationRegistration() {
        router?.newRootScreen(AppScreens.RestaurantRegistrationPropositionScreen())
    }

    private fun navigateToRestaurantSelectionScreen() {
        router?.newRootScreen(AppScreens.RestaurantSelectionScreen(true, true))
    }

    private fun navigateToUpdate() {
        router?.newRootScreen(AppScreens.UpdateScreen())
    }

    private fun navigateToPendingConfirmation() {
        router?.newRootScreen(AppScreens.PendingConfirmationScreen())
    }

    private fun navigateToSpecial(id: Int) {
        router?.navigateTo(AppScreens.SpecialScreen(id, true))
    }

    private fun navigateToPreviewNews(id: Int) {
        router?.navigateTo(AppScreens.CustomNewsPreviewScreen(id))
    }

    /**
     * With openHome true the group list is pushed first, so going back from the chat lands on that
     * list.
     */
    private fun navigateToMessengerChat(openHome: Boolean, id: String) {
        if(openHome) router?.navigateTo(AppScreens.MessengerGroupsListScreen())
        router?.navigateTo(AppScreens.MessengerGroupChatScreen(id))
    }

    private fun navigateToChecklistsStatisticsDetailsScreen(checklistSessionId: String){
        router?.navigateTo(
            AppScreens.ChecklistsStatisticsDetailsScreen(
                ChecklistStatisticsDetailsArg.SessionId(checklistSessionId))
        )
    }

    private fun showGameNotification() {
        // The dialog is committed through its own transaction and tagged with its class name.
        val transaction = supportFragmentManager.beginTransaction()
        val dialog = GameNotificationFragmentDialog.newInstance()
        dialog.listener = object : GameNotificationFragmentDialog.Listener {
            // Set when play is chosen, so the dismissal that follows does not also report the
            // pop-up as closed.
            var isPlaySelected = false

            override fun onPlayGame() {
                isPlaySelected = true
                TomatoApp.getInstance().analyticsModule.trackClickEvent(
                    screenName = "Game Pop-up",
                    action = "Open the game",
                    label = "Opened from pop-up",
                    customDimensions = AnalyticsModule.buildCustomDimensions(
                        TomatoApp.getInstance().session.sessionData
                    )
                )
                viewModel.onPlayGame()
            }

            override fun onDismissed(disable: Boolean) {
                if (!isPlaySelected) {
                    // Only a dismissal without choosing play reaches the view model, carrying
                    // whether the user asked to disable the pop-up.
                    viewModel.onCloseGameNotification(disable)
                }
            }
        }
        dialog.show(transaction, GameNotificationFragmentDialog::class.java.name)
    }

    private fun navigateToPlayGame() {
        // The game runs in its own activity, outside the Cicerone navigator and fragment
        // container.
        startActivity(Intent(this, UnityGameActivity::class.java))
    }

    private fun exit() {
        router?.exit()
    }

    /**
     * Called by other screens through OnTermsAndConditionsListener; the view model then emits
     * onOpenAgreementEvent, which opens the dialog below.
     */
    override fun showTermsAndConditionsAgreement() {
        viewModel.onShowAgreementProposition()
    }

    private fun showAgreementProposition() {
        val fragment = TermsAndConditionsDialogFragment()
        // Closing without agreeing notifies the view model and then calls exit on the router;
        // agreeing only notifies it.
        fragment.setActionClose {
            viewModel.onAgreementPropositionClosed()
            exit()
        }
        fragment.setActionOnAgreeTerms {
            viewModel.onAgreementPropositionClosed()
        }
        fragment.show(supportFragmentManager, fragment.tag)
    }

    private fun showAchievementEarnedNotification(achievement: LeaderBoardAchievementViewEntity) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = AchievementDialogFragment.newInstance(achievement)
        // Dismissal is reported to the shared view model, not to LauncherViewModel.
        fragment.onDismissListener = object : AchievementDialogFragment.OnDismissListener {
            override fun onDismissed() {
                sharedViewModel.onAchievementDismissed()
            }
        }
        fragment.show(transaction, AchievementDialogFragment::class.java.name)
    }

    private fun showConnectionState(state: ConnectionService.ConnectionState) {
        val isConnected = state == ConnectionService.ConnectionState.CONNECTED
        // A lost connection always shows a red banner that stays on screen; a restored connection
        // updates an already visible banner to green and fades it out; a restored connection while
        // the banner is hidden changes nothing. For example, offline and then online shows red,
        // then green, then hides it.
        if(!isConnected || binding.connectionView.isVisible) {
            binding.connectionText.setText(if (isConnected) {
                R.string.INTERNET_CONNECTION_AVAILABLE
            } else {
                R.string.NO_INTERNET_CONNECTION_AVAILABLE
            })
            binding.connectionView.setBackgroundColor(
                ContextCompat.getColor(this, if (isConnected) {
                    R.color.tm_green_50
                } else {
                    R.color.tm_red_50
                })
            )
            showConnectionView(binding.connectionView, isConnected)
        }
    }

    /**
     * Fades the view in over 400 ms from zero alpha; when hideAutomatically is true the fade-out
     * starts as soon as the fade-in ends.
     */
    private fun showConnectionView(view: View, hideAutomatically: Boolean) {
        view.apply {
            isVisible = true
            alpha = 0f
            animate().alpha(1f).setDuration(400).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (hideAutomatically) {
                        hideConnectionView(view)
                    }
                }
            })
        }
    }

    private fun hideConnectionView(view: View) {
        view.apply {
            // Alpha is reset to full before the 600 ms fade, and the view is only hidden once that
            // animation ends.
            alpha = 1f
            animate().alpha(0f).setDuration(600).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    isVisible = false
                }
            })
        }
    }

}
