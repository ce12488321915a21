/*
 * Holds the live data that carries sticker list fetch results and sticker update results to
 * observing presenters.
 */
package com.galvatix.video.chat.presenter.sticker.viewmodel;

import androidx.lifecycle.ViewModel;

import com.beldetia.network.NetworkLiveData;

import app.guard.ResultInfo;

public class StickerViewModel extends ViewModel {

    public NetworkLiveData<ResultInfo> stickerList = new NetworkLiveData<>();
    public NetworkLiveData<ResultInfo> stickerUpdates = new NetworkLiveData<>();

}
