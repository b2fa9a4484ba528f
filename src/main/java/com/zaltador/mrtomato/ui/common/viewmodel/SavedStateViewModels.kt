package com.zaltador.mrtomato.ui.common.viewmodel

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner

/**
 * The view model lives in the store of [ownerProducer]'s result (this fragment by default) and gets
 * a SavedStateHandle seeded with this fragment's arguments.
 */
inline fun <reified VM : ViewModel> Fragment.savedStateViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline factoryProducer: (SavedStateHandle) -> VM
): Lazy<VM> = SavedStateViewModelLazy(VM::class.java, this, ownerProducer, null, factoryProducer)

inline fun <reified VM : ViewModel> Fragment.savedStateViewModels(
    noinline factoryProducer: (SavedStateHandle) -> VM
): Lazy<VM> = SavedStateViewModelLazy(VM::class.java, this, { this }, null, factoryProducer)

/**
 * Like [savedStateViewModels], but stored under [key], so one owner can hold several instances of
 * the same class.
 */
inline fun <reified VM : ViewModel> Fragment.savedStateKeyedViewModels(
    noinline ownerProducer: () -> ViewModelStoreOwner = { this },
    noinline key: () -> String,
    noinline factoryProducer: (SavedStateHandle) -> VM
): Lazy<VM> = SavedStateViewModelLazy(VM::class.java, this, ownerProducer, key, factoryProducer)

/**
 * The activity's view model (default key, so fragments reach it with activityViewModels()), with a
 * SavedStateHandle seeded with the intent's extras.
 */
inline fun <reified VM : ViewModel> ComponentActivity.savedStateViewModels(
    noinline factoryProducer: (SavedStateHandle) -> VM
): Lazy<VM> = lazy(LazyThreadSafetyMode.NONE) {
    ViewModelProvider(this, BaseSavedStateViewModelFactory(this, intent?.extras, factoryProducer)).get(VM::class.java)
}

class SavedStateViewModelLazy<VM : ViewModel>(
    private val viewModelClass: Class<VM>,
    private val fragment: Fragment,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val keyProducer: (() -> String)?,
    private val factoryProducer: (SavedStateHandle) -> VM
) : Lazy<VM> {

    private var cached: VM? = null

    override val value: VM
        get() = cached ?: run {
            val owner = ownerProducer()
            val factory = BaseSavedStateViewModelFactory(owner as SavedStateRegistryOwner, fragment.arguments, factoryProducer)
            val provider = ViewModelProvider(owner, factory)
            val key = keyProducer?.invoke()
            (if (key != null) provider.get(key, viewModelClass) else provider.get(viewModelClass)).also { cached = it }
        }

    override fun isInitialized(): Boolean = cached != null
}
