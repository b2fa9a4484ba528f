/*
 * Keeps an in-memory cache of custom question categories, of questions grouped by category id and
 * of material types, and wraps the network calls that fetch, create, edit and delete them. Each
 * write call builds a multipart or JSON body, sends it through networkService.process, then
 * updates the cache in map from the response's optional value. Multipart bodies are built inside
 * Observable.fromCallable, so nothing is prepared until subscription. The temporary image URI
 * passed to a multipart call is removed on both the error and the success path. Only adding or
 * saving a category pushes the category list through customCategoriesChanged.
 */
package com.zaltador.mrtomato.model

import android.net.Uri
import android.text.TextUtils

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.RestaurantSimple
import com.zaltador.mrtomato.api.dao.permissions.out.RolesPermissions
import com.zaltador.mrtomato.api.dao.questions.CustomQuestion
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionCategory
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionMaterialType
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody

import io.reactivex.Observable
import io.reactivex.processors.PublishProcessor

import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * All state lives in public mutable fields that every method reads and writes directly, so the
 * cache is only as current as the last fetch or write made through this instance.
 */
class CustomQuestionsService(val networkService: NetworkService) {

    /**
     * A PublishProcessor has no replay, so only subscribers present at emission time see a change.
     * It receives mCustomQuestionsCategories itself rather than a copy, so later cache edits show
     * through to anyone holding the emitted list.
     */
    val customCategoriesChanged = PublishProcessor.create<Optional<List<CustomQuestionCategory>>>()
    /**
     * Starts non-null and every access uses ?., so if it were set to null each category update
     * would silently do nothing.
     */
    var mCustomQuestionsCategories: MutableList<CustomQuestionCategory>? = mutableListOf()
    /**
     * A key can map to null (updateCustomQuestions stores null when the response has no value). An
     * absent key and a null value look the same to getCachedQuestions, as both give
     * Optional(null).
     */
    var mQuestionsMap = mutableMapOf<Int, MutableList<CustomQuestion>?>()
    /**
     * Replaced wholesale by updateCustomQuestionMaterials, which is the only writer.
     */
    var mQuestionMaterials: MutableList<CustomQuestionMaterialType> = mutableListOf()
        private set

    /**
     * Кеш
     */
    fun getCachedCategories(): Observable<Optional<List<CustomQuestionCategory>>> {
        // toList copies the list, so the emitted snapshot doesn't change when the cache is later
        // modified; a null list becomes an empty Optional.
        return Observable.just(Optional(mCustomQuestionsCategories?.toList()))
    }

    fun getCachedQuestions(categoryId: Int): Observable<Optional<List<CustomQuestion>>> {
        // Same snapshot copy as above, per category id; an unfetched category gives
        // Optional(null).
        return Observable.just(Optional(mQuestionsMap[categoryId]?.toList()))
    }

    /**
     * API запросы по категориям
     */
    fun updateCustomQuestionsCategories(): Observable<Optional<List<CustomQuestionCategory>>> {
        // Clears before refilling, so a response with no value leaves the cache empty rather than
        // stale; the Optional is passed on either way and customCategoriesChanged does not fire
        // here.
        return networkService.process(networkService.api.getCustomQuestionsCategories()).map { result ->
            mCustomQuestionsCategories?.clear()
            result.optional.value?.let { mCustomQuestionsCategories?.addAll(it) }
            return@map result.optional
        }
    }

