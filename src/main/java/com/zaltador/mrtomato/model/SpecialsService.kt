/*
 * Keeps an in-memory cache of daily specials in step with server calls made through
 * NetworkService, and stores two flags in shared preferences. The add and edit paths build a map
 * of multipart form fields plus a list of file parts when the Observable is subscribed, send them
 * through networkService.process, call removeTempUris on the given media, and then upsert the
 * returned special into the cache by id. Fetching all specials replaces the cache, while fetching
 * one special upserts it, and a successful delete removes it. The cached reads never touch the
 * network. The two preference flags are separate from the cache.
 */
package com.zaltador.mrtomato.model

import android.net.Uri
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecial
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecials
import com.zaltador.mrtomato.utils.NO_ITEM
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody
import com.zaltador.mrtomato.utils.Utils
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SpecialsService (private val networkService: NetworkService) {

    /**
     * Shared cache written by the map steps of every network method below, on whichever thread the
     * network Observable emits on, with no locking in this class. Order follows insertion, except
     * where an entry is replaced in place.
     */
    private val dailySpecialsActive: MutableList<DailySpecial> = mutableListOf()

    fun getCachedItems(): Observable<Optional<List<DailySpecial>>> {
        // Observable.just takes its value when this method is called, not when the Observable is
        // subscribed, so a subscriber sees the cache as it was at call time. An empty cache gives
        // an Optional holding an empty list, not an empty Optional.
        return Observable.just(Optional(dailySpecialsActive.toList()))
    }

    /**
     * Field keys use the indexed dotted form, such as DailySpecialRestaurants[0].id, to describe
     * nested lists as flat form fields. Name and description are always sent, with null becoming
     * an empty string. Price is sent only when it is non-null.
     */
    fun addSpecial(dailySpecial: DailySpecial, media: List<Uri>?): Observable<Optional<DailySpecial>> {

        // fromCallable delays building the request until subscription, so an exception thrown
        // while building reaches subscribers as onError instead of being thrown from this method.
        return Observable.fromCallable {

            // parse input
            val map = mutableMapOf<String, RequestBody>()

            // DailySpecial
            map["name"] = dailySpecial.name.orEmpty().toMultipartFormDataRequestBody()
            map["description"] = dailySpecial.description.orEmpty().toMultipartFormDataRequestBody()
            dailySpecial.price?.let { map["price"] = it.toString().toMultipartFormDataRequestBody() }

            // Restaurants
            dailySpecial.dailySpecialRestaurants?.let {
                for (index in it.indices) {
                    map["DailySpecialRestaurants[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                    map["DailySpecialRestaurants[${index}].name"] = it[index].name.orEmpty().toMultipartFormDataRequestBody()
                }
            }
            // Media
            dailySpecial.mediaFiles?.let {
                for (index in it.indices) {
                    // Entries with a null or empty fileName are skipped, but the original list
                    // index is kept. For example, three media files whose middle one has no name
                    // are sent as MediaFiles[0] and MediaFiles[2], and nothing is sent for index
                    // 1.
                    if (it[index].fileName.isNullOrEmpty().not()) {
                        map["MediaFiles[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                        map["MediaFiles[${index}].fileName"] = it[index].fileName.orEmpty().toMultipartFormDataRequestBody()
                        map["MediaFiles[${index}].mimeType"] = it[index].mimeType.orEmpty().toMultipartFormDataRequestBody()
                    }
                }
            }

            // MenuItems (where each menu item can have an array of images)
            dailySpecial.dailySpecialMenuItems?.let {
                for (index in it.indices) { // menu item list
                    map["DailySpecialMenuItems[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                    map["DailySpecialMenuItems[${index}].name"] = it[index].name.orEmpty().toMultipartFormDataRequestBody()
                    it[index].images?.let {
                        for (index2 in it.indices) { // MediaFileObject images
                            // Two indices give keys such as
                            // DailySpecialMenuItems[1].Images[0].fileName. Unlike the top-level
                            // MediaFiles, these images send no id and are not filtered by
                            // fileName.
                            map["DailySpecialMenuItems[${index}].Images[${index2}].fileName"] = it[index2].fileName.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialMenuItems[${index}].Images[${index2}].mimeType"] = it[index2].mimeType.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialMenuItems[${index}].Images[${index2}].description"] = it[index2].description.orEmpty().toMultipartFormDataRequestBody()
                        }
                    }
                }
            }
            // WineMenuItems (where each wine item can have an array of MediaFileObject)
            dailySpecial.dailySpecialWineItems?.let {
                for (index in it.indices) { // wine item list
                    map["DailySpecialWineItems[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                    map["DailySpecialWineItems[${index}].name"] = it[index].name.orEmpty().toMultipartFormDataRequestBody()
                    it[index].mediaFiles?.let {
                        for (index2 in it.indices) { // MediaFileObject
                            // Wine item media follows the same nested key pattern as menu item
                            // images, under the MediaFiles name instead of Images.
                            map["DailySpecialWineItems[${index}].MediaFiles[${index2}].fileName"] = it[index2].fileName.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialWineItems[${index}].MediaFiles[${index2}].mimeType"] = it[index2].mimeType.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialWineItems[${index}].MediaFiles[${index2}].description"] = it[index2].description.orEmpty().toMultipartFormDataRequestBody()
                        }
                    }
                }
            }
            val parts = mutableListOf<MultipartBody.Part>()
            if (media.isNullOrEmpty().not()) {
                for (index in media!!.indices) {
                    // The Uri path decides whether a file is prepared as a video or as an image. A
                    // null result from either prepare call drops that file, and the remaining
                    // parts keep their position in media. With three Uris where the second fails,
                    // the parts are named MediaFiles[0] and MediaFiles[2]. These part names count
                    // from 0 in media order, separately from the MediaFiles indices used for
                    // existing files above.
                    if (Utils.isVideoFile(media[index].path)) {
                        networkService.prepareBodyForVideo(media[index], "MediaFiles[${index}]")?.let {
                            parts.add(it)
                        }
                    } else {
                        networkService.prepareBodyForImage(media[index], "MediaFiles[${index}]")?.let {
                            parts.add(it)
                        }
                    }
                }
            }
            // The form fields and file parts travel together to flatMap, which sends them as the
            // two arguments of the API call.
            Pair(map, parts)
        }.flatMap {
            networkService.process(networkService.api.addDailySpecial(it.first, it.second))
        }.doOnError { media?.let { networkService.removeTempUris(it) } }.map {
            // Temporary URIs are removed when the request emits a result, or by doOnError on an error.
            media?.let {
                networkService.removeTempUris(it)
            }
            // Upsert by id: a cached special with the same id is replaced at its position, and
            // otherwise the result is appended. With a cache of ids [4, 7], a result with id 7
            // replaces index 1, and a result with id 9 becomes index 2. An empty Optional leaves
            // the cache unchanged and is passed on as it is.
            val dailySpecial = it.optional.value
            if (dailySpecial != null) {
                val indexContained = dailySpecialsActive.indexOfFirst { it.id == dailySpecial.id }
                if (indexContained != Int.NO_ITEM) {
                    dailySpecialsActive[indexContained] = dailySpecial
                } else {
                    dailySpecialsActive.add(dailySpecial)
                }
            }
            it.optional
        }
    }

    /**
     * Builds the same fields and file parts as addSpecial, plus the special's id, and posts them
     * to the edit endpoint. The cache handling after the response is the same, so an edited
     * special that was not cached is appended.
     */
    fun editSpecial(dailySpecial: DailySpecial, media: List<Uri>?): Observable<Optional<DailySpecial>> {

        return Observable.fromCallable {

            // parse input
            val map = mutableMapOf<String, RequestBody>()

            // DailySpecial
            map["id"] = dailySpecial.id.toString().toMultipartFormDataRequestBody()
            map["name"] = dailySpecial.name.orEmpty().toMultipartFormDataRequestBody()
            map["description"] = dailySpecial.description.orEmpty().toMultipartFormDataRequestBody()
            dailySpecial.price?.let { map["price"] = it.toString().toMultipartFormDataRequestBody() }

            // Restaurants
            dailySpecial.dailySpecialRestaurants?.let {
                for (index in it.indices) {
                    map["DailySpecialRestaurants[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                    map["DailySpecialRestaurants[${index}].name"] = it[index].name.orEmpty().toMultipartFormDataRequestBody()
                }
            }
            // Media
            dailySpecial.mediaFiles?.let {
                for (index in it.indices) {
                    if (it[index].fileName.isNullOrEmpty().not()) {
                        map["MediaFiles[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                        map["MediaFiles[${index}].fileName"] = it[index].fileName.orEmpty().toMultipartFormDataRequestBody()
                        map["MediaFiles[${index}].mimeType"] = it[index].mimeType.orEmpty().toMultipartFormDataRequestBody()
                    }
                }
            }
            // MenuItems (where each menu item can have an array of images)
            dailySpecial.dailySpecialMenuItems?.let {
                for (index in it.indices) { // menu item list
                    map["DailySpecialMenuItems[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                    map["DailySpecialMenuItems[${index}].name"] = it[index].name.orEmpty().toMultipartFormDataRequestBody()
                    it[index].images?.let {
                        for (index2 in it.indices) { // MediaFileObject images
                            map["DailySpecialMenuItems[${index}].Images[${index2}].fileName"] = it[index2].fileName.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialMenuItems[${index}].Images[${index2}].mimeType"] = it[index2].mimeType.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialMenuItems[${index}].Images[${index2}].description"] = it[index2].description.orEmpty().toMultipartFormDataRequestBody()
                        }
                    }
                }
            }
            // WineMenuItems (where each wine item can have an array of MediaFileObject)
            dailySpecial.dailySpecialWineItems?.let {
                for (index in it.indices) { // wine item list
                    map["DailySpecialWineItems[${index}].id"] = it[index].id.toString().toMultipartFormDataRequestBody()
                    map["DailySpecialWineItems[${index}].name"] = it[index].name.orEmpty().toMultipartFormDataRequestBody()
                    it[index].mediaFiles?.let {
                        for (index2 in it.indices) { // MediaFileObject
                            map["DailySpecialWineItems[${index}].MediaFiles[${index2}].fileName"] = it[index2].fileName.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialWineItems[${index}].MediaFiles[${index2}].mimeType"] = it[index2].mimeType.orEmpty().toMultipartFormDataRequestBody()
                            map["DailySpecialWineItems[${index}].MediaFiles[${index2}].description"] = it[index2].description.orEmpty().toMultipartFormDataRequestBody()
                        }
                    }
                }
            }
            val parts = mutableListOf<MultipartBody.Part>()
            if (media.isNullOrEmpty().not()) {
                for (index in media!!.indices) {
                    if (Utils.isVideoFile(media[index].path)) {
                        networkService.prepareBodyForVideo(media[index], "MediaFiles[${index}]")?.let {
                            parts.add(it)
                        }
                    } else {
                        networkService.prepareBodyForImage(media[index], "MediaFiles[${index}]")?.let {
                            parts.add(it)
                        }
                    }
                }
            }
            Pair(map, parts)
        }.flatMap {
            networkService.process(networkService.api.editDailySpecial(it.first, it.second))
        }.doOnError { media?.let { networkService.removeTempUris(it) } }.map {
            media?.let {
                networkService.removeTempUris(it)
            }
            // The returned special's id is used for matching, not the id that was sent, so if the
            // server returns a different id, the cache gains an extra entry.
            val dailySpecial = it.optional.value
            if (dailySpecial != null) {
                val indexContained = dailySpecialsActive.indexOfFirst { it.id == dailySpecial.id }
                if (indexContained != Int.NO_ITEM) {
                    dailySpecialsActive[indexContained] = dailySpecial
                } else {
                    dailySpecialsActive.add(dailySpecial)
                }
            }
            it.optional
        }
    }

    fun getDailySpecials(): Observable<Optional<DailySpecials>> {
        // Each emission clears the cache before filling it. A response with no value, or with a
        // null activeDailySpecials, leaves the cache empty. Only the active specials are cached,
        // so getCachedItems and getCachedDailySpecial see nothing else from this response.
        return networkService.process(networkService.api.getDailySpecials()).map {
            dailySpecialsActive.clear()
            it.optional.value?.activeDailySpecials?.let {
                dailySpecialsActive.addAll(it)
            }
            it.optional
        }
    }

    fun getDailySpecial(id: Int): Observable<Optional<DailySpecial>> {
        return networkService.process(networkService.api.getDailySpecial(id)).map {
            // Matching uses the requested id rather than the id in the response, and a special not
            // yet cached is appended.
            it.optional.value?.let {
                // update, if exists
                val indexContained = dailySpecialsActive.indexOfFirst { it.id == id }
                if (indexContained >= 0) {
                    dailySpecialsActive[indexContained] = it
                } else {
                    // add
                    dailySpecialsActive.add(it)
                }
            }
            it.optional
        }
    }

    fun getCachedDailySpecial(id: Int?): DailySpecial? {
        // A linear search of the cache that returns the first special with an equal id, or null
        // when none is cached. It makes no network call.
        return dailySpecialsActive.asSequence().filter { it.id == id }.firstOrNull()
    }

    fun deleteDailySpecial(id: Int): Observable<Optional<Boolean>> {

        // The cache index is looked up when the response arrives, so the position is still correct
        // if the cache changed while the call was running.
        return networkService.process(networkService.api.deleteDailySpecial(id)).map {
            val indexContained = dailySpecialsActive.indexOfFirst { it.id == id }
            // The cache entry is removed only when the delete call emits a success. The emitted value is
            // the call's success flag, not whether an entry was cached.
            if (it.isSuccess && indexContained >= 0) { // if exists, remove
                dailySpecialsActive.removeAt(indexContained)
            }
            Optional(it.isSuccess)
        }
    }

    fun isSpecialEmpty(): Boolean {
        // Both flags live in the "MyPreferences" file opened with mode 0, the private mode. They
        // read as false until they are first written.
        return TomatoApp.getInstance().getSharedPreferences("MyPreferences", 0).getBoolean("SPECIAL_EMPTY", false)
    }

    fun markSpecialAsIsEmpty(empty: Boolean) {
        // The inner apply is Kotlin's scope function, which puts the value on the editor. The
        // trailing apply() is SharedPreferences.Editor.apply, which saves the change in the
        // background. Without that second call, nothing is saved.
        TomatoApp.getInstance().getSharedPreferences("MyPreferences", 0).edit().apply {
            putBoolean("SPECIAL_EMPTY", empty)
        }.apply()
    }

    fun isSpecialViewed(): Boolean {
        // Has the same storage and default as isSpecialEmpty, under a separate key, so each flag
        // can be set without affecting the other.
        return TomatoApp.getInstance().getSharedPreferences("MyPreferences", 0).getBoolean("SPECIAL_VIEWED", false)
    }

    fun markSpecialAsIsViewed(viewed: Boolean) {
        TomatoApp.getInstance().getSharedPreferences("MyPreferences", 0).edit().apply {
            putBoolean("SPECIAL_VIEWED", viewed)
        }.apply()
    }
}
