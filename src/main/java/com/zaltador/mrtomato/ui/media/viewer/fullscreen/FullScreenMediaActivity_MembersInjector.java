/*
 * Injects the Router and NavigatorHolder into FullScreenMediaActivity in one of two ways.
 * injectMembers pulls one instance from each provider, while the static per-field methods take
 * ready instances.
 */
package com.zaltador.mrtomato.ui.media.viewer.fullscreen;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

/**
 * Sets the @Inject fields of FullScreenMediaActivity; DaggerAppComponent calls the static inject methods.
 */
public final class FullScreenMediaActivity_MembersInjector implements MembersInjector<FullScreenMediaActivity> {
    private final Provider<Router> routerProvider;

    private final Provider<NavigatorHolder> navigatorHolderProvider;

    /**
     * The providers are kept, not resolved, until injectMembers runs.
     */
    public FullScreenMediaActivity_MembersInjector(Provider<Router> routerProvider, Provider<NavigatorHolder> navigatorHolderProvider) {
        this.routerProvider = routerProvider;
        this.navigatorHolderProvider = navigatorHolderProvider;
    }

    public static MembersInjector<FullScreenMediaActivity> create(Provider<Router> routerProvider, Provider<NavigatorHolder> navigatorHolderProvider) {
        return new FullScreenMediaActivity_MembersInjector(routerProvider, navigatorHolderProvider);
    }

    @Override
    public void injectMembers(FullScreenMediaActivity instance) {
        // Each call asks the providers anew, and the router is set before the navigator holder.
        injectRouter(instance, routerProvider.get());
        injectNavigatorHolder(instance, navigatorHolderProvider.get());
    }

    public static void injectRouter(FullScreenMediaActivity instance, Router router) {
        // Writes the field directly. This works because router is a @JvmField and navigatorHolder
        // is a lateinit with a public backing field.
        instance.router = router;
    }

    public static void injectNavigatorHolder(FullScreenMediaActivity instance, NavigatorHolder navigatorHolder) {
        instance.navigatorHolder = navigatorHolder;
    }
}
