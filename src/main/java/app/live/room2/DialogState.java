package app.live.room2;

/** The host that a chain of leaderboard and box dialogs reports back to when it closes. */
public interface DialogState {
}
