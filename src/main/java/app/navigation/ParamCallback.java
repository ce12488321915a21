package app.navigation;

/** The parameters of a click that opens a page, handed to what runs when the page answers. */
public interface ParamCallback {
}
