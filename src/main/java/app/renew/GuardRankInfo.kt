package app.renew

import org.json.JSONObject
import app.util.q0_2

/**
 * 守护排名信息
 */
class GuardRankInfo(obj: JSONObject) {

    val rank : Int

    val total : Int

    init {
        this.rank = obj.optInt(q0_2.l.a(byteArrayOf(), byteArrayOf()))
        this.total = obj.optInt(q0_2.l.a(byteArrayOf(), byteArrayOf()))
    }

}
