/*
 * Connects the app's IM layer to the LVIM SDK: it configures and starts the SDK, logs in, fetches
 * and caches IM tokens, sends private, group and chat-room messages, and runs chat-room create,
 * join and leave. Outgoing messages become IMMsg and are sent with a SendCallback that maps SDK
 * result codes onto IMManager.Callback; image and voice files are uploaded first. Incoming packets
 * pass onIMReceiveMessageFilter, then onIMReceiveMessageHandler, which updates StatReporter and
 * dispatches to messageDispatcher. IMSdkBridge.tokenCache holds the current room and gates
 * incoming traffic. The report methods send one key/value map over up to four channels chosen by
 * MsgConfig.
 */
package com.live.imutil;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.media3.common.f0_2;

import app.chat.util.ChatUtils;
import app.checklist.UrlConfig;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.AppServiceImpl;
import app.im.bridge.IMRequestStatReporter;
import app.im.bridge.IMSdkBridge;
import app.im.bridge.StatReporter;
import app.log.LogUtils;
import app.map.MapHelper;
import app.msg.HttpRequest;
import app.msg.MsgDispatcher;
import app.room.RoomStateManager;
import app.session.ApiClient;
import app.session.UserInfo2;
import app.session.UserManager;
import app.share3.AppConstants;
import app.stats.StatMapUtils;
import app.text.TextBuilder;
import app.util.DeviceChecks;
import app.util3.NtpClock;
import app.widget.TextHelper;
import com.app.immsg.msg.VideoMessage;
import com.beldetia.common.http.HttpManager;
import com.im.imcore.IMBridger;
import com.im.imcore.IMCore;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMJsonHelper;
import com.im.imlogic.IMMsg;
import com.im.imlogic.IMNetworkHelper;
import com.im.imlogic.LVIMSDK;
import com.im.imlogic.uploader.IMUploaderHelper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import kvstore.KvStore;
import message.MessageWrapper;
import org.json.JSONException;
import org.json.JSONObject;
import upload.HttpRequestManager;
import upload.HttpResponse;
import upload.HttpUploader;
import upload.HttpUtils;

/**
 * IMClientManager - bridges the IM manager to the LVIM SDK: login, chat rooms, message sending and reports.
 */
public class IMClientManager implements IMManager.Client, RongIMClient.OnReceiveMessageListener, IMBridger.IMReceiveMessageListener, IMBridger.IMModuleEventListener, IMBridger.IMUploadLogFilterListener, MsgDispatcher.Listener {
    /**
     * Set once by getInstance under the class lock and also stored as MsgDispatcher.listener, so
     * the report callbacks and the SDK listeners all reach this same object. Code that needs the
     * manager should go through getInstance, because that is where listener registration happens.
     */
    public static IMClientManager instance;

    /**
     * Becomes true as the last step of init, after LVIMSDK.start() and the optional token refresh,
     * whether or not the host URLs were configured. Nothing in this class sets it back to false.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Time in ms when onIMReceiveMessageFilter last let through a packet with the first throttled
     * command id. Another packet with that id within 200 ms is rejected. The field is static, so
     * every instance and both filter paths share it.
     */
    public static long lastThrottleTimeA = 0L;
    /**
     * Works like lastThrottleTimeA for the second throttled command id. The two windows run
     * independently, so throttling one id never delays the other.
     */
    public static long lastThrottleTimeB = 0L;

    /**
     * Number of token fetches that failed in a row. Each failure path of the token request
     * increments it through logResult, and a stored token resets it to 0. onQueryIMToken turns it
     * into a longer wait between requests. It is read and written under the instance lock.
     */
    public int failureCount;
    /**
     * True while a token HTTP request is outstanding. onQueryIMToken sets it under the instance
     * lock before sending, and every outcome of that request clears it. A new return path that
     * left it set would block all later token fetches.
     */
    public boolean tokenRequesting;
    /**
     * Time when the last token request started or finished. onQueryIMToken waits at least the
     * backoff delay from this value before it asks again.
     */
    public long lastTokenRequestTime;
    /**
     * Debounce stamp for onQueryIMToken: calls less than 1000 ms apart are ignored. It is updated
     * before the in-flight check, so a steady stream of calls keeps pushing the window forward.
     */
    public long lastQueryTime;

    /**
     * messageDispatcher fans out inbound messages from both the SDK and the RongIMClient listener.
     * eventDispatcher fires with null arguments when authentication succeeds. connectionDispatcher
     * receives the chat-room create, join and leave results that SendCallback routes to it.
     */
    public IMManager.MessageDispatcher messageDispatcher = new IMManager.MessageDispatcher();
    public IMManager.EventDispatcher eventDispatcher = new IMManager.EventDispatcher();
    public IMManager.ConnectionDispatcher connectionDispatcher = new IMManager.ConnectionDispatcher();
    public IMManager.JoinRoomCallback joinRoomCallback;

    /**
     * Gets the singleton instance (lazy initialization).
     *
     * @return The singleton instance
     */
    public static IMClientManager getInstance() {
        // Lazy creation with double-checked locking. The outer test skips the lock on later calls.
        // The inner test stops two threads that both passed the outer test from building two
        // managers.
        if (instance == null) {
            synchronized (IMClientManager.class) {
                if (instance == null) {
                    // The new object is stored as MsgDispatcher.listener in the same statement
                    // that assigns it. It is then installed as the SDK's global receive, event and
                    // upload-log-filter listener, so creating the manager is what wires incoming
                    // SDK traffic to it.
                    MsgDispatcher.listener = instance = new IMClientManager();

                    IMSdkBridge.getInstance();
                    LVIMSDK.sharedInstance().setGlobalReceiveMessageListener(instance);
                    LVIMSDK.sharedInstance().setEventListener(instance);
                    LVIMSDK.sharedInstance().setUploadLogFilterListener(instance);

                    HttpManager httpManager = HttpManager.instance;
                }
            }
        }
        return instance;
    }

    /**
     * Here, connected means the SDK reports an authenticated session, as returned by isAuthed2; an
     * open socket alone does not count.
     */
    @Override
    public boolean isConnected() {
        return isAuthed2();
    }

    /**
     * Posts a RoomJoinTask carrying this manager, the room and the callback to the main looper
     * 3000 ms later. An empty room id or a null callback makes it a no-op, so a caller that passed
     * no callback gets no delayed task. The onError handlers of createChatRoom2 and joinChatRoom2
     * call it after they forward the error.
     */
    public static void scheduleRejoin(IMClientManager self, String roomId, IMManager.Callback callback) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        if (null == callback) {
            return;
        }

