/*
 * Provides the shared base of a live-streaming engine. App calls such as encode settings, remote
 * pulls, room links, mute and music become calls on abstract liveSDK* hooks that a concrete SDK
 * class implements, and this class keeps the bookkeeping around them. Start-up runs init, then
 * liveSDKInit, initLiveSDKEnd, liveSDKloginRoom, loginLiveSDKEnd and startSuccess, and checks for
 * a pending stop after each async step. Local video enters through onNewFrame into one
 * lock-guarded slot that a polling feeder thread sends to the SDK. Remote frames come back through
 * sendToCameraEncoder2RemoteVideo and go either to frame listeners or to a preview handler thread.
 * Remote users live in concurrent maps, mix requests are debounced on mHandler, and
 * StreamQosReporter gathers the timings and counts that ReportSender emits.
 */
package app.live;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import app.async.MainHandler;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.crypto.XorCodec;
import device.DeviceInfo;
import app.dialog15.DebugFlags;
import app.live.remote.TaskInfo;
import app.live.report.BufferStats;
import app.live.report.MediaInfo;
import app.live.report.PlaybackStats;
import app.live.report.ReportSender;
import app.media.frame.PacketFrame;
import app.media.frame.SampleFrame;
import app.media.frame.VideoFrame2;
import app.mix.MixSizeConfig;
import app.model10.AudioMixerConfig;
import app.session.UserManager;
import app.strings.StringCodecs;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util3.NamedHandlerThread;
import app.util3.PriorityThread;
import app.widget.BitmapGuardImageView;
import ad.template.Ad;

import com.applovin.exoplayer2.e0;
import com.applovin.exoplayer2.j.m_2;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.FrameProcessor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Extends FrameProcessor, so the engine itself receives rendered frames through onNewFrame and can
 * pass remote frames to listeners through mFrameListenerMgr. Subclasses supply liveSDKTAG and
 * every liveSDK* hook; the public methods here wrap those hooks with state checks, logging and QoS
 * reporting.
 */
public abstract class AbstractLiveSdk extends FrameProcessor implements LiveStreamEngine {

    /**
     * Upper cap on the minimum video bitrate that setEncodeParams derives when the caller passes
     * no positive minimum. For example, bitrate 2000 halves to 1000 and is capped to 600, while
     * bitrate 800 halves to 400 and is kept.
     */
    private static final int CONFIG_MIN_BITRATE = 600;

    public Ad dynamicSceneData;

    /**
     * Handler on the looper passed to the constructor. postCommand, removeCommand and the
     * debounced mix request all post here, so mix attempts run one at a time on that looper.
     */
    public Handler mHandler;
    /**
     * Viewer flag. startBeam acts only while it is true and then clears it; stopBeam acts only
     * while it is false and sets it back. onStop and the stop branch of loginLiveSDKEnd close the
     * beam report when mIsHost is set or this flag is false.
     */
    public boolean mIsViewer;

    /**
     * Default is texture rendering; it changes only through setRenderSupportTexture and is read
     * back through isRenderSupportTexture.
     */
    public boolean mRenderSupportTexture = true;
    /**
     * Created once in the constructor and never cleared here. setMicrophoneParam,
     * setStreamTypeParam, release, onStop, playOnStreamId, startPlayOneStream and remoteVideoBegin
     * use it without a null check, so they rely on that.
     */
    public StreamQosReporter mLiveSDKReportHandler;
    private boolean isOBSPush;
    public boolean mIsHost;
    /**
     * Picks the pull mode that initLiveSDKStart records: true gives 1 and false gives 0, and
     * isIJKDecode overrides both with 2.
     */
    public boolean mPullStreamFromServer = true;
    /**
     * Set by parseRecord and cleared by resumeRecord. While it is true, setMuteOutput treats
     * mMuteOutput as the user's wish rather than as the state the SDK was put in.
     */
    public AtomicBoolean mIsPaused = new AtomicBoolean(false);
    /**
     * The mute state the user last asked for. sendVideoFrameToSDK also reads it to choose between
     * real mic volume and zeros.
     */
    public AtomicBoolean mMuteOutput = new AtomicBoolean(false);
    /**
     * When true, every frame sent to the SDK also pushes mic volume and baseline to mInfoListener.
     * It is toggled only by needMicVolume.
     */
    public AtomicBoolean mNeedGetVol = new AtomicBoolean(false);
    /**
     * Values 2 and 3 count as studio live (see isStudioLive), which turns on the user id prefix
     * handling in fixSDKUserID and restoreSDKUserID.
     */
    public int mVideoSource;
    /**
     * Room type. Type 6 suppresses mix requests and stream-url notices, types 8 and 9 skip
     * MixSizeConfig updates, and leaving type 13 stops every linked stream except the host's.
     */
    public int mRoomType = 0;
    /**
     * userId, TaskInfo
     */
    public ConcurrentHashMap<String, TaskInfo> mRemoteDataList = new ConcurrentHashMap<String, TaskInfo>();
    /**
     * userId, streamId
     */
    public ConcurrentHashMap<String, String> mRemoteStreamIdMap = new ConcurrentHashMap<String, String>();
    /**
     * streamId, userId
     */
    public ConcurrentHashMap<String, String> mRemoteStreamidList = new ConcurrentHashMap<String, String>();
    /**
     * Remote room ids appended by linkRoom, with duplicates kept, and all unlinked by unlinkRoom.
     * It is a plain ArrayList with no locking of its own.
     */
    public ArrayList<String> mLinkedVidList = new ArrayList<String>();
    /**
     * Linked entries. linkRoom stores uid to token and playOnStreamId stores streamId to uid,
     * while unlinkRoom and setRoomType read each key as a user id and each value as a stream
     * token.
     */
    public HashMap<String, String> mLinkedStreamIDMap = new HashMap<String, String>();
    /**
     * 视频帧设置
     */
    public int mMixStreamFps = 15;
    /**
     * 视频码率设置
     */
    public int mMixBitRate = 800;
    /**
     * Set by setEncodeParams, either from the caller's minimum or from half the bitrate capped at
     * CONFIG_MIN_BITRATE. startBeamForReport copies it into the report totals.
     */
    public int mMinVideoBitrate = 0;
    /**
     * 视频宽高设置
     */
    public int mMixWidth = 0;
    public int mMixHeight = 0;

    /**
     * Default encode size, replaced by the width and height passed to setEncodeParams.
     */
    public int mEncodeWidth = 368;
    public int mEncodeHeight = 640;
    /**
     * Gate for dispatching remote frames and end-of-stream markers to frame listeners.
     * addFrameListener sets it, release and onStop clear it, and removeFrameListener leaves it
     * unchanged.
     */
    public AtomicBoolean isSetCameraEncoder = new AtomicBoolean(false);
    /**
     * 视频合流URL
     */
    public String mMixOutputUrl;
    /**
     * 主播id
     */
    public String hostID;
    /**
     * Starts equal to the room id. It is the id sent with reports from onMixStreamFailed and
     * mixStreamSuccess, and the id given to delegates in remoteLeave statistics.
     */
    public String mVid;
    /**
     * Returned by getStreamID and written into the report totals as the pull URL by
     * startBeamForReport.
     */
    public String mHostPullUrl;
    public String mRoomId;
    /**
     * 主播视频流id
     */
    public String hostStreamID;
    /**
     * 当前正在预览的远端ID
     */
    public String mRemotePreviewId;
    /**
     * Created lazily by the first accepted onNewFrame. The feeder clears it when mStarted turns
     * false, so the next frame after a restart starts a fresh thread.
     */
    public PriorityThread mFeedingThread = null;
    /**
     * Guards mRenderOutputCopyFrame and mLastLocalFrameTimeStamp between the render thread, which
     * writes in onNewFrame, and the feeder thread, which reads.
     */
    public ReentrantReadWriteLock mLocalFrameLock = new ReentrantReadWriteLock();
    public long mLastLocalFrameTimeStamp = 0;
    /**
     * Single slot holding the newest rendered frame. Each onNewFrame overwrites it, so frames that
     * arrive faster than the feeder polls are dropped, not queued.
     */
    public VideoFrame2 mRenderOutputCopyFrame = new VideoFrame2();
    /**
     * Copy owned by the feeder, which sends it to the SDK outside the lock so that a slow SDK call
     * does not hold up onNewFrame.
     */
    private VideoFrame2 mOutputSendToSDKFrame = new VideoFrame2();

    public volatile VideoFrame2 mSendRenderVideoFrame = new VideoFrame2();

    public final Object mFrameLock = new Object();
    public PacketFrame mAudioPCMFrame = new PacketFrame();
    /**
     * Timestamp of the last frame the feeder sent; a different timestamp in the slot marks a new
     * frame.
     */
    private long mLastFeededLocalFrameTimeStamp = 0;
    /**
     * Number of frames the SDK accepted since the last reset in startSuccess or
     * startBeamForReport. stopBeamForReport and sendReport divide it by elapsed seconds to get the
     * reported frame rate.
     */
    private long mRenderToSDKFrameCount = 0;
    /**
     * Handler on the thread that startSuccess creates. Message codes 1 to 4 select the preview id,
     * set the view, deliver a frame and close. It is null before start succeeds and after release,
     * and preview calls made then send nothing.
     */
    private PreviewRenderHandler mPreviewHandler;

    public Context mContext;
    public LiveBackMusicCallback mLiveBackMusicCallBack;
    public VoiceChangeCallback changeVoiceAudioDataCallBack;
    public boolean isRecordVoiceInfoToShare;
    public boolean isRecordVoiceInfoToUpload;
    public String mLastRemoteId = null;

    public int isMarkHostSoundLevel = 0;
    public int isMarkAudienceSoundLevel = 0;

    public int mSdkType;

    public boolean isIJKDecode;

    /**
     * Processor returned by asAudioSampler. onStop and the stop branch of loginLiveSDKEnd call
     * stopBefore and then processorStop on it.
     */
    public Processor mAudioSamplerProxy = new FrameProcessor(10);

    // 遍历委托列表副本进行通知
    public List<LiveEventListener> getDelegateListCopy() {
        // Returns a copy so that a delegate can add or remove listeners from inside a callback
        // without changing the current round. A null list yields an empty copy.
        return mDelegateList == null ? new ArrayList<>() : new ArrayList<>(mDelegateList);
    }

    /**
     * One action that notifyDelegates applies to each listener; the remote-event methods pass
     * lambdas that call a single listener method.
     */
    public interface DelegateNotifier {
        void apply2(LiveEventListener delegate);
    }

