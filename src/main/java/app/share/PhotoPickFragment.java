/*
 * Start-live screen fragment that lets the user pick an image from the gallery, shows it as a
 * preview, uploads it, and then unlocks moving on to the stage page. A tap on the avatar, or on
 * the action text before an upload, checks media permissions with request code 2, then
 * launchPicker starts the gallery intent from the host activity with code 129. The picked image
 * reaches onImagePicked or onFilePicked, which load the bitmap, hand it to the ImageUploader and
 * show it. Upload progress comes back through onProgress as a Handler message, and the handler
 * sets uploadDone and styles the action text. The host must be a StartLiveActivity, and the views
 * and uploader are created in onCreateView and onViewCreated.
 */
package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.crash.ViewUtils;
import app.crop2.CropHelper;
import app.crop2.ImageCompressor;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;
import app.core3.AppManager;
import app.dialog6.PermissionHelper;
import app.download4.ImageUploader;
import app.listeners.ChainAnimationListener;
import app.listeners.SecondChainAnimationListener;
import app.listeners.StartAnimationOnEnd;
import app.listeners.TextClickListener;
import app.listeners.ThirdChainAnimationListener;
import app.connection.FileLogger;
import app.live.room.BaseActivity;
import app.main.StartLiveActivity;
import app.res.ResourceProvider;
import app.ui.listeners2.PopupHelper;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import app.widget.ShapeImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.hybridsquad.android.library.CropFrom;

import java.nio.charset.StandardCharsets;

public class PhotoPickFragment extends BaseFra implements ShareCallback, View.OnClickListener, ImageUploader.UploadListener {
    public StartLiveActivity hostActivity;
    public View rootView;
    public ShapeImageView avatarView;
    public TextView actionText;
    public View progressView;
    /**
     * Set only by the message handler: true after a success message. It decides whether the action
     * text opens the stage page or starts another pick.
     */
    public boolean uploadDone;
    public View closeButton;
    public ImagePicker pickerConfig;
    public Animation leaveAnim;
    public Animation enterAnim;
    public Animation exitAnim;
    public ImageUploader imageUploader = null;

    /**
     * Uses the no-argument Handler, so it runs on the looper of the thread that builds the
     * fragment. Every branch first returns early when the activity is gone, finishing or
     * destroyed, so no views are touched after teardown.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity act = (BaseActivity) getActivity();
            if (act == null || act.isFinishing() || act.destroyed) {
                return;
            }
            // Codes 1 and 257 both count as a successful upload: the progress indicator is hidden
            // and the host moves straight on to the stage page.
            if (msg.what == 1) {
                uploadDone = true;
                setUploadState(PhotoPickFragment.this, true);
                progressView.setVisibility(View.INVISIBLE);
                hostActivity.initStagePage();
            } else if (msg.what == 257) {
                uploadDone = true;
                setUploadState(PhotoPickFragment.this, true);
                progressView.setVisibility(View.INVISIBLE);
                hostActivity.initStagePage();
            } else if (msg.what == 258) {
                uploadDone = false;
                setUploadState(PhotoPickFragment.this, false);
                ToastUtils.showToastText(hostActivity, ResourceProvider.getInstance().getString(R.string.iyt), 0);
            } else {
                uploadDone = false;
                setUploadState(PhotoPickFragment.this, false);
                avatarView.setImageResource(R.drawable.hco);
            }
        }
    };

    /**
     * Both states use the same background and differ only in text colour. It is static and takes
     * the fragment, so the handler's inner class can call it.
     */
    public static void setUploadState(PhotoPickFragment fra, boolean done) {
        if (done) {
            fra.actionText.setBackgroundResource(R.drawable.gtk);
            ViewUtils.setTextColorRes(R.color.adl, fra.actionText);
        } else {
            fra.actionText.setBackgroundResource(R.drawable.gtk);
            ViewUtils.setTextColorRes(R.color.ds, fra.actionText);
        }
    }

    @Override
    public void showMessage(String msg) {
        // XOR-decoded message prefix
        byte[] encoded = {};
        byte[] key = {100, -50};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        ToastUtils.showToastText(AppManager.application, new String(encoded, StandardCharsets.UTF_8) + msg, 1);
    }

