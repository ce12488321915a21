/*
 * Builds a PanelGroup from a JSON object: a name string plus four nested objects, each parsed by
 * MetricValue.fromJson. Member names come from CryptoTables.tableI.decode.
 */
package app.payload;

import org.json.JSONObject;

import app.util.CryptoTables;

public class PanelGroup {
    public String name;
    public MetricValue headerPanel;
    public MetricValue footerPanel;
    public MetricValue leftPanel;
    public MetricValue rightPanel;

    public static PanelGroup fromJson(JSONObject json) {
        if (json != null) {
            PanelGroup serverData = new PanelGroup();
            serverData.name = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // optJSONObject yields null when the member is absent or not an object, and that null
            // is passed straight to MetricValue.fromJson, so a panel field may end up with
            // whatever that method returns for null.
            serverData.headerPanel = MetricValue.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            serverData.footerPanel = MetricValue.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            serverData.leftPanel = MetricValue.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            serverData.rightPanel = MetricValue.fromJson(json.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            return serverData;
        }
        return null;
    }
}
