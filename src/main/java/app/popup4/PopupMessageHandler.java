/*
 * Turns configuration responses into popups on the thread of the given Handler. onResult posts
 * every result, but the posted task acts only on type 1 results that are
 * ConfigResponseRequest.Response objects with non-empty JSON. It then picks a popup by the
 * response code. Code 7 shows the image dialog only when a stored date differs from today. Code 8
 * shows a tip dialog filled from the JSON, code 9 a tip dialog from local strings and the response
 * detail, and code 3 a web dialog that replaces any open one. Each branch reaches the activity by
 * casting the host's listener to MainActivity's listener implementation.
 */
package app.popup4;

import android.os.Handler;
import android.text.TextUtils;

import callback.ResultCallback;
import app.chat11.CommonHelpers;
import app.config7.ConfigResponseRequest;
import app.core3.AppManager;
import app.dialog3.CommonHelper;
import app.main.DialogDismissListener;
import app.main.MainActivity;
import app.support2.Preferences;
import app.remote2.PraiseReporter;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.live.ui2.UiUtils;
import app.util.AppUtils;
import app.util.DeviceChecks;
import web.WebDialog;

import com.plusme.live.R;

import go.TipDialog;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 处理弹窗消息回调
 * 
 * 针对不同的弹窗类型分别处理，实现 ResultCallback 接口
 */
public class PopupMessageHandler implements ResultCallback {
    /**
     * host supplies the listener that leads to the activity; handler decides which thread runs all
     * popup work.
     */
    public final PopupHost host;
    public final Handler handler;

    public PopupMessageHandler(PopupHost host, Handler handler) {
        this.host = host;
        this.handler = handler;
    }

