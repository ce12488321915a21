/*
 * Mutable settings for a beam layout: the list of EmojiPreviewQueue beams, height and width, the
 * nine-beam mode, an Ad layout, a name and a seat status. mode starts as NINE_MODE.
 */
package app.request3;

import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import ad.template.Ad;
import app.audience.EmojiPreviewQueue;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.util.ArrayList;
import java.util.List;

public class BeamSettings {
    /**
     * Starts as an empty ArrayList, so callers can add to it without a null check.
     */
    public List<EmojiPreviewQueue> beams = new ArrayList<>();
    public int height;
    public int width;
    public Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public Ad layout;
    public String name;
    public int seatStatus;

    @Override
    public String toString() {
        byte[] encoded = {};
        XorCodec codec = CryptoTables.tableL;
        return codec.decode(encoded, new byte[]{}) +
                beams +
                codec.decode(new byte[]{}, new byte[]{}) +
                width +
                codec.decode(new byte[]{}, new byte[]{}) +
                height +
                codec.decode(new byte[]{}, new byte[]{}) +
                mode +
                '}';
    }
}
