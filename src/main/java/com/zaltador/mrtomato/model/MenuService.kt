/*
 * Keeps an in-memory cache of menu categories, dish items grouped by category id, and ingredients,
 * and wraps the NetworkService calls that read and change them on the server. Every method returns
 * an RxJava Observable. Fetch methods refill or merge the caches inside map, while create, edit
 * and delete methods first build multipart form fields in fromCallable, send them, and then patch
 * the cached lists and push change events through the processors. The cached getters only read
 * what earlier mapped responses stored. Local media URIs that are uploaded are passed to
 * removeTempUris once a response arrives, and also on error for category and ingredient uploads.
 */
package com.zaltador.mrtomato.model

import android.net.Uri

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.menu.Ingredient
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategory
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.ui.categories.menu.dish.entity.DishMenuItemViewEntity
import com.zaltador.mrtomato.ui.categories.menu.entity.MenuItemIngredientViewEntity
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody
import com.zaltador.mrtomato.utils.Utils

import io.reactivex.Observable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Holds shared mutable state, so callers that read the cache depend on a matching fetch or save
 * having already been mapped. networkService supplies both the api calls and process, which turns
 * each call into the Observable whose items expose optional and isSuccess.
 */
class MenuService(val networkService: NetworkService) {

    /**
     * Replaced wholesale by getIngredients for one ingredients type and appended to by
     * addIngredient, so it holds the last fetched type plus any ingredients added since.
     */
    val mIngredients = mutableListOf<Ingredient>()

    val categories = mutableListOf<DishMenuCategory>()
    /**
     * Keyed by category id. A missing key means that category was never loaded, while a key
     * holding null means getMenuItemsByCategoryId got a response without a list.
     */
    val dishMenuItems: MutableMap<Int, MutableList<DishMenuItem>?> = mutableMapOf()

    /**
     * Mirrors the last value given to updateCategoriesState, so it can be read synchronously
     * without subscribing.
     */
    var categoriesState: DataState = DataState.INIT
    /**
     * A BehaviorProcessor replays the latest state to each new subscriber, unlike the
     * PublishProcessors below, which only deliver events emitted after subscription.
     */
    var categoriesStateSubject: BehaviorProcessor<DataState> = BehaviorProcessor.create<DataState>()
    /**
     * getCategories emits the server's list here, but add, edit and delete emit the live
     * categories list itself, so subscribers receive the same mutable instance that this class
     * keeps changing.
     */
    var categoriesSubject: PublishProcessor<List<DishMenuCategory>> = PublishProcessor.create<List<DishMenuCategory>>()
    var categoryUpdatedSubject: PublishProcessor<Int> = PublishProcessor.create<Int>()
    var menuItemDeletedSubject: PublishProcessor<DishMenuItem> = PublishProcessor.create<DishMenuItem>()

    /**
     * Only the category and dish caches are emptied. mIngredients, categoriesState and the
     * processors keep their contents.
     */
    fun clear() {
        categories.clear()
        dishMenuItems.clear()
    }

    /**
     * Linear search of the cache, returning null when no category with that id is loaded.
     */
    fun categoryById(id: Int): DishMenuCategory? {
        return categories.firstOrNull { it.id == id }
    }

    /**
     * Returns null both when the category's items were never loaded and when the item is not in
     * them.
     */
    fun getCachedMenuItem(categoryId: Int, id: Int): DishMenuItem? {
        return dishMenuItems[categoryId]?.firstOrNull { it.id == id }
    }

    fun getCachedCategories() : Observable<Optional<List<DishMenuCategory>>> {
        // The arguments of Observable.just are evaluated when this method is called, not when it
        // is subscribed. toList takes a snapshot at that moment, so later cache changes do not
        // alter the emitted list.
        return Observable.just(Optional(categories.toList()))
    }

