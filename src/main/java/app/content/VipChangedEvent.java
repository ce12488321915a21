package app.content;

/**
 * Posted when the user's VIP level changed, so that the screens showing it update.
 */
public class VipChangedEvent {
}
