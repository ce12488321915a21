package app.tag;

/** The screen that picks tags, and so listens to the tag adapters. */
public interface TagCallback extends TagListener {
}
