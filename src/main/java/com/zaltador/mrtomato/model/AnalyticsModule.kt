/*
 * Sends screen-view and event hits to Google Analytics through one lazily created tracker, and the
 * instance is reached through a SingletonHolder companion that is handed the private constructor.
 * trackClickEvent forwards to trackEvent with the Click category. trackScreen and trackEvent each
 * build a hit with HitBuilders, copy any custom dimensions onto it and send it through the
 * tracker. buildCustomDimensions turns SessionData into the index-to-text map those methods
 * accept, keyed by the CustomDimensions indices. The nested classes hold the string constants that
 * callers pass as screen names, categories, actions and labels, and AppScreenKey lists the app's
 * screens.
 */
package com.zaltador.mrtomato.model

import android.content.Context

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.zaltador.mrtomato.R
import com.zaltador.mrtomato.utils.SingletonHolder

class AnalyticsModule private constructor(context: Context) {

    /**
     * Library-level analytics entry point, used here only to create the tracker the first time it
     * is needed.
     */
    private val googleAnalytics: GoogleAnalytics = GoogleAnalytics.getInstance(context)
    private var tracker: Tracker? = null // default Local tracker

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * trackers; after the first call every caller gets the same tracker, configured from the
     * global_tracker XML resource.
     */
    @Synchronized
    private fun getDefaultTracker(): Tracker? {
        if (tracker == null) {
            tracker = googleAnalytics.newTracker(R.xml.global_tracker)
        }

        return tracker
    }

    // ----------------------------------------------------------------------------------------

    /**
     * @param screenName name of the screen - from [AnalyticsModule.Screens]
     */
    fun trackScreen(
        screenName: String,
        customDimensions: Map<Int, String>? = null
    ) {
        // The hit is built and sent only when a tracker is available; otherwise the call does
        // nothing.
        getDefaultTracker()?.let { tracker ->
            val builder = HitBuilders.ScreenViewBuilder()

            // Each key is a custom dimension index and each value is its text, e.g. an entry 6 to
            // "17" sets dimension 6 (CustomDimensions.USER_ID) to "17" on this hit only.
            customDimensions?.forEach {
                builder.setCustomDimension(it.key, it.value)
            }

            tracker.apply {
                // The screen name is set on the tracker, not on the hit, so it stays in effect for
                // later hits from this tracker, including events sent without a screen name.
                setScreenName(screenName.trim())
                send(builder.build())
            }
        }
    }

    /**
     * @param screenName name of the screen - from [AnalyticsModule.Screens] (optional)
     * @param category category of actions from [AnalyticsModule.Events.Category]
     * @param action a specific action from [AnalyticsModule.Events.Action]
     * @param label label for the action, skipped when blank (optional)
     * @param value value for the action (optional)
     */
    fun trackEvent(
        screenName: String? = null,
        category: String,
        action: String,
        label: String? = null,
        value: Long? = null,
        customDimensions: Map<Int, String>? = null
    ) {
        getDefaultTracker()?.let { tracker ->
            val eventBuilder = HitBuilders.EventBuilder()

            eventBuilder.apply {
                setCategory(category.trim())
                setAction(action.trim())

                // A label is sent only when it has text after trimming: null, "" and "   " are
                // skipped, while " Reset " goes out as "Reset".
                if (label?.trim()?.isNotEmpty() == true) {
                    setLabel(label.trim())
                }

                // When value is null, no value field is added to the event.
                if (value != null) {
                    setValue(value)
                }

                customDimensions?.forEach {
                    eventBuilder.setCustomDimension(it.key, it.value)
                }
            }

            tracker.apply {
                // With a null screenName the tracker keeps the screen name set by the last
                // trackScreen or trackEvent call, and the event is reported under that screen.
                if (screenName != null) {
                    setScreenName(screenName.trim())
                }

                send(eventBuilder.build())
            }
        }
    }

    // =================================================================================================================
    // Simplified event tracking

