/*
 * Submits a published video's metadata as a feed entry and reads back the created feed. getSecret
 * takes the URLs, title, content, size and timing fields, count and extra from the PublishVidInfo,
 * plus the feed type, and URL-encodes each into one parameter string. getUrl joins the base URL
 * with a decoded path. parseStatus maps a 200 reply with a data object to a FeedBO stored in tag
 * and returns 1; otherwise it returns 2.
 */
package api.request3;

import app.media2.ResultCallback;

import app.session.ApiClient;

import com.beldetia.dynamic.presenter.bo.FeedBO;
import com.beldetia.shortvideo.presenter.PublishVidInfo;

import app.share3.AppConstants;

import app.ads.query.DecoderHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PublishFeedRequest extends ApiClient.BaseRequest {
    public PublishVidInfo videoInfo = null;
    public int feedType = 0;

    /**
     * videoInfo must be non-null before getSecret runs, since getSecret reads its fields directly.
     */
    public PublishFeedRequest(int i, PublishVidInfo videoInfo, ResultCallback responseListener) {
        super(true);
        this.feedType = i;
        this.videoInfo = videoInfo;
        this.callback = responseListener;
    }

    @Override // app.session.ApiClient.BaseRequest
    public final int parseStatus(String str) {
        try {
            JSONObject jRoot = new JSONObject(str);
            String decodeString = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{-42, -38});
            if (jRoot.optInt(decodeString) == 200) {
                // Both a 200 status and a data object are needed; a 200 without data falls through
                // to 2 and leaves tag unchanged.
                JSONObject jData = jRoot.optJSONObject(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                if (jData != null) {
                    FeedBO feed = new FeedBO();
                    // The feed type is fixed to SHORT_VIDEO whatever feedType was sent. The id,
                    // video URL and cover URL come from the reply, and are "" when absent.
                    feed.feedType = FeedBO.FeedType.SHORT_VIDEO;
                    feed.feedId = jData.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    feed.videoUrl = jData.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    feed.coverUrl = jData.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                    this.tag = feed;
                    return 1;
                }
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override // app.session.ApiClient.BaseRequest
    public final String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        // XOR-decodes the path with a repeating key.
        byte[] path = {};
        // Byte i is XORed with key[i % 2]. Because the array is local, the path is decoded again
        // on every call.
        byte[] key = {-81, -19};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        sb.append(new String(path, charset));
        return sb.toString();
    }

    @Override // app.session.ApiClient.BaseRequest
    public final Map<String, String> getHeaders() {
        return null;
    }

    @Override // app.session.ApiClient.BaseRequest
    public final String getSecret() {
        // A count of zero or below is sent as 1, so 0 and -3 both become 1. The videoInfo field
        // itself is not changed.
        int count = this.videoInfo.count;
        if (count <= 0) {
            count = 1;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // The thirteen values are appended in a fixed order: feed type, video URL, cover URL,
            // title, content, width, height, duration, file size, rotation, bitrate, count and
            // extra.
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.feedType, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            // URLEncoder.encode throws NullPointerException for a null string, so videoUrl,
            // coverUrl, the title and the content must be non-null. Values joined with "" + become
            // text first, and a null one becomes "null".
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode(this.videoInfo.videoUrl, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode(this.videoInfo.coverUrl, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode(this.videoInfo.getTitle(), DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode(this.videoInfo.getContent(), DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.width, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.height, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.duration, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.fileSize, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.rotation, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.bitrate, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + count, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
            sb.append(DecoderHolder.decodeString(new byte[]{}, new byte[]{}) + URLEncoder.encode("" + this.videoInfo.extra, DecoderHolder.decodeString(new byte[]{}, new byte[]{})));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset drops the partial string and returns "".
            e.printStackTrace();
            return "";
        }
        return sb.toString().trim();
    }
}
