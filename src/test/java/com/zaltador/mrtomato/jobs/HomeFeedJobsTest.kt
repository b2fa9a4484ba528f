/*
 * These Robolectric UI tests drive the signed-in launcher through its bottom tabs, the dashboard
 * analytics pages and the news feed, against TestServer, whose JSON store each test seeds before
 * launch and reads back afterwards. The helpers build on one another: openTab finds a tab's
 * fragment by its SCREEN_TYPE tag, dashboardPage and openFeed build on openTab, and stories,
 * storyCell, openStory and openNewsPreview reach into the feed's nested lists and the full-screen
 * stories pager. layOut forces a phone-sized measure and layout so RecyclerView rows exist before
 * they are read. Results that arrive asynchronously are awaited with waitUntil, and expected
 * values are recomputed from the same store the screens read.
 */
package com.zaltador.mrtomato.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.ui.common.navigation.ViewPager2FragmentsAdapter
import com.zaltador.mrtomato.ui.common.navigation.MenuNavigationModule.NavigationMenuItemType
import com.zaltador.mrtomato.ui.dashboard.DashboardNavigationFragment
import com.zaltador.mrtomato.ui.main.LauncherActivity
import com.zaltador.mrtomato.ui.personnel.list.PersonnelListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode has views measured and drawn through the real rendering path rather than a
 * stub.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class HomeFeedJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    /**
     * Looked up anew on each call, so it always reflects the current activity's bottom navigation.
     */
    private fun tabs(activity: LauncherActivity) = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)

    /** Taps a bottom tab and returns the tab's fragment once it is shown. */
    private fun openTab(activity: LauncherActivity, type: NavigationMenuItemType): Fragment {
        // Each tab's menu item uses the NavigationMenuItemType ordinal as its view id, so the same
        // ordinal finds the tab here and builds the fragment tag below.
        tabs(activity).findViewById<View>(type.ordinal).performClick()
        var shown: Fragment? = null
        waitUntil {
            // Searches only one level deep, among the child fragments of each top-level fragment,
            // for the visible one with a view tagged SCREEN_TYPE_n, where n is the type's ordinal.
            shown = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .firstOrNull { it.tag == "SCREEN_TYPE_${type.ordinal}" && it.isVisible && it.view != null }
            shown != null
        }
        return shown!!
    }

    /** The texts of the visible TextViews under [view]. */
    private fun texts(view: View?): List<String> = when {
        // A missing or non-VISIBLE view ends the walk for its whole subtree, so text under a
        // hidden container is not reported even if its children are VISIBLE.
        view == null || view.visibility != View.VISIBLE -> emptyList()
        // EditTexts and buttons are TextViews too, so their text counts; a TextView is never
        // descended into.
        view is TextView -> listOf(view.text.toString())
        // Depth-first in child order, so the list follows the hierarchy's order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A getter, so each use reads the store of whatever server TestServer currently holds; the !!
     * throws if no server has been set up.
     */
    private val store get() = TestServer.server!!.store()

    /** A saved quiz of [userId] as the app's SaveUserStatistics stores it (quizMode 1 practice, 2 test). */
    private fun savedQuiz(userId: Int, mode: Int, certificationId: Int, vararg answers: Pair<String, Boolean>) {
        // Each answer becomes an object mapping the given key to 3, plus ok and q fields; every
        // call in this class passes menuItemId, so every saved answer refers to menu item 3.
        val list = JsonArray()
        answers.forEach { (key, ok) ->
            list.add(JsonObject().apply { addProperty(key, 3); addProperty("ok", ok); addProperty("q", key) })
        }
        store.put("quizStats", JsonObject().apply {
            // Quizzes are always saved under restaurant 1.
            addProperty("userId", userId); addProperty("restaurantId", 1); addProperty("quizMode", mode)
            // The time is the current moment, so the quiz counts toward today in the statistics
            // chart test.
            addProperty("time", System.currentTimeMillis()); addProperty("certificationId", certificationId); add("answers", list)
        })
    }

    /** Opens the Analytics tab, swipes to dashboard page [index] and returns the page once [shows] appears on it. */
    private fun dashboardPage(activity: LauncherActivity, index: Int, shows: String): Fragment {
        // The cast throws if the Analytics tab's fragment is not a DashboardNavigationFragment.
        val dashboard = openTab(activity, NavigationMenuItemType.DASHBOARD) as DashboardNavigationFragment
        val pager = dashboard.requireView().findViewById<ViewPager2>(R.id.viewPager2)
        // The pager gets its adapter asynchronously, and the cast below needs it set.
        waitUntil { pager.adapter != null }
        // Passing false switches pages without a smooth-scroll animation.
        pager.setCurrentItem(index, false)
        val page = (pager.adapter as ViewPager2FragmentsAdapter).getFragment(index)
        // Waiting for a specific text shows the page has loaded its data, not just created its
        // view; page.view may still be null at first, and texts treats that as empty.
        waitUntil { texts(page.view).contains(shows) }
        return page
    }

    /**
     * The fragment currently in the activity's container, used to detect full-screen destinations
     * opened on top of the tabs.
     */
    private fun screen(activity: LauncherActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    /** Lays a RecyclerView out at phone size so its rows exist. */
    private fun layOut(recycler: RecyclerView) {
        // EXACTLY specs fix the size at 1080 by 1920 pixels, whatever the parent's size.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
    }

    /**
     * Unlike texts, this includes the view itself and every descendant, hidden ones too, in
     * pre-order.
     */
    private fun descendants(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { descendants(g.getChildAt(it)) } } ?: emptyList())

    /** Opens the news feed tab and returns its list once the stories row and the learning feed are loaded. */
    private fun openFeed(activity: LauncherActivity): RecyclerView {
        val feed = openTab(activity, NavigationMenuItemType.NEWS_FEED)
        val recycler = feed.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // More than two adapter items is taken as the sign that the stories row and feed content
        // have loaded.
        waitUntil { (recycler.adapter?.itemCount ?: 0) > 2 }
        layOut(recycler)
        return recycler
    }

    /** The stories row at the head of the feed, laid out once it holds [count] cells. */
    private fun stories(feed: RecyclerView, count: Int): RecyclerView {
        var row: RecyclerView? = null
        waitUntil {
            // The feed and the nested row are laid out again on each poll, because the row's items
            // can arrive after the first layout.
            layOut(feed)
            // The stories row is the first RecyclerView among the descendants of the feed's item
            // at position 0; it stays null until that holder exists.
            row = feed.findViewHolderForAdapterPosition(0)?.itemView?.let(::descendants)?.filterIsInstance<RecyclerView>()?.firstOrNull()
            row?.let(::layOut)
            (row?.adapter?.itemCount ?: 0) >= count
        }
        return row!!
    }

    /** The stories row's cell at [position], scrolled into view. */
    private fun storyCell(row: RecyclerView, position: Int): View {
        // Scrolling and then laying out makes the holder for the position exist; the !! throws if
        // the position is past the adapter's end.
        row.scrollToPosition(position)
        layOut(row)
        return row.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun bottomTabsSwitchSections() {
        // Seeds a group chat of users 1 and 2 holding one message from user 2 with an empty
        // readBy, so the signed-in user has an unread message.
        val chat = store.put("chats", JsonObject().apply {
            addProperty("name", "Bar orders"); addProperty("isGroupChat", true); addProperty("isDefault", false); addProperty("restaurantId", 1)
            addProperty("createdByUserId", 2); add("memberIds", JsonArray().apply { add(1); add(2) }); add("pinnedBy", JsonArray())
        })
        store.put("chatMessages", JsonObject().apply {
            // put returns the stored object with its assigned id, which links the message to the
            // chat.
            addProperty("chatId", chat.get("id").asInt); addProperty("senderId", 2); addProperty("type", 0); addProperty("text", "Limes are out")
            addProperty("timestamp", System.currentTimeMillis()); add("files", JsonArray()); add("readBy", JsonArray())
        })
        val activity = TestServer.launchSignedIn()
        val menu = tabs(activity).menu
        val ids = (0 until menu.size()).map { menu.getItem(it).itemId }
        // The id list is the failure message, so a missing tab shows which ids were present.
        assertTrue(ids.toString(), ids.containsAll(listOf(NavigationMenuItemType.NEWS_FEED.ordinal, NavigationMenuItemType.DASHBOARD.ordinal, NavigationMenuItemType.MORE.ordinal)))
        openTab(activity, NavigationMenuItemType.DASHBOARD)
        // selectedItemId equals the ordinal because menu item ids are the ordinals.
        assertEquals(NavigationMenuItemType.DASHBOARD.ordinal, tabs(activity).selectedItemId)
        openTab(activity, NavigationMenuItemType.MORE)
        openTab(activity, NavigationMenuItemType.NEWS_FEED)
        val badge = tabs(activity).findViewById<View>(NavigationMenuItemType.MORE.ordinal).findViewById<TextView>(R.id.badge_view_text)
        // The phone's connectivity broadcast: the app brings its messenger hub up, whose OnInit counts the unread message
        val network = activity.getSystemService(android.net.ConnectivityManager::class.java)
        // Gives the active network a cellular transport so the app sees a connected network when
        // the broadcast below arrives.
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) })
        activity.sendBroadcast(android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { badge.visibility == View.VISIBLE }
        // Only a lower bound is checked; the badge text must parse as an integer or toInt throws.
        assertTrue(badge.text.toString(), badge.text.toString().toInt() >= 1)
    }

    /** Percent of right answers (rounded) in the saved quizzes of mode [mode] among [stats]. */
    private fun rightPercent(stats: List<JsonObject>, mode: Int): Int {
        // Flattens the ok flags of every answer in the quizzes whose quizMode equals mode.
        val answers = stats.filter { it.get("quizMode").asInt == mode }.flatMap { it.getAsJsonArray("answers").map { a -> a.asJsonObject.get("ok").asBoolean } }
        // No answers gives 0; otherwise, for example, 2 right of 3 gives 66.67, and Math.round
        // gives 67, returned as a Long and converted with toInt.
        return if (answers.isEmpty()) 0 else Math.round(100.0 * answers.count { it } / answers.size).toInt()
    }

    @Test
    fun generalStatisticsChartsTodaysPracticeAndTests() {
        // Practice quiz (mode 1) with 2 of 3 answers right, and a test quiz (mode 2) with 1 of 2
        // right.
        savedQuiz(2, 1, 0, "menuItemId" to true, "menuItemId" to true, "menuItemId" to false)
        savedQuiz(2, 2, 0, "menuItemId" to false, "menuItemId" to true)
        val activity = TestServer.launchSignedIn()
        // Dividing and multiplying by 86,400,000 ms floors the current time to midnight UTC; a
        // quiz also needs its user in restaurant 1 and not marked deleted, and a missing user or
        // restaurantId yields false.
        val today = store.where("quizStats") { it.get("time").asLong >= System.currentTimeMillis() / 86_400_000 * 86_400_000 &&
            store.get("users", it.get("userId").asInt)?.let { u -> u.get("restaurantId")?.asInt == 1 && u.get("deleted")?.asBoolean != true } == true }
        // Page 1 counts as loaded once the LAST_7_DAYS label shows.
        val chart = dashboardPage(activity, 1, activity.getString(R.string.LAST_7_DAYS)).requireView().findViewById<LineChart>(R.id.chart_view)
        // Three datasets are expected: the first with seven entries, then practice and test.
        waitUntil { chart.data?.dataSets?.size == 3 }
        assertEquals(7, chart.data.dataSets[0].entryCount)
        // The last y value of the second and third datasets, cut to an Int, must equal today's
        // practice and test percentages; with only the two quizzes above these would be 67 and 50.
        assertEquals(listOf(rightPercent(today, 1), rightPercent(today, 2)), chart.data.dataSets.drop(1).map { it.values.last().y.toInt() })
    }

    @Test
    fun checklistsAnalyticsShowsTheMostOftenUnfinishedChecklist() {
        // A checklist session for checklist 1 by user 2 in restaurant 1, with status 2 and stamped
        // now.
        store.put("checklistSessions", JsonObject().apply {
            addProperty("sessionId", "job-20"); addProperty("checklistId", 1); addProperty("status", 2)
            addProperty("userId", 2); addProperty("restaurantId", 1); addProperty("timestampUnixUtcMs", System.currentTimeMillis())
        })
        val activity = TestServer.launchSignedIn()
        // Page 2 counts as loaded once checklist 1's name appears.
        val page = dashboardPage(activity, 2, store.get("checklists", 1).get("name").asString)
        val checklists = store.all("checklists").size
        // %,d formats the checklist count with the default locale's grouping separator, as the
        // page is expected to show it.
        assertTrue(texts(page.view).toString(), texts(page.view).contains("%,d".format(checklists)))
        // Tapping the spot checker card is expected to switch the bottom tab to CATEGORIES.
        page.requireView().findViewById<View>(R.id.card_view_spot_checker).performClick()
        waitUntil { tabs(activity).selectedItemId == NavigationMenuItemType.CATEGORIES.ordinal }
    }

    @Test
    fun certificationAnalyticsShowsTheMostFailedCertification() {
        // Quiz mode 3 for certification 1, with both answers wrong.
        savedQuiz(2, 3, 1, "menuItemId" to false, "menuItemId" to false)
        val activity = TestServer.launchSignedIn()
        val page = dashboardPage(activity, 3, store.get("certifications", 1).get("name").asString).view
        // The page must show the total number of certifications in the store, formatted with %,d.
        assertTrue(texts(page).toString(), texts(page).contains("%,d".format(store.all("certifications").size)))
    }

    @Test
    fun hardestQuestionsListTheWronglyAnsweredDish() {
        // One wrong practice answer about menu item 3, the id every savedQuiz answer carries.
        savedQuiz(2, 1, 0, "menuItemId" to false)
        val activity = TestServer.launchSignedIn()
        // This wait for menu item 3's name on page 4 is the test's only check.
        dashboardPage(activity, 4, store.get("menuItems", 3).get("name").asString)
    }

    @Test
    fun usersActivitySplitsActiveAndInactiveUsers() {
        // A new employee of restaurant 1 with role 2; the id assigned by the store links the
        // quizzes below to this user.
        val id = store.put("users", JsonObject().apply {
            addProperty("email", "bianca.sala@tomato.test"); addProperty("password", "x"); addProperty("firstName", "Bianca"); addProperty("lastName", "Sala")
            addProperty("roleId", 2); addProperty("restaurantId", 1); addProperty("chainId", 1)
        }).get("id").asInt
        // Practice: 3 right of 4, so the row should show 75%.
        savedQuiz(id, 1, 0, "menuItemId" to true, "menuItemId" to false, "menuItemId" to true, "menuItemId" to true)
        // Test: 1 right of 3, 33.3, so the row should show 33%.
        savedQuiz(id, 2, 0, "menuItemId" to true, "menuItemId" to false, "menuItemId" to false)
        val activity = TestServer.launchSignedIn()
        val page = dashboardPage(activity, 5, "Bianca Sala").view!!
        val active = page.findViewById<RecyclerView>(R.id.recycler_view_top_active_users)
        // Only laid-out children are searched, so first throws if the user's row is not among the
        // attached rows.
        layOut(active)
        val row = (0 until active.childCount).map { active.getChildAt(it) }.first { texts(it).contains("Bianca Sala") }
        assertEquals("75%", row.findViewById<TextView>(R.id.textView_user_activity_practice).text.toString())
        assertEquals("33%", row.findViewById<TextView>(R.id.textView_user_activity_test).text.toString())
    }

    /** Taps the story titled [title] in the feed's stories row and returns the full-screen stories pager. */
    private fun openStory(activity: LauncherActivity, title: String): ViewPager2 {
        // Requires at least two story cells before searching them.
        val row = stories(openFeed(activity), 2)
        // The sequence is lazy, so cells are scrolled into view one at a time only until the title
        // is found.
        val cell = (0 until row.adapter!!.itemCount).asSequence().map { storyCell(row, it) }.first { texts(it).contains(title) }
        // The tap goes to the card_view inside the cell, not the cell itself.
        cell.findViewById<View>(R.id.card_view).performClick()
        // Compared by simple class name, since that fragment class is not imported here.
        waitUntil { screen(activity)?.javaClass?.simpleName == "FeedStoriesFragment" }
        val pager = screen(activity)!!.requireView().findViewById<ViewPager2>(R.id.view_pager_2)
        // The pager is ready once some title_text_view in it shows the tapped title.
        waitUntil { descendants(pager).any { it is TextView && it.id == R.id.title_text_view && it.text == title } }
        return pager
    }

    /** The shown view with [id] on the current full-screen story. */
    private fun storyView(pager: ViewPager2, id: Int) = descendants(pager).first { it.id == id && it.visibility == View.VISIBLE }

    @Test
    fun customNewsFormFromTheStoriesRowRejectsAnEmptyTitle() {
        val activity = TestServer.launchSignedIn()
        val row = stories(openFeed(activity), 2)
        // Cell 0 of the stories row opens the news creation form, recognised by its
        // title_edit_text.
        storyCell(row, 0).performClick()
        waitUntil { screen(activity)?.view?.findViewById<View>(R.id.title_edit_text) != null }
        val view = screen(activity)!!.requireView()
        // Apply is tapped with the title left empty.
        view.findViewById<View>(R.id.apply_btn).performClick()
        // The form shows its rejection as an error set on the title's TextInputLayout.
        waitUntil { view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.title_input_layout).error != null }
    }

    /** The feed's row of layout [type], scrolled into view. */
    private fun feedRow(feed: RecyclerView, type: Int): View {
        // The adapter's view types are layout resource ids, so the first position with the wanted
        // layout is used; first throws if no such row exists.
        val position = (0 until feed.adapter!!.itemCount).first { feed.adapter!!.getItemViewType(it) == type }
        feed.scrollToPosition(position)
        layOut(feed)
        return feed.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun inFeedPracticeQuestionIsSavedAndTheReminderOpensPractice() {
        val activity = TestServer.launchSignedIn()
        val feed = openFeed(activity)
        // The count of user 1's saved quizzes before answering, so the wait below expects exactly
        // one more.
        val saved = store.where("quizStats") { it.get("userId").asInt == 1 }.size
        val variants = feedRow(feed, R.layout.cell_feed_practice_quiz_question_parametric).findViewById<RecyclerView>(R.id.recycler_view)
        layOut(variants)
        // Taps the first answer variant in the question row's own option list.
        variants.getChildAt(0).findViewById<View>(R.id.variant_btn).performClick()
        waitUntil { store.where("quizStats") { it.get("userId").asInt == 1 }.size == saved + 1 }
        feedRow(feed, R.layout.cell_feed_practice_reminder).findViewById<View>(R.id.practice_btn).performClick()
        // The wait passes once user 1's clickedReminders holds 900_001; a missing array counts as
        // not yet.
        waitUntil { store.get("users", 1).getAsJsonArray("clickedReminders")?.any { it.asInt == 900_001 } == true }
        // The reminder then opens the quiz screen.
        waitUntil { screen(activity)?.javaClass?.simpleName == "QuizFragment" }
    }

    /** A custom news post of the manager, stored as the server stores created posts. */
    private fun storedNews(title: String, text: String): JsonObject = store.put("feed", JsonObject().apply {
        // Stored directly as a CustomNewsFeedItem created by user 1, bypassing the creation form.
        addProperty("feedItemType", "CustomNewsFeedItem"); addProperty("title", title); addProperty("text", text)
        addProperty("createDateTime", "2024-06-01T09:00:00.000"); addProperty("createdByUserId", 1); addProperty("systemAccessLevel", 2)
        // Targets restaurant 1 with empty role and media lists.
        add("restaurantIds", JsonArray().apply { add(1) }); add("roleIds", JsonArray()); add("mediaFiles", JsonArray())
        // Reactions and comments start empty, so like and comment checks start from zero.
        add("reactions", JsonObject()); add("comments", JsonArray())
    })

    /** Opens the news post's story, taps it and returns the custom news preview's view. */
    private fun openNewsPreview(activity: LauncherActivity, title: String): View {
        // The tap goes to the ancestor of the title view whose parent is a RecyclerView, the whole
        // story page inside the pager's internal list, not the title view itself.
        openStory(activity, title).let { pager -> descendants(pager).first { it.id == R.id.title_text_view && (it as TextView).text == title } }
            .let { generateSequence(it) { v -> v.parent as? View }.first { v -> (v.parent as? RecyclerView) != null } }.performClick()
        waitUntil { screen(activity)?.javaClass?.simpleName == "CustomNewsPreviewFragment" }
        val view = screen(activity)!!.requireView()
        // The preview counts as loaded only once its text includes the title.
        waitUntil { texts(view).contains(title) }
        return view
    }

    /** Taps the preview's More action and then [id] in the sheet it opens. */
    private fun previewMenu(activity: LauncherActivity, view: View, id: Int) {
        // performIdentifierAction runs the More action as if it had been tapped.
        view.findViewById<androidx.appcompat.widget.Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_more, 0)
        var item: View? = null
        // The sheet is a child fragment of the current screen, so its views are found through the
        // child fragment manager.
        waitUntil { item = screen(activity)!!.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(id) }; item != null }
        item!!.performClick()
    }

    @Test
    fun customNewsPostIsEditedFromItsPreview() {
        val news = storedNews("Staff meeting", "At nine in the dining room")
        val activity = TestServer.launchSignedIn()
        val preview = openNewsPreview(activity, news.get("title").asString)
        previewMenu(activity, preview, R.id.edit_view)
        // The edit form counts as loaded once its title field is prefilled with the stored title.
        waitUntil { screen(activity)?.view?.findViewById<EditText>(R.id.title_edit_text)?.text?.toString() == news.get("title").asString }
        val form = screen(activity)!!.requireView()
        form.findViewById<EditText>(R.id.title_edit_text).setText("Staff meeting moved")
        // Select-all is tapped only after the roles list has items.
        waitUntil { (form.findViewById<RecyclerView>(R.id.roles_recycler_view).adapter?.itemCount ?: 0) > 0 }
        form.findViewById<View>(R.id.select_all_roles_layout).performClick()
        form.findViewById<View>(R.id.apply_btn).performClick()
        // Saving returns to the preview, which must show the new title.
        waitUntil { screen(activity)?.javaClass?.simpleName == "CustomNewsPreviewFragment" && texts(screen(activity)!!.view).contains("Staff meeting moved") }
        // The stored post with the same id has its title changed in place.
        assertEquals("Staff meeting moved", store.get("feed", news.get("id").asInt).get("title").asString)
    }

    @Test
    fun customNewsPostIsDeletedFromItsPreview() {
        val news = storedNews("Old notice", "No longer valid")
        val activity = TestServer.launchSignedIn()
        val preview = openNewsPreview(activity, news.get("title").asString)
        previewMenu(activity, preview, R.id.delete_view)
        // The delete confirmation is a dialog, found through Robolectric's latest-dialog shadow.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.delete_text_view).performClick()
        // Both the stored post's removal and the preview's closing are awaited.
        waitUntil { store.get("feed", news.get("id").asInt) == null && screen(activity)?.javaClass?.simpleName != "CustomNewsPreviewFragment" }
        // The stories pager is closed through its visible close button.
        storyView(screen(activity)!!.requireView().findViewById(R.id.view_pager_2), R.id.close_image_view).performClick()
        waitUntil { screen(activity)?.javaClass?.simpleName != "FeedStoriesFragment" }
        // Only one cell is required before checking that the deleted title is gone.
        val row = stories(openFeed(activity), 1)
        waitUntil { (0 until row.adapter!!.itemCount).none { texts(storyCell(row, it)).contains(news.get("title").asString) } }
    }

    /** The current page of the full-screen stories pager. */
    private fun storyPage(pager: ViewPager2): View {
        // ViewPager2 holds its pages in an internal RecyclerView, its first child.
        val pages = pager.getChildAt(0) as RecyclerView
        // The !! throws if the current page's holder has not been laid out.
        return pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }

    @Test
    fun storiesAreSwipedLikedAndCommentedFullScreen() {
        val first = storedNews("Kitchen closed Monday", "Deep cleaning day")
        val second = storedNews("New aprons", "Pick yours up at the bar")
        val activity = TestServer.launchSignedIn()
        val pager = openStory(activity, "New aprons")
        val like = storyPage(pager).findViewById<android.widget.CheckBox>(R.id.like_check_box_view)
        like.performClick()
        // The like is stored under user key "1" with value 1 in the post's reactions.
        waitUntil { store.get("feed", second.get("id").asInt).getAsJsonObject("reactions").get("1")?.asInt == 1 }
        assertTrue(like.isChecked)
        // The drag starts only once the next button is shown.
        waitUntil { screen(activity)!!.requireView().findViewById<View>(R.id.next_btn).isShown }
        // A negative drag of 0.6 page widths moves forward to the next story.
        pager.beginFakeDrag(); pager.fakeDragBy(-0.6f * pager.width); pager.endFakeDrag()
        waitUntil { texts(storyPage(pager)).contains("Kitchen closed Monday") }
        storyPage(pager).findViewById<EditText>(R.id.add_comment_comment_text_edit_text).setText("Finally!")
        // The send button appears only once the comment field has text, so it is awaited before
        // tapping.
        waitUntil { storyPage(pager).findViewById<View>(R.id.add_comment_send_button_view).isShown }
        storyPage(pager).findViewById<View>(R.id.add_comment_send_button_view).performClick()
        waitUntil { store.get("feed", first.get("id").asInt).getAsJsonArray("comments").any { it.asJsonObject.get("text").asString == "Finally!" } }
        // the sent comment shows as the story's last comment, or in the comments list the story opens
        waitUntil { descendants(screen(activity)!!.requireView()).any { it is TextView && it !is EditText && it.isShown && it.text.toString() == "Finally!" } }
    }

    @Test
    fun commentsAreReadAddedAndDeleted() {
        val news = storedNews("Wine tasting", "Thursday after close")
        // A seeded comment by user 2 is added to the post's comments before launch.
        news.getAsJsonArray("comments").add(JsonObject().apply { addProperty("id", 50_001); addProperty("text", "Count me in"); addProperty("userId", 2); addProperty("createDateTime", "2024-06-01T10:00:00.000") })
        val activity = TestServer.launchSignedIn()
        val pager = openStory(activity, "Wine tasting")
        // Tapping the comment count opens the full comments screen.
        storyPage(pager).findViewById<View>(R.id.comments_count_text_view).performClick()
        waitUntil { screen(activity)?.javaClass?.simpleName == "CommentsFragment" }
        val view = screen(activity)!!.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The list is laid out again on each poll, because new rows only exist after layout.
        waitUntil { layOut(list); texts(list).contains("Count me in") }
        view.findViewById<EditText>(R.id.add_comment_comment_text_edit_text).setText("Me too")
        view.findViewById<View>(R.id.add_comment_send_button_view).performClick()
        waitUntil { layOut(list); texts(list).contains("Me too") }
        // Read from the object storedNews returned, which the test expects to reflect the server's
        // change.
        val mine = news.getAsJsonArray("comments").map { it.asJsonObject }.first { it.get("text").asString == "Me too" }
        // The new comment must belong to user 1, the signed-in user.
        assertEquals(1, mine.get("userId").asInt)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Me too") }.performLongClick()
        var sheet: View? = null
        // The delete action sits in a sheet opened as a child fragment of the comments screen.
        waitUntil { sheet = screen(activity)!!.childFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<View>(R.id.delete_btn) }; sheet != null }
        sheet!!.performClick()
        waitUntil { layOut(list); !texts(list).contains("Me too") && texts(list).contains("Count me in") }
        // After deletion the stored post holds only the seeded comment.
        assertEquals(listOf("Count me in"), news.getAsJsonArray("comments").map { it.asJsonObject.get("text").asString })
    }

    @Test
    fun aFeedItemIsLikedOnTheDishItAnnounces() {
        // A deep copy of feed item 2 without its id, so put assigns a new one, with reactions and
        // comments cleared.
        val item = store.put("feed", store.get("feed", 2).deepCopy().apply { remove("id"); add("reactions", JsonObject()); add("comments", JsonArray()) })
        val activity = TestServer.launchSignedIn()
        // Tapping the story page opens the dish preview.
        storyPage(openStory(activity, "Spaghetti carbonara")).performClick()
        waitUntil { screen(activity)?.javaClass?.simpleName == "DishMenuItemPreviewFragment" }
        val like = screen(activity)!!.requireView().findViewById<android.widget.CheckBox>(R.id.like_check_box_view)
        // The like box must be shown and enabled before it is tapped.
        waitUntil { like.isShown && like.isEnabled }
        like.performClick()
        waitUntil { item.getAsJsonObject("reactions").get("1")?.asInt == 1 }
        assertTrue(like.isChecked)
        // The box's text shows the like count.
        assertEquals("1", like.text.toString())
    }

    @Test
    fun newsAndLearningFeedsAreBrowsed() {
        storedNews("Menu tasting at five", "For the whole team")
        val activity = TestServer.launchSignedIn()
        val feed = openFeed(activity)
        val row = stories(feed, 2)
        // Cells with no visible text are dropped, leaving one text list per titled story.
        val news = (0 until row.adapter!!.itemCount).map { texts(storyCell(row, it)) }.filter { it.isNotEmpty() }
        // The news post stored in this test must lead the row.
        assertEquals("Menu tasting at five", news.first().first())
        // Feed item 1's title must also appear among the cells.
        assertTrue(news.toString(), news.any { it.contains(store.get("feed", 1).get("title").asString) })
        // The item count before paging; growth past it shows the next page loaded.
        val firstPage = feed.adapter!!.itemCount
        // Scrolled back and down again while it waits, as a user would when the first swipe came before the page
        waitUntil {
            // Laying out at the top and then at the last loaded position lets reaching the end
            // trigger loading the next page.
            feed.scrollToPosition(0); layOut(feed)
            feed.scrollToPosition(firstPage - 1); layOut(feed)
            feed.adapter!!.itemCount > firstPage
        }
    }

    @Test
    fun customNewsPostIsCreatedWithAPickedPhoto() {
        // Seeds a gallery photo through MediaStoreRows before launch.
        MediaStoreRows.galleryPhoto("terrace.jpg")
        val activity = TestServer.launchSignedIn()
        // Cell 0 of the stories row opens the creation form.
        storyCell(stories(openFeed(activity), 2), 0).performClick()
        waitUntil { screen(activity)?.view?.findViewById<View>(R.id.upload_media_view)?.isShown == true }
        screen(activity)!!.requireView().findViewById<View>(R.id.upload_media_view).performClick()
        waitUntil { screen(activity)?.javaClass?.simpleName == "MediaPickerFragment" }
        var check: View? = null
        // The whole window is searched for the first shown check_view.
        waitUntil { check = descendants(activity.window.decorView).firstOrNull { it.id == R.id.check_view && it.isShown }; check != null }
        check!!.performClick()
        screen(activity)!!.requireView().findViewById<View>(R.id.button_apply).performClick()
        // The form shows its media list again once a photo is attached.
        waitUntil { screen(activity)?.view?.findViewById<View>(R.id.media_recycler_view)?.isShown == true }
        val form = screen(activity)!!.requireView()
        form.findViewById<EditText>(R.id.title_edit_text).setText("Terrace opens")
        form.findViewById<EditText>(R.id.description_edit_text).setText("Tables outside from today")
        // Apply is tapped only after the roles list has items.
        waitUntil { (form.findViewById<RecyclerView>(R.id.roles_recycler_view).adapter?.itemCount ?: 0) > 0 }
        form.findViewById<View>(R.id.apply_btn).performClick()
        var post: JsonObject? = null
        waitUntil { post = store.all("feed").firstOrNull { it.get("title")?.asString == "Terrace opens" }; post != null }
        // Exactly one media file is saved with the post.
        assertEquals(1, post!!.getAsJsonArray("mediaFiles").size())
        waitUntil { screen(activity)?.javaClass?.simpleName != "CustomNewsCreateEditFragment" }
        // The reopened feed must show the new post in its stories row.
        val row = stories(openFeed(activity), 2)
        waitUntil { (0 until row.adapter!!.itemCount).any { texts(storyCell(row, it)).contains("Terrace opens") } }
    }

    /**
     * Pre-order walk of the whole fragment tree, so fragments nested at any depth are found.
     */
    private fun allFragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

    @Test
    fun wifiSecurityBlocksTheWaiterUntilLifted() {
        // The restaurant object from the store is changed in place, and the app reads the flag
        // from it.
        val restaurant = store.get("restaurants", 1)
        restaurant.addProperty("isWiFiSecurityActive", true)
        try {
            // Signs in with the waiter account rather than the default user.
            val activity = TestServer.launchSignedIn("waiter@tomato.test", "Waiter#2024")
            var blocker: Fragment? = null
            // The blocking dialog may sit at any depth, hence the full tree walk.
            waitUntil { blocker = allFragments(activity.supportFragmentManager).firstOrNull { it.javaClass.simpleName == "NetworkBlockedDialogFragment" }; blocker != null }
            restaurant.addProperty("isWiFiSecurityActive", false)
            // Location permissions are granted and location enabled before the check button is
            // pressed.
            shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            shadowOf(activity.getSystemService(android.location.LocationManager::class.java)).setLocationEnabled(true)
            blocker!!.requireView().findViewById<View>(R.id.check_btn).performClick()
            waitUntil { allFragments(activity.supportFragmentManager).none { it.javaClass.simpleName == "NetworkBlockedDialogFragment" } }
        } finally {
            // The flag is reset even if the test fails, so later tests are not blocked.
            restaurant.addProperty("isWiFiSecurityActive", false)
        }
    }

    @Test
    fun generalInfoCountsTheRestaurantAndItsEmployeesCardOpensPersonnel() {
        store.put("users", JsonObject().apply {
            addProperty("email", "rita.moro@tomato.test"); addProperty("password", "x"); addProperty("firstName", "Rita"); addProperty("lastName", "Moro")
            addProperty("roleId", 2); addProperty("restaurantId", 1); addProperty("chainId", 1)
        })
        storedNews("Staff party", "Saturday at eight")
        val activity = TestServer.launchSignedIn()
        // Expected employees: every user of restaurant 1 not marked deleted, including the one
        // added above.
        val employees = store.where("users") { it.get("restaurantId").asInt == 1 && it.get("deleted")?.asBoolean != true }.size
        // Every CustomNewsFeedItem in the store counts, including the one stored above.
        val news = store.where("feed") { it.get("feedItemType").asString == "CustomNewsFeedItem" }.size
        // Page 0 counts as loaded once the DASHBOARD_EMPLOYEES label appears.
        val cells = dashboardPage(activity, 0, activity.getString(R.string.DASHBOARD_EMPLOYEES)).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Lays out the list, then returns the attached cell whose first key label matches the
        // given string, or null.
        fun cell(key: Int): View? { layOut(cells); return (0 until cells.childCount).map { cells.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.textView_key_1)?.text == activity.getString(key) } }
        // Both values use %,d, so grouping separators match the default locale.
        waitUntil { cell(R.string.DASHBOARD_EMPLOYEES)?.findViewById<TextView>(R.id.textView_value_1)?.text == "%,d".format(employees) }
        assertEquals("%,d".format(news), cell(R.string.DASHBOARD_CUSTOM_NEWS)!!.findViewById<TextView>(R.id.textView_value_1).text)

        // Tapping the employees card opens the personnel list, which must list the added employee.
        cell(R.string.DASHBOARD_EMPLOYEES)!!.performClick()
        waitUntil { screen(activity) is PersonnelListFragment }
        val people = screen(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { layOut(people); descendants(people).any { it is TextView && it.text.contains("Moro") } }
    }
}
