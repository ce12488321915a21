/*
 * Function object that builds UnRenewData from a JSON object through its constructor.
 */
package app.renew

import org.json.JSONObject

/**
 * 续费信息解析器
 */
object GuardFansParser : (JSONObject) -> UnRenewData {

    override fun invoke(obj: JSONObject): UnRenewData {
        return UnRenewData(obj)
    }

}
