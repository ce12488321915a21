package app.login3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.factory.LoginManager2;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.request11.BaseLoginFlow;
import app.request11.Launcher;
import app.session.UserProfile;

import com.beldetia.sdk.loginsdkjar.LiveLoginSdkException;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.beldetia.sdk.loginsdkjar.sdk.usermanager.UserManagerImpl;
import com.beldetia.user.login.presenter.ILoginRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

public class HuaweiLoginRunner extends BaseLoginFlow {
    public Launcher delegate;

    public HuaweiLoginRunner() {
        this.loginType = new ILoginRunner.LOGIN_TYPE(112);
    }

    @Override
    public void launch(Activity activity, UserProfile profile, ResultCallback cb, boolean auto) {
        super.launch(activity, profile, cb, auto);
        listener = cb;
        if (!ensureDelegate(activity)) {
            if (listener != null) {
                byte[] message = {};
                byte[] key = {42, 3};
                int i = 0;
                int k = 0;
                while (i < 35) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                    i++;
                    k++;
                }
                listener.onResult(2, new String(message, StandardCharsets.UTF_8));
            }
            return;
        }
        delegate.launch(activity, profile, cb, auto);
    }

    @Override
    public void initialize(Context context) {
        if (!ensureDelegate(context)) return;
        delegate.initialize(context);
    }

    @Override
    public void performLogin(UserProfile profile) {
        int sdkCode = -1;
        StringBuilder uaBuilder = new StringBuilder().append(profile.userAgent);
        byte[] suffix = {47};
        byte[] suffixKey = {83, -114};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int i = 0;
        int k = 0;
        while (i < suffixLength) {
            if (k >= suffixKeyLength) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
            i++;
            k++;
        }
        String ua = uaBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        GraphRawObject wrapper = null;
        try {
            LoginManager2.SidInfo sidInfo = LoginManager2.instance.getSidInfo();
            if (sidInfo != null) {
                wrapper = UserManagerImpl.getInstance(AppManager.application).huaweiLoginWithExtra(
                        sidInfo.thirdSid, sidInfo.thirdSidSig, ua, "",
                        LoginManager2.getDeviceId(), LoginManager2.getSdkVersion(), deviceId);
            }
            if (wrapper != null) {
                sdkCode = wrapper.getRet();
            }
        } catch (LiveLoginSdkException ex) {
            ex.printStackTrace();
            sdkCode = ex.getExceptionRet();
            handleError(profile, false, ex);
        }
        byte[] detail = {};
        byte[] detailKey = {52, 43};
        int detailLength = detail.length;
        int detailKeyLength = detailKey.length;
        int j = 0;
        int m = 0;
        while (j < detailLength) {
            if (m >= detailKeyLength) {
                m = 0;
            }
            detail[j] ^= detailKey[m];
            j++;
            m++;
        }
        handleResponse(wrapper, 112, sdkCode, profile, "", new String(detail, StandardCharsets.UTF_8));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegate != null) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final boolean ensureDelegate(Context ctx) {
        if (delegate == null) {
            try {
                Class<?> clazz = Class.forName("");
                Constructor<?> ctor = clazz.getDeclaredConstructor(Context.class, HuaweiLoginRunner.class);
                ctor.setAccessible(true);
                delegate = (Launcher) ctor.newInstance(ctx, this);
            } catch (ClassNotFoundException | NoSuchMethodException
                    | IllegalAccessException | InstantiationException
                    | InvocationTargetException ex) {
                byte[] message = {};
                byte[] key = {-6, 121};
                int messageLength = message.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < messageLength) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                    i++;
                    k++;
                }
                new String(message, StandardCharsets.UTF_8);
            }
        }
        return delegate != null;
    }
}
