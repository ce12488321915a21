/*
 * Holds one process-wide LiveData of DynamicBean. Because the constructor is private, it is
 * reachable only through SingletonHolder.INSTANCE, and updateBean sets the value synchronously.
 */
package com.beldetia.follow.impl.livedata;

import androidx.lifecycle.MutableLiveData;

import com.beldetia.follow.bean.DynamicBean;

public class DynamicLiveData extends MutableLiveData<DynamicBean>
{
    public static final int DEFAULT_VALUE = 0;

    private DynamicLiveData() {}

    public void updateBean(DynamicBean data) {
        super.setValue(data);
    }

    @Override
    public void postValue(DynamicBean value) {
        super.postValue(value);
    }
    @Override
    public void setValue(DynamicBean value) {
        super.setValue(value);
    }

    /**
     * Java creates INSTANCE on the first access to this holder class.
     */
    public static class SingletonHolder {
        public static final DynamicLiveData INSTANCE = new DynamicLiveData();
    }
}
