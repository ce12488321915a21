/*
 * Shows a list of groups for an invite, built on GroupBaseFrg, which supplies the loading,
 * filtering and list-building state used here. onViewCreated reads a target user id from the
 * arguments, sets up the recycler and adapter, shows the loading state and starts loadGroups. When
 * the target is empty or matches the current session token, it also calls loadSelfData. For any
 * other target it turns on filterEnabled. refreshList turns the loaded groups into MyFamInfo rows
 * once the dataReady, filterEnabled and groupsLoaded flags allow it. Each refresh or change event
 * clears those flags and reloads.
 */
package com.beldetia.user.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.session.UserManager;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.letter.view.BO.MyFamInfo;
import com.beldetia.user.adapter.InviteGroupListFamAdapter;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;
import com.plusme.live.R;

import zalbero.GroupListChangedEvent;
import zalbero.GroupListRefreshEvent;
import zalbero.InviteGroupItemDecoration;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class InviteGroupListFra extends GroupBaseFrg{

    public InviteGroupListFamAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;

    /**
     * Set as the adapter's selection callback in onViewCreated.
     */
    public InviteGroupListFamAdapter.FamSelectListener adapterListener = new InviteGroupListFamAdapter.FamSelectListener() {
        @Override
        public void onSelctFam(InviteGroupListFamAdapter.FamViewHolder holder) {

        }
    };

    @Override
    public void refreshList() {
        // Filtering runs once per load cycle. dataReady blocks a second pass until one of the
        // events clears it again. It runs only for another user's list, where filterEnabled is
        // set, and only after the groups have arrived.
        if(!dataReady && filterEnabled && groupsLoaded){
            filterGroups();
            dataReady = true;
        }
        if(dataReady) {
            boolean isShow;

            showLoading(false);
            // Replaces the list the adapter was built with, so the adapter gets the new list
            // assigned below.
            famInfoList = buildFamInfoList(filteredGroups);

            if (adapter != null) {
                int size = famInfoList.size();
                // The blank MyFamInfo at index 0 is added only when at least one group passed the
                // filter. For example, 3 groups give 4 rows, while 0 groups stay at 0 rows. As a
                // result the empty view shows only when no group is left.
                if(size > 0) {
                    MyFamInfo item = new MyFamInfo();
                    famInfoList.add(0, item);
                }
                adapter.button_relations = famInfoList;
                adapter.notifyDataSetChanged();
                isShow = famInfoList.size() == 0;
                if (emptyView != null) {
                    emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }
            // Runs whenever data is ready, even when the adapter has not been created.
            onRefreshFinished();
        }
    }//end refreshList

    @Override
    public void onMemberListUpdated(YouTubeVideoSelection memberDataHolder, ArrayList<MyFamInfo> groupList){
        // Finds the first row whose group id equals the holder's groupId and stops there. The
        // row's members are replaced only when the holder brings a non-empty list. The adapter is
        // told to redraw only after such a replacement, so a null groupList, no match or an empty
        // member list leaves the view as it is.
        boolean isUpdate = false;
        if(groupList != null){
            for(int i=0;i<groupList.size();i++){
                MyFamInfo mg = groupList.get(i);
                if(TextUtils.equals(mg.groupInfo.getGroup().groupId,memberDataHolder.groupId)){
                    List members = (List) memberDataHolder.members;
                    if(members != null && !members.isEmpty()) {
                        mg.members = (List) memberDataHolder.members;
                        isUpdate = true;
                    }
                    break;
                }
            }
        }
        if(isUpdate){
            adapter.notifyDataSetChanged();
        }
    }//end onMemberListUpdated

    @Override
    public void filterGroups(){
        super.filterGroups();
        // Leaves filteredGroups untouched when no groups have been loaded yet.
        if(allGroups == null){
            return;
        }
        if(filteredGroups == null){
            filteredGroups = new ArrayList<>();
        }

        filteredGroups.clear();

        // Keeps groups whose type and status are both 0. A null entry ends the whole method, so
        // only the groups before it are kept. For example, [A(0,0), null, B(0,0)] yields [A].
        for(GroupDetailBo db:allGroups){
            if(db == null){
                return;
            }
            if(db.getGroupType() == 0 && db.status == 0){
                filteredGroups.add(db);
            }
        }
    }//end filter

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses the same hierarchy instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ahh, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on the handler, so none of them
        // run after the fragment is destroyed.
        this.handler.removeCallbacksAndMessages(null);
    }

    public void onEventMainThread(GroupListRefreshEvent event) {
        // Both flags are cleared so that the next refreshList filters the reloaded groups again.
        dataReady = false;
        groupsLoaded = false;
        loadGroups();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            // the argument key is stored xor-encoded
            byte[] encoded = {};
            byte[] key = {37, 44};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // The key index wraps back to 0, so the two key bytes repeat across the whole encoded
            // array.
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            targetUid = args.getString(new String(encoded, charset));
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.htk);
        emptyView = (LinearLayout) rootView.findViewById(R.id.vx);
        progressBar = (ProgressBar) rootView.findViewById(R.id.hvk);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new InviteGroupItemDecoration(this));

        allGroups = new ArrayList<>();

        famInfoList = new ArrayList<>();
        adapter = new InviteGroupListFamAdapter(getActivity(), famInfoList);
        adapter.listener = adapterListener;
        recyclerView.setAdapter(adapter);
        showLoading(true);

        // An empty target, or one equal to the session token, means the list is the user's own: it
        // loads groups and the user's own data without filtering. Any other id loads groups with
        // filterEnabled on.
        if (TextUtils.isEmpty(targetUid) || targetUid.equals(UserManager.instance.getToken())) {
            loadGroups();
            loadSelfData();
        } else {
            filterEnabled = true;
            loadGroups();
        }
    }

    public void onEventMainThread(GroupListChangedEvent event) {
        // Handled the same way as GroupListRefreshEvent: the flags are reset and the groups reload
        // from scratch.
        dataReady = false;
        groupsLoaded = false;
        loadGroups();
    }
}