    fun getCachedCategoryItems(categoryId: Int) : Observable<Optional<MutableList<DishMenuItem>?>> {
        // Unlike getCachedCategories, this emits the live cached list (or null), taken at call
        // time.
        return Observable.just(Optional(dishMenuItems[categoryId]))
    }

    fun getCategories(): Observable<Optional<List<DishMenuCategory>>> =
        networkService.process(networkService.api.GetMenuCategories())
            .map {
                // The cache is cleared before the value is checked. A response without a list
                // therefore leaves categories empty and emits nothing on categoriesSubject.
                categories.clear()
                it.optional.value?.let { categoriesList ->
                    categories.addAll(categoriesList)
                    categoriesSubject.onNext(categoriesList)
                }
                it.optional
            }

    fun addMenuCategory(categoryName: String, imageUri: Uri?, restaurants: List<RestaurantSimple>,
                        rolesPermissions: RolesPermissions): Observable<Optional<Boolean>> =
        Observable.fromCallable {
            // LinkedHashMap keeps insertion order. The indexed keys follow a form-binding pattern.
            // For example, two restaurants produce menuCategoryRestaurants[0].id, [0].name, [1].id
            // and [1].name.
            val body = LinkedHashMap<String, RequestBody>()
            body["name"] = categoryName.toMultipartFormDataRequestBody()
            restaurants.indices.forEach { index ->
                body["menuCategoryRestaurants[$index].id"] = "${restaurants[index].id}".toMultipartFormDataRequestBody()
                body["menuCategoryRestaurants[$index].name"] = "${restaurants[index].name}".toMultipartFormDataRequestBody()
            }

            // The index comes from the full items list, and items without an objectPermission add
            // no fields. If only items 0 and 2 have one, the form holds indexes 0 and 2 with
            // nothing for 1.
            rolesPermissions.items?.forEachIndexed { index, itemSimple ->
                itemSimple.objectPermission?.let { objectPermission ->
                    body["rolesPermissions.items[$index].objectPermission.objectId"] = "${objectPermission.objectId}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.id"] = "${objectPermission.id}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.roleId"] = "${objectPermission.roleId}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.permissionType"] = "${objectPermission.permissionType}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canRead"] = "${objectPermission.canRead}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canWrite"] = "${objectPermission.canWrite}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canExecutePractice"] = "${objectPermission.canExecutePractice}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canExecuteTest"] = "${objectPermission.canExecuteTest}".toMultipartFormDataRequestBody()
                }
            }
            // Everything in fromCallable runs at subscription time on the subscribing thread. A
            // null imageUri is handed on as is, and the resulting part may be null.
            val imageBody = networkService.prepareBodyForImage(imageUri, "image")
            Pair(body, imageBody)
        }.switchMap { (body, imageBody) ->
            networkService.process(networkService.api.addMenuCategory(body, imageBody))
        }.doOnError { if (imageUri != null) networkService.removeTempUris(listOf(imageUri)) }.map {
            // Together with the doOnError above, this calls removeTempUris for the chosen image
            // whether the request succeeds or fails.
            if (imageUri != null) {
                networkService.removeTempUris(listOf(imageUri))
            }
            // The created category is appended at the end of the cache. Nothing is emitted when
            // the response carries no category.
            it.optional.value?.let { newCategory ->
                categories.add(newCategory)
                categoriesSubject.onNext(categories)
            }
            // Callers get only the success flag. The new category itself reaches them through
            // categoriesSubject or the cache.
            Optional(it.isSuccess)
        }

    fun editMenuCategory(category: DishMenuCategory, imageUri: Uri?,
                         rolesPermissions: RolesPermissions): Observable<Optional<Boolean>> =
        Observable.fromCallable {
            val body = LinkedHashMap<String, RequestBody>()
            body["id"] = "${category.id}".toMultipartFormDataRequestBody()
            // A null name is sent as an empty string rather than leaving the field out.
            body["name"] = (category.name ?: "").toMultipartFormDataRequestBody()
            category.restaurants?.forEachIndexed { index, restaurant ->
                body["menuCategoryRestaurants[$index].id"] = "${restaurant.id}".toMultipartFormDataRequestBody()
                body["menuCategoryRestaurants[$index].name"] = "${restaurant.name}".toMultipartFormDataRequestBody()
            }

            // The category's current menu items are sent back by id and name alongside the edited
            // fields.
            category.menuItems?.forEachIndexed { index, menuItem ->
                body["menuItems[$index].id"] = "${menuItem.id}".toMultipartFormDataRequestBody()
                body["menuItems[$index].name"] = "${menuItem.name}".toMultipartFormDataRequestBody()
            }

            rolesPermissions.items?.forEachIndexed { index, itemSimple ->
                itemSimple.objectPermission?.let { objectPermission ->
                    body["rolesPermissions.items[$index].objectPermission.objectId"] = "${objectPermission.objectId}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.id"] = "${objectPermission.id}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.roleId"] = "${objectPermission.roleId}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.permissionType"] = "${objectPermission.permissionType}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canRead"] = "${objectPermission.canRead}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canWrite"] = "${objectPermission.canWrite}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canExecutePractice"] = "${objectPermission.canExecutePractice}".toMultipartFormDataRequestBody()
                    body["rolesPermissions.items[$index].objectPermission.canExecuteTest"] = "${objectPermission.canExecuteTest}".toMultipartFormDataRequestBody()
                }
            }
            val imageBody = networkService.prepareBodyForImage(imageUri, "image")
            Pair(body, imageBody)
        }.flatMap { (body,  imageBody) ->
            if (imageBody != null) {
                // A new image is sent through the api overload that takes the image part, and the
                // other overload is used without one.
                networkService.process(networkService.api.editMenuCategory(imageBody, body))
            } else {
                // Without a new image, keep the existing one by sending its name
                if(!category.image.isNullOrEmpty())
                    // The isNullOrEmpty check means an empty image name is never sent.
                    category.image?.let { image -> body["image"] = image.toMultipartFormDataRequestBody() }
                networkService.process(networkService.api.editMenuCategory(body))
            }
        }.doOnError { if (imageUri != null) networkService.removeTempUris(listOf(imageUri)) }.map {
            if (imageUri != null) {
                networkService.removeTempUris(listOf(imageUri))
            }
            // The cached entry is replaced at the same position, found by id. If the category is
            // not cached (index -1), the cache stays as it is and no event fires.
            it.optional.value?.let { updatedCategory ->
                val index = categories.indexOfFirst { category -> category.id == updatedCategory.id }
                if (index >= 0) {
                    categories[index] = updatedCategory
                    categoriesSubject.onNext(categories)
                }
            }
            Optional(it.isSuccess)
        }

    fun deleteMenuCategory(categoryId: Int): Observable<Optional<Boolean>> =
        networkService.process(networkService.api.deleteMenuCategory(categoryId))
            .map {
                // The cache changes only on a successful response. A category that was never
                // cached is skipped silently, and its entry in dishMenuItems is left untouched.
                if (it.isSuccess) {
                    categories.indexOfFirst { category ->
                        category.id == categoryId
                    }.also { index ->
                        if (index >= 0) {
                            categories.removeAt(index)
                            categoriesSubject.onNext(categories)
                        }
                    }
                }
                return@map Optional(it.isSuccess)
            }

    fun getAllMenuItems(): Observable<Optional<List<DishMenuItem>>> =
        networkService.process(networkService.api.GetMenuItems())
            .map {
                // Merges rather than replaces. Items cached earlier but absent from this response
                // stay. If category 3 holds items [1, 2] and the response has an updated item 2
                // and a new item 5 in category 3, the list becomes [1, 2 updated, 5].
                it.optional.value?.forEach { menuItem ->
                    val categoryId = menuItem.category!!.id
                    if (dishMenuItems[categoryId] == null) {
                        dishMenuItems[categoryId] = mutableListOf()
                    }
                    dishMenuItems[categoryId]?.also { menuItems ->
                        val index = menuItems.indexOfFirst { item -> item.id == menuItem.id }
                        if (index >= 0) {
                            menuItems[index] = menuItem
                        } else {
                            menuItems.add(menuItem)
                        }
                    }
                }
                it.optional
            }

    fun getMenuItemsByCategoryId(categoryId: Int): Observable<Optional<List<DishMenuItem>>> =
        networkService.process(networkService.api.GetMenuItemsByMenuCategoryId(categoryId))
            .map {
                // Unlike getAllMenuItems, this replaces the category's whole list. A response
                // without a value stores null under the key.
                dishMenuItems[categoryId] = it.optional.value?.toMutableList()
                it.optional
            }

    fun getMenuItem(categoryId: Int, menuItemId: Int): Observable<Optional<DishMenuItem>> =
        networkService.process(networkService.api.GetMenuItem(menuItemId))
            .map {
                // The item is filed under the category id taken from the response, and it is
                // either replaced at its position or appended, in the same way as getAllMenuItems.
                it.optional.value?.let { menuItem ->
                    val categoryId = menuItem.category.id
                    if (dishMenuItems[categoryId] == null) {
                        dishMenuItems[categoryId] = mutableListOf()
                    }
                    dishMenuItems[categoryId]?.also { menuItems ->
                        val index = menuItems.indexOfFirst { item -> item.id == menuItem.id }
                        if (index >= 0) {
                            menuItems[index] = menuItem
                        } else {
                            menuItems.add(menuItem)
                        }
                    }
                }
                it.optional
            }

    /**
     * Passes the feed model straight through, with no caching.
     */
    fun getMenuItemFeedModel(menuItemId: Int): Observable<Optional<MenuItemFeedModel>> =
        networkService.process(networkService.api.GetMenuItemFeed(menuItemId))
            .map { it.optional }

    /**
     * Set the field before emitting so that subscribers reacting to the event read the same state
     * from categoriesState.
     */
    fun updateCategoriesState(dataState: DataState) {
        categoriesState = dataState
        categoriesStateSubject.onNext(dataState)
    }

    fun saveMenuItem(menuItem: DishMenuItemViewEntity) : Observable<Optional<DishMenuItem>> =
        Observable.fromCallable {
            val imageBodyList = mutableListOf<MultipartBody.Part>()
            val body = mutableMapOf<String, RequestBody>()
            // A positive id marks an existing item. New items send no Id, and the flatMap below
            // picks EditMenuItem or AddMenuItem by the same test.
            if (menuItem.id > 0) {
                body["Id"] = "${menuItem.id}".toMultipartFormDataRequestBody()
            }
            body["MenuCategory.Id"] = "${menuItem.category.id}".toMultipartFormDataRequestBody()
            body["Name"] = (menuItem.name ?: "").toMultipartFormDataRequestBody()
            body["Description"] = (menuItem.description ?: "").toMultipartFormDataRequestBody()
            // A cooking time of zero or less leaves the field out.
            if (menuItem.cookingTime > 0)
                body["CookingTime"] = "${menuItem.cookingTime}".toMultipartFormDataRequestBody()
            menuItem.currency?.let {
                body["Currency"] = "${menuItem.currency}".toMultipartFormDataRequestBody()
            }

            // Local images become file parts named imgFiles[i], and stored images are sent back by
            // Id and FileName. Both use the index from the full images list, so [local, stored]
            // yields imgFiles[0] plus Images[1].Id and Images[1].FileName.
            menuItem.images.forEachIndexed { index, item ->
                if (item.isLocalUri()) {
                    networkService.prepareBodyForImage(item.uri, "imgFiles[$index]")?.let {
                        imageBodyList.add(it)
                    }
                } else {
                    item.fileName?.also {
                        body["Images[$index].Id"] = "${item.id}".toMultipartFormDataRequestBody()
                        body["Images[$index].FileName"] = "$it".toMultipartFormDataRequestBody()
                    }
                }
            }
            menuItem.restaurants.forEachIndexed { index, item ->
                body["MenuItemRestaurants[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
            }
            menuItem.menuItemsPairs.forEachIndexed { index, item ->
                body["MenuItemsPairs[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
            }
            menuItem.wineItemsPairs.forEachIndexed { index, item ->
                body["WineItemsPairs[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
            }
            menuItem.menuItemIngredients.forEachIndexed { index, item ->
                body["MenuItemIngredients[$index].Id"] = "${item.id}".toMultipartFormDataRequestBody()
                body["MenuItemIngredients[$index].Name"] = (item.name ?: "").toMultipartFormDataRequestBody()
                body["MenuItemIngredients[$index].Description"] = (item.description ?: "").toMultipartFormDataRequestBody()
                body["MenuItemIngredients[$index].IsAllergen"] = "${item.isAllergen}".toMultipartFormDataRequestBody()
                item.amount?.let {
                    body["MenuItemIngredients[$index].amountStr"] = it.toMultipartFormDataRequestBody()
                }
                body["MenuItemIngredients[$index].MeasurementUnitsType"] = "${item.measurementUnitsType}".toMultipartFormDataRequestBody()
                item.price?.let {
                    body["MenuItemIngredients[$index].Price"] = "${it.toDouble()}".toMultipartFormDataRequestBody()
                }
            }
            // Same field set as the main ingredients, under lowercase key names.
            menuItem.menuItemAdditionalIngredients.forEachIndexed { index, item ->
                body["menuItemAdditionalIngredients[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                body["menuItemAdditionalIngredients[$index].name"] = (item.name ?: "").toMultipartFormDataRequestBody()
                body["menuItemAdditionalIngredients[$index].description"] = (item.description ?: "").toMultipartFormDataRequestBody()
                body["menuItemAdditionalIngredients[$index].isAllergen"] = "${item.isAllergen}".toMultipartFormDataRequestBody()
                item.amount?.let {
                    body["menuItemAdditionalIngredients[$index].amountStr"] = it.toMultipartFormDataRequestBody()
                }
                body["menuItemAdditionalIngredients[$index].measurementUnitsType"] = "${item.measurementUnitsType}".toMultipartFormDataRequestBody()
                item.price?.let {
                    body["menuItemAdditionalIngredients[$index].price"] = "${it.toDouble()}".toMultipartFormDataRequestBody()
                }
            }
            // Only the id of each attribute's type is sent.
            menuItem.menuItemAttributes.forEachIndexed { index, item ->
                body["MenuItemAttributes[$index].id"] = "${item.type.id}".toMultipartFormDataRequestBody()
            }
            // Sizes without a positive id are sent without one. A negative price or calorie value
            // leaves that field out, while zero is still sent.
            menuItem.sizes.forEachIndexed { index, item ->
                if (item.id > 0) {
                    body["Sizes[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                }
                body["Sizes[$index].name"] = (item.name ?: "").toMultipartFormDataRequestBody()
                item.amount?.let {
                    body["Sizes[$index].amount"] = it.toMultipartFormDataRequestBody()
                }
                body["Sizes[$index].measurementUnitsType"] = "${item.measurementUnitsType}".toMultipartFormDataRequestBody()
                if (item.price >= 0) {
                    body["Sizes[$index].price"] = "${item.price}".toMultipartFormDataRequestBody()
                }
                if (item.calories >= 0) {
                    body["Sizes[$index].calories"] = "${item.calories}".toMultipartFormDataRequestBody()
                }
            }
            // Local media and stored files are filtered separately before indexing, so each
            // numbering starts at 0. A step with media [stored, local, stored] sends
            // newMediaFiles[0] for the local one and mediaFiles[0] and mediaFiles[1] for the two
            // stored ones.
            menuItem.cookingSteps.forEachIndexed { index, item ->
                if (item.id > 0) {
                    body["cookingSteps[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                }
                body["cookingSteps[$index].name"] = (item.name ?: "").toMultipartFormDataRequestBody()
                body["cookingSteps[$index].description"] = (item.description ?: "").toMultipartFormDataRequestBody()
                body["cookingSteps[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                item.mediaFiles.filter { it.isLocalUri() }.forEachIndexed { count, media ->
                    media.uri?.let {
                        // Utils.isVideoFile on the URI path decides between a video part and an
                        // image part. All parts go into the same imageBodyList.
                        if (Utils.isVideoFile(it.path)) {
                            networkService.prepareBodyForVideo(it, "cookingSteps[$index].newMediaFiles[$count]")?.let { uri ->
                                imageBodyList.add(uri)
                            }
                        } else {
                            networkService.prepareBodyForImage(it, "cookingSteps[$index].newMediaFiles[$count]")?.let { uri ->
                                imageBodyList.add(uri)
                            }
                        }
                    }
                }
                item.mediaFiles.filter { it.isFile() }.forEachIndexed { count, media ->
                    media.fileName?.let { fileName ->
                        body["cookingSteps[$index].mediaFiles[$count].id"] = "${media.id}".toMultipartFormDataRequestBody()
                        body["cookingSteps[$index].mediaFiles[$count].fileName"] = fileName.toMultipartFormDataRequestBody()
                    }
                }
            }
            // Packaging steps use the same id, media and numbering scheme as cooking steps, under
            // packagingSteps keys.
            menuItem.packagingSteps.forEachIndexed { index, item ->
                if (item.id > 0) {
                    body["packagingSteps[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                }
                body["packagingSteps[$index].name"] = (item.name ?: "").toMultipartFormDataRequestBody()
                body["packagingSteps[$index].description"] = (item.description ?: "").toMultipartFormDataRequestBody()
                body["packagingSteps[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                item.mediaFiles.filter { it.isLocalUri() }.forEachIndexed { count, media ->
                    media.uri?.let {
                        if (Utils.isVideoFile(it.path)) {
                            networkService.prepareBodyForVideo(it, "packagingSteps[$index].newMediaFiles[$count]")?.let { uri ->
                                imageBodyList.add(uri)
                            }
                        } else {
                            networkService.prepareBodyForImage(it, "packagingSteps[$index].newMediaFiles[$count]")?.let { uri ->
                                imageBodyList.add(uri)
                            }
                        }
                    }
                }
                item.mediaFiles.filter { it.isFile() }.forEachIndexed { count, media ->
                    media.fileName?.let { fileName ->
                        body["packagingSteps[$index].mediaFiles[$count].id"] = "${media.id}".toMultipartFormDataRequestBody()
                        body["packagingSteps[$index].mediaFiles[$count].fileName"] = fileName.toMultipartFormDataRequestBody()
                    }
                }
            }
            // additionalMaterials may be null, in which case no MaterialLinks fields are sent.
            menuItem.additionalMaterials?.forEachIndexed { index, item ->
                body["MaterialLinks[$index].id"] = "${item.id}".toMultipartFormDataRequestBody()
                body["MaterialLinks[$index].categoryId"] = "${item.categoryId}".toMultipartFormDataRequestBody()
                body["MaterialLinks[$index].type"] = "${item.type}".toMultipartFormDataRequestBody()
            }
            // Form fields and every file part from images and step media travel together as one
            // pair to the flatMap.
            Pair(body, imageBodyList)
        }
        .flatMap { (body, images) ->
            if (menuItem.id > 0) {
                networkService.process(networkService.api.EditMenuItem(body, images))
            } else {
                networkService.process(networkService.api.AddMenuItem(body, images))
            }
        }
        .map {
            // Collects every image that has a uri, plus local step media, and passes them to
            // removeTempUris once a response arrives. This runs before the result is checked, so
            // it also happens when the response carries no item.
            val tempImages = mutableListOf<Uri>()
            tempImages.addAll(menuItem.images.filter { it.uri != null }.mapNotNull { it.uri })
            menuItem.cookingSteps.forEach { step -> tempImages.addAll(step.mediaFiles.filter { media -> media.isLocalUri() }.mapNotNull { media -> media.uri }) }
            menuItem.packagingSteps.forEach { step -> tempImages.addAll(step.mediaFiles.filter { media -> media.isLocalUri() }.mapNotNull { media -> media.uri }) }
            networkService.removeTempUris(tempImages)
            it.optional.value?.let {
                // The lookup uses the submitted id. A new item (id of zero or less) normally
                // matches nothing and is appended. If that category's list was never loaded, the
                // cache is left alone and no categoryUpdatedSubject event fires.
                val index = dishMenuItems[menuItem.category.id]?.indexOfFirst { item -> item.id == menuItem.id } ?: -1
                if (index >= 0) {
                    dishMenuItems[menuItem.category.id]?.also { menuItems ->
                        menuItems[index] = it
                        categoryUpdatedSubject.onNext(menuItem.category.id)
                    }
                } else {
                    dishMenuItems[menuItem.category.id]?.also { menuItems ->
                        menuItems.add(it)
                        categoryUpdatedSubject.onNext(menuItem.category.id)
                    }
                }
            }
            // Emits the saved item from the server, or an empty Optional when the response had
            // none.
            Optional(it.optional.value)
        }

    fun deleteMenuItem(categoryId: Int, menuItemId: Int): Observable<Optional<Boolean>> =
        networkService.process(networkService.api.DeleteMenuItem(menuItemId))
            .map {
                if (it.isSuccess) {
                    // The cached item is found by id and then removed by equality. The deleted
                    // item is emitted only if it was cached.
                    dishMenuItems[categoryId]?.firstOrNull { item -> item.id == menuItemId }?.also { menuItem ->
                        dishMenuItems[categoryId]?.remove(menuItem)
                        menuItemDeletedSubject.onNext(menuItem)
                    }
                }
                Optional(it.isSuccess)
            }

    /**
     * Sends name, allergen flag and type, plus an optional image part named image.
     */
    fun addIngredient(ingredient: MenuItemIngredientViewEntity, image: Uri?): Observable<Optional<Ingredient>> =
        Observable.fromCallable {
            val body = LinkedHashMap<String, RequestBody>()
            body["name"] = (ingredient.name ?: "").toMultipartFormDataRequestBody()
            body["isAllergen"] = "${ingredient.isAllergen}".toMultipartFormDataRequestBody()
            body["type"] = "${ingredient.type}".toMultipartFormDataRequestBody()

            val imageBody = networkService.prepareBodyForImage(image, "image")
            Pair(body, imageBody)
        }.flatMap { (body,  imageBody) ->
            networkService.process(networkService.api.addIngredient(body, imageBody))
        }.doOnError { if (image != null) networkService.removeTempUris(listOf(image)) }.map {
            if (image != null) {
                networkService.removeTempUris(listOf(image))
            }
            // The new ingredient is appended whatever its type, even if mIngredients currently
            // holds a different type's list.
            it.optional.value?.let { newIngredient ->
                mIngredients.add(newIngredient)
            }
            it.optional
        }

    fun getIngredients(ingredientsType: Int): Observable<Optional<List<Ingredient>>> =
        networkService.process(networkService.api.getIngredients(ingredientsType))
            .map {
                // Cleared first, so a response without a list leaves mIngredients empty.
                mIngredients.clear()
                it.optional.value?.let { ingredients ->
                    mIngredients.addAll(ingredients)
                }
                it.optional
            }
}
