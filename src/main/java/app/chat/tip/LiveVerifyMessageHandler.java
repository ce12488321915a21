/*
 * Turns room control messages and a periodic status poll into stop events for one vid, reported
 * through a single StatusListener as a stop type, stop-type text, cause and two names. onContent
 * handles block, video-stop and forbid-speak messages as they arrive, while pollTask asks the
 * server for the room status every 30 seconds on the handler's thread. Polling starts only when
 * pollTask is first posted, and it ends once stop clears running and empties the handler's queue.
 */
package app.chat.tip;

import android.os.Handler;
import android.os.Looper;

import app.event2.ContentListener;
import app.media2.ResultCallback;
import app.request17.LiveStatusRequest;
import app.session.UserManager;
import app.util.AppUtils;

import com.app.immsg.msg.ForbidSpeakMsgContent;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.app.immsg.msg.SysmsgControlMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;

import java.nio.charset.StandardCharsets;

public class LiveVerifyMessageHandler implements ContentListener {

    /**
     * Defaults to the main looper; a non-null handler passed to the constructor replaces it, and
     * stop then clears that handler's whole queue.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String vid;
    /**
     * May stay null, in which case notifyListener drops every event.
     */
    public StatusListener listener;
    /**
     * Checked before each reschedule, so stop also ends a poll whose request is still in flight.
     */
    public boolean running = true;

    public LiveVerifyMessageHandler(String vid, Handler handler) {
        this.vid = vid;
        if (handler != null) {
            this.handler = handler;
        }
    }

    @Override
    public void onContent(BaseContent content) {
        if (content instanceof SysmsgControlMsgContent) {
            SysmsgControlMsgContent controlContent = (SysmsgControlMsgContent) content;
            // A block applies only when the vid and the recipient id both match this room and the
            // current user's token, ignoring case; it then reports type 4, cause 9.
            if (controlContent.getType() == SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_BLOCK.getType()) {
                if (controlContent.getVid().equalsIgnoreCase(vid)) {
                    if (controlContent.getRid().equalsIgnoreCase(UserManager.instance.getToken())) {
                        notifyListener(4, "", 9, "", "");
                    }
                }
            }
        } else if (content instanceof LiveVideoStopMsgContent) {
            LiveVideoStopMsgContent tip = (LiveVideoStopMsgContent) content;
            // The stop type is passed on as text, and the cause is 7 when it equals 1 and 8
            // otherwise; for example, stop type 3 gives (0, "3", 8).
            notifyListener(0, tip.getStopType() + "", tip.getStopType() == 1 ? 7 : 8, "", "");
        } else if (content instanceof ForbidSpeakMsgContent) {
            ForbidSpeakMsgContent msg = (ForbidSpeakMsgContent) content;
            // Either flag qualifies, but only for the current user; a forbid with neither
            // showStopLive nor isRemoveRoom shows the tip and notifies nothing.
            if (msg.getForbid() == 1 || msg.getIsRemoveRoom() == 1) {
                if (msg.getUid() != null && msg.getUid().equals(UserManager.instance.getToken())) {
                    byte[] msg111 = new byte[]{-118, -61, -112, -53, -104, -126, -111, -47, -101, -126, -89, -28, -109, -48, -98, -53, -104, -15, -116, -57, -99, -55, -79, -47, -101, -31, -109, -52, -120, -57, -110, -42, -95, -114, -36, -21, -37, -49, -36, -42, -108, -57, -36, -51, -110, -57, -36, -42, -109, -126, -105, -53, -97, -55, 19, 30, 112, -47, -120, -51, -116, -126, -117, -61, -120, -63, -108, -126, -112, -53, -118, -57};
                    byte[] msg222 = new byte[]{-4, -94};
                    // XORs each byte with the repeating two-byte key before the bytes are read as
                    // UTF-8 for the tip.
                    for (int i = 0; i < msg111.length; i += msg222.length) {
                        for (int j = 0; j < msg222.length && i + j < msg111.length; j++) {
                            msg111[i + j] = (byte) (msg111[i + j] ^ msg222[j]);
                        }
                    }
                    AppUtils.showTip(new String(msg111, StandardCharsets.UTF_8));
                    // showStopLive takes precedence over removal and reports cause 6 with both
                    // names; removal reports cause 15, with the names only when role is 2.
                    if (msg.getShowStopLive() == 1) {
                        notifyListener(0, "", 6, msg.getArtifactName(), msg.getAdminName());
                    } else if (msg.getIsRemoveRoom() == 1) {
                        if (msg.getRole() == 2) {
                            notifyListener(7, "", 15, msg.getArtifactName(), msg.getAdminName());
                        } else {
                            notifyListener(6, "", 15, "", "");
                        }
                    }
                }
            }
        }
    }

    public void notifyListener(int stopType, String stopTypeString, int stopCause, String name, String adminName) {
        if (listener != null) {
            listener.onStatusChanged(stopType, stopTypeString, stopCause, name, adminName);
        }
    }

    public void stop() {
        running = false;
        // Passing null removes every pending callback and message on the handler, not just
        // pollTask.
        handler.removeCallbacksAndMessages(null);
    }

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of this task, so posting it again cannot start a second
            // polling chain.
            handler.removeCallbacks(pollTask);
            LiveStatusRequest request = new LiveStatusRequest(vid, new ResultCallback() {
                @Override
                public void onResult(final int result, final Object object) {
                    // The result is moved to the handler's thread, so notifications and
                    // rescheduling happen there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a success with an Integer payload reports anything: 2 gives
                            // type 2, cause 5, and 1 gives type 0, cause 6; other values report
                            // nothing.
                            if (result == 1) {
                                if (object instanceof Integer) {
                                    int status = (int) object;
                                    if (status == 2) {
                                        notifyListener(2, "", 5, "", "");
                                    } else if (status == 1) {
                                        notifyListener(0, "", 6, "", "");
                                    }
                                }
                            }
                            // The next poll is scheduled 30000 ms later even when the request
                            // failed, so one error does not end polling.
                            if (running) {
                                handler.postDelayed(pollTask, 30000);
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().execute(request);
        }
    };

    public interface StatusListener {

        /**
         * stopReason carries the cause numbers used above, such as 5, 6, 9 or 15.
         */
        void onStatusChanged(int stopType, String stopTypeString, int stopReason, String stopName, String adminName);
    }
}
