package app.media.thumb;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.main.GameItem;
import app.pinning.request.ImageInfo2;
import app.pinning.request.PinRequest;
import app.pinning.request.PinViewCallbacks;
import app.pinning.request.ResultHandlerCallback;
import app.session.UserProfile;
import app.stream.MetricsReporter;

/**
 * Drives a report screen: the reasons it offers, the images and videos picked for the report and
 * their upload, the storage permission the pickers need, and the report request itself. The screen
 * hears back through its PinViewCallbacks, always on the main thread.
 */
public class ReportPresenter implements ReportHolder {
    /** The states of a picked item: the add placeholder, uploaded, uploading and failed. */
    public static final int STATE_PLACEHOLDER = 0;
    public static final int STATE_UPLOADED = 1;
    public static final int STATE_UPLOADING = 2;
    public static final int STATE_FAILED = 3;
    public static final int MEDIA_IMAGE = 11;
    public static final int MEDIA_VIDEO = 12;
    public static final int REQUEST_VIDEO = 123;
    public static final int REQUEST_IMAGE = 125;
    public static final int REQUEST_PERMISSION = 291;

    public final PinViewCallbacks callbacks;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The items picked for the report, in the order they were added. */
    public final List<ImageInfo2> images = new ArrayList<>();
    public final StringResourceIds resourceIds = new StringResourceIds();
    /** The picker to open once the storage permission is granted, and the activity it opens from. */
    public Activity pendingActivity;
    public boolean pendingVideo;

    public ReportPresenter(PinViewCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Whether the screen is gone, so that late results are dropped. */
    public static boolean isReleased(ReportPresenter presenter) {
        if (presenter == null || presenter.callbacks == null) {
            return true;
        }
        Object host = presenter.callbacks;
        if (host instanceof Activity) {
            return ((Activity) host).isFinishing();
        }
        if (host instanceof Fragment) {
            return !((Fragment) host).isAdded();
        }
        if (host instanceof LMDialogFragmentProxy) {
            return ((LMDialogFragmentProxy) host).dismissed;
        }
        return false;
    }

    /** The reasons to choose from; each range's end is the string resource of the reason. */
    public List<StringResourceIds.IntRange> loadReasons(boolean fromProfile, boolean extraReasons, boolean anonymous) {
        int[] ids = extraReasons && resourceIds.extraIds.length > 0 ? resourceIds.extraIds : resourceIds.stringResIds;
        List<StringResourceIds.IntRange> reasons = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            StringResourceIds.IntRange reason = new StringResourceIds.IntRange();
            reason.start = i;
            reason.end = ids[i];
            reasons.add(reason);
        }
        return reasons;
    }

    /** Shows the panel that lets the user choose between an image and a video. */
    public void pickImage() {
        callbacks.setPinVisible(true);
    }

    /**
     * Opens the image picker, or lets the screen open the video picker; without the storage
     * permission the screen asks for it first.
     */
    public void setImageSource(Activity activity, boolean video) {
        String[] permissions = storagePermissions();
        if (!hasPermissions(activity, permissions)) {
            pendingActivity = activity;
            pendingVideo = video;
            callbacks.showReportMenu(permissions);
            return;
        }
        openPicker(activity, video);
    }

    public void openPicker(Activity activity, boolean video) {
        if (video) {
            callbacks.setOptionEnabled(true);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        Object host = callbacks;
        if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, REQUEST_IMAGE);
        } else if (host instanceof LMDialogFragmentProxy) {
            ((LMDialogFragmentProxy) host).fragment.startActivityForResult(intent, REQUEST_IMAGE, null);
        } else if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    /** After the permission request: opens the pending picker, or tells the screen it was refused. */
    public void handlePermissionResult(int requestCode, String[] permissions) {
        if (requestCode != REQUEST_PERMISSION || pendingActivity == null) {
            return;
        }
        Activity activity = pendingActivity;
        pendingActivity = null;
        if (hasPermissions(activity, permissions)) {
            openPicker(activity, pendingVideo);
        } else {
            callbacks.setOptionEnabled(false);
        }
    }

