/*
 * Offers three fetch methods. Each builds a request, attaches one NetworkLiveData as the place its
 * result goes, and runs it through the shared HttpManager. Callers observe the matching field to
 * get the outcome.
 */
package com.galvatix.video.chat.presenter.norvilor.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import app.request7.ParamsRequest;
import app.request7.PairRequest;
import app.request7.NorviLorRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

public class NorviLorViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> infoLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> claimLiveData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> rewardLiveData = new NetworkLiveData<>();


    /**
     * The result is delivered on rewardLiveData, so observers of status must watch that field.
     */
    public void fetchStatus() {
        NorviLorRequest request = new NorviLorRequest();
        request.liveData = rewardLiveData;
        HttpManager.getInstance().execute(request);
    }

    /**
     * Sends the live and guard ids as request parameters, and the result arrives on infoLiveData.
     */
    public void fetchInfo(final String liveId, final String guardId) {
        ParamsRequest request = new ParamsRequest(liveId, guardId);
        request.liveData = infoLiveData;
        HttpManager.getInstance().execute(request);
    }

    /**
     * The result of this call is delivered on claimLiveData, not rewardLiveData. Each call sends a
     * fresh request.
     */
    public void fetchRewards(String liveId, String guardId) {
        PairRequest request = new PairRequest(liveId, guardId);
        request.liveData = claimLiveData;
        HttpManager.getInstance().execute(request);
    }

}
