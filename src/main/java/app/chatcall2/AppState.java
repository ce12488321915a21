package app.chatcall2;

/** The state of the call shown in the floating window; ChatCallManager2 drops it when the call ends. */
public class AppState {
}
