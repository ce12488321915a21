/*
 * Reads and writes typed values in Android SharedPreferences, using one per-instance file whose
 * name is a decoded prefix plus sdk.C(), and one lazily opened static file reached through a
 * Context. Every read goes through the static getValue, which maps the requested class to the
 * matching typed getter. Every write goes through the static putValue, which picks the typed
 * putter from the value's runtime class and removes the key on null. Doubles are kept as raw long
 * bits on both sides, and saves funnel into applyChanges, which chooses commit or apply from the
 * thread and a setting read through the static sdk field the constructor stores.
 */
package com.applovin.impl.sdk.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.task.o_2;
import com.applovin.impl.sdk.task.z_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.v_2;

import java.nio.charset.StandardCharsets;
import java.util.Set;

public final class e_2
{
    /**
     * Shared by all instances and static methods for logging and the commit setting; while it is
     * null, reads log nothing and saves always use apply().
     */
    private static n_2 sdk;

    /**
     * Cache for the file used by putStatic and getStatic; once opened it is reused, so the Context
     * passed on later calls is not consulted.
     */
    private static SharedPreferences staticPreferences;

    private final SharedPreferences preferences;

    public e_2(n_2 sdk)
    {
        // Each byte of bytes2 is XORed with a byte of this two-byte key, with j wrapping back to
        // 0, giving the UTF-8 prefix of the file name.
        byte[] bytes = {-24, 12};
        byte[] bytes2 = {-117, 99, -123, 34, -119, 124, -104, 96, -121, 122, -127, 98, -58, 127, -116, 103, -58, 124, -102, 105, -114, 105, -102, 105, -122, 111, -115, 127, -58};
        int bytes2Len = bytes2.length;

        for (int i = 0, j = 0; i < bytes2Len; i++, j++)
        {
            if (j >= bytes.length)
            {
                j = 0;
            }
            bytes2[i] ^= bytes[j];
        }
        // Appending sdk.C() gives each distinct sdk.C() value its own file.
        String name = new String(bytes2, StandardCharsets.UTF_8) + sdk.C();
        preferences = sdk.P().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Every instance built while sdk.e() is false replaces the static sdk; instances built
        // otherwise leave the earlier one in place.
        if (!sdk.e())
        {
            e_2.sdk = sdk;
        }
    }

