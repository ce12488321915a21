/*
 * Updates the fan group name dialog while its CountdownTimer runs: each tick rewrites the tip
 * text, and the end of the timer asks the server for the group info again.
 */
package app.liveroom;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.feed2.FanGroupNameDialog;
import io.WrapperRequest;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CountdownTimer;

public class CountdownListener implements CountdownTimer.TickListener {
    public final FanGroupNameDialog owner;

    public CountdownListener(FanGroupNameDialog fanGroupNameDialog) {
        this.owner = fanGroupNameDialog;
    }

    @Override
    public void onTick(long millisLeft) {
        // The tip uses the same string and duration format that RoomUpdateTask sets for level 2,
        // with the remaining milliseconds of this tick and the group's status number.
        this.owner.tipView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.cnc, CountdownTimer.formatDuration(Long.valueOf(millisLeft), false), TextBuilder.appendIntAndString(new StringBuilder(), this.owner.groupInfo.status, "")));
    }

    @Override
    public void onFinish() {
        FanGroupNameDialog dialog = this.owner;
        String tag = FanGroupNameDialog.TAG;
        // Kind 2 goes to RoomCallback's default branch, which posts RoomUpdateTask kind 1 to
        // refresh the dialog.
        WrapperRequest wrapperRequest = new WrapperRequest(new RoomCallback(dialog, 2));
        HttpManager.getInstance().submit(wrapperRequest);
    }
}
