/*
 * Holds a set of string constants that are decoded once through the shared CryptoTables.tableL
 * codec when the class loads, plus the host, path and enabled fields that each instance carries.
 * Because the constants are static final and assigned in the static block, they stay fixed for the
 * life of the process, and an exception thrown during decoding would stop the class from
 * initialising.
 */
package app.config11;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class ServerConfig {
    public static final String PACKAGE_100;
    public static final String PACKAGE_101;
    public static final String PACKAGE_104;
    public static final String PACKAGE_105;
    public static final String PACKAGE_106;
    public static final String PACKAGE_107;
    public static final String PACKAGE_107_ALT;
    public static final String PACKAGE_108;
    public static final String PACKAGE_109;
    public static final String PACKAGE_110;
    public static final String PACKAGE_111;
    public static final String PACKAGE_112;
    public static final String PACKAGE_113;
    /**
     * These instance fields are not set by any code in this class; whoever creates the object
     * fills them in.
     */
    public String host;
    public String path;
    public boolean enabled;

    static {
        XorCodec xorCodec = CryptoTables.tableL;
        PACKAGE_100 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_101 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_104 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_105 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_106 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_107 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_107_ALT = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_108 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_109 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_110 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_111 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_112 = xorCodec.decode(new byte[]{}, new byte[]{});
        PACKAGE_113 = xorCodec.decode(new byte[]{}, new byte[]{});
        xorCodec.decode(new byte[]{}, new byte[]{});
    }
}
