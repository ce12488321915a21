/*
 * Builds a debug settings screen that shows device and build details, restores most switches from
 * stored settings before attaching their listeners, and exposes copy, region search, user lookup
 * and local chat-message tests. Copy actions, the mode toggles, the region search, the user lookup
 * and the message tests all go through this activity's onClick, dispatched by view id, while five
 * switches go through onCheckedChanged to write their settings. The message tests build chat
 * messages on the caller's thread and post what-codes to uiHandler, which bumps one counter label
 * per test. MessageRules.muted and MessageRules.vibrating are static flags toggled here and
 * cleared again in onDestroy. OptionAdapter backs the region spinner and keeps at most one option
 * marked as checked.
 */
package app.home2;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.SwitchCompat;

import app.ads.query.MessageRules;
import app.async.AsyncExecutors;
import app.async.pool.ParamEncoder;
import app.util.BuildInfo;
import app.chat.util.ChatUtils;
import app.click.ClickDispatcher;
import app.common.CommonHelper;
import app.config9.AccountManager2;
import app.config9.ConfigManager;
import app.core3.AppManager;
import app.strings.StringConcat;
import app.crypto.XorCodec;
import app.debugpanel.AdButtonClickListener;
import app.ui.listeners2.AltToggleListener;
import app.debugpanel.BackClickListener;
import app.debugpanel.CloseClickListener;
import app.ui.listeners2.BlockingClickListener;
import app.debugpanel.CrashSwitchListener;
import app.ui.listeners2.DebugToggleListener;
import app.ui.listeners2.CopyClickListener;
import app.ui.listeners2.CrashTestClickListener;
import app.ui.listeners2.GroupEnableSwitchListener;
import app.ui.listeners2.NumberInputClickListener;
import app.ui.listeners2.ThrowingClickListener;
import app.ui.listeners2.LetterSendTask;
import app.ui.listeners2.ModeToggleListener;
import app.debugpanel.MuteSwitchListener;
import app.ui.listeners2.SwitchListener;
import app.ui.listeners2.PrivateEnableSwitchListener;
import app.ui.listeners2.SettingCheckListener2;
import app.ui.listeners2.SettingSwitchListener2;
import app.ui.listeners2.SettingToggleListener;
import app.ui.listeners2.SpinnerSaveListener;
import app.ui.listeners2.SpinnerSelectListener;
import app.ui.listeners2.SwitchPrefListener;
import app.ui.listeners2.SwitchResetListener;
import app.ui.listeners2.SwitchStateListener;
import app.ui.listeners2.ToggleCheckListener;
import app.ui.listeners2.ToggleStatListener;
import app.dialog15.DebugFlags;
import app.guard.ServiceGuard;
import app.im.bridge.IMSdkBridge;
import app.letter.service.DeviceInfo2;
import app.live.room.BaseActivity;
import app.live.ui3.UriRequest;
import app.res.ResourceProvider;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.DeviceInfoCache;
import app.stream.DeviceNetInfo;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.tracking.SessionState;
import app.util3.ToastUtils;

