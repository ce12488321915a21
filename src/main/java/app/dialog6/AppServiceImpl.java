/*
 * Serves as the app-side implementation of AppManager.AppService, which other modules call to open
 * pages (main tabs, web views, live rooms, recharge and VIP screens), show dialogs and push
 * notifications, send analytics and error reports, and read session, device and page state. Page
 * state comes from AppManager.registry and its activity list, always read while holding a lock on
 * the registry, and getTopActivity, getState, getCount and isActive all work from that same list
 * and started count. Session values such as the device key, sign key, level, last active time and
 * the set of guide pages live in instance fields, so callers must share the one object that
 * getInstance creates. Most methods delegate straight to a single helper class, and the
 * notification builder in showMessageNotification holds most of the branching.
 */
package app.dialog6;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.query.AdminManageMsgHandler;
import app.chat3.SessionListManager;
import app.checkin.task.CheckInManager;
import app.dialog.node.DialogLayoutView;
import app.live.chat.RechargeActivity;
import app.live.chat.RechargeDialogFragment;
import app.login.LoginActivity2;
import app.main.MainActivity;
import app.message.db.ChatStore;
import app.scan.ScanFragment;
import app.share.ShareDialogFragment;
import app.async.MainHandler;
import app.navigation2.NavigationTarget;
import app.ui8.BottomDialog;
import captcha.CaptchaShowTask;
import captcha.CaptchaState;
import app.session.UserProfile;
import app.ui13.ChatMessage;
import app.util3.ToastUtils;
import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import de.greenrobot.event.EventBus;
import scanner.QrScanner;
import user.list.UserTag;
import analytics.Analytics;
import app.session.ApiClient;
import app.dratanix.ui.NobilityManager;
import app.chat8.GroupDetailActivity;
import app.chatcall.ChatCallActivity;
import app.chatcall.ChatCallActivity2;
import app.click.ClickDispatcher;
import app.codec.CodecHolder;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.crash.ViewUtils;
import app.crypto.XorCodec;
import app.data.Product;
import app.dialog15.DebugFlags;
import app.dialog15.DialogClickListener;
import app.dialog20.DialogHelper;
import app.download2.VideoInfoListener;
import app.forward.ListenerForwarder;
import gift.GiftPanelListener;
import app.gift.GiftSender;
import app.home2.ChatLauncher;
import app.host.SdkFacade;
import app.im.bridge.IMSdkBridge;
import app.image.callback.BitmapLoadListener;
import app.image.callback.ImageLoadTask;
import app.legion.ui.LegionGroupManager;
import app.listener6.ItemListener;
import app.live.dialog.LegionDetailsActivity;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.location.LocationService;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.message.MessageHelper;
import app.player.LivePkRoomController;
import api2.DetailRequest;
import presenter.RoomPresenter;
import push.PushBroadcastReceiver;
import app.api.PagedListRequest;
import app.request13.ContactListRequest;
import app.res.ResourceProvider;
import app.session.LiveApi;
import app.session.UserManager;
import app.share4.ShareConstants;
import app.share3.DeepLinkRouter;
import app.share3.ErrorReporter;
import app.stats.AppLogger;
import app.stream.MetricsReporter;
import app.text.StringUtils2;
import app.support2.AppConstants;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.tracking.SessionState;
import app.ui13.BagGiftFragment;
import app.ui13.ChatNavigator;
import app.ui13.UserListCache;
import app.ui2.VipActivity;
import app.ui2.VipActivity2;
import app.ui8.FallbackIconNotifyCallback;
import app.ui8.LargeIconNotifyCallback;
import app.ui8.NotificationCache;
import app.ui8.NotificationChannels;
import app.ui8.PushNotifier;
import app.ui8.WebViewActivity;
import app.util.ActivityStack;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.ImageLoader2;
import app.util.CryptoTables;
import net.alveto.ParamSigner;
import app.util3.ScreenUtils;
import app.vcall.panel.AudioSeatControl;
import app.vid.VidAccessRequest;
import app.widget.DismissClickListener;
import chat.call.CallCallbackConsumer;
import chat.call.CallInviteHelper;
import chat.call.ChatCallManager2;
import chat.service.ChatCallProvider;
import app.chatcall2.CallFloatWindow;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.common.captcha.CaptchaInfo;
import com.beldetia.common.chatmanager.ChatCustomerServiceType;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.listener.QRCardUserFaceLoadLis;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.dynamic.dialog.SetMessagePaymentAmountDialog;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.Presenter.util.ResourceIdLookup;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.accept.IAcceptManager;
import com.plusme.live.R;

