package com.zaltador.mrtomato.ui.common.navigation

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

/**
 * One Cicerone per container key, created on first request and kept for the app's life, so a
 * container gets its own local back stack again after it is recreated.
 */
class LocalCiceroneHolder {

    private val containers = HashMap<String, Cicerone<Router>>()

    fun getCicerone(containerTag: String): Cicerone<Router> =
        containers.getOrPut(containerTag) { Cicerone.create() }

}