    @Override
    public void onResult(final int type, final Object result) {
        // All checks and dialog creation run later inside the posted task on the handler's thread,
        // not in the calling thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results of any type other than 1 are dropped without effect.
                if (type != 1) return;
                // 空数据直接返回
                if (result == null) return;
                if (!(result instanceof ConfigResponseRequest.Response)) return;

                ConfigResponseRequest.Response msg = (ConfigResponseRequest.Response) result;
                PopupHost ph = host;
                // After the instanceof check msg is non-null, so msgType is msg.code.
                int msgType = msg == null ? 0 : msg.code;

                // 处理不同类型的弹窗消息
                if (msg != null && !TextUtils.isEmpty(msg.json)) {
                    String resp = msg.json;

                    // Codes other than 7, 8, 9 and 3 match no case and show nothing.
                    switch (msgType) {
                        // 图片弹窗，展示后记录当天日期
                        case 7:
                            // When the device feature check fails, the image popup, the date save
                            // and the report below are all skipped.
                            if (!DeviceChecks.isFeatureEnabled()) break;
                            // Today's date string, built with the same arguments as the one saved
                            // after showing, so both compare as plain strings.
                            String curr = UiUtils.formatDatePart(Calendar.getInstance(),
                                    1, new StringBuilder(), "", 6);
                            Preferences pp = Preferences.getInstance(AppManager.application);
                            String token = UserManager.instance.getToken();
                            StringBuilder sb = CommonHelper.newBuilderFor(pp);
                            byte[] dateKey = {};
                            byte[] dateKeyMask = {-40, 68};
                            for (int i = 0, k = 0; i < 30; i++, k++) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                dateKey[i] ^= dateKeyMask[k];
                            }
                            // 与记录的日期不一致时才继续处理
                            if (!TextUtils.equals(CommonHelpers.appendAndQuery(sb, new String(dateKey, StandardCharsets.UTF_8), token, pp, ""), curr)) {
                                String imageUrl = null;
                                String linkUrl;
                                // A parse failure leaves linkUrl null and may leave imageUrl null;
                                // a missing key gives an empty string from optString. Either way
                                // an empty link suppresses the dialog.
                                try {
                                    JSONObject json = new JSONObject(resp);
                                    byte[] imageKey = {};
                                    byte[] imageKeyMask = {89, -5};
                                    for (int i = 0, k = 0; i < 6; i++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        imageKey[i] ^= imageKeyMask[k];
                                    }
                                    imageUrl = json.optString(new String(imageKey, StandardCharsets.UTF_8));
                                    byte[] linkKey = {};
                                    byte[] linkKeyMask = {41, 9};
                                    for (int i = 0, k = 0; i < 9; i++, k++) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        linkKey[i] ^= linkKeyMask[k];
                                    }
                                    linkUrl = json.optString(new String(linkKey, StandardCharsets.UTF_8));
                                } catch (Exception ignored) {
                                    linkUrl = null;
                                }
                                // 链接有效时，显示弹窗
                                if (!TextUtils.isEmpty(linkUrl)) {
                                    PopupHost.PopupListener listener = ph.listener;
                                    if (listener != null) {
                                        MainActivity.PopupListenerImpl impl = (MainActivity.PopupListenerImpl) listener;
                                        // The activity must allow popups and be neither finishing
                                        // nor destroyed, otherwise nothing is shown and no date is
                                        // saved.
                                        if (impl.this$0.canShowPopup() && !impl.this$0.isFinishing()
                                                && !impl.this$0.isDestroyed()) {
                                            new PopupHost.ImageDialog(impl.this$0.context, imageUrl, linkUrl).show();
                                            // Today's date is saved only after show() has been
                                            // called, in the same format as the check above.
                                            String today = UiUtils.formatDatePart(Calendar.getInstance(), 1,
                                                    new StringBuilder(), "", 6);
                                            Preferences savePrefs = Preferences.getInstance(AppManager.application);
                                            String userToken = UserManager.instance.getToken();
                                            StringBuilder builder = CommonHelper.newBuilderFor(savePrefs);
                                            byte[] saveKey = {};
                                            byte[] saveKeyMask = {-89, 29};
                                            for (int i = 0, k = 0; i < 30; i++, k++) {
                                                if (k >= 2) {
                                                    k = 0;
                                                }
                                                saveKey[i] ^= saveKeyMask[k];
                                            }
                                            CommonHelpers.appendAndCall(builder, new String(saveKey, StandardCharsets.UTF_8),
                                                    userToken, savePrefs, today);
                                        }
                                    }
                                }
                                // Runs whenever the stored date differs from today, even if no
                                // dialog appeared because the link was empty or the activity could
                                // not show popups.
                                PraiseReporter.reportPraise("", "", 11, 1, "", 1, 0);
                            }
                            break;
                        // 内容来自 JSON 的提示弹窗
                        case 8:
                            // Fields not read before a parse failure stay null; keys read but
                            // absent give empty strings.
                            String otitle = null;
                            String ocont = null;
                            String oicon = null;
                            String ourl = null;
                            String obtnText = null;

                            try {
                                JSONObject json = new JSONObject(resp);

                                otitle = json.optString(AppUtils.xorDecoder.decode(new byte[] { }, new byte[] { -39, -29 }));
                                ocont = json.optString(AppUtils.xorDecoder.decode(new byte[] {  }, new byte[] {  }));
                                oicon = json.optString(AppUtils.xorDecoder.decode(new byte[] {  }, new byte[] {  }));
                                ourl = json.optString(AppUtils.xorDecoder.decode(new byte[] {  }, new byte[] {  }));
                                obtnText = json.optString(AppUtils.xorDecoder.decode(new byte[] {  }, new byte[] {  }));
                            } catch (Exception ignore) {
                            }
                            // Unlike code 7, this shows without the canShowPopup check and without
                            // any date record.
                            PopupHost.PopupListener tipListener = ph.listener;
                            if (tipListener != null) {
                                MainActivity.PopupListenerImpl tipImpl = (MainActivity.PopupListenerImpl) tipListener;
                                if (!tipImpl.this$0.isFinishing() && !tipImpl.this$0.isDestroyed()) {
                                    TipDialog dialog = new TipDialog(tipImpl.this$0.context, otitle, ocont, oicon, ourl, obtnText);
                                    dialog.cancelable = false;
                                    dialog.show();
                                }
                            }

                            break;
                        // 使用本地文案的提示弹窗
                        case 9:
                            PopupHost.PopupListener detailListener = ph.listener;
                            if (detailListener != null) {
                                // The detail's name and value fill the second and third TipDialog
                                // arguments; the other three come from local string resources.
                                ConfigResponseRequest.Detail d = msg.detail;
                                MainActivity.PopupListenerImpl detailImpl = (MainActivity.PopupListenerImpl) detailListener;
                                if (!detailImpl.this$0.isFinishing() && !detailImpl.this$0.isDestroyed()) {
                                    TipDialog dialog = new TipDialog(detailImpl.this$0.context,
                                            ResourceProvider.getInstance().getString(R.string.goc),
                                            d.name,
                                            d.value,
                                            ResourceProvider.getInstance().getString(R.string.gob),
                                            ResourceProvider.getInstance().getString(R.string.goa));
                                    dialog.cancelable = false;
                                    dialog.show();
                                }
                            }
                            break;
                        // 网页弹窗
                        case 3:
                            // adMsg stays null on a parse failure and is empty when the key is
                            // missing; both leave the web dialog alone.
                            String adMsg = null;
                            try {
                                JSONObject json = new JSONObject(resp);
                                byte[] adKey = {};
                                byte[] adKeyMask = {71, 28};
                                for (int i = 0, k = 0; i < 7; i++, k++) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    adKey[i] ^= adKeyMask[k];
                                }
                                adMsg = json.optString(new String(adKey, StandardCharsets.UTF_8));
                            } catch (Exception ignored) {
                            }
                            if (!TextUtils.isEmpty(adMsg)) {
                                PopupHost.PopupListener webListener = ph.listener;
                                if (webListener != null) {
                                    MainActivity.PopupListenerImpl webImpl = (MainActivity.PopupListenerImpl) webListener;
                                    if (!TextUtils.isEmpty(adMsg) && !webImpl.this$0.isFinishing()
                                            && !webImpl.this$0.isDestroyed() && webImpl.this$0.canShowPopup()) {
                                        // 先关闭已有的网页弹窗
                                        WebDialog oldDialog = webImpl.this$0.webDialog;
                                        // Any web dialog the activity already holds is closed
                                        // first, so webDialog refers only to the newest one.
                                        if (oldDialog != null) {
                                            oldDialog.close();
                                        }
                                        MainActivity activity = webImpl.this$0;
                                        // The new dialog is stored on the activity before it is
                                        // shown, so a later code 3 message can close it.
                                        activity.webDialog = WebDialog.create(activity, adMsg);
                                        WebDialog newDialog = webImpl.this$0.webDialog;
                                        // If create returned null, nothing is shown and the
                                        // activity's webDialog stays null.
                                        if (newDialog != null) {
                                            // The dismiss listener is built with the activity's
                                            // listener implementation and attached before
                                            // showDialog(false) is called.
                                            newDialog.dismissListener = new DialogDismissListener(webImpl);
                                            newDialog.showDialog(false);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

}
