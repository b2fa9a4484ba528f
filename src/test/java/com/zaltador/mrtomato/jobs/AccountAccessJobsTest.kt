/*
 * Drives LauncherActivity through login, password recovery and change, logout, registration,
 * restaurant choice, onboarding, update, about and terms, against the local TestServer. Each test
 * creates its own chain, restaurant and user in the server's store with newChain and newUser, so
 * its data stays apart from the seeded restaurant. It then acts on screen by finding fragments
 * across nested fragment managers and typing into or clicking their views. TestServer.waitUntil
 * keeps the main looper running while the app's network calls are answered. Assertions read both
 * the views and the JSON objects that store.put returned, expecting the app's requests to have
 * changed those same objects.
 */
package com.zaltador.mrtomato.jobs

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import com.hbb20.CountryCodePicker
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.TestServer
import com.zaltador.mrtomato.TestServer.waitUntil
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.ui.about.AboutFragment
import com.zaltador.mrtomato.ui.account.user.UserInfoFragment
import com.zaltador.mrtomato.ui.account.user.resetPassword.AccountChangePasswordFragment
import com.zaltador.mrtomato.ui.account.user.resetPassword.dialog_success.AccountChangePasswordSuccessDialogFragment
import com.zaltador.mrtomato.ui.dialogs.error.ErrorDialogFragment
import com.zaltador.mrtomato.ui.dialogs.pickers.single.PickerDialogFragment
import com.zaltador.mrtomato.ui.dialogs.terms_and_conditions.TermsAndConditionsDialogFragment
import com.zaltador.mrtomato.ui.home.HomeNavigationFragment
import com.zaltador.mrtomato.ui.login.email_login.EmailLoginFragment
import com.zaltador.mrtomato.ui.login.recovery.PasswordRecoveryFragment
import com.zaltador.mrtomato.ui.main.LauncherActivity
import com.zaltador.mrtomato.ui.more.MoreMenuFragment
import com.zaltador.mrtomato.ui.more.dialog.logout.LogoutConfirmationDialogFragment
import com.zaltador.mrtomato.ui.onboarding.OnBoardingFragment
import com.zaltador.mrtomato.ui.password.RecoveryChangePasswordFragment
import com.zaltador.mrtomato.ui.registration.confirmation.pending.PendingConfirmationFragment
import com.zaltador.mrtomato.ui.registration.manager.form.RegistrationManagerFragment
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.RestRegistrationCreationFragment
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.proposition.RestRegistrationPropositionFragment
import com.zaltador.mrtomato.ui.registration.personnel.form.RegistrationPersonnelFragment
import com.zaltador.mrtomato.ui.registration.personnel.invitation_code.RegistrationPersonalInvitationCodeCheckFragment
import com.zaltador.mrtomato.ui.registration.role.RegistrationChooseRoleFragment
import com.zaltador.mrtomato.ui.restaurant.RestaurantSelectionFragment
import com.zaltador.mrtomato.ui.update.CriticalUpdateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class AccountAccessJobsTest {

    companion object {
        /**
         * use() runs once per class, before any test's app is created, so every app in this class
         * talks to the local TestServer.
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.use()
        }

        /**
         * Every user built by newUser gets this password, which is why logIn takes it as its
         * default.
         */
        const val PASSWORD = "Start#2024"
    }

    /**
     * This is a getter, so it asks TestServer.server on each use. The !! throws when
     * tomato.external.server is set, because then no local server is started.
     */
    private val store get() = TestServer.server!!.store()

    // ------------------------------------------------------------------ made-up data, kept apart from the seeded restaurant

    /** A new chain with one restaurant (a second one when [second] is given); returns the restaurants. */
    private fun newChain(name: String?, second: String? = null): List<JsonObject> {
        // chainType is fixed at 1, and a null name gives the chain the name "Unnamed".
        val chain = store.put("chains", JsonObject().apply { addProperty("name", name ?: "Unnamed"); addProperty("chainType", 1) })
        // A null name becomes an empty string, so the first restaurant is still created, only
        // without a name, currency or address; listOfNotNull drops second when it is null. For
        // example, newChain(null) yields one bare restaurant and newChain("A", "B") yields two
        // full ones. Each returned restaurant gets a code of 700000 plus its store id (id 5 gives
        // "700005"), set on the object that put returned; the personnel tests type this code as
        // the invitation code.
        return listOfNotNull(name ?: "", second).map { n ->
            store.put("restaurants", JsonObject().apply {
                addProperty("chainId", chain.get("id").asInt)
                if (n.isNotEmpty()) { addProperty("name", n); addProperty("currency", "EUR"); addProperty("address", "$n street 1") }
            }).apply { addProperty("code", (700000 + get("id").asInt).toString()) }
        }
    }

    /**
     * roleId and the restaurant's id and chainId come from the arguments. introShown and terms
     * agreement default to true, so a test only meets the onboarding or terms screens when it
     * passes flags that turn them off.
     */
    private fun newUser(email: String, roleId: Int, restaurant: JsonObject, vararg flags: Pair<String, Boolean>): JsonObject =
        store.put("users", JsonObject().apply {
            addProperty("email", email); addProperty("password", PASSWORD); addProperty("firstName", "Alex")
            addProperty("lastName", "Tester"); addProperty("roleId", roleId); addProperty("restaurantId", restaurant.get("id").asInt)
            addProperty("chainId", restaurant.get("chainId").asInt); addProperty("introShown", true)
            addProperty("isTermsAndConditionsAgreed", true)
            // The flags are added last, and addProperty on an existing key replaces its value, so
            // "introShown" to false overrides the default true.
            flags.forEach { (k, v) -> addProperty(k, v) }
        })

    /**
     * Does a linear search over all stored users and returns null when none has the email, which
     * the validation test uses to show that no account was made.
     */
    private fun userByEmail(email: String) = store.all("users").firstOrNull { it.get("email")?.asString == email }

    // ------------------------------------------------------------------ driving the app

    private fun launchLoggedOut(): ActivityController<LauncherActivity> {
        // setup() takes the activity through create, start and resume. No one is signed in, so the
        // test waits for the login screen. The controller is returned so that callers can send new
        // intents or cycle the lifecycle.
        val controller = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        waitFor<EmailLoginFragment>(controller.get())
        return controller
    }

    private fun logIn(activity: LauncherActivity, email: String, password: String = PASSWORD) {
        // The test waits rather than just looking, since the login screen can appear only after
        // the app's routing has run on the looper.
        val login = waitFor<EmailLoginFragment>(activity)
        login.type(R.id.email_edit_text, email)
        login.type(R.id.password_edit_text, password)
        login.click(R.id.email_login_btn)
    }

    /**
     * Walks depth-first, listing each fragment before its child fragments, so dialogs and screens
     * nested in other fragments are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Only fragments that are added and have a view count, so a removed or not yet inflated
     * fragment is treated as absent. The first match in walk order wins.
     */
    private inline fun <reified T : Fragment> find(activity: LauncherActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull { it.isAdded && it.view != null }

    /**
     * Turns waitUntil's "timed out" IllegalStateException into an AssertionError that lists the
     * fragment classes present at that moment; any other exception is rethrown unchanged.
     */
    private inline fun <reified T : Fragment> waitFor(activity: LauncherActivity): T {
        try {
            waitUntil { find<T>(activity) != null }
        } catch (e: IllegalStateException) {
            if (e.message != "timed out") throw e
            throw AssertionError("no ${T::class.simpleName} among ${fragments(activity.supportFragmentManager).map { it::class.simpleName }}")
        }
        // The wait has just seen the fragment, and nothing runs on the looper in between, so the
        // !! cannot fail here.
        return find<T>(activity)!!
    }

    /**
     * Sets the text directly, without key events; click uses performClick, so a view's listeners
     * run at once on the calling thread.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    private fun Fragment.click(id: Int) = requireView().findViewById<View>(id).performClick()
    /**
     * Returns the TextInputLayout's error, or null when none is shown.
     */
    private fun Fragment.error(id: Int) = requireView().findViewById<TextInputLayout>(id).error
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    /**
     * Reads the container's first child as a TextView and gives its text only while it is actually
     * on screen; otherwise it returns null. It throws if that child is not a TextView.
     */
    private fun Fragment.shownText(id: Int) = (requireView().findViewById<ViewGroup>(id).getChildAt(0) as TextView).takeIf { it.isShown }?.text?.toString()

    private fun openMore(activity: LauncherActivity): MoreMenuFragment {
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // The More tab is found by its title, not its position, and then clicked through its view
        // in the bottom bar.
        val more = (0 until tabs.menu.size()).map { tabs.menu.getItem(it) }.first { it.title == activity.getString(R.string.MORE) }
        tabs.findViewById<View>(more.itemId).performClick()
        // The test waits for isVisible rather than for presence, since a tab fragment can be added
        // while still hidden.
        waitUntil { find<MoreMenuFragment>(activity)?.isVisible == true }
        return find<MoreMenuFragment>(activity)!!
    }

    private fun clickRow(recycler: RecyclerView, text: String) {
        // The recycler is measured and laid out by hand at 1080x1920 so its rows are bound as
        // child views; clickRow then clicks the first row whose restaurant name matches.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.text_view_restaurant_name).text == text }.performClick()
    }

    private fun pickFirstCurrency(activity: LauncherActivity, creation: Fragment) {
        // Loading has to finish before the currency field is clicked. The picker's positive button
        // then accepts its preselected choice, which newManagerNamesTheirRestaurant expects to be
        // EUR.
        waitUntil { creation.requireView().findViewById<View>(R.id.loading_view).visibility == View.GONE }
        creation.click(R.id.flCurrency)
        waitFor<PickerDialogFragment>(activity).click(R.id.positive_button)
        // The test waits for the picker to close, so the chosen currency is shown before the
        // caller goes on.
        waitUntil { find<PickerDialogFragment>(activity) == null }
    }

    /** Lets the app run for [ms] (network answers included) when nothing on screen is meant to change. */
    private fun settle(ms: Long) {
        // Uses waitUntil with a wall-clock condition, so the looper and the network replies keep
        // running until the deadline has passed.
        val end = System.currentTimeMillis() + ms
        waitUntil { System.currentTimeMillis() > end }
    }

    // ------------------------------------------------------------------ A. login, recovery, password

    @Test
    fun recoveryRejectsEmptyAndUnknownEmails() {
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.forgot_password_text_view)
        val recovery = waitFor<PasswordRecoveryFragment>(activity)

        // With the field empty, the error is asserted right after the click without waiting, so
        // this check happens in the app before any request is sent.
        recovery.click(R.id.email_recovery_btn)
        assertEquals(activity.getString(R.string.ERROR_EMPTY_EMAIL), recovery.error(R.id.email_input_layout))

        recovery.type(R.id.email_edit_text, "nobody@tomato.test")
        recovery.click(R.id.email_recovery_btn)
        // An unknown email is rejected by the server: an error dialog appears, the field error
        // stays empty, and the view for entering an email stays on screen.
        waitUntil { find<ErrorDialogFragment>(activity) != null }
        assertNull(recovery.error(R.id.email_input_layout))
        assertTrue(recovery.requireView().findViewById<View>(R.id.enter_recovery_email_view).isShown)
    }

    @Test
    fun userRequestsAPasswordResetEmail() {
        newUser("forgot@tomato.test", 2, newChain("Forgot Bistro")[0])
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.forgot_password_text_view)
        val recovery = waitFor<PasswordRecoveryFragment>(activity)
        // Before a request is sent, the confirmation text is hidden, so shownText returns null.
        assertNull(recovery.shownText(R.id.check_recovery_email_view))
        recovery.type(R.id.email_edit_text, "forgot@tomato.test")
        recovery.click(R.id.email_recovery_btn)

        waitUntil { recovery.shownText(R.id.check_recovery_email_view) == activity.getString(R.string.recovery_email_sent) }
        assertFalse(recovery.requireView().findViewById<View>(R.id.email_input_layout).isShown)
        assertFalse(recovery.requireView().findViewById<View>(R.id.email_recovery_btn).isShown)
        // The server now holds a restore code for this email, which shows the reset request
        // reached it.
        assertNotNull(TestServer.server!!.restoreCode("forgot@tomato.test"))
    }

    @Test
    fun resetLinkSetsANewPassword() {
        val user = newUser("reset@tomato.test", 2, newChain("Reset Bistro")[0])
        // The reset is requested through Session directly so that a real restore code exists. The
        // code is then passed in a deep-link intent to a newly built activity, which should open
        // the change-password screen.
        TomatoApp.getInstance().session.forgotPassword("reset@tomato.test").blockingFirst()
        val code = TestServer.server!!.restoreCode("reset@tomato.test")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset-password?email=reset@tomato.test&restoreCode=$code"))
        val activity = Robolectric.buildActivity(LauncherActivity::class.java, link).setup().get()
        val change = waitFor<RecoveryChangePasswordFragment>(activity)
        change.type(R.id.password_edit_text, "Renewed#2025")
        change.type(R.id.password_confirm_edit_text, "Renewed#2025")
        change.click(R.id.save_btn)

        waitUntil { change.shownText(R.id.password_changed_view) == activity.getString(R.string.recovery_password_changed) }
        assertFalse(change.requireView().findViewById<View>(R.id.password_input_layout).isShown)
        // The stored password is compared as plain text, so the new value must have reached the
        // server's store.
        assertEquals("Renewed#2025", user.get("password").asString)
        // After a successful reset the server no longer holds a code for this email.
        assertNull(TestServer.server!!.restoreCode("reset@tomato.test"))
        change.click(R.id.login_btn)
        logIn(activity, "reset@tomato.test", "Renewed#2025")
        waitFor<HomeNavigationFragment>(activity)
        // The session id must match the stored user's id, which shows the login used the new
        // password for that account.
        assertEquals(user.get("id").asInt, TomatoApp.getInstance().session.sessionData.id)
    }

    @Test
    fun resetLinkWithAWrongCodeOrMismatchedPasswordsChangesNothing() {
        val user = newUser("wrongcode@tomato.test", 2, newChain("Wrong Code Bistro")[0])
        val controller = launchLoggedOut()
        val activity = controller.get()
        // A wrong code, 123, is sent as a new intent to the running activity. settle then gives
        // any check time to finish, after which no change screen is shown and the login screen
        // stays visible.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset-password?email=wrongcode@tomato.test&restoreCode=123")))
        settle(1500)
        assertNull(find<RecoveryChangePasswordFragment>(activity))
        assertTrue(find<EmailLoginFragment>(activity)!!.isVisible)

        find<EmailLoginFragment>(activity)!!.click(R.id.forgot_password_text_view)
        val recovery = waitFor<PasswordRecoveryFragment>(activity)
        recovery.type(R.id.email_edit_text, "wrongcode@tomato.test")
        recovery.click(R.id.email_recovery_btn)
        // The test waits on the server's restore code rather than on the screen, since the request
        // is asynchronous.
        waitUntil { TestServer.server!!.restoreCode("wrongcode@tomato.test") != null }
        val code = TestServer.server!!.restoreCode("wrongcode@tomato.test")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/reset-password?email=wrongcode@tomato.test&restoreCode=$code")))
        val change = waitFor<RecoveryChangePasswordFragment>(activity)
        change.type(R.id.password_edit_text, "Renewed#2025")
        // The confirmation differs from the new password. The error is asserted right after the
        // click with no wait, so the mismatch is caught in the app, and the stored password keeps
        // its old value.
        change.type(R.id.password_confirm_edit_text, "Renewed#2026")
        change.click(R.id.save_btn)
        assertEquals(activity.getString(R.string.ERROR_PASSWORDS_DO_NOT_MATCH), change.error(R.id.password_confirm_input_layout))
        assertEquals(PASSWORD, user.get("password").asString)
    }

    @Test
    fun signedInUserChangesPassword() {
        val user = newUser("change@tomato.test", 1, newChain("Change Bistro")[0])
        // launchSignedIn signs in through Session before starting the activity, so no login screen
        // is shown.
        val activity = TestServer.launchSignedIn("change@tomato.test", PASSWORD)
        openMore(activity).click(R.id.header_card_view)
        waitFor<UserInfoFragment>(activity).click(R.id.change_password_view)
        val change = waitFor<AccountChangePasswordFragment>(activity)

        change.type(R.id.current_password_edit_text, "not-my-password")
        change.type(R.id.new_password_edit_text, "Changed#2025")
        change.type(R.id.confirm_new_password_edit_text, "Changed#2025")
        // Apply is a toolbar menu action, so it is run through the menu's performIdentifierAction
        // rather than by clicking a view.
        val apply = { change.requireView().findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_apply, 0) }
        apply()
        // A wrong current password is reported as a field error only after the server answers,
        // hence the wait.
        waitUntil { change.error(R.id.current_password_input_layout) != null }
        assertEquals(activity.getString(R.string.ERROR_CURRENT_PASSWORD_IS_INCORRECT), change.error(R.id.current_password_input_layout))

        change.type(R.id.current_password_edit_text, PASSWORD)
        apply()
        // The test waits on the stored password itself, then closes the success dialog, which
        // should take the user back to the visible user info screen.
        waitUntil { user.get("password").asString == "Changed#2025" }
        waitFor<AccountChangePasswordSuccessDialogFragment>(activity).click(R.id.close_btn)
        waitUntil { find<AccountChangePasswordFragment>(activity) == null }
        assertTrue(waitFor<UserInfoFragment>(activity).isVisible)
    }

    @Test
    fun logoutReturnsToTheLogin() {
        newUser("logout@tomato.test", 1, newChain("Logout Bistro")[0])
        val activity = launchLoggedOut().get()
        logIn(activity, "logout@tomato.test")
        waitFor<HomeNavigationFragment>(activity)
        val more = openMore(activity)

        // Logout is also a toolbar menu action, and it asks for confirmation in a dialog before
        // acting.
        more.requireView().findViewById<Toolbar>(R.id.tool_bar).menu.performIdentifierAction(R.id.action_logout, 0)
        waitFor<LogoutConfirmationDialogFragment>(activity).click(R.id.yes_btn)

        waitFor<EmailLoginFragment>(activity)
        // After logout the session id is back to 0 and the cookie is null.
        assertEquals(0, TomatoApp.getInstance().session.sessionData.id)
        assertNull(TomatoApp.getInstance().session.sessionData.cookie)
    }

    // ------------------------------------------------------------------ B. registration

    @Test
    fun signUpOffersManagerAndPersonnelRegistration() {
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.registration_pl)

        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.manager_register_btn)
        waitFor<RegistrationManagerFragment>(activity)
        // Pressing Back from each form should return to the role chooser, and its login link
        // should lead back to the login screen.
        activity.onBackPressed()
        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.personnel_register_btn)
        waitFor<RegistrationPersonalInvitationCodeCheckFragment>(activity)
        activity.onBackPressed()
        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.login_placement_view)
        waitFor<EmailLoginFragment>(activity)
    }

    @Test
    fun managerRegistersWithoutARestaurantCode() {
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.registration_pl)
        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.manager_register_btn)
        val form = waitFor<RegistrationManagerFragment>(activity)

        form.type(R.id.first_name_edit_text, "Maria")
        form.type(R.id.last_name_edit_text, "Rossi")
        form.type(R.id.email_edit_text, "maria@newplace.test")
        // The country is set in code before the number is typed, so the phone number is read with
        // that country's code.
        form.requireView().findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("US")
        form.type(R.id.phone_edit_text, "2015550123")
        form.type(R.id.password_edit_text, "Maria#2025")
        form.type(R.id.password_confirm_edit_text, "Maria#2025")
        // A click toggles the invitation code checkbox. When it is left alone, the validation test
        // below gets an invalid invitation code error, so this click is what lets the form go
        // through without a code.
        form.click(R.id.invitation_code_checkbox)
        // The terms checkbox is set through isChecked rather than by clicking.
        form.requireView().findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
        form.click(R.id.register_btn)

        val proposition = waitFor<RestRegistrationPropositionFragment>(activity)
        // The proposition screen's greeting is expected to end with the first name that was typed.
        assertTrue(proposition.text(R.id.text0TV).endsWith("Maria"))
        val user = userByEmail("maria@newplace.test")!!
        assertEquals("Rossi", user.get("lastName").asString)
        // The new user's role is looked up in the store's roles and its roleType is compared, not
        // the roleId itself.
        assertEquals(1, store.get("roles", user.get("roleId").asInt).get("roleType").asInt)
        assertTrue(user.get("isTermsAndConditionsAgreed").asBoolean)
    }

    @Test
    fun managerFormShowsItsValidationErrors() {
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.registration_pl)
        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.manager_register_btn)
        val form = waitFor<RegistrationManagerFragment>(activity)
        form.type(R.id.email_edit_text, "not-an-email")
        form.type(R.id.password_edit_text, "short")
        form.click(R.id.register_btn)

        // Once the first-name error appears, the remaining field errors are asserted without
        // waiting again.
        waitUntil { form.error(R.id.first_name_input_layout) != null }
        assertEquals(activity.getString(R.string.ERROR_ENTER_CORRECT_EMAI_ADDRESS), form.error(R.id.email_input_layout))
        assertEquals(activity.getString(R.string.ERROR_SHORT_PASSWORD), form.error(R.id.password_input_layout))
        assertEquals(activity.getString(R.string.ERROR_INVALID_INVITATION_CODE), form.error(R.id.invitation_code_input_layout))
        assertTrue(form.requireView().findViewById<View>(R.id.terms_error_text).isShown)
        // No user is stored under the invalid email.
        assertNull(userByEmail("not-an-email"))
    }

    @Test
    fun personnelInvitationCodeIsChecked() {
        val restaurant = newChain("Code Bistro")[0]
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.registration_pl)
        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.personnel_register_btn)
        val check = waitFor<RegistrationPersonalInvitationCodeCheckFragment>(activity)

        check.type(R.id.invitation_code_edit_text, "999999")
        check.click(R.id.next_register_btn)
        waitUntil { check.error(R.id.invitation_code_input_layout) != null }
        assertEquals(activity.getString(R.string.ERROR_INVALID_INVITATION_CODE), check.error(R.id.invitation_code_input_layout))

        // The restaurant's generated code is accepted, and the personnel form opens with its role
        // picker enabled.
        check.type(R.id.invitation_code_edit_text, restaurant.get("code").asString)
        check.click(R.id.next_register_btn)
        val form = waitFor<RegistrationPersonnelFragment>(activity)
        assertTrue(form.requireView().findViewById<View>(R.id.roles_view).isEnabled)
    }

    @Test
    fun personnelRegistersWithARole() {
        val restaurant = newChain("Staff Bistro")[0]
        val activity = launchLoggedOut().get()
        find<EmailLoginFragment>(activity)!!.click(R.id.registration_pl)
        waitFor<RegistrationChooseRoleFragment>(activity).click(R.id.personnel_register_btn)
        val check = waitFor<RegistrationPersonalInvitationCodeCheckFragment>(activity)
        check.type(R.id.invitation_code_edit_text, restaurant.get("code").asString)
        check.click(R.id.next_register_btn)
        val form = waitFor<RegistrationPersonnelFragment>(activity)

        form.click(R.id.roles_view)
        // The picker's preselected role is accepted, and the form is then expected to show it as
        // Waiter.
        waitFor<PickerDialogFragment>(activity).click(R.id.positive_button)
        waitUntil { form.text(R.id.role_text_view) == "Waiter" }
        form.type(R.id.first_name_edit_text, "Luca")
        form.type(R.id.last_name_edit_text, "Bianchi")
        form.type(R.id.email_edit_text, "luca@staff.test")
        form.requireView().findViewById<CountryCodePicker>(R.id.ccp).setCountryForNameCode("US")
        form.type(R.id.phone_edit_text, "2015550124")
        form.type(R.id.password_edit_text, "Luca#20255")
        form.type(R.id.password_confirm_edit_text, "Luca#20255")
        form.requireView().findViewById<CheckBox>(R.id.terms_checkbox).isChecked = true
        form.click(R.id.register_btn)

        waitFor<OnBoardingFragment>(activity)
        val user = userByEmail("luca@staff.test")!!
        // The stored user must be linked to the restaurant whose code was used, with the role
        // picked, checked by name through the roles table.
        assertEquals(restaurant.get("id").asInt, user.get("restaurantId").asInt)
        assertEquals("Waiter", store.get("roles", user.get("roleId").asInt).get("name").asString)
    }

    @Test
    fun newManagerNamesTheirRestaurant() {
        // A null name gives a bare restaurant, and its user is led from the proposition screen to
        // the creation form.
        val placeholder = newChain(null)[0]
        newUser("owner@tomato.test", 1, placeholder)
        val activity = launchLoggedOut().get()
        logIn(activity, "owner@tomato.test")
        waitFor<RestRegistrationPropositionFragment>(activity).click(R.id.nextBtn)
        val creation = waitFor<RestRegistrationCreationFragment>(activity)

        creation.type(R.id.restNameET, "Casa Nuova")
        creation.type(R.id.restAddressET, "Via Roma 5")
        pickFirstCurrency(activity, creation)
        assertEquals("EUR", creation.text(R.id.tvCurrency))
        creation.click(R.id.nextBtn)

        waitFor<OnBoardingFragment>(activity)
        // The placeholder object that newChain returned is expected to hold the name, address and
        // currency the app sent.
        assertEquals("Casa Nuova", placeholder.get("name").asString)
        assertEquals("Via Roma 5", placeholder.get("address").asString)
        assertEquals("EUR", placeholder.get("currency").asString)
    }

    @Test
    fun chainManagerAddsARestaurantToTheSelectionList() {
        // The chain is built with no restaurant, and its user is built by hand with only a
        // chainId, because newUser needs a restaurant to copy ids from.
        val chain = store.put("chains", JsonObject().apply { addProperty("name", "Empty Chain"); addProperty("chainType", 1) })
        store.put("users", JsonObject().apply {
            addProperty("email", "chainboss@tomato.test"); addProperty("password", PASSWORD); addProperty("firstName", "Chiara")
            addProperty("roleId", 4); addProperty("chainId", chain.get("id").asInt); addProperty("introShown", true)
            addProperty("isTermsAndConditionsAgreed", true)
        })
        val activity = launchLoggedOut().get()
        logIn(activity, "chainboss@tomato.test")
        waitFor<RestRegistrationPropositionFragment>(activity).click(R.id.nextBtn)
        val creation = waitFor<RestRegistrationCreationFragment>(activity)
        creation.type(R.id.restNameET, "Chain First")
        creation.type(R.id.restAddressET, "Corso 1")
        pickFirstCurrency(activity, creation)
        creation.click(R.id.nextBtn)

        val selection = waitFor<RestaurantSelectionFragment>(activity)
        // The new restaurant is found by its name and must belong to the user's chain; the
        // selection list is then expected to show exactly one row.
        val added = store.all("restaurants").first { it.get("name")?.asString == "Chain First" }
        assertEquals(chain.get("id").asInt, added.get("chainId").asInt)
        val recycler = selection.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { recycler.adapter?.itemCount == 1 }
    }

    @Test
    fun disabledUserWaitsForConfirmation() {
        // The "isDisabled" flag makes login stop at the pending confirmation screen.
        val user = newUser("pending@tomato.test", 2, newChain("Pending Bistro")[0], "isDisabled" to true)
        val controller = launchLoggedOut()
        val activity = controller.get()
        logIn(activity, "pending@tomato.test")
        waitFor<PendingConfirmationFragment>(activity)

        // The user is enabled straight in the store. Cycling the activity through pause, stop,
        // restart, start and resume then lets the app check again, and it is expected to move on
        // to onboarding and then home.
        user.addProperty("isDisabled", false)
        controller.pause().stop().restart().start().resume()

        waitFor<OnBoardingFragment>(activity)
        waitFor<HomeNavigationFragment>(activity)
    }

    @Test
    fun pendingUserCanLogOut() {
        newUser("pending2@tomato.test", 2, newChain("Pending Two")[0], "isDisabled" to true)
        val activity = launchLoggedOut().get()
        logIn(activity, "pending2@tomato.test")
        waitFor<PendingConfirmationFragment>(activity).click(R.id.logout_btn)
        waitFor<EmailLoginFragment>(activity)
        // Logging out from the pending screen clears the session cookie as well.
        assertNull(TomatoApp.getInstance().session.sessionData.cookie)
    }

    // ------------------------------------------------------------------ C. restaurant, onboarding, update, about, terms

    @Test
    fun chainManagerChoosesTheWorkingRestaurant() {
        // Both restaurants belong to one chain, so the selection list is expected to show two
        // rows.
        val (first, second) = newChain("North Side", "South Side")
        val user = newUser("multi@tomato.test", 4, first)
        val activity = launchLoggedOut().get()
        logIn(activity, "multi@tomato.test")
        val selection = waitFor<RestaurantSelectionFragment>(activity)
        val recycler = selection.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitUntil { recycler.adapter?.itemCount == 2 }

        clickRow(recycler, "South Side")

        // The stored user's restaurantId switches to the clicked restaurant, and the More screen
        // is then expected to name it.
        waitUntil { user.get("restaurantId").asInt == second.get("id").asInt }
        waitFor<HomeNavigationFragment>(activity)
        assertEquals("South Side", openMore(activity).text(R.id.restaurant_text_view))
    }

    @Test
    fun newUserGoesThroughOnboarding() {
        newUser("fresh@tomato.test", 2, newChain("Fresh Bistro")[0], "introShown" to false)
        val activity = launchLoggedOut().get()
        logIn(activity, "fresh@tomato.test")
        val onboarding = waitFor<OnBoardingFragment>(activity)

        // Three clicks step through the earlier pages. Once the button reads COMPLETE, a final
        // click leads to home.
        repeat(3) { onboarding.click(R.id.next_btn) }
        waitUntil { onboarding.text(R.id.next_btn) == activity.getString(R.string.COMPLETE) }
        onboarding.click(R.id.next_btn)

        waitFor<HomeNavigationFragment>(activity)
    }

    @Test
    fun outdatedAppIsSentToTheUpdateScreen() {
        newUser("update@tomato.test", 2, newChain("Update Bistro")[0])
        // The controller is built but not set up yet, so the activity is only created after the
        // sign-in and the config change.
        val controller = Robolectric.buildActivity(LauncherActivity::class.java)
        TomatoApp.getInstance().session.signInUserWith("update@tomato.test", PASSWORD).blockingFirst()
        // The old minimum is saved, and the finally block puts it back, so the raised value does
        // not outlast this test even when an assertion fails.
        val min = store.config.get("minClientVersion")
        // A minimum of 99.0 makes the running app count as out of date, so the update screen is
        // shown instead of home.
        store.config.addProperty("minClientVersion", 99.0)
        try {
            val activity = controller.setup().get()
            val update = waitFor<CriticalUpdateFragment>(activity)
            update.click(R.id.update_btn)
            // Robolectric records the started activity instead of running it, so the intent's data
            // can be compared with the store page for the app's package.
            assertEquals(Uri.parse("market://details?id=com.zaltador.mrtomato"), shadowOf(activity).nextStartedActivity.data)
        } finally {
            store.config.add("minClientVersion", min)
        }
    }

    @Test
    fun aboutShowsTheAppVersion() {
        newUser("about@tomato.test", 2, newChain("About Bistro")[0])
        val activity = TestServer.launchSignedIn("about@tomato.test", PASSWORD)
        openMore(activity).click(R.id.about_btn)

        val about = waitFor<AboutFragment>(activity)
        // The expected texts are formatted from the same string resources, so only the version
        // values themselves are being checked.
        assertEquals(activity.getString(R.string.APP_VERSION_NAME, "2.13.2"), about.text(R.id.version_name_text_view))
        assertEquals(activity.getString(R.string.APP_VERSION_CODE, 210010191), about.text(R.id.version_code_text_view))
    }

    @Test
    fun userAgreesToTheTermsAndConditions() {
        val user = newUser("terms@tomato.test", 2, newChain("Terms Bistro")[0], "isTermsAndConditionsAgreed" to false)
        val activity = TestServer.launchSignedIn("terms@tomato.test", PASSWORD)
        val dialog = waitFor<TermsAndConditionsDialogFragment>(activity)

        // Agreeing closes the dialog, sets the stored flag to true and leaves the activity
        // running.
        dialog.click(R.id.agree_terms_button)

        waitUntil { find<TermsAndConditionsDialogFragment>(activity) == null }
        assertTrue(user.get("isTermsAndConditionsAgreed").asBoolean)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closingTheTermsWithoutAgreeingLeavesTheApp() {
        val user = newUser("noterms@tomato.test", 2, newChain("No Terms Bistro")[0], "isTermsAndConditionsAgreed" to false)
        val activity = TestServer.launchSignedIn("noterms@tomato.test", PASSWORD)
        val dialog = waitFor<TermsAndConditionsDialogFragment>(activity)

        // The dialog is dismissed without agreeing; the activity is then expected to finish, with
        // the stored flag still false.
        dialog.dismiss()

        waitUntil { activity.isFinishing }
        assertFalse(user.get("isTermsAndConditionsAgreed").asBoolean)
    }
}
