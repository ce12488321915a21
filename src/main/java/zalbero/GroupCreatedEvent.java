package zalbero;

/**
 * Posted on the event bus when the user created a group.
 */
public class GroupCreatedEvent {
}
