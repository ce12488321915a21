/*
 * Drives the host's apply panel. It shows a paged list of users who applied for a call seat, a
 * search over recent and followed users, and a button that opens or closes applications.
 * loadApplyUsers sends a paged request. The response and result callbacks move onto handler,
 * update lastUserId and applyUsers, and finish in refreshApplyList. The requesting flag blocks a
 * second load until the result is handed to the handler. Search text goes through filterUsers,
 * which highlights matches and falls back to showUsers when the text is empty. Wherever the panel
 * calls into the room, callback is cast to LiveRoomFragment.
 */
package com.galvatix.video.chat.vcall.host;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.dialog15.DebugFlags;
import app.vcall.ui.NineBeamVcallControl;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.gift.ui.AvatarCardView;
import app.livechat.LiveRoomFragment;
import app.chat.util.ChatUtils;
import app.request2.ApplyUsersRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class HostVCallApplyPanel implements View.OnClickListener,TextWatcher, VCallUserAdapter.OnUserSelectedListener, TextView.OnEditorActionListener {
    public LMTextView countText = null;
    public RecyclerView recyclerView;
    public View emptyView;
    public View closeView;
    public ListView listView;
    public LMTextView emptyText;
    public EditText searchEdit;
    public RemoteImageView toggleImage;
    /**
     * Flipped by the switch view; decides which drawable toggleImage shows.
     */
    public boolean allSelected = true;
    public View footerView = null;
    public View headerView = null;

    public LinearLayout contentLayout;
    public LinearLayout footerLayout;
    public GroupLiveApplyAdapter applyAdapter;
    public RemoteImageView actionImage;
    public LMTextView actionText;
    public TextView badgeText = null;
    public View inviteView;

    public Activity activity;
    public VCallUserAdapter userAdapter;
    public String liveId;
    /**
     * Set to applyUsers.size() by refreshApplyList and to 0 by clearApplyUsers; displayed through
     * updateCountText.
     */
    public int applyCount = 0;
    public Handler handler;
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = new ArrayList();
    /**
     * While true, taps on the apply button only show a toast.
     */
    public boolean loading = false;
    /**
     * Status 0 makes the next tap request seat action 1, and any other value requests 0. It is
     * replaced by the status from a seat callback whose result is 1.
     */
    public int applyStatus = 0;
    /**
     * Guards loadApplyUsers against overlapping requests; HostVCallApplyLoadCallback clears it.
     */
    public boolean requesting = false;
    public String userId;
    /**
     * Set to false when a page returns 10 or fewer users.
     */
    public boolean hasMore = true;
    /**
     * Paging cursor: the applyTime of an entry from the previous page, and 0 before the first page
     * or after a refresh.
     */
    public long lastUserId;
    public ApplyPanelCallback callback;
    /**
     * Rebuilt by showUsers as recentUsers (at most 20) followed by followUsers; filterUsers
     * searches only this list.
     */
    public List<VCallUser> searchSource = new ArrayList<>();
    public List<VCallUser> followUsers = new ArrayList<>();
    public List<VCallUser> recentUsers = new ArrayList<>();
    public Dialog2 dialog;
    /**
     * Mode 8 switches the request argument in loadApplyUsers and is the only mode in which
     * emptyView can become visible.
     */
    public int mode;
    public HostVCallHintManage hintManager = null;

    /**
     * Stores i2 as mode and i4 as applyStatus; userId is filled from UserManager's token, not from
     * the userId argument.
     */
    public HostVCallApplyPanel(Activity activity, int i, String userId, String liveId, Handler handler, ApplyPanelCallback callback, int i2, HostVCallHintManage hintManager2, int i3, int i4) {
        System.currentTimeMillis();
        byte[] bs = {26};
        byte[] bs1 = {42, -74};
        int i5 = 0;
        int i6 = 0;
        while (i5 < 1) {
            if (i6 >= 2) {
                i6 = 0;
            }
            bs[i5] ^= bs1[i6];
            i5++;
            i6++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        this.mode = 0;
        this.mode = i2;
        this.activity = activity;
        this.liveId = liveId;
        this.handler = handler;
        this.callback = callback;
        this.userId = UserManager.instance.getToken();
        this.hintManager = hintManager2;
        this.applyStatus = i4;
    }

    /**
     * Hides the keyboard even when the user is null, then sends a non-null user to the manager's
     * handler as message 2.
     */
    @Override
    public void onUserSelected(VCallUser user) {
        hideKeyboard();

        if (user == null)
            return;

        if (this.hintManager != null) {
            this.hintManager.handler.sendMessage(this.hintManager.handler.obtainMessage(2, user));
        }
    }

    /**
     * Does nothing until both the list and adapter exist. Otherwise it empties applyUsers, sets
     * applyCount to 0 and hands the empty list to the adapter; the count text is not redrawn here.
     */
    public void clearApplyUsers() {
        if (applyUsers != null && applyAdapter != null) {
            applyUsers.clear();
            applyCount = 0;
            applyAdapter.setData(applyUsers);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        filterUsers(searchEdit.getText().toString());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Switch tap: flips allSelected, swaps the icon and lets the manager react.
        if (id == R.id.lvh) {
            this.allSelected = !allSelected;
            this.toggleImage.setImageResource(this.allSelected ? R.drawable.ftu : R.drawable.bts);
            if (this.hintManager != null) {
                this.hintManager.onSwitchClicked();
            }
        } else if (id == R.id.gyl) {
            // Apply button: while a load is marked as running, a toast replaces the action.
            if (this.loading) {
                ToastUtils.showToast(AppManager.application, R.string.bkc, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The button is re-enabled only in the seat callback's onResult.
            this.actionImage.setEnabled(false);
            final int seatAction;
            // The requested action is the opposite of the current status; for example, applyStatus
            // 1 gives seatAction 0.
            if (this.applyStatus == 0) {
                seatAction = 1;
            } else {
                seatAction = 0;
            }

            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ApplyPanelCallback panelCallback = HostVCallApplyPanel.this.callback;
                    if (panelCallback != null) {
                        NineBeamVcallControl.SeatCallback seatCallback = new NineBeamVcallControl.SeatCallback() {
                            @Override
                            public void onSeatResult(int result, int status) {
                                actionImage.setEnabled(true);
                                // Only result 1 adopts the returned status. On any other result
                                // the old status stays, but the icon and text are still redrawn
                                // from it.
                                if (result == 1) {
                                    applyStatus = status;
                                }

                                if (callback != null) {
                                    AvatarCardView cardView = ((LiveRoomFragment) callback).giftCardView;
                                    if (cardView != null) {
                                        cardView.resetView();
                                    }
                                }

                                // Status 1 shows the btt icon and gly text, reports event value 1,
                                // and empties the apply list and its count. Any other status shows
                                // bts and gmd and reports 0.
                                if (applyStatus == 1) {
                                    ChatUtils.reportErrorEvent(31, 1, liveId, 1);
                                    actionImage.setImageResource(R.drawable.btt);
                                    actionText.setAppText(R.string.gly);
                                    clearApplyUsers();
                                    updateCountText();
                                } else {
                                    ChatUtils.reportErrorEvent(31, 1, liveId, 0);
                                    actionImage.setImageResource(R.drawable.bts);
                                    actionText.setAppText(R.string.gmd);
                                }
                            }
                        };
                        // The seat request is made only when the fragment allows operation and has
                        // a vcallControl.
                        LiveRoomFragment fragment = (LiveRoomFragment) panelCallback;
                        if (fragment.canOperate()) {
                            NineBeamVcallControl seatControl = fragment.vcallControl;
                            if (seatControl != null) {
                                seatControl.onSeatRequested(seatAction, seatCallback, false);
                            }
                        }
                    }
                }
            };

            if (this.callback != null && seatAction == 0) {
                Objects.requireNonNull(this.callback);
            } else {
                task.run();
            }
        }

        // Every path of onClick ends in this tracking call, as does the loading early return
        // above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Action id 3 is the IME search action. It filters at once, closes the keyboard and
        // consumes the event; other actions return false and are left to the default handling.
        if (actionId == 3) {
            this.filterUsers(this.searchEdit.getText().toString());
            this.hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Builds the system-service name at run time and asks that service, cast to
     * InputMethodManager, to hide the keyboard for searchEdit's window. Any exception, such as a
     * null activity or searchEdit, is printed and swallowed.
     */
    public final void hideKeyboard() {
        try {
            Activity activity = this.activity;
            // XOR-decode the obfuscated service name
            byte[] bs = {13, 18, 20, 9, 16, 35, 9, 25, 16, 20, 11, 24};
            byte[] bs1 = {100, 124};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) activity.getSystemService(new String(bs, charset))).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only one request runs at a time. A refresh resets the cursor to 0 and always sends a
     * request. A non-refresh call with cursor 0 sends nothing and passes null straight to the
     * result callback, which keeps the list and only redraws it. For example,
     * loadApplyUsers(false) before any page has arrived goes directly to onResult(null).
     */
    public final void loadApplyUsers(final boolean refresh) {
        if (this.requesting)
            return;

        this.requesting = true;
        // The request argument is built from a one-byte table by the same XOR loop; mode 8 swaps
        // in a different table.
        byte[] bs = {96};
        byte[] bs1 = {83, -31};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String arg = new String(bs, charset);

        if (this.mode == 8) {
            byte[] bs2 = {102};
            byte[] bs3 = {94, -55};
            int length2 = bs2.length;
            int length3 = bs3.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length2) {
                if (i3 >= length3) {
                    i3 = 0;
                }
                bs2[i2] ^= bs3[i3];
                i2++;
                i3++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            arg = new String(bs2, charset1);
        }

        HostVCallApplyLoadCallback resultCallback = new HostVCallApplyLoadCallback(this, refresh);
        if (refresh) {
            this.lastUserId = 0L;
        }

        if (this.lastUserId != 0L || refresh) {
            String liveId = this.liveId;
            // The cursor is sent as a decimal string, for example 0 on a refresh.
            String lastIdStr = TextBuilder.newBuilderWith("").append(this.lastUserId).toString();
            HostVCallApplyResponseCallback callback = new HostVCallApplyResponseCallback(this, resultCallback);
            ApplyUsersRequest request = new ApplyUsersRequest(arg, liveId, lastIdStr, callback);
            HttpManager.getInstance().execute(request);
        } else {
            resultCallback.onResult(null);
        }

    }

    /**
     * An empty key restores the full list through showUsers. Otherwise matching is a
     * case-insensitive substring search on nickname, and each hit gets a highlightName with the
     * matched range coloured. For example, key an in Banana matches at 1 and colours characters 1
     * to 3. If searchSource is empty, nothing on screen changes.
     */
    public void filterUsers(String key) {
        if (DebugFlags.isEmpty(key)) {
            this.showUsers();
        } else {
            final List<VCallUser> matched = new ArrayList<>();

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.kz));

            List<VCallUser> source = this.searchSource;
            if (source != null && source.size() > 0) {
                matched.clear();

                for (VCallUser user : searchSource) {
                    // nickname must be non-null, or toUpperCase throws.
                    int pos = user.nickname.toUpperCase().indexOf(key.toUpperCase());

                    if (pos != -1) {
                        SpannableStringBuilder sb = new SpannableStringBuilder(user.nickname);
                        int len = key.length();
                        // itemType is changed on the shared user objects, so the recent or follow
                        // tag set by showUsers is overwritten until showUsers runs again.
                        user.itemType = 1;
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of
                        // the match is not coloured.
                        sb.setSpan(colorSpan, pos, pos + len, 33);
                        user.highlightName = sb;
                        matched.add(user);
                    }
                }

                // With no match the empty text appears at once. A match is posted to the handler,
                // so the list update lands after this call returns.
                if (matched.size() <= 0) {
                    this.emptyText.setVisibility(View.VISIBLE);
                    this.listView.setVisibility(View.GONE);
                } else {
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HostVCallApplyPanel.this.emptyText.setVisibility(View.GONE);
                            HostVCallApplyPanel.this.listView.setVisibility(View.VISIBLE);
                            HostVCallApplyPanel.this.userAdapter.setData(matched);
                        }
                    });
                }
            }
        }
    }

    /**
     * With adapter true, the adapter gets the list and load state 3. In both cases the count is
     * recomputed from applyUsers, and emptyView is shown only in mode 8 with no applicants. For
     * example, mode 8 with 0 users shows it, while mode 8 with 2 users, or any other mode, hides
     * it.
     */
    public final void refreshApplyList(boolean adapter) {
        if (adapter && this.applyAdapter != null) {
            this.applyAdapter.setData(this.applyUsers);
            this.applyAdapter.setLoadState(3);
        }

        this.applyCount = this.applyUsers.size();
        this.updateCountText();
        if (this.emptyView != null) {
            this.emptyView.setVisibility(this.mode != 8 || this.applyCount > 0 ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * badgeText is visible exactly while loading; the list is redrawn without touching the
     * adapter.
     */
    /**
     * Shows or hides the switch that opens and closes applying, with its text.
     */
    public void showApplyButton(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (actionImage != null) {
            actionImage.setVisibility(visibility);
        }
        if (actionText != null) {
            actionText.setVisibility(visibility);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.badgeText != null) {
            if (!this.loading) {
                this.badgeText.setVisibility(View.GONE);
            } else {
                this.badgeText.setVisibility(View.VISIBLE);
            }
        }

        this.refreshApplyList(false);
    }

    /**
     * Returns early when the activity is gone or the adapter is not set. recentUsers is cut to its
     * first 20 entries; subList keeps a view backed by the old list. Recent users are tagged 3 and
     * followed users 2, then joined in that order, so a user in both lists appears twice.
     */
    public void showUsers() {
        if (!SafeDialog.isActivityAlive(this.activity)) {
            return;
        }

        if (this.userAdapter == null) {
            return;
        }

        if (this.recentUsers.size() > 20) {
            this.recentUsers = this.recentUsers.subList(0, 20);
        }

        this.searchSource.clear();
        Iterator<VCallUser> recentIt = this.recentUsers.iterator();

        VCallUser followUser;
        while (recentIt.hasNext()) {
            followUser = recentIt.next();
            if (followUser != null) {
                followUser.itemType = 3;
            }
        }

        Iterator<VCallUser> followIt = this.followUsers.iterator();

        while (followIt.hasNext()) {
            followUser = followIt.next();
            if (followUser != null) {
                followUser.itemType = 2;
            }
        }

        this.searchSource.addAll(this.recentUsers);
        this.searchSource.addAll(this.followUsers);
        if (this.searchSource.size() <= 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyText.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.userAdapter.setData(this.searchSource);
        }
    }

    /**
     * Formats string bke with applyCount as a decimal string; does nothing until countText is set.
     */
    public final void updateCountText() {
        if (this.countText != null) {
            String text = ResourceProvider.getInstance().getFormattedString(R.string.bke, TextBuilder.newBuilderWith("").append(this.applyCount).toString());
            this.countText.setAppText(text);
        }

    }

    /**
     * Declares no methods; the panel casts any implementation to LiveRoomFragment.
     */
    public interface ApplyPanelCallback {
    }
}
