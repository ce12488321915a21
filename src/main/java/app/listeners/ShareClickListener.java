/*
 * On click, shares the captured text through ErrorReporter.shareReportOnMainThread, passing the
 * owning fragment's activity and the constant 2, then reports the click. Converting the
 * SpannableStringBuilder to a String drops any spans. When the fragment has no activity, nothing
 * is shared, but the click is still tracked.
 */
package app.listeners;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.share.LivePrepareFragment;
import app.share3.ErrorReporter;
import app.util.ActivityLauncher;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

public class ShareClickListener implements View.OnClickListener {
    
    public final LivePrepareFragment owner;
    public final SpannableStringBuilder text;
    
    public ShareClickListener(LivePrepareFragment owner, SpannableStringBuilder text) {
        this.owner = owner;
        this.text = text;
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        FragmentActivity activity = owner.getActivity();
        if (activity != null) {
            ActivityHelper helper = SessionManager.getInstance().session;
            String s = text.toString();
            // The session must be a non-null ActivityLauncher. Otherwise the cast throws
            // ClassCastException, or the check throws NullPointerException.
            Objects.requireNonNull((ActivityLauncher) helper);
            ErrorReporter.shareReportOnMainThread(activity, 2, s);
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
