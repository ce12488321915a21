/*
 * Packs one deferred callback into a Runnable: a constructor stores a target object, an int mode,
 * a payload and an extra argument, and run() picks a branch by taskType and casts those fields to
 * the types that branch expects. Branch 0 toggles the privacy activity's letter and online-status
 * switches, 1 applies share parameters to a ShareController, 2 hands a bag-gift response to its
 * controller, 3 finishes a paid-message send, 4 handles a phone-verification result, and any other
 * value loads level info into an InfoLoader. Callers must pair taskType with matching object
 * types, or the casts throw ClassCastException.
 */
package app.live.ui2;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;

import app.session.CardInfo;
import app.session.UserManager;
import app.session.UserProfile;

import app.media2.ResultCallback;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;

import com.app.paidmessage.OpenReceiveMessageDialog;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.report.LoginRegisterNewReportUtils;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.gift_v2.panel.LMBagGiftDataController;
import com.plusme.live.R;

import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;

import app.core.MainApplication;

import app.crypto.XorCodec;

import app.dialog15.DebugFlags;

import app.factory.ErrorCodeHandler;

import app.gift.panel.OnPanelUpdated;

import app.download4.AppConfig;

import app.dialog6.InfoLoader;

import app.request13.SessionRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.popup3.PostMessageHandler;

import app.support2.Preferences;

import app.res.ResourceProvider;

import app.error2.SessionManager;

import app.follow2.PrivacySettingsActivity;

import app.share3.ParamRequest;
import app.share3.ShareController;

import app.net.request11.TokenRequest;

import app.dialog19.PhoneVerifyTask;

import java.nio.charset.StandardCharsets;

/**
 * 多功能任务执行器，用于各类异步回调处理。
 * <p>
 * 通过 taskType 区分不同的业务逻辑分支。
 */
public final class MultiTaskRunnable implements Runnable {
    /**
     * Selects the branch of run(): 0 to 4 have their own cases and any other value, negative ones
     * included, falls to the InfoLoader branch.
     */
    public final int taskType;

    /**
     * Object whose state the chosen branch reads and changes; its runtime type must match
     * taskType.
     */
    public final Object target;
    /**
     * Result or operation code from the originating callback; each branch reads it its own way,
     * e.g. 1 applies the toggle in branch 0, and in branch 4 value 1 is success, 2 is failure and
     * anything else does nothing.
     */
    public final int mode;
    /**
     * Result data of the callback; each branch casts it to its own type, and a null passes the
     * cast but is dereferenced in several branches.
     */
    public final Object payload;
    /**
     * Second argument of the callback, such as a dialog, a listener, a card or a consumer,
     * depending on taskType.
     */
    public final Object extra;

    /**
     * Stores all five values without checking them, so a mismatch between taskType and the object
     * types shows up only when run() casts.
     */
    public MultiTaskRunnable(Object target, int mode, Object payload, Object extra, int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.mode = mode;
        this.payload = payload;
        this.extra = extra;
    }

    // ShareController 构造
    public MultiTaskRunnable(ShareController owner, Object data, int from, ResultCallback callback) {
        // Fixes taskType to 1 and maps the arguments so that run() casts data to
        // ParamRequest.ResponseData, uses from as the mode and callback as the extra.
        this.taskType = 1;
        this.target = owner;
        this.payload = data;
        this.mode = from;
        this.extra = callback;
    }

