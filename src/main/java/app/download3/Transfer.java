package app.download3;

/** The body that a cloud storage request sends. */
public class Transfer {
}
