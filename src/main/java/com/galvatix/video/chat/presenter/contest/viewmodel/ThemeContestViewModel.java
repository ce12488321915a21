/*
 * Holds one network-backed live data of ResultInfo inside a ViewModel, so contest results outlive
 * configuration changes.
 */
package com.galvatix.video.chat.presenter.contest.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class ThemeContestViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> contestResult = new NetworkLiveData<>();
}
