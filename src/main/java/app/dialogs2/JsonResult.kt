/*
 * Parses JSON text into a message and an integer code, keeping message empty and code at -1 when
 * the input is null.
 */
package app.dialogs2

import org.json.JSONException
import org.json.JSONObject

class JsonResult {
    @JvmField
    var message : String = ""
    @JvmField
    var code : Int = -1

    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun fromJson(json : String?) : JsonResult {
            return JsonResult().apply {
                // The JSONObject constructor throws JSONException on malformed text, which is why
                // fromJson declares it.
                val obj = json?.let { JSONObject(it) }
                if(obj!=null){
                    message = obj.optString(xorString(byteArrayOf(),byteArrayOf(-86,43)))
                    // these two values are read but not kept
                    obj.optString(xorString(byteArrayOf(),byteArrayOf(-38,78)))
                    obj.optString(xorString(byteArrayOf(),byteArrayOf(41,-66)))
                    // optInt yields 0 when the key is absent or not numeric, so for "{}" the code
                    // becomes 0, not -1.
                    code = obj.optInt(xorString(byteArrayOf(),byteArrayOf(-10,18)))
                }
            }
        }
    }
}
