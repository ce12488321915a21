package app.share;

/**
 * Takes the rooms recommended at the end of a replay and hands them to its end page, as
 * EndInfoCallback does for a live.
 */
public class DatePickerHolder extends EndInfoCallback {

    public DatePickerHolder(WatchReplayEndFragment owner) {
        super(owner);
    }
}
