package app.report;

import app.crypto.XorCodec;

/** The decoder of the error reports' hidden strings. */
public final class ReportCodecs {

    public static final XorCodec codec = new XorCodec();

    private ReportCodecs() {
    }
}
