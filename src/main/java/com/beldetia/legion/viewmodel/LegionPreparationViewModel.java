package com.beldetia.legion.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

/**
 * The legion preparation screen's state: the page of unfinished legions asked for, their answer and the event that closes the screen.
 */
public class LegionPreparationViewModel extends ViewModel {
    public int page = 1;
    public final NetworkLiveData<ResultInfo> listData = new NetworkLiveData<>();
    public final MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
}
