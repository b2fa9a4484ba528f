/*
 * Dagger members injector for LauncherActivity. create() builds it from two providers.
 * injectMembers takes one value from each provider and writes them into the activity's mRouter and
 * navigatorHolder fields through the static setters, router first. The static setters can also be
 * called with ready values, bypassing the providers.
 */
package com.zaltador.mrtomato.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

/**
 * Sets the @Inject fields of LauncherActivity; DaggerAppComponent calls the static inject methods.
 */
public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
    private final Provider<Router> mRouterProvider;

    private final Provider<NavigatorHolder> navigatorHolderProvider;

    public LauncherActivity_MembersInjector(Provider<Router> mRouterProvider, Provider<NavigatorHolder> navigatorHolderProvider) {
        this.mRouterProvider = mRouterProvider;
        this.navigatorHolderProvider = navigatorHolderProvider;
    }

    public static MembersInjector<LauncherActivity> create(Provider<Router> mRouterProvider, Provider<NavigatorHolder> navigatorHolderProvider) {
        return new LauncherActivity_MembersInjector(mRouterProvider, navigatorHolderProvider);
    }

    @Override
    public void injectMembers(LauncherActivity instance) {
        // Each call asks the providers again; whether the same instance comes back depends on the
        // binding's scope.
        injectMRouter(instance, mRouterProvider.get());
        injectNavigatorHolder(instance, navigatorHolderProvider.get());
    }

    public static void injectMRouter(LauncherActivity instance, Router mRouter) {
        instance.mRouter = mRouter;
    }

    public static void injectNavigatorHolder(LauncherActivity instance, NavigatorHolder navigatorHolder) {
        instance.navigatorHolder = navigatorHolder;
    }
}
