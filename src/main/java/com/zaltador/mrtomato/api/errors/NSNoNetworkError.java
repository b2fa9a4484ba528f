package com.zaltador.mrtomato.api.errors;

/**
 * Возникает, когда не смогли доехать до сервера из-за проблем с сетью
 */
public class NSNoNetworkError extends ApiError {

    public NSNoNetworkError(String message) {
        super(message);
    }

    /**
     * Keeps the underlying network exception as the cause.
     */
    public NSNoNetworkError(String message, Throwable throwable) {
        super(message, throwable);
    }
}
