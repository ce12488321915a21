package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;
import app.media2.ResultCallback;

/**
 * The legion details screen's state: whether the legion is the viewer's own, whether the first tab
 * shows, the name and subtitle of the latest group message and whether it was loaded, and the answers
 * the screen observes. The details request answers through detailsCallback into infoLiveData, the two
 * menu switches through firstSwitchCallback and secondSwitchCallback into statusLiveData and roleLiveData.
 */
public class LegionDetailsViewModel extends ViewModel {
    public final ObservableBoolean legionStatus = new ObservableBoolean(false);
    public final ObservableBoolean isFirstTab = new ObservableBoolean(true);
    public final ObservableBoolean loadingFlag = new ObservableBoolean(false);
    public final ObservableField<String> nameField = new ObservableField<>();
    public final ObservableField<String> subtitleField = new ObservableField<>();

    public final NetworkLiveData<ResultInfo> infoLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> memberLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> noticeLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> countLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> statusLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> roleLiveData = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> errorLiveData = new NetworkLiveData<>();

    public final ResultCallback detailsCallback = new LiveDataCallback(infoLiveData);
    public final ResultCallback firstSwitchCallback = new LiveDataCallback(statusLiveData);
    public final ResultCallback secondSwitchCallback = new LiveDataCallback(roleLiveData);
    /** Answers of the owner's menu requests: loading ends and a message is shown. */
    public final ResultCallback requestCallback = new LiveDataCallback(errorLiveData);

    // hands a request's result code and parsed answer to the live data, as a request with live data does
    public static class LiveDataCallback implements ResultCallback {
        public final NetworkLiveData<ResultInfo> liveData;

        public LiveDataCallback(NetworkLiveData<ResultInfo> liveData) {
            this.liveData = liveData;
        }

        @Override
        public void onResult(int code, Object data) {
            ResultInfo info = new ResultInfo();
            info.code = code;
            info.status = code;
            info.message = data;
            info.payload = data;
            info.data = data;
            liveData.postValue(info);
        }
    }
}
