package livechat;

/**
 * Told when the watch status that a subscription presenter follows changes.
 */
public interface WatchStatusListener {
    void onStatusChanged();
}
