package app.chatstyle;

/** A chat message drawn in the tagged common style, a guide card or a plain tagged row. */
public interface CmMessageTagged {
}