    @Nullable
    public static <T> T getValue(final String name, @Nullable final T defaultValue, final Class cls, final SharedPreferences preferences)
    {
        // Disk reads are allowed for this thread so a first read on the main thread does not trip
        // StrictMode; the old policy is restored in finally on every exit path.
        final StrictMode.ThreadPolicy oldThreadPolicy = StrictMode.allowThreadDiskReads();

        try
        {
            // A missing key returns the default untouched, even if it is null or of a class the
            // branches below do not handle.
            if (!preferences.contains(name))
            {
                return defaultValue;
            }

            Object rawValue;
            if (Boolean.class.equals(cls))
            {
                boolean aBoolean = (defaultValue != null) ? preferences.getBoolean(name, ((Boolean) defaultValue).booleanValue()) : preferences.getBoolean(name, false);
                rawValue = Boolean.valueOf(aBoolean);
            }
            else if (Float.class.equals(cls))
            {
                float aFloat = (defaultValue != null) ? preferences.getFloat(name, ((Float) defaultValue).floatValue()) : preferences.getFloat(name, 0.0f);
                rawValue = Float.valueOf(aFloat);
            }
            else if (Integer.class.equals(cls))
            {
                // A Long default is narrowed with intValue, so 5L becomes 5; any other non-null
                // default must be an Integer, or the cast throws and the catch returns the
                // default.
                int anInt = (defaultValue != null) ? preferences.getInt(name, (defaultValue.getClass().equals(Long.class) ? ((Long) defaultValue).intValue() : ((Integer) defaultValue).intValue())) : preferences.getInt(name, 0);
                rawValue = Integer.valueOf(anInt);
            }
            else if (Long.class.equals(cls))
            {
                // Mirrors the Integer branch: an Integer default of 7 is widened to 7L.
                long aLong = (defaultValue != null) ? preferences.getLong(name, defaultValue.getClass().equals(Integer.class) ? ((Integer) defaultValue).longValue() : ((Long) defaultValue).longValue()) : preferences.getLong(name, 0L);
                rawValue = Long.valueOf(aLong);
            }
            else if (Double.class.equals(cls))
            {
                // Doubles are stored as their raw long bits
                double longBitsToDouble = (defaultValue != null) ? Double.longBitsToDouble(preferences.getLong(name, Double.doubleToRawLongBits(((Double) defaultValue).doubleValue()))) : Double.longBitsToDouble(preferences.getLong(name, 0L));
                rawValue = Double.valueOf(longBitsToDouble);
            }
            else if (String.class.equals(cls))
            {
                rawValue = preferences.getString(name, (String) defaultValue);
            }
            else if (Set.class.isAssignableFrom(cls))
            {
                // isAssignableFrom admits Set and its subtypes, but cls.cast below still requires
                // the returned set to be an instance of cls, or the catch returns the default.
                rawValue = preferences.getStringSet(name, (Set<String>) defaultValue);
            }
            else
            {
                // Unsupported classes never read the file and yield the default.
                rawValue = defaultValue;
            }

            // cast checks the result against cls; a stored value of another type throws here or in
            // the typed getter, and the catch turns that into the default.
            return (rawValue != null) ? ((T) cls.cast(rawValue)) : defaultValue;
        }
        catch (Throwable th)
        {
            // Failures are logged only when a static sdk exists and v_2.a() is true; the default
            // is returned either way.
            if (e_2.sdk != null)
            {
                e_2.sdk.D();
                if (v_2.a())
                {
                    v_2 logger = e_2.sdk.D();
                    byte[] bytes1 = {-59, -82};
                    byte[] bytes12 = {-106, -58, -92, -36, -96, -54, -107, -36, -96, -56, -96, -36, -96, -64, -90, -53, -74, -29, -92, -64, -92, -55, -96, -36};
                    int bytes12Len = bytes12.length;

                    for (int i1 = 0, j1 = 0; i1 < bytes12Len; i1++, j1++)
                    {
                        if (j1 >= bytes1.length)
                        {
                            j1 = 0;
                        }
                        bytes12[i1] ^= bytes1[j1];
                    }
                    String str = new String(bytes12, StandardCharsets.UTF_8);
                    StringBuilder sb = new StringBuilder();
                    byte[] bytes13 = {50, -17};
                    byte[] bytes122 = {119, -99, 64, -128, 64, -49, 85, -118, 70, -101, 91, -127, 85, -49, 68, -114, 94, -102, 87, -49, 84, -128, 64, -49, 89, -118, 75, -43, 18};
                    int bytes122Len = bytes122.length;

                    for (int i2 = 0, j2 = 0; i2 < bytes122Len; i2++, j2++)
                    {
                        if (j2 >= bytes13.length)
                        {
                            j2 = 0;
                        }
                        bytes122[i2] ^= bytes13[j2];
                    }
                    logger.b(str, sb.append(new String(bytes122, StandardCharsets.UTF_8)).append(name).toString(), th);
                }
            }

            return defaultValue;
        }
        finally
        {
            StrictMode.setThreadPolicy(oldThreadPolicy);
        }
    }

