/*
 * Specialises the gift message only by its tag. Every constructor forwards its arguments to a
 * GiftMsgContent constructor, so decoding, parceling and field layout all come from the parent.
 * getMessageTag returns this class's own constant, computed once at class load. Callers choose
 * among the three builders by how much channel display detail they have, and the two byte and
 * Parcel constructors rebuild received messages.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import java.nio.charset.StandardCharsets;

public class GiftDiamondMsgContent extends GiftMsgContent {
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{118, -21});

    public GiftDiamondMsgContent(byte[] data) {
        super(data);
    }

    /**
     * Because this override is virtual, a gift built through any constructor here reports this
     * class's tag, even though all payload handling stays in the parent.
     */
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public GiftDiamondMsgContent(Parcel in) {
        super(in);
    }


    public GiftDiamondMsgContent(String fromid, String toid, String content, String giftid, String localpic, String ids,
                                 int channel, String channelurl, String sbeffect, int hasnum, String zjeffect) {
        // The short form fills the parent's extra slots after hasnum with the fixed values 2, 0, 0
        // and an empty string, so every message built this way carries those defaults.
        super(fromid, toid, content, giftid, localpic, ids, channel, channelurl, sbeffect, hasnum, 2, 0, 0, "", zjeffect);

    }

    public GiftDiamondMsgContent(String fromid, String toid, String content, String giftid, String localpic, String ids,
                                 int channel, String channelurl, String channeltext,
                                 int channeltextdf,
                                 int channeltextheight,
                                 int channeltextwidth,
                                 int channeltexts, String sbeffect, String zjeffect) {

        // Each channel text value is passed through unchanged, in the same position the parent
        // expects.
        super(fromid, toid, content, giftid, localpic, ids, channel, channelurl, channeltext,
                channeltextdf,
                channeltextheight,
                channeltextwidth,
                channeltexts, sbeffect, zjeffect);
    }

    public GiftDiamondMsgContent(String fromid, String toid, String content, String giftid,
                                 String localpic, String ids, int channel, String channelurl,
                                 String channeltext, int channeltextdf, int channeltextheight,
                                 int channeltextwidth, int channeltexts, String sbeffect,
                                 String zjeffect, int itemid, int boonposshow) {
        // The longest form adds itemid and boonposshow and passes them unchanged to the parent.
        super(fromid, toid, content, giftid, localpic, ids, channel, channelurl, channeltext,
                channeltextdf, channeltextheight, channeltextwidth, channeltexts, sbeffect,
                zjeffect, itemid, boonposshow);
    }

    // XOR-decodes an obfuscated string with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
