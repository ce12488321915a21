/*
 * Function object that wraps a JSON object in a GuardRankInfo.
 */
package app.renew

import org.json.JSONObject

/**
 * 守护排名解析器
 */
object GuardRankParser : (JSONObject) -> GuardRankInfo {

    override fun invoke(obj: JSONObject): GuardRankInfo {
        return GuardRankInfo(obj)
    }

}
