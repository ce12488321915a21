package zalbero;

/**
 * Posted on the event bus when a group'\''s profile changed.
 */
public class GroupProfileChangedEvent {
}
