/*
 * Keeps an in-memory cache of alcohol menu categories and of alcohol menu items grouped by
 * category id, and wraps the network calls that read, create, update and delete them. Each network
 * method returns an RxJava Observable whose map step first updates the cache from the server
 * response and then passes an Optional on. The two upsert methods build their multipart form
 * fields and file parts inside fromCallable, send them to the API, and release the temporary image
 * URIs whether the request succeeds or fails. The cached getters read the two collections without
 * any network call, and clear empties both.
 */
package com.zaltador.mrtomato.model

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholType
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategoryFull
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholCountry
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.AlcoholMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.wine.entity.WineCategoryFullViewEntity
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Both cache collections are a plain ArrayList and LinkedHashMap with no locking. They are changed
 * from inside the map steps of the returned Observables.
 */
class AlcoholMenuService(
    val networkService: NetworkService
) {
    /**
     * Holds categories in the order of the last updateCategories response. Categories created by
     * upsetWineCategory are appended after them.
     */
    private val mLocalCategories: MutableList<WineCategoryFull> = ArrayList()
    /**
     * Maps a category id to the items cached for it. A category with no key was never loaded,
     * which is different from a key with an empty list.
     */
    private val mLocalItems: MutableMap<Int, MutableList<AlcoholMenuItem>> = LinkedHashMap()

    /**
     * Touches only local state; it makes no network call.
     */
    fun clear() {
        mLocalCategories.clear()
        mLocalItems.clear()
    }

    fun getCachedCategories(): Observable<Optional<List<WineCategoryFull>>> {
        // toList gives callers a snapshot that later cache edits do not change. If nothing has
        // been loaded, this emits an empty list.
        return Observable.just(Optional(mLocalCategories.toList()))
    }

    fun getCachedAlcoholMenuItems(categoryId: Int): Observable<Optional<List<AlcoholMenuItem>>> {
        // Emits an Optional holding null when the category was never fetched, and an empty list
        // when it was fetched but had no items.
        return Observable.just(Optional(mLocalItems[categoryId]?.toList()))
    }

    /**
     * Linear search; returns null when the id is not cached.
     */
    fun getCachedCategory(id: Int) = mLocalCategories.firstOrNull { it.id == id }

    /**
     * Returns null both when the category has no cached list and when the item is not in it.
     */
    fun getCachedAlcoholMenuItem(categoryId: Int, id: Int) = mLocalItems[categoryId]?.firstOrNull { it.id == id }

    fun updateCategories(): Observable<Optional<List<WineCategoryFull>>> {
        return networkService.process(networkService.api.getWineMenuCategories()).map {
            // The cache is cleared before anything is added, so the response replaces it as a
            // whole. If the response carries no items, the cache ends up empty rather than keeping
            // old categories.
            mLocalCategories.clear()
            it?.optional?.value?.items?.let { categories ->
                mLocalCategories.addAll(categories)
            }
            Optional<List<WineCategoryFull>>(mLocalCategories.toList())
        }
    }

    /**
     * Sends an id only when it is positive, so a category with id 0 or below is submitted without
     * one. A null name is sent as an empty string.
     */
    fun upsetWineCategory(category: WineCategoryFullViewEntity): Observable<Optional<WineCategoryFull>> {
        return Observable.fromCallable {
            val params = mutableMapOf<String, RequestBody>()
            if (category.id > 0) params["id"] = category.id.toString().toMultipartFormDataRequestBody()
            params["name"] = (category.name ?: "").toMultipartFormDataRequestBody()
            // Restaurants become indexed keys in list order, e.g. two restaurants give
            // RestaurantIds[0] and RestaurantIds[1].
            category.restaurants?.forEachIndexed { i, restaurant ->
                params["RestaurantIds[$i]"] = restaurant.id.toString().toMultipartFormDataRequestBody()
            }

            // Entries with a null objectPermission are skipped, but i still advances, so the keys
            // can have gaps. For example, if only items 0 and 2 have one, the keys use [0] and
            // [2].
            category.permissions?.items?.forEachIndexed { i, permission ->
                permission.objectPermission?.let { op ->
                    params["Permissions.Items[$i].ObjectPermission.ObjectId"] = op.objectId.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.Id"] = op.id.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.RoleId"] = op.roleId.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.PermissionType"] = op.permissionType.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.CanRead"] = op.canRead.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.CanWrite"] = op.canWrite.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.CanExecutePractice"] = op.canExecutePractice.toString().toMultipartFormDataRequestBody()
                    params["Permissions.Items[$i].ObjectPermission.CanExecuteTest"] = op.canExecuteTest.toString().toMultipartFormDataRequestBody()
                }
            }

            category.mediaFile?.let {
                // Metadata of an already stored file is sent only when isFile() holds.
                if (it.isFile()) {
                    params["MediaFile.Id"] = it.id.toString().toMultipartFormDataRequestBody()
                    params["MediaFile.FileName"] = (it.fileName ?: "").toMultipartFormDataRequestBody()
                    params["MediaFile.MimeType"] = (it.mimeType ?: "").toMultipartFormDataRequestBody()
                }
            }
            // Builds the upload part for the category image from its URI under the field
            // NewMediaFile. The result is passed to the API as it is, even when it is null.
            val body = networkService.prepareBodyForImage(
                category.mediaFile?.uri,
                "NewMediaFile"
            )
            params to body
        }.switchMap {
            // fromCallable emits once, so switchMap here leads to exactly one upsert request.
            networkService.process(networkService.api.upsertWineMenuCategory(it.first, it.second))
        }.doOnError { category.mediaFile?.uri?.let { uri -> networkService.removeTempUris(listOf(uri)) } }.map {
            category.mediaFile?.uri?.let { uri -> networkService.removeTempUris(listOf(uri)) }
            // Replaces the cached category with the same id, or appends it when it is new.
            it?.optional?.value?.let { category ->
                mLocalCategories.indexOfFirst { it.id == category.id }.let { index ->
                    if (index >= 0) mLocalCategories[index] = category
                    else mLocalCategories.add(category)
                }
            }
            // Returns the server's Optional, not the cached copy.
            it.optional
        }
    }

    fun deleteWineCategory(id: Int): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.deleteWineCategory(id)).map {
            // A null response or a false isSuccess yields false, and the cache is left as it was.
            Optional((it?.isSuccess == true).also { success ->
                if (success) {
                    // The category's cached items are dropped together with the category, but only
                    // when the category itself was in the cache.
                    mLocalCategories.indexOfFirst { it.id == id }.let { index ->
                        if (index >= 0) {
                            mLocalCategories.removeAt(index)
                            mLocalItems.remove(id)
                        }
                    }
                }
            })
        }
    }


    fun getAlcoholItemsByCategoryId(id: Int): Observable<Optional<List<AlcoholMenuItem>>> {
        return networkService.process(networkService.api.getAlcoholicByCategoryId(id)).map {
            // Replaces the cached list for this category with a new mutable copy. When the
            // response has no items, the old cached list stays even though null is emitted.
            it.optional.value?.items?.let { items ->
                mLocalItems[id] = items.toMutableList()
            }
            Optional(it.optional.value?.items)
        }
    }

    /**
     * Nothing is cached here; the id list, empty by default, is passed to the API unchanged.
     */
    fun getAlcoholMenuItems(ids: List<Int> = emptyList()): Observable<Optional<List<AlcoholMenuItem>>> {
        return networkService.process(networkService.api.getAlcoholicMenuItems(ids)).map {
            // A missing response body or item list becomes an empty list.
            it.optional.value?.items ?: emptyList()
        }.map { Optional(it) }
    }

    fun getAlcoholMenuItem(categoryId: Int, id: Int): Observable<Optional<AlcoholMenuItem>> {
        return networkService.process(networkService.api.getAlcoholicItemById(id)).map {
            // The item is filed under the category id reported by the server. It replaces a cached
            // item with the same id or is appended to that category's list, which is created if
            // needed.
            it.optional.value?.let { item ->
                mLocalItems.getOrPut(item.category.id) { mutableListOf() }.let { list ->
                    list.indexOfFirst { it.id == item.id }.let { index ->
                        if (index >= 0) list[index] = item
                        else list.add(item)
                    }
                }
            }
            Optional(it.optional.value)
        }
    }

    fun upsetAlcoholMenuItem(menuItem: AlcoholMenuItemViewEntity): Observable<Optional<AlcoholMenuItem>> {
        return Observable.fromCallable {
            val bodyParts = mutableListOf<MultipartBody.Part>()
            val params = mutableMapOf<String, RequestBody>()

            // Like categories, the Id field is left out for items whose id is not positive.
            if (menuItem.id > 0) {
                params["Id"] = menuItem.id.toString().toMultipartFormDataRequestBody()
            }

            params["type"] = menuItem.type.toString().toMultipartFormDataRequestBody()
            params["WineCategoryId"] = menuItem.category.id.toString().toMultipartFormDataRequestBody()
            params["Name"] = (menuItem.name ?: "").toMultipartFormDataRequestBody()
            params["Description"] = (menuItem.description ?: "").toMultipartFormDataRequestBody()

            // orZero turns null into 0, so cooking time is sent only when it is set and positive.
            if (menuItem.cookingTime.orZero() > 0) {
                params["CookingTime"] = menuItem.cookingTime.orZero().toString().toMultipartFormDataRequestBody()
            }

            // Local images are uploaded as NewMediaFiles[i], while stored images are referenced as
            // MediaFiles[i]. Both share the same index i, so images [local, stored] give
            // NewMediaFiles[0] and MediaFiles[1].
            menuItem.images.forEachIndexed { i, image ->
                if (image.isLocalUri()) {
                    networkService.prepareBodyForImage(
                        image.uri,
                        "NewMediaFiles[$i]"
                    )?.let { bodyParts.add(it) }
                } else {
                    // A stored image without a file name is not referenced at all.
                    image.fileName?.let { fileName ->
                        params["MediaFiles[$i].Id"] = image.id.toString().toMultipartFormDataRequestBody()
                        params["MediaFiles[$i].FileName"] = fileName.toMultipartFormDataRequestBody()
                    }
                }
            }

            menuItem.restaurants.forEachIndexed { i, restaurant ->
                params["RestaurantIds[$i]"] = restaurant.id.toString().toMultipartFormDataRequestBody()
            }

            menuItem.menuItemsPairs.forEachIndexed { i, menuItemShort ->
                params["MenuItemsPairIds[$i]"] = menuItemShort.id.toString().toMultipartFormDataRequestBody()
            }

            menuItem.ingredients.forEachIndexed { i, ingredient ->
                params["Ingredients[$i].Id"] = ingredient.id.toString().toMultipartFormDataRequestBody()
                params["Ingredients[$i].Name"] = (ingredient.name ?: "").toMultipartFormDataRequestBody()
                params["Ingredients[$i].Description"] = (ingredient.description ?: "").toMultipartFormDataRequestBody()
                // Percentage and amount are optional and are omitted when null. The other
                // ingredient fields are always sent.
                ingredient.percentage?.let { percentage ->
                    params["Ingredients[$i].Percentage"] = percentage.toString().toMultipartFormDataRequestBody()
                }
                ingredient.amount?.let { amount ->
                    params["Ingredients[$i].amountStr"] = amount.toString().toMultipartFormDataRequestBody()
                }
                params["Ingredients[$i].MeasurementUnitsType"] = ingredient.measurementUnitsType.toString().toMultipartFormDataRequestBody()
            }

            menuItem.alcoholicItemAttributes.forEachIndexed { i, attr ->
                params["AlcoholicItemAttributes[$i].id"] = attr.type.id.toString().toMultipartFormDataRequestBody()
            }

            menuItem.cookingSteps.forEachIndexed { i, step ->
                if (step.id > 0) params["cookingSteps[$i].id"] = step.id.toString().toMultipartFormDataRequestBody()
                params["cookingSteps[$i].name"] = (step.name ?: "").toMultipartFormDataRequestBody()
                params["cookingSteps[$i].description"] = (step.description ?: "").toMultipartFormDataRequestBody()
                params["cookingSteps[$i].id"] = step.id.toString().toMultipartFormDataRequestBody()

                // Local files are filtered before indexing, so j counts only local files. For
                // media [stored, local, local], the keys are newMediaFiles[0] and
                // newMediaFiles[1].
                step.mediaFiles.filter { it.isLocalUri() }.forEachIndexed { j, file ->
                    file.uri?.let {
                        // The part is built as a video or an image depending on what
                        // Utils.isVideoFile says about the URI path.
                        if (Utils.isVideoFile(it.path)) {
                            networkService.prepareBodyForVideo(
                                it,
                                "cookingSteps[$i].newMediaFiles[$j]"
                            )?.let { bodyParts.add(it) }
                        } else {
                            networkService.prepareBodyForImage(
                                it,
                                "cookingSteps[$i].newMediaFiles[$j]"
                            )?.let { bodyParts.add(it) }
                        }
                    }
                }

                // Stored files get their own index after filtering, separate from the local-file
                // index above.
                step.mediaFiles.filter { it.isFile() }.forEachIndexed { j, file ->
                    file.fileName?.let { fileName ->
                        params["cookingSteps[$i].mediaFiles[$j].id"] = file.id.toString().toMultipartFormDataRequestBody()
                        params["cookingSteps[$i].mediaFiles[$j].fileName"] = fileName.toMultipartFormDataRequestBody()
                    }
                }
            }

            menuItem.packagingSteps.forEachIndexed { i, step ->
                if (step.id > 0) params["packagingSteps[$i].id"] = step.id.toString().toMultipartFormDataRequestBody()
                params["packagingSteps[$i].name"] = (step.name ?: "").toMultipartFormDataRequestBody()
                params["packagingSteps[$i].description"] = (step.description ?: "").toMultipartFormDataRequestBody()
                params["packagingSteps[$i].id"] = step.id.toString().toMultipartFormDataRequestBody()

                // Packaging step media follow the same local and stored split, and the same
                // separate indexing, as cooking step media.
                step.mediaFiles.filter { it.isLocalUri() }.forEachIndexed { j, file ->
                    file.uri?.let {
                        if (Utils.isVideoFile(it.path)) {
                            networkService.prepareBodyForVideo(
                                it,
                                "packagingSteps[$i].newMediaFiles[$j]"
                            )?.let { body -> bodyParts.add(body) }
                        } else {
                            networkService.prepareBodyForImage(
                                it,
                                "packagingSteps[$i].newMediaFiles[$j]"
                            )?.let { body -> bodyParts.add(body) }
                        }
                    }
                }

                step.mediaFiles.filter { it.isFile() }.forEachIndexed { j, file ->
                    file.fileName?.let { fileName ->
                        params["packagingSteps[$i].mediaFiles[$j].id"] = file.id.toString().toMultipartFormDataRequestBody()
                        params["packagingSteps[$i].mediaFiles[$j].fileName"] = fileName.toMultipartFormDataRequestBody()
                    }
                }
            }

            // A size's id is sent only when positive. A null amount is omitted.
            menuItem.sizes.forEachIndexed { i, size ->
                if (size.id > 0) params["Sizes[$i].id"] = size.id.toString().toMultipartFormDataRequestBody()
                params["Sizes[$i].name"] = (size.name ?: "").toMultipartFormDataRequestBody()
                size.amount?.let { amount ->
                    params["Sizes[$i].amountStr"] = amount.toString().toMultipartFormDataRequestBody()
                }
                params["Sizes[$i].measurementUnitsType"] = size.measurementUnitsType.toString().toMultipartFormDataRequestBody()
                // Negative price or calories are not sent, while zero is sent, e.g. price 0 gives
                // Sizes[i].price=0.
                if (size.price >= 0) {
                    params["Sizes[$i].price"] = size.price.toString().toMultipartFormDataRequestBody()
                }
                if (size.calories >= 0) {
                    params["Sizes[$i].calories"] = size.calories.toString().toMultipartFormDataRequestBody()
                }
            }

            // Only the branch for the item's type adds fields. The countryId field comes from
            // wineCountry for wine and from strongAlcoholCountry for strong alcohol.
            when (menuItem.type) {
                // wine
                AlcoholType.WINE ->  {
                    // Alcohol level is sent only when set and positive.
                    if (menuItem.alcoholLevel.orZero() > 0) {
                        params["AlcoholLevel"] = menuItem.alcoholLevel.toString().toMultipartFormDataRequestBody()
                    }
                    menuItem.productionYear?.let { year ->
                        params["ProductionYear"] = year.toString().toMultipartFormDataRequestBody()
                    }
                    params["SugarType"] = menuItem.sugarType.toString().toMultipartFormDataRequestBody()
                    params["ColorType"] = menuItem.colorType.toString().toMultipartFormDataRequestBody()
                    params["CarbonatedType"] = menuItem.carbonationType.toString().toMultipartFormDataRequestBody()
                    // A region is sent only when a country is also set.
                    menuItem.wineCountry?.let { country ->
                        params["countryId"] = country.id.toString().toMultipartFormDataRequestBody()
                        menuItem.wineRegion?.let { region ->
                            params["regionId"] = region.id.toString().toMultipartFormDataRequestBody()
                        }
                    }
                }
                // beer
                AlcoholType.BEER ->  {
                    if (menuItem.alcoholLevel.orZero() > 0) {
                        params["AlcoholLevel"] = menuItem.alcoholLevel.toString().toMultipartFormDataRequestBody()
                    }
                    menuItem.ibu?.let {
                        params["ibu"] = it.toString().toMultipartFormDataRequestBody()
                    }
                    menuItem.gravity?.let {
                        params["gravity"] = it.toString().toMultipartFormDataRequestBody()
                    }
                    params["BeerStyle"] = menuItem.beerStyle.toString().toMultipartFormDataRequestBody()
                }
                // cocktail
                AlcoholType.COCKTAIL ->  {
                    params["cocktailType"] = menuItem.cocktailType.toString().toMultipartFormDataRequestBody()
                    params["cocktailTimeType"] = menuItem.cocktailTimeType.toString().toMultipartFormDataRequestBody()
                }
                // strong alcohol
                AlcoholType.STRONG_ALCOHOL -> {
                    if (menuItem.alcoholLevel.orZero() > 0) {
                        params["AlcoholLevel"] = menuItem.alcoholLevel.toString().toMultipartFormDataRequestBody()
                    }
                    menuItem.strongAlcoholMethodType?.let {
                        params["method"] = it.toString().toMultipartFormDataRequestBody()
                    }
                    menuItem.aging?.let {
                        params["aging"] = it.toString().toMultipartFormDataRequestBody()
                    }
                    menuItem.strongAlcoholCountry?.let {
                        params["countryId"] = it.id.toString().toMultipartFormDataRequestBody()
                    }
                }
            }

            // Each material link sends its id, category id and type under the same index.
            menuItem.additionalMaterials?.forEachIndexed { i, link ->
                params["MaterialLinks[$i].id"] = link.id.toString().toMultipartFormDataRequestBody()
                params["MaterialLinks[$i].categoryId"] = link.categoryId.toString().toMultipartFormDataRequestBody()
                params["MaterialLinks[$i].type"] = link.type.toString().toMultipartFormDataRequestBody()
            }

            params to bodyParts
        }.flatMap {
            networkService.process(
                networkService.api.upsertAlcoholMenuItem(it.first, it.second)
            )
        }.doOnError { networkService.removeTempUris(menuItem.images.mapNotNull { item -> item.uri }) }.map {
            val uris = menuItem.images.mapNotNull { item -> item.uri }
            networkService.removeTempUris(uris)
            val item = it?.optional?.value
            item?.let {
                // Like getAlcoholMenuItem, this caches under the category the server returns,
                // creating the list if it is absent.
                val list = mLocalItems.getOrPut(item.category.id) { mutableListOf() }
                val index = list.indexOfFirst { current -> current.id == item.id }
                if (index >= 0) list[index] = item
                else list.add(item)
            }
            it.optional
        }
    }

    fun deleteWineMenuItem(categoryId: Int, id: Int): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.deleteAlcoholicMenuItem(id)).map {
            // apply returns the Boolean itself, so the emitted value is the success flag whether
            // or not the cache changed.
            Optional((it?.isSuccess == true).apply {
                if (this) {
                    val list = mLocalItems[categoryId]
                    // An index of -1 stands for "not cached", covering both a missing category
                    // list and a missing item.
                    val index = list?.indexOfFirst { current -> current.id == id } ?: -1
                    if (index >= 0) {
                        list?.removeAt(index)
                    }
                }
            })
        }
    }

    /**
     * The feed is passed through without caching.
     */
    fun getAlcoholItemFeed(alcoholicItemId: Int): Observable<Optional<MenuItemFeedModel>> {
        return networkService.process(networkService.api.getAlcoholicItemFeed(alcoholicItemId))
            .map {
                it.optional
            }
    }

    fun getRegions(): Observable<Optional<List<AlcoholCountry>>> {
        return networkService.process(networkService.api.getAlcoholicCountries())
            .map {
                // A missing response or country list becomes an empty list, so subscribers never
                // receive null here.
                Optional(it?.optional?.value?.countries ?: emptyList())
            }
    }
}
