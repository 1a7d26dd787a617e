/*
 * Turns NetworkMonitor callbacks into a stream of state strings, and passes availability and Wi-Fi
 * network queries through to that monitor. Callbacks arrive only after start() registers them, and
 * the subject replays the latest state to each new subscriber.
 */
package com.galdanor.eld.state

import app.network.NetworkMonitor
import android.content.Context
import android.net.Network
import com.galdanor.common.utils.OptionalValue
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class NetworkStateMonitor(private val context: Context) : NetworkStateSource, NetworkMonitor.OnNetworkChangeListener {

    /**
     * Created without an initial value, so a subscriber that arrives before the first callback
     * receives nothing until a change is reported.
     */
    private val networkSubject: BehaviorSubject<String> = BehaviorSubject.create()
    private val connectivityMonitor: NetworkMonitor = NetworkMonitor(this)
    private var started = false

    override fun getNetworkStates(): BehaviorSubject<String> {
        return networkSubject
    }

    override fun isNetworkAvailable(): Boolean {
        return connectivityMonitor.isInternetAvailable
    }

    override fun onInternetNetworkChanged(network: Network?) {
        getNetworkStates().onNext(if (network != null) "NetworkState.INTERNET_AVAILABLE" else "NetworkState.INTERNET_UNAVAILABLE")
    }

    override fun getActiveNetwork(): Observable<OptionalValue<Network>> {
        return connectivityMonitor.observeWifiNetwork()
    }

    override fun start() {
        // The started flag means only the first call registers callbacks; later calls do nothing.
        if (!started) {
            started = true
            connectivityMonitor.registerNetworkCallbacks(context)
        }
    }
}
