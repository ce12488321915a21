/*
 * Touch handler for RecordFragment's hold-to-record button. While any overlay permission is
 * denied, it shows a toast and consumes the event. Otherwise ACTION_DOWN schedules
 * owner.progressTask to run after 75 ms. ACTION_UP or ACTION_CANCEL removes that task, then either
 * pauses recording or shows record hint 1. Every path returns true, so the rest of the gesture
 * keeps arriving here.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.plusme.live.R;

import app.dialog6.PermissionHelper;
import app.res.ResourceProvider;
import app.share.RecordFragment;
import app.util3.ToastUtils;

/**
 * 拍摄按钮touch事件
 *
 */
public class HoldTouchListener implements View.OnTouchListener
{
    public final RecordFragment owner;

    /**
     * @param owner 拍摄界面
     */
    public HoldTouchListener(RecordFragment owner)
    {
        this.owner = owner;
    }

    /**
     * 拍摄按钮触摸事件
     *
     * @param v 触摸组件
     * @param event 触摸事件
     * @return 始终返回true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.overlayPermissions))
        {
            // The toast text fills R.string.hac with a description of the overlay permissions.
            String message = ResourceProvider.getInstance().getFormattedString(R.string.hac,
                PermissionHelper.describePermissions(PermissionHelper.overlayPermissions));

            ToastUtils.showToastText(owner.getActivity(), message, 0);
            return true;
        }
        
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            owner.mainHandler.postDelayed(owner.progressTask, 75L);
            System.currentTimeMillis();
        }
        else if (action == MotionEvent.ACTION_UP
            || action == MotionEvent.ACTION_CANCEL)
        {
            // A release within 75 ms removes progressTask before it runs, so a short tap never
            // triggers it.
            owner.mainHandler.removeCallbacks(owner.progressTask);
            
            // Recording pauses only when isLocked is set and isPressed is not; every other release
            // shows hint 1.
            if (owner.isLocked)
            {
                if (!owner.isPressed)
                {
                    owner.pauseRecording();
                }
                else
                {
                    RecordFragment.showRecordHint(owner, 1);
                }
            }
            else
            {
                RecordFragment.showRecordHint(owner, 1);
            }
        }
        return true;
    }
}
