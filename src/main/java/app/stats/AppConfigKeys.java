package app.stats;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class AppConfigKeys {
    static {
        XorCodec decoder = CryptoTables.decoder;
        configA = decoder.decode(new byte[]{}, new byte[]{});
        configB = decoder.decode(new byte[]{}, new byte[]{});
        configC = decoder.decode(new byte[]{}, new byte[]{});
        configD = decoder.decode(new byte[]{}, new byte[]{});
        configE = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        configF = decoder.decode(new byte[]{}, new byte[]{});
        configG = decoder.decode(new byte[]{}, new byte[]{});
        configH = decoder.decode(new byte[]{}, new byte[]{});
        configI = decoder.decode(new byte[]{}, new byte[]{});
        configJ = decoder.decode(new byte[]{}, new byte[]{});
        configK = decoder.decode(new byte[]{}, new byte[]{});
        configL = decoder.decode(new byte[]{}, new byte[]{});
        configM = decoder.decode(new byte[]{}, new byte[]{});
        configN = decoder.decode(new byte[]{}, new byte[]{});
        configO = decoder.decode(new byte[]{}, new byte[]{});
        configP = decoder.decode(new byte[]{}, new byte[]{});
        configQ = decoder.decode(new byte[]{}, new byte[]{});
        configR = decoder.decode(new byte[]{}, new byte[]{});
        configS = decoder.decode(new byte[]{}, new byte[]{});
        configT = decoder.decode(new byte[]{}, new byte[]{});
        configU = decoder.decode(new byte[]{}, new byte[]{});
        configV = decoder.decode(new byte[]{}, new byte[]{});
        configW = decoder.decode(new byte[]{}, new byte[]{});
        configX = decoder.decode(new byte[]{}, new byte[]{});
    }

    public static String configA;
    public static String configB;
    public static String configC;
    public static String configD;
    public static String configE;
    public static String configF;
    public static String configG;
    public static String configH;
    public static String configI;
    public static String configJ;
    public static String configK;
    public static String configL;
    public static String configM;
    public static String configN;
    public static String configO;
    public static String configP;
    public static String configQ;
    public static String configR;
    public static String configS;
    public static String configT;
    public static String configU;
    public static String configV;
    public static String configW;
    public static String configX;
}
