/*
 * Static entry point that forwards calls to one SdkApi implementation created when the class
 * loads. The static block instantiates PaymentFeatureProvider reflectively and casts it to SdkApi.
 * The three static methods forward isEnabled, getChannel and createFragment to that instance. If
 * creation or the cast throws, the exception is printed and impl keeps its null default.
 */
package app.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.bootstrap.modules.PaymentFeatureProvider;
import app.facetrack.CameraController;
import app.main.GameItem;
import app.share.MessageTextProvider;
import app.share3.ShareHandler;
import app.util.Tag;

import com.beldetia.user.fra.BaseFra;

import java.util.Map;

public class SdkFacade {

    /**
     * Contract covering lifecycle, event logging, camera dialogs, sharing, activity results,
     * permissions, fragment creation and the channel name.
     */
    public interface SdkApi {
        void init(Context ctx);

        void release();

        void logEvent(String eventName, Map<String, Object> args, Bundle bundle);

        CameraController createDialog(Context context, boolean needReport);

        void shareLink(Context context, Uri data, Fragment fragment, GameItem bda, ShareHandler.ShareOption opt, String sharePlatform, String taskName);

        void openShare(Context context, MessageTextProvider.EmptyPlaceholder placeholder, Fragment fragment, GameItem bda, ShareHandler.ShareOption opt, int sharePlatform, boolean brigeEnable);

        void onActivityResult(int i, int i2, Intent intent);

        void requestPermission(Activity activity, Tag listener);

        boolean isEnabled(Context ctx);

        BaseFra createFragment(String channel, String packageName, String gameConfig, int mode, boolean opaque);

        String getChannel();
    }

    /**
     * Public and non-final, so other code can read or replace the instance that the static
     * forwarders use.
     */
    public static SdkApi impl;

    static {
        try {
            int flag = PaymentFeatureProvider.DEFAULT_FLAG;
            // Class.newInstance needs an accessible no-argument constructor, and a
            // ClassCastException from the cast is caught by the same handler.
            impl = (SdkApi) PaymentFeatureProvider.class.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled(Context ctx) {
        return impl.isEnabled(ctx);
    }

    public static String getChannel() {
        return impl.getChannel();
    }

    public static BaseFra createFragment(String channel, String packageName, String gameConfig, int mode, boolean opaque) {
        return impl.createFragment(channel, packageName, gameConfig, mode, opaque);
    }
}
