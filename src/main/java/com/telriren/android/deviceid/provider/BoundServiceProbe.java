/*
 * Reads identifier strings from a remote service reached through a bound IBinder. buildIntent
 * names the component to bind, and onBinderConnected turns the binder into an IRemoteService,
 * stores it and reports to the callback. After that, fetchValue, fetchCode and fetchToken each
 * make one remote call with this app's package name. isSupported is true only when the token call
 * returns a non-empty string. Each remote call swallows its errors and yields null.
 */
package com.telriren.android.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.ipc.IRemoteService;

import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class BoundServiceProbe extends AbstractIdProvider {

    /**
     * AIDL 生成的服务接口
     */
    private IRemoteService service;

    public BoundServiceProbe(Context context, ProbeCallback callback) {
        super(context, callback);
        this.appContext = context;
    }
    private Context appContext;

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value, int key) {
        // Turns each pair of characters into one byte, high half first. The bytes are then
        // unmasked in a chain: the first byte is XORed with a fixed constant, and each later byte
        // with the byte decoded before it and a key derived from the argument. Any exception
        // prints its stack trace and returns an empty string.
        try {
            int length = value.length() / 2;
            char[] charArray = value.toCharArray();
            byte[] buffer = new byte[length];
            int i = 0;
            while (i < length) {
                int alphabetIndex = "".indexOf(charArray[i * 2]) << 4;
                buffer[i] = (byte) ("".indexOf(charArray[(i * 2) + 1]) | alphabetIndex);
                i++;
            }
            int xorKey = (byte) (key ^ 0x53);
            buffer[0] = (byte) (buffer[0] ^ 0x44);
            int prev = buffer[0];
            int index = 1;
            while (index < length) {
                buffer[index] = (byte) ((buffer[index] ^ prev) ^ xorKey);
                i = buffer[index];
                index++;
                prev = i;
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onBinderConnected(ComponentName componentName, IBinder binder) {
        int defaultCode = IRemoteService.RemoteServiceStub.DEFAULT_CODE;
        IRemoteService iService4;
        if (binder == null) {
            iService4 = null;
        } else {
            // Unmask the interface descriptor before looking up the local interface
            byte[] descriptor = {};
            byte[] mask = {0, 0};
            int i = 0;
            int maskIndex = 0;
            // XORs the descriptor bytes with the two mask bytes in turn, resetting maskIndex to
            // zero after each pair, before the bytes are read as UTF-8.
            while (i < 88) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                descriptor[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface(IRemoteService.RemoteServiceStub.decode(new String(descriptor, charset), 2));
            // A binder from the same process returns its local implementation, which is used
            // directly; any other binder is wrapped in a proxy that sends each call across the
            // binder.
            if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof IRemoteService)) {
                iService4 = new IRemoteService.RemoteServiceStub.RemoteServiceProxy(binder);
            } else {
                iService4 = (IRemoteService) iInterfaceQueryLocalInterface;
            }
        }
        this.service = iService4;
        // The callback is notified even for a null binder, and in that case the fetch methods
        // return null.
        this.callback.onProbeResult(this);
    }

    @Override
    public boolean isSupported() {
        // Before a connection arrives this is false, because fetchToken returns null without a
        // service.
        return !TextUtils.isEmpty(fetchToken());
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(decode("", 30), decode("", 69)));
        return intent;
    }

    @Nullable
    @Override
    public String fetchValue() {
        if (service != null && appContext != null) {
            try {
                // Any Throwable from the remote call, such as a dead binder, is dropped and the
                // method falls through to null.
                return service.queryVersion(appContext.getPackageName());
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String fetchCode() {
        if (service != null && appContext != null) {
            try {
                return service.queryToken(appContext.getPackageName());
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String fetchToken() {
        if (service != null && appContext != null) {
            try {
                return service.queryStatus(appContext.getPackageName());
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        return decode("", 112);
    }
}
