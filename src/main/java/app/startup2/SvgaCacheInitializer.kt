package app.startup2

import android.content.Context
import com.opensource.svgaplayer.SVGACache
import app.tasks.TimedTask
import svga.SvgaLoader

public open class SvgaCacheInitializer(val context: Context) : TimedTask() {
    override fun execute() {
        SVGACache.d.g(context, SVGACache.Type.FILE)
        val loader = SvgaLoader.shared
        val appContext = context.applicationContext
        loader.appContext = appContext
        SVGACache.d.g(appContext, SVGACache.Type.DEFAULT)
    }
}
