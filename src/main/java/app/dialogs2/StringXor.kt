package app.dialogs2

import java.nio.charset.StandardCharsets

// XORs the data in place with the repeating key and reads the result as UTF-8.
internal fun xorString(data: ByteArray, key: ByteArray): String {
    var keyIndex = 0
    for (i in data.indices) {
        if (keyIndex >= key.size) {
            keyIndex = 0
        }
        data[i] = (data[i].toInt() xor key[keyIndex].toInt()).toByte()
        keyIndex++
    }
    return String(data, StandardCharsets.UTF_8)
}
