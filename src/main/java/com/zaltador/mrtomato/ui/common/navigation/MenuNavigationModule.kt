/*
 * Builds the lists of navigation entries for the main, categories, "more" and statistics menus
 * from a PermissionItem. Which entries are shown depends on the canRead flag of its uiPermissions.
 * Each builder first adds every entry it can offer, in display order and mostly hidden by default,
 * then sets the visible flag of entries whose permission allows it. The "more" menu calls
 * getMainMenu with the same permissions so that the leaderboard ends up visible in only one of the
 * two menus. Entries are Parcelable so menu state can travel through Android bundles, and each
 * builder returns a fresh list on every call.
 */
package com.zaltador.mrtomato.ui.common.navigation

import android.os.Parcel
import android.os.Parcelable
import com.zaltador.mrtomato.api.dao.permissions.PermissionItem
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.utils.orFalse

class MenuNavigationModule {

    /**
     * Identifies each menu entry. Parcelling stores the constant's name, so renaming a constant
     * breaks reading parcels written with the old name, while reordering the constants does not.
     */
    enum class NavigationMenuItemType {
        NONE,
        CATEGORIES,
        MENU_CATEGORIES,
        ALCOHOL_CATEGORIES,
        STANDARD_CATEGORIES,
        CUSTOM_QUESTIONS_CATEGORIES,
        DAILY_SPECIALS,
        LEADER_BORD,
        NEWS_FEED,
        TEST,
        DASHBOARD,
        DASHBOARD_GENERAL_INFO,
        DASHBOARD_GENERAL_STATISTICS,
        DASHBOARD_CHECKLISTS_ANALYTICS,
        DASHBOARD_CERTIFICATION_ANALYTICS,
        DASHBOARD_QUESTIONS_ANALYTICS,
        DASHBOARD_USERS_ACTIVITY,
        STATISTICS,
        STATISTICS_PRACTICE,
        STATISTICS_TEST,
        STATISTICS_CERTIFICATION,
        STATISTICS_CHECKLIST,
        MORE,
        ACCOUNT,
        PERSONNEL,
        SCHEDULING,
        TEST_SCHEDULING,
        WI_FI_SETTINGS,
        GEOLOCATION,
        ABOUT_RESTAURANT,
        ABOUT_APP,
        GAME,
        SETTINGS,
        CERTIFICATION,
        CHECKLIST,
        MESSENGER
    }

