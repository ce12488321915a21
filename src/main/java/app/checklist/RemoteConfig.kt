package app.checklist

/**
 * The check list that the server sends: its [version] tells how the saved hosts are treated (0
 * checks them, 1 clears them, 2 clears them once per call id, then checks them), [timeout] the
 * call id and init count, [rules] the host groups to check, and [baseUrl], [appKey] and [headers]
 * what the report helper is set up with.
 */
class RemoteConfig(
    val version: Int,
    val timeout: Int,
    val rules: List<RemoteRule>,
    val baseUrl: String,
    val appKey: String,
    val headers: Map<String, String>?
)
