/*
 * Callback contract for telling an observer about enabled, status, busy, loading and progress
 * changes.
 */
package app.live.ui3;

public interface OnStateChangeListener {

    void onEnabledChanged(boolean z);

    void onStatusChanged(int status);

    void setBusy(boolean busy);

    void setLoading(boolean loading);

    void updateProgress(int progress);
}
