/*
 * The fragment runs a host's call panel in two modes. When mode is 8 it shows a paged list of seat
 * applicants with a button that switches applications between states. Any other mode shows a
 * searchable list of recent users, viewers, admins and guests. onCreateView wires the views and
 * starts either loadApplyList or a VCallUserListRequest, whose ApplyListLoadCallback fills
 * inviteUsers and then calls showAllUsers. Typing re-runs filterUsers over allUsers, which
 * showAllUsers rebuilds each time. The fields activity, host, liveId, anchorId, mode and
 * mainHandler5 must be set before the view is created, because onCreateView and the posted
 * callbacks read them directly.
 */
package com.galvatix.video.chat.vcall.host;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request2.ApplyUsersRequest;
import app.vcall.ui.NineBeamVcallControl;
import selvitec.SelviTecHost;
import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.dialog9.ClickDispatcher;
import app.dialog9.SafeDialog;
import entry.ApplyBadgeView;
import entry.ApplyEntryView;
import app.livechat.LiveRoomFragment3;
import app.res.ResourceProvider;
import app.live.callback.ResultListener;
import app.chat.util.ChatUtils;
import app.text.TextBuilder;
import app.util3.ToastUtils;
import app.vcall.ui2.ApplyRefreshClickListener;
import app.vcall.ui2.ApplyScrollListener;
import app.vcall.ui2.ClearTextClickListener;
import app.widget.RemoteImageView;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.boost.uplive.BoostController;
import com.beldetia.live.boost.uplive.SimpleDialog2;
import com.beldetia.live.boost.uplive.SimpleDialog2Presenter;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.grouplive.dialog.GroupLiveApplyAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * The fragment is its own listener for clicks, search text changes, the keyboard search action and
 * row selection, so all UI input for the panel comes through this class.
 */
public class HostVCallApplyFragment extends BaseFra implements View.OnClickListener, TextWatcher, VCallUserAdapter.OnUserSelectedListener, TextView.OnEditorActionListener {
    public static final int DEFAULT_VALUE = 0;


    public LinearLayout applyLayout;
    public Activity activity;

    public VCallHost host;
    public String liveId;
    public String anchorId;
    public RemoteImageView toggleButton;
    public boolean micOn = true;

    /**
     * recentUsers is trimmed to its first 20 entries by showAllUsers, inviteUsers is replaced by
     * ApplyListLoadCallback, and allUsers is rebuilt from both lists in that order on every
     * showAllUsers call.
     */
    public List<VCallUser> recentUsers = new ArrayList<>();
    public List<VCallUser> inviteUsers = new ArrayList<>();
    public List<VCallUser> allUsers = new ArrayList<>();

    public View panelView;

    public View hostOnlyView = null;
    public View otherView = null;

    public LinearLayout headerLayout;
    public EditText searchInput;
    public VCallUserAdapter userAdapter;
    public ListView listView;
    public LMTextView emptyView;
    /**
     * applyCount is recomputed from applyUsers.size() in refreshApplyView and reset to 0 by
     * clearApplyUsers; updateApplyCountText only displays it.
     */
    public int applyCount = 0;
    public LMTextView applyCountText = null;
    public TextView loadingText = null;
    public View toolbarView;
    /**
     * Applicant rows are shared with applyAdapter through setData, and addApplyUser keeps
     * nicknames unique.
     */
    public List<GroupLiveApplyOrCancelData.ApplyUserInfo> applyUsers = new ArrayList<>();
    public RemoteImageView applyButton;
    public View emptyTipView;
    public LMTextView applyStatusText;
    /**
     * While isLoading is true, the apply button here and the cancel action in ApplyItemListener
     * refuse to act and show the bkc toast instead.
     */
    public boolean isLoading = false;
    public RecyclerView applyRecycler;
    public GroupLiveApplyAdapter applyAdapter;
    /**
     * A value of 1 makes the apply button show btt and clears the applicant list. A seat result
     * with ret 1 overwrites this value.
     */
    public int applyState = 0;
    /**
     * Set by the first loadApplyList call and never cleared in this class, so every later call
     * returns at once.
     */
    public boolean requested = false;

