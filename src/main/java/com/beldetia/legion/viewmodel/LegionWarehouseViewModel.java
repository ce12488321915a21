package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.common.http.HttpManager;
import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;
import app.media2.ResultCallback;
import legion.request.PairRequest2;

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

    // puts the decoration on (action 2) or takes it off (action 1); the answer, about that decoration, goes to expireEvent
    public void updateDecoration(String legionId, final String decorateId, int action) {
        PairRequest2 request = new PairRequest2(legionId, decorateId, action);
        request.callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                if (data instanceof PairRequest2.PairResult) {
                    ((PairRequest2.PairResult) data).decorateId = decorateId;
                }
                ResultInfo info = new ResultInfo();
                info.code = code;
                info.status = code;
                info.message = data;
                info.payload = data;
                info.data = data;
                expireEvent.postValue(info);
            }
        };
        HttpManager.getInstance().enqueue(request);
    }
}
