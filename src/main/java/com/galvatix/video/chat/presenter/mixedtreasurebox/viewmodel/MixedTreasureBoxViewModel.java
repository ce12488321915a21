/*
 * Holds the two result streams for the treasure box. Presenter observers read both, and
 * openLiveData receives the response to the open request.
 */
package com.galvatix.video.chat.presenter.mixedtreasurebox.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class MixedTreasureBoxViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> boxLiveData = new NetworkLiveData<>();

    public NetworkLiveData<ResultInfo> openLiveData = new NetworkLiveData<>();


}
