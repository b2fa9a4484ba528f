/*
 * Fetches the permission sets of all roles through networkService.process and exposes the
 * response's Optional payload as an Observable.
 */
package com.zaltador.mrtomato.model

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.permissions.Permissions

import io.reactivex.Observable

class PermissionsService(val networkService: NetworkService) {

    fun getPermissionsForAllRoles(): Observable<Optional<Permissions>> {
        return networkService.process(networkService.api.GetPermissionsForAllRoles()
        )
            .map { it.optional }
    }
}
