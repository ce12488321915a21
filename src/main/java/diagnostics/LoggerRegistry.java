package diagnostics;

import logging.ByteLogger;

// Holds the logger the views write their diagnostics through.
public final class LoggerRegistry {
    public static final ByteLogger logger = new ByteLogger();

    private LoggerRegistry() {
    }
}
