/*
 * Dagger module that supplies one LocalCiceroneHolder for the singleton graph.
 */
package com.zaltador.mrtomato.di

import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Креатор локальных навигаций.
 */
@Module
class LocalNavigationModule {

    /**
     * One holder per component, shared by every injected screen.
     */
    @Singleton
    @Provides
    fun provideLocalCiceroneHolder() = LocalCiceroneHolder()

}
