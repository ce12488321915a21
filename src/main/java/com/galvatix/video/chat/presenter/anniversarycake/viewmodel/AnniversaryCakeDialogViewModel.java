/*
 * Holds the network-backed live data that carries a ResultInfo to observers of the anniversary
 * cake dialog.
 */
package com.galvatix.video.chat.presenter.anniversarycake.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class AnniversaryCakeDialogViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> cakeDialogData;

    public AnniversaryCakeDialogViewModel() {
        cakeDialogData = new NetworkLiveData<>();
    }
}
