/*
 * Receives calls from a page shown in a BottomDialog web view and routes each one to whichever
 * native collaborator the dialog holds: dialog callbacks, gift and tips listeners, ranked-match
 * presenters, wish-list callbacks or the user session. Most handlers read their target from the
 * shared host object and do nothing, or return an empty string or null, when that target is
 * absent. Some handlers post their work through MainHandler.post2, while others parse JSON and
 * forward it on the calling thread. Answers meant for the page are sent back by evaluating a named
 * callback in host.webView through FileUtils.evaluateScript.
 */
package app.ui8;

import android.os.Build;
import android.os.VibrationEffect;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.session.ChatTarget;
import app.session.UserManager;

import com.app.immsg.bean.WishBean;
import com.beldetia.common.http.HttpManager;
import com.beldetia.game.pk.ranked.PkNotStartReason;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.JsInterfaceBase;
import com.galvatix.video.chat.first.GarteViaTipsHelper;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.telnevel.ITelneVelPresenter;
import com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter;
import com.galvatix.video.chat.presenter.wishlist.WishListPresenter;
import com.plusme.live.R;
import com.zego.ve.Log;

import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveRoomFragment3;
import app.ui.subscription.GuestSubscriptionActivity;
import app.battle.RendaBexControl;
import app.battle.PlaybackResetCallback;
import app.remote2.CallbackAdapter;
import app.remote2.ItemListRequest;
import app.remote2.PageCache;
import codec.StringDecoder;
import app.text.FileUtils;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util.DeviceChecks;
import app.util3.HashUtils;
import app.util3.ToastUtils;
import app.common.CommonHelper;
import app.gift.panel.GiftUtils;
import app.gift.giftset.CountdownManager;
import app.syverio.NortaLioController;
import app.syverio.NortaLioSession;
import app.nortalio.listener.NortaLioDialogListener;
import app.state.MatchStates;
import app.async.MainHandler;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.service.provider.ProviderFacade;
import app.data.ProductInfo;
import app.room.RoomInfo;
import app.startup.StartupTask;
import app.obvidex.EllatiaTask;
import app.pay.PaymentPresenter;
import app.camera2.CallbackInvoker;
import app.live.callback2.LiveChatCallbacks;
import app.live.callback2.RoomDialogCallbacks;
import app.live.view2.LiveRoomView;
import app.ui.listeners2.CallbackRunnable2;
import anchor.subscription.SubscriptionEvent;
import app.runnable.DispatchRunnable;
import app.subscribe.SubscribeDialogTask;
import app.wishlist.WishListUpdateTask;
import app.cocos.CocosTaskRunnable;
import sync.PageDiffer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each override takes string or JSON payloads from the page and maps them onto host fields. Many
 * handlers cast those fields to concrete callback types, so a field holding any other type throws
 * ClassCastException at the call site.
 */
public class JsBridge extends JsInterfaceBase.Callback2 {

    /**
     * Shared state for every handler. The listeners, callbacks, web view and flags are owned by
     * the dialog and mostly only read here; a few are written, such as the cached vibrator, the
     * gate flag and pendingDismiss.
     */
    public final BottomDialog host;

    /**
     * Every handler dereferences host, so a null host throws NullPointerException at the first
     * field read.
     */
    public JsBridge(BottomDialog host) {
        this.host = host;
    }

    /**
     * Forwarded on the calling thread; a missing dialog callback turns the call into a no-op.
     */
    @Override
    public void openBoostPage2() {
        if (host.dialogCallback != null) {
            host.dialogCallback.openBoostPage();
        }
    }

