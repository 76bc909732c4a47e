/*
 * Finds a reachable Ollama server on the IO dispatcher by trying the configured URL, then the last
 * saved discovered URL, then a port probe across the device's Wi-Fi subnet. A URL found by the
 * configured check or by the scan is saved to AppPreferences, and the cached clients in
 * OllamaNetworkClient are dropped so they rebuild against it.
 */
package com.example.cca.network.ollama

import android.content.Context
import android.net.wifi.WifiManager
import android.util.Log
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.Config
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

private const val TAG = "OllamaDiscovery"

private const val OLLAMA_PORT = 11434

// Timeouts
private const val CONNECT_TIMEOUT_MS = 500

/**
 * Discovers Ollama instances running on the local network.
 * First tries the configured URL, then the last discovered one, then scans the subnet.
 */
object OllamaDiscovery {

    private val repository = OllamaRepository()

    suspend fun findServer(context: Context): String? = withContext(Dispatchers.IO) {
        val hardcoded = Config.ollamaBaseUrl()
        Log.d(TAG, "Trying hardcoded: $hardcoded")
        if (repository.isServerReachable(hardcoded)) {
            Log.d(TAG, "Hardcoded URL reachable: $hardcoded")
            saveDiscoveredUrl(hardcoded)
            return@withContext hardcoded
        }

        val saved = AppPreferences.ollamaDiscoveredUrl
        // Skipped when empty or equal to the configured URL, which has just failed; it is already
        // stored, so success returns it without saving again.
        if (saved.isNotEmpty() && saved != hardcoded) {
            Log.d(TAG, "Trying saved: $saved")
            if (repository.isServerReachable(saved)) {
                Log.d(TAG, "Saved URL reachable: $saved")
                return@withContext saved
            }
        }

        Log.d(TAG, "Starting LAN scan...")
        // If the Wi-Fi address is unknown, a fixed three-octet prefix is scanned instead.
        val subnet = getDeviceSubnet(context) ?: "192.168.1"
        val found = scanSubnet(subnet)
        if (found != null) {
            val url = "http://$found:$OLLAMA_PORT/"
            Log.d(TAG, "Discovered via scan: $url")
            // An open port alone is not taken as proof, so the URL is confirmed through the
            // repository before it is saved.
            if (repository.isServerReachable(url)) {
                saveDiscoveredUrl(url)
                return@withContext url
            }
        }

        Log.w(TAG, "No Ollama server found")
        null
    }

    private fun saveDiscoveredUrl(url: String) {
        AppPreferences.ollamaDiscoveredUrl = url
        OllamaNetworkClient.invalidate()
    }

    private fun getDeviceSubnet(context: Context): String? {
        return try {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ipInt = wifiManager.connectionInfo.ipAddress
            // Zero means the connection reports no address, so no subnet can be derived.
            if (ipInt == 0) return null

            // The IP is stored little-endian: the lowest byte is the first octet
            val sb = StringBuilder()
            // Only the first three octets are kept; for example, 0x0101A8C0 gives 192, 168 and 1,
            // so the prefix is 192.168.1.
            sb.append(ipInt and 0xFF).append('.')
                .append((ipInt shr 8) and 0xFF).append('.')
                .append((ipInt shr 16) and 0xFF)
            sb.toString().also { Log.d(TAG, "Device subnet: $it") }
        } catch (e: Exception) {
            Log.e(TAG, "Cannot get subnet: ${e.message}")
            null
        }
    }

    private suspend fun scanSubnet(subnet: String): String? = coroutineScope {
        // Starts 254 concurrent probes, one per host from 1 to 254, each bounded by the connect
        // timeout.
        val jobs = (1..254).map { i ->
            val ip = "$subnet.$i"
            async(Dispatchers.IO) {
                if (isPortOpen(ip, OLLAMA_PORT)) ip else null
            }
        }

        // Results are awaited in host order, so the lowest-numbered open host wins even if a
        // higher one answered first; the remaining probes are then cancelled.
        for (job in jobs) {
            val result = job.await()
            if (result != null) {
                jobs.forEach { it.cancel() }
                return@coroutineScope result
            }
        }
        null
    }

    private fun isPortOpen(ip: String, port: Int): Boolean {
        return try {
            // Any exception, such as a refused connection or a timeout, counts as closed, and use
            // closes the socket either way.
            Socket().use { it.connect(InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS) }
            true
        } catch (e: Exception) {
            false
        }
    }
}
