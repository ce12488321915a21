/*
 * Holds gold-card result data in a ViewModel so it outlives configuration changes while the view
 * observes it.
 */
package com.galvatix.video.chat.presenter.goldcard.viewmodel;

import androidx.lifecycle.ViewModel;

import app.guard.ResultInfo;

import com.beldetia.network.NetworkLiveData;

public class GoldCardViewModel extends ViewModel {

    /**
     * Created eagerly, so observers can attach before any result arrives.
     */
    public NetworkLiveData<ResultInfo> cardData = new NetworkLiveData<>();
}
