/*
 * A settings screen of on/off switches that loads each switch's saved state when created and
 * writes changes back to local preferences, to the server, or both. onCreate finds the views,
 * registers this activity as click listener for most of them, reads each state from Preferences,
 * LetterPopupManager or the user token, and paints every switch with R.drawable.btt for on and
 * R.drawable.bts for off. onClick dispatches on the view id. Some switches flip at once and revert
 * if the server reply fails, others apply only after success, and others save immediately. Two
 * flags need the draw-overlay permission, and onActivityResult turns them on once it is granted.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.media3.common.f0_2;

import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.chat.util.ChatUtils;
import app.dialog3.CommonHelper;
import config.Constants;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.dialog20.CloseClickListener;
import app.dialog20.DialogCallbackClickListener;
import app.dialog20.DialogFactory;
import app.dialog20.DismissClickListener;
import app.util3.ScreenUtils;
import event.EventCenter;
import app.im.bridge.ViewUtils;
import app.event.handler.HttpRequests;
import app.language.LanguageTips;
import app.rendabex.dialog.SwitchClickListener;
import app.player.LivePkRoomController;
import app.dialog6.PermissionHelper;
import popup.LetterPopupManager;
import app.stream.MetricsReporter;
import app.request16.RendaBexStatusRequest;
import app.session.UserManager;
import ui.statusbar.StatusBarHelper;
import app.support2.Preferences;
import app.live.ui3.FinishOnClickListener;
import app.live.ui3.RefreshCallback;
import app.util.DeviceChecks;
import app.util.StatsReporter;
import app.widget.BitmapGuardImageView;

import com.app.languagetips.LanguageHobbyStrategy;
import com.app.languagetips.LanguageSelectionDialog;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * One onClick serves every switch registered with this activity; the ad switch instead gets a
 * SwitchClickListener built with this activity and 7.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key that start writes under and that the language dialog branch reads back from
     * getIntent(); it is computed once, when the class loads.
     */
    public static final String extraKey;

    // Decodes the key of the intent extra
    static {
        byte[] byteArray2 = {};
        byte[] byteArray3 = {(byte)15, -52};
        int v2 = 0;
        // Each byte is XORed in place with the key byte at v2, and v2 wraps to 0 at the key's
        // length, so the two-byte key repeats across the array.
        for (int b = 0; b < byteArray2.length; ++b) {
            if (v2 >= byteArray3.length) {
                v2 = 0;
            }
            byteArray2[b] = (byte)(byteArray2[b] ^ byteArray3[v2]);
            ++v2;
        }
        Charset utf8 = StandardCharsets.UTF_8;
        // The resulting bytes are read as UTF-8 to form the key string.
        extraKey = new String(byteArray2, utf8);
    }

    /**
     * Switch views; each one shows btt when its boolean field below is true and bts when it is
     * false.
     */
    public BitmapGuardImageView shareToggle;
    public BitmapGuardImageView notifyToggle;
    public BitmapGuardImageView hobbyToggle;
    public BitmapGuardImageView langButton;
    public BitmapGuardImageView hobbyButton;
    public BitmapGuardImageView notifyButton;
    public BitmapGuardImageView personalToggle;
    public BitmapGuardImageView adToggle;
    public BitmapGuardImageView msgToggle;
    public BitmapGuardImageView callToggle;
    public BitmapGuardImageView offlineToggle;

    /**
     * Click guards for the two server-backed switches: set false before the request goes out and
     * true again in its callback, so a second tap while a reply is pending is ignored.
     */
    public boolean notifyClickable = true;
    /**
     * Initial values here are placeholders; onCreate overwrites every one of these from stored
     * state before the user can tap.
     */
    public boolean shareOn = false;
    public boolean shareClickable = true;
    public boolean hobbyOn;
    public boolean personalOn = false;
    public boolean adOn;
    public boolean msgOn = true;
    public boolean callOn = true;
    public boolean offlineOn = false;

    /**
     * Mirrors LetterPopupManager.enabled; written back to it only after the server accepts a
     * change.
     */
    public boolean notifyOn;
    /**
     * These overlay flags are true only while both the saved flag and the draw-overlay permission
     * hold, as computed at the end of onCreate.
     */
    public boolean notifyFlag;

    public LinearLayout personalLayout;
    public LinearLayout hobbyLayoutA;
    public LinearLayout langLayout;
    public LinearLayout hobbyLayoutB;

    public boolean hobbyFlag;
    /**
     * Bound to the main looper so that toggleChoice callbacks touch fields and views on the UI
     * thread.
     */
    public Handler mainHandler9 = new Handler(Looper.getMainLooper());

    /**
     * Both panels are always made visible in onCreate.
     */
    public View panelTop;
    public View panelBottom;
    /**
     * Container for the two device-dependent rows; hidden when neither device check passes.
     */
    public LinearLayout groupLayout;

    /**
     * The single confirmation dialog shared by the two overlay flags, so at most one of them is on
     * screen; reset to null on dismiss or cancel so that the next tap builds a fresh one.
     */
    public SafeDialog confirmDialog;

    /**
     * Launches this screen; the extra is forwarded later to the language selection dialog.
     */
    public static void start(Context context, String extra) {
        Intent intent = new Intent();
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, SettingsActivity.class);
        // A null or empty extra adds nothing, so getStringExtra(extraKey) later returns null.
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra(extraKey, extra);
        }
        context.startActivity(intent);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.jkl) {
            String constant = Constants.VALUE;
            // While CommonsSDK.isRestricted() is true the tap is only tracked and the switch stays
            // as it is.
            if (CommonsSDK.isRestricted()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // A request for this switch is still pending, so the tap is dropped.
            if (!shareClickable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The flip is shown before the server answers. For example, shareOn goes from false to
            // true and the icon becomes btt; if the reply code is not 1, the callback sets it back
            // to false and repaints.
            shareClickable = false;
            shareOn ^= true;
            refreshShareToggle();

            byte[] a = {};
            byte[] key = {21, 6};
            // The bytes are XORed with the cycling two-byte key to build the string passed to
            // HttpRequests.submit.
            for (int i = 0, j = 0; i < 18; i++, j++) {
                if (j >= key.length) j = 0;
                a[i] ^= key[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String h = new String(a, UTF8);

            HttpRequests.submit(h, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Re-enabling clicks comes first, so both success and failure unlock
                            // the switch.
                            shareClickable = true;
                            if (code == 1) {
                                // Success stores the new state under the user's token and reports
                                // 152802 for on or 152803 for off.
                                Preferences.getInstance(AppManager.application).setShareEnabled(UserManager.instance.getToken(), shareOn);
                                StatsReporter.report(shareOn ? 152802 : 152803, "");
                            } else {
                                shareOn = !shareOn;
                                refreshShareToggle();
                            }
                        }
                    });
                }
            });
        } else if (viewId == R.id.jkm) {
            String constant = Constants.VALUE;
            if (CommonsSDK.isRestricted()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Same guard as the share switch: a pending request blocks further taps.
            if (!notifyClickable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Optimistic flip, reverted in the callback when the code is not 1.
            notifyClickable = false;
            notifyOn ^= true;
            refreshNotifyToggle();

            byte[] a = {};
            byte[] key = {98, 117};
            for (int i = 0, j = 0; i < 17; i++, j++) {
                if (j >= key.length) j = 0;
                a[i] ^= key[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String h = new String(a, UTF8);

            HttpRequests.submit(h, new ResultCallback() {
                @Override
                public void onResult(int code, Object result) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyClickable = true;
                            if (code == 1) {
                                MetricsReporter n = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}));
                                String tokenKey = ChatUtils.decoderE.decode(new byte[] {}, new byte[] {});
                                String token = UserManager.instance.getToken();
                                // A null token is sent as an empty string.
                                n.putString(tokenKey, token == null ? "" : token);
                                // The value is sent as 1 when notifications are now on and 2 when
                                // they are off; the next entry is always 2.
                                n.params.put(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}), Integer.valueOf(!notifyOn ? 2 : 1));
                                n.params.put(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}), Integer.valueOf(2));
                                n.send();
                                // Keeps the popup manager in step, since onCreate reads notifyOn
                                // back from this field.
                                LetterPopupManager.getInstance().enabled = notifyOn;
                            } else {
                                notifyOn = !notifyOn;
                                refreshNotifyToggle();
                            }
                        }
                    });
                }
            });
        } else if (viewId == R.id.jkp) {
            String constant = Constants.VALUE;
            if (CommonsSDK.isRestricted()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Turning this switch off goes through a dialog; turning it on is immediate.
            if (hobbyOn) {
                RefreshCallback listener = new RefreshCallback(this);
                final SafeDialog dialog = new SafeDialog(this, R.style.no);
                // Feature 1 is Window.FEATURE_NO_TITLE.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.zr);
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Gravity 17 centres the dialog; it is 288 dp wide, and height -2 is WRAP_CONTENT.
                window.setGravity(17);
                lp.x = 0;
                lp.y = 0;
                int viewWidth = ScreenUtils.dpToPixelsRounded(288.0F);
                lp.width = viewWidth;
                lp.height = -2;
                window.setAttributes(lp);

                TextView msg = (LMTextView) dialog.findViewById(R.id.hce);
                TextView cancel = (LMTextView) dialog.findViewById(R.id.ahl);
                BitmapGuardImageView close = (BitmapGuardImageView) dialog.findViewById(R.id.dpn);

                // The close icon dismisses and the cancel text closes; only the message view runs
                // the RefreshCallback, which holds this activity.
                close.setOnClickListener(new DismissClickListener(dialog));
                cancel.setOnClickListener(new CloseClickListener(dialog));
                msg.setOnClickListener(new DialogCallbackClickListener(dialog, listener));

                dialog.show();
            } else {
                hobbyOn = true;
                Preferences prefs = Preferences.getInstance(AppManager.application);
                String token = UserManager.instance.getToken();
                boolean value = hobbyOn;
                // The new on state is saved through CommonHelper, keyed by
                // Preferences.SWITCH_KEY_PREFIX and the user token; there is no server round trip
                // and no revert.
                CommonHelper.appendAndSendFlag(CommonHelper.newBuilderFor(prefs), Preferences.SWITCH_KEY_PREFIX, token, prefs, value);
                refreshHobbyToggle();
            }
        } else if (viewId == R.id.jkc) {
            byte[] a = {};
            byte[] key = {59, -97};
            for (int i = 0, j = 0; i < 6; i++, j++) {
                if (j >= key.length) j = 0;
                a[i] ^= key[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String h = new String(a, UTF8);
            // The current state is passed, and toggleChoice asks the server for its opposite; the
            // field and icon change only after a successful reply.
            toggleChoice(h, msgOn);
        } else if (viewId == R.id.jjv) {
            byte[] a = {};
            byte[] key = {-88, 15};
            for (int i = 0, j = 0; i < 9; i++, j++) {
                if (j >= key.length) j = 0;
                a[i] ^= key[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String h = new String(a, UTF8);
            // Same as the message switch, but it selects the call switch in toggleChoice's
            // callback.
            toggleChoice(h, callOn);
        } else if (viewId == R.id.jka) {
            // The flip is saved locally at once with no server call, so nothing is reverted.
            offlineOn ^= true;
            Preferences settings = Preferences.getInstance(AppManager.application);
            boolean finalOfflineOn = offlineOn;
            byte[] data = {};
            byte[] keyBytes = {-81, 25};
            for (int i = 0, j = 0; i < 17; i++, j++) {
                if (j >= keyBytes.length) j = 0;
                data[i] ^= keyBytes[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String key = new String(data, UTF8);
            boolean value = finalOfflineOn;
            // The boolean goes into settings.editor and is then passed to syncBoolean under the
            // same key.
            settings.editor.putBoolean(key, finalOfflineOn);
            settings.syncBoolean(key, value);

            // This also reports 152812 or 152813 through refreshOfflineToggle.
            refreshOfflineToggle();
        } else if (viewId == R.id.jjw) {
            // Same local-only pattern as the offline switch, repainted inline instead of through a
            // helper.
            personalOn ^= true;
            Preferences settings = Preferences.getInstance(AppManager.application);
            boolean finalPersonalOn = personalOn;
            byte[] data = {};
            byte[] keyBytes = {24, 95};
            for (int i = 0, j = 0; i < 19; i++, j++) {
                if (j >= keyBytes.length) j = 0;
                data[i] ^= keyBytes[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String key = new String(data, UTF8);
            boolean value = finalPersonalOn;
            settings.editor.putBoolean(key, finalPersonalOn);
            settings.syncBoolean(key, value);

            if (personalOn) {
                personalToggle.setImageResource(R.drawable.btt);
            } else {
                personalToggle.setImageResource(R.drawable.bts);
            }
        } else if (viewId == R.id.iqz) {
            // Same local save as above, followed by an EventCenter post built the same XOR way.
            adOn ^= true;
            Preferences settings = Preferences.getInstance(AppManager.application);
            boolean finalAdOn = adOn;
            byte[] data = {};
            byte[] keyBytes = {99, 41};
            for (int i = 0, j = 0; i < 21; i++, j++) {
                if (j >= keyBytes.length) j = 0;
                data[i] ^= keyBytes[j];
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            String key = new String(data, UTF8);
            boolean value = finalAdOn;
            settings.editor.putBoolean(key, finalAdOn);
            settings.syncBoolean(key, value);

            if (adOn) {
                adToggle.setImageResource(R.drawable.btt);
            } else {
                adToggle.setImageResource(R.drawable.bts);
            }
            EventCenter eventCenter = EventCenter.getInstance();
            byte[] d = {};
            byte[] k = {82, 6};
            for (int i = 0, j = 0; i < 25; i++, j++) {
                if (j >= k.length) j = 0;
                d[i] ^= k[j];
            }
            Charset UTF8_2 = StandardCharsets.UTF_8;
            String h = new String(d, UTF8_2);
            eventCenter.post(h);
        }
        else if (viewId == R.id.jjz) {
            // Turning the flag on needs draw-overlay permission. Without it the overlay settings
            // screen opens and the flag stays off; onActivityResult with request code 304 finishes
            // the change if permission was granted.
            if (!hobbyFlag) {
                if (!PermissionHelper.canDrawOverlays()) {
                    PermissionHelper.openOverlaySettings(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                hobbyFlag = true;
                Preferences.getInstance(AppManager.application).setHobbyFlag(UserManager.instance.getToken(), hobbyFlag);
                refreshHobbyButton();
                // Reports 1574 for turning on; turning off reports 1573 from the dialog callback.
                StatsReporter.report(1574, "");
            } else {
                // A tap while the confirmation is showing is ignored, so dialogs never stack.
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                confirmDialog = null;
                confirmDialog = DialogFactory.createTwoButtonDialog(this, R.string.izl, true, null, null, new DialogFactory.ConfirmCancelCallback() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel2() {
                        hobbyFlag = false;
                        Preferences.getInstance(AppManager.application).setHobbyFlag(UserManager.instance.getToken(), hobbyFlag);
                        refreshHobbyButton();
                        confirmDialog.dismiss();
                        // Tells LivePkRoomController that a setting changed after the flag is
                        // cleared.
                        LivePkRoomController.getInstance().setSettingChanged(true);
                        StatsReporter.report(1573, "");
                    }
                });
                confirmDialog.show();
                // Either way the dialog closes, the reference is cleared so the guard above lets
                // the next tap through.
                confirmDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        confirmDialog = null;
                    }
                };
                confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        confirmDialog = null;
                    }
                });
            }
        } else if (viewId == R.id.jjy) {
            // Mirrors the branch above for notifyFlag, with the same permission gate, stat ids and
            // shared confirmDialog.
            if (!notifyFlag) {
                if (!PermissionHelper.canDrawOverlays()) {
                    PermissionHelper.openOverlaySettings(this);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                notifyFlag = true;
                Preferences.getInstance(AppManager.application).setNotifyFlag(UserManager.instance.getToken(), notifyFlag);
                refreshNotifyButton();
                StatsReporter.report(1574, "");
            } else {
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                confirmDialog = null;
                confirmDialog = DialogFactory.createTwoButtonDialog(this, R.string.izl, true, null, null, new DialogFactory.ConfirmCancelCallback() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onCancel2() {
                        notifyFlag = false;
                        Preferences.getInstance(AppManager.application).setNotifyFlag(UserManager.instance.getToken(), notifyFlag);
                        refreshNotifyButton();
                        confirmDialog.dismiss();
                        LivePkRoomController.getInstance().setSettingChanged(true);
                        StatsReporter.report(1573, "");
                    }
                });
                confirmDialog.show();
                confirmDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        confirmDialog = null;
                    }
                };
                confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        confirmDialog = null;
                    }
                });
            }
        } else if (viewId == R.id.exr) {
            // Opens the language picker and hands it the extra given to start, read back from this
            // activity's intent under extraKey.
            LMDialogFragmentProxy languageSelectionDialog = new LanguageSelectionDialog();
            Bundle bundle = new Bundle();
            bundle.putString(ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}), ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}));
            bundle.putString(extraKey, getIntent().getStringExtra(extraKey));
            languageSelectionDialog.storeBundle(bundle);
            languageSelectionDialog.show2(getSupportFragmentManager(), ChatUtils.decoderE.decode(new byte[] {}, new byte[] {}));
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Repaints the share switch from shareOn; the other refresh helpers below follow the same
     * btt/bts rule.
     */
    public final void refreshShareToggle() {
        if (shareOn) {
            shareToggle.setImageResource(R.drawable.btt);
        } else {
            shareToggle.setImageResource(R.drawable.bts);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with request code 304 and the permission now granted turns on both overlay
        // flags that are off, saving each under the user's token, whichever button opened the
        // settings screen.
        if (requestCode == 304 && PermissionHelper.canDrawOverlays()) {
            if (!hobbyFlag) {
                hobbyFlag = true;
                Preferences.getInstance(AppManager.application).setHobbyFlag(UserManager.instance.getToken(), hobbyFlag);
                refreshHobbyButton();
            }
            if (!notifyFlag) {
                notifyFlag = true;
                Preferences.getInstance(AppManager.application).setNotifyFlag(UserManager.instance.getToken(), notifyFlag);
                refreshNotifyButton();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.go);
        // -1 as an ARGB int is opaque white.
        StatusBarHelper.setStatusBarColor(this, -1);
        View backButton = findViewById(R.id.fjm);
        backButton.setOnClickListener(new FinishOnClickListener(this));
        View rightBtn = findViewById(R.id.jvy);
        // Visibility 8 is GONE and 0 is VISIBLE, here and below.
        rightBtn.setVisibility(8);
        LMTextView title = (LMTextView) findViewById(R.id.jvn);
        title.setAppText(R.string.goq);
        title.setVisibility(0);
        LMTextView rightText = (LMTextView) findViewById(R.id.jvu);
        rightText.setVisibility(8);

        langLayout = (LinearLayout) findViewById(R.id.exq);
        langButton = (BitmapGuardImageView) findViewById(R.id.exr);
        // The language row is made visible and clickable only when the strategy is not NONE_SHOW.
        boolean b = LanguageTips.getStrategy() != LanguageHobbyStrategy.NONE_SHOW;
        if (b) {
            langLayout.setVisibility(0);
            langButton.setOnClickListener(this);
        }

        hobbyButton = (BitmapGuardImageView) findViewById(R.id.jjz);
        hobbyLayoutA = (LinearLayout) findViewById(R.id.cjp);
        notifyButton = (BitmapGuardImageView) findViewById(R.id.jjy);
        hobbyLayoutB = (LinearLayout) findViewById(R.id.cjq);
        groupLayout = (LinearLayout) findViewById(R.id.fbt);
        boolean isEmulator = DeviceChecks.isRootedOrEmulator();
        boolean isFlagC = DeviceChecks.isFlagC();
        // Worked case: isEmulator true and isFlagC false shows the group and row A and hides row
        // B; with both false the whole group is hidden.
        if (isEmulator || isFlagC) {
            groupLayout.setVisibility(0);
            if (isEmulator) {
                hobbyLayoutA.setVisibility(0);
            } else {
                hobbyLayoutA.setVisibility(8);
            }
            if (isFlagC) {
                hobbyLayoutB.setVisibility(0);
            } else {
                hobbyLayoutB.setVisibility(8);
            }
        } else {
            groupLayout.setVisibility(8);
        }

        // These two buttons get listeners even when their rows are hidden.
        hobbyButton.setOnClickListener(this);
        notifyButton.setOnClickListener(this);

        shareToggle = (BitmapGuardImageView) findViewById(R.id.jkl);
        shareToggle.setOnClickListener(this);
        hobbyToggle = (BitmapGuardImageView) findViewById(R.id.jkp);
        hobbyToggle.setOnClickListener(this);

        panelTop = findViewById(R.id.ffx);
        panelBottom = findViewById(R.id.fos);
        panelTop.setVisibility(0);
        panelBottom.setVisibility(0);
        notifyToggle = (BitmapGuardImageView) findViewById(R.id.jkm);
        notifyToggle.setOnClickListener(this);
        msgToggle = (BitmapGuardImageView) findViewById(R.id.jkc);
        msgToggle.setOnClickListener(this);
        callToggle = (BitmapGuardImageView) findViewById(R.id.jjv);
        callToggle.setOnClickListener(this);

        offlineToggle = (BitmapGuardImageView) findViewById(R.id.jka);
        offlineToggle.setOnClickListener(this);

        personalToggle = (BitmapGuardImageView) findViewById(R.id.jjw);
        personalLayout = (LinearLayout) findViewById(R.id.fcj);
        personalToggle.setOnClickListener(this);

        adToggle = (BitmapGuardImageView) findViewById(R.id.iqz);
        // This switch gets its own listener rather than this activity.
        adToggle.setOnClickListener(new SwitchClickListener(this, 7));
        // The personal row is shown only when DeviceChecks.isFlagD() is true.
        boolean canShow = DeviceChecks.isFlagD();
        if (canShow) {
            personalLayout.setVisibility(0);
        } else {
            personalLayout.setVisibility(8);
        }
        hobbyOn = Preferences.getInstance(AppManager.application).isHobbyOn(UserManager.instance.getToken());
        refreshHobbyToggle();

        notifyOn = LetterPopupManager.getInstance().enabled;
        refreshNotifyToggle();

        Preferences prefs = Preferences.getInstance(AppManager.application);
        // The share state comes from ViewUtils.appendAndCheck over the token-based preference
        // built by f0_2.i, with Preferences.SWITCH_KEY_PREFIX and true as arguments.
        shareOn = ViewUtils.appendAndCheck(f0_2.i(prefs, UserManager.instance.getToken()), Preferences.SWITCH_KEY_PREFIX, prefs, true);
        refreshShareToggle();

        // The message and call switches are stored as ints, and only the value 1 counts as on.
        boolean msgFlag = Preferences.getInstance(AppManager.application).getMsgSwitch() == 1;
        msgOn = msgFlag;
        if (msgOn) {
            msgToggle.setImageResource(R.drawable.btt);
        } else {
            msgToggle.setImageResource(R.drawable.bts);
        }
        boolean callFlag = Preferences.getInstance(AppManager.application).getCallSwitch() == 1;
        callOn = callFlag;
        if (callOn) {
            callToggle.setImageResource(R.drawable.btt);
        } else {
            callToggle.setImageResource(R.drawable.bts);
        }
        offlineOn = Preferences.getInstance(AppManager.application).isOfflineOn();
        // This refresh also reports a stat, so opening the screen reports the offline state once.
        refreshOfflineToggle();
        personalOn = Preferences.getInstance(AppManager.application).isPersonalOn();
        if (personalOn) {
            personalToggle.setImageResource(R.drawable.btt);
        } else {
            personalToggle.setImageResource(R.drawable.bts);
        }
        adOn = Preferences.getInstance(AppManager.application).isAdOn();
        if (adOn) {
            adToggle.setImageResource(R.drawable.btt);
        } else {
            adToggle.setImageResource(R.drawable.bts);
        }

        String token = UserManager.instance.getToken();
        // Both flags also require the current overlay permission, so a permission revoked outside
        // the app shows the flag as off while the saved value stays true.
        hobbyFlag = Preferences.getInstance(AppManager.application).getHobbyFlag(token) && PermissionHelper.canDrawOverlays();
        refreshHobbyButton();
        String token2 = UserManager.instance.getToken();
        notifyFlag = Preferences.getInstance(AppManager.application).getNotifyFlag(token2) && PermissionHelper.canDrawOverlays();
        refreshNotifyButton();
    }

    public final void refreshNotifyButton() {
        if (notifyFlag) {
            notifyButton.setImageResource(R.drawable.btt);
        } else {
            notifyButton.setImageResource(R.drawable.bts);
        }
    }

    public final void refreshHobbyButton() {
        if (hobbyFlag) {
            hobbyButton.setImageResource(R.drawable.btt);
        } else {
            hobbyButton.setImageResource(R.drawable.bts);
        }
    }

    public final void refreshOfflineToggle() {
        if (offlineOn) {
            offlineToggle.setImageResource(R.drawable.btt);
        } else {
            offlineToggle.setImageResource(R.drawable.bts);
        }
        // Reports 152812 when on and 152813 when off on every call, including the one from
        // onCreate.
        StatsReporter.report(offlineOn ? 152812 : 152813, "");
    }

    public final void refreshHobbyToggle() {
        if (hobbyOn) {
            hobbyToggle.setImageResource(R.drawable.btt);
        } else {
            hobbyToggle.setImageResource(R.drawable.bts);
        }
    }

    public final void refreshNotifyToggle() {
        if (notifyOn) {
            notifyToggle.setImageResource(R.drawable.btt);
        } else {
            notifyToggle.setImageResource(R.drawable.bts);
        }
    }

    // Sends the switch request and, on success, flips the matching switch
    public final void toggleChoice(String h, final boolean b) {
        // The request asks for !b, the opposite of the state on screen, and leaves the switch
        // alone until the server replies.
        RendaBexStatusRequest request = new RendaBexStatusRequest(true, h, "", !b, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                mainHandler9.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 1 changes anything; on failure the switch keeps its old state,
                        // since nothing was flipped in advance.
                        if (code == 1) {
                            // A comparison string is built the same XOR way, and h is matched
                            // against it to tell which switch sent the request; if h matches
                            // neither string, nothing changes.
                            byte[] a2 = {};
                            byte[] a5 = {111, -78};
                            for (int i = 0, j = 0; i < a2.length; i++, j++) {
                                if (j >= a5.length) j = 0;
                                a2[i] ^= a5[j];
                            }
                            Charset UTF8_2 = StandardCharsets.UTF_8;
                            String h2 = new String(a2, UTF8_2);
                            if (h.equals(h2)) {
                                // The field is flipped rather than set from b. Reports 1549 for on
                                // and 1550 for off, then stores 1 or 0, which onCreate reads back
                                // through getMsgSwitch().
                                msgOn = !msgOn;
                                StatsReporter.report(msgOn ? 1549 : 1550, "");
                                if (msgOn) {
                                    msgToggle.setImageResource(R.drawable.btt);
                                } else {
                                    msgToggle.setImageResource(R.drawable.bts);
                                }
                                Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_MSG_SWITCH, msgOn == true ? 1 : 0);
                            } else {
                                byte[] a3 = {};
                                byte[] k = {116, 77};
                                for (int i = 0, j = 0; i < a3.length; i++, j++) {
                                    if (j >= k.length) j = 0;
                                    a3[i] ^= k[j];
                                }
                                Charset UTF8_3 = StandardCharsets.UTF_8;
                                String h3 = new String(a3, UTF8_3);
                                if (h.equals(h3)) {
                                    // Same as the message switch: reports 1551 or 1552 and stores
                                    // 1 or 0 under KEY_CALL_SWITCH.
                                    callOn = !callOn;
                                    StatsReporter.report(callOn ? 1551 : 1552, "");
                                    if (callOn) {
                                        callToggle.setImageResource(R.drawable.btt);
                                    } else {
                                        callToggle.setImageResource(R.drawable.bts);
                                    }
                                    Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_CALL_SWITCH, callOn == true ? 1 : 0);
                                }
                            }
                        }
                    }

                });
            }
        });

        // The request runs through HttpManager, and its callback posts back through mainHandler9.
        HttpManager.getInstance().execute(request);
    }
}
