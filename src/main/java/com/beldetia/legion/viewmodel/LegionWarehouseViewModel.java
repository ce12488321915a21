package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

/**
 * The legion warehouse screen's state: whether it loads or is empty, the answer with the decorations
 * held, and the events of a decoration used or expired.
 */
public class LegionWarehouseViewModel extends ViewModel {
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean empty = new ObservableBoolean(false);
    public final NetworkLiveData<ResultInfo> decorateList = new NetworkLiveData<>();
    public final MutableLiveData<Void> useResult = new MutableLiveData<>();
    public final MutableLiveData<Object> expireEvent = new MutableLiveData<>();
}
