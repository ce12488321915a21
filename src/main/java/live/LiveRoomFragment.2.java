package live;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.SlidingPanelLayout;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import app.event2.ContentDispatcher;
import com.galvatix.video.chat.stats.IMStats;
import com.live.imutil.IMManager;
import com.plusme.live.R;

import app.livechat.ChatFragment;
import app.livechat.LiveReplayFragment;
import app.livechat.LivePlayerFragment;
import app.livechat.LiveRoomFragment4;
import app.livechat.ChatPresenter;
import app.livechat.AbstractLiveChatFragment;
import app.share.OrientablePager;
import app.main.GameItem;

import app.listeners.QosStatsCollector;
import app.listeners.ReportLogger;

import share.ShareKeys;
import app.share3.ShareTimer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.chat.tip.LiveVerifyMessageHandler;
import app.chat.tip.RoomStatsReporter;
import app.chat.tip.TipCallback;
import app.chat.tip.TipDispatcher;

import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.Stopwatch;

import app.navigation.SessionManager;

import app.dialog13.InputDialog;

import org.json.JSONArray;

import util.Codecs;
import util.LogUtil;
import app.util.NearbyFilter;
import app.util.ReadyGate;
import util.RoomHelper;

import callback.LiveRoomView;

import app.chat.join.CacheFileReader;
import app.chat.join.ChatLogReader;
import app.chat.join.ImageSaveQueue;

import roomchat.ChatExitListener;
import app.live.chat2.ChatSdkBinder;

