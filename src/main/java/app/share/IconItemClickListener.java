/*
 * Handles taps on rows of the contribution list. A tap only goes to the analytics helper when the
 * viewer's token matches the fragment's targetUid while ranking is shown, or when the fragment has
 * a footer. Otherwise the tapped row's data decides between a message for a mysterious entry and
 * opening that user's profile. Every path ends with exactly one trackListView call.
 */
package app.share;

import app.home2.ProfileNavigator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.galvatix.video.chat.request.result.IconListResult;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.util.ActivityLauncher;
import app.session.UserManager;

public class IconItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final ContributionFragment owner;
  
  public IconItemClickListener(ContributionFragment paramContributionFragment)
  {
    this.owner = paramContributionFragment;
  }
  
  @Override
  @SensorsDataInstrumented
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if ((TextUtils.equals(UserManager.instance.getToken(), this.owner.targetUid)) && (this.owner.showRank))
    {
      SensorsDataAutoTrackHelper.trackListView(paramAdapterView, paramView, paramInt);
      return;
    }
    if (this.owner.hasFooter)
    {
      SensorsDataAutoTrackHelper.trackListView(paramAdapterView, paramView, paramInt);
      return;
    }
    // The list has two header rows before the first adapter item.
    IconListResult.Data localData = (IconListResult.Data)this.owner.adapter.getItem(paramInt - 2);
    // A null item skips both branches and goes straight to tracking.
    if (localData != null)
    {
      if (localData.isMysterious)
      {
        // The message depends on whether the mysterious entry is the viewer's own uid (lac) or
        // someone else's (fdc). No profile is opened in either case.
        if (TextUtils.equals(localData.uid, UserManager.instance.getToken())) {
          androidx.appcompat.view.menu.a_2.w(R.string.lac, this.owner.attachedActivity, 0);
        } else {
          androidx.appcompat.view.menu.a_2.w(R.string.fdc, this.owner.attachedActivity, 0);
        }
        SensorsDataAutoTrackHelper.trackListView(paramAdapterView, paramView, paramInt);
        return;
      }
      // Non-mysterious entries open the profile for their uid with the fixed arguments null, 5 and
      // true.
      ProfileNavigator.openProfile(this.owner.activity, localData.uid, null, 5, true);
    }
    SensorsDataAutoTrackHelper.trackListView(paramAdapterView, paramView, paramInt);
  }
}
