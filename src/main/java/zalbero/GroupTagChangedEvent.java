package zalbero;

/**
 * Posted on the event bus when a group'\''s tag changed.
 */
public class GroupTagChangedEvent {
}
