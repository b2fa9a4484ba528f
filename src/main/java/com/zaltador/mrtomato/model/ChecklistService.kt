/*
 * Caches checklists and checklist statistics fetched through NetworkService, and exposes each
 * remote call as an RxJava Observable whose map step keeps the in-memory lists in step with the
 * server's answer. Each request passes through networkService.process, and the mapping then reads
 * the result's optional value. The two upsert methods build their multipart form inside
 * fromCallable, so the form is assembled only on subscription. They send it in flatMap and remove
 * the temporary media URIs on both success and error. The statistics cache is filled by
 * updateChecklistStatisticsItems and only patched by approval updates, so an approval change
 * reaches the cache only after statistics have been loaded.
 */
package com.zaltador.mrtomato.model

import android.net.Uri

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.checklist.Checklist
import com.zaltador.mrtomato.api.dao.checklist.ChecklistSession
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatistic
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticsInputFilter
import com.zaltador.mrtomato.api.dao.checklist.UpdateApprovalStatusObject
import com.zaltador.mrtomato.api.dao.permissions.ObjectPermission
import com.zaltador.mrtomato.api.dao.permissions.out.RolePermission
import com.zaltador.mrtomato.utils.toMultipartFormDataRequestBody
import com.zaltador.mrtomato.utils.Utils

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChecklistService(private val networkService: NetworkService) {

    /**
     * Public cache shared with callers: updateChecklistItems replaces it wholesale, upsert and
     * delete edit single entries, and getChecklistItem reads it before going to the network.
     */
    val checklists = mutableListOf<Checklist>()
    private val statisticsItems = mutableListOf<ChecklistStatistic>()
    /**
     * Holds the filters that came back with the last successful statistics load; a later failed
     * load leaves the previous value in place.
     */
    private var statisticsItemsFilters: ChecklistStatisticsInputFilter? = null

    /**
     * The ids go to getCheckLists unchanged, so the default empty list is whatever the server
     * makes of no ids. The cache is replaced only when the response carries items; otherwise it
     * keeps its old contents and an empty Optional is emitted.
     */
    fun updateChecklistItems(ids: List<Int> = listOf()): Observable<Optional<List<Checklist>>> =
        networkService.api.getCheckLists(ids)
            .let { networkService.process(it) }
            .map {
                it.optional.value?.items?.let { list ->
                    checklists.clear()
                    checklists.addAll(list)
                    // Emits a snapshot copy, so later cache edits by upsert or delete do not
                    // change a list a subscriber already holds.
                    return@map Optional.from(checklists.toList())
                }
                return@map Optional<List<Checklist>>(null)
            }

    /**
     * Cache-first lookup: the cache is searched at subscription time, and only a miss triggers a
     * fetch of that one id. The first returned item is emitted but not stored in the cache.
     */
    fun getChecklistItem(id: Int) =
        Observable.fromCallable {
            return@fromCallable Optional(checklists.find { it.id == id })
        }.switchMap {
            if (it.value != null)
                return@switchMap Observable.just(it)
            else
                return@switchMap networkService.api.getCheckLists(listOf(id))
                    .let { networkService.process(it) }
                    .map { result ->
                        return@map Optional(
                            result.optional.value?.items?.getOrNull(0)
                        )
                    }
        }

    /**
     * mediaUris is keyed by step index, not by step id. For example, {1: uri} gives step 1 a
     * Steps[1].NewMediaFile upload, while step 0 still sends its existing MediaFile fields.
     */
    fun upsetChecklistItem(checkList: Checklist, mediaUris: Map<Int, Uri>) =
        Observable.fromCallable {
            val parts = mutableListOf<MultipartBody.Part>()
            val bodies = mutableMapOf<String, RequestBody>()
            bodies["Id"] = "${checkList.id}".toMultipartFormDataRequestBody()
            bodies["Name"] = "${checkList.name.orEmpty()}".toMultipartFormDataRequestBody()
            bodies["RepeatType"] = "${checkList.repeatType}".toMultipartFormDataRequestBody()
            checkList.restaurantIds?.let { list ->
                list.forEachIndexed { index, it ->
                    bodies["RestaurantIds[$index].Id"] =
                        "${it.id}".toMultipartFormDataRequestBody()
                    bodies["RestaurantIds[$index].Name"] =
                        "${it.name}".toMultipartFormDataRequestBody()
                }
            }
            checkList.steps?.let { list ->
                list.forEachIndexed { index, it ->
                    bodies["Steps[$index].Id"] = "${it.id}".toMultipartFormDataRequestBody()
                    bodies["Steps[$index].Name"] =
                        "${it.name.orEmpty()}".toMultipartFormDataRequestBody()
                    bodies["Steps[$index].Description"] =
                        "${it.description.orEmpty()}".toMultipartFormDataRequestBody()
                    // A new upload and the existing MediaFile fields are mutually exclusive per
                    // step: a URI at this index suppresses the old file's fields entirely.
                    if (mediaUris[index] != null) {
                        // The URI path decides between video and image preparation. A null part is
                        // skipped without error, so that step then carries neither a new file nor
                        // its old MediaFile fields.
                        if (Utils.isVideoFile(mediaUris[index]!!.path)) {
                            val part = networkService.prepareBodyForVideo(
                                mediaUris[index]!!,
                                "Steps[$index].NewMediaFile"
                            )
                            if (part != null) parts.add(part)
                        } else {
                            val part = networkService.prepareBodyForImage(
                                mediaUris[index]!!,
                                "Steps[$index].NewMediaFile"
                            )
                            if (part != null) parts.add(part)
                        }
                    } else
                        it.mediaFile?.let { file ->
                            bodies["Steps[$index].MediaFile.Id"] =
                                "${file.id}".toMultipartFormDataRequestBody()
                            bodies["Steps[$index].MediaFile.FileName"] =
                                "${file.fileName.orEmpty()}".toMultipartFormDataRequestBody()
                            bodies["Steps[$index].MediaFile.MimeType"] =
                                "${file.mimeType.orEmpty()}".toMultipartFormDataRequestBody()
                            bodies["Steps[$index].MediaFile.Description"] =
                                "${file.description.orEmpty()}".toMultipartFormDataRequestBody()
                        }
                }
            }
            // Entries whose objectPermission is null are skipped but still consume their index, so
            // items [A, null, C] produce keys with [0] and [2] only. Null fields inside an entry
            // are sent as the text "null".
            checkList.rolesPermissions?.let { roles ->
                roles.items?.forEachIndexed { index: Int, rolesPermissionsInner: RolePermission ->
                    rolesPermissionsInner.objectPermission?.let { it: ObjectPermission? ->
                        bodies["rolesPermissions.items[$index].objectPermission.objectId"] =
                            "${it?.objectId}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.id"] =
                            "${it?.id}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.roleId"] =
                            "${it?.roleId}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.permissionType"] =
                            "${it?.permissionType}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.canRead"] =
                            "${it?.canRead}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.canWrite"] =
                            "${it?.canWrite}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.canExecute"] =
                            "${it?.canExecute}".toMultipartFormDataRequestBody()
                        bodies["rolesPermissions.items[$index].objectPermission.canApproveChecklist"] =
                            "${it?.canApproveChecklist}".toMultipartFormDataRequestBody()
                    }
                }
            }
            // The pair hands the text fields and the file parts to flatMap, where both go to
            // upsertChecklist.
            return@fromCallable Pair(bodies, parts)
        }.flatMap {
            networkService.api.upsertChecklist(it.first, it.second)
                .let { request ->
                    networkService.process(request)
                }
        }.doOnError { networkService.removeTempUris(mediaUris.values.toList()) }.map {
            // This runs when the request emits; on an error doOnError removes the temporary files.
            networkService.removeTempUris(mediaUris.values.toList())
            // The cache entry is matched by the id of the checklist that was sent, not the
            // returned one. A checklist not yet in the cache, such as a new one, is appended to
            // the end.
            it.optional.value?.let { new ->
                val idx = checklists.indexOfFirst { it.id == checkList.id }
                if (idx >= 0)
                    checklists[idx] = new
                else
                    checklists.add(new)
            }
            return@map it.optional
        }

    /**
     * The cache entry is removed only when the server reports success; the emitted Optional
     * carries that success flag either way.
     */
    fun deleteChecklistItem(id: Int) =
        networkService.api.deleteCheckLists(id)
            .let { networkService.process(it) }
            .map {
                if (it.isSuccess) {
                    val idx = checklists.indexOfFirst { item -> item.id == id }
                    if (idx >= 0) checklists.removeAt(idx)
                }
                return@map Optional(it.isSuccess)
            }

    /**
     * Every file goes under the same field name NewMediaFiles, so the server receives them as one
     * collection. A null mediaUris sends no file parts and passes null on to removeTempUris.
     */
    fun upsertChecklistSession(checklistSession: ChecklistSession, mediaUris: List<Uri>?) =
        Observable.fromCallable {
            val bodies = mutableMapOf<String, RequestBody>()
            bodies["ChecklistId"] = "${checklistSession.checklistId}".toMultipartFormDataRequestBody()
            bodies["Status"] = "${checklistSession.status}".toMultipartFormDataRequestBody()
            bodies["Comment"] = "${checklistSession.comment.orEmpty()}".toMultipartFormDataRequestBody()
            // Steps are indexed in list order, so the server sees them in the same order as
            // checklistSession.steps.
            checklistSession.steps.forEachIndexed { index: Int, item: ChecklistSession.Step ->
                bodies["Steps[$index].StepId"] = "${item.stepId}".toMultipartFormDataRequestBody()
                bodies["Steps[$index].TimestampUnixUtcMs"] = "${item.timestampUnixUtcMs}".toMultipartFormDataRequestBody()
            }

            val parts = mutableListOf<MultipartBody.Part>()
            mediaUris?.forEach {
                if (Utils.isVideoFile(it.path)) {
                    val part = networkService.prepareBodyForVideo(
                        it,
                        "NewMediaFiles"
                    )
                    if (part != null) parts.add(part)
                } else {
                    val part = networkService.prepareBodyForImage(
                        it,
                        "NewMediaFiles"
                    )
                    if (part != null) parts.add(part)
                }
            }

            return@fromCallable Pair(bodies, parts)
        }.flatMap {
            networkService.api.upsertChecklistSession(it.first, it.second)
                .let { request ->
                    networkService.process(request)
                }
        }.doOnError { networkService.removeTempUris(mediaUris) }.map {
            networkService.removeTempUris(mediaUris)
            return@map it.optional
        }

    /**
     * Pure pass-through: these statistics are emitted but never written into statisticsItems.
     */
    fun getChecklistStatisticsItemsBySessionIds(sessionIds: List<String>) =
        networkService.api.getCheckListsStatisticsBySessionIds(sessionIds)
            .let { networkService.process(it) }
            .map {
                return@map it.optional
            }

    /**
     * The cache is cleared before the result is checked, so a failed or empty response leaves
     * statisticsItems empty, unlike updateChecklistItems, which keeps old data.
     */
    fun updateChecklistStatisticsItems(filter: ChecklistStatisticOutFilter) =
        networkService.api.getCheckListsStatistics(filter)
            .let { networkService.process(it) }
            .map {
                statisticsItems.clear()
                it.optional.value?.let { obj ->
                    statisticsItems.addAll(obj.items)
                    statisticsItemsFilters = obj.filters
                }
                return@map it.optional
            }

    /**
     * Replaces the statistic with the same sessionId with the server's updated copy. A session not
     * in the cache is not added, though the result is still emitted.
     */
    fun updateChecklistSessionApprovalStatus(statusObject: UpdateApprovalStatusObject) =
        networkService.api.updateChecklistSessionApprovalStatus(statusObject)
            .let { networkService.process(it) }
            .map {
                it.optional.value?.let { new ->
                    val idx = statisticsItems.indexOfFirst { it.sessionId == new.sessionId }
                    if (idx >= 0)
                        statisticsItems[idx] = new
                }
                return@map it.optional
            }

    /**
     * Emits only the filters and leaves statisticsItemsFilters and statisticsItems untouched.
     */
    fun updateChecklistStatisticsFilters(filter: ChecklistStatisticOutFilter) =
        networkService.api.getCheckListsStatisticsFilters(filter)
            .let { networkService.process(it) }
            .map {
                return@map Optional(it.optional.value?.filters)
            }
}
