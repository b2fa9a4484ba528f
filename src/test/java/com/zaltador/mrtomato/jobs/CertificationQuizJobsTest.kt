/*
 * Drives the app under Robolectric through certification, quiz, test-scheduling, game and practice
 * flows by clicking real views, then checks both the visible text and the JSON records in the test
 * server's store. Each test launches a signed-in activity and walks screens with the helpers,
 * seeding the store first where it needs data. A fragment counts as shown when it is the last
 * resumed instance of its type, with a view, anywhere in the fragment tree, child managers
 * included. Almost every step waits on a condition before acting, because clicks lead to loads and
 * transitions that finish later. answerAll is the shared loop that finishes whatever quiz a flow
 * has started.
 */
package com.zaltador.mrtomato.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import com.zaltador.mrtomato.ui.certification.dialogs.warning.CertificationWarningDialogFragment
import com.zaltador.mrtomato.ui.certification.edit.CertificationCreateEditFragment
import com.zaltador.mrtomato.ui.certification.edit.tests.CertificationEditTestsFragment
import com.zaltador.mrtomato.ui.certification.list.CertificationsListFragment
import com.zaltador.mrtomato.ui.dialogs.more_menu.MoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.quiz.QuizFragment
import org.robolectric.shadows.ShadowDialog
import com.zaltador.mrtomato.ui.game.UnityGameActivity
import com.zaltador.mrtomato.ui.game.dialog.GameNotificationFragmentDialog
import org.robolectric.Robolectric
import com.google.android.material.tabs.TabLayout
import com.zaltador.mrtomato.ui.test.scheduling.TestSchedulingSettingsFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.certification.result.CertificationResultFragment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import com.zaltador.mrtomato.ui.dialogs.warning.WarningDialogFragment
import com.zaltador.mrtomato.ui.quiz.quizes.custom.CustomQuestionFragment
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.QuizMultipleFragment
import com.zaltador.mrtomato.ui.quiz.quizes.parametric.QuizParametricFragment
import com.zaltador.mrtomato.ui.quiz.quizes.single.QuizSingleFragment
import com.zaltador.mrtomato.ui.test.list.TestsFragment
import com.zaltador.mrtomato.ui.test.results.TestResultsFragment
import tomato.server.J
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CertificationQuizJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    /**
     * A getter rather than a stored value, so each use asks TestServer for the store of its
     * current server; the !! throws if no server is set.
     */
    private val store get() = TestServer.server!!.store()

    /**
     * Depth-first walk in which each fragment comes before the fragments of its own child manager.
     * A nested fragment therefore appears after its host, and shown relies on that order when it
     * takes the last match.
     */
    private fun fragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Keeps fragments of type T that are resumed and have a view, and takes the last in tree
     * order. Returns null while none qualifies, which the callers' waitUntil loops retry on.
     */
    private inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().lastOrNull { it.isResumed && it.view != null }

    /**
     * Collects the text of every shown TextView under v, depth first. A ViewGroup adds only its
     * children's texts. Subclasses such as buttons and edit fields count, while views that are not
     * shown, or that sit under a hidden ancestor, add nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * Measures and lays out v at a fixed 1080 by 1920 pixels, so that a RecyclerView attaches rows
     * for its current data before its children are read.
     */
    private fun layOut(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /** The row of [recycler] that shows [text], once it is there. */
    private fun row(recycler: RecyclerView, text: String): View {
        var found: View? = null
        // layOut runs inside the wait, so each retry sees rows for data that arrived since the
        // last try. A match is the direct child of the recycler whose texts contain text exactly.
        waitUntil {
            layOut(recycler)
            found = (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { texts(it).contains(text) }
            found != null
        }
        return found!!
    }

    private fun tab(activity: FragmentActivity, title: Int) {
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Compares each menu title with the resolved string, so a resource that no item uses makes
        // first throw.
        val item = (0 until nav.menu.size()).map { nav.menu.getItem(it) }.first { it.title == activity.getString(title) }
        // Clicks the view whose id equals the menu item's id, which is how a bottom navigation
        // item is tapped from code.
        activity.findViewById<View>(item.itemId).performClick()
        shadowIdle()
    }

    /**
     * The condition is true at once, so the call does only whatever waitUntil does before its
     * first check. Callers use it after a click to let queued work run.
     */
    private fun shadowIdle() = waitUntil { true }

    /** Opens a More-menu section, and the item [item] of its sub-menu when it has one. */
    private fun more(activity: FragmentActivity, section: Int, item: Int? = null) {
        tab(activity, R.string.MORE)
        var more: com.zaltador.mrtomato.ui.more.MoreMenuFragment? = null
        // more is a var because the lambda assigns it. The wait ends as soon as the More menu
        // fragment is resumed with a view.
        waitUntil { more = shown(activity); more != null }
        row(more!!.requireView().findViewById(R.id.recycler_view), activity.getString(section)).performClick()
        // Sections without a sub-menu stop after the first click.
        if (item == null) return
        var sheet: com.zaltador.mrtomato.ui.more.dialog.sub_menu.MoreSubMenuSheetDialogFragment? = null
        // Unlike shown, this takes the first sheet in the tree and needs only its view, not a
        // resumed state.
        waitUntil { sheet = fragments(activity.supportFragmentManager).filterIsInstance<com.zaltador.mrtomato.ui.more.dialog.sub_menu.MoreSubMenuSheetDialogFragment>().firstOrNull(); sheet?.view != null }
        row(sheet!!.requireView().findViewById(R.id.recycler_view), activity.getString(item)).performClick()
        shadowIdle()
    }

    /**
     * Depth-first search for the TextView whose text equals text. A leaf that does not match fails
     * the ViewGroup cast, and runCatching turns that into null so the search moves to the next
     * child. firstNotNullOf throws when no child holds a match; a parent's runCatching absorbs
     * this, but at the top level it reaches the caller.
     */
    private fun textView(root: View, text: String): TextView =
        if (root is TextView && root.text.toString() == text) root
        else (root as ViewGroup).let { g -> (0 until g.childCount).firstNotNullOf { runCatching { textView(g.getChildAt(it), text) }.getOrNull() } }

    /**
     * Opens the Certification section of the More tab and returns its list fragment once it is
     * shown.
     */
    private fun certificationsList(activity: FragmentActivity): CertificationsListFragment {
        more(activity, R.string.MORE_MENU_SECTION_TITLE_CERTIFICATION)
        var list: CertificationsListFragment? = null
        waitUntil { list = shown(activity); list != null }
        return list!!
    }

    @Test
    fun managerDeletesACertificationAndStartsAnExam() {
        // Seeds one active certification with a single category, so the list has a row to delete.
        // Menu basics, opened later, is not seeded here, so it must already be in the store.
        store.put("certifications", J.o("name", "Wine evening", "isActive", true, "restaurants", J.arr(listOf(1)), "systemAccessLevel", 2,
            "categories", J.arr(listOf(J.o("id", 1, "name", "Starters", "type", 1)))))
        val activity = TestServer.launchSignedIn()
        val recycler = certificationsList(activity).requireView().findViewById<RecyclerView>(R.id.recycler_view)

        // A long press opens the More-menu sheet for that row. Its delete asks for confirmation in
        // a dialog reached through ShadowDialog.
        row(recycler, "Wine evening").performLongClick()
        var menu: MoreMenuBottomSheetDialogFragment? = null
        waitUntil { menu = shown(activity); menu != null }
        menu!!.requireView().findViewById<View>(R.id.delete_view).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.delete_text_view) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_text_view).performClick()
        // Waits for the store and then the list to lose the row. The list check lays out the
        // recycler on each try so that the rebound rows are the ones read.
        waitUntil { store.all("certifications").none { J.s(it, "name") == "Wine evening" } }
        waitUntil { layOut(recycler); (0 until recycler.childCount).none { texts(recycler.getChildAt(it)).contains("Wine evening") } }

        // Tapping a certification shows a warning dialog first; its next button starts the quiz.
        row(recycler, "Menu basics").performClick()
        var warning: CertificationWarningDialogFragment? = null
        waitUntil { warning = shown(activity); warning != null }
        warning!!.requireView().findViewById<View>(R.id.next_btn).performClick()
        waitUntil { shown<QuizFragment>(activity) != null }
        // The count taken before the quiz lets single() below require exactly one new quizStats
        // record from this run.
        val before = store.all("quizStats").size
        val kinds = answerAll(activity)
        waitUntil { shown<CertificationResultFragment>(activity) != null }
        val stat = store.all("quizStats").drop(before).single()
        assertEquals(1, J.i(stat, "certificationId", 0))
        assertEquals(kinds.size, J.a(stat, "answers").size())
        val correct = J.objs(J.a(stat, "answers")).count { J.b(it, "ok") }
        // The result screen must show the rounded share of correct answers: 3 correct of 4 gives
        // 75%, and 2 of 3 gives 66.67, which rounds to 67%.
        assertTrue(texts(shown<CertificationResultFragment>(activity)!!.requireView()).contains("${Math.round(100f * correct / kinds.size)}%"))
    }

    @Test
    fun managerCreatesACertificationWithChosenTests() {
        val activity = TestServer.launchSignedIn()
        certificationsList(activity).requireView().findViewById<View>(R.id.floating_action_button).performClick()
        var edit: CertificationCreateEditFragment? = null
        waitUntil { edit = shown(activity); edit != null }
        val view = edit!!.requireView()

        // Applying before anything is filled must show the test-items error.
        view.findViewById<View>(R.id.apply_btn).performClick()
        waitUntil { view.findViewById<View>(R.id.test_items_error_text).isShown }

        view.findViewById<EditText>(R.id.name_edit_text).setText("Pasta exam")
        view.findViewById<View>(R.id.test_items_selector_view).performClick()
        var tests: CertificationEditTestsFragment? = null
        waitUntil { tests = shown(activity); tests != null }
        val testsView = tests!!.requireView()
        val testsList = testsView.findViewById<RecyclerView>(R.id.recycler_view)
        // Taps the Pasta text itself, not its row. A count field then appears in the list, and the
        // count of 2 set there is what the asserts below check as two answers.
        textView(row(testsList, "Pasta"), "Pasta").performClick()
        waitUntil { layOut(testsList); testsList.findViewById<EditText>(R.id.value_text_view) != null }
        testsList.findViewById<EditText>(R.id.value_text_view).setText("2")
        // The toolbar's apply is triggered through its menu. The wait then requires the edit
        // screen's selector text to name Pasta.
        testsView.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0)
        waitUntil { shown<CertificationCreateEditFragment>(activity)?.view?.findViewById<TextView>(R.id.test_items_selector_text_view)?.text?.contains("Pasta") == true }

        shown<CertificationCreateEditFragment>(activity)!!.requireView().findViewById<View>(R.id.apply_btn).performClick()
        waitUntil { store.all("certifications").any { J.s(it, "name") == "Pasta exam" } }
        val saved = store.all("certifications").first { J.s(it, "name") == "Pasta exam" }
        // Only the chosen category is saved, and the new certification is active.
        assertEquals(listOf("Pasta"), J.objs(J.a(saved, "categories")).map { J.s(it, "name") })
        assertTrue(J.b(saved, "isActive"))
        waitUntil { shown<CertificationsListFragment>(activity) != null }
        row(shown<CertificationsListFragment>(activity)!!.requireView().findViewById(R.id.recycler_view), "Pasta exam").performClick()
        var warning: CertificationWarningDialogFragment? = null
        waitUntil { warning = shown(activity); warning != null }
        warning!!.requireView().findViewById<View>(R.id.next_btn).performClick()
        waitUntil { shown<QuizFragment>(activity) != null }
        val kinds = answerAll(activity)
        waitUntil { shown<CertificationResultFragment>(activity) != null }
        assertEquals(2, kinds.size)
        // Finds the stat by the saved certification's id, not by position, and requires two
        // answers to match the count of 2.
        assertEquals(2, J.a(store.first("quizStats") { J.i(it, "certificationId", 0) == J.i(saved, "id", 0) }, "answers").size())
    }

    /**
     * Any of the four question kinds counts when resumed. The last match in tree order is taken.
     */
    private fun question(activity: FragmentActivity): Fragment? = fragments(activity.supportFragmentManager)
        .lastOrNull { (it is QuizSingleFragment || it is QuizParametricFragment || it is QuizMultipleFragment || it is CustomQuestionFragment) && it.isResumed }

    private fun firstRow(recycler: RecyclerView): View {
        // Lays out on every try until the recycler has at least one row, then returns the row at
        // index 0.
        waitUntil { layOut(recycler); recycler.childCount > 0 }
        return recycler.getChildAt(0)
    }

    /** Answers every question the quiz shows (yes, or the first choice) until it leaves for a result screen; returns the kinds answered. */
    private fun answerAll(activity: FragmentActivity): List<String> {
        val kinds = mutableListOf<String>()
        // A quiz may open with a warning dialog instead of a question; when it does, continue
        // dismisses it.
        waitUntil { question(activity) != null || shown<WarningDialogFragment>(activity) != null }
        shown<WarningDialogFragment>(activity)?.requireView()?.findViewById<View>(R.id.continue_btn)?.performClick()
        while (true) {
            var q: Fragment? = null
            // Ends on either a resumed question or a quiz fragment that is no longer shown. In the
            // second case q stays null and the elvis returns the kinds gathered so far.
            waitUntil { q = question(activity); q != null || shown<QuizFragment>(activity) == null }
            val f = q ?: return kinds
            val v = f.requireView()
            // Records each question's fragment class name, so the list size is the number of
            // questions answered and its distinct values show which kinds came up.
            kinds += f.javaClass.simpleName
            // Single questions get yes, and parametric ones the variant button of their first row.
            // Multiple and custom questions need a choice, then check, then next once check has
            // made it visible.
            when (f) {
                is QuizSingleFragment -> v.findViewById<View>(R.id.answer_yes_view).performClick()
                is QuizParametricFragment -> firstRow(v.findViewById(R.id.recycler_view)).findViewById<View>(R.id.variant_btn).performClick()
                else -> {
                    // Custom questions keep their choices in recycler_view, and multiple ones in
                    // provided_ingredients_recycler_view.
                    firstRow(v.findViewById(if (f is CustomQuestionFragment) R.id.recycler_view else R.id.provided_ingredients_recycler_view)).performClick()
                    shadowIdle()
                    v.findViewById<View>(R.id.check_btn).performClick()
                    waitUntil { v.findViewById<View>(R.id.next_btn).isShown }
                    v.findViewById<View>(R.id.next_btn).performClick()
                }
            }
            // Advances the main looper by 200 ms per try so delayed transitions run. It waits for
            // a different instance (!==), since two questions of the same kind share a class.
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); question(activity) !== f }
        }
    }

    @Test
    fun waiterTakesACategoryTestFromTheTestTabAndSeesTheResults() {
        val activity = TestServer.launchSignedIn()
        tab(activity, R.string.TEST_SMALL)
        var tests: TestsFragment? = null
        waitUntil { tests = shown(activity); tests != null }
        val before = store.all("quizStats").size
        row(tests!!.requireView().findViewById(R.id.recycler_view), "Pasta").performClick()
        waitUntil { shown<QuizFragment>(activity) != null }

        val kinds = answerAll(activity)
        waitUntil { shown<TestResultsFragment>(activity) != null }
        val stat = store.all("quizStats").drop(before).single()
        // A category test started from the Test tab must be recorded with quizMode 2, and with one
        // answer for each question shown.
        assertEquals(2, J.i(stat, "quizMode", 0))
        assertEquals(kinds.size, J.a(stat, "answers").size())
        // More than one distinct class name means the Pasta test mixed question kinds; on failure
        // the message prints the kinds.
        assertTrue(kinds.toString(), kinds.toSet().size > 1)
        // Finishing must also add a QuizFinishedFeedItem to the feed that names the tested
        // category.
        waitUntil { store.first("feed") { J.s(it, "feedItemType") == "QuizFinishedFeedItem" } != null }
        assertEquals("Pasta", J.s(store.first("feed") { J.s(it, "feedItemType") == "QuizFinishedFeedItem" }, "menuCategoryName"))
    }

    @Test
    fun testResultsShowTheFigureOfTheTestedCategory() {
        // Starters (menu category 1) at 50 %, a figure the three questions of House rules (custom category 1) cannot give
        store.put("quizStats", J.o("userId", 1, "restaurantId", 1, "quizMode", 2, "time", System.currentTimeMillis(), "answers", J.arr(listOf(true, false)
            .map { J.o("q", "menuItem:1:$it", "ok", it, "t", System.currentTimeMillis(), "kind", "menuItemQuestions", "menuItemId", 1) })))
        val activity = TestServer.launchSignedIn()
        tab(activity, R.string.TEST_SMALL)
        var tests: TestsFragment? = null
        waitUntil { tests = shown(activity); tests != null }
        row(tests!!.requireView().findViewById(R.id.recycler_view), "House rules").performClick()
        waitUntil { shown<QuizFragment>(activity) != null }
        answerAll(activity)
        waitUntil { shown<TestResultsFragment>(activity) != null }

        // The expected figure comes from the stored answers of user 1 whose questionId is above
        // zero. For example, 2 correct of 3 gives 66.67, which rounds to 67. toInt is needed
        // because Math.round of a Double returns a Long.
        val answers = store.where("quizStats") { J.i(it, "userId", 0) == 1 }.flatMap { J.objs(J.a(it, "answers")) }.filter { J.i(it, "questionId", 0) > 0 }
        val percent = Math.round(100.0 * answers.count { J.b(it, "ok") } / answers.size).toInt()
        assertEquals(activity.getString(R.string.FORMAT_PERCENT, percent),
            shown<TestResultsFragment>(activity)!!.requireView().findViewById<TextView>(R.id.test_percent_text_view).text.toString())
    }

    @Test
    fun managerStartsTheGeneralTestFromTheTestTab() {
        val activity = TestServer.launchSignedIn()
        tab(activity, R.string.TEST_SMALL)
        var tests: TestsFragment? = null
        // The wait also requires the general test button to be enabled before the row checks below
        // run.
        waitUntil { tests = shown(activity); tests?.view?.findViewById<View>(R.id.start_general_test_btn)?.isEnabled == true }
        val cell = row(tests!!.requireView().findViewById(R.id.recycler_view), "Pasta")
        // Before any test is taken, the Pasta row must offer the tap-to-start text and keep its
        // percentage hidden.
        assertTrue(texts(cell).contains(activity.getString(R.string.TAP_TO_START_TEST)))
        assertTrue(!cell.findViewById<View>(R.id.percents_text_view).isShown)
        val before = store.all("quizStats").size
        tests!!.requireView().findViewById<View>(R.id.start_general_test_btn).performClick()
        waitUntil { shown<QuizFragment>(activity) != null }

        val kinds = answerAll(activity)
        waitUntil { shown<TestResultsFragment>(activity) != null }
        val stat = store.all("quizStats").drop(before).single()
        assertEquals(kinds.size, J.a(stat, "answers").size())
        val correct = J.objs(J.a(stat, "answers")).count { J.b(it, "ok") }
        // Formats the expected text with FORMAT_PERCENT, so the screen must match the resource's
        // wording as well as the number.
        assertEquals(activity.getString(R.string.FORMAT_PERCENT, Math.round(100f * correct / kinds.size)),
            shown<TestResultsFragment>(activity)!!.requireView().findViewById<TextView>(R.id.test_percent_text_view).text.toString())
    }

    /** The waiter's Test tab in a newly started app, once its Pasta row is there; returns the row and the general test button. */
    private fun waitersPastaRow(): Triple<FragmentActivity, View, View> {
        // Signs in with the waiter account defined in SecurityNotificationsJobsTest. Each call
        // launches a new activity, so a change made to the store between calls shows up on the
        // next screen.
        val activity = TestServer.launchSignedIn(SecurityNotificationsJobsTest.WAITER_EMAIL, SecurityNotificationsJobsTest.WAITER_PASSWORD)
        tab(activity, R.string.TEST_SMALL)
        var tests: TestsFragment? = null
        waitUntil { tests = shown(activity); tests != null }
        val pasta = row(tests!!.requireView().findViewById(R.id.recycler_view), "Pasta")
        return Triple(activity, pasta, tests!!.requireView().findViewById(R.id.start_general_test_btn))
    }

    @Test
    fun theCoverageRuleKeepsATestClosedUntilPracticeReachesIt() {
        // A coverage rule of 50% for restaurant 1. Before any practice, the row shows 0% and no
        // start text, the general button is disabled, and tapping the row opens no quiz.
        store.put("quizConstraints", J.o("restaurantId", 1, "byCoverage", J.o("isActive", true, "minCoveragePercent", 50)))
        val (activity, pasta, general) = waitersPastaRow()
        assertTrue(texts(pasta).toString(), texts(pasta).contains("0%") && !texts(pasta).contains(activity.getString(R.string.TAP_TO_START_TEST)))
        assertTrue(!general.isEnabled)
        pasta.performClick()
        shadowIdle()
        assertEquals(null, shown<QuizFragment>(activity))

        // practice that has answered every Pasta question correctly
        store.put("quizStats", J.o("userId", 2, "restaurantId", 1, "quizMode", 1, "time", System.currentTimeMillis(), "answers", J.arr((0 until 200)
            .map { J.o("q", "menuItem:3:$it", "ok", true, "t", System.currentTimeMillis(), "kind", "menuItemQuestions", "menuItemId", 3) })))
        // A fresh launch reads the changed store, so the row now offers the test and a tap opens a
        // quiz.
        val (again, open, _) = waitersPastaRow()
        assertTrue(texts(open).contains(again.getString(R.string.TAP_TO_START_TEST)))
        open.performClick()
        waitUntil { shown<QuizFragment>(again) != null }
    }

    @Test
    fun thePeriodRuleOpensTestsOnlyWithinThePeriod() {
        // The day of the month is taken in UTC. On the 15th the period covers only the 1st; on the
        // 1st it is set to start on the 2nd, so today lies outside the period either way.
        val day = java.time.LocalDate.now(java.time.ZoneOffset.UTC).dayOfMonth
        // a one-day period that ended before today
        val byDate = J.o("isActive", true, "numberOfDays", 1, "fromDayInMonth", if (day == 1) 2 else 1)
        store.put("quizConstraints", J.o("restaurantId", 1, "byDate", byDate))
        val (activity, pasta, general) = waitersPastaRow()
        assertTrue(!texts(pasta).contains(activity.getString(R.string.TAP_TO_START_TEST)) && !general.isEnabled)

        // Widens the same rule object to 40 days, longer than any month, and the next launch must
        // open both the row and the general test button.
        byDate.addProperty("numberOfDays", 40)
        val (again, open, generalOpen) = waitersPastaRow()
        assertTrue(texts(open).contains(again.getString(R.string.TAP_TO_START_TEST)) && generalOpen.isEnabled)
    }

    @Test
    fun managerSetsTheCoverageThresholdForScheduledTests() {
        val activity = TestServer.launchSignedIn()
        more(activity, R.string.MORE_MENU_SECTION_TITLE_LEARNING_SETTINGS, R.string.TEST_SCHEDULING_TITLE)
        var settings: TestSchedulingSettingsFragment? = null
        // Waits until the coverage figure reads 0 %, the starting value this test expects.
        waitUntil { settings = shown(activity); settings?.view?.findViewById<TextView>(R.id.percentage_constraint_percent_text_view)?.text == "0 %" }
        val view = settings!!.requireView()
        val tabs = view.findViewById<TabLayout>(R.id.tab_layout)
        // Clicks tab 1 and then tab 0, so tab 0 ends up selected through a real click.
        tabs.getTabAt(1)!!.view.performClick()
        tabs.getTabAt(0)!!.view.performClick()

        view.findViewById<View>(R.id.percentage_constraint_percent_view).performClick()
        var picker: PickerDialogFragment? = null
        waitUntil { picker = shown(activity); picker != null }
        val wheel = picker!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        layOut(wheel)
        // Lays out the picker wheel before and after scrolling so position 5 is bound. The
        // positive button must then make the figure 50 %, so the wheel's position 5 holds that
        // value.
        wheel.scrollToPosition(5)
        layOut(wheel)
        shadowIdle()
        picker!!.requireView().findViewById<View>(R.id.positive_button).performClick()
        waitUntil { view.findViewById<TextView>(R.id.percentage_constraint_percent_text_view).text == "50 %" }

        view.findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0)
        // Saving must store an active byCoverage rule of 50 for restaurant 1; the wait ends when
        // the screen has closed.
        waitUntil { store.first("quizConstraints") { J.i(it, "restaurantId", 0) == 1 }?.let { J.obj(it, "byCoverage") } != null }
        val coverage = J.obj(store.first("quizConstraints") { J.i(it, "restaurantId", 0) == 1 }, "byCoverage")
        assertEquals(50, J.i(coverage, "minCoveragePercent", 0))
        assertTrue(J.b(coverage, "isActive"))
        waitUntil { shown<TestSchedulingSettingsFragment>(activity) == null }

        // the date rule saved next is the one in force
        more(activity, R.string.MORE_MENU_SECTION_TITLE_LEARNING_SETTINGS, R.string.TEST_SCHEDULING_TITLE)
        // Reopening must show the saved 50 %.
        waitUntil { settings = shown(activity); settings?.view?.findViewById<TextView>(R.id.percentage_constraint_percent_text_view)?.text == "50 %" }
        // Saving with tab 1 selected must activate the date rule and deactivate the coverage rule,
        // so only one of them is in force.
        settings!!.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.view.performClick()
        settings!!.requireView().findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0)
        val rules = store.first("quizConstraints") { J.i(it, "restaurantId", 0) == 1 }
        waitUntil { J.obj(rules, "byDate")?.let { J.b(it, "isActive") } == true }
        assertTrue(!J.b(J.obj(rules, "byCoverage"), "isActive"))
    }

    @Test
    fun gamePopUpOpensTheGameWhichReportsItsUsage() {
        val activity = TestServer.launchSignedIn()
        var popUp: GameNotificationFragmentDialog? = null
        // The pop-up is not tied to a fixed step. Each round opens the certification list and
        // waits for either the pop-up or a non-empty list, then goes back when no pop-up came, and
        // tries again.
        while (popUp == null) {
            certificationsList(activity)
            waitUntil { popUp = shown(activity); popUp != null || shown<CertificationsListFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0 > 0 }
            if (popUp == null) activity.onBackPressedDispatcher.onBackPressed()
        }
        assertTrue(texts(popUp!!.requireView()).containsAll(listOf(R.string.MR_TOMATO_GAME, R.string.GAME_NOTIFICATION_DESCRIPTION, R.string.DO_NOT_SHOW_AGAIN).map { activity.getString(it) }))
        popUp!!.requireView().findViewById<View>(R.id.play_button).performClick()
        // Robolectric records the started activity instead of running it, so the test reads the
        // intent to check that it targets the game activity.
        assertEquals(UnityGameActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        val before = store.all("gameUsage").size
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { activity.findViewById<View>(R.id.bottom_navigation_view)?.isShown == true }
        // Opening the game from the More tab must also start the game activity. Building that
        // activity from the recorded intent runs it, and it must add one gameUsage record for user
        // 1.
        more(activity, R.string.MORE_MENU_SECTION_TITLE_GAME)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UnityGameActivity::class.java.name, started.component!!.className)
        Robolectric.buildActivity(UnityGameActivity::class.java, started).setup()
        waitUntil { store.all("gameUsage").size == before + 1 }
        assertEquals(1, J.i(store.all("gameUsage").last(), "userId", 0))
    }

    @Test
    fun practiceFromTheCategoriesEndsOnTheCongratulationWithTheEarnedAchievement() {
        // Seeds an active achievement for user 1; after the practice, the achievement dialog is
        // expected alongside the congratulation screen.
        store.put("achievements", J.o("userId", 1, "type", 3, "value", 1, "isActive", true, "points", 20, "date", J.now(), "time", System.currentTimeMillis()))
        val activity = TestServer.launchSignedIn()
        tab(activity, R.string.CATEGORIES)
        waitUntil { activity.findViewById<View>(R.id.take_quiz_btn)?.isShown == true }
        activity.findViewById<View>(R.id.take_quiz_btn).performClick()
        waitUntil { shown<QuizFragment>(activity) != null }
        val kinds = answerAll(activity)

        var result: com.zaltador.mrtomato.ui.congratulation.CongratulationFragment? = null
        waitUntil { result = shown(activity); result != null }
        // A local function, so each wait re-reads the store. It gathers the answers of user 1 from
        // every stat with quizMode 1.
        fun answers() = store.where("quizStats") { J.i(it, "userId", 0) == 1 && J.i(it, "quizMode", 0) == 1 }.flatMap { J.objs(J.a(it, "answers")) }
        waitUntil { answers().size == kinds.size }
        // The expected line fills CONGRATULATION_RESULT with the number of questions and the
        // number answered correctly.
        val text = activity.getString(R.string.CONGRATULATION_RESULT, kinds.size, answers().count { J.b(it, "ok") })
        waitUntil { result!!.requireView().findViewById<TextView>(R.id.resultTV).text.toString() == text }
        waitUntil { shown<com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.AchievementDialogFragment>(activity) != null }
    }
}
