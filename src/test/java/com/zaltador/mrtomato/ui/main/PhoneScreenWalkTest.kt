package com.zaltador.mrtomato.ui.main

import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Walks from the launcher on a phone of 360 by 740 dp by touch alone (sign-in, its two links, every bottom tab, a
 * list row, a More section and its sheet) and checks on each screen that every control is laid out with a size,
 * inside its window, and that a touch at its middle reaches it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
class PhoneScreenWalkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestServer.use()
        }
    }

    private val activity by lazy { Robolectric.buildActivity(LauncherActivity::class.java).setup().get() }

    private fun windows(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }.reversed() + activity.window.decorView

    private fun shown(v: View): List<View> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> listOf(v) + (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
        else -> listOf(v)
    }

    private fun name(v: View) = runCatching { v.resources.getResourceEntryName(v.id) }.getOrElse { "${v.javaClass.simpleName} ${v.id}" }

    private fun rect(v: View) = IntArray(2).let { v.getLocationInWindow(it); Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    private fun scrolls(v: View): Boolean = generateSequence(v.parent as? View) { it.parent as? View }
        .any { it is ScrollView || it is NestedScrollView || it is RecyclerView || it is ViewPager2 }

    private fun press(v: View, action: Int) {
        val r = rect(v)
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.exactCenterX(), r.exactCenterY(), 0))
    }

    /** A finger put down on the middle of [v] must press it (or the row that holds it), then is lifted or slid off. */
    private fun reaches(v: View, lift: Boolean): Boolean {
        press(v, MotionEvent.ACTION_DOWN)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10L))
        val pressed = generateSequence(v) { it.parent as? View }.any { it.isPressed }
        press(v, if (lift) MotionEvent.ACTION_UP else MotionEvent.ACTION_CANCEL)
        return pressed
    }

    /** On every window shown: each control and field with an id has a size, lies inside its window and is reached by a touch. */
    private fun checkScreen(where: String) {
        val end = System.currentTimeMillis() + 1500
        waitUntil { System.currentTimeMillis() > end }
        for (window in windows()) {
            val bounds = Rect(0, 0, window.width, window.height)
            for (v in shown(window).filter { it.id > 0 && (it.isClickable || it is EditText) }) {
                val place = "$where: ${name(v)} at ${rect(v)} in $bounds"
                assertTrue("0 px $place", v.width > 0 && v.height > 0)
                if (scrolls(v)) continue
                assertTrue("off the screen $place", bounds.contains(rect(v)))
                assertTrue("not reached by a touch $place", reaches(v, lift = false))
            }
        }
    }

    /** The first view on screen that [match] accepts, once its window is laid out. */
    private fun find(match: (View) -> Boolean): View {
        var found: View? = null
        waitUntil { found = windows().flatMap(::shown).firstOrNull { match(it) && !it.isLayoutRequested && !it.rootView.isLayoutRequested }; found != null }
        return found!!
    }

    private fun view(id: Int) = find { it.id == id }

    private fun text(text: String) = find { it is TextView && it.text.toString() == text }

    /** Touches [v] as a finger would; it must have a size and the touch must reach it. */
    private fun touch(v: View) {
        assertTrue("0 px ${name(v)}", v.width > 0 && v.height > 0)
        assertTrue("not reached by a touch: ${name(v)} at ${rect(v)}", reaches(v, lift = true))
    }

    /** The touch target of the list row that shows [text]. */
    private fun row(text: String) = find { v ->
        v.isClickable && generateSequence(v) { it.parent as? View }.firstOrNull { it.parent is RecyclerView }
            ?.let { row -> shown(row).any { it is TextView && it.text.toString() == text } } == true
    }

    @Test
    fun everyScreenWithinThreeTouchesIsUsable() {
        checkScreen("sign-in")
        touch(view(R.id.forgot_password_text_view))
        checkScreen("password recovery")
        activity.onBackPressedDispatcher.onBackPressed()
        touch(view(R.id.registration_pl))
        checkScreen("choose role")
        activity.onBackPressedDispatcher.onBackPressed()

        (view(R.id.email_edit_text) as EditText).setText(TestServer.MANAGER_EMAIL)
        (view(R.id.password_edit_text) as EditText).setText(TestServer.MANAGER_PASSWORD)
        touch(view(R.id.email_login_btn))
        val tabs = view(R.id.bottom_navigation_view) as BottomNavigationView
        waitUntil { tabs.menu.size() > 0 }
        for (i in 0 until tabs.menu.size()) {
            val item = tabs.menu.getItem(i)
            touch(tabs.findViewById(item.itemId))
            waitUntil { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .any { it.tag == "SCREEN_TYPE_${item.itemId}" && it.isVisible } }
            checkScreen("tab ${item.title}")
        }
        touch(view(R.id.about_btn))
        checkScreen("about")
        activity.onBackPressedDispatcher.onBackPressed()
        touch(text(activity.getString(R.string.MORE_MENU_SECTION_TITLE_LEARNING_SETTINGS)))
        touch(text(activity.getString(R.string.QUESTIONS_TITLE)))
        checkScreen("question categories")
        activity.onBackPressedDispatcher.onBackPressed()

        touch(view(R.id.bottom_navigation_view).findViewById(tabs.menu.getItem(0).itemId))
        touch(row("Pasta"))
        checkScreen("dishes of a category")
        touch(view(R.id.floating_action_button))
        checkScreen("new dish")
    }
}
