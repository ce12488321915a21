package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

/**
 * A legion home page's countdown texts: the time left until the current period ends and the tip that
 * shows it.
 */
public class LegionHomeFragmentViewModel extends ViewModel {
    public final ObservableField<String> countdownText = new ObservableField<>("");
    public final ObservableField<String> tipText = new ObservableField<>("");
}
