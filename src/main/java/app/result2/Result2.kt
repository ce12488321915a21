/*
 * Wraps any value in a Result2, where a Failure instance stored as the value marks an error
 * carrying a Throwable. Equality and hashing go by the wrapped value or exception. toString builds
 * its text from constants that xorDecode decodes at call time. The companion holds one shared
 * Success instance, and Failure extends Success.
 */
package app.result2

class Result2<out T>(@JvmField val value: Any?) {
    companion object {
        @JvmField
        val success: Success = Success()
    }

    /**
     * Two Result2 objects are equal whenever their stored values are equal, whatever their type
     * argument.
     */
    override fun equals(other: Any?): Boolean = other is Result2<*> && value == other.value

    /**
     * A null value hashes to 0.
     */
    override fun hashCode(): Int = value?.hashCode() ?: 0

    /**
     * A Failure value prints only its own text. Any other value follows a decoded prefix and ends
     * with a closing parenthesis.
     */
    override fun toString(): String =
        if (value is Failure) value.toString()
        else "${xorDecode(
            byteArrayOf(
                -33,
                -68,
                -27,
                -88,
                -20,
                -11
            ),
            byteArrayOf(-119, -35)
        )}$value)"
    open class Success {
        override fun toString(): String {
            return xorDecode(byteArrayOf(21, -87, 58, -92, 54, -84), byteArrayOf(83, -56))
        }
    }

    class Failure(@JvmField val exception: Throwable?) : Success() {

        override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

        override fun hashCode(): Int = exception?.hashCode() ?: 0

        override fun toString(): String = "${xorDecode(
            byteArrayOf(
                -27,
                -113,
                -55,
                -112,
                -61,
                -121,
                -114
            ),
            byteArrayOf(-90, -29)
        )}$exception)"
    }
}

// Text constants are stored XOR-ed with a short repeating key
private fun xorDecode(data: ByteArray, key: ByteArray): String {
    for (i in data.indices) {
        // Each byte is XOR-ed with key[i % key.size], so with a 2-byte key, bytes 0, 2 and 4 use
        // key[0]. The array is rewritten in place, and each caller here passes a fresh
        // byteArrayOf.
        data[i] = (data[i].toInt() xor key[i % key.size].toInt()).toByte()
    }
    return String(data, Charsets.UTF_8)
}
