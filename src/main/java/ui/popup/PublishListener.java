package ui.popup;

/** Marks the screen that a publish presenter works for. */
public interface PublishListener {
}
