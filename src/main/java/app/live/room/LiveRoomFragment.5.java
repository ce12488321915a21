package app.live.room;

import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import app.call.CallController;
import app.call.CallView;
import app.live.callback2.LiveRoomView;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.live.imutil.IMManager;
import app.core3.AppManager;
import app.crypto.XorCodec;
import dialog.SafeDialog;
import app.dns.DnsManager;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import app.livechat.ChatPresenter;
import app.main.GameItem;
import app.message2.TimerDialogHelper;
import app.params.ViewHelper;
import app.support2.Preferences;
import app.session.UserManager;
import app.session.UserProfile;
import app.share.EndWatchFragment;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.PlayerConfig;
import app.timing.Stopwatch;
import app.chat.tip.LiveVerifyMessageHandler;
import app.live.ui2.UiUtils;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.SlidingPanelLayout;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {
    public static final String TAG;
    public static PlayerConfig mLivePlayCallback;
    public BaseFra baseFra;
    public TimerDialogHelper giftController;
    public long startTime;
    public long startTime2;
    public SlidingPanelLayout controlBar;
    public CallController playerController;
    public boolean isPaused;
    public long lastPlayTime;
    public long lastErrorTime;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatHistory;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public String streamUrl;
    public UserProfile currentRoom;
    public UserProfile anchorInfo;
    public ShapeImageView animView;
    public EndWatchFragment bannerView;
    public boolean isInRoom;
    public RemoteImageView coverImage = null;
    public boolean chatLoaded = false;
    public boolean autoPlay2 = true;
    public long lastHeartbeat = 0L;
    public boolean autoPlayEnabled = true;
    public NextItemTask pendingTask = new NextItemTask();
    public boolean isCollapsed;
    public boolean hideControls;
    public boolean hasCallState;
    public final PendingRequest pendingRequest;
    public String cachedKey;
    public boolean isBlocked;
    public PhoneStateListener phoneStateListener;
    public boolean hasMicPermission;
    public Runnable checkPlaybackRunnable;
    public Runnable retryRunnable;

    public boolean isLiveStream(GameItem info) {
        if (info != null) {
            return info.hasBonus();
        }
        return false;
    }

    public final void playVideo(String streamUrl, boolean change, boolean sdkState) {
        String playUrl = streamUrl;
        GameItem room = roomInfo;
        if (room != null && room.state != 0 && !sdkState) {
            return;
        }
        byte[] encoded = {};
        byte[] key = {-43, 86};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] encoded1 = {};
        byte[] key1 = {-65, 77};
        int index1 = 0;
        int keyIndex1 = 0;
        while (index1 < 5) {
            if (keyIndex1 >= 2) {
                keyIndex1 = 0;
            }
            encoded1[index1] ^= key1[keyIndex1];
            index1++;
            keyIndex1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(encoded1, charset1);
        this.cachedKey = streamUrl;
        // schedules a playback check unless the stream is already playing
        schedule: {
            if (!hideControls) {
                KewlPlayerVideoHolder holder = videoHolder;
                if (holder == null || holder.isPlaying()) {
                    byte[] encoded2 = {};
                    byte[] key2 = {-113, -48};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 35) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(encoded2, charset2);
                    break schedule;
                }
            }
            if (!roomInfo.isTypeTen() && !roomInfo.isTypeEleven()) {
                boolean hidden = hideControls;
                if (hidden) {
                    CallController controller = playerController;
                    if (controller == null || controller.state == 3) {
                        byte[] encoded2 = {};
                        byte[] key2 = {-88, 82};
                        int index2 = 0;
                        int keyIndex2 = 0;
                        while (index2 < 56) {
                            if (keyIndex2 >= 2) {
                                keyIndex2 = 0;
                            }
                            encoded2[index2] ^= key2[keyIndex2];
                            index2++;
                            keyIndex2++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        new String(encoded2, charset2);
                        break schedule;
                    }
                }
                long checkInterval;
                if (hidden) {
                    Preferences preferences = Preferences.getInstance(AppManager.application);
                    String intervalKey = Preferences.KEY_CALL_RETRY_SECONDS;
                    if (preferences.getInt(intervalKey, 10) <= 0) {
                        break schedule;
                    }
                    checkInterval = Preferences.getInstance(AppManager.application).getInt(intervalKey, 10) * 1000L;
                } else {
                    GameItem current = roomInfo;
                    checkInterval = current != null && !current.isFreeType() ? 10000L
                            : Long.valueOf(Preferences.getInstance(AppManager.application).getLong(Preferences.KEY_PLAY_CHECK_INTERVAL, 5000L)).longValue();
                }
                byte[] encoded2 = {};
                byte[] key2 = {-121, -59};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 17) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                new String(encoded2, charset2);
                byte[] encoded3 = {};
                byte[] key3 = {-89, 112};
                int index3 = 0;
                int keyIndex3 = 0;
                while (index3 < 21) {
                    if (keyIndex3 >= 2) {
                        keyIndex3 = 0;
                    }
                    encoded3[index3] ^= key3[keyIndex3];
                    index3++;
                    keyIndex3++;
                }
                Charset charset3 = StandardCharsets.UTF_8;
                new String(encoded3, charset3);
                mainHandler.removeCallbacks(this.checkPlaybackRunnable);
                mainHandler.postDelayed(this.checkPlaybackRunnable, checkInterval);
            }
        }
        if (!hideControls) {
            if (!TextUtils.isEmpty(streamUrl)) {
                byte[] encoded2 = {};
                byte[] key2 = {-77, 124};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 6) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                if (streamUrl.startsWith(new String(encoded2, charset2))
                        && !streamUrl.contains(TextBuilder.newBuilderWith("").append(UserManager.instance.getToken()).toString())) {
                    StringBuilder builder = TextBuilder.newBuilderWith(streamUrl);
                    byte[] encoded3 = {};
                    byte[] key3 = {18, 25};
                    int index3 = 0;
                    int keyIndex3 = 0;
                    while (index3 < 5) {
                        if (keyIndex3 >= 2) {
                            keyIndex3 = 0;
                        }
                        encoded3[index3] ^= key3[keyIndex3];
                        index3++;
                        keyIndex3++;
                    }
                    Charset charset3 = StandardCharsets.UTF_8;
                    StringBuilder builder1 = builder.append(new String(encoded3, charset3));
                    playUrl = ViewHelper.appendToBuilder(UserManager.instance, builder1);
                }
            }
            KewlPlayerVideoHolder holder = videoHolder;
            if (holder != null) {
                String token = UserManager.instance.getToken();
                holder.srtEnabled = false;
                holder.srtToken = token;
                if (change && !videoHolder.isSameUri(playUrl)) {
                    String cachedUrl;
                    if (!TextUtils.isEmpty(this.cachedKey)) {
                        String cached = this.cachedKey;
                        byte[] encoded2 = {};
                        byte[] key2 = {-68, 7};
                        int index2 = 0;
                        int keyIndex2 = 0;
                        while (index2 < 7) {
                            if (keyIndex2 >= 2) {
                                keyIndex2 = 0;
                            }
                            encoded2[index2] ^= key2[keyIndex2];
                            index2++;
                            keyIndex2++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        if (cached.startsWith(new String(encoded2, charset2))) {
                            StringBuilder builder = new StringBuilder().append(this.cachedKey);
                            byte[] encoded3 = {};
                            byte[] key3 = {21, 113};
                            int index3 = 0;
                            int keyIndex3 = 0;
                            while (index3 < 5) {
                                if (keyIndex3 >= 2) {
                                    keyIndex3 = 0;
                                }
                                encoded3[index3] ^= key3[keyIndex3];
                                index3++;
                                keyIndex3++;
                            }
                            Charset charset3 = StandardCharsets.UTF_8;
                            StringBuilder builder1 = builder.append(new String(encoded3, charset3));
                            cachedUrl = ViewHelper.appendToBuilder(UserManager.instance, builder1);
                        } else {
                            cachedUrl = this.cachedKey;
                        }
                    } else {
                        cachedUrl = this.cachedKey;
                    }
                    videoHolder.setVideoPath(cachedUrl);
                    attachVideoView();
                    setSmallScreen(true);
                    StringBuilder builder = new StringBuilder();
                    byte[] encoded2 = {};
                    byte[] key2 = {-53, -4};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 21) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    AppUtils.logInfo(builder.append(new String(encoded2, charset2)).append(cachedUrl).toString());
                }
                KewlPlayerVideoHolder holder2 = videoHolder;
                GameItem current = roomInfo;
                holder2.chasingEnabled = current != null && current.isFreeType();
                if (videoHolder != null) {
                    GameItem current2 = roomInfo;
                    if (current2 != null && !current2.isFreeType()) {
                        ChatFraSdk sdk = chatSdk;
                        if (sdk != null) {
                            videoHolder.setMediaController(sdk);
                        }
                    }
                }
            }
        }
        CallController controller = playerController;
        if (controller != null && hideControls) {
            if (chatSdk != null) {
                controller.startPlayStream(roomInfo.streamId);
                if (roomInfo.needsUiReset()) {
                    chatSdk.resetUi();
                } else {
                    playerController.updateStreamStatus(roomInfo.gameKey, 0);
                }
            }
        } else {
            KewlPlayerVideoHolder holder = videoHolder;
            if (holder != null) {
                holder.setIsOnLive(true);
                videoHolder.start();
            }
        }
    }

    @Override
    public int getRetryTimes() {
        ChatPresenter presenter = chatHistory;
        if (presenter != null) {
            return presenter.retryTimes;
        }
        return 0;
    }

    @Override
    public void setLinkState(String price, boolean linkSelected) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.setLabel(price, linkSelected);
        }
    }

    public final void updatePlaybackState() {
        mainHandler.removeCallbacks(pendingTask);
        if (!isCollapsed) {
            KewlPlayerVideoHolder holder = videoHolder;
            if (holder == null || holder.ready) {
                if (holder != null && !chatLoaded && isPlayerReady() && !videoHolder.isPlaying() || videoHolder != null && chatLoaded && isPlayerReady()) {
                    isInRoom = true;
                }
                return;
            }
        }
        releasePlayer();
    }

    public boolean isInLiveState() {
        String firstText = DeviceChecks.firstText;
        EndWatchFragment banner = bannerView;
        if (banner == null || !banner.isVisibleFlag()) {
            ChatFraSdk sdk = chatSdk;
            if (sdk != null && sdk.hasPermission()) {
                SlidingPanelLayout panel = controlBar;
                if (panel != null && !panel.opened) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public void releasePlayer() {
        KewlPlayerVideoHolder holder = videoHolder;
        if (holder != null && !hideControls) {
            holder.setmScreenChangedListener(null);
            videoHolder.release();
        }
        if (isPaused) {
            return;
        }
        isPaused = true;
        KewlPlayerVideoHolder holder2 = videoHolder;
        if (holder2 != null && !hideControls) {
            if (holder2.getStats() != null) {
                if (isCollapsed) {
                    videoHolder.getStats().stopLap();
                } else {
                    videoHolder.getStats().resumeLap();
                }
            }
            videoHolder.updateStats();
        }
        if (hideControls) {
            CallController controller = playerController;
            if (controller != null) {
                Stopwatch timer = controller.timer;
                if (timer != null) {
                    if (isCollapsed) {
                        timer.stopLap();
                    } else {
                        timer.resumeLap();
                    }
                }
            }
        }
        TimerDialogHelper helper = giftController;
        if (helper != null) {
            SafeDialog dialog = helper.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onPlayerError(int state, int seatIndex) {
        String tag = LiveRoomFragment.TAG;
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecoded(codec, encoded, new byte[]{-99, -20}, builder, state);
        AppUtils.logWithTag(tag,
                UiUtils.appendDecodedToString(codec, new byte[]{}, new byte[]{}, builder, seatIndex));
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        KewlPlayerVideoHolder holder = videoHolder;
        if (holder != null && holder.getStats() != null) {
            videoHolder.getStats().stateI = state;
            videoHolder.getStats().stateJ = seatIndex;
        }
        if (autoPlay2) {
            return;
        }
        GameItem room = roomInfo;
        if (room != null && room.isTypeEleven()) {
            return;
        }
        if (hideControls) {
            if (state != CallController.codeRemoteError && state != CallController.codeMediaError && state != CallController.codeNetworkLost) {
                int timeoutCode = CallController.codeTimeout;
                if (state == timeoutCode) {
                    ChatFraSdk sdk = chatSdk;
                    if (sdk != null) {
                        if (!sdk.isPlaying) {
                            stopPlayback(true, timeoutCode);
                        }
                        return;
                    }
                }
                reportPlayEvent(state, seatIndex, 1, isHeartbeatStale());
                return;
            }
            stopPlayback(true, state);
            return;
        }
        if (state == -110 && !isLinkedMic() && isHeartbeatStale() && chatHistory != null && IMManager.getInstance().isConnected()) {
            startPlayback();
        } else if (state == -10000 && isHeartbeatStale()) {
            startPlayback();
        } else {
            reportPlayEvent(state, seatIndex, 1, isHeartbeatStale());
        }
        long duration = System.currentTimeMillis() - startTime;
        if (roomInfo != null) {
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{},
                    new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    roomInfo.isFreeType() ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(durationKey, Long.valueOf(duration));
            String stateKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(stateKey, Integer.valueOf(state));
            String errorKey = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder errorBuilder = androidx.media3.exoplayer.drm.a_2.a(state);
            String error = UiUtils.appendDecodedToString(codec, new byte[]{}, new byte[]{}, errorBuilder, seatIndex);
            reporter.add(errorKey, error == null ? "" : error);
            String gameIdKey = codec.decode(new byte[]{}, new byte[]{});
            String gameId = roomInfo.gameId;
            reporter.add(gameIdKey, gameId == null ? "" : gameId);
            String hostKey = codec.decode(new byte[]{}, new byte[]{});
            String host = getHostFromUrl(getStreamId());
            reporter.add(hostKey, host == null ? "" : host);
            String resolveIpKey = codec.decode(new byte[]{}, new byte[]{});
            DnsManager dnsManager = DnsManager.getInstance();
            getHostFromUrl(getStreamId());
            Objects.requireNonNull(dnsManager);
            reporter.add(resolveIpKey, "");
            reporter.send();
        }
    }

    public final boolean isLinkedMic() {
        EndWatchFragment banner = bannerView;
        return banner != null && banner.isVisibleFlag();
    }

    public void reportPlayEvent(int errorCode, int recLostCnt, int freezeCnt, boolean freezeTime) {
        try {
            int chatStatus = chatHistory != null ? IMManager.getInstance().isConnected() ? 1 : 2 : 0;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] key = {84, 4};
            XorCodec codec = CryptoTables.codec;
            StringBuilder builder1 = builder.append(codec.decode(encoded, key));
            GameItem room = roomInfo;
            StringBuilder builder2 = builder1.append(room != null ? room.gameId : "")
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(errorCode)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(recLostCnt).append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(freezeCnt)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append((System.currentTimeMillis() - startTime2) / 1000L);
            byte[] encoded1 = new byte[17];
            encoded1[0] = -77;
            encoded1[1] = 55;
            encoded1[2] = -15;
            encoded1[3] = 114;
            encoded1[4] = -6;
            encoded1[5] = 115;
            encoded1[6] = -64;
            encoded1[7] = 101;
            encoded1[8] = -6;
            encoded1[9] = 116;
            encoded1[10] = -16;
            encoded1[11] = 121;
            encoded1[12] = -15;
            encoded1[13] = 114;
            encoded1[14] = -4;
            encoded1[15] = 99;
            encoded1[16] = -94;
            StringBuilder builder3 = builder2.append(codec.decode(encoded1, new byte[]{})).append(freezeTime)
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(chatStatus)
                    .append(codec.decode(new byte[]{}, new byte[]{}));
            GameItem room2 = roomInfo;
            AppUtils.logEvent(2024, 0, builder3.append(room2 != null ? room2.iconName : "").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLinkedMic()) {
            showMessage(1, errorCode == CallController.codeRemoteError ? 13 : 12);
        }
    }

    @Override
    public int getOnlineCount() {
        GameItem room = roomInfo;
        if (room == null) {
            return 0;
        }
        return room.onlineCount;
    }

    public final boolean isHeartbeatStale() {
        boolean blocked = this.isBlocked;
        boolean stale = false;
        if (blocked) {
            return false;
        }
        if (lastHeartbeat == 0L) {
            return true;
        }
        long longValue = Long.valueOf(Preferences.getInstance(AppManager.application).getLong(Preferences.KEY_HEARTBEAT_TIMEOUT, 15000L));
        GameItem room = roomInfo;
        long heartbeatTimeout = room != null && !room.isFreeType() ? 60000L : longValue;
        return System.currentTimeMillis() - lastHeartbeat <= heartbeatTimeout ? true : stale;
    }
}
