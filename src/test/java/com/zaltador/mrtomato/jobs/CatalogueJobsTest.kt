/*
 * Robolectric UI tests that drive LauncherActivity through the catalogue screens (menu and bar
 * categories, dishes, drinks, standards, custom questions and daily specials) by clicking and
 * typing into views found on screen, then check the outcome both in the view tree and in the
 * records returned by the test server's store. Lookups walk the open dialogs first and then the
 * activity, and they wait by polling through waitUntil, which turns timeouts into failures that
 * list the visible text. Each test must assign activity, through openCategories,
 * openQuestionCategories or directly, before any view helper runs, because roots reads
 * activity.window. Tests that seed records with store.put do so before the screen that lists them
 * is opened.
 */
package com.zaltador.mrtomato.jobs

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.main.LauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tomato.server.J

/**
 * Native graphics and a fixed 360x640dp xxhdpi screen set the size used for layout, which decides
 * which list rows are laid out and therefore visible to views().
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CatalogueJobsTest {

    /**
     * Runs TestServer.use() once before any test in the class.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    /**
     * Reading this before a test assigns it throws UninitializedPropertyAccessException, and
     * roots() reads it on every lookup.
     */
    private lateinit var activity: LauncherActivity
    /**
     * A getter, so store() is called again on every access; the !! throws NullPointerException if
     * TestServer.server is null.
     */
    private val store get() = TestServer.server!!.store()

    /**
     * Nullable result of store.first over collection col, with J.s(it, key) compared to value as
     * the predicate.
     */
    private fun stored(col: String, key: String, value: String): JsonObject? = store.first(col) { J.s(it, key) == value }

    /** The windows on screen: open dialogs first (latest on top), then the activity. */
    private fun roots(): List<View> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().mapNotNull { it.window?.decorView } + activity.window.decorView

    /**
     * Concatenates the shown views of every root in roots() order, so a first-match search finds a
     * dialog's view before a view with the same id or text in the activity behind it.
     */
    private fun views(): List<View> = roots().flatMap { views(it) }

    /**
     * Pre-order depth-first walk that yields a group before its children, with children in index
     * order.
     */
    private fun views(v: View): List<View> = when {
        // isShown is false when the view or any ancestor is not visible, so a hidden view drops
        // its whole subtree from the result.
        !v.isShown -> emptyList()
        v is ViewGroup -> listOf(v) + (0 until v.childCount).flatMap { views(v.getChildAt(it)) }
        else -> listOf(v)
    }

    /**
     * Requires exact equality with the whole text, and skips EditText so a field holding the same
     * words is not taken for a label; returns the first match in traversal order.
     */
    private fun shown(text: String): TextView? = views().filterIsInstance<TextView>().firstOrNull { it !is EditText && it.text.toString() == text }
    /**
     * The cast is unchecked because of erasure, so a view of another type fails only where the
     * caller uses it as T.
     */
    private fun <T : View> shown(id: Int): T? = views().firstOrNull { it.id == id } as T?
    private fun <T : View> need(id: Int): T = waitFor { shown<T>(id) }
    /**
     * Stores each non-null result in r while polling, so the found value is returned without a
     * second lookup; r is set once await returns normally.
     */
    private fun <T> waitFor(find: () -> T?): T { var r: T? = null; await { find().also { r = it } != null }; return r!! }

    /** waitUntil, naming the texts on screen when it times out. */
    private fun await(done: () -> Boolean) = try {
        // An IllegalStateException from waitUntil becomes an AssertionError carrying the texts of
        // every shown TextView and the latest toast text, with the original exception as its
        // cause.
        waitUntil(done = done)
    } catch (e: IllegalStateException) {
        // views() runs at failure time, so the message shows the screen as it was when the wait
        // gave up.
        throw AssertionError("timed out; on screen: " + views().filterIsInstance<TextView>().map { it.text } +
            "; toast: " + ShadowToast.getTextOfLatestToast(), e)
    }

    /**
     * Waits for the field to be shown, then setText replaces its whole content rather than
     * appending to it.
     */
    private fun type(id: Int, text: String) = need<EditText>(id).setText(text)
    /**
     * performClick invokes the click listener on the calling thread, so its effects are not
     * awaited here; the next lookup does the waiting.
     */
    private fun click(id: Int) = need<View>(id).performClick()
    /** The clickable part of the list row (or other view) showing [text]. */
    private fun row(text: String, long: Boolean = false): View {
        // Starts from the first shown non-editable TextView whose text equals text exactly.
        var v: View = waitFor { shown(text) }
        // Climbs while neither clickable nor long-clickable, and stops below a RecyclerView so it
        // cannot leave the row; for example, a plain label in a non-clickable container climbs up
        // to the row's item view.
        while (!v.isClickable && !v.isLongClickable && v.parent is View && v.parent !is RecyclerView) v = v.parent as View
        // Then takes the first matching view in the subtree of the stopping point, itself
        // included, so a long press can reach a long-clickable child of a clickable row; if none
        // matches, v itself is returned.
        return views(v).firstOrNull { if (long) it.isLongClickable else it.isClickable } ?: v
    }

    /**
     * performLongClick fires the long-click listener, which is how these screens open the row's
     * edit and delete actions.
     */
    private fun longPress(text: String) = row(text, long = true).performLongClick()

    /**
     * Uses the enum ordinal as the view id inside the bottom navigation view, so it depends on the
     * menu item ids matching NavigationMenuItemType's declaration order.
     */
    private fun tapTab(type: NavigationMenuItemType) =
        activity.findViewById<View>(R.id.bottom_navigation_view).findViewById<View>(type.ordinal).performClick()

    /**
     * Reaches the question categories through the More tab, the learning settings row and the row
     * titled with QUESTIONS_TITLE, in that order.
     */
    private fun openQuestionCategories() {
        activity = TestServer.launchSignedIn()
        tapTab(NavigationMenuItemType.MORE)
        row("Learning settings").performClick()
        row(activity.getString(R.string.QUESTIONS_TITLE)).performClick()
    }

    /**
     * With tab null the Categories screen stays on whichever tab it opens with.
     */
    private fun openCategories(tab: String? = null) {
        activity = TestServer.launchSignedIn()
        tapTab(NavigationMenuItemType.CATEGORIES)
        if (tab != null) {
            val tabs = need<TabLayout>(R.id.tab_layout)
            // Polls until a tab whose text equals tab exactly exists, then clicks that tab's view;
            // getTabAt is read only for indexes below tabCount.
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
        // The id is captured while the name is still Desserts so the rename and the deletion can
        // be checked by id after the name changes.
        val id = J.i(stored("menuCategories", "name", "Desserts")!!, "id", 0)

        longPress("Desserts")
        click(R.id.edit_view)
        // Waits until the editor shows the current name before replacing it, which confirms the
        // edit screen was loaded with this category.
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Desserts" }
        type(R.id.title_edit_text, "Sweets")
        click(R.id.continue_btn)
        waitFor { shown("Sweets") }
        // Checks the renamed value in the store, not only the label on screen.
        assertEquals("Sweets", store.name("menuCategories", id))

        longPress("Sweets")
        // delete_view opens the confirmation and delete_text_view confirms it; both clicks are
        // needed before anything is removed.
        click(R.id.delete_view)
        click(R.id.delete_text_view)
        // Passes only when both the stored record and the visible row are gone.
        await { store.get("menuCategories", id) == null && shown("Sweets") == null }
    }

    @Test
    fun searchFindsADishAndASpecialAndOpensThem() {
        openCategories()
        // Triggers the search menu item as if the user had selected it, without going through the
        // toolbar's views.
        need<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_search, 0)
        type(R.id.search_edit_text, "carbonara")
        row("Spaghetti carbonara").performClick()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Spaghetti carbonara" }
        click(R.id.description_title_view)
        // The description shown after expanding its section must equal the stored one for this
        // dish.
        assertEquals(J.s(stored("menuItems", "name", "Spaghetti carbonara")!!, "description"),
            need<TextView>(R.id.description_value_text_view).text.toString())

        // Back leaves the dish and returns to the search screen so a second query can be typed
        // into the same field.
        activity.onBackPressed()
        type(R.id.search_edit_text, "risotto")
        row("Truffle risotto").performClick()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Truffle risotto" }
    }

    @Test
    fun specialOpenedFromItsPushNamesWhoViewedIt() {
        // blockingFirst waits for the manager sign-in to finish before the activity is built, so
        // the launch below starts signed in.
        TomatoApp.getInstance().session.signInUserWith(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD).blockingFirst()
        // The notification extra makes the launch open a special directly; the test then expects
        // the special titled Truffle risotto.
        activity = Robolectric.buildActivity(LauncherActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LauncherActivity::class.java)
            .putExtra("ACTION_NOTIFICATION_DAILY_SPECIALS", "1")).setup().get()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Truffle risotto" }
        click(R.id.views_card_view)
        // Waits until both parts of the viewer's name are shown in the views list.
        await { shown("Maria") != null && shown("Rossi") != null }
        // single() fails unless the stored special with id 1 has exactly one view, and that view's
        // user id must be 1.
        assertEquals(1, J.i(J.obj(J.objs(J.a(store.get("dailySpecials", 1), "dailySpecialViews")).single(), "user"), "id", 0))
    }

    @Test
    fun categoryListsItsDishesAndADishIsDeleted() {
        // Seeds a dish before launching; the returned record supplies the id used for the final
        // deletion check.
        val dish = store.put("menuItems", J.o("name", "Garlic bread", "menuCategory", J.o("id", 1), "menuItemRestaurants", J.arr(listOf(1))))
        openCategories()
        row("Starters").performClick()
        waitFor { shown("Caprese salad") }
        // The category list must contain its own dishes and not dishes of other categories.
        assertNull(shown("Spaghetti carbonara"))

        longPress("Garlic bread")
        click(R.id.delete_view)
        click(R.id.delete_text_view)
        await { store.get("menuItems", J.i(dish, "id", 0)) == null && shown("Garlic bread") == null }
    }

    @Test
    fun dailySpecialsFromADishCategoryListAreListedAndAddOpensTheCreateScreen() {
        // Seeds an extra special so the list is expected to show more than the preset ones.
        store.put("dailySpecials", J.o("name", "Pumpkin gnocchi", "dailySpecialRestaurants", J.arr(listOf(1)), "systemAccessLevel", 2))
        openCategories()
        click(R.id.daily_specials_btn)
        // Every stored special must appear by name, the seeded one included.
        await { store.all("dailySpecials").all { shown(J.s(it, "name")) != null } }
        assertEquals(activity.getString(R.string.DAILY_SPECIALS), need<Toolbar>(R.id.tool_bar).title)
        click(R.id.floating_action_button)
        // The add button must open the create screen, checked by the simple class name of the
        // fragment in container.
        await { activity.supportFragmentManager.findFragmentById(R.id.container)?.javaClass?.simpleName == "SpecialCreateEditFragment" }
    }

    /** The waiter, who may read specials but not edit them, opens one from the specials list and is offered no Edit. */
    @Test
    fun waiterOpensASpecialWithoutEdit() {
        // Signs in as another user instead of the default account that launchSignedIn uses without
        // arguments.
        activity = TestServer.launchSignedIn("waiter@tomato.test", "Waiter#2024")
        tapTab(NavigationMenuItemType.CATEGORIES)
        click(R.id.daily_specials_btn)
        row("Truffle risotto").performClick()
        await { shown<TextView>(R.id.title_text_view)?.text.toString() == "Truffle risotto" }
        // No shown label may read the EDIT string once the special is open.
        assertNull(shown(activity.getString(R.string.EDIT)))
    }

    @Test
    fun dashboardShortcutListsTheDailySpecials() {
        activity = TestServer.launchSignedIn()
        tapTab(NavigationMenuItemType.DASHBOARD)
        waitFor { shown(activity.getString(R.string.DASHBOARD_MENU_ITEMS)) }
        val list = need<RecyclerView>(R.id.recycler_view)
        // The shortcut is the last item; scrolling first lets the RecyclerView lay out and bind
        // that row so views() can see it.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        row(activity.getString(R.string.DAILY_SPECIALS)).performClick()
        await { store.all("dailySpecials").all { shown(J.s(it, "name")) != null } }
    }

    @Test
    fun deletingADishThatAQuestionUsesListsTheQuestion() {
        openCategories()
        row("Starters").performClick()
        longPress("Caprese salad")
        click(R.id.delete_view)
        // Confirming the delete here must not remove the dish, because a question still uses it.
        click(R.id.delete_text_view)
        waitFor { shown("Which Caprese salad ingredient is an allergen?") }
        // The dish record stays in the store after the refusal.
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
    fun dishIsCreatedAndEditedWithAllItsParts() {
        // Prepares one gallery photo for the picker, which later supplies the item at position 0
        // of media_recycler_view.
        MediaStoreRows.galleryPhoto("gnocchi.jpg")
        openCategories()
        row("Pasta").performClick()
        waitFor { shown("Spaghetti carbonara") }
        click(R.id.floating_action_button)
        // Pressing next before a title is entered must set an error on the title layout.
        click(R.id.next_btn)
        await { shown<TextInputLayout>(R.id.title_input_layout)?.error != null }
        type(R.id.title_edit_text, "Pesto gnocchi")
        waitFor { need<RecyclerView>(R.id.media_recycler_view).getChildAt(0) }.performClick()
        click(R.id.check_view)
        click(R.id.button_apply)
        // The size dialogs reuse the title_edit_text id; roots() searches dialogs first, so type()
        // reaches the dialog's field and not the dish title behind it.
        for (size in listOf("Small", "Large")) {
            click(R.id.sizes_add_btn)
            type(R.id.title_edit_text, size)
            click(R.id.next_btn)
        }
        click(R.id.ingredients_add_btn)
        row("Basil").performClick()
        type(R.id.ingredient_weight_edit_text, "20")
        click(R.id.apply_btn)
        addProcessStep(R.id.cooking_process_view, "Boil the gnocchi")
        addProcessStep(R.id.packaging_process_view, "Fill the box")
        click(R.id.paired_with_add_btn)
        row("Barolo").performClick()
        click(R.id.see_also_view)
        row("Caprese salad").performClick()
        // Applies the see-also choice through the toolbar before next saves the dish.
        need<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0)
        click(R.id.next_btn)
        // The long press waits for the saved row, which also delays reading the store until the
        // save has landed.
        longPress("Pesto gnocchi")
        val id = J.i(stored("menuItems", "name", "Pesto gnocchi")!!, "id", 0)

        click(R.id.edit_view)
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Pesto gnocchi" }
        type(R.id.title_edit_text, "Pesto gnocchi al forno")
        // Tapping a size row opens its editor, where the same title field renames Large to Family.
        row("Large").performClick()
        type(R.id.title_edit_text, "Family")
        click(R.id.next_btn)
        waitFor { shown("Family") }
        click(R.id.next_btn)
        waitFor { shown("Pesto gnocchi al forno") }
        val dish = store.get("menuItems", id)!!
        // Sizes must keep their order, with the edited one renamed in place.
        assertEquals(listOf("Small", "Family"), J.objs(J.a(dish, "sizes")).map { J.s(it, "name") })
        assertEquals(listOf("Basil", "Boil the gnocchi", "Fill the box"),
            listOf("menuItemIngredients", "cookingSteps", "packagingSteps").map { J.s(J.objs(J.a(dish, it)).single(), "name") })
        // The wine pairing and the see-also link must point to ids 2 and 1, the ones expected for
        // the rows picked as Barolo and Caprese salad.
        assertEquals(listOf(2, 1), listOf("wineItemsPairs", "materialLinks").map { J.i(J.objs(J.a(dish, it)).single(), "id", 0) })
        assertEquals(1, J.a(dish, "images").size())
    }

    @Test
    fun barCategoryListsItsItemsAndOneIsDeleted() {
        // Seeds a wine with wineCategoryId 1 before opening the Bar tab; it is expected under Red
        // wines.
        val wine = store.put("alcoholItems", J.o("type", 1, "wineCategoryId", 1, "name", "Valpolicella", "restaurantIds", J.arr(listOf(1))))
        openCategories("Bar")
        row("Red wines").performClick()
        waitFor { shown("Chianti Classico") }
        // Items of other bar categories must not appear in this list.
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
        // The region value joins its two parts with a space in this preview.
        assertEquals("Italy Piedmont", need<TextView>(R.id.region_value_text_view).text.toString())
    }

    @Test
    fun wineSizeIsEditedAnotherDeletedAndAnExistingIngredientFound() {
        // The three sizes get ids 90, 91 and 92 through 90 + i, for Glass, Carafe and Bottle in
        // that order.
        val wine = store.put("alcoholItems", J.o("type", 1, "wineCategoryId", 1, "name", "Montepulciano", "restaurantIds", J.arr(listOf(1)),
            "sizes", J.arr(listOf("Glass", "Carafe", "Bottle").mapIndexed { i, n -> J.o("id", 90 + i, "name", n, "measurementUnitsType", 1) })))
        openRedWines()
        longPress("Montepulciano")
        click(R.id.edit_view)
        row("Carafe").performClick()
        type(R.id.title_edit_text, "Jug")
        click(R.id.next_btn)
        // Deleting a size has no confirmation step, unlike deleting a list row.
        longPress("Bottle")
        click(R.id.delete_view)
        click(R.id.ingredients_add_btn)
        // A partial, lower-case query must still find the existing ingredient.
        type(R.id.search_edit_text, "nebb")
        row("Nebbiolo grape").performClick()
        type(R.id.ingredient_percentage_edit_text, "15")
        click(R.id.apply_btn)
        // Waits for all four conditions at once: the ingredient added, the renamed size shown, and
        // the old and deleted size names gone.
        await { shown("Nebbiolo grape") != null && shown("Jug") != null && shown("Carafe") == null && shown("Bottle") == null }
        click(R.id.next_btn)
        // Polls the store because saving lands after next is clicked, not inside performClick.
        await { J.a(store.get("alcoholItems", J.i(wine, "id", 0)), "ingredients")?.size() == 1 }
        val saved = store.get("alcoholItems", J.i(wine, "id", 0))!!
        // Glass keeps its place, Carafe is stored as Jug and Bottle is gone.
        assertEquals(listOf("Glass", "Jug"), J.objs(J.a(saved, "sizes")).map { J.s(it, "name") })
        // The chosen ingredient must be the existing record with id 13 rather than a new one.
        assertEquals(13, J.i(J.objs(J.a(saved, "ingredients")).single(), "id", 0))
    }

    /**
     * Long press, delete, then confirm, for rows whose delete asks for confirmation.
     */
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
        // The id is read from the store once the row shows, before the delete removes both.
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
        // Waits for the preset category so the list has loaded before the add button is used.
        openQuestionCategories()
        waitFor { shown("House rules") }
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Safety")
        click(R.id.apply_btn)
        waitFor { shown("Safety") }
        val id = J.i(stored("customCategories", "name", "Safety")!!, "id", 0)

        deleteByLongPress("Safety")
        await { store.get("customCategories", id) == null && shown("Safety") == null }
    }

    @Test
    fun customQuestionIsCreatedWithOptionsAndAMaterialThenEditedInPlace() {
        openQuestionCategories()
        row("House rules").performClick()
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Which cheese tops the Caprese?")
        // Waits until the new question's list holds exactly two option fields; fewer means the
        // list is not bound yet.
        val options = waitFor { views(need(R.id.recycler_view)).filterIsInstance<EditText>().takeIf { it.size == 2 } }
        options[0].setText("Mozzarella")
        options[1].setText("Cheddar")
        click(R.id.apply_btn)
        // Applying with no option marked correct must show the error and leave the editor open.
        await { shown(activity.getString(R.string.ERROR_AT_LEAST_ONE_ANSWER_MUST_BE_CORRECT)) != null }
        // Turns on the first switch in the list, which belongs to the first option, so the stored
        // flags below become true then false.
        views(need(R.id.recycler_view)).first { it.id == R.id.right_answer_switch }.performClick()
        click(R.id.materials_view)
        row("Starters").performClick()
        row("Caprese salad").performClick()
        // Exactly one label may show the picked material, so a duplicate attachment fails the
        // wait.
        await { views().count { it is TextView && it.text.toString() == "Caprese salad" } == 1 }
        click(R.id.apply_btn)
        row("Which cheese tops the Caprese?").performClick()
        val question = stored("customQuestions", "name", "Which cheese tops the Caprese?")!!
        // Both questionType and menuItemId must be 1.
        assertEquals(listOf(1, 1), listOf("questionType", "menuItemId").map { J.i(question, it, 0) })
        assertEquals(listOf(true, false), J.objs(J.a(question, "customOptions")).map { J.b(it, "isCorrect") })
        // The count taken before editing shows whether the edit saves in place or adds a copy.
        val count = store.all("customQuestions").size

        need<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_edit, 0)
        // Waits until the editor has both the current title and the attached material before
        // changing the title.
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Which cheese tops the Caprese?" && shown("Caprese salad") != null }
        type(R.id.title_edit_text, "Which cheese tops a Caprese salad?")
        click(R.id.apply_btn)
        await { store.name("customQuestions", J.i(question, "id", 0)) == "Which cheese tops a Caprese salad?" }
        // An unchanged count means the edit replaced the question's name and did not create a new
        // question.
        assertEquals(count, store.all("customQuestions").size)
    }

    /** A third option left empty is marked on apply; its delete button still removes it, leaving the two filled ones. */
    @Test
    fun customQuestionOptionMarkedEmptyIsDeleted() {
        openQuestionCategories()
        row("House rules").performClick()
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Which cheese tops the Caprese?")
        val filled = waitFor { views(need(R.id.recycler_view)).filterIsInstance<EditText>().takeIf { it.size == 2 } }
        filled[0].setText("Mozzarella")
        filled[1].setText("Cheddar")
        click(R.id.add_option_btn)
        click(R.id.apply_btn)
        // The empty third option is found by its layout's error text matching ERROR_EMPTY_FIELD.
        val empty = waitFor { views(need(R.id.recycler_view)).filterIsInstance<TextInputLayout>()
            .firstOrNull { it.error == activity.getString(R.string.ERROR_EMPTY_FIELD) } }
        (empty.parent as View).findViewById<View>(R.id.delete_btn_iamage_view).performClick()
        // The remaining fields must be exactly the two filled ones, in their original order.
        await { views(need(R.id.recycler_view)).filterIsInstance<EditText>().map { it.text.toString() } == listOf("Mozzarella", "Cheddar") }
    }

    @Test
    fun standardIsListedViewedCreatedWithAnUploadedImageEditedAndDeleted() {
        // Prepares the gallery photo that the description editor's image picker then selects.
        MediaStoreRows.galleryPhoto("plating.jpg")
        openCategories("Standards")
        row("Service basics").performClick()
        waitFor { shown("Greeting guests") }
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, "Clearing plates")
        click(R.id.description_edit_button)
        click(R.id.add_image_view)
        click(R.id.check_view)
        click(R.id.button_apply)
        // The delete button on the top image shows once the picked image is attached.
        waitFor { shown<View>(R.id.delete_top_image_btn) }
        need<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0)
        click(R.id.apply_btn)
        waitFor { shown("Clearing plates") }
        val standard = stored("etiquettes", "title", "Clearing plates")!!
        // Takes the file name of the first media file stored with the standard.
        val image = J.s(J.a(standard, "mediaFiles")[0].asJsonObject, "fileName")
        // The stored description must reference that uploaded file by name.
        assertTrue(J.s(standard, "description").contains("filename=$image"))

        row("Clearing plates").performClick()
        val description = need<RecyclerView>(R.id.description_recycle_view)
        // Waits for an image view inside the description list as well as the title.
        await { description.findViewById<View>(R.id.image_view) != null && shown("Clearing plates") != null }
        activity.onBackPressed()

        longPress("Clearing plates")
        click(R.id.edit_view)
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Clearing plates" }
        type(R.id.title_edit_text, "Clearing tables")
        click(R.id.apply_btn)
        waitFor { shown("Clearing tables") }
        val id = J.i(standard, "id", 0)
        assertEquals("Clearing tables", J.s(store.get("etiquettes", id)!!, "title"))
        // Renaming must leave the description, and so its image reference, as it was.
        assertEquals(J.s(standard, "description"), J.s(store.get("etiquettes", id)!!, "description"))

        deleteByLongPress("Clearing tables")
        await { store.get("etiquettes", id) == null && shown("Clearing tables") == null }
    }

    /**
     * Waits for a known red wine so the list is loaded before callers add or long-press items.
     */
    private fun openRedWines() {
        openCategories("Bar")
        row("Red wines").performClick()
        waitFor { shown("Chianti Classico") }
    }

    /**
     * The floating action button opens the choice of item types, and fab picks one of them.
     */
    private fun addBarItem(fab: Int) {
        click(R.id.floating_action_button)
        click(fab)
    }

    /**
     * Reads each key through J.i with 0 as its third argument, returned in the order the keys are
     * given.
     */
    private fun storedInts(name: String, vararg keys: String) = stored("alcoholItems", "name", name)!!.let { o -> keys.map { J.i(o, it, 0) } }

    @Test
    fun wineBeerAndCocktailAreCreatedAndAWineEdited() {
        openRedWines()
        addBarItem(R.id.add_wine_fab)
        type(R.id.title_edit_text, "Amarone")
        type(R.id.alcohol_level_edit_text, "15.5")
        row("White").performClick()
        row("Sweet").performClick()
        click(R.id.region_view)
        val countries = need<RecyclerView>(R.id.countries_recycler_view)
        // Waits for more than two countries, so that position 2 exists before scrolling to it.
        await { (countries.adapter?.itemCount ?: 0) > 2 }
        countries.scrollToPosition(2)
        // Bordeaux shown confirms the country at position 2 has been selected before the choice is
        // confirmed.
        waitFor { shown("Bordeaux") }
        click(R.id.positive_button)
        // After confirming, the region value shows country and region separated by a comma, a
        // space and a newline.
        await { need<TextView>(R.id.region_value_text_view).text.toString() == "France, \nBordeaux" }
        click(R.id.next_btn)
        waitFor { shown("Amarone") }
        // Each listed field must hold exactly these values for the saved wine.
        assertEquals(listOf(1, 2, 4, 2, 4), storedInts("Amarone", "type", "colorType", "sugarType", "countryId", "regionId"))
        // A delta of 0.0 demands the exact stored alcohol level.
        assertEquals(15.5, J.d(stored("alcoholItems", "name", "Amarone")!!, "alcoholLevel", 0.0), 0.0)

        addBarItem(R.id.add_beer_fab)
        type(R.id.title_edit_text, "Pale ale")
        row("Ale").performClick()
        type(R.id.ibu_level_edit_text, "40")
        type(R.id.gravity_level_edit_text, "12")
        click(R.id.next_btn)
        waitFor { shown("Pale ale") }
        assertEquals(listOf(2, 1, 40, 12), storedInts("Pale ale", "type", "beerStyle", "ibu", "gravity"))

        addBarItem(R.id.add_cocktail_fab)
        type(R.id.title_edit_text, "Spritz")
        row("Long").performClick()
        row("Aperitif").performClick()
        click(R.id.next_btn)
        waitFor { shown("Spritz") }
        assertEquals(listOf(3, 2, 1), storedInts("Spritz", "type", "cocktailType", "cocktailTimeType"))

        longPress("Amarone")
        click(R.id.edit_view)
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Amarone" }
        // The edit screen must reload the saved region in the same format as on creation.
        assertEquals("France, \nBordeaux", need<TextView>(R.id.region_value_text_view).text.toString())
        type(R.id.title_edit_text, "Amarone Classico")
        row("Red").performClick()
        click(R.id.next_btn)
        waitFor { shown("Amarone Classico") }
        // Only colorType changes, while sugar, country and region stay as saved.
        assertEquals(listOf(1, 4, 2, 4), storedInts("Amarone Classico", "colorType", "sugarType", "countryId", "regionId"))
    }

    @Test
    fun strongAlcoholIsCreatedAndEdited() {
        openRedWines()
        addBarItem(R.id.add_strong_alcohol_fab)
        type(R.id.name_edit_text, "Grappa")
        type(R.id.alcohol_level_edit_text, "42")
        type(R.id.aging_edit_text, "18")
        row("Blended").performClick()
        click(R.id.country_of_production_view)
        // Scrolls the country list to position 1 before confirming; France is the value expected
        // afterwards.
        need<RecyclerView>(R.id.recycler_view).scrollToPosition(1)
        click(R.id.positive_button)
        await { need<TextView>(R.id.country_of_production_value_text_view).text.toString() == "France" }
        click(R.id.next_btn)
        waitFor { shown("Grappa") }
        assertEquals(listOf(4, 2, 18, 2), storedInts("Grappa", "type", "method", "aging", "countryId"))

        longPress("Grappa")
        click(R.id.edit_view)
        await { shown<EditText>(R.id.name_edit_text)?.text.toString() == "Grappa" }
        // The edit screen must reload the saved country.
        assertEquals("France", need<TextView>(R.id.country_of_production_value_text_view).text.toString())
        type(R.id.name_edit_text, "Grappa riserva")
        type(R.id.aging_edit_text, "24")
        click(R.id.next_btn)
        waitFor { shown("Grappa riserva") }
        // type, method and countryId stay the same while aging becomes 24.
        assertEquals(listOf(4, 2, 24, 2), storedInts("Grappa riserva", "type", "method", "aging", "countryId"))
    }

    /** Drink editor → a process (cooking or packaging) → a new step titled [title] → back with the steps applied. */
    private fun addProcessStep(process: Int, title: String) {
        // Opens the process screen, adds a step with its title in its own editor, waits for it in
        // the list, then applies through the toolbar whose id here is toolbar rather than
        // tool_bar.
        click(process)
        click(R.id.floating_action_button)
        type(R.id.title_edit_text, title)
        click(R.id.apply_btn)
        waitFor { shown(title) }
        need<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_apply, 0)
    }

    @Test
    fun barDrinkIsCreatedWithProcessStepsAndEdited() {
        openRedWines()
        addBarItem(R.id.add_other_fab)
        type(R.id.title_edit_text, "Lemonade")
        addProcessStep(R.id.cooking_process_view, "Squeeze lemons")
        // The editor must summarise the added cooking process as one step.
        await { shown<TextView>(R.id.cooking_process_value_text_view)?.text.toString() == "1 step" }
        click(R.id.next_btn)
        waitFor { shown("Lemonade") }
        val drink = stored("alcoholItems", "name", "Lemonade")!!
        // The new drink is stored with type 5.
        assertEquals(5, J.i(drink, "type", 0))
        assertEquals("Squeeze lemons", J.s(J.a(drink, "cookingSteps")[0].asJsonObject, "name"))

        longPress("Lemonade")
        click(R.id.edit_view)
        await { shown<EditText>(R.id.title_edit_text)?.text.toString() == "Lemonade" }
        type(R.id.title_edit_text, "Pink lemonade")
        addProcessStep(R.id.packaging_process_view, "Pour over ice")
        click(R.id.next_btn)
        waitFor { shown("Pink lemonade") }
        val edited = store.get("alcoholItems", J.i(drink, "id", 0))!!
        // Editing adds a packaging step while keeping the single existing cooking step.
        assertEquals(listOf("Squeeze lemons", "Pour over ice"),
            listOf("cookingSteps", "packagingSteps").map { J.s(J.a(edited, it).single().asJsonObject, "name") })
    }
}
