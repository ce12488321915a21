package app.debug;

import app.debug.trace.Tracer;

/** The shared tracer of the media code. */
public class Tracing {
    public static final Tracer tracer = new Tracer("Tracing");
}
