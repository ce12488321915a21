/*
 * Lets the user edit a group's name and description and submit them together with a chosen badge.
 * onCreate finds the views and attaches a length watcher to each input (20 characters for the
 * name, 100 for the description) that drives the save button. It reads the title and name from the
 * launching intent and, when a user id exists, sends a user info request with a BadgeCallback. A
 * save click validates the inputs and then shows a confirmation dialog; submitGroup sends the
 * request that disables the UI, and showResult re-enables it and turns a numeric code into a toast
 * or notice. finish always returns a result intent to the caller.
 */
package app.chat8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.adapter.GroupBadgeAdapter;
import com.beldetia.search.decoration.HorizontalItemOffsetDecoration;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.ui.LoginHeaderView;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.live.room.BaseActivity;

import app.ui8.WebViewActivity;

import app.request13.CodeLookupRequest;
import app.request13.UserInfoRequest;

import data.model2.RankList;

import app.crypto.XorCodec;

import app.codec.CodecProvider;

import app.text.TextBuilder;

import app.crash.ViewUtils;

import app.async.MainHandler;

import app.res.ResourceProvider;

import app.core3.AppManager;

import app.session.UserManager;

import app.dialog22.TwoButtonDialog;

import app.share4.ShareConstants;

import app.live.chat.RechargeActivity;

import app.group.GroupJoinCallback;
import app.group.GroupEditConfirmCallback;
import app.group.GroupBadgeAdapterListener;

import app.util3.ToastUtils;

public class GroupEditActivity extends BaseActivity implements View.OnClickListener {
    /** The badge price: the group's base value plus the chosen badge's, as shown. */
    public String baseValue = "0";
    public int totalValue;
    public String totalValueStr;
    /** The group name the join flow keeps until it is confirmed. */
    public String draftName;
    public Button saveButton;//保存 按钮
    public TextView nameCountView;//群名称字数统计
    public TextView descCountView;//群简介字数统计
    public EditText nameInput;//群名称
    public EditText descInput;//群简介
    public LoginHeaderView noticeBar;//提示信息条
    public String groupName;
    public GroupBadgeAdapter badgeAdapter;
    public RecyclerView badgeList;
    public String userId;//当前用户id
    public String defaultText;
    public String title;
    /**
     * Intent extra keys shared by launchForResult and onCreate, so both sides use the same
     * constants; they are assigned in the static block before any instance exists.
     */
    public static final String KEY_TITLE;
    public static final String KEY_INDEX;
    public static final String KEY_NAME;
    public static final String KEY_DESCRIPTION;
    public String groupId;
    public ProgressBar progressBar;//loading 组件
    public ShapeImageView groupAvatar;//群图像
    public ShapeImageView backButton;//返回按钮
    public BitmapGuardImageView helpButton;//帮助按钮
    public TextView titleView;
    public GroupDetailBo groupDetail;//群详情
    public RankList.RankItem selectedBadge;
    public ShapeImageView badgeImage;
    public TextView totalValueText;
    public String resultText;
    public int requestCount;

    /**
     * Both watchers write to the one shared save button, so the field edited last decides whether
     * it is enabled. For example, a 21-character name disables save, but a later edit leaving the
     * description at 10 characters enables it again.
     */
    public class LengthLimitWatcher implements TextWatcher {
        public int maxLength;
        public TextView countView;

