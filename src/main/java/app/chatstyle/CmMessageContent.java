package app.chatstyle;

/** A chat message drawn in the common card style with icons on both sides. */
public interface CmMessageContent {
}
