package com.beldetia.legion.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

/**
 * Holds the answer of the legion reward box check, which the box notice presenter observes.
 */
public class LegionBoxCheckViewModel extends ViewModel {
    public final NetworkLiveData<ResultInfo> boxLiveData = new NetworkLiveData<>();
}
