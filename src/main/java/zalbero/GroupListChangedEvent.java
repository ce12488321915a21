package zalbero;

/**
 * Posted on the event bus when the user'\''s group list changed.
 */
public class GroupListChangedEvent {
}
