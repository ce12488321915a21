/*
 * Shows a bottom-anchored dialog where the current user edits a profile card made of up to three
 * photos and two fields chosen in popups, sets a blur flag, and then sends the card. initViews
 * binds the views, reads the saved blur flag, sends an exposure report and starts a
 * CurrentUserRequest whose callback holds this dialog. profileInfo is never assigned in this
 * class, so copy, submit and refreshImages do nothing until outside code sets it. A photo goes
 * from ImageSlotListener to openImagePicker, then through the host activity's results passed on to
 * onActivityResult and onRequestPermissionsResult, then CropHelper, then onImagePicked, which
 * uploads the file and appends the returned URL to profileInfo.tags. On submit, mode 0 opens
 * CallInviteDialog, while any other mode sends a FlagQueryRequest for targetId.
 */
package app.chatcall.guide;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.widget.ShapeImageView;

import app.session.ApiClient;
import app.session.UserManager;

import app.chatcall.listeners.CallInfoUpdateCallback;
import app.chatcall.listeners.ErrorToastRunnable;

import app.chatcall.model.RoomMeta;

import app.main.ChatCallSettingActivity;
import app.dialog6.PermissionHelper;
import app.share3.AppConstants;
import app.ui8.WebViewActivity;
import app.crypto.XorCodec;
import de.greenrobot.event.EventBus;
import app.net.request7.CurrentUserRequest;
import app.net.request7.FlagQueryRequest;
import app.net.request7.AuthRequest;
import app.util.LocaleUtils;
import app.util.ConfigMarker;
import app.res.ResourceProvider;
import app.banner6.ReportHelper;
import app.chat.util.ChatUtils;
import app.async.MainHandler;
import app.core3.AppManager;
import app.text3.ViewUtils;
import app.config9.AccountManager2;
import prefs.PreferenceUtils;
import app.util3.HandlerThreads;
import app.text.TextBuilder;
import app.crop2.ImageCompressor;
import app.crop2.ShareCallback;
import app.crop2.CropHelper;
import app.crop2.ImagePicker;
import app.letter2.LetterRecord;
import app.ads.query.MessageUtils;
import app.media.thumb.ThumbnailHelper;
import app.media.thumb.ResponseParser;
import app.media2.ResultCallback;
import app.connection.FileLogger;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import org.hybridsquad.android.library.CropFrom;
import org.json.JSONObject;

public class CallInfoDialog extends LMDialogProxy implements View.OnClickListener, ShareCallback, ConfigMarker {
    /** The dialog is still open, so an answer may update it. */
    public boolean isActive() {
        return !destroyed && isShowing();
    }
    
    /**
     * Zero selects the CallInviteDialog path on submit; any other value changes the submit text
     * and sends a FlagQueryRequest to targetId instead.
     */
    public int mode;
    public ViewGroup container;
    public LMTextView titleView;
    public ShapeImageView copyButton;
    public LinearLayout imageLayout;
    public ImageUploadView imageSlot1;
    public ImageUploadView imageSlot2;
    public ImageUploadView imageSlot3;
    public LMTextView bottomLabel;
    public LMTextView topLabel;
    public ShapeImageView topButton;
    public ShapeImageView bottomButton;

    public LMTextView submitView;

    /**
     * Card data read by copy, submit, refreshImages and the upload path; stays null unless set
     * from outside, and every reader checks that except the FlagQueryRequest success path.
     */
    public RoomMeta profileInfo;
    /**
     * Only the six-argument constructor sets these three; the non-zero submit path uses them as
     * the request key and as the message sender's fields.
     */
    public String targetId;
    public String targetName;
    public String targetIcon;
    /**
     * Brings upload and request answers back to the UI thread before they touch views or
     * profileInfo.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * At most one popup at a time; showPopup and the popup's own cancel and dismiss listeners keep
     * this field in step with what is on screen.
     */
    public FeedbackDialog2 popupDialog;

    public ShapeImageView blurButton;

