/*
 * Pairs a loading Status with an optional throwable. Because the constructor is private, instances
 * come only from the shared COLD, RUNNING and SUCCESS values or from ERROR(throwable).
 */
package com.zaltador.mrtomato.ui.common

data class LoadingState private constructor(
    val status: Status,
    val throwable: Throwable? = null
) {
    companion object {
        val COLD = LoadingState(Status.COLD)
        val RUNNING = LoadingState(Status.RUNNING)
        val SUCCESS = LoadingState(Status.SUCCESS)
        fun ERROR(throwable: Throwable?) = LoadingState(Status.FAILED, throwable)
    }

    enum class Status {
        COLD,
        RUNNING,
        SUCCESS,
        FAILED
    }
}