    /**
     * Runs on the main thread. It hides every dialog layer first. Then, only when a ranked-match
     * host is set and its pk view is still alive, it resets the pk controller and, if the owning
     * fragment is active, closes the battle control with both flags true.
     */
    @Override
    public void closePage2(final String type) {
        MainHandler.post2(new Runnable(){
            @Override
            public void run() {
                host.hideAll();
                if (host.rankDialogHost != null) {
                    // The cast chain expects rankDialogHost to be a NortaLioDialogListener and the
                    // presenter's callback to be a LiveRoomFragment3.NortaLioCallback.
                    UpNortaLioPresenter presenter = ((NortaLioDialogListener) host.rankDialogHost).presenter;
                    if (presenter.pkView.isAlive()) {
                        presenter.pkController.reset();
                        LiveRoomFragment3.NortaLioCallback nortaLioCallback = (LiveRoomFragment3.NortaLioCallback) presenter.callback;
                        if (nortaLioCallback.outer.isActive()) {
                            RendaBexControl rendaBexControl = nortaLioCallback.outer.rendaBexControl;
                            if (rendaBexControl != null) {
                                rendaBexControl.close(true, true);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Posted so the listener runs on the main thread; the game name and extend value reach
     * onPairSelected unchanged.
     */
    @Override
    public void openSendGifts2(final String gameName, final String extend, final String operationId) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (host.listener != null) {
                    host.listener.onPairSelected(gameName, extend);}
            }
        });

    }

    @Override
    public void openYouTubePage2() {
        if (host.dialogCallback != null) {
            host.dialogCallback.openYouTube();
        }
    }

    /**
     * Empty names and a locked input are both rejected before anything is posted, so neither case
     * reaches DispatchRunnable.
     */
    @Override
    public void openBoZhuPage2(String boZhu) {
        if (TextUtils.isEmpty(boZhu)) {
            return;
        }
        if (host.inputLocked) {
            return;
        }
        MainHandler.post2(new DispatchRunnable(this, boZhu, 26));

    }

    /**
     * Parses the request on the calling thread and returns before posting if the JSON is
     * malformed. Otherwise four fields, together with the fragment owned by the task host, go to
     * CocosTaskRunnable on the main thread.
     */
    @Override
    public void onCocosTaskEvent(String requestContent) {
        if (host.taskHost != null) {
            AbstractLiveChatFragment fragment = ((LiveChatCallbacks) host.taskHost).owner;
            JSONObject json;
            try {
                json = new JSONObject(requestContent);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            StringDecoder decoder = CryptoTables.decoder;
            String name = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            String type = json.optString(decoder.decode(new byte[]{},
                    new byte[]{}));
            String content = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // optJSONObject yields null when the field is missing or is not an object, so
            // CocosTaskRunnable may receive a null extra.
            JSONObject extra = json.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
            MainHandler.post2(new CocosTaskRunnable(fragment, extra, name, type, content, 3));
        }
    }

    @Override
    public void openTarotResultShare2(String requestContent) {
        if (host.dialogCallback != null) {
            host.dialogCallback.openTarotShare(requestContent);
        }

    }

    /**
     * Reads two integers from the payload, and only a first value of 1 lets the call proceed. A
     * parse failure leaves both values at 0, which returns early.
     */
    @Override
    public void openVirtualCharacter(String param) {
        int i = 0;
        int fullScreen = 0;
        try {
            JSONObject json = new JSONObject(param);
            // xor-decode the first key
            byte[] data = {};
            byte[] key = {39, 95};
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
            i = json.optInt(new String(data, StandardCharsets.UTF_8));
            // xor-decode the second key
            byte[] data1 = {};
            byte[] key1 = {46, 2};
            int length1 = data1.length;
            int keyLength1 = key1.length;
            int pos1 = 0;
            int keyPos1 = 0;
            while (pos1 < length1) {
                if (keyPos1 >= keyLength1) {
                    keyPos1 = 0;
                }
                data1[pos1] ^= key1[keyPos1];
                pos1++;
                keyPos1++;
            }
            fullScreen = json.optInt(new String(data1, StandardCharsets.UTF_8));

        } catch (JSONException param1) {
            param1.printStackTrace();
        }
        if (i != 1) {
            return;
        } else {
            // A positive second value stores a level derived from the current user's age2: for
            // example, age2 30 and a value of 5 store level 25. Zero or negative values leave the
            // level untouched, but the raw payload is still forwarded to onInfo.
            if(fullScreen > 0){
                int temp = UserManager.instance.getCurrentUser().age2 - fullScreen;
                UserManager.instance.setLevel(temp);
            }
            if (host.dialogCallback != null) {
                host.dialogCallback.onInfo(param);
            }
        }

    }

    @Override
    public void openShareMenu2(final String param) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The SDK-mode check picks which of two paths handles the payload. In the SDK
                // path, getString throws on a missing key, and that JSONException is caught and
                // printed.
                if (CommonsSDK.isSdkMode() == true) {
                    if (!TextUtils.isEmpty(param)) {
                        try {
                            JSONObject json = new JSONObject(param);
                            json.getString(BottomDialog.KEY_TYPE);
                            StringDecoder decoder = CryptoTables.decoder;
                            json.getString(decoder.decode(new byte[]{}, new byte[]{62, -2}));
                            json.getString(decoder.decode(new byte[]{}, new byte[]{}));
                            json.getString(decoder.decode(new byte[]{}, new byte[]{}));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Outside SDK mode, only a payload accepted by host.gate sets the gate flag to
                    // TRUE and marks the dialog for a pending dismissal; a rejected payload
                    // changes nothing.
                    if (host.gate.validate(param)) {
                        host.gate.setFlag(Boolean.TRUE);
                        host.pendingDismiss = true;
                    }
                }
            }
        });

    }

    /**
     * Forwarded on the calling thread, unlike the posted handlers around it.
     */
    @Override
    public void onMessageEvent(String param) {
        if (host.messageHost != null) {
            host.messageHost.sendMessage(param);
        }
    }

    /**
     * On the main thread, onH5Notification fires only when dismissListener is an H5EventHandler
     * whose fragment currently holds a telneVel presenter.
     */
    @Override
    public void h5PostNotificationToApp2(String method) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (host.dismissListener != null) {
                    ITelneVelPresenter telneVelPresenter = ((AbstractLiveChatFragment.H5EventHandler) host.dismissListener).outer.telneVelPresenter;
                    if (telneVelPresenter != null) {
                        telneVelPresenter.onH5Notification();
                    }
                }
            }
        });

    }

    /**
     * The size value is forwarded on the calling thread exactly as the page sent it.
     */
    @Override
    public void changeH5ActEntranceSize2(int param) {
        if (host.dialogCallback != null) {
            host.dialogCallback.changeSize(param);
        }
    }

    /**
     * Posted so onProductSelected runs on the main thread with the product as received.
     */
    @Override
    public void sendGift2(final ProductInfo param) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (host.listener != null) {
                    host.listener.onProductSelected(param);
                }
            }
        });
    }

    @Override
    public void openAnchorVipCenter() {
        if (host.dialogCallback != null) {
            host.dialogCallback.openAnchorVip();
        }

    }

    /**
     * Parsing happens on the calling thread, so a null pair or an empty name returns before
     * anything is posted. Only a valid pair reaches onCountSelected, with the count first and the
     * name second.
     */
    @Override
    public void showGiftPanelSelectGift2(String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        Pair<Integer, String> resultPair = GiftUtils.parseGiftResult(param);
        if (resultPair == null || TextUtils.isEmpty(resultPair.second)) {
            return;
        }
        MainHandler.post2(new Runnable(){
            @Override
            public void run() {
                if (host.listener != null) {
                    host.listener.onCountSelected(resultPair.first, resultPair.second);
                }
            }
        });
    }

    /**
     * Returns an empty string rather than null when no dialog callback is set, so the page
     * receives a string in both cases.
     */
    @Override
    public String getCocosGameConfig2() {
        if (host.dialogCallback != null) {
            return host.dialogCallback.getCocosConfig();
        }
        return "";
    }

    @Override
    public String getH5ActEntranceInfo2() {
        if (host.dialogCallback != null) {
            return host.dialogCallback.getActEntranceInfo();
        }
        return "";
    }

    @Override
    public void reducePageSize2(String param) {
        MainHandler.post2(new Runnable(){
            @Override
            public void run() {
                // no action needed
            }
        });

    }

    /**
     * Dispatches on the payload's type field through an equality chain on the main thread: the
     * first matching branch runs, and an unmatched type does nothing. Several branches pass the
     * whole raw payload on rather than only the parsed fields, and each one re-checks its target
     * host for null. A malformed payload is caught and printed without other effects.
     */
    @Override
    public void postDataToNative2(final String param) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(param);
                    String type = json.optString(CryptoTables.decodeString(new byte[]{41, -34, 56, -47, 60, -26, 32, -62, 60}, new byte[]{}));
                    if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        int total = json.optInt(CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        int goal = json.optInt(CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        // optInt gives 0 for a missing or non-numeric field, so total and goal
                        // default to 0 rather than failing.
                        if (BottomDialog.getLiveCallback(host) != null) {
                            ((AbstractLiveChatFragment.H5EventHandler) BottomDialog.getLiveCallback(host)).onRangeChanged(total, goal);
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        if (BottomDialog.getActHost(host) != null) {
                            ((ActPresenter.H5Callback) BottomDialog.getActHost(host)).handleResult(param);
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        CommonHelper.parseAndReport(param);
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        CommonHelper.parseAndReport(param);
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        if (BottomDialog.getPanelHost(host) != null) {
                            BottomDialog.getPanelHost(host).showPanel(param);
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        int size = json.optInt(CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        if (BottomDialog.getPanelHost(host) != null) {
                            BottomDialog.getPanelHost(host).setCount(size);
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        // Only an exact 1 enables interaction; a missing or non-numeric field
                        // reads as 0 and disables it.
                        boolean enabled = json.optInt(CryptoTables.decodeString(new byte[]{}, new byte[]{})) == 1;
                        BottomDialog.setInteractive(host, enabled);
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        if (BottomDialog.getPanelHost(host) != null) {
                            BottomDialog.getPanelHost(host).show();
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        if (BottomDialog.getPanelHost(host) != null) {
                            BottomDialog.getPanelHost(host).hide();
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        // saveText runs whether or not a panel host is set, so the host records
                        // the text even when no panel shows it.
                        if (BottomDialog.getPanelHost(host) != null) {
                            BottomDialog.getPanelHost(host).setText(param);
                        }
                        BottomDialog.saveText(host, param);
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        // Each array entry is read with optInt, so a non-numeric entry becomes 0.
                        // A missing array skips the branch and leaves the panel's ids as they
                        // were.
                        JSONArray array = json.optJSONArray(CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        if (array != null) {
                            int[] ids = new int[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                ids[i] = array.optInt(i);
                            }
                            if (BottomDialog.getPanelHost(host) != null) {
                                BottomDialog.getPanelHost(host).setIds(ids);
                            }
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        JSONArray array = json.optJSONArray(CryptoTables.decodeString(new byte[]{}, new byte[]{}));
                        if (array != null) {
                            int[] ids = new int[array.length()];
                            for (int i = 0; i < array.length(); i++) {
                                ids[i] = array.optInt(i);
                            }
                            if (BottomDialog.getPanelHost(host) != null) {
                                BottomDialog.getPanelHost(host).setIds(ids);
                            }
                        }
                    } else if (TextUtils.equals(type, CryptoTables.decodeString(new byte[]{}, new byte[]{}))) {
                        if (BottomDialog.getPanelHost(host) != null) {
                            BottomDialog.getPanelHost(host).refresh();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Same empty-string fallback as the other getters.
     */
    @Override
    public String getVcallUserList2() {
        if (host.dialogCallback != null) {
            return host.dialogCallback.getVcallUserList();
        }
        return "";
    }

    /**
     * A room host takes priority. When one is set, the payload is parsed into a ChatTarget and
     * opened there, and a JSON error opens nothing and does not fall back. The raw payload goes to
     * handleBulletin only when there is no room host.
     */
    @Override
    public void openPrivateChatPage2(String requestPayload) {
        if (host.roomHost != null) {
            AbstractLiveChatFragment fragment = ((RoomDialogCallbacks) host.roomHost).room;
            try {
                JSONObject json = new JSONObject(requestPayload);
                ChatTarget target = new ChatTarget();
                StringDecoder decoder = CryptoTables.decoder;
                target.userId = json.optString(decoder.decode(new byte[]{}, new byte[]{31, -63}));
                target.nickName = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                target.avatar = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                fragment.openPrivateChat(target);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (host.dialogCallback != null) {
            host.dialogCallback.handleBulletin(requestPayload);
        }
    }

    /**
     * Creates the vibrator lazily on first use and caches it on the host so later calls reuse it.
     * Each call vibrates for 200 ms: below API 26 it uses the long overload, and from API 26 on it
     * uses a one-shot effect with default amplitude. Any exception is logged instead of reaching
     * the caller.
     */
    @Override
    public void deviceShock2() {
        if (host.vibrator == null) {
            host.vibrator = CommonsSDK.getVibrator(host.activity);
        }
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                host.vibrator.vibrate(200);
            } else {
                host.vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        } catch (Exception param) {
            AppUtils.logInfo(param.toString());
        }

    }

    /**
     * All six values go to StartupTask unchanged on the main thread.
     */
    @Override
    public void onLiveEventDetail(final int goal, final String increase, final String level, final String percentage, final String earned, PageDiffer color) {
        MainHandler.post2(new StartupTask(this, goal, increase, level, percentage, earned, color));

    }

    /**
     * The update is ignored when the fragment's activity is gone or the payload is empty. Parsing
     * and filtering run on the calling thread and only the finished list is posted, so a bad entry
     * part-way through drops the whole update.
     */
    @Override
    public void updateWishList2(String date) {
        if (host.wishHost != null) {
            WishListPresenter.H5Callback wishCallback = (WishListPresenter.H5Callback) host.wishHost;
            if (!wishCallback.outer.fragment.isActivityAlive() || TextUtils.isEmpty(date)) {
                return;
            }
            try {
                final ArrayList wishModelList = new ArrayList();
                JSONArray data = new JSONArray(date);
                int length = data.length();
                for (int i = 0; i < length; i++) {
                    WishBean wishBean = WishBean.parseFromJson(data.getJSONObject(i));
                    // A bean is kept when it has no tags or when its tags contain the current
                    // service name. For example, tags [x, y] with service y keep the bean, while
                    // tags [x] with service y drop it. Null beans from the parser are skipped.
                    if (wishBean != null && (wishBean.tags == null || wishBean.tags.size() <= 0 || wishBean.tags.contains(ProviderFacade.getServiceName()))) {
                        wishModelList.add(wishBean);
                    }
                }
                MainHandler.post2(new WishListUpdateTask(wishCallback, wishModelList, 15));
            } catch (Exception e) {
                // xor-decode the log tag
                byte[] tagData = {};
                byte[] tagKey = {-22, 0};
                int pos = 0;
                int keyPos = 0;
                while (pos < 49) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    tagData[pos] ^= tagKey[keyPos];
                    pos++;
                    keyPos++;
                }
                Log.i(new String(tagData, StandardCharsets.UTF_8), e.toString());
            }
        }

    }

    /**
     * Sends a list request built from the fragment's title and room id. The response comes back
     * through CallbackAdapter, which wraps the shared PageCache and a listener holding the wish
     * callback and the original param.
     */
    @Override
    public void fetchAreaGiftList2(String param) {
        if (host.wishHost != null) {
            WishListPresenter.H5Callback wishCallback = (WishListPresenter.H5Callback) host.wishHost;
            PageCache pageCache = PageCache.getInstance();
            String title = wishCallback.outer.fragment.getTitle();
            String roomId = wishCallback.outer.fragment.getRoomId();
            androidx.media3.exoplayer.analytics.k_2 listCallback = new androidx.media3.exoplayer.analytics.k_2(wishCallback, param, 25);
            ItemListRequest request = new ItemListRequest(title, 1, roomId, true, new CallbackAdapter(pageCache, listCallback));
            HttpManager.getInstance().send(request);
        }

    }

    /**
     * Hands param to EllatiaTask on the main thread.
     */
    @Override
    public void onTripleTextEvent(String param, String gameName, String extend) {
        MainHandler.post2(new EllatiaTask(this, param, 18));

    }

    /**
     * Posted so the subscribe dialog is opened from the main thread.
     */
    @Override
    public void openAudienceSubscribeDialog() {
        MainHandler.post2(new SubscribeDialogTask(this, 9));

    }

    /**
     * Guest-only hosts get a toast instead of the subscription screen. Both paths use the
     * application context, not the dialog's activity.
     */
    @Override
    public void openAudienceSubscribeManager() {
        if (host.guestOnly) {
            ToastUtils.showToast(AppManager.application, R.string.vo, 0);
        } else {
            GuestSubscriptionActivity.start(AppManager.application);
        }
    }

    /**
     * Returns the presenter's time content when dismissListener is an H5EventHandler with a
     * presenter, and an empty string when either one is missing.
     */
    @Override
    public String getExtraInfo2() {
        if(host.dismissListener != null){
            ITelneVelPresenter telneVelPresenter = ((AbstractLiveChatFragment.H5EventHandler) host.dismissListener).outer.telneVelPresenter;
            if(telneVelPresenter != null) {
                return telneVelPresenter.getTimeContent();
            }
            return "";
        }
        return "";
    }

    @Override
    public void onEmptyEvent(String s) {
    }

    @Override
    public void onReservedEvent(String s) {
    }


    /**
     * A null payload is dropped; otherwise the caller's key is passed to showTipsWithCode as the
     * code.
     */
    @Override
    public void onLabeledCountEvent(String param, int key) {
        if(param == null){
            return;
        }
        if(host.tipsHost != null){
            ((GarteViaTipsHelper.TipsCallback) host.tipsHost).showTipsWithCode(param, key);
        }
    }

    /**
     * Uses the same tips callback as onLabeledCountEvent, but with the fixed code 501 in place of
     * a caller-supplied key.
     */
    @Override
    public void startRechargeActivity2(String param) {
        if(param == null){
            return;
        }
        if(host.tipsHost != null){
            ((GarteViaTipsHelper.TipsCallback) host.tipsHost).showTipsWithCode(param, 501);
        }
    }

    /**
     * A null index is dropped. An accepted call records the time, stores avatarUrl, applies the
     * numeric type to the pay dialog channel and to the error code, and then submits the payment
     * for index.
     */
    @Override
    public void onQuadEvent(String index, String type, String errorMsg, String avatarUrl) {
        if(index == null){
            return;
        }
        if(host.tipsHost != null){
            GarteViaTipsHelper.TipsCallback tipsCallback = (GarteViaTipsHelper.TipsCallback) host.tipsHost;
            long currentTimeMillis = System.currentTimeMillis();
            GarteViaTipsHelper helper = tipsCallback.outer;
            // ignore repeated calls within 500 ms
            if (currentTimeMillis - helper.lastClickTime >= 500L) {
                helper.lastClickTime = System.currentTimeMillis();
                helper.avatarUrl = avatarUrl;
                try {
                    PaymentPresenter paymentPresenter = helper.statsHelper;
                    int parseInt = Integer.parseInt(type);
                    paymentPresenter.payDialog.channel = parseInt;
                    helper.statsHelper.setErrorCode(Integer.parseInt(type));
                } catch (NumberFormatException e) {
                    // keep the current selection when the type is not a number
                }
                // submitPayment runs even when type fails to parse; it then uses whatever channel
                // and error code were set before.
                helper.statsHelper.submitPayment(index);
            }
        }
    }

    @Override
    public String getGestureHeart2() {
        StringDecoder decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        host.webView.getWidth();
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        host.webView.getHeight();
        if (host.dialogCallback != null) {
            return host.dialogCallback.getGestureHeart();
        }
        return "";
    }

    @Override
    public void roulettecost2(String param) {
        MainHandler.post2(new Runnable(){
            @Override
            public void run() {
                // no action needed
            }
        });

    }

    @Override
    public void onSubtitleEvent(String param) {
        if(host.dialogCallback != null){
            host.dialogCallback.handleSubtitle(param);
        }
    }

    @Override
    public void onPayloadEvent(String param) {
        if(host.dialogCallback != null){
            host.dialogCallback.openPage(param);
        }
    }


    /**
     * The flag and both strings go to CallbackRunnable2 unchanged on the main thread.
     */
    @Override
    public void onToggleEvent(boolean requestContent, String payload, String description) {
        MainHandler.post2(new CallbackRunnable2(this, requestContent, payload, description, 1));
    }


    /**
     * Whatever the flag, each call publishes a new SubscriptionEvent and then dismisses the host,
     * in that order.
     */
    @Override
    public void onToggleFlag(boolean param) {
        le0.c_2.c().j(new SubscriptionEvent());
        host.dismiss();
    }

    @Override
    public void onSignalEvent(String param) {
        if(host.dialogCallback != null){
            host.dialogCallback.onSignal(param);
        }
    }

    /**
     * Returns an empty string when no ranked-match host is set; otherwise returns the presenter's
     * qualifying status.
     */
    @Override
    public String getPkQualifyingStatus() {
        if (host.nortaLioHost != null) {
            UpNortaLioPresenter presenter = ((UpNortaLioPresenter.H5Callback) host.nortaLioHost).outer;
            return presenter.getQualifyingStatus();
        }
        return "";
    }

    /**
     * Toggles ranked matching from the page. A restricted room shows a toast and stops there.
     * Otherwise the session state index picks the action: 0 starts the controller and reports a
     * stat, 1 cancels the pending match, and any other index does nothing.
     */
    @Override
    public void onClose() {
        if (host.nortaLioHost != null) {
            UpNortaLioPresenter.H5Callback rankCallback = (UpNortaLioPresenter.H5Callback) host.nortaLioHost;
            LiveRoomView roomView = rankCallback.outer.pkView;
            if (roomView != null) {
                RoomInfo roomInfo = roomView.getRoomData();
                if (roomInfo != null && roomInfo.isRestricted()) {
                    ToastUtils.showToast(rankCallback.outer.pkView.getContext(), R.string.hva, 0);
                    return;
                }
            }
            int state = MatchStates.indexOf(rankCallback.outer.pkController.getSessionState());
            if (state != 0) {
                if (state == 1) {
                    NortaLioController controller = rankCallback.outer.pkController;
                    controller.reset();
                    NortaLioSession session = controller.session;
                    if (session != null) {
                        PkNotStartReason reason = PkNotStartReason.MATCH_FAIL_SELF_CANCEL;
                        // compareAndSetState moves the session from 1 to 0 with the self-cancel
                        // reason code only if it is still in 1. This way the timer cancel and
                        // onFinished run at most once, even if another path changed the state
                        // first.
                        if (session.state.compareAndSetState(1, 0, reason.reasonCode)) {
                            session.cancelTimer();
                            NortaLioSession.FinishListener sessionCallback = session.finishListener;
                            if (sessionCallback != null) {
                                ((PlaybackResetCallback) sessionCallback).onFinished();
                            }
                        }
                    }
                }
            } else {
                rankCallback.outer.pkController.start();
                StatsReporter.report(3001, "");
            }
        }
    }

    /**
     * Returns null, not an empty string, when no dialog callback is set, so callers must check for
     * it.
     */
    @Override
    public RoomInfo getRoomInfo() {
        if (host.dialogCallback != null) {
            return host.dialogCallback.getRoomInfo();
        }
        return null;
    }

    /**
     * Does anything only when a level host is set. A non-empty level and sign are checked against
     * each other before the level is stored; if either is empty, a log entry is written instead.
     */
    @Override
    public void updateUserLevel2(String level, String sign) {
        if (host.levelHost != null) {
            if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(sign)) {
                try {
                    // Worked example: level 23 has last digit 3, so 23 * 4 = 92 is hashed and
                    // compared with sign. The product uses int arithmetic and wraps on overflow,
                    // and a negative level keeps its sign, so -5 gives -5 * 6 = -30.
                    int intValue = Integer.valueOf(level);
                    // the signature is the hash of value * (last digit + 1)
                    if (HashUtils.hash(String.valueOf((Integer.valueOf(level.substring(level.length() - 1)).intValue() + 1)
                            * intValue)).equals(sign)) {
                        // Only a matching sign stores the level; a mismatch leaves it unchanged
                        // and logs nothing.
                        UserManager.instance.setLevel(Integer.valueOf(level));
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric level lands here, and both level and sign are written to the
                    // file log along with the printed stack trace.
                    StringDecoder decoder = CryptoTables.decoder;
                    String tag = decoder.decode(new byte[]{}, new byte[]{});
                    StringBuilder builder = new StringBuilder();
                    TextBuilder.append(decoder,
                            new byte[]{},
                            new byte[]{}, builder, level);
                    FileLogger.e(tag,
                            TextBuilder.appendToString(decoder, new byte[]{},
                            new byte[]{}, builder, sign));
                    e.printStackTrace();
                }
            } else {
                // xor-decode the log tag
                byte[] tagData = {};
                byte[] tagKey = {49, -84};
                int pos = 0;
                int keyPos = 0;
                while (pos < 11) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    tagData[pos] ^= tagKey[keyPos];
                    pos++;
                    keyPos++;
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                // xor-decode the log message
                byte[] messageData = {};
                byte[] messageKey = {39, -67};
                int pos1 = 0;
                int keyPos1 = 0;
                while (pos1 < 39) {
                    if (keyPos1 >= 2) {
                        keyPos1 = 0;
                    }
                    messageData[pos1] ^= messageKey[keyPos1];
                    pos1++;
                    keyPos1++;
                }
                FileLogger.e(tag, new String(messageData, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Reads a mode from the payload. Mode 1 answers a named page callback with one of two short
     * results chosen by DeviceChecks.isTrustedDevice. Mode 2 answers with the remaining seconds of
     * a countdown key. Any other mode, or malformed JSON, does nothing beyond printing the parse
     * error.
     */
    @Override
    public void judgeByNative2(final String param) {
        try {
            JSONObject json = new JSONObject(param);
            StringDecoder decoder = CryptoTables.decoder;
            int i = json.optInt(decoder.decode(new byte[]{}, new byte[]{99, 21}));
            if (i == 1) {
                final String callbackName = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        String result;
                        // The result is chosen inside the posted runnable, so the device check
                        // also runs on the main thread.
                        if (DeviceChecks.isTrustedDevice()) {
                            byte[] data = {-41};
                            byte[] key = {-26, -52};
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
                            result = new String(data, StandardCharsets.UTF_8);
                        } else {
                            byte[] data = {-20};
                            byte[] key = {-36, -122};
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
                            result = new String(data, StandardCharsets.UTF_8);
                        }
                        FileUtils.evaluateScript(host.webView, callbackName, null, result);
                    }
                });
            } else if (i == 2){
                // Mode 2 needs an invoker and returns before reading the countdown when there is
                // none.
                if(host.invoker == null){
                    return;
                }
                final String param1 = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                String countdownKey = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                final long secondTime;
                // Level 2 and every other level read the same countdown, so secondTime depends
                // only on countdownKey.
                switch (((CallbackInvoker) host.invoker).level) {
                    case 2:
                        secondTime = CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(countdownKey);
                        break;
                    default:
                        secondTime = CountdownManager.InstanceHolder.INSTANCE.getRemainingSeconds(countdownKey);
                        break;
                }
                // The seconds are read on the calling thread and posted as a string, so the page
                // gets the value from when it asked, not from when the runnable ran.
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.evaluateScript(host.webView, param1, null, String.valueOf(secondTime));
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
