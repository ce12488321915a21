package schedule;

import app.crypto.XorCodec;

/** The decoder of the schedule settings' hidden strings. */
public class ScheduleStrings {
    public static final XorCodec codec = new XorCodec();
}
