package app.report;

import app.crypto.XorCodec;

/** The decoders of the report and tracking code's hidden strings. */
public final class ReportStrings {

    public static final XorCodec codec = new XorCodec();
    public static final XorCodec decoder = new XorCodec();

    private ReportStrings() {
    }
}
