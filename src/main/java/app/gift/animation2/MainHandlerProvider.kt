/*
 * Each invocation returns a new Handler bound to the main looper.
 */
package app.gift.animation2

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
