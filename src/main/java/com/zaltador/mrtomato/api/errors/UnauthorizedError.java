package com.zaltador.mrtomato.api.errors;

/**
 * Возникает, когда не авторизованы пытаемся сделать какую-то операцию
 */
public class UnauthorizedError extends ApiError {

    /**
     * Only the message is passed to ApiError.
     */
    public UnauthorizedError(String message){
        super(message);
    }

}