        public LengthLimitWatcher(int maxLen, TextView tv) {
            // A negative limit is clamped to 0, so any non-empty text then disables save.
            if (maxLen >= 0) {
                this.maxLength = maxLen;
            } else {
                this.maxLength = 0;
            }
            this.countView = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the text is over the limit the counter is left as it was. Typing a 21st
            // character into the name keeps the counter at "20" and only disables save.
            if (this.countView == null || this.maxLength < s.length()) {
                GroupEditActivity.this.saveButton.setEnabled(false);
                return;
            }
            // Appending "" turns the length into text, because setText with a bare int would be
            // read as a string resource id.
            this.countView.setText(s.length() + "");
            GroupEditActivity.this.saveButton.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    static {
        // Decodes the four key constants through the shared default codec when the class loads, so
        // they are set before launchForResult or onCreate read them.
        byte[] data = {};
        XorCodec codec = CodecProvider.defaultCodec;
        codec.decode(data, new byte[]{});
        KEY_TITLE = codec.decode(new byte[]{}, new byte[]{});
        KEY_INDEX = codec.decode(new byte[]{}, new byte[]{});
        KEY_NAME = codec.decode(new byte[]{}, new byte[]{});
        KEY_DESCRIPTION = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Builds defaultText by XOR-ing each byte with the key byte at the same position, wrapping the
     * key index back to 0 so a short key repeats. groupDetail starts as an empty object, so finish
     * includes it unless something sets it to null.
     */
    public GroupEditActivity() {
        byte[] data = {111};
        byte[] key = {95, 34};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        // onClick prefers defaultText over title when it is non-empty.
        this.defaultText = new String(data, StandardCharsets.UTF_8);
        this.groupDetail = new GroupDetailBo();
        this.requestCount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.er);
        this.progressBar = (ProgressBar) findViewById(R.id.hgk);
        this.groupAvatar = (ShapeImageView) findViewById(R.id.dpe);
        this.backButton = (ShapeImageView) findViewById(R.id.dpc);
        this.helpButton = (BitmapGuardImageView) findViewById(R.id.dsp);
        this.backButton.setOnClickListener(this);
        this.helpButton.setOnClickListener(this);
        this.titleView = (TextView) findViewById(R.id.liq);
        this.nameCountView = (TextView) findViewById(R.id.lmf);
        this.nameInput = (EditText) findViewById(R.id.bpy);
        // The name is limited to 20 characters and the description to 100; these limits only
        // toggle the save button and do not cut the text.
        this.nameInput.addTextChangedListener(new LengthLimitWatcher(20, this.nameCountView));
        this.descCountView = (TextView) findViewById(R.id.ljc);
        this.descInput = (EditText) findViewById(R.id.bpl);
        this.descInput.addTextChangedListener(new LengthLimitWatcher(100, this.descCountView));
        this.saveButton = (Button) findViewById(R.id.aee);
        this.saveButton.setOnClickListener(this);
        this.badgeImage = (ShapeImageView) findViewById(R.id.group_edit_badge);
        this.totalValueText = (TextView) findViewById(R.id.group_edit_total);
        this.badgeList = (RecyclerView) findViewById(R.id.iok);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so badges scroll sideways with the
        // horizontal offset decoration between items.
        linearLayoutManager.setOrientation(0);
        this.badgeList.setLayoutManager(linearLayoutManager);
        this.badgeList.addItemDecoration(new HorizontalItemOffsetDecoration());
        this.badgeAdapter = new GroupBadgeAdapter(this);
        this.badgeAdapter.listener = new GroupBadgeAdapterListener(this);
        this.badgeList.setAdapter(this.badgeAdapter);
        this.noticeBar = (LoginHeaderView) findViewById(R.id.mbt);
        Intent intent = getIntent();
        this.title = intent.getStringExtra(KEY_TITLE);
        this.groupName = intent.getStringExtra(KEY_NAME);
        String descriptionExtra = (String) (Object) intent.getParcelableExtra(KEY_DESCRIPTION);
        this.userId = UserManager.instance.getUid();
        String str = this.groupName;
        // The name field is prefilled only when the intent carried a name; a null extra leaves the
        // input untouched.
        if (str != null) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(str)) {
                // 替换群名中的占位文字
                String placeholder = ResourceProvider.getInstance().getString(R.string.dgt);
                // String.replace swaps every occurrence of the placeholder text, not just the
                // first.
                if (str.contains(placeholder)) {
                    str = str.replace(placeholder, ResourceProvider.getInstance().getString(R.string.cv));
                }
            }
            this.nameInput.setText(builder.append(str).toString());
        }
        byte[] data = {};
        byte[] key = {50, 43};
        int index = 0;
        int keyIndex = 0;
        while (index < 5) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-47, -38};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 16) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        new String(data2, StandardCharsets.UTF_8);
        this.titleView.setText(this.title);
        String uid = this.userId;
        // The user info request is sent only for a non-empty user id, and its reply goes to a
        // BadgeCallback bound to this activity.
        if (!TextUtils.isEmpty(uid)) {
            BadgeCallback callback = new BadgeCallback(this);
            UserInfoRequest request = new UserInfoRequest(uid, callback);
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Does nothing when the user id is empty or no badge is given: the button stays enabled and no
     * progress is shown. Otherwise it disables save and shows progress, which showResult is the
     * method here that reverses. It then sends the badge priority as a string with the name and
     * description, and a GroupJoinCallback that keeps the same values.
     */
    public static void submitGroup(GroupEditActivity activity, String userId, RankList.RankItem badge, String name, String description) {
        Objects.requireNonNull(activity);
        if (!TextUtils.isEmpty(userId) && badge != null) {
            activity.saveButton.setEnabled(false);
            activity.progressBar.setVisibility(View.VISIBLE);
            CodeLookupRequest request = new CodeLookupRequest(userId, TextBuilder.appendToString(new StringBuilder(), badge.priority, ""), name, description, new GroupJoinCallback(activity, name, description, badge));
            HttpManager.getInstance().send(request);
        }
    }

    /**
     * Puts the title, index and name extras but no description, so onCreate reads the description
     * extra as absent when launched this way. The caller gets the result through its own result
     * handler under requestCode.
     */
    public static void launchForResult(Activity activity, String name, String title, int index, int requestCode) {
        Intent intent = ViewUtils.createIntent(activity, GroupEditActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_INDEX, index);
        intent.putExtra(KEY_NAME, name);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Posts the work through MainHandler so it can be called from callbacks off the main thread.
     * Every code, including the validation codes from onClick, first re-enables save and hides
     * progress.
     */
    public final void showResult(final int code) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                String message;
                GroupEditActivity.this.saveButton.setEnabled(true);
                GroupEditActivity.this.progressBar.setVisibility(View.GONE);
                switch (code) {
                    case 1:
                        // Code 1 shows a toast formatted with the current user's nickname.
                        message = ResourceProvider.getInstance().getFormattedString(R.string.bqa, UserManager.instance.getCurrentUser().nickname);
                        ToastUtils.showToastText(AppManager.getAppContext(), message, 0);
                        return;
                    // The empty-name and empty-description codes share one notice.
                    case 201812101:
                    case 201812102:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.kgf);
                        return;
                    case 35215:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.kge);
                        return;
                    // Besides the notice, this code opens the recharge screen and then finishes.
                    // Because finish is overridden, the caller still receives the result intent.
                    case 35221:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.khd);
                        byte[] data = {};
                        byte[] key = {67, -7};
                        int length = data.length;
                        int keyLength = key.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        RechargeActivity.start(GroupEditActivity.this, -1, 11, 206, new String(data, StandardCharsets.UTF_8));
                        GroupEditActivity.this.finish();
                        return;
                    case 35232:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.kgc);
                        return;
                    case 51000:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.khe);
                        return;
                    case 52000:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.khr);
                        return;
                    // Any code not listed shows the generic notice.
                    default:
                        GroupEditActivity.this.noticeBar.showMessage(R.string.kgd);
                        return;
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dpc) {
            finish();
        } else if (viewId == R.id.dsp) {
            WebViewActivity.startWithFlag(this, ShareConstants.uploadUrl, true);
        } else if (viewId == R.id.aee) {
            // Checks run in order: empty name, empty description, sensitive name, sensitive
            // description; the first failure stops the click. Each early return records the click
            // itself, because it skips the tracking call at the end.
            if (TextUtils.isEmpty(this.nameInput.getText().toString())) { //群名为空
                showResult(201812101);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (TextUtils.isEmpty(this.descInput.getText().toString())) { //群简介为空
                showResult(201812102);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (WordChecker.getInstance().containsSensitiveWord(this.nameInput.getText().toString())) { //文字过滤
                ToastUtils.showToast(AppManager.application, R.string.boy, Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else if (WordChecker.getInstance().containsSensitiveWord(this.descInput.getText().toString())) { //文字过滤
                ToastUtils.showToast(AppManager.application, R.string.boy, Toast.LENGTH_SHORT);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            } else {
                // The confirmation text fills the template with defaultText when it is non-empty,
                // otherwise with the title, and is handed to the dialog's
                // GroupEditConfirmCallback.
                String message = String.format(ResourceProvider.getInstance().getString(R.string.kfr), TextUtils.isEmpty(this.defaultText) ? this.title : this.defaultText);
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.listener = new GroupEditConfirmCallback(this, message);
                dialog.show();
                // The dialog title is replaced only after show() and only when the dialog exposes
                // a title view and the string is non-empty.
                String tip = ResourceProvider.getInstance().getString(R.string.dya);
                if (dialog.titleView != null && !TextUtils.isEmpty(tip)) {
                    dialog.titleView.setText(tip);
                }
            }
        }
        // Reached by the back, help and confirm paths, which have no early return.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void finish() {
        hideKeyboard();
        Intent intent = new Intent();
        if (this.groupDetail != null) {
            byte[] data = {};
            byte[] key = {111, -51};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            intent.putExtra(new String(data, StandardCharsets.UTF_8), this.groupDetail);
        }
        // The badge label is added only once a badge has been chosen.
        if (this.selectedBadge != null) {
            byte[] data = {};
            byte[] key = {-113, 127};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            intent.putExtra(new String(data, StandardCharsets.UTF_8), this.selectedBadge.label);
        }
        // The result text is added only when it is non-empty.
        if (!TextUtils.isEmpty(this.resultText)) {
            byte[] data = {};
            byte[] key = {-3, -23};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            intent.putExtra(new String(data, StandardCharsets.UTF_8), this.resultText);
        }
        // -1 is Activity.RESULT_OK; it must be set before super.finish() for the caller to receive
        // it.
        setResult(-1, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