    public void notifyDelegates(DelegateNotifier notifier) {
        // Runs on the caller's thread over a snapshot and skips null entries. An exception thrown
        // by one listener propagates and stops the listeners after it.
        List<LiveEventListener> temp = getDelegateListCopy();
        for (LiveEventListener obj : temp) {
            if (obj != null) {
                notifier.apply2(obj);
            }
        }
    }

    /**
     * Copy-on-write list, so remoteLeave can index it while other threads add. setLiveSDKDelegate
     * does not check for duplicates, so a listener added twice is called twice.
     */
    public List<LiveEventListener> mDelegateList = new CopyOnWriteArrayList<>();
    /**
     * Mix failures counted by onMixStreamResult. A success sets it back to zero, and so does
     * mixStreamRequest when isRetry is true.
     */
    private int			mMixStreamErrorRetryNum = 0;
    private final int 	MIX_STREAM_RETRY_MAX_NUM = 2;
    private final AtomicBoolean isMixingStream = new AtomicBoolean(false);


    /**
     * 根据不同的SDK实现类型，给出相应的SDK类型。
     */
    @Override
    public final int getSDKtype() {
        // Returns mSdkType as stored. Type 10 makes the mix runnable return early and makes
        // sendToCameraEncoder2RemoteVideo drop frames.
        return mSdkType;
    }

    /**
     * @param hostId 主播ID
     * @param isHost true为主播场景 false为观众场景
     */
    public AbstractLiveSdk(String roomId, String hostId, int reportFlags, boolean isHost, boolean isIJKDecode, int roomType, Looper mainLooper, int type, int videoSource) {
        // Builds the FrameProcessor with the given type first. mVid starts as the room id, and the
        // QoS reporter is created with the current user token and the reporting flags.
        super(type);
        this.mContext 			    = AppManager.application;
        this.hostID 				= hostId;
        this.isIJKDecode 			= isIJKDecode;
        this.mRoomId 				= roomId;
        this.mVid 					= roomId;
        this.mIsHost 				= isHost;
        this.mRoomType 				= roomType;
        // Every posted command runs on this looper, which need not be the UI looper; UI callbacks
        // go through MainHandler instead.
        this.mHandler               = new Handler(mainLooper);
        this.mVideoSource           = videoSource;
        mLiveSDKReportHandler = new StreamQosReporter(roomId, UserManager.instance.getToken(), reportFlags, isHost, mQosMgr);
    }

