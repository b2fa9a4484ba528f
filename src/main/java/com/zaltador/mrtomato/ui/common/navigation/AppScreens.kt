/*
 * Holds the Cicerone screen descriptions that the app navigates with. Each nested class extends
 * SupportAppScreen, keeps its constructor arguments, and turns them into a new fragment only when
 * the navigator calls getFragment; the full-screen media viewer instead builds an activity Intent
 * in getActivityIntent. Control passes from code that constructs a screen object, through the
 * Cicerone router and navigator, to that factory method, which forwards the stored values to the
 * target class's newInstance. Screens that report results also call setTargetFragment with a
 * caller and a request code before returning, so the new fragment is linked to its opener before
 * it is added. Screens share no state; each instance carries only its own arguments.
 */
package com.zaltador.mrtomato.ui.common.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticsInputFilter
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationStatisticsItem
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.ui.about.AboutFragment
import com.zaltador.mrtomato.ui.account.AccountInfoFragment
import com.zaltador.mrtomato.ui.account.restaurantInfo.edit.RestaurantInfoEditFragment
import com.zaltador.mrtomato.ui.account.user.language.LanguageSettingsFragment
import com.zaltador.mrtomato.ui.account.user.resetPassword.AccountChangePasswordFragment
import com.zaltador.mrtomato.ui.categories.CategoriesFragment
import com.zaltador.mrtomato.ui.categories.common.AdditionalMaterialViewEntity
import com.zaltador.mrtomato.ui.categories.materials.search.CategoriesSearchFragment
import com.zaltador.mrtomato.ui.categories.materials.select.AdditionalMaterialsFragment
import com.zaltador.mrtomato.ui.categories.menu.common.entity.MenuItemProcessStepViewEntity
import com.zaltador.mrtomato.ui.categories.menu.dish.category.create.DishMenuCategoryCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.category.list.DishMenuCategoriesFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.DishMenuItemCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.list.ProcessEditFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.item.cerate_edit.process.step.ProcessStepCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.item.list.DishMenuItemsListFragment
import com.zaltador.mrtomato.ui.categories.menu.dish.item.preview.DishMenuItemPreviewFragment
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemSizeViewEntity
import com.zaltador.mrtomato.ui.categories.menu.ingredients.create.IngredientCreateFragment
import com.zaltador.mrtomato.ui.categories.menu.ingredients.edit.IngredientEditFragment
import com.zaltador.mrtomato.ui.categories.menu.ingredients.search.IngredientsSearchFragment
import com.zaltador.mrtomato.ui.categories.menu.search.SearchMenuItemsFragment
import com.zaltador.mrtomato.ui.categories.menu.sizes.MenuItemSizeCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.category.create_edit.WineCategoryCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.category.list.WineCategoriesFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.drink.BarDrinkCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.strong_alcohol.BarStrongAlcoholItemCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.item.create_edit.wine_beer_cocktail.WineMenuItemCreateEditFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.item.list.WineMenuItemsListFragment
import com.zaltador.mrtomato.ui.categories.menu.wine.item.preview.WineMenuItemPreviewFragment
import com.zaltador.mrtomato.ui.categories.questions.category.create.CustomQuestionCategoryCreateEditFragment
import com.zaltador.mrtomato.ui.categories.questions.category.list.CustomQuestionsCategoriesListFragment
import com.zaltador.mrtomato.ui.categories.questions.question.create.CustomQuestionCreateEditFragment
import com.zaltador.mrtomato.ui.categories.questions.question.list.CustomQuestionsListFragment
import com.zaltador.mrtomato.ui.categories.questions.question.view.CustomQuestionPreviewFragment
import com.zaltador.mrtomato.ui.categories.specials.SpecialsContainerFragment
import com.zaltador.mrtomato.ui.categories.specials.edit.SpecialCreateEditFragment
import com.zaltador.mrtomato.ui.categories.specials.list.SpecialsListFragment
import com.zaltador.mrtomato.ui.categories.specials.special.SpecialFragment
import com.zaltador.mrtomato.ui.categories.standards.category.create.StandardCategoryCreateEditFragment
import com.zaltador.mrtomato.ui.categories.standards.category.list.StandardCategoriesFragment
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.StandardCreateEditFragment
import com.zaltador.mrtomato.ui.categories.standards.standard.edit.rich_edit.RichTextEditorFragment
import com.zaltador.mrtomato.ui.categories.standards.standard.list.StandardsListFragment
import com.zaltador.mrtomato.ui.categories.standards.standard.view.StandardPreviewFragment
import com.zaltador.mrtomato.ui.certification.edit.CertificationCreateEditFragment
import com.zaltador.mrtomato.ui.certification.edit.tests.CertificationEditTestsFragment
import com.zaltador.mrtomato.ui.certification.list.CertificationsListFragment
import com.zaltador.mrtomato.ui.certification.result.CertificationResultFragment
import com.zaltador.mrtomato.ui.checklists.create_edit.ChecklistCreateEditFragment
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.create_edit.ChecklistStepCreateEditFragment
import com.zaltador.mrtomato.ui.checklists.create_edit.steps.list.ChecklistStepsFragment
import com.zaltador.mrtomato.ui.checklists.entity.CheckListStepViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.CheckListViewEntity
import com.zaltador.mrtomato.ui.checklists.entity.ChecklistSessionViewEntity
import com.zaltador.mrtomato.ui.checklists.execution.ChecklistExecutionFragment
import com.zaltador.mrtomato.ui.checklists.execution.submit.ChecklistSubmitFragment
import com.zaltador.mrtomato.ui.checklists.list.ChecklistsFragment
import com.zaltador.mrtomato.ui.checklists.preview.ChecklistPreviewFragment
import com.zaltador.mrtomato.ui.checklists.statistics.details.ChecklistStatisticsDetailsFragment
import com.zaltador.mrtomato.ui.checklists.statistics.details.entity.ChecklistStatisticsDetailsArg
import com.zaltador.mrtomato.ui.checklists.statistics.filter.dao.BaseFilterItem
import com.zaltador.mrtomato.ui.checklists.statistics.filter.main.ChecklistStatisticsFilterFragment
import com.zaltador.mrtomato.ui.checklists.statistics.filter.subfilter.ChecklistStatisticsSubFilterFragment
import com.zaltador.mrtomato.ui.checklists.statistics.isolated.ChecklistStatisticsIsolatedFragment
import com.zaltador.mrtomato.ui.checklists.statistics.list.ChecklistStatisticsPageFragment
import com.zaltador.mrtomato.ui.common.entity.RoleViewEntity
import com.zaltador.mrtomato.ui.common.entity.UserItemWithRoleViewEntity
import com.zaltador.mrtomato.ui.congratulation.CongratulationFragment
import com.zaltador.mrtomato.ui.dashboard.DashboardNavigationFragment
import com.zaltador.mrtomato.ui.feed2.comments.CommentsFragment
import com.zaltador.mrtomato.ui.feed2.entity.feedItems.FeedCommentViewEntity
import com.zaltador.mrtomato.ui.feed2.home.NewsFeedFragment
import com.zaltador.mrtomato.ui.feed2.news.create.CustomNewsCreateEditFragment
import com.zaltador.mrtomato.ui.feed2.news.view.CustomNewsPreviewFragment
import com.zaltador.mrtomato.ui.feed2.stories.FeedStoriesFragment
import com.zaltador.mrtomato.ui.home.HomeNavigationFragment
import com.zaltador.mrtomato.ui.leaderboard.list.LeaderBoardFragment
import com.zaltador.mrtomato.ui.leaderboard.profile.LeaderBoardProfileFragment
import com.zaltador.mrtomato.ui.login.email_login.EmailLoginFragment
import com.zaltador.mrtomato.ui.login.recovery.PasswordRecoveryFragment
import com.zaltador.mrtomato.ui.media.filePicker.FilePickerFragment
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Album
import com.zaltador.mrtomato.ui.media.picker.internal.entity.Item
import com.zaltador.mrtomato.ui.media.picker.internal.entity.SelectionSpec
import com.zaltador.mrtomato.ui.media.picker.internal.model.SelectedItemCollection
import com.zaltador.mrtomato.ui.media.picker.ui.media_picker.MediaPickerFragment
import com.zaltador.mrtomato.ui.media.picker.ui.preview.MediaPickerPreviewFragment
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.FullScreenMediaActivity
import com.zaltador.mrtomato.ui.messenger.create.group_data.MessengerGroupCreateEditFragment
import com.zaltador.mrtomato.ui.messenger.create.participants.MessengerGroupCreateParticipantsFragment
import com.zaltador.mrtomato.ui.messenger.entity.MessengerChatMemberViewEntity
import com.zaltador.mrtomato.ui.messenger.group_chat.MessengerGroupChatFragment
import com.zaltador.mrtomato.ui.messenger.group_chat_info.MessengerGroupChatInfoFragment
import com.zaltador.mrtomato.ui.messenger.group_chat_list.MessengerGroupsListFragment
import com.zaltador.mrtomato.ui.messenger.search.MessengerGroupsSearchFragment
import com.zaltador.mrtomato.ui.more.MoreMenuFragment
import com.zaltador.mrtomato.ui.onboarding.OnBoardingFragment
import com.zaltador.mrtomato.ui.onboarding.details.onboardingPage0.OnboardingPage0Fragment
import com.zaltador.mrtomato.ui.onboarding.details.onboardingPage1.OnboardingPage1Fragment
import com.zaltador.mrtomato.ui.onboarding.details.onboardingPage2.OnboardingPage2Fragment
import com.zaltador.mrtomato.ui.password.RecoveryChangePasswordFragment
import com.zaltador.mrtomato.ui.personnel.create_edit.PersonnelCreateEditFragment
import com.zaltador.mrtomato.ui.personnel.list.PersonnelListFragment
import com.zaltador.mrtomato.ui.personnel.preview.PersonnelPreviewFragment
import com.zaltador.mrtomato.ui.quiz.QuizFragment
import com.zaltador.mrtomato.ui.quiz.entity.CustomQuestionQuizViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemConstructQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemContainsIngredientQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.entity.MenuItemParametricQuestionViewEntity
import com.zaltador.mrtomato.ui.quiz.quizes.custom.CustomQuestionFragment
import com.zaltador.mrtomato.ui.quiz.quizes.multiple.QuizMultipleFragment
import com.zaltador.mrtomato.ui.quiz.quizes.parametric.QuizParametricFragment
import com.zaltador.mrtomato.ui.quiz.quizes.single.QuizSingleFragment
import com.zaltador.mrtomato.ui.registration.confirmation.pending.PendingConfirmationFragment
import com.zaltador.mrtomato.ui.registration.manager.form.RegistrationManagerFragment
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.creation.RestRegistrationCreationFragment
import com.zaltador.mrtomato.ui.registration.manager.restaurant_registration.proposition.RestRegistrationPropositionFragment
import com.zaltador.mrtomato.ui.registration.personnel.form.RegistrationPersonnelFragment
import com.zaltador.mrtomato.ui.registration.personnel.invitation_code.RegistrationPersonalInvitationCodeCheckFragment
import com.zaltador.mrtomato.ui.registration.role.RegistrationChooseRoleFragment
import com.zaltador.mrtomato.ui.restaurant.RestaurantSelectionFragment
import com.zaltador.mrtomato.ui.scheduling.availability.AvailabilityFragment
import com.zaltador.mrtomato.ui.scheduling.availability.day.AvailabilityDayFragment
import com.zaltador.mrtomato.ui.scheduling.availability.day.preview.AvailabilityDayPreviewFragment
import com.zaltador.mrtomato.ui.scheduling.availability.entity.AvailabilityPeriodViewEntity
import com.zaltador.mrtomato.ui.scheduling.availability.period.AvailabilityPeriodFragment
import com.zaltador.mrtomato.ui.scheduling.dashboard.SchedulingDashboardFragment
import com.zaltador.mrtomato.ui.scheduling.entity.AvailabilityItemViewEntity
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.multiple.EditShiftsFragment
import com.zaltador.mrtomato.ui.scheduling.shift.create_edit.single.CreateEditShiftFragment
import com.zaltador.mrtomato.ui.scheduling.shift.request.ChangeRequestShiftFragment
import com.zaltador.mrtomato.ui.scheduling.shift.view.multiple.ViewShiftsFragment
import com.zaltador.mrtomato.ui.scheduling.shift.view.single.ViewShiftFragment
import com.zaltador.mrtomato.ui.security.geosecurity.GeoSecuritySettingsFragment
import com.zaltador.mrtomato.ui.security.wifi.WiFiSecuritySettingsFragment
import com.zaltador.mrtomato.ui.statistic.StatisticsContainerFragment
import com.zaltador.mrtomato.ui.statistic.entity.CertificationStatisticsItemViewEntity
import com.zaltador.mrtomato.ui.statistic.extended.ExtendedStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.StatisticsPersonnelContainerFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.categories.ByPersonnelCertificationCategoriesStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.certification.exams.ByPersonnelCertificationsStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.practice.ByPersonnelPracticeStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.test.ByPersonnelTestStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.exams.ExtendedStatisticsExamsFragment
import com.zaltador.mrtomato.ui.statistic.extended.practice.ExtendedStatisticsPracticeFragment
import com.zaltador.mrtomato.ui.statistic.extended.test.ExtendedStatisticsTestFragment
import com.zaltador.mrtomato.ui.statistic.simple.StatisticFragment
import com.zaltador.mrtomato.ui.statistic.simple.certification.categories.CertificationCategoriesStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.simple.certification.exams.CertificationsStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.simple.practice.PracticeStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.simple.test.TestStatisticsFragment
import com.zaltador.mrtomato.ui.test.list.TestsFragment
import com.zaltador.mrtomato.ui.test.results.TestResultsFragment
import com.zaltador.mrtomato.ui.test.scheduling.TestSchedulingSettingsFragment
import com.zaltador.mrtomato.ui.update.CriticalUpdateFragment
import com.zaltador.mrtomato.ui.welcome.WelcomeFragment
import com.zaltador.mrtomato.utils.NO_ITEM

