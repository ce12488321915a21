/*
 * Lets the user pick people to invite into a group chat, or to start a new group with, then sends
 * the matching request. The launch intent sets the mode. startWithFlag passes an invite flag and a
 * group id. startWithGroup passes a GroupDetailBo for an existing group. onCreate builds the pager
 * of member-list fragments and the search panel from that mode. toggleUser is the single entry for
 * picking or dropping a user: it updates selUserList, mirrors the change into the horizontal
 * avatar strip through updateSelectedImage, and then lets refreshSelectedCount redraw the counter
 * and every member list. The counter button in onClick checks the selection and picks one of three
 * requests.
 */
package app.chat8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.media3.common.f0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.chat.util.ChatUtils;
import app.chat11.UserListAdapter;
import app.crypto.XorCodec;
import app.dialog6.TextValidator;
import de.greenrobot.event.EventBus;
import app.group.CsPageChangeListener;
import app.group.CsSearchTextWatcher;
import app.group.CsUserInfoListener;
import app.group.HideViewRunnable;
import legion.request.ParamListRequest;
import app.legion.ui.ToastHelper;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.model15.LabeledValue;
import app.obvidex.EllatiaTask;
import app.request13.GroupDetailRequest2;
import app.request13.StringArrayRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.report.ReportStrings;
import app.ui13.ChatNavigator;
import app.text.StringUtils2;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import app.countdown.TabStripView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.adapter.KingFamInviteListAdapter;
import com.beldetia.letter.view.fragment.InviteMemberFragment;
import com.beldetia.user.fra.InviteGroupListFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import app.group.CsMessageDispatcher;
import app.request9.SearchRequest;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import zalbero.GroupCreatedEvent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GroupInviteActivity extends BaseActivity implements View.OnClickListener {
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public TabStripView tabLayout;
    /**
     * The three extra keys and requestCode are set once at class load, in the static block below.
     * The same keys are written by startWithFlag and read back in onCreate, so launcher and
     * receiver always agree.
     */
    public static final String extraFlagKey;
    public static final String extraStringKey;
    public static final String extraInviteKey;
    /**
     * Matched in onActivityResult; only a result carrying this code replaces the selection.
     */
    public static int requestCode;
    public View selectedContainer;
    public InviteImgListAdapter selAdapter;
    public RecyclerView selectImgList;
    public LMTextView countview;
    /**
     * The current picks, in the order they were made. toggleUser finds entries by UserInfo
     * equality, while the avatar strip finds them by userId.
     */
    public ArrayList<UserInfo> selUserList;
    public String keyWord = "";
    public View default_panel;
    public View search_panel;
    public ListView search_result;
    public EditText search_text;
    public UserListAdapter searchAdapter;
    public LMTextView cancel_tv;
    /**
     * Set only outside invite mode. It stays null in invite mode, so every check that reads group
     * type or ownership falls back to the default tabs there.
     */
    public GroupDetailBo detailBo;
    public String groupid;
    public InviteMemberFragment followerFragment;
    public InviteMemberFragment memberFragment;
    public ViewPager viewPager;
    public List<LabeledValue> list;
    /**
     * Guards against a second submit while a request is running. It is set on the main thread in
     * onClick and cleared in callbacks that reach the main thread through mainHandler, hence
     * volatile.
     */
    public volatile boolean click = false;
    public BitmapGuardImageView back;
    /**
     * Group capacity, read from the detail. In invite mode it stays 0, which is why the capacity
     * check in onClick is skipped when isInvite is true.
     */
    public int maxCount;
    public boolean isInvite = false;
    /** The paging cursor of the current member search; a new keyword starts it over. */
    public String cursor = "";
    /** Runs the member search for the typed keyword, 200 ms after the last keystroke. */
    public final Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            // An empty keyword sends no request, so clearing the search box never issues a search.
            if (TextUtils.isEmpty(keyWord)) {
                return;
            }
            // Asks for one page of 20 results, starting at the current cursor. Results come back
            // through CsMessageDispatcher, which holds this activity.
            HttpManager.getInstance().send(new SearchRequest(keyWord, cursor, 0, 20, new CsMessageDispatcher(GroupInviteActivity.this)));
        }
    };

    static {
        byte[] flagBytes = {50, -64};
        XorCodec codec = ChatUtils.decoderE;
        codec.decode(flagBytes, new byte[]{});
        extraFlagKey = codec.decode(new byte[]{}, new byte[]{});
        extraStringKey = codec.decode(new byte[]{}, new byte[]{});
        extraInviteKey = codec.decode(new byte[]{}, new byte[]{});
        // Request code 2 is what onActivityResult expects from the screen that returns a picked
        // list.
        requestCode = 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.en);
        // The flag decides the mode. When it is absent it defaults to false, which means editing
        // an existing group from a passed detail.
        isInvite = getIntent().getBooleanExtra(extraFlagKey, false);
        if (!isInvite) {
            // XOR-decode the extra key of the group detail
            byte[] detailKey = {};
            byte[] detailMask = {112, -100};
            for (int i = 0, j = 0; i < 5; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                detailKey[i] ^= detailMask[j];
            }
            detailBo = getIntent().getParcelableExtra(new String(detailKey, StandardCharsets.UTF_8));
            // In detail mode the group's own user id serves as the group id, and the capacity
            // comes from maxMemberCount.
            groupid = detailBo.getGroupInfo().userId;
            maxCount = detailBo.maxMemberCount;
        } else {
            groupid = getIntent().getStringExtra(extraStringKey);
        }
        // A group of type 3 gets a single member tab with the invite flag set to true. Every other
        // case, including invite mode where detailBo is null, gets the follow-based tabs.
        if (detailBo != null && detailBo.getGroupInfo() != null && detailBo.getGroupInfo().type == 3) {
            memberFragment = new InviteMemberFragment();
            Bundle args1 = new Bundle();
            byte[] typeKey = {};
            byte[] typeMask = {-94, 90};
            for (int i = 0, j = 0; i < 10; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                typeKey[i] ^= typeMask[j];
            }
            args1.putSerializable(new String(typeKey, StandardCharsets.UTF_8), TextValidator.FollowType.FOLLOWING);
            args1.putBoolean(extraInviteKey, true);
            memberFragment.setArguments(args1);
            fragments.add(memberFragment);
        } else {
            memberFragment = new InviteMemberFragment();
            Bundle args1 = new Bundle();
            XorCodec codec = ChatUtils.decoderE;
            args1.putSerializable(codec.decode(new byte[]{}, new byte[]{}), TextValidator.FollowType.FOLLOWING);
            args1.putBoolean(extraFlagKey, isInvite);
            // The group's memberList goes to each fragment only when an existing group is being
            // edited, meaning the group id is set and invite mode is off.
            if (!TextUtils.isEmpty(groupid) && !isInvite) {
                args1.putParcelableArrayList(codec.decode(new byte[]{}, new byte[]{}), (ArrayList) detailBo.memberList);
            }
            memberFragment.setArguments(args1);
            fragments.add(memberFragment);
            followerFragment = new InviteMemberFragment();
            Bundle args2 = new Bundle();
            args2.putSerializable(codec.decode(new byte[]{}, new byte[]{}), TextValidator.FollowType.FOLLOWERS);
            args2.putBoolean(extraFlagKey, isInvite);
            if (!TextUtils.isEmpty(groupid) && !isInvite) {
                args2.putParcelableArrayList(codec.decode(new byte[]{}, new byte[]{}), (ArrayList) detailBo.memberList);
            }
            followerFragment.setArguments(args2);
            fragments.add(followerFragment);
            // A third tab, a group list that receives the user's token, is added only when
            // hasFollowTab holds: the current user owns the group and groupType is 0.
            if (hasFollowTab()) {
                String token = UserManager.instance.getToken();
                Fragment fragment = new InviteGroupListFra();
                Bundle bundle = new Bundle();
                byte[] tokenKey = {};
                byte[] tokenMask = {-80, -61};
                for (int i = 0, j = 0; i < 11; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    tokenKey[i] ^= tokenMask[j];
                }
                bundle.putString(new String(tokenKey, StandardCharsets.UTF_8), token);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
        tabLayout = findViewById(R.id.dyf);
        // Type 3 groups have one page, so the tab strip is hidden rather than showing a single
        // tab.
        if (detailBo != null && detailBo.getGroupInfo() != null && detailBo.getGroupInfo().type == 3) {
            tabLayout.setVisibility(View.GONE);
        }
        viewPager = findViewById(R.id.daj);
        countview = findViewById(R.id.dag);
        back = findViewById(R.id.dxn);
        default_panel = findViewById(R.id.dxv);
        search_panel = findViewById(R.id.dyd);
        search_text = findViewById(R.id.dxu);
        search_result = findViewById(R.id.dye);
        cancel_tv = findViewById(R.id.dxs);
        searchAdapter = new UserListAdapter(this);
        searchAdapter.listener = new CsUserInfoListener(this);
        search_result.setAdapter(searchAdapter);
        // countview is the confirm button with id dag. Its click runs the submit branch of
        // onClick.
        countview.setOnClickListener(this);
        back.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        search_panel.setOnClickListener(this);
        byte[] countBytes = {72};
        byte[] countMask = {120, -60};
        for (int i = 0, j = 0; i < 1; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            countBytes[i] ^= countMask[j];
        }
        // Gives the counter its first label text. refreshSelectedCount rewrites it with the real
        // selection size.
        countview.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.its, new String(countBytes, StandardCharsets.UTF_8)));
        FragmentManager fm = getSupportFragmentManager();

        if (list == null) {
            list = new ArrayList<>();
        }
        String ctt = ResourceProvider.getInstance().getString(R.string.ctt);
        // Tab labels are added in the same order as the fragments, and the pager adapter pairs
        // them up by position. The third label is added under the same hasFollowTab condition as
        // the third fragment.
        LabeledValue labeledValue = new LabeledValue(ctt, 0);
        list.add(labeledValue);
        labeledValue = new LabeledValue(
                ResourceProvider.getInstance().getString(R.string.ctq),
                1);
        list.add(labeledValue);
        if (hasFollowTab()) {
            labeledValue = new LabeledValue(
                    ResourceProvider.getInstance().getString(R.string.deh),
                    1);
            list.add(labeledValue);
        }
        KingFamInviteListAdapter adapter = new KingFamInviteListAdapter(
                fm, list, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new CsPageChangeListener(this));
        // selUserList is created only here, after the fragments are set up. Any call to toggleUser
        // or refreshSelectedCount must come after onCreate.
        selUserList = new ArrayList<>();
        search_text.addTextChangedListener(new CsSearchTextWatcher(this));
        selectImgList = findViewById(R.id.dxw);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectImgList.setLayoutManager(linearLayoutManager);
        selAdapter = new InviteImgListAdapter(this);
        // updateSelectedImage later casts this listener back to InviteRemoveListener to reach
        // selectImgList, so the listener set here must stay of that type.
        selAdapter.listener = new InviteRemoveListener(this);
        selectImgList.setAdapter(selAdapter);
        selectedContainer = findViewById(R.id.dxx);
    }

    /**
     * Flips one user's selection. A user already in the list is removed. A new user is added only
     * while under the configured limit. In both cases the avatar strip and counter are refreshed
     * afterwards.
     */
    public void toggleUser(UserInfo userInfo) {
        boolean selected = true;
        if (selUserList.contains(userInfo)) {
            selUserList.remove(userInfo);
            selected = false;
        } else {
            byte[] sectionBytes = {};
            byte[] sectionMask = {-124, -105};
            for (int i = 0, j = 0; i < sectionBytes.length; i++, j++) {
                if (j >= sectionMask.length) {
                    j = 0;
                }
                sectionBytes[i] ^= sectionMask[j];
            }
            String section = new String(sectionBytes, StandardCharsets.UTF_8);
            byte[] limitBytes = {};
            byte[] limitMask = {6, -91};
            for (int i = 0, j = 0; i < limitBytes.length; i++, j++) {
                if (j >= limitMask.length) {
                    j = 0;
                }
                limitBytes[i] ^= limitMask[j];
            }
            // selection limit, 100 when not configured
            final int limit = StringUtils2.getInt(section, new String(limitBytes, StandardCharsets.UTF_8), 100);
            // Adding is refused once the list already holds limit users. For example, with the
            // default of 100 and 100 picked, the 101st tap only posts a toast. It returns before
            // any UI refresh, so nothing changes on screen.
            if (selUserList.size() >= limit) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToastText(ResourceProvider
                                .getInstance()
                                .getFormattedString(
                                        R.string.dwp,
                                        limit));
                    }
                });


                return;
            }
            selUserList.add(userInfo);
        }
        // selected is still true on the add path, so the avatar is appended. On the remove path it
        // was set to false above, so the avatar is removed.
        updateSelectedImage(userInfo, selected);
        refreshSelectedCount();
    }

    /**
     * Leaves search mode. It hides the soft keyboard for the search field, clears the typed text
     * and the results, and swaps back to the default panel with the cancel button hidden.
     */
    public final void resetSearchState() {
        byte[] serviceBytes = {};
        byte[] serviceMask = {-5, 67};
        for (int i = 0, j = 0; i < serviceBytes.length; i++, j++) {
            if (j >= serviceMask.length) {
                j = 0;
            }
            serviceBytes[i] ^= serviceMask[j];
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(new String(serviceBytes, StandardCharsets.UTF_8));
        imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
        search_text.setText("");
        searchAdapter.clear();
        search_panel.setVisibility(View.GONE);
        default_panel.setVisibility(View.VISIBLE);
        cancel_tv.setVisibility(View.GONE);
    }

    /**
     * False whenever no group detail exists, which covers invite mode and new-group creation. True
     * only for the owner of a group whose groupType is 0.
     */
    public final boolean hasFollowTab() {
        if (detailBo == null) {
            return false;
        }
        return detailBo.isOwner() && detailBo.groupType == 0 ? true : false;
    }

    /**
     * Redraws everything that depends on the selection size. It also notifies every member
     * fragment's adapter so their rows reflect the current picks.
     */
    public final void refreshSelectedCount() {
        countview.setVisibility(selUserList != null && selUserList.size() > 0 ? View.VISIBLE : View.GONE);
        countview.setAppText(ResourceProvider
                .getInstance()
                .getFormattedString(
                        R.string.its,
                        String.valueOf(selUserList.size())));
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof InviteMemberFragment
                    && ((InviteMemberFragment) fragments.get(i)).adapter != null) {
                ((InviteMemberFragment) fragments.get(i)).adapter
                        .notifyDataSetChanged();
            }
        }
        if (selUserList.size() > 0) {
            selectedContainer.setVisibility(View.VISIBLE);
        } else {
            // With nothing selected, the strip container is hidden 200 ms later through
            // HideViewRunnable rather than at once.
            mainHandler.postDelayed(new HideViewRunnable(GroupInviteActivity.this), 200);
        }
    }

    /**
     * Keeps the avatar strip in step with one user's state, matching by userId. It scans from the
     * end, stops at the first match, removes it when deselecting, and appends only when selecting
     * a user not yet shown.
     */
    public final void updateSelectedImage(UserInfo userinfo, boolean selected) {
        if (userinfo == null) {
            return;
        }
        InviteImgListAdapter adapter = selAdapter;
        if (adapter != null) {
            boolean has = false;
            // index holds the size before any insert, so it is also the position of an appended
            // avatar. For example, with 3 avatars a new one is inserted and scrolled to at 3.
            int index = adapter.items.size();
            for (int i = index - 1; i >= 0; i--) {
                if (TextUtils.equals(adapter.items.get(i).userId, userinfo.userId)) {
                    has = true;
                    if (!selected) {
                        adapter.items.remove(i);
                        adapter.notifyItemRemoved(i);
                    }
                    break;
                }
            }
            if (selected && !has) {
                adapter.items.add(userinfo);
                adapter.notifyItemInserted(index);
                InviteImgListAdapter.SelectListener selectListener = adapter.listener;
                if (selectListener != null) {
                    // the listener holds the activity whose list shows the selection
                    RecyclerView recyclerView = ((InviteRemoveListener) selectListener).activity.selectImgList;
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(index);
                    }
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View arg0) {
        int i = (arg0.getId());
        if (i == R.id.dag) {
            // Outside invite mode the selection must fit the free places. For example, maxCount 50
            // with memberCount 48 leaves 2, so picking 3 shows the capacity toast and stops.
            if (!isInvite && selUserList.size() > maxCount - detailBo.memberCount) {
                showToastText(ResourceProvider
                        .getInstance()
                        .getFormattedString(
                                R.string.dfo,
                                maxCount));
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);

                return;
            }
            if (selUserList.size() == 0) {
                showToast(R.string.dwf);
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);

                return;
            }
            // A request already in flight makes further taps return without sending again.
            if (click) {
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);

                return;
            }

            // Reports the invite attempt to analytics, using the group id, group name, token and
            // selection size, whenever a group detail exists.
            if (detailBo != null) {
                String userId = detailBo.getGroupInfo().userId;
                String userName = detailBo.groupName;
                int currentUserCnt = detailBo.groupType;
                int applyInviteCnt = selUserList.size();
                XorCodec trackCodec = ReportStrings.decoder;
                MetricsReporter calculator = MetricsReporter.create(trackCodec.decode(new byte[]{}, new byte[]{}));
                calculator.put(trackCodec.decode(new byte[]{}, new byte[]{}), userId != null ? userId : "");
                calculator.put(trackCodec.decode(new byte[]{}, new byte[]{}), userName != null ? userName : "");
                String tokenKey = trackCodec.decode(new byte[]{}, new byte[]{});
                String token = UserManager.instance.getToken();
                calculator.put(tokenKey, token != null ? token : "");
                String countKey = trackCodec.decode(new byte[]{}, new byte[]{});
                calculator.extras.put(countKey, Integer.valueOf(currentUserCnt));
                String eventKey = trackCodec.decode(new byte[]{}, new byte[]{});
                f0_2.l(applyInviteCnt, calculator.extras, eventKey, calculator);
            }
            // click is raised before the request is built. Each failure callback below clears it
            // so the user can retry. Success paths finish the activity instead.
            click = true;
            final ArrayList<String> ids = new ArrayList<String>();
            UserInfo userInfo;
            for (int i2 = 0; i2 < selUserList.size(); i2++) {
                userInfo = selUserList.get(i2);
                ids.add(userInfo.userId);
            }
            // Three paths: with no group id outside invite mode, a new group is created; in invite
            // mode, users are invited to groupid; otherwise users are added to the existing group.
            if (TextUtils.isEmpty(groupid) && !isInvite) {
                showLoading();
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int i, Object obj) {


                        // Success needs code 1 and a GroupDetailBo result. Anything else resets
                        // click and shows the failure toast.
                        if (i == 1 && obj != null && obj instanceof GroupDetailBo) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    GroupDetailBo detailBo = (GroupDetailBo) obj;
                                    dismissLoading();

                                    showToast(R.string.bqd);
                                    // Announces the new group on the EventBus. It then opens its
                                    // chat with the group's user info and closes this screen.
                                    EventBus.getDefault().post(new GroupCreatedEvent());


                                    UserInfo userInfo = detailBo.getGroupInfo();
                                    userInfo.maxCount = detailBo.groupType;
                                    userInfo.groupCount = detailBo.memberCount;

                                    ChatNavigator.openChat(GroupInviteActivity.this, 0, userInfo, 0, true);


                                    GroupInviteActivity.this.finish();
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    click = false;
                                    dismissLoading();
                                    showToast(R.string.bpu);
                                }
                            });

                        }
                    }
                };
                String groupName = ResourceProvider
                        .getInstance()
                        .getFormattedString(
                                R.string.jus,
                                UserManager.instance.getCurrentUser().userId);
                // The default group name is built from the current user's id. If the result runs
                // past 25 characters, it is rebuilt from the user's signature, and that second
                // result is not checked again.
                if (groupName.length() > 25) {
                    groupName = ResourceProvider
                            .getInstance()
                            .getFormattedString(
                                    R.string.jus,
                                    UserManager.instance.getCurrentUser().signature);
                }
                String desc = ResourceProvider
                        .getInstance()
                        .getFormattedString(
                                R.string.jur,
                                UserManager.instance.getCurrentUser().userId);
                GroupDetailRequest2 request = new GroupDetailRequest2(groupName, desc, ids, callback);

                HttpManager.getInstance().execute(request);
            } else if (isInvite) {
                // The anonymous InviteCallback gives the success task access to the activity
                // through its outer field. The task receives the callback itself, the picked ids
                // and the number 20.
                ParamListRequest request = new ParamListRequest(groupid, ids, new InviteCallback() {

                    @Override
                    public void onResult(int type, Object result) {

                        // Any code other than 1 is a failure. It clears click and shows the
                        // server's message only when the result is a String.
                        if (type != 1) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    click = false;
                                    if (result instanceof String) {
                                        ToastHelper.showMessage(GroupInviteActivity.this, ((String) result));
                                    }
                                }
                            });
                        } else {
                            mainHandler.post(new EllatiaTask(this, ids, 20));


                        }
                    }
                });

                HttpManager.getInstance().execute(request);
            } else {
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int i, Object obj) {
                        // Code 1 means the users were added, and the screen closes. Code 8 shows a
                        // toast naming maxCount. Any other code clears click and shows a fixed
                        // toast.
                        if (i == 1) {


                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    showToast(R.string.dfp);
                                    finish();
                                }
                            });
                        } else if (i == 8) {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    click = false;
                                    showToastText(ResourceProvider
                                            .getInstance()
                                            .getFormattedString(
                                                    R.string.dfq,
                                                    maxCount + ""));
                                }
                            });
                        } else {
                            mainHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    click = false;
                                    byte[] tipBytes = {-100, -62};
                                    byte[] tipMask = {-33, -111};
                                    for (int k = 0, m = 0; k < tipBytes.length; k++, m++) {
                                        if (m >= tipMask.length) {
                                            m = 0;
                                        }
                                        tipBytes[k] ^= tipMask[m];
                                    }
                                    app.ui.listeners2.ToastHelper.show(new String(tipBytes, StandardCharsets.UTF_8));
                                }
                            });
                        }
                    }
                };
                StringArrayRequest request = new StringArrayRequest(groupid, ids, callback);

                HttpManager.getInstance().execute(request);
            }
        } else if (i == R.id.dxn) {
            // The back control runs the normal back handling first, then leaves search mode.
            onBackPressed();
            resetSearchState();
            if (searchAdapter.getCount() == 0) {
                resetSearchState();
            }
        } else if (i == R.id.dxs) {

            resetSearchState();
            if (searchAdapter.getCount() == 0) {
                resetSearchState();
            }
        } else if (i == R.id.dyd) {
            // Tapping the search panel itself closes search only when it shows no results. A panel
            // that has results stays open.
            if (searchAdapter.getCount() == 0) {
                resetSearchState();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);

    }

    /**
     * Opens the picker in the mode chosen by flag, for the given group id. No GroupDetailBo is
     * passed, so onCreate falls back to the default tabs.
     */
    public static void startWithFlag(Context context, boolean flag, String groupid) {
        Intent intent = new Intent();

        intent.setClass(context, GroupInviteActivity.class);
        intent.putExtra(extraFlagKey, flag);
        intent.putExtra(extraStringKey, groupid);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }

    /**
     * Opens the picker for an existing group. Without the invite flag, onCreate reads the group
     * id, capacity and member list from this detail.
     */
    public static void startWithGroup(Context context, GroupDetailBo groupDetailBo) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInviteActivity.class);
        byte[] detailKey = {};
        byte[] detailMask = {19, 99};
        for (int i = 0, j = 0; i < detailKey.length; i++, j++) {
            if (j >= detailMask.length) {
                j = 0;
            }
            detailKey[i] ^= detailMask[j];
        }
        intent.putExtra(new String(detailKey, StandardCharsets.UTF_8), groupDetailBo);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // -1 is Activity.RESULT_OK. Only a successful result with requestCode 2 replaces the
        // selection.
        if (arg0 == GroupInviteActivity.requestCode && arg1 == -1) {
            byte[] listKey = {};
            byte[] listMask = {35, 97};
            for (int i = 0, j = 0; i < listKey.length; i++, j++) {
                if (j >= listMask.length) {
                    j = 0;
                }
                listKey[i] ^= listMask[j];
            }
            ArrayList<UserInfo> tempList = arg2.getParcelableArrayListExtra(new String(listKey, StandardCharsets.UTF_8));
            // The current picks and avatars are cleared first. The returned list then becomes the
            // whole selection, not an addition to it.
            selUserList.clear();
            if (selAdapter != null) {
                selAdapter.items.clear();
                selAdapter.notifyDataSetChanged();
            }
            selUserList.addAll(tempList);
            for (int i = 0, SIZE = selUserList.size(); i < SIZE; i++) {
                // Each returned user is re-added to the strip through updateSelectedImage, which
                // also skips duplicate userIds.
                updateSelectedImage(selUserList.get(i), true);
            }
            refreshSelectedCount();
        }
    }

    @Override
    public void onBackPressed() {
        // While search is open, back closes only the search panel. Otherwise the activity finishes
        // with its transition.
        if (search_panel.getVisibility() == View.VISIBLE) {
            resetSearchState();
        } else {
            finishWithTransition();
        }
    }

    /**
     * Base for request callbacks that need the activity. outer holds the enclosing instance, so
     * code given only the callback can still reach it.
     */
    public abstract class InviteCallback implements ResultCallback {
        public final GroupInviteActivity outer = GroupInviteActivity.this;
    }

    /**
     * Holds the avatar view of one selected user in the horizontal strip.
     */
    public static class InviteImgListViewHolder extends RecyclerView.ViewHolder {
        public ShapeImageView img;

        public InviteImgListViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.doj);
        }
    }

    /**
     * Adapter for the strip of selected avatars. Its items list is changed directly by the
     * activity, which then sends the matching notify call itself.
     */
    public static class InviteImgListAdapter extends RecyclerView.Adapter {

        public interface SelectListener {
        }

        public SelectListener listener;
        public List<UserInfo> items = new ArrayList<UserInfo>();
        public Context context;

        public InviteImgListAdapter(Context context) {
            this.context = context;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            InviteImgListViewHolder imgHolder = (InviteImgListViewHolder) holder;
            UserInfo item = items.get(position);
            // The tag carries the bound UserInfo, so code that reads the view's tag can tell which
            // user was tapped.
            imgHolder.img.setTag(item);
            // The placeholder is set before the URL load. A recycled view therefore never shows
            // the previous user's avatar while the new one loads.
            imgHolder.img.setImageResource(R.drawable.bzd);
            imgHolder.img.setImageUrl(item.avatarUrl, R.drawable.bzd);
            imgHolder.img.setVirefiedImg(item.roomName);
            // A fresh InviteRemoveClickListener holding this adapter is attached on every bind.
            imgHolder.img.setOnClickListener(new InviteRemoveClickListener(this));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int arg1) {
            // The row is inflated with a null parent, so its layout params are not taken from the
            // RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.apj, null);
            InviteImgListViewHolder holder = new InviteImgListViewHolder(view);
            return holder;
        }
    }
}