import app.call.CallController;
import app.call.CallView;
import app.dialog20.RequestDispatcher;
import component.ComponentGroup;
import app.session.UserManager;
import app.media2.MediaUtils;
import app.core3.AppManager;
import app.dns.DnsManager;
import app.util3.HashUtils;
import app.bulletin.BulletinPresenter2;
import app.support2.Preferences;
import work.WorkQueue;
import logline.LogEntry;
import app.crypto.XorCodec;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener,
        CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener,
        LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {

    public static final String logTag;
    public boolean landscapeMode;
    public ReadyGate messageHost;
    public BaseFra hostFragment;
    public boolean active;
    public RequestDispatcher liveConfig;
    public long startTime;
    public long startTime2;
    public boolean inited;
    public SlidingPanelLayout controlBar;
    public ShareTimer chatInputView;
    public CustomAlertDialog alertDialog;
    public boolean isMuted;
    public boolean isPaused;
    public LiveVerifyMessageHandler chatRoomHelper;
    public RoomStatsReporter eventBus;
    public CustomAlertDialog cipherUtil;
    public boolean hasSourceSet;
    public int statusCode;
    public InputDialog chatController;
    public long errorCode;
    public String roomId;
    public QosStatsCollector adHolder;
    public String anchorId;
    public RetryImageView followButton;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatHistory;
    public ComponentGroup components;
    // KEWL video player holder
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    // Root container that hosts the video player view
    public ViewGroup containerView;
    public ShapeImageView animView;
    public int playIndex = 0;
    public OrientablePager bannerHolder = null;
    public RemoteImageView coverImage = null;
    public int defaultType = 0;
    public boolean chatLoaded = false;
    public boolean restartOnExit = false;
    public boolean inited3 = false;
    public boolean isFirstLoad = false;
    public boolean autoPlay2 = true;
    public long joinTimeMs = 0L;
    public String lastMessage = "";
    public long lastHeartbeat = 0L;
    public boolean autoPlayEnabled = true;
    public int currentLiveIndex = -1;
    public int previousLiveIndex = -1;
    public final Handler uiHandler;
    public ContentDispatcher contentDispatcher;
    public RoomHelper.Callback roomCallback;
    public boolean hasJoined;
    public final PendingRequest backgroundWatcher;
    public String cachedKey;
    public boolean isBlocked;
    public PhoneStateListener phoneStateListener;
    public int lastCallState;
    public boolean hasCallState;
    public boolean fullScreen;
    public Runnable hideControlsTask;
    public Runnable refreshTask;
    public Runnable timeoutTask;
    public RemoteImageView floatingControls;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CacheFileReader.getInstance().stopped = false;
    }

    public void setChatActive(boolean enabled) {
        if (chatSdk != null) {
            chatSdk.setChatActive(enabled);
        }
    }

    public final void initShareTimer() {
        if (roomInfo.isFreeType() && chatInputView == null) {
            String roomIdStr = UserManager.instance.getToken() + roomInfo.gameId;
            String rev = MediaUtils.TAG;
            String baseConfig = AppManager.service.getConstant();
            String token = UserManager.instance.getToken();
            String token1 = roomInfo.gameId;
            String streamId = getStreamId();
            DnsManager dnsManager = DnsManager.getInstance();
            getHostFromUrl(getStreamId());
            Objects.requireNonNull(dnsManager);
            Stopwatch stopwatch = null;
            if (videoHolder != null) {
                stopwatch = videoHolder.getStats();
            }
            String md5 = TextUtils.isEmpty(roomIdStr) ? "" : HashUtils.hashString(errorCode + roomIdStr);

            chatInputView = new ShareTimer(baseConfig, token, token1, streamId, null, stopwatch, md5);
            setPlayerMode(401);
        }
    }

    public void applyCoverImage() {
        if (floatingControls.getDrawable() == null && coverImage != null) {
            floatingControls.setImageDrawable(coverImage.getDrawable());
        }
    }

    @Override
    public int getSessionId() {
        return chatHistory != null ? chatHistory.sessionId : 0;
    }

    public final void initPlayer(boolean autoPlay) {
        String tag = LiveRoomFragment.logTag;
        byte[] encoded = {};
        byte[] key = {126, 122};
        int index = 0;
        int keyIndex = 0;
        while (index < 28) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LogUtil.debug(tag, new String(encoded, charset));

        bindCallbacks();

        startTime = System.currentTimeMillis();

        messageHost = new ReadyGate(mainHandler);

        // Builds the chat layer once the player has had time to start
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String tag = LiveRoomFragment.logTag;
                if (isFinishedOrEnded()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {};
                byte[] key = {-20, -87};
                int index = 0;
                int keyIndex = 0;
                while (index < 27) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder builder1 = builder.append(new String(encoded, charset)).append(roomInfo);
                byte[] encoded2 = {};
                byte[] key2 = {-10, 14};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 24) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                LogUtil.debug(tag, builder1.append(new String(encoded2, charset1)).append(roomInfo.key).toString());

                if (getActivity() != null && isAdded()) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                if (SessionManager.getInstance().session != null) {
                    if (roomInfo.isFreeType()) {
                        if (roomInfo.isTypeTen()) {
                            chatSdk = new LiveRoomFragment4();
                        } else if (roomInfo.isTypeEleven()) {
                            chatSdk = new LiveReplayFragment();
                        } else {
                            chatSdk = new ChatFragment();
                        }
                    } else {
                        chatSdk = new LivePlayerFragment();
                    }
                }

                if (roomInfo.isFreeType()) {
                    chatSdk.setProgressListener(LiveRoomFragment.this);
                    chatSdk.setLandscape2(landscapeMode);
                    chatSdk.setFullscreen(defaultType == 24);
                    chatSdk.setSeatListener(new ChatSdkBinder(LiveRoomFragment.this));
                    chatSdk.setMicEnabled(roomInfo.micFlag == 1);
                } else {
                    if (videoHolder != null) {
                        videoHolder.setMediaController(chatSdk);
                    }
                }

                Activity activity = attachedActivity;
                boolean haveSentVoice;
                if (activity instanceof LiveRoomActivity) {
                    LiveRoomActivity roomActivity = (LiveRoomActivity) activity;
                    GameItem info = roomInfo;
                    haveSentVoice = roomActivity.enterSource == 81 && info != null && info.isVoiceRoom() && !roomActivity.speakerPrompted;
                    if (haveSentVoice) {
                        roomActivity.speakerPrompted = true;
                    }
                } else {
                    haveSentVoice = false;
                }
                chatSdk.bindSpeaker(haveSentVoice);
                refreshChatRoom(false);
                chatSdk.bindCallListener(LiveRoomFragment.this);
                chatSdk.bindRoomChanger(LiveRoomFragment.this);
                chatSdk.bindCallEngine(LiveRoomFragment.this);
                chatSdk.bindPKPlayer(LiveRoomFragment.this);
                chatSdk.roomId = roomId;
                chatSdk.anchorId = anchorId;
                bindSdkInfo();

                chatSdk.onSpecialEvent(liveConfig);

                chatSdk.addExitListener(new ChatExitListener(LiveRoomFragment.this));

                if (attachedActivity != null && !autoPlay2 && !isFragmentGone()) {
                    getChildFragmentManager().beginTransaction().replace(R.id.dxc, chatSdk).commitAllowingStateLoss();
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 102;
                    uiHandler.sendMessage(msg);
                }
                if (chatSdk instanceof AbstractLiveChatFragment) {
                    new BulletinPresenter2((AbstractLiveChatFragment) chatSdk, mainHandler);
                    ((AbstractLiveChatFragment) chatSdk).updateRoomInfo(roomInfo);
                }

                if (controlBar != null) {
                    final Context context = getContext();
                    String guideKey = ShareKeys.GUIDE_KEY;
                    boolean showed = Preferences.get(context).getBoolean(ShareKeys.GUIDE_KEY, false);

                    if (!showed) {
                        controlBar.post(new com.lanvitor.rtc.d_2(LiveRoomFragment.this, 24));
                    }
                }

                byte[] encoded4 = {};
                XorCodec codec = Codecs.XOR;
                LogUtil.debug(tag,
                        codec.decode(encoded4, new byte[]{}) + chatHistory + codec.decode(new byte[]{}, new byte[]{}) + roomInfo);
                IMStats.getInstance().reset();
                IMStats.getInstance().begin();
                components = new ComponentGroup();
                if (chatHistory != null) {
                    chatHistory.release(false);
                    chatHistory = null;
                }

                ChatPresenter presenter = chatHistory = new ChatPresenter(roomInfo.isFreeType(), false, isLiveActive());
                components.add(presenter);
                components.add(chatRoomHelper);
                components.start();
                chatHistory.host = LiveRoomFragment.this;
                chatHistory.attachSdk(chatSdk);
                chatHistory.start();

                LogUtil.debug(tag, codec.decode(new byte[]{}, new byte[]{}));

                if (isRoomPrivate() || isLiveSdkRoom()) {
                    LiveRoomFragment.this.setCanClear(false);
                }

                chatHistory.initSession(UserManager.instance.getCurrentUser().userId, roomInfo.gameId, UserManager.instance.getCurrentUser().userName,
                        UserManager.instance.getCurrentUser().avatarUrl, roomInfo.gameKey, roomInfo.ownerName,
                        UserManager.instance.getCurrentUser().userLevel, isLiveActive(), roomInfo.sceneCode, roomInfo.sourceCode, roomInfo.extraData);
                chatHistory.setRoomKeys(roomInfo.gameKey, roomInfo.gameId);
                chatHistory.nearbyFlag = NearbyFilter.Holder.instance.addIfNearby(roomInfo) ? 1 : 0;
                chatHistory.screenType = getScreenType();

                ChatPresenter current = chatHistory;
                getPlayerType();
                Objects.requireNonNull(current);
                Objects.requireNonNull(chatHistory);

                if (chatHistory != null && roomInfo != null) {
                    chatHistory.liveStream = isLiveStream(roomInfo);
                }

                if (roomInfo.isFreeType()) {
                    Objects.requireNonNull(chatHistory);
                    if (IMManager.getInstance().isConnected()) {
                        IMStats.getInstance().reportConnect(isLiveActive() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, roomInfo.gameId, true);
                        chatHistory.connectIm(UserManager.instance.getCurrentUser().userId, roomInfo.gameId, UserManager.instance.getCurrentUser().userName,
                                UserManager.instance.getCurrentUser().avatarUrl, UserManager.instance.getCurrentUser().userLevel, isLiveActive());
                    } else {
                        IMStats.getInstance().reportConnect(isLiveActive() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, roomInfo.gameId, false);
                    }
                }

                LogUtil.debug(tag, codec.decode(new byte[]{}, new byte[]{}));

                int sceneType = roomInfo.liveType;

                if (sceneType != 1 && sceneType != 2) {
                    LiveRoomFragment.this.sendContribute();
                }

                if (!LiveRoomFragment.this.active) {
                    LiveRoomFragment.this.active = true;

                    String gameId = roomInfo != null ? roomInfo.gameId : "";
                    int customerType = roomInfo != null ? roomInfo.gameType : 0;
                    ReportLogger.saveFailureRecord(1, gameId, customerType, 0);
                }
            }
        }, 450L);

        // Runs the work queued before the chat layer was ready
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishedOrEnded()) {
                    return;
                }
                ReadyGate gate = messageHost;
                if (gate != null) {
                    gate.ready = true;
                    byte[] encoded = {};
                    byte[] key = {-71, -3};
                    int flushIndex = 0;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 6) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(encoded, charset);
                    byte[] encoded2 = {};
                    byte[] key2 = {-21, 12};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 45) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(encoded2, charset1);
                    gate.pending.size();
                    for (; flushIndex < gate.pending.size(); flushIndex++) {
                        gate.handler.post(gate.pending.get(flushIndex));
                    }
                    gate.pending.clear();
                }
            }
        }, 850L);

        if (!TextUtils.isEmpty(roomInfo.iconName)) {
            String vid = roomInfo.iconName;

            if (!hasSourceSet && !autoPlay2) {
                hasSourceSet = true;

                roomInfo.jsonHolder.access_videosource(vid, 2);

                roomInfo.reload();

                startTime2 = System.currentTimeMillis();

                playVideo(vid, autoPlay, false);
            }

            final ChatFraSdk sdk = chatSdk;
            final TipCallback tip = sdk != null ? sdk.tipCallback : null;
            if (tip != null) {
                TipDispatcher dispatcher = (TipDispatcher) tip;
                dispatcher.state = 2;
                dispatcher.update(1);
            }
        }

        if (roomInfo.isFreeType()) {
            chatLoaded = true;
        }

        if (isFinishedOrEnded()) {
            return;
        }

        PendingRequest.sendRequest(backgroundWatcher);

        inited3 = true;
    }

    public void showCover(String url, boolean animate) {
        if (followButton != null) {
            if (animate) {
                followButton.setVisibility(View.VISIBLE);
            }
            followButton.loadUrlWithListener(url, R.drawable.csa, null, true);
        }
    }

    @Override
    public JSONArray getUserList() {
        return roomInfo == null ? null : roomInfo.extraArray;
    }

    public final void releaseResources2() {
        int retryCount = chatSdk != null ? chatSdk.getRetryCount() : 0;

        if (!isBlocked) {
            setPlayerMode(403);
        }
        backgroundWatcher.reset();
        if (isMuted && phoneStateListener != null) {
            isMuted = false;
            Application application = AppManager.application;
            byte[] encoded = {};
            byte[] key = {-72, -97};
            int index = 0;
            int keyIndex = 0;
            while (index < 5) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            TelephonyManager tmgr = (TelephonyManager) application.getSystemService(new String(encoded, charset));
            tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

        toggleSdkPlayback();

        if (videoHolder != null) {
            videoHolder.release();
        }

        if (adHolder != null) {
            adHolder.stop();
            adHolder = null;
        }

        if (!isBlocked && roomInfo != null) {
            reportStats(false, retryCount);
        }

        CacheFileReader cacheReader = CacheFileReader.getInstance();
        cacheReader.stopped = true;
        String queueTag = WorkQueue.TAG;
        WorkQueue.Holder.INSTANCE.cancel(cacheReader.pendingTask);
        cacheReader.pendingTask = null;
        FileReader fileReader = cacheReader.fileReader;
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                cacheReader.fileReader = null;
            }
        }
        BufferedReader bufferedReader = cacheReader.bufferedReader;
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                cacheReader.bufferedReader = null;
            }
        }

        ImageSaveQueue saveQueue = ImageSaveQueue.Holder.INSTANCE;
        HashMap<Long, ChatLogReader> readers = saveQueue.readers;
        if (readers != null && readers.size() != 0) {
            for (Map.Entry<Long, ChatLogReader> entry : saveQueue.readers.entrySet()) {
                ChatLogReader value = entry.getValue();
                FileReader entryFileReader = value.fileReader;
                if (entryFileReader != null) {
                    try {
                        entryFileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        value.fileReader = null;
                    }
                }
                BufferedReader entryBufferedReader = value.bufferedReader;
                if (entryBufferedReader != null) {
                    try {
                        entryBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        value.bufferedReader = null;
                    }
                }
            }
            saveQueue.readers.clear();
        }
        Handler queueHandler = saveQueue.handler;
        if (queueHandler != null) {
            queueHandler.removeCallbacks(null);
        }
        ArrayList<LogEntry.Line> queue = saveQueue.queue;
        if (queue != null) {
            queue.clear();
            saveQueue.queue = null;
        }
        ArrayList<LogEntry.Line> backlog = saveQueue.backlog;
        if (backlog != null) {
            backlog.clear();
            saveQueue.backlog = null;
        }
        saveQueue.count = 0;

        Dialog dialog = alertDialog;
        if (dialog != null) {
            dialog.cancel();
            alertDialog = null;
        }

        releaseResources();

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof LiveRoomActivity && restartOnExit) {
            ((LiveRoomActivity) activity).needsRestart = true;
        }

        if (liveConfig != null) {
            liveConfig = null;
        }

        setChatActive(false);

        if (chatRoomHelper != null) {
            chatRoomHelper.stop();
            chatRoomHelper = null;
        }

        mainHandler.removeCallbacks(hideControlsTask);
        uiHandler.removeCallbacksAndMessages(null);

        if (messageHost != null) {
            messageHost.pending.clear();
            messageHost = null;
        }

        if (videoHolder != null) {
            videoHolder.setCallback(null);
        }

        if (autoPlayEnabled) {
            reportExit(0);
        }
        if (videoHolder != null) {
            videoHolder.setBufferingCallback(null);
        }

        if (containerView != null) {
            containerView.removeAllViews();
        }

        inited = false;
        currentLiveIndex = -1;
        previousLiveIndex = -1;
    }

    public void setCanClear(boolean canClear) {
        if (controlBar != null) {
            controlBar.setCanClear(canClear);
        }
    }
}
