/*
 * Keeps two in-memory feeds, primary (type 0) and secondary (type 1), and wraps the network calls
 * that read and change them. Each feed lives only as the latest FeedUpdate in its BehaviorSubject.
 * Paging appends fetched pages to that value, and the reaction, comment and removal calls patch
 * the held page after a successful response, then push a FeedUpdate so subscribers redraw. Most
 * methods return an Observable that does nothing until subscribed, and the cache changes only
 * inside those chains. Custom news posts are sent as multipart forms built at subscription time,
 * and their temporary media URIs are handed back to NetworkService once the request ends.
 */
package com.zaltador.mrtomato.model.feed

import android.content.Context
import android.net.Uri

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.feed.BaseContentFeedItem
import com.zaltador.mrtomato.api.dao.feed.BaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.api.dao.feed.CustomNewsFeedItem
import com.zaltador.mrtomato.api.dao.feed.FeedItemsPage
import com.zaltador.mrtomato.api.dao.feed.FeedUpdate
import com.zaltador.mrtomato.media.MediaObject
import com.zaltador.mrtomato.utils.Utils
import com.zaltador.mrtomato.utils.getInputReaction
import com.zaltador.mrtomato.utils.getResultReactionDetails
import com.zaltador.mrtomato.utils.orFalse
import com.zaltador.mrtomato.utils.orZero
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedService(context: Context,
                  private val networkService: NetworkService) {

    /**
     * Turns the "items" array of each response into feed items; only parsePage uses it.
     */
    private val feedItemsParser = FeedItemsParser()

    /**
     * Each subject's latest value is the only store of its feed, and a new subscriber receives
     * that value at once.
     */
    private var _primaryFeedItemPageSubject: BehaviorSubject<FeedUpdate> = BehaviorSubject.create()
    private var _secondaryFeedItemPageSubject: BehaviorSubject<FeedUpdate> = BehaviorSubject.create()

    /**
     * Exposed as a plain Observable so that only this class can push updates.
     */
    val primaryFeedItemsPageObservable: Observable<FeedUpdate> = _primaryFeedItemPageSubject
    val secondaryFeedItemsPageObservable: Observable<FeedUpdate> = _secondaryFeedItemPageSubject

    /**
     * Reads the page from the subject's latest value. Before any value is pushed, each read builds
     * a new empty page, so changes made to it are not kept.
     */
    private val mPrimaryFeedItemPage: FeedItemsPage
        get() = _primaryFeedItemPageSubject?.value?.feedItemsPage ?: FeedItemsPage()
    private val mSecondaryFeedItemPage: FeedItemsPage
        get() = _secondaryFeedItemPageSubject?.value?.feedItemsPage ?: FeedItemsPage()

    /**
     * Calls clear on the pages held by both subjects but pushes nothing, so subscribers are not
     * told.
     */
    fun clear() {
        mPrimaryFeedItemPage.clear()
        mSecondaryFeedItemPage.clear()
    }

    /**
     * skip and count select the slice to fetch, and seed is passed through to the server call with
     * them.
     */
    fun getFeedItems(type: Int, skip: Int = 0,
                     count: Int = 0, seed: Int = 0,
                     updateBehaviorSubject: Boolean,
                     getCachedVersionIfAvailable: Boolean = false)
        : Observable<FeedUpdate> {

        // The cache is used only when the requested feed already holds items; an empty cache falls
        // through to the network.
        if (getCachedVersionIfAvailable) {
            if (type == 0 && !mPrimaryFeedItemPage.items.isEmpty()) {
                val items = FeedUpdate.AllItems(mPrimaryFeedItemPage)
                if (updateBehaviorSubject) {
                    _primaryFeedItemPageSubject.onNext(items)
                }
                return Observable.just(items)

            } else if (type == 1 && !mSecondaryFeedItemPage.items.isEmpty()) {
                val items = FeedUpdate.AllItems(mSecondaryFeedItemPage)
                if (updateBehaviorSubject) {
                    _secondaryFeedItemPageSubject.onNext(items)
                }
                return Observable.just(items)
            }
        }

        // Any type other than 0 or 1 gives an empty Observable, so the flatMap below never runs
        // and the result completes with no value.
        return when (type) {
            0 -> networkService.process(networkService.api.getFeedPrimaryInfinite(skip, count, seed))
            1 -> networkService.process(networkService.api.getFeedSecondaryInfinite(skip, count, seed))
            else -> Observable.empty()
        }.flatMap { apiResult ->
            val page = parsePage(apiResult.optional.value)

            // skip 0 means a fresh first page. The held items are dropped so the new page replaces
            // them rather than extending them, and this changes the held page object even when
            // updateBehaviorSubject is false.
            if (skip == 0) {
                when (type) {
                    0 -> {
                        mPrimaryFeedItemPage.items = listOf()
                    }

                    1 -> {
                        mSecondaryFeedItemPage.items = listOf()
                    }
                }
            }

            // The emitted page takes hasMore and seed from the new response, but its items are the
            // held ones followed by the new ones. For example, 20 held items plus a response of 10
            // give 30. When updateBehaviorSubject is false the subject keeps its old page, so the
            // next call appends to that page instead.
            val items = when (type) {
                0 -> {
                    FeedUpdate.AllItems(page.copy(items = mPrimaryFeedItemPage.items + page.items))
                        .also {
                            if (updateBehaviorSubject) {
                                _primaryFeedItemPageSubject.onNext(it)
                            }
                        }
                }

                1 -> {
                    FeedUpdate.AllItems(page.copy(items = mSecondaryFeedItemPage.items + page.items))
                        .also {
                            if (updateBehaviorSubject) {
                                _secondaryFeedItemPageSubject.onNext(it)
                            }
                        }
                }

                else -> {
                    // Not reached, since other types never produce a response.
                    FeedUpdate.AllItems(FeedItemsPage())
                }
            }

            Observable.just(items)
        }
    }

    /**
     * The Optional is empty when the fetched list has no custom news item with this id.
     */
    fun getCustomNewsFeedItem(id: Int): Observable<Optional<CustomNewsFeedItem?>> {
        return getFeedCustomNews(id).map {
            Optional(it.value?.let { getCustomNewsItem(it, id) })
        }
    }

    /**
     * Reads a custom news list without touching either held feed.
     */
    fun getFeedCustomNews(id: Int): Observable<Optional<List<BaseFeedItem>>> {
        return networkService.process(
            networkService.api.getFeedCustomNews(id))
            .map { apiResult ->
                val page = parsePage(apiResult.optional.value)

                Optional(page.items)
            }
    }

    fun sendClickPracticeReminder(feedItemId: Int?): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.clickPracticeReminder(feedItemId))
            .map { apiResult -> Optional(apiResult.isSuccess) }
    }

    /**
     * The property names below are the JSON keys sent to the server, so they must stay spelled as
     * they are.
     */
    fun onQuizFinished(quizMode: Int, quizType: Int, categoryType: Int, menuCategoryId: Int,
                          standartCategoryId: Int, customCategoryId: Int, number: Int
    ): Observable<Optional<Boolean>> {

        val quizFinishedJson = JsonObject()
        quizFinishedJson.addProperty("quizMode", quizMode)
        quizFinishedJson.addProperty("quizType", quizType)
        quizFinishedJson.addProperty("categoryType", categoryType)
        quizFinishedJson.addProperty("menuCategoryId", menuCategoryId)
        quizFinishedJson.addProperty("standartCategoryId", standartCategoryId)
        quizFinishedJson.addProperty("customCategoryId", customCategoryId)
        quizFinishedJson.addProperty("number", number)

        return networkService.process(networkService.api.onQuizFinished(quizFinishedJson))
            .map { apiResult -> Optional(apiResult.isSuccess) }
    }

    fun sendFeedItemReaction(feedItemId: Int, resultReactionType: Int): Observable<Optional<Boolean>> {
        return networkService.process(
            networkService.api.feedItemReact(feedItemId, resultReactionType))
            .map { apiResult ->
                if (apiResult.isSuccess) {
                    // -1: item not found, 0: primary feed, 1: secondary feed
                    var type: Int = -1
                    // The item is looked up in the primary feed first, then the secondary, and the
                    // first match decides which subject is told. If neither feed holds it, the
                    // server result is still returned but nothing is pushed.
                    var baseItem = mPrimaryFeedItemPage.items.firstOrNull { item -> item.id == feedItemId }
                    if (baseItem == null) {
                        baseItem = mSecondaryFeedItemPage.items.firstOrNull { item -> item.id == feedItemId }
                        if (baseItem != null) {
                            type = 1
                        }
                    } else {
                        type = 0
                    }

                    // Only content items carry reactions; other item types are left alone, but
                    // their feed is still notified. The !! reads throw if the item lacks a
                    // reaction or counts, and that error reaches the subscriber in place of the
                    // result.
                    val contentFeedItem = baseItem as? BaseContentFeedItem
                    contentFeedItem?.let {
                        // The helpers turn the requested reaction into the change to apply, then
                        // into new counts and state, which are written onto the held item in
                        // place.
                        val inputReactionType = getInputReaction(it.reaction!!, resultReactionType)
                        val likesCount = it.likesCount!!
                        val dislikesCount = it.dislikesCount!!

                        getResultReactionDetails(likesCount,
                            dislikesCount,
                            it.reaction!!,
                            inputReactionType
                        ).let {
                            contentFeedItem.likesCount = it.likesCount
                            contentFeedItem.dislikesCount = it.dislikesCount
                            contentFeedItem.reaction = it.reactionType
                        }
                    }

                    // The same page object is pushed again, and the item id tells subscribers
                    // which entry changed.
                    when (type) {
                        1 -> {
                            _secondaryFeedItemPageSubject.onNext(
                                FeedUpdate.SingleItem.Updated(
                                    feedItemId, mSecondaryFeedItemPage
                                )
                            )
                        }

                        0 -> {
                            _primaryFeedItemPageSubject.onNext(
                                FeedUpdate.SingleItem.Updated(
                                    feedItemId, mPrimaryFeedItemPage
                                )
                            )
                        }
                    }
                }

                Optional(apiResult.isSuccess)
            }
    }

    /**
     * Unlike reactions, the caller names the feed through type; it is not searched.
     */
    fun sendFeedItemComment(type: Int, feedItemId: Int, commentText: String)
        : Observable<Optional<Comment?>> {

        return networkService.process(networkService.api.feedItemAddComment(feedItemId, commentText))
            .map { apiResult ->

                val newComment = apiResult.optional.value

                // A null comment from the server leaves the feed as it is and is returned as an
                // empty Optional.
                if (newComment != null) {
                    val baseItem = when (type) {
                        0 -> mPrimaryFeedItemPage.items.firstOrNull { it.id == feedItemId }
                        1 -> mSecondaryFeedItemPage.items.firstOrNull { it.id == feedItemId }
                        else -> null
                    }

                    val contentFeedItem = baseItem as? BaseContentFeedItem
                    if (contentFeedItem != null) {
                        // A null comment list counts as empty, so the first comment yields a
                        // one-element list.
                        contentFeedItem.comments = (contentFeedItem.comments ?: listOf()) + newComment
                    }

                    // Pushed even when the item was not found or is not a content item, as long as
                    // type is 0 or 1.
                    when (type) {
                        0 -> _primaryFeedItemPageSubject.onNext(
                            FeedUpdate.SingleItem.Updated(
                                feedItemId, mPrimaryFeedItemPage
                            )
                        )

                        1 -> _secondaryFeedItemPageSubject.onNext(
                            FeedUpdate.SingleItem.Updated(
                                feedItemId, mSecondaryFeedItemPage
                            )
                        )
                    }
                }

                Optional(apiResult.optional.value)
            }
    }

    fun deleteFeedItemComment(type: Int, feedItemId: Int, commentId: Int)
        : Observable<Optional<Boolean>> {

        return networkService.process(networkService.api.feedItemDeleteComment(feedItemId, commentId))
            .map { apiResult ->

                if (apiResult.isSuccess) {
                    val baseItem = when (type) {
                        0 -> mPrimaryFeedItemPage.items.firstOrNull { it.id == feedItemId }
                        1 -> mSecondaryFeedItemPage.items.firstOrNull { it.id == feedItemId }
                        else -> null
                    }

                    val contentFeedItem = baseItem as? BaseContentFeedItem
                    if (contentFeedItem != null) {
                        // Removes every comment with this id. If none matches, the list is
                        // unchanged but the update is still pushed.
                        contentFeedItem.comments =
                            (contentFeedItem.comments ?: listOf()).filter { it.id != commentId }
                    }

                    when (type) {
                        0 -> _primaryFeedItemPageSubject.onNext(
                            FeedUpdate.SingleItem.Updated(
                                feedItemId, mPrimaryFeedItemPage
                            )
                        )

                        1 -> _secondaryFeedItemPageSubject.onNext(
                            FeedUpdate.SingleItem.Updated(
                                feedItemId, mSecondaryFeedItemPage
                            )
                        )
                    }
                }

                Optional(apiResult.isSuccess)
            }
    }

    fun createCustomPost(title: String, text: String, rolesIds: List<Int>,
        restaurantIds: List<Int>, mediaUris: List<Uri>?)
        : Observable<Optional<Boolean>> {

        // fromCallable defers building the form until subscription, so file preparation runs on
        // the subscriber's scheduler and any exception it throws arrives as an error.
        return Observable.fromCallable {
            val bodyMap = mutableMapOf<String, RequestBody>()
            var index = 0

            bodyMap["Title"] = title.toMultipartFormDataRequestBody()
            bodyMap["Text"] = text.toMultipartFormDataRequestBody()
            index = 0
            restaurantIds.forEach {
                // Lists are sent as indexed form fields. For example, restaurant ids [4, 9] give
                // RestaurantIds[0]=4 and RestaurantIds[1]=9.
                bodyMap["RestaurantIds[$index]"] = it.toString().toMultipartFormDataRequestBody()
                index++
            }

            index = 0
            rolesIds.forEach {
                bodyMap["RoleIds[$index]"] = it.toString().toMultipartFormDataRequestBody()
                index++
            }

            val fileBodyParts = mutableListOf<MultipartBody.Part>()

            index = 0
            mediaUris?.forEach {
                // The URI path decides whether it is prepared as video or image, and the part is
                // named by its position in the list.
                val fileBodyPart =
                    if (Utils.isVideoFile(it.path)) networkService.prepareBodyForVideo(it, "MediaFiles[$index]")
                    else networkService.prepareBodyForImage(it, "MediaFiles[$index]")

                // A URI that yields no part is dropped but still uses up its index. With three
                // URIs where the middle one fails, MediaFiles[0] and MediaFiles[2] are sent.
                fileBodyPart?.let {
                    fileBodyParts.add(it)
                }
                index++
            }

            Pair(bodyMap, fileBodyParts)
        }.flatMap {
            // Temporary URIs are removed on a request error and after a response, so in either
            // case they do not outlive the request.
            networkService.process(networkService.api.createCustomNewsPost(it.first, it.second))
        }.doOnError { if (mediaUris != null) networkService.removeTempUris(mediaUris) }.map { apiResult ->
            if (mediaUris != null) {
                networkService.removeTempUris(mediaUris)
            }

            Optional(apiResult.isSuccess)
        }
    }

    fun editCustomPost(customNewsId: Int, title: String, text: String,
       rolesIds: List<Int>, restaurantIds: List<Int>, mediaObjects: List<MediaObject>,
       mediaUris: List<Uri>): Observable<Optional<Boolean>> {

        return Observable.fromCallable {
            val bodyMap = mutableMapOf<String, RequestBody>()
            var index = 0

            // The id tells the server which post to replace; the other fields follow the same
            // layout as createCustomPost.
            bodyMap["Id"] = customNewsId.toString().toMultipartFormDataRequestBody()
            bodyMap["Title"] = title.toMultipartFormDataRequestBody()
            bodyMap["Text"] = text.toMultipartFormDataRequestBody()

            index = 0
            restaurantIds.forEach {
                bodyMap["RestaurantIds[$index]"] = it.toString().toMultipartFormDataRequestBody()
                index++
            }

            index = 0
            rolesIds.forEach {
                bodyMap["RoleIds[$index]"] = it.toString().toMultipartFormDataRequestBody()
                index++
            }

            // Existing media to keep are described by id, fileName and mimeType at their position
            // in mediaObjects. Entries with no file name are skipped and leave a gap in that
            // numbering.
            for (i in 0 until mediaObjects.size) {
                if (mediaObjects[i].fileName != null && mediaObjects[i].fileName!!.isNotEmpty()) {
                    bodyMap["MediaFiles[$i].id"] = mediaObjects[i].id.toString().toMultipartFormDataRequestBody()
                    bodyMap["MediaFiles[$i].fileName"] = (mediaObjects[i].fileName ?: "").toMultipartFormDataRequestBody()
                    bodyMap["MediaFiles[$i].mimeType"] = (mediaObjects[i].mimeType ?: "").toMultipartFormDataRequestBody()
                }
            }

            val fileBodyParts = mutableListOf<MultipartBody.Part>()

            // New files are numbered from 0 again, separately from the positions used for existing
            // media above.
            index = 0
            mediaUris.forEach {
                val fileBodyPart =
                    if (Utils.isVideoFile(it.path)) networkService.prepareBodyForVideo(it, "MediaFiles[$index]")
                    else networkService.prepareBodyForImage(it, "MediaFiles[$index]")

                fileBodyPart?.let {
                    fileBodyParts.add(it)
                }
                index++
            }

            Pair(bodyMap, fileBodyParts)
        }.flatMap {
            networkService.process(networkService.api.editCustomNewsPost(it.first, it.second))
        }.doOnError { networkService.removeTempUris(mediaUris) }.map { apiResult ->
            networkService.removeTempUris(mediaUris)
            Optional(apiResult.isSuccess)
        }
    }

    fun removeCustomPost(feedItemId: Int): Observable<Optional<Boolean>> {
        return networkService.process(networkService
            .api.removeCustomNewsPost(feedItemId)).map { apiResult ->
            if (apiResult.isSuccess) {
                // Only the primary feed is updated. The filtered copy becomes the subject's value,
                // so the old page object is left as it is and later reads see the copy.
                val feedItems = mPrimaryFeedItemPage.items.filter { it.id != feedItemId }
                _primaryFeedItemPageSubject.onNext(FeedUpdate.SingleItem.Removed(
                    feedItemId, mPrimaryFeedItemPage.copy(items = feedItems)
                ))
            }

            Optional(apiResult.isSuccess)
        }
    }

    /**
     * Returns the first item that matches both the id and the type tag; as? gives null if that
     * item is not a CustomNewsFeedItem.
     */
    private fun getCustomNewsItem(items: List<BaseFeedItem>, id: Int): CustomNewsFeedItem? {
        items.forEach {
            if (it.id == id && it.feedItemType == "CustomNewsFeedItem") {
                return it as? CustomNewsFeedItem
            }
        }
        return null
    }

    /**
     * A null body gives an empty page with hasMore false and seed 0, and any missing key keeps its
     * default.
     */
    private fun parsePage(json: JsonObject?): FeedItemsPage {
        val items = mutableListOf<BaseFeedItem>()
        var hasMore = false
        var seed = 0

        json?.let {
            var itemsArray: JsonArray? = null

            if (json.get("items") != null) {
                // Gson's getAsJsonArray throws if "items" is present but is not an array. Null
                // entries returned by the parser are dropped.
                itemsArray = json.getAsJsonArray("items")

                itemsArray?.let {
                    items.addAll(feedItemsParser.parseBaseFeedItemsJsonArray(it).filterNotNull())
                }
            }

            if (json.get("hasMore") != null) {
                val hasMoreElement: JsonElement = json.get("hasMore")
                hasMore = hasMoreElement.asBoolean.orFalse()
            }

            if (json.get("seed") != null) {
                val seedElement: JsonElement = json.get("seed")
                seed = seedElement.asInt.orZero()
            }
        }

        return FeedItemsPage(items, hasMore, seed)
    }
}
