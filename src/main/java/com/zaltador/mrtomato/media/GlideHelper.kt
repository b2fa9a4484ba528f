/*
 * Prefetches sized images into Glide's disk cache in the background and reports how many were
 * fetched. Each item is first checked against the cache only. Items not found there are downloaded
 * with full disk caching, and the resulting count is emitted once when all are done.
 */
package com.zaltador.mrtomato.media

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestOptions
import com.zaltador.mrtomato.TomatoApp
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class GlideHelper {

    /**
     * preachImages spreads the list over five parallel rails on the io scheduler. The count
     * includes every item that reached loadItem, failed downloads too, because loadItem always
     * emits its item. With ten items of which three are cached, it emits 7.
     */
    companion object {

        /**
         * Метод загружатель картинки по соответствующему ссылке в кеш.
         */
        @Synchronized
        fun preachImages(
            list: List<MediaUtil.ImageFileWithSize>
        ): Observable<Long> = Flowable.fromIterable(list)
            .parallel(5)
            .runOn(Schedulers.io())
            .flatMap { item ->
                isItemInCache(item)
                    .filter { mediaItem -> !mediaItem.isLoaded }
                    .toFlowable()
            }
            .flatMap { item ->
                loadItem(item).toFlowable()
            }
            .sequential()
            .count()
            .toObservable()

        /**
         * Because of onlyRetrieveFromCache, a cache miss makes get() throw, and the item is marked
         * not loaded and passed on for download. get() blocks the io thread until Glide answers.
         * The isLoaded flag is written on the caller's item itself.
         */
        @Synchronized
        private fun isItemInCache(imageItem: MediaUtil.ImageFileWithSize): Single<MediaUtil.ImageFileWithSize> {
            return Single.create { emitter ->
                try {
                    val futureTarget: FutureTarget<File> = GlideApp.with(TomatoApp.getInstance())
                        .load(MediaUtil.getSizedMediaItemUrl(imageItem.fileName, imageItem.width, imageItem.height))
                        .apply(RequestOptions().onlyRetrieveFromCache(true))
                        .downloadOnlyRequest
                        .submit()
                    val file: File? = futureTarget.get()
                    imageItem.isLoaded = file != null && file.exists()
                } catch (exception: Exception) {
                    imageItem.isLoaded = false
                }
                // The item is always emitted as a success and never as an error, unless the
                // subscriber has already disposed.
                if (!emitter.isDisposed) {
                    emitter.onSuccess(imageItem)
                }
            }
        }

        @Synchronized
        private fun loadItem(imageItem: MediaUtil.ImageFileWithSize): Single<MediaUtil.ImageFileWithSize> {
            return Single.create { emitter ->
                try {
                    // DiskCacheStrategy.ALL keeps the downloaded file on disk, so later cache-only
                    // checks find it.
                    val futureTarget: FutureTarget<File> = GlideApp.with(TomatoApp.getInstance()).load(
                        MediaUtil.getSizedMediaItemUrl(imageItem.fileName, imageItem.width, imageItem.height)
                    ).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).downloadOnlyRequest.submit()
                    val file: File? = futureTarget.get()
                    imageItem.isLoaded = file != null && file.exists()
                } catch (exception: Exception) {
                    imageItem.isLoaded = false
                }
                if (!emitter.isDisposed) {
                    emitter.onSuccess(imageItem)
                }
            }
        }

    }

}
