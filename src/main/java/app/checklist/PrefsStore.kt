/*
 * Holds app key-value storage in two named KvStore caches, opened lazily, plus a plain
 * SharedPreferences file. Reads through getActiveCache use the secure cache on Wi-Fi and the plain
 * cache otherwise, so what a read returns depends on the network at call time. Writes take an
 * explicit flag to pick the cache.
 */
package app.checklist

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.connection.NetworkMonitor
import app.core3.AppManager
import kvstore.KvStore
import java.nio.charset.StandardCharsets

object PrefsStore {

    /**
     * Both KvStore caches open on first use, so AppManager must have an app context by then.
     */
    private val defaultPrefs by lazy { KvStore.openNamed(AppManager.getAppContext(), xorDecode(byteArrayOf(), byteArrayOf(3, -125))) }
    private val securePrefs by lazy { KvStore.openNamed(AppManager.getAppContext(), xorDecode(byteArrayOf(), byteArrayOf(-128, 72))) }
    @JvmField
    val prefs: Lazy<SharedPreferences> =
        lazy { AppManager.getAppContext().getSharedPreferences(xorDecode(byteArrayOf(), byteArrayOf(87, -6)), Context.MODE_PRIVATE) }
    /**
     * Delegates to the public prefs Lazy, so Java callers and this object share one
     * SharedPreferences instance.
     */
    private val plainPrefs by prefs

    /**
     * Exposes the object itself as a static field for Java callers.
     */
    @JvmField
    val instance: PrefsStore = this

    init {
        // decoded, but the value is not used
        xorDecode(byteArrayOf(), byteArrayOf(104, 82))
    }

    @JvmField
    val prefKey = xorDecode(byteArrayOf(), byteArrayOf(77, 3))

    fun getPlainCache(): KvStore {
        return defaultPrefs
    }
    fun getSecureCache(): KvStore {
        return securePrefs
    }

    val cacheInt: Int
        get() = getActiveCache().getInt(xorDecode(byteArrayOf(), byteArrayOf(-47, 33)), 0)
    fun getActiveCache(): KvStore {
        return if (NetworkMonitor.isWifi()) {
            getSecureCache()
        } else {
            getPlainCache()
        }
    }

    /**
     * True writes to the secure cache, false to the plain cache. A value written to one cache is
     * only read back by getActiveCache while the network matches that cache.
     */
    fun putString2(igoresafe: Boolean, key: String, secStr: String) {
        if (igoresafe) {
            getSecureCache().edit().putString(key, secStr).apply()
        } else {
            getPlainCache().edit().putString(key, secStr).apply()
        }
    }

    /**
     * Each cache uses its own key for this int.
     */
    fun putInt2(igoresafe: Boolean, defValue: Int) {
        if (igoresafe) {
            getSecureCache().edit().putInt(xorDecode(byteArrayOf(), byteArrayOf(28, 48)), defValue).apply()
        } else {
            getPlainCache().edit().putInt(xorDecode(byteArrayOf(), byteArrayOf(35, 75)), defValue).apply()
        }
    }

    /**
     * Only the two KvStore caches are cleared; the version saved in plainPrefs survives.
     */
    fun clearAll() {
        getPlainCache().edit().clear().apply()
        getSecureCache().edit().clear().apply()
    }

    /**
     * The key is also the default. A missing, null or empty stored value all return the key
     * itself.
     */
    fun getCachedString(cachedKey: String): String {
        val value = getActiveCache().getString(cachedKey, cachedKey)
        return if (TextUtils.isEmpty(value)) cachedKey else value
    }

    /**
     * This writes to the SharedPreferences file, not to either KvStore cache.
     */
    fun saveVersion(defValue: Int) {
        val editor = plainPrefs.edit()
        editor.putInt(prefKey, defValue).apply()
    }
}

// XORs the data with the repeating key and reads the result as UTF-8
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    var i = 0
    var k = 0
    while (i < data.size) {
        if (k >= key.size) {
            k = 0
        }
        data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
        i++
        k++
    }
    return String(data, StandardCharsets.UTF_8)
}
