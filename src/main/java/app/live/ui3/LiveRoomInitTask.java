/*
 * Runnable that sets up the main activity's lower views. It reports event 5, inflates the
 * empty-state stub once, binds several views, then picks the daily task panel's image. Check-in
 * display takes priority. Otherwise it uses a remote image URL when the device check passes and a
 * URL exists, and failing that it picks a tab label by today's check-in state. It ends by
 * reporting metrics.
 */
package app.live.ui3;

import android.text.TextUtils;
import android.view.ViewStub;

import app.checkin.task.CheckInManager;
import app.events.IntReporterHolder;
import app.main.MainActivity;
import app.util.DeviceChecks;
import app.widget.RetryImageView;

import com.beldetia.user.checkin.presenter.utils.CheckInUtil;
import com.plusme.live.R;

import report.ReportManager;

public class LiveRoomInitTask implements Runnable {
    public final MainActivity owner;
    
    public LiveRoomInitTask(MainActivity owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        ReportManager.getInstance().report(5);
        
        // The null check makes the stub inflate only on the first run, because a ViewStub can be
        // inflated only once.
        if (owner.emptyStub == null) {
            owner.emptyStub = (ViewStub) owner.findViewById(R.id.empty_stub);
            owner.emptyStub.inflate();
        }
        owner.mChatCallBar = owner.findViewById(R.id.chat_call_bar);
        owner.mChatCallBar.setOnClickListener(owner);
        owner.floatingView = owner.findViewById(R.id.floating_view);
        owner.followRootView = owner.findViewById(R.id.follow_root_view);
        owner.dailyTaskPanel = (RetryImageView) owner.findViewById(R.id.daily_task_panel);

        if (CheckInUtil.shouldShowCheckIn()) {
            owner.dailyTaskPanel.showImage(owner.tabLabelFollow, 3);
        } else {
            String dailyTaskImageUrl;
            
            // The URL is assigned inside the condition and only after isKeyMatched passes, so it
            // is never fetched when the key does not match.
            if (DeviceChecks.isKeyMatched() && !TextUtils.isEmpty(dailyTaskImageUrl = DeviceChecks.getDailyTaskImageUrl())) {
                owner.dailyTaskPanel.showImageUrl(dailyTaskImageUrl, -1);
            } else {
                // checkin
                CheckInManager checkInManager = CheckInManager.Holder.INSTANCE;
                boolean checkInResult = checkInManager.isCheckedToday();
                
                // Example: if the user has checked in today, the panel shows tabLabelSocial; if
                // not, it shows tabLabelFollow. Both calls pass 3.
                if (checkInResult) {
                    owner.dailyTaskPanel.showImage(
                            owner.tabLabelSocial,
                            3);
                } else {
                    owner.dailyTaskPanel.showImage(owner.tabLabelFollow, 3);
                }
            }
        }
        
        IntReporterHolder.reporter.reportMetrics(
                1,
                0,
                0,
                0,
                0
        );
    }
}
