/*
 * Reads the SIM operator code and the operator name from the telephony service. If any step
 * throws, it returns a fixed pair of decoded fallback values instead.
 */
package app.checklist

import android.content.Context
import android.telephony.TelephonyManager
import app.crypto.Strings

object SimInfoProvider {
    /**
     * Decoded once, when the object is first initialised.
     */
    private val TAG: String = xorDecode(byteArrayOf(), byteArrayOf(-79, 103))

    fun getSimInfo(context: Context): Pair<String?, String?> {
        val strings: Strings = Strings()
        try {
            // The service name is decoded on each call. If the service is missing or not a
            // TelephonyManager, the cast throws, and the catch below returns the fallback pair.
            val tm: TelephonyManager = context.getSystemService(strings.decode(byteArrayOf(), byteArrayOf())) as TelephonyManager
            val simOperator: String? = tm.getSimOperator()
            val simOperatorName: String? = tm.getSimOperatorName()
            return Pair<String?, String?>(simOperator, simOperatorName)
        } catch (e: Exception) {
            return Pair<String?, String?>(xorDecode(byteArrayOf(), byteArrayOf(24, -55)), xorDecode(byteArrayOf(), byteArrayOf(47, -82)))
        }
    }

    // XOR the data with the repeating key and read it as UTF-8
    private fun xorDecode(data: ByteArray, key: ByteArray): String {
        // The input array is overwritten in place, so each array passed in holds decoded bytes
        // after a single call.
        var keyIndex: Int = 0
        for (i: Int in data.indices) {
            if (keyIndex >= key.size) {
                keyIndex = 0
            }
            data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
            keyIndex++
        }
        return String(data, Charsets.UTF_8)
    }
}
