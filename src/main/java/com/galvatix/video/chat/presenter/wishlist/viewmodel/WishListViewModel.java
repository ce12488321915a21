/*
 * Holds one NetworkLiveData of ResultInfo that observers of this ViewModel share across
 * configuration changes.
 */
package com.galvatix.video.chat.presenter.wishlist.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class WishListViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> pendingWrites = new NetworkLiveData<>();
}