import com.app.immsg.msg.LetterTxtMsgContent;
import com.app.monitor.crash.SYSProperties;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.MessageKeys;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.shortvideo.presenter.BaseUploader;
import com.im.imlogic.LVIMSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DebugSettingsActivity extends BaseActivity implements android.widget.CompoundButton.OnCheckedChangeListener, android.view.View.OnClickListener {

    public static final String[] names;
    public static final String[] values;
    public static final int[] codes;

    static {
        byte[] data = {6, -105};
        XorCodec decoder = ChatUtils.decoderE;
        decoder.decode(data, new byte[]{});
        names = new String[]{};
        values = new String[]{};
        // Ten emotion codes, 11 through 20. The fake-message loops read only the first eight,
        // through codes[i % 8]. The send-test toggle reads them by index 0 to 9 together with
        // names and values.
        codes = new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    }

    /**
     * Adapter for presetSpinner. onCreate gives it the options list before attaching it, and the
     * region search also calls it to move the spinner selection.
     */
    public OptionAdapter optionAdapter;
    public Option selectedOption;
    /**
     * Region choices shown in presetSpinner. The search button compares the upper-cased input
     * against each option's value.
     */
    public List<Option> options;
    public Spinner presetSpinner;
    /**
     * Number shown by counterText. It is post-incremented each time uiHandler handles what 68.
     */
    public int counterValue = 0;
    public SwitchCompat cacheSwitch;
    public SwitchCompat flagSwitch;
    public SwitchCompat debugSwitch;

    public android.view.View debugPanel;
    public android.widget.EditText tokenInput;
    public LMTextView counterText;
    public LMTextView toggleText;
    public TextView abiText;
    /**
     * Shown in countText when uiHandler gets what 51. Nothing in this class changes it.
     */
    public int messageCount = 0;
    public LMTextView channelText;
    public EditText userIdInput;
    public SwitchCompat switchC;
    public Spinner langSpinner;
    public SwitchCompat switchA;
    public SwitchCompat switchB;
    public LMTextView infoText = null;
    public Spinner modeSpinner;
    public LMTextView deviceIdText;
    public LMTextView modeText;
    public android.widget.EditText searchInput;
    public android.widget.EditText countInput;
    public android.widget.EditText countInput2;
    /**
     * Counter for countLabel1, the group test. It is post-incremented on each what 69, so the
     * label shows 0 on the first message.
     */
    public int textCount = 0;
    /**
     * Counter for countLabel2, the private test, driven by what 70.
     */
    public int labelCount = 0;
    /**
     * Counter for countLabel3, the third message test, driven by what 71.
     */
    public int extraCount = 0;
    public LMTextView titleText;
    public LMTextView countText;

    /**
     * Holds the upper-cased search text from the last non-empty region search, whether or not it
     * matched an option.
     */
    public String lastQuery;
    /** The option last picked in the spinner. */
    public Option pendingOption;
    /** The running number of the messages the send test has sent. */
    public int emoNum;

    /**
     * Runs counter updates on the thread that created the activity. The message tests post
     * what-codes here instead of touching the labels in their loops, so each label changes once
     * per queued message after the loop returns.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message message) {
            super.handleMessage(message);
            int what = message.what;
            // What 51 is handled apart from the switch. It rewrites countText with messageCount
            // and does not change the value.
            if (what != 51) {
                switch (what) {
                    case 68: {
                        // Post-increment shows the value before the bump. The first what 68 shows
                        // "0" and leaves counterValue at 1.
                        counterText.setAppText(String.valueOf(DebugSettingsActivity.this.counterValue++));
                        break;
                    }
                    case 69: {
                        // The label fields are declared after the handler and assigned late in
                        // onCreate. The null checks skip updates that arrive before the labels are
                        // bound.
                        if (countLabel1 != null) {
                            countLabel1.setText(String.valueOf(textCount++));
                        }
                        break;
                    }
                    case 70: {
                        if (countLabel2 != null) {
                            countLabel2.setText(String.valueOf(labelCount++));
                        }
                        break;
                    }
                    case 71: {
                        if (countLabel3 != null) {
                            countLabel3.setText(String.valueOf(extraCount++));
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                countText.setAppText(String.valueOf(messageCount));
            }
        }
    };
    public android.widget.TextView countLabel1;
    public android.widget.TextView countLabel2;
    public android.widget.TextView countLabel3;

    /**
     * Sets modeText to one of two labels chosen by MessageRules.muted. onCreate calls it right
     * after binding modeText, and the ivu click calls it after every toggle, so the label follows
     * the flag.
     */
    public final void refreshModeText() {
        if (modeText != null) {
            String text;
            // XOR-decode the label for the current state
            if (MessageRules.muted) {
                byte[] data = {};
                byte[] key = {-49, 127};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                // The key index wraps back to 0 at keyLength, so byte n is XORed with key[n %
                // keyLength]. With a two-byte key, byte 3 uses key[1].
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                text = new String(data, StandardCharsets.UTF_8);
            } else {
                byte[] data = {};
                byte[] key = {-126, 38};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                text = new String(data, StandardCharsets.UTF_8);
            }
            modeText.setAppText(text);
        }

    }

    /**
     * Hides one view by id. If the id is not in this layout, findViewById returns null, and the
     * resulting exception is caught and printed instead of ending onCreate.
     */
    public final void hideViewById(@IdRes int id) {
        try {
            findViewById(id).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds count chat messages locally, one per loop pass, each through a LetterTxtMsgContent
     * whose letterMsg fills a fresh message object. isGroup picks the id base, the name and
     * content prefixes and the message type, and mode is passed as the last two constructor
     * arguments. Nothing here moves off the calling thread.
     */
    public final void sendFakeMessages(int count, boolean isGroup, int mode) {
        // The click handlers turn unparsable text into 0, so zero or a negative count ends the
        // call here without posting any counter update.
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // The sender id is built from base 100001 for group messages or 200001 for private
            // ones, together with the loop index. Each message in one batch therefore gets its own
            // id.
            String senderId = StringConcat.appendSum((isGroup ? 100001 : 200001), i, new StringBuilder(), "");
            StringBuilder nameBuilder = new StringBuilder();
            String namePrefix;
            if (isGroup) {
                byte[] data = {};
                byte[] key = {48, -121};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                namePrefix = new String(data, StandardCharsets.UTF_8);
            } else {
                byte[] data = {};
                byte[] key = {-47, 94};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                namePrefix = new String(data, StandardCharsets.UTF_8);
            }
            String senderName = androidx.media3.common.f0_2.g(nameBuilder, namePrefix, i);
            // Cycles through the first eight codes. For i = 9, 9 % 8 = 1, so the message gets
            // codes[1], which is 12.
            int emotion = DebugSettingsActivity.codes[i % 8];
            StringBuilder contentBuilder = new StringBuilder();
            String contentPrefix;
            if (isGroup) {
                byte[] data = {};
                byte[] key = {45, 46};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                contentPrefix = new String(data, StandardCharsets.UTF_8);
            } else {
                byte[] data = {};
                byte[] key = {-120, -84};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                contentPrefix = new String(data, StandardCharsets.UTF_8);
            }
            String content = androidx.media3.common.f0_2.g(contentBuilder, contentPrefix, i);
            // Group messages use type 50008 and private ones 50009. The same type also picks which
            // counter what-code is posted below.
            int msgType = isGroup ? 50008 : 50009;
            // Arguments in order: the sender id, the current user's token, the current time as a
            // string, 1, the content, the sender name, the emotion code, the default sender id
            // from MessageKeys, 3, the message type, and mode twice.
            LetterTxtMsgContent msgContent = new LetterTxtMsgContent(senderId,
                    UserManager.instance.getToken(), String.valueOf(System.currentTimeMillis()), 1, content, "",
                    senderName, emotion, String.valueOf(MessageKeys.defaultSenderId), "", 3, msgType, "", mode, mode);
            io.rong.imlib.model.Message msg = new io.rong.imlib.model.Message();
            // Sent and received times are both stamped with the time at this pass, so messages in
            // one batch differ by only the loop's own run time.
            msg.setSentTime(System.currentTimeMillis());
            msg.setReceivedTime(System.currentTimeMillis());
            msgContent.letterMsg.fillMessage(msg);
            // Group messages bump countLabel1 through what 69, and private ones bump countLabel2
            // through what 70.
            uiHandler.sendEmptyMessage(isGroup ? 69 : 70);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Only the five switches registered with this activity arrive here: guz, dwu, cqe, lxv and
        // jjt. Any other id falls through with no write and is still reported to the tracking
        // helper.
        int id = view.getId();
        if (id == R.id.guz) {
            ConfigManager.getInstance();
            // The cache switch stores a boolean under ConfigManager.encodedKey. onCreate reads the
            // same key from configStore to restore it.
            ParamEncoder.putBoolean(ConfigManager.encodedKey, checked);
        } else if (id == R.id.dwu) {
            // This switch only assigns a static field, so its state lasts for the process and has
            // no stored value here.
            DeviceNetInfo.isInitialized = checked;
        } else {
            if (id == R.id.cqe) {
                AccountManager2.getInstance();
                // The record and visit switches are stored as int 1 or 0, not as booleans.
                // onCreate restores them by comparing the stored value with 1 and defaults to 0,
                // which means off.
                ParamEncoder.putInt(AccountManager2.prefKeyRecordSwitch, checked ? 1 : 0);
            } else if (id == R.id.lxv) {
                AccountManager2.getInstance();
                ParamEncoder.putInt(AccountManager2.prefKeyVisitSwitch, checked ? 1 : 0);
            } else if (id == R.id.jjt) {
                AccountManager2.getInstance();
                // The notice switch is stored as a boolean and shows a toast after each change.
                // onCreate restores it with a default of true.
                ParamEncoder.putBoolean(AccountManager2.prefKeyNoticeSwitch, checked);
                byte[] data = {};
                byte[] key = {38, 84};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                showToastText(new String(data, StandardCharsets.UTF_8));
            }
        }

        // Reports the view to the analytics auto-track helper after every branch, including ids
        // with no matching branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // The first three branches copy text to the system clipboard through the service looked up
        // by name: the current user's token, the device id, or a combined string. All three show
        // the same bjk toast.
        if (id == R.id.baj) {
            // XOR-decode the system service name
            byte[] data = {};
            byte[] key = {-62, 99};
            int pos = 0;
            int keyPos = 0;
            while (pos < 9) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            ((ClipboardManager) getSystemService(new String(data, StandardCharsets.UTF_8)))
                    .setText(UserManager.instance.getToken());
            showToast(R.string.bjk);
        } else if (id == R.id.bam) {
            byte[] data = {};
            byte[] key = {40, 26};
            int pos = 0;
            int keyPos = 0;
            while (pos < 9) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            ((ClipboardManager) getSystemService(new String(data, StandardCharsets.UTF_8)))
                    .setText(CommonsSDK.getDeviceId());
            showToast(R.string.bjk);
        } else if (id == R.id.bal) {
            // Builds a combined string from decoder segments placed between the session token, the
            // app info string and the user token, in that order.
            XorCodec decoder = ChatUtils.decoderE;
            StringBuilder clipText = new StringBuilder();
            clipText.append(decoder.decode(new byte[]{}, new byte[]{}));
            clipText.append(SessionState.getInstance().getToken());
            clipText.append(decoder.decode(new byte[]{}, new byte[]{}));
            clipText.append(CommonsSDK.getAppInfo(AppManager.application));
            clipText.append(decoder.decode(new byte[]{}, new byte[]{}));
            clipText.append(UserManager.instance.getToken());
            ((ClipboardManager) getSystemService(decoder.decode(new byte[]{},
                    new byte[]{}))).setText(clipText.toString());
            showToast(R.string.bjk);
        } else if (id == R.id.ivu) {
            // Acts as a toggle. Turning it off only clears the flag. Turning it on needs non-empty
            // token input, and empty input leaves muted false with no task started.
            if (MessageRules.muted) {
                MessageRules.muted = false;
            } else {
                String input = ViewUtils.trimToken(tokenInput);
                if (!TextUtils.isEmpty(input)) {
                    MessageRules.muted = true;
                    String sessionToken = UserManager.instance.getToken();
                    // The polling task gets this activity, the current user's token and the typed
                    // input. It runs on a thread started with a decoded name and the value 10, as
                    // the other tasks here are.
                    PollingTask task = new PollingTask(this, sessionToken, input);
                    byte[] data = {};
                    byte[] key = {51, -103};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 19) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    AsyncExecutors.startThread(task, new String(data, StandardCharsets.UTF_8), 10);
                }
            }
            // Runs after either branch, so the label also updates when empty input left the flag
            // unchanged.
            refreshModeText();
        } else if (id == R.id.ici) {
            // Toggles MessageRules.vibrating. Turning it on starts one LetterSendTask per index 0
            // to 9, each pairing names[i], values[i] and codes[i].
            if (MessageRules.vibrating) {
                MessageRules.vibrating = false;
            } else {
                MessageRules.vibrating = true;
                for (int index = 0; index < 10; ++index) {
                    String name = DebugSettingsActivity.names[index];
                    String value = DebugSettingsActivity.values[index];
                    int code = DebugSettingsActivity.codes[index];
                    LetterSendTask sendTask = new LetterSendTask(this, name, value, code);
                    byte[] data = {};
                    byte[] key = {111, -53};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 22) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    AsyncExecutors.startThread(sendTask, new String(data, StandardCharsets.UTF_8), 10);
                }
            }
            LMTextView view2 = toggleText;
            if (view2 != null) {
                String str;
                // The label is chosen from the flag after the toggle, so it shows the new state.
                if (MessageRules.vibrating) {
                    byte[] data = {};
                    byte[] key = {-87, 106};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 4) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    str = new String(data, StandardCharsets.UTF_8);
                } else {
                    byte[] data = {};
                    byte[] key = {123, -54};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 5) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    str = new String(data, StandardCharsets.UTF_8);
                }
                view2.setAppText(str);
            }
        } else if (id == R.id.iwh) {
            // The input is upper-cased before comparing, so "ab" matches an option whose value is
            // "AB". Surrounding spaces are not trimmed, so "  " is not treated as empty.
            String upper = searchInput.getText().toString().toUpperCase();
            List<String> list = new ArrayList();
            for (int index = 0; index < options.size(); ++index) {
                list.add(options.get(index).value);
            }
            if ("".equals(upper)) {
                byte[] data = {};
                byte[] key = {-46, 113};
                int pos = 0;
                int keyPos = 0;
                while (pos < 27) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                ToastUtils.showToastText(this, new String(data, StandardCharsets.UTF_8), 0);
            } else {
                // Only a value that matches an option moves the spinner. Any non-empty value is
                // still stored below as lastQuery and as the region override, and is echoed in a
                // toast.
                if (list.contains(upper)) {
                    int position = optionAdapter.selectPosition(upper);
                    presetSpinner.setSelection(position);
                }
                lastQuery = upper;
                DeviceInfo2.overrideRegion = upper;
                StringBuilder message = new StringBuilder();
                byte[] data = {};
                byte[] key = {121, -60};
                int pos = 0;
                int keyPos = 0;
                while (pos < 33) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                ToastUtils.showToastText(this, message.append(new String(data, StandardCharsets.UTF_8))
                        .append(upper).toString(), 0);
            }
        } else if (id == R.id.iih) {
            // Empty input shows a toast and sends nothing. Otherwise the loading indicator is
            // shown before the request is queued, and TaskResultHandler receives the response with
            // a reference to this activity.
            String userId = ViewUtils.trimToken(userIdInput);
            if (TextUtils.isEmpty(userId)) {
                byte[] data = {};
                byte[] key = {113, -70};
                int pos = 0;
                int keyPos = 0;
                while (pos < 17) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                showToastText(new String(data, StandardCharsets.UTF_8));
            } else {
                showLoading();
                UriRequest request = new UriRequest(userId, "", new TaskResultHandler(this));
                HttpManager.getInstance().enqueue(request);
            }
        } else if (id == R.id.iwi) {
            // Parse errors are caught and turned into 0, so non-numeric text ends in
            // sendFakeMessages' early return. iwi sends group messages and iwq private ones, both
            // with mode 1.
            String countStr = ViewUtils.trimToken(countInput);
            int count = 0;
            try {
                count = Integer.parseInt(countStr);
            } catch (Exception ex) {
                count = 0;
            }
            sendFakeMessages(count, true, 1);
        } else if (id == R.id.iwq) {
            String countStr2 = ViewUtils.trimToken(countInput2);
            int count2 = 0;
            try {
                count2 = Integer.parseInt(countStr2);
            } catch (Exception ex2) {
                count2 = 0;
            }
            sendFakeMessages(count2, false, 1);
        } else if (id == R.id.iws) {
            // Sends exactly one group message with mode 2 and bumps countLabel1 once.
            sendFakeMessages(1, true, 2);
        } else if (id == R.id.iwr) {
            // The count field for this test is looked up on each click rather than kept in a
            // field. Its text is parsed the same way, and 0 or less sends nothing.
            EditText input2 = (EditText) findViewById(R.id.lpo);
            String countStr3 = ViewUtils.trimToken(input2);
            int count3 = 0;
            try {
                count3 = Integer.parseInt(countStr3);
            } catch (Exception ex3) {
                count3 = 0;
            }
            if (count3 > 0) {
                int idx = 0;
                while (idx < count3) {
                    // Ids for this test are built from idx and 400001, separate from the 100001
                    // and 200001 bases the other tests use.
                    String userId2 = StringConcat.appendSum(idx, 400001, new StringBuilder(), "");
                    StringBuilder nameBuilder = new StringBuilder();
                    byte[] nameData = {};
                    byte[] nameKey = {53, 68};
                    int namePos = 0;
                    int nameKeyPos = 0;
                    while (namePos < 9) {
                        if (nameKeyPos >= 2) {
                            nameKeyPos = 0;
                        }
                        nameData[namePos] ^= nameKey[nameKeyPos];
                        namePos++;
                        nameKeyPos++;
                    }
                    String nameStr = androidx.media3.common.f0_2.g(nameBuilder,
                            new String(nameData, StandardCharsets.UTF_8), idx);
                    int emotion = DebugSettingsActivity.codes[idx % 8];
                    StringBuilder contentBuilder = new StringBuilder();
                    byte[] contentData = {};
                    byte[] contentKey = {80, -12};
                    int contentPos = 0;
                    int contentKeyPos = 0;
                    while (contentPos < 15) {
                        if (contentKeyPos >= 2) {
                            contentKeyPos = 0;
                        }
                        contentData[contentPos] ^= contentKey[contentKeyPos];
                        contentPos++;
                        contentKeyPos++;
                    }
                    String contentStr = androidx.media3.common.f0_2.g(contentBuilder,
                            new String(contentData, StandardCharsets.UTF_8), idx);
                    LetterTxtMsgContent msgContent = new LetterTxtMsgContent(userId2,
                            UserManager.instance.getToken(), String.valueOf(System.currentTimeMillis()),
                            1, contentStr, "", nameStr, emotion, String.valueOf(MessageKeys.defaultSenderId), "", 3, 50009, "", 1, 1);
                    io.rong.imlib.model.Message msg = new io.rong.imlib.model.Message();
                    msg.setSentTime(System.currentTimeMillis());
                    msg.setReceivedTime(System.currentTimeMillis());
                    LetterMsg letterMsg = msgContent.letterMsg;
                    // messageType is set to 2 before fillMessage, so the filled message carries
                    // it. sendFakeMessages leaves letterMsg's type as the constructor set it.
                    letterMsg.messageType = 2;
                    letterMsg.fillMessage(msg);
                    // Each message in this test bumps countLabel3 through what 71.
                    uiHandler.sendEmptyMessage(71);
                    ++idx;
                }
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cg);
        TextView abiListText = (TextView) findViewById(R.id.bbx);
        String appVersion;
        // The ABI string is kept in a static cache, so later openings in the same process reuse
        // it. It is rebuilt only while the cache is empty.
        if (!TextUtils.isEmpty(DeviceInfoCache.abiList)) {
            appVersion = DeviceInfoCache.abiList;
        } else {
            StringBuilder sb = new StringBuilder();
            String[] abiList = Build.SUPPORTED_ABIS;
            for (int i = 0; i < abiList.length; i++) {
                sb.append(abiList[i]);
                // The separator goes only between entries. For two ABIs the text is first,
                // separator, second, with nothing after the last one.
                if (i != abiList.length - 1) {
                    // XOR-decode the separator
                    byte[] data = {113};
                    byte[] key = {93, -35};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 1) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    sb.append(new String(data, StandardCharsets.UTF_8));
                }
            }
            appVersion = sb.toString();
            DeviceInfoCache.abiList = appVersion;
        }
        abiListText.setText(appVersion);
        View backBtn = findViewById(R.id.ko);
        findViewById(R.id.cqv).setOnClickListener(new CloseClickListener(this));
        backBtn.setOnClickListener(new BackClickListener(this));
        this.abiText = (TextView) findViewById(R.id.kp);
        // Builds the abiText line from a prefix, the installer package, a middle segment, the
        // architecture bits, a suffix, the CPU family name, one decoder segment and
        // BuildInfo.summary, in that order.
        StringBuilder stringBuilder = new StringBuilder();
        byte[] prefixData = {};
        byte[] prefixKey = {92, 120};
        int prefixPos = 0;
        int prefixKeyPos = 0;
        while (prefixPos < 12) {
            if (prefixKeyPos >= 2) {
                prefixKeyPos = 0;
            }
            prefixData[prefixPos] ^= prefixKey[prefixKeyPos];
            prefixPos++;
            prefixKeyPos++;
        }
        stringBuilder.append(new String(prefixData, StandardCharsets.UTF_8));
        String installer;
        // The installer name is cached in a static field. If the package manager throws or returns
        // an empty name, "" is appended and the lookup runs again next time, because the cache is
        // still empty.
        if (!TextUtils.isEmpty(DeviceInfoCache.installerPackage)) {
            installer = DeviceInfoCache.installerPackage;
        } else {
            try {
                DeviceInfoCache.installerPackage = AppManager.application.getPackageManager()
                        .getInstallerPackageName(CommonsSDK.getPackageName());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            installer = TextUtils.isEmpty(DeviceInfoCache.installerPackage) ? "" : DeviceInfoCache.installerPackage;
        }
        stringBuilder.append(installer);
        byte[] middleData = {};
        byte[] middleKey = {-23, -48};
        int middlePos = 0;
        int middleKeyPos = 0;
        while (middlePos < 12) {
            if (middleKeyPos >= 2) {
                middleKeyPos = 0;
            }
            middleData[middlePos] ^= middleKey[middleKeyPos];
            middlePos++;
            middleKeyPos++;
        }
        stringBuilder.append(new String(middleData, StandardCharsets.UTF_8));
        stringBuilder.append(CommonHelper.getArchBits());
        byte[] suffixData = {};
        byte[] suffixKey = {-85, -52};
        int suffixPos = 0;
        int suffixKeyPos = 0;
        while (suffixPos < 14) {
            if (suffixKeyPos >= 2) {
                suffixKeyPos = 0;
            }
            suffixData[suffixPos] ^= suffixKey[suffixKeyPos];
            suffixPos++;
            suffixKeyPos++;
        }
        stringBuilder.append(new String(suffixData, StandardCharsets.UTF_8));
        // cached CPU family id, read once from the system properties
        int cpuFamily = CommonHelper.cpuFamilyId;
        // Only a value above 0 stays cached. If the system reports 0, the property is read again
        // on each opening, since the check is <= 0.
        if (cpuFamily <= 0) {
            cpuFamily = SYSProperties.getCpuFamilyID();
            CommonHelper.cpuFamilyId = cpuFamily;
        }
        String cpuName = androidx.appcompat.view.menu.a_2.h(cpuFamily, "");
        // Families 0 to 7 replace the name with a fixed label. Any other value keeps the string
        // returned by the call above.
        switch (cpuFamily) {
            case 0: {
                byte[] data = {};
                byte[] key = {78, 15};
                int pos = 0;
                int keyPos = 0;
                while (pos < 7) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 1: {
                byte[] data = {};
                byte[] key = {66, -24};
                int pos = 0;
                int keyPos = 0;
                while (pos < 3) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 2: {
                byte[] data = {};
                byte[] key = {-25, -5};
                int pos = 0;
                int keyPos = 0;
                while (pos < 3) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 3: {
                byte[] data = {};
                byte[] key = {50, 90};
                int pos = 0;
                int keyPos = 0;
                while (pos < 4) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 4: {
                byte[] data = {};
                byte[] key = {-100, -119};
                int pos = 0;
                int keyPos = 0;
                while (pos < 5) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 5: {
                byte[] data = {};
                byte[] key = {68, -28};
                int pos = 0;
                int keyPos = 0;
                while (pos < 6) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 6: {
                byte[] data = {};
                byte[] key = {62, -125};
                int pos = 0;
                int keyPos = 0;
                while (pos < 6) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            case 7: {
                byte[] data = {};
                byte[] key = {24, 20};
                int pos = 0;
                int keyPos = 0;
                while (pos < 3) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                cpuName = new String(data, StandardCharsets.UTF_8);
                break;
            }
            default:
                break;
        }
        stringBuilder.append(cpuName);
        XorCodec decoder = ChatUtils.decoderE;
        stringBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(BuildInfo.summary);
        this.abiText.setText(stringBuilder.toString());
        SwitchCompat notificationSwitch = (SwitchCompat) findViewById(R.id.bul);
        // This switch always opens unchecked, whatever was chosen before. Its listener is attached
        // only after that, so the reset does not fire it.
        notificationSwitch.setChecked(false);
        notificationSwitch.setOnCheckedChangeListener(new SwitchListener(this));
        findViewById(R.id.ffl);
        SwitchCompat crashSwitch = (SwitchCompat) findViewById(R.id.jke);
        // Each stored switch below is set from Preferences or SDK state before its listener is
        // attached, so restoring the state does not trigger a write.
        crashSwitch.setChecked(Preferences.getInstance(AppManager.application).getBoolean(Preferences.keyPreviewEnabled, false));
        crashSwitch.setOnCheckedChangeListener(new CrashSwitchListener(this));
        cacheSwitch = (SwitchCompat) findViewById(R.id.guz);
        debugPanel = (View) findViewById(R.id.dwv);
        // The debug panel, and several rows below, are visible only while DebugFlags.debugEnabled
        // is set.
        debugPanel.setVisibility(DebugFlags.debugEnabled ? View.VISIBLE : View.GONE);
        LMTextView titleText2 = (LMTextView) findViewById(R.id.lpf);
        // The device id text is filled and given a copy listener even though it starts hidden.
        // Another action must show it before it can be tapped.
        titleText2.setVisibility(View.GONE);
        titleText2.setText(ApiClient.instance.getDeviceId());
        titleText2.setOnClickListener(new CopyClickListener(this));
        SwitchCompat muteSwitch = (SwitchCompat) findViewById(R.id.jkn);
        muteSwitch.setChecked(Preferences.getInstance(AppManager.application).getBoolean(Preferences.keyMuteSwitch, false));
        muteSwitch.setOnCheckedChangeListener(new MuteSwitchListener(this));
        SwitchCompat vibrateSwitch = (SwitchCompat) findViewById(R.id.jkq);
        vibrateSwitch.setChecked(Preferences.getInstance(AppManager.application).getBoolean(Preferences.keyVibrate, false));
        vibrateSwitch.setOnCheckedChangeListener(new SettingCheckListener2(this));
        SwitchCompat debugModeSwitch = (SwitchCompat) findViewById(R.id.jkb);
        // The mode switch always opens checked. It has no stored state here.
        debugModeSwitch.setChecked(true);
        debugModeSwitch.setOnCheckedChangeListener(new ModeToggleListener(this));
        SwitchCompat logSwitch = (SwitchCompat) findViewById(R.id.jjx);
        TextView logPathText = (TextView) findViewById(R.id.ccx);
        Button logBtn = (Button) findViewById(R.id.ccw);
        // The log path text is the full path of a file under the app's external files directory,
        // with decoder segments before and after it.
        StringBuilder logPathSb = new StringBuilder();
        logPathSb.append(decoder.decode(new byte[]{}, new byte[]{}));
        logPathSb.append(new File(new File(getExternalFilesDir(null),
                decoder.decode(new byte[]{}, new byte[]{})),
                decoder.decode(new byte[]{}, new byte[]{})).getPath());
        logPathSb.append(decoder.decode(new byte[]{}, new byte[]{}));
        logPathText.setText(logPathSb.toString());
        logBtn.setOnClickListener(new ClickDispatcher(this, logBtn, 23));
        // The reset listener gets the log switch itself as well as the activity.
        logSwitch.setOnCheckedChangeListener(new SwitchResetListener(this, logSwitch));
        SwitchCompat imLogSwitch = (SwitchCompat) findViewById(R.id.jkj);
        IMSdkBridge.getInstance();
        imLogSwitch.setChecked(LVIMSDK.sharedInstance().isDebugMode());
        imLogSwitch.setOnCheckedChangeListener(new DebugToggleListener(this));
        SwitchCompat privateSwitch = (SwitchCompat) findViewById(R.id.jki);
        privateSwitch.setChecked(IMSdkBridge.getInstance().isPrivateChatEnabled());
        privateSwitch.setOnCheckedChangeListener(new PrivateEnableSwitchListener(this));
        SwitchCompat groupSwitch = (SwitchCompat) findViewById(R.id.jkg);
        groupSwitch.setChecked(IMSdkBridge.getInstance().isGroupChatEnabled());
        groupSwitch.setOnCheckedChangeListener(new GroupEnableSwitchListener(this));
        SwitchCompat imEnableSwitch = (SwitchCompat) findViewById(R.id.jkh);
        IMSdkBridge.getInstance();
        imEnableSwitch.setChecked(IMSdkBridge.initialized);
        imEnableSwitch.setOnCheckedChangeListener(new SettingSwitchListener2(this));
        SwitchCompat messageSwitch = (SwitchCompat) findViewById(R.id.byk);
        messageSwitch.setChecked(Preferences.getInstance(AppManager.application).getBoolean(Preferences.keyPrivateChat, false));
        messageSwitch.setOnCheckedChangeListener(new SwitchPrefListener(this));
        debugSwitch = (SwitchCompat) findViewById(R.id.gux);
        debugSwitch.setVisibility(DebugFlags.debugEnabled ? View.VISIBLE : View.GONE);
        // The debug stat switch defaults to checked when no value is stored, and is shown only
        // when the debug flag is set.
        debugSwitch.setChecked(Preferences.getInstance(AppManager.application).getBoolean(Preferences.keyDebugFlag, true));
        debugSwitch.setOnCheckedChangeListener(new ToggleStatListener(this));
        SwitchCompat traceSwitch = (SwitchCompat) findViewById(R.id.ixb);
        traceSwitch.setChecked(Preferences.getInstance(AppManager.application).getBoolean(Preferences.keyAutoTrack, false));
        traceSwitch.setOnCheckedChangeListener(new AltToggleListener(this));
        SwitchCompat healthSwitch = (SwitchCompat) findViewById(R.id.hes);
        healthSwitch.setChecked(ServiceGuard.isEnabled());
        healthSwitch.setOnCheckedChangeListener(new SettingToggleListener(this));
        flagSwitch = (SwitchCompat) findViewById(R.id.dwu);
        flagSwitch.setChecked(DeviceNetInfo.isInitialized);
        // flagSwitch, cacheSwitch and switches A, B and C use this activity as their listener, so
        // their changes go through onCheckedChanged by id.
        flagSwitch.setOnCheckedChangeListener(this);
        cacheSwitch.setChecked(ConfigManager.getInstance().configStore.getBoolean(ConfigManager.encodedKey, false));
        cacheSwitch.setOnCheckedChangeListener(this);
        presetSpinner = (Spinner) findViewById(R.id.hav);
        titleText = (LMTextView) findViewById(R.id.lpi);
        ((LMTextView) findViewById(R.id.baj)).setOnClickListener(this);
        deviceIdText = (LMTextView) findViewById(R.id.mmc);
        ((LMTextView) findViewById(R.id.bam)).setOnClickListener(this);
        ((LMTextView) findViewById(R.id.bal)).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.bbb);
        // Shows the current region, the same value that selects the initial spinner option further
        // down.
        searchInput.setText("" + DeviceInfo2.getRegion());
        ((LMTextView) findViewById(R.id.iwh)).setOnClickListener(this);
        View countRow1 = findViewById(R.id.ivx);
        View countRow2 = findViewById(R.id.icg);
        // The two count rows follow the debug flag in both directions. The release-mode block
        // below hides ivx and icg again when the flag is off.
        if (DebugFlags.debugEnabled) {
            countRow1.setVisibility(View.VISIBLE);
            countRow2.setVisibility(View.VISIBLE);
        } else {
            countRow1.setVisibility(View.GONE);
            countRow2.setVisibility(View.GONE);
        }
        modeText = (LMTextView) findViewById(R.id.ivu);
        refreshModeText();
        modeText.setOnClickListener(this);
        tokenInput = (EditText) findViewById(R.id.icj);
        countText = (LMTextView) findViewById(R.id.ivz);
        toggleText = (LMTextView) findViewById(R.id.ici);
        toggleText.setOnClickListener(this);
        counterText = (LMTextView) findViewById(R.id.ich);
        channelText = (LMTextView) findViewById(R.id.cdj);
        langSpinner = (Spinner) findViewById(R.id.tu);
        userIdInput = (EditText) findViewById(R.id.en);
        ((LMTextView) findViewById(R.id.iih)).setOnClickListener(this);
        switchA = (SwitchCompat) findViewById(R.id.cqe);
        switchA.setChecked(AccountManager2.getInstance().getInt(AccountManager2.prefKeyRecordSwitch, 0) == 1);
        switchA.setOnCheckedChangeListener(this);
        switchC = (SwitchCompat) findViewById(R.id.jjt);
        switchC.setChecked(AccountManager2.getInstance().getBoolean(AccountManager2.prefKeyNoticeSwitch, true));
        switchC.setOnCheckedChangeListener(this);
        switchB = (SwitchCompat) findViewById(R.id.lxv);
        switchB.setChecked(AccountManager2.getInstance().getInt(AccountManager2.prefKeyVisitSwitch, 0) == 1);
        switchB.setOnCheckedChangeListener(this);
        infoText = (LMTextView) findViewById(R.id.lox);
        modeSpinner = (Spinner) findViewById(R.id.exm);
        Button adBtn = (Button) findViewById(R.id.adf);
        adBtn.setOnClickListener(new AdButtonClickListener(this));
        Button lengthBtn = (Button) findViewById(R.id.aek);
        lengthBtn.setOnClickListener(new ThrowingClickListener(this));
        Button familyBtn = (Button) findViewById(R.id.adt);
        familyBtn.setOnClickListener(new CrashTestClickListener(this));
        Button clusterBtn = (Button) findViewById(R.id.acx);
        clusterBtn.setOnClickListener(new BlockingClickListener(this));
        // The host input row and the host switch row are made visible, and wired, only in debug
        // mode. In release mode their ids fds and fdp are also in the list hidden below.
        if (DebugFlags.debugEnabled) {
            findViewById(R.id.fds).setVisibility(View.VISIBLE);
            EditText hostInput = (EditText) findViewById(R.id.buz);
            LMTextView hostApplyBtn = (LMTextView) findViewById(R.id.lap);
            hostApplyBtn.setOnClickListener(new NumberInputClickListener(this, hostInput));
            findViewById(R.id.fdp).setVisibility(View.VISIBLE);
            SwitchCompat hostEnabledSwitch = (SwitchCompat) findViewById(R.id.irt);
            hostEnabledSwitch.setOnCheckedChangeListener(new SwitchStateListener(this));
        }
        findViewById(R.id.iwi).setOnClickListener(this);
        countInput = (EditText) findViewById(R.id.lsc);
        countLabel1 = (TextView) findViewById(R.id.ivy);
        findViewById(R.id.iwq).setOnClickListener(this);
        countInput2 = (EditText) findViewById(R.id.lpn);
        countLabel2 = (TextView) findViewById(R.id.iwb);
        findViewById(R.id.iws).setOnClickListener(this);
        findViewById(R.id.iwr).setOnClickListener(this);
        countLabel3 = (TextView) findViewById(R.id.iwc);
        View configSectionsTag = findViewById(R.id.ftg);
        configSectionsTag.setVisibility(View.GONE);
        SwitchCompat notificationSettingsSwitch = (SwitchCompat) findViewById(R.id.jkf);
        AccountManager2.getInstance();
        // Like notificationSwitch, this switch always opens unchecked.
        notificationSettingsSwitch.setChecked(false);
        notificationSettingsSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this));
        // When debug is off, the debug-only section ids go to ViewUtils.fourHides four at a time,
        // and the one left over goes to hideViewById.
        if (!DebugFlags.debugEnabled) {
            ViewUtils.fourHides(this, R.id.fcd, R.id.ffl, R.id.fel, R.id.fif);
            ViewUtils.fourHides(this, R.id.fhr, R.id.fhq, R.id.fhp, R.id.fho);
            ViewUtils.fourHides(this, R.id.fhm, R.id.fem, R.id.fhl, R.id.ivx);
            ViewUtils.fourHides(this, R.id.cjz, R.id.lpl, R.id.lpm, R.id.fgt);
            ViewUtils.fourHides(this, R.id.icg, R.id.dwv, R.id.eyq, R.id.ezc);
            ViewUtils.fourHides(this, R.id.fcb, R.id.fiu, R.id.fie, R.id.fds);
            ViewUtils.fourHides(this, R.id.fdp, R.id.fbl, R.id.ezn, R.id.ezp);
            ViewUtils.fourHides(this, R.id.ezo, R.id.ezm, R.id.fgu, R.id.fhk);
            hideViewById(R.id.fid);
        }
        presetSpinner.setPopupBackgroundResource(R.drawable.rm);
        presetSpinner.setOnItemSelectedListener(new SpinnerItemSelectListener(this));
        optionAdapter = new OptionAdapter(this);
        // Ten options are built from decoder output, all unchecked. selectPosition below sets the
        // checked marker for the current region.
        options = new ArrayList<Option>();
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        options.add(new Option(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}), false));
        // items must be set before the adapter is attached, because getCount reads items.size()
        // with no null check.
        optionAdapter.items = this.options;
        presetSpinner.setAdapter(optionAdapter);
        // selectPosition runs after the items are in place, so it can mark the region's option as
        // checked. If no option is newly checked, the spinner opens at position 5.
        this.presetSpinner.setSelection(optionAdapter.selectPosition(DeviceInfo2.getRegion()));
        titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gfa,
                UserManager.instance.getToken()));
        deviceIdText.setAppText(decoder.decode(new byte[]{}, new byte[]{}) + CommonsSDK.getDeviceId());
        channelText.setAppText(UserManager.instance.getCurrentUser().signature);
        langSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        // The stored index defaults to -1, and 1 is added, so "nothing stored" selects position 0.
        // A stored 0 selects position 1.
        langSpinner.setSelection(ParamEncoder.getIndex(AccountManager2.getInstance().store,
                decoder.decode(new byte[]{}, new byte[]{}), -1) + 1);
        // Appends the numeric code of the uploader's service enum constant to the text already in
        // infoText. Each call to onCreate builds the text from the layout's starting value.
        infoText.setAppText(TextBuilder.newBuilderWith(infoText
                        .getText().toString()).append(BaseUploader.SERVICE.SERVICE_TENCENT.num)
                .toString());
        modeSpinner.setOnItemSelectedListener(new SpinnerSaveListener(this));
        // Restores the saved mode position, with 0 when nothing is stored.
        modeSpinner.setSelection(Preferences.getInstance(AppManager.application).getInt(Preferences.keyModeOption, 0));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The two flags are static and outlive the activity. Clearing them means the next opening
        // starts with both tests off, matching refreshModeText and the toggle label.
        MessageRules.muted = false;
        MessageRules.vibrating = false;
        // Passing null removes every pending message, so counter updates queued by a message test
        // are not delivered to views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * One spinner row. title is shown only in the drop-down, value is shown formatted in both
     * views and used for matching, and checked controls the row's marker.
     */
    public static class Option {
        public String title;
        public String value;
        public boolean checked;

        public Option(String title, String value, boolean checked) {
            this.title = title;
            this.value = value;
            this.checked = checked;
        }
    }

    /**
     * Spinner adapter over an external list of Options. The zero resource ids passed to the base
     * constructor are not used, because both views are inflated here.
     */
    public static class OptionAdapter
            extends ArrayAdapter {
        public List<Option> items;
        public Context context;

        public OptionAdapter(Context context) {
            super(context, 0, 0);
            this.context = context;
        }

        // marks the option with the given value as checked and returns its position, 5 if none was newly checked
        public int selectPosition(String val) {
            List<Option> items = this.items;
            // Example with values A, B, C and none checked: selectPosition("B") checks B, clears A
            // and C, and returns 1. Calling it again with "B" leaves B checked, but position stays
            // -1, so it returns 5. With items null it returns 5 without notifying.
            int position = -1;
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; ++i) {
                    Option option = this.items.get(i);
                    if (TextUtils.equals(val, option.value)) {
                        if (!option.checked) {
                            option.checked = true;
                            position = i;
                        }
                    } else {
                        // Every non-matching option is cleared, so at most one option stays
                        // checked after the call.
                        option.checked = false;
                    }
                }
                // Refreshes the spinner views so the checked marker shows the new state.
                notifyDataSetChanged();
            }
            return position < 0 ? 5 : position;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public android.view.View getDropDownView(int i, android.view.View view, ViewGroup viewGroup) {
            // Reuses the recycled row and its holder when there is one. Otherwise it inflates the
            // layout once and caches the four child views in the tag.
            Option item = items.get(i);
            ViewHolder2 holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kp, null);
                holder = new ViewHolder2(null);
                holder.container = view.findViewById(R.id.nf);
                holder.nameView = (LMTextView) view.findViewById(R.id.nh);
                holder.infoView = (LMTextView) view.findViewById(R.id.ne);
                holder.divider = view.findViewById(R.id.bkc);
                view.setTag(holder);
            } else {
                holder = (ViewHolder2) view.getTag();
            }
            if (item != null) {
                holder.nameView.setAppText(item.title);
                holder.infoView.setText(ResourceProvider.getInstance().getFormattedString(R.string.gf, item.value));
                // INVISIBLE rather than GONE keeps the marker's space, so checked and unchecked
                // rows line up.
                if (item.checked) {
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.INVISIBLE);
                }
                // The divider is hidden only on the last row, found through getCount() - 1.
                if (i == getCount() - 1) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Option does not override hashCode, so the id comes from the object's identity rather
            // than its contents.
            return items.get(i).hashCode();
        }

        @Override
        public android.view.View getView(int i, android.view.View view, ViewGroup viewGroup) {
            Option item = items.get(i);
            // A new view is inflated on each call with no recycling. The layout's root must be a
            // TextView, because it is cast to one.
            View itemView = LayoutInflater.from(context).inflate(R.layout.kq, null);
            if (item != null) {
                ((TextView) itemView).setText(ResourceProvider.getInstance().getFormattedString(R.string.gf, item.value));
            }
            return itemView;
        }

        /**
         * Holds the four child views of a drop-down row. Both constructors are empty, and the
         * one-argument form ignores its argument; getDropDownView passes null to it.
         */
        public static class ViewHolder2 {
            public View container;
            public LMTextView nameView;
            public TextView infoView;
            public View divider;

            public ViewHolder2() {
            }

            public ViewHolder2(ViewUtils viewUtils) {
            }
        }
    }

}
