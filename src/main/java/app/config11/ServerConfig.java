package app.config11;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ServerConfig {
    public static final String constantD;
    public static final String constantE;
    public static final String constantF;
    public static final String constantG;
    public static final String constantH;
    public static final String constantI;
    public static final String constantJ;
    public static final String constantK;
    public static final String constantL;
    public static final String constantM;
    public static final String constantN;
    public static final String constantO;
    public static final String constantP;
    public String host;
    public String path;
    public boolean enabled;

    static {
        XorCodec xorCodec = CryptoTables.tableL;
        constantD = xorCodec.decode(new byte[]{}, new byte[]{});
        constantE = xorCodec.decode(new byte[]{}, new byte[]{});
        constantF = xorCodec.decode(new byte[]{}, new byte[]{});
        constantG = xorCodec.decode(new byte[]{}, new byte[]{});
        constantH = xorCodec.decode(new byte[]{}, new byte[]{});
        constantI = xorCodec.decode(new byte[]{}, new byte[]{});
        constantJ = xorCodec.decode(new byte[]{}, new byte[]{});
        constantK = xorCodec.decode(new byte[]{}, new byte[]{});
        constantL = xorCodec.decode(new byte[]{}, new byte[]{});
        constantM = xorCodec.decode(new byte[]{}, new byte[]{});
        constantN = xorCodec.decode(new byte[]{}, new byte[]{});
        constantO = xorCodec.decode(new byte[]{}, new byte[]{});
        constantP = xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
    }
}
