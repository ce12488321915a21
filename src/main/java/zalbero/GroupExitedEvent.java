package zalbero;

/**
 * Posted on the event bus when the user left a group.
 */
public class GroupExitedEvent {
}
