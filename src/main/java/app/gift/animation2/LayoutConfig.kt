/*
 * Holds how a gift animation is scaled and placed, parsed from a JSON string. parse requires the
 * first key, since getInt throws JSONException when it is absent, and treats only the value 1 as
 * center crop. The other four fields use optInt and become 0 when missing.
 */
package app.gift.animation2

import app.dialog15.DebugFlags
import org.json.JSONObject

data class LayoutConfig(
    val centerCrop: Boolean,
    val scaleType: Int, // 0 center,1 fitStart,2 fitEnd,3 fitCenter
    val offsetX: Int,
    val offsetY: Int,
    val width: Int,
) {
    companion object {
        @JvmStatic
        fun parse(raw: String): LayoutConfig {
            val decoder = DebugFlags.codec
            val obj = JSONObject(raw)
            return LayoutConfig(
                obj.getInt(decoder.xorDecode(byteArrayOf(), byteArrayOf())) == 1,
                obj.optInt(decoder.xorDecode(byteArrayOf(), byteArrayOf())),
                obj.optInt(decoder.xorDecode(byteArrayOf(), byteArrayOf())),
                obj.optInt(decoder.xorDecode(byteArrayOf(), byteArrayOf())),
                obj.optInt(decoder.xorDecode(byteArrayOf(), byteArrayOf())),
            )
        }
    }
}
