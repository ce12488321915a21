/*
 * Edits a group's avatar, name and intro, then submits the changes. onCreate reads the group id
 * extra, disables the save button and requests the group detail; handler case 2 fills the form and
 * attaches LengthWatchers. Edits set the changed flags that updateSaveButton uses to enable
 * saving, and they append short field codes into changedFields. The avatar path runs through the
 * picker dialog, a crop or picked image, an upload via ImageUploader, and onProgress, which posts
 * message 1 that records the new URL's field code. Saving validates, trims and checks banned
 * words, writes the values into group and sends GroupSubmitRequest, whose result arrives as
 * message 3.
 */
package app.chat8;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.group.ForwardWhat2Callback;
import app.group.ForwardWhat3Callback;
import app.group.NoOpCallback;

import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;
import app.request13.GroupDetailRequest3;
import app.request13.GroupSubmitRequest;

import org.hybridsquad.android.library.CropFrom;

import zalbero.ReservedPlaceholderB;

import app.ui.listeners2.PopupHelper;
import app.share3.ErrorReporter;
import app.ui.listeners2.ToastHelper;

import app.dialog20.DialogHelper;

import app.crop2.ShareCallback;
import app.crop2.CropHelper;
import app.crop2.ImagePicker;

import app.download4.ImageUploader;

import app.crash.ViewUtils;
import app.params.ViewHelper;
import app.core3.AppManager;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.text.TextBuilder;
import app.ads.query.ChatMessageManager;

public class GroupEditActivity2 extends BaseActivity implements View.OnClickListener, ShareCallback, ImageUploader.UploadListener {
    /**
     * Set to 0 in the static initializer.
     */
    public static final int DEFAULT_VALUE;

    public BitmapGuardImageView backButton;
    public RemoteImageView avatarView;
    public LMTextView saveButton;
    public EditText nameInput;
    public GroupDetailBo group;
    public EditText introInput;
    public Activity activity;

