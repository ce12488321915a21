/*
 * Serves a JavaScript command handler on behalf of a LiveRoomActivity. It forwards raw bytes to an
 * upload helper, restores the private-prepare panel when the page finishes, uploads a bitmap, and
 * opens a recharge dialog. The bitmap path is a chain of callbacks. BitmapSaveCallback receives an
 * AuthInfo holding a key and a secret, saves the bitmap to a file, and starts a file upload.
 * UploadCallback hears completion, and SuccessNotifier then passes the secret to the caller's
 * callback on the main thread. The recharge path reports code 1 with null data on dismissal and on
 * any payment state change, success or failure.
 */
package app.main;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.async.MainHandler;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.live.chat.RechargeDialogFragment;
import app.live.room.BaseActivity;
import app.media.thumb.ResponseParser;
import app.media.thumb.ThumbnailHelper;
import app.media2.ResultCallback;
import app.navigation.SessionManager;
import app.request14.JsCommandHandler;
import app.session.UploadHelper;
import app.share.LivePrepareFragment;
import app.text.TextBuilder;
import app.util.ActivityLauncher;
import app.util.CryptoTables;

import com.beldetia.common.resource.LMBitmapHelper;
import com.galvatix.money.RechargeBaseDialogFragment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class RechargeFlowHandler implements JsCommandHandler.CommandHost {

    public final LiveRoomActivity activity;

    public RechargeFlowHandler(LiveRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void processBytes(byte[] data, ResultCallback callback) {
        // The mode argument 1 is passed through unchanged, and the caller's callback goes directly
        // to the helper.
        UploadHelper.postBytes(data, 1, callback);
    }

    @Override
    public void finish() {
        BaseActivity base = activity;
        String tag = LiveRoomActivity.TAG;
        // The work is posted to the activity's main handler, so the view change below happens on
        // the main thread.
        base.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The flag is set before any guard, so it becomes true even when the panel is then
                // left hidden.
                activity.isFront = true;
                // Each guard returns early. The root view becomes visible only if the activity is
                // active, the panel exists, its activity is alive, and it is in private-prepare
                // mode.
                if (!activity.isActive()) return;
                LivePrepareFragment preparePanel = activity.audienceController;
                if (preparePanel == null) return;
                if (!preparePanel.isActivityAlive()) return;
                if (!preparePanel.isPrivatePrepareMode()) return;
                View rootView = preparePanel.rootView;
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showBitmap(Bitmap bitmap, ResultCallback callback) {
        // The upload is only requested here; the bitmap is saved only once BitmapSaveCallback
        // receives valid credentials.
        ThumbnailHelper.submitUpload(new BitmapSaveCallback(this, bitmap, callback));
    }

    @Override
    public void fetchUserInfo(final ResultCallback callback) {
        SessionManager manager = SessionManager.getInstance();
        // This throws NullPointerException if the session is null and ClassCastException if it is
        // not an ActivityLauncher, so the dialog is never built in those cases.
        Objects.requireNonNull((ActivityLauncher) manager.session);
        RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(0, null, false, false);
        // When no dialog can be created, the method returns without ever calling the callback.
        if (dialog == null) return;
        // Dismissal always reports code 1 with null data, whatever the payment outcome. A
        // completed payment can therefore reach the callback twice: once from the payment listener
        // and once on dismiss.
        dialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }
        };
        dialog.resultCallback = new RechargeBaseDialogFragment.PaymentListener() {
            @Override
            public boolean shouldIntercept() {
                // Returning false means the dialog never asks this listener to take over its flow.
                return false;
            }

            @Override
            public void onStateChanged(int state, int result) {
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }

            @Override
            public void onSuccess(String orderId, String productId) {
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onResult(1, null);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onEvent(String eventId, int percent) {

            }
        };
        FragmentManager fm = activity.getSupportFragmentManager();
        // The fragment tag is produced by XOR-ing two bytes with a two-byte key, one byte each.
        byte[] tagBytes = {-124, 29};
        byte[] tagKey = {-48, 91};
        int i = 0;
        int j = 0;
        while (i < 2) {
            if (j >= 2) {
                j = 0;
            }
            tagBytes[i] ^= tagKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        dialog.showDialog(fm, tag);
    }

    @Override
    public void resume() {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void refresh() {

    }

    /**
     * First step of the bitmap upload: it checks the credentials returned by the upload request,
     * then saves the bitmap to a file and starts the file upload.
     */
    public static class BitmapSaveCallback implements ResultCallback {

        public final Bitmap bitmap;
        public final ResultCallback callback;

        public BitmapSaveCallback(RechargeFlowHandler handler, Bitmap bitmap, ResultCallback callback) {
            this.bitmap = bitmap;
            this.callback = callback;
        }

        @Override
        public void onResult(int resultCode, Object result) {
            // Only code 1 with an AuthInfo result moves on; any other result ends the chain
            // silently, and the caller's callback is never invoked.
            if (resultCode != 1) return;
            if (!(result instanceof ResponseParser.AuthInfo)) return;
            ResponseParser.AuthInfo info = (ResponseParser.AuthInfo) result;
            // A missing key or secret is logged under a decoded tag, and the method returns
            // without notifying the caller.
            if (TextUtils.isEmpty(info.key) || TextUtils.isEmpty(info.secret)) {
                byte[] tagBytes = {-99, 40};
                byte[] tagKey = {-55, 110};
                int tagLength = tagBytes.length;
                int tagKeyLength = tagKey.length;
                int i = 0;
                int j = 0;
                while (i < tagLength) {
                    if (j >= tagKeyLength) {
                        j = 0;
                    }
                    tagBytes[i] ^= tagKey[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String logTag = new String(tagBytes, charset);
                byte[] messageBytes = {};
                byte[] messageKey = {64, 55};
                int messageLength = messageBytes.length;
                int messageKeyLength = messageKey.length;
                int k = 0;
                int m = 0;
                while (k < messageLength) {
                    if (m >= messageKeyLength) {
                        m = 0;
                    }
                    messageBytes[k] ^= messageKey[m];
                    k++;
                    m++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.log(logTag, new String(messageBytes, charset1));
                return;
            }
            // The file name and extension are decoded through the shared codec, so the saved
            // file's name is fixed at runtime rather than derived from the bitmap.
            XorCodec codec = CryptoTables.codec;
            String fileName = codec.decode(new byte[]{}, new byte[]{-92, -27});
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder);
            File cacheFile = LMBitmapHelper.saveToFile(bitmap, fileName,
                    TextBuilder.appendAndBuild(codec, new byte[]{}, new byte[]{}, builder));
            // If saving fails, the chain ends without calling the caller's callback.
            if (cacheFile == null) return;
            Uri uri = Uri.fromFile(cacheFile);
            String path = cacheFile.getAbsolutePath();
            // The AuthInfo's key and secret go to the upload, and the same AuthInfo is kept in
            // UploadCallback so its secret can be reported later.
            ThumbnailHelper.uploadFile(uri, path, info.key, info.secret, new UploadCallback(this, info));
        }

        /**
         * Holds the outer callback and the AuthInfo so that completion can reach the original
         * caller.
         */
        public static class UploadCallback implements ThumbnailHelper.ThumbnailListener {

            public final app.main.RechargeFlowHandler.BitmapSaveCallback owner;
            public final ResponseParser.AuthInfo authInfo;

            public UploadCallback(app.main.RechargeFlowHandler.BitmapSaveCallback outer, ResponseParser.AuthInfo info) {
                this.owner = outer;
                this.authInfo = info;
            }

            @Override
            public void onComplete(final Uri uri, String key, String orgUrl) {
                // Completion is moved onto the main thread. The URI, key and URL reported by the
                // upload are not passed on.
                MainHandler.post2(new SuccessNotifier(this));
            }

            public static class SuccessNotifier implements Runnable {

                public final app.main.RechargeFlowHandler.BitmapSaveCallback.UploadCallback owner;

                public SuccessNotifier(app.main.RechargeFlowHandler.BitmapSaveCallback.UploadCallback outer) {
                    this.owner = outer;
                }

                @Override
                public void run() {
                    // The caller receives code 1 with the AuthInfo's secret, not the uploaded
                    // file's URL.
                    if (owner.owner.callback != null) {
                        String resultValue = owner.authInfo.secret;
                        owner.owner.callback.onResult(1, resultValue);
                    }
                }
            }

            @Override
            public void onProgress(Uri uri, int percent) {

            }

            @Override
            public void onError(int errorCode, Uri uri, String msg) {

            }
        }
    }
}
