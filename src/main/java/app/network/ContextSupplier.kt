package app.network

import android.content.Context
import app.checklist.SimInfoProvider

object ContextSupplier : Function0<Context> {
    override fun invoke(): Context {
        return SimInfoProvider.getSimInfo(Reporter.getContext()!!)
    }
}
