package com.beldetia.game.newluckyturnplate.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.session.UserManager;
import app.wellavan.GarriTiaInfoRequest;
import app.wellavan.TurnplatePlayRequest;
import app.wellavan.TurnplateTopListRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.game.garritia.bean.GarriTiaResultInfo;
import com.beldetia.game.newluckyturnplate.bean.ChallengerGiftBean;
import com.beldetia.game.newluckyturnplate.request.ChallengerGiftRequest;
import com.beldetia.network.NetworkLiveData;

/**
 * State of a lucky turntable fragment: the plate info (bountyLiveData), the spin results
 * (resultLiveData), the top list (giftLiveData) and the challenger gift (turntableLiveData) that the
 * requests answer into, the last result and challenger gift, and the loading and guide flags.
 */
public class LuckyTurntableViewModel extends ViewModel {
    public static final String TYPE_DEFAULT = "1";
    public static final String TYPE_SUPREME = "2";
    /** A single turn, as the promo dialog's confirm starts it. */
    public static final String MODE_SINGLE = "1";

    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<Boolean> showGuide = new MutableLiveData<>(Boolean.FALSE);
    public final ObservableField<GarriTiaResultInfo> resultInfo = new ObservableField<>();
    public final ObservableField<ChallengerGiftBean> challengerGift = new ObservableField<>();

    public final NetworkLiveData<ResultInfo> bountyLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> resultLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> giftLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> turntableLiveData = new NetworkLiveData<>();

    public static String typeOf(boolean isSupreme) {
        return isSupreme ? TYPE_SUPREME : TYPE_DEFAULT;
    }

    public static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public void requestChallengerGift(String turnplateId, String roomId, boolean isSupreme) {
        ApiClient.BaseRequest request = new ChallengerGiftRequest(orEmpty(UserManager.instance.getToken()),
                orEmpty(turnplateId), orEmpty(roomId), typeOf(isSupreme));
        request.liveData = turntableLiveData;
        HttpManager.getInstance().enqueue(request);
    }

    /** Asks for the plate info and its top list. */
    public void requestChallengeInfo(String turnplateId, String roomId) {
        String channelName = orEmpty(ProviderFacade.getChannelName());
        String token = orEmpty(UserManager.instance.getToken());
        ApiClient.BaseRequest infoRequest = new GarriTiaInfoRequest(channelName, token, orEmpty(turnplateId), orEmpty(roomId));
        infoRequest.liveData = bountyLiveData;
        HttpManager.getInstance().enqueue(infoRequest);
        ApiClient.BaseRequest topRequest = new TurnplateTopListRequest(orEmpty(UserManager.instance.getUid()), token, channelName);
        topRequest.liveData = giftLiveData;
        HttpManager.getInstance().enqueue(topRequest);
    }

    /** Starts a single turn; the answer arrives in resultLiveData, as a turn of the fragment's does. */
    public void startTurnplate(String turnplateId, String roomId, boolean isSupreme) {
        loading.postValue(Boolean.TRUE);
        String token = orEmpty(UserManager.instance.getToken());
        ApiClient.BaseRequest request = new TurnplatePlayRequest(token, orEmpty(turnplateId),
                orEmpty(UserManager.instance.getUid()), MODE_SINGLE, orEmpty(roomId), typeOf(isSupreme));
        request.liveData = resultLiveData;
        HttpManager.getInstance().enqueue(request);
    }
}
