package com.zaltador.mrtomato.api.errors;

/**
 * Возникает, когда сервер не может выполнить запрос клиента
 */
public class InternalServerError extends ApiError {

    /**
     * The message goes to ApiError unchanged; no cause is kept.
     */
    public InternalServerError(String message){
        super(message);
    }

}
