/*
 * Wraps a KaraokeMediaHelper so karaoke features can be queried and controlled only when the
 * platform, device, app and helper version allow it. The constructor first runs initHelper, which
 * may clear autoReconnect, and only if that flag stays set does it register the messenger's binder
 * with a content provider call. The autoReconnect and connectionSucceeded flags are shared by
 * every method. The capability queries check autoReconnect and a non-null helper. The open, close,
 * parameter and mixer methods also need connectionSucceeded and otherwise do nothing or return
 * null.
 */
package app.karaoke;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.itgsa.opensdk.mediaunit.KaraokeMediaHelper;

import app.base.MessengerClient;

import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;
import app.crypto.XorCodec;

/**
 * The type Karaoke device.
 */
public class KaraokeDevice extends MessengerClient<KaraokeDevice>
{
    /**
     * Volatile so that a value written by one thread is seen by others; it is not assigned
     * anywhere in this class.
     */
    public static volatile KaraokeDevice instance;
    /**
     * Stays null when the SDK check fails or the helper constructor throws, which is why every
     * method checks it before use.
     */
    public KaraokeMediaHelper mediaHelper;

    static {
        byte[] data = new byte[] { };
        byte[] key = new byte[] { -121, -17 };

        for(int i = 0, j = 0; i < 12; i++, j++) {
            if(j >= key.length) j = 0;
            data[i] = (byte)(data[i] ^ key[j]);
        }

        new String(data, StandardCharsets.UTF_8);
    }


    /**
     * Instantiates a new Karaoke device.
     *
     * @param context the context
     */
    public KaraokeDevice(Context context)
    {
        // Must run first: it decides autoReconnect, which selects the branch below and gates every
        // later call on mediaHelper.
        initHelper(context);

        XorCodec encoder = CryptoTables.codec;
        String componentName = encoder.decode(
                new byte[]{    },
                new byte[]{    });

        encoder.decode(
                new byte[]{    },
                new byte[]{    });

        // When initHelper has cleared autoReconnect, no binder is registered, so
        // connectionSucceeded is never set here and the device-control methods remain no-ops.
        if(!autoReconnect)
        {
            encoder.decode(
                    new byte[] {},
                    new byte[] {});
        }
        else
        {
            // The Bundle carries this client's messenger binder so the provider on the other side
            // can send messages back to it.
            Bundle bundle = new Bundle();
            String columnName = encoder.decode(
                    new byte[] {},
                    new byte[] {});
            bundle.putBinder(columnName, messenger.getBinder());

            try {
                String functionName = encoder.decode(
                        new byte[] {},
                        new byte[] {});
                // The provider call is what registers the client. An IllegalArgumentException and
                // other runtime exceptions are caught separately, so the constructor does not
                // throw from here.
                context.getContentResolver().call(KaraokeDevice.serviceUri, functionName, componentName, bundle);

            } catch (IllegalArgumentException e) {
                byte[] data = new byte[] { };
                byte[] key = new byte[] { -121, 90 };

                for(int i = 0, j = 0; i < 35; i++, j++) {
                    if(j >= key.length) j = 0;
                    data[i] = (byte)(data[i] ^ key[j]);
                }

                new String(data, StandardCharsets.UTF_8);
                connectionSucceeded = true;

            } catch (RuntimeException e) {
                byte[] data = new byte[] { };
                byte[] key = new byte[] { 29, 16 };

                for(int i = 0, j = 0; i < 11; i++, j++) {
                    if(j >= key.length) j = 0;
                    data[i] = (byte)(data[i] ^ key[j]);
                }

                new String(data, StandardCharsets.UTF_8);

                e.toString();
            }
        }
    }

