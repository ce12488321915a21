package app.list2;

/** The view side of a paged dialog list, to which the request callbacks hand their results. */
public interface DialogView {
}
