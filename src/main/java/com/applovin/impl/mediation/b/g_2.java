/*
 * Describes one mediated ad as a JSON request body and records request failures back on that ad.
 * a(JSONObject) writes the same ad fields as f_2 plus the format label. a(int) maps an HTTP status
 * to one of two decoded values, wraps it with c_2.a and stores it through a.a. a(c_2) stores an
 * already built error the same way. b() reports the ad's J() result.
 */
package com.applovin.impl.mediation.b;

import com.applovin.impl.sdk.e.ab_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class g_2 extends ab_2
{
    /**
     * Set once in the constructor; both failure paths write into it, so errors land on the ad
     * object itself.
     */
    private final com.applovin.impl.mediation.a.c_2 a;

    public g_2(com.applovin.impl.mediation.a.c_2 ad, n_2 sdk)
    {
        super( taskName(), sdk );
        this.a = ad;
    }

    // The task name, XOR-decoded; a static method, since the constructor must call super first
    private static String taskName()
    {
        byte[] bytes = {};
        byte[] mask = { 91, -17 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return new String( bytes, StandardCharsets.UTF_8 );
    }

    @Override
    public void a(JSONObject jsonObject)
    {
        XorCodec codec = CryptoTables.tableI;
        JsonUtils.putString( jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.getAdUnitId() );
        JsonUtils.putString( jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.getPlacement() );
        JsonUtils.putString( jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.ag() );
        // a.getFormat() is dereferenced with no check, so this line needs the ad to have a format.
        JsonUtils.putString( jsonObject, codec.decode(new byte[]{},  new byte[]{}), a.getFormat().getLabel() );
        String currentAdUnitId = a.I();
        JsonUtils.putString( jsonObject,
                codec.decode(new byte[]{},  new byte[]{}),
                !StringUtils.isValidString( currentAdUnitId ) ? codec.decode(new byte[]{},  new byte[]{}) : currentAdUnitId );
        String cachedAdUnitId = a.H();
        JsonUtils.putString( jsonObject,
                codec.decode(new byte[]{},  new byte[]{}),
                !StringUtils.isValidString( cachedAdUnitId ) ? codec.decode(new byte[]{},  new byte[]{}) : cachedAdUnitId );
    }

    @Override
    public String a()
    {
        byte[] bytes = {};
        byte[] mask = { -43, -44 };
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k == mask.length) k = 0;
            bytes[i] ^= mask[k];
        }
        return new String( bytes, StandardCharsets.UTF_8 );
    }

    @Override
    public void a(int errorCode)
    {
        // Superclass handling runs before the error is recorded on the ad.
        super.a( errorCode );
        String decoded;
        // 4xx responses are reported with a different value than all other codes
        if ( errorCode >= HttpURLConnection.HTTP_BAD_REQUEST && errorCode < HttpURLConnection.HTTP_INTERNAL_ERROR )
        {
            byte[] bytes = {};
            byte[] mask = { 125, -18 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k == mask.length) k = 0;
                bytes[i] ^= mask[k];
            }
            decoded = new String( bytes, StandardCharsets.UTF_8 );
        }
        else
        {
            byte[] bytes = {};
            byte[] mask = { 84, 28 };
            for (int i = 0, k = 0; i < bytes.length; i++, k++) {
                if (k == mask.length) k = 0;
                bytes[i] ^= mask[k];
            }
            decoded = new String( bytes, StandardCharsets.UTF_8 );
        }
        // Both branches set decoded, so exactly one value is wrapped and handed to the ad.
        a.a( com.applovin.impl.sdk.b.c_2.a( decoded ) );
    }

    @Override
    public void a(com.applovin.impl.sdk.b.c_2 adError)
    {
        a.a( adError );
    }

    @Override
    public boolean b()
    {
        return a.J();
    }
}