    /**
     * Shared by the three slots, the toggle icon, the CallInviteDialog, the FlagQueryRequest and
     * the card's blurMode, so it must be flipped only through the blur button path.
     */
    public boolean blurEnabled;
    /**
     * Created in initViews, so getPresenter returns null before the views are bound.
     */
    public ImagePicker cropConfig;
    public final ImageUploadView.OnSelectImgListener imageSlotListener = new ImageSlotListener(this);

    /**
     * userId is accepted but not stored.
     */
    public CallInfoDialog(String targetId, String targetIcon, String targetName, int userId, int type, Context context) {
        super(context);
        this.mode = type;
        this.targetId = targetId;
        this.targetName = targetName;
        this.targetIcon = targetIcon;
    }

    public CallInfoDialog( int type, Context context) {
        super(context);
        this.mode = type;

    }

    @Override
    public Dialog2 createBuilder(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] idData = {};
        byte[] idMask = {-34, 10};
        int length = idData.length;
        int maskLength = idMask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            idData[i] ^= idMask[j];
            i++;
            j++;
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        // Anchors the sheet to the bottom edge at full screen width.
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.setLayoutRes(R.layout.cbe);
        return builder.build();
    }

    @Override
    public ImagePicker getPresenter() {
        return cropConfig;
    }

    @Override
    public void initViews() {
        // Restores the blur choice that the blur button saves under the same key.
        blurEnabled = AccountManager2.getInstance().getBoolean(AccountManager2.KEY_BLUR, false);
        container = (ViewGroup) findViewById(R.id.ins);
        titleView = (LMTextView) findViewById(R.id.gto);
        copyButton = (ShapeImageView) findViewById(R.id.iog);
        imageLayout = (LinearLayout) findViewById(R.id.dod);
        // Right-to-left locales flip the row so the first slot sits on the right.
        if (LocaleUtils.isRtlLayout()) {
            imageLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        imageSlot1 = (ImageUploadView) findViewById(R.id.ivk);
        imageSlot1.setBlur(blurEnabled);
        imageSlot2 = (ImageUploadView) findViewById(R.id.ivn);
        imageSlot2.setBlur(blurEnabled);
        imageSlot3 = (ImageUploadView) findViewById(R.id.ivl);
        imageSlot3.setBlur(blurEnabled);
        imageSlot1.setOnSelectImgListener(imageSlotListener);
        imageSlot2.setOnSelectImgListener(imageSlotListener);
        imageSlot3.setOnSelectImgListener(imageSlotListener);
        topButton = (ShapeImageView) findViewById(R.id.dwk);
        topLabel = (LMTextView) findViewById(R.id.dwt);
        bottomButton = (ShapeImageView) findViewById(R.id.cyo);
        bottomLabel = (LMTextView) findViewById(R.id.cyr);
        submitView = (LMTextView) findViewById(R.id.hbz);

        // Non-zero modes relabel the submit button; mode 0 keeps the layout's own text.
        if (mode != 0) {
            ViewUtils.setTextWithID(R.string.gvg,submitView);
        }

        copyButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        topLabel.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        bottomLabel.setOnClickListener(this);
        submitView.setOnClickListener(this);

        blurButton = (ShapeImageView) findViewById(R.id.wr);
        blurButton.setImageResource(blurEnabled?R.drawable.btt:R.drawable.bts);
        blurButton.setOnClickListener(this);

        // The report name differs between mode 0 and other modes; the action code 1 below marks it
        // as the load event, while submit uses 2.
        String reportName;
        if (mode == 0) {
            byte[] data = {};
            byte[] mask = {-87, -113};
            int i = 0;
            int j = 0;
            while (i < 31) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            reportName = new String(data, StandardCharsets.UTF_8);
        } else {
            byte[] data = {};
            byte[] mask = {50, -127};
            int i = 0;
            int j = 0;
            while (i < 33) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= mask[j];
                i++;
                j++;
            }
            reportName = new String(data, StandardCharsets.UTF_8);
        }
        byte[] valueData = {};
        byte[] valueMask = {-56, 112};
        int i = 0;
        int j = 0;
        while (i < 9) {
            if (j >= 2) {
                j = 0;
            }
            valueData[i] ^= valueMask[j];
            i++;
            j++;
        }
        ReportHelper.reportCoded(reportName, new String(valueData, StandardCharsets.UTF_8),1,"");
        // Built only here, so openImagePicker and onImagePicked must not run before initViews.
        cropConfig = new ImagePicker(AppManager.application);
        // Bolds the nickname inside the formatted title, e.g. title "Hi Ann!" with name "Ann"
        // gives indexOf 3 and a span over 3 to 6; a null name or one missing from the title
        // throws, and the catch leaves the layout's default title.
        try {
            String name = UserManager.instance.getCurrentUser().nickname;
            String title= ResourceProvider.getInstance().getFormattedString(R.string.fdm, name);
            int aa=title.indexOf(name);
            int bb= name.length();
            SpannableStringBuilder ssb = new SpannableStringBuilder(title);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), aa, aa+bb, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleView.setAppText(ssb);
        }catch (Exception e){

        }
        // The callback is given this dialog so the answer can update it later, which is what
        // isActive guards.
        ApiClient.BaseRequest request = new CurrentUserRequest();
        request.callback = new CallInfoUpdateCallback(this);
        HttpManager.getInstance().execute(request);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The two rows each have an icon and a label that open the same popup, type 1 for the top
        // row and 2 for the bottom one.
        if (v == topButton || v == topLabel) {
            showPopup(1);
        } else if (v == bottomButton || v == bottomLabel) {
            showPopup(2);
        }  else if (v == copyButton) {
            if (profileInfo != null) {
                // The link is appended to a fixed prefix, so copyUrl is never empty even when link
                // is; the emptiness check always passes.
                String copyUrl = AppConstants.getPrefix() + profileInfo.link;
                if (!TextUtils.isEmpty(copyUrl)) {
                    WebViewActivity.startWithFlag(context, copyUrl,false);
                }
            }
        } else if (v == submitView) {
            // Stays false unless every check passes: member level 1, both times present and the
            // current time inside them, then a non-empty url and name.
            boolean isSend = false;
            if (profileInfo != null) {
                if (profileInfo.level != 1) {
                    //非会员
                    android.widget.Toast.makeText(context, ResourceProvider.getInstance().getString(R.string.ezf), android.widget.Toast.LENGTH_SHORT).show();
                    ChatCallSettingActivity.start(context);
                    dismiss();
                } else {
                    // description holds the window start and subtitle the window end, despite the
                    // local names.
                    String workTime = profileInfo.description;
                    String startTimeStr = profileInfo.subtitle;
                    if (!TextUtils.isEmpty(workTime) && !TextUtils.isEmpty(startTimeStr)) {
                        // One special end value is replaced by another before parsing.
                        if (startTimeStr.equalsIgnoreCase(ChatUtils.decoderC.decode(new byte[]{},new byte[]{})))
                            startTimeStr = ChatUtils.decoderC.decode(new byte[]{},new byte[]{});
                        boolean inTime;
                        try {
                            // Each time splits into hour, minute and second fields set on today's
                            // date; e.g. start 9,0,0 and end 18,0,0 match at 12:30 but not at
                            // 18:30. A window that ends earlier in the day than it starts never
                            // matches.
                            String[] workTimeArray = workTime.split(ChatUtils.decoderC.decode(new byte[]{},new byte[]{}));
                            String[] startTimeArray = startTimeStr.split(ChatUtils.decoderC.decode(new byte[]{},new byte[]{}));
                            java.util.Calendar calendar = Calendar.getInstance();
                            Calendar startTime = Calendar.getInstance();
                            startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(workTimeArray[0]));
                            startTime.set(Calendar.MINUTE, Integer.parseInt(workTimeArray[1]));
                            startTime.set(Calendar.SECOND, Integer.parseInt(workTimeArray[2]));
                            Calendar endTime = Calendar.getInstance();
                            endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeArray[0]));
                            endTime.set(Calendar.MINUTE, Integer.parseInt(startTimeArray[1]));
                            endTime.set(Calendar.SECOND, Integer.parseInt(startTimeArray[2]));
                            // Both bounds are exclusive, and Calendar.getInstance keeps the
                            // current milliseconds on them, so the exact start second can still
                            // fall on either side.
                            inTime = calendar.after(startTime) && calendar.before(endTime);
                            if (!inTime) {
                                android.widget.Toast.makeText(context, ResourceProvider.getInstance().getString(R.string.ezg), android.widget.Toast.LENGTH_SHORT).show();
                                ChatCallSettingActivity.start(context);
                                dismiss();
                            }
                        } catch (Exception ignored) {
                            inTime = false;
                        }
                        if (inTime) {
                            String url = profileInfo.url;
                            String name = profileInfo.name;
                            // A missing photo URL and a missing name get different toasts, and
                            // neither dismisses the dialog.
                            if (TextUtils.isEmpty(url)) {
                                android.widget.Toast.makeText(context, ResourceProvider.getInstance().getString(R.string.fdr), android.widget.Toast.LENGTH_SHORT).show();
                            } else if (!TextUtils.isEmpty(name)) {
                                isSend = true;
                            } else {
                                android.widget.Toast.makeText(context, ResourceProvider.getInstance().getString(R.string.fdq), android.widget.Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        android.widget.Toast.makeText(context, ResourceProvider.getInstance().getString(R.string.ezf), android.widget.Toast.LENGTH_SHORT).show();
                        ChatCallSettingActivity.start(context);
                        dismiss();
                    }
                }
            }
            // The name and value sent to ReportHelper depend on mode, with action code 2 for the
            // submit event.
            if (isSend) {
                String reportName;
                if (mode == 0) {
                    byte[] data = {};
                    byte[] mask = {-115, -17};
                    int i = 0;
                    int j = 0;
                    while (i < 31) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    reportName = new String(data, StandardCharsets.UTF_8);
                } else {
                    byte[] data = {};
                    byte[] mask = {-20, -14};
                    int i = 0;
                    int j = 0;
                    while (i < 33) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    reportName = new String(data, StandardCharsets.UTF_8);
                }
                String reportValue;
                if (mode == 0) {
                    byte[] data = {};
                    byte[] mask = {-6, -63};
                    int i = 0;
                    int j = 0;
                    while (i < 9) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    reportValue = new String(data, StandardCharsets.UTF_8);
                } else {
                    byte[] data = {};
                    byte[] mask = {-75, 34};
                    int i = 0;
                    int j = 0;
                    while (i < 4) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= mask[j];
                        i++;
                        j++;
                    }
                    reportValue = new String(data, StandardCharsets.UTF_8);
                }
                ReportHelper.reportCoded(reportName, reportValue,2,"");
                if (mode == 0) {
                    // The invite dialog takes the container's current height so it can match this
                    // sheet's size; the empty listeners leave this dialog open underneath.
                    LMDialogFragmentProxy dialog=new CallInviteDialog(profileInfo,container.getHeight(),blurEnabled);
                    dialog.cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    };
                    dialog.dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    };
                    // Requires the dialog's context to be an AppCompatActivity, otherwise this
                    // cast throws.
                    FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
                    byte[] tagData = {};
                    byte[] tagMask = {-82, -6};
                    int i = 0;
                    int j = 0;
                    while (i < 3) {
                        if (j >= 2) {
                            j = 0;
                        }
                        tagData[i] ^= tagMask[j];
                        i++;
                        j++;
                    }
                    dialog.show2(fragmentManager, new String(tagData, StandardCharsets.UTF_8));
                } else {
                    // The request asks about a single user, so the answer map is read only at
                    // targetId.
                    HashSet<String> sets=new HashSet<>();
                    sets.add(targetId);
                    FlagQueryRequest freeRequestRequest=new FlagQueryRequest(sets,2,blurEnabled,new ResultCallback() {
                        @Override
                        public void onResult(int code, Object result) {
                            // Every answer, success or not, is passed to ErrorToastRunnable on the
                            // main thread.
                            MainHandler.post2(new ErrorToastRunnable(code,result,context));
                            if (code == 1 && result instanceof HashMap) {
                                HashMap<String,Object> hashMap = (HashMap) result;
                                // Only an explicit true for targetId sends the card; a missing key
                                // or false skips the message but still dismisses below.
                                if(hashMap.containsKey(targetId) && Boolean.TRUE.equals(hashMap.get(targetId))){
                                    //免费视频邀请成功后，给对方发送私信卡片
                                    UserInfo sender=new UserInfo();
                                    sender.userId=targetId;
                                    sender.account=targetName;
                                    sender.vipLevel=50008;
                                    sender.avatarUrl=targetIcon;
                                    MessageJsonCodec.CardInfo card=new MessageJsonCodec.CardInfo();
                                    card.name=profileInfo.name;
                                    card.url=profileInfo.url;
                                    card.tags=profileInfo.tags;
                                    // blurMode is 2 when blurred and 1 otherwise.
                                    card.blurMode=blurEnabled?2:1;
                                    LetterRecord record=new LetterRecord();
                                    LetterMsg msg=MessageUtils.buildLetterMsg(73, sender);
                                    msg.extra=MessageJsonCodec.encodeCardInfo(card);
                                    msg.summary=profileInfo.name;
                                    record.letterMsg=msg;
                                    // The record is posted on EventBus for whatever sends chat
                                    // messages; this dialog does not send it.
                                    EventBus.getDefault().post(record);
                                }
                                // Dismissal goes through mainHandler because the callback may run
                                // off the UI thread.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        CallInfoDialog.this.dismiss();
                                    }
                                });
                            }
                        }
                    });
                    HttpManager.getInstance().execute(freeRequestRequest);
                    // A second report carries targetId in a JSON body, with a value chosen by the
                    // blur flag; a JSON failure only prints the stack.
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(ChatUtils.decoderC.decode(new byte[]{},new byte[]{35, 72}), targetId);
                        ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{},new byte[]{}),blurEnabled?ChatUtils.decoderC.decode(new byte[]{},new byte[]{}):ChatUtils.decoderC.decode(new byte[]{},new byte[]{}),2,jsonObject.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

        } else if (v == blurButton) {
            // Flips the flag, then updates the icon, all three slots and the saved preference so
            // the next initViews starts from the same state.
            this.blurEnabled = !this.blurEnabled;
            this.blurButton.setImageResource(this.blurEnabled?R.drawable.btt:R.drawable.bts);
            imageSlot1.setBlur(this.blurEnabled);
            imageSlot2.setBlur(this.blurEnabled);
            imageSlot3.setBlur(this.blurEnabled);
            AccountManager2.getInstance();
            PreferenceUtils.putBoolean(AccountManager2.KEY_BLUR, blurEnabled);
            ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{},new byte[]{}), this.blurEnabled?ChatUtils.decoderC.decode(new byte[]{},new byte[]{}):ChatUtils.decoderC.decode(new byte[]{},new byte[]{}),2,"");
        }
        // Runs after every branch so the analytics hook sees each click, including ones that
        // dismissed the dialog.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCancel() {
    }

    /**
     * Resets the picker before each use so an earlier output URI is not reused. It asks for a 3:4
     * crop saved at 360x480, matching the same ratio.
     */
    public final void openImagePicker() {
        this.cropConfig.resetOutputUri();
        this.cropConfig.showPreview = true;
        // When this flag is true, onImagePicked ignores the result, so photos are added only while
        // it is false.
        this.cropConfig.circleCrop=ImageCompressor.isCoverCompressEnabled();
        this.cropConfig.aspectX=3;
        this.cropConfig.aspectY=4;
        this.cropConfig.showTip=false;
        this.cropConfig.outputWidth = 360;
        this.cropConfig.outputHeight = 480;
        Intent intent;
        // A null intent means no gallery intent could be built, which gets the same toast as a
        // failed launch.
        intent = CropHelper.buildGalleryIntent(this.cropConfig);
        if (intent != null) {
            try {
                ((Activity) this.context).startActivityForResult(intent, 129);
            } catch (Exception e) {
                // A failed launch is written to the file log with the exception text before the
                // toast.
                e.printStackTrace();
                byte[] tagData = {};
                byte[] tagMask = {31, 32};
                int i = 0;
                int j = 0;
                while (i < 8) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tagData[i] ^= tagMask[j];
                    i++;
                    j++;
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                StringBuilder builder = new StringBuilder();
                byte[] messageData = {};
                byte[] messageMask = {98, 80};
                int k = 0;
                int m = 0;
                while (k < 43) {
                    if (m >= 2) {
                        m = 0;
                    }
                    messageData[k] ^= messageMask[m];
                    k++;
                    m++;
                }
                FileLogger.logEvent(tag, builder.append(new String(messageData, StandardCharsets.UTF_8)).append(e.toString()).toString());
                CropHelper.showToast();
            }
        } else {
            CropHelper.showToast();
        }
    }

    /**
     * Only runs when the host activity passes on its own results. Crop results are handled only on
     * RESULT_OK; request code 2 with media permissions now granted opens the picker, which covers
     * a return from a permission screen.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        if (resultCode == Activity.RESULT_OK && CropHelper.isCropRequest(requestCode)) {
            CropHelper.onActivityResult(requestCode, resultCode, intent,  this, CropFrom.CropFromUpLivePrepare.getCropFrom());
        }
        if (requestCode == 2 && !PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            openImagePicker();
        }
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        try {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CropHelper.sendSourceImage(this, CropFrom.CropFromUpLivePrepare.getCropFrom());
        }
    }

    @Override
    public Activity getActivity2() {
        return (Activity)context;
    }


    /**
     * Request code 2 is the one ImageSlotListener uses. If any media permission is still denied, a
     * permission dialog is shown under code 291 instead of the picker.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            if (!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
                openImagePicker();
            } else {
                PermissionHelper.showPermissionDialog((Activity) context, permissions, false, 291, null);
            }
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onFilePicked(Uri fileUri) {
    }

    /**
     * The picked image fills the first empty slot in order 1, 2, 3; with all three filled it is
     * dropped and nothing is uploaded.
     */
    @Override
    public void onImagePicked(Uri uri) {
        if (!cropConfig.circleCrop) {
            final Bitmap bitmap = LMBitmapHelper.decodeUri(uri);
            if (bitmap != null && !bitmap.isRecycled()) {
                // the cropped image goes into the first slot that has none yet
                ImageUploadView slot = null;
                if (imageSlot1 != null && !imageSlot1.hasImage) {
                    imageSlot1.showBitmap(bitmap);
                    slot = imageSlot1;
                } else if (imageSlot2 != null && !imageSlot2.hasImage) {
                    imageSlot2.showBitmap(bitmap);
                    slot = imageSlot2;
                } else if (imageSlot3 != null && !imageSlot3.hasImage) {
                    imageSlot3.showBitmap(bitmap);
                    slot = imageSlot3;
                }
                if (slot == null) {
                    return;
                }
                final ImageUploadView target = slot;
                // Saving and uploading run off the UI thread; each answer is posted back before
                // views or profileInfo change.
                HandlerThreads.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap image = bitmap;
                        byte[] nameData = {};
                        XorCodec codec = ChatUtils.decoderC;
                        String fileName = codec.decode(nameData, new byte[]{});
                        StringBuilder builder = new StringBuilder();
                        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder);
                        // The bitmap is written to a file first because the upload takes a file
                        // URI and path, and a failed save ends the flow with no upload started.
                        File file = LMBitmapHelper.saveBitmap(image, fileName,
                                TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, builder));
                        if (file != null && file.exists()) {
                            final Uri fileUri = Uri.fromFile(file);
                            // Marks the slot as uploading; each end of the chain below clears it
                            // again.
                            target.setUploadImg(true);
                            ThumbnailHelper.submitUpload(new ResultCallback() {
                                @Override
                                public void onResult(int code, Object result) {
                                    // Both key and secret must be present, or the upload is
                                    // skipped and the slot flag cleared.
                                    if (code == 1 && result instanceof ResponseParser.AuthInfo) {
                                        ResponseParser.AuthInfo token = (ResponseParser.AuthInfo) result;
                                        if (TextUtils.isEmpty(token.key) || TextUtils.isEmpty(token.secret)) {
                                            target.setUploadImg(false);
                                            return;
                                        }
                                        ThumbnailHelper.upload(fileUri, fileUri.getPath(), token.key, token.secret, new ThumbnailHelper.UploadListener() {
                                            @Override
                                            public void onUploadFailed(int errorCode, Uri uploadUri, String message) {
                                                MainHandler.post2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        target.setUploadImg(false);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onUploadSuccess(Uri uploadUri, String message, final String uploadedUrl) {
                                                MainHandler.post2(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        AuthRequest request = new AuthRequest(uploadedUrl, null, null, new ResultCallback() {
                                                            @Override
                                                            public void onResult(final int resultCode, final Object resultData) {
                                                                mainHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        target.setUploadImg(false);
                                                                        if (resultCode == 1 && resultData instanceof String) {
                                                                            String imageUrl = (String) resultData;
                                                                            // Appends to a copy one longer than the old array,
                                                                            // e.g. two tags become three with the new URL at
                                                                            // index 2; a null array becomes a single entry.
                                                                            RoomMeta info = profileInfo;
                                                                            if (info != null) {
                                                                                String[] tags = info.tags;
                                                                                int count = tags == null ? 0 : tags.length;
                                                                                String[] newTags = new String[count + 1];
                                                                                if (tags != null) {
                                                                                    System.arraycopy(tags, 0, newTags, 0, count);
                                                                                }
                                                                                newTags[count] = imageUrl;
                                                                                profileInfo.tags = newTags;
                                                                            }
                                                                            target.setUrlImg(imageUrl);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                        HttpManager.getInstance().execute(request);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onUploadProgress(Uri uploadUri, int progress) {
                                            }
                                        });
                                    } else {
                                        MainHandler.post2(new Runnable() {
                                            @Override
                                            public void run() {
                                                target.setUploadImg(false);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the slots from profileInfo.tags: an empty array clears all three, more than three
     * shows only the first three, and null tags leave the slots as they are.
     */
    public final void refreshImages() {
        if (profileInfo == null) return;
        String[] tags = profileInfo.tags;
        if (tags != null) {
            int count = tags.length;
            if (count == 1) {
                imageSlot1.setImage(tags[0]);
                imageSlot2.setImage("");
                imageSlot3.setImage("");
            } else if (count == 2) {
                imageSlot1.setImage(tags[0]);
                imageSlot2.setImage(tags[1]);
                imageSlot3.setImage("");
            } else if (count >= 3) {
                imageSlot1.setImage(tags[0]);
                imageSlot2.setImage(tags[1]);
                imageSlot3.setImage(tags[2]);
            } else {
                imageSlot1.setImage("");
                imageSlot2.setImage("");
                imageSlot3.setImage("");
            }
        }
    }

    /**
     * Acts as a toggle: if a popup is open, the click only closes it, even when the other row was
     * tapped, and a second click is needed to open the new one.
     */
    public final void showPopup(int type) {
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
            return;
        }
        popupDialog = new FeedbackDialog2(context, type, profileInfo);
        // The callback gets this dialog and the popup type so it knows which row was edited.
        popupDialog.choiceCallback = new CallInfoDialog$EditCallback(this, type);
        // Both listeners clear the field so the next click opens a fresh popup instead of closing
        // a stale one.
        popupDialog.cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                popupDialog = null;
            }
        };
        popupDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popupDialog = null;
            }
        };
        popupDialog.show();
    }

}
