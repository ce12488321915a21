package request;

/** What a page request is made for; the world page imports it. */
public interface RequestOwner {
}
