/*
 * Sets up the SVGA cache and the shared image loader's context as a timed startup task.
 */
package app.startup2

import android.content.Context
import com.opensource.svgaplayer.SVGACache
import app.tasks.TimedTask
import media.loader2.ImageLoader2

public open class SvgaCacheInitializer(val context: Context) : TimedTask() {
    override fun execute() {
        SVGACache.d.g(context, SVGACache.Type.FILE)
        val loader = ImageLoader2.instance
        val appContext = context.applicationContext
        loader.context = appContext
        // The cache call is repeated with the application context and the DEFAULT type, after the
        // loader has been given that context.
        SVGACache.d.g(appContext, SVGACache.Type.DEFAULT)
    }
}
