/*
 * Holds two network live-data streams of ResultInfo; postPartyRequest attaches requestLiveData to
 * each request and observes it.
 */
package com.galvatix.video.chat.vcall.partymode;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

public class PartyModeViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> joinLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> requestLiveData = new NetworkLiveData<>();

}
