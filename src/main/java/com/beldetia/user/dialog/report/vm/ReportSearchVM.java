package com.beldetia.user.dialog.report.vm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.session.LiveApi;

import java.util.List;

/**
 * Looks up the user the report page names: the page posts a SearchTask a moment after each edit,
 * the answer comes back to {@link #handler} (message 301) and lands in {@link #result}, null when
 * no user was found.
 */
public class ReportSearchVM extends ViewModel {

    public final MutableLiveData<LiveApi.UserBrief> result = new MutableLiveData<>();
    public SearchTask pendingSearch;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 301) {
                return;
            }
            LiveApi.UserBrief user = null;
            if (msg.arg1 == 1 && msg.obj instanceof LiveApi.UserListResult) {
                List<LiveApi.UserBrief> profiles = ((LiveApi.UserListResult) msg.obj).profiles;
                if (profiles != null && !profiles.isEmpty()) {
                    user = profiles.get(0);
                }
            }
            pendingSearch = null;
            result.setValue(user);
        }
    };

    /** A search for one query, posted on {@link #handler}. */
    public abstract static class SearchTask implements Runnable {
        public String query;

        public SearchTask(String query) {
            this.query = query;
        }
    }

    @Override
    public void onCleared() {
        handler.removeCallbacksAndMessages(null);
        pendingSearch = null;
    }
}
