/*
 * Holds four NetworkLiveData channels of ResultInfo inside a ViewModel, so each channel outlives
 * configuration changes and can be observed on its own.
 */
package com.galvatix.video.chat.presenter.treasurependant.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class TreasureBoxViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> boxInfoData = new NetworkLiveData();
    public NetworkLiveData<ResultInfo> openBoxData = new NetworkLiveData();
    public NetworkLiveData<ResultInfo> claimRewardData = new NetworkLiveData();
    public NetworkLiveData<ResultInfo> rewardResultData = new NetworkLiveData();
}
