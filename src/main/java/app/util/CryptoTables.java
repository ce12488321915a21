package app.util;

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

    public static CryptoTables instance;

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

    public CryptoTables() {
    }

    public CryptoTables(Initializer initializer) {
    }

    public static int clearBit30(int value) {
        return value & 0xBFFFFFFF | (0 << 30);
    }

    public static int readBit30(int value) {
        return (value & 0x40000000) >> 30;
    }

    @Override
    public void onResult(int code, Object data) {
    }
}
