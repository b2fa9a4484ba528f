/*
 * Double-checked locking: the volatile instance is read without a lock, and only the first call to
 * reach the synchronized block runs the creator. Arguments passed on later calls are ignored.
 */
package com.zaltador.mrtomato.utils

/**
 * Lazily creates a single instance from the argument of the first [getInstance] call.
 */
open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator

    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        val attempt = instance

        if (attempt != null) {
            return attempt
        }

        return synchronized(this) {
            val recheck = instance
            if (recheck != null) {
                recheck
            } else {
                val created = creator!!(arg)
                instance = created
                // Releases whatever the creator captured, since it can never run again once
                // instance is set.
                creator = null
                created
            }
        }
    }
}
