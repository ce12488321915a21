package app.checklist

import org.json.JSONObject

object CheckListParser : (JSONObject) -> HostParams? {

    override fun invoke(raw: JSONObject): HostParams? {
        return HostInfoParser.parseHostInfos(raw)
    }
}
