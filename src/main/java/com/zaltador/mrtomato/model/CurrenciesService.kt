/*
 * Fetches the currency list through NetworkService and emits only the Optional payload of the API
 * result, caching nothing.
 */
package com.zaltador.mrtomato.model

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.CurrenciesResp

import io.reactivex.Observable

class CurrenciesService(val networkService: NetworkService) {

    fun getCurrencies(): Observable<Optional<List<CurrenciesResp>>> {
        return networkService.process(networkService.api.GetCurrencies()).map { apiResult ->
            apiResult.optional
        }
    }
}
