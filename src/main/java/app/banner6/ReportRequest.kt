/*
 * A MetricsReporter subclass whose name is XOR-decoded inline before construction. The two flags
 * are fixed, and SIM info is fetched lazily.
 */
package app.banner6

import app.core3.AppManager
import app.checklist.SimInfoProvider
import app.stream.MetricsReporter
import java.nio.charset.StandardCharsets

class ReportRequest : MetricsReporter(
        run {
            val data = byteArrayOf()
            val key = byteArrayOf(87, 26)
            var i = 0
            var j = 0
            while (i < data.size) {
                if (j >= key.size) {
                    j = 0
                }
                data[i] = (data[i].toInt() xor key[j].toInt()).toByte()
                i++
                j++
            }
            String(data, StandardCharsets.UTF_8)
        },
        false,
        true
) {
    @JvmField
    val appInfo = lazy { SimInfoProvider.getSimInfo(AppManager.application) }
}
