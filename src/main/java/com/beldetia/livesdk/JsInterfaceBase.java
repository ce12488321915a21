/*
 * Exposes native app features to JavaScript in a WebView through @JavascriptInterface methods,
 * which Android invokes on a WebView background thread rather than the main thread. Most methods
 * forward their string arguments unchanged to the optional Callback2 held in the public callback
 * field; when no callback is set they do nothing, or return "" to the page. The rest work directly
 * against app-wide singletons: they read the current user from UserManager, start activities from
 * AppManager.application, write to the clipboard, queue downloads and send private messages.
 * Anything that touches UI or starts an activity is wrapped in a Runnable and handed to
 * MainHandler.post2, so it runs later on the main thread. The class is also a
 * LifecycleEventObserver: on ON_DESTROY it runs the onDestroy hook and unregisters itself from the
 * owner.
 */
package com.beldetia.livesdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.session.ApiClient;
import app.session.UserManager;

import com.beldetia.live.utils.CommonsSDK;
import com.google.gson.Gson;
import com.im.imlogic.utils.Base64Utils;
import com.lorbenix.lmdialogcomponent.watcher.ActivityWatcher;
import com.lorbenix.lmdialogcomponent.watcher.WatchedActivity;
import com.galvatix.video.chat.youtube.data.PlayerEvent;
import com.plusme.live.R;

import app.main.GameItem;
import app.main.MainActivity;

import app.live.room.LiveRoomFragment;
import room.LiveRoomActivity;

import app.dialog6.PermissionHelper;

import app.letter.service.DeviceInfo2;

import app.ui.subscription.HostSubscriptionActivity;
import app.ui.subscription.GuestSubscriptionActivity;

import app.download2.CacheManager;
import app.download2.DownloadTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.split.DelimitedList;

import app.core2.ConversationStore;

import app.data.ProductInfo;
import app.room.RoomInfo;

import app.im.bridge.ViewUtils;

import app.ui8.WebViewActivity;

import app.request13.SessionRequest;

import app.navigation.ChatSpanTask;
import app.navigation.GotoNavigator;

import app.ads.query.ChatMessageManager;

import app.util.DefaultDownloadListener;
import app.util.DownloadCallback;
import app.util.CryptoTables;
import app.util.ActivityStack;

import app.skin.ResourceResolver;

import app.data2.ResultData;

import app.core3.AppManager;

import app.crypto.XorCodec;

import app.keys.KeyTables;

import app.text.TextBuilder;
import app.text.CacheUrls;

import app.async.MainHandler;

import app.connection.FileLogger;

import app.ui13.ChatMessageHandler;

import app.promo.ResponseData;

import app.payment4.PaymentManager;

import app.session4.SessionMonitor;

import app.support2.AppConstants;

import sync.PageDiffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.client.ClientInfo;
public class JsInterfaceBase implements LifecycleEventObserver {

    /**
     * Receiver for most page requests. It may be null, and every forwarding method checks it
     * before use, so a call that arrives before it is assigned has no effect or yields "". It is
     * read both on the bridge thread and inside Runnables posted to the main thread, so assign it
     * before the page can start calling.
     */
    public Callback2 callback;

    /**
     * Creates a ConversationStore and keeps no reference to it, so any effect comes only from that
     * constructor.
     */
    public JsInterfaceBase() {
        new ConversationStore();
    }

    public void switchFontAndBack(String from) {}

    /**
     * Passes the page's string through untouched, so the format of param is agreed between the
     * page and the callback, not checked here.
     */
    @JavascriptInterface
    public void h5PostNotificationToApp(String param) {
        if (callback != null) {
            callback.h5PostNotificationToApp2(param);
        }
    }

    /**
     * 查询版本号
     */
    @JavascriptInterface
    public int getVerCode(String from) {
        // Returns a fixed integer compiled into the class; the from argument is ignored, so every
        // caller gets the same value.
        return 48702332;
    }

