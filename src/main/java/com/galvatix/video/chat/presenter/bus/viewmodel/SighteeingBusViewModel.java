/*
 * Holds four NetworkLiveData streams of ResultInfo, one each for boarding, refund, route and
 * ticket results. Each stream is created with the ViewModel and lives as long as the ViewModel
 * does.
 */
package com.galvatix.video.chat.presenter.bus.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

public class SighteeingBusViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> boardingState = new NetworkLiveData();
    public NetworkLiveData<ResultInfo> refundState = new NetworkLiveData();
    public NetworkLiveData<ResultInfo> routeState = new NetworkLiveData();
    public NetworkLiveData<ResultInfo> ticketState = new NetworkLiveData();
}
