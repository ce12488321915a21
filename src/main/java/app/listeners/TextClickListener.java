/*
 * Click handler in PhotoPickFragment. If the fragment is attached to an activity, it passes the
 * span's current text to ErrorReporter.shareReport with that activity and the value 2. Every click
 * is reported to Sensors Data.
 */
package app.listeners;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.share.PhotoPickFragment;
import app.share3.ErrorReporter;
import app.util.ActivityLauncher;

import java.util.Objects;

/**
 * 
 * 文本点击事件处理类
 * 
 */
public class TextClickListener implements View.OnClickListener
{
    public final PhotoPickFragment fragment;
    public final SpannableStringBuilder text;

    /**
     * 构造
     *
     * @param fragment 所属Fragment
     * @param span span
     */
    public TextClickListener(PhotoPickFragment fragment, SpannableStringBuilder span)
    {
        this.fragment = fragment;
        this.text = span;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        FragmentActivity activity = fragment.getActivity();
        // getActivity returns null once the fragment is detached, and then the click is only
        // tracked.
        if (activity != null)
        {
            ActivityHelper manager = SessionManager.getInstance().session;
            // The text is read at click time, so changes made to the builder after construction
            // are included.
            String string = text.toString();
            // The cast throws ClassCastException if the session is another type, and
            // requireNonNull throws on null; either happens before shareReport runs.
            Objects.requireNonNull((ActivityLauncher) manager);
            ErrorReporter.shareReport(activity, 2, string);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
