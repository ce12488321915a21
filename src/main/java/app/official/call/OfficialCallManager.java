/*
 * Drives the official call flow for one call screen. requestMatch loads the match list, and the
 * three onEventMainThread methods react to ready, next-video and delay messages. Work is scheduled
 * on a main-looper Handler: a ready message starts the countdown tips and then either a ReportTask
 * or prepareVideo, a next-video message prepares the upcoming video, and readyTask hands the
 * prepared video to the listener once its delay ends. The listener is held through a WeakReference
 * and fetched with getListener at each use, so callbacks stop once it is collected or after
 * onFailure clears it and drops pending tasks.
 */
package app.official.call;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.immsg.msg.OfficialDelayRequestMsgContent;
import com.app.immsg.msg.OfficialNextVideoMsgContent;
import com.app.immsg.msg.OfficialReadyMsgContent;
import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.main.GameItem;

import app.model16.ChannelItem;
import app.model16.FrameRecord;

import app.chat.join.DataCallback;

import app.media2.ResultCallback;

import app.util.AppUtils;
import app.util.BackgroundHelper;
import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.res.ResourceProvider;

import app.chat.util.ChatUtils;

import net.lorrivan.ListRequest;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Handles official call events: match list, ready countdown, next video and delay requests.
 */
public class OfficialCallManager implements DataCallback {

    /**
     * Current match, replaced by the placeholder or the list result in requestMatch; its index is
     * set by MatchInfoCallback.
     */
    public FrameRecord match;
    /**
     * Set to null by onFailure, which getListener treats the same as a collected listener.
     */
    public WeakReference<CallEventListener> listenerRef;
    /**
     * Bound to the main looper, so readyTask and every task posted here run on the main thread.
     */
    public Handler handler;
    /**
     * Selects the caller or callee branch in requestMatch and the message handlers.
     */
    public boolean isCaller;

    /**
     * Seconds left from the accepted ready message. 0 means no ready countdown is running, and
     * ready messages are ignored while it is not 0. readyTask resets it to 0 and CountdownTask
     * lowers it by 20.
     */
    public int countdown;
    /**
     * Vid last announced to a callee, so the one-minute next-video notice is given once per vid.
     */
    public String lastVid = "";
    public String programmeId;
    /**
     * Video built by prepareVideo and handed to the listener by readyTask.
     */
    public GameItem video;

    /**
     * Posted by prepareVideo with a delay of link seconds. It hands video to onVideoPrepared,
     * clears countdown so a later ready message can start a new one, and logs the video's gameId
     * under a tag XOR-ed from a byte table.
     */
    public Runnable readyTask = new Runnable() {
        @Override
        public void run() {
            // With no listener it returns before clearing countdown, so later ready messages stay
            // ignored.
            if (getListener() == null) {
                return;
            }

            getListener().onVideoPrepared(video);
            countdown = 0;
            byte[] tagBytes = {};
            byte[] tagKey = {-126, 96};
            int i = 0;
            int keyIndex = 0;
            // XOR-decode the bytes with the repeating key
            while (i < 6) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                tagBytes[i] ^= tagKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, charset);
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageKey = {-96, -23};
            int j = 0;
            int messageKeyIndex = 0;
            while (j < 20) {
                if (messageKeyIndex >= 2) {
                    messageKeyIndex = 0;
                }
                messageBytes[j] ^= messageKey[messageKeyIndex];
                j++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            // video was set by prepareVideo just before it posted this task.
            AppUtils.logWithTag(tag, builder.append(new String(messageBytes, messageCharset)).append(OfficialCallManager.this.video.gameId).toString());
        }
    };

    /**
     * The listener is held weakly, so this manager does not keep the call screen alive.
     */
    public OfficialCallManager(CallEventListener callEventListener, boolean isCaller, String programme_id) {
        this.listenerRef = new WeakReference<>(callEventListener);
        this.handler = new Handler(Looper.getMainLooper());
        this.isCaller = isCaller;
        this.programmeId = programme_id;
        // The le0.c_2 calls here and in onFailure are guarded by h: o is called only when h is
        // false, and q only when h is true.
        if (!le0.c_2.c().h(this)) {
            le0.c_2.c().o(this);
        }
    }

    /** Points the manager at another call screen. */
    @Override
    public void addListener(Object listener) {
        // Any other object is ignored and the current listener is kept.
        if (listener instanceof CallEventListener) {
            this.listenerRef = new WeakReference<>((CallEventListener) listener);
        }
    }

