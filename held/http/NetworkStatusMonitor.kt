/*
 * Tracks whether any network offers internet capability and tells the listener whenever that
 * answer may have changed. The callback is registered during construction, so reports can arrive
 * as soon as the object exists; shutdown unregisters it. Both callback events recompute
 * availability across all networks, so losing one network while another still has internet reports
 * true.
 */
package http

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

@SuppressLint("MissingPermission")
internal class NetworkStatusMonitor(
    private val connectivityManager: ConnectivityManager,
    private val listener: NetworkStatus.Listener
) : NetworkStatus {

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            checkAvailability(network, true)
        }

        override fun onLost(network: Network) {
            checkAvailability(network, false)
        }
    }

    init {
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )
    }

    private fun hasInternetCapability(network: Network): Boolean {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        // Null capabilities, as for a network already gone, count as no internet.
        return networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    // The changed network may not be reported correctly yet, so its new state is taken from the callback
    private fun checkAvailability(affectedNetwork: Network, isConnected: Boolean) {
        listener.onAvailabilityChanged(connectivityManager.allNetworks.any {
            // Example: Wi-Fi is lost while mobile data still has internet, so Wi-Fi counts as
            // false, mobile as true, and the listener gets true.
            if (it == affectedNetwork) isConnected else hasInternetCapability(it)
        })
    }

    override fun isAvailable(): Boolean {
        // Unlike the callbacks, this relies only on what each network currently reports.
        return connectivityManager.allNetworks.any {
            hasInternetCapability(it)
        }
    }

    override fun shutdown() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
