package com.beldetia.legion.viewmodel;

import android.app.Dialog;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import java.util.HashSet;
import java.util.Set;

import app.guard.ResultInfo;
import app.media2.ResultCallback;
import app.model20.TaskInfo;
import app.session.ApiClient;
import legion.request.CountRequest;
import legion.request.ItemListRequest;
import legion.request.ListQueryRequest;
import legion.request.OptionalFieldRequest;
import legion.request.PairRequest;

/**
 * The legion members screen's state: the legion, the list shown (listMode) and its page, the search
 * keyword, the member picked for an action and the action sheet, and the operations in flight.
 * Pages arrive in memberPage (searches in searchPage), the member count in memberCount and the answer
 * of a member action in operationResult; removals, role changes and other finished requests are told
 * as success flags in removeResult, roleChangeResult and refreshState.
 */
public class LegionMembersViewModel extends ViewModel {
    // the operations isRequesting asks about
    public static final int OP_REMOVE = 1;
    public static final int OP_PROMOTE = 2;
    public static final int OP_SEARCH = 3;
    public static final int OP_DEMOTE = 5;

    // the member's status after a promotion or a demotion
    public static final int ROLE_ELITE = 7;
    public static final int ROLE_MEMBER = 4;

    public String legionId;
    public String keyword;
    public String selectedUid;
    public int page = 1;
    // 1 members, 2 list, 3 and 4 the two queried lists, 5 records, 6 search
    public int listMode = 1;

    public final ObservableBoolean isOwnLegion = new ObservableBoolean(false);
    public final ObservableField<TaskInfo> selectedMember = new ObservableField<>();
    public Dialog actionDialog;

    public final NetworkLiveData<ResultInfo> memberPage = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> searchPage = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> memberCount = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> operationResult = new NetworkLiveData<>();
    public final MutableLiveData<Boolean> refreshState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> removeResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> roleChangeResult = new MutableLiveData<>();

    public final Set<Integer> requesting = new HashSet<>();

    // a request sent with this callback tells its success in refreshState
    public final ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
            refreshState.postValue(code == 1);
        }
    };

    public boolean isRequesting(int operation) {
        synchronized (requesting) {
            return requesting.contains(operation);
        }
    }

    // loads the first page of the current list again, with the legion's member count
    public void loadMembers(String legionId) {
        this.legionId = legionId;
        this.page = 1;
        CountRequest countRequest = new CountRequest(legionId);
        countRequest.liveData = memberCount;
        HttpManager.getInstance().enqueue(countRequest);
        switch (listMode) {
            case 6:
                if (keyword != null) {
                    searchMembers(keyword);
                }
                break;
            case 5:
                loadRecordPage(legionId);
                break;
            case 4:
                send(new ListQueryRequest(legionId, 1, 1, page), memberPage);
                break;
            case 3:
                send(new ListQueryRequest(legionId, 2, 2, page), memberPage);
                break;
            case 2:
                loadListPage(legionId);
                break;
            default:
                send(new ItemListRequest(legionId, page), memberPage);
                break;
        }
    }

    public void searchMembers(String keyword) {
        this.keyword = keyword;
        send(new ListQueryRequest(keyword, 2, 2, page), searchPage);
    }

    public void loadListPage(String legionId) {
        send(new ListQueryRequest(legionId, 0, 0, page), memberPage);
    }

    public void loadRecordPage(String legionId) {
        send(new ListQueryRequest(legionId, 3, 3, page), memberPage);
    }

    public void removeMember(String uid) {
        ApiClient.BaseRequest request = new PairRequest(legionId, uid);
        request.callback = new OperationCallback(OP_REMOVE, removeResult);
        start(OP_REMOVE, request);
    }

    public void promoteMember(String uid) {
        changeRole(OP_PROMOTE, uid, ROLE_ELITE);
    }

    public void demoteMember(String uid) {
        changeRole(OP_DEMOTE, uid, ROLE_MEMBER);
    }

    public void changeRole(int operation, String uid, int role) {
        ApiClient.BaseRequest request = new OptionalFieldRequest(legionId, uid, null, String.valueOf(role));
        request.callback = new OperationCallback(operation, roleChangeResult);
        start(operation, request);
    }

    public void send(ApiClient.BaseRequest request, NetworkLiveData<ResultInfo> liveData) {
        request.liveData = liveData;
        HttpManager.getInstance().enqueue(request);
    }

    public void start(int operation, ApiClient.BaseRequest request) {
        synchronized (requesting) {
            requesting.add(operation);
        }
        HttpManager.getInstance().enqueue(request);
    }

    // ends the operation and tells its success
    public class OperationCallback implements ResultCallback {
        public final int operation;
        public final MutableLiveData<Boolean> result;

        public OperationCallback(int operation, MutableLiveData<Boolean> result) {
            this.operation = operation;
            this.result = result;
        }

        @Override
        public void onResult(int code, Object data) {
            synchronized (requesting) {
                requesting.remove(operation);
            }
            result.postValue(code == 1);
        }
    }
}
