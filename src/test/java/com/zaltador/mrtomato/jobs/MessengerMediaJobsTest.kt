/*
 * Drives the messenger screens end to end under Robolectric against an in-process test server.
 * Each test seeds chats and messages straight into the server's store and launches the signed-in
 * launcher activity. It then moves through the UI by finding shown text and tapping the
 * RecyclerView row that holds it, and finally checks both the store and the screen. The helpers
 * all share the lateinit `activity` that `openMessenger` sets, so none of them may read views
 * before it runs. Waits that look for text call `layoutAll` first, so newly bound rows exist
 * before the search. The file-picker and gallery tests register `MediaStoreRows` so the pickers
 * read a real file.
 */
package com.zaltador.mrtomato.jobs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.ui.main.LauncherActivity
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.FullScreenMediaActivity
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.photo.FullScreenPhotoFragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Native graphics mode makes `Bitmap.createBitmap` and `compress` produce real image data for the
 * photo tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MessengerMediaJobsTest {

    companion object {
        /**
         * Runs once before any test in the class, so all tests share the server started here.
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }
    }

    /**
     * Assigned only by `openMessenger` (directly or through `openChat`); touching it earlier
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var activity: LauncherActivity

    /**
     * Lazy depth-first walk that yields a parent before its children. Callers using `firstOrNull`
     * or `first` stop at the earliest match in that order.
     */
    private fun views(root: View = activity.window.decorView): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /**
     * Exact, case-sensitive match on shown text views only. EditTexts are excluded, so typing a
     * chat's name into the search box never counts as that chat's row being present.
     */
    private fun text(text: String, root: View = activity.window.decorView): View? =
        views(root).firstOrNull { it is TextView && it !is EditText && it.isShown && it.text.toString() == text }

    /**
     * Forces a 1080×1920 measure and layout of the whole window, so RecyclerViews bind and attach
     * the rows the checks look for.
     */
    private fun layoutAll() {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    /** Waits for a row showing [label] and taps it (the row is the RecyclerView's child that holds the text). */
    private fun tapRow(label: String) {
        // Lays out on every poll, so rows that arrive from the server after the first check still
        // get bound and found.
        waitUntil { layoutAll(); text(label) != null }
        var v: View = text(label)!!
        // Climbs until the view is a direct child of a RecyclerView, which is the row that owns
        // the click listener. If the text is not inside a RecyclerView, the cast fails once the
        // walk passes the decor view.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    /**
     * The fragment currently in the main container. Tests compare its simple class name to know
     * which screen is showing.
     */
    private fun top(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.container)

    private fun openMessenger() {
        activity = TestServer.launchSignedIn()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Picks the tab by its localized title rather than by id. `first` throws if no tab has
        // that title.
        val more = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == activity.getString(R.string.MORE) }
        tabs.selectedItemId = more.itemId
        tapRow(activity.getString(R.string.MORE_MENU_SECTION_TITLE_MESSENGER))
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupsListFragment" }
    }

    private val store get() = TestServer.server!!.store()

    /** A group chat the manager (user 1) created with the waiter (user 2), holding one message of the waiter. */
    private fun seedChat(name: String, text: String): Int {
        // `name` and `text` are spliced into raw JSON without escaping, so they must not contain
        // quotes or backslashes.
        val chat = store.put("chats", JsonParser.parseString("""{"name":"$name","isGroupChat":true,"isDefault":false,
            "restaurantId":1,"createdByUserId":1,"memberIds":[1,2],"pinnedBy":[]}""").asJsonObject)
        // The store assigns the id on `put`; the message below is linked to the chat through it.
        val id = chat.get("id").asInt
        // Sent by user 2 with an empty `readBy`, so for the signed-in user 1 the chat starts with
        // one unread message.
        store.put("chatMessages", JsonParser.parseString("""{"chatId":$id,"senderId":2,"type":0,"text":"$text",
            "timestamp":${System.currentTimeMillis()},"files":[],"readBy":[]}""").asJsonObject)
        return id
    }

    /**
     * Same climb as in `tapRow`, but with no wait, so the label must already be laid out.
     */
    private fun row(label: String): View {
        var v: View = text(label)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /**
     * Returns the most recent dialog even if it is already dismissed. The waits therefore also
     * check `isShowing` and the expected view id to be sure a new dialog is up.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    @Test
    fun listChatsShowsUnreadThenPinsAndDeletes() {
        val id = seedChat("Kitchen crew", "Oven is hot")
        openMessenger()
        waitUntil { layoutAll(); text("Kitchen crew") != null }
        // One unseeded-but-unread message from user 2 gives a badge reading "1".
        val badge = row("Kitchen crew").findViewById<TextView>(R.id.badge_view)
        assertTrue(badge.isShown)
        assertEquals("1", badge.text.toString())
        assertTrue(text("Oven is hot") != null)
        assertFalse(row("Kitchen crew").findViewById<View>(R.id.pin_view).isShown)

        row("Kitchen crew").performLongClick()
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.pin_view) != null }
        dialog().findViewById<View>(R.id.pin_view).performClick()
        // Pinning records user 1 in the chat's `pinnedBy`; the list then shows the pin icon on
        // that row.
        waitUntil { store.get("chats", id).getAsJsonArray("pinnedBy").map { it.asInt } == listOf(1) }
        waitUntil { layoutAll(); row("Kitchen crew").findViewById<View>(R.id.pin_view).isShown }

        row("Kitchen crew").performLongClick()
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.delete_view) != null }
        dialog().findViewById<View>(R.id.delete_view).performClick()
        // Delete asks for confirmation in a second dialog, and only that confirmation removes the
        // chat from the store.
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.delete_text_view) != null }
        dialog().findViewById<View>(R.id.delete_text_view).performClick()
        waitUntil { store.get("chats", id) == null }
        waitUntil { layoutAll(); text("Kitchen crew") == null }
        // The list still shows the other chat, "Trattoria team", which this test did not seed.
        assertTrue(text("Trattoria team") != null)
    }

    /**
     * Both helpers read from whatever fragment is on top, so call them only after waiting for the
     * expected screen.
     */
    private fun toolbar(): Toolbar = top()!!.requireView().findViewById(R.id.tool_bar)

    private fun edit(id: Int): EditText = top()!!.requireView().findViewById(id)

    @Test
    fun searchChatsFiltersByName() {
        seedChat("Bar staff", "Ice delivered")
        openMessenger()
        waitUntil { layoutAll(); text("Bar staff") != null }
        // Fires the menu item as if it had been tapped, without needing the toolbar laid out.
        toolbar().menu.performIdentifierAction(R.id.action_search, 0)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupsSearchFragment" }

        // "BAR" matching "Bar staff" shows the filter ignores case; the same search hides
        // "Trattoria team".
        edit(R.id.search_edit_text).setText("BAR")
        waitUntil { layoutAll(); text("Bar staff") != null }
        assertEquals(null, text("Trattoria team"))

        edit(R.id.search_edit_text).setText("no such chat")
        waitUntil { layoutAll(); text(activity.getString(R.string.NO_SEARCHING_RESULTS)) != null }

        // Lower-case input again matches "Trattoria team", and tapping the result opens that chat.
        edit(R.id.search_edit_text).setText("trattoria")
        tapRow("Trattoria team")
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatFragment" }
    }

    @Test
    fun createGroupChatWithParticipantsAndName() {
        // Adds a third user. The member assertion below expects this user to get id 3, alongside
        // users 1 and 2.
        store.put("users", JsonParser.parseString("""{"email":"cook@tomato.test","password":"Cook#2024","firstName":"Gino",
            "lastName":"Verdi","roleId":2,"restaurantId":1,"chainId":1}""").asJsonObject)
        openMessenger()
        waitUntil { top()!!.requireView().findViewById<View>(R.id.floating_action_button).isShown }
        top()!!.requireView().findViewById<View>(R.id.floating_action_button).performClick()
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupCreateParticipantsFragment" }
        tapRow("Luca Bianchi")
        tapRow("Gino Verdi")
        toolbar().menu.performIdentifierAction(R.id.action_next, 0)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupCreateEditFragment" }

        // Pressing next with an empty title must set an error on the title field instead of
        // creating the chat.
        toolbar().menu.performIdentifierAction(R.id.action_next, 0)
        waitUntil { top()!!.requireView().findViewById<TextInputLayout>(R.id.title_input_layout).error != null }
        edit(R.id.title_edit_text).setText("Night shift")
        toolbar().menu.performIdentifierAction(R.id.action_next, 0)

        // Other chats may have no `name` or a JSON null one, so the guard skips those before
        // `asString`.
        waitUntil { store.first("chats") { it.get("name")?.takeIf { n -> !n.isJsonNull }?.asString == "Night shift" } != null }
        val chat = store.first("chats") { it.get("name")?.takeIf { n -> !n.isJsonNull }?.asString == "Night shift" }
        // The creator, user 1, is included along with the two picked users.
        assertEquals(setOf(1, 2, 3), chat.getAsJsonArray("memberIds").map { it.asInt }.toSet())
        assertTrue(chat.get("isGroupChat").asBoolean)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatFragment" }
        waitUntil { toolbar().title == "Night shift" }
    }

    private fun openChat(name: String) {
        openMessenger()
        tapRow(name)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatFragment" }
    }

    @Test
    fun chatSendsEditsDeletesAndReadsMessages() {
        val id = seedChat("Floor team", "Table 4 is waiting")
        openChat("Floor team")
        waitUntil { layoutAll(); text("Table 4 is waiting") != null }
        val incoming = store.first("chatMessages") { it.get("text").asString == "Table 4 is waiting" }
        // Opening the chat marks the incoming message as read by user 1 on the server.
        waitUntil { incoming.getAsJsonArray("readBy").map { it.asInt }.contains(1) }

        edit(R.id.add_message_body_text_edit_text).setText("On my way")
        top()!!.requireView().findViewById<View>(R.id.add_message_send_button_view).performClick()
        waitUntil { store.first("chatMessages") { it.get("chatId").asInt == id && it.get("text").asString == "On my way" } != null }
        waitUntil { layoutAll(); text("On my way") != null }
        // Later waits poll this same object for edits and deletion, so they pass only if the store
        // changes the stored object in place.
        val sent = store.first("chatMessages") { it.get("text").asString == "On my way" }
        assertEquals(1, sent.get("senderId").asInt)

        // A long press on the message text opens the message action dialog.
        text("On my way")!!.performLongClick()
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.edit_view)?.isShown == true }
        dialog().findViewById<View>(R.id.edit_view).performClick()
        // Choosing edit loads the message text back into the input field before it is changed.
        waitUntil { edit(R.id.add_message_body_text_edit_text).text.toString() == "On my way" }
        edit(R.id.add_message_body_text_edit_text).setText("On my way, 2 min")
        top()!!.requireView().findViewById<View>(R.id.add_message_send_button_view).performClick()
        // Resending an edited message updates this message instead of creating a new one, and
        // marks it `isEdited`.
        waitUntil { sent.get("text").asString == "On my way, 2 min" && sent.get("isEdited").asBoolean }
        waitUntil { layoutAll(); text("On my way, 2 min") != null }

        text("On my way, 2 min")!!.performLongClick()
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.delete_view)?.isShown == true }
        dialog().findViewById<View>(R.id.delete_view).performClick()
        // `isDeleted` may be absent until the delete happens, hence the safe call.
        waitUntil { sent.get("isDeleted")?.asBoolean == true }
        waitUntil { layoutAll(); text("On my way, 2 min") == null }
    }

    /** Through the search screen: back on the chat list, its reload (GetChatUpdates) would restore the server's read state. */
    @Test
    fun readingOneChatLeavesOtherChatsUnread() {
        seedChat("Prep crew", "Chop the onions")
        // `seedChat` stamps messages with the current time, so the pause gives the second message
        // a later timestamp than the first.
        Thread.sleep(5)
        seedChat("Prep bar", "Limes are cut")
        openMessenger()
        waitUntil { layoutAll(); text("Prep crew") != null && text("Prep bar") != null }
        toolbar().menu.performIdentifierAction(R.id.action_search, 0)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupsSearchFragment" }
        edit(R.id.search_edit_text).setText("prep")
        waitUntil { layoutAll(); text("Prep crew") != null && text("Prep bar") != null }
        // Both chats start with one unread message each, so each badge reads "1".
        assertEquals("1", row("Prep crew").findViewById<TextView>(R.id.badge_view).text.toString())
        assertEquals("1", row("Prep bar").findViewById<TextView>(R.id.badge_view).text.toString())

        tapRow("Prep bar")
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatFragment" }
        val opened = store.first("chatMessages") { it.get("text").asString == "Limes are cut" }
        waitUntil { opened.getAsJsonArray("readBy").map { it.asInt }.contains(1) }

        // Back returns to the search results, where the opened chat's badge must clear while the
        // other chat keeps its count.
        activity.onBackPressed()
        waitUntil { layoutAll(); text("Prep bar") != null && !row("Prep bar").findViewById<View>(R.id.badge_view).isShown }
        val badge = row("Prep crew").findViewById<TextView>(R.id.badge_view)
        assertTrue(badge.isShown)
        assertEquals("1", badge.text.toString())
    }

    @Test
    fun chatInfoShowsMembersAndLeavesTheChat() {
        val id = seedChat("Closing crew", "Lights off at 11")
        openChat("Closing crew")
        toolbar().menu.performIdentifierAction(R.id.action_info, 0)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatInfoFragment" }
        waitUntil { layoutAll(); text("Luca Bianchi") != null && text("Maria Rossi") != null }
        // Two members, users 1 and 2, so the header uses the plural string for 2.
        assertEquals(activity.resources.getQuantityString(R.plurals.MEMBERS_PLURAL, 2, 2),
            top()!!.requireView().findViewById<TextView>(R.id.members_text_view).text.toString())

        top()!!.requireView().findViewById<View>(R.id.leave_group_btn).performClick()
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.positive_text_view) != null }
        dialog().findViewById<View>(R.id.positive_text_view).performClick()
        // Leaving removes only user 1 from `memberIds`; the chat itself stays in the store for
        // user 2.
        waitUntil { store.get("chats", id).getAsJsonArray("memberIds").map { it.asInt } == listOf(2) }
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupsListFragment" }
        waitUntil { layoutAll(); text("Trattoria team") != null && text("Closing crew") == null }

        tapRow("Trattoria team")
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatFragment" }
        toolbar().menu.performIdentifierAction(R.id.action_info, 0)
        // Runs a layout inside the same condition, so the title check sees a freshly laid out info
        // screen.
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatInfoFragment" && layoutAll().let { text("Trattoria team") != null } }
        // The info screen for "Trattoria team" does not show the leave button.
        assertFalse(top()!!.requireView().findViewById<View>(R.id.leave_group_btn).isShown)
    }

    /** Attach → File → the system picker (its chooser intent answered with [uri], the file by default). */
    private fun attachWithFilePicker(file: File, uri: Uri = Uri.fromFile(file)) {
        // Granted before the tap, so the attach flow reaches the picker.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        top()!!.requireView().findViewById<View>(R.id.add_attachment_button_view).performClick()
        waitUntil { dialog().isShowing && dialog().findViewById<View>(R.id.add_file_view) != null }
        dialog().findViewById<View>(R.id.add_file_view).performClick()
        // Robolectric records started activities instead of launching them, so the test waits for
        // the record and answers it itself.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // Delivers the picked uri as the chooser's result, which reaches the activity's result
        // handling as if the user had picked it.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(uri))

    }

    @Test
    fun chatSendsAFilePickedWithTheSystemPicker() {
        val id = seedChat("Office", "Send the menu")
        val pdf = File(RuntimeEnvironment.getApplication().cacheDir, "menu.pdf").apply { writeText("%PDF-1.4 menu") }
        // Points the provider's single file at the PDF and registers it under "documents". The
        // content uri below then resolves here, and its `_display_name` row gives the name
        // "menu.pdf" checked later.
        MediaStoreRows.photo = pdf
        Robolectric.setupContentProvider(MediaStoreRows::class.java, "documents")
        openChat("Office")
        // A content uri, unlike the default file uri, makes the app read the name and bytes
        // through the provider.
        attachWithFilePicker(pdf, Uri.parse("content://documents/document/7"))
        waitUntil { store.first("chatMessages") { it.get("chatId").asInt == id && it.getAsJsonArray("files").size() == 1 } != null }
        val file = store.first("chatMessages") { it.get("chatId").asInt == id && it.getAsJsonArray("files").size() == 1 }
            .getAsJsonArray("files")[0].asJsonObject
        assertEquals("menu.pdf", file.get("name").asString)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupChatFragment" }
        waitUntil { layoutAll(); text("menu.pdf") != null }
    }

    @Test
    fun photoInChatOpensFullScreenViewer() {
        val id = seedChat("Pastry", "Show the cake")
        val jpg = File(RuntimeEnvironment.getApplication().cacheDir, "cake.jpg")
        // Real JPEG bytes, so the sent file is typed `image/jpeg`.
        jpg.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        openChat("Pastry")
        attachWithFilePicker(jpg)
        waitUntil { store.first("chatMessages") { it.get("chatId").asInt == id && it.getAsJsonArray("files").size() == 1 } != null }
        val sent = store.first("chatMessages") { it.get("chatId").asInt == id && it.getAsJsonArray("files").size() == 1 }
        assertEquals("image/jpeg", sent.getAsJsonArray("files")[0].asJsonObject.get("mimeType").asString)

        // Only an image card inside the chat's own `recycler_view` counts, so cards elsewhere in
        // the window are ignored.
        waitUntil { layoutAll(); views().any { it.id == R.id.image_card_view && it.isShown && isInChatList(it) } }
        views().first { it.id == R.id.image_card_view && isInChatList(it) }.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        // The started viewer is only recorded, so the test builds it by hand from the captured
        // intent.
        val viewer = Robolectric.buildActivity(FullScreenMediaActivity::class.java, intent).setup().get()
        val pager = viewer.findViewById<ViewPager>(R.id.view_pager)
        // One photo in the chat gives the viewer pager exactly one page.
        waitUntil { pager.adapter?.count == 1 }
        waitUntil { viewer.supportFragmentManager.fragments.any { it is FullScreenPhotoFragment && it.isResumed } }
        viewer.findViewById<View>(R.id.close_image_view).performClick()
        waitUntil { viewer.isFinishing }
    }

    /**
     * Looks only at the nearest RecyclerView ancestor and returns true if that one is
     * `recycler_view`. It returns false when the view has no RecyclerView above it.
     */
    private fun isInChatList(v: View): Boolean {
        var p = v.parent
        while (p is View) { if (p is RecyclerView) return p.id == R.id.recycler_view; p = (p as View).parent }
        return false
    }

    @Test
    fun groupPhotoPickedFromTheGallery() {
        // Must run before the picker opens: it registers the "media" provider and grants the
        // storage and camera permissions the picker checks.
        MediaStoreRows.galleryPhoto("team.jpg")
        openMessenger()
        waitUntil { top()!!.requireView().findViewById<View>(R.id.floating_action_button).isShown }
        top()!!.requireView().findViewById<View>(R.id.floating_action_button).performClick()
        tapRow("Luca Bianchi")
        toolbar().menu.performIdentifierAction(R.id.action_next, 0)
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupCreateEditFragment" }
        top()!!.requireView().findViewById<View>(R.id.media_placement_view).performClick()
        waitUntil { top()?.javaClass?.simpleName == "MediaPickerFragment" }

        // The picker lists the single row from `MediaStoreRows`, so the first shown check box
        // selects `team.jpg`.
        waitUntil { layoutAll(); views().any { it.id == R.id.check_view && it.isShown } }
        views().first { it.id == R.id.check_view && it.isShown }.performClick()
        top()!!.requireView().findViewById<View>(R.id.button_apply).performClick()
        waitUntil { top()?.javaClass?.simpleName == "MessengerGroupCreateEditFragment" }
        // The delete button appears once a group photo is set, which shows the pick was applied.
        waitUntil { top()!!.requireView().findViewById<View>(R.id.delete_image_btn).isShown }

        edit(R.id.title_edit_text).setText("Photo team")
        toolbar().menu.performIdentifierAction(R.id.action_next, 0)
        waitUntil { store.first("chats") { it.get("name")?.takeIf { n -> !n.isJsonNull }?.asString == "Photo team" } != null }
        // The created chat carries the picked photo as its `mediaFile`, with the type from the
        // row's JPEG.
        val media = store.first("chats") { it.get("name")?.takeIf { n -> !n.isJsonNull }?.asString == "Photo team" }.getAsJsonObject("mediaFile")
        assertEquals("image/jpeg", media.get("mimeType").asString)
    }
}
