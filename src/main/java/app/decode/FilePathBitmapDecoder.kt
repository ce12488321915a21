/*
 * Decodes a bitmap from a file path, handing the caller's BitmapFactory options straight to
 * BitmapFactory.decodeFile.
 */
package app.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.nio.charset.StandardCharsets

object FilePathBitmapDecoder : SampledBitmapDecoder<String>() {
    override fun decode(source: String, options: BitmapFactory.Options): Bitmap? {
        val bytes = byteArrayOf(27, 68, 7)
        val mask = byteArrayOf(116, 52)
        for (i in 0..2) {
            bytes[i] = (bytes[i].toInt() xor mask[i % 2].toInt()).toByte()
        }
        String(bytes, StandardCharsets.UTF_8)
        // Returns null when the file is missing or cannot be decoded, or when the options request
        // bounds only.
        return BitmapFactory.decodeFile(source, options)
    }
}
