package message;

// Told of a page of a home list: onReset before a refreshed page, onLoaded with the page's message.
public interface PageResultHandler {
    void onReset();

    void onLoaded(Object data);
}
