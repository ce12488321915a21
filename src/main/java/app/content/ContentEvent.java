package app.content;

/** Posted when the content shown in the lists has changed, so that they redraw. */
public class ContentEvent {
}