    private static void applyChanges(final SharedPreferences.Editor editor)
    {
        try
        {
            // The commit path needs both a static sdk and the b_2.eU setting to be true; otherwise
            // the editor is saved with apply().
            if (e_2.sdk != null && e_2.sdk.a(b_2.eU).booleanValue())
            {
                // Off the main thread, commit runs synchronously, so the write is on disk when
                // this method returns.
                if (!Utils.isMainThread())
                {
                    editor.commit();
                    return;
                }
                else if (e_2.sdk.V() != null)
                {
                    // Commit off the main thread
                    e_2.sdk.V().a(new z_2(e_2.sdk, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            editor.commit();
                        }
                    }), o_2.a_2.c);
                    return;
                }
            }
            editor.apply();
        }
        catch (Throwable th)
        {
            // Any failure while saving is caught and logged through the static v_2.c, so callers
            // never see it.
            byte[] bytes = {17, -9};
            byte[] bytes2 = {66, -97, 112, -123, 116, -109, 65, -123, 116, -111, 116, -123, 116, -103, 114, -110, 98, -70, 112, -103, 112, -112, 116, -123};
            int bytes2Len = bytes2.length;

            for (int i = 0, j = 0; i < bytes2Len; i++, j++)
            {
                if (j >= bytes.length)
                {
                    j = 0;
                }
                bytes2[i] ^= bytes[j];
            }
            String str = new String(bytes2, StandardCharsets.UTF_8);
            byte[] bytes3 = {8, -100};
            byte[] bytes22 = {93, -14, 105, -2, 100, -7, 40, -24, 103, -68, 105, -20, 120, -16, 113, -68, 107, -12, 105, -14, 111, -7, 123};
            int i2 = bytes22.length;

            for (int length2 = 0, j2 = 0; length2 < i2; length2++, j2++)
            {
                if (j2 >= bytes3.length)
                {
                    j2 = 0;
                }
                bytes22[length2] ^= bytes3[j2];
            }
            v_2.c(str, new String(bytes22, StandardCharsets.UTF_8), th);
        }
    }

    public static <T> void putValue(final String name, @Nullable final T value, final SharedPreferences preferences, SharedPreferences.Editor editor)
    {
        // A null editor means this call owns the edit and saves it itself; a non-null one belongs
        // to the caller, and preferences may then be null.
        final boolean hasEditor = editor != null;

        if (!hasEditor)
        {
            SharedPreferences.Editor editor2 = preferences.edit();
            editor = editor2;
        }

        boolean shouldSave = true;

        if (value != null)
        {
            if (value instanceof Boolean)
            {
                editor.putBoolean(name, ((Boolean) value).booleanValue());
            }
            else if (value instanceof Float)
            {
                editor.putFloat(name, ((Float) value).floatValue());
            }
            else if (value instanceof Integer)
            {
                editor.putInt(name, ((Integer) value).intValue());
            }
            else if (value instanceof Long)
            {
                editor.putLong(name, ((Long) value).longValue());
            }
            else if (value instanceof Double)
            {
                // Stored as raw long bits, matching the Double branch of getValue; reading this
                // key as Long returns the bits, not the number.
                editor.putLong(name, Double.doubleToRawLongBits(((Double) value).doubleValue()));
            }
            else if (value instanceof String)
            {
                editor.putString(name, (String) value);
            }
            else if (value instanceof Set)
            {
                editor.putStringSet(name, (Set) value);
            }
            else
            {
                // Values of other types are logged through v_2.i and nothing is written or saved,
                // even when the editor was created here.
                shouldSave = false;
                byte[] bytes = {12, -65};
                byte[] bytes2 = {95, -41, 109, -51, 105, -37, 92, -51, 105, -39, 105, -51, 105, -47, 111, -38, 127, -14, 109, -47, 109, -40, 105, -51};
                int bytes2Len = bytes2.length;

                for (int i2 = 0, j2 = 0; i2 < bytes2Len; i2++, j2++)
                {
                    if (j2 >= bytes.length)
                    {
                        j2 = 0;
                    }
                    bytes2[i2] ^= bytes[j2];
                }
                String str = new String(bytes2, StandardCharsets.UTF_8);
                StringBuilder sb = new StringBuilder();
                byte[] bytes3 = {-17, -3};
                byte[] bytes22 = {-70, -109, -114, -97, -125, -104, -49, -119, -128, -35, -97, -120, -101, -35, -117, -104, -119, -100, -102, -111, -101, -35, -103, -100, -125, -120, -118, -35, -128, -101, -49, -108, -127, -117, -114, -111, -122, -103, -49, -119, -106, -115, -118, -57, -49};
                int length2 = bytes22.length;

                for (int i3 = 0, j3 = 0; i3 < length2; i3++, j3++)
                {
                    if (j3 >= bytes3.length)
                    {
                        j3 = 0;
                    }
                    bytes22[i3] ^= bytes3[j3];
                }
                v_2.i(str, sb.append(new String(bytes22, StandardCharsets.UTF_8)).append(value).toString());
            }
        }
        else
        {
            // A null value deletes the key, so a later read returns the caller's default.
            editor.remove(name);
        }

        // A caller-supplied editor is left for the caller to save
        if (shouldSave && !hasEditor)
        {
            applyChanges(editor);
        }
    }

    public static <T> void putStatic(d_2<T> preferenceKey, @Nullable T value, Context context)
    {
        // Writes to the shared static file and saves at once, since no editor is passed.
        putValue(preferenceKey.a(), value, e_2.getSharedPreferences(context), null);
    }

    @Nullable
    public static <T> T getStatic(d_2<T> preferenceKey, @Nullable T value, Context context)
    {
        // Reads from the same static file putStatic writes, passing a() as the name and b() as the
        // class.
        return e_2.getValue(preferenceKey.a(), value, preferenceKey.b(), e_2.getSharedPreferences(context));
    }

    private static SharedPreferences getSharedPreferences(Context context)
    {
        // Opened on the first call only; the name is rebuilt with the same cycling two-byte XOR as
        // in the constructor.
        if (staticPreferences == null)
        {
            byte[] bytes = {-68, -25};
            byte[] bytes2 = {-33, -120, -47, -55, -35, -105, -52, -117, -45, -111, -43, -119, -110, -108, -40, -116, -110, -108, -44, -122, -50, -126, -40};
            int bytes2Len = bytes2.length;

            for (int i = 0, j = 0; i < bytes2Len; i++, j++)
            {
                if (j >= bytes.length)
                {
                    j = 0;
                }
                bytes2[i] ^= bytes[j];
            }
            staticPreferences = context.getSharedPreferences(new String(bytes2, StandardCharsets.UTF_8), Context.MODE_PRIVATE);
        }
        return staticPreferences;
    }

    public void clear(final SharedPreferences sharedPreferences)
    {
        // Clears whichever file is passed, not necessarily this instance's own, through the same
        // save path as writes.
        applyChanges(sharedPreferences.edit().clear());
    }

    public <T> void remove(d_2<T> preferenceKey)
    {
        // Removes the key named by a() from this instance's file only.
        applyChanges(preferences.edit().remove(preferenceKey.a()));
    }

    public <T> void putValue(d_2<T> preferenceKey, @Nullable T value)
    {
        putValue(preferenceKey, value, preferences);
    }

    public <T> void putValue(d_2<T> preferenceKey, @Nullable T value, SharedPreferences preferences)
    {
        // Delegates to the String overload, which creates its own editor and saves at once.
        putValue(preferenceKey.a(), value, preferences);
    }

    public <T> void putValue(String name, @Nullable T value, SharedPreferences.Editor editor)
    {
        // Passes null preferences, so the static putValue only stages the change on the caller's
        // editor, which the caller must then commit or apply.
        e_2.putValue(name, value, null, editor);
    }

    public <T> void putValue(String name, @Nullable T value, SharedPreferences sharedPreferences)
    {
        // Passes a null editor, so the static putValue creates one from sharedPreferences and
        // saves through applyChanges.
        e_2.putValue(name, value, sharedPreferences, null);
    }

    @Nullable
    public <T> T getValue(d_2<T> preferenceKey, @Nullable T value)
    {
        return getValue(preferenceKey, value, preferences);
    }

    @Nullable
    public <T> T getValue(d_2<T> preferenceKey, @Nullable T value, SharedPreferences preferences)
    {
        // Uses a() as the stored name and b() as the class that selects the typed getter.
        return e_2.getValue(preferenceKey.a(), value, preferenceKey.b(), preferences);
    }
}
