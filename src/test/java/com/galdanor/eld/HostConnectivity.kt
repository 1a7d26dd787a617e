package com.galdanor.eld

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager

/**
 * The host's part of the phone's connectivity service: as Android does, a network request that the
 * connected active network satisfies is told that network is available once it is made. Robolectric's
 * own connectivity service only records the request. Named in robolectric.properties.
 */
@Implements(ConnectivityManager::class)
class HostConnectivity : ShadowConnectivityManager() {
    private val requests = HashMap<NetworkCallback, NetworkRequest>()

    @Implementation
    override fun requestNetwork(request: NetworkRequest, callback: NetworkCallback) {
        super.requestNetwork(request, callback)
        requests[callback] = request
        val network = activeNetwork ?: return
        val capabilities = getNetworkCapabilities(network) ?: return
        val satisfied = intArrayOf(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI)
            .any { request.hasTransport(it) && capabilities.hasTransport(it) }
        if (satisfied && activeNetworkInfo?.isConnected == true) {
            Handler(Looper.getMainLooper()).post { callback.onAvailable(network) }
        }
    }

    /**
     * The phone joins a Wi-Fi network (the ELD device's, in the system's Wi-Fi settings): as Android
     * does, the requests for Wi-Fi are told that network is available.
     */
    fun joinWifi() {
        val wifi = allNetworks.first { getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true }
        requests.filterValues { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }.keys
            .forEach { Handler(Looper.getMainLooper()).post { it.onAvailable(wifi) } }
    }
}
