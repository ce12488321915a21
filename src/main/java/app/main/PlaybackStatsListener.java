/*
 * Handles playback quality callbacks, running each one on the live room's UI thread. onQuality
 * uses send counters, a session lifetime and remotely configured limits to decide the room's
 * hasShown flag, which later status reports pass along. onDetailedQuality builds two JSON lists of
 * linked users, sends a full status report through ChatPresenter and then updates streak counters.
 * A run of 17 samples with zero socketErrors can make the room exit. Both callbacks read and write
 * LiveRoomActivity fields directly, so they share that state with the other reporters in this
 * package.
 */
package app.main;

import android.text.TextUtils;
import android.util.Pair;

import app.camera.core.AudioRecorder;
import app.camera.task.VideoConfig;
import app.crypto.XorCodec;
import app.livechat.ChatPresenter;
import app.listeners.QosStatsCollector;
import app.session.UserManager;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.session.ApiClient;
import app.text.StringUtils2;

import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 QosStatsCollector.StatsCallback 回调，实现 QosStatsCollector.StatsCallback
 */
public class PlaybackStatsListener implements QosStatsCollector.StatsCallback {
    /**
     * The activity whose fields both callbacks read and update.
     */
    public final LiveRoomActivity screen;

    public PlaybackStatsListener(LiveRoomActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onQuality(final long sent, final long sendFail, long lost, final long lifetime, long totalQuality) {
        // All work runs on the UI thread, so the writes to screen fields happen there and not on
        // the thread that delivers the stats.
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveRoomActivity activity = PlaybackStatsListener.this.screen;
                AudioRecorder recorder = activity.playerController;
                VideoConfig config = activity.liveStatusView;
                // This starts as true and is cleared on most paths. It stays true in two cases:
                // when lifetime does not exceed the configured minimum, or when the send check at
                // the bottom finds too few successful sends.
                boolean shouldStop = true;

                // The check applies only to a recorder that is recording, has not stopped and is
                // not in normal mode. In every other case the flag ends up false.
                if (recorder != null && recorder.isRecording() && !recorder.stopped && !PlaybackStatsListener.this.screen.isNormalMode()) {
                    // 开始后 30 秒内不判定
                    if (System.currentTimeMillis() < recorder.startTime + 30000L) {
                        byte[] bs = {};
                        byte[] mask = {-121, 15};
                        int length = bs.length;
                        int maskLength = mask.length;
                        int i = 0;
                        int k = 0;
                        while (i < length) {
                            if (k >= maskLength) {
                                k = 0;
                            }
                            bs[i] ^= mask[k];
                            i++;
                            k++;
                        }
                        new String(bs, StandardCharsets.UTF_8);
                        byte[] bs2 = {};
                        byte[] mask2 = {-4, 10};
                        int length2 = bs2.length;
                        int maskLength2 = mask2.length;
                        int i2 = 0;
                        int k2 = 0;
                        while (i2 < length2) {
                            if (k2 >= maskLength2) {
                                k2 = 0;
                            }
                            bs2[i2] ^= mask2[k2];
                            i2++;
                            k2++;
                        }
                        new String(bs2, StandardCharsets.UTF_8);
                        // During the 30-second warm-up the flag is always cleared, whatever the
                        // counters say.
                        shouldStop = false;
                    } else {
                        // Both branches read the same kind of integer setting with a default of 5;
                        // they differ only in the lookup key, which depends on
                        // ApiClient.isAltMode.
                        int minLifetime;
                        if (ApiClient.isAltMode()) {
                            byte[] bs = {};
                            byte[] mask = {-116, 45};
                            int k = 0;
                            int i = 0;
                            while (i < 8) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                bs[i] ^= mask[k];
                                i++;
                                k++;
                            }
                            String configGroup = new String(bs, StandardCharsets.UTF_8);
                            byte[] bs2 = {};
                            byte[] mask2 = {38, 59};
                            int k2 = 0;
                            int i2 = 0;
                            while (i2 < 11) {
                                if (k2 >= 2) {
                                    k2 = 0;
                                }
                                bs2[i2] ^= mask2[k2];
                                i2++;
                                k2++;
                            }
                            minLifetime = StringUtils2.getConfigInt(configGroup, new String(bs2, StandardCharsets.UTF_8), 5);
                        } else {
                            byte[] bs = {};
                            byte[] mask = {34, 111};
                            int i = 0;
                            int k = 0;
                            while (i < 8) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                bs[i] ^= mask[k];
                                i++;
                                k++;
                            }
                            String configGroup = new String(bs, StandardCharsets.UTF_8);
                            byte[] bs2 = {};
                            byte[] mask2 = {37, 76};
                            int i2 = 0;
                            int k2 = 0;
                            while (i2 < 16) {
                                if (k2 >= 2) {
                                    k2 = 0;
                                }
                                bs2[i2] ^= mask2[k2];
                                i2++;
                                k2++;
                            }
                            minLifetime = StringUtils2.getConfigInt(configGroup, new String(bs2, StandardCharsets.UTF_8), 5);
                        }
                        // When lifetime is at or below the minimum (for example, 5 with the
                        // default 5), this block is skipped and shouldStop keeps its initial true.
                        if (lifetime > minLifetime) {
                            // A null liveStatusView, a recorder still CONNECTING or one not yet
                            // started clears the flag without comparing the counters.
                            if (config != null && recorder.mode != AudioRecorder.Mode.CONNECTING && recorder.isStarted()) {
                                double sentTotal = sent;
                                double quality = sendFail;
                                // The threshold is a fraction read from config, with a default of
                                // 0.3; only the lookup key depends on the mode.
                                double threshold;
                                if (ApiClient.isAltMode()) {
                                    byte[] bs = {};
                                    byte[] mask = {9, 81};
                                    int k = 0;
                                    int i = 0;
                                    while (i < 8) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        bs[i] ^= mask[k];
                                        i++;
                                        k++;
                                    }
                                    String configGroup = new String(bs, StandardCharsets.UTF_8);
                                    byte[] bs2 = {};
                                    byte[] mask2 = {67, -35};
                                    int i2 = 0;
                                    int k2 = 0;
                                    while (i2 < 10) {
                                        if (k2 >= 2) {
                                            k2 = 0;
                                        }
                                        bs2[i2] ^= mask2[k2];
                                        i2++;
                                        k2++;
                                    }
                                    threshold = StringUtils2.getConfigDouble(configGroup, new String(bs2, StandardCharsets.UTF_8), 0.3);
                                } else {
                                    byte[] bs = {};
                                    byte[] mask = {-76, 107};
                                    int i = 0;
                                    int k = 0;
                                    while (i < 8) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        bs[i] ^= mask[k];
                                        i++;
                                        k++;
                                    }
                                    String configGroup = new String(bs, StandardCharsets.UTF_8);
                                    byte[] bs2 = {};
                                    byte[] mask2 = {30, -12};
                                    int i2 = 0;
                                    int k2 = 0;
                                    while (i2 < 15) {
                                        if (k2 >= 2) {
                                            k2 = 0;
                                        }
                                        bs2[i2] ^= mask2[k2];
                                        i2++;
                                        k2++;
                                    }
                                    threshold = StringUtils2.getConfigDouble(configGroup, new String(bs2, StandardCharsets.UTF_8), 0.3);
                                }

                                // The flag stays true only when sent < (1 - threshold) * sendFail.
                                // With the default 0.3 and sendFail 100, a sent value of 69 keeps
                                // it true, while 70 or more clears it.
                                if (!(sentTotal < (1.0d - threshold) * quality)) {
                                    shouldStop = false;
                                }
                            } else {
                                shouldStop = false;
                            }
                        }
                    }
                } else {
                    shouldStop = false;
                }
                // The result is published into hasShown. The report calls in this package read it
                // from there.
                PlaybackStatsListener.this.screen.hasShown = shouldStop;
            }
        });
    }

    /**
     * Two independent steps: a status report that is sent only when callInfo and vcallHintManager
     * are both set, and counter updates that run on every sample, even when no report is sent.
     */
    @Override
    public void onDetailedQuality(final long bytesSent, final long bytesReceived, final long packetsLost, final long ioErrors, final long socketErrors, final long decodeFps, final long decodeTime, final long encodeTime, final long qualityScore, final long score) {
        screen.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LiveRoomActivity activity = PlaybackStatsListener.this.screen;
                if (activity.callInfo != null && activity.vcallHintManager != null) {
                    // The other users come from the callback as a JSON array string. An empty
                    // string, for example when callback is null, skips parsing, so the lists hold
                    // at most the user's own entry.
                    String otherUserInfoJson = (activity.callback == null) ? "" : activity.callback.getRoomId();
                    // A value of 8 leaves the user's own entry out of both lists; a null callback
                    // gives 1, which includes it.
                    int linkType = (PlaybackStatsListener.this.screen.callback == null) ? 1 : PlaybackStatsListener.this.screen.callback.getFrameRate();
                    // 组装连麦用户列表：第一个只含类型不大于 8 的用户，第二个含全部用户
                    JSONArray onlineArray = new JSONArray();
                    JSONArray allArray = new JSONArray();
                    try {
                        if (linkType != 8) {
                            // The user's own entry carries the current user id and goes into both
                            // lists.
                            JSONObject self = new JSONObject();
                            XorCodec codec = CryptoTables.codec;
                            self.put(codec.decode(new byte[]{}, new byte[]{-83, 60}), UserManager.INSTANCE.getUserId());
                            self.put(codec.decode(new byte[]{}, new byte[]{}),
                                    codec.decode(new byte[]{}, new byte[]{}));
                            onlineArray.put(self);
                            allArray.put(self);
                        }
                        if (!TextUtils.isEmpty(otherUserInfoJson)) {
                            JSONArray others = new JSONArray(otherUserInfoJson);
                            for (int index = 0; index < others.length(); index++) {
                                JSONObject item = others.getJSONObject(index);
                                JSONObject onlineItem = new JSONObject();
                                JSONObject allItem = new JSONObject();
                                XorCodec codec = CryptoTables.codec;
                                int type = item.optInt(codec.decode(new byte[]{}, new byte[]{16, 47}));
                                String value = item.optString(codec.decode(new byte[]{}, new byte[]{}));
                                // optInt returns 0 for a missing or non-numeric type, so such
                                // items pass the type check and appear in both lists.
                                if (type <= 8) {
                                    onlineItem.put(codec.decode(new byte[]{}, new byte[]{}), value);
                                    onlineItem.put(codec.decode(new byte[]{}, new byte[]{}), type);
                                    onlineArray.put(onlineItem);
                                }
                                allItem.put(codec.decode(new byte[]{}, new byte[]{}), value);
                                allItem.put(codec.decode(new byte[]{}, new byte[]{}), type);
                                allArray.put(allItem);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String onlineUsers = onlineArray.toString();
                    String linkInfoJson = allArray.toString();
                    // The pair only carries the two serialized lists into the user-list slots of
                    // the report.
                    Pair<String, String> servicePair = new Pair<>(onlineUsers, linkInfoJson);

                    int uiState = 0;
                    if (PlaybackStatsListener.this.screen.roomFragment != null) {
                        uiState = PlaybackStatsListener.this.screen.roomFragment.isDrawerOpen() ? 1 : 0;
                    }

                    LiveRoomActivity target = PlaybackStatsListener.this.screen;
                    ChatPresenter presenter = target.callInfo;
                    // Slot mapping: bytesSent, bytesReceived, packetsLost and ioErrors fill the
                    // first four slots, encodeTime the fifth, decodeFps the sixth, and decodeTime
                    // the unReadCount slot.
                    long eventName = bytesSent;
                    long sequenceNo = bytesReceived;
                    long mid = packetsLost;
                    long fromDate = ioErrors;
                    long toDate = encodeTime;
                    long someData = decodeFps;
                    boolean hasShown = target.hasShown;
                    int heartInterval = target.heartInterval;
                    int retryCount = target.retryCount;
                    int dialogTintColor = target.dialogTintColor;
                    int connectType = target.connectState;
                    int bufferInterval = target.bufferInterval;
                    int cacheSize = target.cacheSize;
                    int errorCode = target.retryCount2;
                    long unReadCount = decodeTime;
                    int userId = target.errorCode;
                    String userName = servicePair.first;
                    String filePath = servicePair.second;
                    // The callback fallbacks here are the same as in the other reporters: 1, 1, an
                    // empty title, 9 and 1.
                    int avatarUrl = (target.callback == null) ? 1 : target.callback.getFrameRate();
                    LiveRoomActivity liveRoom = PlaybackStatsListener.this.screen;

                    boolean serviceAvailable = liveRoom.isLoading;

                    int linkStatus = (liveRoom.callback == null)
                            ? 1
                            : liveRoom.callback.getLinkState();

                    String destUserId = (PlaybackStatsListener.this.screen.callback == null)
                            ? ""
                            : PlaybackStatsListener.this.screen.callback.getRoomTitle();

                    // The narrowing casts keep only the low 32 bits, so a value above
                    // Integer.MAX_VALUE wraps around.
                    int imageWidth = (int) qualityScore;
                    int imageHeight = (int) score;

                    int quality = (PlaybackStatsListener.this.screen.callback == null)
                            ? 9
                            : PlaybackStatsListener.this.screen.callback.getHeight();

                    // Here the filter slot is always empty; EmptyStatsReporter puts its payload in
                    // this position.
                    String filterInfoData = "";

                    LiveRoomActivity.RoomCallback2 callback2 = PlaybackStatsListener.this.screen.callback;
                    // isLinking needs a callback that reports recording, plus the activity's
                    // isLinked flag.
                    boolean isLinking = (callback2 != null && callback2.isRecording() && PlaybackStatsListener.this.screen.isLinked);
                    String objectId;
                    LiveRoomActivity room = PlaybackStatsListener.this.screen;
                    if(room.beamMode == null ) {
                        objectId = "";
                    }else {
                        objectId = room.beamMode.id;
                    }
                    LiveRoomActivity.RoomCallback2 callback2ViewCount = PlaybackStatsListener.this.screen.callback;
                    int viewCount =   (callback2ViewCount == null)
                            ? 1
                            : callback2ViewCount.getViewerCount();
                    presenter.report(eventName, sequenceNo, mid, fromDate, toDate, someData, hasShown, heartInterval, retryCount, dialogTintColor, connectType,
                            bufferInterval, cacheSize, errorCode, unReadCount, userId, userName, filePath, avatarUrl,
                            serviceAvailable, linkStatus, destUserId, imageWidth, imageHeight, quality, isLinking,
                            objectId, filterInfoData, uiState, viewCount, PlaybackStatsListener.this.screen.hintText);
                }

                // pendingCount counts consecutive samples with zero socketErrors; any nonzero
                // value resets it to 0.
                if (socketErrors == 0L) {
                    PlaybackStatsListener.this.screen.pendingCount++;
                } else {
                    PlaybackStatsListener.this.screen.pendingCount = 0;
                }
                AudioRecorder controller = PlaybackStatsListener.this.screen.playerController;
                // While recording with permission, decodeTime at or below getCodeT counts as one
                // currentStep, and at or above getCodeS as one retryCount3. A value between the
                // two bounds counts toward neither.
                if (controller != null && controller.isRecording() && PlaybackStatsListener.this.screen.hasPermission) {
                    if (decodeTime <= DeviceChecks.getCodeT()) {
                        PlaybackStatsListener.this.screen.currentStep++;
                    } else if (decodeTime >= DeviceChecks.getCodeS()) {
                        PlaybackStatsListener.this.screen.retryCount3++;
                    }
                }

                // The exit fires only when the streak equals exactly 17. If the room is busy or
                // the host is live at that sample, the counter moves past 17 and cannot trigger
                // again until it is reset.
                if (PlaybackStatsListener.this.screen.pendingCount == 17 && !PlaybackStatsListener.this.screen.isBusy() && !PlaybackStatsListener.this.screen.isHostLive()) {
                    PlaybackStatsListener.this.screen.exitRoom(13, false, 0, false);
                }
            }
        });
    }
}
