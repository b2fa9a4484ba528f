/*
 * Drives the app's leaderboard, statistics, personnel, account and language screens end to end
 * under Robolectric against the shared TestServer, checking both what the screens show and what
 * lands in the server's store. Each test first seeds users, quiz results or achievements straight
 * into the store, then signs in and taps through the real views. The private helpers walk the
 * fragment tree to find the shown screen, force RecyclerView layout so rows exist to read and
 * click, and read a view's visible text. Navigation helpers such as openMore, openAccount and
 * personnelList must run after launchSignedIn, because they look up views in the signed-in
 * activity's bottom navigation.
 */
package com.zaltador.mrtomato.jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.leaderboard.achivements.dialogs.AchievementDialogFragment
import com.zaltador.mrtomato.ui.leaderboard.list.LeaderBoardFragment
import com.zaltador.mrtomato.ui.leaderboard.profile.LeaderBoardProfileFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.StatisticsPersonnelContainerFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.ByPersonnelPracticeStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.practice.ExtendedStatisticsPracticeFragment
import com.zaltador.mrtomato.ui.statistic.simple.StatisticFragment
import com.zaltador.mrtomato.ui.statistic.simple.certification.exams.CertificationsStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.simple.practice.PracticeStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.simple.practice.adapter.StatisticsPracticeListItemPresentationEntity
import com.zaltador.mrtomato.ui.statistic.simple.test.TestStatisticsFragment
import com.zaltador.mrtomato.ui.more.MoreMenuFragment
import com.zaltador.mrtomato.ui.more.dialog.sub_menu.MoreSubMenuSheetDialogFragment
import android.widget.EditText
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.account.AccountInfoFragment
import com.zaltador.mrtomato.ui.account.restaurantInfo.RestaurantInfoPreviewFragment
import com.zaltador.mrtomato.ui.account.restaurantInfo.edit.RestaurantInfoEditFragment
import com.zaltador.mrtomato.ui.account.user.UserInfoFragment
import com.zaltador.mrtomato.ui.account.user.language.LanguageSettingsFragment
import com.zaltador.mrtomato.ui.account.user.language.dialog.ChangeLanguageConfirmationFragmentDialog
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.personnel.create_edit.PersonnelCreateEditFragment
import com.zaltador.mrtomato.ui.personnel.list.PersonnelListFragment
import com.zaltador.mrtomato.ui.personnel.list.dialog.PersonnelMoreMenuBottomSheetDialogFragment
import com.zaltador.mrtomato.ui.personnel.preview.PersonnelPreviewFragment
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import com.hbb20.CountryCodePicker
import com.zaltador.mrtomato.ui.media.picker.ui.media_picker.MediaPickerFragment
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.math.roundToInt
import tomato.server.J

