/*
 * Exercises push notifications, connectivity, analytics and the Wi-Fi and geo security blocks end
 * to end under Robolectric, against a TestServer that the whole class shares. Each test signs in
 * through the app's session, opens LauncherActivity and then drives it. Helpers walk nested
 * fragment managers and view trees to find the resumed screen, and lay views out so that
 * RecyclerView rows exist. Other helpers fake Wi-Fi, cellular and location state through
 * Robolectric shadows, and post other users' actions straight to the server over HTTP. Tests that
 * change the server's stored restaurant undo the change in finally, because the next test sees the
 * same store.
 */
package com.zaltador.mrtomato.jobs

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.analytics.Tracker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.errors.NetworkBlockedError
import com.zaltador.mrtomato.model.AnalyticsModule
import com.zaltador.mrtomato.service.notifications.TomatoFirebaseMessagingService
import com.zaltador.mrtomato.ui.feed2.news.view.CustomNewsPreviewFragment
import com.zaltador.mrtomato.ui.main.LauncherActivity
import com.zaltador.mrtomato.ui.security.dialog.location_disabled.GeoSecurityLocationDisabledDialogFragment
import com.zaltador.mrtomato.ui.security.dialog.networ_blocked_dialog.NetworkBlockedDialogFragment
import com.zaltador.mrtomato.ui.security.wifi.WiFiSecuritySettingsFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import tomato.server.J

@RunWith(RobolectricTestRunner::class)
class SecurityNotificationsJobsTest {

