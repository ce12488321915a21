/*
 * Data holder describing one gift animation asset: its type, name, file path, md5, version, image
 * key list, decode type and an untyped extra slot. toString joins most of these fields behind
 * labels produced by the shared XorCodec.
 */
package app.gift3;

import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import com.beldetia.animation.vvgift.DecodeType;
import com.beldetia.animation.vvgift.business.ImageKeyInfo;

import java.util.List;

public class GiftInfo {
    public String type;
    public String name;
    public String path;
    public String md5;
    public String version;
    public List<ImageKeyInfo> imageKeys;
    public DecodeType decodeType;
    public Object extra;

    @Override
    public String toString() {
        XorCodec xorCodec = DebugFlags.codec;
        // type and extra are not included. Each string value is followed by an apostrophe, and the
        // whole text ends with a closing brace.
        return xorCodec.decode(new byte[]{}, new byte[]{}) + this.name + '\''
                + xorCodec.decode(new byte[]{}, new byte[]{}) + this.path + '\''
                + xorCodec.decode(new byte[]{}, new byte[]{}) + this.md5 + '\''
                + xorCodec.decode(new byte[]{}, new byte[]{}) + this.version + '\''
                + xorCodec.decode(new byte[]{}, new byte[]{}) + this.imageKeys
                + xorCodec.decode(new byte[]{}, new byte[]{}) + this.decodeType + '}';
    }
}
