/*
 * Function object that builds GuardInfos from a JSON object through its JSON constructor.
 */
package app.renew

import org.json.JSONObject

/**
 * 守护信息解析器
 */
object GuardInfosParser : (JSONObject) -> GuardInfos {

    override fun invoke(obj: JSONObject): GuardInfos {
        return GuardInfos(obj)
    }

}
