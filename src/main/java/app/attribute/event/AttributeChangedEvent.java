package app.attribute.event;

/**
 * Posted on the event bus when the user's attributes change, so the attribute page redraws.
 */
public class AttributeChangedEvent {
}
