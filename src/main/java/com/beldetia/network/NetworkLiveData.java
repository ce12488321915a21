package com.beldetia.network;

import androidx.lifecycle.MutableLiveData;

/** LiveData that a request delivers its parsed result into (ApiClient.BaseRequest.liveData). */
public class NetworkLiveData<T> extends MutableLiveData<T> {
}
