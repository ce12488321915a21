package com.beldetia.legion.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The legion power square screen's state: the event that closes it.
 */
public class LegionPowerSquareActViewModel extends ViewModel {
    public final MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
}
