/*
 * Wraps the certification calls of NetworkService in RxJava observables and keeps an in-memory
 * list of certifications that those calls refresh. updateCertificationItems replaces the whole
 * cache. Save and delete adjust single entries when they succeed. getCertificationItem answers
 * from the cache before falling back to the network, so calling updateCertificationItems first
 * lets lookups skip a request. Categories are fetched but never cached.
 */
package com.zaltador.mrtomato.model

import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoryItem
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits

import io.reactivex.Observable

import kotlin.random.Random

class CertificationService(private val networkService: NetworkService) {
    private val certificationItems: MutableList<CertificationItem> = mutableListOf()
    /**
     * Next id handed out by saveInMockItem to items not yet cached; it is post-incremented, so ids
     * count up from 0.
     */
    private var lastId = 0

    fun updateCertificationItems(): Observable<Optional<List<CertificationItem>>> {
        return networkService
            .process(networkService.api.GetCertifications())
            .map { response ->
                //prepare real data
                val items: MutableList<CertificationItem> = mutableListOf()
                // A missing body or a null items list leaves the list empty, so the cache is
                // cleared and an empty list is emitted.
                response.optional.value?.items?.let { items.addAll(it) }
                certificationItems.clear()
                certificationItems.addAll(items)

                Optional(items)
            }
    }

    fun getCertificationItem(id: Int): Observable<Optional<CertificationItem?>> {
        // A cache hit returns at once without a request. A miss, including when the cache was
        // never filled, asks the server by id, and that result is not stored.
        certificationItems.firstOrNull { id == it.id }?.let {
            return Observable.just(Optional(it))
        }

        return networkService
            .process(networkService.api.getCertificationById(id))
            .map { response ->
                //prepare real data
                Optional(response.optional.value)
            }
    }

    /**
     * When the response carries a saved item, any cached entry with the same id is removed before
     * the item is added, so saving an existing item replaces it rather than duplicating its id. A
     * null body leaves the cache unchanged.
     */
    fun saveCertificationItem(item: CertificationItem): Observable<Optional<CertificationItem?>> {
        return networkService
            .process(networkService.api.SaveCertification(item))
            .map {
                //prepare real data
                it.optional.value?.let { it1 ->
                    certificationItems.removeAll { cached -> cached.id == it1.id }
                    certificationItems.add(it1)
                }

                Optional(it.optional.value)
            }
    }

    /**
     * The cached entry is removed by the passed object, not by id, so the removal depends on how
     * CertificationItem compares for equality.
     */
    fun deleteCertificationItem(item: CertificationItem): Observable<Optional<Boolean>> {
        return networkService
            .process(networkService.api.DeleteCertification(item.id))
            .map {
                // Removes the item from the cache only when isSuccess is true.
                if (it.isSuccess == true) certificationItems.remove(item)
                Optional.from(it.isSuccess)
            }
    }

    fun updateCertificationCategoriesItems(): Observable<Optional<List<CertificationCategoryItem>>> {
        return networkService
            .process(networkService.api.GetCertificationCategories())
            .map { response ->
                val categories: MutableList<CertificationCategoryItem> = mutableListOf()
                response.optional.value?.items?.let { categories.addAll(it) }
                Optional(categories)
            }
    }

    /**
     * Upserts into the cache, mutating the given item. An existing id is replaced in place;
     * otherwise the item takes the next lastId and is appended. isActive then follows id parity,
     * e.g. id 3 gives true and id 4 gives false.
     */
    private fun saveInMockItem(item: CertificationItem): CertificationItem {
        certificationItems.indexOfFirst { it.id == item.id }.let {
            if (it >= 0) {
                certificationItems[it] = item
            } else {
                certificationItems.add(item.apply { id = lastId++ })
            }
        }
        item.apply { isActive = item.id % 2 != 0 }
        return item
    }

    /**
     * Builds 34 categories with ids 0..33, each with a random value in 1..3 (nextInt excludes its
     * upper bound) and true for even ids. The list is rebuilt on every call.
     */
    private fun getMockCategoryItemsItems(): List<CertificationCategoryItem> {
        val items: MutableList<CertificationCategoryItem> = mutableListOf()

        if (items.isEmpty()) {
            for (i in 0..33) {
                items.add(
                    CertificationCategoryItem(
                        i, "test item  $i", Random.nextInt(1, 4), i % 2 == 0, QuizLimits()
                    )
                )
            }
        }

        return items.toList()
    }
}
