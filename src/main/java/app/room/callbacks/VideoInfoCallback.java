/*
 * Reacts to the events of a NormalVidInfo job run for ProfileEditActivity. On success it sends the
 * video's name and url through ViewUtils and records the name and duration on the activity. It
 * then sends a StatusRequest2 through HttpManager, with a PosterItemMessageCallback bound to the
 * same activity, name and url. On error it logs the code and sets videoInfoFailed. It then posts
 * work to the activity's mainHandler that dismisses loading and shows a toast naming the error.
 * Progress and start events do nothing.
 */
package app.room.callbacks;

import androidx.browser.trusted.e_2;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crash.ViewUtils;
import app.crypto.Strings;
import app.crypto.XorCodec;
import app.live.room.BaseActivity;
import app.poster.edit.PosterItemMessageCallback;
import app.request9.StatusRequest2;
import app.text.ResourceStrings;

import com.beldetia.common.http.HttpManager;
import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class VideoInfoCallback implements VidInfo.InfoCallback {
    public final ProfileEditActivity owner;

    /**
     * Supplies the name, url and duration that onSuccess uses; the FeedBO response itself is never
     * read.
     */
    public final NormalVidInfo videoInfo;

    public VideoInfoCallback(ProfileEditActivity owner, NormalVidInfo videoInfo) {
        this.owner = owner;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onProgress(int duration) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(FeedBO resp) {
        // A one-byte key array with an empty mask goes to XorCodec; the resulting key is passed
        // along with the url to appendAndSendText.
        byte[] keyData = {5};
        XorCodec decoder = ChatUtils.decoderE;
        String key = decoder.decode(keyData, new byte[]{});
        ViewUtils.appendAndSendText(new StringBuilder()
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(videoInfo.name)
                .append(decoder.decode(new byte[]{}, new byte[]{})), videoInfo.url, key);
        ProfileEditActivity activity = owner;
        VidInfo vid = videoInfo;
        String name = vid.name;
        String url = vid.url;
        long dur = vid.duration;
        // mediaId receives the video's name and mediaTimestamp its duration, before the status
        // request is sent.
        activity.mediaId = name;
        activity.mediaTimestamp = dur;
        // The request and its callback are built with the same name and url, so the reply is
        // handled against this video.
        PosterItemMessageCallback callback = new PosterItemMessageCallback(activity, name, url);
        StatusRequest2 req = new StatusRequest2(name, url, callback);
        HttpManager.getInstance().sendRequest(req);
    }

    @Override
    public void onMessage(String msg) {
        // A one-byte tag is built by XOR with the first mask byte, then handed to e_2.b together
        // with an empty builder and the message.
        byte[] data = {119};
        byte[] mask = {39, -17};
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        String tag = new String(data, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] data2 = {};
        byte[] mask2 = {115, 57};
        for (int i = 0, k = 0; i < 39; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            data2[i] ^= mask2[k];
        }
        e_2.b(builder, new String(data2, StandardCharsets.UTF_8), msg, tag);
    }

    @Override
    public void onError(VidInfo.ErrorCode err) {
        // Builds a one-byte log tag; the message logged is the byte-derived text followed by the
        // error code.
        byte[] data = {-117};
        byte[] mask = {-37, -121};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        String tag = new String(data, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] data2 = {};
        byte[] mask2 = {-81, 125};
        for (int i = 0, k = 0; i < data2.length; i++, k++) {
            if (k >= mask2.length) {
                k = 0;
            }
            data2[i] ^= mask2[k];
        }
        FileLogger.logEvent(tag, builder.append(new String(data2, StandardCharsets.UTF_8)).append(err).toString());
        ProfileEditActivity activity = owner;
        // The flag is set right away on the calling thread; the UI work below waits until
        // mainHandler runs it.
        activity.videoInfoFailed = true;
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Loading is dismissed before the toast so the error message is not shown under
                // the loading view.
                owner.dismissLoading();
                BaseActivity baseActivity = owner;
                StringBuilder builder1 = new StringBuilder();
                // The toast text is the ggp string resource, then byte-derived text, the error
                // code's toString, and a one-byte suffix.
                ResourceStrings.appendString(R.string.ggp, builder1);
                byte[] data3 = {};
                byte[] mask3 = {70, -38};
                for (int i = 0, k = 0; i < data3.length; i++, k++) {
                    if (k >= mask3.length) {
                        k = 0;
                    }
                    data3[i] ^= mask3[k];
                }
                StringBuilder builder2 = builder1.append(new String(data3, StandardCharsets.UTF_8)).append(err);
                byte[] data4 = {-30};
                byte[] mask4 = {-65, 27};
                for (int i = 0, k = 0; i < data4.length; i++, k++) {
                    if (k >= mask4.length) {
                        k = 0;
                    }
                    data4[i] ^= mask4[k];
                }
                baseActivity.showToastText(builder2.append(new String(data4, StandardCharsets.UTF_8)).toString());
            }
        });
    }
}
