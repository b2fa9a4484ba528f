/*
 * Dagger singleton graph built from the global and local navigation modules. Each inject overload
 * fills the injected members of one activity or fragment type, so all these screens share the same
 * Router, NavigatorHolder and LocalCiceroneHolder instances.
 */
package com.zaltador.mrtomato.di

import com.zaltador.mrtomato.ui.main.LauncherActivity
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.FullScreenMediaActivity
import com.zaltador.mrtomato.ui.quiz.QuizFragment
import com.zaltador.mrtomato.ui.statistic.StatisticsContainerFragment
import com.zaltador.mrtomato.ui.statistic.extended.ExtendedStatisticsFragment
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.StatisticsPersonnelContainerFragment
import dagger.Component
import javax.inject.Singleton

/**
 * A new screen that needs these members requires its own inject overload here.
 */
@Component(modules = [NavigationModule::class, LocalNavigationModule::class])
@Singleton
interface AppComponent {

    fun inject(activity: LauncherActivity)

    fun inject(activity: FullScreenMediaActivity)

    fun inject(fragment: QuizFragment)

    fun inject(fragment: StatisticsContainerFragment)

    fun inject(fragment: ExtendedStatisticsFragment)

    fun inject(fragment: StatisticsPersonnelContainerFragment)

}
