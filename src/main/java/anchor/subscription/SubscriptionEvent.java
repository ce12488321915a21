package anchor.subscription;

// Posted when a web page reports that the user's subscriptions changed, so open pages read them again
public class SubscriptionEvent {
}
