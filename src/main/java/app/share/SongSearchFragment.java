/*
 * Search screen for songs. SearchWatcher watches the input, and the list is backed by the
 * pendingItems of its own AudioSectionRecorder. Picking or closing returns control to the host
 * activity. The soft keyboard follows visibility: it is shown on resume when the fragment is
 * visible, and hidden on pause, hide, destroy and playback reset. onPlaybackStarted only clears
 * the query text.
 */
package app.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import api.request3.ItemListRequest;
import app.audio3.AudioSectionRecorder;
import app.audio3.ListResponseHandler;
import app.listeners.SearchWatcher;
import app.main.EditorActivity;
import app.main.MusicSelectActivity;
import app.media2.ResultCallback;
import recorder.RecordManager;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.util.ClickGuard;

import com.beldetia.common.http.HttpManager;
import com.beldetia.shortvideo.view.adapter.SongAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class SongSearchFragment extends MusicListFragment implements View.OnClickListener {
    public View rootView3;
    public String query = "";
    public EditText searchInput;
    public static final int DEFAULT_TYPE = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (ClickGuard.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        // Clears the input and hides the keyboard before going back, so the keyboard does not stay
        // open over the previous screen.
        if (view.getId() == R.id.ggb) {
            onPlaybackStarted();
            hideKeyboard();
            this.attachedActivity.onBackPressed();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPlaybackReset() {
        hideKeyboard();
    }

    @Override
    public void onPlaybackStarted() {
        this.searchInput.setText("");
    }

    @Override
    public void onRecordPause() {
        // Follows the MusicDetailFragment flow, but in EditorActivity it switches back to
        // trimFragment through showCurrentFragment, clears the query and restores the volume
        // instead of closing.
        if (this.attachedActivity != null) {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity attachedActivity = SongSearchFragment.this.attachedActivity;

                    if (attachedActivity instanceof EditorActivity) {
                        EditorActivity activity = (EditorActivity) SongSearchFragment.this.attachedActivity;
                        SongSearchFragment.this.adapter.resetPlayback();
                        activity.currentFragment = activity.musicSelectFragment;
                        activity.showCurrentFragment(null);
                        SongSearchFragment.this.onPlaybackStarted();
                        SongSearchFragment.this.restoreVolume();
                    } else if (attachedActivity instanceof MusicSelectActivity) {
                        SongSearchFragment.this.adapter.resetPlayback();
                        ((MusicSelectActivity) attachedActivity).updateMusicInfo(SongSearchFragment.this.musicInfo);
                    }
                }
            });
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.hideKeyboard();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only while visible, so a hidden instance does not take focus. The service name
        // comes from the repeating-key XOR, and any failure, including a null service, is printed
        // rather than thrown.
        if (this.isVisible()) {
            this.searchInput.setFocusable(true);
            this.searchInput.requestFocus();

            try {
                Activity attachedActivity = this.attachedActivity;
                byte[] bytes = {-18, 75, -9, 80, -13, 122, -22, 64, -13, 77, -24, 65};
                byte[] key = {-121, 37};

                for (int i = 0, i2 = 0; i < bytes.length; i++, i2++) {
                    if (i2 >= key.length)
                        i2 = 0;

                    bytes[i] = (byte) (bytes[i] ^ key[i2]);
                }

                InputMethodManager inputMethodManager = (InputMethodManager) attachedActivity.getSystemService(new String(bytes, StandardCharsets.UTF_8));
                inputMethodManager.showSoftInput(this.searchInput, InputMethodManager.SHOW_FORCED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.hideKeyboard();
    }

    public void hideKeyboard() {
        // Called from several lifecycle points, so any failure, such as a missing attached
        // activity or searchInput, is caught and printed.
        try {
            Activity attachedActivity = this.attachedActivity;

            byte[] bytes = {-75, -34, -84, -59, -88, -17, -79, -43, -88, -40, -77, -44};
            byte[] key = {-36, -80};

            for (int i = 0, i2 = 0; i < bytes.length; i++, i2++) {
                if (i2 >= key.length)
                    i2 = 0;

                bytes[i] = (byte) (bytes[i] ^ key[i2]);
            }

            InputMethodManager inputMethodManager = (InputMethodManager) attachedActivity.getSystemService(new String(bytes, StandardCharsets.UTF_8));
            inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView3 = inflater.inflate(R.layout.aio, null);
        this.refreshLayout = (ListRefresher) this.rootView3.findViewById(R.id.ggd);
        // Pull refresh is off, so the list changes only through the search input.
        this.refreshLayout.setMode(PullRefreshLayout.Mode.DISABLED);
        this.searchInput = (EditText) this.rootView3.findViewById(R.id.gge);
        this.rootView3.findViewById(R.id.ggb).setOnClickListener(this);
        this.searchInput.addTextChangedListener(new SearchWatcher(this));
        // Each view creation builds a fresh AudioSectionRecorder. songs refers to its pendingItems
        // list, so adapter and store share one list.
        this.player = new AudioSectionRecorder(this.getActivity(), new RecordManager(this.getContext()));
        this.songs = this.player.pendingItems;
        this.adapter = new SongAdapter(this.attachedActivity, this.mainHandler, this.player, this.playerListener, this.musicInfo);
        // Writes -1 into the shared MusicInfo, which must be non-null at this point.
        musicInfo.position = -1;
        this.adapter.touchListener = this.adapterListener;
        this.refreshLayout.setAdapter(this.adapter);
        return this.rootView3;
    }

    /**
     * Searches the library for the keyword; a refresh starts again from the first page. The found
     * songs join the list that the adapter shows.
     */
    public final void loadSongs(boolean refresh, String keyword) {
        if (refresh) {
            this.player.pendingItems.clear();
            this.player.source = 1;
            this.adapter.notifyDataSetChanged();
        }
        showLoading();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            hideLoading();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        };
        ItemListRequest request = new ItemListRequest(2, this.player.source, 10, new ListResponseHandler(this.player, callback));
        request.keyword = keyword;
        HttpManager.getInstance().enqueue(request);
    }

    public static SongSearchFragment newInstance(MusicDetailFragment.MusicInfo musicInfo) {
        SongSearchFragment fragment = new SongSearchFragment();
        Bundle args = new Bundle();

        // The argument key is produced by the same repeating-key XOR and read as UTF-8.
        byte[] bytes = {-29, -54, -31, -54, -2, -12, -2, -34, -32, -62, -16, -12, -6, -59, -11, -60};
        byte[] key = {-109, -85};

        for (int i = 0, i2 = 0; i < bytes.length; i++, i2++) {
            if (i2 >= key.length)
                i2 = 0;

            bytes[i] = (byte) (bytes[i] ^ key[i2]);
        }

        args.putParcelable(new String(bytes, StandardCharsets.UTF_8), musicInfo);
        fragment.setArguments(args);
        return fragment;
    }
}
