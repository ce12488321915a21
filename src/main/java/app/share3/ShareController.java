/*
 * Drives one share from a fragment to a chosen channel. The constructor fixes shareType, fills the
 * inherited pendingItems list with the channels that screen offers and creates the ShareHandler in
 * shareHelper. setRequest then takes a MessageSpec, checks it with isRequestValid, reports it and
 * adjusts its item and text. It either calls dispatchShareType at once or first sends an HTTP
 * request whose ResponseCallback wraps a ShareHost. dispatchShareType switches on request.channel:
 * it builds a platform Intent, copies to the clipboard, saves media, posts a record or hands the
 * work to shareHelper, with a toast and hideProgress on most failure paths. These methods share
 * the weakly held fragmentRef, request, shareHelper, imageMode, callback and dialog, so request
 * must be set before any channel method runs; release ends the cycle by destroying the helper,
 * dismissing the dialog and dropping the callback.
 */
package app.share3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import textlog.LogAppender;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.snsUtils.SnsBaseFragment;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.sevencontrol.ui.LiveRoomShareFragment;
import com.plusme.live.R;

import app.share.BaseFragmentConfig;
import app.share.MessageTextProvider;

import app.main.GameItem;

import app.dialog6.PermissionHelper;

import app.letter.service.DeviceInfo2;
import app.letter.service.SimpleGameRequest;

import app.media2.ResultCallback;

import app.navigation.SuccessCallback;

import codec.StringCodec;

import strings.StringFog;

import app.util3.HandlerThreads;
import app.util3.ToastUtils;

import app.support2.Preferences;

import app.core3.AppManager;

import app.clipboard.ClipboardHelper;

import app.connection.FileLogger;

import app.res.ResourceProvider;

import app.session.UserManager;

import app.async.AsyncExecutors;
import app.async.MainHandler;

import app.chat.util.ChatUtils;

import app.crop2.CropHelper;

import app.config11.ServerConfig;

import app.ads.query.RefreshLayoutHelper;

import trace.TraceLog;

import logtext.LogBuilder;

import logformat.LogFormat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends MessageTextProvider, which supplies the fragmentRef weak reference and the pendingItems
 * channel list used throughout; neither is declared here. Most channel methods read request and
 * request.info without null checks, so they are only meant to run after setRequest has stored and
 * validated a request.
 */
public class ShareController extends MessageTextProvider {

    /**
     * Assigned once by the static initializer below when the class loads.
     */
    public static String logTag;
    /**
     * The share currently being handled. setRequest assigns it before validating, so a request
     * that fails isRequestValid still replaces the previous one, and every later channel method
     * reads this same object.
     */
    public MessageTextProvider.MessageSpec request;
    /**
     * The caption dialog built by showCaptionDialog; dismissDialog closes it and sets the field
     * back to null, so at most one dialog is held at a time.
     */
    public CustomAlertDialog dialog;
    /**
     * Passed unchanged to ShareHelper.reportShare in setRequest and to ShareHandler.sendMessage in
     * dispatchResult; nothing in this class assigns it.
     */
    public String extraText;
    /**
     * When true, setRequest skips direct dispatch and takes the deferred HTTP path instead.
     */
    public boolean paused;
    public boolean isSharing;
    /**
     * Completion callback forwarded by dispatchByMode to every dispatchResult call it makes.
     */
    public SuccessCallback pendingResult;
    /**
     * Screen-level share type chosen by the constructor's caller. It selects the channel list in
     * buildShareChannels and changes behaviour in a few places: 211 in SharedImage.prepare, 233 in
     * channel 116 and 234 in dispatchByMode.
     */
    public int shareType = 0;
    /**
     * Receives the outcome of saveMedia and of the avatar save in channel 116. setRequest sets it
     * only when the fragment implements the interface, and release clears it.
     */
    public MessageTextProvider.ResultCallback callback = null;
    /**
     * Chooses how images are read. 0 loads item.imagePath as a remote image, while other values
     * read it as a local bitmap through LMBitmapHelper. dispatchByMode treats the value 1
     * specially.
     */
    public int imageMode = 0;
    /**
     * Empty anonymous option object handed to showShareDialog and shareItem; it adds no behaviour
     * of its own.
     */
    public ShareHandler.ShareOption helperCallback = new ShareHandler.ShareOption() {};
    /**
     * Created in the constructor. Many methods check it for null, but setRequest's dismissDialog
     * calls and channels 113 and 115 call it directly, so it must stay non-null for those paths.
     */
    public ShareHandler shareHelper;

