/*
 * Packs three background jobs into one Runnable chosen by type: a file replacement followed by a
 * preferences write, a ConfigHandler shutdown call, and a fetch of a JSON object from a URL. Each
 * constructor fixes the type and fills the five untyped slots in its own order, and run() casts
 * them back, so the slot layout for each type must match between constructor and run. The URL job
 * passes its result back through a shared ObjectRef and signals a Condition under the caller's
 * lock.
 */
package app.startup2

import appcontext.App
import app.pipeline.ConfigHandler
import java.io.File
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import media.loader.Task2
import media.loader.Params
import app.support2.Preferences
import app.condition.StatusCondition
import app.condition.Token
import app.util3.FileUtils

class TaskRunnable : Runnable {
    /**
     * Type 0: targetDir is wiped, source is copied into it as fileName, extraDir is wiped, and
     * then value is saved under a preferences key.
     */
    constructor(targetDir: String, fileName: String, source: File, extraDir: String, value: String) {
        type = 0
        this.first = targetDir
        this.second = fileName
        this.fifth = source
        this.third = extraDir
        this.fourth = value
    }
    /**
     * Type 1 forwards every argument to ConfigHandler.shutdown, spreading params as varargs.
     */
    constructor(handler: ConfigHandler, task: Task2, token: Token, condition: StatusCondition, params: Array<Params>) {
        type = 1
        this.first = handler
        this.second = task
        this.third = token
        this.fourth = condition
        this.fifth = params
    }
    /**
     * Type 2 puts key in first and url in second, a different order from the other layouts.
     */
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
    /**
     * What each slot holds depends on type; the constructors define the layout.
     */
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
                // The target directory is deleted before the copy, so its old contents are cleared
                // first.
                FileUtils.deleteRecursively(FileUtils.fileFromPath(targetDir))
                FileUtils.copyFile(source, File(targetDir, fileName), false)
                // extraDir is removed only after the copy has finished.
                FileUtils.deleteRecursively(FileUtils.fileFromPath(extraDir))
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
                // The value is stored last, after all the file work.
                preferences.putString(prefKey, value)
            }
            1 -> {
                (first as ConfigHandler).shutdown(second as Task2, third as Token, fourth as StatusCondition, *(fifth as Array<Params>))
            }
            else -> {
                // Reads the key set at the URL, keeps the entry named by first in the ref and wakes
                // the thread waiting on the condition.
                val url = second as URL
                @Suppress("UNCHECKED_CAST")
                val ref = third as Ref.ObjectRef<String?>
                val keyId = first as String
                val lock = fourth as ReentrantLock
                val condition = fifth as Condition
                try {
                    val text = url.openStream().bufferedReader(StandardCharsets.UTF_8).use { it.readText() }
                    // A missing key stores null through optString's null fallback; a read or parse
                    // error leaves ref as it was.
                    ref.element = org.json.JSONObject(text).optString(keyId, null)
                } catch (e: Exception) {
                    // The signal in finally wakes the waiter on failure too, so the waiter has to
                    // check ref instead of assuming a result arrived.
                    e.printStackTrace()
                } finally {
                    // signal must be called while holding the lock that owns the condition, or it
                    // throws IllegalMonitorStateException.
                    lock.lock()
                    try {
                        condition.signal()
                    } finally {
                        lock.unlock()
                    }
                }
            }
        }
    }
}
