/*
 * Runs a bottom sheet listing users who applied to join a group call. It loads them over HTTP and
 * shows the result as a title count, an empty-state hint and one of three state buttons.
 * showDialog builds the sheet and attaches its create, show and dismiss listeners.
 * requestApplyList sends the request, and its callback is posted to handler, so refreshViews and
 * the text-size fitting run on that handler's thread. The callback writes applyUsers, totalCount
 * and applyState, and refreshViews reads them. The apply and seat buttons pass a one-second
 * clickLocked guard before forwarding to the presenter's host.
 */
package app.vcall.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import app.async.pool.ParamEncoder;
import app.core3.AppManager;
import app.media2.ResultCallback;
import app.refresh.ListRefresher;
import app.request2.ApplyUsersRequest;
import app.request2.ApplyUsersResult;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.EmptyStateView;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.beldetia.common.http.HttpManager;
import com.beldetia.security.util.AlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GroupApplyDialog implements View.OnClickListener {
    /** Set while the host's invitation to one applicant is out; cleared when that applicant leaves. */
    public boolean isInviting;
    public String invitingUid;

    /**
     * Null when no sheet exists. showDialog builds a new one unless this is non-null and showing.
     */
    public AlertDialog dialog;
    public Activity activity;
    public Handler handler;
    public RelativeLayout contentView;
    public LMTextView titleView;
    public ListView listView;
    public EmptyStateView hintView;
    public View emptyView;
    public LMTextView stateZeroView;
    public LMTextView stateOneView;
    public LMTextView stateTwoView;
    public ListRefresher refresher;
    public ApplyUserAdapter adapter;
    public String roomId;
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers;
    /**
     * Shown in the title. A refresh sets it from the result's pendingCount.
     */
    public int totalCount;
    /**
     * Selects the visible state button: 0, 1 or 2. Any other value hides all three. A value of 2
     * also switches the empty hint to bkg and makes the apply button only show a toast.
     */
    public int applyState;
    /**
     * When true, refreshViews shows stateTwoView whatever applyState holds.
     */
    public boolean finished;
    public String pageCursor;
    /**
     * Every use casts this to NineBeamVcallPresenter, so any other implementation fails with
     * ClassCastException.
     */
    public ApplyCallback callback = null;
    /**
     * Set when a click is handled and reset one second later, so repeated taps within that second
     * do nothing.
     */
    public AtomicBoolean clickLocked;

    public interface ApplyCallback {
    }

    public GroupApplyDialog(Activity activity, String roomId, final ApplyCallback callback) {

        this.applyUsers = new ArrayList<>();
        this.totalCount = 0;
        this.applyState = 0;
        this.finished = false;
        this.pageCursor = "";
        this.clickLocked = new AtomicBoolean(false);
        this.activity = activity;
        this.roomId = roomId;
        this.handler = ParamEncoder.obtainHandler(activity);
        this.callback = callback;
    }

    /**
     * Only a showing sheet is dismissed and its reference dropped. A sheet that exists but is
     * hidden keeps its reference.
     */
    public void dismissDialog() {

        if (dialog != null && dialog.isDialogShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (callback != null) {
            NineBeamVcallPresenter.VCallHostView hostView = ((NineBeamVcallPresenter) callback).hostView;
        }
    }

    /**
     * Receives the response on the HTTP layer's thread and reposts it to owner.handler, together
     * with the refresh flag from the request.
     */
    public class ApplyResultCallback implements ResultCallback {

        public class ApplyResultRunnable implements Runnable {
            public final int code;
            public final Object data;
            public final ApplyResultCallback callback;
            public ApplyResultRunnable(ApplyResultCallback callback, int code, Object data) {
                this.callback = callback;
                this.code = code;
                this.data = data;
            }

            @Override
            public void run() {

                // Only code 1 with an ApplyUsersResult is handled. Any other result is ignored,
                // including the onRefreshComplete call at the end.
                if (code == 1 && data != null && data instanceof ApplyUsersResult) {
                    ApplyUsersResult applyUsersResult = (ApplyUsersResult)data;
                    List<GroupLiveApplyOrCancelData.ApplyUserInfo> users = applyUsersResult.users;
                    if (users != null) {
                        // A refresh replaces the list and both counts. applyState is taken from
                        // the result's totalCount.
                        if (callback.refresh) {
                            callback.owner.applyUsers = users;
                            callback.owner.totalCount = applyUsersResult.pendingCount;
                            callback.owner.applyState = applyUsersResult.totalCount;
                        } else {
                            // Loading more merges the lists: a user is appended only when indexOf
                            // finds no equal entry, which depends on ApplyUserInfo.equals. The
                            // counts keep their old values.
                            for (GroupLiveApplyOrCancelData.ApplyUserInfo applyUserInfo : users) {
                                if (callback.owner.applyUsers.indexOf(applyUserInfo) < 0) {
                                    callback.owner.applyUsers.add(applyUserInfo);
                                }
                            }
                        }
                    } else {
                        // A null user list clears everything on a refresh but leaves the loaded
                        // list untouched when paging.
                        if (callback.refresh) {
                            callback.owner.applyUsers = new ArrayList<>();
                            callback.owner.totalCount = 0;
                            callback.owner.applyState = 0;
                        }
                    }
                    // Passes true so the adapter is pointed at applyUsers, which a refresh has
                    // just replaced with a new list object.
                    callback.owner.refreshViews(true);

                    // The font drops one sp for each 10dp band by which the measured width exceeds
                    // the 232dp base, going from 16sp down to a floor of 10sp. Example: a text
                    // 23dp wider than the base falls in the 20–30dp band and gets 13sp. Empty text
                    // leaves the bounds at zero width, which matches no band, so it gets 10sp.
                    if (callback.refresh) {
                        GroupApplyDialog groupApplyDialog = callback.owner;
                        //添加一个自适应功能，根据文字宽度调整字号
                        String text = groupApplyDialog.stateZeroView.getText().toString();
                        Rect bounds = new Rect();
                        if (!TextUtils.isEmpty(text)) {
                            groupApplyDialog.stateZeroView.getPaint().getTextBounds(text, 0, text.length() - 1, bounds);
                        }
                        int textWidth = bounds.width();
                        LMTextView tv = groupApplyDialog.stateZeroView;
                        // The base is converted to pixels so it can be compared with the pixel
                        // bounds from getTextBounds.
                        int baseWidth = ScreenUtils.dpToPixelsRounded(232f);

                        int sp = 16;
                        if (textWidth > 0 && textWidth < baseWidth) {
                            sp = 16;
                        } else if (textWidth >= baseWidth && textWidth < baseWidth + ScreenUtils.dpToPixelsRounded(10f)) {
                            sp = 15;
                        } else if (textWidth >= baseWidth && textWidth < baseWidth + ScreenUtils.dpToPixelsRounded(20f)) {
                            sp = 14;
                        } else if (textWidth >= baseWidth && textWidth < baseWidth + ScreenUtils.dpToPixelsRounded(30f)) {
                            sp = 13;
                        } else if (textWidth >= baseWidth && textWidth < baseWidth + ScreenUtils.dpToPixelsRounded(40f)) {
                            sp = 12;
                        } else if (textWidth >= baseWidth && textWidth < baseWidth + ScreenUtils.dpToPixelsRounded(50f)) {
                            sp = 11;
                        } else {
                            sp = 10;
                        }
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                    }
                    // Ends the pull-to-refresh indicator once a handled result has been applied.
                    callback.owner.refresher.onRefreshComplete();
                }
            }
        }

        public final GroupApplyDialog owner;
        public final boolean refresh;

        public ApplyResultCallback(GroupApplyDialog owner, boolean refresh) {
            this.owner = owner;
            this.refresh = refresh;
        }
        @Override
        public void onResult(int code, Object data) {
            // Posting moves all view updates onto the handler's looper. The runnable reaches owner
            // and refresh through this callback.
            this.owner.handler.post(new ApplyResultRunnable(this, code, data));
        }
    }

    /**
     * Each call sends a new ApplyUsersRequest for roomId with "0" as the third argument. The
     * refresh flag travels only inside the callback, where it decides how the response is merged.
     */
    public final void requestApplyList(boolean refresh) {

        // Decodes the request type sent with the apply list request
        byte[] decodedValue = new byte[]{29};
        // Same repeating-key XOR as the other decoders. The one value byte only ever meets the
        // first key byte.
        byte[] byteKey = new byte[]{37, -124};
        int keyIndex = 0;
        for (int i = 0; i < decodedValue.length; i++) {
            if (keyIndex >= byteKey.length) {
                keyIndex = 0;
            }
            decodedValue[i] ^= byteKey[keyIndex];
            keyIndex++;
        }
        String requestType = new String(decodedValue, StandardCharsets.UTF_8);
        ApplyUsersRequest applyUsersRequest = new ApplyUsersRequest(requestType, roomId, "0", new ApplyResultCallback(this, refresh));
        HttpManager.getInstance().sendRequest(applyUsersRequest);
    }

    /**
     * Does nothing until adapter is set. Pass false to update only the title, hint and buttons
     * without notifying the list.
     */
    public final void refreshViews(boolean userListChanged) {

        if (adapter == null) {
            return;
        }

        if (userListChanged) {
            adapter.applyUsers = applyUsers;
            adapter.notifyDataSetChanged();
        }

        // The title is the bke format string filled with totalCount as text.
        titleView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bke, TextBuilder.appendIntAndString(new StringBuilder(), totalCount, "")));
        // With no users the hint shows bkg when applyState is 2 and bkf otherwise. emptyView is
        // hidden on both branches.
        if (applyUsers == null || applyUsers.isEmpty()) {
            if (applyState == 2) {
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(R.string.bkg);
            } else {
                hintView.setText(R.string.bkf);
                hintView.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
        } else {
            hintView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        // Exactly one state button is visible, except for an unknown applyState, which hides all
        // three.
        if (finished) {
            stateZeroView.setVisibility(View.GONE);
            stateOneView.setVisibility(View.GONE);
            stateTwoView.setVisibility(View.VISIBLE);
            stateTwoView.setBackgroundResource(R.drawable.asr);
        } else {
            if (applyState == 0) {
                stateZeroView.setVisibility(View.VISIBLE);
                stateOneView.setVisibility(View.GONE);
                stateTwoView.setVisibility(View.GONE);
            } else if (applyState == 1) {
                stateZeroView.setVisibility(View.GONE);
                stateOneView.setVisibility(View.VISIBLE);
                stateTwoView.setVisibility(View.GONE);
            } else if (applyState == 2) {
                stateZeroView.setVisibility(View.GONE);
                stateOneView.setVisibility(View.GONE);
                stateTwoView.setVisibility(View.VISIBLE);
                stateTwoView.setBackgroundResource(R.drawable.asr);
            } else {
                stateZeroView.setVisibility(View.GONE);
                stateOneView.setVisibility(View.GONE);
                stateTwoView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns without any work if a sheet is already showing, or if the activity is missing,
     * finishing or destroyed.
     */
    public void showDialog() {

        if (dialog != null && dialog.isDialogShowing()) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Inflated with a null root, so the parent applies no layout params from the layout's
        // root.
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.apk, null);
        // Decodes the dialog tag
        byte[] decodedTag = new byte[]{87, -114, 127, -119, 96, -80, 121, -99, 126, -79, 121, -99, 126};
        byte[] byteKey = new byte[]{16, -4};
        int keyIndex = 0;
        for (int i = 0; i < decodedTag.length; i++) {
            if (keyIndex >= byteKey.length) {
                keyIndex = 0;
            }
            decodedTag[i] ^= byteKey[keyIndex];
            keyIndex++;
        }
        AlertDialog.Builder bd2 = new AlertDialog.Builder(activity, new String(decodedTag, StandardCharsets.UTF_8));
        bd2.customView = contentView;

        bd2.paddingLeft = 0;
        bd2.paddingTop = 0;
        bd2.paddingRight = 0;
        bd2.paddingBottom = 0;

        bd2.gravity = Gravity.BOTTOM;

        // The create listener goes on the builder. The show and dismiss listeners go on the built
        // dialog. All three receive this instance as their owner.
        bd2.createListener = new DialogCreateListener(this);

        dialog = bd2.create();
        dialog.showListener = new DialogShowListener(this);

        // The dismiss listener sets dialog to null, so the next showDialog rebuilds the sheet.
        dialog.dismissListener = new OwnerDismissListener(this);

        dialog.show();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // While applyState is 2, the apply button only shows the bko toast and skips the lock.
        if (id == R.id.mp) {
            if (applyState == 2) {
                ToastUtils.showToast(AppManager.application, R.string.bko, Toast.LENGTH_SHORT);
            } else {
                if (clickLocked.get()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // compareAndSet takes the lock, and the runnable posted to handler releases it
                // after 1000 ms.
                clickLocked.compareAndSet(false, true);
                Handler handler = GroupApplyDialog.this.handler;
                final GroupApplyDialog apply = this;
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        apply.clickLocked.compareAndSet(true, false);
                    }
                }, 1000);
                if (callback != null) {
                    NineBeamVcallPresenter presenter = (NineBeamVcallPresenter) callback;
                    NineBeamVcallPresenter host = presenter;
                    // pendingApply is cleared before requestApply. Event 22 is then reported with
                    // 3 for non-voice calls and 4 for voice calls.
                    host.joinPending = false;
                    host.onApplyClick();
                    NineBeamVcallPresenter reportHost = presenter;
                    NineBeamVcallPresenter.reportEvent(reportHost.roomId, false, 22, reportHost.nineType != BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 3 : 4, reportHost.isTwoWay());
                }
            }
        } else if (id == R.id.mi) {
            // The seat-refresh button shares clickLocked with the apply button, so a tap on either
            // blocks both for a second.
            if (clickLocked.get()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            clickLocked.compareAndSet(false, true);
            Handler handler = GroupApplyDialog.this.handler;
            final GroupApplyDialog apply = this;
            handler.postDelayed(new Runnable(){
                @Override
                public void run() {
                    apply.clickLocked.compareAndSet(true, false);
                }
            }, 1000);
            if (callback != null) {
                NineBeamVcallPresenter presenter = (NineBeamVcallPresenter) callback;
                presenter.onSeatRefresh();
                NineBeamVcallPresenter host = presenter;
                // Event 23 uses the same rule: 3 for non-voice calls, 4 for voice calls.
                NineBeamVcallPresenter.reportEvent(host.roomId, false, 23, host.nineType != BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 3 : 4, host.isTwoWay());
            }
        } else if (id == R.id.ml) {
            dismissDialog();
        }
        // Paths that return early record the click themselves, so each click is tracked exactly
        // once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
