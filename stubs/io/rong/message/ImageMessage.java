// Small working replacement for the RongCloud IM SDK's ImageMessage (io.rong.message), which no registry
// serves: an image body (thumbnail, local and remote uri, whether the original is sent) with an extra
// string, encoded to and decoded from JSON bytes.
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean full;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            thumUri = uri(json.optString("thumUri"));
            localUri = uri(json.optString("localUri"));
            remoteUri = uri(json.optString("remoteUri"));
            full = json.optBoolean("full");
            extra = json.optString("extra", null);
            readUserAndMentions(json);
        } catch (JSONException e) {
            // not a JSON body: the fields stay unset
        }
    }

    private static Uri uri(String text) {
        return TextUtils.isEmpty(text) ? null : Uri.parse(text);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("thumUri", thumUri == null ? null : thumUri.toString());
            json.putOpt("localUri", localUri == null ? null : localUri.toString());
            json.putOpt("remoteUri", remoteUri == null ? null : remoteUri.toString());
            json.put("full", full);
            json.putOpt("extra", extra);
            putUserAndMentions(json);
        } catch (JSONException e) {
            return null;
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getLocalPath() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public boolean isFull() {
        return full;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
