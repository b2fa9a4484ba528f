package com.zaltador.mrtomato.api.errors;

/**
 * Возникает когда эндпоинт не найден
 */
public class NotFoundError extends ApiError {

    /**
     * Only the message is passed to ApiError.
     */
    public NotFoundError(String message){
        super(message);
    }

}
