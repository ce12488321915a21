/*
 * For a ResultInfo with code 1 whose KeyValue key matches the presenter's current requestId, opens
 * LiveRoomActivity with launch extras built from the returned link.
 */
package sightseeing.bus.observer;

import android.content.Context;
import android.content.Intent;

import app.guard.ResultInfo;
import holder.KeyValue;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.core3.AppManager;

import com.galvatix.video.chat.presenter.bus.TorveLiaPresenter;

public class SightseeingLinkObserver implements androidx.lifecycle.Observer<ResultInfo> {

    public final TorveLiaPresenter presenter;

    public SightseeingLinkObserver(TorveLiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(final ResultInfo resultInfo) {
        if (resultInfo.code == 1) {
            if (resultInfo.payload instanceof KeyValue) {
                KeyValue pairs = (KeyValue) resultInfo.payload;
                if (pairs.key.equals(presenter.requestId)) {
                    // The value must be a String; any other type fails this cast.
                    String nestedLink = (String) pairs.value;
                    Intent intent = new Intent();
                    LiveRoomFragment.addLaunchExtras(intent, nestedLink, 212, true);
                    // The application context only resolves the target class. Starting the
                    // activity from the fragment's activity, not the application, avoids needing
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setClass(AppManager.application, LiveRoomActivity.class);
                    Context context = presenter.busFragment.getActivity();
                    context.startActivity(intent);
                }
            }
        }
    }

}
