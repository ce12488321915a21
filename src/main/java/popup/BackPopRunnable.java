package popup;

import app.main.LiveRoomActivity;
import app.net.request9.StatusResult;

import callback.PairConsumer;

import com.beldetia.live.activity.dialog.BackPopHelper;
import com.beldetia.security.util.AlertDialog;

import prefs.SharedConfig;

/**
 * Runs on the main thread once the back-pop status is known: when the server offers the popup,
 * today's mark is kept so that it is offered once a day; then the leave confirmation is shown.
 * The builder was made with the live room activity as its context.
 */
public class BackPopRunnable implements Runnable {
    public final PairConsumer consumer;
    public final Boolean show;
    public final StatusResult result;
    public final boolean guideShown;
    public final AlertDialog.Builder builder;

    public BackPopRunnable(PairConsumer consumer, Boolean show, StatusResult result, boolean guideShown,
                           AlertDialog.Builder builder) {
        this.consumer = consumer;
        this.show = show;
        this.result = result;
        this.guideShown = guideShown;
        this.builder = builder;
    }

    @Override
    public void run() {
        if (Boolean.TRUE.equals(show) && result != null) {
            SharedConfig.getInstance().putString(BackPopHelper.PREF_KEY, BackPopHelper.getCurrentMark());
        }
        LiveRoomActivity activity = (LiveRoomActivity) builder.context;
        if (!activity.isFinishing()) {
            activity.showConfirmDialog(builder, guideShown);
        }
    }
}
