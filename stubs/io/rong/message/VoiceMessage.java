// Small working replacement for the RongCloud IM SDK's VoiceMessage (io.rong.message), which no registry
// serves: a voice clip's uri and length in seconds with an extra string, encoded to and decoded from
// JSON bytes.
package io.rong.message;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;
    private String extra;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String text = json.optString("uri");
            uri = TextUtils.isEmpty(text) ? null : Uri.parse(text);
            duration = json.optInt("duration");
            extra = json.optString("extra", null);
            readUserAndMentions(json);
        } catch (JSONException e) {
            // not a JSON body: the fields stay unset
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("uri", uri == null ? null : uri.toString());
            json.put("duration", duration);
            json.putOpt("extra", extra);
            putUserAndMentions(json);
        } catch (JSONException e) {
            return null;
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
