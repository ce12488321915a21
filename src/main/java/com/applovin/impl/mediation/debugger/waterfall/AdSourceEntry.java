/*
 * Builds one waterfall source from its JSON: an optional bidding network, a summary of the source,
 * and a list of alternative networks. All three are read once in the constructor and exposed by
 * getters.
 */
package com.applovin.impl.mediation.debugger.waterfall;

import androidx.annotation.Nullable;

import com.applovin.impl.mediation.debugger.config.AdUnitInfo;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.mediation.MaxAdFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class AdSourceEntry
{
    private final NetworkSummary source;
    @Nullable
    private final NetworkInfo2 bidding;
    @Nullable
    private final List<NetworkInfo2> alternatives;

    public AdSourceEntry(JSONObject sourceJson, MaxAdFormat format, AdUnitInfo info, SdkCore sdk)
    {
        XorCodec x = CryptoTables.codec;

        // A missing or non-object bidding entry leaves bidding null, and the summary's flag
        // records whether it was present, so hasBidding and that flag always agree.
        JSONObject biddingJson = JsonUtils.getJSONObject(sourceJson, x.decode(new byte[]{}, new byte[]{}), null);
        bidding = biddingJson != null ? new NetworkInfo2(biddingJson, sdk) : null;
        source = new NetworkSummary(
                JsonUtils.getString(sourceJson, x.decode(new byte[]{}, new byte[]{}), ""),
                JsonUtils.getString(sourceJson, x.decode(new byte[]{}, new byte[]{}), ""),
                biddingJson != null,
                info
        );

        // A missing array is treated as empty, so the list is never null. Elements that are not
        // JSON objects are skipped, and the remaining ones keep their array order.
        final JSONArray alternativesJson = JsonUtils.getJSONArray(sourceJson, x.decode(new byte[]{}, new byte[]{}), new JSONArray());
        alternatives = new ArrayList<NetworkInfo2>(alternativesJson.length());
        for (int i = 0; i < alternativesJson.length(); i++)
        {
            JSONObject networkJson = JsonUtils.getJSONObject(alternativesJson, i, null);
            if (networkJson == null) continue;

            alternatives.add(new NetworkInfo2(networkJson, sdk));
        }
    }

    public NetworkSummary getSource()
    {
        return source;
    }

    @Nullable
    public NetworkInfo2 getBidding()
    {
        return bidding;
    }

    public boolean hasBidding()
    {
        return bidding != null;
    }

    public List<NetworkInfo2> getAlternatives()
    {
        return alternatives;
    }
}
