/*
 * Handles the result of the apply request sent from a row's apply button. On the adapter context's
 * handler it hides the loading indicator. On a result of 1 with non-null data it finds the list
 * entry whose nickname matches the applied item and sets its sortOrder to 1, which makes getView
 * show the disabled button. It then refreshes the list and shows a toast at most once, guarded by
 * a stored preference flag.
 */
package app.verify;

import android.text.TextUtils;
import android.widget.Toast;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.support2.Preferences;
import app.util3.ToastUtils;

import com.plusme.live.R;

public class ApplyCallback implements ResultCallback {

    public final FollowListAdapter adapter;
    public final TalentInfoRequest.Item item;


    public ApplyCallback(FollowListAdapter adapter, TalentInfoRequest.Item item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onResult(final int reuslt, Object data) {
        // The UI work runs in a Runnable posted to the handler returned for the adapter's context,
        // so views are touched from that handler's thread and not from whichever thread calls
        // onResult.
        ParamEncoder.getHandler(adapter.context).post(new Runnable() {
            @Override
            public void run() {
                // The activity is checked before each UI step because it may be finishing or
                // destroyed by the time the request returns; a dead activity skips everything.
                if (adapter.activity != null && !adapter.activity.isFinishing() && !adapter.activity.isDestroyed()) {
                    adapter.activity.dismissLoading();
                }

                if (adapter.activity != null && !adapter.activity.isFinishing() && !adapter.activity.isDestroyed()) {
                    if (reuslt == 1) {
                        if (data != null) {
                            //suc
                            for (int idx = 0; idx < adapter.items.size(); idx ++) {
                                TalentInfoRequest.Item ele = adapter.items.get(idx);
                                if (ele == null) {
                                    continue;
                                }

                                // Entries are matched by nickname, the same value the adapter
                                // sends as the request target; only the first match is updated,
                                // then the loop breaks.
                                if (TextUtils.equals(ele.nickname, item.nickname)) {
                                    ele.sortOrder = 1;
                                    adapter.notifyDataSetChanged();
                                    //如果终端内保存过记录，就不显示
                                    if (!Preferences.getInstance(AppManager.application).getBoolean(Preferences.KEY_TOAST_SHOWN, false)) {
                                        ToastUtils.showToast(AppManager.application, R.string.ess, Toast.LENGTH_SHORT);
                                        // Writing the flag right after the toast means later
                                        // successful applies never show it again while the stored
                                        // preference stays true.
                                        Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_TOAST_SHOWN, true);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
