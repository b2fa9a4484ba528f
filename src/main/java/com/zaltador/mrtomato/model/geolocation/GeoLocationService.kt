/*
 * Keeps track of device location fixes and turns coordinates or typed text into addresses through
 * the platform Geocoder. Subscribers sit in a copy-on-write set. The first subscription registers
 * one shared LocationListener with each enabled GPS or network provider on the main looper, and
 * removing the last subscriber unregisters it. Every fix, whether cached or live, passes through
 * toEntity, which also stores it in currentLatitude and currentLongitude. The three geocoding
 * methods wrap blocking Geocoder calls in Observable.fromCallable, so they run on the caller's
 * subscribe scheduler, and a thrown exception arrives as onError.
 */
package com.zaltador.mrtomato.model.geolocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.ui.security.geosecurity.entity.PlaceViewEntity
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Tracks the device location while anyone is subscribed (the last fix is also sent as the
 * geo_location header) and resolves addresses through the platform Geocoder.
 */
class GeoLocationService(context: Context) {

    /**
     * Live fixes arrive on the main thread, because updates are requested on the main looper; the
     * cached fix is delivered on the thread that calls subscribeToLocationChanges.
     */
    interface OnLocationListener {
        fun onLocationChanged(location: LocationEntity?)
        fun onFailedToGetLocationUpdates(throwable: Throwable)
    }

    /**
     * Keeps the query next to its results, so results can be matched to the text that produced
     * them.
     */
    class PlacesPredictions(val query: String, val data: List<PlaceViewEntity>)

    private val appContext = context.applicationContext
    /**
     * Null when the system offers no location service; subscribing then reports a failure instead
     * of throwing.
     */
    private val locationManager = appContext.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
    /**
     * Copy-on-write, so onNewLocation can iterate while listeners are added or removed during
     * delivery.
     */
    private val listeners = CopyOnWriteArraySet<OnLocationListener>()
    /**
     * Keeps locationListener from being registered twice; it is set only after every provider has
     * been registered.
     */
    private var isRequestingUpdates = false

    /**
     * Stays 0.0 until the first fix; volatile because it is written from location callbacks and
     * may be read from other threads.
     */
    @Volatile
    var currentLatitude: Double = 0.0
        private set

    @Volatile
    var currentLongitude: Double = 0.0
        private set

