package presenter;

/**
 * The home tab that hosts the video lists; a list tells it when its tab's flag changes.
 */
public interface VideoPresenter {
}
