/*
 * Wraps the personnel calls of NetworkService in RxJava Observables and reduces each response to
 * its Optional payload. Fetching the list also refreshes the in-memory personnel cache. Adding and
 * editing first build a multipart map of text parts plus an image body inside a deferred callable,
 * then send them through NetworkService.process. Once the request ends, in success or error, the
 * temporary image Uri is removed.
 */
package com.zaltador.mrtomato.model

import android.net.Uri

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody

import io.reactivex.Observable

import okhttp3.RequestBody

class PersonnelService(private val networkService: NetworkService) {
    /**
     * Replaced on every successful getPersonnelList emission and changed inside the Rx map, so it
     * is written on whatever thread delivers that result.
     */
    var personnel: MutableList<PersonnelItem> = mutableListOf()

    fun getWaiterCode(): Observable<Optional<Long>> {
        return networkService.process(networkService.api.getWaiterCode())
            .map { result ->
                result.optional
            }
    }

    fun getPersonnelList(): Observable<Optional<List<PersonnelItem>>> {
        return networkService.process(networkService.api.GetPersonnel())
            .map { result ->
                this.personnel.clear()
                // The cache is cleared first, so a response with a null value leaves it empty
                // rather than stale.
                result.optional.value?.let { this.personnel.addAll(it) }
                result.optional
            }
    }

    fun addPersonnel(personnelItem: PersonnelItem, imageUri: Uri?): Observable<Optional<PersonnelItem>> {
        // fromCallable delays building the parts, including reading the image, until subscription,
        // and each new subscription builds them again.
        return Observable.fromCallable {
            val requestMap = mutableMapOf<String, RequestBody>()
            // Null fields are left out of the map, so they are not sent at all rather than sent as
            // empty values.
            personnelItem.firstName?.let { requestMap["firstName"] = it.toMultipartFormDataRequestBody() }
            personnelItem.lastName?.let { requestMap["lastName"] = it.toMultipartFormDataRequestBody() }
            personnelItem.email?.let { requestMap["email"] = it.toMultipartFormDataRequestBody() }
            personnelItem.phoneNumber?.let { requestMap["phoneNumber"] = it.toMultipartFormDataRequestBody() }
            // Nested objects are sent only by their id, under dotted keys such as "restaurant.id".
            personnelItem.restaurant?.let { requestMap["restaurant.id"] =
                it.id.toString().toMultipartFormDataRequestBody() }
            personnelItem.role?.let { requestMap["role.id"] = it.id.toString().toMultipartFormDataRequestBody() }
            val imageBody = networkService.prepareBodyForImage(imageUri, "image")

            Pair(requestMap, imageBody)
        }
            .flatMap { networkService.process(networkService.api.addPersonnel(it.first, it.second)) }
            .doOnError { imageUri?.let { networkService.removeTempUris(listOf(it)) } }
            .map {
                // This covers the success path and doOnError covers the failure path, so the
                // temporary Uri is removed once either way.
                imageUri?.let { networkService.removeTempUris(listOf(it)) }
                it.optional
            }
    }

    fun editPersonnel(personnelItem: PersonnelItem, imageUri: Uri?): Observable<Optional<PersonnelItem>> {
        return Observable.fromCallable {
            val requestMap = mutableMapOf<String, RequestBody>()
            // The id is always included, unlike the optional fields, so the edit request always
            // names the record.
            requestMap["id"] = personnelItem.id.toString().toMultipartFormDataRequestBody()
            personnelItem.firstName?.let { requestMap["firstName"] = it.toMultipartFormDataRequestBody() }
            personnelItem.lastName?.let { requestMap["lastName"] = it.toMultipartFormDataRequestBody() }
            personnelItem.email?.let { requestMap["email"] = it.toMultipartFormDataRequestBody() }
            personnelItem.phoneNumber?.let { requestMap["phoneNumber"] = it.toMultipartFormDataRequestBody() }
            personnelItem.restaurant?.let { requestMap["restaurant.id"] =
                it.id.toString().toMultipartFormDataRequestBody() }
            personnelItem.role?.let { requestMap["role.id"] = it.id.toString().toMultipartFormDataRequestBody() }
            // The existing image string goes in under "image", the same part name given to the new
            // image body below.
            personnelItem.image?.let { requestMap["image"] = it.toMultipartFormDataRequestBody() }
            val imageBody = networkService.prepareBodyForImage(imageUri, "image")

            Pair(requestMap, imageBody)
        }
            .flatMap { networkService.process(networkService.api.editPersonnel(it.first, it.second)) }
            .doOnError { imageUri?.let { networkService.removeTempUris(listOf(it)) } }
            .map {
                imageUri?.let { networkService.removeTempUris(listOf(it)) }
                it.optional
            }
    }

    fun deletePersonnel(id: Int): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.DeletePersonnel(id))
            .map {
                // The reply payload is dropped, and only its isSuccess flag is returned, wrapped
                // in Optional.
                Optional(it.isSuccess)
            }
    }
}
