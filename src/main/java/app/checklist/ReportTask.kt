/*
 * Turns the outcome of a network probe into a network-stats report for a request that failed with
 * an exception. The constructor captures the request details. The probe calls onResult with
 * whether the network is available. onResult adds that flag and a report category, then hands
 * everything to HostInfoParser.reportNetworkStats.
 */
package app.checklist

import app.report.ReportStrings
import app.share3.ErrorReporter
import app.network.BTM
import network2.ProbeRequest

class ReportTask(
    val request: ProbeRequest,
    val diagnosticsDisabled: Boolean,
    val result: Exception,
    val requestUrl: String,
    val remoteHost: String,
    val duration: Long,
    val signalInfo: BTM.RadioSignalInfo,
    val remoteIp: String
) : ProbeRequest.ProbeListener {

    override fun onResult(networkAvailable: Boolean) {
        val reportKey = ReportStrings.decoder.decode(byteArrayOf(), byteArrayOf())
        val diagnosticsEnabled = ErrorReporter.shouldSendReport(reportKey, request.startTime, request.endTime)
        // 1 when diagnostics are disabled, 2 when a report should be sent, 0 otherwise
        val reportCategory = when {
            // The disabled check comes first, so the category is 1 even when a report is due.
            diagnosticsDisabled -> 1
            diagnosticsEnabled -> 2
            else -> 0
        }
        val errorCode = ErrorReporter.getErrorCode(result)
        val errorMessage = result.toString()
        HostInfoParser.reportNetworkStats(
            requestUrl,
            remoteHost,
            errorCode,
            errorMessage,
            false,
            duration,
            networkAvailable,
            signalInfo,
            reportCategory,
            remoteIp
        )
    }
}
