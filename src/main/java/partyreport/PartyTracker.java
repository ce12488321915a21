package partyreport;

import app.util.StatsReporter;

/**
 * Reports the clicks of the party mode (background picked, music control opened) with the party
 * they happened in.
 */
public class PartyTracker {

    public static final String bgSelectKey = "party_bg";
    public static final String bgSelectValue = "select";
    public static final String controlClickKey = "party_music";
    public static final String controlClickValue = "control_click";

    public static void report(String event, String action, String partyId) {
        StatsReporter.report(event, action, partyId == null ? "" : partyId);
    }
}
