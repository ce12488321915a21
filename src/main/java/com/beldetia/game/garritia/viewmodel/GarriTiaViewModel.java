/*
 * Holds the turnplate screen state as LiveData chains fed by three network sources. requestDraw
 * sends an info request whose response lands in drawSource, and info switches onto the LiveData
 * produced from that response. Most display fields are mapped from info, so they all change
 * together after each draw request. topList and result follow topSource and resultSource in the
 * same way. The spinning, visible and finished flags are plain values that start false.
 */
package com.beldetia.game.garritia.viewmodel;

import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.dialog15.DebugFlags;
import app.guard.ResultInfo;
import app.wellavan.GarriTiaInfoRequest;
import app.session.ApiClient;

import com.applovin.exoplayer2.e0;
import com.applovin.exoplayer2.h0_2;
import com.applovin.exoplayer2.j.m_2;
import com.beldetia.common.http.HttpManager;
import com.beldetia.game.garritia.bean.GarriTiaGiftInfo;
import com.beldetia.game.garritia.bean.GarriTiaInfo;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.beldetia.game.garritia.bean.GarriTiaTopInfo;
import com.beldetia.network.NetworkLiveData;

import java.util.List;
import java.util.Map;

import app.service.provider.ProviderFacade;
public class GarriTiaViewModel extends ViewModel {
    public LiveData<GarriTiaInfo> info;
    /**
     * Receives the draw request's response. Nothing derived from it updates until requestDraw has
     * run.
     */
    public NetworkLiveData<ResultInfo> drawSource = new NetworkLiveData<ResultInfo>();
    public LiveData<List<GarriTiaTopInfo>> topList;
    public NetworkLiveData<ResultInfo> topSource = new NetworkLiveData<ResultInfo>();
    public LiveData<GarriTiaResultInfo> result;
    public NetworkLiveData<ResultInfo> resultSource = new NetworkLiveData<ResultInfo>();

    public LiveData<List<GarriTiaTopInfo>> topListSnapshot;
    public LiveData<List<GarriTiaGiftInfo>> giftList;
    public LiveData<String> ruleText;
    public LiveData<String> titleText;
    public LiveData<String> tipText;
    public LiveData<String> buttonText;
    public LiveData<String> footerText;
    public LiveData<Map<String, String>> extras;
    public MutableLiveData<String> messageLive;
    /** The balance shown in the turnplate; a spin's answer sets the new count here. */
    public MutableLiveData<String> balanceLive;
    public MutableLiveData<Boolean> loadingLive;
    public MutableLiveData<Boolean> enabledLive;
    public MutableLiveData<Integer> countLive;
    public MutableLiveData<Boolean> spinningLive;
    public MutableLiveData<Boolean> visibleLive;
    public MutableLiveData<Boolean> finishedLive;

    public GarriTiaViewModel() {
        new ObservableInt();
        // switchMap stops following the LiveData made for the previous response and follows the
        // one for the newest, so later emissions from an earlier response no longer reach info.
        info = Transformations.switchMap(drawSource, h0_2.y);
        topList = Transformations.switchMap(topSource, h0_2.A);
        result = Transformations.map(resultSource, m_2.i);

        // Like every Transformations result, these compute only while something observes them.
        topListSnapshot = Transformations.map(topList, e0.w);
        giftList = Transformations.map(info, h0_2.B);
        ruleText = Transformations.map(info, m_2.j);
        titleText = Transformations.map(info, e0.x);
        tipText = Transformations.map(info, h0_2.C);
        buttonText = Transformations.map(info, m_2.k);
        footerText = Transformations.map(info, e0.y);
        extras = Transformations.map(info, m_2.g);
        // The casts hold because Transformations.map returns a MediatorLiveData, which extends
        // MutableLiveData. A value set on these directly is replaced by the next change of info.
        messageLive = (MutableLiveData) Transformations.map(info, e0.u);
        loadingLive = (MutableLiveData) Transformations.map(info, h0_2.z);
        // enabledLive follows result rather than info, so it changes only when resultSource
        // changes.
        enabledLive = (MutableLiveData) Transformations.map(result, m_2.h);
        countLive = (MutableLiveData) Transformations.map(info, e0.v);
        balanceLive = (MutableLiveData) Transformations.map(info, value -> value.balance);
        spinningLive = new MutableLiveData<>(false);
        visibleLive = new MutableLiveData<>(false);
        finishedLive = new MutableLiveData<>(false);
    }

    public void requestDraw(String userId, String topType) {
        NetworkLiveData<ResultInfo> liveData = this.drawSource;
        String channelName = ProviderFacade.getChannelName();
        // Null arguments become empty strings so the request never receives null. The last
        // argument is always empty.
        userId = userId == null ? "" : userId;
        ApiClient.BaseRequest request = new GarriTiaInfoRequest(
                channelName == null ? "" : channelName,
                userId,
                topType == null ? "" : topType,
                ""
        );
        // Records this LiveData in DebugFlags before the request is sent.
        DebugFlags.lastLiveData = liveData;
        // Assigned before enqueueing so the response is delivered into drawSource, which drives
        // info and every field mapped from it.
        request.liveData = liveData;
        HttpManager.getInstance().enqueue(request);
    }
}
