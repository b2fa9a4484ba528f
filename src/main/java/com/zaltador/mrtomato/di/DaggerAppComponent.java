/*
 * Wires the app's navigation objects into activities and fragments. initialize turns each module's
 * provides method into a factory wrapped in DoubleCheck, so the first get() builds the object and
 * every later get() on the same component returns that same instance. Each inject method passes
 * those instances to the target's members injector. The two activities receive the shared Router
 * and NavigatorHolder, and three fragments receive the one LocalCiceroneHolder. Components come
 * from Builder.build or create, which fall back to default module instances when none are
 * supplied.
 */
package com.zaltador.mrtomato.di;

import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder;
import com.zaltador.mrtomato.ui.main.LauncherActivity;
import com.zaltador.mrtomato.ui.main.LauncherActivity_MembersInjector;
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.FullScreenMediaActivity;
import com.zaltador.mrtomato.ui.media.viewer.fullscreen.FullScreenMediaActivity_MembersInjector;
import com.zaltador.mrtomato.ui.quiz.QuizFragment;
import com.zaltador.mrtomato.ui.quiz.QuizFragment_MembersInjector;
import com.zaltador.mrtomato.ui.statistic.StatisticsContainerFragment;
import com.zaltador.mrtomato.ui.statistic.StatisticsContainerFragment_MembersInjector;
import com.zaltador.mrtomato.ui.statistic.extended.ExtendedStatisticsFragment;
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.StatisticsPersonnelContainerFragment;
import com.zaltador.mrtomato.ui.statistic.extended.by_personnel.StatisticsPersonnelContainerFragment_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.terrakok.cicerone.NavigatorHolder;
import ru.terrakok.cicerone.Router;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Set once in initialize and read by both activity injectors, so those activities share one
     * Router per component.
     */
    private Provider<Router> provideRouterProvider;

    private Provider<NavigatorHolder> provideNavigatorHolderProvider;

    private Provider<LocalCiceroneHolder> provideLocalCiceroneHolderProvider;

    /**
     * Private, so instances are only made through Builder.build, which ensures both modules are
     * non-null before initialize builds factories over them.
     */
    private DaggerAppComponent(NavigationModule navigationModuleParam, LocalNavigationModule localNavigationModuleParam) {

        initialize(navigationModuleParam, localNavigationModuleParam);

    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder().build() with no modules set, so both modules are created with their
     * no-argument constructors.
     */
    public static AppComponent create() {
        return new Builder().build();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NavigationModule navigationModuleParam, final LocalNavigationModule localNavigationModuleParam) {
        // DoubleCheck keeps the first object the factory returns. Without it, every inject call
        // would ask the module again, and screens could end up holding different routers.
        this.provideRouterProvider = DoubleCheck.provider(NavigationModule_ProvideRouterFactory.create(navigationModuleParam));
        this.provideNavigatorHolderProvider = DoubleCheck.provider(NavigationModule_ProvideNavigatorHolderFactory.create(navigationModuleParam));
        this.provideLocalCiceroneHolderProvider = DoubleCheck.provider(LocalNavigationModule_ProvideLocalCiceroneHolderFactory.create(localNavigationModuleParam));
    }

    /**
     * Each public inject forwards to a private helper that sets the fields and returns the
     * instance; that returned value is discarded here.
     */
    @Override
    public void inject(LauncherActivity activity) {
        injectLauncherActivity(activity);
    }

    @Override
    public void inject(FullScreenMediaActivity activity) {
        injectFullScreenMediaActivity(activity);
    }

    @Override
    public void inject(StatisticsContainerFragment fragment) {
        injectStatisticsContainerFragment(fragment);
    }

    @Override
    public void inject(StatisticsPersonnelContainerFragment statisticsPersonnelContainerFragment) {
        injectStatisticsPersonnelContainerFragment(statisticsPersonnelContainerFragment);
    }

    /**
     * Sets nothing on the fragment; the call returns without touching the instance.
     */
    @Override
    public void inject(ExtendedStatisticsFragment extendedStatisticsFragment) {
    }

    @Override
    public void inject(QuizFragment f) {
        injectQuizFragment(f);
    }

    private LauncherActivity injectLauncherActivity(LauncherActivity instance) {
        // Both values come from providers built over the same NavigationModule instance passed to
        // initialize.
        LauncherActivity_MembersInjector.injectMRouter(instance, provideRouterProvider.get());
        LauncherActivity_MembersInjector.injectNavigatorHolder(instance, provideNavigatorHolderProvider.get());
        return instance;
    }

    private FullScreenMediaActivity injectFullScreenMediaActivity(FullScreenMediaActivity instance) {
        FullScreenMediaActivity_MembersInjector.injectRouter(instance, provideRouterProvider.get());
        FullScreenMediaActivity_MembersInjector.injectNavigatorHolder(instance, provideNavigatorHolderProvider.get());
        return instance;
    }

    private StatisticsContainerFragment injectStatisticsContainerFragment(StatisticsContainerFragment instance) {
        // All three fragment injectors read the same provider, so StatisticsContainerFragment,
        // StatisticsPersonnelContainerFragment and QuizFragment receive one shared
        // LocalCiceroneHolder per component.
        StatisticsContainerFragment_MembersInjector.injectCiceroneHolder(instance, provideLocalCiceroneHolderProvider.get());
        return instance;
    }

    private StatisticsPersonnelContainerFragment injectStatisticsPersonnelContainerFragment(StatisticsPersonnelContainerFragment instance) {
        StatisticsPersonnelContainerFragment_MembersInjector.injectCiceroneHolder(instance, provideLocalCiceroneHolderProvider.get());
        return instance;
    }

    private QuizFragment injectQuizFragment(QuizFragment instance) {
        QuizFragment_MembersInjector.injectCiceroneHolder(instance, provideLocalCiceroneHolderProvider.get());
        return instance;
    }

    /**
     * Collects optional module instances; each setter returns the builder so calls can be chained
     * before build.
     */
    public static final class Builder {
        private NavigationModule navigationModule;

        private LocalNavigationModule localNavigationModule;

        private Builder() {
        }

        public Builder navigationModule(NavigationModule navigationModule) {
            // checkNotNull throws NullPointerException at once on null, so a null module is
            // rejected here rather than replaced by the default in build.
            this.navigationModule = Preconditions.checkNotNull(navigationModule);
            return this;
        }

        public Builder localNavigationModule(LocalNavigationModule localNavigationModule) {
            this.localNavigationModule = Preconditions.checkNotNull(localNavigationModule);
            return this;
        }

        /**
         * Modules not set explicitly are created here. Calling build twice on one builder hands
         * the same module objects to both components.
         */
        public AppComponent build() {
            if (navigationModule == null) {
                this.navigationModule = new NavigationModule();
            }
            if (localNavigationModule == null) {
                this.localNavigationModule = new LocalNavigationModule();
            }
            return new DaggerAppComponent(navigationModule, localNavigationModule);
        }
    }
}
