/*
 * A photo verification screen that runs in mode 1 or 2 taken from the intent and titles itself by
 * mode. It loads the user's profile through ProfileLoadCallback, and showStatusDialog turns a
 * profile result into a message dialog that ends the screen. A picked image arrives through
 * handleUri with a clear button. A VidInfo event with state 6 shows a thumbnail and starts an
 * upload that either sets picUrl or offers a retry. Mode survives instance state, and the EventBus
 * registration from onCreate is removed in onDestroy.
 */
package app.verify;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.crypto.XorCodec;
import app.dialog9.SafeDialog;
import de.greenrobot.event.EventBus;
import app.listeners4.BackClickListener;
import app.listeners4.ClearClickListener;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VerifyPhotoActivity extends SocialAccountsActivity {
    public static final String EXTRA_KEY;

    static {
        // XOR-decode the intent extra key
        byte[] data = {};
        byte[] key = {123, 81};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The same cyclic XOR loop as the list screen: k restarts at 0 after the last key byte.
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_KEY = new String(data, charset);
    }

    /**
     * Defaults to 1, is replaced by the launch extra, and can later be replaced by saved state.
     * onCreate treats 1 and 2 as the two title variants.
     */
    public int mode = 1;

    /**
     * Stores mode under EXTRA_KEY, which readLaunchFlag reads back with 1 as the fallback.
     */
    public static void start(Context context,int mode){
        Intent intent = createIntent(context, VerifyPhotoActivity.class);
        intent.putExtra(EXTRA_KEY, mode);
        context.startActivity(intent);
    }


    public ApplyInfo authInfo;

    /**
     * Set from the VidInfo's picUrl after a successful upload, and empty until then.
     */
    public String picUrl = "";

    /**
     * Holds the picked image's Uri string, and is reset to empty when the clear button is tapped.
     */
    public String localPhotoPath = "";

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            mode = intent.getIntExtra(EXTRA_KEY, 1);
        }
        // Mode 1 needs the provider flag. Without it the activity finishes, but the base
        // readLaunchFlag still runs and onCreate goes on building views.
        if (mode == 1 && !ProviderFacade.isEnabledFlag()) {
            finish();
        }
        return super.readLaunchFlag();
    }

    @Override
    public void handleUri(final Uri uri) {

        // Loading and binding run as a task posted to mainHandler, so the views are touched on
        // that handler's thread after this call returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = LMBitmapHelper.loadFromUri(uri);
                final ShapeImageView photoView = (ShapeImageView) findViewById(R.id.efl);
                final BitmapGuardImageView clearButton = (BitmapGuardImageView) findViewById(R.id.efm);
                photoView.setImageBitmap(bitmap);
                localPhotoPath = uri.toString();
                clearButton.setVisibility(View.VISIBLE);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A tap too soon after lastTimestamp is ignored but still reported to the
                        // tracking helper, so every path ends with trackViewOnClick.
                        if(CommonsSDK.isFastClick(lastTimestamp))
                        {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        lastTimestamp = System.currentTimeMillis();
                        clearButton.setVisibility(View.GONE);
                        // Clearing swaps in the placeholder drawable and empties localPhotoPath,
                        // so the path no longer refers to the removed image.
                        photoView.setImageResource(R.drawable.dbr);
                        localPhotoPath = "";
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    /**
     * Builds a message from the profile's status for the given type and shows it in a
     * MessageDialog whose dismissal finishes the activity. A null profile, or a status equal to
     * the decoded value checked just below, returns without any dialog.
     */
    public final void showStatusDialog(int type,UserInfoRequest.Result2 result5) {
        ApplyInfo info = result5.profile;

        if(info == null)
        {
            return;
        }
        XorCodec codec = CryptoTables.codec;
        // This decoded default stays as the status when type is neither 1 nor 2.
        String tValue = codec.decode(new byte[] { 81, 79 }, new byte[] { 124, 126 });
        if(type == 1)
        {
            tValue = info.access_t_status(codec.decode(new byte[] { 74, 86 }, new byte[] { 103, 103 }), 1);
        }
        else if(type == 2)
        {
            tValue = info.access_v_status(codec.decode(new byte[] {  }, new byte[] { -97, -67 }), 1);
        }

        if (TextUtils.equals(tValue,codec.decode(new byte[] { -86, 14 }, new byte[] { -121, 63 })))
            return;
        String content;
        // Either of two status values maps to one message, and a third maps to another. A fourth
        // picks a message by type. Any other value leaves content empty, but the dialog is still
        // shown.
        if (tValue.equals(codec.decode(new byte[] { 39 }, new byte[] { 23, 115 }))
                || tValue.equals(codec.decode(new byte[] { 36 }, new byte[] {  }))) {
            content = ResourceProvider.getInstance().getString(R.string.fpj);
        } else if (tValue.equals(codec.decode(new byte[] { -17 }, new byte[] { -34, 2 }))) {
            content = ResourceProvider.getInstance().getString(R.string.hvl);
        } else if (tValue.equals(codec.decode(new byte[] { -29 }, new byte[] {  }))) {
            if (type == 1) {
                content = ResourceProvider.getInstance().getString(R.string.jqk);
            } else if (type == 2) {
                content = ResourceProvider.getInstance().getString(R.string.kod);
            } else {
                content = "";
            }
        } else {
            content = "";
        }
        // Any dismissal of this dialog finishes the activity, so showing a status message always
        // ends this screen.
        SafeDialog dialog = new MessageDialog(VerifyPhotoActivity.this,content);
        dialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        };
        dialog.show();
    }

    /**
     * Uploads the given VidInfo behind a loading indicator, and every callback posts back to
     * mainHandler before touching views. On success it stores picUrl and hides the close button.
     * On failure or error it shows a toast and shows the close button wired to retry the same
     * upload. Progress and start events are ignored.
     */
    public final void bindVidInfo(final VidInfo info) {
        if (info == null) {
            return;
        }
        showLoading();
        final BitmapGuardImageView closeButton = (BitmapGuardImageView) findViewById(R.id.erh);
        info.upload(new VidInfo.UploadCallback() {
            @Override
            public void onSuccess(FeedBO feedDetailBO) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // picUrl is read from the VidInfo after the upload, not from the FeedBO
                        // the callback passes in.
                        picUrl = info.picUrl;
                        closeButton.setVisibility(View.GONE);
                        // Removing the listener stops an earlier retry handler from uploading
                        // again after success.
                        closeButton.setOnClickListener(null);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        showToast(R.string.kki);
                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                // Each retry calls this method again with the same VidInfo, so it
                                // shows a new loading indicator and registers new callbacks.
                                bindVidInfo(info);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(VidInfo.ErrorCode errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        showToast(R.string.kki);
                        closeButton.setVisibility(View.VISIBLE);
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                bindVidInfo(info);
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                });
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onStart() {

            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gy);
        readLaunchFlag();

        // A copy of mode taken right after readLaunchFlag, so the title follows the launch extra.
        // A mode other than 1 or 2 leaves the layout's own title.
        final int type = mode;

        BitmapGuardImageView backButton = (BitmapGuardImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(new BackClickListener(this));

        final LMTextView title = (LMTextView) findViewById(R.id.eug);
        if (type == 1) {
            title.setText(R.string.aan);
        }else if (type == 2) {
            title.setText(R.string.aao);
        }

        // Without network, both the profile request and its loading indicator are skipped.
        if(checkNetwork())
        {
            showLoading();
            UserInfoRequest request1 = new UserInfoRequest(new ProfileLoadCallback(this));
            HttpManager.getInstance().submit(request1);
        }

        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted VidInfo, and only a non-null one with state 6 goes on.
     * It then shows a thumbnail from localPath, reveals the hint view with a ClearClickListener
     * over the three views, and starts the upload.
     */
    public void onEventMainThread(final VidInfo vidInfo) {
        // The work is posted again to mainHandler even though onEventMainThread is already
        // delivered on the main thread, so it runs after the current event dispatch finishes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (vidInfo == null || vidInfo.state != 6) {
                    return;
                }

                Bitmap bitmap = LMBitmapHelper.loadThumbnail(vidInfo.localPath);
                final ShapeImageView photoView = (ShapeImageView)findViewById(R.id.etr);
                photoView.setImageBitmap(bitmap);
                // This is the same erh button that bindVidInfo hides or shows, so
                // ClearClickListener and the upload callbacks act on one button.
                final BitmapGuardImageView clearButton = (BitmapGuardImageView)findViewById(R.id.erh);
                BitmapGuardImageView hintView =(BitmapGuardImageView) findViewById(R.id.evu);
                hintView.setVisibility(View.VISIBLE);
                hintView.setOnClickListener(new ClearClickListener(VerifyPhotoActivity.this, clearButton, hintView, photoView));
                bindVidInfo(vidInfo);
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt returns 0 when the key is absent, so a restored mode can become 0, which no
            // branch here treats as 1 or 2.
            mode = savedInstanceState.getInt(EXTRA_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(EXTRA_KEY, mode);
        }
    }


    /**
     * A centered dialog, 288dp wide, that shows one message. Its confirm view sends a back press
     * to the host when the context is an Activity, and otherwise only records the click.
     */
    public static class MessageDialog extends SafeDialog {

        public MessageDialog(@NonNull final Context context,String message) {
            super(context, R.style.no);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.pc);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.x = 0;
            params.y = 0;
            // The width is 288dp converted to rounded pixels and the height follows the content.
            // Zero x and y offsets leave the position to the center gravity.
            params.width = ScreenUtils.dpToPixelsRounded(288.0F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);

            LMTextView textView = (LMTextView)findViewById(R.id.kon);
            textView.setText(message);
            LMTextView sureView = (LMTextView)findViewById(R.id.kub);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * The same window setup as MessageDialog, but with its own layout and no message text.
     * Confirming sends a back press to the host Activity.
     */
    public static class CloseDialog extends SafeDialog {

        public CloseDialog(@NonNull final Context context) {
            super(context, R.style.no);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rn);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.x = 0;
            params.y = 0;
            params.width = ScreenUtils.dpToPixelsRounded(288.0F);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            LMTextView sureView = (LMTextView)findViewById(R.id.knr);
            sureView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

}
