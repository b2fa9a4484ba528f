package com.zaltador.mrtomato.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.main.LauncherActivity
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import com.zaltador.mrtomato.ui.checklists.create_edit.ChecklistCreateEditFragment
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit.ChecklistStepCreateEditFragment
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.ChecklistStepsFragment
import com.zaltador.mrtomato.ui.checklists.execution.ChecklistExecutionFragment
import com.zaltador.mrtomato.ui.checklists.execution.submit.ChecklistSubmitFragment
import com.zaltador.mrtomato.ui.checklists.preview.ChecklistPreviewFragment
import androidx.fragment.app.FragmentManager
import com.zaltador.mrtomato.ui.more.MoreMenuFragment
import com.zaltador.mrtomato.ui.more.dialog.sub_menu.MoreSubMenuSheetDialogFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.SchedulingDashboardFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.onboarding.SchedulingOnboardingBottomSheetDialogFragment
import org.junit.Assert.assertTrue
import com.zaltador.mrtomato.ui.scheduling.availability.AvailabilityFragment
import com.zaltador.mrtomato.ui.scheduling.availability.day.AvailabilityDayFragment
import com.zaltador.mrtomato.ui.scheduling.availability.period.AvailabilityPeriodFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class ChecklistsSchedulingJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    private lateinit var activity: LauncherActivity

    private fun root(): View = activity.window.decorView

    private fun layout() {
        root().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root().layout(0, 0, 1080, 1920)
    }

    private fun textViews(v: View = root()): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shown(text: String): TextView? { layout(); return textViews().firstOrNull { it.text.toString() == text } }

    private fun openChecklists() {
        activity = TestServer.launchSignedIn()
        activity.findViewById<View>(NavigationMenuItemType.CATEGORIES.ordinal).performClick()
        val title = activity.getString(R.string.CHECKLISTS)
        fun tab() = activity.findViewById<TabLayout>(R.id.tab_layout)?.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! } }
            ?.firstOrNull { it.text == title }
        waitUntil { tab() != null }
        tab()!!.select()
    }

    private fun store() = TestServer.server!!.store()

    private fun top(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    private fun <T : View?> view(id: Int): T = top().requireView().findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    private fun menuAction(id: Int) = (view<Toolbar?>(R.id.tool_bar) ?: view<Toolbar>(R.id.toolbar)).menu.performIdentifierAction(id, 0)

    /** The RecyclerView cell that shows [text]. */
    private fun cell(text: String): View {
        var v: View = shown(text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun checklist(name: String) =
        store().all("checklists").firstOrNull { it.get("name").asString == name }

    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun listChecklistsAndDeleteOne() {
        store().put("checklists", JsonParser.parseString(
            """{"name":"Closing checklist","repeatType":1,"restaurantIds":[1],"systemAccessLevel":2,"steps":[{"id":90,"name":"Lock up"}]}""").asJsonObject)
        openChecklists()
        waitUntil { shown("Closing checklist") != null }
        assertNotNull(shown("Opening checklist"))

        cell("Closing checklist").findViewById<View>(R.id.image_view).performLongClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        dialogView().findViewById<View>(R.id.delete_view).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.delete_text_view) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_text_view).performClick()

        waitUntil { shown("Closing checklist") == null }
        assertNotNull(shown("Opening checklist"))
        assertNull(checklist("Closing checklist"))
    }

    @Test
    fun createAChecklistWithAStep() {
        openChecklists()
        waitUntil { shown("Opening checklist") != null }
        activity.findViewById<View>(R.id.floating_action_button).performClick()
        waitUntil { top() is ChecklistCreateEditFragment }
        type(R.id.title_edit_text, "Bar closing")
        view<View>(R.id.steps_items_selector_view).performClick()
        waitUntil { top() is ChecklistStepCreateEditFragment }
        type(R.id.title_edit_text, "Wipe the counter")
        type(R.id.description_edit_text, "With the blue cloth")
        menuAction(R.id.action_apply)
        waitUntil { top() is ChecklistStepsFragment && shown("Wipe the counter") != null }
        menuAction(R.id.action_apply)
        waitUntil { top() is ChecklistCreateEditFragment && view<TextView>(R.id.steps_items_selector_text_view).text == "1" }
        menuAction(R.id.action_apply)

        waitUntil { checklist("Bar closing") != null }
        waitUntil { top() !is ChecklistCreateEditFragment }
        val steps = checklist("Bar closing")!!.getAsJsonArray("steps")
        assertEquals(1, steps.size())
        assertEquals("Wipe the counter", steps[0].asJsonObject.get("name").asString)
        waitUntil { shown("Bar closing") != null }
    }

    @Test
    fun savingAChecklistWithoutNameShowsTheFieldError() {
        openChecklists()
        waitUntil { shown("Opening checklist") != null }
        val before = store().all("checklists").size
        activity.findViewById<View>(R.id.floating_action_button).performClick()
        waitUntil { top() is ChecklistCreateEditFragment }
        menuAction(R.id.action_apply)
        waitUntil { view<TextInputLayout>(R.id.title_input_layout).error != null }
        assertEquals(before, store().all("checklists").size)
    }

    private fun openPreview(name: String) {
        openChecklists()
        waitUntil { shown(name) != null }
        cell(name).findViewById<View>(R.id.image_view).performClick()
        waitUntil { top() is ChecklistPreviewFragment && shown("Check fridge temperatures") != null }
    }

    @Test
    fun previewAChecklist() {
        openPreview("Opening checklist")
        assertNotNull(shown("Opening checklist"))
        assertNotNull(shown("Unlock doors and disarm alarm"))
        assertNotNull(shown("All fridges between 1 and 4 °C"))
    }

    private fun fragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Taps the More tab, then the row [title] (and, when a section sheet opens, its row [item]). */
    private fun openMore(title: String, item: String? = null) {
        activity = TestServer.launchSignedIn()
        activity.findViewById<View>(NavigationMenuItemType.MORE.ordinal).performClick()
        waitUntil { fragments().any { it is MoreMenuFragment && it.isResumed } && shown(title) != null }
        cell(title).performClick()
        if (item == null) return
        waitUntil { fragments().any { it is MoreSubMenuSheetDialogFragment && it.view != null } }
        val sheet = fragments().first { it is MoreSubMenuSheetDialogFragment }.requireView()
        var row: View = textViews(sheet).first { it.text == item }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    @Test
    fun weeklyAvailabilityListsEveryDayAndAPeriodNeedsBothTimes() {
        openMore("Personnel management", "Scheduling")
        waitUntil { top() is SchedulingDashboardFragment && shown("Luca Bianchi") != null }
        menuAction(R.id.action_availability)
        waitUntil { top() is AvailabilityFragment && shown("Monday") != null }
        assertEquals(7, textViews().count { it.text == activity.getString(R.string.NOT_AVAILABLE) })
        cell("Monday").performClick()
        waitUntil { top() is AvailabilityDayFragment }
        view<View>(R.id.add_period_text_view).performClick()
        waitUntil { top() is AvailabilityPeriodFragment }
        menuAction(R.id.action_apply)
        waitUntil { view<TextView>(R.id.period_from_error_text_view).isShown && view<TextView>(R.id.period_to_error_text_view).isShown }
        assertTrue(top() is AvailabilityPeriodFragment)
        assertTrue(store().where("availability") { it.get("userId").asInt == 1 }.isEmpty())
    }
}
