package account;

/** Posted on the event bus when the signed-in account logs out; carries no data. */
public class LogoutEvent {
}