    @Override
    public final void run() {
        // Each call runs exactly one branch and shares nothing with the others beyond these
        // fields.
        switch (taskType) {
            case 0: {
                // PrivacySettingsActivity: 切换开关状态
                PrivacySettingsActivity self = (PrivacySettingsActivity) target;
                int opType = mode;
                // The phone may be null or empty; that decides below whether the tips group is
                // shown.
                String phone = (String) payload;
                // The extra is cast to OpenReceiveMessageDialog and held as its proxy base type,
                // since only dismiss() is called on it; null is allowed.
                LMDialogFragmentProxy dialog = (OpenReceiveMessageDialog) extra;

                int map_activating = PrivacySettingsActivity.FLAG_NONE;
                // Only mode 1 applies the change; any other mode leaves the flags, preferences,
                // views and dialog untouched.
                if (opType == 1) {
                    // Both flags are flipped together, so whatever relation they had before is
                    // kept.
                    self.letterSwitchOn = !self.letterSwitchOn;
                    self.onlineStatusOn = !self.onlineStatusOn;
                    // The new states are persisted before any view is refreshed; the letter flag
                    // is stored with the current user's token passed as the first argument.
                    Preferences.of(self).putBoolean(UserManager.instance.getToken(), self.letterSwitchOn);
                    Preferences.of(self).putFlag(Preferences.KEY_ONLINE_STATUS, self.onlineStatusOn);
                    // The online-status switch is redrawn from the new flag, then the letter
                    // toggle is updated and the activity's showVipFreeChatLetterDialog runs.
                    self.setSwitchState(self.onlineStatusSwitch, self.onlineStatusOn);
                    self.updateLetterToggle();
                    self.showVipFreeChatLetterDialog();
                    // A non-empty phone shows the tips group with the phone formatted into string
                    // gwd; null or empty hides the whole group.
                    if (!TextUtils.isEmpty(phone)) {
                        self.letterGroup.setVisibility(View.VISIBLE);
                        self.letterTipsText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.gwd, phone));
                    } else {
                        self.letterGroup.setVisibility(View.GONE);
                    }
                    // The dialog is dismissed last, after the screen already reflects the new
                    // state.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            } break;
            case 1: {
                // ShareController: 处理分享参数结果
                ShareController self = (ShareController) target;
                Object argument = payload;
                int opType = mode;
                ResultCallback callback = (ResultCallback) extra;

                String tag = ShareController.logTag;
                // The payload must be a ParamRequest.ResponseData; a null one throws on the first
                // field read.
                ParamRequest.ResponseData data = (ParamRequest.ResponseData) argument;
                // Share text, when present, is written into the request info's JSON holder and the
                // info is reloaded; null or empty text keeps the current one.
                if (!TextUtils.isEmpty(data.text)) {
                    self.request.info.jsonHolder.access_shareurl(data.text, 2);
                    self.request.info.reload();
                }
                // The link is copied even when null, replacing any earlier link.
                self.request.shareLink = data.link;
                // Only mode 1 also stores the response status in the current user's age2 field.
                if (opType == 1) {
                    UserManager.instance.getCurrentUser().age2 = data.status;
                }
                // Progress is hidden and the share type dispatched before the caller's callback,
                // if any, receives 1 with a null object.
                self.hideProgress();
                self.dispatchShareType();
                if (callback != null) {
                    callback.onResult(1, null);
                }

            } break;
            case 2: {
                // LMBagGiftDataController: 转发包裹加载结果
                LMBagGiftDataController.BagGiftCallback ctrlType = (LMBagGiftDataController.BagGiftCallback) target;
                int opType = mode;
                Object argument = payload;
                OnPanelUpdated listener = (OnPanelUpdated) extra;
                // Nothing is handled here: mode, payload and listener go unchanged to the
                // controller held by the callback.
                ctrlType.controller.handleResponse(opType, argument, listener);

            } break;
            case 3: {
                // PostMessageHandler: 发送消息结果
                PostMessageHandler self = (PostMessageHandler) target;
                int opType = mode;
                Object argument = payload;
                CardInfo card = (CardInfo) extra;
                // Does nothing once the owning dialog has finished, so a late result neither fires
                // its callback nor dismisses it again.
                if (!self.owner.finished) {
                    // Mode 1 or a TokenInfo payload takes the success path below, which casts the
                    // payload to TokenInfo, so mode 1 must come with a TokenInfo; every other
                    // result only reports a status code.
                    if (opType != 1 && !(argument instanceof TokenRequest.TokenInfo)) {
                        // Status stays 0 unless a numeric field is read from a JSON string
                        // payload; the catch below swallows any failure and keeps the value it
                        // had.
                        int status = 0;
                        try {
                            if (argument instanceof String) {
                                String text = (String) argument;
                                JSONObject json = new JSONObject(text);
                                // 异或解码字段名
                                byte[] keyBytes = {};
                                byte[] keyMask = {14, 62};
                                int i = 0;
                                int k = 0;
                                while (i < 4) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    keyBytes[i] ^= keyMask[k];
                                    i++;
                                    k++;
                                }
                                if (json.has(new String(keyBytes, StandardCharsets.UTF_8))) {
                                    byte[] valueKeyBytes = {};
                                    byte[] valueKeyMask = {93, -111};
                                    int j = 0;
                                    int m = 0;
                                    while (j < 4) {
                                        if (m >= 2) {
                                            m = 0;
                                        }
                                        valueKeyBytes[j] ^= valueKeyMask[m];
                                        j++;
                                        m++;
                                    }
                                    status = json.optInt(new String(valueKeyBytes, StandardCharsets.UTF_8));
                                }
                            }
                        } catch (Exception e) {
                        }
                        // The status goes to the consumer as its decimal string, e.g. 0 becomes
                        // "0"; a null consumer skips the call.
                        Consumer<String> consumer = self.owner.resultCallback;
                        if (consumer != null) {
                            consumer.accept(String.valueOf(status));
                        }
                    } else {
                        // Success path: builds the sender info from the card's profile and a JSON
                        // body from the token fields, saves a local message, then reports success.
                        TokenRequest.TokenInfo tokenInfo = (TokenRequest.TokenInfo) argument;
                        UserInfo info = new UserInfo();
                        // The card must carry a profile; its id, nickname, avatar, gender and
                        // level fill the sender info.
                        UserProfile profile = card.profile;
                        info.uid = profile.userId;
                        info.nickname = profile.nickname;
                        info.avatarUrl = profile.avatar;
                        info.gender = app.util.BackgroundHelper.SafeParser.parseInt(profile.gender);
                        info.level = (int) profile.getLevel();
                        String token = UserManager.instance.getToken();
                        String userId = card.profile.userId;

                        // A JSONException while filling the body is printed and ignored, so the
                        // message is still saved with whatever fields were put.
                        JSONObject json = new JSONObject();
                        try {
                            byte[] keyBytes = {};
                            byte[] keyMask = {51, 78};
                            XorCodec codec = AppUtils.codec;
                            json.put(codec.decode(keyBytes, keyMask), tokenInfo.accessToken);
                            json.put(codec.decode(new byte[]{}, new byte[]{}), tokenInfo.refreshToken);
                            json.put(codec.decode(new byte[]{}, new byte[]{}), tokenInfo.tokenType);
                            json.put(codec.decode(new byte[]{}, new byte[]{}), tokenInfo.scope);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String content = json.toString();

                        // The request is addressed with the current token and the card's user id;
                        // the other arguments are passed as given.
                        SessionRequest sessionRequest = new SessionRequest(token, userId, "", 75, content, 1, 1);
                        // serverTime and expiry come from two separate clock reads, so they can
                        // differ by a millisecond.
                        sessionRequest.serverTime = System.currentTimeMillis();
                        sessionRequest.expiry = System.currentTimeMillis();
                        // The refresh-layout helper's container must be a ChatListener; the saved
                        // message uses the request's serverTime as its timestamp.
                        ChatListener chatListener = (ChatListener) RefreshLayoutHelper.getInstance().container;
                        long timestamp = sessionRequest.serverTime;
                        chatListener.onPureMessageSaved(new PureMsg(sessionRequest, info, 262, timestamp));
                        // Success is signalled as "1" before the stats report, so a reporting
                        // failure, swallowed by the catch below, cannot hold it back.
                        Consumer<String> consumer = self.owner.resultCallback;
                        if (consumer != null) {
                            consumer.accept(String.valueOf(1));
                        }
                        try {
                            // The report carries the current token, the card's user id and the
                            // owner's target user id.
                            JSONObject report = new JSONObject();
                            byte[] keyBytes = {};
                            byte[] keyMask = {-24, -49};
                            XorCodec codec = AppUtils.codec;
                            report.putOpt(codec.decode(keyBytes, keyMask), UserManager.instance.getToken());
                            report.putOpt(codec.decode(new byte[]{}, new byte[]{}), card.profile.userId);
                            report.putOpt(codec.decode(new byte[]{}, new byte[]{}), self.owner.targetUserId);
                            StatsReporter.report(codec.decode(new byte[]{}, new byte[]{}), "", codec.decode(new byte[]{}, new byte[]{}), report.toString());
                        } catch (Exception e) {
                        }
                    }
                    // Both paths end by dismissing the owner dialog, but only when it had not
                    // finished on entry.
                    self.owner.dismiss();
                }

            } break;
            case 4: {
                // PhoneVerifyTask: 手机号验证结果
                PhoneVerifyTask self = (PhoneVerifyTask) target;
                int opType = mode;
                UserProfile data = (UserProfile) payload;
                Object obj = extra;
                // Mode 3, like any mode other than 1 or 2, does nothing.
                if (opType != 3) {
                    switch (opType) {
                        case 1:
                            // Success: loading is dismissed, an account key joining loginName,
                            // salt and loginType with decoded strings between them is saved, debug
                            // flags are reset and stamped with the current time, and a UserProfile
                            // extra, if present, becomes the session user before routing.
                            self.presenter.dismissLoading();
                            Preferences pref = Preferences.of(MainApplication.instance);
                            XorCodec codec = CryptoTables.tableI;
                            String accountKey = data.loginName + codec.decode(new byte[]{-4}, new byte[]{}) + data.salt
                                    + codec.decode(new byte[]{}, new byte[]{}) + data.loginType;
                            pref.putString(Preferences.KEY_ACCOUNT_KEY, accountKey);
                            DebugFlags.getInstance().reset();
                            DebugFlags.getInstance().setTimestamp(System.currentTimeMillis());
                            if (obj instanceof UserProfile) {
                                SessionManager.switchUser((UserProfile) obj);
                            }
                            // Routing uses the presenter's own mode; the presenter finishes only
                            // after the button report is sent.
                            AppConfig.route(self.presenter, self.presenter.mode);
                            LoginRegisterNewReportUtils.reportButton(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.PHONE_VERIFI_CODE, codec.decode(new byte[]{}, new byte[]{}));
                            self.presenter.finishWithTransition();
                            break;
                        case 2:
                            self.presenter.dismissLoading();
                            // Failure without a GraphRawObject shows the generic message fob with
                            // the mode, 2, as code, and reports the Integer extra as the code when
                            // there is one, otherwise 2.
                            if (obj == null || !(obj instanceof GraphRawObject)) {
                                ErrorCodeHandler handler = ErrorCodeHandler.instance;
                                ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.ErrorCode2(opType));
                                if (obj instanceof Integer) {
                                    int errCode = (Integer) obj;
                                    LoginRegisterNewReportUtils.reportButton(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT, String.valueOf(errCode));
                                } else {
                                    LoginRegisterNewReportUtils.reportButton(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT, String.valueOf(opType));
                                }
                            } else {
                                // The server's ret picks a specific message; unlisted codes fall
                                // back to fob, the same message as the generic failure, e.g. ret
                                // 12003 shows fnv while 12001 shows fob.
                                int ret = ((GraphRawObject) obj).getRet();
                                switch (ret) {
                                    case 12003:
                                        ErrorCodeHandler handler2 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fnv, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12004:
                                        ErrorCodeHandler handler3 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.hcy, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12008:
                                        ErrorCodeHandler handler4 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fnl, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12015:
                                        ErrorCodeHandler handler5 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.kol, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12045:
                                        ErrorCodeHandler handler6 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.bsm, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12048:
                                        ErrorCodeHandler handler7 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.iom, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12062:
                                        ErrorCodeHandler handler8 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fmt, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12102:
                                        ErrorCodeHandler handler9 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.koa, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12019:
                                        ErrorCodeHandler handler11 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fmu, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12020:
                                        ErrorCodeHandler handler12 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fmm, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12024:
                                        ErrorCodeHandler handler13 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fmv, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12025:
                                        ErrorCodeHandler handler14 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fmq, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12057:
                                        ErrorCodeHandler handler15 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.iqa, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 12058:
                                        ErrorCodeHandler handler16 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.ipz, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    case 40051:
                                        ErrorCodeHandler handler17 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fmn, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                    default:
                                        ErrorCodeHandler handler18 = ErrorCodeHandler.instance;
                                        ErrorCodeHandler.getInstance().showError(R.string.fob, new ErrorCodeHandler.ErrorCode2(ret));
                                        break;
                                }
                                // The server code is reported whichever message was shown.
                                LoginRegisterNewReportUtils.reportButton(LoginRegisterNewReportUtils.Position.REGISTER_PHONE, LoginRegisterNewReportUtils.ButtonName.SET_PWD_NEXT, String.valueOf(ret));
                            }
                            // Both failure paths end by showing the presenter's tip dialog with
                            // 202 and 5.
                            self.presenter.showTipDialog(202, 5);
                            break;
                    }
                }

            } break;
            default: {
                // InfoLoader: 等级信息加载
                InfoLoader ctrlType = (InfoLoader) target;
                int opType = mode;
                Object argument = payload;
                Consumer consumer = (Consumer) extra;
                // Only mode 1 with a JSONObject payload reads values; anything else replaces
                // cachedInfo with level 0 and count 0.
                if (opType == 1 && argument instanceof JSONObject) {
                    JSONObject cache = (JSONObject) argument;
                    // 异或解码字段名
                    byte[] levelKeyBytes = {};
                    byte[] levelKeyMask = {-118, 55};
                    int i = 0;
                    int k = 0;
                    while (i < 20) {
                        if (k >= 2) {
                            k = 0;
                        }
                        levelKeyBytes[i] ^= levelKeyMask[k];
                        i++;
                        k++;
                    }
                    // optInt returns the fallback 0 when the key is absent or its value can't be
                    // read as a number.
                    int levelValue = cache.optInt(new String(levelKeyBytes, StandardCharsets.UTF_8), 0);
                    byte[] countKeyBytes = {};
                    byte[] countKeyMask = {103, 108};
                    int j = 0;
                    int m = 0;
                    while (j < 11) {
                        if (m >= 2) {
                            m = 0;
                        }
                        countKeyBytes[j] ^= countKeyMask[m];
                        j++;
                        m++;
                    }
                    int countValue = cache.optInt(new String(countKeyBytes, StandardCharsets.UTF_8), 0);
                    // An existing InfoData is updated in place, so any holder of that object sees
                    // the new values; otherwise a new one is created.
                    if (ctrlType.cachedInfo != null) {
                        ctrlType.cachedInfo.level = levelValue;
                        ctrlType.cachedInfo.count = countValue;
                    } else {
                        ctrlType.cachedInfo = new InfoLoader.InfoData(levelValue, countValue);
                    }
                } else {
                    ctrlType.cachedInfo = new InfoLoader.InfoData(0, 0);
                }
                // The consumer always receives cachedInfo, including the zeroed one after a failed
                // load.
                ctrlType.dispatch(consumer, ctrlType.cachedInfo);

            } break;
        }
    }
}