    /**
     * Click-type of events simplified tracking
     * @param screenName name of the screen - from [AnalyticsModule.Screens] (optional)
     * @param action specific action of the press from [AnalyticsModule.Events.Action]
     * @param label label for the action, skipped when blank (optional)
     * @param value value for the action (optional)
     */
    fun trackClickEvent(
        screenName: String? = null,
        action: String,
        label: String? = null,
        value: Long? = null,
        customDimensions: Map<Int, String>? = null
    ) {
        // Fixes the category to Events.Category.Click and passes every other argument through
        // unchanged.
        trackEvent(screenName, Events.Category.Click, action, label, value, customDimensions)
    }

    // =================================================================================================================

    class Screens {
        /**
         * Screen names passed to trackScreen and trackEvent; both methods trim them before use, so
         * each text here is sent as written.
         */
        companion object {
            const val Game_main_screen_menu = "Game main screen (menu)"
            const val Level_menu_pop_up = "Level menu pop-up"
            const val Game_Pop_up = "Game Pop-up"
            const val More_section = "More section"
        }
    }

    // -----------------------------------------------------------------------------------------------------------------

    class Events {
        class Category {
            companion object {
                const val Click = "Click"
            }
        }

        // @formatter:off

        class Action {
            /**
             * Actions for trackEvent and trackClickEvent; trackEvent trims them before sending.
             */
            companion object {
                const val Open_the_game = "Open the game"
                const val Open_the_level = "Open the level"
                const val Level_result = "Level result"
                const val Push_notification = "Push-notification"
            }
        }

        // @formatter:on

        sealed class Label(val value: String) {
            /**
             * These constants are plain Strings, not Label instances, so they go straight into the
             * label parameter; Label subclasses supply their text through toString.
             */
            companion object {
                // @formatter:off

                const val Opened_from_pop_up = "Opened from pop-up"
                const val Unity_opened = "Unity opened"
                const val Opened_from_more_section = "Opened from more section"
                const val Test_reminder_notification = "Test reminder notification"
                const val Won_the_level = "Won the level"
                const val Reset = "Reset"

                // push-notifications
                const val catch_up_notification = "Opened practice catch-up push-notification"
                const val daily_special_notification = "daily special notification"
                const val custom_news_notification = "custom news notification"

                const val messenger_added_to_group_notification = "Messenger Added to group"
                const val messenger_message_notification = "Messenger Message"

                const val Internal_admin_notification = "Internal admin notification"

                // @formatter:on

                const val app_usage_catch_up_notification = "app usage catch-up notification"
            }

            data class SimpleLabel(val label: String) : Label(label)
            /**
             * Formats a level and a complexity as one label, e.g. level 3 and complexity 2 give
             * "#3 - #2".
             */
            data class LevelToComplexityLabel(val level: Int, val complexity: Int) :
                Label("#$level - #$complexity")

            /**
             * Declared final so the data subclasses cannot generate their own toString; both
             * therefore print only their label text, e.g. "#3 - #2" instead of a data-class dump.
             */
            final override fun toString(): String {
                return value
            }
        }

    }

    // -----------------------------------------------------------------------------------------------------------------

    class CustomDimensions {
        /**
         * Custom dimension indices used as keys in the maps passed to the track methods;
         * buildCustomDimensions fills all nine from SessionData.
         */
        companion object {
            const val RESTAURANT_NAME = 1
            const val RESTAURANT_ID = 2
            const val CHAIN_NAME = 3
            const val CHAIN_ID = 4
            const val USER_NAME = 5
            const val USER_ID = 6
            const val USER_EMAIL = 7
            const val USER_ROLE_NAME = 8
            const val USER_ROLE_ID = 9
        }
    }

    // =================================================================================================================
    // Companion Singleton

