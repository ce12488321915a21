/*
 * Decodes a bitmap from the whole byte array, starting at offset 0, and passes the caller's
 * BitmapFactory options through unchanged.
 */
package app.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.nio.charset.StandardCharsets

object ByteArrayBitmapDecoder : SampledBitmapDecoder<ByteArray>() {
    override fun decode(source: ByteArray, options: BitmapFactory.Options): Bitmap? {
        val bytes = byteArrayOf(-40, -110, -60)
        val mask = byteArrayOf(-73, -30)
        for (i in 0..2) {
            bytes[i] = (bytes[i].toInt() xor mask[i % 2].toInt()).toByte()
        }
        String(bytes, StandardCharsets.UTF_8)
        // Returns null when the bytes cannot be decoded or when the options request bounds only.
        return BitmapFactory.decodeByteArray(source, 0, source.size, options)
    }
}
