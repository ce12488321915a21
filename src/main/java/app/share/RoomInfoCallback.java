/*
 * Handles the room info result for the live prepare screen on MainHandler. On code 1 the LiveInfo
 * is stored on the live activity if present, edit controls are enabled and the tabs refreshed. For
 * a paid room, the countdown view is then restarted with the room's duration. Any other code hides
 * the tip container and both side icons, each only if present.
 */
package app.share;

import android.view.ViewGroup;
import android.widget.ImageView;

import app.async.MainHandler;
import app.main.LiveInfo;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import app.util.CountdownTimer;
import ui.countdown.CountDownController;
import ui.countdown.CountDownView;

public class RoomInfoCallback
  implements ResultCallback
{
  public final LivePrepareFragment owner;
  
  public RoomInfoCallback(LivePrepareFragment paramLivePrepareFragment)
  {
    this.owner = paramLivePrepareFragment;
  }
  
  @Override
  public void onResult(final int paramInt, final Object paramObject)
  {
    MainHandler.post2(new Runnable()
    {
      @Override
      public void run()
      {
        if (paramInt == 1)
        {
          LivePrepareFragment localLivePrepareFragment = RoomInfoCallback.this.owner;
          // The result is cast without a type check, so code 1 must arrive with a LiveInfo.
          LiveInfo localLiveInfo = (LiveInfo)paramObject;
          LiveRoomActivity localLiveRoomActivity = localLivePrepareFragment.liveActivity;
          if (localLiveRoomActivity != null) {
            localLiveRoomActivity.configHolder = localLiveInfo;
          }
          localLivePrepareFragment.updateEditControls(true);
          RoomInfoCallback.this.owner.refreshTabs();
          LivePrepareFragment localOwner = RoomInfoCallback.this.owner;
          CountDownView localCountDownView = localOwner.countDownView;
          if (localCountDownView != null)
          {
            // The paid-room state is read from currentLiveInfo(), not from the LiveInfo just
            // received.
            LiveInfo localCurrentInfo = localOwner.currentLiveInfo();
            if (localCurrentInfo != null)
            {
              LiveInfo.PayRoom localPayRoom = localCurrentInfo.payRoom;
              // A payRoom type of 0 leaves the countdown untouched.
              if ((localPayRoom != null) && (localPayRoom.type != 0))
              {
                // The fragment itself becomes the countdown view's listener.
                localCountDownView.listener = localOwner;
                long l = localPayRoom.duration;
                CountdownTimer localTimer = localCountDownView.countDownTimer;
                if (localTimer != null)
                {
                  // Any running timer is cancelled first, so two timers never drive the same view.
                  localTimer.cancel();
                  localCountDownView.countDownTimer = null;
                }
                // A duration of 0 leaves the view with no timer once the old one is cancelled. A
                // duration of 300 becomes 300000 ms and gives five one-minute ticks.
                if (l != 0L)
                {
                  // Duration is in seconds; tick once a minute.
                  CountdownTimer localCountdownTimer = new CountdownTimer(l * 1000L, 60000L);
                  localCountDownView.countDownTimer = localCountdownTimer;
                  localCountdownTimer.listener = new CountDownController(localCountDownView);
                  localCountdownTimer.start();
                }
              }
            }
          }
        }
        else
        {
          LivePrepareFragment localLivePrepareFragment = RoomInfoCallback.this.owner;
          ViewGroup localViewGroup = localLivePrepareFragment.tipContainer;
          if (localViewGroup != null) {
            localViewGroup.setVisibility(8);
          }
          ImageView localLeftIcon = localLivePrepareFragment.leftIcon;
          if (localLeftIcon != null) {
            localLeftIcon.setVisibility(8);
          }
          ImageView localRightIcon = localLivePrepareFragment.rightIcon;
          if (localRightIcon != null) {
            localRightIcon.setVisibility(8);
          }
        }
      }
    });
  }
}
