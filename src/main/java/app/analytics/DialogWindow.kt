package app.analytics

/** One attempt at zipping and uploading the app's own log, for [LogUploader.retryUntilSuccess]. */
object DialogWindow : (Int) -> Boolean {
    override fun invoke(attempt: Int): Boolean {
        LogUploader.logDebug("uploadAppLog: $attempt")
        return DiagnosticsReporter.zipAndUploadLog()
    }
}
