package chat.presenter.listeners;

/** The room presenter that the badge views and the live web view are handed as their host. */
public interface LiveData2 {
}
