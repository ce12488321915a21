package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

/**
 * The state of the suggested legions page: whether it loads.
 */
public class LegionSuggestedFragmentViewModel extends ViewModel {
    public final ObservableBoolean loading = new ObservableBoolean(false);
}
