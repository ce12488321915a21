package app.util3;

/** Posted on the event bus once the editor has generated a video, so the pages that led to it close. */
public class AppState {
}