    @Override
	public void onStartFailed(final int reasonCode, final String reasonMessage){
        // Builds a log line from the decoded pieces, reasonMessage and reasonCode, then passes a
        // message made from reasonMessage and reasonCode to the base class's onStartFailed.
        StringBuilder builder = new StringBuilder();
        XorCodec codec = StringCodecs.codec;
        TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{-80, 17}, builder, reasonMessage);
        liveLog(TextBuilder.decodeAppend(codec, new byte[]{}, new byte[]{}, builder, reasonCode));
        StringBuilder builder1 = new StringBuilder().append("").append(reasonMessage);
        super.onStartFailed(reasonCode,
                TextBuilder.decodeAppend(codec, new byte[]{}, new byte[]{}, builder1, reasonCode));
	}

    public void reportLoginEndInfo(String[] streamIds) {
        // Stores the stream ids in the reporter, counts them when the array is not null, and
        // schedules the active-count runnable 10,000 ms later on the reporter's handler. A null
        // reporter skips all of this.
        if (mLiveSDKReportHandler != null) {
            mLiveSDKReportHandler.streamIds = streamIds;
            if (streamIds != null) {
                mLiveSDKReportHandler.session.streamCount = streamIds.length;
            }
            mLiveSDKReportHandler.handler.postDelayed(mLiveSDKReportHandler.activeCountRunnable, 10000);
        }
    }

	/**
	 * 由子类提供日志TAG
	 */
	public abstract String liveSDKTAG();

    public final void liveLog(String msg) {
        // Each line is the subclass tag, then the prefix, the message, the separator and this
        // object's toString, so lines from different engine instances carry different identities.
        String tag = liveSDKTAG();
        byte[] data = {};
        byte[] key = {96, -15};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-73, 83};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        String separator = new String(data2, StandardCharsets.UTF_8);
        AppUtils.logWithTag(tag, prefix + msg + separator + this);
    }

    /**
     * Uses a zero delay but still runs asynchronously, even when called on the handler's own
     * looper.
     */
    public final void postCommand(Runnable runnable) {
        this.postCommandDelayed(runnable, 0);
    }

    public final void postCommandDelayed(Runnable runnable, long millis) {
        mHandler.postDelayed(runnable, millis);
    }

    /**
     * Removes only pending posts of this runnable; a run already in progress is not stopped.
     */
    public final void removeCommand(Runnable runnable) {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Null-safe wrapper, so the hooks may be given a null callback.
     */
    public final void callActionCallback(ActionCallback callback, boolean ok, int code, Object msg) {
        if (callback != null) {
            callback.onResult(ok, code, msg);
        }
    }

    /**
     * 获取当前用户ID，子类可覆盖。
     */
    public String getMyUserId() {
        // Defaults to the session token as the user id; subclasses may override it.
        return UserManager.instance.getToken();
    }

    @Override
    public void finalize() throws Throwable {
        // Runs on the finalizer thread when the object is collected, and only writes a log line.
        super.finalize();
        byte[] data = {};
        byte[] key = {-60, 126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Starts the processor before the SDK. The init result returns through the callback into
        // initLiveSDKEnd, and a null message becomes an empty string.
        this.processorStart();
        byte[] data = {};
        byte[] key = {-78, -126};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
        // Stamps the start time before liveSDKInit, so initDuration covers the whole async init.
        initLiveSDKStart();
        liveSDKInit(new ActionCallback() {
            @Override
            public void onResult(boolean ok, int code, Object msg) {
                initLiveSDKEnd(ok, code, null != msg ? msg.toString() : "");
            }
        });
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // Stops the processor first, then marks the reporter as not running before the SDK session
        // is logged out.
        this.processorStop();
        mLiveSDKReportHandler.running = false;
        byte[] data = {};
        byte[] key = {20, -11};
        int i = 0;
        int j = 0;
        while (i < 22) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-82, -113};
        int i2 = 0;
        int j2 = 0;
        while (i2 < 3) {
            if (j2 >= 2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        this.liveLog(prefix + mVid + new String(data2, StandardCharsets.UTF_8));
        // Clearing the gate stops remote frames and end markers from reaching listeners during
        // teardown.
        isSetCameraEncoder.set(false);
        // Drops any pending mix request so it cannot run after the room is released.
        removeCommand(mMixStreamRunnable);
        if( null != mPreviewHandler){
            // Pending preview messages are discarded first, so the close message (4) is the last
            // one the preview thread handles. The field is then nulled so later preview calls send
            // nothing.
            mPreviewHandler.removeCallbacksAndMessages(null);
            // 4: 关闭预览
            mPreviewHandler.sendEmptyMessage(4);
            mPreviewHandler = null;
        }
        liveSDKLogoutAndReleaseRoom();
        // Finishes the reporter last, after logout, so teardown timings are still recorded.
        mLiveSDKReportHandler.finish();
    }

    /**
     * 停止
     */
    @Override
    public final void onStop() {
        // Unlike release, this also stops the audio sampler, reports and clears all remote users,
        // drops the music callback and, for hosts or non-viewers, closes the beam report. It does
        // not touch the preview handler.
        super.onStop();
        mLiveSDKReportHandler.running = false;
        XorCodec codec = StringCodecs.codec;
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + mVid
                + codec.decode(new byte[]{}, new byte[]{}) + this
                + codec.decode(new byte[]{}, new byte[]{}));
        isSetCameraEncoder.set(false);
        removeCommand(mMixStreamRunnable);
        liveSDKLogoutAndReleaseRoom();
        // The sampler is told stopBefore and then processorStop, in that order.
        if (mAudioSamplerProxy != null) {
            mAudioSamplerProxy.stopBefore();
            mAudioSamplerProxy.processorStop();
        }
        // A null argument means every remote user: statistics go out for all of them and the map
        // is cleared.
        remoteLeave(null);
        this.mLiveBackMusicCallBack = null;
        // A host, or anyone no longer in viewer mode, has an open beam report that must be closed
        // here.
        if (mIsHost || !mIsViewer) {
           stopBeamForReport();
        }
        mLiveSDKReportHandler.finish();
    }

    /**
     * 接收本地渲染输出的视频帧，交由喂帧线程送入SDK
     *
     * @param frame
     */
    @Override
    public final void onNewFrame(Frame frame) {
        // Frames are ignored unless the processor is working, the frame is a VideoFrame2, and it
        // has a positive timestamp.
        if (!isWorking()) {
            return;
        }
        if( !(frame instanceof VideoFrame2)){
            return;
        }
        long frameTime = frame.timestamp;
        // Zero or negative timestamps are rejected because the feeder detects new frames only by a
        // change of timestamp.
        if (frameTime <= 0) {
            return;
        }
        // Starts the feeder thread on the first accepted frame after start-up or after the
        // previous feeder exited.
        if (mFeedingThread == null) {
            byte[] data = {};
            byte[] key = {64, -67};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            String threadName = new String(data, StandardCharsets.UTF_8);
            mFeedingThread = new PriorityThread(mLocalFrameFeeder, threadName);
            mFeedingThread.configurePriority(Process.THREAD_PRIORITY_DEFAULT);
            mFeedingThread.start();
        }
        // Copies under the write lock; the feeder's read lock keeps it from seeing a half-copied
        // frame.
        mLocalFrameLock.writeLock().lock();
        mRenderOutputCopyFrame.copyFrom((VideoFrame2)frame);
        mLastLocalFrameTimeStamp = frameTime;
        mLocalFrameLock.writeLock().unlock();
    }

    /**
     * 1,000,000,000 / 40 = 25,000,000, which is 25 ms in nanoseconds, one frame interval at 40
     * fps.
     */
    private static final long	MIN_LOCAL_FRAME_INTERVAL = 1000L * 1000 * 1000 / 40;	// 40 FPS
    private long mFeedFrameLiveLogTimestamp = 0;

    /**
     * Polls the frame slot every 5 ms while mStarted holds. It copies a new frame under the read
     * lock, sends it outside the lock, and remembers its timestamp, so each rendered frame reaches
     * the SDK at most once.
     */
    public final Runnable mLocalFrameFeeder  = new Runnable() {
        @Override
        public void run() {
            byte[] data = {};
            byte[] key = {125, -126};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            liveLog(new String(data, StandardCharsets.UTF_8));
            long statsFrameCount = 0;
            while (mStarted.get()) {
                boolean newFrameGot;
                mLocalFrameLock.readLock().lock();
                newFrameGot = mRenderOutputCopyFrame.timestamp != mLastFeededLocalFrameTimeStamp;
                // Only a frame with a non-zero size is copied into the send buffer.
                if (newFrameGot && mRenderOutputCopyFrame.size > 0) {
                    mOutputSendToSDKFrame.copyFrom(mRenderOutputCopyFrame);
                }
                mLocalFrameLock.readLock().unlock();
                if (newFrameGot) {
                    // The return code is not checked here; sendVideoFrameToSDK already counts only
                    // accepted frames.
                    sendVideoFrameToSDK(mOutputSendToSDKFrame);
                    statsFrameCount++;
                    mLastFeededLocalFrameTimeStamp = mOutputSendToSDKFrame.timestamp;
                    // Logs the running count when the sent timestamp moves more than 5,000,000,000
                    // units past the last log, which is five seconds if timestamps are in
                    // nanoseconds. The first frame always logs because the mark starts at zero.
                    if (mLastFeededLocalFrameTimeStamp > mFeedFrameLiveLogTimestamp + 5000000000l) {
                        mFeedFrameLiveLogTimestamp = mLastFeededLocalFrameTimeStamp;
                        byte[] data2 = {};
                        byte[] key2 = {-42, 115};
                        int length2 = data2.length;
                        int keyLength2 = key2.length;
                        int i2 = 0;
                        int j2 = 0;
                        while (i2 < length2) {
                            if (j2 >= keyLength2) {
                                j2 = 0;
                            }
                            data2[i2] ^= key2[j2];
                            i2++;
                            j2++;
                        }
                        liveLog(new String(data2, StandardCharsets.UTF_8) + statsFrameCount);
                    }
                }
                try {
                    // Sleeping 5 ms limits the loop to about 200 polls per second. An interrupt is
                    // only logged, and the loop goes on until mStarted is false.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    byte[] data3 = {};
                    byte[] key3 = {-19, 100};
                    int length3 = data3.length;
                    int keyLength3 = key3.length;
                    int i3 = 0;
                    int j3 = 0;
                    while (i3 < length3) {
                        if (j3 >= keyLength3) {
                            j3 = 0;
                        }
                        data3[i3] ^= key3[j3];
                        i3++;
                        j3++;
                    }
                    liveLog(new String(data3, StandardCharsets.UTF_8) + e.toString());
                }
            }
            // Clearing the field lets onNewFrame start a new feeder after a restart.
            mFeedingThread = null;
            byte[] data4 = {};
            byte[] key4 = {20, 86};
            int length4 = data4.length;
            int keyLength4 = key4.length;
            int i4 = 0;
            int j4 = 0;
            while (i4 < length4) {
                if (j4 >= keyLength4) {
                    j4 = 0;
                }
                data4[i4] ^= key4[j4];
                i4++;
                j4++;
            }
            liveLog(new String(data4, StandardCharsets.UTF_8) + statsFrameCount);
        }
    };


	/**
	 * 纹理帧采集回调，送入SDK
	 */
	@Override
	public final boolean onTextureFrameCaptured(int width, int height, int producerId,
			float[] transformMatrix, long timestampNanos) {
		// One SampleFrame is reused for every texture callback. The transform matrix array is
		// stored by reference, not copied.
		if (this.mTextureFrame == null) {
			this.mTextureFrame = new SampleFrame();
		}
		this.mTextureFrame.textureId = producerId;
		this.mTextureFrame.width = width;
		this.mTextureFrame.height = height;
		this.mTextureFrame.samples = transformMatrix;
		this.mTextureFrame.timestamp = timestampNanos;
        // Returns true only when sendVideoFrameToSDK returns 0; any error code gives false.
        return sendVideoFrameToSDK(this.mTextureFrame) == 0;
	}

	private SampleFrame mTextureFrame;

	/**
	 * 发送视频帧数据到底层SDK进行推流处理
	 *
	 */
    // 0 ok
    // -500 frame类型不支持；-100 未在工作；501 frame类型未定义
    // 其他非0值为 600 - SDK返回的错误码
	private final int sendVideoFrameToSDK(Frame frame) {
        // Return codes: 0 means sent; -500 means the frame is neither VideoFrame2 nor SampleFrame;
        // -100 means the engine is not working; any other value is 600 minus the SDK's code.
        boolean i420 = frame instanceof VideoFrame2;
        if (!i420 && (!(frame instanceof SampleFrame)))
            return -500;
        if (!isWorking()) {
            return -100;
        }
        int ret = 0;
        // When volume is wanted, each frame reports the mic level and baseline, or (0, 0) while
        // output is muted, so the listener updates at frame rate.
        if (mNeedGetVol.get()) {
            if (!mMuteOutput.get()) {
                if (mInfoListener != null) mInfoListener.onProgress(getMicVolume(), getVolumeBaseLine());
            } else {
                if (mInfoListener != null) mInfoListener.onProgress(0, 0);
            }
        }
        // VideoFrame2 frames go to the I420 hook and SampleFrame frames go to the texture hook.
        if (i420) {
            ret = liveSDKSendVideI420FrameToSDK((VideoFrame2) frame);
        } else {
            if (!(frame instanceof SampleFrame))
                return 501;
            ret = liveSDKSendVideoTextureFrameToSDK((SampleFrame) frame);
        }
		// Shifts SDK errors away from the local codes. For example, an SDK code of 3 becomes 597
		// and an SDK code of -1 becomes 601.
		if (ret != 0) {
			ret = 600 - ret;
		} else {
            // totalBytes is increased by one per accepted frame, not by frame size;
            // stopBeamForReport divides it by seconds.
            if (mLiveSDKReportHandler != null) mLiveSDKReportHandler.totalBytes++;
            this.mRenderToSDKFrameCount++;
        }
		return ret;
	}

	/**
	 * 该方法是在开启推流的时候的回调方法
	 *
	 */
    private void initLiveSDKStart() {
        // Pull mode is 1 when pulling from the server and 0 otherwise, and isIJKDecode turns it
        // into 2.
        int model = mPullStreamFromServer ? 1 : 0;
        if (mLiveSDKReportHandler != null) {
            int engine = (isIJKDecode) ? 2 : model;
            mLiveSDKReportHandler.session.pullMode = engine;
            mLiveSDKReportHandler.session.sdkType = getSDKtype();
            long now = mLiveSDKReportHandler.initStartTime = System.currentTimeMillis();
            // pausedTime is set only while it is still unset, so a second init keeps the first
            // start time used for first-frame latency.
            if (mLiveSDKReportHandler.pausedTime <= 0) {
                mLiveSDKReportHandler.pausedTime = now;
            }
        }
    }

    /**
	 * 该方法是在开启推流成功后回调
	 *
	 */
    private void startSuccess() {
        // Runs only after a successful login. It starts the preview thread and its handler, resets
        // the frame counter and tells mInfoListener the engine is prepared. Preview ids and views
        // set before this are kept in fields but were never sent to a handler.
        XorCodec codec = StringCodecs.codec;
        String threadName = codec.decode(new byte[]{}, new byte[]{});
        HandlerThread thread = new NamedHandlerThread(threadName);
        thread.start();
        mPreviewHandler = new PreviewRenderHandler(thread.getLooper());
        mRenderToSDKFrameCount =  0;
        if (mInfoListener != null) {
            mInfoListener.onPrepared();
        }
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + mVid
                + codec.decode(new byte[]{}, new byte[]{}) + this
                + codec.decode(new byte[]{}, new byte[]{}));
    }

	/**
	 * 该方法是在开启推流的时候的回调方法
	 *
	 */
    private void initLiveSDKEnd(boolean b, int errorCode, String errorInfo) {
        // Records the init error fields and initDuration (now minus initStartTime) whether init
        // succeeded or not.
        if (mLiveSDKReportHandler != null) {
            long now = System.currentTimeMillis();
            MediaInfo session = mLiveSDKReportHandler.session;
            session.errorCode = errorCode;
            session.errorInfo = errorInfo;
            session.initDuration = now - mLiveSDKReportHandler.initStartTime;
        }
        // A stop that began while init was running wins over the result: the start is reported
        // failed with code 0 and login is never attempted.
        if (mStopping.get()) {
            byte[] data = {};
            byte[] key = {21, -47};
            int i = 0;
            int j = 0;
            while (i < 7) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            onStartFailed(0, new String(data, StandardCharsets.UTF_8));
        } else if (b) {
            byte[] data = {};
            byte[] key = {-126, 38};
            int i = 0;
            int j = 0;
            while (i < 29) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            liveLog(new String(data, StandardCharsets.UTF_8));
            loginLiveSDKStart();
            liveSDKloginRoom(new ActionCallback() {
                @Override
                public void onResult(boolean ok, int code, Object msg) {
                    byte[] resultData = {};
                    byte[] resultKey = {-88, -117};
                    int resultLength = resultData.length;
                    int resultKeyLength = resultKey.length;
                    int k = 0;
                    int m = 0;
                    while (k < resultLength) {
                        if (m >= resultKeyLength) {
                            m = 0;
                        }
                        resultData[k] ^= resultKey[m];
                        k++;
                        m++;
                    }
                    liveLog(new String(resultData, StandardCharsets.UTF_8) + ok);
                    loginLiveSDKEnd(ok,code,null != msg ? msg.toString() : "");
                }
            });
        } else {
            byte[] data = {};
            byte[] key = {80, 32};
            int i = 0;
            int j = 0;
            while (i < 4) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            // On init failure, the SDK's error code is passed on unchanged with a fixed message.
            onStartFailed(errorCode, new String(data, StandardCharsets.UTF_8));
        }
    }

    /**
     * 登录房间的方法回调
     */
    private void loginLiveSDKStart() {
        // Stamps the login start so that loginLiveSDKEnd can compute loginDuration.
        if (mLiveSDKReportHandler != null) {
            mLiveSDKReportHandler.loginStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 登录房间的方法回调
     */
    private void loginLiveSDKEnd(boolean b, int errorCode, String errorInfo) {
        if (mLiveSDKReportHandler != null) {
            // The reporter runs only after a successful login; release and onStop set this back to
            // false.
            mLiveSDKReportHandler.running = b;
            long now = System.currentTimeMillis();
            MediaInfo session = mLiveSDKReportHandler.session;
            session.errorCode = errorCode;
            session.errorInfo = errorInfo;
            session.loginDuration = now - mLiveSDKReportHandler.loginStartTime;
            // Removing before posting keeps only one login runnable pending, due 1,000 ms after
            // the latest login.
            mLiveSDKReportHandler.handler.removeCallbacks(mLiveSDKReportHandler.loginRunnable);
            mLiveSDKReportHandler.handler.postDelayed(mLiveSDKReportHandler.loginRunnable, 1000);
            PlaybackStats totals = mLiveSDKReportHandler.totals;
            String vid = totals.vid;
            int sdkType = totals.sdkType;
            // Report type 2 marks login success and 12 marks failure. Reporters flagged live send
            // it with sendForced, the others with sendBasic.
            int type = b ? 2 : 12;
            if (mLiveSDKReportHandler.live) {
                ReportSender.sendForced(false, vid, type, sdkType, false);
            } else {
                ReportSender.sendBasic(true, vid, type, sdkType, false);
            }
        }
        // A stop requested during login finds the session already open, so it is torn down here
        // the way onStop does it, except that the reporter is not finished.
        if (mStopping.get()) {
            byte[] data = {};
            byte[] key = {-87, -22};
            int i = 0;
            int j = 0;
            while (i < 7) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            onStartFailed(0, new String(data, StandardCharsets.UTF_8));
            liveSDKLogoutAndReleaseRoom();
            if (mAudioSamplerProxy != null) {
                mAudioSamplerProxy.stopBefore();
                mAudioSamplerProxy.processorStop();
            }
            remoteLeave(null);
            this.mLiveBackMusicCallBack = null;
            if (mIsHost || !mIsViewer) {
                stopBeamForReport();
            }
        } else if (b) {
            startSuccess();
        } else {
            byte[] data = {};
            byte[] key = {71, -56};
            int i = 0;
            int j = 0;
            while (i < 5) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            onStartFailed(errorCode, new String(data, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void setEncodeParams(int h264Profile, int h264level, int width, int height,
                                int bitrate, int frameRate, int minBitrate) {
        // Logs every encode parameter except frameRate before storing them.
        XorCodec codec = StringCodecs.codec;
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + h264Profile
                + codec.decode(new byte[]{}, new byte[]{}) + h264level
                + codec.decode(new byte[]{}, new byte[]{}) + width
                + codec.decode(new byte[]{}, new byte[]{}) + height
                + codec.decode(new byte[]{}, new byte[]{}) + bitrate
                + codec.decode(new byte[]{}, new byte[]{}) + minBitrate);
        // The encode frame rate also becomes the mix frame rate.
        this.mMixStreamFps = frameRate;
        this.mEncodeWidth = width;
        this.mEncodeHeight = height;
        if (mLiveSDKReportHandler != null) {
            mLiveSDKReportHandler.totals.minBitrate = minBitrate;
        }
        // A positive minBitrate is used as given. Otherwise the minimum is half the bitrate,
        // capped at CONFIG_MIN_BITRATE; for example 1000 gives 500 and 1600 gives 600. The SDK
        // hook still receives the caller's minBitrate, not mMinVideoBitrate.
        if (minBitrate > 0) {
            mMinVideoBitrate = minBitrate;
        } else if ((mMinVideoBitrate = bitrate / 2) > CONFIG_MIN_BITRATE) {
            mMinVideoBitrate = CONFIG_MIN_BITRATE;
        }
        liveSDKSetEncodeParams(h264Profile, h264level, width, height, bitrate, frameRate, minBitrate);
        // Hosts outside room type 6 remix right away so the mix uses the new size.
        if (mIsHost && mRoomType != 6) {
            mixStreamRequest();
        }
    }

    @Override
    public void setMicrophoneParam(int microphone) {
        // Stores the value only in the reporter's totals, which are sent later as stats.
        PlaybackStats totals = mLiveSDKReportHandler.totals;
        if (null != totals) {
            totals.microphone = microphone;
        }
    }

    @Override
    public void setStreamTypeParam(int streamType) {
        PlaybackStats totals = mLiveSDKReportHandler.totals;
        if (null != totals) {
            totals.streamType = streamType;
        }
    }

    public final void remoteVideoBegin(String streamId, String url, int width, int height) {
        // Handles the first video of a remote entry only once. The entry is looked up with
        // streamId as the key, and videoStarted blocks repeats until the entry is recreated.
        if(TextUtils.isEmpty(streamId)) {
            return;
        }
        final TaskInfo data = mRemoteDataList.get(streamId);
        if (data == null) {
            return;
        }

        if (data.videoStarted) {
            return;
        }
        XorCodec codec = StringCodecs.codec;
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + streamId
                + codec.decode(new byte[]{}, new byte[]{}) + width
                + codec.decode(new byte[]{}, new byte[]{}) + height);
        data.videoStarted = true;
        data.hasVideo = true;
        // Records join time and size on the entry for later statistics.
        remoteAdd(streamId, width, height);
        // A mix is requested unless this stream is the one being previewed. Room type 6 skips both
        // the mix and the stream-url notice.
        if (!streamId.equals(mRemotePreviewId) && mRoomType != 6) {
            mixStreamRequest();
        }
        if (mRoomType != 6) {
            remoteStreamUrl(streamId, url);
        }
        // Latency stats skip the local user's own stream. firstVideoLatency is now minus the
        // init-time pausedTime, and playerLatency is now minus lastFrameTime from
        // setPlayerInitTime; for example, pausedTime 1,000 ms and now 3,500 ms give 2,500 ms.
        if (!streamId.equalsIgnoreCase(UserManager.instance.getToken())) {
            StreamQosReporter quality = mLiveSDKReportHandler;
            BufferStats stat2 = quality.streams.get(streamId);
            long now = System.currentTimeMillis();
            // firstFrameTime is set only once per reporter stream.
            if (stat2 != null && stat2.firstFrameTime == 0) {
                stat2.firstFrameTime = now;
            }
            MediaInfo session = quality.session;
            if (session != null) {
                session.remoteVideoStarted = true;
                long pausedTime = quality.pausedTime;
                if (pausedTime > 0) {
                    long latency = now - pausedTime;
                    session.playerLatency = now - quality.lastFrameTime;
                    session.firstVideoLatency = latency;
                    if (streamId.equalsIgnoreCase(null)) {
                        quality.session.hostVideoLatency = latency;
                    }
                }
            }
        }

        // The room callback fires on the UI thread after all state updates are done.
        MainHandler.runOnUiThread(new StatusNotifier(this, streamId, width, height));
    }

    /**
     * Captures the stream id and size when posted, and reads iRoomInfoUpdateCallback only when it
     * runs on the UI thread, so a callback cleared in the meantime is not called.
     */
    private static final class StatusNotifier implements Runnable {
        private final AbstractLiveSdk context;
        private final String streamId;
        private final int width;
        private final int height;

        public StatusNotifier(AbstractLiveSdk abstractLiveSdk, String streamId, int width, int height) {
            this.context = abstractLiveSdk;
            this.streamId = streamId;
            this.width = width;
            this.height = height;
        }
        @Override
        public void run() {
            if (this.context.iRoomInfoUpdateCallback != null)
                this.context.iRoomInfoUpdateCallback.onRemoteVideoBegin(this.streamId, this.width, this.height);
        }
    }

    /**
     * 远端视频结束
     *
     * @param streamId 视频流的ID
     */
    public final void remoteVideoEnd(String streamId) {
        // Only logs and notifies delegates; it leaves the remote maps alone, and callers clear
        // those themselves.
        byte[] data = {};
        byte[] key = {78, 107};
        int i = 0;
        int j = 0;
        while (i < 19) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        liveLog(new String(data, StandardCharsets.UTF_8) + streamId);
        notifyDelegates(delegate -> delegate.onRemoteVideoEnd(streamId));
    }

    /**
     * 统计并移除离开的远端用户，userId为空时处理全部
     */
    public final void remoteLeave(String userId) {
        // Reports how long each departing remote user stayed and how many frames arrived, then
        // removes the user. A null or empty userId handles every user.
        if (mRemoteDataList == null) {
            return;
        }
        boolean statAll = TextUtils.isEmpty(userId);
        // Statistics are sent once per non-null delegate. The time in seconds is taken per
        // delegate, and the uid match ignores case.
        for (int i = 0; i < mDelegateList.size(); i++) {
            LiveEventListener li = mDelegateList.get(i);
            if (li == null) {
                continue;
            }
            long now = System.currentTimeMillis() / 1000;
            for (Map.Entry<String, TaskInfo> item : mRemoteDataList.entrySet()) {
                TaskInfo info = item.getValue();
                String uid = item.getKey();
                if (info == null || (!uid.equalsIgnoreCase(userId) && !statAll)) {
                    continue;
                }
                li.onStatistics(mSdkType, mVid, uid, info.joinTime, now, info.frameCount);
            }
        }
        // Removal happens even with no delegates. It uses the exact key, while the match above
        // ignores case.
        if (statAll) {
            mRemoteDataList.clear();
        } else {
            mRemoteDataList.remove(userId);
        }
    }

    public final void remoteAdd(String uid, int width, int height) {
        // Does nothing for an unknown uid. Join time is stored in seconds, to match remoteLeave's
        // time.
        TaskInfo data = mRemoteDataList.get(uid);
        if (data == null) return;
        data.joinTime = System.currentTimeMillis() / 1000;
        data.width = width;
        data.height = height;
    }

    /**
     * 通知拉流的地址
     */
    public final void remoteStreamUrl(String streamId, String url) {
        // Passes the remote pull URL to every delegate.
        notifyDelegates(delegate -> delegate.onRemoteStreamUrl(streamId, url));
    }

    /**
     * The static helpers call one given delegate directly, with no null check and no snapshot.
     */
    public static void notifyRoomDisconnect(int code, String msg, LiveEventListener delegate) {
        delegate.onRoomDisconnect(code, msg);
    }

    public static void notifyRemoteStreamUrl(String streamId, String url, LiveEventListener delegate) {
        delegate.onRemoteStreamUrl(streamId, url);
    }

    /**
     * Fans a room disconnect out to every delegate.
     */
    public final void roomDisconnect(int code, String msg) {
        notifyDelegates(delegate -> delegate.onRoomDisconnect(code, msg));
    }

    /**
     * Fans one remote user's volume and level out to every delegate.
     */
    public final void sendRemoteAudioVolume(String uid, int volume, int level) {
        notifyDelegates(delegate -> delegate.onRemoteAudioVolume(uid, volume, level));
    }
    
    // region Audio

	/**
	 * SDK 开启或者关闭视频录屏
	 * @param isRecordVoiceInfoToShare true表示开启 false表示停止
	 */
	@Override
	public final void startOrStopVideoRecord(final boolean isRecordVoiceInfoToShare) {
		// Stores the flag before calling the hook, so the field matches what the SDK was asked.
		this.isRecordVoiceInfoToShare = isRecordVoiceInfoToShare;
		this.liveSDKStartOrStopVideoRecord(this.isRecordVoiceInfoToShare);
	}

	@Override
	public void startRecordVoiceChange(VoiceChangeCallback changeVoiceAudioDataCallBack) {
        // Only stores the callback; nothing here calls it.
        this.changeVoiceAudioDataCallBack = changeVoiceAudioDataCallBack;
    }

	@Override
	public void stopRecordVoiceChange() {
        this.changeVoiceAudioDataCallBack = null;
	}

    /**
     * 调整音乐音量
     */
    @Override
    public final int setLiveMusicVolume(int volume) {
        // Passes through to the SDK, which returns its own result code.
        return this.liveSDKSetLiveMusicVolume(volume);
    }

    /**
     * 获取音乐音量
     */
    @Override
    public final int getLiveMusicVolume() {
        return liveSDKGetLiveMusicVolume();
    }

    /**
     * 获取麦克风当前音量
     */
    public final int getMicVolume() {
        return liveSDKGetMicVolume();
    }

    /**
     * 获取对应环境下的底噪大小
     */
    public final int getVolumeBaseLine() {
        return liveSDKGetVolumeBaseLine();
    }

	/**
	 * 调整麦克风或音乐播放
	 * @param isMuteOutput 是否禁音 true禁音  false不禁音
	 */
	@Override
	public final void setMuteOutput(final boolean isMuteOutput, final boolean forPause) {
        // Logs the request, forPause and the pause state before deciding whether the SDK is
        // called.
        XorCodec codec = StringCodecs.codec;
        this.liveLog(codec.decode(new byte[]{}, new byte[]{}) + isMuteOutput
                + codec.decode(new byte[]{}, new byte[]{}) + forPause
                + codec.decode(new byte[]{}, new byte[]{}) + mIsPaused);
        // During a pause, a call with forPause true only records the wish, and the SDK stays as
        // the pause set it.
        if (mIsPaused.get() && forPause) {
            mMuteOutput.set(isMuteOutput);
        } else {
            // Outside a pause, a request equal to the current state is a no-op.
            if (!mIsPaused.get() && mMuteOutput.get() == isMuteOutput) {
                return;
            }
            this.liveSDKSetMuteOutput(isMuteOutput, forPause);
            // While paused, the SDK is switched but mMuteOutput keeps the user's wish. For
            // example, parseRecord mutes the SDK with the flag still false, and resumeRecord then
            // unmutes because the flag is false; had the user muted during the pause, the flag
            // would be true and resume would leave the SDK muted.
            if (!mIsPaused.get()) {
                mMuteOutput.set(isMuteOutput);
            }
        }
	}

	/** 暂停伴奏音乐 */
	@Override
	public final int pausePushLiveMusic() {
		// The hooks already return int, so the cast changes nothing.
		return (int) this.liveSDKPausePushLiveMusic();
	}

	/** 恢复伴奏音乐 */
	@Override
	public final int resumePushLiveMusic() {
		return (int) this.liveSDKResumePushLiveMusic();
	}

    @Override
    public final void startAudioCallback() {
        this.liveSDKStartAudioCallBack();
    }

    @Override
    public final void stopAudioCallback() {
        this.liveSDKStopAudioCallBack();
    }

	/**
	 * 开启或者停止麦克风采集
	 * @param isOpenAudioMic true表示开启 false表示停止
	 */
	@Override
	public final void setCanSpeake(final boolean isOpenAudioMic) {
        this.liveSDKSetCanSpeake(isOpenAudioMic);
	}

	@Override
	public final int setPushLiveMusic(final Uri uri) {
		return (int) this.liveSDKSetPushLiveMusic(uri);
	}

    @Override
    public final int setPushLiveMusic(final String path) {
        return (int) this.liveSDKSetPushLiveMusic(path);
    }

    @Override
    public final int setPushLiveMusicCurTS(final long pos) {
		return (int) this.liveSDKSetPushLiveMusicCurTS(pos);
	}

	/** 停止伴奏音乐 */
	@Override
	public final int stopPushLiveMusic() {
		return (int) this.liveSDKStopPushLiveMusic();
	}

    /**
     * 设置是否开启音频播放
     */
    public final void setOpenAudioPlayer(boolean isOpen) {
        this.liveSDKSetOpenAudioPlayer(isOpen);
    }

    @Override
    public final void startExternalAudioMixer(AudioMixerConfig audioMixerConfig) {
        liveSDKStartExternalAudioMixer(audioMixerConfig);
    }

    /**
     * 开启外部音频混音接口
     */
    @Override
    public final int startExternalAudioMixer() {
        return liveSDKStartExternalAudioMixer();
    }

    /**
     * 停止外部音频混音接口
     */
    @Override
    public final void stopExternalAudioMixer() {
        this.liveSDKStopExternalAudioMixer();
    }

    /**
     * 设置音频混合模式
     *
     * @param audioMixingMode 音效类型
     */
    @Override
    public final void setAudioMixingMode(final int audioMixingMode)   {
        this.liveSDKSetAudioMixingMode(audioMixingMode);
    }

    /**
     * 开启麦克风音量监听
     *
     * @param differ 差值
     */
    @Override
    public final void startSoundMonitor(final int differ) {
        // A differ below 1 is ignored, and so is a second start until stopSoundMonitor has run.
        if (differ < 1) {
            return;
        }
        if (this.isStartSoundMonitor) {
            return ;
        }
        byte[] data = {};
        byte[] key = {46, 64};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
        this.liveSDKStartSoundMonitor(differ);
        this.isStartSoundMonitor = true;
    }

    @Override
    public final void stopSoundMonitor() {
        byte[] data = {};
        byte[] key = {-40, 84};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
        // Logs even when no monitor is running, then returns without calling the SDK.
        if (!this.isStartSoundMonitor) {
            return ;
        }
        this.liveSDKStopSoundMonitor();
        this.isStartSoundMonitor = false;
    }

    private boolean isStartSoundMonitor;


    /**
     * 将采集的音频数据送入SDK
     */
    @Override
    public final void sendAudioBufferList(byte[] mBuffer, int mAudioFrameByteSize){
        // Passes the raw buffer and its byte size straight to the SDK.
        this.liveSDKSendAudioBufferList(mBuffer, mAudioFrameByteSize);
    }

    //endregion

    /**
     * 播流相关操作
     */
    @Override
    public final void playOnStreamId(String uid,String streamId) {
        // Only works while the engine is working and uid is non-empty; streamId is not checked.
        if (!isWorking()) {
            return;
        }
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        byte[] data = {};
        byte[] key = {-54, 62};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {27, -16};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        liveLog(prefix + streamId + new String(data2, StandardCharsets.UTF_8) + uid);
        // Registers the stream with the reporter before the pull starts, so frame stats have a
        // place to go.
        mLiveSDKReportHandler.addStream(uid, streamId);
        // An existing entry, such as one from setRemoteIndex or linkRoom, keeps its index and
        // videoStarted. A new entry starts at index 1 and not yet started.
        if(mRemoteDataList.get(uid) == null) {
            TaskInfo info = new TaskInfo();
            info.streamId = streamId;
            info.userId = uid;
            info.videoStarted = false;
            info.index = 1;
            mRemoteDataList.put(uid, info);
        }
        // Fills all three lookups before calling the SDK: uid to stream, streamId to uid in the
        // linked map, and stream to uid.
        mRemoteStreamIdMap.put(uid, streamId);
        mLinkedStreamIDMap.put(streamId, uid);
        mRemoteStreamidList.put(streamId, uid);
        this.liveSDKStartPullStream(uid,streamId);
    }

    @Override
    public final void stopOnStreamId(String uid,String streamId) {
        byte[] data = {};
        byte[] key = {-119, -38};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {56, 113};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        liveLog(prefix + streamId + new String(data2, StandardCharsets.UTF_8) + uid);
        // Stops the pull, then removes the entry and both stream lookups, leaving
        // mLinkedStreamIDMap unchanged.
        liveSDKStopPullStream(uid,streamId);
        mRemoteDataList.remove(uid);
        mRemoteStreamIdMap.remove(uid);
        mRemoteStreamidList.remove(streamId);

        // The end-of-stream marker and the delegate notice are keyed by uid, not by the stream id.
        sendRemoteVideoEOS(uid);
        remoteVideoEnd(uid);
        // The reporter stream is removed only when DebugFlags.isEmpty(uid) is false.
        if (!DebugFlags.isEmpty(uid)) {
            if (mLiveSDKReportHandler != null) mLiveSDKReportHandler.removeStream(uid);
        }
    }

    @Override
    public final void shutdownRemoteVideo(String uid) {
        // Drops only the remote entry and sends an end marker. The pull, the stream maps and the
        // reporter stream stay.
        if (DebugFlags.isEmpty(uid)) {
            return;
        }
        byte[] data = {};
        byte[] key = {40, -21};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        liveLog(new String(data, StandardCharsets.UTF_8) + uid);
        mRemoteDataList.remove(uid);
        sendRemoteVideoEOS(uid);
    }

    @Override
    public final void setRemoteIndex(String uid, int index) {
        // Creates an entry holding just the index when the uid is unknown, so a later
        // playOnStreamId or linkRoom keeps that index.
        if (DebugFlags.isEmpty(uid)) {
            return;
        }
        XorCodec codec = StringCodecs.codec;
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + uid
                + codec.decode(new byte[]{}, new byte[]{}) + index
                + codec.decode(new byte[]{}, new byte[]{}) + mRemoteDataList.size());
        TaskInfo info = mRemoteDataList.get(uid);
        if (info == null) {
            TaskInfo created = new TaskInfo();
            created.index = index;
            created.userId = uid;
            mRemoteDataList.put(uid, created);
        } else {
            info.index = index;
        }
    }

    @Override
    public final void startPlayOneStream(String hostStreamID, String hostID) {
        // Only registers the host and its stream with the maps and the reporter. Unlike
        // playOnStreamId it starts no pull, and an empty id on either side makes it a no-op.
        if (!TextUtils.isEmpty(hostID) && !TextUtils.isEmpty(hostStreamID)) {
            byte[] data = {};
            byte[] key = {-9, -19};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            String prefix = new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-123, 5};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int i2 = 0;
            int j2 = 0;
            while (i2 < length2) {
                if (j2 >= keyLength2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            liveLog(prefix + hostStreamID + new String(data2, StandardCharsets.UTF_8) + hostID);
            this.hostStreamID = hostStreamID;
            this.hostID = hostID;
            if (mRemoteDataList.get(hostID) == null) {
                TaskInfo info = new TaskInfo();
                info.streamId = this.hostID;
                info.userId = this.hostID;
                info.videoStarted = false;
                mRemoteDataList.put(this.hostID, info);
            }
            mRemoteStreamIdMap.put(this.hostID, this.hostStreamID);
            mLiveSDKReportHandler.addStream(this.hostID, this.hostStreamID);
        }
    }

    public final boolean isRenderSupportTexture() {
        return mRenderSupportTexture;
    }

    /**
     * 设置渲染支持类型
     * @param isTexture
     */
	@Override
	public final void setRenderSupportTexture(final boolean isTexture) {
		this.mRenderSupportTexture = isTexture;
	}

    @Override
    public final void setRemotePreviewId(final String previewId) {
        // The id is stored even when there is no preview handler. Once it is non-null,
        // sendToCameraEncoder2RemoteVideo sends every remote frame to the preview instead of to
        // the listeners.
        byte[] data = {};
        byte[] key = {75, 80};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8) + previewId);
        this.mRemotePreviewId = previewId;
        if( null != mPreviewHandler){
            Message msg = mPreviewHandler.obtainMessage();
            // 1: 选择预览ID
            msg.what = 1;
            msg.obj = previewId;
            mPreviewHandler.sendMessage(msg);
        }
    }

    @Override
    public final void setRemoteView(final BitmapGuardImageView view) {
        // The view goes to the preview thread as message 2; without a handler it is only logged.
        byte[] data = {};
        byte[] key = {8, 60};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        liveLog(new String(data, StandardCharsets.UTF_8) + view);
         if( null != mPreviewHandler){
            Message msg = mPreviewHandler.obtainMessage();
            // 2: 渲染到视图
            msg.what = 2;
            msg.obj = view;
            mPreviewHandler.sendMessage(msg);
        }
    }

    /**
     * UserId 需要做截取
     * @param userId
     * @return
     */
    public String fixSDKUserID(String userId) {
        // A null or empty id gives an empty string. Only studio-live sources strip a prefix, and
        // other ids come back unchanged.
        if (TextUtils.isEmpty(userId)) {
            return "";
        }
        if (isStudioLive()) {
            byte[] data = {};
            byte[] key = {124, -69};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            if (userId.startsWith(new String(data, StandardCharsets.UTF_8))) {
                byte[] data2 = {};
                byte[] key2 = {62, 90};
                int length2 = data2.length;
                int keyLength2 = key2.length;
                int i2 = 0;
                int j2 = 0;
                while (i2 < length2) {
                    if (j2 >= keyLength2) {
                        j2 = 0;
                    }
                    data2[i2] ^= key2[j2];
                    i2++;
                    j2++;
                }
                // The cut length comes from the second built string, not from the prefix tested
                // above.
                userId = userId.substring(new String(data2, StandardCharsets.UTF_8).length());
            }
        }
        return userId;
    }

    /**
     * UserId 需要做恢复
     * @param shortUserId
     * @return
     */
    public String restoreSDKUserID(String shortUserId) {
        // Reverses fixSDKUserID only for the host: in studio live, an id equal to hostID gets the
        // prefix back, and every other id is returned unchanged.
        if (TextUtils.isEmpty(shortUserId)) {
            return "";
        }
        if (isStudioLive() && TextUtils.equals(shortUserId, hostID)) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {-8, -106};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            shortUserId = TextBuilder.concat(builder, new String(data, StandardCharsets.UTF_8), shortUserId);
        }
        return shortUserId;
    }

    /**
	 * 添加SDK事件回调
	 */
	@Override
	public final void setLiveSDKDelegate(final LiveEventListener delegate) {
        // Adds without a duplicate check; a null delegate is allowed in and skipped by
        // notifyDelegates.
        this.mDelegateList.add(delegate);
	}

	@Override
	public void removeLiveSDKDelegate(final LiveEventListener delegate) {
		if (delegate == null) {
			return;
		}
		// Repeats remove until it fails, so every copy of a listener added more than once is taken
		// out.
		while (mDelegateList.remove(delegate)){
        }

	}

	/**
	 * @param roomType 直播间类型
	 */
	@Override
	public final void setRoomType(final int roomType) {
        // Logs the new type, then applies the room-type transition.
        byte[] data = {};
        byte[] key = {3, -111};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        liveLog(new String(data, StandardCharsets.UTF_8) + roomType);
		// 离开类型13时，断开除主播外的已连接流
		if (mRoomType == 13 && roomType != 13) {
			// stopOnStreamId does not modify mLinkedStreamIDMap, so this iterator stays valid; the
			// map is cleared once the loop ends.
			Iterator<Map.Entry<String, String>> itr = mLinkedStreamIDMap
					.entrySet().iterator();
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = itr.next();
				// The host's entry is kept, compared without regard to case. Each key is passed as
				// uid and each value as the stream id.
				if (!entry.getKey().equalsIgnoreCase(this.hostID)) {
					this.stopOnStreamId(entry.getKey(), entry.getValue());
				}
			}
			mLinkedStreamIDMap.clear();
		}
		this.mRoomType = roomType;
		// Hosts remix for the new type unless it is 6, and the reporter records the new type.
		if (mIsHost && mRoomType != 6) {
			mixStreamRequest();
		}
        if (mLiveSDKReportHandler != null) {
            mLiveSDKReportHandler.session.roomType = mRoomType;
        }
	}

	@Override
	final public void setOBSPush(boolean obsPush) {
		this.isOBSPush = obsPush;
	}

	final public boolean isOBSPush() {
		return this.isOBSPush;
	}

    @Override
    public void setIRoomInfoUpdateCallback(RoomInfoCallback roomInfoUpdateCallback) {
        // Stored only here; StatusNotifier reads it later on the UI thread.
        iRoomInfoUpdateCallback = roomInfoUpdateCallback;
    }

    public RoomInfoCallback iRoomInfoUpdateCallback;

    @Override
    public final void setPlayerInitTime(long time) {
        if (mLiveSDKReportHandler != null) {
            // Only the first call sets lastFrameTime, which remoteVideoBegin uses for
            // playerLatency.
            if (mLiveSDKReportHandler.lastFrameTime <= 0) {
                mLiveSDKReportHandler.lastFrameTime = time;
            }
        }
    }

	@Override
	public final void unlinkRoom() {
		// Unlinks every remote room, then every linked user, removing each user's entry, sending
		// its end marker, notifying delegates and dropping its reporter stream.
		for (int i = 0; i < mLinkedVidList.size(); i++) {
			this.liveSDKUnlinkRoom(mLinkedVidList.get(i));
		}
		Iterator<?> it = mLinkedStreamIDMap.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
			String uid = entry.getKey();
			this.liveSDKUnlinkUser(uid, entry.getValue());
			mRemoteDataList.remove(uid);
			sendRemoteVideoEOS(uid);
			remoteVideoEnd(uid);
			if (!DebugFlags.isEmpty(uid)) {
                if (mLiveSDKReportHandler != null) mLiveSDKReportHandler.removeStream(uid);
            }
		}
		mLinkedVidList.clear();
		mLinkedStreamIDMap.clear();
		// Remixes without a host check; mixStreamRequest itself returns when the engine is not
		// working.
		mixStreamRequest();
	}

    @Override
    public final void unlinkRoomForUser(String vid, String uid) {
        // Unlinks one user in one room and clears that user from every lookup except the
        // stream-to-uid map, then remixes.
        byte[] data = {};
        byte[] key = {-1, 46};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        String prefix = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-100, -42};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        liveLog(prefix + vid + new String(data2, StandardCharsets.UTF_8) + uid);
        this.liveSDKUnlinkRoomByRoomAndUser(vid, uid);
        // ArrayList.remove(Object) removes only the first matching vid, so one copy of a vid
        // linked twice stays.
        mLinkedVidList.remove(vid);
        mRemoteDataList.remove(uid);
        mRemoteStreamIdMap.remove(uid);
        sendRemoteVideoEOS(uid);
        remoteVideoEnd(uid);
        if (!DebugFlags.isEmpty(uid)) {
            if (mLiveSDKReportHandler != null) {
                mLiveSDKReportHandler.removeStream(uid);
            }
        }
        mLinkedStreamIDMap.remove(uid);
        mixStreamRequest();
    }

	@Override
	public final void linkRoom(String vid, String uid, String roomTocken, String streamId) {
		// Logs uid, token and vid before registering the link.
		XorCodec codec = StringCodecs.codec;
		liveLog(codec.decode(new byte[]{}, new byte[]{}) + uid
				+ codec.decode(new byte[]{}, new byte[]{}) + roomTocken
				+ codec.decode(new byte[]{}, new byte[]{}) + vid);
		// An existing entry is reused, keeping its index unless that index is -1, which becomes 1.
		TaskInfo info = mRemoteDataList.get(uid);
		if(info == null) {
			info = new TaskInfo();
		}
		info.userId = uid;
		info.streamId = roomTocken;
        info.videoStarted = false;
		if (info.index == -1 ) {
			info.index = 1;
		}
		mRemoteDataList.put(uid, info);
		mRemoteStreamIdMap.put(uid,roomTocken);
		this.liveSDKLinkRoomForUser(vid, uid, roomTocken, streamId);
        if (mLiveSDKReportHandler != null) {
            mLiveSDKReportHandler.addStream(uid, roomTocken);
        }
		// The vid is appended even if already present, and the uid's token replaces any earlier
		// one.
		mLinkedVidList.add(vid);
		mLinkedStreamIDMap.put(uid, roomTocken);
		linkRoomSuccess();
	}

    public final void linkRoomSuccess() {
        notifyDelegates(e0.E);
	}

	@Override
	public final void sendMixStreamMessage() {
        byte[] data = {};
        byte[] key = {50, -23};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
        // Only hosts or OBS pushes remix, after a 1,000 ms delay that absorbs bursts of calls.
        if (mIsHost || this.isOBSPush()) {
            mixStreamRequest(1000, false);
        }
	}
    public boolean isStudioLive() {
        // Source 2 or 3 counts as studio live.
        return mVideoSource == 2 || mVideoSource == 3;
    }
	public final void mixStreamRequest(long delay, boolean isRetry) {
		// Debounces: each call cancels the pending run and posts a new one, so three calls within
		// 1,000 ms lead to a single mix. A non-working engine posts nothing.
		if (!isWorking())   return;
        if (isRetry) {
            mMixStreamErrorRetryNum = 0;
        }
        removeCommand(mMixStreamRunnable);
        postCommandDelayed(mMixStreamRunnable, delay);
	}
	public final void mixStreamRequest() {
		mixStreamRequest(0, false);
	}


	/**
	 * 合流请求
	 */
	private final Runnable mMixStreamRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isWorking()) {
				return;
			}
            // SDK type 10 never mixes here.
            if (getSDKtype() == 10) {
                return;
            }
            int result = liveSDKDoMixStream();
            // Only a non-zero result is handled here, as a failure carrying the code as text; a
            // zero return does nothing in this runnable.
            if (result != 0) {
                onMixStreamResult(false, "" + result);
            }
		}
	};

	public final void onMixStreamResult(boolean ok, String msg) {
		// A success clears the failure counter and reports it. A failure increases the counter
		// and, while it stays below MIX_STREAM_RETRY_MAX_NUM, asks again one second later;
		// otherwise onMixStreamFailed reports it.
		if (ok) {
            byte[] data = {};
            byte[] key = {103, 96};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            liveLog(new String(data, StandardCharsets.UTF_8));
			mMixStreamErrorRetryNum = 0;
			mixStreamSuccess();
		} else {
            byte[] data = {};
            byte[] key = {-87, -108};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            liveLog(new String(data, StandardCharsets.UTF_8) + msg);
            if (++mMixStreamErrorRetryNum < this.MIX_STREAM_RETRY_MAX_NUM) {
                mixStreamRequest(1000, true);
            } else {
                onMixStreamFailed(msg);
            }
        }
	}

    public void onMixStreamFailed(String reason) {
        byte[] data = {};
        byte[] key = {97, -88};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        liveLog(new String(data, StandardCharsets.UTF_8) + reason);
        // Sends report type 18 with the failure reason for this room and SDK type.
        ReportSender.sendForcedWithMessage(false, mVid, 18, mSdkType, false, reason);
    }

    @Override
    public final void setAllPlayerMute(boolean isMute) {
        // Mutes or unmutes every known remote user, skipping empty keys. The concurrent key set
        // tolerates changes made while the loop runs.
        if (mRemoteDataList != null) {
            Set<String> uid = mRemoteDataList.keySet();
            for (String itemUid : uid) {
                if (!TextUtils.isEmpty(itemUid)) {
                    setPlayMute(itemUid, isMute);
                }
            }
        }
    }

    @Override
    public final void setPlayMute(String uid, boolean mute) {
        this.liveSDKSetPlayerMute(uid, mute);
    }

    @Override
    public final void needMicVolume(boolean isNeed) {
        // Read on every frame sent by sendVideoFrameToSDK.
        mNeedGetVol.set(isNeed);
    }

    public final void sendRemoteVideoEOS(String uid) {
        // Needs a working engine, a frame listener manager and a registered listener.
        if (!isWorking()) {
            return;
        }
        if (mFrameListenerMgr == null) {
            return;
        }
        // Reuses the shared VideoFrame2.EMPTY instance, stamping it with the uid and the current
        // nanosecond time, so listeners tell the end marker apart from real frames.
        VideoFrame2 ef = VideoFrame2.EMPTY;
        ef.codecName = uid;
        ef.timestamp = System.nanoTime();
        if (isWorking() && isSetCameraEncoder.get()) {
            mFrameListenerMgr.dispatch(ef);
        }
    }

    /**
     * Forwards one decoded remote frame. It needs a working engine with a listener, an SDK type
     * other than 10, and a frame whose codecName names a known remote uid.
     */
    public final void sendToCameraEncoder2RemoteVideo(VideoFrame2 frame) {
        if (!isWorking()) {
            return;
        }
        if (!isSetCameraEncoder.get()) {
            return;
        }
        if (mFrameListenerMgr == null) {
            return;
        }
        if (mSdkType == 10) {
            return;
        }
        if (frame == null) {
            return;
        }
        // The remote user id travels in the frame's codecName field.
        String uid = frame.codecName;
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        TaskInfo info = mRemoteDataList.get(uid);
        if (info == null) {
            return;
        }
        info.frameCount++;
        StreamQosReporter reporter = mLiveSDKReportHandler;
        if (reporter != null) {
            BufferStats stats = reporter.streams.get(uid);
            if (stats != null) {
                int count = 0;
                // retryCounts is increased on every frame from this uid, alongside the stats frame
                // count.
                Integer saved = reporter.retryCounts.get(uid);
                if (saved != null) {
                    count = saved;
                }
                count++;
                reporter.retryCounts.put(uid, count);
                stats.frameCount++;
                long now = System.currentTimeMillis();
                long last = stats.lastFrameTime;
                if (last > 0) {
                    // 按两帧间隔统计分布
                    long interval = now - last;
                    // Buckets the gap since the previous frame. For example, 40 ms counts as
                    // below83ms, 100 ms as below111ms, 200 ms as below333ms, and 400 ms as
                    // above333ms.
                    if (interval < 83) {
                        stats.below83ms++;
                    } else if (interval < 111) {
                        stats.below111ms++;
                    } else if (interval < 166) {
                        stats.below166ms++;
                    } else if (interval < 333) {
                        stats.below333ms++;
                    } else {
                        stats.above333ms++;
                    }
                }
                stats.lastFrameTime = now;
            }
        }
        // While a preview id is set, frames go only to the preview thread, and they are dropped if
        // it has no handler yet.
        if (mRemotePreviewId != null) {
            if (mPreviewHandler == null) {
                return;
            }
            // A fresh copy is sent because the preview thread handles the message later.
            VideoFrame2 copy = new VideoFrame2();
            copy.copyFrom(frame);
            Message message = mPreviewHandler.obtainMessage();
            // 3: 预览帧
            message.what = 3;
            message.obj = copy;
            mPreviewHandler.sendMessage(message);
        } else {
            // Without a preview, the frame carries the user's layout index to the listeners.
            frame.frameIndex = info.index;
            mFrameListenerMgr.dispatch(frame);
        }
    }

	/**
	 * 合流成功后的回调
	 */
	public final void mixStreamSuccess() {
        byte[] data = {};
        byte[] key = {-70, -19};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        liveLog(new String(data, StandardCharsets.UTF_8));
        // Sends report type 19 for a successful mix, then notifies the delegates.
        ReportSender.sendForced(false, mVid, 19, mSdkType, false);
        notifyDelegates(m_2.v);
	}

	/**
	 * 设置合流码率与宽高
	 */
	@Override
	public final void setMixBitrate(int bitrateMax, int width, int height) {
        // Stores the mix settings locally and in the reporter for every role.
        this.mMixBitRate = bitrateMax;
        this.mMixWidth = width;
        this.mMixHeight = height;
        if (mLiveSDKReportHandler != null) {
            mLiveSDKReportHandler.mixWidth = width;
            mLiveSDKReportHandler.mixHeight = height;
            mLiveSDKReportHandler.mixBitrate = bitrateMax;
        }
        // Only hosts outside room types 8 and 9 update the shared MixSizeConfig, then log the mix
        // and output sizes it holds.
        if (mRoomType != 8 && mRoomType != 9 && mIsHost) {
            MixSizeConfig.setMixSize(width, height);
            XorCodec codec = StringCodecs.codec;
            liveLog(codec.decode(new byte[]{}, new byte[]{}) + MixSizeConfig.mixWidth
                    + codec.decode(new byte[]{}, new byte[]{}) + MixSizeConfig.mixHeight
                    + codec.decode(new byte[]{}, new byte[]{}) + MixSizeConfig.outputWidth
                    + codec.decode(new byte[]{}, new byte[]{}) + MixSizeConfig.outputHeight
                    + codec.decode(new byte[]{}, new byte[]{}));
        }
	}

    public final int getMixBitRate() {
        return mMixBitRate;
    }

	@Override
	public final void setViewerMode(final boolean isViewer) {
		this.mIsViewer = isViewer;
	}

	@Override
	public void startBeam(final boolean isConnectSuccess) {
		// Acts only for a non-host still in viewer mode. It starts the SDK beam and the beam
		// report, then leaves viewer mode so stopBeam can run later.
		if (mIsHost) {
            return;
		}
		if (!mIsViewer) {
            return;
		}
        this.liveSDKStartBeam();
        this.startBeamForReport(mHostPullUrl, mRoomId);
        mIsViewer = false;
	}
    public final void startBeamForReport(String url, String vid) {
        if (mLiveSDKReportHandler != null) {
            getMyUserId();
            String pullUrl = mHostPullUrl;
            // The beam report copies room, SDK type, flags, room type and minimum bitrate from the
            // reporter session, with a start time of now.
            int rate = mMinVideoBitrate;
            PlaybackStats totals = mLiveSDKReportHandler.totals;
            totals.pullUrl = pullUrl;
            totals.roomId = mLiveSDKReportHandler.session.vid;
            totals.startTime = System.currentTimeMillis();
            PlaybackStats current = mLiveSDKReportHandler.totals;
            current.hostFlag = mLiveSDKReportHandler.live ? 1 : 0;
            MediaInfo session = mLiveSDKReportHandler.session;
            current.sdkType = session.sdkType;
            current.vid = session.vid;
            current.reportFlags = session.reportFlags;
            current.roomType = session.roomType;
            current.minBitrate = rate;
            // Schedules the periodic report runnable to first run 1,000 ms later.
            mLiveSDKReportHandler.handler.postDelayed(mLiveSDKReportHandler.reportRunnable, 1000);
        }
        // Resets the frame counter so the beam's frame rate counts only frames sent since now.
        mRenderToSDKFrameCount = 0;
    }

    @Override
    public final void setRestartAudioDevice(int pauseTime, int volume) {
        liveSDKSetRestartAudioDevice(pauseTime, volume);
    }
    // return <sampler>
	@Override
	public final Processor asAudioSampler() {
		return mAudioSamplerProxy;
	}
	@Override
	public void stopBeam( ) {
		// Acts only outside viewer mode and for non-hosts: it closes the report before stopping
		// the SDK beam, then returns to viewer mode.
		if (mIsViewer) {
			return;
		}
		if (mIsHost) {
			return;
		}
        byte[] data = {};
        byte[] key = {95, -39};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
		this.liveLog(new String(data, StandardCharsets.UTF_8));
		stopBeamForReport();
        this.liveSDKStopBeam();
		if (!mIsHost) {
			mIsViewer = true;
		}
	}

    public final void stopBeamForReport() {
        StreamQosReporter handler = mLiveSDKReportHandler;
        if (handler != null) {
            getMyUserId();
            // Closes the beam report. The frame rate is frames over whole seconds; for example,
            // 3,000 frames over 200 s give 15, and under one second gives 0.
            long totalFrames = mRenderToSDKFrameCount;
            handler.totals.endTime = System.currentTimeMillis();
            PlaybackStats totals = handler.totals;
            int seconds = (int) ((totals.endTime - totals.startTime) / 1000L);
            if (seconds == 0) {
                totals.frameRate = 0;
            } else {
                // The cast applies to totalFrames, so the count is narrowed to int before the
                // division.
                totals.frameRate = (int) totalFrames / seconds;
            }
            // Sessions longer than 100 s also send report type 33, with totalBytes per second and
            // device details (model, SDK level, memory, CPU, core count, max frequency).
            if (seconds > 100) {
                float fps = (float) handler.totalBytes / seconds;
                String roomId = totals.roomId;
                int sdkType = totals.sdkType;
                XorCodec codec = StringCodecs.codec;
                StringBuilder builder = new StringBuilder().append("").append(fps)
                        .append(codec.decode(new byte[]{-90}, new byte[]{-100, -18}));
                DeviceInfo device = DeviceInfo.getInstance();
                String model = device.model;
                StringBuilder deviceBuilder = new StringBuilder().append(model == null ? "" : model)
                        .append(codec.decode(new byte[]{57}, new byte[]{})).append(device.sdkInt)
                        .append(codec.decode(new byte[]{-107}, new byte[]{-54, -9}));
                String memory = String.valueOf(device.totalMemory);
                deviceBuilder.append(memory == null ? "" : memory)
                        .append(codec.decode(new byte[]{-78}, new byte[]{-19, 68}));
                String cpu = device.cpuName;
                String message = builder.append(deviceBuilder.append(cpu == null ? "" : cpu)
                        .append(codec.decode(new byte[]{41}, new byte[]{})).append(device.coreCount)
                        .append(codec.decode(new byte[]{71}, new byte[]{24, 109})).append(device.maxFrequency).toString()).toString();
                if (handler.live) {
                    ReportSender.sendForcedWithMessage(false, roomId, 33, sdkType, false, message);
                } else {
                    ReportSender.sendBasicWithMessage(false, roomId, 33, sdkType, false, message);
                }
            }
            // Sends the totals, stops the periodic runnable and the QoS task, and clears the pull
            // URL so the next beam starts clean.
            ReportSender.sendStats(handler.totals);
            handler.handler.removeCallbacks(handler.reportRunnable);
            if (handler.qosTask != null) {
                handler.qosTask.cancel();
            }
            handler.totals.pullUrl = "";
        }
    }

    @Override
    public final void sendReport() {
        // Periodic report. It computes the frame rate the same way as stopBeamForReport, sends the
        // totals, and restarts the period at now without resetting the frame counter.
        StreamQosReporter handler = mLiveSDKReportHandler;
        if (handler != null) {
            long totalFrames = mRenderToSDKFrameCount;
            handler.totals.endTime = System.currentTimeMillis();
            PlaybackStats totals = handler.totals;
            int seconds = (int) ((totals.endTime - totals.startTime) / 1000L);
            if (seconds == 0) {
                totals.frameRate = 0;
            } else {
                totals.frameRate = (int) totalFrames / seconds;
            }
            ReportSender.sendStats(totals);
            handler.totals.startTime = System.currentTimeMillis();
        }
    }

	@Override
	public final boolean isTexture() {
        return liveSDKIsUserTexture();
	}

    /**
     * 暂停SDK推送音视频数据
     */
    @Override
    public final void parseRecord() {
        byte[] data = {};
        byte[] key = {59, 42};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
        // Marks the pause before muting, so setMuteOutput mutes the SDK while leaving mMuteOutput
        // as the user set it.
        this.mIsPaused.set(true);
        if (!this.mMuteOutput.get()) {
            this.setMuteOutput(true, false);
        }
    }

    /**
     * 恢复SDK推送音视频数据
     */
    @Override
    public final void resumeRecord() {
        byte[] data = {};
        byte[] key = {-63, -65};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        this.liveLog(new String(data, StandardCharsets.UTF_8));
        // Unmutes while still marked paused, so mMuteOutput is left as is, and only then clears
        // the pause. An output the user had muted stays muted.
        if (!this.mMuteOutput.get()) {
            this.setMuteOutput(false, false);
        }
        this.mIsPaused.set(false);
    }

    /**
     * 设置停止与开启直播SDK的开关：<br>
     */
    @Override
    public final void setPullStreamFromServer(boolean isPullStreamVideoBeam) {
        mPullStreamFromServer = isPullStreamVideoBeam;
    }

    @Override
    public final String getStreamID() {
        // Returns the host pull URL, not a stream id.
        return mHostPullUrl;
    }

    @Override
    public final String getHostID() {
        return hostID;
    }

    @Override
    public final long getNewFrameTotalCount() {
        return mRenderToSDKFrameCount;
    }

    @Override
    public final double getPushPushBit() {
        // Returns the reporter's videoKbps, or 0 without a reporter.
        return mLiveSDKReportHandler == null ? 0.0 : mLiveSDKReportHandler.videoKbps;
    }

    @Override
    public final int getSolutionId() {
        return liveSDKGetSolutionId();
    }

    @Override
    public final void setDynamicLayoutData(Ad dynamicSceneData) {
        this.dynamicSceneData = dynamicSceneData;
    }

    @Override
    public final void setLiveBackMusicCallBack(LiveBackMusicCallback liveBackMusicCallBack) {
        this.mLiveBackMusicCallBack = liveBackMusicCallBack;
    }

    @Override
    public final void setOuputMixStreamUrl(String urlOutput) {
        this.mMixOutputUrl = urlOutput;
    }

    /**
     * Result callback for the async hooks; ok is the outcome and msg may be null.
     */
    public interface ActionCallback {
        void onResult(boolean ok, int code, Object msg);
    }

    /**
     * Must eventually call the callback, which drives initLiveSDKEnd and with it the whole login
     * path.
     */
    public abstract void liveSDKInit(ActionCallback callback);

    /**
     * Return 0 when the mix was requested; any other value is counted as a mix failure.
     */
    public abstract int liveSDKDoMixStream();

    public abstract void liveSDKLogoutAndReleaseRoom();

    public abstract boolean liveSDKIsUserTexture();

    /**
     * Its callback feeds loginLiveSDKEnd, which either starts the preview or reports the failure.
     */
    public abstract void liveSDKloginRoom(ActionCallback callback);

    /**
     * Return 0 when the frame was taken; other values reach callers as 600 minus the value.
     */
    public abstract int liveSDKSendVideI420FrameToSDK(VideoFrame2 sDKVideoFrame);

    public abstract int liveSDKSendVideoTextureFrameToSDK(SampleFrame sampleFrame);

    public abstract void liveSDKStartBeam();

    public abstract void liveSDKStopBeam();

    public abstract void liveSDKStartOrStopVideoRecord(boolean isRecordVoiceInfoToShare);

    public abstract void liveSDKStartAudioCallBack();

    public abstract void liveSDKStopAudioCallBack();

    public abstract void liveSDKSetCanSpeake(boolean isOpenAudioMic);

    public abstract int liveSDKSetLiveMusicVolume(int volume);

    public abstract int liveSDKGetLiveMusicVolume();

    public abstract int liveSDKSetPushLiveMusic(Uri uri);

    public abstract int liveSDKSetPushLiveMusic(String url);

    public abstract int liveSDKSetPushLiveMusicCurTS(long pos);

    public abstract int liveSDKStopPushLiveMusic();

    public abstract int liveSDKPausePushLiveMusic();

    public abstract int liveSDKResumePushLiveMusic();

    public abstract void liveSDKSetOpenAudioPlayer(boolean isOpen);

    public abstract void liveSDKSetMuteOutput(boolean isMuteOutput, boolean forPause);

    public abstract int liveSDKGetMicVolume();

    public abstract int liveSDKGetVolumeBaseLine();

    public abstract void liveSDKSendAudioBufferList(byte[] buffer, int length);

    public abstract void liveSDKStartExternalAudioMixer(AudioMixerConfig audioMixerConfig);

    public abstract int liveSDKStartExternalAudioMixer();

    public abstract void liveSDKStopExternalAudioMixer();

    public abstract void liveSDKSetAudioMixingMode(int audioMixingMode);

    public abstract void liveSDKStartSoundMonitor(int differ);

    public abstract void liveSDKStopSoundMonitor();

    public abstract void liveSDKSetPlayerMute(String userId, boolean isMute);

    public abstract void liveSDKSetRestartAudioDevice(int pauseTime, int volume);

    public abstract void liveSDKStartPullStream(String vid, String tocken);

    public abstract void liveSDKStopPullStream(String vid, String tocken);

    public abstract void liveSDKUnlinkRoom(String remoteVid);

    public abstract void liveSDKUnlinkRoomByRoomAndUser(String remoteVid, String uid);

    public abstract void liveSDKUnlinkUser(String vid, String tocken);

    public abstract void liveSDKLinkRoomForUser(String remoteVid, String uid, String streamId, String tocken);

    public abstract void liveSDKSetEncodeParams(int h264Profile, int h264level,
                                                   int width, int height, int bitrate, int frameRate, int minBitrate);

    @Override
    public int setPlayerVoiceChangerConfig(float pitch, int octave, int clearFactor, int fastModeRatio) {
        // Delegates to the subclass's voice changer hooks unchanged.
        return setVoiceChangerConfig(pitch, octave, clearFactor, fastModeRatio);
    }

    @Override
    public boolean setPlayerVoiceChangerState(boolean bEnable) {
        return setVoiceChangerState(bEnable);
    }

    public abstract int setVoiceChangerConfig(float pitch, int octave, int clearFactor, int fastModeRatio);
    public abstract boolean setVoiceChangerState(boolean bEnable);

    /**
     * Left empty in the base class; isRecordVoiceInfoToUpload is not changed here.
     */
    @Override
    public void startRecordVoiceInfoToUpload() {
    }

    @Override
    public void endRecordVoiceInfoToUpload() {
    }

    @Override
    public void addFrameListener(Frame.FrameListener2 listener) {
        // Adding any listener opens the gate for remote frames and end-of-stream markers.
        super.addFrameListener(listener);
        this.isSetCameraEncoder.set(true);
    }

    public void removeFrameListener(Frame.FrameListener2 listener) {
        if (listener == null) {
            return;
        }
        // Takes the manager's write lock. It clears the single slot when it holds this listener
        // and otherwise removes it from the list; a null listener is ignored.
        mFrameListenerMgr.lock.writeLock().lock();
        try {
            if (mFrameListenerMgr.single == listener) {
                mFrameListenerMgr.single = null;
            } else {
                mFrameListenerMgr.listeners.remove(listener);
            }
        } finally {
            mFrameListenerMgr.lock.writeLock().unlock();
        }
    }

    /**
     * Returned unchanged by getSolutionId.
     */
    public abstract int liveSDKGetSolutionId();
}
