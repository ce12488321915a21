package com.beldetia.dynamic.viewmodel;

import androidx.lifecycle.ViewModel;

import app.dynamic2.RewardListRequest;
import app.guard.ResultInfo;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

// 动态打赏列表：按页请求打赏记录，结果交给 rewardListData
public class GarmeVioListViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> rewardListData = new NetworkLiveData<>();

    public void loadRewardList(String userId, String cursor) {
        RewardListRequest request = new RewardListRequest(userId, cursor);
        request.liveData = rewardListData;
        HttpManager.getInstance().send(request);
    }
}
