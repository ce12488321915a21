/*
 * Relays download events for one URL to Mp3DownloadMgr, setting that URL's status to true whenever
 * the event's entry can resume.
 */
package app.download

import app.download2.DownloadEntry
import app.download2.EventListener
import com.beldetia.download.Mp3DownloadMgr

class DownloadCallback(private val url: String) : EventListener{
    override fun onEvent(entry: DownloadEntry) {
        // Events for non-resumable entries are ignored, so this callback never sets the status to
        // false.
        if (!entry.canResume()){
            return
        }
        Mp3DownloadMgr.updateStatus(url, true)
    }

}
