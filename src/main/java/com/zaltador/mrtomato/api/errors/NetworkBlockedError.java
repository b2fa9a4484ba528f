/*
 * API error for a blocked restaurant that also carries the security status passed in when it was
 * raised, read back through getStatus.
 */
package com.zaltador.mrtomato.api.errors;

import com.zaltador.mrtomato.api.dao.security.nerwork.RestaurantSecurityStatus;

/**
 * Возникает, когда ресторан заблокирован
 */
public class NetworkBlockedError extends ApiError {

    private RestaurantSecurityStatus status;

    public NetworkBlockedError(String message, RestaurantSecurityStatus status) {
        super(message);
        this.status = status;
    }

    public RestaurantSecurityStatus getStatus() {
        return status;
    }
}
