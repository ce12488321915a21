package app.homefeed.callbacks;

import app.home.GameTabSource;

/**
 * Channel keys of the home page's two game tabs, the ones whose data the home requester keeps
 * when it clears the others. The argument is that of the outlined accessor; callers pass 0.
 */
public final class ChannelIds {

    public static String primaryId(int unused) {
        return GameTabSource.primaryTab;
    }

    public static String secondaryId(int unused) {
        return GameTabSource.secondaryTab;
    }
}
