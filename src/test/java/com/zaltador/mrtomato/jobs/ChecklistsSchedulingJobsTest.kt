/*
 * Drives checklist and staff-scheduling screens under Robolectric in a 360 by 640 dp, xxhdpi
 * configuration, clicking real views and checking the records in the test server's store. The
 * activity field holds whichever LauncherActivity the latest open helper launched, and top, view,
 * type and menuAction all act on the fragment in that activity's container. Text lookups lay out
 * the whole window first and see only visible TextViews; a cell is found by climbing from its text
 * to the direct child of a RecyclerView. Dashboard helpers reach today's cell by going from the
 * name column to the matching row, then to the column for today's day of the month.
 */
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
import org.junit.Assert.assertTrue
import com.zaltador.mrtomato.ui.scheduling.availability.AvailabilityFragment
import com.zaltador.mrtomato.ui.scheduling.availability.day.AvailabilityDayFragment
import com.zaltador.mrtomato.ui.scheduling.availability.period.AvailabilityPeriodFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.DialogFragment
import cn.zhouchaoyuan.excelpanel.ExcelPanel
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.checklists.statistics.details.ChecklistStatisticsDetailsFragment
import com.zaltador.mrtomato.ui.media.picker.ui.media_picker.MediaPickerFragment
import com.zaltador.mrtomato.ui.scheduling.availability.day.preview.AvailabilityDayPreviewFragment
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple.EditShiftsFragment
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.CreateEditShiftFragment
import com.zaltador.mrtomato.ui.scheduling.shift.request.ChangeRequestShiftFragment
import com.zaltador.mrtomato.ui.scheduling.shift.view.single.ViewShiftFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import java.util.TimeZone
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
            // JUnit runs this once for the class, before its first test; it has to be static,
            // hence @JvmStatic inside the companion object.
            TestServer.use()
        }
    }

    /**
     * Set by openChecklists, openMore or directly in a test; any helper called before that throws.
     */
    private lateinit var activity: LauncherActivity

    private fun root(): View = activity.window.decorView

    /**
     * 1080 by 1920 pixels equals 360 by 640 dp at xxhdpi's factor of 3, the configured size.
     * Laying out the decor view makes recyclers attach rows before text is searched.
     */
    private fun layout() {
        root().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root().layout(0, 0, 1080, 1920)
    }

    /**
     * Stops at any view that is not shown, so a hidden subtree adds nothing. TextView subclasses,
     * such as edit fields and buttons, are included.
     */
    private fun textViews(v: View = root()): List<TextView> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { textViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches the whole text exactly, after a fresh layout, and returns the first hit in
     * depth-first order.
     */
    private fun shown(text: String): TextView? { layout(); return textViews().firstOrNull { it.text.toString() == text } }

    private fun openChecklists() {
        activity = TestServer.launchSignedIn()
        // Finds the bottom navigation item by an id equal to
        // NavigationMenuItemType.CATEGORIES.ordinal.
        activity.findViewById<View>(R.id.bottom_navigation_view).findViewById<View>(NavigationMenuItemType.CATEGORIES.ordinal).performClick()
        val title = activity.getString(R.string.CHECKLISTS)
        // Returns null until the tab layout exists and holds a tab titled with the Checklists
        // string. It is called again after the wait and selected.
        fun tab() = activity.findViewById<TabLayout>(R.id.tab_layout)?.let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! } }
            ?.firstOrNull { it.text == title }
        waitUntil { tab() != null }
        tab()!!.select()
    }

    private fun store() = TestServer.server!!.store()

    /**
     * The fragment now in R.id.container; the !! throws when the container is empty.
     */
    private fun top(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * A nullable T, as menuAction and the error check use, lets a caller handle an id the screen
     * lacks.
     */
    private fun <T : View?> view(id: Int): T = top().requireView().findViewById(id)

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /**
     * Tries tool_bar first and falls back to toolbar when that view is missing.
     */
    private fun menuAction(id: Int) = (view<Toolbar?>(R.id.tool_bar) ?: view<Toolbar>(R.id.toolbar)).menu.performIdentifierAction(id, 0)

    /** The RecyclerView cell that shows [text]. */
    private fun cell(text: String): View {
        var v: View = shown(text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Null when no stored checklist has that name, which the delete test relies on.
     */
    private fun checklist(name: String) =
        store().all("checklists").firstOrNull { it.get("name").asString == name }

    /**
     * The decor view of the most recent dialog's window, so lookups cover the whole dialog.
     */
    private fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun listChecklistsAndDeleteOne() {
        store().put("checklists", JsonParser.parseString(
            """{"name":"Closing checklist","repeatType":1,"restaurantIds":[1],"systemAccessLevel":2,"steps":[{"id":90,"name":"Lock up"}]}""").asJsonObject)
        openChecklists()
        waitUntil { shown("Closing checklist") != null }
        // Opening checklist is not seeded here, so it must come from the store already, and it
        // must remain after the delete.
        assertNotNull(shown("Opening checklist"))

        // A long press on the cell's image opens a sheet. Its delete opens a second dialog holding
        // the confirm text, hence the wait for delete_text_view in the latest dialog.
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
        // The step editor opens on top. Its apply returns to the step list, whose apply returns to
        // the checklist editor showing a step count of 1, and the third apply saves.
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
        // Waits for the editor to close before reading the saved steps.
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
        // Apply with an empty title must set an error on the title layout and add no checklist;
        // the count taken before is compared.
        menuAction(R.id.action_apply)
        waitUntil { view<TextInputLayout>(R.id.title_input_layout).error != null }
        assertEquals(before, store().all("checklists").size)
    }

    private fun openPreview(name: String) {
        openChecklists()
        waitUntil { shown(name) != null }
        cell(name).findViewById<View>(R.id.image_view).performClick()
        // Waits for the text Check fridge temperatures, whatever name is passed.
        waitUntil { top() is ChecklistPreviewFragment && shown("Check fridge temperatures") != null }
    }

    @Test
    fun previewAChecklist() {
        openPreview("Opening checklist")
        assertNotNull(shown("Opening checklist"))
        assertNotNull(shown("Unlock doors and disarm alarm"))
        assertNotNull(shown("All fridges between 1 and 4 °C"))
    }

    /**
     * Depth-first: each fragment comes before the fragments of its child manager, so dialog
     * fragments opened from a screen are found too.
     */
    private fun fragments(fm: FragmentManager = activity.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Signed in as [email], taps the More tab, then the row [title] (and, when a section sheet opens, its row [item]). */
    private fun openMore(title: String, item: String? = null, email: String = TestServer.MANAGER_EMAIL, password: String = TestServer.MANAGER_PASSWORD) {
        activity = TestServer.launchSignedIn(email, password)
        activity.findViewById<View>(R.id.bottom_navigation_view).findViewById<View>(NavigationMenuItemType.MORE.ordinal).performClick()
        // Waits for a resumed More menu and a visible row titled title. When item is set, the
        // sheet is then taken as soon as it has a view.
        waitUntil { fragments().any { it is MoreMenuFragment && it.isResumed } && shown(title) != null }
        cell(title).performClick()
        if (item == null) return
        waitUntil { fragments().any { it is MoreSubMenuSheetDialogFragment && it.view != null } }
        val sheet = fragments().first { it is MoreSubMenuSheetDialogFragment }.requireView()
        // Matches the item text only within the sheet, then climbs to its RecyclerView child as
        // cell does.
        var row: View = textViews(sheet).first { it.text == item }
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    /**
     * Both values are fixed when the test instance is created. todayMs is midnight UTC of that
     * day: epoch day 1 gives 86,400,000, for example.
     */
    private val today: LocalDate = LocalDate.now(ZoneOffset.UTC)
    private val todayMs = today.toEpochDay() * 86400000

    /** A made-up employee of the seeded restaurant (password "Staff#2024"); returns the id. */
    private fun employee(first: String, last: String): Int = store().put("users", JsonParser.parseString(
        """{"email":"${first.lowercase()}@tomato.test","password":"Staff#2024","firstName":"$first","lastName":"$last","roleId":2,"restaurantId":1,"chainId":1,"language":"en"}""").asJsonObject).get("id").asInt

    /** A shift of [userId] today from [from] to [to] o'clock. */
    private fun shiftToday(userId: Int, bulkId: String, from: Int, to: Int) = store().put("shifts", JsonParser.parseString(
        """{"bulkId":"$bulkId","shiftType":3,"startDate":$todayMs,"endDate":$todayMs,"startTimeMs":${from * 3600000},"endTimeMs":${to * 3600000},"periodDays":[$todayMs],"users":[$userId],"notes":"","restaurantId":1}""").asJsonObject)

    /** More → Personnel management → Scheduling, signed in as [email] (a section with one entry opens it directly). */
    private fun openDashboard(email: String = TestServer.MANAGER_EMAIL, password: String = TestServer.MANAGER_PASSWORD) {
        // Only the manager account passes Scheduling as the item; any other account passes null,
        // so openMore stops after the section row.
        openMore("Personnel management", "Scheduling".takeIf { email == TestServer.MANAGER_EMAIL }, email, password)
        // The wait also requires a row of the existing staff to be visible, which marks the
        // dashboard as loaded.
        waitUntil { top() is SchedulingDashboardFragment && shown("Maria Rossi") != null }
    }

    /** The name cell of [name] on the dashboard, scrolled into view. */
    private fun nameCell(name: String): View {
        var i = 0
        // Scrolls the content panel one position further per try, starting at 0, and lets queued
        // work run until the name is visible.
        while (shown(name) == null) { view<ExcelPanel>(R.id.content_container).scrollVerticallyToPosition(i++); waitUntil { true } }
        var v: View = shown(name)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** The dashboard cell of [name]'s row for today (the columns are the days of the month). */
    private fun todayCell(name: String): View {
        // Goes from the name cell to its names RecyclerView, then to that recycler's parent, whose
        // child at index 1 holds the rows. The row at the name's adapter position is itself a
        // RecyclerView of days, and today sits at dayOfMonth - 1: the 15th is at position 14.
        val nameCell = nameCell(name)
        val names = nameCell.parent as RecyclerView
        val rows = (names.parent as ViewGroup).getChildAt(1) as RecyclerView
        val row = rows.findViewHolderForAdapterPosition(names.getChildAdapterPosition(nameCell))!!.itemView as RecyclerView
        return row.findViewHolderForAdapterPosition(today.dayOfMonth - 1)!!.itemView
    }

    /** Taps the view [id] in the dialog fragment that shows it. */
    private fun tapInDialog(id: Int) {
        // Searches every dialog fragment whose dialog is showing and takes the first shown view
        // with id. The same helper serves sheets and confirm dialogs opened one after another.
        fun target() = fragments().filterIsInstance<DialogFragment>().filter { it.dialog?.isShowing == true }.mapNotNull { it.view?.findViewById<View>(id) }.firstOrNull { it.isShown }
        waitUntil { target() != null }
        target()!!.performClick()
    }

    /** Answers the time picker that [field] opens with [hour] o'clock. */
    private fun pickTime(field: Int, hour: Int) {
        view<View>(field).performClick()
        // updateTime sets hour:00, and the positive button delivers it as a user choice would.
        waitUntil { (ShadowDialog.getLatestDialog() as? TimePickerDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(hour, 0); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
    }

    /**
     * Shifts whose users array contains userId.
     */
    private fun shiftsOf(userId: Int) = store().where("shifts") { it.getAsJsonArray("users").any { u -> u.asInt == userId } }

    /** Whether the shift [bulkId] no longer falls on today (a day is excluded; a bulk left with no day is removed). */
    private fun goneToday(bulkId: String) = store().first("shifts") { it.get("bulkId").asString == bulkId }
        .let { it == null || it.getAsJsonArray("excludedDays")?.any { d -> d.asLong / 86400000 == today.toEpochDay() } == true }

    @Test
    fun schedulingDashboardShowsTheWeekAndDeletesAShift() {
        shiftToday(employee("Paolo", "Neri"), "paolo-today", 9, 13)
        openDashboard()
        // A 9-to-13 shift today must show a time in today's cell. Delete, then confirm, must
        // exclude today from the shift or remove it, and the cell's time must hide.
        waitUntil { todayCell("Paolo Neri").findViewById<TextView>(R.id.time_text_view).isShown }
        todayCell("Paolo Neri").performClick()
        tapInDialog(R.id.delete_view)
        tapInDialog(R.id.positive_button)
        waitUntil { goneToday("paolo-today") }
        waitUntil { !todayCell("Paolo Neri").findViewById<TextView>(R.id.time_text_view).isShown }
    }

    @Test
    fun managerCreatesAShiftFromAnEmptyDayCell() {
        val id = employee("Elena", "Verdi")
        openDashboard()
        todayCell("Elena Verdi").performClick()
        waitUntil { top() is CreateEditShiftFragment && shown("Elena Verdi") != null }
        // Start and end are set through the time pickers, then notes. Applying returns to the
        // dashboard with one stored shift.
        pickTime(R.id.start_time_view, 8)
        pickTime(R.id.end_time_view, 12)
        type(R.id.notes_edit_text, "Breakfast service")
        view<View>(R.id.apply_btn).performClick()
        waitUntil { top() is SchedulingDashboardFragment && shiftsOf(id).isNotEmpty() }
        val shift = shiftsOf(id).single()
        assertEquals("Breakfast service", shift.get("notes").asString)
        // 8 o'clock is stored as 8 times 3,600,000, which is 28,800,000 ms.
        assertEquals(8 * 3600000L, shift.get("startTimeMs").asLong)
        waitUntil { todayCell("Elena Verdi").findViewById<TextView>(R.id.time_text_view).isShown }
    }

    /** A shift repeating on today's weekday until today is saved: the until day is included. */
    @Test
    fun managerCreatesARepeatingShiftUntilToday() {
        val id = employee("Irene", "Costa")
        openDashboard()
        todayCell("Irene Costa").performClick()
        waitUntil { top() is CreateEditShiftFragment && shown("Irene Costa") != null }
        pickTime(R.id.start_time_view, 8)
        pickTime(R.id.end_time_view, 12)
        view<View>(R.id.repeat_mode_switch).performClick()
        // The weekday chips show the first two letters of the English short name: Mon gives Mo.
        val weekday = today.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH).take(2)
        waitUntil { shown(weekday) != null }
        cell(weekday).performClick()
        view<View>(R.id.repeat_until_view).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { view<TextView>(R.id.repeat_until_text_view).text.trim() != "-" }
        view<View>(R.id.apply_btn).performClick()
        // Waiting for either outcome lets a days-validation error fail the assert at once instead
        // of waiting for a save that never comes.
        fun error() = view<TextView?>(R.id.repeat_days_error_text_view)?.text?.toString().orEmpty()
        waitUntil { shiftsOf(id).isNotEmpty() || error().isNotEmpty() }
        assertEquals("", error())
        waitUntil { top() is SchedulingDashboardFragment }
        // The until day must be stored as today's midnight UTC.
        assertEquals(todayMs, shiftsOf(id).single().get("endDate").asLong)
    }

    /** On a device whose local date is not UTC's, today's header column still shows today's (UTC) day number. */
    @Test
    fun dashboardHeaderShowsTodayInAZoneAheadOrBehindUtc() {
        // Saves the default zone and restores it in finally, because TimeZone.setDefault changes
        // the whole JVM for later tests. Before 10:00 UTC, Pago Pago at UTC-11 is still on the
        // previous day (09:00 UTC is 22:00 there). From 10:00 UTC, Kiritimati at UTC+14 is already
        // on the next day (10:00 UTC is 00:00 there).
        val zone = TimeZone.getDefault()
        // The header days carry the current UTC time, so pick a zone whose date differs from UTC's now.
        TimeZone.setDefault(TimeZone.getTimeZone(if (LocalTime.now(ZoneOffset.UTC).hour < 10) "Pacific/Pago_Pago" else "Pacific/Kiritimati"))
        try {
            openDashboard()
            // From the body, its parent's first child holds the header, whose child at index 1 is
            // the day strip. Today's cell is at the same dayOfMonth - 1 position as in todayCell.
            val body = nameCell("Maria Rossi").parent.parent as ViewGroup
            val header = ((body.parent as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(1) as RecyclerView
            val day = header.findViewHolderForAdapterPosition(today.dayOfMonth - 1)!!.itemView.findViewById<TextView>(R.id.day_of_month_text_view)
            assertEquals(today.dayOfMonth.toString(), day.text.toString())
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun managerEditsAnEmployeesShiftsOfADay() {
        val id = employee("Gianni", "Russo")
        shiftToday(id, "gianni-morning", 7, 11)
        shiftToday(id, "gianni-evening", 18, 22)
        openDashboard()
        todayCell("Gianni Russo").performClick()
        tapInDialog(R.id.edit_multiple_view)
        // Two shifts today give two rows in the edit screen. The first row is long-pressed and
        // deleted, and the test expects it to be the morning shift.
        waitUntil { top() is EditShiftsFragment && view<RecyclerView>(R.id.recycler_view).childCount == 2 }
        view<RecyclerView>(R.id.recycler_view).getChildAt(0).performLongClick()
        tapInDialog(R.id.delete_view)
        tapInDialog(R.id.positive_button)
        waitUntil { goneToday("gianni-morning") }
        waitUntil { view<RecyclerView>(R.id.recycler_view).childCount == 1 }
        // The evening shift must still fall on today.
        assertTrue(!goneToday("gianni-evening"))
    }

    @Test
    fun employeeViewsOwnShiftAndRequestsAChange() {
        val id = employee("Sara", "Conti")
        shiftToday(id, "sara-today", 12, 16)
        // Signs in as the new employee, who gets no Scheduling item, so the section row opens the
        // dashboard directly.
        openDashboard("sara@tomato.test", "Staff#2024")
        todayCell("Sara Conti").performClick()
        // 12 and 16 o'clock must show as 12:00 PM and 4:00 PM.
        waitUntil { top() is ViewShiftFragment && shown("12:00 PM") != null && shown("4:00 PM") != null }
        view<View>(R.id.request_btn).performClick()
        waitUntil { top() is ChangeRequestShiftFragment }
        type(R.id.notes_edit_text, "Can I start at one?")
        view<View>(R.id.request_btn).performClick()
        // The request is stored under the shift's bulkId, with the typed notes.
        waitUntil { store().first("shiftRequests") { it.get("bulkId")?.asString == "sara-today" } != null }
        assertEquals("Can I start at one?", store().first("shiftRequests") { it.get("bulkId")?.asString == "sara-today" }.get("notes").asString)
        waitUntil { top() is SchedulingDashboardFragment }
    }

    @Test
    fun managerPreviewsAnEmployeesAvailabilityForADay() {
        val id = employee("Marco", "Gallo")
        // weekday is today's ISO number, Monday 1 to Sunday 7, and the period runs from 9 to 15
        // o'clock in milliseconds.
        store().put("availability", JsonParser.parseString(
            """{"userId":$id,"weekday":${today.dayOfWeek.value},"availabilityType":1,"availabilityPeriods":[{"startTimeMs":${9 * 3600000},"endTimeMs":${15 * 3600000}}]}""").asJsonObject)
        openDashboard()
        // After a tap on the name cell, today's cell must gain the availability time view before
        // it is tapped.
        nameCell("Marco Gallo").performClick()
        waitUntil { todayCell("Marco Gallo").findViewById<View?>(R.id.time_text_view_availability) != null }
        todayCell("Marco Gallo").performClick()
        waitUntil { top() is AvailabilityDayPreviewFragment && shown("Marco Gallo") != null }
        // 9 to 15 o'clock must read 9:00 AM - 3:00 PM.
        assertNotNull(shown("9:00 AM - 3:00 PM"))
    }

    @Test
    fun checklistIsExecutedAndSubmittedWithANoteAndAPhoto() {
        store().put("checklists", JsonParser.parseString(
            """{"name":"Terrace checklist","repeatType":1,"restaurantIds":[1],"systemAccessLevel":2,"steps":[{"id":95,"name":"Open the parasols"},{"id":96,"name":"Dry the chairs"}]}""").asJsonObject)
        MediaStoreRows.galleryPhoto("terrace.jpg")
        openChecklists()
        waitUntil { shown("Terrace checklist") != null }
        cell("Terrace checklist").findViewById<View>(R.id.image_view).performClick()
        waitUntil { top() is ChecklistPreviewFragment && shown("Dry the chairs") != null }
        // Preview, then execution, where both steps are tapped, then submit.
        view<View>(R.id.next_btn).performClick()
        waitUntil { top() is ChecklistExecutionFragment && shown("Open the parasols") != null }
        cell("Open the parasols").performClick()
        cell("Dry the chairs").performClick()
        view<View>(R.id.next_btn).performClick()
        // The submit screen starts with one media cell, which is tapped to open the picker. Once a
        // photo is chosen there are two cells, and the session must store one media file.
        waitUntil { top() is ChecklistSubmitFragment && view<RecyclerView>(R.id.media_recycler_view).childCount == 1 }
        type(R.id.notes_edit_text, "Chairs were wet")
        view<RecyclerView>(R.id.media_recycler_view).getChildAt(0).performClick()
        waitUntil { top() is MediaPickerFragment }
        waitUntil { layout(); textViews().isNotEmpty() && top().requireView().findViewById<View>(R.id.check_view)?.isShown == true }
        // Collects visible check_view views anywhere in the picker; the first one is tapped to
        // select a photo.
        fun checks(v: View): List<View> = if (v.id == R.id.check_view && v.isShown) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { checks(v.getChildAt(it)) } else emptyList()
        checks(top().requireView()).first().performClick()
        view<View>(R.id.button_apply).performClick()
        waitUntil { top() is ChecklistSubmitFragment && view<RecyclerView>(R.id.media_recycler_view).childCount == 2 }
        view<View>(R.id.next_btn).performClick()
        // The last next_btn sits in a confirm dialog fragment.
        tapInDialog(R.id.next_btn)
        val checklistId = checklist("Terrace checklist")!!.get("id").asInt
        waitUntil { store().first("checklistSessions") { it.get("checklistId").asInt == checklistId } != null }
        val session = store().first("checklistSessions") { it.get("checklistId").asInt == checklistId }
        assertEquals("Chairs were wet", session.get("comment").asString)
        assertEquals(1, session.getAsJsonArray("mediaFiles").size())
        // Both steps were tapped, so the session stores two.
        assertEquals(2, session.getAsJsonArray("steps").size())
        waitUntil { top() !is ChecklistSubmitFragment }
    }

    @Test
    fun managerApprovesAChecklistSessionFromItsPush() {
        val checklistId = store().put("checklists", JsonParser.parseString(
            """{"name":"Delivery checklist","repeatType":1,"restaurantIds":[1],"systemAccessLevel":2,"steps":[{"id":97,"name":"Count the cases"}]}""").asJsonObject).get("id").asInt
        store().put("checklistSessions", JsonParser.parseString(
            """{"sessionId":"delivery-session","checklistId":$checklistId,"steps":[{"stepId":97,"timestampUnixUtcMs":$todayMs}],"status":1,"mediaFiles":[],"comment":"Two cases short","userId":${employee("Nina", "Ferri")},"restaurantId":1,"timestampUnixUtcMs":$todayMs,"approvalStatus":1}""").asJsonObject)
        // Signs in through the app session and blocks for the first result, so the launcher built
        // next starts with a signed-in user.
        TomatoApp.getInstance().session.signInUserWith(TestServer.MANAGER_EMAIL, TestServer.MANAGER_PASSWORD).blockingFirst()
        // The extra names the session to approve. The launcher must then open its statistics
        // details with approve and decline shown.
        activity = Robolectric.buildActivity(LauncherActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LauncherActivity::class.java)
            .putExtra("ACTION_NOTIFICATION_CHECKLIST_APPROVAL", "delivery-session")).setup().get()
        waitUntil { top() is ChecklistStatisticsDetailsFragment && shown("Two cases short") != null && view<View>(R.id.approve_btn).isShown && view<View>(R.id.decline_btn).isShown }
        view<View>(R.id.approve_btn).performClick()
        // approvalStatus must go from the seeded 1 to 2. Approved then shows and both buttons
        // hide.
        waitUntil { store().first("checklistSessions") { it.get("sessionId").asString == "delivery-session" }.get("approvalStatus").asInt == 2 }
        waitUntil { shown("Approved") != null }
        assertTrue(!view<View>(R.id.approve_btn).isShown && !view<View>(R.id.decline_btn).isShown)
    }

    @Test
    fun weeklyAvailabilitySavedWithTwoPeriods() {
        openDashboard()
        menuAction(R.id.action_availability)
        waitUntil { top() is AvailabilityFragment && shown("Monday") != null }
        // All seven weekday rows must read NOT_AVAILABLE before any period is added.
        assertEquals(7, textViews().count { it.text == activity.getString(R.string.NOT_AVAILABLE) })
        cell("Monday").performClick()
        waitUntil { top() is AvailabilityDayFragment }
        view<View>(R.id.add_period_text_view).performClick()
        waitUntil { top() is AvailabilityPeriodFragment }
        menuAction(R.id.action_apply)
        // Applying a period with no times shows both errors and stores nothing for user 1.
        waitUntil { view<TextView>(R.id.period_from_error_text_view).isShown && view<TextView>(R.id.period_to_error_text_view).isShown }
        assertTrue(store().where("availability") { it.get("userId").asInt == 1 }.isEmpty())
        pickTime(R.id.period_from_layout, 9)
        pickTime(R.id.period_to_layout, 12)
        menuAction(R.id.action_apply)
        // Each apply climbs one level: period to day, day to week, and the week's apply saves to
        // the store and returns to the dashboard.
        waitUntil { top() is AvailabilityDayFragment && view<RecyclerView>(R.id.periods_recycler_view).childCount == 1 }
        view<View>(R.id.add_period_text_view).performClick()
        waitUntil { top() is AvailabilityPeriodFragment }
        pickTime(R.id.period_from_layout, 14)
        pickTime(R.id.period_to_layout, 18)
        menuAction(R.id.action_apply)
        waitUntil { top() is AvailabilityDayFragment && view<RecyclerView>(R.id.periods_recycler_view).childCount == 2 }
        menuAction(R.id.action_apply)
        waitUntil { top() is AvailabilityFragment }
        menuAction(R.id.action_apply)
        waitUntil { store().first("availability") { it.get("userId").asInt == 1 && it.get("weekday").asInt == 1 } != null }
        val monday = store().first("availability") { it.get("userId").asInt == 1 && it.get("weekday").asInt == 1 }.getAsJsonArray("availabilityPeriods")
        // Start times 9 and 14 o'clock, in the order added, which are 32,400,000 and 50,400,000
        // ms.
        assertEquals(listOf(9 * 3600000L, 14 * 3600000L), monday.map { it.asJsonObject.get("startTimeMs").asLong })
        waitUntil { top() is SchedulingDashboardFragment }
    }

    /** On a device whose local date is not UTC's, each weekly availability row still names its own weekday. */
    @Test
    fun availabilityNamesTheWeekdaysInAZoneAheadOrBehindUtc() {
        // The same zone choice as for the header test, saved and restored around the run.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(if (LocalTime.now(ZoneOffset.UTC).hour < 10) "Pacific/Pago_Pago" else "Pacific/Kiritimati"))
        try {
            openDashboard()
            menuAction(R.id.action_availability)
            waitUntil { top() is AvailabilityFragment && shown("Monday") != null }
            // The rows must run Sunday to Saturday in day_text_view order.
            assertEquals(listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"),
                textViews().filter { it.id == R.id.day_text_view }.map { it.text.toString() })
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun checklistResultsNarrowToOneChecklistThroughTheFilterAndSubFilter() {
        val cellar = store().put("checklists", JsonParser.parseString(
            """{"name":"Cellar count","repeatType":1,"restaurantIds":[1],"systemAccessLevel":2,"steps":[{"id":91,"name":"Count the crates"}]}""").asJsonObject).get("id").asInt
        // One session each for checklist 1 and the new cellar checklist, so the list first shows
        // both and the filter must drop one.
        for (id in listOf(1, cellar)) store().put("checklistSessions", JsonParser.parseString(
            """{"sessionId":"h20-$id","checklistId":$id,"status":1,"approvalStatus":1,"userId":2,"restaurantId":1,"timestampUnixUtcMs":${System.currentTimeMillis()}}""").asJsonObject)
        openMore("Statistics", "Checklist results")
        waitUntil { top() is com.zaltador.mrtomato.ui.checklists.statistics.isolated.ChecklistStatisticsIsolatedFragment && shown("Cellar count") != null && shown("Opening checklist") != null }
        menuAction(R.id.action_filter)
        waitUntil { top() is com.zaltador.mrtomato.ui.checklists.statistics.filter.main.ChecklistStatisticsFilterFragment && shown(activity.getString(R.string.CHECKLISTS)) != null }
        // The Checklists entry opens the sub-filter, where the cellar checklist is chosen. Each
        // apply goes back one level, and the last one returns to the results.
        cell(activity.getString(R.string.CHECKLISTS)).performClick()
        waitUntil { top() is com.zaltador.mrtomato.ui.checklists.statistics.filter.subfilter.ChecklistStatisticsSubFilterFragment && shown("Cellar count") != null }
        cell("Cellar count").performClick()
        menuAction(R.id.action_apply)
        waitUntil { top() is com.zaltador.mrtomato.ui.checklists.statistics.filter.main.ChecklistStatisticsFilterFragment && shown("Cellar count") != null }
        menuAction(R.id.action_apply)

        // After filtering, each cellar session is one row, so the count of visible Cellar count
        // texts must equal the stored sessions for that checklist, and Opening checklist must
        // disappear.
        val sessions = store().where("checklistSessions") { it.get("checklistId").asInt == cellar }.size
        waitUntil { top() is com.zaltador.mrtomato.ui.checklists.statistics.isolated.ChecklistStatisticsIsolatedFragment && shown("Opening checklist") == null }
        assertEquals(sessions, textViews().count { it.text == "Cellar count" })
    }
}
