/*
 * Wraps the scheduling endpoints of NetworkService as Observables that emit Optional payloads, and
 * keeps an onboarding flag in shared preferences. Each network method hands an api call to
 * networkService.process and maps the response either to its optional payload or, for deleting
 * shifts and sending change requests, to an Optional of its success flag. Only getDashboard keeps
 * state: each dashboard response it maps overwrites schedulingUserShifts. The two onboarding
 * methods read and write one boolean key in a private preferences file.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.dao.scheduling.SchedulingUserShifts
import com.zaltador.mrtomato.api.dao.scheduling.ShiftItem
import com.zaltador.mrtomato.api.dao.scheduling.ShiftRequest
import com.zaltador.mrtomato.api.dao.scheduling.UserSchedule
import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityDashboard
import io.reactivex.Observable

class SchedulingService(private val networkService: NetworkService) {

    /**
     * Last dashboard payload mapped by getDashboard; null before the first response and after a
     * response whose optional holds no value.
     */
    var schedulingUserShifts: SchedulingUserShifts? = null

    fun getDashboard(restaurantId: Int, startDateUnixTimeMs: Long, endDateUnixTimeMs: Long): Observable<Optional<SchedulingUserShifts>> {
        return networkService.process(networkService.api.GetSchedulingDashboard(restaurantId, startDateUnixTimeMs, endDateUnixTimeMs))
                .map {
                    // The cache is written inside map, so it changes only when the returned
                    // Observable is subscribed and a response reaches this step.
                    schedulingUserShifts = it.optional.value
                    it.optional
                }
    }

    fun getScheduleForEmployee(userId: Int, startDateUnixTimeMs: Long): Observable<Optional<UserSchedule>> {
        return networkService.process(networkService.api.GetSchedulingForOneEmployee(userId, startDateUnixTimeMs))
                .map {
                    it.optional
                }
    }

    fun addShift(shift: ShiftItem) : Observable<Optional<ShiftItem>> {
        return networkService.process(networkService.api.AddShift(shift))
                .map {
                    it.optional
                }
    }

    fun editGeneralShiftForOneEmployee(shift: ShiftItem) : Observable<Optional<ShiftItem>> {
        return networkService.process(networkService.api.EditGeneralShiftForOneEmployee(shift))
            .map {
                it.optional
            }
    }

    fun editDailyShiftForOneEmployee(shift: ShiftItem) : Observable<Optional<ShiftItem>> {
        return networkService.process(networkService.api.EditDailyShiftForOneEmployee(shift))
            .map {
                it.optional
            }
    }

    fun deleteShift(userId: Int, shiftId: String, date: Long): Observable<Optional<Boolean>> {
        // Only shiftId and date go into the api call; userId is not passed on.
        return networkService.process(networkService.api.DeleteShift(shiftId, date))
                .map {
                    it.isSuccess
                    // Callers receive the success flag itself, true or false, instead of a server
                    // payload.
                    Optional(it.isSuccess)
                }
    }

    fun sendShiftChangeRequest(shiftRequest: ShiftRequest): Observable<Optional<Boolean>> {
        return networkService.process(networkService.api.SendChangeShiftRequest(shiftRequest))
                .map {
                    Optional(it.isSuccess)
                }
    }

    /**
     * Returns false when the flag has never been written.
     */
    fun isOnBoardingViewed(): Boolean {
        val sharedPreferences = TomatoApp.getInstance().getSharedPreferences("SchedulingServicePrefs", Context.MODE_PRIVATE)
        return sharedPreferences.getBoolean("isOnBoardingViewed", false)
    }

    fun markOnBoardingViewed(viewed: Boolean) {
        val sharedPreferences = TomatoApp.getInstance().getSharedPreferences("SchedulingServicePrefs", Context.MODE_PRIVATE)
        val sharedPreferencesEditor = sharedPreferences.edit()
        sharedPreferencesEditor.putBoolean("isOnBoardingViewed", viewed)
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later isOnBoardingViewed call sees the new value right away.
        sharedPreferencesEditor.apply()
    }

    fun getUserAvailabilityDashboard(userId: Int, startDateUnixTimeMs: Long, endDateUnixTimeMs: Long): Observable<Optional<AvailabilityDashboard>> {
        return networkService.process(networkService.api.getUserAvailabilityDashboard(userId, startDateUnixTimeMs, endDateUnixTimeMs))
                .map {
                    it.optional
                }
    }

    fun getDayAvailabilityDashboard(restaurantIds: List<Int>, dateUnixTimeMs: Long): Observable<Optional<AvailabilityDashboard>> {
        // All restaurant ids go into one request for the single given day.
        return networkService.process(networkService.api.getDayAvailabilityDashboard(restaurantIds, dateUnixTimeMs))
                .map {
                    it.optional
                }
    }

    fun upsertAvailability(availabilityDashboard: AvailabilityDashboard): Observable<Optional<AvailabilityDashboard>> {
        // The whole dashboard is sent, and the emitted value is the server's optional payload, not
        // the dashboard passed in.
        return networkService.process(networkService.api.upsertAvailability(availabilityDashboard))
                .map {
                    it.optional
                }
    }
}
