/*
 * Tracks cellular and Wi-Fi networks through ConnectivityManager callbacks and picks one as the
 * process-wide internet network. registerNetworkCallbacks must run first, because it sets the
 * lateinit connectivityManager that the helpers read. Wi-Fi becomes the internet network only
 * after a background lookup through it succeeds. Cellular is bound when it appears while the
 * current network is not Wi-Fi, and it is the fallback when the bound Wi-Fi is lost. Each binding
 * change rebinds the process and notifies the listener, and Wi-Fi changes are pushed into
 * BehaviorSubjects.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import com.galdanor.appcomponents.network.WiFiState
import com.galdanor.common.utils.OptionalValue
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.net.UnknownHostException
import logging.Logger

class NetworkMonitor(private val listener: OnNetworkChangeListener) {

	private lateinit var connectivityManager: ConnectivityManager
	/**
	 * Network the process is currently bound to; null means none, which is what
	 * isInternetAvailable reports.
	 */
	private var internetNetwork: Network? = null
	private var cellularNetwork: Network? = null
	/**
	 * Starts empty so subscribers to observeWifiNetwork get a current value at once.
	 */
	private val wifiNetworks: BehaviorSubject<OptionalValue<Network>> =
		BehaviorSubject.createDefault(OptionalValue.empty<Network>())
	/**
	 * Starts disposed so the first disposeCheckSubscription call does nothing.
	 */
	private var checkDisposable: Disposable = Disposables.disposed()
	private val wifiState = BehaviorSubject.createDefault(WiFiState.NOT_CONNECTED)
	/**
	 * The blocking check, with its one-second sleeps, runs here and not on the callback thread.
	 */
	private val scheduler: Scheduler = Schedulers.newThread()

	val isInternetAvailable: Boolean
		get() = internetNetwork != null

	private val cellularCallback: NetworkCallback = object : NetworkCallback() {
		override fun onAvailable(network: Network) {
			Logger.log(TAG, "Cellular network onAvailable: %s %s", network, describeNetworkTransports(network))
			// Kept even when not bound, so a later Wi-Fi loss can fall back to it.
			cellularNetwork = network
			// Cellular is only used while the current internet network is not Wi-Fi
			if (!hasWifiTransportCapability(internetNetwork) && network != internetNetwork) {
				bindInternetNetwork(network)
			}
		}

		override fun onLosing(network: Network, maxMsToLive: Int) {
			super.onLosing(network, maxMsToLive)
			Logger.log(TAG, "Cellular network onLosing %s maxMsToLive %d", network, maxMsToLive)
		}

		override fun onLost(network: Network) {
			super.onLost(network)
			Logger.log(TAG, "Cellular network onLost %s ", network)
			cellularNetwork = null
			// Only a bound cellular network is unbound; a bound Wi-Fi network is left alone.
			if (network == internetNetwork) {
				bindInternetNetwork(null)
			}
		}
	}

	private val wifiCallback: NetworkCallback = object : NetworkCallback() {
		override fun onAvailable(network: Network) {
			Logger.log(TAG, "WiFi network onAvailable: %s %s", network, describeNetworkTransports(network))
			updateWifiNetwork(network)
			// Cancels any check still running for an earlier Wi-Fi network, so its late result
			// cannot bind that network.
			disposeCheckSubscription()
			// Wi-Fi counts as having no internet until the check below passes.
			wifiState.onNext(WiFiState.NO_INTERNET)
			// A check that ends in error is dropped by the empty consumer, so the state stays
			// NO_INTERNET.
			checkDisposable = checkInternet(network)
				.subscribeOn(scheduler)
				.map { hasInternet -> toWiFiState(hasInternet) }
				.subscribe({ state -> handleWifiState(network, state) }, Functions.emptyConsumer())
		}

		override fun onLosing(network: Network, maxMsToLive: Int) {
			super.onLosing(network, maxMsToLive)
			Logger.log(TAG, "WiFi network onLosing %s maxMsToLive %d", network, maxMsToLive)
		}

		override fun onLost(network: Network) {
			super.onLost(network)
			Logger.log(TAG, "WiFi network onLost %s", network)
			disposeCheckSubscription()
			wifiState.onNext(WiFiState.NOT_CONNECTED)
			updateWifiNetwork(null)
			if (network == internetNetwork) {
				// cellularNetwork may be null here, and then the process is unbound.
				bindInternetNetwork(cellularNetwork)
			}
		}
	}

	private fun checkInternet(network: Network): Single<Boolean> {
		return Single.fromCallable {
			runInternetCheck(network)
		}
	}

	// Tries to resolve a host up to six times, waiting one second between attempts
	private fun runInternetCheck(network: Network): Boolean {
		// The range 0..5 gives six attempts and five sleeps, so a check that keeps failing takes
		// at least five seconds.
		val maxTries = 5
		for (tries in 0..maxTries) {
			if (tries > 0) {
				Logger.log(TAG, "Check internet error %d. network %s", tries, network)
			}
			if (canResolveHost(network)) {
				return true
			}
			if (tries < maxTries) {
				try {
					Thread.sleep(1000)
				} catch (e: InterruptedException) {
					return false
				}
			}
		}
		return false
	}

	private fun disposeCheckSubscription() {
		checkDisposable.dispose()
	}

	/**
	 * If capabilities are unavailable, each flag prints as null.
	 */
	private fun describeNetworkTransports(network: Network): String {
		val isWiFi = connectivityManager.getNetworkCapabilities(network)?.hasTransport(TRANSPORT_WIFI)
		val isCellular = connectivityManager.getNetworkCapabilities(network)?.hasTransport(TRANSPORT_CELLULAR)
		return "wi-fi = $isWiFi cellular = $isCellular"
	}

	/**
	 * Does a DNS lookup through this specific network. Only UnknownHostException counts as a
	 * failure; any other exception escapes and fails the Single.
	 */
	private fun canResolveHost(network: Network): Boolean {
		return try {
			network.getByName("google.com")
			true
		} catch (e: UnknownHostException) {
			Logger.log(TAG, "WiFi network onAvailable %s. Resolve host problem", network)
			false
		}
	}

	/**
	 * False for a null network or when its capabilities cannot be read.
	 */
	private fun hasWifiTransportCapability(network: Network?): Boolean {
		if (network != null) {
			val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(network)
			return networkCapabilities != null && networkCapabilities.hasTransport(TRANSPORT_WIFI)
		}
		return false
	}

	private fun bindInternetNetwork(network: Network?) {
		// The field is set before the listener is called, so the listener already sees the new
		// isInternetAvailable. A null network clears the process binding.
		internetNetwork = network
		if (network != null) {
			Logger.log(TAG, "Set internet network: %s %s", network, describeNetworkTransports(network))
		} else {
			Logger.log(TAG, "Unset internet network")
		}
		connectivityManager.bindProcessToNetwork(network)
		listener.onInternetNetworkChanged(network)
	}

	private fun updateWifiNetwork(network: Network?) {
		if (network != null) {
			Logger.log(TAG, "Set wi-fi network: %s %s", network, describeNetworkTransports(network))
		} else {
			Logger.log(TAG, "Unset wi-fi network")
		}
		wifiNetworks.onNext(OptionalValue.ofNullable(network))
	}

	private fun toWiFiState(hasInternet: Boolean): WiFiState {
		return if (hasInternet) WiFiState.HAS_INTERNET else WiFiState.NO_INTERNET
	}

	private fun handleWifiState(network: Network, state: WiFiState) {
		wifiState.onNext(state)
		// NO_INTERNET leaves the current binding unchanged. HAS_INTERNET binds this Wi-Fi unless
		// it is already bound.
		if (state === WiFiState.NO_INTERNET) {
			Logger.log(TAG, "Check internet fail. network %s", network)
		} else if (network != internetNetwork) {
			bindInternetNetwork(network)
		}
	}

	fun observeWifiNetwork(): Observable<OptionalValue<Network>> {
		return wifiNetworks
	}

	fun registerNetworkCallbacks(context: Context) {
		connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		// Both requests need the internet capability. Each transport has its own callback, so
		// cellular and Wi-Fi events are handled apart.
		connectivityManager.requestNetwork(NetworkRequest.Builder()
			.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
			.addTransportType(TRANSPORT_CELLULAR)
			.build(), cellularCallback
		)
		connectivityManager.requestNetwork(NetworkRequest.Builder()
			.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
			.addTransportType(TRANSPORT_WIFI)
			.build(), wifiCallback
		)
	}

	interface OnNetworkChangeListener {
		fun onInternetNetworkChanged(network: Network?)
	}

	companion object {
		private const val TAG = "NetworkState"
	}
}
