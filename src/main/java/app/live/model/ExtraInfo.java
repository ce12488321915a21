/*
 * Builds a title and description holder from a JSON object, or returns null when the object is
 * null; every key comes from the shared decoder, and one string read between title and description
 * is discarded.
 */
package app.live.model;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONObject;

public class ExtraInfo {
    public String title;
    public String desc;

    public static ExtraInfo parse(JSONObject extraorder) {
        if (extraorder == null) {
            return null;
        }
        ExtraInfo info = new ExtraInfo();
        XorCodec decoder = ChatUtils.decoderB;
        info.title = extraorder.optString(decoder.decode(new byte[]{}, new byte[]{}));
        extraorder.optString(decoder.decode(new byte[]{}, new byte[]{}));
        info.desc = extraorder.optString(decoder.decode(new byte[]{}, new byte[]{}));
        return info;
    }
}
