/*
 * Wraps HostInfoParser.parseHostInfos as a function object from JSONObject to RemoteConfig.
 */
package app.checklist

import org.json.JSONObject

object CheckListParser : (JSONObject) -> RemoteConfig? {

    override fun invoke(raw: JSONObject): RemoteConfig? {
        return HostInfoParser.parseHostInfos(raw)
    }
}