    companion object : SingletonHolder<AnalyticsModule, Context>(::AnalyticsModule) {

        /**
         * Returns an empty map for a null session, so hits built with it carry no custom
         * dimensions; otherwise all nine indices are filled.
         */
        fun buildCustomDimensions(sessionData: SessionData?): Map<Int, String> {
            val customDimensionsMap = mutableMapOf<Int, String>()

            if (sessionData != null) {
                // Null text fields become empty strings instead of being left out, so all nine
                // keys are present whenever a session exists; non-text fields go through toString,
                // e.g. a restId of 42 becomes "42" under index 2.
                customDimensionsMap[CustomDimensions.RESTAURANT_NAME] = sessionData.restName ?: ""
                customDimensionsMap[CustomDimensions.RESTAURANT_ID] = sessionData.restId.toString()
                customDimensionsMap[CustomDimensions.CHAIN_NAME] = sessionData.chainName ?: ""
                customDimensionsMap[CustomDimensions.CHAIN_ID] = sessionData.chainId.toString() ?: ""
                customDimensionsMap[CustomDimensions.USER_NAME] = sessionData.fullName ?: ""
                customDimensionsMap[CustomDimensions.USER_ID] = sessionData.id.toString() ?: ""
                customDimensionsMap[CustomDimensions.USER_EMAIL] = sessionData.email ?: ""
                customDimensionsMap[CustomDimensions.USER_ROLE_NAME] = sessionData.role ?: ""
                customDimensionsMap[CustomDimensions.USER_ROLE_ID] =
                    sessionData.roleEnum.toString() ?: ""
            }

            return customDimensionsMap
        }
    }

    // =================================================================================================================
    // App Tracking Steps

    enum class AppScreenKey {

        /**
         * The indentation in this block groups related screens only visually; the enum is flat, so
         * each constant is a peer and ordinals follow declaration order.
         */
        AboutApp,
        Account,

        // @formatter:off
        MenuCategories,
            MenuItems,
                MenuCategoryCreateEdit,
                    MenuItemView,
                MenuItemCreateEdit,
                MenuItemSearchAndAdd,

        WineCategories,
            WineItems,
                WineCategoryCreateEdit,
                    WineItemView,
                WineItemCreateEdit,

        StandardCategories,
            StandardItems,
                StandardCategoryCreateEdit,
                    StandardItemView,
                StandardItemCreateEdit,

        CustomQuestionsCategories,
            CustomQuestionsItems,
                CustomQuestionsCategoryCreateEdit,
                    CustomQuestionView,
                CustomQuestionCreateEdit,

        DailySpecials,
            DailySpecialView,
                DailySpecialCreate,

        Feed,
            FeedNewsCreate,
            FeedComments,

        Game,

        LeaderBoard,
            LeaderBoardProfile,

        Login,
            PasswordRecovery,

        Onboarding,
        ChangePassword,

        Personnel,
            PersonnelCreateEdit,

        Tests,
            QuizPractice,
                QuizPracticeResults,
            QuizTest,
                QuizTestResults,
            QuizCertification,
                QuizCertificationResults,

            RegistrationChooseRole,
                RegistrationManager,
                    RegistrationManagerCreateRestaurant,
                RegistrationPendingConfirmation,
                RegistrationOther,
                    RegistrationOtherInvitationCodeConfirm,

        RestaurantInfo,

        SchedulingDashboard,
            SchedulingShiftView,
            SchedulingShiftsView,
            SchedulingShiftsEdit,
            SchedulingShiftCreateEdit,
            SchedulingShiftSendRequest,
            TestsScheduling,

        WiFiSecurity,
            WiFiSecurityNetworkBlocked,

        Settings,
            SettingsLanguage,

        StatisticsRestaurantPractice,
        StatisticsRestaurantTest,
        StatisticsRestaurantCertification,

        StatisticsRestaurantUserPractice,
        StatisticsRestaurantUserTest,
        StatisticsRestaurantUserCertification,

        StatisticsUserPractice,
        StatisticsUserTest,
        StatisticsUserCertification,

        ForceUpdate,

        ChainManagerLanding,

        More,

        Certifications,
            CertificationCreateEdit,
            CertificationCreateEditTests

        // @formatter:on
    }

}
