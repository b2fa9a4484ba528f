/*
 * Turns a lambda that takes a SavedStateHandle into an AbstractSavedStateViewModelFactory, so
 * callers need no factory class of their own.
 */
package com.zaltador.mrtomato.ui.common.viewmodel

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Hands the SavedStateHandle of [owner] to [factoryProducer]; [defaultArgs] seed the handle when the
 * view model is first created.
 */
class BaseSavedStateViewModelFactory<VM : ViewModel>(
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val factoryProducer: (SavedStateHandle) -> VM
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    /**
     * Fragment implements SavedStateRegistryOwner, so the cast holds; passing null explicitly
     * leaves the handle unseeded.
     */
    constructor(
        fragment: Fragment,
        bundle: Bundle? = fragment.arguments,
        factoryProducer: (SavedStateHandle) -> VM
    ) : this(fragment as SavedStateRegistryOwner, bundle, factoryProducer)

    /**
     * key and modelClass are ignored; factoryProducer's result is returned for any requested
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
        factoryProducer(handle) as T
}
