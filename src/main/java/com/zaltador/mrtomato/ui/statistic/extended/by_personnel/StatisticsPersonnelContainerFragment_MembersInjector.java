package com.zaltador.mrtomato.ui.statistic.extended.by_personnel;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder;

/**
 * Sets the @Inject fields of StatisticsPersonnelContainerFragment; DaggerAppComponent calls the static inject methods.
 */
public final class StatisticsPersonnelContainerFragment_MembersInjector implements MembersInjector<StatisticsPersonnelContainerFragment> {
    private final Provider<LocalCiceroneHolder> ciceroneHolderProvider;

    public StatisticsPersonnelContainerFragment_MembersInjector(Provider<LocalCiceroneHolder> ciceroneHolderProvider) {
        this.ciceroneHolderProvider = ciceroneHolderProvider;
    }

    public static MembersInjector<StatisticsPersonnelContainerFragment> create(Provider<LocalCiceroneHolder> ciceroneHolderProvider) {
        return new StatisticsPersonnelContainerFragment_MembersInjector(ciceroneHolderProvider);
    }

    @Override
    public void injectMembers(StatisticsPersonnelContainerFragment instance) {
        injectCiceroneHolder(instance, ciceroneHolderProvider.get());
    }

    public static void injectCiceroneHolder(StatisticsPersonnelContainerFragment instance, LocalCiceroneHolder ciceroneHolder) {
        instance.ciceroneHolder = ciceroneHolder;
    }
}
