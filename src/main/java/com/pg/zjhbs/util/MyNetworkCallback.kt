/*
 * Forwards ConnectivityManager network events to a single optional listener: a network becoming
 * available, a loss, and a text label for the transport each time capabilities change. A failed
 * network request is reported as a loss too.
 */
package com.pg.zjhbs.util

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

class MyNetworkCallback : ConnectivityManager.NetworkCallback() {

    /**
     * Holds only one listener; setting another replaces the previous one.
     */
    private var networkStatusListener: NetworkStatusListener? = null

    interface NetworkStatusListener {
        fun onNetworkAvailable()
        fun onNetworkLost()
        fun onNetworkTypeChanged(networkType: String)
    }

    fun setOnNetworkStatusListener(listener: NetworkStatusListener) {
        networkStatusListener = listener
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        networkStatusListener?.onNetworkAvailable()
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        networkStatusListener?.onNetworkLost()
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // The first matching transport wins, so a network with both WiFi and VPN transports is
        // labelled "WiFi".
        val networkType: String = when {
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WiFi"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "移动数据"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "有线网络"
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN"
            else -> "未知网络"
        }
        networkStatusListener?.onNetworkTypeChanged(networkType)
    }

    override fun onUnavailable() {
        super.onUnavailable()
        // Reported the same way as onLost, so the listener cannot tell the two cases apart.
        networkStatusListener?.onNetworkLost()
    }
}
