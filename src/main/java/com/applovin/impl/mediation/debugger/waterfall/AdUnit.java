/*
 * Parses an ad unit's JSON into its id, name, format and list of source sets. It then picks the
 * set to show: the first enabled one, or the first set when none is enabled. Units sort by name
 * ignoring case, and getDescription joins fixed text fragments with the name, id and format label
 * into one string.
 */
package com.applovin.impl.mediation.debugger.waterfall;

import androidx.annotation.Nullable;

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

public class AdUnit
        implements Comparable
{
    private final String adUnitId;
    private final String name;
    private final MaxAdFormat format;

    private final List<AdSourceSet> sources;

    private final AdSourceSet selectedSource;

    public AdUnit(JSONObject adUnitJson, Map<String, AdUnitInfo> adUnitInfos, SdkCore sdk)
    {
        XorCodec x = CryptoTables.codec;

        adUnitId = JsonUtils.getString(adUnitJson, x.decode(new byte[]{}, new byte[]{}), "");
        name = JsonUtils.getString(adUnitJson, x.decode(new byte[]{}, new byte[]{}), "");
        // getFormatLabel falls back to a fixed label when format is null, so a missing format does
        // not break the description.
        format = MaxAdFormat.formatFromString(JsonUtils.getString(adUnitJson, x.decode(new byte[]{}, new byte[]{}), null));

        JSONArray sourcesJson = JsonUtils.getJSONArray(adUnitJson, x.decode(new byte[]{}, new byte[]{}), new JSONArray());

        sources = new ArrayList<>(sourcesJson.length());

        // Every parsed set is kept, enabled or not, but only the first enabled one is remembered;
        // for sets that are disabled, enabled, enabled, the second set is chosen.
        AdSourceSet firstEnabledSet = null;
        for (int i = 0; i < sourcesJson.length(); i++)
        {
            JSONObject sourceSetJson = JsonUtils.getJSONObject(sourcesJson, i, null);
            if (sourceSetJson == null) continue;

            AdSourceSet sourceSet = new AdSourceSet(sourceSetJson, adUnitInfos, format, sdk);
            sources.add(sourceSet);
            if (firstEnabledSet == null && sourceSet.isEnabled())
            {
                firstEnabledSet = sourceSet;
            }
        }

        // This may stay null, in which case getSelectedSource falls back to the first set.
        selectedSource = firstEnabledSet;
    }

    public String getFormatLabel()
    {
        if (format != null)
        {
            return format.getLabel();
        }

        // The fallback label is decoded from a byte table with a repeating XOR mask.
        byte[] label = new byte[]{};
        byte[] mask = new byte[]{-125, 100};
        for (int i = 0, k = 0; i < label.length; i++, k++)
        {
            if (k >= mask.length) k = 0;
            label[i] ^= mask[k];
        }
        return new String(label, StandardCharsets.UTF_8);
    }

    public String getDescription()
    {
        XorCodec x = CryptoTables.codec;
        return x.decode(new byte[]{}, new byte[]{})
                + name
                + x.decode(new byte[]{}, new byte[]{})
                + x.decode(new byte[]{}, new byte[]{})
                + adUnitId
                + x.decode(new byte[]{}, new byte[]{})
                + getFormatLabel();
    }

    @Nullable
    private AdSourceSet getFirstSource()
    {
        return !sources.isEmpty() ? sources.get(0) : null;
    }

    /**
     * Orders names ignoring case; for example, "banner" sorts before "Interstitial".
     */
    public int compareName(final AdUnit other)
    {
        return name.compareToIgnoreCase(other.name);
    }

    public String getAdUnitId()
    {
        return adUnitId;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Casts without a check, so comparing with anything other than an AdUnit throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object another)
    {
        return compareName((AdUnit) another);
    }

    public MaxAdFormat getFormat()
    {
        return format;
    }

    @Nullable
    public AdSourceSet getSelectedSource()
    {
        // For example, disabled sets A and B give A, and a unit with no sets gives null.
        return selectedSource == null ? getFirstSource() : selectedSource;
    }
}