    /**
     * One menu entry. visible, enabled, state and notifications are mutable so the builders below
     * can create entries first and decide visibility afterwards. visible and enabled default to
     * false, so an entry a builder never touches stays hidden.
     */
    data class NavigationMenuItem(
        val type: NavigationMenuItemType,
        var visible: Boolean = false,
        var enabled: Boolean = false,
        var state: State = State.NONE,
        var notifications: Int = 0
    ) : Parcelable {
        /**
         * Badge marker for an entry; in this class only the GAME entry of the more menu starts as
         * NEW, and every other entry keeps NONE.
         */
        enum class State {
            NONE,
            NEW,
            NOTIFICATION
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: type name, visible,
         * enabled, state name, notification count. A null string fails on !!, and a name that
         * matches no constant makes valueOf throw IllegalArgumentException.
         */
        constructor(parcel: Parcel) : this(
            NavigationMenuItemType.valueOf(parcel.readString()!!),
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            State.valueOf(parcel.readString()!!),
            parcel.readInt()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            // Booleans are written as 1 or 0 ints, and the reading constructor treats any nonzero
            // value as true.
            parcel.writeInt(if (visible) 1 else 0)
            parcel.writeInt(if (enabled) 1 else 0)
            parcel.writeString(state.name)
            parcel.writeInt(notifications)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR because Android looks up a static field with that name when unparcelling,
         * and a companion with this name is exposed to Java as NavigationMenuItem.CREATOR.
         */
        companion object CREATOR : Parcelable.Creator<NavigationMenuItem> {
            override fun createFromParcel(parcel: Parcel): NavigationMenuItem {
                return NavigationMenuItem(parcel)
            }

            override fun newArray(size: Int): Array<NavigationMenuItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Builds the main menu: six entries in one of two orders, or an empty list when permissions is
     * null. Readable flags are gathered in one pass and then applied to the entries by type. For
     * example, with RestaurantAnalytics and Test both readable, DASHBOARD and TEST are shown and
     * LEADER_BORD is hidden; with Test unreadable, TEST is hidden and LEADER_BORD is shown.
     * NEWS_FEED and MORE are always visible.
     */
    fun getMainMenu(permissions: PermissionItem?): List<NavigationMenuItem> {
        val items = mutableListOf<NavigationMenuItem>()
        permissions?.let {
            var dashboardVisible = false
            var testVisible = false
            var categoryVisible = false
            // For RestaurantAnalytics and Test, a later entry of the same type overwrites an
            // earlier one, so the last match decides, while the categories flag can only go from
            // false to true.
            permissions.uiPermissions.forEach { uiPermission ->
                when (uiPermission.permissionType) {
                    // any readable one of these makes the categories entry visible
                    Permissions.PermissionType.MenuCategory, Permissions.PermissionType.StandardCategory, Permissions.PermissionType.QuestionCategory, Permissions.PermissionType.DailySpecial -> {
                        if (uiPermission.canRead && !categoryVisible) {
                            categoryVisible = true
                        }
                    }
                    Permissions.PermissionType.RestaurantAnalytics -> dashboardVisible = uiPermission.canRead
                    Permissions.PermissionType.Test -> testVisible = uiPermission.canRead
                }
            }
            // Both branches add the same six types; only the order differs, with TEST placed
            // second when the dashboard is available and after DASHBOARD otherwise.
            if (dashboardVisible) {
                //user has access to dashboard
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.CATEGORIES
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.TEST
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.LEADER_BORD
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.NEWS_FEED,
                    visible = true
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.DASHBOARD
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.MORE,
                    visible = true
                )
            } else {
                //user has no access to dashboard
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.CATEGORIES
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.LEADER_BORD
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.NEWS_FEED,
                    visible = true
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.DASHBOARD
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.TEST
                )
                items += NavigationMenuItem(
                    type = NavigationMenuItemType.MORE,
                    visible = true
                )
            }

            //check available categories in catalogue
            items.firstOrNull {
                it.type == NavigationMenuItemType.CATEGORIES
            }?.also {
                it.visible = categoryVisible
            }
            items.firstOrNull {
                it.type == NavigationMenuItemType.TEST
            }?.also {
                it.visible = testVisible
            }
            items.firstOrNull {
                it.type == NavigationMenuItemType.DASHBOARD
            }?.also {
                it.visible = dashboardVisible
            }
            // Hidden only when both dashboard and test are available, e.g. true and true gives
            // false; getMoreMenu shows its own leaderboard entry exactly when this one is hidden.
            val leaderBoardVisible = !dashboardVisible || !testVisible
            items.firstOrNull {
                it.type == NavigationMenuItemType.LEADER_BORD
            }?.also {
                it.visible = leaderBoardVisible
            }
        }
        // toList hands back a new read-only list, but the entries in it are the same mutable
        // objects built here.
        return items.toList()
    }

    /**
     * Builds the categories submenu. The five entries are always returned in this order, and when
     * permissions is null all of them stay hidden.
     */
    fun getCategoriesMenu(permissions: PermissionItem?): List<NavigationMenuItem> {
        val items = mutableListOf<NavigationMenuItem>()
        items += NavigationMenuItem(
            type = NavigationMenuItemType.MENU_CATEGORIES
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.ALCOHOL_CATEGORIES
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.STANDARD_CATEGORIES
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.CHECKLIST
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.DAILY_SPECIALS
        )

        // Menu and alcohol access come from the first MenuCategory or WineCategory entry; when no
        // such entry exists, firstOrNull yields null before orFalse is applied.
        permissions?.let {
            val hasMenuPermission = permissions.uiPermissions.firstOrNull {
                it.permissionType == Permissions.PermissionType.MenuCategory
            }?.canRead.orFalse()
            val hasAlcoholPermission = permissions.uiPermissions.firstOrNull {
                it.permissionType == Permissions.PermissionType.WineCategory
            }?.canRead.orFalse()

            //check available categories
            items.firstOrNull {
                it.type == NavigationMenuItemType.MENU_CATEGORIES
            }?.also {
                it.visible = hasMenuPermission
            }
            items.firstOrNull {
                it.type == NavigationMenuItemType.ALCOHOL_CATEGORIES
            }?.also {
                it.visible = hasAlcoholPermission
            }

            // Checklist, DailySpecial and StandardCategory are matched twice: first to skip the
            // other types, then to choose the entry. When a type appears more than once, the last
            // one processed decides.
            permissions.uiPermissions.forEach { uiPermission ->
                when (uiPermission.permissionType) {
                    Permissions.PermissionType.Checklist,
                    Permissions.PermissionType.DailySpecial,
                    Permissions.PermissionType.StandardCategory -> {
                        when (uiPermission.permissionType) {
                            Permissions.PermissionType.Checklist -> {
                                items.firstOrNull {
                                    it.type == NavigationMenuItemType.CHECKLIST
                                }?.also {
                                    it.visible = uiPermission.canRead
                                }
                            }
                            Permissions.PermissionType.DailySpecial -> {
                                //check if at least one of category available
                                val hasAccessToSomeQuizzesCategory =
                                    hasMenuPermission || hasAlcoholPermission
                                items.firstOrNull {
                                    it.type == NavigationMenuItemType.DAILY_SPECIALS
                                }?.also {
                                    // Daily specials work as a fallback. With MenuCategory and
                                    // DailySpecial both readable, hasAccessToSomeQuizzesCategory
                                    // is true and the entry stays hidden; with neither category
                                    // readable, the entry follows DailySpecial's canRead.
                                    it.visible = !hasAccessToSomeQuizzesCategory && uiPermission.canRead
                                }
                            }
                            Permissions.PermissionType.StandardCategory -> {
                                items.firstOrNull {
                                    it.type == NavigationMenuItemType.STANDARD_CATEGORIES
                                }?.also {
                                    it.visible = uiPermission.canRead
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        return items.toList()
    }

    /**
     * Builds the "more" menu. isSecurityAccessBlock hides every entry it is combined with
     * regardless of permissions, while SCHEDULING and LEADER_BORD ignore it. isGameAccessible only
     * gates GAME, on top of MenuCategory's read flag. When permissions is null, every entry keeps
     * its default of hidden.
     */
    fun getMoreMenu(
        permissions: PermissionItem?,
        isSecurityAccessBlock: Boolean,
        isGameAccessible: Boolean
    ): List<NavigationMenuItem> {
        val items = mutableListOf<NavigationMenuItem>()
        items += NavigationMenuItem(
            type = NavigationMenuItemType.SCHEDULING
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.GAME,
            state = NavigationMenuItem.State.NEW
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.STATISTICS
        )
        // visible = false repeats the default; the real value is set below from the Checklist and
        // Statistics flags.
        items += NavigationMenuItem(
            type = NavigationMenuItemType.STATISTICS_CHECKLIST,
            visible = false
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.LEADER_BORD
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.TEST
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.MESSENGER
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.CERTIFICATION
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.CUSTOM_QUESTIONS_CATEGORIES
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.PERSONNEL
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.TEST_SCHEDULING
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.WI_FI_SETTINGS
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.GEOLOCATION
        )

        // Same collect-then-apply pattern as getMainMenu: each flag starts false, each matching
        // permission sets its flag, and the last entry of a type wins.
        permissions?.also {
            var scheduleVisible = false
            var personnelVisible = false
            var statisticsVisible = false
            var statisticsChecklistsVisible = false
            var leaderBoardVisible = false
            var testSchedulingVisible = false
            var wifiSettingsVisible = false
            var geolocationVisible = false
            var gameVisible = false
            var certificationVisible = false
            var customQuestionsVisible = false
            var messengerVisible = false

            permissions.uiPermissions.forEach { uiPermission ->
                when (uiPermission.permissionType) {
                    Permissions.PermissionType.Scheduling -> scheduleVisible = uiPermission.canRead
                    Permissions.PermissionType.Personnel -> personnelVisible = uiPermission.canRead
                    // Statistics visibility comes from permissions.isStatisticsAccessible() rather
                    // than from this entry's canRead, and it is evaluated only when a Statistics
                    // entry is present.
                    Permissions.PermissionType.Statistics -> statisticsVisible = permissions.isStatisticsAccessible()
                    Permissions.PermissionType.Checklist -> statisticsChecklistsVisible = uiPermission.canRead
                    Permissions.PermissionType.Test -> leaderBoardVisible = uiPermission.canRead
                    Permissions.PermissionType.TestScheduling -> testSchedulingVisible = uiPermission.canRead
                    Permissions.PermissionType.WiFiSecurity -> wifiSettingsVisible = uiPermission.canRead
                    Permissions.PermissionType.Geolocation -> geolocationVisible = uiPermission.canRead
                    Permissions.PermissionType.MenuCategory -> gameVisible = uiPermission.canRead && isGameAccessible
                    Permissions.PermissionType.Certifications -> certificationVisible = uiPermission.canRead
                    Permissions.PermissionType.QuestionCategory -> customQuestionsVisible = uiPermission.canRead
                    Permissions.PermissionType.Messenger -> messengerVisible = uiPermission.canRead
                }
            }

            // The main menu is rebuilt from the same permissions only to read its leaderboard
            // visibility; none of its entries are added to this list.
            val mainMenu = getMainMenu(permissions)
            // first is used instead of firstOrNull because every type looked up below was added
            // above; removing one of those additions would make first throw
            // NoSuchElementException.
            items.first {
                it.type == NavigationMenuItemType.SCHEDULING
            }.also {
                it.visible = scheduleVisible
            }
            items.first {
                it.type == NavigationMenuItemType.PERSONNEL
            }.also {
                it.visible = personnelVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.STATISTICS
            }.also {
                it.visible = statisticsVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.STATISTICS_CHECKLIST
            }.also {
                // Needs both Checklist read access and statistics access, e.g. a readable
                // Checklist with statistics inaccessible keeps the entry hidden.
                it.visible = statisticsChecklistsVisible && statisticsVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.LEADER_BORD
            }.also {
                // shown here only when the main menu doesn't show it
                val leaderBoardInMainMenu = mainMenu.firstOrNull { menuItem ->
                    menuItem.type == NavigationMenuItemType.LEADER_BORD
                }
                // Negates the main menu's flag. When getMainMenu shows its leaderboard (dashboard
                // or test unavailable) this copy is hidden, and when it hides it (both available)
                // this copy is shown.
                it.visible = !(leaderBoardInMainMenu?.visible.orFalse())
            }
            items.first {
                it.type == NavigationMenuItemType.TEST_SCHEDULING
            }.also {
                it.visible = testSchedulingVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.WI_FI_SETTINGS
            }.also {
                it.visible = wifiSettingsVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.GEOLOCATION
            }.also {
                it.visible = geolocationVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.GAME
            }.also {
                it.visible = gameVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.CERTIFICATION
            }.also {
                it.visible = certificationVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.CUSTOM_QUESTIONS_CATEGORIES
            }.also {
                it.visible = customQuestionsVisible && !isSecurityAccessBlock
            }
            items.first {
                it.type == NavigationMenuItemType.MESSENGER
            }.also {
                it.visible = messengerVisible && !isSecurityAccessBlock
            }
        }
        return items.toList()
    }

    /**
     * Builds the statistics submenu: practice and test entries are always visible, and the
     * certification entry is shown only when the first Certifications permission is readable, so
     * null permissions leave it hidden.
     */
    fun getStatisticsMenu(permissions: PermissionItem?): List<NavigationMenuItem> {
        val items = mutableListOf<NavigationMenuItem>()
        items += NavigationMenuItem(
            type = NavigationMenuItemType.STATISTICS_PRACTICE,
            visible = true
        )
        items += NavigationMenuItem(
            type = NavigationMenuItemType.STATISTICS_TEST,
            visible = true
        )

        var certificationStatisticsVisible = false
        if (permissions != null) {
            val hasPermission = permissions.uiPermissions?.firstOrNull {
                it.permissionType == Permissions.PermissionType.Certifications
            }?.canRead.orFalse()
            certificationStatisticsVisible = hasPermission
        }
        items += NavigationMenuItem(
            type = NavigationMenuItemType.STATISTICS_CERTIFICATION,
            visible = certificationStatisticsVisible
        )
        return items.toList()
    }

    companion object {
        const val MAIN_MENU_MAX_ITEMS_COUNT = 5
    }
}
