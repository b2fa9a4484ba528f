package com.zaltador.mrtomato.ui.common.navigation;

import ru.terrakok.cicerone.Router;

/**
 * Implemented by the activity and the container fragments that own a Cicerone; nested screens
 * navigate with the router of the nearest provider above them.
 */
public interface RouterProvider {
    Router getRouter();
}
