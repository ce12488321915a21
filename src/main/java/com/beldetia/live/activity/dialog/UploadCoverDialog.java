/*
 * Shows the live-room "upload cover" prompt, driven by an UploadCoverLiveMessage that must be
 * assigned before initViews reads it. Message type 1 shows a countdown and a link, and type 2
 * shows an upload button. A rule page is loaded into a rounded WebView that has a JavaScript
 * bridge attached. A picked or cropped image is decoded to a Bitmap and handed to ImageUploader.
 * When the uploader reports progress 1, the returned URL goes to the status listener, the UI is
 * closed on the main thread, and a signed request is sent for the room. cancelCountDown is shared
 * by the type-1 setup, the success path and stopAnimation, so at most one timer is live.
 */
package com.beldetia.live.activity.dialog;

import app.webview.RoundWebView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.async.MainHandler;
import app.dialog6.WebJsBridge;
import app.chat.util.ChatUtils;
import app.click.SwitchClickListener;
import app.core3.AppManager;
import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;
import app.event.EventHandlerA;
import app.click2.DialogClickListener;
import app.dialog13.UploadCoverCancelListener;
import app.dialog13.UploadCoverClickListener;
import app.dialog13.WebDialogListener;
import app.live.ui3.SignedPostRequest;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.download4.ImageUploader;
import app.util.ActivityLauncher;
import app.util.CountdownTimer;
import app.util.CryptoTables;
import app.util.FlipAnimation;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.app.immsg.msg.UploadCoverLiveMessage;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.hybridsquad.android.library.CropFrom;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadCoverDialog extends LMDialogProxy implements ShareCallback, ImageUploader.UploadListener {
    public ConstraintLayout contentLayout;
    public BitmapGuardImageView cancelView;
    public ImageUploader imageUploader = null;
    public CountdownTimer countDownTimer;
    public BitmapGuardImageView uploadButton;
    public Button helpButton;
    public View countdownLayout;
    public TextView linkText;
    public ConstraintLayout rootLayout;
    public boolean fixedSize;
    public TextView titleText;
    public ShapeImageView coverImage;
    public LMTextView contentText;
    public RelativeLayout backgroundLayout;
    public LMTextView minuteText;
    public LMTextView secondText;
    public LMTextView ruleText;
    public View loadingLayout;
    public ImagePicker helper;
    public FlipAnimation uploadAnimation;
    public FlipAnimation coverAnimation;
    /**
     * Passed unchanged to every uploadBitmapAt call.
     */
    public int cropMode = 1;
    /**
     * Copied from the message type in initViews and later sent with the page-view report after a
     * successful upload.
     */
    public int uploadType = 0;
    public UploadCoverLiveMessage message;
    public Button backButton;
    public String roomId;
    /**
     * Optional receiver of the uploaded image URL, which is null-checked before use.
     */
    public UploadCoverPresenter.StatusListener callback;
    public ProgressBar progressBar;
    public RoundWebView webView;


    public UploadCoverDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public Dialog2 createDialogConfig(Context context) {
        // The tag bytes are XORed in place with the two-byte key. k wraps to 0 at the key length,
        // so the key bytes alternate across the data before UTF-8 decoding.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // Decode the obfuscated dialog tag
        byte[] tagBytes = {};
        byte[] tagKey = {-34, 73};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.tag = new String(tagBytes, charset);
        builder.setLayout(R.layout.abh);
        builder.windowAnimations = R.style.aic;

        // Back presses and outside taps do not close the dialog. It closes only through an
        // explicit dismiss, such as the one after a successful upload.
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void initViews() {
        this.helper = new ImagePicker(AppManager.application);
        // This dialog is the upload listener, so onProgress and onFinished receive the upload
        // outcome.
        this.imageUploader = new ImageUploader(this.context, this);

        this.backButton = (Button) this.findView(R.id.lrn);
        this.coverImage = (ShapeImageView) this.findView(R.id.lrp);
        this.contentText = (LMTextView) this.findView(R.id.lrq);
        this.minuteText = (LMTextView) this.findView(R.id.upload_time_min);
        this.secondText = (LMTextView) this.findView(R.id.upload_time_sec);
        this.ruleText = (LMTextView) this.findView(R.id.lru);
        this.rootLayout = (ConstraintLayout) this.findView(R.id.lrt);
        this.titleText = (TextView) this.findView(R.id.lrx);
        this.contentLayout = (ConstraintLayout) this.findView(R.id.inr);
        this.linkText = (TextView) this.findView(R.id.lrm);
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. It replaces all existing paint flags, so the link
        // text is drawn underlined.
        this.linkText.getPaint().setFlags(8);
        this.helpButton = (Button) this.findView(R.id.qa);
        // With no help URL configured, the help button is hidden, although its click listener is
        // still set below.
        if (TextUtils.isEmpty(UserManager.instance.getSettings().helpUrl)) {
            this.helpButton.setVisibility(View.GONE);
        }
        this.uploadButton = (BitmapGuardImageView) this.findView(R.id.aua);
        this.countdownLayout = this.findView(R.id.lro);
        this.loadingLayout = this.findView(R.id.loading_layout);
        this.backgroundLayout = (RelativeLayout) this.findView(R.id.lrv);
        this.backgroundLayout.setBackgroundResource(R.drawable.hbb);
        this.webView = (RoundWebView) this.findView(R.id.lry);
        this.progressBar = (ProgressBar) this.findView(R.id.lrs);
        this.cancelView = (BitmapGuardImageView) this.findView(R.id.mjl);
        int webCornerRadius = ScreenUtils.dpToPixelsRounded(10.0F);
        // These are eight values, an x and y radius for each of the four corners, all 10 dp
        // rounded to pixels.
        this.webView.setRadiusArray(new float[]{(float) webCornerRadius, (float) webCornerRadius, (float) webCornerRadius, (float) webCornerRadius, (float) webCornerRadius, (float) webCornerRadius, (float) webCornerRadius, (float) webCornerRadius});
        if (this.context != null) {
            ActivityHelper helper = SessionManager.getInstance().session;
            Activity activity = (Activity) this.context;
            RoundWebView webView = this.webView;

            // This fails fast with an exception if the session is null, and the cast throws if the
            // session is not an ActivityLauncher.
            Objects.requireNonNull((ActivityLauncher) helper);
            WebJsBridge bridge = new WebJsBridge(activity, webView);

            // Decode the obfuscated JavaScript interface name
            byte[] nameBytes = {};
            byte[] nameKey = {62, -36};
            int i = 0;
            int k = 0;
            while (i < 7) {
                if (k >= 2) {
                    k = 0;
                }
                nameBytes[i] ^= nameKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Pages loaded afterwards in this WebView can call the bridge's exposed methods under
            // this name.
            this.webView.addJavascriptInterface(bridge, new String(nameBytes, charset));
        }

        this.webView.setListener(new WebDialogListener(this));
        // The rule page is loaded only when a message is set and its rule link is non-empty.
        if (this.message != null && !TextUtils.isEmpty(this.message.getRule_link())) {
            RoundWebView webView = this.webView;
            String loadUrl = this.message.getRule_link();

            webView.loadUrl(loadUrl);
            // The same URL is also handed to the Sensors Data JS hook so that its bridge tracks
            // the page load.
            JSHookAop.loadUrl(webView, loadUrl);
        }

        this.cancelView.setOnClickListener(new UploadCoverClickListener(this, 2));
        if (this.message != null) {
            this.titleText.setText(this.message.getTitle());
            this.ruleText.setAppText(this.message.getRule_text());
            this.contentText.setAppText(this.message.getContent());
            this.coverImage.loadImage(this.message.getImage(), R.drawable.bzk);
            this.uploadType = this.message.getType();
            // Types other than 1 and 2 leave the link, countdown and upload button as the layout
            // defines them.
            switch (this.message.getType()) {
                case 1: {
                    this.linkText.setVisibility(View.VISIBLE);
                    this.countdownLayout.setVisibility(View.VISIBLE);
                    this.uploadButton.setVisibility(View.GONE);
                    int timeCount = this.message.getCountdown();

                    Long duration = Long.valueOf((long) timeCount);
                    CountdownCallback callback = new CountdownCallback(this);
                    // Any earlier timer is stopped and detached first, so two timers never tick
                    // against the same views. For example, a countdown of 30 gives a 30000 ms
                    // timer that ticks every 1000 ms, about 30 ticks.
                    this.cancelCountDown();
                    this.countDownTimer = new CountdownTimer(duration.longValue() * 1000L, 1000L);
                    this.countDownTimer.listener = callback;
                    this.countDownTimer.start();
                    break;
                }

                case 2: {
                    this.linkText.setVisibility(View.GONE);
                    this.countdownLayout.setVisibility(View.GONE);
                    this.uploadButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        this.backButton.setOnClickListener(new UploadCoverClickListener(this, 0));
        this.ruleText.setOnClickListener(new DialogClickListener(this, 22));
        this.linkText.setOnClickListener(new SwitchClickListener(this, 24));
        UploadCoverCancelListener listener = new UploadCoverCancelListener(this);
        this.uploadButton.setOnClickListener(listener);
        this.helpButton.setOnClickListener(new UploadCoverClickListener(this, 1));
    }

    @Override
    public ImagePicker getPresenter() {
        return this.helper;
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {

        try {
            // The context is assumed to be an Activity. Results then arrive through that
            // Activity's onActivityResult, not through this dialog.
            Activity activity = (Activity) this.context;
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException ex) {
            // If no app can handle the intent, the code falls back to CropHelper with the
            // upload-cover crop source instead of failing.
            CropHelper.sendSourceImage(this, CropFrom.CropFromUploadCover.getCropFrom());
        }

    }

    @Override
    public void onFilePicked(Uri uri) {
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }

        // The loading layout is shown before the decode and upload start, and it is hidden again
        // only on the success path in onProgress.
        Bitmap curBitmap = LMBitmapHelper.decodeUri(uri);
        this.imageUploader.uploadBitmapAt(curBitmap, this.cropMode);
    }

    @Override
    public void onImagePicked(Uri uri) {
        // When the picker is in circle-crop mode, the picked image is ignored here and nothing is
        // uploaded.
        if (!this.helper.circleCrop) {
            if (this.loadingLayout != null) {
                this.loadingLayout.setVisibility(View.VISIBLE);
            }
            Bitmap curBitmap = LMBitmapHelper.decodeUri(uri);
            this.imageUploader.uploadBitmapAt(curBitmap, this.cropMode);
        }
    }

    @Override
    public void onProgress(int progress, Object userData) {
        // Only progress code 1 is handled, and every other code is ignored.
        switch (progress) {
            case 1: {
                // With null userData nothing runs, so no URL is delivered, the UI stays open and
                // no request is sent.
                if (userData != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(userData.toString());
                        jsonObject = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{126, 26}));
                        if (jsonObject != null) {
                            JSONObject result = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                            if (result != null) {
                                // optString yields an empty string when the key is absent, so the
                                // listener may receive an empty URL.
                                String url = result.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                                if (this.callback != null)
                                    this.callback.onUrlReceived(url);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged. The UI close and the signed request
                        // below still run.
                        e.printStackTrace();
                    }


                    // Upload callbacks may arrive off the main thread, so the view changes, the
                    // toast and the dismiss are posted to the UI thread.
                    MainHandler.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingLayout != null) {
                                loadingLayout.setVisibility(View.GONE);
                            }

                            cancelCountDown();
                            ToastUtils.showToast(context, R.string.idp, 0);
                            // The report carries the room id and the message type stored in
                            // uploadType.
                            ChatUtils.reportPageView(roomId, 3, 0, 1, uploadType);
                            dismiss();
                        }
                    });

                    // This runs on the calling thread right after the UI work is posted. Its
                    // response goes to a no-op handler, so the result is not checked.
                    SignedPostRequest req = new SignedPostRequest(EventHandlerA.noopHandler, UploadCoverDialog.this.roomId);
                    HttpManager.getInstance().send(req);
                }
                break;
            }
        }
    }

    @Override
    public void stopAnimation() {
        // Each of the three stops is null-safe, so this can run before initViews or more than
        // once.
        this.cancelCountDown();
        if (this.coverAnimation != null) {
            this.coverAnimation.cancel();
        }

        if (this.uploadAnimation != null) {
            this.uploadAnimation.cancel();
        }

    }

    public final void cancelCountDown() {
        if (this.countDownTimer != null) {
            // The listener is detached before cancel so no late tick or finish callback reaches
            // this dialog.
            this.countDownTimer.listener = null;
            this.countDownTimer.cancel();
            // Clearing the field makes repeated calls no-ops and lets initViews tell that no timer
            // is active.
            this.countDownTimer = null;
        }

    }

    @Override
    public void onCancel() {
        // Decode the obfuscated cancel message
        byte[] textBytes = {};
        // The same repeating two-byte XOR as in createDialogConfig is applied. The resulting text
        // is shown as a long toast (duration 1) on the application context, so it does not depend
        // on this dialog's window.
        byte[] textKey = {29, 42};
        int length = textBytes.length;
        int keyLength = textKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            textBytes[i] ^= textKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ToastUtils.showToastText(AppManager.application, new String(textBytes, charset), 1);
    }

    @Override
    public void showMessage(String content) {
        // Decode the obfuscated message prefix
        byte[] prefixBytes = {};
        // The decoded prefix is joined with the given content and shown as one long toast on the
        // application context.
        byte[] prefixKey = {123, -36};
        int length = prefixBytes.length;
        int keyLength = prefixKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ToastUtils.showToastText(AppManager.application, new String(prefixBytes, charset) + content, 1);
    }

    @Override
    public Activity getActivity2() {
        // This assumes the dialog was built with an Activity, as the constructor requires.
        return (Activity) this.context;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onVisibilityChanged(boolean force) {
        // Resizing happens only on a forced change, and only after views exist.
        if (force) {
            if (this.rootLayout == null) {
                return;
            }

            // Unless fixedSize is set, the window wraps its width (-2 is WRAP_CONTENT) and takes
            // the root layout's measured height. That height is 0 if the layout has not been
            // measured yet.
            if (!this.fixedSize) {
                int height = this.rootLayout.getMeasuredHeight();
                WindowHelper helper = (WindowHelper) this.getDialog();
                helper.setSize(-2, height);
            }
        }

    }
}
