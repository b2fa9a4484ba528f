package com.zaltador.mrtomato.api.errors;

/**
 * Возникает, когда сервер не отвечает
 */
public class ServerUnavailableError extends ApiError {
    /**
     * Only the message is passed to ApiError.
     */
    public ServerUnavailableError(String message){
        super(message);
    }
}
