package event;

/** One named value of a tracked event. */
public class EventParam {
    public final String key;
    public final Object value;

    public EventParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