    @Override
    public void onImagePicked(Uri imageUri) {
        // Nothing happens here when circleCrop is on. launchPicker sets that flag from the
        // cover-compress setting before each pick.
        if (!pickerConfig.circleCrop) {
            Bitmap bitmap = LMBitmapHelper.loadBitmap(imageUri);
            // The preview is shown at once, before the upload result arrives through onProgress.
            imageUploader.uploadImage(bitmap, null);
            avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(int what, Object obj) {
        Message msg = messageHandler.obtainMessage();
        // Progress code 1 is the only success. It is passed on to the handler as message 1, which
        // unlocks the next step.
        if (what == 1) {
            msg.what = 1;
            messageHandler.sendMessage(msg);
        } else {
            // Every other code is a failure. A popup built from this fixed code and a message is
            // shown for 5000 ms, but only while an activity is attached, and then message 2 sends
            // the handler to its fallback branch.
            String error_str = String.valueOf(327682);
            // XOR-decoded popup text
            byte[] encoded = {};
            byte[] key = {-84, -91};
            int i = 0;
            int k = 0;
            while (i < 13) {
                if (k >= 2) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            SpannableStringBuilder builder = PopupHelper.buildMessage(error_str, new String(encoded, StandardCharsets.UTF_8));
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PopupHelper.getInstance().showPopup(activity, builder, 5000L, new TextClickListener(this, builder));
            }
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFilePicked(Uri filePath) {
        // Unlike onImagePicked, this path always uploads, whatever the crop setting.
        Bitmap bitmap = LMBitmapHelper.loadBitmap(filePath);
        imageUploader.uploadImage(bitmap, null);
        avatarView.setImageBitmap(bitmap);
    }

    @Override
    public boolean isVisibleFlag() {
        // Needs rootView, so it is only valid after onCreateView.
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no activity can handle the intent, CropHelper.sendSourceImage is called instead
            // with the live-upload crop source.
            CropHelper.sendSourceImage(this, CropFrom.CropFromUpLive.getCropFrom());
        }
    }

    @Override
    public ImagePicker getPresenter() {
        return pickerConfig;
    }

    public final void checkPermissionAndPick() {
        // Each pick attempt is reported with this event code before any permission check.
        StatsReporter.report(131301, "");
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            String[] mediaPermissions = PermissionHelper.getMediaPermissions();
            // Request code 2 ties this to onRequestPermissionsResult, which opens the picker when
            // everything is granted.
            this.requestPermissions(mediaPermissions, 2);
        } else {
            launchPicker();
        }
    }

    public final void launchPicker() {
        // The picker is created in onCreate, so before that this does nothing.
        if (pickerConfig != null) {
            // Each pick starts with a reset output URI, the preview flag on, and the crop mode
            // read again from the compress setting.
            pickerConfig.resetOutputUri();
            pickerConfig.showPreview = true;

            pickerConfig.circleCrop = ImageCompressor.isCoverCompressEnabled();
            Intent intent = CropHelper.buildGalleryIntent(pickerConfig);
            if (intent != null) {
                try {
                    // The request goes through the host activity, not this fragment, with code
                    // 129. A failure to start is logged to file and shown as a toast, and so is a
                    // null intent.
                    hostActivity.startActivityForResult(intent, 129);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // XOR-decoded log tag
                    byte[] tagBytes = {};
                    byte[] tagKey = {-36, 91};
                    int i = 0;
                    int k = 0;
                    while (i < 8) {
                        if (k >= 2) {
                            k = 0;
                        }
                        tagBytes[i] ^= tagKey[k];
                        i++;
                        k++;
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    // XOR-decoded log text
                    byte[] textBytes = {};
                    byte[] textKey = {79, 48};
                    int j = 0;
                    int n = 0;
                    while (j < 20) {
                        if (n >= 2) {
                            n = 0;
                        }
                        textBytes[j] ^= textKey[n];
                        j++;
                        n++;
                    }
                    FileLogger.logEvent(tag
                            , new String(textBytes, StandardCharsets.UTF_8) + ex.toString());
                    CropHelper.showToast();
                }
            } else {
                CropHelper.showToast();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed to CropHelper, with this fragment as the callback and
        // the live-upload crop source.
        if (resultCode == Activity.RESULT_OK) {
            CropHelper.onActivityResult(requestCode, resultCode, data, this, CropFrom.CropFromUpLive.getCropFrom());
        }
        // A result with code 2, the same code as the permission request, checks media permissions
        // again and opens the picker if none is denied.
        if (requestCode == 2) {
            if (!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
                launchPicker();
            }
        }
    }

    @Override
    public void onCancel() {
        // XOR-decoded cancel message
        byte[] encoded = {};
        byte[] key = {57, 9};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        ToastUtils.showToastText(AppManager.application, new String(encoded, StandardCharsets.UTF_8), 1);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails unless the host is a StartLiveActivity. Clicks and the handler use this
        // reference to finish the host or open the stage page.
        hostActivity = (StartLiveActivity) getActivity();
        pickerConfig = new ImagePicker(AppManager.application);
        uploadDone = false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is inflated only once and reused when the view is rebuilt; the child
        // lookups and listeners below are redone each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bsg, null);
        }
        avatarView = (ShapeImageView) rootView.findViewById(R.id.bpx);
        actionText = (TextView) rootView.findViewById(R.id.loz);
        progressView = rootView.findViewById(R.id.lrw);
        closeButton = rootView.findViewById(R.id.dpn);
        actionText.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        AnimationUtils.loadAnimation(AppManager.application, R.anim.q).setAnimationListener(new StartAnimationOnEnd(this));

        // Each animation gets a listener that holds this fragment; none of them is started here.
        leaveAnim = AnimationUtils.loadAnimation(AppManager.application, R.anim.r);
        leaveAnim.setAnimationListener(new ChainAnimationListener(this));

        enterAnim = AnimationUtils.loadAnimation(AppManager.application, R.anim.q);
        enterAnim.setAnimationListener(new SecondChainAnimationListener(this));

        exitAnim = AnimationUtils.loadAnimation(AppManager.application, R.anim.r);
        exitAnim.setAnimationListener(new ThirdChainAnimationListener(this));

        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // The avatar always starts a new pick. The close button finishes the host and reports an
        // event. The action text opens the stage page once an upload has succeeded, and otherwise
        // starts a pick.
        if (viewId == R.id.bpx) {
            checkPermissionAndPick();
        } else if (viewId == R.id.dpn) {
            hostActivity.finish();
            StatsReporter.report(131302, "");
        } else if (viewId == R.id.loz) {
            if (uploadDone) {
                hostActivity.initStagePage();
            } else {
                checkPermissionAndPick();
            }
        }
        // Click tracking runs after every click, whichever view it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Activity getActivity2() {
        // Returns the attachedActivity field of the base class rather than getActivity().
        return attachedActivity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The uploader exists only from here on, so the picked-image callbacks depend on the view
        // having been created first.
        imageUploader = new ImageUploader(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            // When any media permission is still denied, a permission dialog is shown with code
            // 291 instead of opening the picker.
            if (!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
                launchPicker();
            } else {
                PermissionHelper.showPermissionDialog(attachedActivity, permissions
                        , false, 291, null);
            }
        }
    }
}
