package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;
import legion.request.NoFinishListRequest;

/**
 * The power square summary of the legion pages: the count text of the unfinished legions, up to three
 * of their avatars, and whether it loads or has any; the answer of the list request goes to
 * noFinishLiveData.
 */
public class LegionPowerSquareViewModel extends ViewModel {
    public final ObservableField<String> countText = new ObservableField<>("");
    public final ObservableField<String> firstAvatar = new ObservableField<>();
    public final ObservableField<String> secondAvatar = new ObservableField<>();
    public final ObservableField<String> thirdAvatar = new ObservableField<>();
    public final ObservableBoolean hasData = new ObservableBoolean(false);
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final NetworkLiveData<ResultInfo> noFinishLiveData = new NetworkLiveData<>();

    public void load() {
        loading.set(true);
        NoFinishListRequest request = new NoFinishListRequest(1);
        request.callback = new LegionDetailsViewModel.LiveDataCallback(noFinishLiveData);
        HttpManager.getInstance().send(request);
    }
}
