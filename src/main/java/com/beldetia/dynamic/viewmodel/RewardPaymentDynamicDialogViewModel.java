package com.beldetia.dynamic.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

// 打赏动态弹窗的请求结果
public class RewardPaymentDynamicDialogViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> rewardPaymentData = new NetworkLiveData<>();
}
