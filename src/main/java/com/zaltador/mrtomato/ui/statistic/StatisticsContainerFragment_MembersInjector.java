package com.zaltador.mrtomato.ui.statistic;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder;

/**
 * Sets the @Inject fields of StatisticsContainerFragment; DaggerAppComponent calls the static inject methods.
 */
public final class StatisticsContainerFragment_MembersInjector implements MembersInjector<StatisticsContainerFragment> {
    private final Provider<LocalCiceroneHolder> ciceroneHolderProvider;

    public StatisticsContainerFragment_MembersInjector(Provider<LocalCiceroneHolder> ciceroneHolderProvider) {
        this.ciceroneHolderProvider = ciceroneHolderProvider;
    }

    public static MembersInjector<StatisticsContainerFragment> create(Provider<LocalCiceroneHolder> ciceroneHolderProvider) {
        return new StatisticsContainerFragment_MembersInjector(ciceroneHolderProvider);
    }

    @Override
    public void injectMembers(StatisticsContainerFragment instance) {
        injectCiceroneHolder(instance, ciceroneHolderProvider.get());
    }

    public static void injectCiceroneHolder(StatisticsContainerFragment instance, LocalCiceroneHolder ciceroneHolder) {
        instance.ciceroneHolder = ciceroneHolder;
    }
}
