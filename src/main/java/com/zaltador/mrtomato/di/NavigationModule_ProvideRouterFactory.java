/*
 * Supplies a Router by calling NavigationModule.provideRouter each time get() runs, and fails with
 * NullPointerException if the module returns null. DaggerAppComponent obtains it through create
 * and wraps it in DoubleCheck, so the router is built only once per component.
 */
package com.zaltador.mrtomato.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.Router;

public final class NavigationModule_ProvideRouterFactory implements Factory<Router> {
    private final NavigationModule module;

    public NavigationModule_ProvideRouterFactory(NavigationModule module) {
        this.module = module;
    }

    @Override
    public Router get() {
        return provideRouter(module);
    }

    public static NavigationModule_ProvideRouterFactory create(NavigationModule module) {
        return new NavigationModule_ProvideRouterFactory(module);
    }

    public static Router provideRouter(NavigationModule instance) {
        return Preconditions.checkNotNull(instance.provideRouter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