    fun addCustomQuestionCategory(
            category: CustomQuestionCategory,
            imageUri: Uri?,
            restaurants: List<RestaurantSimple>,
            rolesPermissions: RolesPermissions
    ): Observable<Optional<Boolean>> {
        return Observable.fromCallable {
            val bodyMap =  mutableMapOf<String,RequestBody>()
            // A null name is sent as an empty string rather than omitted.
            bodyMap["name"] = toMultipartFormDataRequestBody(category.name?: "")
            // Fields use indexed form names, e.g. the second restaurant gives restaurants[1].id
            // and restaurants[1].name.
            restaurants.forEachIndexed { index, restaurant ->
                bodyMap["restaurants[$index].id"] = toMultipartFormDataRequestBody(restaurant.id.toString())
                bodyMap["restaurants[$index].name"] = toMultipartFormDataRequestBody(restaurant.name.toString())
            }
            // Items without an objectPermission are skipped, but the index still counts them: for
            // items [A without permission, B with one], B's fields go out under
            // rolesPermissions.items[1], and nothing under index 0.
            rolesPermissions.items?.withIndex()?.forEach { (index, roleItems) ->
                roleItems.objectPermission?.let { objectPermission ->
                    bodyMap["rolesPermissions.items[$index].objectPermission.objectId"] =  toMultipartFormDataRequestBody(objectPermission.objectId.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.id"] =  toMultipartFormDataRequestBody(objectPermission.id.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.roleId"] =  toMultipartFormDataRequestBody(objectPermission.roleId.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.permissionType"] =  toMultipartFormDataRequestBody(objectPermission.permissionType.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canRead"] =  toMultipartFormDataRequestBody(objectPermission.canRead.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canWrite"] =  toMultipartFormDataRequestBody(objectPermission.canWrite.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canExecutePractice"] =  toMultipartFormDataRequestBody(objectPermission.canExecutePractice.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canExecuteTest"] =  toMultipartFormDataRequestBody(objectPermission.canExecuteTest.toString())
                }

            }
            // imageUri is passed here even when null, unlike saveCustomQuestionCategory, which
            // only builds the part for a non-null URI; what the part becomes for null is up to
            // prepareBodyForImage.
            val body = networkService.prepareBodyForImage(imageUri, "image")
            // The pair carries the form fields first and the file part second, matching the two
            // arguments of the API call below.
            bodyMap to body
        }.flatMap { requestApi ->
            networkService.process(networkService.api.addCustomQuestionCategory(requestApi.first, requestApi.second))
        }.doOnError { imageUri?.let { networkService.removeTempUris(listOf(it)) } }.map { result ->
            imageUri?.let { networkService.removeTempUris(listOf(it)) }
            // The temp URI is cleaned up in doOnError for failures and in map for successes, so
            // either way it is removed once. The created category returned by the server is
            // appended to the cache and the whole list is emitted.
            result.optional.value?.let {
                mCustomQuestionsCategories?.add(it)
                customCategoriesChanged.onNext(Optional(mCustomQuestionsCategories))
            }
            // False also when the request itself succeeded but returned no body, so callers can't
            // tell those cases apart from this value.
            return@map Optional(result.optional.value != null)
        }
    }

    /**
     * Unlike adding, restaurants come from category.restaurants and the category id plus any
     * existing image string are sent as well.
     */
    fun saveCustomQuestionCategory(
            category: CustomQuestionCategory,
            imageUri: Uri?,
            rolesPermissions: RolesPermissions
    ): Observable<Optional<Boolean>> {
        return Observable.fromCallable {
            var body: MultipartBody.Part? = null
            // The file part is only built when a new image was picked; otherwise body stays null.
            if (imageUri != null) body = networkService.prepareBodyForImage(imageUri, "image")
            val bodyMap = mutableMapOf<String,RequestBody>()
            bodyMap["id"] = toMultipartFormDataRequestBody(category.id.toString())
            bodyMap["name"] = toMultipartFormDataRequestBody(category.name?: "")
            // The current image value is sent only when non-empty, so a category without an image
            // gets no image field.
            if (category.image != null && !TextUtils.isEmpty(category.image) )
                bodyMap["image"] = toMultipartFormDataRequestBody(category.image ?: "")
            category.restaurants?.forEachIndexed { index, restaurant ->
                bodyMap["restaurants[$index].id"] = toMultipartFormDataRequestBody(restaurant.id.toString())
                bodyMap["restaurants[$index].name"] = toMultipartFormDataRequestBody(restaurant.name.toString())
            }
            rolesPermissions.items?.withIndex()?.forEach { (index, roleItems) ->
                roleItems.objectPermission?.let { objectPermission ->
                    bodyMap["rolesPermissions.items[$index].objectPermission.objectId"] =  toMultipartFormDataRequestBody(objectPermission.objectId.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.id"] =  toMultipartFormDataRequestBody(objectPermission.id.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.roleId"] =  toMultipartFormDataRequestBody(objectPermission.roleId.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.permissionType"] =  toMultipartFormDataRequestBody(objectPermission.permissionType.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canRead"] =  toMultipartFormDataRequestBody(objectPermission.canRead.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canWrite"] =  toMultipartFormDataRequestBody(objectPermission.canWrite.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canExecutePractice"] =  toMultipartFormDataRequestBody(objectPermission.canExecutePractice.toString())
                    bodyMap["rolesPermissions.items[$index].objectPermission.canExecuteTest"] =  toMultipartFormDataRequestBody(objectPermission.canExecuteTest.toString())
                }

            }
            bodyMap to body
        }.flatMap { requestApi ->
            networkService.process(networkService.api.editCustomQuestionCategory(requestApi.first, requestApi.second))
        }.doOnError { imageUri?.let { networkService.removeTempUris(listOf(it)) } }.map { result ->
            imageUri?.let { networkService.removeTempUris(listOf(it)) }
            // indexOf matches the passed category by equals. If no cached element equals it, index
            // is -1, getOrNull(-1) is null, and nothing is replaced or emitted, yet the call still
            // returns true.
            result.optional.value?.let {
                mCustomQuestionsCategories?.also { mutableList ->
                    mutableList.indexOf(category).let { index ->
                        mutableList.getOrNull(index)?.let { _ ->
                            mutableList[index] = it
                            customCategoriesChanged.onNext(Optional(mutableList))
                        }
                    }
                }
            }
            return@map Optional(result.optional.value != null)
        }
    }

    /**
     * Success here is result.isSuccess, not presence of a response value as in add and save.
     */
    fun deleteCustomQuestionCategory(categoryId: Int): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.deleteCustomQuestionCategory(categoryId)).map { result ->
            if (result.isSuccess) {
                // Removes only the first category with that id, and does not emit on
                // customCategoriesChanged.
                mCustomQuestionsCategories?.indexOfFirst { it.id == categoryId }
                        ?.takeIf { it >= 0 }
                        ?.let { mCustomQuestionsCategories?.removeAt(it) }
            }
            return@map Optional(result.isSuccess)
        }
    }

    /**
     * Reads the cache only; returns null if categories haven't been fetched or the id isn't there.
     */
    fun getCustomQuestionsCategory(id: Int): CustomQuestionCategory? {
        return mCustomQuestionsCategories?.find { it.id == id }
    }

    /**
     * API запросы по вопросам
     */
    fun updateCustomQuestions(categoryId: Int): Observable<Optional<List<CustomQuestion>>> {
        // Replaces the whole list for the category; a response with no value stores null under the
        // key, leaving the key present.
        return networkService.process(networkService.api.getCustomQuestions(categoryId)).map { result ->
            mQuestionsMap[categoryId] = result.optional.value?.toMutableList()
            return@map result.optional
        }
    }

    /**
     * Null when the category was never fetched, its list is null, or the question id isn't in it.
     */
    fun getCustomQuestionLocal(categoryId: Int, questionId: Int): CustomQuestion? {
        return mQuestionsMap[categoryId]?.find { it.id == questionId }
    }

    /**
     * Upserts the fetched question into its category's list; a question without a category id is
     * returned but not cached. getOrPut treats a key mapped to null as missing, so a null list
     * from updateCustomQuestions is replaced by a new list here.
     */
    fun getCustomQuestion(id: Int): Observable<Optional<CustomQuestion>> {
        return networkService.process(networkService.api.getCustomQuestion(id)).map { result ->
            result.optional.value?.let { customQuestion ->
                customQuestion.questionCategory?.id?.let { categoryId ->
                    mQuestionsMap.getOrPut(categoryId) { arrayListOf() }?.also { questions ->

                        val index = questions.indexOfFirst { it.id == customQuestion.id }
                        // Matching is by id, so an existing entry at, say, index 2 is overwritten
                        // in place and list order is kept.
                        if (index >= 0) {
                            questions[index] = customQuestion // Replace existing question with the updated one
                        } else {
                            questions.add(customQuestion) // Add new question if it doesn't exist
                        }
                    }
                }
            }
            return@map result.optional
        }
    }

    /**
     * Unlike categories, questions send their file under the part name file and use capitalised
     * field names such as Name and QuestionType; restaurants come from the parameter, not the
     * question.
     */
    fun addCustomQuestion(
            customQuestion: CustomQuestion,
            imageUri: Uri?,
            restaurants: List<RestaurantSimple>?
    ): Observable<Optional<CustomQuestion>> {
        return Observable.fromCallable {
            var body: MultipartBody.Part? = null
            if (imageUri != null) body = networkService.prepareBodyForImage(imageUri, "file")
            val bodyMap = mutableMapOf<String,RequestBody>()
            bodyMap["Id"] = toMultipartFormDataRequestBody(customQuestion.id.toString())
            bodyMap["Name"] = toMultipartFormDataRequestBody(customQuestion.name?: "")
            bodyMap["QuestionType"] = toMultipartFormDataRequestBody(customQuestion.questionType.toString())
            // questionCategoryId is nullable (it is read with ?. below), and Kotlin's toString on
            // null returns the text null, so that string is what gets sent when it is missing.
            bodyMap["QuestionCategoryId"] = toMultipartFormDataRequestBody(customQuestion.questionCategoryId.toString())
            bodyMap["MenuItemId"] = toMultipartFormDataRequestBody(customQuestion.menuItemId.toString())
            bodyMap["EtiquetteId"] = toMultipartFormDataRequestBody(customQuestion.etiquetteId.toString())
            bodyMap["WineItemId"] = toMultipartFormDataRequestBody(customQuestion.wineItemId.toString())

            restaurants?.forEachIndexed { index, restaurant ->
                bodyMap["Restaurants[$index].Id"] = toMultipartFormDataRequestBody(restaurant.id.toString())
                bodyMap["Restaurants[$index].Name"] = toMultipartFormDataRequestBody(restaurant.name.toString())
            }

            // Each option sends four indexed fields, e.g. the first option's correctness goes as
            // CustomOptions[0].isCorrect.
            customQuestion.customOptions?.forEachIndexed { index, option ->
                bodyMap["CustomOptions[$index].id"] = toMultipartFormDataRequestBody(option.id.toString())
                bodyMap["CustomOptions[$index].name"] = toMultipartFormDataRequestBody(option.name.toString())
                bodyMap["CustomOptions[$index].questionId"] = toMultipartFormDataRequestBody(option.questionId.toString())
                bodyMap["CustomOptions[$index].isCorrect"] = toMultipartFormDataRequestBody(option.isCorrect.toString())
            }
            bodyMap to body
        }.flatMap { requestApi ->
            networkService.process(networkService.api.addCustomQuestion(requestApi.first, requestApi.second))
        }
                .doOnError { imageUri?.let { networkService.removeTempUris(listOf(it)) } }
                .map { result ->
                    imageUri?.let { networkService.removeTempUris(listOf(it)) }
                    // The created question is filed under the category id from the response and
                    // appended with no id check, unlike the upsert in getCustomQuestion. A
                    // category key mapped to null counts as missing, so it gets a new one-element
                    // list.
                    result.optional.value?.let { customQuestion ->
                        customQuestion.questionCategoryId?.let { categoryId ->
                            // If the category is already in the map, add the question
                            val questions = mQuestionsMap[categoryId]

                            if (questions != null) {
                                questions.add(customQuestion)
                            } else
                                mQuestionsMap[categoryId] = mutableListOf(customQuestion)
                        }
                    }
                    return@map result.optional
                }
    }

    /**
     * Restaurants are taken from the question itself here, and an existing non-empty image value
     * is sent alongside any new file part.
     */
    fun editCustomQuestion(customQuestion: CustomQuestion, imageUri: Uri?): Observable<Optional<CustomQuestion>> {
        return Observable.fromCallable {
            var body: MultipartBody.Part? = null
            if (imageUri != null) body = networkService.prepareBodyForImage(imageUri, "file")
            val bodyMap = mutableMapOf<String,RequestBody>()
            bodyMap["Id"] = toMultipartFormDataRequestBody(customQuestion.id.toString())
            bodyMap["Name"] = toMultipartFormDataRequestBody(customQuestion.name?: "")
            bodyMap["QuestionType"] = toMultipartFormDataRequestBody(customQuestion.questionType.toString())
            bodyMap["QuestionCategoryId"] = toMultipartFormDataRequestBody(customQuestion.questionCategoryId.toString())
            bodyMap["MenuItemId"] = toMultipartFormDataRequestBody(customQuestion.menuItemId.toString())
            bodyMap["EtiquetteId"] = toMultipartFormDataRequestBody(customQuestion.etiquetteId.toString())
            bodyMap["WineItemId"] = toMultipartFormDataRequestBody(customQuestion.wineItemId.toString())

            customQuestion.restaurants?.forEachIndexed { index, restaurant ->
                bodyMap["Restaurants[$index].Id"] = toMultipartFormDataRequestBody(restaurant.id.toString())
                bodyMap["Restaurants[$index].Name"] = toMultipartFormDataRequestBody(restaurant.name.toString())
            }
            if(customQuestion.image?.isNotEmpty() == true
            ) bodyMap["image"] = toMultipartFormDataRequestBody(customQuestion.image ?: "")
            customQuestion.customOptions?.forEachIndexed { index, option ->
                bodyMap["CustomOptions[$index].id"] = toMultipartFormDataRequestBody(option.id.toString())
                bodyMap["CustomOptions[$index].name"] = toMultipartFormDataRequestBody(option.name.toString())
                bodyMap["CustomOptions[$index].questionId"] = toMultipartFormDataRequestBody(option.questionId.toString())
                bodyMap["CustomOptions[$index].isCorrect"] = toMultipartFormDataRequestBody(option.isCorrect.toString())
            }
            bodyMap to body
        }.flatMap { requestApi ->
            networkService.process(networkService.api.editCustomQuestion(requestApi.first, requestApi.second))
        }.doOnError { imageUri?.let { networkService.removeTempUris(listOf(it)) } }.map { result ->
            imageUri?.let { networkService.removeTempUris(listOf(it)) }
            result.optional.value?.let {
                // Only an existing entry is replaced: if the response's category isn't cached or
                // the question id isn't in that list, the cache is left as is.
                if (mQuestionsMap.containsKey(it.questionCategoryId))
                    mQuestionsMap[it.questionCategoryId]?.also { list ->
                        val index = list.indexOfFirst { question -> question.id == it.id }
                        if (index >= 0)
                            list[index] = it
                    }
            }
            return@map result.optional
        }
    }

    /**
     * The body is a JSON object, e.g. ids 3 and 7 give {"questionsId":[3,7]}; an empty list still
     * sends the request with an empty array.
     */
    fun deleteCustomQuestion(questionsIds: List<Int>): Observable<Optional<Boolean>> {
        return Observable.fromCallable {
            val dataMap = JsonObject()
            val ids = JsonArray()
            questionsIds.forEach { ids.add(it) }
            dataMap.add("questionsId", ids)
            return@fromCallable dataMap
        }.flatMap { questionIds ->
            networkService.process(networkService.api.deleteCustomQuestions(questionIds))
        }.map { result ->
            if (result.isSuccess) {
                // Every category is scanned because the ids may belong to several categories; null
                // lists are skipped by ?.
                mQuestionsMap.keys.forEach { index ->
                    mQuestionsMap[index]?.removeAll { questionsIds.contains(it.id) }
                }
            }
            return@map Optional(result.isSuccess)
        }
    }

    /**
     * Идентификаторы ресторанов, для которых получаем типы материалов
     */
    fun updateCustomQuestionMaterials(restaurants: List<RestaurantSimple>) : Observable<Optional<List<CustomQuestionMaterialType>>> {
        // Unlike the other writes, this JSON body is built when the method is called, not on
        // subscription; restaurants with ids 1 and 2 give {"restaurantIds":[1,2]}.
        val restaurantIds = JsonArray()
        restaurants.forEach { restaurant ->
            restaurantIds.add(restaurant.id)
        }
        val data = JsonObject()
        data.add("restaurantIds", restaurantIds)
        return networkService.process(networkService.api.getCustomQuestionMaterials(data)).map { result ->
            mQuestionMaterials.clear()
            result.optional.value?.let { mQuestionMaterials = it.toMutableList()}
            return@map result.optional
        }
    }
}
