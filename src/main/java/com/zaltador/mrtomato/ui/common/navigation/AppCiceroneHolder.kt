package com.zaltador.mrtomato.ui.common.navigation

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

/**
 * The application-wide Cicerone: one router and its navigator holder for the app's life.
 */
class AppCiceroneHolder {

    private val cicerone: Cicerone<Router> = Cicerone.create()

    val router: Router
        get() = cicerone.router

    val navigatorHolder: NavigatorHolder
        get() = cicerone.navigatorHolder

}
