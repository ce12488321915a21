package zalbero;

/**
 * Posted on the event bus when a group was dismissed.
 */
public class GroupDismissedEvent {
}
