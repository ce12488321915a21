/*
 * Reads a network's name and an optional detail string from JSON. Each is stored under a key
 * decoded from a byte table XOR-ed with a repeating mask.
 */
package com.applovin.impl.mediation.debugger.waterfall;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.SdkCore;
import com.applovin.impl.sdk.utils.JsonUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class NetworkInfo2
{
    private final String name;

    @Nullable
    private final String detail;

    public NetworkInfo2(JSONObject networkJson, SdkCore sdk)
    {
        byte[] nameKey = new byte[]{-33, 121};
        byte[] nameMask = new byte[]{-74, 29};
        for (int i = 0, k = 0; i < nameKey.length; i++, k++)
        {
            if (k >= nameMask.length) k = 0;
            nameKey[i] ^= nameMask[k];
        }
        // A missing name becomes an empty string, so getName never returns null.
        name = JsonUtils.getString(networkJson, new String(
                nameKey,
                StandardCharsets.UTF_8
        ), "");

        byte[] detailKey = new byte[]{};
        byte[] detailMask = new byte[]{45, 59};
        for (int i = 0, k = 0; i < detailKey.length; i++, k++)
        {
            if (k >= detailMask.length) k = 0;
            detailKey[i] ^= detailMask[k];
        }
        // Unlike the name, a missing detail stays null, which is why its getter is marked
        // nullable.
        detail = JsonUtils.getString(networkJson, new String(
                detailKey,
                StandardCharsets.UTF_8
        ), null);
    }

    public String getName()
    {
        return name;
    }

    @Nullable
    public String getDetail()
    {
        return detail;
    }
}
