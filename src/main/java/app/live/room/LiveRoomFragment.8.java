/*
 * Keeps a room's playback, chat replay and layout in step with the video player. Each progress
 * tick from the player drives most of the work. It reports watch time about once a minute for live
 * streams and replays chat history for the absolute position, first from the presenter's in-memory
 * list and then from per-segment log files kept by the shared ChatLogReader. It also posts
 * progress to uiHandler and folds player samples into the holder's Stopwatch. When hideControls is
 * set, the CallController takes over callbacks, audio and visibility from the video holder, and
 * ticks are ignored.
 */
package app.live.room;

import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.call.CallController;
import app.call.CallView;
import app.camera.core.AudioRecorder;
import app.chat.history.SegmentIndex;
import app.chat.join.CacheFileReader;
import app.chat.join.ChatLogReader;
import app.chat.join.ImageSaveQueue;
import app.dialog13.InputDialog;
import app.live.LiveStreamEngine;
import app.live.callback2.LiveRoomView;
import app.listeners.QosStatsCollector;
import app.livechat.ChatPresenter;
import app.main.GameItem;
import app.share.EndWatchFragment;
import app.share.OrientablePager;
import app.status.StatusMonitor;
import app.strings.Texts;
import app.text.TextBuilder;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.Stopwatch;
import app.util.AppUtils;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.request.result.ChatHistoryListResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Registered as the player's progress and loading callback, or as the CallController's UI,
 * depending on hideControls; see bindCallbacks.
 */
