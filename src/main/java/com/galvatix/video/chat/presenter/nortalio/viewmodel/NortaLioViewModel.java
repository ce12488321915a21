/*
 * Holds one NetworkLiveData of ResultInfo, created with the ViewModel, so its observers share the
 * same result stream across configuration changes.
 */
package com.galvatix.video.chat.presenter.nortalio.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

public class NortaLioViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> resultLiveData;

    public NortaLioViewModel() {
        resultLiveData = new NetworkLiveData<>();
    }
}
