package zalbero;

/**
 * Posted on the event bus when the user's group list changed and the group lists must reload.
 */
public class GroupListRefreshEvent {
}
