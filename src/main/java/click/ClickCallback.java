package click;

/** What a search result list hands its clicks to. */
public interface ClickCallback {
}
