/*
 * Pairs optional data with a loading status and an optional error, so UI code can handle one value
 * per state. Each of the four subclasses fixes its own status, and only ERROR carries a throwable.
 * The companion factories map either a LoadingState.Status or a whole LoadingState onto the
 * matching subclass and keep any data passed in.
 */
package com.zaltador.mrtomato.ui.common

sealed class DataState<T>(
    val status: LoadingState.Status,
    val data: T?,
    val error: Throwable?
) {
    companion object {
        /**
         * A null status falls to the else branch and yields COLD. The error argument is used only
         * when the status is FAILED.
         */
        fun <T> createByStatus(
            data: T? = null,
            status: LoadingState.Status? = LoadingState.Status.COLD,
            error: Throwable? = null
        ): DataState<T> {
            return when (status) {
                LoadingState.Status.COLD -> COLD(data)
                LoadingState.Status.RUNNING -> LOADING(data)
                LoadingState.Status.SUCCESS -> SUCCESS(data)
                LoadingState.Status.FAILED -> ERROR(data, error)
                else -> COLD(data)
            }
        }

        /**
         * A null loadingState also yields COLD. For FAILED, the throwable is read from the
         * LoadingState itself.
         */
        fun <T> createByLoadingState(
            data: T? = null,
            loadingState: LoadingState? = LoadingState.COLD
        ): DataState<T> {
            return when (loadingState?.status) {
                LoadingState.Status.COLD -> COLD(data)
                LoadingState.Status.RUNNING -> LOADING(data)
                LoadingState.Status.SUCCESS -> SUCCESS(data)
                LoadingState.Status.FAILED -> ERROR(data, loadingState?.throwable)
                else -> COLD(data)
            }
        }
    }

    class COLD<T>(data: T? = null) : DataState<T>(
        LoadingState.Status.COLD,
        data,
        null
    )

    class LOADING<T>(data: T? = null) : DataState<T>(
        LoadingState.Status.RUNNING,
        data,
        null
    )

    class SUCCESS<T>(data: T? = null) : DataState<T>(
        LoadingState.Status.SUCCESS,
        data,
        null
    )

    class ERROR<T>(data: T? = null, error: Throwable?) : DataState<T>(
        LoadingState.Status.FAILED,
        data,
        error
    )
}