    /**
     * Close device.
     */
    public void closeDevice()
    {
        // Skips the close when the device is unsupported, never connected or has no helper.
        if(!autoReconnect || !connectionSucceeded || mediaHelper == null)
            return;

        try
        {
            mediaHelper.closeKTVDevice();
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { -27, 33 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Gets support parameters.
     *
     * @return the support parameters
     */
    public String getSupportParameters()
    {
        // Returns null instead of querying when karaoke is unavailable or not connected, so
        // callers must handle a null result.
        if(!autoReconnect || !connectionSucceeded || mediaHelper == null)
            return null;

        try
        {
            return mediaHelper.getKaraokeSupportParameters();
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { 6, -7 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }

        // Reached only after an UnsupportedOperationException, giving the same null as the
        // unavailable case.
        return null;
    }

    /**
     * Gets version.
     *
     * @return the version
     */
    public int getVersion()
    {
        // Unlike the device-control methods, this does not require connectionSucceeded, because
        // initHelper calls it before any connection is attempted.
        if(!autoReconnect || mediaHelper == null)
            return -1;

        try
        {
            return mediaHelper.getVersion();
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { -94, -17 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }

        // Returns -1 when the helper rejects the call, which also fails the version test in
        // initHelper.
        return -1;
    }

    public final void initHelper(Context context)
    {
        // Below API 31 (Android 12) the helper is not even constructed, and karaoke stays
        // disabled.
        if(Build.VERSION.SDK_INT < 31)
        {
            autoReconnect = false;
            return;
        }

        try
        {
            // Catches Throwable rather than Exception so that linkage errors, for example when the
            // helper's platform classes are absent, also disable karaoke instead of crashing.
            mediaHelper = new KaraokeMediaHelper(context);
        }
        catch (Throwable e) { autoReconnect = false; }

        // This only ever keeps or clears autoReconnect and never sets it on. The checks
        // short-circuit left to right and each one needs the flag still set. For example, a device
        // that is supported, with an app that is supported and a helper version of 9999, ends with
        // autoReconnect false because 9999 < 10000.
        if(autoReconnect)
            autoReconnect = isDeviceSupported() && isAppSupported(context.getPackageName()) && getVersion() >= 10000;
    }

    /**
     * Is app supported boolean.
     *
     * @param packageName the package name
     * @return the boolean
     */
    public boolean isAppSupported(String packageName)
    {
        // Returns false without calling the helper when karaoke is disabled or the helper is null.
        if(!autoReconnect || mediaHelper == null)
            return false;

        // Defaults to false so that an UnsupportedOperationException from the helper reads as "not
        // supported".
        boolean result = false;

        try
        {
            result = mediaHelper.isAppSupportKaraoke(packageName);
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { 22, 59 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }

        return result;
    }

    /**
     * Is device supported boolean.
     *
     * @return the boolean
     */
    public boolean isDeviceSupported()
    {
        // Same guard as isAppSupported. connectionSucceeded is not needed because initHelper calls
        // this before connecting.
        if(!autoReconnect || mediaHelper == null)
            return false;

        // Defaults to false so that a helper that throws UnsupportedOperationException counts as
        // an unsupported device.
        boolean result = false;

        try
        {
            result = mediaHelper.isDeviceSupportKaraoke();
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { -57, 92 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }

        return result;
    }

    /**
     * Open device.
     */
    public void openDevice()
    {
        // Opening is allowed only after a successful connection with a live helper; otherwise the
        // call is silently ignored.
        if(!autoReconnect || !connectionSucceeded || mediaHelper == null)
            return;

        try
        {
            mediaHelper.openKTVDevice();
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { -20, -5 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Sets equalizer.
     *
     * @param index the index
     */
    public void setEqualizer(int index)
    {
        // The index is passed to setEqualizerType unchecked. Any range rules belong to the helper.
        if(!autoReconnect || !connectionSucceeded || mediaHelper == null)
            return;

        try
        {
            mediaHelper.setEqualizerType(index);
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { 75, -41 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Sets mic volume.
     *
     * @param volume the volume
     */
    public void setMicVolume(int volume)
    {
        // The volume goes to setMicVolParam as given, with no clamping here.
        if(!autoReconnect || !connectionSucceeded || mediaHelper == null)
            return;

        try
        {
            mediaHelper.setMicVolParam(volume);
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { 102, 68 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }
    }

    /**
     * Sets mixer sound type.
     *
     * @param soundType the sound type
     */
    public void setMixerSoundType(int soundType)
    {
        // The sound type is forwarded unchanged. An UnsupportedOperationException is swallowed, so
        // the caller cannot tell whether it took effect.
        if(!autoReconnect || !connectionSucceeded || mediaHelper == null)
            return;

        try
        {
            mediaHelper.setMixerSoundType(soundType);
        }
        catch (UnsupportedOperationException e)
        {
            byte[] data = new byte[] { };
            byte[] key = new byte[] { -102, 54 };

            for(int i = 0, j = 0; i < data.length; i++, j++) {
                if(j >= key.length) j = 0;
                data[i] = (byte)(data[i] ^ key[j]);
            }

            new String(data, StandardCharsets.UTF_8);
        }
    }
}
