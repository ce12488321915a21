/*
 * Handles the result of one IM message send for ChatRoomManager. The constructor captures
 * everything needed to act later. Both success and error report the outcome to IMStats, log a note
 * and call ChatRoomManager.scheduleRetry. On success, sendJoinMessage on the owner runs first,
 * with the captured arguments. Progress, status, info and media-progress callbacks are ignored.
 */
package app.chat.join;

import com.galvatix.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.nio.charset.StandardCharsets;

import app.util.AppUtils;

public class ImSendCallback implements IMManager.SendCallback {
    public final ChatRoomManager owner;
    /**
     * Chooses which IM channel the stats report is filed under: CMIM when true, Rongyun otherwise.
     */
    public final boolean cmim;
    public final String messageId;
    /**
     * The time the send started, passed to IMStats with the outcome.
     */
    public final long sendTime;
    public final String conversationId;
    public final String extraA;
    public final String extraB;
    public final String extraC;
    public final int sendTypeA;
    public final int sendTypeB;
    public final int retryCount;
    public final int maxRetry;
    public final boolean isRetry;
    public final boolean isSilent;
    public final boolean notifyOnError;

    public ImSendCallback(ChatRoomManager owner, boolean cmim, String messageId, long sendTime,
                   String conversationId, String extraA, String extraB, String extraC,
                   int sendTypeA, int sendTypeB,
                   String text, int retryCount, int limit3,
                   int maxRetry, boolean isRetry,
                   boolean isSilent, boolean notifyOnError) {
        this.owner = owner;
        this.cmim = cmim;
        this.messageId = messageId;
        this.sendTime = sendTime;
        this.conversationId = conversationId;
        this.extraA = extraA;
        this.extraB = extraB;
        this.extraC = extraC;
        this.sendTypeA = sendTypeA;
        this.sendTypeB = sendTypeB;
        this.retryCount = retryCount;
        this.maxRetry = maxRetry;
        this.isRetry = isRetry;
        this.isSilent = isSilent;
        this.notifyOnError = notifyOnError;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStatus(String msg) {
    }

    @Override
    public void onSuccess(Message message) {
        // Reports success with the same message id and start time the send was recorded with, so
        // stats can pair the two.
        IMStats.getInstance().reportSend(cmim ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                messageId, true, sendTime);

        // The log note is produced by XORing each byte with a repeating two-byte key.
        byte[] note = {};
        byte[] noteKey = {-30, -105};
        for (int i = 0, k = 0; i < note.length; i++, k++) {
            if (k >= noteKey.length) {
                k = 0;
            }
            note[i] ^= noteKey[k];
        }
        AppUtils.logInfo(new String(note, StandardCharsets.UTF_8));

        // Only the success path triggers sendJoinMessage, reusing the ids, extras, send types and
        // retry settings captured at construction.
        owner.sendJoinMessage(messageId, conversationId, extraA, extraB, extraC, sendTypeA, sendTypeB,
                retryCount, maxRetry, isRetry, isSilent);
        // Called after sendJoinMessage, with notifyOnError and 0 as the last arguments, the same
        // values the error path uses.
        ChatRoomManager.scheduleRetry(owner, messageId, notifyOnError, 0);
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode code) {
        // The failure is counted under the same channel and message id before the retry handling
        // below.
        IMStats.getInstance().reportSend(cmim ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                messageId, false, sendTime);

        byte[] note = {};
        byte[] noteKey = {-35, -112};
        for (int i = 0, k = 0; i < note.length; i++, k++) {
            if (k >= noteKey.length) {
                k = 0;
            }
            note[i] ^= noteKey[k];
        }
        AppUtils.logInfo(new String(note, StandardCharsets.UTF_8));
        // Unlike onSuccess, the error path skips sendJoinMessage and goes straight to
        // scheduleRetry.
        ChatRoomManager.scheduleRetry(owner, messageId, notifyOnError, 0);
    }

    @Override
    public void onInfo(String item) {
    }

    @Override
    public void onMediaProgress(int progress) {
    }
}
