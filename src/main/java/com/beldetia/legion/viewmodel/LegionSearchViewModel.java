package com.beldetia.legion.viewmodel;

import android.util.Pair;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionSearchModel;
import com.beldetia.network.NetworkLiveData;

import java.util.ArrayList;
import java.util.Locale;

import app.guard.ResultInfo;
import legion.request.LegionSearchRequest;

/**
 * The legion search screen's state: the keyword and page, the legions found so far and the loading,
 * empty and more-to-load flags. Each search's answer arrives in inputText; the screen hears the list
 * (with whether a full page came) in resultLiveData, also read as closeEvent, and the keyword that found
 * something in suggestLiveData, also read as searchResult.
 */
public class LegionSearchViewModel extends ViewModel {
    public int page = 1;
    public String keyword;
    public final ArrayList<LegionSearchModel> results = new ArrayList<>();

    public final ObservableBoolean loading = new ObservableBoolean(false);
    public final ObservableBoolean empty = new ObservableBoolean(false);
    public final ObservableBoolean hasMore = new ObservableBoolean(false);

    public final NetworkLiveData<ResultInfo> inputText = new NetworkLiveData<>();
    public final MutableLiveData<Pair<Boolean, ArrayList<LegionSearchModel>>> resultLiveData = new MutableLiveData<>();
    public final MutableLiveData<Pair<Boolean, ArrayList<LegionSearchModel>>> closeEvent = resultLiveData;
    public final MutableLiveData<String> suggestLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> searchResult = suggestLiveData;
    public final MutableLiveData<Boolean> loadResult = new MutableLiveData<>();

    // sends the search; its answer goes to inputText
    public void search(String keyword) {
        this.keyword = keyword;
        loading.set(true);
        LegionSearchRequest request = new LegionSearchRequest(keyword, Locale.getDefault().getLanguage());
        request.liveData = inputText;
        HttpManager.getInstance().enqueue(request);
    }
}