    /**
     * The three flags only ever turn true; any one of them, with group loaded, enables saving.
     */
    public boolean avatarChanged = false;
    public boolean nameChanged = false;
    public boolean introChanged = false;
    public String groupIdArg;
    public ImageUploader permissionHelper = null;
    public ImagePicker imagePicker;
    /**
     * Run-time decoded field codes accumulated by appendChangedField and sent with the submit
     * request.
     */
    public String changedFields = "";
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every case first hides the loading indicator shown before its request or upload
            // started.
            switch (msg.what) {
                // Avatar upload result posted by onProgress. arg1 1 means success and records the
                // avatar's field code; anything else shows a tip dialog with a fixed title and a
                // message decoded at run time.
                case 1:
                    GroupEditActivity2.this.dismissLoading();
                    if (msg.arg1 == 1) {
                        // Single-byte code XOR-decoded with the first key byte.
                        byte[] fieldBytes = {125};
                        byte[] fieldKey = {79, 112};
                        int fieldHash = 0;
                        for (int j = 0; j < 1; j++) {
                            if (fieldHash >= 2) {
                                fieldHash = 0;
                            }
                            fieldBytes[j] = (byte) (fieldBytes[j] ^ fieldKey[fieldHash]);
                            fieldHash++;
                        }
                        GroupEditActivity2.appendChangedField(GroupEditActivity2.this, new String(fieldBytes, StandardCharsets.UTF_8));
                        return;
                    }
                    String title = String.valueOf(327684);
                    byte[] bArr = {94, 126, 92, 120, 90, 115, 29, 127, 80, 119, 90, 115, 29, 112, 92, 127, 81, 115, 89, 56};
                    byte[] decodeValue = {61, 22};
                    int hash = 0;
                    for (int i = 0; i < 20; i++) {
                        if (hash >= 2) {
                            hash = 0;
                        }
                        bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
                        hash++;
                    }
                    SpannableStringBuilder ssb = PopupHelper.buildMessage(title, new String(bArr, StandardCharsets.UTF_8));
                    GroupEditActivity2.this.showTipDialog(ssb);
                    return;
                // Group detail result. On success the group is stored and the avatar is shown with
                // a placeholder. The avatar view is sized to a square of the full screen width,
                // and the name and intro are filled in.
                case 2:
                    GroupEditActivity2.this.dismissLoading();
                    if (msg.arg1 == 1) {
                        GroupEditActivity2.this.group = (GroupDetailBo) msg.obj;
                        if (GroupEditActivity2.this.group != null) {
                            if (!TextUtils.isEmpty(GroupEditActivity2.this.group.getGroupInfo().avatarUrl)) {
                                GroupEditActivity2.this.avatarView.loadImage(GroupEditActivity2.this.group.getGroupInfo().avatarUrl, R.drawable.cmg);
                            }
                            ViewGroup.LayoutParams params = GroupEditActivity2.this.avatarView.getLayoutParams();
                            params.width = ScreenUtils.getRealWidth();
                            params.height = params.width;
                            GroupEditActivity2.this.avatarView.setLayoutParams(params);
                            GroupEditActivity2.this.introInput.setText(GroupEditActivity2.this.group.intro);
                            GroupEditActivity2.this.nameInput.setText(GroupEditActivity2.this.group.getGroupInfo().name);
                            // Places the cursor after the loaded name so typing appends.
                            GroupEditActivity2.this.nameInput.setSelection(GroupEditActivity2.this.nameInput.getText().length());
                            // The watchers are attached after setText, so filling the loaded
                            // values is not counted as an edit. Name is kind 1 with a limit of 20
                            // characters; intro is kind 2 with a limit of 100.
                            GroupEditActivity2.this.nameInput.addTextChangedListener(GroupEditActivity2.this.new LengthWatcher(20, GroupEditActivity2.this.group.getGroupInfo().name, 1));
                            GroupEditActivity2.this.introInput.addTextChangedListener(GroupEditActivity2.this.new LengthWatcher(100, GroupEditActivity2.this.group.intro, 2));
                            return;
                        }
                        // With a null group the form stays empty, and the save button and avatar
                        // picker stay inactive because both require group.
                        return;
                    }
                    // Failure toast text decoded at run time.
                    byte[] bArr2 = {71, -98};
                    byte[] decodeValue2 = {4, -60};
                    int hash2 = 0;
                    for (int i2 = 0; i2 < 2; i2++) {
                        if (hash2 >= 2) {
                            hash2 = 0;
                        }
                        bArr2[i2] = (byte) (bArr2[i2] ^ decodeValue2[hash2]);
                        hash2++;
                    }
                    ToastHelper.showTip(new String(bArr2, StandardCharsets.UTF_8));
                    return;
                // Submit result. On success the updated group is returned under a decoded extra
                // name with result code -1 (RESULT_OK), a ReservedPlaceholderB is posted, and the
                // screen closes.
                case 3:
                    GroupEditActivity2.this.dismissLoading();
                    if (msg.arg1 == 1) {
                        GroupEditActivity2.this.showToast(R.string.dfn);
                        Intent intent = new Intent();
                        byte[] bArr3 = {61, 70, 53, 65, 42};
                        byte[] decodeValue3 = {90, 52};
                        int hash3 = 0;
                        for (int i3 = 0; i3 < 5; i3++) {
                            if (hash3 >= 2) {
                                hash3 = 0;
                            }
                            bArr3[i3] = (byte) (bArr3[i3] ^ decodeValue3[hash3]);
                            hash3++;
                        }
                        intent.putExtra(new String(bArr3, StandardCharsets.UTF_8), GroupEditActivity2.this.group);
                        GroupEditActivity2.this.setResult(-1, intent);
                        le0.c_2.c().j(new ReservedPlaceholderB());
                        GroupEditActivity2.this.finish();
                        return;
                    } else if (msg.obj == null || !(msg.obj instanceof Integer)) {
                        GroupEditActivity2.this.showToast(R.string.fxv);
                        return;
                    } else {
                        switch (((Integer) msg.obj).intValue()) {
                            case 411:
                                GroupEditActivity2.this.showToast(R.string.gfj);
                                return;
                            case 432:
                                GroupEditActivity2.this.showToast(R.string.dgh);
                                return;
                            default:
                                GroupEditActivity2.this.showToast(R.string.fxv);
                                return;
                        }
                    }
                default:
                    return;
            }
        }
    };

    static {
        DEFAULT_VALUE = 0;
        // Decoded value is not used
        byte[] bArr = {23, 118};
        byte[] decodeValue = {84, 44};
        int hash = 0;
        for (int i = 0; i < 2; i++) {
            if (hash >= 2) {
                hash = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
            hash++;
        }
        new String(bArr, StandardCharsets.UTF_8);
    }

    /**
     * Builds the uploader with this activity as its listener and the picker with the application
     * context. The save button starts disabled, and loading shows until message 2 arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ek);
        Intent data = getIntent();
        byte[] bArr = {36, -19, 39};
        byte[] decodeValue = {67, -124};
        int hash = 0;
        for (int i = 0; i < 3; i++) {
            if (hash >= 2) {
                hash = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
            hash++;
        }
        this.groupIdArg = data.getStringExtra(new String(bArr, StandardCharsets.UTF_8));
        this.activity = this;
        this.permissionHelper = new ImageUploader(this.activity, this);
        this.imagePicker = new ImagePicker(AppManager.application);
        this.backButton = (BitmapGuardImageView) findViewById(R.id.drq);
        this.avatarView = (RemoteImageView) findViewById(R.id.bpo);
        LinearLayout avatarLayout = (LinearLayout) findViewById(R.id.czd);
        this.saveButton = (LMTextView) findViewById(R.id.czg);
        this.nameInput = (EditText) findViewById(R.id.bpp);
        this.introInput = (EditText) findViewById(R.id.bpn);
        this.saveButton.setClickable(false);
        this.saveButton.setEnabled(false);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        showLoading();
        HttpManager.getInstance().send(new GroupDetailRequest3(this.groupIdArg, new ForwardWhat2Callback(this)));
    }

    /** Records a changed field code in the comma-less joined list sent with the update. */
    public static void appendChangedField(GroupEditActivity2 inst, String fieldName) {
        // Adds a code only when changedFields does not already contain it. The first code is
        // stored as is, and later ones are preceded by a decoded separator. For example, X then Y
        // then X gives X, separator, Y.
        if (!inst.changedFields.contains(fieldName)) {
            if (inst.changedFields.length() == 0) {
                inst.changedFields = TextBuilder.appendStrings(new StringBuilder(), inst.changedFields, fieldName);
                return;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(inst.changedFields);
            byte[] bArr = {-65};
            byte[] decodeValue = {-109, 97};
            int hash = 0;
            for (int i = 0; i < 1; i++) {
                if (hash >= 2) {
                    hash = 0;
                }
                bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
                hash++;
            }
            inst.changedFields = TextBuilder.appendStrings(sb, new String(bArr, StandardCharsets.UTF_8), fieldName);
        }
    }

    /**
     * Opens this screen for a result, putting the group id under the same decoded extra name that
     * onCreate reads; the caller sees the result under requestCode.
     */
    public static void launch(Activity from, String id, int requestCode) {
        Intent intent = ViewUtils.createIntent(from, GroupEditActivity2.class);
        byte[] bArr = {100, 112, 103};
        byte[] decodeValue = {3, 25};
        int hash = 0;
        for (int i = 0; i < 3; i++) {
            if (hash >= 2) {
                hash = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
            hash++;
        }
        intent.putExtra(new String(bArr, StandardCharsets.UTF_8), id);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows an error message as a popup for five seconds; a tap on it shares the error report.
     */
    public void showTipDialog(final SpannableStringBuilder message) {
        if (isFinishing()) {
            return;
        }
        PopupHelper.getInstance().showPopup(this, message, 5000L, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ErrorReporter.shareReportOnMainThread(GroupEditActivity2.this, 1, message.toString());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Shows a decoded prefix followed by msg as a toast.
     */
    @Override
    public void showMessage(String msg) {
        Application app = AppManager.application;
        StringBuilder sb = new StringBuilder();
        byte[] bArr = {61, -4, 17, -2, 94, -24, 31, -25, 18, -21, 26, -76, 94};
        byte[] decodeValue = {126, -114};
        int hash = 0;
        for (int i = 0; i < 13; i++) {
            if (hash >= 2) {
                hash = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
            hash++;
        }
        ToastUtils.showToastText(app, sb.append(new String(bArr, StandardCharsets.UTF_8)).append(msg).toString(), 1);
    }

    /**
     * Only ever enables the button; nothing in this class disables it again once a change is
     * recorded.
     */
    public final void updateSaveButton() {
        if ((this.avatarChanged || this.introChanged || this.nameChanged) && this.group != null) {
            this.saveButton.setClickable(true);
            this.saveButton.setEnabled(true);
            ViewHelper.setTextColorRes(R.color.xx, this.saveButton);
        }
    }

    /**
     * Skipped when the picker is set to circle crop. Otherwise the bitmap is shown at once and
     * then uploaded, and the upload reports through onProgress.
     */
    @Override
    public void onImagePicked(Uri imageUri) {
        if (!this.imagePicker.circleCrop) {
            showLoading();
            Bitmap bitmap = LMBitmapHelper.loadBitmap(imageUri);
            this.avatarView.setImageBitmap(bitmap);
            this.avatarView.invalidate();
            this.permissionHelper.uploadBitmap(bitmap);
        }
    }

    /**
     * progress 1 means success: extra is taken as the uploaded avatar URL and written into group
     * before message 1 is sent. Any other value reports failure. This relies on group being
     * non-null, which holds because the picker opens only after group loads.
     */
    @Override
    public void onProgress(int progress, Object extra) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage();
            message.what = 1;
            if (progress == 1) {
                message.arg1 = 1;
                this.group.groupInfo.avatarUrl = (String) extra;
                this.handler.sendMessage(message);
                return;
            }
            message.arg1 = 2;
            this.handler.sendMessage(message);
        }
    }

    /**
     * Same as onImagePicked but without the circle-crop check.
     */
    @Override
    public void onFilePicked(Uri fileUri) {
        showLoading();
        Bitmap bitmap = LMBitmapHelper.loadBitmap(fileUri);
        this.avatarView.setImageBitmap(bitmap);
        this.avatarView.invalidate();
        this.permissionHelper.uploadBitmap(bitmap);
    }

    /**
     * When no activity can handle the intent, hands the source image to CropHelper instead.
     */
    @Override
    public void startActivityForResult2(Intent data, int requestCode) {
        try {
            startActivityForResult(data, requestCode);
        } catch (ActivityNotFoundException e) {
            CropHelper.sendSourceImage(this, CropFrom.CropFromGroupEdit.getCropFrom());
        }
    }

    @Override
    public ImagePicker getPresenter() {
        return this.imagePicker;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    /**
     * Any crop request code marks the avatar as changed and enables saving before the crop result
     * is processed, regardless of resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (CropHelper.isCropRequest(requestCode)) {
            this.avatarChanged = true;
            updateSaveButton();
            CropHelper.onActivityResult(requestCode, resultCode, data, this, CropFrom.CropFromGroupEdit.getCropFrom());
        }
    }

    /**
     * Shows a decoded cancel message as a toast.
     */
    @Override
    public void onCancel() {
        Application app = AppManager.application;
        byte[] bArr = {46, 11, 2, 9, 77, 26, 12, 23, 14, 28, 1, 28, 9, 88};
        byte[] decodeValue = {109, 121};
        int hash = 0;
        for (int i = 0; i < 14; i++) {
            if (hash >= 2) {
                hash = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
            hash++;
        }
        ToastUtils.showToastText(app, new String(bArr, StandardCharsets.UTF_8), 1);
    }

    /**
     * Three targets: back closes the screen, czg saves, and the avatar opens the picker dialog
     * only after group is loaded.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.drq) {
            finish();
        } else if (v.getId() != R.id.czg) {
            if (v.getId() == R.id.bpo && this.group != null) {
                DialogHelper.showShareDialog(this.activity, this.imagePicker, new NoOpCallback(this), null).show();
            }
        } else {
            String textname = this.nameInput.getText().toString();
            String intro = this.introInput.getText().toString();
            if (this.nameInput.getText() == null) {
                showToast(R.string.dve);
            } else {
                if (this.introInput.getText() == null) {
                    showToast(R.string.dvd);
                }
                // Newlines become spaces before trimming, so a name like "  My\nGroup " is sent as
                // "My Group".
                String intro2 = intro.replaceAll("\n", " ");
                String textname2 = textname.replaceAll("\n", " ");
                String textname3 = textname2.trim();
                String intro3 = intro2.trim();
                // Checks run in order: empty name, banned word in the name, empty intro, banned
                // word in the intro. Only when all pass are the values written into group and
                // submitted with the accumulated changedFields.
                if (TextUtils.isEmpty(textname3)) {
                    showToast(R.string.dve);
                } else if (WordChecker.getInstance().containsBannedWord(textname3)) {
                    ToastUtils.showToast(AppManager.application, R.string.boy, 0);
                } else if (TextUtils.isEmpty(intro3)) {
                    showToast(R.string.dvd);
                } else if (WordChecker.getInstance().containsBannedWord(intro3)) {
                    ToastUtils.showToast(AppManager.application, R.string.boy, 0);
                } else {
                    showLoading();
                    this.group.groupInfo.name = textname3;
                    this.group.intro = intro3;
                    HttpManager.getInstance().send(new GroupSubmitRequest(this.group, this.changedFields, new ForwardWhat3Callback(this)));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the editor whenever the conversation level for this group id is 1, checked on
        // each resume.
        Integer level = ChatMessageManager.getInstance().getConversationLevel(this.groupIdArg);
        if (level != null && level.intValue() == 1) {
            finish();
        }
    }

    /** Limits the input length and marks the field as changed on edits. */
    public class LengthWatcher implements TextWatcher {
        /**
         * Position just past the most recent insertion, used to choose which characters to remove
         * when over the limit.
         */
        public int cursor = 0;
        public int fieldKind;
        public int maxLength;
        public String originalText;

        public LengthWatcher(int maxLength, String originalValue, int fieldKind) {
            this.fieldKind = fieldKind;
            // A negative limit is clamped to 0.
            this.maxLength = maxLength >= 0 ? maxLength : 0;
            this.originalText = originalValue;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For a 3-character paste at index 18, cursor becomes 21.
            this.cursor = start + count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The inner loop counts characters, which equals s.length(). While over the limit, one
            // character before the cursor is deleted at a time; each delete re-enters this
            // watcher. For example, with a limit of 20, pasting 3 characters at index 18 of 19
            // removes the characters at 20 and then 19, keeping the first pasted one.
            while (true) {
                int length = 0;
                int i = 0;
                int length2 = s.length();
                while (i < length2) {
                    s.charAt(i);
                    length++;
                    i++;
                }
                if (length > this.maxLength && this.cursor > 0) {
                    this.cursor--;
                    s.delete(this.cursor, this.cursor + 1);
                } else {
                    // s is an Editable, not a String, so equals is false whenever originalText is
                    // non-null, and every edit marks the field as changed.
                    if (this.originalText != null && !this.originalText.equals(s)) {
                        if (this.fieldKind == 1) {
                            GroupEditActivity2.this.nameChanged = true;
                        } else if (this.fieldKind == 2) {
                            GroupEditActivity2.this.introChanged = true;
                        }
                        GroupEditActivity2.this.updateSaveButton();
                    }
                    // A field code is appended on every edit; appendChangedField's contains test
                    // keeps each code once. Kind 1 adds the name code, and any other kind adds the
                    // intro code.
                    if (this.fieldKind == 1) {
                        byte[] bArr = {-111};
                        byte[] decodeValue = {-96, 23};
                        int hash = 0;
                        for (int j = 0; j < 1; j++) {
                            if (hash >= 2) {
                                hash = 0;
                            }
                            bArr[j] = (byte) (bArr[j] ^ decodeValue[hash]);
                            hash++;
                        }
                        GroupEditActivity2.appendChangedField(GroupEditActivity2.this, new String(bArr, StandardCharsets.UTF_8));
                        return;
                    } else {
                        byte[] bArr = {57};
                        byte[] decodeValue = {10, -124};
                        int hash = 0;
                        for (int j = 0; j < 1; j++) {
                            if (hash >= 2) {
                                hash = 0;
                            }
                            bArr[j] = (byte) (bArr[j] ^ decodeValue[hash]);
                            hash++;
                        }
                        GroupEditActivity2.appendChangedField(GroupEditActivity2.this, new String(bArr, StandardCharsets.UTF_8));
                        return;
                    }
                }
            }
        }
    }
}
