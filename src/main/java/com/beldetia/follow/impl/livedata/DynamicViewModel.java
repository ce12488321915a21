/*
 * Gives every DynamicViewModel the same shared DynamicLiveData instance, which it caches in
 * liveData on the first call.
 */
package com.beldetia.follow.impl.livedata;

import androidx.lifecycle.ViewModel;

public class DynamicViewModel extends ViewModel {
    public DynamicLiveData liveData;

    public DynamicLiveData getLiveData() {
        if (liveData == null) {
            int defaultValue = DynamicLiveData.DEFAULT_VALUE;
            liveData = DynamicLiveData.SingletonHolder.INSTANCE;
        }

        return liveData;
    }


}
