/*
 * Holds the shared java.util.logging Logger registered under the name okio.Okio.
 */
package wj0;

import java.util.logging.Logger;

public final class o_2 {

    public static final Logger a = Logger.getLogger("okio.Okio");
}