    // Decodes the log tag.
    static {
        byte[] bs = {};
        byte[] bs1 = {-95, -107};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bs, charset);
    }


    /**
     * Percent-encodes one value for the query built in shareToChooserApp. Null or empty input
     * returns an empty string without encoding, and an encoding failure is logged and also returns
     * an empty string, so callers never get null back.
     */
    public static String encodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // URLEncoder.encode(String, String) declares the checked UnsupportedEncodingException,
        // which is why the charset-name form needs this try block.
        try {
            byte[] bs = {};
            byte[] bs1 = {-25, 45};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return URLEncoder.encode(url, new String(bs, charset));
        } catch (UnsupportedEncodingException exception) {
            // The failure goes both to the platform log at its highest severity through Log.wtf
            // and to the file log, which records the url that failed and the exception text.
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            Log.wtf("", codec.decode(bs, new byte[]{}), exception);
            FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + url
                    + codec.decode(new byte[]{}, new byte[]{})
                    + exception.toString());
            return "";
        }
    }


    /**
     * buildShareChannels runs here, before any caller can change imageMode, so at construction it
     * always sees imageMode 0 and chooses the imageMode-0 lists. It also runs before shareHelper
     * exists, so buildShareChannels must not use the helper.
     */
    public ShareController(Fragment fragment, int shareType) {
        super(fragment);
        this.shareType = shareType;
        buildShareChannels();
        shareHelper = ShareHelper.newPolicy();
    }


    /**
     * Uses the host's watermarkText only when the fragment is a BaseFragmentConfig; otherwise,
     * including when the weak reference has been cleared and get returns null, it passes an empty
     * string. The boolean is forwarded unchanged to ShareHelper.drawWatermark.
     */
    public static Bitmap applyWatermark(ShareController controller, Bitmap bitmap, boolean ignored) {
        Fragment fragment = controller.fragmentRef.get();
        return ShareHelper.drawWatermark(bitmap, ignored,
                fragment instanceof BaseFragmentConfig ? ((BaseFragmentConfig) fragment).watermarkText : "");
    }


    /**
     * Sends an image Uri to one fixed package. The activity is started only when the activity and
     * the Uri are both present; otherwise the call is logged and a FinishTask is posted instead.
     */
    public static void shareImageToPackage(ShareController controller, Uri imageUri) {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}) + imageUri);
        Fragment fragment = controller.fragmentRef.get();
        String packageName = codec.decode(new byte[]{}, new byte[]{});
        String action = codec.decode(new byte[]{}, new byte[]{});
        // Action, MIME type, target package and extra key all come from the string decoder; the
        // Uri is attached under that key.
        Intent intent = new Intent(action);
        intent.setType(codec.decode(new byte[]{}, new byte[]{}));
        intent.setPackage(packageName);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), imageUri);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null && imageUri != null) {
            try {
                // getApplicationInfo throws PackageManager.NameNotFoundException when the package
                // is absent, so it works as an install check that jumps to the catch before
                // startActivity can run.
                fragment.getActivity().getPackageManager().getApplicationInfo(packageName, 0);
                fragment.getActivity().startActivity(intent);
            } catch (Exception e) {
                byte[] bs1 = {};
                byte[] bs2 = {51, 104};
                int i = 0;
                int i1 = 0;
                while (i < 5) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs1[i] ^= bs2[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String p1 = new String(bs1, charset);
                StringBuilder sb = new StringBuilder();
                byte[] bs3 = {};
                byte[] bs4 = {-61, 20};
                int i2 = 0;
                int i3 = 0;
                while (i2 < 25) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bs3[i2] ^= bs4[i3];
                    i2++;
                    i3++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(p1, sb.append(new String(bs3, charset1)).append(e.toString()).toString());
                // The failure toast is posted to the main thread through MainHandler instead of
                // being shown from this call.
                MainHandler.post2(new ToastTask(controller, fragment));
            }
        } else {
            // The log records whether the activity was null and the Uri's value, so the entry
            // shows which of the two guard conditions failed.
            FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                    new StringBuilder()
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(fragment.getActivity() == null)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(imageUri).toString());
            MainHandler.post2(new FinishTask(controller));
        }
    }


    /**
     * Logs the message text and Uri, then leaves the upload to shareHelper. Both the caller's
     * messageText and the stored request.message are passed, so the helper gets the two texts
     * separately. Nothing happens when the helper is null.
     */
    public static void shareImageWithText(ShareController controller, String messageText, Uri imageUri) {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        String tag = codec.decode(bs, new byte[]{});
        StringBuilder sb = new StringBuilder();
        LogBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, sb, messageText);
        FileLogger.logEvent(tag,
                sb.append(codec.decode(new byte[]{}, new byte[]{})).append(imageUri).toString());
        Fragment fragment = controller.fragmentRef.get();
        ShareHandler shareHelper = controller.shareHelper;
        if (shareHelper != null) {
            shareHelper.uploadImage(fragment, messageText, imageUri, controller.request.message);
        }
    }


    /**
     * Opens a share link in an app chosen by package-name prefix. The link embeds the item's url,
     * image path and summary, each passed through encodeUrl.
     */
    public final void shareToChooserApp() {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        String packageName = codec.decode(new byte[]{}, new byte[]{});
        // String.format fills its placeholders in this order: url, imagePath, summary. The format
        // string's placeholders must follow the same order, and empty fields become empty strings
        // because encodeUrl never returns null.
        String formattedUrl = String.format(codec.decode(new byte[]{}, new byte[]{}),
                encodeUrl(item.url), encodeUrl(item.imagePath), encodeUrl(item.summary));
        String action = codec.decode(new byte[]{}, new byte[]{});
        Uri uri = Uri.parse(formattedUrl);
        Intent intent = new Intent(action, uri);
        Context activity = fragment.getActivity();
        String packagePrefix = codec.decode(new byte[]{}, new byte[]{});
        // Only the first resolved activity whose lower-cased package name starts with the prefix
        // is pinned with setPackage. If none matches, the intent stays implicit and the system
        // picks the handler.
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.toLowerCase().startsWith(packagePrefix)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
        try {
            // The install check tests packageName, which is separate from the package the loop
            // above may have pinned.
            if (ChatUtils.isPackageInstalled(packageName)) {
                fragment.getActivity().startActivity(intent);
            } else {
                // Not installed: the user sees R.string.jci, the progress indicator is cleared
                // through hideProgress and the event is logged.
                ToastUtils.showToast(fragment.getActivity(), R.string.jci, 0);
                hideProgress();
                byte[] bs1 = {};
                byte[] bs2 = {89, 98};
                int i = 0;
                int i1 = 0;
                while (i1 < 5) {
                    if (i >= 2) {
                        i = 0;
                    }
                    bs1[i1] ^= bs2[i];
                    i1++;
                    i++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String staticStr = new String(bs1, charset);
                byte[] bs3 = {};
                byte[] bs4 = {-3, -98};
                int i2 = 0;
                int i3 = 0;
                while (i2 < 42) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bs3[i2] ^= bs4[i3];
                    i2++;
                    i3++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(staticStr, new String(bs3, charset1));
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.jci, 0);
            hideProgress();
            byte[] bs1 = {};
            byte[] bs2 = {-103, -1};
            int i = 0;
            int i1 = 0;
            while (i < 5) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs1, charset);
            StringBuilder builder = new StringBuilder();
            byte[] bs3 = {};
            byte[] bs4 = {93, -29};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 47) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs3[i2] ^= bs4[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, builder.append(new String(bs3, charset1)).append(ex.toString()).toString());
        }
    }


    public final void shareTextIntent() {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        String packageName = codec.decode(new byte[]{}, new byte[]{});
        String action = codec.decode(new byte[]{}, new byte[]{});
        Intent sendIntent = new Intent(action);
        sendIntent.setType(codec.decode(new byte[]{}, new byte[]{}));
        sendIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), request.message + "" + request.info.url);
        Fragment fragment = fragmentRef.get();
        try {
            // Packages are tried in a fixed order: setPackage is called only for the one that is
            // installed, and the R.string.jcj toast appears only when neither is.
            if (ChatUtils.isPackageInstalled(packageName)) {
                sendIntent.setPackage(packageName);
                fragment.getActivity().startActivity(sendIntent);
            } else if (ChatUtils.isPackageInstalled(codec.decode(new byte[]{}, new byte[]{}))) {
                sendIntent.setPackage(codec.decode(new byte[]{}, new byte[]{}));
                fragment.getActivity().startActivity(sendIntent);
            } else {
                ToastUtils.showToast(fragment.getActivity(), R.string.jcj, 0);
                hideProgress();
                FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
            }
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            ToastUtils.showToast(fragment.getActivity(), R.string.jcj, 0);
            hideProgress();
            byte[] bs1 = {};
            byte[] bs2 = {-61, 23};
            int i = 0;
            int i1 = 0;
            while (i < 5) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs1, charset);
            StringBuilder sb = new StringBuilder();
            byte[] bs3 = {};
            byte[] bs4 = {110, 5};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 43) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs3[i2] ^= bs4[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, sb.append(new String(bs3, charset1)).append(ex.toString()).toString());
        }
    }


    /**
     * Opens a compose screen from the application context with the message and url joined by a
     * single space. Its log lines use ClipboardHelper.logTag rather than this class's tag.
     */
    public final void openShareLink() {
        String shareText = request.message + " " + request.info.url;
        String logTag = ClipboardHelper.logTag;
        StringBuilder sb = new StringBuilder();
        byte[] bs = {};
        byte[] bs1 = {62, 20};
        StringCodec codec = StringFog.decoder;
        LogBuilder.appendDecoded(codec, bs, bs1, sb, "");
        LogBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, sb, shareText);
        FileLogger.logEvent(logTag, sb.append(codec.decode(new byte[]{}, new byte[]{})).toString());
        String recipient = ClipboardHelper.nullToEmpty("");
        String text = ClipboardHelper.nullToEmpty(shareText);
        // The data Uri is the decoded prefix followed by the recipient from nullToEmpty.
        Uri uri = Uri.parse(codec.decode(new byte[]{}, new byte[]{}) + recipient);
        String action = codec.decode(new byte[]{}, new byte[]{});
        Intent emailIntent = new Intent(action, uri);
        emailIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), text);
        // 268435456 is 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from the application context instead of from an Activity.
        emailIntent.addFlags(268435456);
        try {
            // Started from AppManager.application rather than the fragment's activity, so this
            // path does not depend on the fragment still being attached.
            AppManager.application.startActivity(emailIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
            String tag = ClipboardHelper.logTag;
            StringBuilder errSb = new StringBuilder();
            byte[] bs2 = {};
            byte[] bs3 = {-49, 93};
            int i = 0;
            int i1 = 0;
            while (i < 27) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs2[i] ^= bs3[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            androidx.media3.common.f0_2.u(errSb, new String(bs2, charset), ex, tag);
        }
    }


    /**
     * Shares to one package in one of two ways. When shareHelper reports the fragment as visible,
     * it sends the local image file; otherwise it sends the message and url as text. Both ways
     * show R.string.jcm and clear progress on failure.
     */
    public final void shareLocalImage() {
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        ShareHandler policy = shareHelper;
        if (policy != null && policy.isVisible(fragment)) {
            String imagePath = item.imagePath;
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            String tag = codec.decode(bs, new byte[]{});
            StringBuilder sb1 = new StringBuilder();
            FileLogger.logEvent(tag,
                    LogBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, sb1, imagePath));
            Fragment fragment2 = fragmentRef.get();
            // The local path in item.imagePath is turned into a Uri through FileUris before it is
            // attached to the intent.
            Uri imageUri = FileUris.toUri(new File(imagePath));
            String packageName = codec.decode(new byte[]{}, new byte[]{});
            String action = codec.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent(action);
            intent.setType(codec.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), imageUri);
            intent.setPackage(packageName);
            try {
                // Install check first: a missing package gets a toast and log entry rather than an
                // exception.
                if (ChatUtils.isPackageInstalled(packageName)) {
                    fragment2.getActivity().startActivity(intent);
                } else {
                    ToastUtils.showToast(fragment2.getActivity(), R.string.jcm, 0);
                    hideProgress();
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
                ToastUtils.showToast(fragment2.getActivity(), R.string.jcm, 0);
                hideProgress();
                byte[] bs1 = {};
                byte[] bs2 = {121, -35};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 5) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    bs1[i1] ^= bs2[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String targetTag = new String(bs1, charset);
                byte[] bs3 = {};
                byte[] bs4 = {5, -37};
                int i3 = 0;
                int i4 = 0;
                while (i3 < 39) {
                    if (i4 >= 2) {
                        i4 = 0;
                    }
                    bs3[i3] ^= bs4[i4];
                    i3++;
                    i4++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(targetTag, new String(bs3, charset1));
            }
        } else {
            Fragment fragment2 = fragmentRef.get();
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            String packageName = codec.decode(new byte[]{}, new byte[]{});
            String action = codec.decode(new byte[]{}, new byte[]{});
            Intent sendIntent = new Intent(action);
            sendIntent.setType(codec.decode(new byte[]{}, new byte[]{}));
            // Message and url are joined with no separator, as in shareTextIntent.
            sendIntent.putExtra(codec.decode(new byte[]{}, new byte[]{}), request.message + "" + request.info.url);
            sendIntent.setPackage(packageName);
            try {
                if (ChatUtils.isPackageInstalled(packageName)) {
                    fragment2.getActivity().startActivity(sendIntent);
                } else {
                    ToastUtils.showToast(fragment2.getActivity(), R.string.jcm, 0);
                    hideProgress();
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception ex3) {
                ex3.printStackTrace();
                ToastUtils.showToast(fragment2.getActivity(), R.string.jcm, 0);
                hideProgress();
                byte[] bs1 = {};
                byte[] bs2 = {19, -83};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 5) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    bs1[i1] ^= bs2[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String token = new String(bs1, charset);
                byte[] bs3 = {};
                byte[] bs4 = {-96, 74};
                int i3 = 0;
                int i4 = 0;
                while (i3 < 40) {
                    if (i4 >= 2) {
                        i4 = 0;
                    }
                    bs3[i3] ^= bs4[i4];
                    i3++;
                    i4++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(token, new String(bs3, charset1));
            }
        }
    }


    /**
     * Entry point for a share. The steps run in this order: store, validate, report, adjust the
     * item and text, then dispatch. An invalid request stops after it has been stored.
     */
    public void setRequest(MessageTextProvider.MessageSpec request) {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        this.request = request;
        if (!isRequestValid()) {
            return;
        }
        // The share is reported before the item is replaced by its clone, so the report receives
        // the item the caller passed in.
        ShareHelper.reportShare(request, 1, extraText);
        Fragment caller = fragmentRef.get();
        MessageTextProvider.MessageSpec current = this.request;
        // info is replaced with the result of clone(), and every later step in this method, and
        // the channel methods after it, work on that object.
        current.info = current.info.clone();
        GameItem game = this.request.info;
        TraceLog.logWithText(new StringBuilder()
                .append(codec.decode(new byte[]{}, new byte[]{})), game.url, "");
        // An item without an image path gets BaseFragmentConfig.defaultImage through its
        // videoCapture.
        if (TextUtils.isEmpty(game.imagePath)) {
            game.videoCapture.access_videocapture(BaseFragmentConfig.defaultImage, 2);
        }
        MessageTextProvider.MessageSpec specRef = this.request;
        if (specRef != null) {
            GameItem info = specRef.info;
            // useAlternateText swaps the message for alternateText before ensureTitle and doShare
            // run, so both see the replaced text.
            if (info != null && info.useAlternateText) {
                specRef.message = info.alternateText;
            }
        }
        ShareHelper.ensureTitle(specRef);
        // doShare runs before game.reload and before the dispatch below, with the helper and
        // caller fragment captured at the start of the method.
        ShareHelper.doShare(this.request, shareHelper, caller);
        game.reload();
        String publishTag = codec.decode(new byte[]{}, new byte[]{});
        TraceLog.logWithCode(new StringBuilder()
                .append(codec.decode(new byte[]{}, new byte[]{})).append(game.url)
                .append(codec.decode(new byte[]{}, new byte[]{}))
                .append(this.request.channel)
                .append(codec.decode(new byte[]{}, new byte[]{})), this.request.code, publishTag);
        // callback is only ever set here, never cleared, so a fragment that does not implement
        // ResultCallback leaves any earlier callback in place.
        if (caller instanceof MessageTextProvider.ResultCallback) {
            callback = (MessageTextProvider.ResultCallback) caller;
        }
        WeakReference<Fragment> ref = fragmentRef;
        // Direct dispatch needs a host that is not a LiveRoomShareFragment; a null reference also
        // counts as direct. A LiveRoomShareFragment host always takes the deferred branch, even
        // when paused is false.
        boolean runWithFlow = ref == null || !(ref.get() instanceof LiveRoomShareFragment);
        if (runWithFlow && !paused) {
            // For channels where isDirectShareType is true the helper's dialog is dismissed before
            // dispatch; for the channels it lists as false, the dialog stays open while the
            // channel runs.
            if (isDirectShareType()) {
                shareHelper.dismissDialog(caller);
            }
            dispatchShareType();
        } else {
            // Deferred path: the dialog is dismissed, and a request for the item's url is sent
            // with a ResponseCallback holding a ShareHost for this controller. dispatchShareType
            // is not called here.
            shareHelper.dismissDialog(caller);
            String baseUrl = this.request.info.url;
            ShareHost policy = new ShareHost(this);
            UserInfoRequest2 urlRequest = new UserInfoRequest2(baseUrl, new ResponseCallback(policy, baseUrl));
            HttpManager.getInstance().send(urlRequest);
        }
    }


    /**
     * Forwards a numeric result code and its completion callback to shareHelper.sendMessage
     * together with the item, fragment, request and extraText. Nothing happens when the helper is
     * null.
     */
    public final void dispatchResult(int result, SuccessCallback callback) {
        Fragment target = fragmentRef.get();
        ShareHandler policy = shareHelper;
        if (policy != null) {
            MessageTextProvider.MessageSpec request = this.request;
            policy.sendMessage(request.info, target, request, extraText, result, callback);
        }
    }


    /**
     * Returns the same value as isSharing(): false without a helper, otherwise the helper's
     * isReady.
     */
    public boolean isHelperReady() {
        ShareHandler policy = shareHelper;
        if (policy != null) {
            return policy.isReady();
        }
        return false;
    }


    /**
     * Asks ShareHelper to clear the progress state for the current fragment, which may be null
     * once the weak reference is cleared. Most failure paths of the channel methods call it after
     * their toast.
     */
    public final void hideProgress() {
        ShareHelper.dispatchFragment(fragmentRef.get());
    }


    /**
     * Calls the helper's release only; unlike release() below it neither dismisses the caption
     * dialog nor drops callback.
     */
    public void pauseShare() {
        ShareHandler policy = shareHelper;
        if (policy != null) {
            policy.release();
        }
    }


    /**
     * Clearing the field after dismiss makes a second call a no-op and lets showCaptionDialog
     * build a fresh dialog.
     */
    public void dismissDialog() {
        CustomAlertDialog alert = dialog;
        if (alert != null) {
            alert.dismiss();
            dialog = null;
        }
    }


    /**
     * Used by channel 100 when the fragment is not visible. After validation it opens the helper's
     * share dialog with the placeholder, item, helperCallback and imageMode, plus a flag saying
     * whether the helper reports the fragment alive.
     */
    public final void startUpload(MessageTextProvider.EmptyPlaceholder placeholder) {
        byte[] bs = {};
        byte[] bs1 = {-28, 97};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(bs, charset);
        byte[] bs2 = {};
        byte[] bs3 = {123, 39};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length2) {
            if (i3 >= length3) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        FileLogger.logEvent(tag, new String(bs2, charset1));
        // Stops before any dialog opens when the fragment is gone, the helper or request is
        // missing, or the request code is out of range.
        if (!isRequestValid()) {
            return;
        }
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        ShareHandler policy = shareHelper;
        if (policy != null) {
            ShareHandler.ShareOption option = helperCallback;
            int mode = imageMode;
            Fragment starter = fragmentRef.get();
            ShareHandler policy2 = shareHelper;
            // shareHelper is read twice here, once for the dialog call and once for the liveness
            // flag; both reads are the same field.
            policy.showShareDialog(placeholder, fragment, item, option, mode, policy2 != null && policy2.isAlive(starter));
        }
    }


    /**
     * Loads the item's image remotely and, on success, passes a watermarked bitmap to
     * shareHelper.shareBitmap. Channel 113 calls it with the helper's access token as
     * pendingMessage, and that value is passed through to shareBitmap.
     */
    public final void loadImageForShare(GameItem item, String pendingMessage) {
        byte[] bs = {};
        byte[] bs1 = {-107, -78};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(bs, charset);
        StringBuilder sb1 = new StringBuilder();
        byte[] bs2 = {};
        byte[] bs3 = {-32, -12};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length2) {
            if (i3 >= length3) {
                i3 = 0;
            }
            bs2[i2] ^= bs3[i3];
            i2++;
            i3++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        androidx.browser.trusted.e_2.b(sb1, new String(bs2, charset1), pendingMessage, tag);
        ImageUtils.ImageLoadListener listener = new ImageUtils.ImageLoadListener() {

            @Override
            public void onLoadError(String imageUrl, View child, RefreshLayoutHelper result) {
                byte[] bs = {};
                StringCodec codec = StringFog.decoder;
                String errTag = codec.decode(bs, new byte[]{});
                StringBuilder errSb = new StringBuilder()
                        .append(codec.decode(new byte[]{}, new byte[]{}));
                String cause;
                if (result != null) {
                    // The cast requires container to be a Throwable or null; a null result or null
                    // container is logged as an empty cause.
                    Throwable container = (Throwable) result.container;
                    if (container != null) {
                        cause = container.toString();
                    } else {
                        cause = "";
                    }
                } else {
                    cause = "";
                }
                StringBuilder errSb1 = errSb.append(cause);
                FileLogger.logEvent(errTag,
                        LogBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, errSb1, imageUrl));
                // Checked after logging so the failure is recorded even when the screen has
                // already gone, while hideProgress runs only for a live request.
                if (!isRequestValid()) {
                    return;
                }
                hideProgress();
            }

            @Override
            public void onLoadComplete(String imageUrl, View view, Bitmap bitmap) {
                // The load completes asynchronously, so validity is checked again here; the
                // fragment may have been destroyed since the load began.
                if (!isRequestValid()) {
                    return;
                }
                Fragment fragment = fragmentRef.get();
                // A nested fragment uses its parent's child FragmentManager, and a top-level one
                // uses its own manager, so the share UI is added at the same level as this
                // fragment.
                FragmentManager manager = fragment.getParentFragment() == null ? fragment.getFragmentManager()
                        : fragment.getParentFragment().getChildFragmentManager();
                // The watermark is applied before the bitmap reaches shareBitmap, using the host's
                // watermark text when the host is a BaseFragmentConfig.
                Bitmap watermarked = ShareController.applyWatermark(ShareController.this, bitmap, false);
                ShareController controller = ShareController.this;
                ShareHandler policy = controller.shareHelper;
                if (policy != null) {
                    policy.shareBitmap(item, watermarked, manager, fragment, controller.callback,
                            controller.request.message, pendingMessage);
                }
            }
        };
        CommonsSDK.loadImage(item.imagePath, listener);
    }


    // Builds the share channels for the current share type, drops channels whose app is missing
    // and moves the preferred ones to the front.
    public final void buildShareChannels() {
        // Local copies of shareType and imageMode; at construction imageMode is still 0, so the
        // imageMode-0 branches are the ones taken then.
        int loc20 = shareType;
        int imageMode = this.imageMode;
        int[] preference = null;
        ArrayList<GiftTable.GiftItem> filtered;
        ShareService service = ServiceHolder.service;
        // Without a registered ShareService the list stays empty, and the final block still clears
        // pendingItems, so the screen offers no channels.
        if (service == null) {
            filtered = new ArrayList<>();
        } else {
            int[] ids;
            // Types 201 and 202 share the rule of 206, 216, 228 and 235: with a non-zero imageMode
            // the ids are 114, 106 and 112.
            if ((loc20 == 201) || (loc20 == 202)) {
                if (imageMode == 0) {
                    ids = new int[]{};
                } else {
                    ids = new int[]{114, 106, 112};
                }
            } else {
                switch (loc20) {
                    case 205:
                    case 215:
                        if (imageMode == 0) {
                            ids = new int[]{};
                        } else {
                            ids = new int[]{114, 106};
                        }
                        break;
                    case 206:
                    case 216:
                    case 228:
                    case 235:
                        if (imageMode == 0) {
                            ids = new int[]{};
                        } else {
                            ids = new int[]{114, 106, 112};
                        }
                        break;
                    case 207:
                    case 227:
                        // Types 207 and 227 pick their ids by the device region rather than by
                        // imageMode.
                        if (DeviceInfo2.isCodeSeven(DeviceInfo2.getRegion())) {
                            ids = new int[]{};
                        } else if (DeviceInfo2.isCodeEight(DeviceInfo2.getRegion())) {
                            ids = new int[]{};
                        } else {
                            ids = new int[]{};
                        }
                        break;
                    case 208:
                        ids = new int[]{};
                        break;
                    case 209:
                        ids = new int[]{};
                        break;
                    case 210:
                        // Type 210 ignores imageMode: its ids are 114 then 106.
                        ids = new int[]{114, 106};
                        break;
                    case 211:
                        if (imageMode == 0) {
                            if (DeviceInfo2.isCodeSeven(DeviceInfo2.getRegion())
                                    || DeviceInfo2.isCodeEight(DeviceInfo2.getRegion())
                                    || DeviceInfo2.isCodeFive(DeviceInfo2.getRegion())) {
                                ids = new int[]{};
                            } else {
                                ids = new int[]{};
                            }
                        } else {
                            // Type 211 with a non-zero imageMode leaves ids null, which the null
                            // check below turns into an empty list.
                            ids = null;
                        }
                        break;
                    case 212:
                        ids = new int[]{111, 114, 116};
                        break;
                    case 213:
                        if (imageMode == 0) {
                            if (DeviceInfo2.isCodeSeven(DeviceInfo2.getRegion())
                                    || DeviceInfo2.isCodeEight(DeviceInfo2.getRegion())
                                    || DeviceInfo2.isCodeFive(DeviceInfo2.getRegion())) {
                                ids = new int[]{};
                            } else {
                                ids = new int[]{};
                            }
                        } else {
                            ids = new int[]{106};
                        }
                        break;
                    case 214:
                        ids = new int[]{109, 111, 103};
                        break;
                    case 223:
                    case 224:
                        ids = new int[]{};
                        break;
                    case 225:
                        ids = new int[]{};
                        break;
                    case 226:
                        ids = new int[]{};
                        break;
                    case 229:
                        ids = new int[]{};
                        break;
                    case 230:
                        ids = new int[]{114, 121};
                        break;
                    case 231:
                        ids = new int[]{114, 121};
                        break;
                    case 232:
                        ids = new int[]{106, 114, 116};
                        break;
                    case 233:
                        ids = new int[]{};
                        break;
                    case 234:
                        ids = new int[]{};
                        break;
                    // Any type not listed, such as 203 or 220, falls back to the single channel
                    // 106.
                    default:
                        ids = new int[]{106};
                        break;
                }
            }
            filtered = new ArrayList<>();
            // Ids are looked up in order in GiftTable.gifts; ids with no entry are skipped, so the
            // list order follows the id array. Ids 114 and 106 give [114-item, 106-item] when both
            // exist.
            if (ids != null) {
                for (int channelId : ids) {
                    GiftTable.GiftItem g0 = GiftTable.gifts.get(channelId);
                    if (g0 != null) {
                        filtered.add(g0);
                    }
                }
            }
        }

        int type = shareType;
        // Only these types go on to the install filter and the reordering; every other type keeps
        // the lookup order unchanged.
        if ((type == 201) || (type == 202) || (type == 206) || (type == 216)
                || (type == 205) || (type == 215)
                || (type == 226) || (type == 228) || (type == 229)
                || (type == 230) || (type == 231) || (type == 235)) {
            // The list is walked from the end so that removing index i does not shift the entries
            // not yet visited, which all sit at lower indices.
            int i = filtered.size() - 1;
            while (i >= 0) {
                int ident = filtered.get(i).id;
                // A fresh ServerConfig per channel holds the package names to check in host, and
                // also path for 107. Ids with no case, such as 114 or 116, are marked disabled and
                // so are never removed.
                ServerConfig middleware = new ServerConfig();
                middleware.enabled = true;
                switch (ident) {
                    case 100:
                        middleware.host = ServerConfig.PACKAGE_100;
                        break;
                    case 101:
                        middleware.host = ServerConfig.PACKAGE_101;
                        break;
                    case 104:
                        middleware.host = ServerConfig.PACKAGE_104;
                        break;
                    case 105:
                        middleware.host = ServerConfig.PACKAGE_105;
                        break;
                    case 106:
                        middleware.host = ServerConfig.PACKAGE_106;
                        break;
                    case 107:
                        middleware.host = ServerConfig.PACKAGE_107;
                        middleware.path = ServerConfig.PACKAGE_107_ALT;
                        break;
                    case 108:
                        middleware.host = ServerConfig.PACKAGE_108;
                        break;
                    case 109:
                        middleware.host = ServerConfig.PACKAGE_109;
                        break;
                    case 110:
                        middleware.host = ServerConfig.PACKAGE_110;
                        break;
                    case 111:
                        middleware.host = ServerConfig.PACKAGE_111;
                        break;
                    case 112:
                        middleware.host = ServerConfig.PACKAGE_112;
                        break;
                    case 113:
                        middleware.host = ServerConfig.PACKAGE_113;
                        break;
                    default:
                        middleware.enabled = false;
                        break;
                }
                // A channel is dropped only when it is enabled and neither host nor path is
                // installed; for 107, either of its two packages keeps it.
                if (middleware.enabled && !ChatUtils.isPackageInstalled(middleware.host)
                        && !ChatUtils.isPackageInstalled(middleware.path)) {
                    filtered.remove(i);
                }
                i--;
            }

            // The preferred order depends on the current user's country code, not on the device
            // region used above.
            String countryCode = UserManager.instance.getCurrentUser().countryCode;

            // Any of the four general checks matching gives the default order below; otherwise a
            // country-specific order is chosen, and a code matching none of those branches leaves
            // preference null, so no reordering happens.
            if (!DeviceInfo2.isDefaultCountry(countryCode)
                    && !DeviceInfo2.isCodeThree(countryCode)
                    && !DeviceInfo2.isCodeOne(countryCode)
                    && !DeviceInfo2.isAnyKnownCode(countryCode)) {

                if (DeviceInfo2.isCodeSeven(countryCode)) {
                    preference = new int[]{100, 104, 101};

                } else if (DeviceInfo2.isCodeEight(countryCode)) {
                    preference = new int[]{101, 104, 100};

                } else if (DeviceInfo2.isCodeFive(countryCode)
                        || DeviceInfo2.isCodeFour(countryCode)
                        || DeviceInfo2.isCodeNine(countryCode)) {
                    preference = new int[]{106, 104, 100};

                } else if (DeviceInfo2.isSpecialCode(countryCode)) {
                    preference = new int[]{101, 111, 100};
                }

            } else {
                preference = new int[]{106, 101, 100};
            }
            // Each id is moved to the front in turn, so the last id ends up first. Order {106,
            // 101, 100} on [106, 114, 100, 101] gives [100, 101, 106, 114].
            if (preference != null) {
                for (int channelId : preference) {
                    moveToFront(filtered, channelId);
                }
            }
            // The last used channel goes first.
            moveToFront(filtered, Preferences.getInstance(AppManager.application).getInt(Preferences.KEY_LAST_CHANNEL, 0));
        }

        // pendingItems is created on first use and then cleared and refilled, so a caller that
        // holds the same list object sees the new contents.
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        }
        pendingItems.clear();
        pendingItems.addAll(filtered);
    }

    /**
     * True only when the weak reference still holds a fragment that is added to a live activity,
     * one that is neither finishing nor destroyed.
     */
    public final boolean isFragmentAlive() {
        WeakReference<Fragment> ref = fragmentRef;
        if (ref == null) {
            return false;
        }
        Fragment fragment = ref.get();
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return activity != null && fragment.isAdded() && !activity.isFinishing() && !activity.isDestroyed();
    }


    /**
     * Checks run in this order: live fragment, helper present, request present, item present, code
     * within 200 to 235, then the helper's checkItem. The first check that fails writes a log
     * entry and returns false.
     */
    public final boolean isRequestValid() {
        if (!isFragmentAlive()) {
            byte[] bs = {};
            byte[] bs1 = {-93, -13};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {-12, -99};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            return false;
        }
        // The helper is checked this early because the last check calls checkItem on it.
        if (this.shareHelper == null) {
            byte[] bs = {};
            byte[] bs1 = {-29, 66};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {15, -16};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            return false;
        }
        MessageTextProvider.MessageSpec spec = this.request;
        if (spec == null) {
            byte[] bs = {};
            byte[] bs1 = {-123, -108};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {26, -63};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            return false;
        }
        GameItem gameProduct = spec.info;
        if (gameProduct == null) {
            byte[] bs = {};
            byte[] bs1 = {122, 124};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {-84, 72};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            return false;
        }
        int input = spec.code;
        // Both bounds are inclusive: codes 200 and 235 pass, while 199 and 236 are rejected. The
        // value tested is spec.code, not shareType.
        if (input < 200 || input > 235) {
            byte[] bs = {};
            byte[] bs1 = {-23, 61};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i1 < length) {
                if (i2 >= length1) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {-90, 25};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i3 = 0;
            int i4 = 0;
            while (i3 < length2) {
                if (i4 >= length3) {
                    i4 = 0;
                }
                bs2[i3] ^= bs3[i4];
                i3++;
                i4++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            return false;
        }
        Fragment activity = fragmentRef.get();
        // The helper has the final say on whether this item and fragment may be shared.
        if (!this.shareHelper.checkItem(gameProduct, activity)) {
            byte[] bs = {};
            byte[] bs1 = {-11, 8};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i1 < length) {
                if (i2 >= length1) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {-115, 76};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i3 = 0;
            int i4 = 0;
            while (i3 < length2) {
                if (i4 >= length3) {
                    i4 = 0;
                }
                bs2[i3] ^= bs3[i4];
                i3++;
                i4++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            return false;
        }
        return true;
    }


    /**
     * The same test as isHelperReady; showCaptionDialog uses it to choose between the caption
     * dialog and the SNS path.
     */
    public boolean isSharing() {
        ShareHandler policy = shareHelper;
        return policy != null && policy.isReady();
    }


    /**
     * Moves the first channel whose id equals targetGiftType to index 0. If there is no match the
     * list is unchanged, and with duplicate ids only the first is moved. Target 101 on [106, 101,
     * 112] gives [101, 106, 112].
     */
    public final void moveToFront(ArrayList<GiftTable.GiftItem> list, int targetGiftType) {
        int foundIndex = 0;
        while (true) {
            if (foundIndex >= list.size()) {
                foundIndex = -1;
                break;
            }
            if (targetGiftType == list.get(foundIndex).id) {
                break;
            }
            foundIndex++;
        }
        if (foundIndex != -1) {
            // remove(int) returns the removed element, so it is put back at index 0 in one step; a
            // match already at index 0 stays where it is.
            list.add(0, list.remove(foundIndex));
        }
    }


    /**
     * False for channels 100, 101, 103, 112, 113, 114, 118, 119 and 121 and true for all others.
     * Channel 106 returns true, so setRequest dismisses the helper's dialog before dispatching it.
     */
    public final boolean isDirectShareType() {
        int shareBtn = this.request.channel;
        if (shareBtn != 100) {
            if (shareBtn != 112) {
                if (shareBtn != 101) {
                    if (shareBtn != 113) {
                        if (shareBtn != 114) {
                            if (shareBtn != 118) {
                                if (shareBtn != 119) {
                                    if (shareBtn != 103) {
                                        if (shareBtn != 121) {
                                            return true;
                                        } else return false;
                                    } else return false;
                                } else return false;
                            } else return false;
                        } else return false;
                    } else return false;
                } else return false;
            } else return false;
        } else return false;
    }


    /**
     * Logs both codes and passes the activity result through to the helper unchanged; nothing is
     * done when the helper is null.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        String tag = codec.decode(bs, new byte[]{});
        StringBuilder resultSb = new StringBuilder();
        LogBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, resultSb, requestCode);
        FileLogger.logEvent(tag,
                LogFormat.appendIntAndBuild(codec, new byte[]{}, new byte[]{}, resultSb, resultCode));
        ShareHandler policy = shareHelper;
        if (policy != null) {
            policy.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Shares a page's text to one platform: the page's share item, or an empty one, goes out with
     * the text and data of the params through the same steps as a room share.
     */
    public void share(MessageTextProvider.ShareParams params) {
        Fragment fragment = fragmentRef.get();
        // Only a BaseFragmentConfig host can supply a share session; any other host, or a cleared
        // reference, gets a new GameItem built from an empty string.
        GameItem session = fragment instanceof BaseFragmentConfig ? ((BaseFragmentConfig) fragment).getShareSession() : null;
        MessageTextProvider.MessageSpec spec = new MessageTextProvider.MessageSpec();
        spec.room = this;
        spec.info = session != null ? session : new GameItem("");
        // params.source becomes the request code, so it must be within 200 to 235 or
        // isRequestValid in setRequest rejects the share.
        spec.code = params.source;
        // The platform value goes into channel, category and giftId alike; channel is the one that
        // dispatchShareType switches on.
        spec.channel = params.platform;
        spec.category = params.platform;
        spec.giftId = params.platform;
        spec.messageType = params.type;
        spec.flag = params.flag;
        spec.subtitle = params.title;
        // The params' url becomes the message text, and content is stored as rawJson.
        spec.message = params.url;
        spec.rawJson = params.content;
        spec.extra = params.extra;
        setRequest(spec);
    }


    /**
     * Ends the share cycle: the helper's onDestroy, then the dialog, then the callback. It returns
     * true in every case, while request, pendingResult and shareHelper are left as they are.
     */
    public boolean release() {
        ShareHandler policy = shareHelper;
        if (policy != null) {
            policy.onDestroy();
        }
        dismissDialog();
        callback = null;
        return true;
    }


    /**
     * With a ready helper it shows a bottom caption dialog for editing the text before submitting;
     * otherwise it binds an empty SNS callback to the helper.
     */
    public final void showCaptionDialog() {
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        GameItem item = request.info;
        if (isSharing()) {
            String tag = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder logBuilder = new StringBuilder();
            LogAppender.appendDecodedFlag(codec, new byte[]{}, new byte[]{}, logBuilder, false);
            FileLogger.logEvent(tag,
                    logBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(imageMode)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(item == null ? "" : item.imagePath).toString());
            // Any earlier dialog is closed first so the field holds only the one built below.
            dismissDialog();
            Fragment cFrag = fragmentRef.get();
            FragmentActivity activity = cFrag.getActivity();
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            View view = LayoutInflater.from(cFrag.getActivity()).inflate(R.layout.vn, null);
            builder.setViewWithPadding(view, 0, 0, 0, 0);
            RemoteImageView imgView = (RemoteImageView) view.findViewById(R.id.ftb);
            if (item != null && !TextUtils.isEmpty(item.imagePath)) {
                // imageMode 0 loads the path as a remote image, and other modes decode it as a
                // local bitmap; an item without a path shows BaseFragmentConfig.defaultImage.
                if (imageMode == 0) {
                    imgView.loadImage(item.imagePath, -1);
                } else {
                    imgView.setImageBitmap(LMBitmapHelper.loadBitmap(item.imagePath));
                }
            } else {
                imgView.loadImage(BaseFragmentConfig.defaultImage, -1);
            }
            EditText captionInput = (EditText) view.findViewById(R.id.ftd);
            // 0 is View.VISIBLE, so the caption field is shown in this layout.
            captionInput.setVisibility(0);
            CustomAlertDialog created = builder.create();
            dialog = created;
            // 80 is Gravity.BOTTOM (0x50), which anchors the dialog to the bottom edge; the window
            // gravity set below uses the same value.
            created.controller.gravity = 80;
            created.setCanceledOnTouchOutside(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // Window attributes are changed after show(); the width becomes the full display width
            // in pixels from ResourceProvider.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = ResourceProvider.getInstance().getDisplayMetrics().widthPixels;
            window.setGravity(80);
            window.setAttributes(attributes);
            // The 70-character LengthFilter is installed before setText below, and TextView
            // applies its filters in setText, so the prefilled caption is also cut to 70
            // characters.
            captionInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
            TextView submitView = (LMTextView) view.findViewById(R.id.ftc);
            submitView.setText(R.string.hrr);
            captionInput.setOnEditorActionListener(new EnterKeyListener(this, cFrag, captionInput));
            String message = request.message;
            // Math.min keeps short messages whole. With an R.integer.al value of 50, a
            // 30-character message stays complete and an 80-character one keeps its first 50
            // characters, which the filter then limits to 70 at most.
            String caption = message.substring(0, Math.min(message.length(),
                    ResourceProvider.getInstance().getInteger(R.integer.al)));
            captionInput.setText(caption);
            // The cursor is placed at the end only when there is text to place it after.
            if (!TextUtils.isEmpty(caption)) {
                captionInput.setSelection(captionInput.getText().length());
            }
            // Submit reads the edited caption from the input and also receives the item and image
            // view; retry is wired to the view found in the dialog.
            submitView.setOnClickListener(new SubmitClickListener(this, false, captionInput, item, imgView));
            dialog.findViewById(R.id.biz).setOnClickListener(new RetryClickListener(this));
        } else {
            SnsBaseFragment.SnsCallback snsCallback = new SnsBaseFragment.SnsCallback() {};
            Fragment fragment = fragmentRef.get();
            // With the fragment gone, nothing is bound and only a log entry is written.
            if (fragment == null) {
                byte[] bs1 = {};
                byte[] bs2 = {8, 114};
                int i = 0;
                int i1 = 0;
                while (i < 5) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs1[i] ^= bs2[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String tag = new String(bs1, charset);
                byte[] bs3 = {};
                byte[] bs4 = {102, -81};
                int i2 = 0;
                int i3 = 0;
                while (i2 < 39) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bs3[i2] ^= bs4[i3];
                    i2++;
                    i3++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(tag, new String(bs3, charset1));
            } else {
                ShareHandler policy = shareHelper;
                if (policy != null) {
                    policy.bindSnsCallback(fragment, snsCallback);
                }
            }
        }
    }


    /**
     * Routes the validated request to the handler for request.channel after logging the channel
     * and its label. Ids with no case, such as 117, do nothing.
     */
    public final void dispatchShareType() {
        int shareId = request.channel;
        byte[] bs = {};
        StringCodec codec = StringFog.decoder;
        String tag = codec.decode(bs, new byte[]{});
        StringBuilder logSb = new StringBuilder();
        LogBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, logSb, shareId);
        FileLogger.logEvent(tag,
                logSb.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(ShareHelper.getTypeLabel(shareId)).toString());
        switch (shareId) {
            case 100: {
                Fragment fragment = fragmentRef.get();
                ShareHandler policy = shareHelper;
                // Channel 100 sends the item straight to shareItem when the helper reports the
                // fragment visible; otherwise it prepares the image and then opens the upload
                // dialog through startUpload.
                if (policy != null && policy.isVisible(fragment)) {
                    byte[] bs1 = {};
                    byte[] bs2 = {-84, -71};
                    int i1 = 0;
                    int i2 = 0;
                    while (i1 < 5) {
                        if (i2 >= 2) {
                            i2 = 0;
                        }
                        bs1[i1] ^= bs2[i2];
                        i1++;
                        i2++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String s1 = new String(bs1, charset);
                    byte[] bs3 = {};
                    byte[] bs4 = {-74, -10};
                    int i3 = 0;
                    int i4 = 0;
                    while (i3 < 19) {
                        if (i4 >= 2) {
                            i4 = 0;
                        }
                        bs3[i3] ^= bs4[i4];
                        i3++;
                        i4++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    FileLogger.logEvent(s1, new String(bs3, charset1));
                    Fragment fragment1 = fragmentRef.get();
                    MessageTextProvider.MessageSpec spec = request;
                    GameItem item = spec.info;
                    ShareHandler policy2 = shareHelper;
                    if (policy2 != null) {
                        // The item is passed twice, with helperCallback, an empty string and the
                        // current message.
                        policy2.shareItem(item, fragment1, item, this.helperCallback, "", spec.message);
                    }
                    break;
                }
                FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
                Fragment fragment1 = fragmentRef.get();
                GameItem item = request.info;
                MessageTextProvider.EmptyPlaceholder placeholder = new MessageTextProvider.EmptyPlaceholder();
                String message = request.message;
                String publishTag = codec.decode(new byte[]{}, new byte[]{});
                TraceLog.logWithText(new StringBuilder()
                        .append(codec.decode(new byte[]{}, new byte[]{})).append(imageMode)
                        .append(codec.decode(new byte[]{}, new byte[]{})), item.imagePath, publishTag);
                if (imageMode == 0) {
                    ShareHandler policy1 = shareHelper;
                    if (policy1 != null && policy1.isAlive(fragment1)) {
                        this.shareHelper.getBitmap(fragment1);
                    } else if (TextUtils.isEmpty(item.imagePath)) {
                        String defaultImage = BaseFragmentConfig.defaultImage;
                    }
                } else {
                    LMBitmapHelper.loadBitmap(item.imagePath);
                }
                // The upload dialog opens whichever image branch ran above; startUpload validates
                // the request again before opening.
                startUpload(placeholder);
                break;
            }
            case 101: {
                Fragment fragment = fragmentRef.get();
                GameItem item = request.info;
                // A BaseFragmentConfig host or a paused helper gets the caption dialog instead of
                // an immediate share.
                if (fragment instanceof BaseFragmentConfig) {
                    showCaptionDialog();
                    break;
                }
                ShareHandler policy = shareHelper;
                if (policy != null && policy.isPaused(fragment)) {
                    showCaptionDialog();
                    break;
                }
                ShareHandler policy1 = shareHelper;
                if (policy1 != null && policy1.isVisible(fragment)) {
                    byte[] bs1 = {};
                    byte[] bs2 = {11, -72};
                    int i2 = 0;
                    int i3 = 0;
                    while (i2 < 5) {
                        if (i3 >= 2) {
                            i3 = 0;
                        }
                        bs1[i2] ^= bs2[i3];
                        i2++;
                        i3++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String s1 = new String(bs1, charset);
                    byte[] bs3 = {};
                    byte[] bs4 = {-9, 100};
                    int i4 = 0;
                    int i5 = 0;
                    while (i4 < 19) {
                        if (i5 >= 2) {
                            i5 = 0;
                        }
                        bs3[i4] ^= bs4[i5];
                        i4++;
                        i5++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    FileLogger.logEvent(s1, new String(bs3, charset1));
                    Fragment fragment1 = fragmentRef.get();
                    String imagePath = request.info.imagePath;
                    byte[] bs5 = {};
                    byte[] bs6 = {67, 70};
                    int i6 = 0;
                    int i7 = 0;
                    while (i6 < 5) {
                        if (i7 >= 2) {
                            i7 = 0;
                        }
                        bs5[i6] ^= bs6[i7];
                        i6++;
                        i7++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    String s2 = new String(bs5, charset2);
                    StringBuilder builder1 = new StringBuilder();
                    byte[] bs7 = {};
                    byte[] bs8 = {-68, -93};
                    int i8 = 0;
                    int i9 = 0;
                    while (i8 < 36) {
                        if (i9 >= 2) {
                            i9 = 0;
                        }
                        bs7[i8] ^= bs8[i9];
                        i8++;
                        i9++;
                    }
                    Charset charset3 = StandardCharsets.UTF_8;
                    androidx.browser.trusted.e_2.b(builder1, new String(bs7, charset3), imagePath, s2);
                    Fragment fragment2 = fragmentRef.get();
                    ShareHandler policy2 = shareHelper;
                    if (policy2 != null) {
                        // Visible fragment: the helper saves the image from request.info.imagePath
                        // together with the message.
                        policy2.saveImage(fragment2, imagePath, request.message);
                    }
                    break;
                }
                FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
                // Otherwise the share continues on a separate thread in ImageShareTask, which
                // receives this controller and the item.
                AsyncExecutors.startThread(new ImageShareTask(this, item),
                        codec.decode(new byte[]{}, new byte[]{}), 10);
                break;
            }
            case 102: {
                GameItem item = request.info;
                // Channel 102 starts a download only when there is an image path; without one,
                // nothing happens and no toast appears.
                if (!TextUtils.isEmpty(item.imagePath)) {
                    CommonsSDK.downloadImage(item.imagePath, new ImageDownloadListener(this, item));
                }
                break;
            }
            case 103: {
                MessageTextProvider.MessageSpec spec = request;
                // The request code is set to 200 before copying, so later validity checks see a
                // code within range.
                spec.code = 200;
                ClipboardHelper.copyToClipboard(spec.info.url, AppManager.application);
                ToastUtils.showToast(AppManager.application, R.string.jbo, 0);
                break;
            }
            case 104: {
                Fragment fragment = fragmentRef.get();
                GameItem item = request.info;
                if (item != null) {
                    Context activity = fragment.getActivity();
                    String targetPackage = ClipboardHelper.packageName;
                    PackageManager packageManager = activity.getPackageManager();
                    boolean installed;
                    try {
                        // getPackageInfo throws NameNotFoundException for a missing package, which
                        // is mapped to false instead of being propagated.
                        installed = packageManager.getPackageInfo(targetPackage, 0) != null;
                    } catch (PackageManager.NameNotFoundException ex) {
                        installed = false;
                    }
                    if (installed) {
                        String text = request.message + "" + item.url;
                        Activity activity1 = fragment.getActivity();
                        try {
                            byte[] bs1 = {};
                            byte[] bs2 = {-123, -51};
                            StringCodec codec1 = StringFog.decoder;
                            String action = codec1.decode(bs1, bs2);
                            Intent intent = new Intent(action);
                            intent.setType(codec1.decode(new byte[]{},
                                    new byte[]{}));
                            intent.setPackage(ClipboardHelper.packageName);
                            intent.putExtra(codec1.decode(new byte[]{},
                                    new byte[]{}), text);
                            // Success and failure of startActivity both break out of the switch,
                            // so the R.string.jch toast below runs only when the item is null or
                            // the package is missing.
                            activity1.startActivity(intent);
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            break;
                        }
                    }
                }
                hideProgress();
                ToastUtils.showToast(fragment.getActivity(), R.string.jch, 0);
                byte[] bs1 = {};
                byte[] bs2 = {-49, -99};
                int i = 0;
                int i1 = 0;
                while (i < 5) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs1[i] ^= bs2[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String s1 = new String(bs1, charset);
                byte[] bs3 = {};
                byte[] bs4 = {47, -124};
                int i2 = 0;
                int i3 = 0;
                while (i2 < 28) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bs3[i2] ^= bs4[i3];
                    i2++;
                    i3++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(s1, new String(bs3, charset1));
                break;
            }
            case 105: {
                FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{},
                        new byte[]{}));
                String packageName = codec.decode(new byte[]{}, new byte[]{});
                String action = codec.decode(new byte[]{}, new byte[]{});
                Intent intent = new Intent(action);
                intent.setType(codec.decode(new byte[]{}, new byte[]{}));
                // Channel 105 joins message and url with a single space, unlike the channels that
                // add no separator.
                intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), request.message + " " + request.info.url);
                intent.setPackage(packageName);
                Fragment fragment = fragmentRef.get();
                // Every path through this try and its catch ends with break, so control never
                // falls through into case 106.
                try {
                    if (ChatUtils.isPackageInstalled(packageName)) {
                        fragment.getActivity().startActivity(intent);
                        break;
                    }
                    ToastUtils.showToast(fragment.getActivity(), R.string.jck, 0);
                    hideProgress();
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{},
                            new byte[]{}));
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastUtils.showToast(fragment.getActivity(), R.string.jck, 0);
                    hideProgress();
                    byte[] bs1 = {};
                    byte[] bs2 = {-103, 70};
                    int i = 0;
                    int i1 = 0;
                    while (i < 5) {
                        if (i1 >= 2) {
                            i1 = 0;
                        }
                        bs1[i] ^= bs2[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String s3 = new String(bs1, charset);
                    byte[] bs3 = {};
                    byte[] bs4 = {-70, 116};
                    int i2 = 0;
                    int i3 = 0;
                    while (i2 < 36) {
                        if (i3 >= 2) {
                            i3 = 0;
                        }
                        bs3[i2] ^= bs4[i3];
                        i2++;
                        i3++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    FileLogger.logEvent(s3, new String(bs3, charset1));
                    break;
                }
            }
            case 106:
                shareImageFile();
                break;
            case 107:
                shareTextIntent();
                break;
            case 108:
                shareWithResolveCheck();
                break;
            case 109:
                shareToFacebook();
                break;
            case 110:
                shareToChooserApp();
                break;
            case 111:
                shareLocalImage();
                break;
            case 112: {
                byte[] bs1 = {};
                byte[] bs2 = {20, -1};
                int i = 0;
                int i1 = 0;
                while (i < 5) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs1[i] ^= bs2[i1];
                    i++;
                    i1++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String s1 = new String(bs1, charset);
                byte[] bs3 = {};
                byte[] bs4 = {-80, 88};
                int i2 = 0;
                int i3 = 0;
                while (i2 < 13) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bs3[i2] ^= bs4[i3];
                    i2++;
                    i3++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(s1, new String(bs3, charset1));
                Fragment fragment = fragmentRef.get();
                ShareHandler policy = shareHelper;
                if (policy != null) {
                    MessageTextProvider.MessageSpec spec = request;
                    policy.openEditor(fragment, spec.info, imageMode, "", spec.message);
                }
                break;
            }
            case 113: {
                // shareHelper is used here without a null check. When onShareStart2 is true, the
                // image route runs with the helper's access token; otherwise the helper's
                // startShare runs with a callback bound to this item.
                if (this.shareHelper.onShareStart2()) {
                    loadImageForShare(request.info, this.shareHelper.getAccessToken());
                    break;
                }
                FragmentActivity activity = fragmentRef.get().getActivity();
                GameItem item = request.info;
                ShareHandler policy = shareHelper;
                if (policy != null) {
                    policy.startShare(activity, item, new ActionCallbackBinding(this, item));
                }
                break;
            }
            case 114:
            case 121:
                dispatchByMode();
                break;
            case 115: {
                Fragment fragment = fragmentRef.get();
                GameItem item = request.info;
                // The helper's dialog is dismissed before the click is reported to it.
                this.shareHelper.dismissDialog(fragment);
                Fragment fragment1 = fragmentRef.get();
                ShareHandler policy = shareHelper;
                if (policy != null) {
                    policy.onItemClicked(item, fragment1);
                }
                break;
            }
            case 116:
                // If any permission is missing the request is made with request code 2 and the
                // method returns; the share does not continue in this call.
                if (PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll)) {
                    ActivityCompat.requestPermissions(fragmentRef.get().getActivity(), PermissionHelper.permissionsAll, 2);
                    return;
                }
                // Share type 233 saves the avatar asynchronously; every other type goes to
                // saveMedia.
                if (shareType == 233) {
                    CropHelper.saveAvatarBitmapAsync(fragmentRef.get().getActivity(), request.info.imagePath, new app.media2.ResultCallback() {
                        @Override
                        public void onResult(int code, Object data) {
                            MainHandler.post2(new Runnable() {
                                @Override
                                public void run() {
                                    ShareController controller = ShareController.this;
                                    MessageTextProvider.ResultCallback resultCallback = controller.callback;
                                    if (resultCallback != null) {
                                        // The result is delivered on the main thread, and code 1
                                        // counts as success.
                                        resultCallback.onResult(code == 1, controller.request.channel);
                                    }
                                }
                            });
                        }
                    });
                    break;
                }
                saveMedia();
                break;
            case 118:
                openShareLinkWithData();
                break;
            case 119:
                openShareLink();
                break;
            case 120:
                postShareRecord();
                break;
            default:
                break;
        }
    }


    /**
     * Saves request.mediaPath and reports the result both as a toast (R.string.iqo for success,
     * iqn for failure) and through callback with the channel. A fragment that is no longer alive
     * is reported as a failure without attempting the save.
     */
    public final void saveMedia() {
        if (isFragmentAlive()) {
            if (CropHelper.saveAvatarBitmap(fragmentRef.get().getContext(), request.mediaPath)) {
                ToastUtils.showToast(fragmentRef.get().getActivity(), R.string.iqo, 0);
                MessageTextProvider.ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onResult(true, request.channel);
                }
            } else {
                ToastUtils.showToast(fragmentRef.get().getActivity(), R.string.iqn, 0);
                MessageTextProvider.ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onResult(false, request.channel);
                }
            }
        } else {
            ToastUtils.showToast(fragmentRef.get().getActivity(), R.string.iqn, 0);
            MessageTextProvider.ResultCallback resultCallback = callback;
            if (resultCallback != null) {
                resultCallback.onResult(false, request.channel);
            }
        }
    }


    /**
     * Like openShareLink but with an action-only intent. The data Uri is built by String.format
     * from the recipient, the recipient goes into a one-element array extra and the message with
     * url goes into a text extra.
     */
    public final void openShareLinkWithData() {
        String shareText = request.message + " " + request.info.url;
        String logTag = ClipboardHelper.logTag;
        StringBuilder sb = new StringBuilder();
        byte[] bs = {};
        byte[] bs1 = {-100, 125};
        StringCodec codec = StringFog.decoder;
        LogBuilder.appendDecoded(codec, bs, bs1, sb, "");
        LogBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, sb, shareText);
        FileLogger.logEvent(logTag, sb.append(codec.decode(new byte[]{}, new byte[]{})).toString());
        String recipient = ClipboardHelper.nullToEmpty("");
        String text = ClipboardHelper.nullToEmpty(shareText);
        String action = codec.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(action);
        String[] recipients = {recipient};
        intent.setData(Uri.parse(String.format(codec.decode(new byte[]{},
                new byte[]{}), recipient)));
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), recipients);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), text);
        // Same reason as in openShareLink: starting from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(268435456);
        try {
            AppManager.application.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            String tag = ClipboardHelper.logTag;
            StringBuilder errSb = new StringBuilder();
            byte[] bs2 = {};
            byte[] bs3 = {-4, 107};
            int i = 0;
            int i1 = 0;
            while (i < 29) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs2[i] ^= bs3[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            androidx.media3.common.f0_2.u(errSb, new String(bs2, charset), ex, tag);
        }
    }


    /**
     * Chooses the result code for channels 114 and 121. It checks these in order: the helper
     * sharing gives 10; a visible fragment gives 4; an attached fragment gives 3; otherwise the
     * item's shareMode is used. imageMode 1 or shareType 234 skip those checks and send progress 6
     * instead.
     */
    public final void dispatchByMode() {
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        ShareHandler policy = shareHelper;
        if (policy != null && policy.isSharing(fragment)) {
            dispatchResult(10, pendingResult);
        } else if (imageMode != 1 && shareType != 234) {
            ShareHandler policy1 = shareHelper;
            if (policy1 != null && policy1.isVisible(fragment)) {
                dispatchResult(4, pendingResult);
            } else {
                ShareHandler policy2 = shareHelper;
                if (policy2 != null && policy2.isAttached(fragment)) {
                    dispatchResult(3, pendingResult);
                } else {
                    dispatchResult(item.shareMode, pendingResult);
                }
            }
        } else {
            byte[] bs = {};
            byte[] bs1 = {-51, -49};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 5) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            StringBuilder builder = new StringBuilder();
            byte[] bs2 = {};
            byte[] bs3 = {10, 23};
            int i3 = 0;
            int i4 = 0;
            while (i3 < 28) {
                if (i4 >= 2) {
                    i4 = 0;
                }
                bs2[i3] ^= bs3[i4];
                i3++;
                i4++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            androidx.media3.common.f0_2.t(builder, new String(bs2, charset1), 6, tag);
            Fragment fragment1 = fragmentRef.get();
            ShareHandler policy5 = shareHelper;
            if (policy5 != null) {
                // The progress update receives the item, fragment, the fixed value 6 and the
                // current shareType.
                policy5.updateProgress(request.info, fragment1, 6, shareType);
            }
        }
    }


    /**
     * A visible fragment sends the local image file to one package; otherwise the image is
     * prepared on a secondary thread, by SimpleImageTask for imageMode 0 or by UriLoadTask for any
     * other mode.
     */
    public final void shareImageFile() {
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        ShareHandler policy = shareHelper;
        if (policy != null && policy.isVisible(fragment)) {
            String imagePath = item.imagePath;
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            String tag = codec.decode(bs, new byte[]{});
            StringBuilder builder = new StringBuilder();
            FileLogger.logEvent(tag,
                    LogBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, imagePath));
            Fragment fragment1 = fragmentRef.get();
            String action = codec.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent(action);
            intent.setType(codec.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(codec.decode(new byte[]{}, new byte[]{}));
            Uri uri = FileUris.toUri(new File(imagePath));
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), uri);
            try {
                // No install check comes first here; a missing target shows up only as an
                // exception from startActivity.
                fragment1.getActivity().startActivity(intent);
            } catch (Exception ex) {
                byte[] bs1 = {};
                byte[] bs2 = {18, 38};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 5) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    bs1[i1] ^= bs2[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String s2 = new String(bs1, charset);
                StringBuilder builder1 = new StringBuilder();
                byte[] bs3 = {};
                byte[] bs4 = {-107, 111};
                int i3 = 0;
                int i4 = 0;
                while (i3 < 30) {
                    if (i4 >= 2) {
                        i4 = 0;
                    }
                    bs3[i3] ^= bs4[i4];
                    i3++;
                    i4++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                FileLogger.logEvent(s2, builder1.append(new String(bs3, charset1)).append(ex.toString()).toString());
                // The failure toast and hideProgress are skipped when the activity is already gone
                // or destroyed, though the failure is still logged.
                if (fragment1.getActivity() != null && !fragment1.getActivity().isDestroyed()) {
                    ToastUtils.showToast(fragment1.getActivity(), R.string.jcf, 0);
                    hideProgress();
                }
            }
        } else {
            byte[] bs = {};
            byte[] bs1 = {-23, -100};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 5) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {-101, -25};
            int i3 = 0;
            int i4 = 0;
            while (i3 < 16) {
                if (i4 >= 2) {
                    i4 = 0;
                }
                bs2[i3] ^= bs3[i4];
                i3++;
                i4++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            GameItem item2 = request.info;
            if (imageMode == 0) {
                HandlerThreads.postSecondary(new SimpleImageTask(this, item2));
            } else {
                HandlerThreads.postSecondary(new UriLoadTask(this, item2));
            }
        }
    }


    /**
     * Both branches require the package to be installed and resolveActivity to find a handler
     * before startActivity is tried. The visible branch sends the image file, and the other sends
     * the message and url as text.
     */
    public final void shareWithResolveCheck() {
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        ShareHandler policy = shareHelper;
        if (policy != null && policy.isVisible(fragment)) {
            String imagePath = item.imagePath;
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            String tag = codec.decode(bs, new byte[]{});
            StringBuilder builder = new StringBuilder();
            FileLogger.logEvent(tag,
                    LogBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder, imagePath));
            Fragment fragment1 = fragmentRef.get();
            String packageName = codec.decode(new byte[]{}, new byte[]{});
            Uri uri = FileUris.toUri(new File(imagePath));
            String action = codec.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent(action);
            intent.setType(codec.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(packageName);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), uri);
            try {
                // resolveActivity returns null when no activity in that package accepts the
                // intent, which catches a package that is installed but cannot handle this action.
                if (ChatUtils.isPackageInstalled(packageName) && intent.resolveActivity(AppManager.application.getPackageManager()) != null) {
                    fragment1.getActivity().startActivity(intent);
                } else {
                    ToastUtils.showToast(fragment1.getActivity(), R.string.jcg, 0);
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception ex) {
                ToastUtils.showToast(fragment1.getActivity(), R.string.jcg, 0);
                byte[] bs1 = {};
                byte[] bs2 = {67, 15};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 5) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    bs1[i1] ^= bs2[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String s3 = new String(bs1, charset);
                StringBuilder builder1 = new StringBuilder();
                byte[] bs3 = {};
                byte[] bs4 = {112, 25};
                int i3 = 0;
                int i4 = 0;
                while (i3 < 24) {
                    if (i4 >= 2) {
                        i4 = 0;
                    }
                    bs3[i3] ^= bs4[i4];
                    i3++;
                    i4++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                androidx.media3.common.f0_2.u(builder1, new String(bs3, charset1), ex, s3);
            }
        } else {
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                    codec.decode(new byte[]{},
                    new byte[]{}));
            Fragment fragment1 = fragmentRef.get();
            String packageName = codec.decode(new byte[]{}, new byte[]{});
            String action = codec.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent(action);
            intent.setType(codec.decode(new byte[]{}, new byte[]{}));
            // Message and url are joined with no separator, as in shareTextIntent.
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), request.message + "" + request.info.url);
            intent.setPackage(packageName);
            try {
                if (ChatUtils.isPackageInstalled(packageName) && intent.resolveActivity(AppManager.application.getPackageManager()) != null) {
                    fragment1.getActivity().startActivity(intent);
                } else {
                    ToastUtils.showToast(fragment1.getActivity(), R.string.jcg, 0);
                    hideProgress();
                    FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ToastUtils.showToast(fragment1.getActivity(), R.string.jcg, 0);
                hideProgress();
                byte[] bs1 = {};
                byte[] bs2 = {82, 103};
                int i1 = 0;
                int i2 = 0;
                while (i1 < 5) {
                    if (i2 >= 2) {
                        i2 = 0;
                    }
                    bs1[i1] ^= bs2[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String s2 = new String(bs1, charset);
                StringBuilder builder = new StringBuilder();
                byte[] bs3 = {};
                byte[] bs4 = {-94, -101};
                int i3 = 0;
                int i4 = 0;
                while (i3 < 21) {
                    if (i4 >= 2) {
                        i4 = 0;
                    }
                    bs3[i3] ^= bs4[i4];
                    i3++;
                    i4++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                androidx.media3.common.f0_2.u(builder, new String(bs3, charset1), ex, s2);
            }
        }
    }


    /**
     * Shares to one app, sending the image file in the visible branch and the message and url text
     * in the other. Both intents carry a version number and the app id read from the string
     * resource.
     */
    public final void shareToFacebook() {
        Fragment fragment = fragmentRef.get();
        GameItem item = request.info;
        ShareHandler policy = shareHelper;
        if (policy != null && policy.isVisible(fragment)) {
            String imagePath = item.imagePath;
            FileLogger.logEvent(StringFog.decrypt(new byte[]{}, new byte[]{}),
                    StringFog.decrypt(new byte[]{}, new byte[]{}));
            Fragment fragment1 = fragmentRef.get();
            FileLogger.logEvent(StringFog.decrypt(new byte[]{}, new byte[]{}),
                    StringFog.decrypt(new byte[]{},
                    new byte[]{}) + imagePath);
            String versionKey = StringFog.decrypt(new byte[]{}, new byte[]{});
            String appIdKey = StringFog.decrypt(new byte[]{},
                    new byte[]{});
            String appId = ResourceProvider.getInstance().getString(R.string.facebook_app_id);
            Uri uri = FileUris.toUri(new File(imagePath));
            Intent intent = new Intent(StringFog.decrypt(new byte[]{}, new byte[]{}));
            intent.setPackage(StringFog.decrypt(new byte[]{}, new byte[]{}));
            intent.setType(StringFog.decrypt(new byte[]{}, new byte[]{}));
            intent.putExtra(StringFog.decrypt(new byte[]{}, new byte[]{}),
                    uri);
            // The number 20150314 is sent under the version key exactly as written in the code.
            intent.putExtra(versionKey, 20150314);
            intent.putExtra(appIdKey, appId);
            try {
                // getPackageInfo throws NameNotFoundException when the app is absent; that catch
                // shows a toast, clears progress and logs the exception text.
                fragment1.getActivity().getPackageManager()
                        .getPackageInfo(StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                fragment1.getActivity().startActivity(intent);
            } catch (PackageManager.NameNotFoundException ex) {
                ToastUtils.showToastText(fragment1.getActivity(),
                        StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                hideProgress();
                FileLogger.logEvent(StringFog.decrypt(new byte[]{}, new byte[]{}),
                        StringFog.decrypt(new byte[]{}, new byte[]{}) + ex.toString());
            } catch (ActivityNotFoundException ex) {
                ToastUtils.showToastText(fragment1.getActivity(),
                        StringFog.decrypt(new byte[]{}, new byte[]{}), 0);
                hideProgress();
                FileLogger.logEvent(StringFog.decrypt(new byte[]{}, new byte[]{}),
                        StringFog.decrypt(new byte[]{}, new byte[]{}) + ex.toString());
            }
        } else {
            byte[] bs = {};
            StringCodec codec = StringFog.decoder;
            FileLogger.logEvent(codec.decode(bs, new byte[]{}),
                    codec.decode(new byte[]{},
                    new byte[]{}));
            Fragment fragment1 = fragmentRef.get();
            String versionKey = codec.decode(new byte[]{},
                    new byte[]{});
            String appIdKey = codec.decode(new byte[]{}, new byte[]{});
            String appId = ResourceProvider.getInstance().getString(R.string.facebook_app_id);
            Intent intent = new Intent(codec.decode(new byte[]{}, new byte[]{}));
            intent.setPackage(codec.decode(new byte[]{}, new byte[]{}));
            intent.setType(codec.decode(new byte[]{}, new byte[]{}));
            // The text branch joins message and url with a newline.
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), request.message + "\n" + request.info.url);
            intent.putExtra(versionKey, 20150314);
            intent.putExtra(appIdKey, appId);
            try {
                fragment1.getActivity().getPackageManager()
                        .getPackageInfo(codec.decode(new byte[]{}, new byte[]{}), 0);
                fragment1.getActivity().startActivity(intent);
            } catch (PackageManager.NameNotFoundException ex) {
                FragmentActivity activity = fragment1.getActivity();
                byte[] bs1 = {};
                StringCodec codec1 = StringFog.decoder;
                ToastUtils.showToastText(activity, codec1.decode(bs1, new byte[]{}), 0);
                hideProgress();
                FileLogger.logEvent(codec1.decode(new byte[]{}, new byte[]{}),
                        codec1.decode(new byte[]{}, new byte[]{}) + ex.toString());
            } catch (ActivityNotFoundException ex) {
                FragmentActivity activity = fragment1.getActivity();
                byte[] bs1 = {};
                StringCodec codec1 = StringFog.decoder;
                ToastUtils.showToastText(activity, codec1.decode(bs1, new byte[]{}), 0);
                hideProgress();
                FileLogger.logEvent(codec1.decode(new byte[]{}, new byte[]{}),
                        codec1.decode(new byte[]{}, new byte[]{}) + ex.toString());
            }
        }
    }


    /**
     * Posts a share record to the server: a JSON payload with a constant 1 and the item's
     * contentId, sent together with the message and image path. A JSONException is printed and the
     * request is still sent with whatever the object holds.
     */
    public final void postShareRecord() {
        JSONObject object = new JSONObject();
        try {
            byte[] bs = {};
            byte[] bs1 = {19, -86};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            object.put(new String(bs, charset), 1);
            byte[] bs2 = {};
            byte[] bs3 = {-122, 91};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            object.put(new String(bs2, charset1), request.info.contentId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        MessageTextProvider.MessageSpec spec = request;
        String message = spec.message;
        String imagePath = spec.info.imagePath;
        String payload = object.toString();
        app.media2.ResultCallback listener = new app.media2.ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // The response is handled on the UI thread. It does nothing if the fragment is
                // gone; otherwise it shows R.string.dwz when code is 1 and clears progress
                // whatever the code.
                MainHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareController controller = ShareController.this;
                        if (!controller.isFragmentAlive()) {
                            return;
                        }
                        if (code == 1) {
                            ToastUtils.showToast(ShareController.this.fragmentRef.get().getActivity(), R.string.dwz, 0);
                        }
                        ShareController.this.hideProgress();
                    }
                });
            }
        };
        SimpleGameRequest shareRequest = new SimpleGameRequest(message, imagePath, payload, listener);
        HttpManager.getInstance().send(shareRequest);
    }


    /** Waits for the share link of a deferred share, then finishes the share through its controller. */
    public static class ShareHost implements ShareHelper.ShareMarker {
        /**
         * Plain final field, so this object keeps the controller reachable for as long as the
         * pending request holds it, unlike the controller's weak fragment reference.
         */
        public final ShareController controller;

        public ShareHost(ShareController controller) {
            this.controller = controller;
        }
    }

    /**
     * Inner class, so each instance belongs to a ShareController and reads its state through
     * ShareController.this. prepare fills path, and getUri returns null until path is non-empty.
     */
    public class SharedImage {
        public String path;
        public Bitmap bitmap;

        /**
         * The bitmap given here is used only when shareType is not 211.
         */
        public SharedImage(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The Uri comes from FileUris.fromPath; null or empty path gives null, so callers must
         * call prepare first and handle a null result.
         */
        public Uri getUri() {
            if (!TextUtils.isEmpty(path)) {
                return FileUris.fromPath(path);
            }
            return null;
        }

        public void prepare() {
            byte[] bs = {};
            byte[] bs1 = {53, 12};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(bs, charset);
            byte[] bs2 = {};
            byte[] bs3 = {57, 76};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            FileLogger.logEvent(tag, new String(bs2, charset1));
            ShareController controller = ShareController.this;
            // An invalid request leaves path unset, so getUri keeps returning null.
            if (!controller.isRequestValid()) {
                return;
            }
            // Share type 211 ignores the stored bitmap and takes one from the helper: getBitmap
            // for channel 106, getShareBitmap for other channels. If the helper is null, path
            // stays unset.
            if (controller.shareType == 211) {
                Fragment fragment = controller.fragmentRef.get();
                ShareHandler policy = controller.shareHelper;
                if (policy != null) {
                    Bitmap captured = controller.request.channel == 106 ? policy.getBitmap(fragment) : policy.getShareBitmap(fragment);
                    path = controller.shareHelper.encodeBitmap(captured);
                }
            } else if (controller.shareHelper != null) {
                // Other types watermark the stored bitmap, using the host's watermark text when
                // available, and store the helper's encoded path.
                Bitmap watermarked = ShareController.applyWatermark(controller, bitmap, false);
                path = controller.shareHelper.encodeBitmap(watermarked);
            }
        }
    }
}
