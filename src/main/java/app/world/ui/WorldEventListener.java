/*
 * Handles item actions for the video world fragment. Each call is logged with the action, thread
 * name, loading flag and activity state, then dropped if the activity is no longer alive. Action
 * 35 reloads the current country's videos unless the fragment is paused or already loading. Action
 * 36 reports a stats event and then reloads with a string from the decoder unless a load is
 * running. Any other action does nothing after logging.
 */
package app.world.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beldetia.user.World.VideoWorldFra;

import homepage.cards.ItemActionListener;

import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.util.AppUtils;
import app.util.StatsReporter;

public class WorldEventListener implements ItemActionListener {
    public final VideoWorldFra fragment;

    public WorldEventListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction(byte action, Object data, int extra) {
        String tag = VideoWorldFra.tag;
        XorCodec decoder = AppUtils.xorDecoder;
        // Logging happens before the alive check, so actions that are later dropped still appear
        // in the log.
        FileLogger.logEvent(
                tag,
                decoder.decode(new byte[]{}, new byte[]{})
                        + (int) action
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + Thread.currentThread().getName()
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + fragment.loading
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + fragment.isActivityAlive());

        if (!fragment.isActivityAlive()) {
            return;
        }

        // action is a byte, so 35 and 36 are compared as signed byte values.
        if (action != 35) {
            if (action == 36) {
                StatsReporter.reportEvent(706, "");
                // The stats event for action 36 is reported even when the reload is then skipped
                // because a load is running.
                if (fragment.loading) {
                    return;
                }

                // The spinner is turned on only when the layout exists, but loadVideos still runs
                // when the layout is null.
                SwipeRefreshLayout layout = fragment.refreshLayout;
                if (layout != null) {
                    layout.setRefreshing(true);
                }

                fragment.loadVideos(decoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            // The paused check applies only to action 35, so action 36 reloads even while the
            // fragment is paused.
            if (fragment.paused) {
                return;
            }

            if (fragment.loading) {
                return;
            }

            SwipeRefreshLayout layout = fragment.refreshLayout;
            if (layout != null) {
                layout.setRefreshing(true);
            }

            FileLogger.logEvent(
                    VideoWorldFra.tag,
                    decoder.decode(new byte[]{}, new byte[]{})
                            + Thread.currentThread().getName());

            fragment.loadVideos(fragment.countryCode);
        }

    }
}
