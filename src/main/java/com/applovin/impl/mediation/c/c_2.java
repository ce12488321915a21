/*
 * Builds and caches a JSON description of the mediation adapters that can be loaded from the
 * classpath. Each adapter is created by reflection through b(String, n_2), and the same factory
 * serves lookups by class name. The rest of the class resolves an adaptive banner size by
 * reflection, maps ad formats to o_2.a_2 values, and tests ad objects by type and a string field.
 * Static map a supplies the class names and a paired value for each. Cache c is filled once, and
 * later calls only patch empty SDK versions. Writes into the cached array and its entries are done
 * under lock d.
 */
package com.applovin.impl.mediation.c;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.JsonUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.v_2;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class c_2 {

    /**
     * Monitor held while an entry is appended to c and while an entry's SDK version is rewritten
     * by b(n_2).
     */
    private static final Object d = new Object();

    /**
     * Cache built on the first a(n_2) call; the code shown here never resets it to null, so its
     * set of entries is fixed after that first call.
     */
    private static JSONArray c;

    // Keys are adapter class names
    private static final TreeMap<String, String> a = new TreeMap<>();

    static {
        // Each put decodes a key, used later as a class name for Class.forName, and a paired value
        // copied into the JSON entry. A repeated key would overwrite the earlier value, and the
        // TreeMap keeps keys in natural string order.
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        a.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
    }

    /**
     * Declared after the static block, so map a is already filled when this copy of its keys is
     * taken; moving it above the block would copy an empty key set. Its order is the sorted key
     * order, which becomes the order of entries in c.
     */
    private static final List<String> b = new ArrayList<>(a.keySet());

    /**
     * Returns the shared cached array. On the first call it tries every class in b, and classes
     * that fail to load or instantiate get no entry, so the array can be shorter than the map.
     * Later calls return the same instance after re-querying versions that are still empty.
     */
    public static JSONArray a(final n_2 sdk) {
        // Return the cached version if available
        if (c != null) {
            // Refresh SDK versions
            b(sdk);

            return c;
        }

        // The cache is assigned before the loop fills it, so the instance handed out is the one
        // entries are added to.
        c = new JSONArray();
        for (final String className : b) {
            final MaxAdapter adapter = b(className, sdk);
            // A null adapter means the class is absent, is not a MaxAdapter, or failed to
            // construct; nothing is recorded for it.
            if (adapter == null) continue;

            JSONObject json = new JSONObject();
            // Four fields per entry: the map value, the class name, the SDK version and the
            // adapter version. A failure in any put is swallowed, and the entry is still appended
            // with whichever fields were set before the failure.
            try {
                final XorCodec codec = CryptoTables.tableI;
                json.put(codec.decode(new byte[]{}, new byte[]{78, -64}), a.get(className));
                json.put(codec.decode(new byte[]{}, new byte[]{}), className);
                json.put(codec.decode(new byte[]{}, new byte[]{}), adapter.getSdkVersion());
                json.put(codec.decode(new byte[]{}, new byte[]{}), adapter.getAdapterVersion());
            } catch (Throwable ignored) {
            }

            synchronized (d) {
                c.put(json);
            }
        }

        return c;
    }

    /**
     * Iterate through the adapter info and update the SDK version if available
     *
     * @param sdk the SDK instance
     */
    private static void b(n_2 sdk) {
        // Fills in SDK versions that were empty or invalid when cached. For each such entry a
        // fresh adapter is built and asked again. Example: an entry holding "" whose adapter now
        // reports "1.2" gets "1.2" stored, and later calls skip it. Entries that already hold a
        // valid version are left untouched.
        for (int i = 0; i < c.length(); i++) {
            final JSONObject adapterInfo = JsonUtils.getJSONObject(c, i, null);
            final XorCodec codec = CryptoTables.tableI;
            final String className = JsonUtils.getString(adapterInfo, codec.decode(new byte[]{}, new byte[]{}), "");
            final String currentSdkVersion = JsonUtils.getString(adapterInfo, codec.decode(new byte[]{}, new byte[]{}), "");

            if (!StringUtils.isValidString(currentSdkVersion)) {
                // A new adapter instance is created on every refresh for each entry still lacking
                // a version.
                final MaxAdapter adapter = b(className, sdk);
                if (adapter == null) continue;

                String sdkVersion = adapter.getSdkVersion();
                if (StringUtils.isValidString(sdkVersion)) {
                    synchronized (d) {
                        JsonUtils.putString(adapterInfo, codec.decode(new byte[]{}, new byte[]{}), sdkVersion);
                    }
                }
            }
        }
    }

    /**
     * Returns a new adapter instance or null. An empty or null name logs an error. A missing class
     * returns null silently. A class not implementing MaxAdapter logs an error. Any other failure,
     * such as a missing public (AppLovinSdk) constructor or a throwing constructor, is logged with
     * the throwable. Nothing is thrown to the caller.
     */
    public static MaxAdapter b(String adapterClassName, n_2 sdk) {
        final MaxAdapter adapter;

        if (TextUtils.isEmpty(adapterClassName)) {
            // The logger is fetched and discarded before the check; logging happens only when
            // v_2.a() is true.
            sdk.D();
            if (v_2.a()) {
                final v_2 logger = sdk.D();
                // XOR-decode with the repeating key
                byte[] tag = {};
                byte[] tagKey = {-8, 118};
                // In-place XOR with a repeating key: k wraps to 0 at the key length, so byte i
                // uses key[i mod keyLength]. With a two-byte key, bytes 0, 1 and 2 use key[0],
                // key[1] and key[0].
                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                    if (k >= tagKey.length) k = 0;
                    tag[i] ^= tagKey[k];
                }
                byte[] message = {};
                byte[] messageKey = {45, 53};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) k = 0;
                    message[i] ^= messageKey[k];
                }
                logger.e(new String(tag, StandardCharsets.UTF_8), new String(message, StandardCharsets.UTF_8));
            }
            return null;
        }

        try {
            final Class<?> adapterClass = Class.forName(adapterClassName);
            if (MaxAdapter.class.isAssignableFrom(adapterClass)) {
                // getConstructor only finds public constructors, so the adapter class must declare
                // a public constructor taking AppLovinSdk.
                final Constructor<?> constructor = adapterClass.getConstructor(AppLovinSdk.class);
                // The SDK's AppLovinSdk object from sdk.ab() is passed to the adapter's
                // constructor.
                adapter = (MaxAdapter) constructor.newInstance(sdk.ab());
            } else {
                sdk.D();
                if (v_2.a()) {
                    final v_2 logger = sdk.D();
                    final XorCodec codec = CryptoTables.tableI;
                    logger.e(codec.decode(new byte[]{}, new byte[]{24, 27}),
                            adapterClassName + codec.decode(new byte[]{}, new byte[]{}) + MaxAdapter.class.getName()
                                    + codec.decode(new byte[]{}, new byte[]{}));
                }

                adapter = null;
            }
        } catch (ClassNotFoundException cnfe) {
            // A missing class is treated as an adapter that is not bundled, so no log is written.
            return null;
        } catch (Throwable th) {
            sdk.D();
            if (v_2.a()) {
                final v_2 logger = sdk.D();
                // XOR-decode with the repeating key
                byte[] tag = {};
                byte[] tagKey = {-17, -5};
                for (int i = 0, k = 0; i < tag.length; i++, k++) {
                    if (k >= tagKey.length) k = 0;
                    tag[i] ^= tagKey[k];
                }
                StringBuilder builder = new StringBuilder();
                byte[] message = {};
                byte[] messageKey = {-96, -9};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= messageKey.length) k = 0;
                    message[i] ^= messageKey[k];
                }
                logger.b(new String(tag, StandardCharsets.UTF_8),
                        TextBuilder.concat(builder, new String(message, StandardCharsets.UTF_8), adapterClassName), th);
            }

            return null;
        }

        return adapter;
    }

    /**
     * A negative width means use the screen width. It is read from the Activity's window manager,
     * or from a system service for other contexts, and converted to dp. For example, 1080 px at
     * density 2.625 gives about 411 dp. Any failure along the way returns the format's fixed size
     * instead.
     */
    public static AppLovinSdkUtils.Size a(int width, final MaxAdFormat adFormat, Context context) {
        try {
            if (width < 0) {
                final Display display;
                if (context instanceof Activity) {
                    display = ((Activity) context).getWindowManager().getDefaultDisplay();
                } else {
                    // XOR-decode with the repeating key
                    byte[] serviceName = {};
                    byte[] key = {-73, -82};
                    for (int i = 0, k = 0; i < serviceName.length; i++, k++) {
                        if (k >= key.length) k = 0;
                        serviceName[i] ^= key[k];
                    }
                    display = ((WindowManager)
                        context.getSystemService(
                            new String(serviceName, StandardCharsets.UTF_8)))
                            .getDefaultDisplay();
                }
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);

                width = AppLovinSdkUtils.pxToDp(context, (displayMetrics.widthPixels));
            }

            // Use reflection to call a static factory taking (Context, int)
            final XorCodec codec = CryptoTables.tableI;
            // Class.forName and getMethod throw if the class or a public method is absent; the
            // catch below turns that into the fallback size.
            Class<?> sizeClass = Class.forName(codec.decode(new byte[]{}, new byte[]{1, 31}));
            Method factoryMethod = sizeClass.getMethod(
                    codec.decode(new byte[]{}, new byte[]{}), Context.class, int.class
            );

            // Use reflection to read the dimensions of the returned instance
            Method widthMethod = sizeClass.getMethod(
                codec.decode(new byte[]{}, new byte[]{})
            );
            Method heightMethod = sizeClass.getMethod(
                    codec.decode(new byte[]{}, new byte[]{})
            );

            // A null receiver works only for a static method; an instance method would throw and
            // fall back.
            final Object sizeInstance = factoryMethod.invoke(null, context, width);

            // Both getters must return Integer; any other type raises ClassCastException, which is
            // caught and yields the fallback.
            int widthDp = ((Integer) widthMethod.invoke(sizeInstance)).intValue();
            int heightDp = ((Integer) heightMethod.invoke(sizeInstance)).intValue();

            return new AppLovinSdkUtils.Size(widthDp, heightDp);
        } catch (Throwable th) {
            // Fallback also covers a null context or a missing window manager, since every
            // Throwable is caught.
            return (adFormat).getSize();
        }
    }

    /**
     * Finds adapter info by class name
     *
     * @param className Class name of the adapter
     * @return JSONObject containing adapter info or null if not found
     */
    public static JSONObject a(final String className, final n_2 sdk) {
        // Scans the cached array linearly and returns the first entry whose class-name field
        // equals className. Calling a(sdk) may build the cache or refresh versions, which can
        // instantiate adapters. A null className throws at equals once any entry is examined.
        final JSONArray adapters = a(sdk);
        for (int i = 0; i < adapters.length(); i++) {
            final JSONObject adapter = JsonUtils.getJSONObject(adapters, i, null);
            if (adapter == null) continue;

            // XOR-decode with the repeating key
            byte[] field = {};
            byte[] key = {-91, 19};
            for (int j = 0, k = 0; j < field.length; j++, k++) {
                if (k >= key.length) k = 0;
                field[j] ^= key[k];
            }
            // Entries lacking the field yield null, which never equals a non-null className.
            final String adapterClassName = JsonUtils.getString(adapter, new String(field, StandardCharsets.UTF_8), null);
            if (className.equals(adapterClassName)) {
                return adapter;
            }
        }

        return null;
    }

    /**
     * True only for an a_2 whose T() equals the decoded string. The comparison is called on the
     * decoded value, so a null T() gives false instead of throwing.
     */
    public static boolean b(final Object ad) {
        if (ad instanceof com.applovin.impl.mediation.a.a_2) {
            // XOR-decode with the repeating key
            byte[] expected = {};
            byte[] key = {50, -101};
            for (int i = 0, k = 0; i < expected.length; i++, k++) {
                if (k >= key.length) k = 0;
                expected[i] ^= key[k];
            }
            if (new String(expected, StandardCharsets.UTF_8).equals(
                    ((com.applovin.impl.mediation.a.a_2) ad).T())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Interstitial, app open, rewarded and rewarded interstitial each map to their own value.
     * Every other format, including banners and null, falls through to o_2.a_2.n.
     */
    public static o_2.a_2 a(final MaxAdFormat adFormat) {
        if (adFormat == MaxAdFormat.INTERSTITIAL) {
            return o_2.a_2.o;
        } else if (adFormat == MaxAdFormat.APP_OPEN) {
            return o_2.a_2.p;
        } else if (adFormat == MaxAdFormat.REWARDED) {
            return o_2.a_2.q;
        } else if (adFormat == MaxAdFormat.REWARDED_INTERSTITIAL) {
            return o_2.a_2.r;
        } else {
            return o_2.a_2.n;
        }
    }

    /**
     * A null ad or any other type fails the instanceof test and returns false; otherwise N() must
     * be a valid string.
     */
    public static boolean a(final Object ad) {
        return ad instanceof e_2 && StringUtils.isValidString(((e_2) ad).N());
    }
}
