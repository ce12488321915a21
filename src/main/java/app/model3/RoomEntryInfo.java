package app.model3;

// When another user's room entry shows on the profile: whether the room is of the kind and carries
// the label the entry is for, and the time window (startTime to endTime, milliseconds) it opens in.
public class RoomEntryInfo {
    public boolean kindMatched;
    public boolean labelMatched;
    public long startTime;
    public long endTime;

    public boolean matchesKind() {
        return kindMatched;
    }

    public boolean matchesLabel() {
        return labelMatched;
    }

    public boolean isWithinWindow() {
        long now = System.currentTimeMillis();
        return now >= startTime && now <= endTime;
    }
}
