package app.audience;

/** Loads pages of a list for its view; HandlerCallback hands the pages back to it. */
public interface ListPresenter {
}