        RoomJoinTask runnable = new RoomJoinTask(self, roomId, callback);
        // Because the Handler uses the main looper, the task runs on the UI thread no matter which
        // thread reported the error.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, 3000L);
    }

    /**
     * Splits params into text chunks and sends each chunk as a group message. The target is tag
     * and the body is the JSON from buildPushReportJson. Each chunk starts with an id built from
     * the current time and a random number, then holds key, a one-byte separator and value for
     * each entry. An empty tag or an empty map sends nothing, and params itself must not be null.
     * Map iteration order decides which entries share a chunk.
     */
    public final void reportLogBatch(String tag, Map<String, String> params) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (!params.isEmpty()) {
            // The timestamp and a random value in 0..9999 (Math.random() * 10000, truncated) form
            // the id that every chunk of this call shares.
            long timestamp = System.currentTimeMillis();
            long random = (long) (Math.random() * 10000.0);
            StringBuilder idBuilder = new StringBuilder();
            byte[] merged = {};
            byte[] keyB = {-110, -32};
            int idx = 0;
            int kIdx = 0;
            while (idx < 5) {
                if (kIdx >= 2) {
                    kIdx = 0;
                }
                merged[idx] ^= keyB[kIdx];
                idx++;
                kIdx++;
            }
            StringBuilder timeBuilder = idBuilder.append(new String(merged, StandardCharsets.UTF_8)).append(timestamp);
            byte[] finalTag = {106};
            byte[] keyD = {53, 61};
            int idx2 = 0;
            int kIdx2 = 0;
            while (idx2 < 1) {
                if (kIdx2 >= 2) {
                    kIdx2 = 0;
                }
                finalTag[idx2] ^= keyD[kIdx2];
                idx2++;
                kIdx2++;
            }
            // TextHelper.appendLong joins the time prefix, a one-byte separator and the random
            // value into the id string.
            String id = TextHelper.appendLong(timeBuilder, new String(finalTag, StandardCharsets.UTF_8), random);
            StringBuilder extrasBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String paramKey = entry.getKey();
                String paramValue = entry.getValue();
                // The id is written only when the builder is empty, which happens at the start and
                // after each flush. Every chunk sent therefore begins with the same id.
                if (extrasBuilder.length() <= 0) {
                    extrasBuilder.append(id + "");
                }
                extrasBuilder.append(paramKey);
                byte[] merged3 = {99};
                byte[] keyF = {94, 115};
                int idx3 = 0;
                int kIdx3 = 0;
                while (idx3 < 1) {
                    if (kIdx3 >= 2) {
                        kIdx3 = 0;
                    }
                    merged3[idx3] ^= keyF[kIdx3];
                    idx3++;
                    kIdx3++;
                }
                extrasBuilder.append(new String(merged3, StandardCharsets.UTF_8));
                extrasBuilder.append(paramValue);
                extrasBuilder.append("");
                // The limit is tested after an entry is appended, so a chunk can pass 512
                // characters by one whole entry. For example, 500 characters plus a 40-character
                // entry is sent as 540. trim() removes surrounding whitespace before the chunk is
                // wrapped in JSON.
                if (extrasBuilder.length() > 512) {
                    IMSdkBridge bridge = IMSdkBridge.getInstance();
                    byte[] merged5 = {};
                    byte[] keyJ = {-101, 69};
                    int idx5 = 0;
                    int kIdx5 = 0;
                    while (idx5 < 25) {
                        if (kIdx5 >= 2) {
                            kIdx5 = 0;
                        }
                        merged5[idx5] ^= keyJ[kIdx5];
                        idx5++;
                        kIdx5++;
                    }
                    String requestId = new String(merged5, StandardCharsets.UTF_8);
                    // Group type 0 is the same code sendMessageInternal uses for plain text. The
                    // builder is replaced afterwards, so the next entry starts a new chunk that
                    // begins with the id again.
                    bridge.sendGroupMessage(0, tag, requestId, buildPushReportJson(tag, extrasBuilder.toString().trim()), null, null, null, null, null);
                    extrasBuilder = new StringBuilder();
                }
            }
            // Sends whatever is left after the loop. A map whose entries never reached the limit
            // goes out as this single chunk.
            if (extrasBuilder.length() > 0) {
                IMSdkBridge bridge = IMSdkBridge.getInstance();
                byte[] merged6 = {};
                byte[] keyL = {-72, 15};
                int idx6 = 0;
                int kIdx6 = 0;
                while (idx6 < 25) {
                    if (kIdx6 >= 2) {
                        kIdx6 = 0;
                    }
                    merged6[idx6] ^= keyL[kIdx6];
                    idx6++;
                    kIdx6++;
                }
                String requestId = new String(merged6, StandardCharsets.UTF_8);
                bridge.sendGroupMessage(0, tag, requestId, buildPushReportJson(tag, extrasBuilder.toString().trim()), null, null, null, null, null);
            }
        }
    }

    /**
     * Hands the event straight to AppServiceImpl.sendEvent, with the last flag fixed to false.
     * AppManager.service must be an AppServiceImpl, or the cast throws ClassCastException. An
     * empty tag sends nothing.
     */
    public final void sendStatsRequest(String tag, Map<String, String> params, boolean batchMode, boolean useObf) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        ((AppServiceImpl) AppManager.service).sendEvent(tag, params, batchMode, useObf, false);
    }

    /**
     * Fire-and-forget HTTP report. Both listener methods are empty and the return value of
     * sendRequest is ignored, so a failed report leaves no trace here. Nothing is sent for an
     * empty endpoint or an empty map, and params must not be null.
     */
    public final void sendCmHttpReport(String endpoint, Map<String, String> params) {
        if (TextUtils.isEmpty(endpoint)) {
            return;
        }
        if (!params.isEmpty()) {
            HttpUtils.sendRequest(endpoint, params, new HttpRequestManager.HttpEventListener() {
                @Override
                public void onCMHttpEventFailed(HttpUploader uploader, HttpResponse response) {
                }

                @Override
                public void onCMHttpEventSuccessed(HttpUploader uploader, HttpResponse response) {
                }
            });
        }
    }

    /**
     * Chunks params the same way as reportLogBatch: an id prefix, then key, separator and value,
     * flushed once past 512 characters. Each chunk goes out as a private message to url, with a
     * body from buildChatReportJson. Private type 0 matches the text code in the private branch of
     * sendMessageInternal.
     */
    public final void sendEventBatch(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!params.isEmpty()) {
            long timestamp = System.currentTimeMillis();
            long random = (long) (Math.random() * 10000.0);
            StringBuilder idBuilder = new StringBuilder();
            byte[] merged = {};
            byte[] keyB = {63, -10};
            int idx = 0;
            int kIdx = 0;
            while (idx < 5) {
                if (kIdx >= 2) {
                    kIdx = 0;
                }
                merged[idx] ^= keyB[kIdx];
                idx++;
                kIdx++;
            }
            StringBuilder timeBuilder = idBuilder.append(new String(merged, StandardCharsets.UTF_8)).append(timestamp);
            byte[] finalTag = {-99};
            byte[] keyD = {-62, 114};
            int idx2 = 0;
            int kIdx2 = 0;
            while (idx2 < 1) {
                if (kIdx2 >= 2) {
                    kIdx2 = 0;
                }
                finalTag[idx2] ^= keyD[kIdx2];
                idx2++;
                kIdx2++;
            }
            String id = TextHelper.appendLong(timeBuilder, new String(finalTag, StandardCharsets.UTF_8), random);
            StringBuilder bodyBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (bodyBuilder.length() <= 0) {
                    bodyBuilder.append(id + "");
                }
                bodyBuilder.append(key);
                byte[] merged3 = {38};
                byte[] keyF = {27, -95};
                int idx3 = 0;
                int kIdx3 = 0;
                while (idx3 < 1) {
                    if (kIdx3 >= 2) {
                        kIdx3 = 0;
                    }
                    merged3[idx3] ^= keyF[kIdx3];
                    idx3++;
                    kIdx3++;
                }
                String sep = new String(merged3, StandardCharsets.UTF_8);
                bodyBuilder.append(sep);
                bodyBuilder.append(value);
                bodyBuilder.append("");
                // As in reportLogBatch, the check follows the append, so a chunk can exceed 512
                // characters by the length of the last entry.
                if (bodyBuilder.length() > 512) {
                    IMSdkBridge bridge = IMSdkBridge.getInstance();
                    byte[] merged5 = {};
                    byte[] keyJ = {102, 121};
                    int idx5 = 0;
                    int kIdx5 = 0;
                    while (idx5 < 20) {
                        if (kIdx5 >= 2) {
                            kIdx5 = 0;
                        }
                        merged5[idx5] ^= keyJ[kIdx5];
                        idx5++;
                        kIdx5++;
                    }
                    String requestId = new String(merged5, StandardCharsets.UTF_8);
                    String reportObf = buildChatReportJson(url, bodyBuilder.toString().trim());
                    bridge.sendPrivateMessage(0, url, requestId, reportObf, null, null, null, null, null, null, null);
                    bodyBuilder = new StringBuilder();
                }
            }
            // Flushes the trailing chunk; when there are only a few entries, this is the only
            // send.
            if (bodyBuilder.length() > 0) {
                IMSdkBridge bridge = IMSdkBridge.getInstance();
                byte[] merged6 = {};
                byte[] keyL = {73, 68};
                int idx6 = 0;
                int kIdx6 = 0;
                while (idx6 < 20) {
                    if (kIdx6 >= 2) {
                        kIdx6 = 0;
                    }
                    merged6[idx6] ^= keyL[kIdx6];
                    idx6++;
                    kIdx6++;
                }
                String requestId = new String(merged6, StandardCharsets.UTF_8);
                String reportObf = buildChatReportJson(url, bodyBuilder.toString().trim());
                bridge.sendPrivateMessage(0, url, requestId, reportObf, null, null, null, null, null, null, null);
            }
        }
    }

    /**
     * Stores the user id, the token and the save time as a decimal string in a named KvStore.
     * onQueryIMToken reads these values back and reuses the token only for the same user within a
     * week of that time. userId must be non-null, because isEmpty is called on it directly. A null
     * or empty token stores nothing. The token fetch in onQueryIMToken calls this before
     * setIMToken.
     */
    public void saveCredentials(String userId, String token) {
        if (!userId.isEmpty() && token != null && !token.isEmpty()) {
            Application app = AppManager.application;
            if (app == null) {
                return;
            }
            byte[] nameKey = {};
            XorCodec codec = ChatUtils.decoderB;
            SharedPreferences.Editor editor = KvStore.openNamed(app, codec.decode(nameKey, new byte[]{})).edit();
            if (editor == null) {
                return;
            }
            editor.putString(codec.decode(new byte[]{}, new byte[]{}), userId);
            editor.putString(codec.decode(new byte[]{}, new byte[]{}), token);
            // The time is kept as a string because the reader fetches it with getString and parses
            // it with Long.parseLong.
            editor.putString(codec.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            editor.apply();
        }
    }

    /**
     * Central send path. It builds a Message for the target, derives its object name, converts it
     * to an IMMsg with MessageCodec, decodes the content bytes into a string, and then picks a
     * send call by conversation type. Results arrive through a SendCallback that wraps callback.
     * Synchronous failures are reported at once through notifyError with ErrorCode.UNKNOWN: a
     * failed conversion, an unsupported type or a non-zero send code. channelId, eventName and
     * level only feed toImMessage, and tag1 and tag2 reach only the private send.
     */
    public void sendMessageInternal(Conversation.ConversationType conversationType, String targetId, MessageContent content, String pushData, String pushContent, String tag1, String tag2, String channelId, String eventName, String level, IMManager.Callback callback) {
        int sentCode;
        // Direction SEND and the bridge's current user id as sender are set before the message is
        // handed to toImMessage.
        Message body = Message.obtain(targetId, conversationType, content);
        body.setMessageDirection(Message.MessageDirection.SEND);
        body.setSenderUserId(IMSdkBridge.getInstance().getCurrentUserId());

        MessageContent norm = body.getContent();
        // For VideoMessage content, the tag comes from the message it wraps (getMsg()); for other
        // content it comes from the content itself. The result becomes both the object name and
        // the type tag passed to every send below.
        String tag = MessageCodec.getContentTag(norm != null && norm.getClass().isAssignableFrom(VideoMessage.class)
                ? ((VideoMessage) norm).getMsg() : norm);

        body.setObjectName(tag);
        IMMsg msg = MessageCodec.toImMessage(body, channelId, eventName, level);
        // A null conversion means nothing is sent, and the caller gets UNKNOWN right away.
        if (msg == null) {
            SendCallback.notifyError(callback, body);
            return;
        }

        byte[] rBlob = null;

        // Only audio passes extend4 as the separate blob argument of the private and group sends.
        // Other content passes null there.
        if (msg.isAudioContent()) {
            rBlob = msg.extend4;
        }

        byte[] cBlob = msg.msgContent;
        String extra = null;
        // Turns the IMMsg content bytes into the string body. The charset name comes from XORing
        // the five bytes of keyA with keyB, whose index wraps after two bytes: positions 0, 2 and
        // 4 use keyB[0], and positions 1 and 3 use keyB[1]. Any exception, including an unknown
        // charset, leaves extra null, which makes a chat-room send fail with -3.
        if (cBlob != null && cBlob.length > 0) {
            try {
                byte[] keyA = new byte[]{101, -19, 118, -108, 8};
                byte[] keyB = new byte[]{48, -71};
                int total = keyA.length;
                int ll = keyB.length;
                int cnt = 0;
                int len = 0;
                while (len < total) {
                    if (cnt >= ll) {
                        cnt = 0;
                    }
                    keyA[len] ^= keyB[cnt];
                    len++;
                    cnt++;
                }
                String enc = new String(keyA, StandardCharsets.UTF_8);
                extra = new String(cBlob, enc);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                extra = null;
            } catch (Exception ex) {
                ex.printStackTrace();
                extra = null;
            } catch (Throwable ex) {
                ex.printStackTrace();
                extra = null;
            }
        }

        body.getSenderUserId();
        String target = body.getTargetId();

        if (pushData != null && pushData.length() > 0) {
            try {
                byte[] fin = {};
                byte[] keyF = {-67, 125};
                int max = fin.length;
                int keyLen11 = keyF.length;
                int kk11 = 0;
                int idx11 = 0;
                while (kk11 < max) {
                    if (idx11 >= keyLen11) {
                        idx11 = 0;
                    }
                    fin[kk11] ^= keyF[idx11];
                    kk11++;
                    idx11++;
                }
                String charset = new String(fin, StandardCharsets.UTF_8);
                pushData.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            } catch (Throwable ex2) {
                ex2.printStackTrace();
            }
        }

        // sendType 0 with no dispatcher means the outcome reaches only callback and never
        // connectionDispatcher.
        SendCallback proxy = new SendCallback(0, null, callback);

        switch (conversationType) {
            case PRIVATE: {
                // mediaType follows the content kind: text 0, image 1, audio 2, video 3. Content
                // that is none of these is also sent as 0.
                int mediaType = 0;
                if (!msg.isTextContent()) {
                    if (msg.isImageContent()) {
                        mediaType = 1;
                    } else if (msg.isAudioContent()) {
                        mediaType = 2;
                    } else if (msg.isVideoContent()) {
                        mediaType = 3;
                    }
                }

                // When DeviceChecks disables video messages, the video is not sent at all.
                // callback still gets onSuccess with an empty Message, and sentCode 0 keeps
                // notifyError from firing. callback must be non-null on this path.
                if (msg.isVideoContent() && !DeviceChecks.isVideoMessageEnabled()) {
                    callback.onSuccess(new Message());
                    sentCode = 0;
                    break;
                }

                // A non-zero return from the bridge is treated as a synchronous failure after the
                // switch.
                sentCode = IMSdkBridge.getInstance()
                        .sendPrivateMessage(mediaType, target, tag, extra, pushData, pushContent, null, rBlob, tag1, tag2, proxy);
                break;
            }
            case GROUP: {
                int groupType;
                boolean groupSecure;
                // pushContent is parsed as JSON, and one int field decides the secure variant. The
                // value 2 selects it; any other value, or a JSONException, does not.
                try {
                    JSONObject root = new JSONObject(pushContent);
                    byte[] keyVal = {};
                    byte[] keyD = {-91, -17};
                    int ttl7 = keyVal.length;
                    int keyLen7 = keyD.length;
                    int kk7 = 0;
                    int idx7 = 0;
                    while (kk7 < ttl7) {
                        if (idx7 >= keyLen7) {
                            idx7 = 0;
                        }
                        keyVal[kk7] ^= keyD[idx7];
                        kk7++;
                        idx7++;
                    }
                    String mode = new String(keyVal, StandardCharsets.UTF_8);
                    groupSecure = root.optInt(mode) == 2;
                } catch (JSONException ex3) {
                    ex3.printStackTrace();
                    groupSecure = false;
                }

                // Secure group messages use the plain code plus 5: text 0/5, image 1/6, audio 2/7,
                // video 3/8. For example, an image with the field set to 2 is sent as 6, and with
                // the field at 1 as 1. Unknown content uses the text codes.
                if (msg.isTextContent()) {
                    groupType = groupSecure ? 5 : 0;
                } else if (msg.isImageContent()) {
                    groupType = groupSecure ? 6 : 1;
                } else if (msg.isAudioContent()) {
                    groupType = groupSecure ? 7 : 2;
                } else if (msg.isVideoContent()) {
                    groupType = groupSecure ? 8 : 3;
                } else {
                    groupType = groupSecure ? 5 : 0;
                }

                content.getMentionedInfo();

                sentCode = IMSdkBridge.getInstance()
                        .sendGroupMessage(groupType, target, tag, extra, pushData, pushContent, null, rBlob, proxy);
                break;
            }
            // Chat-room sends skip IMSdkBridge and call LVIMSDK.sendMessage with a fresh chat-room
            // IMMsg. Local checks return distinct codes before anything is sent: -1 for an empty
            // target, -2 for an empty tag, -3 for an empty body, -4 for a null or invalid built
            // message.
            case CHATROOM: {
                IMSdkBridge.getInstance();
                if (target == null || target.isEmpty()) {
                    sentCode = -1;
                    break;
                }

                if (tag == null || tag.isEmpty()) {
                    sentCode = -2;
                    break;
                }

                if (extra == null || extra.length() <= 0) {
                    sentCode = -3;
                    break;
                }

                IMMsg node = IMMsg.buildChatRoomMessage(IMMsg.generateLocalMsgID(), target, tag, extra);
                if (node == null || !node.isValidChatroomMessage()) {
                    sentCode = -4;
                    break;
                }

                int base = LVIMSDK.sharedInstance().sendMessage(node, null, proxy);

                // The SDK's return code is used as is. Any non-zero value, whether local or from
                // the SDK, ends in notifyError below.
                sentCode = base != 0 ? base : 0;
                break;
            }
            // Conversation types other than PRIVATE, GROUP and CHATROOM are rejected without any
            // send.
            default: {
                SendCallback.notifyError(callback, body);
                return;
            }
        }

        // Only the synchronous result is checked here. Asynchronous success or failure arrives
        // through the SendCallback proxy.
        if (sentCode != 0) {
            SendCallback.notifyError(callback, body);
        }
    }

    /**
     * Convenience overload. extra goes into the pushData slot and atList into pushContent, so for
     * group sends atList is the JSON read for the secure-mode field. The five tag and channel
     * arguments are all null.
     */
    @Override
    public void sendMessage2(Conversation.ConversationType type, String targetId, MessageContent content, String extra, String atList, IMManager.Callback callback) {
        String tag1 = null;
        String tag2 = null;
        String tag3 = null;
        String tag4 = null;
        String tag5 = null;
        sendMessageInternal(type, targetId, content, extra, atList, tag1, tag2, tag3, tag4, tag5, callback);
    }

    /**
     * 是否已认证（IM连接状态）
     */
    @Override
    public boolean isAuthed2() {
        // The authentication state comes straight from LVIMSDK.isAuthed().
        IMSdkBridge.getInstance();
        return LVIMSDK.sharedInstance().isAuthed();
    }

    /**
     * Listeners receive chat-room results from SendCallback: TRUE after a successful create or
     * join, FALSE after a successful leave, with the SDK message id as the first argument.
     */
    @Override
    public void addConnectionListener(IMManager.ConnectionListener listener) {
        connectionDispatcher.add(listener);
    }

    @Override
    public void removeConnectionListener(IMManager.ConnectionListener listener) {
        connectionDispatcher.remove(listener);
    }

    /**
     * 初始化
     *
     * @param application 应用实例
     */
    @Override
    public void init(Application application) {
        // Configures and starts the SDK; a null application returns before anything happens. The
        // SDK is configured only when both the host URL and the debug URL are set. In that case it
        // gets app ids, is enabled for chat-room, private and group traffic, is pointed at the
        // debug or release host, and is initialized. On success, a user whose level is set is
        // logged in. start(), the token refresh for such a user and the initialized flag happen
        // whether or not that block ran.
        if (null == application) {
            return;
        }

        // Makes sure the singleton exists, and with it the SDK listener registration, before the
        // SDK is configured.
        IMClientManager.getInstance();
        IMSdkBridge sdk = IMSdkBridge.getInstance();
        IMConfig cfg = LVIMSDK.sharedInstance().getConfig();

        String afHostUrl = UrlConfig.getUrl(UrlConfig.hostKey);
        if (!TextUtils.isEmpty(afHostUrl)) {
            String afDebugUrl = UrlConfig.getUrl(UrlConfig.debugKey);
            if (!TextUtils.isEmpty(afDebugUrl)) {
                // The dispatch-thread flag is set on the config object returned by getConfig,
                // before initialize runs.
                cfg.mIsDispatchThreadEnable = true;

                LVIMSDK.sharedInstance().setAppXAID(AppManager.service.getUserId());
                LVIMSDK.sharedInstance().setAppDeviceID(AppManager.service.getAvatarUrl());

                LVIMSDK.sharedInstance().setChatroomEnableState(true);
                LVIMSDK.sharedInstance().setPrivateEnableState(true);
                LVIMSDK.sharedInstance().setGroupEnableState(true);

                // AppConstants.useSandbox picks debug mode. In debug mode the debug URL is used
                // and SDK logs are always visible. Otherwise the release host is used, and logs
                // are visible only when the current user passes isWhitelisted. On the release
                // path, getCurrentUser() must not return null.
                boolean devOpt = AppConstants.useSandbox;
                LVIMSDK.sharedInstance().setDebugEnableState(devOpt);
                if (LVIMSDK.sharedInstance().isDebugMode()) {
                    LVIMSDK.sharedInstance().setHost(afDebugUrl);
                    LVIMSDK.sharedInstance().setLogVisibleState(true);
                } else {
                    LVIMSDK.sharedInstance().setHost(afHostUrl);
                    if (sdk.isWhitelisted(UserManager.instance.getCurrentUser().userId)) {
                        LVIMSDK.sharedInstance().setLogVisibleState(true);
                    } else {
                        LVIMSDK.sharedInstance().setLogVisibleState(false);
                    }
                }

                byte[] keyABlob = {};
                byte[] keyAEnc = {54, 112};
                int idx = 0;
                int kk = 0;
                while (idx < 6) {
                    if (kk >= 2) {
                        kk = 0;
                    }
                    keyABlob[idx] ^= keyAEnc[kk];
                    idx++;
                    kk++;
                }
                String keyIdName = new String(keyABlob, StandardCharsets.UTF_8);

                String id;
                // The same id, chosen by sandbox or release mode, is passed as both the second and
                // third arguments of setIMAppIDKey.
                if (devOpt) {
                    byte[] devIdBlob = {};
                    byte[] devEnc = {-32, 121};
                    int i1 = 0;
                    int k1 = 0;
                    while (i1 < 8) {
                        if (k1 >= 2) {
                            k1 = 0;
                        }
                        devIdBlob[i1] ^= devEnc[k1];
                        i1++;
                        k1++;
                    }
                    id = new String(devIdBlob, StandardCharsets.UTF_8);
                } else {
                    byte[] prdIdBlob = {};
                    byte[] prdEnc = {-76, 39};
                    int i2 = 0;
                    int k2 = 0;
                    while (i2 < 8) {
                        if (k2 >= 2) {
                            k2 = 0;
                        }
                        prdIdBlob[i2] ^= prdEnc[k2];
                        i2++;
                        k2++;
                    }
                    id = new String(prdIdBlob, StandardCharsets.UTF_8);
                }

                IMBaseHelper.getInstance().setIMAppIDKey(keyIdName, id, id);

                // initialize returning 0 is taken as success. Any other value skips the stat
                // listener and the login attempt, but start() below still runs.
                if (LVIMSDK.sharedInstance().initialize(application) == 0) {
                    // Request statistics from the SDK go to an IMRequestStatReporter bound to the
                    // bridge.
                    IMBaseHelper.getInstance().setIMRequestStatListener(new IMRequestStatReporter(sdk));
                    if (UserManager.instance.isLevelSet()) {
                        UserInfo2 info = UserManager.instance.getCurrentUser();
                        String userId = info.userId;
                        String token = ApiClient.instance.getToken();
                        String auth = info.authCode;

                        // Login needs a non-empty user id and token. An empty authCode is replaced
                        // by a two-byte default, built by XORing obf with enc position by position
                        // and reading the result as UTF-8.
                        if (userId != null && !userId.isEmpty() && token != null && !token.isEmpty()) {
                            if (auth == null || auth.isEmpty()) {
                                byte[] obf = {65, 113};
                                byte[] enc = {30, 46};
                                int incIdx = 0;
                                int decIdx = 0;
                                while (incIdx < 2) {
                                    if (decIdx >= 2) {
                                        decIdx = 0;
                                    }
                                    obf[incIdx] ^= enc[decIdx];
                                    incIdx++;
                                    decIdx++;
                                }
                                auth = new String(obf, StandardCharsets.UTF_8);
                            }

                            sdk.login2(userId, token, auth);
                        }
                    }
                }
            }
        }

        // For a user whose level is set, refreshIMToken calls login2 again, after any login2 from
        // the block above.
        IMSdkBridge.getInstance();
        LVIMSDK.sharedInstance().start();
        if (UserManager.instance.isLevelSet()) {
            refreshIMToken();
        }

        // Set last, so a reader that sees true knows start() has already been called.
        initialized.set(true);
    }

    @Override
    public boolean isChatroomEnabled2() {
        IMSdkBridge.getInstance();
        return LVIMSDK.sharedInstance().isChatroomEnabled();
    }

    /**
     * Message listeners get every dispatched inbound message: SDK messages after their media
     * download, RongIMClient messages directly, and read receipts wrapped as MessageWrapper.
     */
    @Override
    public void addMessageListener(IMManager.MessageListener listener) {
        messageDispatcher.add(listener);
    }

    /**
     * Image and voice content is uploaded before sending; any other content goes straight to
     * sendMessageInternal. To upload, the content's local Uri must give a path to an existing,
     * non-empty regular file; otherwise callback gets UNKNOWN. A non-zero return from the upload
     * helper is reported the same way. The rest of the send continues in the listener passed to
     * the upload.
     */
    @Override
    public void sendMediaMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushData, String pushContent, IMManager.Callback callback) {
        // isAssignableFrom is true when the content's class is ImageMessage or one of its
        // supertypes. Image is tested before voice.
        boolean isImage = content.getClass().isAssignableFrom(ImageMessage.class);
        String path = null;
        int uploadType = 1;

        if (isImage) {
            Message msg = Message.obtain(targetId, type, content);
            msg.setMessageDirection(Message.MessageDirection.SEND);
            msg.setSenderUserId(IMSdkBridge.getInstance().getDeviceId());
            String cacheDir = MessageCodec.cacheDir;
            if (content.getClass().isAssignableFrom(ImageMessage.class)) {
                Uri cUri = ((ImageMessage) content).getLocalUri();
                if (cUri != null) {
                    path = cUri.getPath();
                }
            }
            if (path != null && !path.isEmpty()) {
                File fp = new File(path);
                if (fp.exists() && fp.isFile()) {
                    if (fp.length() <= 0L) {
                        SendCallback.notifyError(callback, msg);
                    } else {
                        int flag;
                        // The upload flag is 2 for PRIVATE and GROUP and 1 for CHATROOM. Other
                        // conversation types fail before any upload.
                        switch (type) {
                            case PRIVATE:
                            case GROUP:
                                flag = 2;
                                break;
                            case CHATROOM:
                                flag = 1;
                                break;
                            default:
                                SendCallback.notifyError(callback, msg);
                                return;
                        }

                        // RichMessageUploadListener receives everything needed to finish the send
                        // later, including the file path and the prepared Message.
                        if (IMUploaderHelper.uploadImageFileToAS3(flag, path,
                                new RichMessageUploadListener(this, callback, type, targetId, content, pushData, pushContent, null, null, path, msg)) != 0) {
                            SendCallback.notifyError(callback, msg);
                        }
                    }
                } else {
                    SendCallback.notifyError(callback, msg);
                }
            } else {
                SendCallback.notifyError(callback, msg);
            }
        } else if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
            Message vMsg = Message.obtain(targetId, type, content);
            vMsg.setMessageDirection(Message.MessageDirection.SEND);
            vMsg.setSenderUserId(IMSdkBridge.getInstance().getCurrentUserId());
            String cacheDir = MessageCodec.cacheDir;
            if (content.getClass().isAssignableFrom(VoiceMessage.class)) {
                Uri vUri = ((VoiceMessage) content).getUri();
                if (vUri != null) {
                    path = vUri.getPath();
                }
            }
            if (path != null && !path.isEmpty()) {
                File bFp = new File(path);
                if (bFp.exists() && bFp.isFile()) {
                    if (bFp.length() <= 0L) {
                        SendCallback.notifyError(callback, vMsg);
                    } else {
                        // uploadType keeps its initial value 1 for CHATROOM and becomes 2 for
                        // PRIVATE and GROUP, matching the image flags.
                        switch (type) {
                            case PRIVATE:
                            case GROUP:
                                uploadType = 2;
                                break;
                            case CHATROOM:
                                break;
                            default:
                                SendCallback.notifyError(callback, vMsg);
                                return;
                        }

                        // A non-zero start code from uploadAudioFileToAS3 reports UNKNOWN at once.
                        // Otherwise MessageUploadListener carries the send forward.
                        if (IMUploaderHelper.uploadAudioFileToAS3(uploadType, path,
                                new MessageUploadListener(this, callback, type, targetId, content, pushData, pushContent, null, null, vMsg)) != 0) {
                            SendCallback.notifyError(callback, vMsg);
                        }
                    }
                } else {
                    SendCallback.notifyError(callback, vMsg);
                }
            } else {
                SendCallback.notifyError(callback, vMsg);
            }
        } else {
            // Text and other content need no upload and use the common send path with null tags.
            sendMessageInternal(type, targetId, content, pushData, pushContent, null, null, null, null, null, callback);
        }
    }

    /**
     * Creates a chat room for the current user. With no current user, or an empty user id, the
     * callback gets UNKNOWN and nothing else happens. Otherwise StatReporter is pointed at the
     * user and room, and tokenCache is set to the room. The SDK create call then runs with a
     * SendCallback of type 1, which reports to connectionDispatcher on success. The result code
     * and room are logged in every case that reaches the SDK call.
     */
    @Override
    public void createChatRoom2(String roomId, IMManager.Callback callback) {
        UserInfo2 info = UserManager.instance.getCurrentUser();
        if (info == null) {
            SendCallback.notifyError(callback, null);
            return;
        }

        String userId = info.userId;
        if (TextUtils.isEmpty(userId)) {
            SendCallback.notifyError(callback, null);
            return;
        }

        StatReporter rep = StatReporter.getInstance();
        register:
        {
            // StatReporter is re-armed only for a non-empty room. A busy reporter already on the
            // same user and room with status 1 is left as it is; any other busy state is flushed
            // first. For example, if user A is tracked in room R1 and then creates R2, R1's data
            // is flushed and the reporter resets to R2.
            if (userId != null && !userId.isEmpty() && roomId != null && !roomId.isEmpty()) {
                if (!rep.isIdle()) {
                    String curUser = rep.userId;
                    if (curUser != null && userId.contentEquals(curUser)) {
                        String curRoom = rep.token;
                        if (curRoom != null && roomId.contentEquals(curRoom)) {
                            if (1 == rep.status) {
                                break register;
                            }
                            rep.flush(true);
                        } else {
                            rep.flush(true);
                        }
                    } else {
                        rep.flush(true);
                    }
                }
                long now = System.currentTimeMillis();
                // The reset runs under the reporter's own lock, the same lock leaveChatRoom2 and
                // onIMReceiveMessageHandler use, so counters and entries change together. Status
                // becomes 1, the counts become 0, and each entry is stamped with the user, the
                // room, state 1 and the join time.
                synchronized (rep) {
                    rep.status = 1;
                    rep.userId = userId;
                    rep.token = roomId;
                    rep.receivedCount = 0L;
                    rep.droppedCount = 0L;
                    for (int i = 0; i < rep.entries.size(); i++) {
                        StatReporter.StatEntry entry = rep.entries.get(i);
                        entry.userId = userId;
                        entry.roomId = roomId;
                        entry.state = (byte) 1;
                        entry.joinTime = now;
                    }
                }
                // Posts a log line with the new state, the user id and the room id.
                StringBuilder builder = new StringBuilder();
                byte[] keyA = {};
                XorCodec codec = ChatUtils.decoderB;
                TextBuilder.appendDecodedInt(codec, keyA, new byte[]{}, builder, 1);
                TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, userId);
                TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, roomId);
                LogUtils.postLogMessage(codec, new byte[]{-53}, new byte[]{-30, -27}, builder, true);
            }
        }

        // The wrapper forwards progress, success and error to callback when it is non-null. It
        // drops onStatus, onSent and onMessageId, so the caller never sees the message id.
        SendCallback cb = new SendCallback(1, connectionDispatcher, new IMManager.Callback() {
            @Override
            public void onProgress(int pp) {
                if (callback == null) {
                    return;
                }
                callback.onProgress(pp);
            }

            @Override
            public void onError(Message m2, RongIMClient.ErrorCode ec) {
                if (callback == null) {
                    return;
                }

                callback.onError(m2, ec);
                // Every error schedules a RoomJoinTask 3 s later through scheduleRejoin.
                IMClientManager.scheduleRejoin(IMClientManager.this, roomId, callback);
            }

            @Override
            public void onSuccess(Message m2) {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(m2);
            }

            @Override
            public void onStatus(int st2) {
            }

            @Override
            public void onSent(String sentAt) {
            }

            @Override
            public void onMessageId(String mid) {
            }
        });

        // Set before the create call so onIMReceiveMessageFilter already accepts packets addressed
        // to this room. That filter rejects chat-room packets whose destination differs from
        // tokenCache.
        IMSdkBridge.getInstance().tokenCache = roomId;

        int result = LVIMSDK.sharedInstance().getChatroomManager().createChatRoom(roomId, null, cb);
        // A non-zero code is reported at once as UNKNOWN, and the log below still records it.
        if (result != 0) {
            SendCallback.notifyError(callback, null);
        }

        StringBuilder builder = new StringBuilder();
        byte[] keyE = {};
        XorCodec codec = ChatUtils.decoderB;
        TextBuilder.appendDecodedInt(codec, keyE, new byte[]{-87, 19}, builder, result);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, roomId);
        LogUtils.postLogMessage(codec, new byte[]{119}, new byte[]{}, builder, true);
    }

    /**
     * Clears the bridge's loginTag and tokenCache, wipes the stored credentials, and asks the SDK
     * to log out with an argument of 1000 ms. With tokenCache null, the receive filter rejects
     * every packet that has a destination. With loginTag null, onQueryIMToken no longer sends a
     * token request.
     */
    @Override
    public void logout() {
        IMSdkBridge tSDK = IMSdkBridge.getInstance();
        tSDK.loginTag = null;
        tSDK.tokenCache = null;
        // Uses the singleton rather than this; both are the same object when the manager was
        // created through getInstance.
        getInstance().clearCredentials();
        LVIMSDK.sharedInstance().logout(1000L);
    }

    //加入房间
    @Override
    public void joinChatRoom2(String roomId, IMManager.Callback callback) {
        // Joins a room through the SDK with a SendCallback of type 2, which reports TRUE to
        // connectionDispatcher on success. Unlike createChatRoom2, this method does not reset
        // StatReporter. The wrapper forwards progress, success and error to a non-null callback
        // and schedules a RoomJoinTask 3 s after each error.
        SendCallback cb = new SendCallback(2, connectionDispatcher, new IMManager.Callback() {
            @Override
            public void onProgress(int exState) {
                if (callback == null) {
                    return;
                }
                callback.onProgress(exState);
            }

            @Override
            public void onError(Message msg, RongIMClient.ErrorCode ex) {
                if (callback == null) {
                    return;
                }

                callback.onError(msg, ex);
                IMClientManager.scheduleRejoin(IMClientManager.this, roomId, callback);
            }

            @Override
            public void onSuccess(Message msg) {
                if (callback == null) {
                    return;
                }

                callback.onSuccess(msg);
            }

            @Override
            public void onStatus(int exState) {
            }

            @Override
            public void onSent(String sentAt) {
            }

            @Override
            public void onMessageId(String mid) {
            }
        });

        // As in createChatRoom2, tokenCache must name the room before the join so that the room's
        // packets pass the receive filter.
        IMSdkBridge.getInstance().tokenCache = roomId;
        int st = LVIMSDK.sharedInstance().getChatroomManager().joinChatRoom(roomId, null, cb);
        // A non-zero synchronous result is reported as UNKNOWN and is still logged below.
        if (st != 0) {
            SendCallback.notifyError(callback, null);
        }

        StringBuilder msg = new StringBuilder();
        byte[] keyA = {};
        XorCodec codec = ChatUtils.decoderB;
        TextBuilder.appendDecodedInt(codec, keyA, new byte[]{}, msg, st);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, msg, roomId);
        LogUtils.postLogMessage(codec, new byte[]{74}, new byte[]{}, msg, true);
    }

    //离开房间
    @Override
    public void leaveChatRoom2(String roomId, IMManager.Callback callback, boolean viaPush) {
        // Leaves a room in three steps: the StatReporter session, then tokenCache, then the SDK
        // call with a SendCallback of type 3, which reports FALSE to connectionDispatcher on
        // success. The result code and room id are logged afterwards. A null or empty room id
        // skips the reporter step but still reaches leaveChatRoom.
        StatReporter rep = StatReporter.getInstance();

        boolean cleared = false;
        if (roomId != null) {
            if (!roomId.isEmpty()) {
                // Under the reporter lock there are three cases. If no room is tracked, reported
                // is cleared and the flush is skipped. If a different room is tracked, the
                // reporter is left as it is. If the same room is tracked, reported is cleared and
                // the state is logged and flushed. Clearing reported lets
                // onIMReceiveMessageHandler report the first timed message of the next session
                // again.
                synchronized (rep) {
                    String cur = rep.token;
                    if (cur == null) {
                        rep.reported = false;
                        cleared = true;
                    } else {
                        boolean match = true;
                        if (!roomId.contentEquals(cur)) {
                            match = false;
                        }
                        if (!match) {
                            cleared = true;
                        } else {
                            rep.reported = false;
                        }
                    }
                }

                if (!cleared) {
                    StringBuilder payload = new StringBuilder();
                    byte[] keyA = new byte[]{};
                    XorCodec codec = ChatUtils.decoderB;
                    StringBuilder full = payload.append(codec.decode(keyA, new byte[]{}))
                            .append(rep.status)
                            .append(codec.decode(new byte[]{}, new byte[]{}))
                            .append(rep.userId)
                            .append(codec.decode(new byte[]{}, new byte[]{}))
                            .append(rep.token);

                    LogUtils.postLogMessage(codec, new byte[]{55}, new byte[]{30, 91}, full, true);
                    // flush(true) runs after the lock is released; createChatRoom2 uses the same
                    // call when it replaces a session.
                    rep.flush(true);
                }
            }
        }

        SendCallback cb = new SendCallback(3, connectionDispatcher, callback);

        IMSdkBridge b = IMSdkBridge.getInstance();
        String tok = b.tokenCache;
        // tokenCache is cleared only when it names the room being left, so leaving an older room
        // keeps the filter open for the current one. For example, with tokenCache R2, leaving R1
        // leaves R2 in place.
        if (tok != null && roomId != null && tok.contentEquals(roomId)) {
            b.tokenCache = null;
        }

        int code = LVIMSDK.sharedInstance().getChatroomManager().leaveChatRoom(roomId, null, cb);
        if (code != 0) {
            SendCallback.notifyError(callback, null);
        }

        StringBuilder msg = new StringBuilder();
        byte[] keyA2 = {};
        XorCodec codec = ChatUtils.decoderB;
        TextBuilder.appendDecodedInt(codec, keyA2, new byte[]{17, 43}, msg, code);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, msg, roomId);
        LogUtils.postLogMessage(codec, new byte[]{-88}, new byte[]{-127, -51}, msg, true);
    }

    /**
     * Logs in again with the current user's id, the ApiClient token and the user's authCode. An
     * empty authCode is replaced by a two-byte default built the same way as in init. Unlike init,
     * this method does not require a non-empty user id or token; with no current user, a null id
     * is passed to login2.
     */
    @Override
    public void refreshIMToken() {
        UserManager.instance.isLevelSet();
        UserInfo2 info = UserManager.instance.getCurrentUser();
        String auth = null;
        String userId;
        if (info != null) {
            userId = info.userId;
            auth = info.authCode;
        } else {
            userId = null;
        }

        String token = ApiClient.instance.getToken();

        // merged is XORed with keyB byte by byte, with the key index wrapping after two bytes, and
        // the result is read as UTF-8.
        if (TextUtils.isEmpty(auth)) {
            byte[] merged = {-44, 65};
            byte[] keyB = {-117, 30};
            int totalLen = merged.length;
            int keyLen = keyB.length;
            int idx = 0;
            int kk = 0;
            while (idx < totalLen) {
                if (kk >= keyLen) {
                    kk = 0;
                }
                merged[idx] ^= keyB[kk];
                idx++;
                kk++;
            }
            auth = new String(merged, StandardCharsets.UTF_8);
        }

        IMSdkBridge.getInstance().login2(userId, token, auth);
    }

    @Override
    public void removeMessageListener(IMManager.MessageListener listener) {
        messageDispatcher.remove(listener);
    }

    /**
     * When the final flag is true, the stored credentials are wiped through clearCredentials; when
     * it is false, they are kept.
     */
    @Override
    public void onIMAuthFailed(String t1, String t2, int c1, int c2, boolean b) {
        if (b) {
            clearCredentials();
        }
    }

    /**
     * Only the fact of success is announced: eventDispatcher gets three nulls, and the ip, host
     * and port are not forwarded.
     */
    @Override
    public void onIMAuthSucceed(String ip, String host, long port) {
        eventDispatcher.dispatch(null, null, null);
    }

    /**
     * Read receipts skip MessageCodec. The raw IMMsg is wrapped in a MessageWrapper and handed to
     * every MessageListener, and onIMMessageReadedForStime does the same.
     */
    @Override
    public void onIMMessageReaded(IMMsg msg) {
        dispatchMessage(msg);
    }

    @Override
    public void onIMMessageReadedForStime(IMMsg msg) {
        dispatchMessage(msg);
    }

    /**
     * Decides for each incoming packet whether it is rejected (true) or let through (false). Only
     * protocol 20 is examined; everything else passes. While RoomStateManager is active, the two
     * throttled command ids are each limited to one packet per 200 ms, whatever the destination.
     * Otherwise a packet's destination must equal tokenCache, or the packet is logged and
     * rejected. Matching packets with size/800 under 200 pass. Larger ones are throttled for the
     * second id, and for the first id only when size/800 exceeds 500.
     */
    @Override
    public boolean onIMReceiveMessageFilter(int proto, int lvl2, int cmd, int seq, String from, String to, String extra, byte[] payload, int action, int code, int size, int opt) {
        if (20 != proto) {
            return false;
        }

        long now = System.currentTimeMillis();

        if (RoomStateManager.getInstance().isActive()) {
            if (cmd == -1963067388) {
                // Math.abs makes the window two-sided, so a clock moved back by less than 200 ms
                // also counts as too soon. The stamp moves only when a packet is accepted.
                if (Math.abs(now - lastThrottleTimeA) < 200L) {
                    return true;
                }
                lastThrottleTimeA = now;
                return false;
            }
            if (cmd == 807479392) {
                if (Math.abs(now - lastThrottleTimeB) < 200L) {
                    return true;
                }
                lastThrottleTimeB = now;
                return false;
            }
        }
        // From here on, a packet needs a non-empty destination and a non-empty tokenCache equal to
        // it. Each failing case writes the sender, the destination and extra to the IMCore log and
        // rejects the packet.
        if (to != null && to.length() > 0) {
            String id = IMSdkBridge.getInstance().tokenCache;
            if (id != null && id.length() > 0) {
                if (!id.contentEquals(to)) {
                    byte[] keyA = {};
                    XorCodec codec = ChatUtils.decoderB;
                    IMCore.writeLogContent(true,
                            codec.decode(keyA, new byte[]{}) + from + codec.decode(new byte[]{}, new byte[]{}) + to
                            + codec.decode(new byte[]{}, new byte[]{}) + extra);
                    return true;
                }
                // Integer division. A size of 300000 gives 375, so the first id passes unthrottled
                // while the second id is throttled. A size of 450000 gives 562, so both are
                // throttled. Below a size of 160000 (a result under 200), nothing is throttled.
                int chunks = size / 800;
                if (chunks < 200) {
                    return false;
                }
                if (cmd != -1963067388) {
                    if (cmd == 807479392) {
                        if (Math.abs(now - lastThrottleTimeB) < 200L) {
                            return true;
                        }
                        lastThrottleTimeB = now;
                        return false;
                    }
                } else if (chunks > 500) {
                    if (Math.abs(now - lastThrottleTimeA) < 200L) {
                        return true;
                    }
                    lastThrottleTimeA = now;
                }
                // Other command ids pass at any size.
                return false;
            }
            byte[] keyA2 = {};
            XorCodec codec = ChatUtils.decoderB;
            IMCore.writeLogContent(true,
                    codec.decode(keyA2, new byte[]{}) + from + codec.decode(new byte[]{}, new byte[]{}) + to
                    + codec.decode(new byte[]{}, new byte[]{}) + extra);
            return true;
        }
        byte[] keyA3 = {};
        XorCodec codec = ChatUtils.decoderB;
        IMCore.writeLogContent(true,
                codec.decode(keyA3, new byte[]{}) + from + codec.decode(new byte[]{}, new byte[]{}) + to
                + codec.decode(new byte[]{}, new byte[]{}) + extra);
        return true;
    }

    /**
     * Handles a packet that the filter let through. It counts the packet, reports the first timed
     * chat-room message of a session once, and updates the per-type StatReporter entry for the
     * tracked room. It then checks that a non-chat-room message belongs to the signed-in user,
     * starts the media download and returns 0. Codes -10 to -14 reject a non-chat-room message
     * before the download. Dispatch happens later, and only if the download reports code 0 with a
     * message.
     */
    @Override
    public int onIMReceiveMessageHandler(String s, IMMsg msg, int c, int c1, int c2, int c3) {
        StatReporter counter = StatReporter.getInstance();
        // Every call is counted under the reporter lock, including calls with null or invalid
        // messages.
        synchronized (counter) {
            counter.receivedCount += 1L;
        }

        StatReporter rep = StatReporter.getInstance();
        if (msg != null && !msg.invalid()) {
            // reported makes this a once-per-session report, and leaveChatRoom2 clears it. The
            // report needs a chat-room message of one specific type whose content map has a start
            // time under a first key or, failing that, a second key. The event carries the delay
            // from that time to NtpClock's network time; for example, a start of 1000 and a
            // network time of 1450 report 450. reported is set only when both times are positive.
            if (!rep.reported && msg.isChatroomMessage()) {
                byte[] idA = {};
                XorCodec codec = ChatUtils.decoderB;
                if (codec.decode(idA, new byte[]{}).contentEquals(msg.getMsgType())) {
                    Map<String, String> map = IMJsonHelper.toStringKVMap(msg.msgContent);
                    if (map != null && !map.isEmpty()) {
                        String timeStr = map.get(codec.decode(new byte[]{}, new byte[]{}));
                        if (timeStr == null) {
                            timeStr = map.get(codec.decode(new byte[]{}, new byte[]{}));
                        }
                        if (timeStr != null && !timeStr.isEmpty()) {
                            long startAt = Long.parseLong(timeStr);
                            if (startAt > 0L) {
                                long netTime = NtpClock.getNetworkTime();
                                if (netTime > 0L) {
                                    rep.reported = true;

                                    HashMap<String, String> extras = new HashMap<>();
                                    extras.put(codec.decode(new byte[]{}, new byte[]{}), "1");
                                    String idKey = codec.decode(new byte[]{}, new byte[]{});
                                    TextHelper.putConcat(new StringBuilder(), msg.toID, "", extras, idKey);
                                    extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + (netTime - startAt));
                                    AppManager.AppService service = AppManager.service;
                                    String evName = codec.decode(new byte[]{}, new byte[]{});
                                    ((AppServiceImpl) service).sendEvent(evName, extras, true, true, false);
                                }
                            }
                        }
                    }
                }
            }

            String roomId = msg.toID;
            String typeT = msg.getMsgType();
            long ts = msg.stime;
            long recvNow = System.currentTimeMillis();

            // Per-type counters change only for messages sent to the room StatReporter tracks. The
            // first entry whose tag equals the message type gets its count and its last server and
            // local times updated. Its first times are filled only while they are still 0, so they
            // keep the earliest message.
            if (roomId != null && !roomId.isEmpty() && typeT != null && !typeT.isEmpty()) {
                synchronized (rep) {
                    String tk = rep.token;
                    if (tk != null && roomId.contentEquals(tk) && !rep.entries.isEmpty()) {
                        int idx = 0;
                        while (idx < rep.entries.size()) {
                            StatReporter.StatEntry item = rep.entries.get(idx);
                            if (!typeT.contentEquals(item.tag)) {
                                idx++;
                                continue;
                            }
                            item.receiveCount++;
                            item.lastServerTime = ts;
                            if (recvNow <= 0L) {
                                recvNow = System.currentTimeMillis();
                            }
                            item.lastLocalTime = recvNow;
                            if (0L == item.firstServerTime) {
                                item.firstServerTime = item.lastServerTime;
                            }
                            if (0L == item.firstLocalTime) {
                                item.firstLocalTime = recvNow;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // A non-chat-room message needs a first argument equal to the signed-in user's id. A
        // missing value, an unset user level, no current user, or an empty or different id each
        // return their own negative code without dispatch.
        if (!msg.isChatroomMessage()) {
            if (TextUtils.isEmpty(s)) {
                return -10;
            }
            if (!UserManager.instance.isLevelSet()) {
                return -11;
            }
            UserInfo2 user = UserManager.instance.getCurrentUser();
            if (user == null || TextUtils.isEmpty(user.userId)) {
                return -12;
            }
            String uid = user.userId;
            if (TextUtils.isEmpty(uid)) {
                return -13;
            }
            if (!s.contentEquals(uid)) {
                return -14;
            }
        }

        // Media is fetched through MessageCodec in mode 2. The converted Message goes to
        // messageDispatcher as CMIM only on result 0 with a non-null message; failed downloads are
        // dropped without notice.
        MessageCodec.downloadMedia(msg, 2, new MessageCodec.ResultCallback() {
            @Override
            public void onResult(int resultCode, Message message) {
                if (resultCode == 0 && message != null) {
                    IMClientManager.this.messageDispatcher.dispatch(message, IMManager.IMType.CMIM, null);
                }
            }
        });
        return 0;
    }

    /**
     * The stored credentials are wiped through clearCredentials, the same as an auth failure with
     * the flag set.
     */
    @Override
    public void onIMTokenExpired(String t1, String t2) {
        clearCredentials();
    }

    /**
     * Gives the SDK's log upload two directory entries, one under FileLogger's base directory and
     * one under the SDK disk cache path, each with its own value string.
     */
    @Override
    public Map<String, String> onIMUploadLogFilterDirectory(String s) {
        HashMap<String, String> fileMap = new HashMap<>();
        String root = FileLogger.resolveBaseDir();
        byte[] keyA = {};
        XorCodec codec = ChatUtils.decoderB;
        fileMap.put(root + codec.decode(keyA, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        fileMap.put(IMBaseHelper.getInstance().getDiskCachePath()
                + codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        return fileMap;
    }

    /**
     * Returns a single entry keyed by a path under FileLogger's base directory.
     */
    @Override
    public Map<String, String> onIMUploadLogFilterFile(String p1) {
        StringBuilder pathBuilder = new StringBuilder();
        StringBuilder prefixBuilder = pathBuilder.append(FileLogger.resolveBaseDir());
        byte[] suffix = {};
        byte[] suffixKey = {15, 68};
        int idx = 0;
        int kk = 0;
        while (idx < 22) {
            if (kk >= 2) {
                kk = 0;
            }
            suffix[idx] ^= suffixKey[kk];
            idx++;
            kk++;
        }
        String path = prefixBuilder.append(new String(suffix, StandardCharsets.UTF_8)).toString();
        HashMap<String, String> filter = new HashMap<>();
        byte[] tag = {};
        byte[] tagKey = {39, -21};
        int idx2 = 0;
        int kk2 = 0;
        while (idx2 < 22) {
            if (kk2 >= 2) {
                kk2 = 0;
            }
            tag[idx2] ^= tagKey[kk2];
            idx2++;
            kk2++;
        }
        filter.put(path, new String(tag, StandardCharsets.UTF_8));
        return filter;
    }

    /**
     * Supplies an IM token to IMCore. A token cached by saveCredentials is reused when it belongs
     * to the bridge's current user and its save time is either absent or less than a week old.
     * Otherwise one HTTP request is sent, limited by a 1000 ms debounce, the tokenRequesting flag
     * and a backoff that grows with failures. A good response is stored and applied. Every other
     * outcome goes through logResult, which counts a failure and clears the flag.
     */
    @Override
    public void onQueryIMToken() {
        long now = System.currentTimeMillis();
        // This debounce is not under the lock; the locked section below is what prevents two
        // concurrent requests.
        if (Math.abs(now - lastQueryTime) < 1000L) {
            return;
        }

        lastQueryTime = now;

        if (this.tokenRequesting) {
            return;
        }
        String userId = IMSdkBridge.getInstance().getCurrentUserId();

        if (userId != null && !userId.isEmpty()) {
            boolean empty = userId.isEmpty();
            String tokenVal = null;
            cached:
            {
                // Cache lookup: a missing time value does not block reuse, an age over the limit
                // skips the cache entirely, and a stored user that differs from the current one
                // yields no token.
                if (!empty) {
                    Application app = AppManager.application;
                    if (app != null) {
                        byte[] prefKeyA = {};
                        XorCodec codec = ChatUtils.decoderB;
                        KvStore store = KvStore.openNamed(app, codec.decode(prefKeyA, new byte[]{}));
                        String timeKey = codec.decode(new byte[]{}, new byte[]{});
                        String timeStr = store.mmkv.getString(timeKey, null);
                        if (timeStr != null && !timeStr.isEmpty()) {
                            long saved = Long.parseLong(timeStr);
                            // cached tokens older than a week are not reused
                            if (Math.abs(System.currentTimeMillis() - saved) > 604800000L) {
                                break cached;
                            }
                        }
                        String userKey = codec.decode(new byte[]{}, new byte[]{});
                        String curUser = store.mmkv.getString(userKey, null);
                        if (curUser != null && curUser.contentEquals(userId)) {
                            String tokenKey = codec.decode(new byte[]{}, new byte[]{});
                            String savedToken = store.mmkv.getString(tokenKey, null);
                            if (savedToken != null && !savedToken.isEmpty()) {
                                tokenVal = savedToken;
                            }
                        }
                    }
                }
            }

            // On a cache hit the token goes to IMCore right away and no request is made. The log
            // masks the token as ***.
            if (tokenVal != null && !tokenVal.isEmpty()) {
                StringBuilder logBuilder = new StringBuilder();
                byte[] keyA = {};
                XorCodec codec = ChatUtils.decoderB;
                TextBuilder.appendDecodedString(codec, keyA, new byte[]{}, logBuilder, userId);
                TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, logBuilder, "***");
                LogUtils.postLogMessage(codec, new byte[]{6}, new byte[]{47, 99}, logBuilder, true);
                IMCore.setIMToken(userId, tokenVal);
                return;
            }

            // The flag is checked again under the lock because another thread may have started a
            // request since the unlocked check.
            synchronized (this) {
                if (this.tokenRequesting) {
                    return;
                }

                // back off by 5s per failure, capped at 3 minutes
                long delay = 10000L;
                // With 4 failures the wait is 10000 + 4 * 5000 = 30000 ms; from 34 failures onward
                // it is 180000 ms.
                int failures = this.failureCount;
                if (failures > 0) {
                    delay = 10000L + failures * 5000;
                    if (delay > 180000L) {
                        delay = 180000L;
                    }
                }

                long nowLocked = System.currentTimeMillis();
                // Math.abs also counts a clock that moved back within the window as too soon.
                if (Math.abs(nowLocked - lastTokenRequestTime) < delay) {
                    return;
                }

                // Stamped when the request starts. logResult and the success path overwrite it
                // when the request completes, so the wait counts from the end of the last attempt.
                lastTokenRequestTime = nowLocked;
                this.tokenRequesting = true;
            }

            IMSdkBridge.getInstance();
            IMConfig cfg = LVIMSDK.sharedInstance().getConfig();

            // A request needs a valid SDK config and a non-empty bridge loginTag. Without
            // loginTag, the flag is cleared and nothing is sent. With an invalid config, the flag
            // is cleared under the lock.
            if (cfg != null && !cfg.invalid()) {
                String loginTag = IMSdkBridge.getInstance().loginTag;
                if (loginTag != null && loginTag.length() > 0) {
                    String tokenUrl;
                    // The token URL is the debug or release base URL from UrlConfig, chosen by the
                    // config's debug mode, followed by a path.
                    if (cfg.mIsDebugMode) {
                        StringBuilder urlBuilder = new StringBuilder().append(UrlConfig.getDebugBaseUrl());
                        byte[] pathBytes = {};
                        byte[] pathKey = {-72, 125};
                        int length = pathBytes.length;
                        int keyLength = pathKey.length;
                        int k = 0;
                        int i = 0;
                        while (i < length) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            pathBytes[i] ^= pathKey[k];
                            i++;
                            k++;
                        }
                        tokenUrl = urlBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
                    } else {
                        StringBuilder urlBuilder = new StringBuilder().append(UrlConfig.getBaseUrl());
                        byte[] pathBytes = {};
                        byte[] pathKey = {112, -83};
                        int length = pathBytes.length;
                        int keyLength = pathKey.length;
                        int i = 0;
                        int k = 0;
                        while (i < length) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            pathBytes[i] ^= pathKey[k];
                            i++;
                            k++;
                        }
                        tokenUrl = urlBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
                    }

                    StringBuilder logPrep = new StringBuilder();
                    byte[] prepKeyA = {};
                    XorCodec codec = ChatUtils.decoderB;
                    TextBuilder.appendDecodedString(codec, prepKeyA, new byte[]{}, logPrep, userId);
                    TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, logPrep, loginTag);
                    IMCore.writeLogContent(true, logPrep.append(codec.decode(new byte[]{}, new byte[]{})).toString());

                    // The form carries the user id, the loginTag, the SDK app id and app key, the
                    // config's device id and one constant field.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(codec.decode(new byte[]{}, new byte[]{}), userId);
                    params.put(codec.decode(new byte[]{}, new byte[]{}), loginTag);
                    String xaidKey = codec.decode(new byte[]{}, new byte[]{});
                    IMSdkBridge.getInstance();
                    params.put(xaidKey, "" + LVIMSDK.sharedInstance().getAppID());
                    String zaidKey = codec.decode(new byte[]{}, new byte[]{});
                    IMSdkBridge.getInstance();
                    params.put(zaidKey, "" + LVIMSDK.sharedInstance().getAppKEY());
                    String devKey = codec.decode(new byte[]{}, new byte[]{});
                    TextHelper.putConcat(new StringBuilder(), cfg.mAppDeviceID, "", params, devKey);
                    params.put(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{}));

                    HttpRequestManager.HttpEventListener callback = new HttpRequestManager.HttpEventListener() {
                        // Common failure path. It logs the codes and the message, then, under the
                        // instance lock, stamps the time, increments failureCount and clears
                        // tokenRequesting. This adds 5000 ms to the next wait.
                        public final void logResult(int statusOrCode, int subCode, String message) {
                            byte[] keyA = {};
                            XorCodec codec = ChatUtils.decoderB;
                            IMCore.writeLogContent(true,
                                    codec.decode(keyA, new byte[]{}) + statusOrCode + codec.decode(new byte[]{}, new byte[]{})
                                    + subCode + codec.decode(new byte[]{}, new byte[]{}) + message);
                            synchronized (IMClientManager.this) {
                                IMClientManager.this.lastTokenRequestTime = System.currentTimeMillis();
                                IMClientManager manager = IMClientManager.this;
                                manager.failureCount++;
                                manager.tokenRequesting = false;
                            }
                        }

                        @Override
                        public void onCMHttpEventFailed(HttpUploader uploader, HttpResponse response) {
                            // A null response, which is also passed when sendRequest refuses the
                            // request, is logged with -100 codes. Otherwise the HTTP code is
                            // logged.
                            if (response != null) {
                                int code = response.code;
                                StringBuilder builder = new StringBuilder();
                                byte[] merged = {};
                                byte[] keyB = {11, -23};
                                int totalLen = merged.length;
                                int keyLen = keyB.length;
                                int idx = 0;
                                int kk = 0;
                                while (idx < totalLen) {
                                    if (kk >= keyLen) {
                                        kk = 0;
                                    }
                                    merged[idx] ^= keyB[kk];
                                    idx++;
                                    kk++;
                                }
                                logResult(code, -100, builder.append(new String(merged, StandardCharsets.UTF_8)).append(response.message).toString());
                            } else {
                                byte[] m = {};
                                byte[] keyB = {117, -22};
                                int t1 = m.length;
                                int t2 = keyB.length;
                                int p = 0;
                                int q = 0;
                                while (p < t1) {
                                    if (q >= t2) {
                                        q = 0;
                                    }
                                    m[p] ^= keyB[q];
                                    p++;
                                    q++;
                                }
                                logResult(-100, -100, new String(m, StandardCharsets.UTF_8));
                            }
                        }

                        @Override
                        public void onCMHttpEventSuccessed(HttpUploader uploader, HttpResponse res) {
                            try {
                                String text = res.getText();
                                JSONObject data = null;
                                int code;
                                // An empty body leaves data null and code 0, which falls through
                                // to the generic failure below.
                                if (text != null && !text.isEmpty()) {
                                    JSONObject body = new JSONObject(text);
                                    data = body.optJSONObject(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                    code = body.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                                } else {
                                    code = 0;
                                }
                                if (data != null && 200 == code) {
                                    int statusA = data.optInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                                    String tokenUser = data.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                    if (tokenUser == null || tokenUser.isEmpty()) {
                                        tokenUser = data.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                    }
                                    String token = data.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                    // Success needs an outer code of 200, an inner status of 200,
                                    // and a non-empty user and token. The user is read from a
                                    // second field when the first is empty.
                                    if (!TextUtils.isEmpty(tokenUser) && !TextUtils.isEmpty(token) && 200 == statusA) {
                                        // A token issued for a different user than the one that
                                        // asked is not stored and counts as a failure.
                                        if (!tokenUser.contentEquals(userId)) {
                                            logResult(res.code, code,
                                                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + tokenUser
                                                    + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + userId
                                                    + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                            return;
                                        }
                                        IMCore.writeLogContent(true,
                                                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + tokenUser
                                                + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + "***"
                                                + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                        // Saved before setIMToken so that later queries can reuse
                                        // it from the cache. The failure count is then reset and
                                        // the flag cleared under the same lock onQueryIMToken
                                        // uses.
                                        IMClientManager.this.saveCredentials(tokenUser, token);
                                        IMCore.setIMToken(tokenUser, token);
                                        synchronized (IMClientManager.this) {
                                            IMClientManager.setLastTokenRequestTime(IMClientManager.this, System.currentTimeMillis());
                                            IMClientManager.setFailureCount(IMClientManager.this, 0);
                                            IMClientManager.setTokenRequesting(IMClientManager.this, false);
                                        }
                                        return;
                                    }
                                    logResult(res.code, code,
                                            ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + statusA
                                            + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                    return;
                                }
                                logResult(res.code, code, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                                return;
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } catch (Throwable ex) {
                                ex.printStackTrace();
                            }

                            // Reached only when parsing throws, since every other path returns. It
                            // is logged with sub-code -10.
                            logResult(res.code, -10, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                        }
                    };
                    // If the request cannot be started, the failure path runs at once, so
                    // tokenRequesting does not stay set.
                    if (!HttpUtils.sendRequest(tokenUrl, params, callback)) {
                        callback.onCMHttpEventFailed(null, null);
                    }
                    return;
                }
                this.tokenRequesting = false;
                return;
            }
            synchronized (this) {
                this.tokenRequesting = false;
            }
        }
    }

    /**
     * RongIMClient messages go to messageDispatcher as CMIM without a media download, and true is
     * returned for every message.
     */
    @Override
    public boolean onReceived(Message message, int left) {
        messageDispatcher.dispatch(message, IMManager.IMType.CMIM, null);
        return true;
    }

    /**
     * Wraps a report chunk in the JSON used as a group-message body. The object holds fixed
     * numeric and string fields, the current time, the current user's app id, user id and sequence
     * id, origin and the chunk. An empty origin or chunk returns null, as does a JSONException. A
     * current user must exist.
     */
    public final String buildPushReportJson(String origin, String mixed) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        if (TextUtils.isEmpty(mixed)) {
            return null;
        }

        UserInfo2 info = UserManager.getInstance().getCurrentUser();
        String appId = info.appId;
        String userId = info.userId;
        long seq = info.sequenceId;

        JSONObject obj = new JSONObject();
        String ret;
        try {
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}),
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + appId);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}),
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}),
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "");
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), false);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 1048577);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), userId);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + seq);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), origin);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}),
                    ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), false);
            obj.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), mixed);
            ret = obj.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Builds the private-message body for sendEventBatch in the same way: the chunk, the current
     * time, the channel, app id, user id, origin, sequence id and constants. Empty inputs or a
     * JSONException give null, and a current user must exist.
     */
    public final String buildChatReportJson(String origin, String mixed) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        if (TextUtils.isEmpty(mixed)) {
            return null;
        }

        UserInfo2 info = UserManager.instance.getCurrentUser();
        String appId = info.appId;
        String userId = info.userId;
        String channel = info.channel;
        long seq = info.sequenceId;

        JSONObject obj = new JSONObject();
        String ret;
        try {
            byte[] keyA = {};
            byte[] keyB = {-29, -110};
            XorCodec codec = ChatUtils.decoderB;
            obj.put(codec.decode(keyA, keyB), "" + mixed);
            obj.put(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            obj.put(codec.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            obj.put(codec.decode(new byte[]{}, new byte[]{}), channel);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), appId);
            obj.put(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            obj.put(codec.decode(new byte[]{}, new byte[]{}), userId);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), origin);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), "" + seq);
            obj.put(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            obj.put(codec.decode(new byte[]{}, new byte[]{}), 50008);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), "");
            obj.put(codec.decode(new byte[]{}, new byte[]{}), 0);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), 0);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), "");
            obj.put(codec.decode(new byte[]{}, new byte[]{}), "");
            obj.put(codec.decode(new byte[]{}, new byte[]{}), 1);
            obj.put(codec.decode(new byte[]{}, new byte[]{}), 1);
            ret = obj.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            ret = null;
        }
        return ret;
    }

    /**
     * Hands a raw IMMsg to every registered MessageListener as one shared MessageWrapper. The
     * listener set is copied under the read lock and iterated outside it, so a listener may add or
     * remove listeners during its callback without a ConcurrentModificationException or waiting on
     * the lock. Entries that are not MessageListeners are skipped, and a null input does nothing.
     */
    public final void dispatchMessage(IMMsg imMsg) {
        if (imMsg != null) {
            IMManager.Dispatcher dispatcher = messageDispatcher;
            if (dispatcher != null) {
                MessageWrapper wrapper = new MessageWrapper(imMsg);
                dispatcher.lock.readLock().lock();
                HashSet<Object> snapshot = new HashSet<>(dispatcher.listeners);
                dispatcher.lock.readLock().unlock();
                for (Object l : snapshot) {
                    if (!(l instanceof IMManager.MessageListener)) {
                        continue;
                    }
                    ((IMManager.MessageListener) l).onMessage(wrapper);
                }
            }
        }
    }

    /**
     * Builds one map of common fields: fixed values, the current time, the network type, and the
     * user's id, app id, platform and auth code. It adds spkiUrl, nowTs, cert, spkiXA and one
     * entry per spkiXB element. The map is then sent over each channel cfg enables: a stats event
     * when debugEnabled, HTTP to sender, private-message batches to extra, and group-message
     * batches to reason. An empty spkiUrl sends nothing, and cfg and a current user must be
     * non-null.
     */
    public void reportEvent(boolean force, MsgDispatcher.MsgConfig cfg, String cert, String spkiUrl, String spkiXA, String[] spkiXB, long nowTs) {
        if (TextUtils.isEmpty(spkiUrl)) {
            return;
        }

        UserInfo2 info = UserManager.instance.getCurrentUser();
        HashMap<String, String> extras = new HashMap<>();
        byte[] keyA = {};
        XorCodec codec = ChatUtils.decoderB;
        extras.put(codec.decode(keyA, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        extras.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
        extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + IMBaseHelper.getInstance().getNetworkType());
        String userKey = codec.decode(new byte[]{}, new byte[]{});
        TextHelper.putConcat(new StringBuilder(), info.userId, "", extras, userKey);
        String appKey = codec.decode(new byte[]{}, new byte[]{});
        TextHelper.putConcat(new StringBuilder(), info.appId, "", extras, appKey);
        String platformKey = codec.decode(new byte[]{}, new byte[]{});
        TextHelper.putConcat(new StringBuilder(), info.platform, "", extras, platformKey);
        String authKey = codec.decode(new byte[]{}, new byte[]{});
        TextHelper.putConcat(new StringBuilder(), info.authCode, "", extras, authKey);
        MapHelper.putString(spkiUrl, "", extras, codec.decode(new byte[]{}, new byte[]{}));
        extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + nowTs);
        MapHelper.putString(cert, "", extras, codec.decode(new byte[]{}, new byte[]{}));
        MapHelper.putString(spkiXA, "", extras, codec.decode(new byte[]{}, new byte[]{}));

        // A null or empty spkiXB adds no entries.
        if (spkiXB != null && spkiXB.length > 0) {
            for (int i = 0; i < spkiXB.length; i++) {
                StringBuilder kb = new StringBuilder();
                byte[] raw = {};
                byte[] keyb = {-104, -37};
                int totalLen2 = raw.length;
                int keyLen2 = keyb.length;
                int kk2 = 0;
                int idx2 = 0;
                while (idx2 < totalLen2) {
                    if (kk2 >= keyLen2) {
                        kk2 = 0;
                    }
                    raw[idx2] ^= keyb[kk2];
                    idx2++;
                    kk2++;
                }
                extras.put(f0_2.g(kb, new String(raw, StandardCharsets.UTF_8), i), "" + spkiXB[i]);
            }
        }

        // The channels are independent: any mix of the four can fire for one call, and each reads
        // the same map.
        if (cfg.debugEnabled) {
            byte[] repKey = {};
            byte[] repKeyMask = {7, 21};
            int totalLen = repKey.length;
            int keyLen = repKeyMask.length;
            int idx = 0;
            int kk = 0;
            while (idx < totalLen) {
                if (kk >= keyLen) {
                    kk = 0;
                }
                repKey[idx] ^= repKeyMask[kk];
                idx++;
                kk++;
            }
            sendStatsRequest(new String(repKey, StandardCharsets.UTF_8), extras, false, cfg.debugEnabled);
        }
        if (!TextUtils.isEmpty(cfg.sender)) {
            sendCmHttpReport(cfg.sender, extras);
        }
        if (!TextUtils.isEmpty(cfg.extra)) {
            sendEventBatch(cfg.extra, extras);
        }
        if (!TextUtils.isEmpty(cfg.reason)) {
            reportLogBatch(cfg.reason, extras);
        }
    }

    /**
     * Reports one HTTP request record with the same four-channel fan-out as reportEvent. Besides
     * the common user fields, it adds cfg.name, the current network type and signal strengths, the
     * connection timings and addresses, and the request's URL, method, status, byte counts and
     * phase timings. Nothing happens when cfg or record is null.
     */
    public void reportNetworkStats(boolean forceImmediate, MsgDispatcher.MsgConfig cfg, HttpUploader.RequestInfo record) {
        if (cfg != null && record != null) {
            HashMap<String, String> extras = new HashMap<>();
            String encodedXB = null;
            String safeUrl;
            if (!TextUtils.isEmpty(null)) {
                try {
                    safeUrl = URLEncoder.encode(null, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    safeUrl = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    safeUrl = null;
                }
            } else {
                safeUrl = null;
            }

            String encodedXA;
            // rawValue and rawName are URL-encoded; an empty input or an encoding failure leaves
            // the field null.
            if (!TextUtils.isEmpty(record.rawValue)) {
                try {
                    encodedXA = URLEncoder.encode(record.rawValue, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    encodedXA = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    encodedXA = null;
                }
            } else {
                encodedXA = null;
            }

            if (!TextUtils.isEmpty(record.rawName)) {
                try {
                    encodedXB = URLEncoder.encode(record.rawName, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            IMNetworkHelper.IMNetworkInfo snap = IMNetworkHelper.getCurrentNetworkInfo(false);
            int netType;
            int wifiBars;
            int cellBars;
            // When network info is unavailable, the type and both strengths are reported as 0.
            if (snap != null && snap.isAvailable()) {
                netType = snap.type;
                wifiBars = snap.wifiStrengths;
                cellBars = snap.mobileStrengths;
            } else {
                cellBars = 0;
                netType = 0;
                wifiBars = 0;
            }

            UserInfo2 info = UserManager.getInstance().getCurrentUser();
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + IMBaseHelper.getInstance().getNetworkType());
            String userKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.userId, "", extras, userKey);
            String appKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.appId, "", extras, appKey);
            String platformKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.platform, "", extras, platformKey);
            String authKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.authCode, "", extras, authKey);
            String nameKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), cfg.name, "", extras, nameKey);
            StatMapUtils.putInt(netType, "", extras, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            StatMapUtils.putInt(wifiBars, "", extras, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            StatMapUtils.putInt(cellBars, "", extras, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            String dnsKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), record.connection.dnsTime, "", extras, dnsKey);
            String serverIpKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), record.connection.serverIp, "", extras, serverIpKey);
            String connectKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), record.connection.connectTime, "", extras, connectKey);
            String localIpKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), record.connection.localIp, "", extras, localIpKey);
            String sslKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), record.connection.sslTime, "", extras, sslKey);
            String requestIdKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), record.requestId, "", extras, requestIdKey);
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), "" + record.getUrl());
            String methodKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), record.method, "", extras, methodKey);
            MapHelper.putString(encodedXB, "", extras, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.startTime, ""));
            MapHelper.putString(safeUrl, "", extras, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.endTime, ""));
            MapHelper.putString(encodedXA, "", extras, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.statusCode, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.elapsedTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.mode, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.requestType, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.retryCount, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.totalBytesSent, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.totalBytesReceived, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.readTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.totalTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.sendTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.waitTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.downloadTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.parseTime, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.responseCode, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.errorCode, ""));
            extras.put(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), record.errorMessage, ""));

            if (cfg.debugEnabled) {
                sendStatsRequest(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), extras, false, cfg.debugEnabled);
            }
            if (!TextUtils.isEmpty(cfg.sender)) {
                sendCmHttpReport(cfg.sender, extras);
            }
            if (!TextUtils.isEmpty(cfg.extra)) {
                sendEventBatch(cfg.extra, extras);
            }
            if (!TextUtils.isEmpty(cfg.reason)) {
                reportLogBatch(cfg.reason, extras);
            }
        }
    }

    /**
     * Reports one HttpRequest with the same common fields and channel fan-out as the other report
     * methods. It adds the request's URL, retry limits, timeout, timing, ids, status, error, host,
     * path, port, progress and size limits. Only cfg is checked for null; req and a current user
     * must also be non-null.
     */
    public void reportCallEvent(boolean urgent, MsgDispatcher.MsgConfig cfg, HttpRequest req) {
        if (cfg != null) {
            UserInfo2 info = UserManager.instance.getCurrentUser();
            HashMap<String, String> extras = new HashMap<>();
            byte[] keyA = {};
            XorCodec codec = ChatUtils.decoderB;
            extras.put(codec.decode(keyA, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            extras.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
            extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + System.currentTimeMillis());
            extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + IMBaseHelper.getInstance().getNetworkType());
            String userKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.userId, "", extras, userKey);
            String appKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.appId, "", extras, appKey);
            String platformKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.platform, "", extras, platformKey);
            String authKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), info.authCode, "", extras, authKey);
            String nameKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), cfg.name, "", extras, nameKey);
            String urlKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), req.url, "", extras, urlKey);
            String retriesKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.maxRetries, "", extras, retriesKey);
            String timeoutKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.timeoutMs, "", extras, timeoutKey);
            extras.put(codec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendToString(new StringBuilder(), req.startTime, ""));
            String requestIdKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.requestId, "", extras, requestIdKey);
            String statusKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.statusCode, "", extras, statusKey);
            String errorKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), req.errorMessage, "", extras, errorKey);
            String hostKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), req.host, "", extras, hostKey);
            String pathKey = codec.decode(new byte[]{}, new byte[]{});
            TextHelper.putConcat(new StringBuilder(), req.path, "", extras, pathKey);
            String portKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.port, "", extras, portKey);
            String sessionKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.sessionId, "", extras, sessionKey);
            extras.put(codec.decode(new byte[]{}, new byte[]{}), "" + req.progress);
            String attemptsKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.attempts, "", extras, attemptsKey);
            String retryDelayKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.retryDelay, "", extras, retryDelayKey);
            String redirectsKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.redirects, "", extras, redirectsKey);
            String maxSizeKey = codec.decode(new byte[]{}, new byte[]{});
            MapHelper.putValue(new StringBuilder(), req.maxSize, "", extras, maxSizeKey);
            if (cfg.debugEnabled) {
                sendStatsRequest(codec.decode(new byte[]{}, new byte[]{}), extras, false, cfg.debugEnabled);
            }
            if (!TextUtils.isEmpty(cfg.sender)) {
                sendCmHttpReport(cfg.sender, extras);
            }
            if (!TextUtils.isEmpty(cfg.extra)) {
                sendEventBatch(cfg.extra, extras);
            }
            if (!TextUtils.isEmpty(cfg.reason)) {
                reportLogBatch(cfg.reason, extras);
            }
        }
    }

    /**
     * Erases every entry of the named KvStore it opens, not only the user, token and time keys.
     * Without an application, nothing happens.
     */
    public void clearCredentials() {
        Application app = AppManager.application;
        if (app == null) {
            return;
        }
        byte[] nameBytes = new byte[]{};
        byte[] keyB = new byte[]{63, -45};
        int totalLen = nameBytes.length;
        int keyLen = keyB.length;
        int idx = 0;
        int kk = 0;
        while (idx < totalLen) {
            if (kk >= keyLen) {
                kk = 0;
            }
            nameBytes[idx] ^= keyB[kk];
            idx++;
            kk++;
        }
        String prefName = new String(nameBytes, StandardCharsets.UTF_8);
        SharedPreferences.Editor editor = KvStore.openNamed(app, prefName).edit();
        if (editor == null) {
            return;
        }
        editor.clear();
        editor.apply();
    }

    /**
     * Static setters used by the token request's success path inside blocks synchronized on the
     * manager. They do no locking themselves.
     */
    public static void setFailureCount(IMClientManager manager, int failureCount) {
        manager.failureCount = failureCount;
    }

    public static void setTokenRequesting(IMClientManager manager, boolean tokenRequesting) {
        manager.tokenRequesting = tokenRequesting;
    }

    public static void setLastTokenRequestTime(IMClientManager manager, long lastTokenRequestTime) {
        manager.lastTokenRequestTime = lastTokenRequestTime;
    }

    /**
     * Connection, loss and kick events are not forwarded; connectionDispatcher hears only the
     * chat-room results from SendCallback.
     */
    @Override
    public void onIMConnected(Object args) {
    }

    @Override
    public void onIMLosted() {
    }

    @Override
    public void onIMUserKicked(String uid, int type) {
    }

    /**
     * Maps an SDK send result onto IMManager.Callback. sendType selects the connectionDispatcher
     * event on success: 1 (create) and 2 (join) dispatch TRUE, 3 (leave) dispatches FALSE, and 0
     * dispatches nothing. A null callback suppresses everything, including the dispatcher event.
     */
    public static class SendCallback implements IMBridger.IMSendMessageListener {
        public int sendType = 0;
        public IMManager.ConnectionDispatcher statusListener;
        public IMManager.Callback callback;

        public SendCallback(int type, IMManager.ConnectionDispatcher l, IMManager.Callback cb) {
            sendType = type;
            statusListener = l;
            callback = cb;
        }

        /**
         * Shortcut for synchronous failures. It does nothing for a null callback and otherwise
         * always reports ErrorCode.UNKNOWN.
         */
        public static void notifyError(IMManager.Callback cb, Message message) {
            if (cb != null) {
                cb.onError(message, RongIMClient.ErrorCode.UNKNOWN);
            }
        }

        @Override
        public void onIMSendMessageCallback(int code, int sub, String messageId, IMMsg body, Object binder) {
            IMManager.Callback cb = callback;
            if (cb != null) {
                boolean routed = true;
                // On code 0, the caller gets onMessageId with the server id smsgid when a body is
                // present, then onSuccess with a null Message.
                if (code == 0) {
                    IMManager.Dispatcher dispatcher = statusListener;
                    if (dispatcher != null) {
                        switch (sendType) {
                            case 1:
                                dispatcher.dispatch(messageId, Boolean.TRUE, null);
                                break;
                            case 2:
                                dispatcher.dispatch(messageId, Boolean.TRUE, null);
                                break;
                            case 3:
                                dispatcher.dispatch(messageId, Boolean.FALSE, null);
                                break;
                        }
                    }

                    if (body != null) {
                        callback.onMessageId("" + body.smsgid);
                    }

                    Message stub = null;
                    callback.onSuccess(stub);
                } else {
                    // Failures are told apart by the sub-code only: 2003 and 2004 map to the two
                    // blacklist errors, and anything else maps to RC_MSG_SEND_FAIL.
                    switch (sub) {
                        case 2003:
                            cb.onError(null, RongIMClient.ErrorCode.LM_IN_YOUR_BLACKLISTED);
                            break;
                        case 2004:
                            cb.onError(null, RongIMClient.ErrorCode.LM_IN_RECEIVER_BLACKLISTED);
                            break;
                        default:
                            routed = false;
                            break;
                    }

                    if (!routed) {
                        callback.onError(null, RongIMClient.ErrorCode.RC_MSG_SEND_FAIL);
                    }
                }
            }
        }
    }
}
