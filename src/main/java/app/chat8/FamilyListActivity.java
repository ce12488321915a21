/*
 * Shows the families (groups) that the current user, or the user whose id arrives as an intent
 * extra, has joined, in a KingdomListFrg list with a progress bar until data is ready. onCreate
 * adds the fragment, then loadData starts the group-list request, and for the own or an empty id
 * it also loads the user list. Results come back as handler messages 102 (groups) and 104 (users),
 * and each one calls refreshList. refreshList waits for both the listLoaded and membersLoaded
 * flags. It filters the joined groups once, then on every call rebuilds, sorts and pushes the
 * MyFamInfo list and requests fresh info for each entry.
 */
package app.chat8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.user.fra.KingdomListFrg;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.group.MyFamInfoComparator;
import app.group.UserListCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import app.live.room.BaseActivity;
import app.request13.GroupListRequest;

import app.media2.ResultCallback;

import app.session.UserManager;

public class FamilyListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to 0 in the static initializer.
     */
    public static final int DEFAULT_VALUE;

    public ShapeImageView backButton;
    public ProgressBar progressBar;

    public KingdomListFrg listFragment;
    public boolean listLoaded = false;
    public boolean membersLoaded = false;
    public boolean dataReady = false;

    public List<GroupDetailBo> groups = new ArrayList<>();
    public List<UserInfo> users;
    public ArrayList<MyFamInfo> famInfos = new ArrayList<>();
    public List<GroupDetailBo> joinedGroups;

    /**
     * A Handler built with no Looper argument binds to the thread that creates the activity, so
     * results posted from request callbacks are handled on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any result that arrives after the activity's destroyed flag is set, so no
            // views or fields of a dead activity are touched.
            if (destroyed) {
                return;
            }

            switch (msg.what) {
                // Group-list result from loadData. groups is replaced only on the first message,
                // and only when arg1 is 1 and obj is a List; otherwise the empty initial list
                // stays. Later 102 messages still trigger a refresh.
                case 102:
                    if (!listLoaded) {
                        listLoaded = true;
                        if (msg.arg1 == 1 && msg.obj != null && msg.obj instanceof List) {
                            groups = (List<GroupDetailBo>) msg.obj;
                        }
                        refreshList(FamilyListActivity.this);
                    }
                    refreshList(FamilyListActivity.this);
                    break;
                case 104:
                    // Marked loaded even when obj is not a List; users then stays null and no
                    // lastActive values are filled.
                    membersLoaded = true;
                    if (msg.obj != null && msg.obj instanceof List) {
                        users = (List<UserInfo>) msg.obj;
                    }
                    refreshList(FamilyListActivity.this);
                    break;
            }
        }
    };
    /**
     * Empty until onCreate reads the extra; empty or equal to the current user id means the user's
     * own families.
     */
    public String groupId = "";

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Works in two phases. The first runs once, when both loads are done: it copies groups with
     * joinStatus 1 into joinedGroups. The second runs on every call after that and rebuilds the
     * display list from joinedGroups.
     */
    public static void refreshList(FamilyListActivity inst) {
        if (!inst.dataReady && inst.membersLoaded && inst.listLoaded) {
            if (inst.joinedGroups == null) {
                inst.joinedGroups = new ArrayList<>();
            }
            inst.joinedGroups.clear();
            // Stops at the first null entry. For example, [A(status 1), B(status 0), null,
            // C(status 1)] yields only [A].
            for (GroupDetailBo g : inst.groups) {
                if (g == null) {
                    break;
                } else if (g.getJoinStatus() == 1) {
                    inst.joinedGroups.add(g);
                }
            }
            inst.dataReady = true;
        }
        if (inst.dataReady) {
            inst.showProgress(false);
            List<GroupDetailBo> fams = inst.joinedGroups;
            ArrayList<MyFamInfo> famInfos = new ArrayList<>();
            if (fams != null && !fams.isEmpty()) {
                // Entries without groupInfo are skipped. Each kept entry gets type 1 and the
                // lastActive of the first user whose userId equals the group info id; with no
                // match, lastActive keeps its default.
                for (GroupDetailBo f : fams) {
                    if (f != null && f.getGroupInfo() != null) {
                        MyFamInfo info = new MyFamInfo();
                        info.group = f;
                        info.type = 1;
                        if (inst.users != null && !inst.users.isEmpty()) {
                            Iterator it = inst.users.iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                UserInfo ui = (UserInfo) it.next();
                                if (ui != null && TextUtils.equals(ui.userId, f.getGroupInfo().id)) {
                                    info.lastActive = ui.lastActive;
                                    break;
                                }
                            }
                        }
                        famInfos.add(info);
                    }
                }
                // The comparator receives the activity, so its ordering may depend on activity
                // state.
                Collections.sort(famInfos, new MyFamInfoComparator(inst));
            }
            // Replaced even when empty, but the fragment is only updated when there is at least
            // one entry.
            inst.famInfos = famInfos;
            if (famInfos.size() > 0) {
                if (inst.listFragment != null) {
                    inst.listFragment.updateList(inst.famInfos);
                }
                inst.showProgress(false);
                if (inst.famInfos != null) {
                    // One group-info query per entry. Each FamilyListUpdater gets the position i
                    // and this exact list instance, which the next refresh replaces.
                    for (int i = 0; i < inst.famInfos.size(); i++) {
                        String uId = inst.famInfos.get(i).group.getGroupInfo().id;
                        ArrayList<MyFamInfo> famInfos2 = inst.famInfos;
                        DataController.getInstance().queryGroupInfo(uId, new FamilyListUpdater(inst, i, famInfos2));
                    }
                }
            }
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE; a null progressBar (before onCreate binds it) is
     * ignored.
     */
    public final void showProgress(boolean show) {
        ProgressBar progressBar = this.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(show ? 0 : 8);
        }
    }

    /**
     * Falls back to the current user id when no group id was passed.
     */
    public final void loadData() {
        String tmpGroupId = this.groupId;
        if (tmpGroupId == null || TextUtils.isEmpty(tmpGroupId)) {
            tmpGroupId = UserManager.instance.getUserId();
        }
        // Only forwards the result code and payload to the handler as message 102; all state
        // changes happen in handleMessage.
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onResult(int result, Object obj) {
                Message msg = FamilyListActivity.this.handler.obtainMessage();
                msg.what = 102;
                msg.arg1 = result;
                msg.obj = obj;
                FamilyListActivity.this.handler.sendMessage(msg);
            }
        };
        GroupListRequest annotationRequest = new GroupListRequest(tmpGroupId, resultCallback);
        HttpManager.getInstance().send(annotationRequest);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back button closes the screen; the click is tracked afterwards for every view.
        if (v.getId() == R.id.drq) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bfu);
        Intent intent = getIntent();
        // The extra's name is built at run time by XOR-ing each byte with the two-byte key in
        // turn.
        byte[] bArr = {101, -119, 116};
        byte[] decodeValue = {16, -32};
        int hash = 0;
        for (int i = 0; i < 3; i++) {
            if (hash >= 2) {
                hash = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ decodeValue[hash]);
            hash++;
        }
        this.groupId = intent.getStringExtra(new String(bArr, StandardCharsets.UTF_8));
        this.backButton = (ShapeImageView) findViewById(R.id.drq);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.backButton.setOnClickListener(this);
        // The fragment is added only once. It receives the still-empty famInfos as its initial
        // argument and gets later data through updateList.
        if (this.listFragment == null) {
            ArrayList<MyFamInfo> arrayList = this.famInfos;
            KingdomListFrg listFrg = new KingdomListFrg();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(KingdomListFrg.familyListKey, arrayList);
            listFrg.setArguments(bundle);
            this.listFragment = listFrg;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fur, this.listFragment);
            transaction.commitAllowingStateLoss();
        }
        showProgress(true);
        // Own page: both the group list and the user list are needed before refreshList can
        // proceed past its first phase.
        if (TextUtils.isEmpty(this.groupId) || this.groupId.equals(UserManager.instance.getUserId())) {
            loadData();
            DataController.getInstance().loadUserList(new UserListCallback(this));
            return;
        }
        // Another user's families: member data is not loaded separately
        this.membersLoaded = true;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests the user list on every resume, including the one right after onCreate, and also
        // on another user's page.
        DataController.getInstance().loadUserList(new UserListCallback(this));
    }
}
