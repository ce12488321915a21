/*
 * Serves as the host that a JsCommandHandler calls back into while the avatar dialog is open,
 * passing its requests on to upload, thumbnail and recharge code. Raw bytes go straight to
 * UploadHelper. A bitmap starts a chain through BitmapSaveCallback, UploadResultCallback and
 * UploadNotifyTask that ends by handing the caller the secret from the upload credentials.
 * fetchUserInfo opens a recharge dialog whose outcome is reported back through the given
 * ResultCallback, while refresh, resume, dismiss and finish do nothing here.
 */
package com.galvatix.video.chat.presenter.avatarlive;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentManager;

import app.live.chat.RechargeDialogFragment;
import app.media.thumb.ThumbnailHelper;
import app.media2.ResultCallback;
import app.navigation.SessionManager;
import app.request14.JsCommandHandler;
import app.session.UploadHelper;
import app.util.ActivityLauncher;

import com.galvatix.money.RechargeBaseDialogFragment;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class AvatarLoadCallback implements JsCommandHandler.CommandHost {

    /**
     * Avatar dialog given at construction; fetchUserInfo shows the recharge dialog through its
     * fragment manager.
     */
    public final LiveAvatarDialogFragment fragment;

    public AvatarLoadCallback(LiveAvatarDialogFragment liveAvatarDialogFragment) {

        fragment = liveAvatarDialogFragment;
    }

    @Override
    public void refresh()
    {

        return;
    }
    @Override
    public void processBytes(byte[] data, ResultCallback callback) {

        // Hands the bytes and the caller's callback straight to UploadHelper with the constant 1,
        // so the result reaches the caller without passing through this class.
        UploadHelper.postBytes(data, 1, callback);

    }

    @Override
    public void showBitmap(Bitmap bitmap, ResultCallback callback) {

        // First step of the bitmap chain: ThumbnailHelper answers BitmapSaveCallback with upload
        // credentials, and only after the bitmap is saved and uploaded is the caller's callback
        // reached.
        ThumbnailHelper.submitUpload(new BitmapSaveCallback(this, bitmap, callback));
    }

    @Override
    public void fetchUserInfo(final ResultCallback callback)
    {

        // Throws a NullPointerException when no session is set, before any dialog is built; the
        // cast also requires the session to be an ActivityLauncher.
        Objects.requireNonNull((ActivityLauncher) SessionManager.getInstance().session);

        RechargeDialogFragment fragment1 = RechargeDialogFragment.newInstance(0, null, false, false);

        // When newInstance gives null, nothing is shown and the callback is never called.
        if (fragment1 != null)
        {

            // Dismissal reports 1 with no data, exactly as success, failure and error do below, so
            // the caller learns only that the dialog ended, not how; a success followed by a
            // dismissal would call the callback twice.
            fragment1.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    if (callback != null)
                    {
                        callback.onResult(1, null);
                    }
                }
            };

            fragment1.resultCallback = new RechargeBaseDialogFragment.RechargeListener()
            {
                @Override
                public void onRechargeSuccess(String goodId, String token)
                {

                    if (callback != null)
                    {
                        callback.onResult(1, null);
                    }
                }

                // Messages, events and close notices produce no callback; only dismissal, success,
                // failure and error reach the caller.
                @Override
                public void onRechargeMessage(String message)
                {

                }

                @Override
                public void onRechargeEvent(String event, int value)
                {

                }

                @Override
                public void onRechargeClosed()
                {

                }

                @Override
                public void onRechargeFailed(int code)
                {

                    if (callback != null)
                    {
                        callback.onResult(1, null);
                    }
                }

                @Override
                public void onRechargeError(int code, int subCode)
                {

                    if (callback != null)
                    {
                        callback.onResult(1, null);
                    }
                }

                @Override
                public boolean interceptResult()
                {
                    return false;
                }
            };

            FragmentManager manager = fragment.getFragmentManager();

            // XOR-decode the fragment tag
            byte[] tag = {};
            byte[] key = {112, -2};
            int i = 0;
            int j = 0;
            // Builds the tag by XORing its bytes with the key bytes in turn; j wraps to 0 on
            // reaching 2, so byte 0 uses key[0], byte 1 key[1], byte 2 key[0] again, and the
            // result is read as UTF-8.
            while (i < 9)
            {
                if (j >= 2)
                {
                    j = 0;
                }
                tag[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;

            fragment1.show(manager, new String(tag, charset));
        }

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void dismiss()
    {

    }

    @Override
    public void finish()
    {

    }


}
