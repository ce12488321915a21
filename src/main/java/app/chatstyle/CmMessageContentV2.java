package app.chatstyle;

/** A chat message drawn in the second common card style, with a left icon. */
public interface CmMessageContentV2 {
}
