package event;

/**
 * Posted on the event bus when a system notice brings a text to show.
 */
public class SysContentEvent {

    public final String content;

    public SysContentEvent(String content) {
        this.content = content;
    }
}