public class LiveRoomFragment extends BaseFra implements PlayerCallback,
        LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener, CallView,
        ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener,
        StatusMonitor.StatusListener, CallController.Marker2 {
    public static final String logTag;

    /**
     * Player position in ms at the last watch-time report. Zero means unseeded, so the first live
     * tick only stores its position, and a tick at position 0 leaves it unseeded.
     */
    public long                lastPlayTime;
    public KewlPlayerVideoHolder videoHolder;
    public QosStatsCollector  adHolder;
    public ChatFraSdk chatSdk;
    /**
     * Hosts the player view in the banned-room layout. adjustVideoLayout casts its layout params
     * to FrameLayout.LayoutParams, so its parent must be a FrameLayout.
     */
    public ViewGroup bottomContainer;
    /**
     * Child fragment that the hide path of setVideoVisible removes and then clears.
     */
    public EndWatchFragment bannerView;
    public ViewGroup chatContainer;
    public ChatPresenter chatPresenter;

    /**
     * Read without a null check by onPlaybackTick (startSeconds, gameKey) and adjustVideoLayout,
     * so it must be set before ticks or layout changes arrive.
     */
    public GameItem            roomInfo;
    /**
     * Fallback for getPlayerType and getScreenType when the room's liveType is not positive;
     * getScreenType also switches on its values 214, 114 and 2.
     */
    public int                 defaultType                 = 0;
    public StatsReporter.Listener listener;
    public InputDialog chatController;
    public PhoneStateListener  phoneStateListener;
    public CustomAlertDialog    cipherUtil;
    public boolean             isLandscape;
    /**
     * True in call mode: ticks are ignored, and callbacks, audio and the controls state go through
     * playerController instead of videoHolder.
     */
    public boolean             hideControls;
    public boolean             isFirstLoad;
    public boolean             hasCallState;
    /**
     * A value of 2 forces scrolling off at the end of setCanScrollState, whatever flag was passed.
     */
    public int bufferState;
    public int                lastCallState;

    /**
     * Written only while the chat SDK is not active, so it can go stale while the SDK handles
     * scrolling.
     */
    public boolean canScroll;
    public ViewGroup overlayContainer;
    /**
     * Receives what 201 on each playing tick, with arg1 and arg2 holding position and duration in
     * whole seconds.
     */
    public final Handler uiHandler;
    public CallController playerController;

    /**
     * Takes precedence over roomInfo.iconName in getStreamId when non-empty.
     */
    public String cachedKey;
    /**
     * Shown or hidden by setVideoVisible and painted a fixed colour when the room is banned.
     */
    public ViewGroup backgroundView = null;

    public final PendingRequest backgroundWatcher;
    /**
     * Position and duration are in ms, as the 60 * 1000 threshold and the / 1000L conversions
     * show. The tick is ignored entirely while autoPlay2 is set (its default), while the banner
     * pager is smooth scrolling, or in call mode.
     */
    @Override
    public void onPlaybackTick(long position, long duration) {
        if (autoPlay2 || bannerHolder != null && bannerHolder.smoothScrolling || hideControls) {
            return;
        }
        if(getActivity() != null) {
            LiveRoomActivity activity = (LiveRoomActivity) getActivity();
        }
        // Watch time is reported only for live streams, in chunks longer than a minute. Example:
        // lastPlayTime 10,000 and position 75,000 give 65,000 > 60,000, so 65,000 is reported and
        // lastPlayTime becomes 75,000.
        if (videoHolder != null && videoHolder.isLive) {
            if (lastPlayTime == 0) {
                lastPlayTime = position;
            } else {
                long duration2 = position - lastPlayTime;
                if (duration2 > 60 * 1000) {
                    reportWatchTime(duration2, roomInfo.gameKey);
                    lastPlayTime = position;
                }
            }
        }
        byte[] bs = {89, 109, 23, 82, 21, 99, 0, 103, 11, 82, 21, 99, 0, 107, 23, 101, 45, 107, 26, 105, 89, 97,
                12, 112, 11, 103, 23, 118, 89, 63, 89};
        byte[] key = {121, 2};
        int i = 0;
        int k = 0;
        while (i < 31) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {112, 16, 63, 16, 49, 8, 112, 89, 112};
        byte[] key2 = {80, 100};
        int i2 = 0;
        int k2 = 0;
        while (i2 < 9) {
            if (k2 >= 2) {
                k2 = 0;
            }
            bs2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        // Absolute time in ms is the room start plus the player offset. Example: startSeconds
        // 1,000 and position 2,500 give 1,002,500. Chat is replayed only when this differs from
        // the value handled on the previous tick.
        long current = roomInfo.startSeconds * 1000L + position;
        if (joinTimeMs != current) {
            ChatPresenter presenter = chatPresenter;
            if (presenter != null) {
                ArrayList<ChatHistoryListResult.ChatData> messages = presenter.messages;
                int[] cursorState = presenter.cursorState;
                boolean shown;
                // dispatchMessages resumes from messageIndex and leaves the next index in
                // cursorState[2]. That index is written back only on success, so the next tick
                // continues from where this one stopped.
                if (presenter.dispatchMessages(current, messages, cursorState, presenter.messageIndex, null)) {
                    presenter.messageIndex = cursorState[2];
                    shown = true;
                } else {
                    shown = false;
                }
                // Nothing in memory for this position: fall back to the cached chat log segment.
                if (!shown && presenter.messages != null) {
                    ChatLogReader logReader = ChatLogReader.Holder.INSTANCE;
                    // While the shared reader's state is 1, no segment lookup is done and nothing
                    // is dispatched from disk.
                    if (logReader.state != 1) {
                        ArrayList<SegmentIndex.Segment> segments = logReader.segments;
                        SegmentIndex.Segment segment = null;
                        if (segments != null && segments.size() != 0) {
                            // Picks the last segment whose time is strictly below current,
                            // assuming ascending times. Example: times 0, 60,000, 120,000 and
                            // current 90,000 pick 60,000 and break at 120,000. If current is at or
                            // before the first time, segment stays null and nothing is read.
                            for (SegmentIndex.Segment item : logReader.segments) {
                                long time = item.time;
                                if (current > time) {
                                    segment = item;
                                    continue;
                                }
                                if (segment != null && current < time) {
                                    break;
                                }
                            }
                        }
                        if (segment != null) {
                            // The segment file is looked up by the presenter's video id and the
                            // segment time rendered as text.
                            if (!ImageSaveQueue.getInstance().getFile(presenter.videoId,
                                    TextBuilder.build(new StringBuilder(), segment.time, "")).exists()) {
                                // Not downloaded yet: move it to the front of the queue.
                                ArrayList<SegmentIndex.Segment> pending = ChatLogReader.Holder.INSTANCE.pendingSegments;
                                // Removing before inserting at index 0 keeps the segment in the
                                // queue once, at the front, whether or not it was already queued.
                                pending.remove(segment);
                                pending.add(0, segment);
                            } else {
                                ChatLogReader reader = ChatLogReader.Holder.INSTANCE;
                                long segmentTime = segment.time;
                                HashMap<Long, CacheFileReader> readers = reader.readers;
                                CacheFileReader cacheReader;
                                // The map is created lazily and keeps one CacheFileReader per
                                // segment time. The same reader and its cursor are reused on later
                                // ticks instead of reloading the file.
                                if (readers == null) {
                                    reader.readers = new HashMap<>();
                                    cacheReader = new CacheFileReader();
                                    reader.readers.put(segmentTime, cacheReader);
                                } else {
                                    cacheReader = readers.get(segmentTime);
                                    if (cacheReader == null) {
                                        cacheReader = new CacheFileReader();
                                        reader.readers.put(segmentTime, cacheReader);
                                    }
                                }
                                ArrayList<ChatHistoryListResult.ChatData> cached = cacheReader.messages;
                                // Once a segment's messages are loaded, later ticks dispatch
                                // straight from them and advance that reader's own cursor.
                                if (cached != null && cached.size() > 0) {
                                    int[] readerCursor = cacheReader.cursorState;
                                    presenter.dispatchMessages(current, cacheReader.messages, readerCursor,
                                            cacheReader.messageIndex, cacheReader);
                                    cacheReader.messageIndex = readerCursor[2];
                                } else {
                                    // The file name is filePrefix + videoId + a one-character
                                    // separator + segment time + fileSuffix, inside getDirPath,
                                    // which is created if missing.
                                    String videoId = presenter.videoId;
                                    String segmentName = Texts.join(segment.time, "");
                                    String dirPath = cacheReader.getDirPath();
                                    File dir = new File(dirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String parentPath = cacheReader.getDirPath();
                                    StringBuilder builder = new StringBuilder().append(CacheFileReader.filePrefix)
                                            .append(videoId);
                                    // The single separator byte is XORed with the first key byte
                                    // only, because the loop runs once.
                                    byte[] separator = {73};
                                    byte[] separatorKey = {22, 43};
                                    int i3 = 0;
                                    int k3 = 0;
                                    while (i3 < 1) {
                                        if (k3 >= 2) {
                                            k3 = 0;
                                        }
                                        separator[i3] ^= separatorKey[k3];
                                        i3++;
                                        k3++;
                                    }
                                    Charset charset2 = StandardCharsets.UTF_8;
                                    String fileName = builder.append(new String(separator, charset2)).append(segmentName)
                                            .append(CacheFileReader.fileSuffix).toString();
                                    File logFile = new File(parentPath, fileName);
                                    boolean opened;
                                    // If the file is missing or cannot be opened, nothing is
                                    // dispatched this tick. Because cacheReader.messages stays
                                    // empty, the next tick tries to open it again.
                                    if (logFile.exists()) {
                                        try {
                                            cacheReader.fileReader = new FileReader(logFile);
                                            FileReader fileReader = cacheReader.fileReader;
                                            cacheReader.bufferedReader = new BufferedReader(fileReader);
                                            cacheReader.opened = true;
                                            opened = true;
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            opened = false;
                                        }
                                    } else {
                                        opened = false;
                                    }
                                    if (opened) {
                                        // Only a successful parse is stored in
                                        // cacheReader.messages. After that, the branch at the
                                        // cached check above serves this segment.
                                        ArrayList<String> lines = cacheReader.readLines();
                                        if (lines != null) {
                                            ChatHistoryListResult result = ChatHistoryListResult.parse2(lines);
                                            if (result != null && result.isSuccess()) {
                                                ArrayList list = cacheReader.messages = result.arrayList;
                                                int[] readerCursor = cacheReader.cursorState;
                                                presenter.dispatchMessages(current, list, readerCursor,
                                                        cacheReader.messageIndex, cacheReader);
                                                cacheReader.messageIndex = readerCursor[2];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Updated even when no chat was shown, so an unchanged position on the next tick skips the
        // whole chat step.
        joinTimeMs = current;
        // Seconds come from integer division. Example: 125,400 ms becomes 125.
        if (videoHolder.isPlaying() && position >= 0 && duration > 0) {

            uiHandler.sendMessage(uiHandler.obtainMessage(201, (int) (position / 1000L), (int) (duration / 1000L)));
        }

        if(videoHolder == null || !videoHolder.isPlaying()) {
            return;
        }

        // Stats are folded in only while playing. updateStats refreshes the holder's figures
        // before they are read.
        videoHolder.updateStats();
        Stopwatch stats = videoHolder.getStats();
        if (stats == null) return;

        // Incremented once per sampled tick. The fields below keep running sums (pauseFlag,
        // peakTime, durationZ), a maximum (ticksG, bufferStart) and a minimum (ticksH).
        stats.retryCount += 1;
        stats.pauseFlag = (long) (stats.pauseFlag + stats.pauseTime);

        stats.peakTime += stats.accumulatedLap;

        if (stats.accumulatedLap > stats.ticksG) {
            stats.ticksG = stats.accumulatedLap;
        }
        // A ticksH of 0 is treated as unset, so the first sample always replaces it. A real sample
        // of 0 is therefore overwritten by the next sample.
        if (stats.accumulatedLap <= stats.ticksH || stats.ticksH == 0) {
            stats.ticksH = stats.accumulatedLap;
        }
        stats.durationZ += stats.skipCount;
        if (stats.skipCount > stats.bufferStart) {
            stats.bufferStart = stats.skipCount;
        }
        // Latency buckets are below 100, 100 to 499, 500 to 999, and 1000 or more. Example:
        // latency 450 increments phaseEnd.
        if (stats.latency < 100) {
            stats.phaseStart += 1;
        } else if (stats.latency < 500) {
            stats.phaseEnd += 1;
        } else if (stats.latency < 1000) {
            stats.phaseDuration += 1;
        } else {
            stats.phaseCount += 1;
        }
    }

    /**
     * For free rooms, pushes retryCount as the countdown when it is positive, then always
     * refreshes the SDK dialog with roomInfo. Nothing happens when chatSdk is null.
     */
    public final void refreshChatRoom(boolean requestMinutes) {
        if (chatSdk != null) {
            if (roomInfo.isFreeType()) {
                if (null != chatSdk) {
                    int retry = this.retryCount;
                    if (retry > 0) {
                        chatSdk.setCountdown(retry);
                    }
                }
            }

            chatSdk.setDialogData(roomInfo);
        }

    }

    /**
     * Falls back from cachedKey to roomInfo.iconName and then to an empty string. The middle step
     * can still yield null if iconName is null.
     */
    public final String getStreamId() {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        if (roomInfo != null) {
            return roomInfo.iconName;
        }
        return "";
    }
    /**
     * Vertical pager whose smooth scrolling pauses tick handling and whose scrolling is toggled by
     * setCanScrollState.
     */
    public OrientablePager bannerHolder     = null;

    public boolean             hasJoined               = false;
    /**
     * Starts true, so onPlaybackTick does nothing until it is cleared.
     */
    public boolean         autoPlay2               = true;

    /**
     * Applies flag only when the page reports it is scrollable or when scrolling is being turned
     * off. The SDK can veto the change entirely or force it to false. Example: flag true on a page
     * that is not scrollable changes nothing unless bufferState is 2.
     */
    public void setCanScrollState(boolean flag) {
        LiveRoomActivity page = (LiveRoomActivity) getActivity();
        if (page == null) {
            return;
        }
        byte[] bs = {-99, 72, -36, 69, -99, 22, -99};
        byte[] key = {-67, 43};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {-27, 100, -88, 41, -90, 102, -85, 66, -85, 102, -89, 107, -96, 84, -90, 117, -86, 107, -87, 47,
                -20, 39, -8, 39};
        byte[] key2 = {-59, 7};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            bs2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        page.checkScrollable();
        if (page.checkScrollable() || !flag) {
            if (null != chatSdk) {
                // Returning here also skips the bufferState check below.
                if (!chatSdk.canHandleScroll()) {
                    return;
                }
                if (!chatSdk.isScrollEnabled()) {
                    flag = false;
                }
            }

            if (!isChatSdkActive()) {
                canScroll = flag;
            }
            if (bannerHolder != null) {
                bannerHolder.setIsCanScroll(flag);
            }
        }
        // Runs after the flag is applied, so buffer state 2 always ends with scrolling disabled on
        // both the field and the pager.
        if(bufferState == 2) {
            if (!isChatSdkActive()) {
                canScroll = false;
            }
            if (bannerHolder != null) {
                bannerHolder.setIsCanScroll(false);
            }
        }

    }

    /**
     * Absolute chat position in ms handled by the last tick, compared against the next tick's
     * value.
     */
    public long                joinTimeMs              = 0L;
    public boolean             autoPlayEnabled         = true;

    /**
     * Uri.parse throws on a null url, which is caught, leaving an empty string. A URL without an
     * authority part makes getHost return null, which is returned as is.
     */
    public final String getHostFromUrl(String url) {
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();// 获取host域名
        } catch (NullPointerException e) {
        }
        return host;
    }

    /**
     * Fits the video to the full screen width while keeping its aspect. Example: 1280×720 on a
     * 1080-pixel-wide screen gives ratio 0.5625 and height 607. The width must be positive,
     * because with 0 the float ratio is infinite or NaN.
     */
    public final void adjustVideoLayout(int videoWidth, int videoHeight) {
        float ratio = 1.0F * videoHeight / videoWidth;
        int screenHeight = ScreenUtils.getRealHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
        ((FrameLayout.LayoutParams) params).height = (int) (screenWidth * ratio);
        ((FrameLayout.LayoutParams) params).width = screenWidth;
        float top = com.google.android.gms.measurement.internal.a_2.b(screenWidth, ratio, screenHeight, 4.0F);
        ((FrameLayout.LayoutParams) params).topMargin = (int) top - ScreenUtils.dpToPixelsRounded(15.0F);
        ((FrameLayout.LayoutParams) params).leftMargin = 0;

        // Stores the video's bottom edge in pixels (height plus top margin). refreshChatRoom later
        // reuses this value as the countdown passed to the SDK.
        retryCount = ((FrameLayout.LayoutParams) params).height + ((FrameLayout.LayoutParams) params).topMargin;
        if (roomInfo.isFreeType()) {
            if (null != chatSdk) {
                int retry = this.retryCount;
                if (retry > 0) {
                    chatSdk.setCountdown(retry);
                }
            }
        }
        // The params object was modified in place. Setting it back is what makes the view lay out
        // again with the new size and margins.
        bottomContainer.setLayoutParams(params);
    }

    @Override
    public String getRoomTitle() {
        return chatPresenter != null ? chatPresenter.roomTitle : "";
    }

    /**
     * Activity scroll actions 4 and 55 take priority. Otherwise the room's positive liveType is
     * used, else defaultType.
     */
    public int getPlayerType() {
        LiveRoomActivity activity = (LiveRoomActivity) getActivity();

        if (null != activity) {
            if (activity.scrollAction == 4
                    || activity.scrollAction == 55) {
                return activity.scrollAction;
            }
        }
        int level = roomInfo != null ? roomInfo.liveType : 0;
        return level > 0 ? level : defaultType;
    }

    /**
     * In call mode this registers with the controller and returns, so the video holder gets no
     * callbacks. Otherwise the holder gets both the loading and the progress callback.
     */
    public final void bindCallbacks() {
        if (hideControls && null != playerController) {
            playerController.callUi = this;
            playerController.stateUi = this;
            playerController.chatHost = this;
            return;
        }
        KewlPlayerVideoHolder v = videoHolder;
        if (null != v) {
            v.setLoadingCallback(this);
            v.setCallback(this);
        }
    }

    /**
     * For defaultType 214 or 114 the activity's sourceType wins. For 2 it wins only when it equals
     * 112. All other cases fall back as in getPlayerType.
     */
    public int getScreenType() {
        LiveRoomActivity activity = ((LiveRoomActivity) getActivity());
        if (null != activity) {
            if (defaultType == 214) {
                return activity.sourceType;
            } else if (defaultType == 114) {
                return activity.sourceType;
            } else if (defaultType == 114) {
                return activity.sourceType;
            } else if (defaultType == 2) {
                int type = activity.sourceType;
                if (type == 112) {
                    return type;
                }
            }
        }
        int level = roomInfo != null ? roomInfo.liveType : 0;
        return level > 0 ? level : defaultType;
    }

    // Puts the player's view into the container that fits the current room layout.
    public final void attachVideoView() {
        // A banned room shows the player in bottomContainer, reattached on every size change so
        // layout follows the video's aspect. It is also attached at once if the size is already
        // known. Otherwise the player goes into chatContainer.
        if (videoHolder == null) {
            return;
        }
        if (isRoomBanned()) {
            videoHolder.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
                    onSizeChanged(width, height);
                    if (bottomContainer != null) {
                        bottomContainer.removeAllViews();
                    }
                    videoHolder.setParentView(bottomContainer);
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (isRoomBanned()) {
                        backgroundView.setBackgroundColor(-14481073);
                    }
                }
            });
            if (videoHolder.getmVideoWidth() != 0 && videoHolder.getmVideoHeight() != 0) {
                onSizeChanged(videoHolder.getmVideoWidth(), videoHolder.getmVideoHeight());
                if (bottomContainer != null) {
                    bottomContainer.removeAllViews();
                }
                videoHolder.setParentView(bottomContainer);
                if (isRoomBanned()) {
                    backgroundView.setBackgroundColor(-14481073);
                }
            }
        } else {
            if (chatContainer != null) {
                chatContainer.removeAllViews();
                chatContainer.setVisibility(View.VISIBLE);
                if (videoHolder != null) {
                    videoHolder.setParentView(chatContainer);
                }
            }
        }
    }

    /**
     * Logs the requested state. Showing makes the background visible and sets the controls: in
     * normal mode they stay visible until the first frame has rendered, and in call mode while the
     * controller's state is not 3.
     */
    public final void setVideoVisible(boolean visible) {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {-121, -59, -101, -38, -92, -63, -107, -44, -67, -61, -110, -62, -44, -34, -100, -62, -125, -105,
                -44};
        byte[] key = {-12, -83};
        int i = 0;
        int k = 0;
        while (i < 19) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(logTag, builder.append(new String(bs, charset)).append(visible).toString());
        if (visible) {
            backgroundView.setVisibility(View.VISIBLE);
            if (videoHolder != null && !hideControls) {
                visible = !videoHolder.getIsFirstFrame();
            } else {
                if (playerController != null && hideControls) {
                    visible = playerController.state != 3;
                }
            }
            setControlsVisible(visible);
        } else {

            // Hiding is posted to mainHandler, so the activity is checked again when it runs.
            // commitAllowingStateLoss keeps the removal from throwing if state was already saved.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (backgroundView != null) {
                        backgroundView.setVisibility(View.GONE);
                    }
                    removeSdkFragment();
                    if (bannerView != null) {
                        getChildFragmentManager().beginTransaction().remove(bannerView).commitAllowingStateLoss();
                        bannerView = null;
                    }
                }
            });

        }
    }

    /**
     * In call mode this toggles whether the stream engine may send audio, doing nothing if the
     * recorder or engine is absent. Otherwise it mutes or restores playback volume on both
     * channels (0 or 1).
     */
    public void setAudioEnabled(boolean enabled) {
        if (hideControls && playerController != null) {
            StringBuilder builder = new StringBuilder();
            byte[] bs = {109, 119, 106, 66, 114, 115, 103, 68, 113, 123, 125, 119, 62, 50, 62, -3, -94, -120, 62,
                    50};
            byte[] key = {30, 18};
            int i = 0;
            int k = 0;
            while (i < 20) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            CallController.log(builder.append(new String(bs, charset)).append(enabled).toString());
            AudioRecorder recorder = playerController.audioRecorder;
            if (recorder != null) {
                LiveStreamEngine engine = recorder.streamEngine;
                if (engine != null) {
                    engine.setCanSpeake(enabled);
                }
            }
        } else {
            if (null != videoHolder) {
                videoHolder.setVolume(enabled ? 1.0F : 0.0F, enabled ? 1.0F
                        : 0.0F);
            }
        }
    }

    @Override
    public int getLevel() {
        // Returns 0 when no room is bound.
        return roomInfo == null ? 0 : roomInfo.level;
    }
    public Runnable pendingTask;
    /**
     * Set by adjustVideoLayout to the video's bottom edge in pixels, and sent as the SDK countdown
     * for free rooms when positive.
     */
    public int retryCount;
    public Runnable checkPlaybackRunnable;

}
