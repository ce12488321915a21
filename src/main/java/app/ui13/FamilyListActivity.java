/*
 * Builds the family list screen for a user by requesting profile info, that user's groups,
 * suggested groups from a search, and a user list, then turning the results into adapter rows.
 * Each response arrives as a message on the main-thread handler, sets its loaded flag and calls
 * DisplayFamilyInfo, which acts only once the flags it needs are all set, so responses may arrive
 * in any order. Group rows are built once per load, weighted from the user list and sorted, and
 * the full row list is assembled when the profile and search results are also in. When another
 * user's id is passed in, only the group list is fetched and the other flags are set in advance.
 * reloadIfNeeded clears all flags and lists and fetches again, but not on the first resume after
 * onCreate.
 */
package app.ui13;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.chat.listener.BackClickListener;
import app.chat.listener.HandlerArgSender101;
import app.chat.listener.HandlerArgSender103;
import app.chat.listener.HandlerUserListSender;
import strings.Decoders;
import app.live.chat.RechargeDialogFragment;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.request13.GroupListRequest;
import app.request13.GroupSearchRequest;
import app.request13.ProfileInfoRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.text3.ViewUtils;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.letter.view.adapter.MyFamAdapter;
import com.beldetia.letter.view.adapter.MyFamItemDecoration;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import data.model2.ItemParams;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FamilyListActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FamilyListActivity";
    public static final String KEY_EXTRA = Decoders.decoder.decode(new byte[] {-99, -9}, new byte[] {});
    /**
     * Intent extra keys read by readLaunchFlag, produced by Decoders when the class is
     * initialised.
     */
    public static final String KEY_USER_ID = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    public static final String KEY_USER_NAME = Decoders.decoder.decode(new byte[] {}, new byte[] {});
    public static final String KEY_FILTER_TYPE = Decoders.decoder.decode(new byte[] {}, new byte[] {});

    /**
     * Each loaded flag records that the matching result was handled, successfully or not; results
     * 0x65 to 0x67 are ignored while their flag is set, until reloadIfNeeded clears it.
     */
    public boolean profileLoaded = false;
    public boolean searchLoaded = false;
    public boolean myGroupsLoaded = false;
    public boolean userListLoaded = false;
    /**
     * Set once the group rows have been built, so later calls to DisplayFamilyInfo do not append
     * them to familyInfoList again.
     */
    public boolean myGroupsProcessed = false;
    /**
     * True from onCreate until the first onResume, so that resume does not repeat the requests
     * onCreate has just sent.
     */
    public boolean firstLoad = false;
    /**
     * Set by resetState; the next reloadIfNeeded that runs after the first resume consumes it.
     */
    public boolean needReload = false;
    public List<GroupDetailBo> myGroupList;
    public List<GroupDetailBo> searchGroupList;
    public List<GroupDetailBo> createdGroupList;
    public List<GroupDetailBo> joinedGroupList;
    public ItemParams profileInfo;
    public LinearLayout emptyLayout;



    /**
     * Rows handed to the adapter, rebuilt on each assembly in this order: optional profile row,
     * the user's family rows or a placeholder, then a search title with search rows.
     */
    public List<MyFamInfo> displayList = new ArrayList<>();
    public MyFamAdapter familyAdapter;
    public RecyclerView familyRecyclerView;
    public View loadingView;
    public RechargeDialogFragment rechargeDialog;
    public CustomAlertDialog alertDialog;
    public List<GroupSection> groupSections = new ArrayList<>();
    public List<UserInfo> userInfoList;
    /**
     * Sorted rows with type 3 built by appendSortedMembers; rows are appended rather than
     * replaced, which is why reloadIfNeeded clears this list.
     */
    public List<MyFamInfo> familyInfoList = new ArrayList<>();
    public MyFamAdapter.ItemListener itemListener = new MyFamAdapter.ItemListener() {};
    public boolean filterEnabled = false;
    public String userId="";
    public String userName="";
    /**
     * -1 means no filter; 0 keeps only groups of type 0 and 1 keeps only groups of type 1. It
     * comes from the intent, and filterEnabled becomes true for any value of 0 or more.
     */
    public int filterType=-1;
    public RelationInfo relationInfo = new RelationInfo();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bi);
        firstLoad = true;
        // Must run before the title and requestData, because both depend on userId, userName and
        // filterType taken from the intent.
        readLaunchFlag();
        this.findViewById(R.id.fjm).setOnClickListener(new BackClickListener(this));
        this.findViewById(R.id.jvn).setVisibility(View.INVISIBLE);
        LMTextView titleText = (LMTextView) findViewById(R.id.jvy);
        titleText.setVisibility(View.VISIBLE);
        ((LMTextView) findViewById(R.id.jvu)).setVisibility(View.GONE);
        // A missing or empty name gives a generic title, and the filter-specific text below is
        // skipped.
        if (userName==null||TextUtils.isEmpty(userName)){
            ViewUtils.setTextWithID(R.string.fl, titleText);
        }else{
            // Names longer than ten characters are cut; for example, a 14-character name keeps its
            // first 10 and gets the decoded suffix appended.
            if(userName.length() > 10){
                StringBuilder nickNameToShow = new StringBuilder(userName.substring(0, 10));
                byte[] dataToDecode = new byte[]{};
                final byte[] key = new byte[]{18, 126};
                // XORs each byte with the two-byte key, cycling through it by index, then decodes
                // the result as UTF-8.
                for (int j = 0; j < dataToDecode.length; j++) {
                    dataToDecode[j] = (byte) (dataToDecode[j] ^ key[j % key.length]);
                }
                String decodedSuffix = new String(dataToDecode, StandardCharsets.UTF_8);
                nickNameToShow.append(decodedSuffix);
                userName = nickNameToShow.toString();
            }
            // A filterType of 0 formats the name into a string resource, and 1 appends a suffix
            // resource to it; any other value leaves the title text as the layout set it.
            if (filterType==0){
                ResourceProvider resourceProvider = ResourceProvider.getInstance();
                String text = resourceProvider.getFormattedString(R.string.jus, userName);
                titleText.setAppText(text);
            }else if (filterType ==1) {
                ResourceProvider resourceProvider = ResourceProvider.getInstance();
                String suffix = resourceProvider.getString(R.string.cv);
                titleText.setAppText(userName + suffix);
            }
        }
        familyRecyclerView = (RecyclerView) this.findViewById(R.id.grl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        familyRecyclerView.setLayoutManager(layoutManager);
        familyRecyclerView.addItemDecoration(new MyFamItemDecoration());
        loadingView = this.findViewById(R.id.hvk);
        emptyLayout = (LinearLayout) this.findViewById(R.id.fva);
        // The loading view stays visible until DisplayFamilyInfo has assembled the rows.
        loadingView.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfNeeded();
    }

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra(KEY_USER_ID);
            userName = intent.getStringExtra(KEY_USER_NAME);
            filterType = intent.getIntExtra(KEY_FILTER_TYPE, -1);
            if(filterType >= 0) {
                filterEnabled = true;
            }
        }
        return super.readLaunchFlag();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach the recharge dialog only while one is assigned; otherwise they
        // are dropped after the base handling.
        if(this.rechargeDialog != null) {
            this.rechargeDialog.forwardActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. Messages are ignored once destroyed is set, which stops results from
     * touching views after teardown.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(!destroyed) {
                switch (msg.what) {
                    case 0x65: // 基础信息结果
                        if(!profileLoaded) {
                            profileLoaded = true;
                            // An arg1 of 1 means success. On any other code the flag is still set
                            // and the data stays null, so assembly can proceed without it.
                            if (msg.arg1 == 1 ) {
                                Object object = msg.obj;
                                if(object != null && object instanceof ItemParams) {
                                    profileInfo = (ItemParams) object;
                                }
                            }
                            DisplayFamilyInfo(FamilyListActivity.this);
                        }
                        break;
                    case 0x66:  // 家族列表结果
                        if(!myGroupsLoaded) {
                            myGroupsLoaded = true;
                            if (msg.arg1 == 1 ) {
                                Object object = msg.obj;
                                if(object != null && object instanceof List) {
                                    myGroupList = (List<GroupDetailBo>) object;
                                }
                            }
                            DisplayFamilyInfo(FamilyListActivity.this);
                        }
                        break;
                    case 0x67:// 搜索家族结果
                        if(!searchLoaded) {
                            searchLoaded = true;
                            if (msg.arg1 == 1 ) {
                                Object object = msg.obj;
                                if(object != null && object instanceof List) {
                                    searchGroupList = (List<GroupDetailBo>) object;
                                }
                            }
                            DisplayFamilyInfo(FamilyListActivity.this);
                        }
                        break;
                    // Unlike the other three cases, this one neither checks its flag nor looks at
                    // arg1, so each repeated user-list message replaces userInfoList and triggers
                    // assembly again.
                    case 0x68:  // 用户列表结果
                        userListLoaded = true;
                        Object object = msg.obj;
                        if(object != null && object instanceof List) {
                            userInfoList = (List<UserInfo>) object;
                        }
                        DisplayFamilyInfo(FamilyListActivity.this);
                        break;
                }
            }

        }
    };

    public final void requestData() {
        String currentId = userId;
        // Viewing a non-empty id that differs from the current token means viewing another user,
        // so only their groups are fetched. Pre-setting the other three flags lets assembly
        // proceed; with userInfoList still null, every group keeps the default weight.
        if (currentId != null && !TextUtils.isEmpty(currentId) && !userId.equals(UserManager.instance.getToken())) {
            profileLoaded = true;
            searchLoaded = true;
            userListLoaded = true;
            requestMyGroups();
        } else {
            // 请求基础信息
            HandlerArgSender101 dispatch101 = new HandlerArgSender101(this);
            ProfileInfoRequest parameterRequest = new ProfileInfoRequest(dispatch101);
            HttpManager httpManager = HttpManager.getInstance();
            httpManager.execute(parameterRequest);
            // 请求家族列表
            requestMyGroups();
            // 搜索家族
            String id = userId;
            // An empty userId falls back to the current user's token, the same fallback
            // requestMyGroups uses.
            if(id == null || TextUtils.isEmpty(id)){
                UserManager instance = UserManager.instance;
                id = instance.getToken();
            }
            HandlerArgSender103 dispatch103 = new HandlerArgSender103(this);
            GroupSearchRequest groupSearchRequest= new GroupSearchRequest(id, dispatch103);
            HttpManager httpManager2 = HttpManager.getInstance();
            httpManager2.execute(groupSearchRequest);
            // 请求用户列表
            ((ChatListener) RefreshLayoutHelper.getInstance().container).onCallback(new HandlerUserListSender(this));
        }
    }

    /**
     * Resolves the id in the same way as requestData, then wraps the response code and data into
     * message 0x66. Posting the message hands the result to the handler's thread, whatever thread
     * the callback runs on.
     */
    public final void requestMyGroups() {
        String id = userId;
        if(id == null || TextUtils.isEmpty(id)){
            UserManager instance = UserManager.instance;
            id = instance.getToken();
        }
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                Message message = handler.obtainMessage();
                message.what = 0x66;
                message.arg1 = code;
                message.obj = data;
                handler.sendMessage(message);
            }
        };
        GroupListRequest familyListByUserRequest = new GroupListRequest(id, callback);
        HttpManager httpManager = HttpManager.getInstance();
        httpManager.execute(familyListByUserRequest);
    }

    /**
     * Runs only when a reload was requested and the first resume has passed. Every flag is
     * cleared, so each response is accepted again and the rows are rebuilt from scratch.
     */
    public final void reloadIfNeeded() {
        if(!firstLoad && needReload) {
            needReload = false;
            profileLoaded = false;
            searchLoaded = false;
            myGroupsLoaded = false;
            userListLoaded = false;
            myGroupsProcessed = false;
            profileInfo = null;
            // The lists are emptied in place rather than set to null, so code holding a reference
            // to them sees them empty.
            if (userInfoList != null){
                userInfoList.clear();
            }
            if (myGroupList != null){
                myGroupList.clear();
            }
            if (searchGroupList != null){
                searchGroupList.clear();
            }
            if(familyInfoList != null){
                familyInfoList.clear();
            }
            if(groupSections != null){
                groupSections.clear();
            }
            requestData();
        }
        // Cleared whether or not a reload ran, so every resume after the first one can reload.
        firstLoad = false;
    }


    /**
     *  加载数据
     */
    public static void DisplayFamilyInfo(FamilyListActivity context) {
        // First stage: group rows need both the groups and the user weights, and this stage runs
        // once per load.
        if(!context.myGroupsProcessed && context.userListLoaded && context.myGroupsLoaded) {
            // Labelled so that a null entry can leave the whole filter block. For example, with
            // the groups [A of type 0, null, B], the loop stops at null before any rows are
            // appended, so no family rows are produced.
            filter:
            if (context.myGroupList != null && !context.myGroupList.isEmpty()){
                if (context.filterType >=0){     // 筛选家族列表
                    if (context.createdGroupList == null){
                        context.createdGroupList = new ArrayList<>();
                    }
                    context.createdGroupList.clear();
                    if (context.joinedGroupList == null){
                        context.joinedGroupList = new ArrayList<>();
                    }
                    context.joinedGroupList.clear();
                    List<GroupDetailBo> spanList = context.myGroupList;
                    for (GroupDetailBo bo : spanList){
                        if (bo == null){
                            // 遇到空项时跳过整个筛选结果
                            break filter;
                        }
                        // Groups whose type is neither 0 nor 1 fall into neither list and never
                        // appear when a filter is on.
                        if(bo.getType() == 0){
                            context.createdGroupList.add(bo);
                        }else if (bo.getType()  == 1){
                            context.joinedGroupList.add(bo);
                        }
                    }
                    if (context.filterType ==0  ){
                        if (context.createdGroupList!=null && context.createdGroupList.size() > 0){
                            context.appendSortedMembers(context.createdGroupList);
                        }
                    }else if (context.filterType ==1){
                        if (context.joinedGroupList!=null && context.joinedGroupList.size() > 0){
                            context.appendSortedMembers(context.joinedGroupList);
                        }
                    }
                }else{   // 没有筛选条件， 查全部家族列表
                    // With no filter, every group is used regardless of its type.
                    context.appendSortedMembers(context.myGroupList);
                }
            }
            // Set even when the list was null or empty, or the filter loop broke off, so the
            // second stage is never blocked.
            context.myGroupsProcessed = true;

        }
        // 拼装
        if(context.profileLoaded && context.myGroupsProcessed && context.searchLoaded) {
            context.updateRelationInfo();
            // The old adapter is told right away that its list is empty, because the list is being
            // rebuilt in place.
            context.displayList.clear();
            if (context.familyAdapter != null) {
                context.familyAdapter.notifyDataSetChanged();
            }
            boolean profileAdded = false;

            // 拼装第一个基础信息
            if(context.profileInfo != null){
                if( context.familyAdapter != null) {
                    context.familyAdapter.editable = context.profileInfo.offset > 0;
                    context.familyAdapter.notifyDataSetChanged();
                }
                // A profile row of type 2 is shown when posA is 1, when posA is 2 with non-empty
                // text, or when posA is 0 with extraH equal to 1. It goes at index 0.
                if(context.profileInfo.posA == 1 || (context.profileInfo.posA == 2 && !TextUtils.isEmpty(context.profileInfo.text))
                        || (context.profileInfo.posA == 0 && context.profileInfo.extraH == 1))
                {
                    MyFamInfo info = new MyFamInfo();
                    info.type = 2;
                    info.profile = context.profileInfo;
                    profileAdded = true;
                    context.displayList.add(0, info);
                }
            }
            // 家族列表
            if (context.familyInfoList!=null&&!context.familyInfoList.isEmpty()){
                context.displayList.addAll(context.familyInfoList);
            }else if (context.filterEnabled && !TextUtils.equals(context.userId,UserManager.instance.getToken())){
                context.emptyLayout.setVisibility(View.VISIBLE);
            }else{
                context.emptyLayout.setVisibility(View.GONE);
                if (!profileAdded){
                    MyFamInfo info = new MyFamInfo();
                    info.type = 1;
                    info.profile = context.profileInfo;
                    context.displayList.add(info);
                }
            }
            // 搜索家族
            if (context.searchGroupList != null && !context.searchGroupList.isEmpty() ) {
                MyFamInfo title = new MyFamInfo();
                title.type = 4;
                context.displayList.add(title);
                for (GroupDetailBo bo : context.searchGroupList){
                    if (bo != null && bo.getGroup() != null){
                        MyFamInfo fam = new MyFamInfo();
                        fam.group = bo;
                        fam.type = 5;
                        context.displayList.add(fam);
                    }
                }
            }
            // A new adapter is created on each assembly, replacing the previous one, so editable
            // has to be applied to it again below.
            context.familyAdapter = new MyFamAdapter(context, context.displayList);
            context.familyAdapter.listener = context.itemListener;
            context.familyRecyclerView.setAdapter(context.familyAdapter);
            if (context.profileInfo != null){
                context.familyAdapter.editable = context.profileInfo.offset > 0;
            }
            context.loadingView.setVisibility(View.GONE);

            if (context.familyInfoList != null){
                // Queries each family by group id and passes the row index to the callback. Every
                // row has a non-null group, because appendSortedMembers adds only groups whose
                // getGroup is non-null.
                for (int i = 0; i < context.familyInfoList.size(); i++){
                    MyFamInfo myFamInfo = context.familyInfoList.get(i);
                    String uid= myFamInfo.group.getGroup().id;
                    ((ChatListener) RefreshLayoutHelper.getInstance().container).onQueryResult(uid, new FamilyMemberCallback(context,i));
                }
            }
        }
    }

    /** The user's own family: its id, name and member limit, and how many more actions the profile allows. */
    public static class RelationInfo {
        public String groupId;
        public String groupName;
        public int memberLimit;
        /**
         * Filled from the profile's offset, not from the group data.
         */
        public int memberCount;
    }

    /**
     * Takes the first group of type 0. If the list has none, the values from an earlier load
     * remain.
     */
    public final void updateRelationInfo() {
        if (profileInfo != null) {
            relationInfo.memberCount = profileInfo.offset;
        }
        if (myGroupList != null) {
            for (GroupDetailBo bo : myGroupList) {
                if (bo != null && bo.getType() == 0) {
                    relationInfo.groupId = bo.groupId;
                    relationInfo.groupName = bo.groupName;
                    relationInfo.memberLimit = bo.maxMemberCount;
                    break;
                }
            }
        }
    }

    /**
     * Before the first resume this only clears firstLoad and leaves needReload set, so the reload
     * happens on the next onResume.
     */
    public final void resetState() {
        needReload = true;
        reloadIfNeeded();
    }

    public static class GroupSection {
        public String title;
        public List<UserInfo> members;
    }

    /**
     * Each group with a group object becomes a row of type 3, whose weight comes from the user
     * whose id matches the group id; rows with no match keep the default weight. The entire
     * familyInfoList is then sorted, including any rows appended earlier.
     */
    public final void appendSortedMembers(List<GroupDetailBo> sourceGroupList) {
        if (sourceGroupList != null && !sourceGroupList.isEmpty()){
            for (GroupDetailBo groupDetailBo : sourceGroupList){
                if (groupDetailBo !=null&& groupDetailBo.getGroup() != null){
                    MyFamInfo info = new MyFamInfo();
                    info.group = groupDetailBo;
                    info.type = 3;
                    if (userInfoList!=null&& !userInfoList.isEmpty()){     // 赋值排序值
                        for (UserInfo userInfo : userInfoList){
                            if (userInfo!=null && TextUtils.equals(userInfo.id,groupDetailBo.getGroup().id)){
                                info.weight = userInfo.weight;
                                break;
                            }
                        }
                    }
                    familyInfoList.add(info);
                }
            }
            java.util.Collections.sort(familyInfoList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    MyFamInfo ins1 = (MyFamInfo) o1;
                    MyFamInfo ins2 = (MyFamInfo) o2;
                    if (ins1 == null || ins2 == null){
                        return 0;
                    }
                    // Sorts by descending weight, and Collections.sort is stable. For example,
                    // weights 5, 9, 5 become 9, 5, 5, with the two rows of weight 5 kept in their
                    // original order.
                    if (ins1.weight > ins2.weight){
                        return -1;
                    }else if (ins1.weight < ins2.weight){
                        return 1;
                    }else{
                        return 0;
                    }
                }
            });
        }
    }
}
