package com.zaltador.mrtomato.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.main.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tomato.server.J

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CatalogueJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    private lateinit var activity: LauncherActivity
    private val store get() = TestServer.server!!.store()

    private fun stored(col: String, key: String, value: String): JsonObject? = store.first(col) { J.s(it, key) == value }

    /** The windows on screen: open dialogs first (latest on top), then the activity. */
    private fun roots(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } + activity.window.decorView

    private fun views(): List<View> = roots().flatMap { views(it) }

    private fun views(v: View): List<View> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else -> listOf(v)
    }

    private fun shown(text: String): TextView? = views().filterIsInstance<TextView>().firstOrNull { it !is EditText && it.text.toString() == text }
    private fun <T : View> shown(id: Int): T? = views().firstOrNull { it.id == id } as T?
    private fun <T : View> need(id: Int): T = waitFor { shown<T>(id) }
    private fun <T> waitFor(find: () -> T?): T { var r: T? = null; await { find().also { r = it } != null }; return r!! }

    /** waitUntil, naming the texts on screen when it times out. */
    private fun await(done: () -> Boolean) = try {
        waitUntil(done = done)
    } catch (e: IllegalStateException) {
        throw AssertionError("timed out; on screen: " + views().filterIsInstance<TextView>().map { it.text } +
            "; toast: " + ShadowToast.getTextOfLatestToast(), e)
    }

    private fun type(id: Int, text: String) = need<EditText>(id).setText(text)
    private fun click(id: Int) = need<View>(id).performClick()
    /** The clickable part of the list row (or other view) showing [text]. */
    private fun row(text: String, long: Boolean = false): View {
        var v: View = waitFor { shown(text) }
        while (!v.isClickable && !v.isLongClickable && v.parent is View && v.parent !is RecyclerView) v = v.parent as View
        return views(v).firstOrNull { if (long) it.isLongClickable else it.isClickable } ?: v
    }

    private fun longPress(text: String) = row(text, long = true).performLongClick()

    private fun openCategories(tab: String? = null) {
        activity = TestServer.launchSignedIn()
        activity.findViewById<View>(NavigationMenuItemType.CATEGORIES.ordinal).performClick()
        if (tab != null) {
            val tabs = need<TabLayout>(R.id.tab_layout)
            waitFor { (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { it.text?.toString() == tab } }.view.performClick()
        }
    }

    @Test
    fun menuCategoryIsCreatedRenamedAndDeleted() {
        openCategories()
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Desserts")
        click(R.id.continue_btn)
        waitFor { shown("Desserts") }
        val id = J.i(stored("menuCategories", "name", "Desserts")!!, "id", 0)

        longPress("Desserts")
        click(R.id.edit_view)
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Desserts" }
        type(R.id.title_edit_text, "Sweets")
        click(R.id.continue_btn)
        waitFor { shown("Sweets") }
        assertEquals("Sweets", store.name("menuCategories", id))

        longPress("Sweets")
        click(R.id.delete_view)
        click(R.id.delete_text_view)
        await { store.get("menuCategories", id) == null && shown("Sweets") == null }
    }

    @Test
    fun searchFindsADishAndOpensIt() {
        openCategories()
        need<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_search, 0)
        type(R.id.search_edit_text, "carbonara")
        row("Spaghetti carbonara").performClick()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Spaghetti carbonara" }
        click(R.id.description_title_view)
        assertEquals(J.s(stored("menuItems", "name", "Spaghetti carbonara")!!, "description"),
            need<TextView>(R.id.description_value_text_view).text.toString())
    }

    @Test
    fun categoryListsItsDishesAndADishIsDeleted() {
        val dish = store.put("menuItems", J.o("name", "Garlic bread", "menuCategory", J.o("id", 1), "menuItemRestaurants", J.arr(listOf(1))))
        openCategories()
        row("Starters").performClick()
        waitFor { shown("Caprese salad") }
        assertNull(shown("Spaghetti carbonara"))

        longPress("Garlic bread")
        click(R.id.delete_view)
        click(R.id.delete_text_view)
        await { store.get("menuItems", J.i(dish, "id", 0)) == null && shown("Garlic bread") == null }
    }

    @Test
    fun deletingADishThatAQuestionUsesListsTheQuestion() {
        openCategories()
        row("Starters").performClick()
        longPress("Caprese salad")
        click(R.id.delete_view)
        click(R.id.delete_text_view)
        waitFor { shown("Which Caprese salad ingredient is an allergen?") }
        assertNotNull(stored("menuItems", "name", "Caprese salad"))
    }

    @Test
    fun dishPreviewShowsItsDetails() {
        openCategories()
        row("Pasta").performClick()
        row("Spaghetti carbonara").performClick()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Spaghetti carbonara" }
        val dish = stored("menuItems", "name", "Spaghetti carbonara")!!
        click(R.id.description_title_view)
        assertEquals(J.s(dish, "description"), need<TextView>(R.id.description_value_text_view).text.toString())
        click(R.id.ingredients_title_view)
        waitFor { shown("Spaghetti") }
    }

    @Test
    fun barCategoryListsItsItemsAndOneIsDeleted() {
        val wine = store.put("alcoholItems", J.o("type", 1, "wineCategoryId", 1, "name", "Valpolicella", "restaurantIds", J.arr(listOf(1))))
        openCategories("Bar")
        row("Red wines").performClick()
        waitFor { shown("Chianti Classico") }
        assertNull(shown("Negroni"))

        longPress("Valpolicella")
        click(R.id.delete_view)
        click(R.id.delete_text_view)
        await { store.get("alcoholItems", J.i(wine, "id", 0)) == null && shown("Valpolicella") == null }
    }

    @Test
    fun barItemPreviewShowsItsDetails() {
        openCategories("Bar")
        row("Red wines").performClick()
        row("Barolo").performClick()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Barolo" }
        click(R.id.description_title_view)
        click(R.id.additional_information_title_view)
        assertEquals(J.s(stored("alcoholItems", "name", "Barolo")!!, "description"),
            need<TextView>(R.id.description_value_text_view).text.toString())
        assertEquals("Italy Piedmont", need<TextView>(R.id.region_value_text_view).text.toString())
    }

    private fun deleteByLongPress(name: String) {
        longPress(name)
        click(R.id.delete_view)
        click(R.id.delete_text_view)
    }

    @Test
    fun barCategoryIsCreatedAndDeleted() {
        openCategories("Bar")
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Beers")
        click(R.id.continue_btn)
        waitFor { shown("Beers") }
        val id = J.i(stored("wineCategories", "name", "Beers")!!, "id", 0)

        deleteByLongPress("Beers")
        await { store.get("wineCategories", id) == null && shown("Beers") == null }
    }

    @Test
    fun standardsCategoryIsCreatedAndDeleted() {
        openCategories("Standards")
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Bar etiquette")
        click(R.id.continue_btn)
        waitFor { shown("Bar etiquette") }
        val id = J.i(stored("etiquetteCategories", "name", "Bar etiquette")!!, "id", 0)

        deleteByLongPress("Bar etiquette")
        await { store.get("etiquetteCategories", id) == null && shown("Bar etiquette") == null }
    }

    @Test
    fun customQuestionCategoryIsCreatedAndDeleted() {
        activity = TestServer.launchSignedIn()
        activity.findViewById<View>(NavigationMenuItemType.MORE.ordinal).performClick()
        row("Learning settings").performClick()
        row(activity.getString(R.string.QUESTIONS_TITLE)).performClick()
        waitFor { shown("House rules") }
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Safety")
        click(R.id.apply_btn)
        waitFor { shown("Safety") }
        val id = J.i(stored("customCategories", "name", "Safety")!!, "id", 0)

        deleteByLongPress("Safety")
        await { store.get("customCategories", id) == null && shown("Safety") == null }
    }
}
