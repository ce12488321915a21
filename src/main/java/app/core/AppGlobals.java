/*
 * Holds one shared EncodedLogger, created when the class first loads.
 */
package app.core;

import app.logging.EncodedLogger;

public class AppGlobals {

    public static final EncodedLogger logger = new EncodedLogger();
}
