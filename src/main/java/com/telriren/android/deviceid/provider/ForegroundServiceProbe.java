/*
 * Binds to a remote service to read identifier strings and, once connected, also starts a host
 * service. buildIntent supplies the bind intent and adds this app's package name as an extra.
 * onBinderConnected converts the binder, stores it, notifies the callback and then calls
 * startHostService. isSupported and the fetch methods call the stored service with no arguments,
 * and return false or null when it is unbound or the call throws.
 */
package com.telriren.android.deviceid.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.remote3.IRemoteService;

import com.telriren.android.probe.service.AbstractIdProvider;
import com.telriren.android.probe.service.ProbeCallback;

public class ForegroundServiceProbe extends AbstractIdProvider {

    /**
     * AIDL 生成的服务接口
     */
    private IRemoteService service;

    public ForegroundServiceProbe(Context appContext, ProbeCallback callback) {
        super(appContext, callback);
    }

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String value, int key) {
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
            int xorKey = (byte) (key ^ 0x6e);
            buffer[0] = (byte) (buffer[0] ^ 0x6e);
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
        int version = IRemoteService.RemoteServiceStub.VERSION;
        IRemoteService iService3;
        if (binder == null) {
            iService3 = null;
        } else {
            // Unmask the interface descriptor before looking up the local interface
            byte[] descriptor = {};
            byte[] mask = {0, 0};
            int i = 0;
            int maskIndex = 0;
            // XORs the descriptor bytes with the two mask bytes in turn before the stub decodes
            // them as UTF-8.
            while (i < 52) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                descriptor[i] ^= mask[maskIndex];
                i++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface(IRemoteService.RemoteServiceStub.decode(new String(descriptor, charset), 119));
            // A local implementation in the same process is used directly; any other binder is
            // wrapped in Proxy2.
            if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof IRemoteService)) {
                iService3 = new IRemoteService.RemoteServiceStub.Proxy2(binder);
            } else {
                iService3 = (IRemoteService) iInterfaceQueryLocalInterface;
            }
        }
        this.service = iService3;
        // The callback fires before the host service starts. startHostService catches everything,
        // so a failed start cannot block the result.
        this.callback.onProbeResult(this);
        startHostService();
    }

    private void startHostService() {
        try {
            Intent intent = new Intent(decode("", 108));
            intent.setClassName(decode("", 37), decode("", 9));
            intent.putExtra(decode("", 23), context.getPackageName());
            // From API 26, a service started from the background must be started as a foreground
            // service, so the branch follows the platform level.
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(intent);
            } else {
                context.startForegroundService(intent);
            }
        } catch (Throwable throwable) {
        }
    }

    @Override
    public boolean isSupported() {
        if (service != null) {
            try {
                // Returns false when the remote call throws, not only when no service is stored.
                return service.isEnabled();
            } catch (Throwable throwable) {
            }
        }
        return false;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent(decode("", 126));
        intent.setClassName(decode("", 91), decode("", 124));
        // Passes this app's package name to the bound service.
        intent.putExtra(decode("", 52), context.getPackageName());
        return intent;
    }

    @Nullable
    @Override
    public String fetchValue() {
        if (service != null) {
            try {
                return service.getServiceName();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String fetchCode() {
        if (service != null) {
            try {
                return service.getVersion();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Nullable
    @Override
    public String fetchToken() {
        if (service != null) {
            try {
                return service.getToken();
            } catch (Throwable throwable) {
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        return decode("", 88);
    }
}
