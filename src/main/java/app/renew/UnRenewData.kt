/*
 * Reads two integers from a JSON object into a value object whose equality and hash use both
 * fields.
 */
package app.renew

import app.util.CryptoTables
import org.json.JSONObject

class UnRenewData(obj: JSONObject) {
    @JvmField
    val state: Int
    @JvmField
    val showBuy: Boolean

    init {
        val f = CryptoTables.tableL
        state = obj.optInt(f.decode(byteArrayOf(), byteArrayOf()))
        // optInt gives 0 for a missing or unparsable key, so showBuy is true only for exactly 1.
        showBuy = (obj.optInt(f.decode(byteArrayOf(), byteArrayOf())) == 1)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UnRenewData) {
            return false
        }
        if (state != other.state) {
            return false
        }
        return showBuy == other.showBuy
    }

    override fun hashCode(): Int {
        // For example, state 2 with showBuy true hashes to 63.
        val hash = state * 31
        val flag = 1.takeIf { showBuy } ?: 0
        return hash + flag
    }

    override fun toString(): String {
        return "UnRenewData(state=$state, showBuy=$showBuy)"
    }
}
