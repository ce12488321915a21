/*
 * Applies a SignedParamsRequest result to the user's settings on host.handler, then registers the
 * content's name and author with CommonsSDK and preloads the content link through
 * StickerPreloader. Nothing happens if the activity is finishing or destroyed, the code is not 1
 * or the payload has another type.
 */
package app.main;

import android.text.TextUtils;

import app.media2.ResultCallback;

import com.beldetia.live.utils.CommonsSDK;

import app.content.ContentDetail;

import receiver.FlagToggleReceiver;

import app.net.request5.SignedParamsRequest;

import app.session.UserManager;

import app.facetrack.StickerPreloader;

public class LogoutListener implements ResultCallback {
    public final MainActivity host;

    public LogoutListener(MainActivity activity) {
        this.host = activity;
    }

    @Override // app.media2.ResultCallback
    public void onResult(final int code, final Object data) {
        // The code and type checks run inside the posted Runnable, so every result posts work,
        // even when it is then ignored.
        this.host.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (host.isFinishing() || host.isDestroyed() || code != 1) {
                    return;
                }
                if (!(data instanceof SignedParamsRequest.ResultHolder)) {
                    return;
                }
                SignedParamsRequest.ResultHolder result = (SignedParamsRequest.ResultHolder) data;
                // setConfig runs first, so the name, author and link read below come from
                // the new result.
                UserManager.instance.getSettings().setConfig(result.result);
                String name = UserManager.instance.getSettings().config.name;
                String receiverTag = FlagToggleReceiver.TAG;
                CommonsSDK.register(name, null);
                CommonsSDK.register(UserManager.instance.getSettings().config.author, null);
                // Preloading needs isEnabled() true, a non-null content and a non-empty link;
                // otherwise only the two registrations happen.
                if (UserManager.instance.getSettings().isEnabled()) {
                    ContentDetail content = UserManager.instance.getSettings().config;
                    if (content != null) {
                        String link = content.link;
                        if (!TextUtils.isEmpty(link)) {
                            String preloaderTag = StickerPreloader.TAG;
                            StickerPreloader.InstanceHolder.INSTANCE.preloadUrl(link);
                        }
                    }
                }
            }
        });
    }
}
