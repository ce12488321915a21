package app.model5;

// Posted when the user's profile has been saved, so the pages that show it refresh on the main
// thread.
public class MainThreadEvent {
}
