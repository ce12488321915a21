package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import com.beldetia.legionmodel.LegionBasicInfo;

/**
 * The state of the list of legions in preparation: whether it loads, and the legion it is about.
 */
public class LegionPreparationListViewModel extends ViewModel {
    public final ObservableBoolean loading = new ObservableBoolean(false);
    public LegionBasicInfo legionInfo;
}
