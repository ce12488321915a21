/*
 * Parses one set of ad sources from JSON into two lists of entries read from different keys, plus
 * a name and an enabled flag that defaults to false. Both lists come from parseSources. It keeps
 * only sources whose ad unit info is found in the supplied map, and it raises hasTestAd when any
 * kept source's info is a test ad.
 */
package com.applovin.impl.mediation.debugger.waterfall;

import com.applovin.impl.mediation.debugger.config.AdUnitInfo;
import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.mediation.MaxAdFormat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class AdSourceSet
{
    private final String name;
    private final boolean enabled;

    private final List<AdSourceEntry> primarySources;
    private final List<AdSourceEntry> secondarySources;

    /**
     * parseSources sets this during construction, across both lists. The field initializer runs
     * before the constructor body, so the flag starts false before either call.
     */
    private boolean hasTestAd = false;

    public AdSourceSet(JSONObject adSourceSetJson, Map<String, AdUnitInfo> adUnitInfos, MaxAdFormat format, SdkCore sdk)
    {
        XorCodec x = CryptoTables.codec;

        name = JsonUtils.getString(adSourceSetJson, x.decode(new byte[]{}, new byte[]{}), "");
        enabled = JsonUtils.getBoolean(adSourceSetJson, x.decode(new byte[]{}, new byte[]{}), false);

        primarySources = parseSources(x.decode(new byte[]{}, new byte[]{}), adSourceSetJson, adUnitInfos, format, sdk);
        secondarySources = parseSources(x.decode(new byte[]{}, new byte[]{}), adSourceSetJson, adUnitInfos, format, sdk);
    }

    /**
     * Returns a new list, which is empty when the key is absent. Elements that are not objects, or
     * that have no matching info, are dropped, so the list can be shorter than the array.
     */
    private List<AdSourceEntry> parseSources(String sourcesKey, JSONObject adSourceSetJson, Map<String, AdUnitInfo> adUnitInfos, MaxAdFormat format, SdkCore sdk)
    {
        List<AdSourceEntry> sources = new ArrayList<>();
        final JSONArray sourcesJson = JsonUtils.getJSONArray(adSourceSetJson, sourcesKey, new JSONArray());
        for (int i = 0; i < sourcesJson.length(); i++)
        {
            JSONObject sourceJson = JsonUtils.getJSONObject(sourcesJson, i, null);
            if (sourceJson == null) continue;

            // The lookup key is rebuilt from its byte table with a repeating XOR mask for every
            // element.
            byte[] lookupKey = new byte[]{};
            byte[] mask = new byte[]{51, -100};
            for (int j = 0, k = 0; j < lookupKey.length; j++, k++)
            {
                if (k >= mask.length) k = 0;
                lookupKey[j] ^= mask[k];
            }

            AdUnitInfo adUnit = adUnitInfos.get(JsonUtils.getString(
                    sourceJson,
                    new String(
                            lookupKey,
                            StandardCharsets.UTF_8
                    ),
                    ""
            ));
            // An unmatched source is dropped before the test-ad check, so it never sets hasTestAd.
            if (adUnit == null) continue;
            if (adUnit.isTestAd()) hasTestAd = true;

            sources.add(new AdSourceEntry(sourceJson, format, adUnit, sdk));
        }

        return sources;
    }

    public List<AdSourceEntry> getPrimarySources()
    {
        return primarySources;
    }

    public List<AdSourceEntry> getSecondarySources()
    {
        return secondarySources;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean hasTestAd()
    {
        return hasTestAd;
    }
}
