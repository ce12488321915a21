/*
 * Wraps a p_2 timer built by p_2.a so that two broadcast actions, delivered through the manager
 * returned by sdk.am(), are forwarded to it: one calls timer.b(), the other timer.c(). Creating an
 * instance registers it for both actions and adds it to a static set. destroy reverses both steps
 * after calling timer.d(). When p_2 runs the Runnable it was given, the wrapper destroys itself
 * before running the caller's optional callback, so a finished timer stops receiving broadcasts.
 */
package com.applovin.impl.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;

import com.applovin.impl.sdk.AppLovinBroadcastManager;
import com.applovin.impl.sdk.n_2;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BroadcastTimer
        implements AppLovinBroadcastManager.Receiver
{
    /**
     * A strong static reference to every instance between construction and destroy, so an instance
     * stays reachable even if the creator drops it.
     */
    private static final Set<BroadcastTimer> activeInstances = new HashSet<>();

    private final p_2 timer;
    private final n_2 sdk;

    /**
     * Factory over the private constructor; callback may be null, and then only the self-destroy
     * runs when the timer fires.
     */
    public static BroadcastTimer create(final long delayMillis, final n_2 sdk, @Nullable final Runnable callback) {
        return new BroadcastTimer(delayMillis, sdk, callback);
    }

    private BroadcastTimer(final long delayMillis,
                           final n_2 sdk,
                           @Nullable final Runnable callback)
    {
        this.timer = p_2.a(delayMillis, sdk, new Runnable() {
            @Override
            public void run() {
                // destroy comes before callback, so the receiver is unregistered and the instance
                // leaves activeInstances even if callback throws.
                destroy();
                if (callback != null) {
                    callback.run();
                }
            }
        });
        this.sdk = sdk;

        activeInstances.add(this);

        // Each action string is decoded by XOR with a repeating two-byte key, and each gets its
        // own IntentFilter registered to this same receiver.
        byte[] firstActionBytes = new byte[]{
                (byte) 0x28, (byte) 0xa0, (byte) 0x26, (byte) 0xe1, (byte) 0x2a, (byte) 0xbf, (byte) 0x3b, (byte) 0xa3, (byte) 0x24, (byte) 0xb9, (byte) 0x22, (byte) 0xa1, (byte) 0x65, (byte) 0xae, (byte) 0x3b, (byte) 0xbf, (byte) 0x27, (byte) 0xa6, (byte) 0x28, (byte) 0xae, (byte) 0x3f, (byte) 0xa6, (byte) 0x24, (byte) 0xa1, (byte) 0x14, (byte) 0xbf, (byte) 0x2a, (byte) 0xba, (byte) 0x38, (byte) 0xaa, (byte) 0x2f
        };
        byte[] firstActionKey = new byte[]{
                (byte) 0x4b, (byte) 0xcf
        };
        for (int i = 0, ki = 0; i < firstActionBytes.length; ++i, ++ki) {
            if (ki >= firstActionKey.length) ki = 0;
            firstActionBytes[i] ^= firstActionKey[ki];
        }
        sdk.am().registerReceiver(this,
                new IntentFilter(new String(firstActionBytes, StandardCharsets.UTF_8)));

        byte[] secondActionBytes = new byte[]{
                (byte) 0x74, (byte) 0xa8, (byte) 0x7a, (byte) 0xe9, (byte) 0x76, (byte) 0xb7, (byte) 0x67, (byte) 0xab, (byte) 0x78, (byte) 0xb1, (byte) 0x7e, (byte) 0xa9, (byte) 0x39, (byte) 0xa6, (byte) 0x67, (byte) 0xb7, (byte) 0x7b, (byte) 0xae, (byte) 0x74, (byte) 0xa6, (byte) 0x63, (byte) 0xae, (byte) 0x78, (byte) 0xa9, (byte) 0x48, (byte) 0xb5, (byte) 0x72, (byte) 0xb4, (byte) 0x62, (byte) 0xaa, (byte) 0x72, (byte) 0xa3
        };
        byte[] secondActionKey = new byte[]{
                (byte) 0x17, (byte) 0xc7
        };
        for (int i = 0, ki = 0; i < secondActionBytes.length; ++i, ++ki) {
            if (ki >= secondActionKey.length) ki = 0;
            secondActionBytes[i] ^= secondActionKey[ki];
        }
        sdk.am().registerReceiver(this,
                new IntentFilter(new String(secondActionBytes, StandardCharsets.UTF_8)));
    }

    @Override
    public void onReceive(Context context, Intent intent, @Nullable Map<String, Object> extraInfo)
    {
        final String intentAction = intent.getAction();
        // The expected action is decoded again on every broadcast and compared with equals called
        // on the decoded string, so a null action matches neither branch.
        byte[] firstActionBytes = new byte[]{
                (byte) 0xf3, (byte) 0x31, (byte) 0xfd, (byte) 0x70, (byte) 0xf1, (byte) 0x2e, (byte) 0xe0, (byte) 0x32, (byte) 0xff, (byte) 0x28, (byte) 0xf9, (byte) 0x30, (byte) 0xbe, (byte) 0x3f, (byte) 0xe0, (byte) 0x2e, (byte) 0xfc, (byte) 0x37, (byte) 0xf3, (byte) 0x3f, (byte) 0xe4, (byte) 0x37, (byte) 0xff, (byte) 0x30, (byte) 0xcf, (byte) 0x2e, (byte) 0xf1, (byte) 0x2b, (byte) 0xe3, (byte) 0x3b, (byte) 0xf4
        };
        byte[] firstActionKey = new byte[]{
                (byte) 0x90, (byte) 0x5e
        };
        for (int i = 0, ki = 0; i < firstActionBytes.length; ++i, ++ki) {
            if (ki >= firstActionKey.length) ki = 0;
            firstActionBytes[i] ^= firstActionKey[ki];
        }
        if (new String(firstActionBytes, StandardCharsets.UTF_8).equals(intentAction))
        {
            // Only these two actions reach the timer; any other action falls through and is
            // ignored.
            timer.b();
        } else {
            byte[] secondActionBytes = new byte[]{
                    (byte) 0xe2, (byte) 0x39, (byte) 0xec, (byte) 0x78, (byte) 0xe0, (byte) 0x26, (byte) 0xf1, (byte) 0x3a, (byte) 0xee, (byte) 0x20, (byte) 0xe8, (byte) 0x38, (byte) 0xaf, (byte) 0x37, (byte) 0xf1, (byte) 0x26, (byte) 0xed, (byte) 0x3f, (byte) 0xe2, (byte) 0x37, (byte) 0xf5, (byte) 0x3f, (byte) 0xee, (byte) 0x38, (byte) 0xde, (byte) 0x24, (byte) 0xe4, (byte) 0x25, (byte) 0xf4, (byte) 0x3b, (byte) 0xe4, (byte) 0x32
            };
            byte[] secondActionKey = new byte[]{
                    (byte) 0x81, (byte) 0x56
            };
            for (int i = 0, ki = 0; i < secondActionBytes.length; ++i, ++ki) {
                if (ki >= secondActionKey.length) ki = 0;
                secondActionBytes[i] ^= secondActionKey[ki];
            }
            if (new String(secondActionBytes, StandardCharsets.UTF_8).equals(intentAction))
            {
                timer.c();
            }
        }
    }

    /**
     * Calling destroy a second time repeats timer.d() and the unregister call, while the set
     * removal does nothing the second time.
     */
    public void destroy()
    {
        timer.d();

        sdk.am().unregisterReceiver(this);

        activeInstances.remove(this);
    }

    /**
     * Returns timer.a() unchanged; the wrapper adds no accounting of its own.
     */
    public long getElapsedTime()
    {
        return timer.a();
    }
}