    /**
     * The server is started once for the class, so data a test writes to its store stays visible
     * to later tests.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }

        const val WAITER_EMAIL = "waiter@tomato.test"
        const val WAITER_PASSWORD = "Waiter#2024"
        /**
         * A BSSID: joinWifi reports it as the device's access point, and the app sends it as its
         * Wi-Fi id.
         */
        const val STAFF_WIFI = "aa:bb:cc:00:00:01"
    }

    /**
     * These are getters rather than stored values, so each access reads the current server store
     * and application.
     */
    private val store get() = TestServer.server!!.store()
    private val app get() = org.robolectric.RuntimeEnvironment.getApplication()
    /**
     * Set by launch; a test that never calls launch must not touch activity.
     */
    private lateinit var controller: ActivityController<LauncherActivity>
    private val activity get() = controller.get()

    // ---------------------------------------------------------------- helpers

    /** Signs in through the app's Session and opens LauncherActivity, keeping its controller (pushes reopen it). */
    private fun launch(email: String = TestServer.MANAGER_EMAIL, password: String = TestServer.MANAGER_PASSWORD) {
        // blockingFirst waits for the sign-in result, so the session already holds the signed-in
        // user before the activity is created.
        TomatoApp.getInstance().session.signInUserWith(email, password).blockingFirst()
        controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // A non-empty bottom menu shows that the signed-in home has loaded; the elvis yields 0
        // while the view is still absent.
        waitUntil { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.menu?.size() ?: 0 > 0 }
    }

    /**
     * Walks depth-first, putting each fragment before those of its child manager, so nested
     * screens and sheets are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Only resumed fragments that have a view count, and the last one in that order wins, so a
     * screen that has just closed is not returned.
     */
    private inline fun <reified T : Fragment> shown(): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }

    /**
     * A pre-order walk that yields the root first; it is lazy, so a caller that stops at the first
     * match skips the rest.
     */
    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /**
     * Measures and lays out the tree at a fixed 1080 by 1920 px, because a RecyclerView only
     * creates its row views during layout.
     */
    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    private fun texts(root: View): List<String> {
        layOut(root)
        // isShown drops views that are gone, invisible or under a hidden ancestor.
        return views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }.toList()
    }

    /** Waits for a RecyclerView row under [root] that shows [label] and taps it. */
    private fun tapRow(root: () -> View?, label: String) {
        var row: View? = null
        waitUntil {
            // root is a function, so each retry reads the current tree, which may not exist yet on
            // the early tries.
            row = root()?.let { r -> layOut(r); views(r).firstOrNull { it is TextView && it.isShown && it.text.toString() == label } }
            row != null
        }
        var v = row!!
        // Climbs to the row, which is the direct child of the RecyclerView, because the click
        // listener sits there and not on the text; the label must lie inside a RecyclerView or the
        // cast fails.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    /** More tab → "Security settings" section → [item] of its sheet. */
    private fun openSecurityItem(item: Int) {
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // The More tab is picked by its title, so this works whatever the order of the tabs.
        val more = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == activity.getString(R.string.MORE) }
        // Each tab's item view carries the id of its menu item.
        activity.findViewById<View>(more.itemId).performClick()
        // The section row is searched for in the whole window, and the item row then only within
        // the sub-menu sheet's view.
        tapRow({ activity.window.decorView }, activity.getString(R.string.MORE_MENU_SECTION_TITLE_SECURITY_SETTINGS))
        tapRow({ fragments(activity.supportFragmentManager).firstOrNull { it is com.zaltador.mrtomato.ui.more.dialog.sub_menu.MoreSubMenuSheetDialogFragment }?.view }, activity.getString(item))
        waitUntil { true }
    }

    /** The device is on the Wi-Fi access point [bssid] (what the app sends as its wifi_id header). */
    private fun joinWifi(bssid: String, ssid: String) {
        val cm = (app.getSystemService(ConnectivityManager::class.java) as ConnectivityManager)
        // Capabilities with only the Wi-Fi transport, set on the active network, make the device
        // look connected over Wi-Fi.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val wifi = (app.getSystemService(WifiManager::class.java) as WifiManager)
        @Suppress("DEPRECATION")
        wifi.setWifiEnabled(true)
        val info = ShadowWifiInfo.newInstance()
        shadowOf(info).setBSSID(bssid)
        // WifiInfo reports an SSID wrapped in double quotes, so the name is stored that way.
        shadowOf(info).setSSID("\"$ssid\"")
        shadowOf(wifi).setConnectionInfo(info)
    }

    private fun allowLocation() {
        // Both location permissions are granted and location and the GPS provider are switched on,
        // so the app can read positions.
        shadowOf(app as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = (app.getSystemService(LocationManager::class.java) as LocationManager)
        shadowOf(lm).setLocationEnabled(true)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /** Another user's action, posted straight to the server with that user's own session cookie. */
    private fun postAs(email: String, password: String, path: String, vararg fields: Pair<String, String>) {
        val http = OkHttpClient()
        val base = TestServer.server!!.baseUrl()
        // The credentials are inserted raw into the JSON body, so they must not contain quotes or
        // backslashes.
        val signIn = Request.Builder().url(base + "api/Account/SignIn")
            .post("""{"userName":"$email","password":"$password"}""".toRequestBody("application/json".toMediaType())).build()
        // Keeps only the name=value part of the first Set-Cookie header, which is what a Cookie
        // header takes; the sign-in must return this header or the !! throws.
        val cookie = http.newCall(signIn).execute().use { it.header("Set-Cookie")!!.substringBefore(";") }
        val form = MultipartBody.Builder().setType(MultipartBody.FORM).apply { fields.forEach { addFormDataPart(it.first, it.second) } }.build()
        // Paths are appended to base directly, as the sign-in URL is, so a leading slash is
        // dropped; a non-2xx reply fails the test with the path and the status code.
        http.newCall(Request.Builder().url(base + path.removePrefix("/")).header("Cookie", cookie).post(form).build()).execute().use {
            assertTrue("$path: ${it.code}", it.isSuccessful)
        }
    }

    /** Hits the app's Google Analytics tracker has sent (the stand-in keeps them). */
    private fun hits(): List<Map<String, String>> {
        // Reads the private tracker field of AnalyticsModule by reflection; a null tracker gives
        // an empty list.
        val field = AnalyticsModule::class.java.getDeclaredField("tracker").apply { isAccessible = true }
        return (field.get(TomatoApp.getInstance().analyticsModule) as Tracker?)?.sentHits.orEmpty()
    }

    // ---------------------------------------------------------------- S. notifications and misc

    @Test
    fun pushedCustomNewsIsNotifiedAndOpensItsPreview() {
        launch(WAITER_EMAIL, WAITER_PASSWORD)
        val session = TomatoApp.getInstance().session
        // What LauncherViewModel does once Firebase hands out the device token.
        session.notificationService.updateNotificationForUser(session.sessionData.id, "waiter-phone", true).blockingFirst()
        // The server's device list shows whether the registration reached it.
        val device = TestServer.server!!.devices().first { J.s(it, "token") == "waiter-phone" }
        // The token must be tied to user id 2 and be active.
        assertEquals(2, J.i(device, "userId", 0))
        assertTrue(J.b(device, "isActive"))

        postAs(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD, "api/Feed/CreateCustomNewsPost2", "title" to "Wine tasting", "text" to "Friday at five")
        // Takes the latest push the server queued for this token; its data map becomes the message
        // bundle, as Firebase would deliver it.
        val data: JsonObject = TestServer.server!!.pushes().last { J.s(it, "token") == "waiter-phone" }.getAsJsonObject("data")
        val bundle = Bundle().apply {
            data.entrySet().forEach { putString(it.key, it.value.asString) }
            // Gives the RemoteMessage a message id alongside the data fields.
            putString("google.message_id", "m-1")
        }
        // The messaging service is built on its own, outside the activity, and the message is
        // handed to it directly.
        val service = Robolectric.buildService(TomatoFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(bundle))

        val notification = shadowOf((app.getSystemService(NotificationManager::class.java) as NotificationManager)).allNotifications
            .first { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Friday at five" }
        // Delivers the notification's content intent to the running activity, as tapping the
        // notification would.
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        waitUntil { shown<CustomNewsPreviewFragment>()?.let { texts(it.requireView()).contains("Wine tasting") } == true }
        val newsId = J.i(store.first("feed") { J.s(it, "title") == "Wine tasting" }, "id", 0)
        // The push Payload is a JSON string whose ObjectId must be the new feed item's id,
        // compared as text.
        assertEquals(newsId.toString(), J.s(com.google.gson.JsonParser.parseString(J.s(data, "Payload")).asJsonObject, "ObjectId"))
        // &ea and &el are the event action and the event label of a Measurement Protocol hit.
        assertTrue(hits().any { it["&ea"] == "Push-notification" && it["&el"] == "custom news notification" })
    }

    @Test
    fun pushesForAnotherAccountOrADeactivatedTokenAreDropped() {
        launch(WAITER_EMAIL, WAITER_PASSWORD)
        val session = TomatoApp.getInstance().session
        session.notificationService.updateNotificationForUser(session.sessionData.id, "old-phone", false).blockingFirst()
        // Passing false leaves the device row on the server but marks it inactive.
        assertTrue(!J.b(TestServer.server!!.devices().first { J.s(it, "token") == "old-phone" }, "isActive"))
        val service = Robolectric.buildService(TomatoFirebaseMessagingService::class.java).create().get()
        // One token is the deactivated one and the other was never registered, so neither message
        // may produce a notification.
        for (token in listOf("old-phone", "someone-elses-phone")) {
            service.onMessageReceived(RemoteMessage(Bundle().apply {
                putString("EventType", "1"); putString("Body", "Shift moved"); putString("Token", token); putString("Payload", "{}")
            }))
        }
        assertTrue(shadowOf((app.getSystemService(NotificationManager::class.java) as NotificationManager)).allNotifications.isEmpty())
    }

    /** When Firebase rotates the push token, the new token reaches the server and pushes sent to it are shown. */
    @Test
    fun rotatedPushTokenIsSentToTheServer() {
        launch(WAITER_EMAIL, WAITER_PASSWORD)
        val session = TomatoApp.getInstance().session
        session.notificationService.updateNotificationForUser(session.sessionData.id, "waiter-phone", true).blockingFirst()
        val service = Robolectric.buildService(TomatoFirebaseMessagingService::class.java).create().get()
        service.onNewToken("waiter-phone-2")
        // onNewToken does not block while the token goes to the server, so the test polls until
        // the server lists it as active for user 2.
        waitUntil(5000) { TestServer.server!!.devices().any { J.s(it, "token") == "waiter-phone-2" && J.b(it, "isActive") && J.i(it, "userId", 0) == 2 } }

        postAs(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD, "api/Feed/CreateCustomNewsPost2", "title" to "Wine tasting", "text" to "Friday at five")
        val data: JsonObject = TestServer.server!!.pushes().last { J.s(it, "token") == "waiter-phone-2" }.getAsJsonObject("data")
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            data.entrySet().forEach { putString(it.key, it.value.asString) }
            putString("google.message_id", "m-2")
        }))
        assertTrue(shadowOf((app.getSystemService(NotificationManager::class.java) as NotificationManager)).allNotifications
            .any { it.extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Friday at five" })
    }

    @Test
    fun connectivityBannerShowsLossAndReturnOfTheNetwork() {
        launch()
        val cm = (app.getSystemService(ConnectivityManager::class.java) as ConnectivityManager)
        // Capabilities with no transport make the active network look disconnected, and the
        // broadcast below makes the app check again.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        app.sendBroadcast(android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val banner = activity.findViewById<View>(R.id.connection_view)
        val text = activity.findViewById<TextView>(R.id.connection_text)
        waitUntil { banner.visibility == View.VISIBLE && text.text == activity.getString(R.string.NO_INTERNET_CONNECTION_AVAILABLE) }

        joinWifi("11:22:33:44:55:66", "Guest")
        app.sendBroadcast(android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { text.text == activity.getString(R.string.INTERNET_CONNECTION_AVAILABLE) }
        // Advances the main looper by two seconds so that the banner's delayed hide can run after
        // the connected message.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun screensAreTrackedWithTheUsersDimensions() {
        launch()
        // Hits counted here are skipped below, so only the hits caused by opening the More tab are
        // checked.
        val before = hits().size
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        val more = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == activity.getString(R.string.MORE) }
        activity.findViewById<View>(more.itemId).performClick()
        // &t is the hit type and &cd is the screen name.
        waitUntil { hits().drop(before).any { it["&t"] == "screenview" && it["&cd"] == AnalyticsModule.AppScreenKey.More.toString() } }
        val hit = hits().drop(before).last { it["&cd"] == AnalyticsModule.AppScreenKey.More.toString() }
        // Custom dimension 7 must carry the signed-in email, and dimension 1 the name of
        // restaurant 1 in the store.
        assertEquals(TestServer.MANAGER_EMAIL, hit["&cd7"])
        assertEquals(store.name("restaurants", 1), hit["&cd1"])
    }

    // ---------------------------------------------------------------- Q. security

    @Test
    fun networkBlockIsLiftedOnTheRestaurantsWifi() {
        // Changes restaurant 1 in place in the shared store; finally turns the flag off and
        // deletes the network again, so later tests see the store unchanged.
        val rest = store.get("restaurants", 1)
        rest.addProperty("isWiFiSecurityActive", true)
        val net = store.put("wifi", J.o("wifiId", STAFF_WIFI, "name", "Trattoria Staff", "restaurantId", 1, "isActive", true))
        try {
            // Starting on an access point that is not registered, the waiter is blocked, and the
            // dialog must list the staff network's name.
            joinWifi("11:22:33:44:55:66", "Guest")
            launch(WAITER_EMAIL, WAITER_PASSWORD)
            var dialog: NetworkBlockedDialogFragment? = null
            waitUntil { dialog = shown(); dialog?.let { texts(it.requireView()).contains("Trattoria Staff") } == true }

            allowLocation()
            joinWifi(STAFF_WIFI, "Trattoria Staff")
            // Off-site on cellular, with the staff network still remembered by Wi-Fi, the block stays.
            val cm = (app.getSystemService(ConnectivityManager::class.java) as ConnectivityManager)
            // Replaces the transport with cellular while WifiManager still reports the staff
            // BSSID; the next request must then fail with NetworkBlockedError, so the app does not
            // send that id when off Wi-Fi.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
            dialog!!.requireView().findViewById<View>(R.id.check_btn).performClick()
            val error = runCatching { TomatoApp.getInstance().session.getUserInfo().blockingFirst() }.exceptionOrNull()
            assertTrue("the app sent the staff Wi-Fi id: $error", error?.cause is NetworkBlockedError)
            // Lets delayed work from the failed check settle before the test tries again.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))

            // Restores the Wi-Fi transport, after which the check must close the dialog and a
            // user-info request must succeed.
            joinWifi(STAFF_WIFI, "Trattoria Staff")
            shown<NetworkBlockedDialogFragment>()!!.requireView().findViewById<View>(R.id.check_btn).performClick()
            waitUntil { shown<NetworkBlockedDialogFragment>() == null }
            TomatoApp.getInstance().session.getUserInfo().blockingFirst()
        } finally {
            rest.addProperty("isWiFiSecurityActive", false)
            store.remove("wifi", J.i(net, "id", 0))
        }
    }

    @Test
    fun geoBlockIsLiftedInsideTheRestaurantsRadius() {
        val rest = store.get("restaurants", 1)
        // Sets a centre, a radius of 1 in length unit 2 and an active flag; the entry is added to
        // the shared store and removed in finally.
        rest.add("geoSecurity", J.o("latitude", 45.4642, "longitude", 9.19, "radius", 1, "lengthUnitType", 2, "isActive", true))
        try {
            launch(WAITER_EMAIL, WAITER_PASSWORD)
            var dialog: GeoSecurityLocationDisabledDialogFragment? = null
            // Without location access, the waiter is met by this dialog.
            waitUntil { dialog = shown(); dialog != null }
            // No Google Play services here: the dialog shows its no-map view instead of the map.
            assertEquals(View.VISIBLE, dialog!!.requireView().findViewById<View>(R.id.no_play_services_view).visibility)

            // The user turns location on in the system settings and comes back to the app, near the restaurant.
            allowLocation()
            // Pausing and resuming the activity stands in for returning from the system settings.
            controller.pause().resume()
            // The simulated fix lies about 0.0008 degrees north and 0.0005 degrees east of the
            // centre, roughly 97 m away.
            shadowOf((app.getSystemService(LocationManager::class.java) as LocationManager)).simulateLocation(
                android.location.Location(LocationManager.GPS_PROVIDER).apply { latitude = 45.4650; longitude = 9.1905; time = System.currentTimeMillis() })
            // currentLatitude stays 0.0 until the location service has taken a fix.
            waitUntil { TomatoApp.getInstance().session.geoLocationService.currentLatitude != 0.0 }
            // Uses safe calls, because the dialog may already have closed on its own once the fix
            // arrived.
            shown<GeoSecurityLocationDisabledDialogFragment>()?.view?.findViewById<View>(R.id.apply_btn)?.performClick()
            waitUntil { shown<GeoSecurityLocationDisabledDialogFragment>() == null }
            TomatoApp.getInstance().session.getUserInfo().blockingFirst()
        } finally {
            rest.remove("geoSecurity")
        }
    }

    @Test
    fun securitySettingsNeedGooglePlayServices() {
        launch()
        // Wi-Fi settings first ask Play services whether location settings suffice; without them the screen closes.
        openSecurityItem(R.string.WI_FI_SECURITY_SETTINGS)
        waitUntil { shown<WiFiSecuritySettingsFragment>() != null }
        // Each poll advances the main looper by 200 ms, so the screen's pending work, which closes
        // it, can run.
        waitUntil { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); shown<WiFiSecuritySettingsFragment>() == null }
        // Geo settings need the Maps of Play services: an error dialog is shown instead of the screen.
        openSecurityItem(R.string.GEOSECURITY)
        waitUntil {
            // The error may be shown in any dialog fragment, so the texts of each one are
            // searched.
            fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
                .any { d -> d.view?.let { texts(it).contains(activity.getString(R.string.NO_GOOGLE_PLAY_SERVICES_FOR_MAPS)) } == true }
        }
        assertTrue(shown<com.zaltador.mrtomato.ui.security.geosecurity.GeoSecuritySettingsFragment>() == null)
        // Opening the screens must not have changed restaurant 1's security settings on the
        // server.
        assertTrue(!J.b(store.get("restaurants", 1), "isWiFiSecurityActive") && J.obj(store.get("restaurants", 1), "geoSecurity") == null)
    }
}