    public static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static boolean hasPermissions(Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Runs the screen's own follow-up, such as its permission explanation, on the main thread. */
    public void launchDialog(Object action) {
        if (action instanceof Runnable) {
            handler.post((Runnable) action);
        }
    }

    public void addImage(Uri uri) {
        addItem(uri, MEDIA_IMAGE);
    }

    public void addVideo(Uri uri) {
        addItem(uri, MEDIA_VIDEO);
    }

    public void addItem(Uri uri, int mediaType) {
        if (uri == null) {
            return;
        }
        ImageInfo2 item = new ImageInfo2(uri, STATE_UPLOADING, mediaType);
        images.add(item);
        callbacks.refreshImage(item);
        upload(item);
    }

    /** Uploads the item again after a failure. */
    public void retryUpload(ImageInfo2 item) {
        if (item == null) {
            return;
        }
        if (!images.contains(item)) {
            images.add(item);
        }
        item.startIndex = STATE_UPLOADING;
        callbacks.showPinInput(item, null);
        upload(item);
    }

    public void removeImage(ImageInfo2 item) {
        images.remove(item);
    }

    /** Uploads the item's file; images go up as they are, videos are checked and get a cover first. */
    public void upload(final ImageInfo2 item) {
        ThumbnailHelper.ThumbnailListener listener = new ThumbnailHelper.ThumbnailListener() {
            @Override
            public void onProgress(Uri uri, int progress) {
                // the item shows its uploading state until the upload ends
            }

            @Override
            public void onError(int code, Uri uri, final String error) {
                handler.post(() -> finishUpload(item, STATE_FAILED, null, error));
            }

            @Override
            public void onComplete(Uri uri, String coverUrl, String videoUrl) {
                final String url = item.maxCount == MEDIA_VIDEO ? videoUrl : coverUrl;
                handler.post(() -> finishUpload(item, STATE_UPLOADED, url, null));
            }
        };
        if (item.maxCount == MEDIA_VIDEO) {
            ThumbnailHelper.validateAndProcess(item.getUri(), listener, -1, -1, -1, false);
        } else {
            ThumbnailHelper.scheduleLoad(item.getUri(), listener);
        }
    }

    public void finishUpload(ImageInfo2 item, int state, String url, String error) {
        if (isReleased(this) || !images.contains(item)) {
            return;
        }
        item.startIndex = state;
        item.description = url;
        callbacks.showPinInput(item, error);
    }

    /** Whether the report must wait: some picked item is still uploading. */
    public boolean isImageListFull(List<ImageInfo2> items) {
        if (items == null) {
            return false;
        }
        for (ImageInfo2 item : items) {
            if (item != null && item.startIndex == STATE_UPLOADING) {
                return true;
            }
        }
        return false;
    }

    /** Sends the report; its answer reaches the screen through ResultHandlerCallback. */
    public void reportEvent(HashMap<String, String> params) {
        callbacks.setProgressVisible(true);
        HttpManager.getInstance().send(new PinRequest(params, new ResultHandlerCallback(resourceIds, this)));
    }

    /** Reports which report screen step the user took. */
    public void sendAction(int scene, int action, byte flag, String targetId) {
        MetricsReporter.create("report_action")
                .put("scene", scene)
                .put("action", action)
                .put("flag", flag)
                .put("target", targetId)
                .report();
    }

    /** Reports a step of the report with the reason it was made for. */
    public void logReport(String sourceId, String pageId, String reasonText, int reasonCode, int step) {
        MetricsReporter.create("report_step")
                .put("source", sourceId)
                .put("page", pageId)
                .put("reason_text", reasonText)
                .put("reason", reasonCode)
                .put("step", step)
                .report();
    }

    /** Records the report that the server accepted: what was reported, for which reason, and whom. */
    public void submitReport(GameItem item, StringResourceIds.IntRange reason, UserProfile user) {
        MetricsReporter.create("report_submit")
                .put("user", user != null ? user.reportUid : null)
                .put("reason", reason != null ? reason.end : 0)
                .put("partner", item != null ? item.partnerId : null)
                .report();
    }

    /** Whether a touch lands outside the focused text field, so that the keyboard should close. */
    public boolean shouldHideKeyboard(View focused, MotionEvent event) {
        if (!(focused instanceof EditText) || event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + focused.getWidth()
                || y < location[1] || y > location[1] + focused.getHeight();
    }
}