import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * A plain class that serves only as a namespace. Every screen is a nested class, not an inner one,
 * so it is built as AppScreens.SomeScreen(...) without an AppScreens instance, and AppScreens
 * itself has no fields. Cicerone's default screen key comes from the screen's class, so two
 * instances of one screen class with different arguments share a key.
 */
class AppScreens {

    /**
     * Takes no arguments and caches nothing, so each getFragment call returns a new
     * CriticalUpdateFragment from newInstance.
     */
    class UpdateScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CriticalUpdateFragment.newInstance()
        }
    }

    /**
     * Both strings are required and non-null, and they go to newInstance in the same order, email
     * first. Neither value is checked here.
     */
    class RecoveryChangePasswordScreen(
        private val email: String,
        private val restoreCode: String
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RecoveryChangePasswordFragment.newInstance(email, restoreCode)
        }
    }

    /**
     * maxFileSizeMb has a default but comes before two required parameters, so a caller that keeps
     * the default must pass _targetFragment and requestCode as named arguments. The default is
     * Int.MAX_VALUE, so the screen itself sets no smaller size cap.
     */
    class FilePickerScreen(
        private val maxFileSizeMb: Int = Int.MAX_VALUE,
        private val _targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // also runs the wiring and then returns that same fragment, so the navigator gets the
            // instance that already points back at the caller.
            return FilePickerFragment.newInstance(maxFileSizeMb).also {
                // The link can only be set here, after newInstance has created the fragment and
                // before the navigator adds it. The request code lets the caller tell this
                // picker's result apart from those of other screens it opens.
                it.setTargetFragment(_targetFragment, requestCode)
            }
        }
    }

    /**
     * selectionSpec passes unchanged to the picker. The target and request code are non-null and
     * have no defaults, so this picker is always linked back to the fragment that opened it.
     */
    class MediaPickerScreen(
        private val selectionSpec: SelectionSpec,
        private val _targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MediaPickerFragment.newInstance(selectionSpec).also {
                it.setTargetFragment(_targetFragment, requestCode)
            }
        }
    }

    /**
     * item and album are optional and default to null. Because they come before the required
     * target and request code, a caller that skips them has to name the later arguments. All three
     * data values reach newInstance in constructor order.
     */
    class MediaPickerPreviewScreen(
        private val collection: SelectedItemCollection,
        private val item: Item? = null,
        private val album: Album? = null,
        private val _targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MediaPickerPreviewFragment.newInstance(collection, item, album).also {
                it.setTargetFragment(_targetFragment, requestCode)
            }
        }
    }

    /**
     * The login, password recovery and role choice screens below take no arguments and only return
     * a new fragment on each call.
     */
    class EmailLoginScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return EmailLoginFragment.newInstance()
        }
    }

    class PasswordRecoveryScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return PasswordRecoveryFragment.newInstance()
        }
    }

    class RegistrationChooseRoleScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RegistrationChooseRoleFragment.newInstance()
        }
    }

    /**
     * Opens the invitation code check. The personnel registration screen that follows it takes the
     * checked code as a Long together with the roles.
     */
    class PersonnelRegistrationInvitationCodeCheckScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RegistrationPersonalInvitationCodeCheckFragment.newInstance()
        }
    }

    /**
     * invitationCode is a Long and roles is a read-only List. Neither value is checked before it
     * is forwarded.
     */
    class PersonnelRegistrationScreen(
        private val invitationCode: Long,
        private val roles: List<RoleViewEntity>
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // newInstance gets a new ArrayList built from roles. The ArrayList constructor copies
            // the element references, so later changes to a mutable list held by the caller do not
            // reach the list handed over here.
            return RegistrationPersonnelFragment.newInstance(
                invitationCode,
                ArrayList<RoleViewEntity>(roles)
            )
        }
    }

    /**
     * Also acts as the outer name for the welcome and onboarding page screens nested inside it.
     * Those nested classes do not depend on an OnBoardingScreen instance and are referenced as
     * AppScreens.OnBoardingScreen.WelcomeScreen and so on.
     */
    class OnBoardingScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return OnBoardingFragment.newInstance()
        }

        class WelcomeScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return WelcomeFragment.newInstance()
            }
        }

        /**
         * The onboarding pages are numbered 0 to 2. Each has its own screen class and fragment
         * class, and none of them takes arguments.
         */
        class OnBoardingPage0Screen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return OnboardingPage0Fragment.newInstance()
            }
        }

        class OnBoardingPage1Screen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return OnboardingPage1Fragment.newInstance()
            }
        }

        class OnBoardingPage2Screen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return OnboardingPage2Fragment.newInstance()
            }
        }
    }

    /**
     * The pending confirmation and manager registration screens take no arguments. Each call
     * returns a fresh fragment.
     */
    class PendingConfirmationScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return PendingConfirmationFragment.newInstance()
        }
    }

    class ManagerRegistrationScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RegistrationManagerFragment.newInstance()
        }
    }

    /**
     * The language, Wi-Fi, geo and test scheduling settings screens share one argument-free shape.
     * None of them sets a target fragment, so nothing here routes a result back to a caller.
     */
    class SettingsLanguageScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return LanguageSettingsFragment.newInstance()
        }
    }

    class WiFiSecuritySettingsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return WiFiSecuritySettingsFragment.newInstance()
        }
    }

    class GeoSecuritySettingsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return GeoSecuritySettingsFragment.newInstance()
        }
    }

    class TestSchedulingSettingsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return TestSchedulingSettingsFragment.newInstance()
        }
    }

    /**
     * text may be null and goes to newInstance unchanged, together with mediaItemsCount. The
     * property is called targetFragment, and that is unambiguous because the also block names the
     * new fragment it and is not a receiver, so the name resolves to this screen's property.
     */
    class RichTextEditorScreen(
        private val text: String?,
        private val mediaItemsCount: Int,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RichTextEditorFragment.newInstance(
                text,
                mediaItemsCount
            ).also {
                // targetFragment is non-null here, so the editor is always linked to a caller,
                // unlike the screens whose target is optional.
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * This is the only screen here that opens an Activity. It overrides getActivityIntent instead
     * of getFragment, and Cicerone's support navigator starts an activity when a screen supplies
     * an intent. itemPosition defaults to 0, which is the first item. Since items follows it and
     * has no default, callers that keep the default must name items. Both properties are public
     * vals.
     */
    class FullScreenMediaActivityScreen(
        val itemPosition: Int = 0,
        val items: List<MediaObject>
    ) : SupportAppScreen() {
        override fun getActivityIntent(context: Context): Intent {
            // putParcelableArrayList accepts only an ArrayList of Parcelable values. That is why
            // the List is copied into one, and why MediaObject has to be Parcelable for this to
            // compile.
            val objects = ArrayList<MediaObject>(items)
            val bundle = Bundle().apply {
                // The activity can find these values only under exactly these key strings, so
                // renaming a key means changing the code that reads it at the same time.
                putInt("KEY_ARG_MEDIA_ITEM_POSITION", itemPosition)
                putParcelableArrayList("KEY_ARG_MEDIA_OBJECTS", objects)
            }
            // An explicit intent aimed at FullScreenMediaActivity and built from the context the
            // navigator supplies. putExtras copies the bundle's entries into the intent's extras.
            return Intent(context, FullScreenMediaActivity::class.java).apply {
                putExtras(bundle)
            }
        }
    }

    /**
     * The restaurant registration proposition and creation screens both take no arguments.
     */
    class RestaurantRegistrationPropositionScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RestRegistrationPropositionFragment.newInstance()
        }
    }

    class RestaurantRegistrationCreationScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RestRegistrationCreationFragment.newInstance()
        }
    }

    /**
     * Forwards the type code, the item id, the list of comments already loaded and the keyboard
     * flag to newInstance in constructor order. The list is handed over as the caller's List, with
     * no ArrayList copy made here, unlike the roles and media screens.
     */
    class CommentsScreen(
        private val feedItemType: Int,
        private val itemId: Int,
        private val comments: List<FeedCommentViewEntity>,
        private val showKeyboard: Boolean
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CommentsFragment.newInstance(
                feedItemType,
                itemId,
                comments,
                showKeyboard
            )
        }
    }

    /**
     * customNewsId and targetFragment are nullable and requestCode defaults to 0. newInstance
     * takes the id before feedType, which is the reverse of the constructor order, so keep each
     * signature's order separately when editing either one.
     */
    class CustomNewsCreateEditScreen(
        private val feedType: Int,
        private val customNewsId: Int?,
        private val targetFragment: Fragment?,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // The target link is made only when a caller was given. Otherwise the fragment gets no
            // setTargetFragment call at all and requestCode is ignored.
            return CustomNewsCreateEditFragment.newInstance(customNewsId, feedType).also { fragment ->
                targetFragment?.let { fragment.setTargetFragment(it, requestCode) }
            }
        }
    }

    /**
     * page defaults to 0 and passes unchanged to newInstance. No range check happens at this
     * level.
     */
    class AccountInfoScreen(
        private val page: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AccountInfoFragment.newInstance(page)
        }
    }

    /**
     * The change password, about and quiz screens below need no data beyond what their
     * constructors show, and none of them links a target.
     */
    class AccountChangePasswordScreen :
        SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AccountChangePasswordFragment.newInstance()
        }
    }

    class AboutScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AboutFragment.newInstance()
        }
    }

    /**
     * backTitle has a default but sits between required parameters, so a caller that omits it must
     * name practiceEnabled and the parameters after it. previewItemsIds defaults to an empty list,
     * targetFragment to null, and requestCode to the NO_ITEM marker.
     */
    class StandardPreviewScreen(
        private val categoryId: Int,
        private val categoryName: String?,
        private val standardId: Int,
        private val backTitle: String? = null,
        private val practiceEnabled: Boolean,
        private val previewItemsIds: List<Int> = emptyList(),
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // newInstance expects previewItemsIds before backTitle, which differs from the
            // constructor order. Keep that mapping when adding or reordering parameters.
            return StandardPreviewFragment.newInstance(
                categoryId,
                categoryName,
                standardId,
                previewItemsIds,
                backTitle,
                practiceEnabled
            ).also {
                // This runs even when targetFragment is null. setTargetFragment accepts null, so
                // the fragment is then left without a target and the NO_ITEM request code goes
                // unused.
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Forwards one QuizBundle. The same bundle type also feeds the congratulation, test results
     * and certification result screens further down.
     */
    class QuizScreen(
        private val quizBundle: QuizBundle
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return QuizFragment.newInstance(quizBundle)
        }
    }

    /**
     * The four question screens share one shape: an Int quizMode plus one question entity, with
     * each entity type mapped to its own fragment class. Both values are forwarded unchanged.
     */
    class QuizQuizSingleFragmentScreen(
        private val quizMode: Int,
        private val question: MenuItemContainsIngredientQuestionViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return QuizSingleFragment.newInstance(quizMode, question)
        }
    }

    /**
     * Same pattern as the screen above, here for MenuItemParametricQuestionViewEntity.
     */
    class QuizParametricFragmentScreen(
        private val quizMode: Int,
        private val question: MenuItemParametricQuestionViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return QuizParametricFragment.newInstance(quizMode, question)
        }
    }

    /**
     * Same pattern again, for MenuItemConstructQuestionViewEntity, opening QuizMultipleFragment.
     */
    class QuizMultipleFragmentScreen(
        private val quizMode: Int,
        private val question: MenuItemConstructQuestionViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return QuizMultipleFragment.newInstance(quizMode, question)
        }
    }

    /**
     * The custom question variant takes a CustomQuestionQuizViewEntity and opens
     * CustomQuestionFragment with the same quizMode argument.
     */
    class CustomQuestionFragmentScreen(
        private val quizMode: Int,
        private val question: CustomQuestionQuizViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CustomQuestionFragment.newInstance(quizMode, question)
        }
    }

    /**
     * allQuestionsCount and correctCount travel as separate Ints next to the bundle. Nothing here
     * relates them, so a call with 10 and 7 reaches the fragment as exactly 10 and 7.
     */
    class CongratulationScreen(
        private val quizBundle: QuizBundle,
        private val allQuestionsCount: Int,
        private val correctCount: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CongratulationFragment.newInstance(quizBundle, allQuestionsCount, correctCount)
        }
    }

    /**
     * backBehaviorEnabled defaults to false and is a public val. The same flag is forwarded
     * untouched by the tests, specials and statistics screens, whose defaults differ from this
     * one.
     */
    class LeaderBoardScreen(val backBehaviorEnabled: Boolean = false) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return LeaderBoardFragment.newInstance(backBehaviorEnabled)
        }
    }

    /**
     * userId is the only argument and passes straight to the profile fragment.
     */
    class LeaderBoardProfileScreen(private val userId: Int) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return LeaderBoardProfileFragment.newInstance(userId)
        }
    }

    /**
     * backBehaviorEnabled has no default here, so every caller must pick a value.
     */
    class TestScreen(private val backBehaviorEnabled: Boolean) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return TestsFragment.newInstance(backBehaviorEnabled)
        }
    }

    /**
     * Both arguments are nullable and are passed as they come. The fragment may therefore receive
     * a bundle, statistics, both, or neither.
     */
    class TestResultsScreen(
        private val quizBundle: QuizBundle?,
        private val statistics: UserStatistics?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return TestResultsFragment.newInstance(quizBundle, statistics)
        }
    }

    /**
     * The empty parentheses declare a primary constructor with no parameters, which behaves the
     * same as the argument-free screens written without them.
     */
    class HomeNavigationScreen() : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return HomeNavigationFragment.newInstance()
        }
    }

    /**
     * The news feed home screen takes no arguments and sets no target.
     */
    class NewsFeedHomeScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return NewsFeedFragment.newInstance()
        }
    }

    /**
     * itemId may be null. targetFragment defaults to null and requestCode to 0, and
     * setTargetFragment is called in either case.
     */
    class NewsFeedStoriesScreen(
        private val itemId: Int?,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return FeedStoriesFragment.newInstance(itemId).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Opens MoreMenuFragment. Despite the screen's name, no restaurant data is passed.
     */
    class RestaurantMoreScreen() : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MoreMenuFragment.newInstance()
        }
    }

    /**
     * The categories and categories search screens are argument-free.
     */
    class CategoriesScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CategoriesFragment.newInstance()
        }
    }

    class CategoriesSearchScreen :
        SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CategoriesSearchFragment.newInstance()
        }
    }

    class MenuCategoriesScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return DishMenuCategoriesFragment.newInstance()
        }
    }

    /**
     * categoryId defaults to -1, the value sent when the caller gives none. The wine, standard and
     * custom question category edit screens use the same -1 default.
     */
    class MenuCategoryEditScreen(
        private val categoryId: Int = -1
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return DishMenuCategoryCreateEditFragment.newInstance(categoryId)
        }
    }

    /**
     * categoryName is nullable and travels alongside the id. The wine items list and the standards
     * list are opened with the same id-and-name pair.
     */
    class DishMenuItemsListScreen(
        private val categoryId: Int,
        private val categoryName: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return DishMenuItemsListFragment.newInstance(categoryId, categoryName)
        }
    }

    /**
     * Only menuItemTypes is copied into a new ArrayList. The two exclusion lists reach newInstance
     * as the List objects the caller passed. The target is non-null, so search results always have
     * a caller to return to.
     */
    class SearchMenuItemsScreen(
        private val menuItemTypes: List<Int>,
        private val excludeDishIdsList: List<Int>,
        private val excludeWineIdsList: List<Int>,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return SearchMenuItemsFragment.newInstance(
                ArrayList(menuItemTypes),
                excludeDishIdsList,
                excludeWineIdsList
            ).also { it.setTargetFragment(targetFragment, requestCode) }
        }
    }

    /**
     * All four parameters have defaults: both ids fall back to -1, the target to null and
     * requestCode to -1. setTargetFragment runs even when no target was given.
     */
    class DishMenuItemCreateEditScreen(
        private val categoryId: Int = -1,
        private val menuItemId: Int = -1,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = -1
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return DishMenuItemCreateEditFragment.newInstance(categoryId, menuItemId).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Takes the same set of arguments as the standard preview screen, with title in place of
     * backTitle. title again sits between required parameters, so callers that skip it must name
     * the ones after it.
     */
    class DishMenuItemPreviewScreen(
        private val categoryId: Int,
        private val categoryName: String?,
        private val menuItemId: Int,
        private val title: String? = null,
        private val practiceEnabled: Boolean,
        private val previewItemsIds: List<Int> = emptyList(),
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // As in the standard preview, newInstance takes previewItemsIds ahead of title, which
            // differs from the constructor order.
            return DishMenuItemPreviewFragment.newInstance(
                categoryId,
                categoryName,
                menuItemId,
                previewItemsIds,
                title,
                practiceEnabled
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * size is optional and defaults to null, but it comes before the required target and request
     * code. Callers that leave it out must therefore name those two.
     */
    class CreateEditMenuItemSizeScreen(
        private val sizeType: Int,
        private val isDefault: Boolean,
        private val existedNames: List<String>,
        private val size: MenuItemSizeViewEntity? = null,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // newInstance takes isDefault before sizeType, the reverse of the constructor. Because
            // one is a Boolean and the other an Int, passing them in swapped order would not
            // compile.
            return MenuItemSizeCreateEditFragment.newInstance(
                isDefault,
                sizeType,
                existedNames,
                size
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Opens the wine categories list with no arguments. The create/edit screen after it uses the
     * -1 id default noted on the dish category screen.
     */
    class WineCategoriesScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return WineCategoriesFragment.newInstance()
        }
    }

    class WineCategoryCreateEditScreen(
        private val categoryId: Int = -1
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return WineCategoryCreateEditFragment.newInstance(categoryId)
        }
    }

    /**
     * Works like the dish items list: the category id and nullable name pass through unchanged.
     */
    class WineMenuItemsListScreen(
        private val categoryId: Int,
        private val categoryName: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return WineMenuItemsListFragment.newInstance(categoryId, categoryName)
        }
    }

    /**
     * The ids and requestCode default to the NO_ITEM marker, not the -1 used by the dish item
     * screen. itemType is required but follows two defaulted ids, so callers that skip the ids
     * must name it.
     */
    class WineMenuItemCreateEditScreen(
        private val categoryId: Int = Int.NO_ITEM,
        private val menuItemId: Int = Int.NO_ITEM,
        private val itemType: Int,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return WineMenuItemCreateEditFragment.newInstance(
                categoryId,
                menuItemId,
                itemType
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Uses the same defaults as the wine item screen but has no itemType, so only the two ids
     * reach newInstance.
     */
    class BarStrongAlcoholCreateEditScreen(
        private val categoryId: Int = Int.NO_ITEM,
        private val menuItemId: Int = Int.NO_ITEM,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return BarStrongAlcoholItemCreateEditFragment.newInstance(
                categoryId,
                menuItemId
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Has the same shape as the strong alcohol screen and differs only in the fragment class it
     * creates.
     */
    class BarDrinkCreateEditScreen(
        private val categoryId: Int = Int.NO_ITEM,
        private val menuItemId: Int = Int.NO_ITEM,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return BarDrinkCreateEditFragment.newInstance(
                categoryId,
                menuItemId
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Unlike the dish preview, categoryId and menuItemId default to -1 here, while categoryName
     * has no default. A caller that relies on the categoryId default therefore has to name
     * categoryName and the arguments after it.
     */
    class WineMenuItemPreviewScreen(
        private val categoryId: Int = -1,
        private val categoryName: String?,
        private val menuItemId: Int = -1,
        private val title: String? = null,
        private val practiceEnabled: Boolean,
        private val previewItemsIds: List<Int> = emptyList(),
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            // The forwarding order matches the dish preview: ids, the preview list, title, then
            // practiceEnabled.
            return WineMenuItemPreviewFragment.newInstance(
                categoryId,
                categoryName,
                menuItemId,
                previewItemsIds,
                title,
                practiceEnabled
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * The standards categories list takes no arguments.
     */
    class StandardsCategoriesScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StandardCategoriesFragment.newInstance()
        }
    }

    class StandardCategoryEditScreen(
        private val categoryId: Int = -1
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StandardCategoryCreateEditFragment.newInstance(categoryId)
        }
    }

    /**
     * Forwards the category id and the nullable category name to the standards list.
     */
    class StandardsListScreen(
        private val categoryId: Int,
        private val categoryName: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StandardsListFragment.newInstance(categoryId, categoryName)
        }
    }

    /**
     * categoryId is required, while standardId defaults to NO_ITEM. The target and request code
     * are optional, and setTargetFragment is applied without a null check.
     */
    class StandardEditScreen(
        private val categoryId: Int,
        private val standardId: Int = Int.NO_ITEM,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = Int.NO_ITEM
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StandardCreateEditFragment.newInstance(categoryId, standardId).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * excludedItems defaults to an empty list but comes before the required types, target and
     * request code, so skipping it needs named arguments. items, excludedItems and types reach
     * newInstance in that order.
     */
    class AdditionalMaterialsSearchScreen(
        private val items: List<AdditionalMaterialViewEntity>,
        private val excludedItems: List<AdditionalMaterialViewEntity> = emptyList(),
        private val types: List<Int>,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AdditionalMaterialsFragment.newInstance(items, excludedItems, types).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Opens the personnel list without arguments.
     */
    class PersonnelListScreen() : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return PersonnelListFragment.newInstance()
        }
    }

    /**
     * The caller and request code come first here, ahead of the data. newInstance receives only
     * personnelId and the invitation code, which is nullable on this screen.
     */
    class PersonnelPreviewScreen(
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val personnelId: Int,
        private val invitationCode: Long?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return PersonnelPreviewFragment.newInstance(
                personnelId,
                invitationCode
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Has the same parameters as the preview screen, except that invitationCode is a non-null Long
     * here.
     */
    class PersonnelCreateEditScreen(
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val personnelId: Int,
        private val invitationCode: Long
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return PersonnelCreateEditFragment.newInstance(
                personnelId, invitationCode
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * backBehaviorEnabled is required and is a public val. It is the only value passed to the
     * container fragment.
     */
    class SpecialsContainerCategoriesListScreen(
        val backBehaviorEnabled: Boolean
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return SpecialsContainerFragment.newInstance(backBehaviorEnabled)
        }
    }

    /**
     * backBehaviorEnabled defaults to true, the opposite of the leaderboard screen's default.
     */
    class SpecialsCategoriesListScreen(
        private val backBehaviorEnabled: Boolean = true
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return SpecialsListFragment.newInstance(backBehaviorEnabled)
        }
    }

    /**
     * forceUpdate defaults to false and is forwarded together with specialId.
     */
    class SpecialScreen(
        private val specialId: Int,
        private val forceUpdate: Boolean = false
    ) :
        SupportAppScreen() {
        override fun getFragment(): Fragment {
            return SpecialFragment.newInstance(specialId, forceUpdate)
        }
    }

    /**
     * targetFragment defaults to null and requestCode to 0. Both are applied even when no target
     * was supplied.
     */
    class CustomNewsPreviewScreen(
        private val feedItemId: Int,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CustomNewsPreviewFragment.newInstance(feedItemId).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * specialId is required and has no fallback value, unlike the category edit screens.
     */
    class SpecialCreateEditScreen(
        private val specialId: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return SpecialCreateEditFragment.newInstance(specialId)
        }
    }

    /**
     * The custom question categories list takes no arguments.
     */
    class CustomQuestionsCategoriesListScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CustomQuestionsCategoriesListFragment.newInstance()
        }
    }

    /**
     * categoryId defaults to -1. The companion's KEY_CATEGORY_ID is a plain val, not a const, so
     * Kotlin reads it through a getter. It can be reached as
     * CustomQuestionCategoryEditScreen.KEY_CATEGORY_ID without an instance.
     */
    class CustomQuestionCategoryEditScreen(
        private val categoryId: Int = -1
    ) : SupportAppScreen() {
        companion object {
            val KEY_CATEGORY_ID = "KEY_CATEGORY_ID"
        }

        override fun getFragment(): Fragment {
            return CustomQuestionCategoryCreateEditFragment.newInstance(categoryId)
        }
    }

    /**
     * categoryId is nullable here, unlike the dish, wine and standards list screens, so
     * newInstance may receive null.
     */
    class CustomQuestionsListScreen(
        private val categoryId: Int?,
        private val categoryName: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CustomQuestionsListFragment.newInstance(categoryId, categoryName)
        }
    }

    /**
     * Both ids default to -1. The edit screen below takes the same pair with the same defaults.
     */
    class CustomQuestionPreviewFragmentScreen(
        private val categoryId: Int = -1,
        private val questionId: Int = -1
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CustomQuestionPreviewFragment.newInstance(categoryId, questionId)
        }
    }

    /**
     * Forwards the category id and question id to the create/edit fragment in the same order as
     * the preview screen.
     */
    class CustomQuestionEditFragmentScreen(
        private val categoryId: Int = -1,
        private val questionId: Int = -1
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CustomQuestionCreateEditFragment.newInstance(categoryId, questionId)
        }
    }

    /**
     * backBehaviorEnabled is required and public, and it is forwarded unchanged.
     */
    class StatisticsContainerScreen(
        val backBehaviorEnabled: Boolean
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StatisticsContainerFragment.newInstance(backBehaviorEnabled)
        }
    }

    /**
     * initialTabSelection is optional and typed as MenuNavigationModule.NavigationMenuItemType.
     * That type is used here without an import, so it resolves from this package. null is
     * forwarded when the caller does not choose a tab.
     */
    class StatisticsScreen(
        private val backBehaviorEnabled: Boolean,
        private val initialTabSelection: MenuNavigationModule.NavigationMenuItemType? = null
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StatisticFragment.newInstance(backBehaviorEnabled, initialTabSelection)
        }

        /**
         * The nested statistics screens take no arguments, except the certification categories
         * screen, which carries one statistics item.
         */
        class TestStatisticsScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return TestStatisticsFragment.newInstance()
            }
        }

        class PracticeStatisticsScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return PracticeStatisticsFragment.newInstance()
            }
        }

        class CertificationsStatisticsScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return CertificationsStatisticsFragment.newInstance()
            }
        }

        /**
         * Passes one CertificationStatisticsItemViewEntity to the categories breakdown fragment.
         */
        class CertificationsCategoriesStatisticsScreen(
            private val certificationStatItem: CertificationStatisticsItemViewEntity
        ) : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return CertificationCategoriesStatisticsFragment.newInstance(certificationStatItem)
            }
        }
    }

    /**
     * Only this outer screen carries backBehaviorEnabled. Its nested practice, test and exams
     * screens take no arguments.
     */
    class ExtendedStatisticsScreen(
        val backBehaviorEnabled: Boolean
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ExtendedStatisticsFragment.newInstance(backBehaviorEnabled)
        }

        class ExtendedStatisticsPracticeScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return ExtendedStatisticsPracticeFragment.newInstance()
            }
        }

        class ExtendedStatisticsTestScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return ExtendedStatisticsTestFragment.newInstance()
            }
        }

        class ExtendedStatisticsExamsScreen : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return ExtendedStatisticsExamsFragment.newInstance()
            }
        }
    }

    /**
     * The container receives both the user entity and quizMode, while the screens nested inside it
     * receive only the user entity.
     */
    class StatisticsByPersonnelScreen(
        private val userItemWithRole: UserItemWithRoleViewEntity,
        private val quizMode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return StatisticsPersonnelContainerFragment.newInstance(userItemWithRole, quizMode)
        }

        /**
         * The practice and test screens by personnel each forward the same
         * UserItemWithRoleViewEntity to their own fragment class.
         */
        class StatisticsByPersonnelPracticeScreen(
            private val userItemWithRole: UserItemWithRoleViewEntity
        ) : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return ByPersonnelPracticeStatisticsFragment.newInstance(userItemWithRole)
            }
        }

        class StatisticsByPersonnelTestScreen(
            private val userItemWithRole: UserItemWithRoleViewEntity
        ) : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return ByPersonnelTestStatisticsFragment.newInstance(userItemWithRole)
            }
        }

        class StatisticsByPersonnelCertificationScreen(
            private val userItemWithRole: UserItemWithRoleViewEntity,
            private val certificationStatItems: List<CertificationStatisticsItem>? = null
        ) : SupportAppScreen() {
            override fun getFragment(): Fragment {
                return ByPersonnelCertificationsStatisticsFragment.newInstance(userItemWithRole)
            }
        }
    }

    /**
     * This is declared directly in AppScreens, not inside StatisticsByPersonnelScreen, so it is
     * referenced as AppScreens.StatisticsByPersonnelCertificationCategoriesScreen. It passes the
     * user entity first and then the certification statistics item.
     */
    class StatisticsByPersonnelCertificationCategoriesScreen(
        private val userItemWithRole: UserItemWithRoleViewEntity,
        private val certificationStatItem: CertificationStatisticsItemViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ByPersonnelCertificationCategoriesStatisticsFragment.newInstance(
                userItemWithRole,
                certificationStatItem
            )
        }
    }

    /**
     * The restaurant info object is passed as given. The caller and request code are required, so
     * the edit fragment always has a target.
     */
    class RestaurantInfoEditScreen(
        private val restaurantInfo: RestaurantInfo,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RestaurantInfoEditFragment.newInstance(
                restaurantInfo
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Opens the scheduling dashboard with no arguments.
     */
    class SchedulingDashboardScreen() : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return SchedulingDashboardFragment.newInstance()
        }
    }

    /**
     * The target and request code come first and have defaults, so callers that omit them must
     * name date, userId and the rest. userName and shiftId are nullable, and setTargetFragment
     * runs even without a target.
     */
    class CreateEditShiftScreen(
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0,
        private val date: Long,
        private val userId: Int,
        private val userName: String?,
        private val shiftId: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CreateEditShiftFragment.newInstance(
                date,
                userId,
                userName,
                shiftId
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Takes the same parameters as the single shift create/edit screen except shiftId, and
     * forwards date, userId and userName.
     */
    class EditShiftsScreen(
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0,
        private val date: Long,
        private val userId: Int,
        private val userName: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return EditShiftsFragment.newInstance(
                date,
                userId,
                userName
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Takes the same date, user and shift values as the create/edit shift screen but sets no
     * target fragment, so it has no request code.
     */
    class ViewShiftScreen(
        private val date: Long,
        private val userId: Int,
        private val userName: String?,
        private val shiftId: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ViewShiftFragment.newInstance(
                date,
                userId,
                userName,
                shiftId
            )
        }
    }

    /**
     * Takes the same date and user pair as the multi-shift edit screen, with no target wiring.
     */
    class ViewShiftsScreen(
        private val date: Long,
        private val userId: Int,
        private val userName: String?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ViewShiftsFragment.newInstance(
                date,
                userId,
                userName
            )
        }
    }

    /**
     * Here the target and request code come last, so they can be left out positionally.
     * setTargetFragment is still applied when the target is null.
     */
    class ChangeRequestShiftScreen(
        private val date: Long,
        private val userId: Int,
        private val userName: String?,
        private val shiftId: String?,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ChangeRequestShiftFragment.newInstance(
                date,
                userId,
                userName,
                shiftId
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Carries only the optional target and request code, because AvailabilityFragment.newInstance
     * takes no data.
     */
    class AvailabilityScreen(
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AvailabilityFragment.newInstance().also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * The target is required here, so the day editor is always linked to its caller. The
     * availability item is its only data argument.
     */
    class AvailabilityDayScreen(
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val availabilityItem: AvailabilityItemViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AvailabilityDayFragment.newInstance(availabilityItem).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * userName is a non-null String here, unlike the shift screens, where it is nullable.
     */
    class AvailabilityDayPreviewScreen(
        private val availabilityItem: AvailabilityItemViewEntity,
        private val userName: String
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AvailabilityDayPreviewFragment.newInstance(availabilityItem, userName)
        }
    }

    /**
     * availabilityPeriod may be null and is passed through. The target is required.
     */
    class AvailabilityPeriodScreen(
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val availabilityPeriod: AvailabilityPeriodViewEntity?
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return AvailabilityPeriodFragment.newInstance(availabilityPeriod).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * The certifications list screen takes no arguments.
     */
    class CertificationsListScreen() : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CertificationsListFragment.newInstance()
        }
    }

    /**
     * itemId defaults to -1 and is a public val.
     */
    class CertificationCreateEditScreen(val itemId: Int = -1) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CertificationCreateEditFragment.newInstance(itemId)
        }
    }

    /**
     * testItems may be null. The target is linked only when one is provided; otherwise
     * setTargetFragment is not called.
     */
    class CertificationEditTestsScreen(
        private val isEditMode: Boolean,
        private val testItems: List<CertificationCategoryItem>?,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CertificationEditTestsFragment.newInstance(isEditMode, testItems).also { fragment ->
                targetFragment?.let {
                    fragment.setTargetFragment(it, requestCode)
                }
            }
        }
    }

    /**
     * Takes the same three arguments as the congratulation screen and sends them to the
     * certification result fragment.
     */
    class CertificationsResultScreen(
        private val quizBundle: QuizBundle,
        private val allQuestionsCount: Int,
        private val correctCount: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return CertificationResultFragment.newInstance(
                quizBundle,
                allQuestionsCount,
                correctCount
            )
        }
    }

    /**
     * Opens the checklists list with no arguments.
     */
    class ChecklistsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ChecklistsFragment.newInstance()
        }
    }

    /**
     * checklistId defaults to 0, not -1 as on the other create/edit screens, and is a public val.
     */
    class ChecklistCreateEditScreen(
        val checklistId: Int = 0,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            val fragment = ChecklistCreateEditFragment.newInstance(checklistId)
            // Inside let, the private val targetFragment is smart-cast to non-null, so this
            // guarded call never passes null.
            targetFragment?.let { fragment.setTargetFragment(targetFragment, requestCode) }
            return fragment
        }
    }

    class ChecklistPreviewScreen(
        private val checklistId: Int
    ) : SupportAppScreen() {
        /**
         * The override narrows the return type to ChecklistPreviewFragment, which Kotlin allows
         * for overrides. Code holding this screen type gets the concrete fragment without a cast,
         * and the two checklist step screens do the same.
         */
        override fun getFragment(): ChecklistPreviewFragment {
            return ChecklistPreviewFragment.newInstance(checklistId)
        }
    }

    class ChecklistStepsScreen(
        private val steps: List<CheckListStepViewEntity>,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): ChecklistStepsFragment {
            val fragment = ChecklistStepsFragment.newInstance(steps)
            // There is no null guard here, unlike ChecklistCreateEditScreen, so a missing target
            // goes to setTargetFragment as null.
            fragment.setTargetFragment(targetFragment, requestCode)
            return fragment
        }
    }

    /**
     * stepPosition defaults to 1 and step to null. Both go to newInstance, and then the optional
     * target is set without a guard.
     */
    class ChecklistStepCreateEditScreen(
        private val stepPosition: Int = 1,
        private val step: CheckListStepViewEntity? = null,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): ChecklistStepCreateEditFragment {
            val fragment = ChecklistStepCreateEditFragment.newInstance(stepPosition, step)
            fragment.setTargetFragment(targetFragment, requestCode)
            return fragment
        }
    }

    /**
     * checklist is required and is exposed as a public val.
     */
    class ChecklistExecutionScreen(
        val checklist: CheckListViewEntity
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ChecklistExecutionFragment.newInstance(checklist)
        }
    }

    /**
     * The session, comment and mediaUris are all nullable public vals and are forwarded in that
     * order. The Uri list is passed as a List, with no ArrayList copy.
     */
    class ChecklistExecutionSubmitScreen(
        val checklistSession: ChecklistSessionViewEntity?,
        val comment: String?,
        val mediaUris: List<Uri>?,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            val fragment =
                ChecklistSubmitFragment.newInstance(checklistSession, comment, mediaUris)
            // The target is applied only when present, with the same smart-cast guard as the
            // checklist create/edit screen.
            targetFragment?.let { fragment.setTargetFragment(targetFragment, requestCode) }
            return fragment
        }
    }

    /**
     * The isolated and page statistics screens for checklists take no arguments.
     */
    class ChecklistsStatisticsIsolatedScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ChecklistStatisticsIsolatedFragment.newInstance()
        }
    }

    class ChecklistsStatisticsScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ChecklistStatisticsPageFragment.newInstance()
        }
    }

    /**
     * filter is required. The target is optional and linked only when present.
     */
    class ChecklistStatisticsFilterScreen(
        private val filter: ChecklistStatisticsInputFilter,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            val fragment = ChecklistStatisticsFilterFragment.newInstance(filter)
            targetFragment?.let { fragment.setTargetFragment(targetFragment, requestCode) }
            return fragment
        }
    }

    /**
     * Same guarded wiring as the filter screen, with one BaseFilterItem as its data.
     */
    class ChecklistStatisticsSubFilterScreen(
        private val filterItem: BaseFilterItem,
        private val targetFragment: Fragment? = null,
        private val requestCode: Int = 0
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            val fragment = ChecklistStatisticsSubFilterFragment.newInstance(filterItem)
            targetFragment?.let { fragment.setTargetFragment(targetFragment, requestCode) }
            return fragment
        }
    }

    /**
     * Forwards a single ChecklistStatisticsDetailsArg to the details fragment.
     */
    class ChecklistsStatisticsDetailsScreen(
        private val arg: ChecklistStatisticsDetailsArg
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ChecklistStatisticsDetailsFragment.newInstance(arg)
        }
    }

    /**
     * The group list and group search screens take no arguments.
     */
    class MessengerGroupsListScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MessengerGroupsListFragment.newInstance()
        }
    }

    class MessengerGroupsSearchScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MessengerGroupsSearchFragment.newInstance()
        }
    }

    /**
     * groupId, groupName and membersIds default to null, null and an empty list, but the required
     * _targetFragment and requestCode follow them. Leaving out any of the first three therefore
     * needs named arguments.
     */
    class MessengerGroupCreateParticipantsScreen(
        private val groupId: String? = null,
        private val groupName: String? = null,
        private val membersIds: List<Int> = emptyList(),
        private val _targetFragment: Fragment?,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MessengerGroupCreateParticipantsFragment.newInstance(
                groupId, groupName, membersIds
            ).apply {
                // Inside apply the new fragment is the receiver, and its own targetFragment
                // property would take precedence over a screen property with that name. The
                // leading underscore keeps this reference on the screen's field. The link is made
                // only when a target was given.
                _targetFragment?.let { setTargetFragment(it, requestCode) }
            }
        }
    }

    /**
     * members may be null. Nothing has a default, so every argument must be supplied, even when
     * the target is null.
     */
    class MessengerGroupCreateScreen(
        private val groupId: String?,
        private val members: List<MessengerChatMemberViewEntity>?,
        private val _targetFragment: Fragment?,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MessengerGroupCreateEditFragment.newInstance(
                groupId, members
            ).apply {
                // Same receiver rule as the participants screen: apply makes the fragment the
                // receiver, and _targetFragment still names the screen's property.
                _targetFragment?.let { setTargetFragment(it, requestCode) }
            }
        }
    }

    /**
     * groupId is nullable and showKeyboard defaults to false. Both pass to the chat fragment.
     */
    class MessengerGroupChatScreen(
        private val groupId: String?,
        private val showKeyboard: Boolean = false
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MessengerGroupChatFragment.newInstance(groupId, showKeyboard)
        }
    }

    /**
     * groupId is non-null here, unlike the chat screen above.
     */
    class MessengerGroupChatInfoScreen(
        private val groupId: String
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return MessengerGroupChatInfoFragment.newInstance(groupId)
        }
    }

    /**
     * The caller and request code come first. excludedIds is passed as the caller's List, together
     * with the type and the additional flag.
     */
    class IngredientsSearchScreen(
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val ingredientsType: Int,
        private val isAdditional: Boolean,
        private val excludedIds: List<Int>
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return IngredientsSearchFragment.newInstance(
                ingredientsType, isAdditional, excludedIds
            ).also { it.setTargetFragment(targetFragment, requestCode) }
        }
    }

    /**
     * Forwards the ingredient type and additional flag. The target is required and always linked.
     */
    class IngredientCreateScreen(
        private val ingredientType: Int,
        private val isAdditional: Boolean,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return IngredientCreateFragment.newInstance(
                ingredientType, isAdditional
            ).also { it.setTargetFragment(targetFragment, requestCode) }
        }
    }

    /**
     * type and isEditMode are public vals, while ingredient stays private. All three go to
     * newInstance in constructor order.
     */
    class IngredientEditScreen(
        val type: Int,
        val isEditMode: Boolean,
        private val ingredient: MenuItemIngredientViewEntity,
        private val targetFragment: Fragment,
        private val requestCode: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return IngredientEditFragment.newInstance(
                type, isEditMode, ingredient
            ).also { it.setTargetFragment(targetFragment, requestCode) }
        }
    }

    /**
     * newInstance takes steps and processType, and the required target is linked in also.
     */
    class ProcessEditScreen(
        private val steps: List<MenuItemProcessStepViewEntity>,
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val processType: Int
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProcessEditFragment.newInstance(steps, processType).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * step is optional and defaults to null. The target and request code are required.
     */
    class ProcessStepCreateEditScreen(
        private val targetFragment: Fragment,
        private val requestCode: Int,
        private val step: MenuItemProcessStepViewEntity? = null
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return ProcessStepCreateEditFragment.newInstance(
                step
            ).also {
                it.setTargetFragment(targetFragment, requestCode)
            }
        }
    }

    /**
     * Opens the dashboard navigation fragment without arguments.
     */
    class DashboardNavigationScreen : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return DashboardNavigationFragment.newInstance()
        }
    }

    /**
     * isAfterLogin is required and isAutoLogin defaults to false. Both go to newInstance
     * unchanged.
     */
    class RestaurantSelectionScreen(
        private val isAfterLogin: Boolean,
        private val isAutoLogin: Boolean = false
    ) : SupportAppScreen() {
        override fun getFragment(): Fragment {
            return RestaurantSelectionFragment.newInstance(isAfterLogin, isAutoLogin)
        }
    }
}
