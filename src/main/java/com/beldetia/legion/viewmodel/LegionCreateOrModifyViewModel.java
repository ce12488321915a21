package com.beldetia.legion.viewmodel;

import android.app.Activity;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.network.NetworkLiveData;

import java.lang.ref.WeakReference;

import app.crop2.ImagePicker;
import app.guard.ResultInfo;
import app.util.CountdownTimer;

/**
 * The create-or-modify legion screen's state: the legion being edited and its original name,
 * description and avatar, the inputs and their counters, the prefix and price, the rename countdown,
 * the image picker, and the answers of a creation (submitResult) and of a change (messageEvent).
 */
public class LegionCreateOrModifyViewModel extends ViewModel {
    public WeakReference<Activity> activityRef;
    public LegionBasicInfo basicInfo;
    public String originalName;
    public String originalDescription;
    public String originalAvatar;
    public String prefix;
    public ImagePicker imagePicker;
    public CountdownTimer countdownTimer;

    public final ObservableBoolean editMode = new ObservableBoolean(false);
    public final ObservableBoolean showPrice = new ObservableBoolean(false);
    public final ObservableBoolean countdownFinished = new ObservableBoolean(false);
    public final ObservableBoolean unlocked = new ObservableBoolean(false);
    public final ObservableField<String> nameInput = new ObservableField<>();
    public final ObservableField<String> descriptionInput = new ObservableField<>();
    public final ObservableField<String> avatarUrl = new ObservableField<>();
    public final ObservableField<String> nameCountText = new ObservableField<>();
    public final ObservableField<String> descriptionCountText = new ObservableField<>();
    public final ObservableField<String> prefixText = new ObservableField<>();
    public final ObservableField<String> priceText = new ObservableField<>();
    public final ObservableField<String> countdownText = new ObservableField<>();

    public final MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
    public final NetworkLiveData<ResultInfo> submitResult = new NetworkLiveData<>();
    public final NetworkLiveData<ResultInfo> messageEvent = new NetworkLiveData<>();

    // keeps the accepted inputs as the legion's own and as the new originals
    public void save() {
        originalName = nameInput.get();
        originalDescription = descriptionInput.get();
        originalAvatar = avatarUrl.get();
        if (basicInfo != null) {
            basicInfo.name = originalName;
            basicInfo.description = originalDescription;
            basicInfo.avatar = originalAvatar;
        }
    }
}