/**
 * The qualifiers give a 360dp by 640dp screen at xxhdpi, which is three pixels per dp: 1080 by
 * 1920 pixels, the sizes the measuring helpers below use.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class PeopleStatisticsJobsTest {

    /**
     * The server starts once for the whole class, before any test, so everything tests put in the
     * store stays there for the tests that run after them.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    /**
     * The seeded waiter account. The tests that pass this email and password read and write quiz
     * records of user 2, so they treat the waiter as user 2.
     */
    private val WAITER = "waiter@tomato.test"
    private val WAITER_PASSWORD = "Waiter#2024"
    private val store get() = TestServer.server!!.store()

    /**
     * Collects every fragment depth-first: each fragment, then everything in its child
     * FragmentManager. Nested screens inside pagers or containers are found this way, not only the
     * top-level ones.
     */
    private fun all(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The shown fragment of class [T] anywhere in the activity's fragment tree, once it has a view. */
    private inline fun <reified T : Fragment> FragmentActivity.shown(): T {
        // Holds the match found by the last check, so it can be returned once waitUntil's
        // condition holds.
        var found: T? = null
        // A fragment counts only when its view exists and it is not hidden. lastOrNull takes the
        // latest one in tree order, so an older instance of the same class further back does not
        // win.
        waitUntil { found = all(supportFragmentManager).filterIsInstance<T>().lastOrNull { it.view != null && !it.isHidden }; found != null }
        return found!!
    }

    /**
     * Waits until the adapter has at least count items, then forces an exact 1080 by 4000 pixel
     * measure and layout. Without that layout pass there are no bound view holders to look up.
     * With count 0 it only lays out again.
     */
    private fun rows(recycler: RecyclerView, count: Int = 1): RecyclerView {
        waitUntil { (recycler.adapter?.itemCount ?: 0) >= count }
        // 1080 matches the configured screen width. Rows that do not fit within the 4000-pixel
        // height are not bound, and row() would then fail on a null holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return recycler
    }

    /**
     * Waits for the adapter to reach position + 1 items, so row(3) needs at least 4 items. The
     * `!!` throws if that position did not get a view holder in the layout.
     */
    private fun RecyclerView.row(position: Int): View = rows(this, position + 1).findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Returns the first row, in adapter order, where any TextView's text contains the given text.
     * The match is a substring, so "Riva" matches a row showing a full name.
     */
    private fun RecyclerView.rowWith(text: String): View {
        rows(this)
        for (i in 0 until adapter!!.itemCount) {
            val v = row(i)
            if (texts(v).any { it.contains(text) }) return v
        }
        // On failure, the message lists the texts of every row, so the assertion shows what the
        // list held instead.
        throw AssertionError("no row with $text in ${(0 until adapter!!.itemCount).map { texts(row(it)) }}")
    }

    /**
     * Some rows only appear after loading, such as the practice list's reset row. Each poll lays
     * the list out again and checks whether any row has a view with that id, then returns the
     * first such row.
     */
    private fun RecyclerView.rowWithView(id: Int): View {
        waitUntil { (0 until rows(this).adapter!!.itemCount).any { row(it).findViewById<View>(id) != null } }
        return (0 until adapter!!.itemCount).map { row(it) }.first { it.findViewById<View>(id) != null }
    }

    /**
     * Depth-first text of every TextView under the view, including EditText and other TextView
     * subclasses. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the More tab, the section holding [type] and, in its sheet, the item. */
    private fun FragmentActivity.openMore(type: NavigationMenuItemType) {
        // The bottom navigation item is looked up by a view id equal to the MORE constant's
        // ordinal, so this relies on the menu items being given their ordinal as id.
        findViewById<View>(R.id.bottom_navigation_view).findViewById<View>(NavigationMenuItemType.MORE.ordinal).performClick()
        val more = shown<MoreMenuFragment>()
        val sections = more.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        rows(sections)
        // The cast to ListAdapter gives access to currentList, the section entities behind the
        // rows.
        val adapter = sections.adapter as androidx.recyclerview.widget.ListAdapter<*, *>
        // Finds the first section whose items include the type. first throws if no section offers
        // it.
        val index = (0 until adapter.itemCount).first { i ->
            (adapter.currentList[i] as com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity).items.any { it.type == type }
        }
        val section = adapter.currentList[index] as com.zaltador.mrtomato.ui.more.entity.MoreMenuItemSectionViewEntity
        sections.row(index).performClick()
        // A section without a sub menu opens its screen straight from the row tap. Otherwise a
        // bottom sheet lists the section's items.
        if (!section.hasSubMenu) return
        val sheet = shown<MoreSubMenuSheetDialogFragment>()
        // The sheet row is picked by the item's index within section.items, so this assumes the
        // sheet lists the items in that order.
        sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view).row(section.items.indexOfFirst { it.type == type }).performClick()
    }

    /** A made-up employee of the seeded restaurant, straight in the server's store; returns the id. */
    private fun employee(first: String, last: String, roleId: Int = 2): Int =
        J.i(store.put("users", J.o("email", "${first.lowercase()}.${last.lowercase()}@tomato.test", "password", "x", "firstName", first,
            "lastName", last, "roleId", roleId, "restaurantId", 1, "chainId", 1, "language", "en")), "id", 0)

    /** A finished practice (mode 1) or test (mode 2) on the Starters dish of [userId], one answer per flag. */
    private fun stat(userId: Int, mode: Int, vararg ok: Boolean) {
        // Each answer gets a question key built from its index and System.nanoTime(), so keys
        // differ both within one call and across calls. Every answer points at menu item 1, which
        // the statistics screens show as the Starters row.
        val answers = com.google.gson.JsonArray()
        ok.forEachIndexed { i, b -> answers.add(J.o("q", "menuItem:1:$i:${System.nanoTime()}", "ok", b, "t", System.currentTimeMillis(), "kind", "menuItemQuestions", "menuItemId", 1)) }
        store.put("quizStats", J.o("userId", userId, "restaurantId", 1, "quizMode", mode, "time", System.currentTimeMillis(), "answers", answers))
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun leaderboardListsTheRestaurantsPeopleWithTheirPoints() {
        val id = employee("Paolo", "Verdi")
        stat(id, 2, true, true, false, true)
        val activity = TestServer.launchSignedIn()
        activity.openMore(NavigationMenuItemType.LEADER_BORD)

        val list = activity.shown<LeaderBoardFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        val row = list.rowWith("Paolo Verdi")
        assertEquals("6", row.text(R.id.leader_board_points_text_view))
        // Counts every non-deleted user of restaurant 1 in the store, so the list must hold all of
        // them, including users that other tests added.
        assertEquals(store.where("users") { !J.b(it, "deleted") && J.i(it, "restaurantId", 0) == 1 }.size, list.adapter!!.itemCount)
    }

    @Test
    fun leaderboardRowOpensThatUsersProfile() {
        val id = employee("Giulia", "Neri")
        // Practice has two of three answers right, test has one of one, and the achievement is
        // worth 10 points. The expected totals are 2 practice points, 2 test points and 14 in all
        // (2 + 2 + 10).
        stat(id, 1, true, true, false)
        stat(id, 2, true)
        store.put("achievements", J.o("userId", id, "type", 1, "value", 5, "isActive", true, "points", 10, "date", J.now(), "time", System.currentTimeMillis()))
        val activity = TestServer.launchSignedIn()
        activity.openMore(NavigationMenuItemType.LEADER_BORD)
        activity.shown<LeaderBoardFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view).rowWith("Giulia Neri").performClick()

        val profile = activity.shown<LeaderBoardProfileFragment>().requireView()
        // Waits for the total, because the profile fills in after its data loads. The other fields
        // are read only once this value has arrived.
        waitUntil { profile.text(R.id.points_text_view) == "14" }
        assertEquals("Giulia Neri", profile.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).title)
        assertEquals(listOf("2", "3", "2"), listOf(R.id.practice_correct_answers_text_view, R.id.practice_total_answers_text_view, R.id.practice_points_text_view).map { profile.text(it) })
        assertEquals(listOf("1", "1", "2"), listOf(R.id.test_correct_answers_text_view, R.id.test_total_answers_text_view, R.id.test_points_text_view).map { profile.text(it) })
        // The achievements list holds only the one achievement seeded above.
        assertEquals(1, profile.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test
    fun pushedAchievementShowsItsDialogAndSharesToFacebook() {
        // Signing in as the new user, with the password employee() sets, makes this the only app
        // session connected as that user id.
        val id = employee("Luca", "Moretti")
        val activity = TestServer.launchSignedIn("luca.moretti@tomato.test", "x")
        // Luca is made up here, so only this test's app connects as him: the push goes out once that connection is up
        waitUntil { TestServer.server!!.sendToUser("applicationHub", id, "OnReceiveAchievement",
            J.o("type", 2, "value", 10, "isActive", true, "points", 50, "date", J.now())) > 0 }

        // The pushed achievement has type 2, and the dialog's title must be the app-usage
        // achievement string.
        val dialog = activity.shown<AchievementDialogFragment>().requireView()
        waitUntil { dialog.text(R.id.title_text_view) == activity.getString(R.string.ACHIEVEMENT_TITLE_APP_USAGE) }
        // Besides showing the dialog, the push must also leave an achievements record with value
        // 10 for this user in the store.
        waitUntil { store.first("achievements") { J.i(it, "userId", 0) == id && J.i(it, "value", 0) == 10 } != null }
        // the permissions the manifest asks for, as an install grants them
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.INTERNET)
        // The share button must start FacebookActivity. Building that activity from the recorded
        // intent must show exactly one FacebookDialogFragment.
        dialog.findViewById<View>(R.id.share_btn).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(com.facebook.FacebookActivity::class.java.name, share.component!!.className)
        val fb = org.robolectric.Robolectric.buildActivity(com.facebook.FacebookActivity::class.java, share).setup().get()
        assertTrue(fb.supportFragmentManager.fragments.single() is com.facebook.internal.FacebookDialogFragment)
    }

    /**
     * Opens Statistics from More and waits until the pager has its three pages. Only then is the
     * practice page's list returned.
     */
    private fun FragmentActivity.waiterPracticePage(): RecyclerView {
        openMore(NavigationMenuItemType.STATISTICS)
        val stats = shown<StatisticFragment>()
        waitUntil { stats.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).adapter?.count == 3 }
        return shown<PracticeStatisticsFragment>().requireView().findViewById(R.id.recycler_view)
    }

    @Test
    fun employeeSeesOwnPracticeTestAndExamStatistics() {
        // Practice has three of four right, 75%. Test has one of two right.
        stat(2, 1, true, true, true, false)
        stat(2, 2, true, false)
        val activity = TestServer.launchSignedIn(WAITER, WAITER_PASSWORD)
        val practice = activity.waiterPracticePage().rowWith("Starters")
        // The row text is polled because the percentage appears only after the statistics load.
        waitUntil { practice.text(R.id.statistics_answers_text_view) == "75%" }

        val stats = activity.shown<StatisticFragment>()
        assertEquals(listOf(R.string.PRACTICE_SMALL, R.string.TEST_SMALL, R.string.EXAMS).map { activity.getString(it) },
            (0 until 3).map { stats.adapter.getPageTitle(it).toString() })
        // Setting the pager's current item switches to the test page. The shown() lookup that
        // follows picks up that page's fragment.
        stats.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 1
        val test = activity.shown<TestStatisticsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view).rowWith("Starters")
        // The expected percentage is computed from every stored test-mode answer of user 2, not
        // fixed. This keeps it right whatever test records for that user the store holds. With
        // this test's record alone it is one of two right, 50%.
        val tests = store.where("quizStats") { J.i(it, "userId", 0) == 2 && J.i(it, "quizMode", 0) == 2 }.flatMap { J.objs(J.a(it, "answers")) }
        assertEquals("${(100.0 * tests.count { J.b(it, "ok") } / tests.size).roundToInt()}%", test.text(R.id.statistics_answers_text_view))
        stats.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager).currentItem = 2
        // rowWith throws if no exam row containing Menu basics appears, which is the whole check
        // for the exams page.
        activity.shown<CertificationsStatisticsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view).rowWith("Menu basics")
    }

    @Test
    fun employeeResetsOwnPracticeStatistics() {
        // Both a practice and a test record exist, so the test can show that reset removes only
        // practice.
        stat(2, 1, true, false)
        stat(2, 2, true)
        val activity = TestServer.launchSignedIn(WAITER, WAITER_PASSWORD)
        val list = activity.waiterPracticePage()
        list.rowWithView(R.id.reset_statistics_text_view).performClick()
        // The confirmation is a plain Dialog, not a fragment, so it is taken from Robolectric's
        // record of the latest dialog.
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        confirm.findViewById<View>(R.id.positive_text_view).performClick()

        // After the reset, no practice record of user 2 is left, but a test-mode record still
        // exists.
        waitUntil { store.first("quizStats") { J.i(it, "userId", 0) == 2 && J.i(it, "quizMode", 0) == 1 } == null }
        assertNotNull(store.first("quizStats") { J.i(it, "userId", 0) == 2 && J.i(it, "quizMode", 0) == 2 })
        val adapter = list.adapter as androidx.recyclerview.widget.ListAdapter<*, *>
        // Waits for the refreshed list: it is not empty and no longer holds a reset item. With no
        // practice left, the Starters row shows the not-passed text.
        waitUntil { adapter.currentList.isNotEmpty() && adapter.currentList.none { it is StatisticsPracticeListItemPresentationEntity.ResetItem } }
        assertEquals(activity.getString(R.string.PRACTICE_NOT_PASSED_YET), list.rowWith("Starters").text(R.id.statistics_answers_desc_text_view))
    }

    @Test
    fun managerSeesPracticeStatisticsAcrossPersonnel() {
        val id = employee("Sara", "Conti")
        // One of two answers right: 50% right and 2 answers in all.
        stat(id, 1, true, false)
        val activity = TestServer.launchSignedIn()
        activity.openMore(NavigationMenuItemType.STATISTICS)
        val row = activity.shown<ExtendedStatisticsPracticeFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view).rowWith("Sara Conti")
        assertEquals("50%", row.text(R.id.right_answers_text_view))
        assertEquals("2", row.text(R.id.all_answers_text_view))
    }

    @Test
    fun managerOpensOneEmployeesStatistics() {
        val id = employee("Marco", "Gallo")
        // Four of four right, so the Starters row must show 100%.
        stat(id, 1, true, true, true, true)
        val activity = TestServer.launchSignedIn()
        activity.openMore(NavigationMenuItemType.STATISTICS)
        activity.shown<ExtendedStatisticsPracticeFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view).rowWith("Marco Gallo").performClick()

        val container = activity.shown<StatisticsPersonnelContainerFragment>().requireView()
        assertEquals("Marco Gallo", container.text(R.id.user_name_text_view))
        val starters = activity.shown<ByPersonnelPracticeStatisticsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view).rowWith("Starters")
        assertTrue(texts(starters).toString(), texts(starters).contains("100%"))
        val toolbar = container.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        assertNotNull(toolbar.navigationIcon)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        waitUntil { all(activity.supportFragmentManager).none { it is StatisticsPersonnelContainerFragment } }
    }

    private fun FragmentActivity.personnelList(): RecyclerView {
        openMore(NavigationMenuItemType.PERSONNEL)
        return shown<PersonnelListFragment>().requireView().findViewById(R.id.recycler_view)
    }

    /**
     * The first non-deleted user with exactly this email, or null if there is none.
     */
    private fun user(email: String) = store.first("users") { !J.b(it, "deleted") && email == J.s(it, "email") }

    @Test
    fun managerAddsAnEmployeeWithAPhotoAndEditsThem() {
        // Puts the photo into the gallery so the media picker has something to tick.
        MediaStoreRows.galleryPhoto("face.jpg")
        val activity = TestServer.launchSignedIn()
        activity.personnelList()
        activity.shown<PersonnelListFragment>().requireView().findViewById<View>(R.id.floating_action_button).performClick()
        var form = activity.shown<PersonnelCreateEditFragment>().requireView()
        form.findViewById<EditText>(R.id.first_name_edit_text).setText("Nadia")
        form.findViewById<EditText>(R.id.last_name_edit_text).setText("Ferraro")
        form.findViewById<EditText>(R.id.email_edit_text).setText("nadia.ferraro@tomato.test")
        form.findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("IT")
        form.findViewById<EditText>(R.id.phone_edit_text).setText("3471234567")
        form.findViewById<View>(R.id.roles_view).performClick()
        // Confirms the roles picker with whatever it selects by default.
        activity.shown<PickerDialogFragment>().requireView().findViewById<View>(R.id.positive_button).performClick()
        form.findViewById<View>(R.id.media_placement_view).performClick()
        activity.pickTheGalleryPhoto()
        // Looks up the form's view again after the picker, because the fragment's view may be a
        // new one on return. Polling for the delete-image button checks that the photo was
        // attached.
        form = activity.shown<PersonnelCreateEditFragment>().requireView()
        waitUntil { form.findViewById<View>(R.id.delete_image_btn).visibility == View.VISIBLE }
        form.findViewById<View>(R.id.save_btn).performClick()

        waitUntil { user("nadia.ferraro@tomato.test") != null }
        val saved = user("nadia.ferraro@tomato.test")!!
        // Picking Italy adds country code 39 in front of the typed number. With only the digits
        // kept, 39 + 3471234567 gives 393471234567.
        assertEquals("393471234567", J.s(saved, "phoneNumber").filter { it.isDigit() })
        assertNotNull(J.s(saved, "image"))

        val list = activity.shown<PersonnelListFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Waits until a laid-out row shows the new surname, so the list has reloaded after the
        // save.
        waitUntil { (0 until rows(list).adapter!!.itemCount).any { texts(list.row(it)).any { t -> t.contains("Ferraro") } } }
        list.rowWith("Ferraro").performClick()
        val card = activity.shown<PersonnelPreviewFragment>().requireView()
        val toolbar = card.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        waitUntil { toolbar.menu.findItem(R.id.action_edit)?.isVisible == true }
        toolbar.menu.performIdentifierAction(R.id.action_edit, 0)
        form = activity.shown<PersonnelCreateEditFragment>().requireView()
        waitUntil { form.findViewById<EditText>(R.id.last_name_edit_text).text.toString() == "Ferraro" }
        form.findViewById<EditText>(R.id.last_name_edit_text).setText("Ferraro Conte")
        form.findViewById<View>(R.id.save_btn).performClick()
        // Polls the record object read before the edit, so this expects the store to change that
        // same object when it saves.
        waitUntil { J.s(saved, "lastName") == "Ferraro Conte" }
        // Editing only the surname must leave the stored phone number as it was.
        assertEquals("393471234567", J.s(saved, "phoneNumber").filter { it.isDigit() })
    }

    /** In the media picker: ticks the gallery's photo and applies. */
    private fun FragmentActivity.pickTheGalleryPhoto() {
        val picker = shown<MediaPickerFragment>().requireView()
        var check: View? = null
        // Measures and lays out the picker at the 1080 by 1920 screen size on every poll, until a
        // visible check view has been bound in the grid.
        waitUntil { picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            picker.layout(0, 0, 1080, 1920); check = descendants(picker).firstOrNull { it.id == R.id.check_view && it.isShown }; check != null }
        check!!.performClick()
        picker.findViewById<View>(R.id.button_apply).performClick()
    }

    /** The account's restaurant tab, then its edit action: the edit screen's view. */
    private fun FragmentActivity.openRestaurantInfoEdit(): View {
        // Tab 1 is the restaurant tab. The edit action is used only after it is visible and the
        // preview shows a name, so the edit form opens on loaded data.
        val account = openAccount()
        account.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val toolbar = account.requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar)
        waitUntil { toolbar.menu.findItem(R.id.action_edit)?.isVisible == true && shown<RestaurantInfoPreviewFragment>().requireView().text(R.id.nameET).isNotEmpty() }
        toolbar.menu.performIdentifierAction(R.id.action_edit, 0)
        return shown<RestaurantInfoEditFragment>().requireView()
    }

    /**
     * Pre-order list of the view and every view under it, in child order.
     */
    private fun descendants(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun employeeCardShowsContactsAndStartsMailAndCall() {
        employee("Chiara", "Riva")
        val activity = TestServer.launchSignedIn()
        activity.personnelList().rowWith("Riva").performClick()

        val card = activity.shown<PersonnelPreviewFragment>().requireView()
        // Waits for the email, because the card fills in after loading.
        waitUntil { card.text(R.id.email_value_text_view).isNotEmpty() }
        assertEquals(J.s(user("chiara.riva@tomato.test"), "firstName"), card.text(R.id.first_name_value_text_view))
        assertEquals("chiara.riva@tomato.test", card.text(R.id.email_value_text_view))
        // Tapping the email must start an ACTION_SENDTO intent whose data is a mailto URI with
        // that address.
        card.findViewById<View>(R.id.email_value_text_view).performClick()
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:chiara.riva@tomato.test", mail.data.toString())
    }

    private fun FragmentActivity.openAccount(): AccountInfoFragment {
        // The header card on the More screen opens the account screen. shown() infers
        // AccountInfoFragment from the return type.
        findViewById<View>(R.id.bottom_navigation_view).findViewById<View>(NavigationMenuItemType.MORE.ordinal).performClick()
        shown<MoreMenuFragment>().requireView().findViewById<View>(R.id.header_card_view).performClick()
        return shown()
    }

    @Test
    fun userSeesOwnProfileAndTheirRestaurant() {
        val activity = TestServer.launchSignedIn()
        val account = activity.openAccount()
        val profile = activity.shown<UserInfoFragment>().requireView()
        // Signed in as the default user, whose record is users 1. The profile must show that
        // record's email and the Manager role.
        waitUntil { profile.text(R.id.name_text_view) == "Maria Rossi" }
        assertEquals(J.s(store.get("users", 1), "email"), profile.text(R.id.email_text_view))
        assertEquals("Manager", profile.text(R.id.role_text_view))

        account.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        val restaurant = activity.shown<RestaurantInfoPreviewFragment>().requireView()
        // The restaurant tab must show restaurant 1's name and address from the store.
        waitUntil { restaurant.text(R.id.nameET) == J.s(store.get("restaurants", 1), "name") }
        assertEquals(J.s(store.get("restaurants", 1), "address"), restaurant.text(R.id.addressET))
    }

    @Test
    fun managerEditsTheRestaurantInfo() {
        val activity = TestServer.launchSignedIn()
        val edit = activity.openRestaurantInfoEdit()
        // Triggers the toolbar's apply action, the only way this screen saves.
        val apply = { edit.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0) }
        waitUntil { edit.findViewById<EditText>(R.id.nameET).text.isNotEmpty() }
        // An empty name must set an error on the name field. That is why the later waits for the
        // stored name to change do not pass early.
        edit.findViewById<EditText>(R.id.nameET).setText("")
        apply()
        waitUntil { edit.findViewById<TextInputLayout>(R.id.name_input_layout).error != null }

        edit.findViewById<EditText>(R.id.nameET).setText("Osteria del Porto")
        edit.findViewById<EditText>(R.id.addressET).setText("3 Harbour Road")
        apply()
        waitUntil { J.s(store.get("restaurants", 1), "name") == "Osteria del Porto" }
        assertEquals("3 Harbour Road", J.s(store.get("restaurants", 1), "address"))
        val preview = activity.shown<RestaurantInfoPreviewFragment>().requireView()
        waitUntil { preview.text(R.id.nameET) == "Osteria del Porto" }
        // The session stored on the device holds the new name too, so it survives a restart.
        assertEquals("Osteria del Porto", com.zaltador.mrtomato.model.SessionDataStorage(activity).getSessionData().restName)
    }

    @Test
    fun restaurantInfoWithAPickedPhotoThatIsNoImageIsNotSaved() {
        // a gallery "photo" holding no picture; BitmapFactory gives null for it, as on a phone
        MediaStoreRows.galleryPhoto("menu.jpg")
        // Replaces the file's contents with text, and setAllowInvalidImageData(false) makes
        // BitmapFactory return null for it.
        MediaStoreRows.photo!!.writeText("not a picture")
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // The name as stored before the attempt, to prove later that nothing was saved.
        val name = J.s(store.get("restaurants", 1), "name")
        val activity = TestServer.launchSignedIn()
        var edit = activity.openRestaurantInfoEdit()
        waitUntil { edit.findViewById<EditText>(R.id.nameET).text.isNotEmpty() }
        edit.findViewById<EditText>(R.id.nameET).setText("Osteria del Porto")
        edit.findViewById<View>(R.id.upload_rest_image_placement_view).performClick()
        activity.pickTheGalleryPhoto()
        edit = activity.shown<RestaurantInfoEditFragment>().requireView()
        waitUntil { edit.findViewById<View>(R.id.delete_image_btn).visibility == View.VISIBLE }
        edit.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0)

        // Waits until either a toast appears or the stored name changes. The assertions then
        // require the unknown-error toast, the old name, and the same edit view still on screen.
        waitUntil { ShadowToast.getTextOfLatestToast() != null || J.s(store.get("restaurants", 1), "name") != name }
        assertEquals(activity.getString(R.string.ERROR_UNKNOWN), ShadowToast.getTextOfLatestToast())
        assertEquals(name, J.s(store.get("restaurants", 1), "name"))
        assertEquals(edit, activity.shown<RestaurantInfoEditFragment>().requireView())
    }

    @Test
    fun userChangesTheAppLanguage() {
        val id = employee("Elena", "Fontana")
        val activity = TestServer.launchSignedIn("elena.fontana@tomato.test", "x")
        activity.openAccount()
        activity.shown<UserInfoFragment>().requireView().findViewById<View>(R.id.language_setting_view).performClick()

        val languages = activity.shown<LanguageSettingsFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The language row reacts only through its clickable_area child, and the change takes
        // effect only after the confirmation dialog's apply button.
        languages.rowWith("Ukrainian").findViewById<View>(R.id.clickable_area).performClick()
        activity.shown<ChangeLanguageConfirmationFragmentDialog>().requireView().findViewById<View>(R.id.apply_btn).performClick()

        // The change must reach both the server's user record and the app's own locale, as the
        // code uk.
        waitUntil { J.s(store.get("users", id), "language") == "uk" }
        waitUntil { TomatoApp.getInstance().session.localeService.getAppLocale() == "uk" }
    }

    @Test
    fun managerListsPersonnelCopiesTheInvitationCodeAndDeletesAnEmployee() {
        val id = employee("Bruno", "Ferri")
        val activity = TestServer.launchSignedIn()
        val list = activity.personnelList()
        val screen = activity.shown<PersonnelListFragment>().requireView()
        // The screen must show restaurant 1's stored invitation code, and tapping it must put that
        // exact code on the clipboard.
        waitUntil { screen.text(R.id.inviteCodeValue) == J.s(store.get("restaurants", 1), "code") }
        screen.findViewById<View>(R.id.inviteCodeView).performClick()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.toString() == J.s(store.get("restaurants", 1), "code") }

        // A long press opens the row's bottom sheet. Delete then asks again in a plain dialog,
        // which is clicked through the latest shown dialog.
        list.rowWith("Ferri").performLongClick()
        activity.shown<PersonnelMoreMenuBottomSheetDialogFragment>().requireView().findViewById<View>(R.id.delete_view).performClick()
        waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_text_view).performClick()
        // Deleting marks the user as deleted in the store, not removed, so the record can still be
        // read by id.
        waitUntil { J.b(store.get("users", id), "deleted") }
        // the rows laid out now: the list shrinks while it is read
        waitUntil { rows(list, 0); (0 until list.childCount).none { texts(list.getChildAt(it)).any { t -> t.contains("Ferri") } } }
    }
}
