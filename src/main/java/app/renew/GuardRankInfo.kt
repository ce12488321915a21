/*
 * Reads a rank and a total from a JSON object with optInt, each 0 when its field is absent.
 */
package app.renew

import org.json.JSONObject
import app.util.CryptoTables

/**
 * 守护排名信息
 */
class GuardRankInfo(obj: JSONObject) {

    val rank : Int

    val total : Int

    init {
        this.rank = obj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
        this.total = obj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()))
    }

}
