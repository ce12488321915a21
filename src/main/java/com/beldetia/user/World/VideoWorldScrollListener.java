/*
 * Drives paging and refresh timing for VideoWorldFra's list. Scroll-state changes tell the
 * fragment whether it may schedule a refresh, which is only once scrolling stops. When a scroll
 * reaches the bottom while the fragment is neither loading nor out of pages, work is posted to the
 * fragment's main handler. That work resets the adapter's card mode and, if the user is logged in,
 * asks the presenter for more world videos. The request uses the tab id from HomePageDataMgr, the
 * fragment's country code, and timeout, retry and level values from the app settings. The
 * fragment's loading flag is the shared state that keeps these loads from overlapping.
 */
package com.beldetia.user.World;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.connection.FileLogger;
import app.model4.AppSettingsHolder;

import com.beldetia.homepage.presenter.HomePageDataMgr;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.session.ApiClient;

public class VideoWorldScrollListener extends RecyclerView.OnScrollListener {
    public final VideoWorldFra fragment;

    public VideoWorldScrollListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        boolean scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        // Passes true only for SCROLL_STATE_IDLE and false while dragging or settling, so
        // refreshes wait until the list stops moving.
        fragment.scheduleRefresh(!scrolling);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // onScrolled fires many times during one fling, so this guard stops a load from being
        // queued on every pixel once one is running or nothing is left.
        if (!fragment.loading && fragment.hasMore) {
            boolean isLayoutBottom = ApiClient.isScrolledToBottom(fragment.recyclerView);
            if (isLayoutBottom) {
                // Several of these runnables can be queued before the first one runs, which is why
                // loading is checked again inside.
                fragment.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every item is rebound under card mode 0 before the next page is
                        // requested.
                        fragment.adapter.cardMode = 0;
                        fragment.adapter.notifyDataSetChanged();
                        byte[] message = {};
                        byte[] messageKey = {0x5E, 0x36};
                        // XOR-decode with a repeating two-byte key
                        for (int i = 0, k = 0; i < 27; i++, k++) {
                            if (k >= 2) k = 0;
                            message[i] ^= messageKey[k];
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // The log line ends with the current loading value, so the state at the
                        // moment the bottom was reached is recorded.
                        FileLogger.logEvent(VideoWorldFra.TAG, new String(message, charset)+fragment.loading);
                        if(fragment.checkLogin() && !fragment.loading){
                            // The flag is set before the request, so queued runnables and later
                            // scrolls see a load in progress and skip.
                            fragment.loading=true;
                            String tag = HomePageDataMgr.TAG;
                            HomePageDataMgr dataHub=HomePageDataMgr.Holder.INSTANCE;
                            byte[] tabName = {};
                            byte[] tabKey = {-105, -99};
                            for (int i = 0, k = 0; i < 3; i++, k++) {
                                if (k >= 2) k = 0;
                                tabName[i] ^= tabKey[k];
                            }
                            Charset tabCharset = StandardCharsets.UTF_8;
                            int tabId = dataHub.getPage(new String(tabName, tabCharset));
                            // The timeout, retry count and level are read fresh from the settings
                            // holder on each load rather than cached.
                            AppSettingsHolder.Settings2 settings = AppSettingsHolder.getInstance().getSettings();
                            int timeoutSec = settings.timeout;
                            int retryCount = settings.retries;
                            int level = settings.level;
                            fragment.presenter.requestWorldVideos(fragment.mainHandler, tabId, fragment.countryCode, timeoutSec, retryCount, level);
                        }
                    }
                });
            }
        }
    }
}
