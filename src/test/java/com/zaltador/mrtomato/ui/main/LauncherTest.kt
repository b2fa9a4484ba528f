/*
 * Drives the real LauncherActivity under Robolectric against the shared test server. The tests
 * check that the email login form appears, that a manager's sign-in leads to the bottom tabs, and
 * that bad credentials or empty fields show the app's toast and field errors. signIn fills in and
 * submits the form only after the login button exists.
 */
package com.zaltador.mrtomato.ui.main

import android.view.View
import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LauncherTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.use()
        }
    }

    /**
     * Lazy, so each test instance builds its own activity on first access, and setup() brings it
     * to the resumed state.
     */
    private val activity by lazy { Robolectric.buildActivity(LauncherActivity::class.java).setup().get() }

    private fun signIn(email: String, password: String) {
        waitUntil { activity.findViewById<View>(R.id.email_login_btn) != null }
        activity.findViewById<EditText>(R.id.email_edit_text).setText(email)
        activity.findViewById<EditText>(R.id.password_edit_text).setText(password)
        activity.findViewById<View>(R.id.email_login_btn).performClick()
    }

    @Test
    fun startShowsTheEmailLogin() {
        waitUntil { activity.findViewById<View>(R.id.email_login_btn)?.isShown == true }
        // When the system property is set, a screenshot of the login screen is written to the file
        // that the property names.
        System.getProperty("tomato.png")?.let { TestServer.writePng(activity, File(it)) }
    }

    @Test
    fun managerSignsInAndReachesTheHomeTabs() {
        signIn(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD)

        waitUntil { activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.menu?.size() ?: 0 > 0 }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).menu
        val titles = (0 until tabs.size()).map { tabs.getItem(it).title.toString() }
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.NEWS_FEED)))
        assertTrue(titles.toString(), titles.contains(activity.getString(R.string.MORE)))
    }

    @Test
    fun wrongPasswordAndEmptyFieldsShowTheAppsErrors() {
        signIn(TestServer.MANAGER_EMAIL, "not-the-password")
        // The toast appears only after the server rejects the password, so the test polls for it
        // before comparing the text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.LOGIN_ERR), ShadowToast.getTextOfLatestToast())

        signIn("", "")
        // Submitting empty fields sets errors on both input layouts; the test waits only for the
        // email error, then checks the password error.
        waitUntil { activity.findViewById<TextInputLayout>(R.id.email_input_layout).error != null }
        assertNotNull(activity.findViewById<TextInputLayout>(R.id.password_input_layout).error)
    }
}
