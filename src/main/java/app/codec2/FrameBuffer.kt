/*
 * Holds a service configuration, a new TransformState and a pool of Item objects, each pairing a
 * key and a value string with an optional SpriteFrame; the pool's capacity follows the number of
 * configuration entries.
 */
package app.codec2

import app.geometry.TransformState
import androidx.core.util.Pools
import app.svga.entity.SpriteFrame
import media.loader2.ServiceConfig
import java.nio.charset.StandardCharsets
import kotlin.math.max

open class FrameBuffer {

    val settings: ServiceConfig

    val decoder: TransformState

    val pool: Pools.SimplePool<Item>

    constructor(c: ServiceConfig) {
        val b = ByteArray(0)
        val k3 = byteArrayOf(-128, 43)
        var i = 0
        var v3 = 0
        while (i < 9) {
            if (v3 >= 2) v3 = 0
            b[i] = (b[i].toInt() xor k3[v3++].toInt()).toByte()
            ++i
        }
        // the decoded string is not used
        String(b, StandardCharsets.UTF_8)
        settings = c
        decoder = TransformState()
        // Capacity is at least 1, because SimplePool rejects a size of zero or less; an empty
        // entries list still yields a pool of 1, and 5 entries give 5.
        val count = max(1, c.entries.size)
        pool = Pools.SimplePool(count)
    }

    inner class Item {

        var key: String? = null

        var value: String? = null

        @JvmField
        var target: SpriteFrame? = null

        constructor(k: String?, v: String?, t: SpriteFrame?, factor: Int) {
            key = k
            value = v
            target = t
        }

        /**
         * Throws NullPointerException while target is null, so callers must set target before
         * using this.
         */
        fun getTarget(): SpriteFrame {
            return target!!
        }
    }
}
