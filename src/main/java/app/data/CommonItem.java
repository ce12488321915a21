/*
 * Read-only view of a list item: its identity, display text, icon URL, position, progress and
 * state flags such as locked, downloaded, favorite and completed.
 */
package app.data;

public interface CommonItem {
    String getId();

    boolean isPlaying4();

    boolean isLocked2();

    boolean isDownloaded();

    boolean isFavorite();

    boolean isSelectable();

    boolean isCompleted();

    int getProgress();

    String getTitle3();

    String getSubtitle2();

    int getPosition();

    String getName();

    String getIconUrl();
}