    /** The call is over: pending tasks are dropped and no more events are taken. */
    @Override
    public void onFailure() {
        this.listenerRef = null;
        // Passing null removes every pending task and message, including readyTask, CountdownTask,
        // DelayedHintTask and ReportTask posts. Results that arrive later can still post, but they
        // find no listener.
        this.handler.removeCallbacksAndMessages(null);
        if (le0.c_2.c().h(this)) {
            le0.c_2.c().q(this);
        }
    }

    /**
     * Gives a caller without video an immediate placeholder match, then fetches the real list with
     * a ListRequest; on status 1 the result replaces match and is reported on the handler.
     */
    public void requestMatch(String programmeId, boolean isCaller, boolean hasVideo) {
        // The placeholder of eight empty ChannelItem tasks is reported only when a listener
        // exists, the user is the caller and hasVideo is false, with isEmpty passed as false.
        if (getListener() != null && isCaller && !hasVideo) {
            this.match = new FrameRecord();
            ArrayList<ChannelItem> list = new ArrayList<>();
            for (int i = 0; i < 8; i++) {
                list.add(new ChannelItem());
            }
            this.match.tasks = list;
            getListener().onMatchReady(this.match, false);
        }

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                // match is assigned on the callback's thread before the post, and the listener is
                // read only inside the posted task.
                if (status == 1 && result != null) {
                    OfficialCallManager.this.match = (FrameRecord) result;
                    OfficialCallManager.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (OfficialCallManager.this.getListener() != null) {
                                // Only a caller gets onMatchReady, with hasVideo as isEmpty; both
                                // caller and callee then get onMatchUpdated.
                                if (isCaller) {
                                    OfficialCallManager.this.getListener().onMatchReady(OfficialCallManager.this.match, hasVideo);
                                }
                                OfficialCallManager.this.getListener().onMatchUpdated(OfficialCallManager.this.match);
                            }
                        }
                    });
                }
            }
        };

        ListRequest listRequest = new ListRequest(programmeId, callback);
        HttpManager.getInstance().execute(listRequest);
    }

    public final CallEventListener getListener() {
        WeakReference<CallEventListener> weakReference = this.listenerRef;
        // Returns null both for a cleared reference and for a collected listener. Callers check it
        // before each use, since it can change between calls.
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.listenerRef.get();
    }

    /**
     * Builds a GameItem from vid, cover, programme id and name, then posts readyTask after link
     * seconds, e.g. link 5 gives a 5000 ms delay. Removing readyTask first means only the most
     * recently prepared video gets announced.
     */
    public final void prepareVideo(String vid, String programmeId, String programme_name, String cover, long link) {
        this.handler.removeCallbacks(this.readyTask);
        GameItem program = new GameItem("");
        program.jsonHolder.access_vid(vid, 2);
        program.jsonHolder.access_videocapture(cover, 2);
        program.jsonHolder.access_programme_id(BackgroundHelper.SafeParser.parseInt(programmeId), 2);
        program.jsonHolder.access_programme_name(programme_name, 2);
        program.reload();
        this.video = program;
        this.handler.postDelayed(this.readyTask, link * 1000L);
    }

    public void onEventMainThread(OfficialNextVideoMsgContent content) {
        if (content != null) {
            // A callee is told about the next video once per vid when leftTime / 60 equals 1, that
            // is 60 to 119 seconds: 90 qualifies, while 59 and 120 do not.
            if (!this.isCaller && getListener() != null && content.getLeftTime() / 60L == 1L
                    && (TextUtils.isEmpty(this.lastVid) || !this.lastVid.equals(content.getVid()))) {
                getListener().onNextVideo(content.getVid(), content.getLeftTime());
                this.lastVid = content.getVid();
            }
            // A vid equal to the current video's gameId has already been prepared, so the rest of
            // the handling is skipped.
            if (this.video != null && TextUtils.equals(this.video.gameId, content.getVid())) {
                return;
            }
            byte[] bytes = {};
            XorCodec codec = CryptoTables.tableL;
            AppUtils.logWithTag(codec.decode(bytes, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + content.getVid()
                    + codec.decode(new byte[]{}, new byte[]{})
                    + content.getLeftTime());
            // Without a listener the message is only logged: no callback, no prepared video and no
            // upload.
            if (getListener() == null) {
                return;
            }
            // A caller gets onNextVideo; a callee gets an important tip here, even if it was just
            // sent the one-minute notice above.
            if (this.isCaller) {
                getListener().onNextVideo(content.getVid(), content.getLeftTime());
            } else {
                getListener().showTip(ResourceProvider.getInstance().getString(R.string.eww), true);
            }
            // Uses the left time as the delay, so readyTask fires when that time runs out.
            prepareVideo(content.getVid(), codec.decode(new byte[]{}, new byte[]{}), "", content.getCover(), content.getLeftTime());
            if (isCaller) {
                // For a caller, DelayedHintTask shows the vid as a hint 4 seconds before
                // readyTask, e.g. a left time of 30 gives 26000 ms. A left time under 4 gives a
                // negative delay, which Handler runs without waiting.
                this.handler.postDelayed(new DelayedHintTask(this, content.getVid()), (content.getLeftTime() - 4L) * 1000L);
            }
            ChatUtils.uploadContent(content);
        }
    }

    /**
     * Starts the ready countdown only when none is running, i.e. countdown is 0; otherwise it
     * falls through and only logs the current countdown.
     */
    public void onEventMainThread(OfficialReadyMsgContent content) {
        if (content != null && this.countdown == 0) {
            this.countdown = content.getLeftTime();
            byte[] bytes = {};
            XorCodec codec = CryptoTables.tableL;
            AppUtils.logWithTag(codec.decode(bytes, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}) + this.countdown
                    + codec.decode(new byte[]{}, new byte[]{}) + this.isCaller);
            // The callee text R.string.ewp is replaced by R.string.ewv for a caller, and the
            // chosen text is reused by each CountdownTask.
            String string = ResourceProvider.getInstance().getString(R.string.ewp);
            if (this.isCaller) {
                string = ResourceProvider.getInstance().getString(R.string.ewv);
            }
            if (getListener() != null) {
                getListener().showTip(string, false);
            }
            // Tips repeat every 20 seconds only when more than 20 remain, e.g. 15 gives just the
            // tip shown above.
            if (this.countdown > 20) {
                this.handler.postDelayed(new CountdownTask(this, string), 20000L);
            }
            // A caller posts ReportTask with the programme id and name after the full left time. A
            // callee instead prepares its video, passing its own programmeId as the vid, so
            // readyTask fires after that same delay.
            if (this.isCaller) {
                this.handler.postDelayed(new ReportTask(this, content.getProgramme_id(), content.getProgramme_name()), content.getLeftTime() * 1000L);
            } else {
                prepareVideo(this.programmeId, content.getProgramme_id(), content.getProgramme_name(), "", content.getLeftTime());
            }
            ChatUtils.uploadContent(content);
            // Returns before the logging below, which is reserved for ignored messages.
            return;
        }
        // Reached when content is null or a countdown is already running; logs the current
        // countdown under a tag XOR-ed from a byte table.
        byte[] tagBytes = {};
        byte[] tagKey = {44, -126};
        int i = 0;
        int keyIndex = 0;
        while (i < 6) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            tagBytes[i] ^= tagKey[keyIndex];
            i++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String tag = new String(tagBytes, charset);
        StringBuilder builder = new StringBuilder();
        byte[] messageBytes = {};
        byte[] messageKey = {-76, 53};
        int j = 0;
        int messageKeyIndex = 0;
        while (j < 63) {
            if (messageKeyIndex >= 2) {
                messageKeyIndex = 0;
            }
            messageBytes[j] ^= messageKey[messageKeyIndex];
            j++;
            messageKeyIndex++;
        }
        Charset messageCharset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, builder.append(new String(messageBytes, messageCharset)).append(this.countdown).toString());
    }

    public void onEventMainThread(OfficialDelayRequestMsgContent content) {
        // Only a caller handles delay requests. The delay length is turned into whole minutes by
        // integer division, e.g. 150 becomes 2, then logged and passed to onDelayLengthChanged.
        if (content != null && this.isCaller) {
            byte[] tagBytes = {};
            byte[] tagKey = {-104, -8};
            int length = tagBytes.length;
            int keyLength = tagKey.length;
            int i = 0;
            int keyIndex = 0;
            while (i < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                tagBytes[i] ^= tagKey[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String tag = new String(tagBytes, charset);
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageKey = {125, 7};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int j = 0;
            int messageKeyIndex = 0;
            while (j < messageLength) {
                if (messageKeyIndex >= messageKeyLength) {
                    messageKeyIndex = 0;
                }
                messageBytes[j] ^= messageKey[messageKeyIndex];
                j++;
                messageKeyIndex++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            AppUtils.logWithTag(tag, builder.append(new String(messageBytes, messageCharset)).append(content.getDelay_length() / 60).toString());
            if (getListener() != null) {
                getListener().onDelayLengthChanged(content.getDelay_length() / 60);
            }
            // The message is uploaded even when no listener was present to receive the change.
            ChatUtils.uploadContent(content);
        }
    }
}
