package app.timing;

/** Marks a screen that wants to hear when the app comes back to the front. */
public interface FrontListener {
}
