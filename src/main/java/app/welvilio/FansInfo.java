/*
 * Data holder for one fan entry, with public mutable fields set by other code; toString joins each
 * field with text pieces decoded by the shared ChatUtils.decoder.
 */
package app.welvilio;

import app.chat.util.ChatUtils;

import app.crypto.XorCodec;

public class FansInfo {

    public String userId;
    public String avatar;
    public String nickname;
    public int    fansLevel;
    public boolean isFollowing;// 是否已关注

    @Override
    public String toString() {
        XorCodec decoderE = ChatUtils.decoder;
        // Output order is avatar, nickname, fansLevel, isFollowing, userId, each after its own
        // decoded piece, and one last decoded piece closes the string.
        return decoderE.decode(new byte[]{}, new byte[]{}) + avatar
                + decoderE.decode(new byte[]{}, new byte[]{}) + nickname
                + decoderE.decode(new byte[]{}, new byte[]{}) + fansLevel
                + decoderE.decode(new byte[]{}, new byte[]{}) + isFollowing
                + decoderE.decode(new byte[]{}, new byte[]{}) + userId
                + decoderE.decode(new byte[]{}, new byte[]{});
    }
}
