/*
 * Holds class-wide state in a companion object: a SIM info pair fetched lazily from the Reporter
 * context, and a counter starting at one.
 */
package app.checklist

import app.network.Reporter
import kotlin.Pair

class AppConfig {



    companion object {

        // Resolved once from the application context on first access
        @JvmField
        val infoPair: Lazy<Pair<String?, String?>> = lazy {
            val context = Reporter.getContext()!!
            SimInfoProvider.getSimInfo(context)
        }

        private var initCount = 1

        @JvmStatic
        fun getInitCount(): Int = initCount

        @JvmStatic
        fun setInitCount(count: Int) {
            initCount = count
        }
    }
}
