/*
 * Keeps the buy and pay request results in a ViewModel, so observers reattach to the same live
 * data after configuration changes.
 */
package com.beldetia.dynamic.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

// 付费动态弹窗的两个请求结果：购买与支付
public class BuyPaymentDynamicDialogViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> buyResult = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> payResult = new NetworkLiveData<>();
}
