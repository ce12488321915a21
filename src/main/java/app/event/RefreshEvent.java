package app.event;

// Asks the home lists to load their data again
public class RefreshEvent {
}
