package app.checklist

import java.net.URL

open class AppState {
    @JvmField
    var callback: ConnectionListener? = null

    fun notifyResult(url: URL?, ok: Boolean?) {
        if (callback != null) {
            // only touches NetworkBanner; the result is not forwarded
            NetworkBanner
        }
    }
    
    companion object {
        @JvmField
        val shared = AppState()
    }

    interface ConnectionListener

}
