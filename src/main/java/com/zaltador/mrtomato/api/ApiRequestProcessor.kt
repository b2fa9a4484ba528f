/*
 * Turns a stream of Retrofit Result wrappers into a stream of ApiResult values and sends failures
 * down as Rx errors. Each call builds a fresh Processor, which shares only the Session. Processor
 * counts successful requests in the session and lets ErrorParser turn HTTP failures into typed
 * errors. It updates session user data on permission, restaurant or language changes and reports
 * common errors to the session. It then wraps the chain in a delayed retry for errors that
 * ErrorParser allows to be repeated.
 */
package com.zaltador.mrtomato.api

import com.zaltador.mrtomato.api.errors.ErrorParser
import com.zaltador.mrtomato.api.errors.LanguageChangedError
import com.zaltador.mrtomato.api.errors.NSNoNetworkError
import com.zaltador.mrtomato.api.errors.PermissionsChangedError
import com.zaltador.mrtomato.api.errors.RestaurantChangedError
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.model.cmn.rx.RetryPredicate
import com.zaltador.mrtomato.model.cmn.rx.RetryWithDelay
import io.reactivex.Observable
import retrofit2.adapter.rxjava2.Result

/**
 * Обработчик запросов к АПИ
 */
class ApiRequestProcessor(private val session: Session) {

    /**
     * The lock covers only building the chain; the request and every session update run later,
     * when the returned Observable is subscribed.
     */
    @Synchronized
    fun <T : Any> process(stream: Observable<Result<T>>): Observable<ApiResult<T>> {
        return Processor<T>(session, stream).process()
    }

    private class Processor<T : Any>(private val session: Session, val stream: Observable<Result<T>>) {

        private val errorParser = ErrorParser()

        fun process(): Observable<ApiResult<T>> {
            // A present response means the server answered; a null one means the call failed
            // without a response and the cause sits in error().
            val observable = stream.flatMap { response ->

                if (response.response() != null) {
                    // нет проблем с сетью
                    if (response.response()!!.isSuccessful) {
                        // нет ошибок на стороне сервера
                        // увеличиваем счетчик успешно завершенных запросов
                        session.incrementApiRequestsCount()

                        // A null body still succeeds and gives an empty Optional; the token is
                        // whatever readCookie extracts.
                        val result = ApiResult(Optional(response.response()?.body()), readCookie(response))
                        return@flatMap Observable.just(result)

                    } else {
                        // Http код ответа 4** или 5**
                        var errorApi: Throwable = errorParser.parseHttpError(response.response()!!.code(), response.response()!!.errorBody()?.string() ?: "")

                        // Checks a permission change against the stored restaurant: the same
                        // restaurant keeps the error and refreshes user data, while a different or
                        // missing restaurant turns it into RestaurantChangedError.
                        if (errorApi is PermissionsChangedError) {
                            // ответ Permissions changed
                            val restId = session.sessionData.restId
                            if (restId == errorApi.userInfo.restaurantId) {
                                // ресторан не изменился + смена прав доступа
                                // заменить данные о пользователе
                                session.updateUserData(errorApi.userInfo)

                            } else if (errorApi.userInfo.restaurantId == null || restId != errorApi.userInfo.restaurantId) {
                                // ресторан тоже изменился. Чтобы не вызывать лишние ошибки, вызываем изменение ресторана
                                val error = RestaurantChangedError("Restaurant changed", errorApi.userInfo)
                                // Reassigning matters because the checks below and the emitted
                                // error then see the restaurant change, not the permission change.
                                errorApi = error
                                session.updateUserData(error.userInfo)
                            }
                        }

                        if (errorApi is LanguageChangedError) {
                            session.updateUserData(errorApi.userInfo)
                        }

                        // Reported before the error is emitted, so a retried request that fails
                        // again reports again.
                        if (errorParser.isCommonAppError(errorApi)) {
                            // нотификация о событии
                            session.onCommonError(errorApi)
                        }

                        return@flatMap Observable.error<ApiResult<T>>(errorApi)
                    }
                } else {


                    // Wraps network failures in NSNoNetworkError, keeping the original throwable
                    // as its cause.
                    if (response.isError && errorParser.isNetworkError(response.error())) {
                        val noNetworkError: Throwable = NSNoNetworkError("No network", response.error())
                        if (errorParser.isCommonAppError(noNetworkError)) {
                            // нотификация о событии
                            session.onCommonError(noNetworkError)
                        }
                        return@flatMap Observable.error<ApiResult<T>>(noNetworkError)
                    }

                    val error = response.error()
                    if (errorParser.isCommonAppError(error)) {
                        // нотификация о событии
                        session.onCommonError(error)
                    }
                    return@flatMap Observable.error<ApiResult<T>>(error)

                }

            }
            // Passes delay 200 and limit 3 to RetryWithDelay; a retry resubscribes the whole
            // chain, including the source stream.
            return withRetry(observable, 200, 3)
        }

        /**
         * Повторяет запросы с задержкой при ошибках, допускающих повтор
         */
        fun withRetry(observableApi: Observable<ApiResult<T>>, retryDelay: Int, maxRetryCount: Int): Observable<ApiResult<T>> {
            return observableApi.retryWhen(RetryWithDelay(retryDelay, object : RetryPredicate<Throwable> {
                override fun predicate(o: Throwable): Boolean {
                    return errorParser.caRepeatError(o)
                }
            }, maxRetryCount))
        }

        /**
         * Читает Cookie в случае успешного ответа сервера.
         */
        private fun readCookie(result: Result<T>): String? {
            val setCookieResp = result.response()?.headers()?.toMultimap()?.get("set-cookie")?.getOrNull(0)
            // The cookie ends at "; expires" if present, else at the end of the string; with no
            // header, the fallback 33 still leads to null below.
            val cookieLength: Int = setCookieResp?.indexOf("; expires")?.takeIf { it >= 0 } ?: setCookieResp?.length ?: 33

            // Example: for a 60-character header with "; expires" at index 45, this returns
            // indices 33 to 44; an end before 33 gives null.
            return setCookieResp?.takeIf { cookieLength >= 33 }?.substring(33, cookieLength)
        }

    }

}
