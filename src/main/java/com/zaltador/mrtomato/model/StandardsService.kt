/*
 * Keeps an in-memory copy of standard categories and of standard items grouped by category id,
 * filling and changing it from the results of calls made through NetworkService. Read methods
 * either return a snapshot of that cache at once or fetch from the server and overwrite the cache
 * inside the returned Observable's map step. The write methods build a multipart form (a map of
 * field names to RequestBody plus upload parts) when the Observable is subscribed to, send it,
 * clear temporary media Uris, and then patch the cache with whatever the server returns. Cache
 * changes happen only when a returned Observable is subscribed to and reaches its map step;
 * changes to items are also announced through etiquetteItemsUpdated. The two collections are plain
 * mutable containers with no locking, so any thread that runs a map step writes to them.
 */
package com.zaltador.mrtomato.model

import android.net.Uri
import android.text.TextUtils

import com.zaltador.mrtomato.api.ApiResult
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.api.dao.standards.StandardCategory
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody
import com.zaltador.mrtomato.utils.Utils

import io.reactivex.Observable
import io.reactivex.processors.PublishProcessor

import okhttp3.MultipartBody
import okhttp3.RequestBody

class StandardsService(private val networkService: NetworkService) {

    /**
     * Categories in the order the last getCategories call returned them, with categories added
     * later appended at the end; it is emptied by clear and at the start of each getCategories
     * result.
     */
    val categories: MutableList<StandardCategory> = mutableListOf()
    /**
     * Items keyed by category id; a key exists only after getStandardsByCategory or getStandard
     * stored a value for it, so the add and delete paths skip categories that were never loaded.
     */
    val standardItems: MutableMap<Int, MutableList<StandardItem>> = mutableMapOf()

    /**
     * Emits true after an item add or edit result and after a successful item delete; as a
     * PublishProcessor it does not replay, so only subscribers present at the time of the emit
     * receive it.
     */
    var etiquetteItemsUpdated: PublishProcessor<Boolean> = PublishProcessor.create()


    /**
     * Drops both caches but leaves etiquetteItemsUpdated and its subscribers in place.
     */
    fun clear() {
        categories.clear()
        standardItems.clear()
    }

    /**
     * Emits one snapshot copy at once with no network call, so later changes to the cache do not
     * show in the list already emitted; before any load the list is empty rather than null.
     */
    fun getCachedCategories(): Observable<Optional<List<StandardCategory>>> {
        return Observable.just(Optional(categories.toList()))
    }

    /**
     * Emits Optional(null) when the category id has no cache entry yet, which callers can treat as
     * the signal to load it with getStandardsByCategory.
     */
    fun getCachedCategoryItems(categoryId: Int): Observable<Optional<List<StandardItem>>> {
        return Observable.just(Optional(standardItems[categoryId]?.toList()))
    }

    /**
     * Gives null both when the category is not cached and when no cached item has the given id;
     * for example, category 3 cached with items 7 and 9 and itemsId 8 yields Optional(null).
     */
    fun getCachedItem(categoryId: Int, itemsId: Int): Observable<Optional<StandardItem>> {
        return getCachedCategoryItems(categoryId).map { optional ->
            Optional(optional.value?.firstOrNull { item ->
                item.id == itemsId
            })
        }
    }


    /**
     * Replaces the whole category cache with the server list and passes the result's optional
     * through unchanged.
     */
    fun getCategories(): Observable<Optional<List<StandardCategory>>> {
        return networkService.process(networkService.api.GetEtiquetteCategories())
                .map { categoriesApiResult: ApiResult<List<StandardCategory>> ->
                    categories.clear()
                    // The clear comes before this check, so a result with no value leaves the
                    // category cache empty instead of keeping the old list.
                    categoriesApiResult.optional.value?.run {
                        categories.addAll(this)
                    }
                    categoriesApiResult.optional
                }
    }

