package com.galdanor.eld

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The host's part of Play services' location (its fused provider and location settings check),
 * which can't run under Robolectric: as the fused provider does on a phone, the client passes on
 * the positions of the phone's GPS (the system's LocationManager, where a try or test sets the
 * phone's position) to the callbacks that request updates, and the settings check succeeds while
 * GPS is on. Named in robolectric.properties.
 */
@Implements(LocationServices::class)
class HostLocation {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(LocationManager::class.java)
            val listeners = HashMap<LocationCallback, LocationListener>()
            return client(FusedLocationProviderClient::class.java) { name, args ->
                when {
                    name == "requestLocationUpdates" && args[1] is LocationCallback -> {
                        val callback = args[1] as LocationCallback
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf<Location>(it))) }
                        listeners.put(callback, listener)?.let { manager.removeUpdates(it) }
                        val looper = args[2] as Looper? ?: Looper.getMainLooper()
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, (args[0] as LocationRequest).intervalMillis, 0f, listener, looper)
                        Tasks.forResult(null)
                    }
                    name == "removeLocationUpdates" && args[0] is LocationCallback -> {
                        listeners.remove(args[0])?.let { manager.removeUpdates(it) }
                        Tasks.forResult(null)
                    }
                    else -> throw UnsupportedOperationException(name)
                }
            }
        }

        @JvmStatic
        @Implementation
        fun getSettingsClient(context: Context): SettingsClient =
            client(SettingsClient::class.java) { name, _ ->
                if (name != "checkLocationSettings") throw UnsupportedOperationException(name)
                if (context.getSystemService(LocationManager::class.java).isProviderEnabled(LocationManager.GPS_PROVIDER)) Tasks.forResult(null)
                else Tasks.forException(ApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED)))
            }

        private fun <T> client(type: Class<T>, call: (String, Array<Any?>) -> Any?): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> call(method.name, args ?: arrayOf()) })
    }
}
