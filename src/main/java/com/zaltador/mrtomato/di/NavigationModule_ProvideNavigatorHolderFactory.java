/*
 * Lets a component obtain a NavigatorHolder through Factory.get(), which delegates to
 * NavigationModule.provideNavigatorHolder on every call. A null from the module is rejected with a
 * NullPointerException carrying the message below, so callers of get() never see null.
 */
package com.zaltador.mrtomato.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.terrakok.cicerone.NavigatorHolder;

public final class NavigationModule_ProvideNavigatorHolderFactory implements Factory<NavigatorHolder> {
    private final NavigationModule module;

    public NavigationModule_ProvideNavigatorHolderFactory(NavigationModule module) {
        this.module = module;
    }

    @Override
    public NavigatorHolder get() {
        return provideNavigatorHolder(module);
    }

    public static NavigationModule_ProvideNavigatorHolderFactory create(NavigationModule module) {
        return new NavigationModule_ProvideNavigatorHolderFactory(module);
    }

    /**
     * Usable without a factory instance; it applies the same null check as get().
     */
    public static NavigatorHolder provideNavigatorHolder(NavigationModule instance) {
        return Preconditions.checkNotNull(instance.provideNavigatorHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
