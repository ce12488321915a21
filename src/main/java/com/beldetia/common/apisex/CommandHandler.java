package com.beldetia.common.apisex;

/**
 * A backoff range: while the remaining time of the cached signature lies in [start, end), the
 * scheduler waits delay milliseconds before the next request.
 */
public class CommandHandler {
    public long start;
    public long end;
    public long delay;
}
