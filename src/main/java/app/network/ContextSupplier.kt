/*
 * Supplies Reporter's application context and throws through !! while Reporter has no host.
 */
package app.network

import android.content.Context

object ContextSupplier : Function0<Context> {
    override fun invoke(): Context {
        return Reporter.getContext()!!
    }
}
