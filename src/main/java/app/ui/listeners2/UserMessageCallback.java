/*
 * Handles the reply to a request made for a nearby-user list row, acting only on mode 1 and on the
 * main handler. An Integer result is an error code: 40202 and 40203 each show their own toast. A
 * HashMap result marks the row as followed, reports the follow, and refreshes the row if its
 * position is still valid. It then sets the user's alias from the map and passes a new
 * SessionRequest to MessageCenter's listener as a PureMsg of type 262.
 */
package app.ui.listeners2;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.adapter.NearByUserListAdapter;
import com.beldetia.user.adapter.ClickCallback;
import com.plusme.live.R;

import home.DatabaseHelpers;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;
import app.core3.AppManager;
import app.media2.JsonResultCallback;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.request13.SessionRequest;
import app.session.UserManager;
import app.util.ActivityLauncher;
import app.util.ReportTask3;
import app.util.StatsReporter;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;

import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

public class UserMessageCallback implements JsonResultCallback {
    public final CallbackHolder owner;
    public final UserInfo user;

    public UserMessageCallback(CallbackHolder owner, UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onResult(int msgMode, final Object result) {
        // Every other mode is dropped, including the 5 that onJsonResult sends.
        if (msgMode != 1) {
            return;
        }
        // The work is posted to the main handler because it shows toasts and notifies a
        // RecyclerView-style adapter.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (result instanceof Integer) {
                    CallbackHolder.Callback2 callback = owner.listener;
                    if (callback != null) {
                        Objects.requireNonNull(callback);
                    }
                    int num = (Integer) result;
                    // Any other Integer code shows nothing.
                    if (num == 40202) {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.ejf, 0);
                    } else if (num == 40203) {
                        ToastUtils.showToast(AppManager.getAppContext(), R.string.ejg, 0);
                    }
                } else if (result instanceof HashMap) {
                    // A null user stops both the row update and the message.
                    if (user == null) {
                        return;
                    }
                    CallbackHolder.Callback2 callback = owner.listener;
                    if (callback != null) {
                        // The cast assumes the listener is a ClickCallback; any other Callback2
                        // type would throw ClassCastException here.
                        ClickCallback cb = (ClickCallback) callback;
                        NearByUserListAdapter.ViewHolder holder = cb.itemClickListener.viewHolder;
                        // Both values are required because the report reads the item and the
                        // refresh reads the adapter.
                        if (holder.adapter != null && holder.item != null) {
                            StatsReporter reporter = new StatsReporter();
                            DatabaseHelpers.Item item = cb.itemClickListener.viewHolder.item;
                            String userId = item.subtitle;
                            String nickname = item.url;
                            // The report runs on HandlerThreads with 1 and the row's user id and
                            // nickname.
                            HandlerThreads.post(new ReportTask3(reporter, 1, userId, nickname));
                            NearByUserListAdapter.ViewHolder current = cb.itemClickListener.viewHolder;
                            current.item.total = 1;
                            // The row is refreshed only while its position is below the adapter's
                            // count. For example, position 5 with 5 items is skipped.
                            if (current.position < current.adapter.getItemCount()) {
                                NearByUserListAdapter.ViewHolder target = cb.itemClickListener.viewHolder;
                                target.adapter.notifyItemChanged(target.position);
                            }
                        }
                    }
                    HashMap aliasMap = (HashMap) result;
                    // The alias is looked up by the user's id; a missing key sets it to null, and
                    // a non-String value throws ClassCastException.
                    user.alias = (String) aliasMap.get(user.userId);
                    ActivityHelper helper = SessionManager.getInstance().session;
                    // This throws NullPointerException if there is no session, or
                    // ClassCastException if the session is not an ActivityLauncher.
                    Objects.requireNonNull((ActivityLauncher) helper);
                    SessionRequest request = new SessionRequest(UserManager.instance.getToken(), user.userId, user.alias, 1, "", 1, 1);
                    request.createTime = System.currentTimeMillis();
                    // The timestamps are read separately and can differ by a millisecond; sendTime
                    // is reused as the PureMsg time.
                    request.sendTime = System.currentTimeMillis();
                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessage(new PureMsg(request, user, 262, request.sendTime));
                }
            }
        });
    }

    @Override
    public void onJsonResult(JSONObject result) {
        // Mode 5 with a null result is ignored by onResult, so a JSON reply triggers no UI work.
        onResult(5, null);
    }

}
