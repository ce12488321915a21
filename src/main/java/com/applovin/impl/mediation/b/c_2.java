/*
 * Asks the server for mediation settings for one ad unit, then hands the reply to a follow-up
 * task, e_2, that runs the waterfall. run() builds a JSON body through h() and its helpers, adds
 * headers, stamps counters, and submits a u_2 network task to b.V(). The u_2 callbacks send a 200
 * response to a(JSONObject), which submits the e_2 task. Any other status or a network failure
 * goes to a(int, String), which reports a MaxErrorImpl to the listener k. The constructor fields
 * are set once and only read afterwards; b, c and d are inherited members used for SDK services,
 * the log tag and the logger.
 */
package com.applovin.impl.mediation.b;

import android.content.Context;

import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.impl.sdk.e.u_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.i_2;
import com.applovin.impl.sdk.utils.k_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxAdFormat;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad-load request task for a single ad unit and format; each instance carries its own inputs
 * through to the e_2 task it creates.
 */
public class c_2 extends com.applovin.impl.sdk.e.a_2 {
    // Builds the name handed to the superclass constructor
    private static String prefixedId(String adUnitId) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {(byte) 255, (byte) 150};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // XORs each byte of data with the key bytes in turn, wrapping the key index back to 0;
        // with a 2-byte key, byte 0 uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again.
        // Every similar loop below works the same way.
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] = (byte) (data[i] ^ key[k]);
            i++;
            k++;
        }
        return TextBuilder.appendStrings(builder, new String(data, StandardCharsets.UTF_8), adUnitId);
    }
    /**
     * Not used in the request itself; passed only to the e_2 task.
     */
    private final Context j;
    /**
     * Ad unit id, used in the query map, the post body, the ad lookup in e(), the log lines and
     * the e_2 task.
     */
    private final String a;
    /**
     * Requested format; its label goes into the query and body, and it is compared with the format
     * named in the response.
     */
    private final MaxAdFormat e;
    /**
     * Local extras, forwarded unchanged to e_2 and never sent to the server.
     */
    private final Map<String,Object> f;
    /**
     * Extra info, placed inside the nested object that e() builds.
     */
    private final Map<String,Object> g;
    /**
     * Custom parameters, merged into the top level of the post body.
     */
    private final Map<String,Object> h;
    /**
     * Optional array, added to the body by d() only when non-null.
     */
    private final JSONArray i;
    /**
     * Listener that gets failures through k_2.a and is also passed to e_2.
     */
    private final com.applovin.impl.mediation.ads.a_2.a_3 k;

    /**
     * prefixedId runs before super, so the superclass receives the derived name rather than the
     * raw ad unit id.
     */
    public c_2(String adUnitId, MaxAdFormat adFormat, Map<String,Object> localExtras, Map<String,Object> extraInfo, Map<String,Object> customParams, JSONArray extraArray, Context context, n_2 sdk, com.applovin.impl.mediation.ads.a_2.a_3 listener) {
        super(prefixedId(adUnitId), sdk);
        this.a = adUnitId;
        this.e = adFormat;
        this.f = localExtras;
        this.g = extraInfo;
        this.h = customParams;
        this.i = extraArray;
        this.j = context;
        this.k = listener;
    }

    /**
     * Query parameters for the request: two pairs, holding the ad unit id and the format label,
     * given to the request builder's b(...).
     */
    private Map<String, String> c() {
            Map<String,String> map = CollectionUtils.map(2);
            byte[] data = {};
            byte[] key = {(byte) 57, (byte) 239};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            map.put(new String(data, StandardCharsets.UTF_8), a);
            byte[] data2 = {};
            byte[] key2 = {(byte) 147, (byte) 46};
            int dataLength2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < dataLength2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] = (byte) (data2[i2] ^ key2[k2]);
                i2++;
                k2++;
            }
            map.put(new String(data2, StandardCharsets.UTF_8), e.getLabel());
        return map;
    }

    /**
     * Starts from the map returned by b.Y().a(null, false, true), then applies h; under
     * Map.putAll, a custom parameter with the same key replaces the base value. The five helpers
     * then add their sections to the same object in place.
     */
    private JSONObject h() throws JSONException {
        Map<String, Object> extraParameters = b.Y().a(null, false, true);
        extraParameters.putAll(h);

        JSONObject postBody = new JSONObject(extraParameters);

        e(postBody);
        d(postBody);
        c(postBody);
        f(postBody);
        g(postBody);

        return postBody;
    }

    /**
     * Builds one nested object holding the ad unit id, the format label and a map based on g, then
     * stores it under a single key of the outer body.
     */
    private void e(JSONObject object) throws JSONException {
        JSONObject postBody = new JSONObject();
        byte[] data = {};
        XorCodec tableI = CryptoTables.tableI;
        postBody.put(tableI.decode(data, new byte[]{}), a);
        postBody.put(tableI.decode(new byte[]{}, new byte[]{}), e.getLabel());
        Map<String, Object> postBodyExtraInfo = CollectionUtils.map( g );
        // Lookup of an ad for this unit; it may be null, and then the two extra entries are
        // skipped and only the contents of g are sent.
        com.applovin.impl.mediation.a.a_2 ad = b.J().a( a );
        if ( ad != null )
        {
            postBodyExtraInfo.put(tableI.decode(new byte[]{}, new byte[]{}), ad.S() );
            postBodyExtraInfo.put(tableI.decode(new byte[]{}, new byte[]{}), ad.getNetworkName() );
        }
        postBody.put(tableI.decode(new byte[]{}, new byte[]{}), CollectionUtils.toJson(postBodyExtraInfo));
        object.put(tableI.decode(new byte[]{}, new byte[]{}), postBody);
    }
    private void d(JSONObject object) throws JSONException {
        // When i is null the key is left out entirely rather than written as null.
        if ( this.i != null )
        {
            byte[] data = {};
            byte[] key = {(byte) 65, (byte) 80};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            object.put(new String(data, StandardCharsets.UTF_8), this.i);
        }
    }
    /**
     * Gathers several lists and values from b.F(), b.G() and com.applovin.impl.mediation.c.c_2
     * into one object. From b.G().b() only the key set is sent.
     */
    private void c(JSONObject object) {
        try
        {
            JSONObject signalData = new JSONObject();
            byte[] data = {};
            byte[] key = {(byte) 3, (byte) 142};
            XorCodec tableI = CryptoTables.tableI;
            signalData.put(tableI.decode(data, key), new JSONArray(b.F().c()) );
            signalData.put(tableI.decode(new byte[]{}, new byte[]{}), com.applovin.impl.mediation.c.c_2.a( b ) );
            signalData.put(tableI.decode(new byte[]{}, new byte[]{}), b.G().c() );
            signalData.put(tableI.decode(new byte[]{}, new byte[]{}), new JSONArray(b.G().b().keySet()) );
            signalData.put(tableI.decode(new byte[]{}, new byte[]{}), new JSONArray(b.F().a()) );
            signalData.put(tableI.decode(new byte[]{}, new byte[]{}), new JSONArray(b.F().b()) );
            object.put(tableI.decode(new byte[]{}, new byte[]{}), signalData);
        }
        catch (Exception e)
        {
            // A failure while collecting is logged only when v_2.a() allows it, but it is always
            // rethrown. Because h() runs inside run()'s try, the rethrown exception is caught
            // there and wrapped again.
            if ( v_2.a() )
            {
                v_2 localLogger = d;
                String localTag = c;
                byte[] data = {};
                byte[] key = {(byte) -50, (byte) 43};
                int dataLength = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < dataLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[k]);
                    i++;
                    k++;
                }
                localLogger.b(localTag, new String(data, StandardCharsets.UTF_8), e);
            }

            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {(byte) -63, (byte) 65};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            throw new RuntimeException(builder.append(new String(data, StandardCharsets.UTF_8)).append(e).toString());
        }
    }
    /**
     * getAndResetCustomPostBodyData is called on every request, even when the result is then
     * dropped. Its data is merged only when it is non-null and Utils.isDspDemoApp(b.P()) is true.
     */
    private void f(JSONObject object) {
        final JSONObject customPostBody = b.H().getAndResetCustomPostBodyData();
        if ( customPostBody != null && Utils.isDspDemoApp( b.P() ) )
        {
            JsonUtils.putAll( object, customPostBody );
        }
    }

    /**
     * Adds the extra parameters from b.q() as one nested JSON object under a single key through
     * JsonUtils.putObject.
     */
    private void g(JSONObject object) {
        Map<String, String> deps = b.q().getExtraParameters();
        JSONObject extraParametersJson = new JSONObject(deps);
        byte[] data = {};
        byte[] key = {(byte) 61, (byte) 111};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] = (byte) (data[i] ^ key[k]);
            i++;
            k++;
        }
        JsonUtils.putObject(object, new String(data, StandardCharsets.UTF_8), extraParametersJson);
    }
    /**
     * Restamps the timestamp stored under f_2.d and calls c on f_2.e and f_2.f once more than the
     * dr setting's number of minutes have passed. Example: with dr = 30, expiryMs is 1,800,000; a
     * stamp 31 minutes old gives 1,860,000 > 1,800,000, so it restamps. A stamp exactly 30 minutes
     * old does not, because the test is strict.
     */
    private void a(com.applovin.impl.sdk.d.g_2 counterManager) {
        com.applovin.impl.sdk.d.f_2 keyG = com.applovin.impl.sdk.d.f_2.d;
        long staleTs = counterManager.b( keyG );
        long currentTimeMillis = System.currentTimeMillis();
        long timeSince = currentTimeMillis - staleTs;
        long expiryMs = TimeUnit.MINUTES.toMillis(b.a(com.applovin.impl.sdk.c.b_2.dr).intValue());
        if (timeSince > expiryMs) {
            counterManager.b(keyG, currentTimeMillis);
            counterManager.c(com.applovin.impl.sdk.d.f_2.e);
            counterManager.c(com.applovin.impl.sdk.d.f_2.f);
        }
    }

    /**
     * Value taken from com.applovin.impl.mediation.c.b_2.a(b) and passed to the request builder's
     * a(...).
     */
    private String a() {
            return com.applovin.impl.mediation.c.b_2.a(b);
        }
    /**
     * Value taken from com.applovin.impl.mediation.c.b_2.b(b) and passed to the request builder's
     * c(...).
     */
    private String b() {
            return com.applovin.impl.mediation.c.b_2.b( b );
        }
    @Override
    public void run() {
        if (v_2.a()) {
            v_2 localLogger = d;
            String localTag = c;
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {(byte) 71, (byte) 60};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            StringBuilder builder1 = builder.append(new String(data, StandardCharsets.UTF_8)).append(a);
            byte[] data2 = {};
            byte[] key2 = {(byte) 70, (byte) 44};
            int dataLength2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < dataLength2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] = (byte) (data2[i2] ^ key2[k2]);
                i2++;
                k2++;
            }
            localLogger.b(localTag, builder1.append(new String(data2, StandardCharsets.UTF_8)).append(e).toString());
        }

        // With the dO setting on and a VPN connected, the code only logs; the request still goes
        // ahead.
        if (b.a(com.applovin.impl.sdk.c.b_2.dO) && Utils.isVPNConnected()) {
            if (v_2.a()) {
                v_2 localLogger = d;
                String localTag = c;
                byte[] data = {};
                byte[] key = {(byte) -58, (byte) -47};
                int dataLength = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < dataLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[k]);
                    i++;
                    k++;
                }
                localLogger.b(localTag, new String(data, StandardCharsets.UTF_8));
            }

        }

        final com.applovin.impl.sdk.d.g_2 counterManager = b.W();
        // Counted once per run, before anything can fail.
        counterManager.a(com.applovin.impl.sdk.d.f_2.p);

        com.applovin.impl.sdk.d.f_2 keyG = com.applovin.impl.sdk.d.f_2.d;
        // Seeds the f_2.d timestamp on first use. Without it, a(counterManager) would measure from
        // a stored 0 and see a huge elapsed time.
        if (counterManager.b( keyG ) == 0) {
            counterManager.b(keyG, System.currentTimeMillis());
        }

        // Anything thrown while building or submitting is logged and rethrown as a
        // RuntimeException. This catch does not notify the listener k.
        try {
            JSONObject postBody = h();

            Map<String, String> headers = CollectionUtils.map();
            byte[] data = {};
            byte[] key = {(byte) 0, (byte) 37};
            XorCodec tableI = CryptoTables.tableI;
            // Each request gets a fresh random UUID header value.
            headers.put(tableI.decode(data, key), UUID.randomUUID().toString());

            // The b.C() header is added only when the eA setting is false.
            if (!b.a(com.applovin.impl.sdk.c.b_2.eA)) {
                headers.put(tableI.decode(new byte[]{}, new byte[]{}), b.C());
            }

            if (b.N().a()) {
                headers.put(tableI.decode(new byte[]{}, new byte[]{}), tableI.decode(new byte[]{}, new byte[]{}));
            }

            String encodedDeviceSignal = b.N().c();
            // The device signal headers are added only when b.N().c() returns a valid string.
            if ( StringUtils.isValidString( encodedDeviceSignal ) )
            {
                headers.put(tableI.decode(new byte[]{}, new byte[]{}), encodedDeviceSignal );

                // This pair is added only when a valid signal exists and b.N().a() is false, the
                // opposite of the earlier check.
                if ( !b.N().a() )
                {
                    headers.put(tableI.decode(new byte[]{}, new byte[]{}), tableI.decode(new byte[]{}, new byte[]{}));
                }

                // When b.N().b() is true, the same signal value is also sent under a second header
                // name.
                if ( b.N().b() )
                {
                    headers.put( tableI.decode(new byte[]{}, new byte[]{}), encodedDeviceSignal );
                }
            }

            // Runs after the headers are built and before the request is created, so any counter
            // reset applies from this request on.
            a(counterManager);


            // The cast restores the c_2.a_2 builder type so the later calls, such as the default
            // response object and the integer settings f, cZ and e, compile. Those settings are
            // read again on every run.
            com.applovin.impl.sdk.network.c_2 request = ((com.applovin.impl.sdk.network.c_2.a_2) com.applovin.impl.sdk.network.c_2.a( b )
                    .b(tableI.decode( new byte[]{}, new byte[]{} ))
                    .b( c() )
                            .a( a() )
                        .c( b() )
                    .a( headers ).a( postBody )
                .d( b.a( com.applovin.impl.sdk.c.a_2.X ) ))
                .a((Object) new JSONObject() ).b(b.a(com.applovin.impl.sdk.c.a_2.f).intValue())
                        .a(b.a(com.applovin.impl.sdk.c.b_2.cZ).intValue()).c(b.a(com.applovin.impl.sdk.c.a_2.e).intValue())
                        .a();

            // Inside this anonymous u_2, f resolves to a member of the u_2 scope, not the outer
            // localExtras map, since a Map has no a() or b(). Only status 200 counts as success.
            // Any other code on this path, for example 204, goes to a(204, null) and becomes
            // MaxErrorImpl(-1).
            u_2<JSONObject> requestTask = new u_2<JSONObject>(request, b) {
                @Override
                public void a(JSONObject response, int statusCode) {
                    if (statusCode == 200) {
                        byte[] data = {};
                        byte[] key = {(byte) -50, (byte) 111};
                        int dataLength = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int k = 0;
                        while (i < dataLength) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[k]);
                            i++;
                            k++;
                        }
                        // Before the response is handed on, two long values from f.a() and f.b()
                        // are written into it.
                        JsonUtils.putLong(response, new String(data, StandardCharsets.UTF_8), f.a());
                        byte[] data2 = {};
                        byte[] key2 = {(byte) -99, (byte) -81};
                        int dataLength2 = data2.length;
                        int keyLength2 = key2.length;
                        int i2 = 0;
                        int k2 = 0;
                        while (i2 < dataLength2) {
                            if (k2 >= keyLength2) {
                                k2 = 0;
                            }
                            data2[i2] = (byte) (data2[i2] ^ key2[k2]);
                            i2++;
                            k2++;
                        }
                        JsonUtils.putLong(response, new String(data2, StandardCharsets.UTF_8), f.b());
                        c_2.this.a(response);
                    } else {
                        c_2.this.a(statusCode, null);
                    }
                }

                // Network failures pass their status code and error text straight to the shared
                // failure handler.
                @Override
                public void a(int statusCode, String error, JSONObject response) {
                    c_2.this.a(statusCode, error);
                }
            };
            // Two settings are attached to the task before it is queued; they must be set before
            // b.V().a, which may start the task.
            requestTask.a( com.applovin.impl.sdk.c.a_2.c );
            requestTask.b( com.applovin.impl.sdk.c.a_2.d );

            b.V().a( requestTask );

        } catch (Throwable th) {
            if (v_2.a()) {
                v_2 localLogger = d;
                String localTag = c;
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {(byte) 44, (byte) -52};
                int dataLength = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < dataLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[k]);
                    i++;
                    k++;
                }
                localLogger.b(localTag, builder.append(new String(data, StandardCharsets.UTF_8)).append(a).toString(), th);

            }
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {(byte) 123, (byte) 92};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            throw new RuntimeException(builder.append(new String(data, StandardCharsets.UTF_8)).append(th).toString());
        }
    }

    /**
     * Feeds the response to the i_2, mediation b_2 and sdk f_2 processors in a fixed order, then
     * checks the format, then queues the waterfall. Any throwable is logged and rethrown wrapped,
     * and the listener is not told.
     */
    private void a(JSONObject response) {
        try
        {
            i_2.d(response, b );
            i_2.c(response, b);
            i_2.e(response, b );
            i_2.f( response, b );
            com.applovin.impl.mediation.c.b_2.a( response, b );
            com.applovin.impl.mediation.c.b_2.b( response, b );
            com.applovin.impl.sdk.f_2.a( b );

            // Validate ad format
            byte[] data = {};
            byte[] key = {(byte) -11, (byte) 171};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            // The null default means a missing format field gives null. Then the comparison with e
            // fails and the warning is logged.
            MaxAdFormat receivedAdFormat = MaxAdFormat.formatFromString(JsonUtils.getString(response, new String(data, StandardCharsets.UTF_8), null));
            // A mismatch is only logged through v_2.i; processing goes on, and e_2 still gets the
            // requested format e, not receivedAdFormat.
            if (this.e != receivedAdFormat) {
                byte[] data2 = {};
                byte[] key2 = {(byte) -94, (byte) -48};
                int dataLength2 = data2.length;
                int keyLength2 = key2.length;
                int i2 = 0;
                int k2 = 0;
                while (i2 < dataLength2) {
                    if (k2 >= keyLength2) {
                        k2 = 0;
                    }
                    data2[i2] = (byte) (data2[i2] ^ key2[k2]);
                    i2++;
                    k2++;
                }
                v_2.i(c, new String(data2, StandardCharsets.UTF_8));
            }
            e_2 waterfallTask = b(response);
            b.V().a(waterfallTask);

        } catch (Throwable th) {
            if (v_2.a()) {
                v_2 localLogger = d;
                String localTag = c;
                byte[] data = {};
                byte[] key = {(byte) -88, (byte) 73};
                int dataLength = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < dataLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[k]);
                    i++;
                    k++;
                }
                localLogger.b(localTag, new String(data, StandardCharsets.UTF_8), th);

            }
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {(byte) 16, (byte) 83};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            throw new RuntimeException(builder.append(new String(data, StandardCharsets.UTF_8)).append(th).toString());
        }
    }

    /**
     * g, h and i are not passed on; they only shape the request body.
     */
    private e_2 b(JSONObject response) {
        return new e_2( a, e, f, response, j, b, k );
    }
    /**
     * Maps the network result to a MaxErrorImpl and reports it through k_2.a. The codes -1009 and
     * -1001 keep their values. Any other code becomes -1000 when the message is a valid string,
     * else -1; for example a(-500, "timeout") gives -1000 and a(-500, null) gives -1. A code of
     * -800 also counts f_2.q.
     */
    private void a(int errorCode, String message) {
        if ( v_2.a() )
        {
            v_2 localLogger = d;
            String localTag = c;
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {(byte) -110, (byte) -100};
            int dataLength = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < dataLength) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] = (byte) (data[i] ^ key[k]);
                i++;
                k++;
            }
            StringBuilder builder1 = builder.append(new String(data, StandardCharsets.UTF_8)).append(a);
            byte[] data2 = {};
            byte[] key2 = {(byte) -27, (byte) 11};
            int dataLength2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int k2 = 0;
            while (i2 < dataLength2) {
                if (k2 >= keyLength2) {
                    k2 = 0;
                }
                data2[i2] = (byte) (data2[i2] ^ key2[k2]);
                i2++;
                k2++;
            }
            localLogger.e(localTag, builder1.append(new String(data2, StandardCharsets.UTF_8)).append(errorCode).toString());
        }

        if (errorCode == -800) {
            b.W().a(com.applovin.impl.sdk.d.f_2.q);
        }
        MaxErrorImpl maxError;
        if (errorCode == -1009) {
            maxError = new MaxErrorImpl( -1009, message );
        } else if (errorCode == -1001) {
            maxError = new MaxErrorImpl( -1001, message );
        } else if (StringUtils.isValidString( message )) {
            maxError = new MaxErrorImpl( -1000, message );
        } else {
            maxError = new MaxErrorImpl( -1 );
        }
        k_2.a( k, a, maxError );
    }
}
