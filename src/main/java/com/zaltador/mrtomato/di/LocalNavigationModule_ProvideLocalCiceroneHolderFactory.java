/*
 * Adapts LocalNavigationModule.provideLocalCiceroneHolder to the Factory interface, so a component
 * can call get() for a holder. Each get() calls the module method again; any caching comes from
 * the wrapper the caller puts around the factory. A null result from the module is turned into a
 * NullPointerException with the message below.
 */
package com.zaltador.mrtomato.di;

import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalNavigationModule_ProvideLocalCiceroneHolderFactory implements Factory<LocalCiceroneHolder> {
    private final LocalNavigationModule module;

    public LocalNavigationModule_ProvideLocalCiceroneHolderFactory(LocalNavigationModule module) {
        this.module = module;
    }

    @Override
    public LocalCiceroneHolder get() {
        return provideLocalCiceroneHolder(module);
    }

    public static LocalNavigationModule_ProvideLocalCiceroneHolderFactory create(LocalNavigationModule module) {
        return new LocalNavigationModule_ProvideLocalCiceroneHolderFactory(module);
    }

    /**
     * Static, so the provides call and its null check can run without building a factory instance.
     */
    public static LocalCiceroneHolder provideLocalCiceroneHolder(LocalNavigationModule instance) {
        return Preconditions.checkNotNull(instance.provideLocalCiceroneHolder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