    /**
     * 查询APP版本名
     */
    @JavascriptInterface
    public String getVerName(String from) {
        // Builds the result by XOR-ing each byte of bs with bs1, cycling through bs1 by resetting
        // i1 to 0 when it reaches bs1's length, then decoding the bytes as UTF-8. The from
        // argument plays no part.
        byte[] bs = {};
        byte[] bs1 = {-55, 80};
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
        return new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * 打开送礼
     */
    @JavascriptInterface
    public void openSendGifts(String gifsString, String roomId, String count) {
        // All three values stay strings, including count, so any parsing or validation of the gift
        // list, room and count is the callback's job.
        if (callback != null) {
            callback.openSendGifts2(gifsString, roomId, count);
        }
    }

    /**
     * Forwards to a callback method with a different name, openVirtualCharacter, so a search for
     * the page-side name will not find the receiver.
     */
    @JavascriptInterface
    public void virtualcharacterinterface(String userId) {
        if (callback != null) {
            callback.openVirtualCharacter(userId);
        }
    }

    /**
     * giftId is not passed on, because onCocosGiftEnd2 takes no arguments; whatever the callback
     * returns goes straight back to the page.
     */
    @JavascriptInterface
    public String onCocosGiftEnd(String giftId) {
        if (callback != null) {
            return callback.onCocosGiftEnd2();
        }
        return "";
    }

    /**
     * Returns an empty string literal without consulting the callback or any other state.
     */
    @JavascriptInterface
    public String getTimeContent() {
        return "";
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage(String pwd) {
        // pwd is forwarded as-is; this class does not check or compare it.
        if (callback != null) {
            callback.closePage2(pwd);
        }
    }

    /**
     * 可刷新的页面刷新页面
     */
    @JavascriptInterface
    public void updateH5Page(String url) {
        // The URL is forwarded as the page sent it, with none of the Base64 decoding that openurl
        // and openUrlInternal apply.
        if (callback != null) {
            callback.updateH5Page2(url);
        }
    }

    /**
     * Unlike most bridge methods, this one defers the callback to the main thread, so the receiver
     * can resize views. doScale is final so the anonymous Runnable can capture it.
     */
    @JavascriptInterface
    public void changeH5ActEntranceSize(final int doScale) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The null check runs when the Runnable executes, not when the page calls, so a
                // callback cleared in between is seen as absent and nothing happens.
                if (callback != null) {
                    callback.changeH5ActEntranceSize2(doScale);
                }
            }
        });
    }

    /**
     * 获取入口接口数据
     */
    @JavascriptInterface
    public String getH5ActEntranceInfo() {
        // Runs synchronously on the bridge thread, because the page waits for the returned string;
        // the callback must therefore not touch views here.
        if (callback != null) {
            return callback.getH5ActEntranceInfo2();
        }

        return "";
    }

    /**
     * 语音房游戏
     */
    @JavascriptInterface
    public void onAudioGameUserList(String usersInfo) {
        byte[] bs = {};
        byte[] bs1 = {-49, -74};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-63, -92};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the page's user list unchanged; the bytes built above are not passed on.
        if (callback != null) {
            callback.onAudioGameUserList2(usersInfo);
        }
    }

    @JavascriptInterface
    public void onAudioGameUserJoin(String data) {
        byte[] bs = {};
        byte[] bs1 = {20, 82};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-67, -123};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the join payload unchanged to the callback.
        if (callback != null) {
            callback.onAudioGameUserJoin2(data);
        }
    }

    @JavascriptInterface
    public void onAudioGameUserExit(String data) {
        byte[] bs = {};
        byte[] bs1 = {83, -94};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-123, 29};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the exit payload unchanged to the callback.
        if (callback != null) {
            callback.onAudioGameUserExit2(data);
        }
    }

    @JavascriptInterface
    public void onAudioGameJoinRoomFailed(String data) {
        byte[] bs = {};
        byte[] bs1 = {-126, 87};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-18, -69};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the failure payload unchanged so the callback can report the failed room join.
        if (callback != null) {
            callback.onAudioGameJoinRoomFailed2(data);
        }
    }

    @JavascriptInterface
    public void onAudioGameCreateRoomFailed(String data) {
        byte[] bs = {};
        byte[] bs1 = {-46, 101};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-49, -47};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the failure payload unchanged so the callback can report the failed room
        // creation.
        if (callback != null) {
            callback.onAudioGameCreateRoomFailed2(data);
        }
    }

    @JavascriptInterface
    public void onAudioGameGoldChange(String data) {
        byte[] bs = {};
        byte[] bs1 = {-33, -36};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-57, -56};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the gold-change payload unchanged; any amount inside the string is parsed by
        // the callback.
        if (callback != null) {
            callback.onAudioGameGoldChange2(data);
        }
    }

    @JavascriptInterface
    public void onAudioGameEnd(String data) {
        byte[] bs = {};
        byte[] bs1 = {15, -36};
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
        new String(bs, StandardCharsets.UTF_8);
        byte[] bs2 = {};
        byte[] bs3 = {-66, 93};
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
        new String(bs2, StandardCharsets.UTF_8);
        // Forwards the game-end payload unchanged to the callback.
        if (callback != null) {
            callback.onAudioGameEnd2(data);
        }
    }

    /*一些通用接口*/
    @JavascriptInterface
    public String getUserId() {
        // Despite its name, this returns UserManager's session token, not a separate user id
        // field.
        return UserManager.instance.getToken();
    }

    @JavascriptInterface
    public String getUserName() {
        // getCurrentUser() is dereferenced with no null check, so a current user must exist
        // whenever the page calls this or the following three getters.
        return UserManager.instance.getCurrentUser().nickname;
    }

    @JavascriptInterface
    public String getUserPhone() {
        // Returns the phone field as stored; a null field reaches the page as whatever the bridge
        // makes of a null String.
        return UserManager.instance.getCurrentUser().phone;
    }

    @JavascriptInterface
    public String getUserEmail() {
        return UserManager.instance.getCurrentUser().email;
    }

    @JavascriptInterface
    public String getUserAvatar() {
        return UserManager.instance.getCurrentUser().avatar;
    }

    /**
     * Passes the channel update string to the callback without parsing it.
     */
    @JavascriptInterface
    public void gameChannelUpdate(String params) {
        if (callback != null) {
            callback.gameChannelUpdate2(params);
        }
    }

    /*心型滑动手势*/
    @JavascriptInterface
    public String getGestureHeart(String data) {
        // The data argument is ignored; only the callback's no-argument getGestureHeart2 result is
        // returned, or "" without a callback.
        if (callback != null) {
            return callback.getGestureHeart2();
        }
        return "";
    }

    /**
     * Forwards the cost message to roulettecost2 unchanged.
     */
    @JavascriptInterface
    public void roulettecost(String message) {
        if (callback != null) {
            callback.roulettecost2(message);
        }
    }

    /**
     * Both values go to taskFinish in the same order: message first, then taskId.
     */
    @JavascriptInterface
    public void taskfinish(String message, String taskId) {
        if (callback != null) {
            callback.taskFinish(message, taskId);
        }
    }

    /**
     * 获取视频相关信息
     */
    @JavascriptInterface
    public String getVideoInfo() {
        // getVideoInfo2 is called twice, once for the null test and once for use, so it should
        // return the same item on both calls. With no callback, or a null item, the page gets "".
        if (callback != null && callback.getVideoInfo2() != null) {
            GameItem gameItem = callback.getVideoInfo2();
            JSONObject object = new JSONObject();
            try {
                // Each key is produced by KeyTables.codec from two byte arrays; gameId is written
                // twice, under the first and the sixth key.
                XorCodec codec = KeyTables.codec;
                object.put(codec.decode(new byte[]{}, new byte[]{-49, -127}), gameItem.gameId);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.gameKey);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.displayName);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.badgeType);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.gameType);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.gameId);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.videoType);
                object.put(codec.decode(new byte[]{}, new byte[]{}), gameItem.flagOne);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }
        return "";
    }

    @JavascriptInterface
    public String getVcallUserList() {
        if (callback != null) {
            return callback.getVcallUserList2();
        }
        return "";
    }

    /**
     * 进入主播专属房间
     */
    @JavascriptInterface
    public void openLivePage(final String userId) {
        // An empty or null userId returns at once, before anything is posted to the main thread.
        if(TextUtils.isEmpty(userId))
            return;

        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // If the live room is already on top, its current fragment's SDK state is reset
                // before a new LiveRoomActivity is started, so the two rooms do not share that
                // state.
                if (ActivityStack.getInstance().getTopActivity() instanceof LiveRoomActivity) {
                    ((LiveRoomActivity) ActivityStack.getInstance().getTopActivity()).currentFragment.resetSdkState();
                }

                Intent intent = new Intent();
                // The user id, the constant 5 and true are put into the intent by
                // LiveRoomFragment.addLaunchExtras; the activity is then started from the
                // application context.
                LiveRoomFragment.addLaunchExtras(intent, userId, 5, true);
                intent.setClass(AppManager.application, LiveRoomActivity.class);
                AppManager.application.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void openNativePush() {
        // Settings open only when notifications are off; if they are already enabled the call does
        // nothing. This runs on the bridge thread and is not posted.
        if (!PermissionHelper.areNotificationsEnabled2()) {
            PermissionHelper.openNotificationSettings(ActivityStack.getInstance().getTopActivity());
        }
    }

    /**
     * 打开url
     */
    @JavascriptInterface
    public void openurl(String url) {
        if(TextUtils.isEmpty(url)) {
            return;
        }

        // The page must send the URL Base64-encoded. The decoded bytes become a String in the
        // platform default charset, and an empty result aborts before anything is posted.
        final String ruleUrl = new String(Base64Utils.decode(url));
        if(TextUtils.isEmpty(ruleUrl)) {
            return;
        }

        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Opening happens on the main thread through GotoNavigator.openExternalUri, with
                // the application as context.
                GotoNavigator.openExternalUri(AppManager.application, ruleUrl);
            }
        });
    }

    @JavascriptInterface
    public void openUrlInternal(String url, final boolean external) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Same Base64 contract as openurl: empty input or an empty decoded result returns early.
        final String pageUrl = new String(Base64Utils.decode(url));
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // The flag is the inverse of external. For example, external == true passes false
                // to startWithFlag, and external == false passes true.
                WebViewActivity.startWithFlag(AppManager.application, pageUrl, !external);
            }
        });
    }

    /**
     * Accepted from the page but has no effect here; both arguments are ignored unless a subclass
     * overrides this method.
     */
    @JavascriptInterface
    public void pageFinish(String type, String Online) {

    }

    /**
     * Has no effect here; the data is dropped unless a subclass overrides this method.
     */
    @JavascriptInterface
    public void pageShow(String data) {

    }

    @JavascriptInterface
    public void openNft(String nft, String h5Url) {
        // Both the NFT value and the page URL go to the callback unchanged.
        if (callback != null) {
            callback.openNft2(nft, h5Url);
        }
    }

    @JavascriptInterface
    public void openBoostPage() {
        // Takes no arguments; opening the page is left entirely to the callback.
        if (callback != null) {
            callback.openBoostPage2();
        }
    }

    @JavascriptInterface
    public void changeTitle(String title) {
        // The new title goes to the callback, which decides which view shows it.
        if (callback != null) {
            callback.changeTitle2(title);
        }
    }

    @JavascriptInterface
    public void downloadWebZipRes(String key, String url) {
        // Key and URL go straight to CacheUrls.cacheAndFetch with no empty checks, so an empty key
        // or URL is that method's concern.
        CacheUrls.cacheAndFetch(key, url);
    }

    /**
     * 删除H5本地缓存资源
     */
    @JavascriptInterface
    public void deleteWebZipRes(String key) {
        // Removes the cached file stored under key through CacheUrls.clearCachedFile; the key must
        // match the one used in downloadWebZipRes.
        CacheUrls.clearCachedFile(key);
    }

    /*軍團*/
    //打开本地军团页面
    @JavascriptInterface
    public void openLegionTask(String gotoUrl) {
        // The target URL is forwarded unchanged for the callback to open.
        if (callback != null) {
            callback.openLegionTask2(gotoUrl);
        }
    }

    //打开家族--軍團
    @JavascriptInterface
    public void openFamilyList(String ruleId) {
        // ruleId is passed through without parsing.
        if (callback != null) {
            callback.openFamilyList2(ruleId);
        }
    }

    @JavascriptInterface
    public void openLegionPage(String ruleId) {
        // ruleId is passed through without parsing.
        if (callback != null) {
            callback.openLegionPage2(ruleId);
        }
    }

    @JavascriptInterface
    public void openBoZhuPage(String url) {
        // The URL is forwarded unchanged to the callback.
        if (callback != null) {
            callback.openBoZhuPage2(url);
        }
    }

    @JavascriptInterface
    public void openanchorvipcenter() {
        // The choice runs on the main thread, where the current activity and its finished state
        // are read and acted on in the same step.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {

                WatchedActivity watcher = ActivityWatcher.getCurrent();
                // The activity is opened directly only when there is a watched, unfinished,
                // non-null activity that is neither MainActivity nor LiveRoomActivity. From
                // MainActivity or LiveRoomActivity, or with no live activity, control falls
                // through to the callback.
                if ((watcher != null) && !watcher.isFinished()) {
                    Activity topActivity = watcher.getActivity();
                    if ((topActivity != null) && !(topActivity instanceof MainActivity) && !(topActivity instanceof LiveRoomActivity)) {
                        // After starting HostSubscriptionActivity the Runnable returns, so the
                        // callback is not also invoked for the same request.
                        HostSubscriptionActivity.start(AppManager.application);
                        return;
                    }
                }


                if (callback != null) {
                    callback.openAnchorVipCenter();
                }
            }
        });
    }


    @JavascriptInterface
    public void openaudiencesubscribedialog() {
        // Not posted, so the callback runs on the bridge thread; the receiver must move any dialog
        // work to the main thread itself.
        if (callback != null) {
            callback.openAudienceSubscribeDialog();
        }
    }

    @JavascriptInterface
    public void openaudiencesubscribemanager() {

        // Same routing as openanchorvipcenter, but it starts GuestSubscriptionActivity and its
        // fallback is openAudienceSubscribeManager.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {

                WatchedActivity watcher = ActivityWatcher.getCurrent();
                if ((watcher != null) && !watcher.isFinished()) {
                    Activity topActivity = watcher.getActivity();
                    // Any other live activity starts the manager screen directly and returns
                    // early; MainActivity, LiveRoomActivity and the no-activity case go to the
                    // callback instead.
                    if ((topActivity != null) && !(topActivity instanceof MainActivity) && !(topActivity instanceof LiveRoomActivity)) {
                        GuestSubscriptionActivity.start(AppManager.application);
                        return;
                    }
                }


                if (callback != null) {
                    callback.openAudienceSubscribeManager();
                }
            }
        });
    }

    @JavascriptInterface
    public void robRedPacket(String message){
        if (callback != null) {
            // The red-packet message is forwarded unchanged to the callback.
            callback.robRedPacket2(message);
        }
    }

    @JavascriptInterface
    public void openLetterPage(String userId) {
        if (callback != null) {
            // The page's userId arrives in Callback2.openLetterPage2 under the parameter name
            // isBoZhu; it is the same value.
            callback.openLetterPage2(userId);
        }
    }

    /**
     * 从h5进行充值
     */
    @JavascriptInterface
    public void  startRechargeActivity(String message){
        if (callback != null) {
            // Recharge is started by the callback; the message is passed unchanged.
            callback.startRechargeActivity2(message);
        }
    }

    @JavascriptInterface
    public void showGiftPanelSelectGift(String message){
        if (callback != null) {
            // The message telling the panel which gift to select is passed unchanged.
            callback.showGiftPanelSelectGift2(message);
        }
    }

    @JavascriptInterface
    public void onFamilyActStart(String msg) {
        if (callback != null) {
            // The start message is forwarded unchanged.
            callback.onFamilyActStart2(msg);
        }
    }

    @JavascriptInterface
    public void onFamilyActEnd(String msg) {
        if (callback != null) {
            // The end message is forwarded unchanged.
            callback.onFamilyActEnd2(msg);
        }
    }

    @JavascriptInterface
    public String getCocosGameConfig(String message) {
        // message is ignored; the config comes only from getCocosGameConfig2, or "" without a
        // callback.
        if (callback != null) {
            return callback.getCocosGameConfig2();
        }
        return "";
    }

    @JavascriptInterface
    public void showShareMenu(String shareData) {
        // showShareMenu, openShareMenu and openTarotResultShare each reach a separate callback
        // method, even though all three take one share string.
        if (callback != null) {
            callback.showShareMenu2(shareData);
        }
    }

    @JavascriptInterface
    public void openTarotResultShare(String shareData) {
        if (callback != null) {
            // The share data is forwarded unchanged.
            callback.openTarotResultShare2(shareData);
        }
    }

    /**
     * 打开分享对话框
     */
    @JavascriptInterface
    public void openShareMenu(String shareData) {
        if (callback != null) {
            // The share data is forwarded unchanged.
            callback.openShareMenu2(shareData);
        }
    }

    @JavascriptInterface
    public void updateWishList(String text) {
        if (callback != null) {
            // The wish-list text is forwarded unchanged.
            callback.updateWishList2(text);
        }
    }

    /*
     * 开始调用原生YouTube播放
     */
    @JavascriptInterface
    public void initYouTubePlayer(String param) {
        if (callback != null) {
            // Player setup is left to the callback; param is not parsed here.
            callback.initYouTubePlayer2(param);
        }
    }

    @JavascriptInterface
    public void openYouTubePage() {
        if (callback != null) {
            // Takes no arguments; opening the page is left to the callback.
            callback.openYouTubePage2();
        }
    }

    @JavascriptInterface
    public void dispatchYouTubePlayerEvent(String playerEventJson) {
        try {
            // A null or malformed string makes the constructor throw. The catch below takes any
            // Exception, so the page gets no error and the callback is not called.
            JSONObject existsObject = new JSONObject(playerEventJson);
            byte[] bs = {};
            byte[] bs1 = {87, -111};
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
            // getString and getInt throw if a key is missing or, for the int, not numeric, so both
            // fields must be present before a PlayerEvent is built.
            String eventName = existsObject.getString(new String(bs, StandardCharsets.UTF_8));
            byte[] bs2 = {};
            byte[] bs3 = {-101, -122};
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
            int eventCode = existsObject.getInt(new String(bs2, StandardCharsets.UTF_8));
            // The event name and code are copied into a new PlayerEvent, so the callback receives
            // a typed object rather than JSON.
            PlayerEvent playerEvent = new PlayerEvent();
            playerEvent.name = eventName;
            playerEvent.code = eventCode;

            if (callback != null) {
                callback.dispatchYouTubePlayerEvent2(playerEvent);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void updatestar(String payment, String tab) {
        if (callback != null) {
            // Both values go to updateStar in the order payment, tab.
            callback.updateStar(payment, tab);
        }
    }

    @JavascriptInterface
    public void fetchAreaGiftList(String appShow) {
        if (callback != null) {
            // The appShow value is forwarded unchanged.
            callback.fetchAreaGiftList2(appShow);
        }
    }

    @JavascriptInterface
    public void judgeByNative(String appShow) {
        if (callback != null) {
            // The appShow value is forwarded unchanged.
            callback.judgeByNative2(appShow);
        }
    }

    @JavascriptInterface
    public void reducePageSize(String videoVolume) {
        if (callback != null) {
            // The value is forwarded unchanged; its meaning is up to the callback.
            callback.reducePageSize2(videoVolume);
        }
    }

    @JavascriptInterface
    public void postDataToNative( String messages) {
        if (callback != null) {
            // Page data of any form is forwarded unchanged.
            callback.postDataToNative2(messages);
        }
    }

    @JavascriptInterface
    public void clickpkqualifyingaction(final String userData) {
        // userData is not passed on; the posted Runnable is built only from this instance and the
        // constant 24, and it runs on the main thread.
        MainHandler.post2(new androidx.core.widget.b_2(this, 24));

    }

    @JavascriptInterface
    public String getpkqualifyingstatusaction() {
        if (callback != null) {
            // Runs on the bridge thread and returns the callback's status string, or "" without a
            // callback.
            return callback.getPkQualifyingStatus();
        }
        return "";
    }


    //复制文字
    @JavascriptInterface
    public void copy(String parse) {
        // Uses the application context, so the copy works even when no activity is in front.
        Context context = AppManager.application.getApplicationContext();
        byte[] bs = {};
        byte[] bs1 = {-69, -34};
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
        // The service name passed to getSystemService is built from bytes by the same cycling-XOR
        // loop, and the result is cast to ClipboardManager.
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(new String(bs, StandardCharsets.UTF_8));
        byte[] bs2 = {};
        byte[] bs3 = {-93, -45};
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
        // The clip label is built the same way from bytes, and parse is the copied text. The
        // message shown afterwards uses the string resource R.string.bjk through
        // ViewUtils.showMessage.
        cmb.setPrimaryClip(ClipData.newPlainText(new String(bs2, StandardCharsets.UTF_8), parse));
        ViewUtils.showMessage(R.string.bjk, AppManager.application, 0);

    }


    @JavascriptInterface
    public void closeParticleCheChest(boolean isReady) {
        // Writes straight into the shared UserManager singleton; no callback is involved and no
        // other state changes.
        UserManager.instance.ready = isReady;
    }

    @JavascriptInterface
    public String getNativeProductInfo(String content) {
        // content is ignored. The reply comes from the payment singleton's current result, and
        // Gson serializes only its items list.
        ResponseData card = PaymentManager.SingletonHolder.instance.currentResult();

        String cardJson = "";
        // A null result, null items or an empty list all leave cardJson as "", so the page cannot
        // tell these cases apart.
        if (card != null && card.items != null && card.items.size() > 0) {
            Gson gson = new Gson();
            cardJson = gson.toJson(card.items);
        }
        return !TextUtils.isEmpty(cardJson) ? cardJson : "";
    }

    @JavascriptInterface
    public String getThemeInfo() {
        // The skin key is built by XOR-ing bytes, with loop bounds fixed at 15 and 2 instead of
        // the arrays' lengths, then looked up in resolver.skins.
        ResourceResolver resolver = ResourceResolver.getInstance();
        byte[] bs = {};
        byte[] bs1 = {-79, -8};
        int i = 0;
        int i1 = 0;
        while (i < 15) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        String key = new String(bs, StandardCharsets.UTF_8);
        ResultData themeInfo = resolver.skins.get(key);
        // When no skin matches, a fixed short string is decoded and returned instead of JSON, so
        // the page must check for it before parsing.
        if (themeInfo == null) {
            byte[] bs2 = {-81, 64};
            byte[] bs3 = {-44, 61};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 2) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            return new String(bs2, StandardCharsets.UTF_8);
        }
        // A found ResultData is serialized with a new Gson instance.
        return new Gson().toJson(themeInfo);
    }

    @JavascriptInterface
    public String getApiDomain(String domain) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.tableL;
        String tag = codec.decode(bs, new byte[]{});
        StringBuilder builder = new StringBuilder();
        // Every call logs the incoming domain to FileLogger under a decoded tag before it is
        // checked, so empty values are logged too.
        FileLogger.log(tag,
                TextBuilder.decodeAndAppend(codec, new byte[]{}, new byte[]{}, builder, domain));
        if (TextUtils.isEmpty(domain)) {
            // An empty or null domain returns a fixed decoded fallback and skips the split.
            return codec.decode(new byte[]{}, new byte[]{});
        }
        // String.split treats the decoded separator as a regular expression, and the pieces are
        // then handed to DelimitedList.join.
        return DelimitedList.join(Arrays.asList(domain.split(codec.decode(new byte[]{}, new byte[]{}))));
    }

    /**
     * 赠送礼物
     */
    @JavascriptInterface
    public void sendGift(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // ProductInfo is built from the parsed JSON object; any parse failure lands in the
            // catch below.
            ProductInfo productInfo = new ProductInfo(jsonObject);
            if (callback != null) {
                callback.sendGift2(productInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (callback != null) {
                // On a JSON error the callback still hears about the request, but with null, so
                // sendGift2 must accept a null product.
                callback.sendGift2(null);
            }
        }
    }

    @JavascriptInterface
    public void startNativePaymentAction(String message) {
        if (callback != null) {
            // The payment request string is forwarded unchanged.
            callback.startNativePaymentAction2(message);
        }
    }

    @JavascriptInterface
    public String getUserInfo(String message) {
        JSONObject jsonObject = new JSONObject();
        // isLevelSet() picks one of two shapes. When it is true, account data (token, client id,
        // avatar, region, needSvip, session status) is added next to the uuid and channel;
        // otherwise only uuid and channel carry real values.
        if (UserManager.instance.isLevelSet()) {
            try {
                byte[] bs = {76, -12};
                byte[] bs1 = {52, -112};
                XorCodec codec = CryptoTables.tableL;
                // Keys are decoded from byte pairs by CryptoTables.tableL. The uuid goes in first
                // in both branches, and message is never read.
                jsonObject.put(codec.decode(bs, bs1), CommonsSDK.getUuid());
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), ClientInfo.getClientId());
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}),
                        CommonsSDK.getChannel(AppManager.application));
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}),
                        UserManager.instance.getCurrentUser().avatar);
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), DeviceInfo2.getRegion());
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().needSvip);
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), SessionMonitor.getStatus());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                byte[] bs = {55, -120};
                byte[] bs1 = {79, -20};
                XorCodec codec = CryptoTables.tableL;
                jsonObject.put(codec.decode(bs, bs1), CommonsSDK.getUuid());
                // In this branch the account fields are filled with empty strings, so no token or
                // avatar reaches the page.
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), "");
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), "");
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}),
                        CommonsSDK.getChannel(AppManager.application));
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), "");
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), "");
                jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Overload with no arguments. It returns a JSONArray rather than an object, and any
     * JSONException turns the whole reply into "".
     */
    @JavascriptInterface
    public String getUserInfo() {
        try {
            JSONArray jsonArray = new JSONArray();

            // Each entry gets an integer index 0 to 7 and decoded labels. The array order follows
            // those indices, not the variable names: jsonObject5 holds index 1, and jsonObject2
            // holds index 2.
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 0);
            jsonObject1.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject1.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Index 0 carries the session token from UserManager.
            jsonObject1.put(CryptoTables.decode(new byte[]{}, new byte[]{}), UserManager.getInstance().getToken());
            jsonArray.put(jsonObject1);

            JSONObject jsonObject5 = new JSONObject();
            jsonObject5.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 1);
            jsonObject5.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject5.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            String userInfo = "";
            String nickName = UserManager.getInstance().getCurrentUser().getNickname();
            // TextUtils.isEmpty covers null as well as "", so a missing nickname is sent as ""
            // rather than null.
            if (!TextUtils.isEmpty(nickName)) {
                userInfo = nickName;
            }
            jsonObject5.put(CryptoTables.decode(new byte[]{}, new byte[]{}), userInfo);
            jsonArray.put(jsonObject5);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 2);
            jsonObject2.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject2.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            String avatar = "";
            String avatarUrl = UserManager.getInstance().getCurrentUser().avatar;
            // A null or empty avatar URL is sent as "".
            if (!TextUtils.isEmpty(avatarUrl)) {
                avatar = avatarUrl;
            }
            jsonObject2.put(CryptoTables.decode(new byte[]{}, new byte[]{}), avatar);
            jsonArray.put(jsonObject2);

            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 3);
            jsonObject3.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject3.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            String areaCode = "";
            // The value for index 3 comes from AppConstants.buildCacheKey(); a null or empty
            // result is sent as "".
            String zone = AppConstants.buildCacheKey();
            if (!TextUtils.isEmpty(zone)) {
                areaCode = zone;
            }
            jsonObject3.put(CryptoTables.decode(new byte[]{}, new byte[]{}), areaCode);
            jsonArray.put(jsonObject3);

            JSONObject jsonObject4 = new JSONObject();
            jsonObject4.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 4);
            jsonObject4.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject4.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Index 4 carries only decoded constant strings and no user or device value.
            jsonObject4.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonArray.put(jsonObject4);

            JSONObject jsonObject6 = new JSONObject();
            jsonObject6.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 5);
            jsonObject6.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject6.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Index 5 carries the device model from Build.MODEL.
            jsonObject6.put(CryptoTables.decode(new byte[]{}, new byte[]{}), Build.MODEL);
            jsonArray.put(jsonObject6);

            JSONObject jsonObject7 = new JSONObject();
            jsonObject7.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 6);
            jsonObject7.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject7.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Index 6 carries the uuid from CommonsSDK.
            jsonObject7.put(CryptoTables.decode(new byte[]{}, new byte[]{}), CommonsSDK.getUuid());
            jsonArray.put(jsonObject7);

            JSONObject jsonObject8 = new JSONObject();
            jsonObject8.put(CryptoTables.decode(new byte[]{}, new byte[]{}), 7);
            jsonObject8.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            jsonObject8.put(CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
            // Index 7 carries AppConstants.getDeviceKey().
            jsonObject8.put(CryptoTables.decode(new byte[]{}, new byte[]{}), AppConstants.getDeviceKey());
            jsonArray.put(jsonObject8);

            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public void downloadandsavetoalbum(String message) {
        // An empty or null message returns at once; otherwise it must be JSON holding an array
        // under a decoded key.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject object = new JSONObject(message);
                byte[] bs = {};
                byte[] bs1 = {14, -6};
                int i = 0;
                int i1 = 0;
                while (i < 4) {
                    if (i1 >= 2) {
                        i1 = 0;
                    }
                    bs[i] ^= bs1[i1];
                    i++;
                    i1++;
                }
                JSONArray array = object.optJSONArray(new String(bs, StandardCharsets.UTF_8));
                // A missing or empty array does nothing. When the array has entries, the method
                // returns after the loop.
                if (array != null && array.length() != 0) {
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject item = array.optJSONObject(index);
                        byte[] bs2 = {};
                        byte[] bs3 = {9, -119};
                        XorCodec codec = CryptoTables.tableL;
                        int type = item.optInt(codec.decode(bs2, bs3));
                        String url = array.optJSONObject(index)
                                .optString(codec.decode(new byte[]{}, new byte[]{}));
                        // An empty url returns from the whole method, not just this item. For
                        // example, with three items where the second has no url, only the first is
                        // downloaded.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        // type 1 is downloaded through CommonsSDK.downloadImage; any other value,
                        // including a missing type (optInt gives 0), goes through the CacheManager
                        // queue.
                        if (type == 1) {
                            CommonsSDK.downloadImage(url, new DefaultDownloadListener());
                        } else {
                            String baseDir = CacheManager.baseDir;
                            CacheManager manager = CacheManager.Holder.INSTANCE;
                            // saveDir is a decoded subdirectory from CacheManager, a decoded
                            // suffix and a trailing File.separator, so fileName is appended
                            // directly after it.
                            String saveDir = manager.getSubDir(codec.decode(new byte[]{}, new byte[]{}), false)
                                    + codec.decode(new byte[]{}, new byte[]{})
                                    + File.separator;
                            // The task notifies when finished, overwrites any existing file, may
                            // use mobile data, and retries once; DownloadCallback receives the
                            // same saveDir.
                            DownloadTask.Builder builder = new DownloadTask.Builder(url);
                            builder.notifyOnFinish = true;
                            builder.overwrite = true;
                            builder.wifiOnly = false;
                            builder.saveDir = saveDir;
                            builder.fileName = codec.decode(new byte[]{}, new byte[]{});
                            builder.retryCount = 1;
                            manager.enqueue(new DownloadTask(builder), new DownloadCallback(saveDir));
                        }
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void sendPrivateTextMessage(String message) {
        try {

            JSONObject object =new JSONObject(message);
            byte[] bs = {};
            byte[] bs1 = {-5, -77};
            int i = 0;
            int i1 = 0;
            while (i < 4) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            // The same text is sent to every recipient; optString gives "" when the key is
            // missing.
            String text = object.optString(new String(bs, StandardCharsets.UTF_8));
            byte[] bs2 = {};
            byte[] bs3 = {-64, 103};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 3) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            JSONArray array = object.optJSONArray(new String(bs2, StandardCharsets.UTF_8));
            // Recipients come from a decoded array key. A missing or empty array sends nothing.
            if (array != null && array.length() > 0) {
                int size = array.length();
                for (int index = 0; index < size; index++) {
                    JSONObject rJo = array.optJSONObject(index);
                    // Entries that are not objects are skipped, so the number of requests equals
                    // the number of object entries. For example, [obj, null, obj] gives two
                    // requests.
                    if (rJo != null) {
                        byte[] bs4 = {};
                        byte[] bs5 = {66, 26};
                        int i5 = 0;
                        int i6 = 0;
                        while (i5 < 3) {
                            if (i6 >= 2) {
                                i6 = 0;
                            }
                            bs4[i5] ^= bs5[i6];
                            i5++;
                            i6++;
                        }
                        String uid = rJo.optString(new String(bs4, StandardCharsets.UTF_8));
                        // Each request carries the sender token, the recipient uid, the text, the
                        // constant 1 and an empty string. ChatSpanTask also gets the recipient
                        // object, so each reply can be matched to its entry.
                        SessionRequest request = ChatMessageHandler.newLetterRequest(UserManager.instance.getToken(), uid,
                                text, 1, "");
                        ChatMessageManager.getInstance().submitHttpRequest(request,
                                new ChatSpanTask(request, text, uid, rJo));
                    }
                }

            }
        } catch (JSONException e) {
            // A parse error is logged, and any requests already submitted stay submitted.
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void deviceShock() {
        if (callback != null) {
            // The vibration is left to the callback; this class does not touch the vibrator.
            callback.deviceShock2();
        }
    }

    @JavascriptInterface
    public void openPrivateChatPage(String userId) {
        if (callback != null) {
            // The user id is forwarded unchanged.
            callback.openPrivateChatPage2(userId);
        }
    }

    /**
     * All methods have bodies, so a subclass overrides only what it needs. Methods returning
     * String default to "", and getVideoInfo2 and getRoomInfo default to null.
     */
    public abstract static class Callback2 {

        public void onIndexedEvent(int id, String username, String signal) {}
        public void onCodeEvent(int startCode) {}
        public void onStringEvent(String eventData) {}
        public void onTextEvent(String eventType) {}

        public void onToggleFlag(boolean showContent) {}
        public void onPairEvent(String eventType, String additionalInfo) {}
        public void onCloseEvent(String eventType, String additionalInfo) {}
        public void openRechargePage(String count) {}
        public void showProfileCard(String userJson) {}
        public void startPayment(String productId, String remark, String orderNo, String callbackName) {}
        public void onTripleTextEvent(String eventType, String additionalInfo, String notice) {}

        public void onLabeledCountEvent(String eventType, int additionalInfo) {}
        public void onToggleEvent(boolean showContent, String eventData, String eventType) {}

        public void onQuadEvent(String name, String color, String starNum, String exitStage) {}

        public void onTripleIntEvent(int selectLeft, int crossIndex, int ableQualification) {}
        public void onRefresh() {}
        public void onReset() {}
        public void onDismiss() {}

        public void onDetailEvent(String eventData) {}

        public void onMessageEvent(String picUrl) {}

        public void onNoticeEvent(String number) {}

        public void onSignalEvent(String username) {}

        public void onSubtitleEvent(String pageData) {}

        public void onPageEvent(String pageData) {}

        public void onLiveEventDetail(int type, String events, String pageData, String eventType, String pageDatum, PageDiffer differ) {}

        public void h5PostNotificationToApp2(String param) {}
        public void updateWishList2(String text) {}
        public void onAudioGameUserList2(String usersInfo) {}
        public void onAudioGameUserJoin2(String data) {}
        public void onAudioGameUserExit2(String data) {}
        public void onAudioGameJoinRoomFailed2(String data) {}
        public void onAudioGameCreateRoomFailed2(String data) {}
        public void onAudioGameGoldChange2(String data) {}
        public void onAudioGameEnd2(String data) {}
        public void gameChannelUpdate2(String params) {}
        /**
         * The default "" is what the page receives from onCocosGiftEnd when a subclass does not
         * override this.
         */
        public String onCocosGiftEnd2() {
            return "";
        }
        /**
         * The default "" is returned to the page by getCocosGameConfig.
         */
        public String getCocosGameConfig2() {
            return "";
        }
        public void changeTitle2(String title) {}

        public void onFamilyActStart2(String msg) {}
        public void onFamilyActEnd2(String msg) {}
        public void updateH5Page2(String url) {}
        public void changeH5ActEntranceSize2(int doScale) {}

        public void openBoostPage2() {}
        /**
         * The default null makes getVideoInfo return "" to the page.
         */
        public GameItem getVideoInfo2() {
            return null;
        }
        /**
         * The default "" is returned to the page by getGestureHeart.
         */
        public String getGestureHeart2() {
            return "";
        }
        public void openLegionTask2(String gotoUrl) {}
        public void openFamilyList2(String ruleId) {}
        public void openLegionPage2(String ruleId) {}
        public void openBoZhuPage2(String url) {}
        public void deviceShock2() {}
        /**
         * Receives the userId from openLetterPage, despite the parameter name.
         */
        public void openLetterPage2(String isBoZhu) {}
        public void roulettecost2(String message) {}
        public void openNft2(String nft, String h5Url) {}
        public void taskFinish(String message, String taskId) {}

        /**
         * The default "" is returned to the page by getH5ActEntranceInfo.
         */
        public String getH5ActEntranceInfo2() {
            return "";
        }
        public void closePage2(String pwd) {}
        public void robRedPacket2(String message) {}
        public void startRechargeActivity2(String message) {}


        public void openSendGifts2(String gifsString, String roomId, String count) {}
        public void showGiftPanelSelectGift2(String message) {}
        public void openVirtualCharacter(String shareData) {}
        public void openTarotResultShare2(String shareData) {}
        public void showShareMenu2(String shareData) {}
        public void openShareMenu2(String shareData) {}
        public void updateStar(String payment, String tab) {}
        public void fetchAreaGiftList2(String appShow) {}
        public void judgeByNative2(String appShow) {}
        public String getExtraInfo2() {
            return "";
        }
        /**
         * The default "" is returned to the page by getVcallUserList.
         */
        public String getVcallUserList2() {
            return "";
        }

        /**
         * The default "" is returned to the page by getpkqualifyingstatusaction.
         */
        public String getPkQualifyingStatus() {
            return "";
        }
        public void onClose() {}
        public void reducePageSize2(String videoVolume) {}
        public void postDataToNative2(String messages) {}
        /**
         * May receive null when sendGift could not parse the page's JSON.
         */
        public void sendGift2(ProductInfo productInfo) {}
        public void startNativePaymentAction2(String message) {}
        public void initYouTubePlayer2(String param) {}
        public void dispatchYouTubePlayerEvent2(PlayerEvent event) {}
        public void openYouTubePage2() {}
        public void openAudienceSubscribeDialog() {}
        public void openAudienceSubscribeManager() {}
        public void openPrivateChatPage2(String userId) {}
        public void openAnchorVipCenter() {}
        public void onCocosTaskEvent(String requestContent) {}
        public void onEmptyEvent(String eventData) {}
        public void onReservedEvent(String eventData) {}
        public void onPayloadEvent(String eventData) {}
        public RoomInfo getRoomInfo() {
            return null;
        }
        public void updateUserLevel2(String level, String sign) {}

    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is handled, and other events are ignored. onDestroy runs before the
        // observer is removed, so subclass cleanup sees the lifecycle still attached.
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy();
            // Removing itself stops further events and releases the owner's reference to this
            // bridge.
            source.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Empty hook run once per ON_DESTROY; subclasses put their cleanup here.
     */
    public void onDestroy() {

    }

    /**
     * Optional receiver for integer codes; it is public and may be null.
     */
    public CodeListener codeListener;

    /**
     * Has a single abstract method, so a lambda can implement it.
     */
    public interface CodeListener {
        void onCode(int code);
    }
}