    public int mode = 0;
    public Handler mainHandler5;
    /**
     * Paging cursor: 0 means the first page, and ApplyPageLoadCallback sets it from the applyTime
     * of the page it receives.
     */
    public long pageCursor;
    public boolean firstLoad = true;
    public HostVCallHintManage hintManager;
    public HostVCallAndInviteDialog.DialogListener dialogListener;

    public HostVCallApplyFragment() {
        System.currentTimeMillis();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is stored in the base class field contentView, which this method also
        // returns.
        View view = inflater.inflate(R.layout.abr, container, false);
        contentView = view;
        this.panelView = view.findViewById(R.id.lvn);

        this.toggleButton = (RemoteImageView) view.findViewById(R.id.lvh);
        this.toggleButton.setOnClickListener(this);
        // The same micOn-to-icon mapping (ftu when on, bts when off) is used again when the mic
        // button is clicked.
        this.toggleButton.setImageResource(this.micOn ? R.drawable.ftu : R.drawable.bts);
        this.listView = (ListView) view.findViewById(R.id.lvj);
        this.emptyView = (LMTextView) view.findViewById(R.id.lvl);
        this.applyCountText = (LMTextView) view.findViewById(R.id.hee);
        this.loadingText = (LMTextView) view.findViewById(R.id.tv_loading);
        this.applyRecycler = (RecyclerView) view.findViewById(R.id.hdr);
        this.applyRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL,
                false));
        this.applyRecycler.addOnScrollListener(new ApplyScrollListener(this));
        this.applyAdapter = new GroupLiveApplyAdapter(this.activity, true);
        this.applyRecycler.setAdapter(this.applyAdapter);
        // Accept and cancel taps on applicant rows go to ApplyItemListener, which reads this
        // fragment's loading state, mode and applyState.
        this.applyAdapter.listener = new ApplyItemListener(this);
        hostOnlyView = view.findViewById(R.id.ibz);
        otherView = view.findViewById(R.id.ica);
        applyLayout = (LinearLayout) view.findViewById(R.id.lvm);
        headerLayout = (LinearLayout) view.findViewById(R.id.lwe);
        TextView tv_vcall_time = (LMTextView) view.findViewById(R.id.lvb);
        this.searchInput = (EditText) view.findViewById(R.id.lwd);
        // Both live typing (afterTextChanged) and the keyboard search action end in filterUsers.
        this.searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        this.userAdapter = new VCallUserAdapter(this.activity, this);
        this.listView.setAdapter(this.userAdapter);
        toolbarView = view.findViewById(R.id.gym);
        this.applyButton = (RemoteImageView) view.findViewById(R.id.gyl);
        this.applyButton.setOnClickListener(this);
        emptyTipView = view.findViewById(R.id.gyj);
        applyStatusText = (LMTextView) view.findViewById(R.id.gyk);
        applyLayout.setOnClickListener(new ClickDispatcher(this, 24));
        tv_vcall_time.setOnClickListener(new ApplyRefreshClickListener(this));
        ((RemoteImageView) view.findViewById(R.id.lwc)).setOnClickListener(new ClearTextClickListener(this));

        // Mode 8 loads applicants with manage set to true, which resets the cursor to the first
        // page. Other modes fetch the user lists, and their callback shows them through
        // mainHandler5.
        if (mode == 8) {
            this.firstLoad = true;
            loadApplyList(true);
        } else {
            VCallUserListRequest userListRequest = new VCallUserListRequest(this.liveId, this.anchorId, false, new ApplyListLoadCallback(this));
            HttpManager.getInstance().send(userListRequest);
        }
        if (this.mode == 8) {
            this.hostOnlyView.setVisibility(0);
            this.otherView.setVisibility(8);
            this.toolbarView.setVisibility(0);
            // If the state is already 1, the applicant list is emptied and the counter shows 0,
            // matching what a successful switch to state 1 does in onClick.
            if (this.applyState == 1) {

                this.applyButton.setImageResource(R.drawable.btt);
                this.clearApplyUsers();
                this.updateApplyCountText();
            } else {
                this.applyButton.setImageResource(R.drawable.bts);
            }
        } else {
            // panelView is made visible only in this non-8 branch.
            this.panelView.setVisibility(0);
            this.hostOnlyView.setVisibility(8);
            this.otherView.setVisibility(0);
            // This call only checks the adapter and throws if it is null; nothing else uses its
            // result.
            Objects.requireNonNull(this.userAdapter);
        }

        return contentView;
    }



    public interface VCallHost {

    }

    @Override
    public void onUserSelected(VCallUser user) {
        // The keyboard is hidden even when the user is null.
        this.hideKeyboard();
        if (user == null) {
            return;
        }
        // Selection is passed to the hint manager as message what=2 carrying the user; that
        // handler decides what happens next.
        if (this.hintManager != null) {
            Handler handler = hintManager.handler;
            Message message = handler.obtainMessage(2);
            message.obj = user;
            handler.sendMessage(message);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes the action, and any other
        // action falls through to default handling.
        if (actionId == 3) {
            String keyword = this.searchInput.getText().toString();
            this.filterUsers(keyword);
            this.hideKeyboard();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The field's text is read instead of the Editable; both hold the same content here.
        String keyword = this.searchInput.getText().toString();
        this.filterUsers(keyword);
    }

    /**
     * Duplicates are detected by nickname with a linear scan. For example, adding a second entry
     * with nickname "A" while one exists leaves the list unchanged. A null list ignores the call.
     */
    public final void addApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        if (this.applyUsers == null) {
            return;
        }
        boolean exists = false;
        Iterator<GroupLiveApplyOrCancelData.ApplyUserInfo> iterator = this.applyUsers.iterator();

        while (iterator.hasNext()) {
            GroupLiveApplyOrCancelData.ApplyUserInfo user = iterator.next();
            if (TextUtils.equals(user.nickname, info.nickname)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            this.applyUsers.add(info);
        }

    }

    /**
     * Both the list and the adapter must exist. The adapter is handed the same emptied list
     * instance.
     */
    public void clearApplyUsers() {
        if (this.applyUsers != null && this.applyAdapter != null) {
            this.applyUsers.clear();
            this.applyCount = 0;
            this.applyAdapter.setData(this.applyUsers);
        }

    }

    public final void updateApplyCountText() {
        if (this.applyCountText != null) {
            // The count is turned into a string and inserted into resource bke; for example, an
            // applyCount of 3 fills the format with "3".
            String count = TextBuilder.newBuilderWith("").append(this.applyCount).toString();
            String text = ResourceProvider.getInstance().getFormattedString(R.string.bke, count);
            applyCountText.setAppText(text);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // lvh is the mic toggle and gyl is the apply button. Every path except the loading refusal
        // reaches the click tracking at the end.
        int id = view.getId();
        if (id == R.id.lvh) {
            // The local flag flips first, so the icon, hintManager and dialogListener all see the
            // new value.
            this.micOn = !this.micOn;

            this.toggleButton.setImageResource(this.micOn ? R.drawable.ftu : R.drawable.bts);
            if (hintManager != null) {
                hintManager.toggleMic();
            }
            if (dialogListener != null) {
                dialogListener.setMicOn(micOn);
            }
        } else if (id == R.id.gyl) {
            if (isLoading) {
                ToastUtils.showToast(AppManager.getAppContext(), R.string.bkc, 0);
                // Tracking is called here because the early return skips the call at the end of
                // the method.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // The button stays disabled until a seat result arrives or the boost dialog reports
            // the tap as handled, which stops repeated taps from sending overlapping requests.
            applyButton.setEnabled(false);
            // The requested seat type is the opposite of the current state: state 0 asks for 1,
            // and state 1 asks for 0.
            int seatType = applyState == 0 ? 1 : 0;
            Runnable request = new Runnable() {
                @Override
                public void run() {
                    // The request is sent only when host is set, it is a type-eight room, and
                    // beamControl exists.
                    if (host != null) {
                        NineBeamVcallControl.SeatCallback seatCallback = new NineBeamVcallControl.SeatCallback() {
                            @Override
                            public void onSeatResult(int ret, int state) {
                                applyButton.setEnabled(true);
                                // Only ret 1 commits the new state. dialogListener always receives
                                // the reported state, but the UI branch below follows applyState.
                                if (ret == 1) {
                                    applyState = state;
                                }
                                if (dialogListener != null) {
                                    dialogListener.setState(state);
                                }
                                // The room's entry view and badge view are refreshed so they match
                                // the new state.
                                if (host != null) {
                                    LiveRoomFragment3 liveRoom = (LiveRoomFragment3) host;
                                    ApplyEntryView entryView = liveRoom.applyEntryView;
                                    if (entryView != null) {
                                        entryView.refresh();
                                    }
                                    ApplyBadgeView badgeView = liveRoom.applyBadgeView;
                                    if (badgeView != null) {
                                        badgeView.refresh();
                                    }
                                }
                                // In state 1 the event is reported with value 1 and the applicant
                                // list and count are cleared. Otherwise it is reported with value
                                // 0 and only the icon and label change.
                                if (applyState == 1) {
                                    ChatUtils.reportErrorEvent(31, 1, liveId,  1);
                                    applyButton.setImageResource(R.drawable.btt);
                                    applyStatusText.setAppText(R.string.gly);
                                    clearApplyUsers();
                                    updateApplyCountText();
                                } else {
                                    ChatUtils.reportErrorEvent(31, 1, liveId,  0);
                                    applyButton.setImageResource(R.drawable.bts);
                                    applyStatusText.setAppText(R.string.gmd);
                                }
                            }
                        };
                        LiveRoomFragment3 liveRoom = (LiveRoomFragment3) host;
                        if (liveRoom.isTypeEightRoom()) {
                            NineBeamVcallControl beamControl = liveRoom.beamControl;
                            if (beamControl != null) {
                                beamControl.onSeatRequested(seatType, seatCallback, false);
                            }
                        }

                    }
                }
            };


            // Asking for seat type 0 first goes through the boost check. The consumer re-enables
            // the button if the check reports it handled the tap, and sends the seat request if it
            // did not.
            if (host != null && seatType == 0) {
                Consumer<Boolean> consumer = new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean handled) {
                        if (handled) {
                            applyButton.setEnabled(true);
                        } else {
                            request.run();
                        }
                    }
                };
                SelviTecHost boostHost = ((LiveRoomFragment3) host).boostController;
                if (boostHost != null) {
                    BoostController controller = (BoostController) boostHost;
                    // When boost is enabled and its activity is a FragmentActivity, a dialog built
                    // around the consumer is shown, and that dialog's presenter decides which
                    // value the consumer receives.
                    if (controller.enabled) {
                        if (controller.activity instanceof FragmentActivity) {
                            FragmentManager manager = ((FragmentActivity) controller.activity).getSupportFragmentManager();
                            LMDialogFragmentProxy proxy = SimpleDialog2.create(new SimpleDialog2Presenter(controller, consumer));
                            // The dialog tag is produced by XOR-ing each byte with the two-byte
                            // key in turn; k wraps back to 0 after each pair.
                            byte[] tagBytes = {35, 90, 32, 82, 3, 80, 46, 76, 53, 96, 50, 86, 44, 79, 45, 90, 115};
                            byte[] tagKey = {65, 63};
                            for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if (k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            proxy.show2(manager, new String(tagBytes, StandardCharsets.UTF_8));

                        }
                    } else {
                        // With boost disabled or absent, the consumer receives false, so the seat
                        // request runs at once.
                        consumer.accept(false);
                    }
                } else {
                    consumer.accept(false);
                }
            } else {
                // Seat type 1, or a missing host, skips the boost check entirely.
                request.run();
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A blank keyword restores the full list. Otherwise each name is matched case-insensitively,
     * and the first occurrence is colored. For example, the keyword "an" against "Diana" gives
     * index 2 in "DIANA", so the span covers positions 2 to 4.
     */
    public void filterUsers(String keyword) {
        if (DebugFlags.isBlank(keyword)) {
            this.showAllUsers();
        } else {
            ArrayList<VCallUser> matches = new ArrayList<>();
            ForegroundColorSpan span = new ForegroundColorSpan(ResourceProvider.getInstance().getColor(R.color.kz));
            // If allUsers is null or empty, the visible list is left as it was.
            if (this.allUsers != null && this.allUsers.size() > 0) {
                matches.clear();
                Iterator<VCallUser> iterator = this.allUsers.iterator();

                while (iterator.hasNext()) {
                    VCallUser user = iterator.next();
                    int index = user.name.toUpperCase().indexOf(keyword.toUpperCase());
                    if (index == -1) {
                        continue;
                    }

                    SpannableStringBuilder builder = new SpannableStringBuilder(user.name);
                    int length = keyword.length();
                    // Matching users are modified in place: section becomes 1 and highlightedName
                    // is replaced. showAllUsers later resets section but not highlightedName.
                    user.section = 1;
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The same span object is attached to
                    // every match.
                    builder.setSpan(span, index, index + length, 33);
                    user.highlightedName = builder;
                    matches.add(user);
                }

                // The no-match view is switched directly, while matches are posted through
                // mainHandler5.
                if (matches.size() <= 0) {
                    this.emptyView.setVisibility(0);
                    this.listView.setVisibility(8);
                } else {
                    this.mainHandler5.post(new Runnable() {
                        @Override
                        public void run() {
                            emptyView.setVisibility(8);
                            listView.setVisibility(0);
                            userAdapter.setData(matches);
                        }
                    });
                }

            }
        }
    }

    /**
     * The first call sends a request, and later calls return straight away. With manage set to
     * true the cursor restarts at 0 and a request is always sent. With manage false and the cursor
     * at 0, the callback receives null and no request is made.
     */
    public final void loadApplyList(boolean manage) {
        if (this.requested) {
            return;
        }
        this.requested = true;
        // The type string is produced by the same repeating-key XOR; with one byte, only the first
        // key byte is used.
        byte[] typeBytes = {37};
        byte[] typeKey = {22, -67};
        for (int i = 0, k = 0; i < typeBytes.length; i++, k++) {
            if (k >= typeKey.length) {
                k = 0;
            }
            typeBytes[i] ^= typeKey[k];
        }
        String type = new String(typeBytes, StandardCharsets.UTF_8);
        // Mode 8 replaces the default type with its own one-byte value.
        if (this.mode == 8) {
            byte[] modeBytes = {102};
            byte[] modeKey = {94, 50};
            for (int i = 0, k = 0; i < modeBytes.length; i++, k++) {
                if (k >= modeKey.length) {
                    k = 0;
                }
                modeBytes[i] ^= modeKey[k];
            }
            type = new String(modeBytes, StandardCharsets.UTF_8);
        }
        ResultListener callback = new com.applovin.exoplayer2.a.k_2(this, manage);
        if (manage) {
            this.pageCursor = 0L;  // 从第一页开始
        }

        // A non-zero cursor, for example 500 from the last page, is sent as the string "500" so
        // the server continues after it.
        if (this.pageCursor != 0L || manage) {
            String id = this.liveId;
            String cursor = TextBuilder.newBuilderWith("").append(this.pageCursor).toString();
            ApplyPageLoadCallback pageCallback = new ApplyPageLoadCallback(this, callback);
            ApplyUsersRequest request = new ApplyUsersRequest(type, id, cursor, pageCallback);
            HttpManager.getInstance().send(request);
        } else {
            callback.onResult(null);
        }

    }

    /**
     * The userId argument is compared against each entry's nickname. Only the first match is
     * removed, and the break stops iterating right after the removal.
     */
    public final void removeApplyUser(String userId) {
        if (this.applyUsers != null) {
            Iterator<GroupLiveApplyOrCancelData.ApplyUserInfo> iterator = this.applyUsers.iterator();

            while (iterator.hasNext()) {
                GroupLiveApplyOrCancelData.ApplyUserInfo user = iterator.next();
                if (TextUtils.equals(user.nickname, userId)) {
                    this.applyUsers.remove(user);
                    break;
                }
            }
        }

        if (this.isLoading) {
            throw null;
        }
    }

    /**
     * Shows or hides the loading text, then recounts applicants without resetting the adapter's
     * data.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        if (this.loadingText != null) {
            if (!loading) {
                this.loadingText.setVisibility(8);
            } else {
                this.loadingText.setVisibility(0);
            }
        }

        this.refreshApplyView(false);
    }


    /**
     * reload pushes applyUsers into the adapter and sets adapter mode 3. The count and empty tip
     * are always recomputed, and the tip shows only in mode 8 with zero applicants.
     */
    public final void refreshApplyView(boolean reload) {
        if (reload && this.applyAdapter != null) {
            this.applyAdapter.setData(this.applyUsers);
            this.applyAdapter.setMode(3);
        }

        this.applyCount = this.applyUsers.size();
        this.updateApplyCountText();
        if (this.emptyTipView != null) {
            this.emptyTipView.setVisibility(this.mode == 8 && this.applyCount <= 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * The service name is built with the repeating-key XOR. Any failure, such as a null activity
     * or keyboard service, is caught and printed, so hiding the keyboard never throws.
     */
    public final void hideKeyboard() {
        try {
            byte[] serviceBytes = {-9, 49, -18, 42, -22, 0, -13, 58, -22, 55, -15, 59};
            byte[] serviceKey = {-98, 95};
            for (int i = 0, k = 0; i < serviceBytes.length; i++, k++) {
                if (k >= serviceKey.length) {
                    k = 0;
                }
                serviceBytes[i] ^= serviceKey[k];
            }
            InputMethodManager manager = (InputMethodManager) this.activity.getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
            manager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns without changes if the activity is not alive or if the adapter or recentUsers is
     * null.
     */
    public void showAllUsers() {
        if (!SafeDialog.isActivityAlive(activity) || userAdapter == null || recentUsers == null) {
            return;
        }


        // subList returns a view of the original list, and recentUsers now points to that view of
        // the first 20 entries.
        if (recentUsers.size() > 20) {
            recentUsers = recentUsers.subList(0, 20);
        }

        // Clearing first stops repeated calls from adding duplicates. For example, 25 recent users
        // and 4 invite users always produce 24 rows.
        allUsers.clear();


        // 给每个用户设置所属分组
        for (VCallUser user : recentUsers) {
            // Sections mark the source of each row: 3 for recent users, 2 for invite users, and 1
            // for search matches set by filterUsers.
            if (user != null) {
                user.section = 3;
            }
        }
        for (VCallUser user : inviteUsers) {
            if (user != null) {
                user.section = 2;
            }
        }
        allUsers.addAll(recentUsers);
        allUsers.addAll(inviteUsers);
        // An empty combined list shows emptyView and hides the list, leaving the adapter's
        // previous data untouched.
        if (allUsers.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            userAdapter.setData(allUsers);
        }

    }
}
