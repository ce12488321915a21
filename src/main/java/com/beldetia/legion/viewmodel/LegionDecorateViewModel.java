package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModel;

/**
 * A legion decoration's state: the text of the time left on it.
 */
public class LegionDecorateViewModel extends ViewModel {
    public final ObservableField<String> countdownText = new ObservableField<>("");
}
