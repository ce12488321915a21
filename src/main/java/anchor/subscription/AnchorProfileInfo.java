/*
 * Builds an anchor profile from a JSON object: a top-level name, a nested counts object that fills
 * the pending, active and expire counts, a nested object that fills the avatar URL, nickname and
 * signature, and a group detail parsed by GroupDetailBo. Every key is obtained by decoding byte
 * arrays through the shared tableL codec.
 */
package anchor.subscription;

import app.crypto.XorCodec;

import app.util.CryptoTables;

import com.beldetia.letter.view.BO.GroupDetailBo;

import org.json.JSONObject;

public class AnchorProfileInfo {

    public String avatarUrl;
    public String name;
    public int activeCount;
    public int pendingCount;
    public int expireCount;
    public String nickname;
    public String signature;
    public GroupDetailBo groupDetail;

    public static AnchorProfileInfo fromJson(JSONObject json) throws Exception {
        AnchorProfileInfo info = new AnchorProfileInfo();
        byte[] bytes = {};
        XorCodec codec = CryptoTables.tableL;
        info.name = json.optString(codec.decode(bytes, new byte[] {}));
        json.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);

        // When the counts object is absent, all three counts keep their default of 0, and each
        // optInt also falls back to 0 for a missing key.
        JSONObject countsObj = json.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
        if (countsObj != null) {
            countsObj.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
            info.pendingCount = countsObj.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
            info.activeCount = countsObj.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
            info.expireCount = countsObj.optInt(codec.decode(new byte[] {}, new byte[] {}), 0);
        }

        // A missing nested object leaves avatarUrl, nickname and signature null; a present object
        // with a missing key gives optString's default instead.
        JSONObject avatarObj = json.optJSONObject(codec.decode(new byte[] {}, new byte[] {}));
        if (avatarObj != null) {
            info.avatarUrl = avatarObj.optString(codec.decode(new byte[] {}, new byte[] {}));
            info.nickname = avatarObj.optString(codec.decode(new byte[] {}, new byte[] {}));
            info.signature = avatarObj.optString(codec.decode(new byte[] {}, new byte[] {}));
        }

        // optJSONObject returns null for a missing key, so GroupDetailBo.parse receives null in
        // that case.
        info.groupDetail = GroupDetailBo.parse(json.optJSONObject(codec.decode(new byte[] {}, new byte[] {})));
        return info;
    }
}
