/*
 * Holds two separate network-backed live data streams of ResultInfo, one for the cake data and one
 * for the cake status, both created empty in the constructor.
 */
package com.galvatix.video.chat.presenter.anniversarycake.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class AnniversaryCakeViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> cakeData;
    public NetworkLiveData<ResultInfo> cakeStatus;

    public AnniversaryCakeViewModel() {
        cakeData = new NetworkLiveData<>();
        cakeStatus = new NetworkLiveData<>();
    }
}
