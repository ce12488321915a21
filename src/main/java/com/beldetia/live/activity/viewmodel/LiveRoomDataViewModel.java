/*
 * ViewModel holding a room state code and a data-loaded flag.
 */
package com.beldetia.live.activity.viewmodel;

import androidx.lifecycle.ViewModel;

public class LiveRoomDataViewModel extends ViewModel {
    public int roomState = 0;
    public boolean dataLoaded = false;
}
