/*
 * Injects the LocalCiceroneHolder into QuizFragment in one of two ways: through injectMembers with
 * the provider, or through the static method with a ready instance.
 */
package com.zaltador.mrtomato.ui.quiz;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.zaltador.mrtomato.ui.common.navigation.LocalCiceroneHolder;

/**
 * Sets the @Inject fields of QuizFragment; DaggerAppComponent calls the static inject methods.
 */
public final class QuizFragment_MembersInjector implements MembersInjector<QuizFragment> {
    /**
     * Kept unresolved until injectMembers runs.
     */
    private final Provider<LocalCiceroneHolder> ciceroneHolderProvider;

    public QuizFragment_MembersInjector(Provider<LocalCiceroneHolder> ciceroneHolderProvider) {
        this.ciceroneHolderProvider = ciceroneHolderProvider;
    }

    public static MembersInjector<QuizFragment> create(Provider<LocalCiceroneHolder> ciceroneHolderProvider) {
        return new QuizFragment_MembersInjector(ciceroneHolderProvider);
    }

    @Override
    public void injectMembers(QuizFragment instance) {
        // Takes a fresh value from the provider on each call.
        injectCiceroneHolder(instance, ciceroneHolderProvider.get());
    }

    public static void injectCiceroneHolder(QuizFragment instance, LocalCiceroneHolder ciceroneHolder) {
        // A direct field write that replaces any previous holder.
        instance.ciceroneHolder = ciceroneHolder;
    }
}
