package app.pk;

/** The room page's helper for its PK battles; the page keeps one. */
public class PkHelper {
}
