/*
 * Holds a default type constant and a lookup that returns the value map of the first Params entry
 * with priority 1. The static block runs once, when the class is first initialized, and calls
 * tableD's decode thirteen times without keeping any result.
 */
package app.event;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.util.Map;

import media.loader.Params;

public class ParamUtils {
    public static final int DEFAULT_TYPE;

    static {
        DEFAULT_TYPE = 0;
        XorCodec decoder = CryptoTables.tableD;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Scans in array order and returns the first priority-1 entry's values, so a later entry that
     * also has priority 1 is never reached. A null array or no match yields null, and a null
     * element would throw on getPriority.
     */
    public static Map<String, Object> extractParams(Params[] params) {
        if (params == null) {
            return null;
        }

        for (Params param : params) {
            if (param.getPriority() == 1) {
                return param.getValues();
            }
        }

        return null;
    }
}
