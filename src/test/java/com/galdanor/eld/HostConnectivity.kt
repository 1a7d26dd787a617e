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

    @Implementation
    override fun requestNetwork(request: NetworkRequest, callback: NetworkCallback) {
        super.requestNetwork(request, callback)
        val network = activeNetwork ?: return
        val capabilities = getNetworkCapabilities(network) ?: return
        val satisfied = intArrayOf(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_WIFI)
            .any { request.hasTransport(it) && capabilities.hasTransport(it) }
        if (satisfied && activeNetworkInfo?.isConnected == true) {
            Handler(Looper.getMainLooper()).post { callback.onAvailable(network) }
        }
    }
}
