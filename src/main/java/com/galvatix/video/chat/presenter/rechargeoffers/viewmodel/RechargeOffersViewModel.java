/*
 * Holds three NetworkLiveData<ResultInfo> holders for recharge offer results inside a ViewModel,
 * which keeps them alive across configuration changes; nothing here fills them.
 */
package com.galvatix.video.chat.presenter.rechargeoffers.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

public class RechargeOffersViewModel extends ViewModel {
    public NetworkLiveData<ResultInfo> offersData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> balanceOffersData = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> bonusOffersData = new NetworkLiveData<>();

}
