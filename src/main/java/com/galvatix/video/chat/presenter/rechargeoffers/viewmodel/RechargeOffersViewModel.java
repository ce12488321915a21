/*
 * Holds three NetworkLiveData<ResultInfo> holders for recharge offer results inside a ViewModel,
 * which keeps them alive across configuration changes; the offers requests fill the first two, and
 * the answer to exchanging coins for an offer fills the third through requestCallback.
 */
package com.galvatix.video.chat.presenter.rechargeoffers.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;
import app.media2.ResultCallback;

import com.beldetia.network.NetworkLiveData;

public class RechargeOffersViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> offersData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> balanceOffersData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> bonusOffersData = new NetworkLiveData<>();

    public final ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onResult(int code, Object data) {
            ResultInfo info = new ResultInfo();
            info.code = code;
            info.status = code;
            info.payload = data;
            info.data = data;
            bonusOffersData.postValue(info);
        }
    };
}
