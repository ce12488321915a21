/*
 * Supplies a large set of shared static XorCodec instances, plus static helpers that turn byte
 * arrays into strings and read or clear bit 30 of an int. Each decodeVia method forwards its two
 * arrays to one fixed codec, so callers choose the codec by choosing the method. The report tasks
 * in this package route their map keys and log text through decodeViaL. The decode family ignores
 * its key and reads the data as UTF-8, and the class also acts as a Listener and ResultCallback
 * whose onResult does nothing.
 */
package app.util;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import init.Initializer;
import media.ResultCallback;
import app.util3.Listener;

public class CryptoTables implements Listener, ResultCallback {

    public static boolean ready = false;
    public static final XorCodec tableD = new XorCodec();
    public static final XorCodec tableE = new XorCodec();
    public static final XorCodec tableF = new XorCodec();
    public static final XorCodec tableG = new XorCodec();
    public static final XorCodec tableH = new XorCodec();
    public static final XorCodec tableI = new XorCodec();
    public static final XorCodec tableK = new XorCodec();
    public static final XorCodec tableL = new XorCodec();
    public static final XorCodec tableM = new XorCodec();
    public static final XorCodec tableN = new XorCodec();
    public static final XorCodec CHANNEL_CODEC = new XorCodec();
    public static final XorCodec CODEC = new XorCodec();
    public static final XorCodec DECODER = new XorCodec();
    public static final XorCodec DEFAULT = new XorCodec();
    public static final XorCodec FORMAT_CODEC = new XorCodec();
    public static final XorCodec TABLE_L = new XorCodec();
    public static final XorCodec XOR_CODEC = new XorCodec();
    /**
     * Static fields initialize in textual order, so TABLE_L must stay declared above this line;
     * moved below it, TABLE_L would still be null when this decode call runs during class
     * initialization.
     */
    public static final String TABLE = TABLE_L.decode(new byte[]{}, new byte[]{});
    public static final XorCodec argumentDecoder = new XorCodec();
    public static final XorCodec assertAudio = new XorCodec();
    public static final XorCodec audioCodec = new XorCodec();
    public static final XorCodec bannerDecoder = new XorCodec();
    public static final XorCodec cipher = new XorCodec();
    public static final XorCodec clockDecoder = new XorCodec();
    public static final XorCodec codec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();
    public static final XorCodec decoderI = new XorCodec();
    public static final XorCodec decoderL = new XorCodec();
    public static final XorCodec defaultCodec = new XorCodec();
    public static final XorCodec downloadCodec = new XorCodec();
    public static final XorCodec eventCodec = new XorCodec();
    public static final XorCodec jsonCodec = new XorCodec();
    public static final XorCodec labelDecoder = new XorCodec();
    public static final XorCodec messageCodec = new XorCodec();
    public static final XorCodec modelCodec = new XorCodec();
    public static final XorCodec paramCodec = new XorCodec();
    public static final XorCodec paramDecoder = new XorCodec();
    public static final XorCodec prefsCodec = new XorCodec();
    public static final XorCodec recordCodec = new XorCodec();
    public static final XorCodec reportCodec = new XorCodec();
    public static final XorCodec requestCodec = new XorCodec();
    public static final XorCodec resourceStrings = new XorCodec();
    public static final XorCodec serviceCodec = new XorCodec();
    public static final XorCodec sharedCodec = new XorCodec();
    public static final XorCodec storageCodec = new XorCodec();
    public static final XorCodec stringCipher = new XorCodec();
    public static final XorCodec stringCodec = new XorCodec();
    public static final XorCodec stringDecoder = new XorCodec();
    public static final XorCodec stringTable = new XorCodec();
    public static final XorCodec strings = new XorCodec();
    public static final XorCodec switchCodec = new XorCodec();
    public static final XorCodec table = new XorCodec();
    public static final XorCodec tableA = new XorCodec();
    public static final XorCodec tableQ = new XorCodec();
    public static final XorCodec xorCodec = new XorCodec();

    public static CryptoTables instance;

    /**
     * Each decodeVia method passes straight through to its own static codec, so changing which
     * codec a call site uses means changing which method it calls.
     */
    public static String decodeViaD(byte[] left, byte[] right) {
        return tableD.decode(left, right);
    }

    public static String decodeViaE(byte[] left, byte[] right) {
        return tableE.decode(left, right);
    }

    public static String decodeViaF(byte[] left, byte[] right) {
        return tableF.decode(left, right);
    }

    public static String decodeViaI(byte[] left, byte[] right) {
        return tableI.decode(left, right);
    }

    public static String decodeViaL(byte[] left, byte[] right) {
        return tableL.decode(left, right);
    }

    public static String decodeViaM(byte[] left, byte[] right) {
        return tableM.decode(left, right);
    }

    public static String decodeViaN(byte[] left, byte[] right) {
        return tableN.decode(left, right);
    }

    // 隐藏字符串不解码: 数据原样读作 UTF-8
    public static String decode(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * decodeString, decodeText and decrypt all delegate to decode, so each returns the data bytes
     * as UTF-8 text and the key argument has no effect.
     */
    public static String decodeString(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decodeText(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return decode(data, key);
    }

    public CryptoTables() {
    }

    /**
     * Accepts an Initializer but keeps no reference to it, so this behaves the same as the
     * no-argument constructor.
     */
    public CryptoTables(Initializer initializer) {
    }

    /**
     * The mask 0xBFFFFFFF keeps every bit except bit 30, and OR-ing with 0 << 30 adds nothing. For
     * example, 0x40000005 becomes 0x00000005, and a value without bit 30 comes back unchanged;
     * since & binds tighter than |, this reads as (value & mask) | 0.
     */
    public static int clearBit30(int value) {
        return value & 0xBFFFFFFF | (0 << 30);
    }

    /**
     * Masking before the shift leaves only bit 30, so the result is always 0 or 1, even for
     * negative inputs. For example, 0x40000007 gives 1 and 0x80000000 gives 0.
     */
    public static int readBit30(int value) {
        return (value & 0x40000000) >> 30;
    }

    /**
     * The result code and data are ignored; nothing is stored or forwarded.
     */
    @Override
    public void onResult(int code, Object data) {
    }
}