    /**
     * Creates a category with a name, restaurants, role visibility and an optional image, and
     * appends the category the server returns to the cache; the Boolean reports only whether the
     * call succeeded.
     */
    fun addCategory(categoryName: String, imageUri: Uri?, restaurants: List<RestaurantSimple>,
                    rolesPermissions: RolesPermissions): Observable<Optional<Boolean>> {
        // fromCallable delays building the form, and reading the image, until subscription, so a
        // failure while building reaches the subscriber as an error and triggers doOnError.
        return Observable
                .fromCallable {
                    val map = mutableMapOf<String, RequestBody>()
                    map["name"] = categoryName.toMultipartFormDataRequestBody()
                    // Restaurant fields use indexed keys such as
                    // etiquetteCategoryRestaurants[0].id and etiquetteCategoryRestaurants[0].name,
                    // so the list order becomes the index order in the request.
                    for (i in restaurants.indices) {
                        map["etiquetteCategoryRestaurants[$i].id"] = restaurants[i].id.toString().toMultipartFormDataRequestBody()
                        map["etiquetteCategoryRestaurants[$i].name"] = restaurants[i].name.toString().toMultipartFormDataRequestBody()
                    }
                    /**
                     * Видимость группы
                     */
                    rolesPermissions.items?.run {
                        // The index is the item's position in rolesPermissions.items, so an item
                        // with no objectPermission adds no keys and leaves its number unused; for
                        // example, items at positions 0 and 2 give keys with [0] and [2] only.
                        for (i in this.indices) {
                            val op = this[i].objectPermission
                            op?.run {
                                map["rolesPermissions.items[$i].objectPermission.objectId"] = this.objectId.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.id"] = this.id.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.roleId"] = this.roleId.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.permissionType"] = this.permissionType.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canRead"] = this.canRead.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canWrite"] = this.canWrite.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canExecutePractice"] = this.canExecutePractice.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canExecuteTest"] = this.canExecuteTest.toString().toMultipartFormDataRequestBody()
                            }
                        }
                    }

                    // The prepared image body goes to the API call as the second value of the
                    // pair, separate from the text field map.
                    val uploadData = networkService.prepareBodyForImage(imageUri, "image")
                    Pair(map, uploadData)
                }
                .flatMap {
                    networkService.process(networkService.api.AddEtiquetteCategory(it.first, it.second))
                }
                .doOnError { imageUri?.run { networkService.removeTempUris(listOf(this)) } }
                .map { categoryApiResult: ApiResult<StandardCategory> ->
                    imageUri?.run {
                        // Runs when process emits a result; on an error doOnError removes the temporary Uri.
                        networkService.removeTempUris(listOf(this))
                    }
                    // The new category is appended without a duplicate check; a failed result with
                    // no value leaves the cache unchanged while still reporting the success flag.
                    categoryApiResult.optional.value?.run {
                        categories.add(this)
                    }
                    Optional(categoryApiResult.isSuccess)
                }
    }

    /**
     * Sends the full category (id, name, restaurants, standards and role visibility) along with an
     * optional new image, then replaces the cached category that has the same id as the one
     * returned.
     */
    fun editCategory(category: StandardCategory, imageUri: Uri?, rolesPermissions: RolesPermissions):
            Observable<Optional<Boolean>> {
        return Observable
                .fromCallable {
                    val map = mutableMapOf<String, RequestBody>()
                    map["id"] = category.id.toString().toMultipartFormDataRequestBody()
                    // A null name is sent as an empty string rather than left out, so the field is
                    // always present.
                    map["name"] = category.name.orEmpty().toMultipartFormDataRequestBody()

                    category.etiquetteCategoryRestaurants?.apply {
                        for (i in this.indices) {
                            map["etiquetteCategoryRestaurants[$i].id"] = this[i].id.toString().toMultipartFormDataRequestBody()
                            map["etiquetteCategoryRestaurants[$i].name"] = this[i].name.toString().toMultipartFormDataRequestBody()
                        }
                    }
                    // Each standard of the category is sent by id and name under indexed
                    // etiquettes[i] keys, in the same way as the restaurants above.
                    category.etiquettes?.apply {
                        for (i in this.indices) {
                            map["etiquettes[$i].id"] = this[i].id.toString().toMultipartFormDataRequestBody()
                            map["etiquettes[$i].name"] = this[i].name.toString().toMultipartFormDataRequestBody()
                        }
                    }
                    /**
                     * Видимость группы
                     */
                    rolesPermissions.items?.run {
                        for (i in this.indices) {
                            val op = this[i].objectPermission
                            op?.run {
                                map["rolesPermissions.items[$i].objectPermission.objectId"] = this.objectId.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.id"] = this.id.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.roleId"] = this.roleId.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.permissionType"] = this.permissionType.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canRead"] = this.canRead.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canWrite"] = this.canWrite.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canExecutePractice"] = this.canExecutePractice.toString().toMultipartFormDataRequestBody()
                                map["rolesPermissions.items[$i].objectPermission.canExecuteTest"] = this.canExecuteTest.toString().toMultipartFormDataRequestBody()
                            }
                        }
                    }

                    // TextUtils.isEmpty is true for both null and an empty string, so the existing
                    // image value is sent as the text field "image" only when it has content; the
                    // new image part is also prepared under the name "image".
                    if (!TextUtils.isEmpty(category.image)) {
                        category.image?.run {
                            map["image"] = this.toMultipartFormDataRequestBody()
                        }
                    }

                    val uploadData = networkService.prepareBodyForImage(imageUri, "image")
                    Pair(map, uploadData)
                }
                .flatMap {
                    networkService.process(
                            networkService.api.EditEtiquetteCategory(it.first, it.second)
                    )
                }
                .doOnError { imageUri?.run { networkService.removeTempUris(listOf(this)) } }
                .map { categoryApiResult: ApiResult<StandardCategory> ->
                    imageUri?.run {
                        networkService.removeTempUris(listOf(this))
                    }
                    // Only a category already in the cache is replaced; a returned category whose
                    // id is not cached is not added.
                    categoryApiResult.optional.value?.run {
                        val index = categories.indexOfFirst {
                            it.id == this.id
                        }
                        if (index >= 0) {
                            categories[index] = this
                        }
                    }
                    Optional(categoryApiResult.isSuccess)
                }
    }

    /**
     * Deletes on the server and removes the category from the cache only when the call succeeds;
     * the cached items for that category id stay in standardItems.
     */
    fun deleteCategory(categoryId: Int): Observable<Optional<Boolean>> {
        return networkService
                .process(
                        networkService.api.DeleteEtiquetteCategory(id = categoryId)
                )
                .map { categoryApiResult: ApiResult<Void> ->
                    if (categoryApiResult.isSuccess) {
                        // indexOfFirst gives -1 when the category is not cached, which the check
                        // below turns into doing nothing.
                        val index = categories.indexOfFirst { category ->
                            categoryId == category.id
                        }
                        if (index >= 0) {
                            categories.removeAt(index)
                        }
                    }
                    Optional(categoryApiResult.isSuccess)
                }
    }




    /*
             Standard items
         */

    fun getStandardsByCategory(categoryId: Int): Observable<Optional<List<StandardItem>>> {
        // Loads the items of one category and stores them under its id, replacing any earlier list
        // for that id.
        return networkService.process(networkService.api.GetEtiquettesByCategoryId(categoryId))
                .map { standardsApiResult: ApiResult<List<StandardItem>> ->
                    standardsApiResult.optional.value?.run {
                        // The stored value is a mutable copy, so later add, replace and remove
                        // calls change the cache and not the list the API returned; a result with
                        // no value keeps the previous list.
                        standardItems[categoryId] = this.toMutableList()
                    }
                    standardsApiResult.optional
                }
    }

    /**
     * Fetches one item by id and caches it under categoryId only if no item with that id is cached
     * there yet; an item already cached is not refreshed with the new copy.
     */
    fun getStandard(categoryId: Int, standardId: Int): Observable<Optional<StandardItem>> {
        return networkService.process(networkService.api.GetEtiquette(standardId))
                .map { standardItemResult: ApiResult<StandardItem> ->
                    standardItemResult.optional.value?.run {
                        // For example, with category 3 cached as [items 7, 9] and standardId 9
                        // nothing changes; with standardId 8 the fetched item is appended, giving
                        // [7, 9, 8].
                        if (standardItems[categoryId]?.firstOrNull { it.id == standardId } == null) {
                            // Creates the list when the category has never been loaded, so one
                            // getStandard call can be the first entry for that category.
                            if (standardItems[categoryId] == null) standardItems[categoryId] = mutableListOf()
                            standardItems[categoryId]?.add(this)
                        }
                    }
                    standardItemResult.optional
                }
    }


    /**
     * Creates an item from its text fields, existing media entries, links and new media Uris, and
     * returns the item the server created; the item is also appended to the cache for categoryId
     * if that category is loaded.
     */
    fun addEtiquetteItem(item: StandardItem, categoryId: Int, mediaItems: List<Uri>?): Observable<Optional<StandardItem>> {
        return Observable
                .fromCallable {
                    val map = mutableMapOf<String, RequestBody>()
                    // Title and description are added only when not null, unlike the edit path,
                    // which sends empty strings.
                    item.title?.run {
                        map["title"] = this.toMultipartFormDataRequestBody()
                    }
                    item.mediaFiles?.apply {
                        for (i in this.indices) {
                            // An entry with a null or empty fileName is skipped while i still
                            // advances, so the MediaFiles indices can have gaps.
                            if (TextUtils.isEmpty(this[i].fileName))
                                continue
                            map["MediaFiles[$i].id"] = this[i].id.toString().toMultipartFormDataRequestBody()
                            map["MediaFiles[$i].fileName"] = (this[i].fileName ?: "").toMultipartFormDataRequestBody()
                            map["MediaFiles[$i].mimeType"] = (this[i].mimeType ?: "").toMultipartFormDataRequestBody()
                        }
                    }

                    item.description?.run {
                        map["description"] = this.toMultipartFormDataRequestBody()
                    }

                    item.etiquetteCategory?.run {
                        map["etiquetteCategory.id"] = this.id.toString().toMultipartFormDataRequestBody()
                    }

                    // Each material link is sent with its id, categoryId and type under an indexed
                    // MaterialLinks key.
                    item.materialLinks?.forEachIndexed { index, link ->
                        map["MaterialLinks[$index].id"] = link.id.toString().toMultipartFormDataRequestBody()
                        map["MaterialLinks[$index].categoryId"] = link.categoryId.toString().toMultipartFormDataRequestBody()
                        map["MaterialLinks[$index].type"] = link.type.toString().toMultipartFormDataRequestBody()
                    }

                    // Each new Uri becomes a part named imgFiles[i]; Utils.isVideoFile on the Uri
                    // path picks between the video and image preparation, and a null from either
                    // is left out, so i follows the Uri's position in mediaItems.
                    val uploadData = mutableListOf<MultipartBody.Part>()
                    mediaItems?.run {
                        for (i in this.indices) {
                            //Если есть видосы..
                            if (Utils.isVideoFile(this[i].path)) {
                                networkService.prepareBodyForVideo(mediaItems[i],
                                        "imgFiles[$i]")?.run {
                                    uploadData.add(this)
                                }
                            } else {
                                networkService.prepareBodyForImage(mediaItems[i],
                                        "imgFiles[$i]")?.run {
                                    uploadData.add(this)
                                }
                            }
                        }
                    }
                    Pair(map, uploadData)
                }
                .flatMap { pair: Pair<Map<String, RequestBody>,
                        List<MultipartBody.Part>> ->
                    networkService.process(
                            networkService.api.addEtiquetteItem(
                                    pair.first, pair.second)
                    )
                }
                .doOnError { mediaItems?.run { networkService.removeTempUris(this) } }
                .map { standardItemResult: ApiResult<StandardItem> ->
                    mediaItems?.run {
                        // Like the other cleanups, this runs when a result is emitted; doOnError covers an error.
                        networkService.removeTempUris(this)
                    }
                    // Appended only to a category list that already exists; if categoryId was
                    // never loaded, the new item is not cached.
                    standardItemResult.optional.value?.run {
                        standardItems[categoryId]?.add(this)
                    }
                    // Emitted on every result that reaches this step, including a result with no
                    // value.
                    etiquetteItemsUpdated.onNext(true)
                    // Returns the created item, or null when the server gave none, so callers can
                    // tell failure apart from success.
                    Optional(standardItemResult.optional.value)
                }
    }

    // Edit standard item
    fun editEtiquetteItem(categoryId: Int, item: StandardItem, mediaItems: List<Uri>?): Observable<Optional<StandardItem>> {
        // Mirrors addEtiquetteItem but always sends id, title and description, and also sends the
        // item's restaurant ids.
        return Observable
                .fromCallable {
                    val map = mutableMapOf<String, RequestBody>()
                    map["id"] = item.id.toString().toMultipartFormDataRequestBody()
                    // Null title or description becomes an empty string, so the fields are always
                    // in the form.
                    map["title"] = item.title.orEmpty().toMultipartFormDataRequestBody()
                    map["description"] = item.description.orEmpty().toMultipartFormDataRequestBody()

                    item.mediaFiles?.apply {
                        for (i in this.indices) {
                            if (TextUtils.isEmpty(this[i].fileName))
                                continue
                            map["MediaFiles[$i].id"] = this[i].id.toString().toMultipartFormDataRequestBody()
                            map["MediaFiles[$i].fileName"] = (this[i].fileName ?: "").toMultipartFormDataRequestBody()
                            map["MediaFiles[$i].mimeType"] = (this[i].mimeType ?: "").toMultipartFormDataRequestBody()
                        }
                    }

                    item.etiquetteCategory?.run {
                        map["etiquetteCategory.id"] = this.id.toString().toMultipartFormDataRequestBody()
                    }

                    // Only restaurant ids are sent here, under keys ending in ".Id" with a capital
                    // I, unlike the ".id" keys used elsewhere in this class.
                    item.etiquetteRestaurants?.apply {
                        for (i in this.indices) {
                            map["etiquetteRestaurants[$i].Id"] = this[i].id.toString().toMultipartFormDataRequestBody()
                        }
                    }

                    item.materialLinks?.forEachIndexed { index, link ->
                        map["MaterialLinks[$index].id"] = link.id.toString().toMultipartFormDataRequestBody()
                        map["MaterialLinks[$index].categoryId"] = link.categoryId.toString().toMultipartFormDataRequestBody()
                        map["MaterialLinks[$index].type"] = link.type.toString().toMultipartFormDataRequestBody()
                    }

                    val uploadData = mutableListOf<MultipartBody.Part>()
                    mediaItems?.run {
                        for (i in this.indices) {
                            //Если есть видосы..
                            if (Utils.isVideoFile(this[i].path)) {
                                networkService.prepareBodyForVideo(mediaItems[i],
                                        "imgFiles[$i]")?.run {
                                    uploadData.add(this)
                                }
                            } else {
                                networkService.prepareBodyForImage(mediaItems[i],
                                        "imgFiles[$i]")?.run {
                                    uploadData.add(this)
                                }
                            }
                        }
                    }
                    Pair(map, uploadData)
                }
                .flatMap { pair: Pair<Map<String, RequestBody>,
                        List<MultipartBody.Part>> ->
                    networkService.process(
                            networkService.api.editEtiquetteItem(
                                    pair.first, pair.second)
                    )
                }
                .doOnError { mediaItems?.run { networkService.removeTempUris(this) } }
                .map { standardItemResult: ApiResult<StandardItem> ->
                    mediaItems?.run {
                        networkService.removeTempUris(this)
                    }
                    // The returned item replaces the cached entry with the same id in categoryId's
                    // list; it is not added if absent or if the category is not loaded.
                    standardItemResult.optional.value?.let { value ->
                        standardItems[categoryId]?.run {
                            val index = this.indexOfFirst { it.id == value.id }
                            if (index >= 0) {
                                this[index] = value
                            }
                        }
                    }
                    // As in addEtiquetteItem, listeners are notified whether or not the server
                    // returned an item.
                    etiquetteItemsUpdated.onNext(true)
                    Optional(standardItemResult.optional.value)
                }
    }


    /**
     * Deletes an item on the server, and only when the call succeeds removes it from the
     * category's cached list and notifies listeners.
     */
    fun deleteEtiquetteItem(categoryId: Int, itemId: Int): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.deleteEtiquetteItem(itemId))
                .map { apiResult: ApiResult<Void> ->
                    if (apiResult.isSuccess) {
                        // Gives null when the category is not cached and -1 when the item is not
                        // found; the next check treats both as nothing to remove.
                        val index = standardItems[categoryId]?.indexOfFirst {
                            it.id == itemId
                        }
                        if (index != null && index >= 0) {
                            standardItems[categoryId]?.removeAt(index)
                        }
                        // Unlike add and edit, the notification is sent only after a successful
                        // delete.
                        etiquetteItemsUpdated.onNext(true)
                    }
                    Optional(apiResult.isSuccess)
                }
    }


}
