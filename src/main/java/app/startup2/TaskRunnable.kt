package app.startup2

import appcontext.App
import com.facebook.internal.security.OidcSecurityUtil
import app.pipeline.ConfigHandler
import java.io.File
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import app.pipeline.Handler2
import media.loader.Params
import app.support2.Preferences
import app.condition.StatusCondition
import app.condition.Token
import app.util3.FileUtils

class TaskRunnable : Runnable {
    constructor(targetDir: String, fileName: String, source: File, extraDir: String, value: String) {
        type = 0
        this.first = targetDir
        this.second = fileName
        this.fifth = source
        this.third = extraDir
        this.fourth = value
    }
    constructor(handler: ConfigHandler, handler2: Handler2, token: Token, condition: StatusCondition, params: Array<Params>) {
        type = 1
        this.first = handler
        this.second = handler2
        this.third = token
        this.fourth = condition
        this.fifth = params
    }
    constructor(url: URL, ref: Ref.ObjectRef<*>, key: String, lock: ReentrantLock, condition: Condition) {
        type = 2
        this.second = url
        this.third = ref
        this.first = key
        this.fourth = lock
        this.fifth = condition
    }

    // Selects which of the captured tasks run() executes.
    val type: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    override fun run() {
        when (type) {
            0 -> {
                val targetDir = this.first as String
                val fileName = this.second as String
                val source = this.fifth as File
                val extraDir = this.third as String
                val value = this.fourth as String
                FileUtils.prepareDirectory(FileUtils.fileOf(targetDir))
                FileUtils.copy(source, File(targetDir, fileName), false)
                FileUtils.prepareDirectory(FileUtils.fileOf(extraDir))
                val preferences = Preferences.getInstance(App.context)
                // XOR-decodes an embedded string.
                val bytes = byteArrayOf()
                val key = byteArrayOf(8, 92)
                var i = 0
                var k = 0
                while (i < 25) {
                    if (k >= 2) {
                        k = 0
                    }
                    bytes[i] = (bytes[i].toInt() xor key[k].toInt()).toByte()
                    i++
                    k++
                }
                val prefKey = String(bytes, StandardCharsets.UTF_8)
                preferences.editor.putString(prefKey, value)
                preferences.updateCache(prefKey, value)
            }
            1 -> {
                (first as ConfigHandler).shutdown(second as Handler2, third as Token, fourth as StatusCondition, fifth as Array<Params>)
            }
            else -> {
                OidcSecurityUtil.a(second as URL, third as Ref.ObjectRef<*>, first as String, fourth as ReentrantLock, fifth as Condition)
            }
        }
    }
}
