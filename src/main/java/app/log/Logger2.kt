package app.log

/**
 * Logging hooks. The bodies are empty, so nothing is written anywhere.
 */
object Logger2 {

    fun logInfo(tag: String, msg: String) {
    }

    fun logDebug(tag: String, msg: String) {
    }

    fun logWarn(tag: String, msg: String) {
    }

    fun logVerbose(tag: String, msg: String) {
    }

    fun logError(tag: String, msg: String, tr: Throwable) {
    }
}