import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class AppServiceImpl implements AppManager.AppService {

    /**
     * The shared service object: the static initializer leaves it null and getInstance creates it
     * on first use; every instance field below belongs to this one object.
     */
    public static AppManager.AppService instance;

    static {
        // decode obfuscated string (result is not used)
        byte[] data = {};
        byte[] key = {5, -3};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // Leaves the instance unset so that the first getInstance call builds it.
        instance = null;
    }

    /**
     * Synchronized on the class, so two threads that call this at the same moment still end up
     * with a single AppServiceImpl and share its session fields.
     */
    public static synchronized AppManager.AppService getInstance() {
        if (instance == null) {
            instance = new AppServiceImpl();
        }
        return instance;
    }

    // AppManager.isForeground reads this: whether a page of the app is started
    @Override
    public boolean isNetworkConnected() {
        // Answers from page state, not from the network: the result is the same as isActive, true
        // while AppManager.registry counts at least one started page.
        return isActive();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public void showToast(Context context, String type, final String msgBody) {
        // No toast is shown here: VipActivity2 is launched with the caller's type and body, mode
        // FALSE and a null third argument.
        VipActivity2.launch(context, type, Boolean.FALSE, null, msgBody);
    }

    public void showAlertDialog(Context context, String type, Boolean mode, final String content) {
        byte[] data = {};
        byte[] key = {-108, -32};
        int index = 0;
        int keyIndex = 0;
        while (index < 7) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Launches VipActivity2 the same way as showToast, but passes the caller's mode and the
        // string built above as the third argument.
        VipActivity2.launch(context, type, mode, new String(data, charset), content);
    }

    public void openPage(Activity activity, String type, Boolean mode, String content) {
        // Same launch as showToast, but with an Activity and the caller's mode; the third argument
        // is null.
        VipActivity2.launch(activity, type, mode, null, content);
    }

    @Override
    public void showDialog(boolean mode3, int content, String msgBody) {

    }

    public void fetchData(final String mode, final ResultCallback type) {
        // The wrapper passes the result code and object through unchanged and lets callers pass a
        // null callback without LiveApi having to check it; the third argument to requestUrl is
        // null.
        LiveApi.requestUrl(mode, new ResultCallback() {
            @Override
            public void onResult(int i, Object obj) {
                ResultCallback resultCallback = type;
                if (resultCallback != null) {
                    resultCallback.onResult(i, obj);
                }
            }
        }, null);
    }

    public void postRequest(String msgBody, boolean mode3, final ResultCallback msgType) {
        CryptoTables parseContext = new CryptoTables();
        // An empty or null body returns at once, so the callback is never invoked in that case.
        if (TextUtils.isEmpty(msgBody)) {
            return;
        }
        // mode3 picks the request type: true sends a ContactListRequest with the fixed values 1
        // and 5 and gives it the callback directly; false sends a VidAccessRequest with 0, whose
        // callback is wrapped in a ListenerForwarder together with the CryptoTables created above.
        if (mode3) {
            ContactListRequest request = new ContactListRequest(msgBody, 1, 5, msgType);
            HttpManager.getInstance().send(request);
            return;
        }
        VidAccessRequest request2 = new VidAccessRequest(msgBody, 0, new ListenerForwarder(parseContext, msgType));
        HttpManager.getInstance().send(request2);
    }

    public void cancelAcceptCall() {
        // Does nothing when no call window is open.
        CallFloatWindow chatCallWindow = ChatCallManager2.getInstance().callWindow;
        if (chatCallWindow != null) {
            IAcceptManager iAcceptManager = chatCallWindow.acceptManager;
            // The accept manager hears the window's busy flag and 5 before the window ends the
            // call; endCall still runs when there is no accept manager.
            if (iAcceptManager != null) {
                iAcceptManager.sendCallRequest(chatCallWindow.busy, 5);
            }
            chatCallWindow.endCall();
        }
    }

    @Override
    public int getVersionCode() {
        // Returns what CommonHelper.getArchBits reports, not a version code read from the package.
        return CommonHelper.getArchBits();
    }

    @Override
    public Handler getHandler(Context context) {
        return null;
    }

    @Override
    public ChatCustomerServiceType getServiceType() {
        return ChatCustomerServiceType.NONE;
    }

    @Override
    public ChatCallProvider createChatView(Context context, ChatCustomerServiceType serviceType) {
        return null;
    }

    @Override
    public void openGame(Activity activity, int connectionInfo, boolean gameParams) {

    }

    public void resetState() {
        // Passes true to stopLive, the same call closeRoom makes after finishing its pages.
        LivePkRoomController.getInstance().stopLive(true);
    }

    public void sendEvent(final String evtName, final Map<String, String> param2, final boolean param, final boolean v1, final boolean params) {
        // Only v1 decides whether anything is sent; with v1 false the name, map and other flags
        // are ignored.
        if (v1) {
            MetricsReporter eventHandler = MetricsReporter.newSendOnly(evtName);
            // params controls whether MetricsReporter uploads at once instead of waiting for a
            // batch.
            eventHandler.uploadImmediately = params;
            // param2 must not be null when v1 is true, because iterating a null map throws
            // NullPointerException; each entry becomes one event parameter.
            for (Map.Entry<String, String> entry : param2.entrySet()) {
                eventHandler.addParam(entry.getKey(), entry.getValue());
            }
            eventHandler.send();
        }
    }

    @Override
    public void showPopup(final ResultCallback connectionInfo, int gameParams, int pageCount) {
        // Throws NullPointerException when ApiClient has no instance, before any request is built.
        Objects.requireNonNull(ApiClient.getInstance());
        // The callback receives whatever the PagedListRequest returns for the given position and
        // page count; nothing is returned here.
        PagedListRequest pagedListRequest = new PagedListRequest(connectionInfo, gameParams, pageCount);
        HttpManager.getInstance().send(pagedListRequest);
    }

    public void reportUsage(String msgBody, int msgType, int evtCode) {
        AtomicBoolean initialized = Analytics.initialized;
        byte[] data = {};
        XorCodec codec = CodecHolder.codec;
        // The event name and every parameter key below come from codec.decode, so keys are
        // resolved at run time rather than written in the code.
        MetricsReporter eventHandler = MetricsReporter.newSendOnly(codec.decode(data, new byte[]{}));
        // A null body is sent as an empty string so that the parameter is always present.
        eventHandler.putParam(codec.decode(new byte[]{}, new byte[]{}), msgBody == null ? "" : msgBody);
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        // Type and code go straight into params as Integer objects, unlike the string values set
        // through putParam.
        eventHandler.params.put(typeKey, Integer.valueOf(msgType));
        String codeKey = codec.decode(new byte[]{}, new byte[]{});
        eventHandler.params.put(codeKey, Integer.valueOf(evtCode));
        String idKey = codec.decode(new byte[]{}, new byte[]{});
        // getCurrentUser is dereferenced without a check, so a current user must exist when this
        // runs; a null user id is sent as an empty string.
        String str = UserManager.instance.getCurrentUser().userId;
        eventHandler.putParam(idKey, str != null ? str : "");
        eventHandler.send();
    }

    public void reportRawData(String type, String evtType, final String evtTypeToken, final int i, final int tv, final int typeId, final int status, final int data, final int category, final int v2) {
        // Every argument is forwarded unchanged, in the same order, to AppUtils.reportRoomEvent.
        AppUtils.reportRoomEvent(type, evtType, evtTypeToken, i, tv, typeId, status, data, category, v2);
    }

    public void sendPing() {
        NobilityManager manager = NobilityManager.getInstance();
        // Each data byte is XORed with the key byte at the same position, cycling through the key,
        // and the two bytes are read as UTF-8 to give the flag name.
        byte[] data = {77, -67};
        byte[] key = {124, -113};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Hands the built name to onFlagChanged together with 0x00001389 and 2.
        manager.onFlagChanged(new String(data, charset), 0x00001389, 2);
    }

    public void saveIntValue(int gameParams) {
        Preferences result = Preferences.getInstance(AppManager.getAppContext());
        Objects.requireNonNull(result);
        byte[] data = {};
        byte[] key = {23, 91};
        int index = 0;
        int keyIndex = 0;
        while (index < 20) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String keyName = new String(data, charset);
        // Stores the same value under the same key twice, once through the raw editor and once
        // through Preferences.putInt.
        result.editor.putInt(keyName, gameParams);
        result.putInt(keyName, gameParams);
    }

    public void openSettings(final Activity activity, boolean gameParams) {
        String message;
        // The flag chooses one of two short texts: a one-byte string when true, a two-byte string
        // when false, each produced by XOR against its own two-byte key.
        if (gameParams) {
            byte[] data = {42};
            byte[] key = {19, -8};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            message = new String(data, charset);
        } else {
            byte[] data = {-97, -99};
            byte[] key = {-82, -83};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            message = new String(data, charset);
        }
        // Only a message is shown here; no settings page is opened.
        MessageHelper.showMessage(activity, message);
    }

    public void checkPermissions(Activity activity, boolean flag, int type) {
        // Only two types do anything: 4 checks the full permission set and 292 checks the call
        // permissions; any other type returns without asking.
        if (type == 4) {
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll)) {
                // Both branches request with code 291, so the activity's permission result handler
                // cannot tell the two sets apart by request code.
                PermissionHelper.showPermissionDialog(activity, PermissionHelper.permissionsAll, false, 291, null);
            }
        } else if (type == 292 && PermissionHelper.anyPermissionDenied(PermissionHelper.callPermissions)) {
            PermissionHelper.showPermissionDialog(activity, PermissionHelper.callPermissions, false, 291, null);
        }
    }

    public void showPaymentAmountDialog(FragmentManager manager, ResultCallback callback) {
        SetMessagePaymentAmountDialog dialog = new SetMessagePaymentAmountDialog();
        // The callback is attached before the dialog is shown so that it is already in place when
        // the dialog reports an amount.
        dialog.callback = callback;
        int style = SetMessagePaymentAmountDialog.DEFAULT_AMOUNT;
        // The tag is the dialog class name, so the fragment manager finds the dialog under that
        // name.
        dialog.showDialog(manager, "SetMessagePaymentAmountDialog");
    }

    public void startLiveRoom(Context context, Object gameParams, int params, int channelId, byte type, byte channel) {
        try {
            // gameParams must be a GameItem; a ClassCastException or any other exception from
            // starting the room is printed and swallowed, so the caller gets no failure signal.
            // channelId goes in the fifth argument position and params in the sixth.
            LiveRoomFragment.startLiveRoomWithPosition(context, (GameItem) gameParams, null, null, channelId, params, type, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startLiveRoomWithBitmap(Context context, Object dataObject, Object unusedBitmapObj, Bitmap bitmap, int tv, byte dataType, byte source) {
        // Has no try block, unlike startLiveRoom: a non-GameItem argument throws
        // ClassCastException to the caller. The position is fixed at 0 and the bitmap is not
        // passed on.
        LiveRoomFragment.startLiveRoomWithPosition(context, (GameItem) dataObject, null, null, 0, tv, dataType, source);
    }

    public String getSdkChannel() {
        // getChannel returns the same value.
        return SdkFacade.getChannel();
    }

    @Override
    public String getAvatarUrl() {
        // Concatenation with an empty string turns whatever getDeviceId returns into text; a null
        // reference would become the four letters null.
        return "" + IMSdkBridge.getInstance().getDeviceId();
    }

    @Override
    public void setTimeout(long timeoutInMillis) {

    }

    public void requestCallInfo(Context context, String callType, String senderInfoPlaceholder, String channelType, int sessionId, int senderId, int receiverId, int callToken, boolean messageType, final ValueCallback<Integer> maxCount, final ValueCallback<Object> receiveValueCallback) {
        // Caller arguments map onto the call user info by position: channelType becomes the
        // signature, senderInfoPlaceholder the region, callType the user id, sessionId the gender,
        // senderId the role and messageType the vip flag.
        ChatCallUserInfo chatCallUserInfo = new ChatCallUserInfo();
        chatCallUserInfo.signature = channelType;
        chatCallUserInfo.region = senderInfoPlaceholder;
        chatCallUserInfo.userId = callType;
        chatCallUserInfo.gender = sessionId;
        chatCallUserInfo.role = senderId;
        chatCallUserInfo.vip = messageType;
        // Maps the token to a call mode: 1 gives 1, 3 gives 14 and every other value gives 5. For
        // example callToken 2 fails both tests and yields 5.
        int callMode = callToken != 1 ? callToken != 3 ? 5 : 14 : 1;
        // Routes the two outcomes to separate callbacks, failure code to maxCount and the loaded
        // info to receiveValueCallback, each skipped when null.
        CallInviteHelper.SendCallback callback = new CallInviteHelper.SendCallback() {
            @Override
            public void onFailed(int code) {
                ValueCallback<Integer> valueCallback = maxCount;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(code);
                }
            }

            @Override
            public void onSuccess(InfoLoader.InfoData result) {
                ValueCallback<Object> valueCallback = receiveValueCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(result);
                }
            }
        };
        int defaultMode = CallInviteHelper.DEFAULT_TYPE;
        // The lookup is keyed by callType, the same value stored as the user id;
        // CallCallbackConsumer receives the callback, user info, context and mode together once
        // the info is loaded.
        InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(callType, new CallCallbackConsumer(callback, chatCallUserInfo, context, callMode));
    }

    public void startSubscriptionActivity(Activity activity, String text, int type, String sessionId, String codedStr, String subscriptionPrice, String userSignature) {
        String guidePassword = GroupDetailActivity.infoMessage;
        Intent intent = ViewUtils.createIntent(activity, GroupDetailActivity.class);
        byte[] data = {};
        XorCodec codec = CodecHolder.codec;
        // Every extra key is produced by codec.decode at run time; the second extra is always the
        // fixed value 3.
        intent.putExtra(codec.decode(data, new byte[]{}), text);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), 3);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), sessionId);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), codedStr);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), subscriptionPrice);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), userSignature);
        // type is used as the request code, so the result comes back to this activity's
        // onActivityResult under that number.
        activity.startActivityForResult(intent, type);
    }

    @Override
    public void handleRoomInfo(DetailRequest.DetailResult result) {
        // Only the page on top of ActivityStack can receive the result, and only when it is a
        // RoomPresenter; otherwise the result is dropped.
        Activity top = ActivityStack.getInstance().getTopActivity();
        if (top instanceof RoomPresenter) {
            ((RoomPresenter) top).handleRoomInfo(result);
        }
    }

    @Override
    public void closeRoom() {
        // Each of the three lookups finishes at most the first activity it returns, and the
        // lookups run one after another.
        ArrayList<Activity> activities1 = ActivityStack.getInstance().findActivitiesBySimpleName("");
        if (activities1.size() > 0) {
            Activity activity1 = activities1.get(0);
            if (activity1 instanceof LiveRoomActivity) {
                ((LiveRoomActivity) activity1).isAutoPlay = false;
                activity1.finish();
            }
        }

        ArrayList<Activity> activities2 = ActivityStack.getInstance().findActivitiesBySimpleName("");
        if (activities2.size() > 0 && activities2.get(0) != null) {
            activities2.get(0).finish();
        }

        ArrayList<Activity> activities3 = ActivityStack.getInstance().findActivitiesBySimpleName("");
        if (activities3.size() > 0 && activities3.get(0) != null) {
            activities3.get(0).finish();
        }
        // Ends the PK live session after the pages are finished, with the same call resetState
        // makes.
        LivePkRoomController.getInstance().stopLive(true);
    }

    public void openUserInfo(Context context, int offset, int pos) {
        LegionGroupManager instance2 = LegionGroupManager.INSTANCE;

        // getParticularsData must not be null here; only a null user info inside it is checked.
        UserInfo userInfo = LegionGroupManager.INSTANCE.getParticularsData().getUserInfo();
        if (null != userInfo) {
            // context is cast to Activity, so passing an Application or service context throws
            // ClassCastException.
            ChatNavigator.openChatWithUser((Activity) context, offset, userInfo, pos, false);
        }
    }

    public void showMessageNotification(int loginId, String text, String version, String serialNo, Object messageData, int time, int status, String devicePlatformId) {
        // messageData must be a UserInfo; any other type throws ClassCastException before anything
        // is posted.
        UserInfo userInfo = (UserInfo) messageData;
        String pushTag = PushNotifier.logTagKey;
        byte[] data = {};
        int resMapKey = 2;
        XorCodec codec = CodecHolder.codec;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        AppManager.service.getServerTime();
        codec.decode(new byte[]{}, new byte[]{});
        System.currentTimeMillis();
        // While PushNotifier reports a quiet period, nothing at all is built or posted.
        if (!PushNotifier.isInQuietPeriod()) {
            Application baseApp = AppManager.application;
            Intent intent = new Intent();
            intent.putExtra(PushNotifier.pushTypeKey, loginId);
            intent.putExtra(PushNotifier.extraKeyB, userInfo.avatarUrl);
            intent.putExtra(PushNotifier.extraKeyC, userInfo.uid);
            Bundle extras = new Bundle();
            // The UserInfo travels as a Parcelable inside a nested Bundle, and both the bundle and
            // the intent get its class loader so that the receiving side can unparcel it.
            extras.setClassLoader(userInfo.getClass().getClassLoader());
            extras.putParcelable(PushNotifier.extraKeyD, userInfo);
            intent.setExtrasClassLoader(UserInfo.class.getClassLoader());
            intent.putExtra(PushNotifier.extraKeyD, extras);
            intent.putExtra(PushNotifier.extraKeyF, status);
            // When extra message JSON is present, three fields parsed from it are added alongside
            // the raw JSON; with none, those four extras are absent.
            if (!TextUtils.isEmpty(devicePlatformId)) {
                intent.putExtra(PushNotifier.extraKeyG, MessageJsonCodec.parseVid(devicePlatformId));
                intent.putExtra(PushNotifier.extraKeyH, MessageJsonCodec.parseIntField(devicePlatformId));
                intent.putExtra(PushNotifier.extraKeyI, MessageJsonCodec.parseCountField(devicePlatformId));
                intent.putExtra(PushNotifier.extraKeyJ, devicePlatformId);
            }
            // The record is obtained by type, user id and source; it supplies the notification id,
            // a running count and the list of earlier sender names used below.
            NotificationCache.NotifyRecord record = NotificationCache.getInstance().obtainRecord(loginId, userInfo.uid, userInfo.source);
            int channelMode = NotificationChannels.getMode();
            intent.putExtra(PushNotifier.extraKeyE, channelMode);
            String notificationText = userInfo.nickname;
            boolean ready = AppManager.ready;
            String otherSenders = "";
            // For type 2 with channel mode 1 the text gathers the names of other senders from the
            // record; in other modes it is the version text, or serialNo when that is empty.
            if (loginId == 2) {
                if (channelMode == 1) {
                    int count = 0;
                    // Skips the current sender's name and joins the rest with the eix separator.
                    // Example: extras A, B, C with nickname B: A is taken alone, B is skipped,
                    // then C is appended, giving A, separator, C.
                    for (String sender : record.extras) {
                        if (TextUtils.equals(sender, notificationText)) {
                            continue;
                        }
                        if (count != 0) {
                            sender = TextBuilder.newBuilderWith(otherSenders).append(ResourceProvider.getInstance().getString(R.string.eix)).append(sender).toString();
                        }
                        count++;
                        otherSenders = sender;
                    }
                    AppLogger logger = AppLogger.getInstance();
                    StringBuilder logBuilder = new StringBuilder();
                    byte[] prefixData = {};
                    byte[] prefixKey = {53, -9};
                    int keyIndex = 0;
                    int index = 0;
                    while (index < 13) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        prefixData[index] ^= prefixKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    logger.logWarning(logBuilder.append(new String(prefixData, charset)).append(otherSenders).toString());
                    // With other senders found, the text becomes the nickname, the separator, then
                    // those names; in the example that is B, A, C.
                    if (!TextUtils.isEmpty(otherSenders)) {
                        notificationText = TextBuilder.newBuilderWith(notificationText).append(ResourceProvider.getInstance().getString(R.string.eix)).append(otherSenders).toString();
                    }
                    AppLogger logger2 = AppLogger.getInstance();
                    StringBuilder logBuilder2 = new StringBuilder();
                    byte[] prefixData2 = {};
                    byte[] prefixKey2 = {96, -98};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 15) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        prefixData2[index2] ^= prefixKey2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    logger2.logWarning(logBuilder2.append(new String(prefixData2, charset2)).append(notificationText).toString());
                } else if (TextUtils.isEmpty(version)) {
                    notificationText = serialNo;
                } else {
                    notificationText = version;
                }
            } else if (loginId != 4) {
                notificationText = serialNo;
            } else if (record.count <= 0) {
                if (time != 1048589 && time != 1048585 && time != 1048633) {
                    if (time == 1048614 || TextUtils.isEmpty(notificationText) || time == 1048611) {
                        notificationText = serialNo;
                    } else {
                        notificationText = ResourceProvider.getInstance().getFormattedString(R.string.gqd, notificationText, serialNo);
                    }
                } else if (TextUtils.isEmpty(notificationText)) {
                    notificationText = ResourceProvider.getInstance().getFormattedString(R.string.gqk, serialNo);
                } else {
                    notificationText = ResourceProvider.getInstance().getFormattedString(R.string.gqg, notificationText, serialNo);
                }
            } else if (time == 1048589 || time == 1048585 || time == 1048633) {
                if (TextUtils.isEmpty(notificationText)) {
                    ResourceProvider provider = ResourceProvider.getInstance();
                    Object[] args = new Object[2];
                    StringBuilder countBuilder = new StringBuilder();
                    args[0] = ViewUtils.appendSum(record.count, 1, countBuilder, "");
                    args[1] = serialNo;
                    notificationText = provider.getFormattedString(R.string.gqh, args);
                } else {
                    ResourceProvider provider = ResourceProvider.getInstance();
                    Object[] args = new Object[3];
                    StringBuilder countBuilder = new StringBuilder();
                    args[0] = ViewUtils.appendSum(record.count, 1, countBuilder, "");
                    args[1] = notificationText;
                    args[2] = serialNo;
                    notificationText = provider.getFormattedString(R.string.gqf, args);
                }
            } else if (time == 1048614) {
                ResourceProvider provider = ResourceProvider.getInstance();
                Object[] args = new Object[2];
                StringBuilder countBuilder = new StringBuilder();
                args[0] = ViewUtils.appendSum(record.count, 1, countBuilder, "");
                args[1] = serialNo;
                notificationText = provider.getFormattedString(R.string.gqj, args);
            } else if (TextUtils.isEmpty(notificationText)) {
                ResourceProvider provider = ResourceProvider.getInstance();
                Object[] args = new Object[2];
                StringBuilder countBuilder = new StringBuilder();
                args[0] = ViewUtils.appendSum(record.count, 1, countBuilder, "");
                args[1] = serialNo;
                notificationText = provider.getFormattedString(R.string.gqj, args);
            } else {
                ResourceProvider provider = ResourceProvider.getInstance();
                Object[] args = new Object[3];
                StringBuilder countBuilder = new StringBuilder();
                args[0] = ViewUtils.appendSum(record.count, 1, countBuilder, "");
                args[1] = notificationText;
                args[2] = serialNo;
                notificationText = provider.getFormattedString(R.string.gqe, args);
            }
            String title;
            // Only the merged type 2 notification gets the eiy title; every other case uses the
            // caller's text.
            if (loginId == 2 && channelMode == 1) {
                boolean ready2 = AppManager.ready;
                title = ResourceProvider.getInstance().getString(R.string.eiy);
            } else {
                title = text;
            }
            intent.putExtra(PushNotifier.extraKeyA, notificationText);
            intent.putExtra(PushNotifier.titleKey, title);
            String notifyIdKey = PushNotifier.notifyIdKey;
            // The same notification id goes into the content intent, the delete intent and the
            // record, so opening or swiping the notification can be matched back to this record.
            intent.putExtra(notifyIdKey, record.notificationId);
            PendingIntent contentIntent = PushNotifier.createContentIntent(baseApp, intent, record.notificationId);
            String channelId = NotificationChannels.getChannelId(loginId);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(baseApp, channelId);
            builder.setAutoCancel(true).setContentIntent(contentIntent).setSmallIcon(R.drawable.ftk).setContentTitle(title)
                    .setContentText(notificationText).setWhen(System.currentTimeMillis()).setShowWhen(true);
            Application application = AppManager.application;
            // The delete intent is routed to PushBroadcastReceiver with the notification id and
            // type, so a dismissal can be handled for this record.
            Intent delIntent = new Intent(application, PushBroadcastReceiver.class);
            byte[] actionData = {};
            XorCodec actionCodec = CodecHolder.codec;
            delIntent.setAction(actionCodec.decode(actionData, new byte[]{}));
            delIntent.putExtra(notifyIdKey, record.notificationId);
            delIntent.putExtra(PushNotifier.pushTypeKey, loginId);
            // 1 is NotificationCompat.DEFAULT_SOUND, so only the default sound is used, not
            // vibration or lights.
            builder.setDefaults(1);
            int iconRes = R.drawable.ewg;
            // The large icon and posting depend on type: 1 picks a fixed drawable by user id and
            // posts at once, 2 in channel mode 1 posts with ewg, 2 in other modes and 4 or 5 load
            // the avatar and leave posting to the callback; other types post nothing.
            if (loginId == 1) {
                String userKey = userInfo.uid;
                int defaultIconRes = ResourceIdLookup.DEFAULT_INDEX;
                // A null user id skips the lookup and uses bzd.
                if (userKey == null) {
                    iconRes = R.drawable.bzd;
                } else {
                    // match the user id against known system accounts
                    switch (userKey.hashCode()) {
                        case -1935712692: {
                            byte[] caseData = {};
                            byte[] caseKey = {-105, -109};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 18) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 4;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case -649107960: {
                            byte[] caseData = {};
                            byte[] caseKey = {6, 125};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                // A match here keeps the starting value 2, so the ewo icon is
                                // used.
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case -612838485: {
                            byte[] caseData = {};
                            byte[] caseKey = {44, -93};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 9;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case -339303626: {
                            byte[] caseData = {};
                            byte[] caseKey = {12, -36};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 10;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case -319641539: {
                            byte[] caseData = {};
                            byte[] caseKey = {74, 25};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 7;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case 49: {
                            byte[] caseData = {-71};
                            byte[] caseKey = {-120, 73};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 1) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 0;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case 769087583: {
                            byte[] caseData = {};
                            byte[] caseKey = {61, 12};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 18) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 1;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case 1226481025: {
                            byte[] caseData = {};
                            byte[] caseKey = {-111, 37};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 6;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case 1810919106: {
                            byte[] caseData = {};
                            byte[] caseKey = {-47, -67};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 8;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case 1920628258: {
                            byte[] caseData = {};
                            byte[] caseKey = {100, 24};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < 19) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 3;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        case 1967741037: {
                            byte[] caseData = {};
                            byte[] caseKey = {-64, -119};
                            int keyIndex = 0;
                            int index = 0;
                            while (index < 18) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                caseData[index] ^= caseKey[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (userKey.equals(new String(caseData, charset))) {
                                resMapKey = 5;
                                break;
                            }
                            resMapKey = -1;
                            break;
                        }
                        default:
                            resMapKey = -1;
                            break;
                    }
                    // Maps the lookup result to a drawable: 1 keeps the default ewg, -1 and any
                    // other value without a case gives bzf.
                    switch (resMapKey) {
                        case 0:
                            iconRes = R.drawable.ewm;
                            break;
                        case 1:
                            break;
                        case 2:
                            iconRes = R.drawable.ewo;
                            break;
                        case 3:
                            iconRes = R.drawable.ewe;
                            break;
                        case 4:
                            iconRes = R.drawable.ewc;
                            break;
                        case 5:
                            iconRes = R.drawable.ewk;
                            break;
                        case 6:
                            iconRes = R.drawable.evy;
                            break;
                        case 7:
                            iconRes = R.drawable.dxv;
                            break;
                        case 8:
                            iconRes = R.drawable.dxw;
                            break;
                        case 9:
                            iconRes = R.drawable.dxu;
                            break;
                        case 10:
                            iconRes = R.drawable.ewh;
                            break;
                        default:
                            iconRes = R.drawable.bzf;
                            break;
                    }
                }
                builder.setLargeIcon(LMBitmapHelper.decodeResource(iconRes));
                // The delete intent is attached to the builder before posting, together with the
                // record, type, account and VIP level.
                PushNotifier.postNotification(baseApp, PushNotifier.attachDeleteIntent(builder, record, delIntent), record, loginId, userInfo.account, userInfo.vipLevel);
            } else if (loginId == 2) {
                if (channelMode == 1) {
                    builder.setLargeIcon(LMBitmapHelper.decodeResource(R.drawable.ewg));
                    PushNotifier.postNotification(baseApp, PushNotifier.attachDeleteIntent(builder, record, delIntent), record, loginId, userInfo.account, userInfo.vipLevel);
                } else {
                    ScreenUtils.dpToPixels(baseApp, 50.0F);
                    AppUtils.logWithTag(actionCodec.decode(new byte[]{}, new byte[]{}),
                            actionCodec.decode(new byte[]{}, new byte[]{}));
                    // The avatar is loaded at its original size (-1, -1); LargeIconNotifyCallback
                    // receives the builder, record, delete intent and user, so the notification is
                    // completed from there.
                    ImageUtils.loadImage(userInfo.avatarUrl, -1, -1, new LargeIconNotifyCallback(builder, record, delIntent, baseApp, loginId, userInfo));
                }
            } else if (loginId == 4 || loginId == 5) {
                ScreenUtils.dpToPixels(baseApp, 50.0F);
                // Types 4 and 5 use FallbackIconNotifyCallback with the same arguments instead.
                ImageUtils.loadImage(userInfo.avatarUrl, -1, -1, new FallbackIconNotifyCallback(builder, record, delIntent, baseApp, loginId, userInfo));
            }
        }
    }

    public void showLegionInfo(Context context) {
        LegionGroupManager instance2 = LegionGroupManager.INSTANCE;
        // Opens nothing when no legion info is loaded; otherwise the details page opens on tab 2
        // (showLegionDetail opens tab 1).
        LegionBasicInfo basicInfo = LegionGroupManager.legionInfo;
        if (basicInfo != null) {
            LegionDetailsActivity.startWithTab(context, basicInfo.id, 2);
        }
    }

    public List<Object> getUserLevelList(String text, int i) {
        UserListCache instance2 = UserListCache.getInstance();
        Objects.requireNonNull(instance2);
        List<Product> list = null;
        ArrayList<Object> arrayList = new ArrayList<>();
        // The key passes through UserListCache.nullToEmpty before the lookup.
        String cacheKey = UserListCache.nullToEmpty(text);
        Map<String, List<Product>> map2 = instance2.map;
        // Returns null when nothing is cached for the key or the cached list is empty; a cached
        // list with no product of type i gives an empty list instead, so callers can tell the two
        // apart.
        if (map2 != null && map2.size() > 0 && instance2.map.containsKey(cacheKey) && (list = instance2.map.get(cacheKey)) != null && list.size() > 0) {
            for (int i2 = 0; i2 < list.size(); i2++) {
                Product product = list.get(i2);
                if (product.typeCode == i) {
                    arrayList.add(product);
                }
            }
            return arrayList;
        }
        return null;
    }

    public void showLegionDetail(Context context) {
        LegionGroupManager instance2 = LegionGroupManager.INSTANCE;
        LegionBasicInfo basicInfo = LegionGroupManager.legionInfo;
        if (null != basicInfo) {
            LegionDetailsActivity.startWithTab(context, basicInfo.id, 1);
        }
    }

    public String getLevelName(int i) {
        int[] iArr = ShareConstants.levelIcons;
        // i is capped at 5 and shifted down by one, then taken modulo the levelIcons length: i = 3
        // gives index 2 when that length is over 2, and i = 9 gives 4. i must be at least 1, since
        // 0 gives -1 and the array access throws.
        return ShareConstants.emptyStrings[(Math.min(i, 5) - 1) % ShareConstants.levelIcons.length];
    }

    public String getAddress(double d2, double d3) {
        // Reverse-geocodes through the LocationService provider; the arguments are passed in the
        // order given.
        return LocationService.instance.provider.getAddress(d2, d3);
    }

    @Override
    public String getUsername() {
        return AppConstants.getScheme();
    }

    public Dialog createLoadingDialog(Activity activity, String message) {
        return new app.dialog16.LoadingDialog(activity, message);
    }

    public String buildShareUrl(String first, String second) {
        // The URL is the share prefix followed by the first and second parts, each appended by
        // TextBuilder.buildXorText from the codec; with DebugFlags.debugEnabled one more decoded
        // piece is added at the end.
        StringBuilder builder = new StringBuilder(ShareConstants.shareUrlPrefix);
        StringBuilder firstBuilder = new StringBuilder();
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        builder.append(TextBuilder.buildXorText(codec, data, new byte[]{}, firstBuilder, first));
        StringBuilder secondBuilder = new StringBuilder();
        builder.append(TextBuilder.buildXorText(codec, new byte[]{}, new byte[]{}, secondBuilder, second));
        if (DebugFlags.debugEnabled) {
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
        }
        return builder.toString();
    }

    @Override
    public void loadQrCardFace(final String str, String str2, QRCardUserFaceLoadLis.QRCardType qRCardType, final QRCardUserFaceLoadLis qRCardUserFaceLoadLis) {

    }

    @Override
    public void startPay(Context context, String str, Handler handler, final VideoInfoListener videoInfoListener) {

    }

    @Override
    public void showNotice(Context context, String msgBody, int gameParams) {

    }

    // MessageHelper's message, shown on the page
    @Override
    public void showMessage(final Activity activity, String text) {
        // A null or finishing activity is skipped, so no toast appears over a page that is
        // closing.
        if (activity != null && !activity.isFinishing()) {
            ToastUtils.showToastText(activity, text, 0);
        }
    }

    @Override
    public void reportEvent(int i, int i2, String str, String str2, int i3) {

    }

    @Override
    public void reportError(Exception exc) {
        // Goes to app.report.ErrorReporter, which is a separate class from the ErrorReporter
        // imported for the methods below.
        app.report.ErrorReporter.report(exc);
    }

    public void reportThrowable(final String module, final boolean verboseLog, final long sceneId, final long errorCode, final long reMsgId, final long msId, final long timeLimit, final long traceHash, final Throwable t, final String trace, final int otherInt) {
        // reMsgId, msId and traceHash are not forwarded; zeros take their places and one more zero
        // is added.
        ErrorReporter.reportError(module, verboseLog, sceneId, errorCode, 0L, 0L, timeLimit, 0L, 0L, t, trace, otherInt);
    }

    public void logException(final String module, final boolean verboseLog, final long sceneId, final long errorCode, final long reMsgId, final long msId, final long timeLimit, final long traceHash, final Exception exception, final int otherInt, final int otherIntFin, final String otherStrFin, final String extra, final int otherIntFinal, final long timeLimitFin, final long traceHashFin, long sis2, int sis3) {
        String appNameIn = ErrorReporter.appTag;
        // Without a module name nothing is reported at all.
        if (TextUtils.isEmpty(module)) return;
        StringBuilder traceSb = new StringBuilder();
        // A trace text is built only when verboseLog is false and the exception has a message;
        // otherwise an empty trace is sent.
        if (!verboseLog && exception != null && exception.getMessage() != null) {
            String message = exception.getMessage();
            byte[] pattern = {50};
            XorCodec codec = CodecHolder.codec;
            // Every match of the decoded pattern is removed from the message before it goes into
            // the trace; replaceAll treats the pattern as a regular expression.
            String maskedMsg = message.replaceAll(codec.decode(pattern, new byte[]{}), "");
            traceSb.append(codec.decode(new byte[]{}, new byte[]{}));
            traceSb.append(ErrorReporter.getErrorCode(exception));
            traceSb.append(codec.decode(new byte[]{}, new byte[]{}));
            traceSb.append(exception.getClass().getSimpleName());
            TextBuilder.appendXorText(
                    codec,
                    new byte[]{},
                    new byte[]{},
                    traceSb,
                    maskedMsg
            );
        }
        // The trace text, a fixed 1 and the exception's error code are sent along with every
        // caller field except the exception itself.
        ErrorReporter.sendReport(module, verboseLog, sceneId, errorCode, reMsgId, msId, timeLimit, traceHash, traceSb.toString(), otherInt, otherIntFin, otherStrFin, extra, otherIntFinal, timeLimitFin, traceHashFin, sis2, 1, ErrorReporter.getErrorCode(exception), sis3);
    }

    @Override
    public int getMode() {
        // A fixed value, 0xc674 or 50804 in decimal, whatever the caller.
        return 0xc674;
    }

    @Override
    public void write(String channelUrl, String jsonPayload) throws JSONException {

    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setSwitch(String mode, boolean unused) {

    }

    public int getMode2(int gameParams) {
        // 1 maps to 1 and every other value to 12.
        return gameParams != 1 ? 12 : 1;
    }

    /**
     * Only two codes are mapped: 102 stays 102 and 110 becomes 1009; every other code, -1
     * included, gives -1.
     */
    public int mapErrorCode(int code) {
        int result = 102;
        if (code != -1) {
            if (code == 102) {
                return result;
            }
            if (code == 110) {
                return 1009;
            }
        }
        return -1;
    }

    public boolean isOptionEnabled() {
        return false;
    }

    @Override
    public String readPref(String key) {
        return null;
    }

    @Override
    public boolean checkVersion() {
        String firstText = DeviceChecks.firstText;
        byte[] data = {};
        byte[] key = {88, -121};
        boolean result = false;
        int index = 0;
        int keyIndex = 0;
        while (index < 17) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String name = new String(data, charset);
        byte[] data2 = {};
        byte[] key2 = {11, -85};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < 6) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        // True only when StringUtils2.compareVersion returns 1 for the two strings built above,
        // with 1 as its third argument; any other result gives false.
        return StringUtils2.compareVersion(name, new String(data2, charset2), 1) == 1 ? true : result;
    }

    public boolean isLowMemory() {
        String appTag = ErrorReporter.appTag;
        CommonsSDK.getFreeMemory();
        // 136314880 is 130 × 1048576; a free-memory reading at or below it counts as low, and
        // shouldForceStaticImage uses this answer.
        return CommonsSDK.getFreeMemory() <= 136314880L;
    }

    public boolean isHighMemoryDevice() {
        String appTag = ErrorReporter.appTag;
        CommonsSDK.getFreeMemory();
        // Needs a total memory above 314572800, which is 300 × 1048576, and an SDK level above 22,
        // that is API 23 or newer.
        return CommonsSDK.totalMemory > 314572800L && Build.VERSION.SDK_INT > 22;
    }

    @Override
    public String getNickname() {
        return null;
    }

    @Override
    public String getHost() {
        return "";
    }

    @Override
    public long getServerTime() {
        return 0L;
    }

    public String signRequest(Bundle bundle, HttpURLConnection connection) {
        String tag = ParamSigner.tag;
        String signature;
        // Adding the extra key and signing happen under the ParamSigner class lock, so they do not
        // interleave with other code that locks the same class.
        synchronized (ParamSigner.class) {
            if (bundle == null) {
                // A null bundle gives an empty signature and leaves the connection without a sign
                // header.
                signature = "";
            } else {
                // The caller's bundle is changed: the extra key is added to it before signing, so
                // it is included in the signature.
                bundle.putString(ParamSigner.extraKey, ParamSigner.extraValue);
                signature = ParamSigner.signParams(bundle).first;
                if (connection != null) {
                    // The header is set only when a connection is given; the signature is returned
                    // in both cases.
                    connection.setRequestProperty(ParamSigner.sign, signature);
                }
            }
        }
        return signature;
    }

    @Override
    public String getVersionName() {
        return app.media2.MediaUtils.getVersionName();
    }

    @Override
    public void initSdk(Context context) {

    }

    @Override
    public String getUserId() {
        return UserManager.instance.getUserId();
    }

    @Override
    public String getToken() {
        return UserManager.instance.getToken();
    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public void setAccount(String text) {

    }

    @Override
    public boolean isTopActivity(Activity activity) {
        // Compares by identity against the last activity in the registry list; a null activity
        // always gives false.
        return activity != null && activity == getTopActivity();
    }

    public int getNobilityFlag() {
        NobilityManager manager = NobilityManager.getInstance();
        // Same XOR scheme as sendPing, with its own two-byte key, to give the name whose nobility
        // level is returned.
        byte[] data = {79, 49};
        byte[] key = {126, 3};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return manager.getNobilityLevel(new String(data, charset));
    }

    // the page opened last of those alive
    @Override
    public Activity getTopActivity() {
        synchronized (AppManager.registry) {
            List<Activity> activities = AppManager.activities;
            // The list is kept in opening order, so the last element is the newest page; a null or
            // empty list gives null.
            return activities == null || activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @Override
    public ArrayList<Activity> getActivitiesByName(String name) {
        // Reads the registry directly, without the lock that getTopActivity and getCount take.
        return AppManager.registry.getActivitiesByName(name);
    }

    // how many pages are in the given state (see getState)
    @Override
    public int getCount(int state) {
        int count = 0;
        synchronized (AppManager.registry) {
            if (AppManager.activities != null) {
                for (Activity activity : AppManager.activities) {
                    // getState takes the registry lock again on the same thread, which Java
                    // monitors allow. Since only the top page can be in state 2, asking for 2
                    // yields 0 or 1.
                    if (getState(activity) == state) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public String getDeviceId2() {
        // Returns the same session token as getSessionId.
        return SessionState.getInstance().getToken();
    }

    public int getResourceId(String name) {
        return ResourceIdLookup.getDrawableRes(name);
    }

    // the signed-in session's token
    @Override
    public String getSsoToken() {
        String token = getSessionId();
        // A missing token becomes an empty string, so callers never receive null.
        return token == null ? "" : token;
    }

    @Override
    public String getChannel() {
        return getSdkChannel();
    }

    @Override
    public void setFlag(String flag, boolean enabled) {

    }

    public boolean isChatCallInactive() {
        // True when ActivityStack has no page named with ChatCallActivity's canonical class name.
        return !ActivityStack.getInstance().hasActivityNamed(ChatCallActivity.class.getCanonicalName());
    }

    public void showSubscriptionDialog(Context context, final String style, final boolean isVip, final String actionUrl) {
        // Only a FragmentActivity can host the dialog; any other context shows nothing.
        if (context instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) context;
            // VIP users get the basic dialog; others get the variant built without VIP data, with
            // the flag passed on as false.
            if (isVip) {
                AnchorSubscriptionUserDialog.newBasicInstance(fragmentActivity.getSupportFragmentManager(), null, style, null, null, null, actionUrl);
            } else {
                AnchorSubscriptionUserDialog.newInstanceWithoutVip(fragmentActivity.getSupportFragmentManager(), null, style, null, null, isVip, actionUrl);
            }
        }
    }

    @Override
    public int getDebugLevel() {
        return 0;
    }

    @Override
    public boolean isInstalled(String packageName) {
        return false;
    }

    // -1000: the page is gone or finishing; 2: it is the page in front while the app is started; 1: it is
    // alive behind
    @Override
    public int getState(Activity activity) {
        // Gone or finishing pages are rejected first without taking the lock; pages no longer in
        // the registry list get the same -1000.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return -1000;
        }
        synchronized (AppManager.registry) {
            if (AppManager.activities == null || !AppManager.activities.contains(activity)) {
                return -1000;
            }
        }
        // The top check runs outside the lock through getTopActivity, which locks the registry
        // again.
        return isActive() && activity == getTopActivity() ? 2 : 1;
    }

    public void openChatPage(final Context context, final String connectionInfo, final Object dataObject, final int gameParams, final boolean connected, final int vip) {
        try {
            // Any exception while launching is printed and swallowed, so a failed launch leaves
            // the caller where it was.
            ChatLauncher.launchChat(context, connectionInfo, null, null, gameParams, connected, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {

    }

    public Location getLocation() {
        // Returns the last location LocationService holds, which may be null when none has been
        // recorded.
        return LocationService.instance.lastLocation();
    }

    @Override
    public Pair<String, String> getLocationPair() {
        return Pair.create("", "");
    }

    @Override
    public boolean isWifi(Context context) {
        return false;
    }

    public void openWebPage(final Activity activity, final String connectionInfo, final boolean state) {
        // A null or empty URL opens WebViewActivity.BASE_URL; openLink, openPage(Activity) and
        // openFeaturePage all reach here.
        WebViewActivity.startWithFlag(activity,
                TextUtils.isEmpty(connectionInfo) ? WebViewActivity.BASE_URL : connectionInfo, state);
    }

    public void openWebPageWithData(Context context, String url, Parcelable type) {
        String tag = WebViewActivity.LOG_TAG;
        // Without a context or a Parcelable nothing is opened.
        if (context == null || type == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        // Locale.US keeps the formatted URL free of locale-specific digits; the debug flag picks
        // SHARE_URL and otherwise HELP_URL, each filled with the given url.
        String newUrl = DebugFlags.debugEnabled ? String.format(Locale.US, WebViewActivity.SHARE_URL, url) : String.format(Locale.US, WebViewActivity.HELP_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_URL, newUrl);
        intent.putExtra(WebViewActivity.EXTRA_FLAG_FULLSCREEN, true);
        intent.putExtra(WebViewActivity.EXTRA_TYPE, 1);
        intent.putExtra(WebViewActivity.EXTRA_PARCELABLE, type);
        // A context that is not an Activity has no task to join, so FLAG_ACTIVITY_NEW_TASK is
        // needed or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void openRank(Activity activity, int status) {

    }

    @Override
    public void openUrl(Context context, String url, int width) {
        // A null context or an empty URL is ignored; width is passed on as the page's type
        // argument.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        WebViewActivity.startWithType(context, url, width, false);
    }

    @Override
    public void openActivity(Activity activity, int width, int height) {

    }

    @Override
    public ImageLoadTask createCaptchaRequest(String videoId, String platformBizId, String serviceSceneCode, @NonNull BitmapLoadListener bitmapLoadListener) {
        return null;
    }

    // one captcha at a time: the page or dialog clears the mark when it closes
    @Override
    public void showCaptcha(@NonNull CaptchaInfo captchaInfo) {
        // Nothing is posted while CaptchaState.shown is set; otherwise CaptchaShowTask runs on the
        // main thread through MainHandler.
        if (!CaptchaState.shown.get()) {
            MainHandler.post(new CaptchaShowTask(captchaInfo));
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void openWebView(Activity activity, int width, String url, int height) {

    }

    @Override
    public void openPage(Context context, int id) {
        // Opens MainActivity on the given tab with source 0.
        MainActivity.startWithPage(context, id, 0);
    }

    @Override
    public void openRoom(Context context, int width, int height) {

    }

    @Override
    public boolean isFragmentShown(Fragment fragment) {
        return false;
    }

    @Override
    public boolean isLogin() {
        return UserManager.instance.isLoggedIn();
    }

    // the recharge panel, shown when the balance is short; callers hand their activity results on to it
    @Override
    public Object showLoadingDialog(Activity activity, FragmentManager fragmentManager, DialogInterface.OnDismissListener dismissListener) {
        // Returns null, without showing anything, when the activity is missing or finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // Falls back to the activity's own support manager only when none was passed and the
        // activity is a FragmentActivity.
        if (fragmentManager == null && activity instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(0, null);
        // Also returns null when no manager could be found or the fragment could not be created,
        // so callers must null-check the result.
        if (dialog == null || fragmentManager == null) {
            return null;
        }
        // The dismiss listener is set before show so that it is in place for every dismissal.
        dialog.dismissListener = dismissListener;
        dialog.show(fragmentManager, RechargeDialogFragment.class.getSimpleName());
        return dialog;
    }

    @Override
    public void setCallback(ItemListener listener) {

    }

    @Override
    public void shareContent(Object shareObject, Activity activity, Handler handler, boolean isOrigin, int msgType, int shareType, String ext, String mid, String serialNo, Object callback, Object extraCallback) {

    }

    // a web page in a sheet over the page; the last argument is its url
    @Override
    public void showShare(FragmentManager fragmentManager, String tag, boolean fullScreen, boolean transparent, boolean cancelOnTouchOutside, String url) {
        // A missing manager or an empty URL shows nothing.
        if (fragmentManager == null || TextUtils.isEmpty(url)) {
            return;
        }
        BottomDialog dialog = new BottomDialog(null);
        dialog.setUrl(url);
        // All three display flags are set on the dialog before showDialog adds it.
        dialog.fullScreen = fullScreen;
        dialog.transparent = transparent;
        dialog.cancelOnTouchOutside = cancelOnTouchOutside;
        dialog.showDialog(fragmentManager, tag);
    }

    @Override
    public void reset() {

    }

    @Override
    public void showBanner(Context context, int adInfo) {

    }

    @Override
    public void showConfirmDialog(Context context, int width, boolean isFullscreen, String title, String content, View.OnClickListener cancelClick, View.OnClickListener confirmClick) {

    }

    @Override
    public void showTextInput(FragmentManager fragmentManager, String tag, @NonNull Consumer<String> consumer) {

    }

    @Override
    public void openUri(Activity activity, Uri uri) {
        // A null URI is ignored; the activity is passed to the router as given, even when it is
        // null.
        if (uri != null) {
            DeepLinkRouter.Holder.instance.handleUri(activity, uri);
        }
    }

    // the share panel for an item; 235 is the share type of a series' episode
    @Override
    public void showFragment(FragmentManager fragmentManager, String tag, boolean addToBackStack, Object item, boolean allowStateLoss, boolean dialogFlag) {
        // Anything other than a GameItem, null included, returns without showing a panel.
        if (fragmentManager == null || !(item instanceof GameItem)) {
            return;
        }
        ShareDialogFragment dialog = ShareDialogFragment.newInstance(235, 0, 0, 0);
        dialog.content = (GameItem) item;
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void showTips(Activity activity, Object tipsBtnResId, Object msgResId) {

    }

    // a banner's target page
    @Override
    public void showPrompt(Activity activity, Object target, Object data) {
        // Only NavigationTarget objects are routed; any other target, or a null activity, is
        // ignored.
        if (activity != null && target instanceof NavigationTarget) {
            DeepLinkRouter.Holder.instance.dispatch(activity, (NavigationTarget) target, data);
        }
    }

    @Override
    public void dismissTips(Activity activity) {

    }

    @Override
    public Object showInputDialog(Activity activity, FragmentManager fragmentManager, DialogInterface.OnDismissListener dismissListener, String messageData) {
        return null;
    }

    @Override
    public void showSplash(Context context, int msgType, boolean messageData) {

    }

    @Override
    public void registerReceiver(Context context) {

    }

    @Override
    public void unregisterReceiver(Context context) {

    }

    @Override
    public boolean isTablet() {
        return false;
    }

    public boolean isLiveRunning() {
        // True only when the admin handler holds a room and the user is on a seat in it.
        AudioSeatControl room = AdminManageMsgHandler.SingletonHolder.INSTANCE.room;
        return room != null && room.isOnSeat();
    }

    public Dialog createChoiceDialog(Activity activity, ResultCallback callback) {
        Dialog dialog = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1, R.layout.wr);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity 80 is Gravity.BOTTOM, and width -1 and height -2 are MATCH_PARENT and
        // WRAP_CONTENT, so the dialog sits as a full-width sheet at the bottom of the screen.
        window.setGravity(80);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = -1;
        attributes.height = -2;
        window.setAttributes(attributes);
        // The three option views must be LMTextView in the layout, or the casts throw
        // ClassCastException.
        TextView firstOption = (LMTextView) dialog.findViewById(R.id.kbt);
        TextView secondOption = (LMTextView) dialog.findViewById(R.id.kbu);
        TextView thirdOption = (LMTextView) dialog.findViewById(R.id.kbv);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.gju);
        // The options report 6, 7 and 9 to the callback and a tap on the surrounding layout
        // dismisses with 3; the first uses ClickDispatcher and the other two DialogClickListener.
        firstOption.setOnClickListener(new ClickDispatcher(callback, dialog, 6));
        secondOption.setOnClickListener(new DialogClickListener(callback, dialog, 7));
        thirdOption.setOnClickListener(new DialogClickListener(callback, dialog, 9));
        layout.setOnClickListener(new DismissClickListener(dialog, 3));
        return dialog;
    }

    /** Puts a call's gift panel into its container; the call's listener hears what it sends. */
    public Object showChatFragment(Context context, int containerId, Object userInfo, int source, Object listener, Object callback) {
        return showGiftPanel(context, containerId, userInfo, source, null, listener);
    }

    public Object showGiftPanel(Context context, int containerId, Object userInfo, int source, Object sender, Object listener) {
        try {
            // Every cast and the transaction sit in one try block: a wrong argument type or a
            // context that is not a FragmentActivity is printed and gives null.
            BagGiftFragment fragment = new BagGiftFragment();
            fragment.init(null, (UserInfo) userInfo, source, (GiftSender) sender);
            fragment.payHelper = (GiftPanelListener) listener;
            // The panel is marked with source 3, whatever the source argument was.
            fragment.sourceId = 3;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(containerId, fragment)
                    .commitAllowingStateLoss();
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean isInBackground() {
        return false;
    }

    @Override
    public void showLoading(Activity activity, Object messageData) {

    }

    @Override
    public void finishActivity(Activity activity) {
        // A null or already finishing activity is left alone, so finish is not called twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void dismissDialog(Activity activity) {

    }

    @Override
    public void dismiss(Activity activity) {

    }

    @Override
    public void closeDialog(Activity activity) {

    }

    @Override
    public void showMessageDialog(Context context, final String style, final Boolean isSuccess, final String extraMsg) {
        byte[] data = {};
        byte[] key = {-68, -24};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Same launch as showAlertDialog, but the decode loop is bounded by the data length and
        // the caller's style, success flag and extra message are passed.
        VipActivity2.launch(context, style, isSuccess, new String(data, charset), extraMsg);
    }

    @Override
    public void openSetting(Activity activity, int width) {

    }

    @Override
    public void openPageForResult(Activity activity, int tab) {

    }

    @Override
    public void showRewardVideo(Activity activity, int section) {

    }

    public void showPrivacyDialog(Context context, final Boolean isFirst) {
        byte[] data = {};
        byte[] key = {-6, 18};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Starts VipActivity with the first-time flag and the string built from this method's own
        // key; showAgreementDialog differs only in its key.
        VipActivity.start(context, isFirst, new String(data, charset));
    }

    public void showAgreementDialog(Context context, final Boolean isFirst) {
        byte[] data = {};
        byte[] key = {-54, 104};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        VipActivity.start(context, isFirst, new String(data, charset));
    }

    public void showDefaultDialog(Context context) {
        // Like the two methods above but with FALSE and a null string.
        VipActivity.start(context, Boolean.FALSE, null);
    }

    @Override
    public void playSound(Context context, int width) {

    }

    @Override
    public void sendMessage(int type, int chatRecordsListCount, String chatRecordsPageSize, String chatProtoLogItems) {

    }

    @Override
    public void sendSms(Context context, String extension, String toAccount) {

    }

    @Override
    public void openMiniProgram(Context context, String url, String title, String extra) {

    }

    @Override
    public void setLandscape(Activity activity, boolean flag) {

    }

    @Override
    public void hideKeyboard(Activity activity) {

    }

    @Override
    public void login(Context context) {

    }

    @Override
    public void logout(Context context) {

    }

    @Override
    public void startSettings(Activity activity, int price, int faceValue, int status) {

    }

    @Override
    public void refresh() {

    }

    // the main page, opened on a tab and told where it was opened from
    @Override
    public void launchPage(Activity activity, int tab, int source) {
        // Goes through openPage and openPageWithType, which adds subTab 0 before calling
        // MainActivity.startWithDetails.
        openPage(activity, tab, source);
    }

    @Override
    public void finishAll(Activity activity) {

    }

    @Override
    public boolean canOpen(Activity activity, int flag) {
        return false;
    }

    @Override
    public boolean isNightMode() {
        return false;
    }

    @Override
    public String getProcessName(Application context) {
        return null;
    }

    @Override
    public void saveKey(String version) {

    }

    // when the user last brought a page to the front, in seconds
    public long lastActiveTime;
    // the device key and the request sign key that the home config hands out
    public String deviceKey;
    public String signKey;
    /**
     * Starts at 0; only updateLevel changes it and getLevel reads it.
     */
    public int level;
    /**
     * Written by setMode; its context argument is not stored.
     */
    public int mode;
    /**
     * Holds activity class names, so the guide flag is shared by every instance of the same page
     * class and is kept only in memory for the life of the process.
     */
    public final java.util.Set<String> guidePages = new java.util.HashSet<>();
    /**
     * releaseQrCardFace sets this back to null.
     */
    public QRCardUserFaceLoadLis qrCardFaceListener;

    @Override
    public String getDeviceId() {
        return CommonsSDK.getDeviceId(AppManager.application);
    }

    @Override
    public int getLevel() {
        return level;
    }

    @Override
    public void updateLevel(int level) {
        this.level = level;
    }

    @Override
    public int getRole() {
        UserProfile user = UserManager.instance.getCurrentUser();
        // Without a signed-in user the role is 0.
        return user == null ? 0 : user.roleId;
    }

    @Override
    public void refreshActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // Recreating a finishing activity is skipped, so a page that is closing is not
            // rebuilt.
            activity.recreate();
        }
    }

    @Override
    public void showDialogFragment(FragmentManager fragmentManager, String tag, boolean first, boolean second, boolean third, String args) {
        // Arguments are rearranged for showFragment: first becomes addToBackStack, args the item,
        // second allowStateLoss and third dialogFlag.
        showFragment(fragmentManager, tag, first, args, second, third);
    }

    @Override
    public void showGuide(Activity activity, Object content, Object gravity) {
        // Hands content and gravity to showTips as its two resource arguments.
        showTips(activity, content, gravity);
    }

    @Override
    public void openLink(Activity activity, String link) {
        openWebPage(activity, link, false);
    }

    @Override
    public void openPage(Activity activity) {
        // A null URL makes openWebPage fall back to WebViewActivity.BASE_URL.
        openWebPage(activity, null, false);
    }

    public void openFeaturePage(Activity activity) {
        openPage(activity);
    }

    @Override
    public void clearSessions(Context context, int type) {
        // The context and type are not passed on; SessionListManager's clearSessions runs whatever
        // the type.
        SessionListManager.Holder.INSTANCE.clearSessions();
    }

    @Override
    public QrScanner createQrScanner(String title, String subtitle, String hint, BitmapLoadListener listener) {
        ScanFragment fragment = new ScanFragment();
        Bundle args = new Bundle();
        // The three texts go into the fragment's arguments so they survive the fragment being
        // recreated; the listener is a plain field and does not.
        args.putString(ScanFragment.topTextKey, title);
        args.putString(ScanFragment.bottomTextKey, subtitle);
        args.putString(ScanFragment.linkTextKey, hint);
        fragment.setArguments(args);
        fragment.resultCallback = listener;
        return fragment;
    }

    // the room type of the chat page; 2 is a PK room
    @Override
    public int getChatMode(Activity room) {
        // Any other page, or null, gives 0.
        return room instanceof ChatNavigator ? ((ChatNavigator) room).roomType : 0;
    }

    @Override
    public long getLastActiveTime() {
        return lastActiveTime;
    }

    @Override
    public String getOptionalHeader() {
        // Returns the device key last given to storeValues, which is null until then.
        return deviceKey;
    }

    @Override
    public String getSessionId() {
        return SessionState.getInstance().getToken();
    }

    @Override
    public String getSignValue() {
        // Null becomes an empty string, matching isSigningEnabled, which is false exactly when
        // this returns empty.
        return signKey == null ? "" : signKey;
    }

    @Override
    public boolean isSigningEnabled() {
        return !TextUtils.isEmpty(signKey);
    }

    @Override
    public void storeValues(String deviceKey, String signKey) {
        // Both values are replaced together; passing null clears a key and turns signing off.
        this.deviceKey = deviceKey;
        this.signKey = signKey;
    }

    @Override
    public String getUserName(String userId) {
        // An empty id skips the store lookup; an unknown or empty id is returned as it came in.
        UserInfo user = TextUtils.isEmpty(userId) ? null : ChatStore.getInstance().findUser(userId);
        if (user == null) {
            return userId;
        }
        // A remark set for the user wins over the nickname; with remark empty the nickname is
        // returned even if it is empty too.
        return TextUtils.isEmpty(user.remark) ? user.nickname : user.remark;
    }

    @Override
    public void handleActivityEvent(Activity activity, int type, int action) {
        // A null activity is reported with an empty name instead of failing.
        AppManager.postEvent(type, action, activity == null ? "" : activity.getClass().getSimpleName());
    }

    @Override
    public void handleResponseClick(Activity activity, Object response, Object data) {
        handleRoomResponse(activity, response, data);
    }

    // a tapped response of a room message opens the page it links to
    @Override
    public void handleRoomResponse(Activity activity, Object response, Object data) {
        // Only a RoomResponse with a non-empty URL opens a page; anything else is ignored.
        if (activity == null || !(response instanceof ChatMessage.RoomResponse)) {
            return;
        }
        String url = ((ChatMessage.RoomResponse) response).url;
        if (!TextUtils.isEmpty(url)) {
            WebViewActivity.startWithFlag(activity, url, false);
        }
    }

    @Override
    public boolean hasHandler(Context context) {
        // getHandler in this class returns null, so this is false for every context.
        return getHandler(context) != null;
    }

    @Override
    public boolean hasSession() {
        return UserManager.instance.isLoggedIn();
    }

    @Override
    public boolean hasPendingSession() {
        // True when no user is signed in but SessionState still holds a token.
        return !UserManager.instance.isLoggedIn() && !TextUtils.isEmpty(SessionState.getInstance().getToken());
    }

    // whether a page of the app is in the foreground
    @Override
    public boolean isActive() {
        return AppManager.registry.startedCount > 0;
    }

    @Override
    public boolean isCheckInEnabled() {
        // Check-in counts as enabled while CheckInManager's flag is not set.
        return !CheckInManager.isCheckInFlagSet();
    }

    @Override
    public boolean isCompactDevice(Activity activity) {
        // Below 360 dp of screen width the device is compact: a width of 320 gives true and 360
        // gives false.
        return activity != null && activity.getResources().getConfiguration().screenWidthDp < 360;
    }

    @Override
    public boolean isGuideShown(Activity activity) {
        return activity != null && guidePages.contains(activity.getClass().getName());
    }

    @Override
    public void setGuideShown(Activity activity, boolean shown) {
        if (activity == null) {
            return;
        }
        if (shown) {
            // Stores the class name, so setting or clearing the flag for one page affects every
            // page of the same class.
            guidePages.add(activity.getClass().getName());
        } else {
            guidePages.remove(activity.getClass().getName());
        }
    }

    @Override
    public boolean isSupported(Activity activity) {
        // Requires a FragmentActivity that is not finishing; null is not an instance, so it gives
        // false.
        return activity instanceof FragmentActivity && !activity.isFinishing();
    }

    @Override
    public boolean isVisible(Activity activity) {
        // Uses ActivityStack's top page, not the registry list that getTopActivity reads, so the
        // two can disagree.
        return activity != null && activity == ActivityStack.getInstance().getTopActivity();
    }

    @Override
    public void launch(Context context, int mode, int flags) {
        LoginActivity2.startLogin(context, mode, flags);
    }

    @Override
    public void showLogin() {
        // Starts login from the application context with mode 2 and flags 2.
        LoginActivity2.startLogin(AppManager.application, 2, 2);
    }

    @Override
    public void launchGoOut(Context context) {
        MainActivity.startWithPage(context, MainActivity.TAB_HOME, 0);
    }

    @Override
    public void notifyState(Activity activity, int state) {
        MainActivity.startWithSource(activity, state);
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Whole seconds since the epoch: 1234567 ms is stored as 1234, dropping the remainder.
        lastActiveTime = System.currentTimeMillis() / 1000L;
    }

    @Override
    public void onPageShown(Activity activity) {
        onActivityStart(activity);
        // The time is updated before the event is posted, with type 1 and action 0.
        handleActivityEvent(activity, 1, 0);
    }

    @Override
    public void openPageWithType(Activity activity, int tab, int subTab, int source) {
        MainActivity.startWithDetails(activity, tab, subTab, null, source);
    }

    @Override
    public void openPage(Activity activity, int tab, int source) {
        openPageWithType(activity, tab, 0, source);
    }

    @Override
    public void openRecharge(Context context, int source, boolean forResult) {
        // Only an Activity can start the recharge page; other contexts do nothing.
        if (context instanceof Activity) {
            // forResult decides whether source is repeated as the first argument or 0 is used;
            // openCoinRecharge passes source 0, so that argument is 0 either way.
            RechargeActivity.start((Activity) context, forResult ? source : 0, source, 0, UserManager.instance.getToken());
        }
    }

    @Override
    public void openUserPage(Activity activity) {
        MainActivity.startWithPage(activity, MainActivity.TAB_ME, 0);
    }

    @Override
    public void openWithActivity(Activity activity) {
        openUserPage(activity);
    }

    // makes sure the screen metrics are read before a dialog is laid out
    @Override
    public void prepare() {
        AppManager.init();
    }

    @Override
    public void releaseQrCardFace() {
        qrCardFaceListener = null;
    }

    @Override
    public void reload(String userId, boolean followed) {
        updateFollow(userId, followed);
    }

    @Override
    public void updateFollow(String userId, boolean followed) {
        UserTag tag = new UserTag();
        tag.userId = userId;
        tag.isFollowed = followed;
        // Posts to the default EventBus, so every subscriber for UserTag hears about the follow
        // change.
        EventBus.getDefault().post(tag);
    }

    @Override
    public void reportAction(int type, int action, String targetId, String userId) {
        // userId is not passed on; only type, action and target go to AppManager.postEvent.
        AppManager.postEvent(type, action, targetId);
    }

    @Override
    public void setMode(Context context, int mode) {
        this.mode = mode;
    }

    @Override
    public boolean shouldForceStaticImage() {
        return isLowMemory();
    }

    @Override
    public void showLetterDialog(Activity activity, ActiveDialogLetterMsgContent content) {
        // Nothing is shown for a missing or finishing activity, a null message or a message
        // without config.
        if (activity == null || activity.isFinishing() || content == null || content.mActiveConfigBean == null) {
            return;
        }
        // The layout view gets the config before it goes into a plain Dialog, which is then shown
        // at once.
        DialogLayoutView layoutView = new DialogLayoutView(activity, null);
        layoutView.setActiveConfigBean(content.mActiveConfigBean);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layoutView);
        dialog.show();
    }

    @Override
    public void showOrderStatus(Activity activity, int status) {
        // The status number is put into the order_status text and shown as a toast.
        ToastUtils.showToastText(activity, ResourceProvider.getInstance().getFormattedString(R.string.order_status, status), 0);
    }

    @Override
    public void showPayResult(Activity activity, int status) {
        ToastUtils.showToastText(activity, ResourceProvider.getInstance().getFormattedString(R.string.pay_result, status), 0);
    }

    /** A PK score as the room's title bar shows it. */
    public String formatPkNum(int pkNum) {
        return TextValidator.formatNumber(pkNum);
    }

    /** The currency of the device's region, the one letters carry prices in; empty when the region has none. */
    public String getCurrency() {
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a
            // supported country, such as a language-only locale; the catch turns that into an
            // empty string.
            return java.util.Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (Exception e) {
            return "";
        }
    }

    /** The server environment messages are sent from: 1 for the test servers, 0 for the live ones. */
    public String getEnvCode() {
        return String.valueOf(DebugFlags.isTestEnv ? 1 : 0);
    }

    public void openVipRecharge(Activity activity, Boolean showGoldTab) {
        // Starts VipActivity with the caller's flag and an empty string as the third argument.
        VipActivity.start(activity, showGoldTab, "");
    }

    public void openCoinRecharge(Activity activity, Boolean forResult) {
        // A null flag counts as false, and the source is 0.
        openRecharge(activity, 0, forResult != null && forResult);
    }

    public static void startChatCall(Context context) {
        ChatCallActivity2.start(context);
    }

    /** A user's card from a list: the user's page opens, told where it was opened from. */
    public void openUserCard(Context context, String userId, String avatar, String nickname, int gender, int source,
                             int position, int type, boolean canInteract, Object extra, Object callback) {
        // Only the user id, source and canInteract reach ChatLauncher.launch; the second argument
        // is null.
        ChatLauncher.launch(context, userId, null, source, canInteract);
    }

    /** A call's chat has begun: it counts as activity, so notifications keep quiet for a while. */
    public void onChatStarted() {
        // Uses the same seconds clock as onActivityStart, so getLastActiveTime reports the later
        // of the two events.
        lastActiveTime = System.currentTimeMillis() / 1000L;
    }

    /** A call is answered: the calls that waited are dropped and the next incoming one is handled anew. */
    public void resetCallState() {
        ChatCallManager2 manager = ChatCallManager2.getInstance();
        // The waiting calls are removed before the processing flag is cleared.
        manager.pendingCalls.clear();
        manager.processing.set(false);
    }
}