    /**
     * One instance serves every provider, so a single removeUpdates call stops all registrations
     * at once.
     */
    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            onNewLocation(location)
        }
    }

    /**
     * The listener gets the last known fix at once (if any) and every later one until it
     * unsubscribes; it is told when updates cannot be had (no permission, location off).
     */
    @SuppressLint("MissingPermission")
    fun subscribeToLocationChanges(listener: OnLocationListener) {
        // The listener is added before the checks, so one that was told of a failure stays in the
        // set until it unsubscribes, and it still gets live fixes started by another subscriber.
        listeners.add(listener)
        val manager = locationManager
        if (manager == null) {
            listener.onFailedToGetLocationUpdates(IllegalStateException("No location service"))
            return
        }
        try {
            // getProviders(true) returns only enabled providers; the filter keeps GPS and network
            // and drops the rest, such as passive.
            val providers = manager.getProviders(true)
                .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
            if (providers.isEmpty()) {
                listener.onFailedToGetLocationUpdates(IllegalStateException("Location services are disabled"))
                return
            }
            // Picks the newest cached fix across providers: GPS at time 1000 and network at time
            // 5000 gives the network fix. It goes only to this listener.
            providers.mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?.let { listener.onLocationChanged(it.toEntity()) }
            // A later subscriber skips registration but still got the cached fix above.
            if (!isRequestingUpdates) {
                providers.forEach {
                    manager.requestLocationUpdates(it, UPDATE_INTERVAL_MS, UPDATE_DISTANCE_M, locationListener, Looper.getMainLooper())
                }
                isRequestingUpdates = true
            }
        } catch (e: SecurityException) {
            // Raised when location permission is missing, from either getLastKnownLocation or
            // requestLocationUpdates.
            listener.onFailedToGetLocationUpdates(e)
        }
    }

    fun unsubscribeFromLocationChanges(listener: OnLocationListener) {
        listeners.remove(listener)
        // Updates stop only when the last listener leaves.
        if (listeners.isEmpty() && isRequestingUpdates) {
            locationManager?.removeUpdates(locationListener)
            isRequestingUpdates = false
        }
    }

    /**
     * Asks for a single reverse-geocoding result. No match gives an empty Optional, and the name
     * comes from toName.
     */
    fun getAddressByCoordinates(latitude: Double, longitude: Double, locale: Locale): Observable<Optional<LocationAddress>> =
        Observable.fromCallable {
            @Suppress("DEPRECATION")
            val address = Geocoder(appContext, locale).getFromLocation(latitude, longitude, 1)?.firstOrNull()
            Optional(address?.let { LocationAddress(it.toName(), LocationEntity(latitude, longitude)) })
        }

    /**
     * Addresses matching the typed text; placeId carries the found coordinates as "lat,lng".
     */
    fun getPlacesPredictions(query: String): Observable<PlacesPredictions> =
        Observable.fromCallable {
            @Suppress("DEPRECATION")
            val addresses = if (query.isBlank()) emptyList() else
                Geocoder(appContext).getFromLocationName(query, MAX_PREDICTIONS).orEmpty()
            // placeId encodes the coordinates, so 52.5 and 13.4 become "52.5,13.4", which
            // getAddressByPlaceId parses back. The title falls back to the first address line, and
            // the subtitle joins the non-null locality, region and country.
            PlacesPredictions(query, addresses.map { address ->
                PlaceViewEntity(
                    "${address.latitude},${address.longitude}",
                    address.featureName ?: address.getAddressLine(0).orEmpty(),
                    listOfNotNull(address.locality, address.adminArea, address.countryName).joinToString(", ")
                )
            })
        }

    fun getAddressByPlaceId(placeId: String, addressName: String, locale: Locale): Observable<Optional<LocationAddress>> =
        Observable.fromCallable {
            // "52.5,13.4" parses to two numbers. A part that is not a number is dropped, so
            // "52.5,abc" leaves one number and falls through to geocoding addressName.
            val coordinates = placeId.split(',').mapNotNull { it.trim().toDoubleOrNull() }
            val location = if (coordinates.size == 2) {
                LocationEntity(coordinates[0], coordinates[1])
            } else {
                @Suppress("DEPRECATION")
                Geocoder(appContext, locale).getFromLocationName(addressName, 1)?.firstOrNull()
                    ?.let { LocationEntity(it.latitude, it.longitude) }
            }
            // Empty when neither parsing nor geocoding produced coordinates.
            Optional(location?.let { LocationAddress(addressName, it) })
        }

    /**
     * Runs on the main looper; each listener receives the same entity.
     */
    private fun onNewLocation(location: Location) {
        val entity = location.toEntity()
        listeners.forEach { it.onLocationChanged(entity) }
    }

    /**
     * Also remembers the fix as the current position.
     */
    private fun Location.toEntity(): LocationEntity {
        // Side effect: the cached fix handed to a new subscriber also becomes the current
        // position.
        currentLatitude = latitude
        currentLongitude = longitude
        return LocationEntity(latitude, longitude)
    }

    /**
     * Prefers the first address line; otherwise joins the non-null street, city and country with
     * commas.
     */
    private fun Address.toName(): String =
        getAddressLine(0) ?: listOfNotNull(thoroughfare, locality, countryName).joinToString(", ")

    companion object {
        // Fixes are requested no more often than every 10 s and 10 m of movement.
        private const val UPDATE_INTERVAL_MS = 10_000L
        private const val UPDATE_DISTANCE_M = 10f
        // Caps how many addresses one query returns.
        private const val MAX_PREDICTIONS = 5
    }
}
