/*
 * Holds a single network-backed LiveData, rankList, for a call rank screen, and sends no requests
 * itself.
 */
package com.misatec.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class ChatCallRankListViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> rankList = new NetworkLiveData<>();
}
