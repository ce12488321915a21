package app.event.handler;

/** Posted on the event bus when the label feature becomes available, so its tip can show. */
public class FeatureEvent {
}
