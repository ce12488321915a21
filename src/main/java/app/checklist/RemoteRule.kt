package app.checklist

import org.json.JSONObject

/**
 * One host group of the check list: its [name] (the saved host it replaces), the other hosts in
 * [values] that are tried in turn, and whether the check runs [active].
 */
class RemoteRule(json: JSONObject) {
    val name: String = json.optString("name")
    val active: Boolean = json.optBoolean("active")
    val values: List<String> = json.optJSONArray("values")?.let { array ->
        (0 until array.length()).map { array.optString(it) }
    } ?: emptyList()
}
