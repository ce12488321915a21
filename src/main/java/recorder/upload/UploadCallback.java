/*
 * Listens for the end of an upload tied to one session on an AICallAudioManager. Both outcomes
 * first delete the file keyed by the session id and then set a state on the manager: 4 on
 * completion and 0 on error. On completion it also sends the returned value, paired with the call
 * id, through HttpManager.
 */
package recorder.upload;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltemex.manager.recorder.AICallAudioManager;
import com.beldetia.common.http.HttpManager;

import app.media.thumb.ThumbnailHelper;
import app.net.response.PairResponse;
import app.chat.util.ChatUtils;

import java.util.Objects;

public class UploadCallback implements ThumbnailHelper.ThumbnailListener {
    public final AICallAudioManager manager;
    public final String sessionId;

    public UploadCallback(AICallAudioManager manager, String sessionId) {
        this.manager = manager;
        this.sessionId = sessionId;
    }

    @Override
    public void onProgress(Uri uri, int progress) {
    }

    @Override
    public void onComplete(Uri uri, String name, String value) {
        ThumbnailHelper.deleteFile(this.sessionId);
        // The value is reported only when the manager has a host and a non-empty call id;
        // otherwise it is dropped, but the state still goes to 4.
        if (this.manager.host != null && !TextUtils.isEmpty(this.manager.chatData.getCallId())) {
            PairResponse response = new PairResponse(this.manager.chatData.getCallId(), value, null);
            HttpManager.getInstance().execute(response);
        }
        this.manager.setState(4);
    }

    @Override
    public void onError(int errorCode, Uri uri, String message) {
        ThumbnailHelper.deleteFile(this.sessionId);
        // An error resets the manager to state 0.
        this.manager.setState(0);
        ChatUtils.decoderC.decode(new byte[0], new byte[0]);
        ChatUtils.decoderC.decode(new byte[0], new byte[0]);
        ChatUtils.decoderC.decode(new byte[0], new byte[0]);
        Objects.toString(uri);
        ChatUtils.decoderC.decode(new byte[0], new byte[0]);
    }
}
