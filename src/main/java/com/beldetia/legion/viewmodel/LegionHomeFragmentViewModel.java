package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;
import legion.request.LegionHomeDetailRequest;

/**
 * A legion home page's countdown texts: the time left until the current period ends and the tip that
 * shows it, and the answer of the legion's details request.
 */
public class LegionHomeFragmentViewModel extends ViewModel {
    public final ObservableField<String> countdownText = new ObservableField<>("");
    public final ObservableField<String> tipText = new ObservableField<>("");
    public final NetworkLiveData<ResultInfo> detailLiveData = new NetworkLiveData<>();

    public void load(String legionId) {
        LegionHomeDetailRequest request = new LegionHomeDetailRequest(legionId);
        request.callback = new LegionDetailsViewModel.LiveDataCallback(detailLiveData);
        HttpManager.getInstance().send(request);
    }
}
