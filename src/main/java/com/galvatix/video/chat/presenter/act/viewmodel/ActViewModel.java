/*
 * Holds two NetworkLiveData streams of ResultInfo, one for activity results and one for info, kept
 * across configuration changes.
 */
package com.galvatix.video.chat.presenter.act.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

public class ActViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> actLiveData = new NetworkLiveData<>();

    public NetworkLiveData<ResultInfo> infoLiveData = new NetworkLiveData<>();
}
